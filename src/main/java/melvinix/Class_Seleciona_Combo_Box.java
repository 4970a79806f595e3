/*
 * Loads product groups, subgroups and units from the database into combo boxes. For each, it keeps
 * two parallel lists of display names and IDs, so that a selected name can be turned back into its
 * ID in a text field. The Add methods must run first: they fill the combo and rebuild the lists,
 * and the lookup methods then match the combo's text by position. Subgroups depend on a group ID
 * already present in a text field. Every error is shown in a dialog instead of being thrown.
 */
package melvinix;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class Class_Seleciona_Combo_Box {
    
    /**
     * Index i of each NAMES list pairs with index i of the matching IDS list. Both are appended
     * together for each row, which keeps their sizes equal.
     */
    protected static List<String> NAMES_GRUPO = new ArrayList<>();
    protected static List<String> IDS_GRUPO = new ArrayList<>();
    protected static List<String> NAMES_SUBGRUPO = new ArrayList<>();
    protected static List<String> IDS_SUBGRUPO = new ArrayList<>();
    protected static List<String> NAMES_UNIDADE = new ArrayList<>();
    protected static List<String> IDS_UNIDADE = new ArrayList<>();
    
    /**
     * indexOf returns the first occurrence, so with duplicate names the first row's ID is used. A
     * name that is not in the list, including the blank first entry, clears the field.
     */
    protected static void ComboBoxGrupo(JTextField text, String combo){
        try{
            if(NAMES_GRUPO.contains(combo)){
                text.setText(IDS_GRUPO.get(NAMES_GRUPO.indexOf(combo)));
            }else{
                text.setText("");
            }
        }catch(Exception erro){
            JOptionPane.showMessageDialog(null, erro.toString());
        }
    }

    protected static void ComboBoxSubGrupo(JTextField text, String combo){
        
        try{
            if(NAMES_SUBGRUPO.contains(combo)){
                text.setText(IDS_SUBGRUPO.get(NAMES_SUBGRUPO.indexOf(combo)));
            }else{
                text.setText("");
            }
        }catch(Exception erro){
            JOptionPane.showMessageDialog(null, erro.toString());
        }
    }

    protected static void ComboBoxUnidade(JTextField text, String combo){
        
        try{
            if(NAMES_UNIDADE.contains(combo)){
                text.setText(IDS_UNIDADE.get(NAMES_UNIDADE.indexOf(combo)));
            }else{
                text.setText("");
            }
        }catch(Exception erro){
            JOptionPane.showMessageDialog(null, erro.toString());
        }
    }

    protected static void ComboBoxGrupoAdd(JComboBox combo){
        
        try{
            // The blank entry goes into the combo but not into the lists, so choosing it makes
            // ComboBoxGrupo clear the ID field.
            combo.addItem("");
            
            NAMES_GRUPO.clear();
            IDS_GRUPO.clear();
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select "
                        + "PRODUTO_GRUPO_DESCR, "
                        + "PRODUTO_GRUPO_ID " 
                        + " from PRODUTOS_GRUPOS")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // If the query fails part way, the rows already added stay in both the
                        // combo and the lists.
                        while(rs.next()){
                            combo.addItem(rs.getString(1));
                            NAMES_GRUPO.add(rs.getString(1));
                            IDS_GRUPO.add(rs.getString(2));
                        } 
                    }
                }
            }
        }catch(Exception erro){
            JOptionPane.showMessageDialog(null, erro.toString());
        }
    }
    
    protected static void ComboBoxSubGrupoAdd(JComboBox combo, JTextField IdGrupo){
        
        try{
            // Cleared first so that changing the group replaces the subgroup choices instead of
            // adding to them.
            combo.removeAllItems();
            
            // With no group ID the combo stays empty and the subgroup lists are left as they were.
            if(!IdGrupo.getText().trim().isEmpty()){

                combo.addItem("");
                
                NAMES_SUBGRUPO.clear();
                IDS_SUBGRUPO.clear();
                
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "PRODUTO_SUBGRUPO_DESCR, "
                            + "PRODUTO_SUBGRUPO_ID "
                            + "from PRODUTOS_SUBGRUPOS "
                            + "where PRODUTO_GRUPO_ID=?")) {
                        // The group ID is trimmed before binding, which matches the emptiness test
                        // above.
                        Pstmt.setString(1, IdGrupo.getText().trim());
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            while(rs.next()){
                                combo.addItem(rs.getString(1));
                                NAMES_SUBGRUPO.add(rs.getString(1));
                                IDS_SUBGRUPO.add(rs.getString(2));
                            }
                        }
                    }
                }
            }
        }catch(Exception erro){
            JOptionPane.showMessageDialog(null, erro.toString());
        }
    }
    
    /**
     * Loads unit abbreviations the same way as groups, so ComboBoxUnidade maps an abbreviation to
     * its ID.
     */
    protected static void ComboBoxUnidadeAdd(JComboBox combo){
        
        try{
            combo.addItem("");
            
            NAMES_UNIDADE.clear();
            IDS_UNIDADE.clear();
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select "
                        + "PRODUTO_UN_SIGLA, "
                        + "PRODUTO_UN_ID " 
                        + "from PRODUTOS_UNIDADES")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while(rs.next()){
                            combo.addItem(rs.getString(1));
                            NAMES_UNIDADE.add(rs.getString(1));
                            IDS_UNIDADE.add(rs.getString(2));
                        }
                    }
                }
            }
        }catch(Exception erro){
            JOptionPane.showMessageDialog(null, erro.toString());
        }
    }
}

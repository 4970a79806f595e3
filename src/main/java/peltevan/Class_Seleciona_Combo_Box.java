/*
 * Fills three combo boxes from lookup tables (product units, payment forms, payment conditions)
 * and maps a value back to its paired column. Each *Add method clears its combo and its two static
 * lists, adds a blank first item, then appends one entry per database row and fills both lists in
 * step, so index i of one list pairs with index i of the other. The matching lookup method
 * searches the first list for filtro and writes the value at the same index of the second list
 * into a text field. It finds nothing until the matching *Add has run.
 */
package peltevan;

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
     * Unit siglas and unit ids, paired by index.
     */
    protected static List<String> NAMES_UNIDADE=new ArrayList<String>();
    protected static List<String> IDS_UNIDADE=new ArrayList<String>();
    /**
     * ComboBoxFormPayAdd puts FORMA_PAG_ID values in NAMES_FORM_PAY and FORMA_PAG_DESC values in
     * IDS_FORM_PAY.
     */
    protected static List<String> NAMES_FORM_PAY = new ArrayList<String>();
    protected static List<String> IDS_FORM_PAY = new ArrayList<String>();
    /**
     * ComboBoxCondPayAdd puts COND_PAG_ID values in NAMES_COND_PAY and COND_PAG_DESC values in
     * IDS_COND_PAY.
     */
    protected static List<String> NAMES_COND_PAY = new ArrayList<String>();
    protected static List<String> IDS_COND_PAY = new ArrayList<String>();
    
    protected static void ComboBoxUnidade(JTextField field,String filtro){
        try{
            // filtro must equal a stored sigla exactly; the blank item or any unknown text clears
            // the field. With duplicate siglas, indexOf returns the first id.
            if (NAMES_UNIDADE.contains(filtro)){
                field.setText(IDS_UNIDADE.get(NAMES_UNIDADE.indexOf(filtro)));
            }else{
                field.setText("");
            }
        }catch(Exception e){
            JOptionPane.showMessageDialog(null,e.toString());
        }
    }
    
    protected static void ComboBoxUnidadeAdd(JComboBox comboBox) {
        try {
            comboBox.removeAllItems();
            // Index 0 is a blank placeholder, so database rows start at combo index 1.
            comboBox.addItem("");
            NAMES_UNIDADE.clear();
            IDS_UNIDADE.clear();
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt=conn.prepareStatement("select PRODUTO_UN_SIGLA, PRODUTO_UN_ID from PRODUTOS_UNIDADES")) {
                try (ResultSet rs=Pstmt.executeQuery()) {
                    while (rs.next()) {
                        comboBox.addItem(rs.getString(1));
                        NAMES_UNIDADE.add(rs.getString(1));
                        IDS_UNIDADE.add(rs.getString(2));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,e.toString());
        }
    }
    
    protected static void ComboBoxFormPay(JTextField field,String filtro){
        try{
            // filtro is compared with the stored FORMA_PAG_ID strings, not with the "id -
            // description" combo text, and a matching id writes its description.
            if (NAMES_FORM_PAY.contains(filtro)){
                field.setText(IDS_FORM_PAY.get(NAMES_FORM_PAY.indexOf(filtro)));
            }else{
                field.setText("");
            }
        }catch(Exception e){
            JOptionPane.showMessageDialog(null,e.toString());
        }
    }
    
    protected static void ComboBoxFormPayAdd(JComboBox comboBox) {
        try {
            comboBox.removeAllItems();
            comboBox.addItem("");
            NAMES_FORM_PAY.clear();
            IDS_FORM_PAY.clear();
            try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt=conn.prepareStatement("select FORMA_PAG_ID,FORMA_PAG_DESC from FORMAS_PAGAMENTO where FORMA_PAG_ID > 0 order by FORMA_PAG_ID")) {
                try (ResultSet rs=Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // The combo text joins id and description, e.g. id 2 with description X
                        // gives "2 - X".
                        comboBox.addItem(rs.getString(1) + " - " + rs.getString(2));
                        NAMES_FORM_PAY.add(rs.getString(1));
                        IDS_FORM_PAY.add(rs.getString(2));
                    }
                }                
            }
            // Selects the first loaded row on Interface_Novo_Pedido_Compra's combo, whichever
            // comboBox was passed. With no rows, index 1 does not exist, and the resulting
            // exception is shown in the dialog.
            Interface_Novo_Pedido_Compra.txt_forma_pagamento.setSelectedIndex(1);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,e.toString());
        }
    }
    
    protected static void ComboBoxCondPay(JTextField field,String filtro){
        try{
            if (NAMES_COND_PAY.contains(filtro)){
                field.setText(IDS_COND_PAY.get(NAMES_COND_PAY.indexOf(filtro)));
            }else{
                field.setText("");
            }
        }catch(Exception e){
            JOptionPane.showMessageDialog(null,e.toString());
        }
    }
    
    protected static void ComboBoxCondPayAdd(JComboBox comboBox) {
        try {
            comboBox.removeAllItems();
            comboBox.addItem("");
            NAMES_COND_PAY.clear();
            IDS_COND_PAY.clear();
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt=conn.prepareStatement("select COND_PAG_ID,COND_PAG_DESC from CONDICOES_PAGAMENTO where COND_PAG_ID > 0 order by COND_PAG_ID")) {
                try (ResultSet rs=Pstmt.executeQuery()) {
                    while (rs.next()) {
                        comboBox.addItem(rs.getString(1) + " - " + rs.getString(2));
                        NAMES_COND_PAY.add(rs.getString(1));
                        IDS_COND_PAY.add(rs.getString(2));
                    }
                }                
            }
            
            // Same as for payment forms: picks index 1, the first row after the blank item, on the
            // condition combo of Interface_Novo_Pedido_Compra.
            Interface_Novo_Pedido_Compra.txt_condicao_pagamento.setSelectedIndex(1);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,e.toString());
        }
    }
}

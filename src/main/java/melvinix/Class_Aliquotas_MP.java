/*
 * Fills both ICMS aliquota combos of Interface_Editar_Produto_MP from PRODUTOS_ALIQUOTAS, ordered
 * by id. It keeps each row's id and value in two parallel lists, so that ID can map a displayed
 * value back to its id. ALIQUOTAS needs the form's combos to exist, and ID only finds values
 * loaded by the last ALIQUOTAS call.
 */
package melvinix;

// Loads the ICMS aliquota choices (PRODUTOS_ALIQUOTAS.PRODUTO_ALIQ_VALOR) into the two aliquota combos
// of Interface_Editar_Produto_MP and keeps their ids for the indice fields.

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class Class_Aliquotas_MP {

    /**
     * VALORES and IDS are parallel lists: IDS.get(i) is the id of VALORES.get(i). ALIQUOTAS clears
     * and fills both together.
     */
    protected static List<String> VALORES = new ArrayList<>();
    protected static List<String> IDS = new ArrayList<>();

    protected static void ALIQUOTAS() {
        try {
            VALORES.clear();
            IDS.clear();
            // Both combos are emptied before loading, so calling the method again does not
            // duplicate items.
            Interface_Editar_Produto_MP.txt_produto_aliq_icms.removeAllItems();
            Interface_Editar_Produto_MP.txt_produto_aliq_icms_st.removeAllItems();
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ALIQ_ID, PRODUTO_ALIQ_VALOR from PRODUTOS_ALIQUOTAS order by PRODUTO_ALIQ_ID");
                 ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    IDS.add(rs.getString(1));
                    VALORES.add(rs.getString(2));
                    Interface_Editar_Produto_MP.txt_produto_aliq_icms.addItem(rs.getString(2));
                    Interface_Editar_Produto_MP.txt_produto_aliq_icms_st.addItem(rs.getString(2));
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Id of the aliquota shown as valor ("" when unknown). */
    protected static String ID(Object valor) {
        // The match is exact on text: with VALORES ["7","12"] and IDS ["1","2"], ID(12) gives "2",
        // while "12.00" gives "". A duplicated value maps to its lowest id, because rows were
        // loaded in id order.
        int i = VALORES.indexOf(String.valueOf(valor));
        return i < 0 ? "" : IDS.get(i);
    }
}

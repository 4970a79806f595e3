/*
 * Loads every payment form into a combo when the panel is built. On Gerar, it passes the period
 * with the chosen form's description and id to the report class.
 */
package vendas;

import banco_de_dados.Class_Conexao;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Sales paid with one payment form in a period (Class_Relatorio_Vendas_List_Form_Pay).
 */
public class Painel_Vendas_List_Form_Pay extends Painel_Relatorio_Vendas_Base {

    private final JComboBox<String> txt_forma = new JComboBox<>();

    public Painel_Vendas_List_Form_Pay() {
        super("Vendas Lista Forma de Pagamento", true);
        Carregar(txt_forma, "select FORMA_PAG_ID, FORMA_PAG_DESC from FORMAS_PAGAMENTO order by FORMA_PAG_DESC");
        Linha("Forma de Pagamento:", txt_forma);
    }

    @Override
    protected void Gerar() {
        if (txt_forma.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(null, "Selecione a forma de pagamento!");
            return;
        }
        String item = String.valueOf(txt_forma.getSelectedItem());
        // Example: "3 - Cartão" gives the description "Cartão" from the text after the first " -
        // ", and the id 3 through Id_Item.
        Class_Relatorio_Vendas_List_Form_Pay.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), item.substring(item.indexOf(" - ") + 3), Id_Item(item));
    }

    /**
     * Items are built as "id - description", the format that Gerar splits back. A failing query
     * shows the error and leaves in the combo any rows read before it.
     */
    private static void Carregar(JComboBox<String> combo, String sql) {
        combo.removeAllItems();
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement(sql);
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                combo.addItem(rs.getInt(1) + " - " + rs.getString(2).trim());
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}

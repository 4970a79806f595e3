/*
 * Builds a report panel with one combo of stock locations, loaded once at construction from
 * LOCAL_ESTOQUE and ordered by id. On Gerar it passes the period and the selected location to the
 * report class.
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
 * Sales of a stock location in a period (Class_Relatorio_Vendas_Local_Estoque).
 */
public class Painel_Vendas_Local_Estoque extends Painel_Relatorio_Vendas_Base {

    private final JComboBox<String> txt_local = new JComboBox<>();

    public Painel_Vendas_Local_Estoque() {
        super("Vendas Local de Estoque", true);
        Carregar(txt_local, "select LOCAL_EST_ID, LOCAL_EST_FANTASIA from LOCAL_ESTOQUE order by LOCAL_EST_ID");
        Linha("Local de Estoque:", txt_local);
    }

    @Override
    protected void Gerar() {
        // The combo is empty when the location query returned no rows or failed, because Carregar
        // clears it first; in that case no report is started.
        if (txt_local.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(null, "Selecione o local de estoque!");
            return;
        }
        Class_Relatorio_Vendas_Local_Estoque.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), Id_Item(txt_local.getSelectedItem()));
    }

    /**
     * Fills the combo with "id - name" items in query order. The query must return an integer id
     * first and a text second.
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

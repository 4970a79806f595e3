/*
 * Lets the user pick PIS or COFINS and then a modality of that tax, and passes the tax name, the
 * modality and the period to the report class. The modality combo is reloaded from that tax's own
 * table whenever either radio button fires. It is also loaded once at construction, so it is
 * filled before the first Gerar.
 */
package vendas;

import banco_de_dados.Class_Conexao;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * Sales by PIS or COFINS modality in a period (Class_Relatorio_Vendas_Pis_Cofins).
 */
public class Painel_Vendas_Pis_Cofins extends Painel_Relatorio_Vendas_Base {

    private final JRadioButton rb_pis = new JRadioButton("PIS", true);
    private final JRadioButton rb_cofins = new JRadioButton("COFINS");
    private final JComboBox<String> txt_modalidade = new JComboBox<>();

    public Painel_Vendas_Pis_Cofins() {
        super("Vendas PIS/COFINS", true);
        ButtonGroup grupo = new ButtonGroup();
        grupo.add(rb_pis);
        grupo.add(rb_cofins);
        rb_pis.addActionListener(e -> Modalidades());
        rb_cofins.addActionListener(e -> Modalidades());
        Linha("Imposto:", rb_pis);
        Linha("", rb_cofins);
        Linha("Modalidade:", txt_modalidade);
        Modalidades();
    }

    @Override
    protected void Gerar() {
        // The combo is empty when the chosen tax has no modalities or its query failed.
        if (txt_modalidade.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(null, "Selecione a modalidade!");
            return;
        }
        // The tax goes as the literal "PIS" or "COFINS", decided only by the PIS button.
        Class_Relatorio_Vendas_Pis_Cofins.Jasper(rb_pis.isSelected() ? "PIS" : "COFINS", Id_Item(txt_modalidade.getSelectedItem()), txt_data_inicial.getDate(), txt_data_final.getDate());
    }

    /**
     * Clears the combo before querying, so a failed query leaves it empty instead of still holding
     * the other tax's modalities.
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

    /**
     * The second column already joins value and description, so each item reads "id - value -
     * description", sorted by value.
     */
    private void Modalidades() {
        if (rb_pis.isSelected()) {
            Carregar(txt_modalidade, "select PRODUTO_MOD_PIS_ID, PRODUTO_MOD_PIS_VALOR || ' - ' || PRODUTO_MOD_PIS_DESCR from PRODUTOS_MOD_PIS order by PRODUTO_MOD_PIS_VALOR");
        } else {
            Carregar(txt_modalidade, "select PRODUTO_MOD_COFINS_ID, PRODUTO_MOD_COFINS_VALOR || ' - ' || PRODUTO_MOD_COFINS_DESCR from PRODUTOS_MOD_COFINS order by PRODUTO_MOD_COFINS_VALOR");
        }
    }
}

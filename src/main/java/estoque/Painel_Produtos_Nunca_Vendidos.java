/*
 * On click, checks the period, builds the product rows with Dados and fills the compiled report
 * with them, passing the two dates as report parameters as well. Dados opens its own connection,
 * runs one query with the period bound as SQL dates and maps each row into a
 * Class_Relatorio_Nunca_Vendidos_Data_Set in query order. Any exception from the query or the
 * report is shown as its text in a message.
 */
package estoque;

// Report panel "Produtos Nunca Vendidos": active products with no authorised sale in the period, through Class_Relatorio_Nunca_Vendidos_Fields into /Estoque/Jasper_Produtos_Nunca_Vendidos.jasper.

import java.awt.Dimension;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

import relatorios.Class_Painel_Relatorio;

public class Painel_Produtos_Nunca_Vendidos extends JPanel {

    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy"), txt_data_final = new JDateChooser(null, "dd/MM/yyyy");

    public Painel_Produtos_Nunca_Vendidos() {
        Class_Painel_Relatorio.Moldura(this, "Produtos Nunca Vendidos");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_data_inicial.setPreferredSize(new Dimension(120, 25));
        txt_data_final.setPreferredSize(new Dimension(120, 25));
        add(new JLabel("De:"));
        add(txt_data_inicial);
        add(new JLabel("Até:"));
        add(txt_data_final);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período de datas!");
                return;
            }
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("Data_Inicial", txt_data_inicial.getDate());
                map.put("Data_Final", txt_data_final.getDate());
                // Dados runs before the report call, so a database error is caught below and no
                // report is started.
                Class_Painel_Relatorio.Jasper("/Estoque/Jasper_Produtos_Nunca_Vendidos.jasper", map,
                        new Class_Relatorio_Nunca_Vendidos_Fields(Dados(txt_data_inicial.getDate(), txt_data_final.getDate())), "PAINEL_PRODUTOS_NUNCA_VENDIDOS");
            } catch (Exception ex) {
                IbrOptionpane.Show(null, ex.toString());
            }
        });
    }

    /** Active products without any authorised sale between inicio and fim (whole days). */
    static Vector<Class_Relatorio_Nunca_Vendidos_Data_Set> Dados(Date inicio, Date fim) throws Exception {
        // Starts empty, so a period in which every active product sold yields an empty data source
        // rather than null.
        Vector<Class_Relatorio_Nunca_Vendidos_Data_Set> dados = new Vector<>();
        // try-with-resources closes the result set, the statement and the connection in reverse
        // order, even when the query throws.
        try (java.sql.Connection conn = banco_de_dados.Class_Conexao.GetConnection(); java.sql.PreparedStatement Pstmt = conn.prepareStatement(
                "select P.PRODUTO_ID, P.PRODUTO_CODIGO, P.PRODUTO_BARRAS, P.PRODUTO_DESCRICAO, P.PRODUTO_ESTOQUE, P.PRODUTO_CUSTO_ATUAL, P.PRODUTO_VAL_VENDA "
                + "from PRODUTOS P where P.PRODUTO_ATIVO='S' and not exists (select 1 from VENDAS_PRODUTOS VP inner join VENDAS V on V.VENDA_ID = VP.VENDA_ID "
                + "where VP.VENDA_PRODUTO_ID = P.PRODUTO_ID and V.VENDA_SITUACAO='AUT' and cast(V.VENDA_DATA as date) between ? and ?) order by P.PRODUTO_DESCRICAO")) {
            // The period is bound as SQL dates and the query casts VENDA_DATA to a date, so a sale
            // at 18:00 on the last day still counts as sold within the period.
            Pstmt.setDate(1, new java.sql.Date(inicio.getTime()));
            Pstmt.setDate(2, new java.sql.Date(fim.getTime()));
            try (java.sql.ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Columns map by position to the constructor: id, code, barcode, description,
                    // stock, current cost, sale value. getInt and getDouble read a NULL numeric
                    // column as 0.
                    dados.add(new Class_Relatorio_Nunca_Vendidos_Data_Set(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getDouble(5),
                            rs.getDouble(6), rs.getDouble(7)));
                }
            }
        }
        return dados;
    }
}

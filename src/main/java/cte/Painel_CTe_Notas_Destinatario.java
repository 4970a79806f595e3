/*
 * Adds a supplier search and a destination document field to the fiscal report panel, then runs
 * the destination report for the period. Buscar fills the combo with suppliers from the SQL built
 * by Class_Relatorio_CTe_Filtro_Fornecedores. Picking an entry copies its document, digits only,
 * into the CPF/CNPJ field, and that field can also be typed directly.
 */
package cte;

/*
 * Reports screen panel "CT-e por Destinatário": the notes of the period issued to one CPF/CNPJ, typed in or taken
 * from a supplier found with the supplier search.
 */

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import analise_dados.Class_Save_Erros;
import banco_de_dados.Class_Conexao;
import personalizados.IbrOptionpane;
import relatorios.Painel_Relatorio_Fiscal;

public class Painel_CTe_Notas_Destinatario extends Painel_Relatorio_Fiscal {

    private final JTextField txt_busca = new JTextField(20);
    private final JComboBox<String> txt_resultado = new JComboBox<>();
    private final JTextField txt_destinatario_cpf = new JTextField(16);

    public Painel_CTe_Notas_Destinatario() {
        super("CT-e por Destinatário");
        JButton btn_buscar = new JButton("Buscar Fornecedor");
        btn_buscar.addActionListener(e -> Buscar());
        txt_resultado.addActionListener(e -> {
            Object item = txt_resultado.getSelectedItem();
            // Only entries shaped 'id - name | document' are used; the null check covers an empty
            // combo.
            if (item != null && item.toString().contains(" | ")) {
                // The text after the last ' | ' is kept as digits only: '7 - X |
                // 12.345.678/0001-90' gives '12345678000190'.
                txt_destinatario_cpf.setText(item.toString().substring(item.toString().lastIndexOf(" | ") + 3).replaceAll("[^0-9]", ""));
            }
        });
        add(linha("Pesquisa:", txt_busca, btn_buscar));
        add(linha("Fornecedor:", txt_resultado));
        add(linha("CPF/CNPJ do Destinatário:", txt_destinatario_cpf));
        Fechar_Layout();
    }

    private void Buscar() {
        txt_resultado.removeAllItems();
        String sql = Class_Relatorio_CTe_Filtro_Fornecedores.Filtro_Fornecedores(txt_busca.getText());
        // A null SQL is reported as no supplier found, and the combo stays empty.
        if (sql == null) {
            IbrOptionpane.Show(this, "Nenhum fornecedor encontrado!");
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                // Columns are read by position: 1 is the id, 2 the name and 3 the document.
                txt_resultado.addItem(rs.getInt(1) + " - " + rs.getString(2) + " | " + rs.getString(3));
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_CTE_NOTAS_DESTINATARIO", e.toString());
            IbrOptionpane.Show(this, "Buscar error : " + e.toString());
        }
    }

    @Override
    protected void Relatorio(Date inicio, Date fim) {
        if (txt_destinatario_cpf.getText().trim().isEmpty()) {
            IbrOptionpane.Show(this, "Informe o CPF/CNPJ do destinatário!");
        } else {
            // Formatting is stripped here too, so a typed '111.222.333-44' reaches the report as
            // '11122233344'.
            Class_Relatorio_CTe_Notas_Destinatario.Jasper(inicio, fim, txt_destinatario_cpf.getText().replaceAll("[^0-9]", ""));
        }
    }
}

package modulos;

import javax.swing.JButton;

import variaveis.Class_Variaveis_Plano_Contas;

import zenrovio.Class_Relatorio_Plano_Contas_Codigos_Lancamentos;

/**
 * Creates Class_Variaveis_Plano_Contas.btn_relatorio_codigos_lcto, the chart-of-accounts report button "Códigos de Lançamento":
 * a click asks the report's parameters and opens the report.
 */
public class Class_Integracao_Plano_Contas_Relatorio_Codigos_Lcto {

    protected static void JButton_Plano_Contas_Relatorio_Codigos_Lcto(){

        Class_Variaveis_Plano_Contas.btn_relatorio_codigos_lcto = new JButton();
        Class_Variaveis_Plano_Contas.btn_relatorio_codigos_lcto.addActionListener(evt -> {
            // This report takes no parameters. The connection lives only until Jasper returns, so
            // the report has to use it before then. SQL errors are shown in a dialog.
            try (java.sql.Connection conn = banco_de_dados.Class_Conexao.GetConnection()) {
                Class_Relatorio_Plano_Contas_Codigos_Lancamentos.Jasper(conn);
            } catch (java.sql.SQLException e) {
                javax.swing.JOptionPane.showMessageDialog(null, e.toString());
            }
        });

    }

}

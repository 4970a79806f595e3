/*
 * Sets the test client's birth date to today minus 28 years and checks that the Interface_Jalrino
 * screen lists that client among its rows. It then clicks the buttons of the Jalrino report panel
 * and reads the text of the report shown. The finally block sets the birth date back to null, so
 * later tests do not see the client as having a birthday today.
 */
package jalrino;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import banco_de_dados.Class_Conexao;
import clientes.Painel_Clientes_Jalrino;
import erp.test.Db;
import erp.test.relatorios.RelatoriosPreenchimentoTest;
import erp.test.vendas.Dados_Venda;
import variaveis.Class_Variaveis;

/** The birthday reminder lists the clients born on today's day and month. */
class Interface_JalrinoTest {

    @Test
    void listsTodaysBirthdays() throws Exception {
        Db.ready();
        // SYSTEM_ID and USER_ID are saved here and restored after Dados_Venda.Preparar, so the
        // screens below see the values that were in place before it ran.
        String system_id = Class_Variaveis.SYSTEM_ID;
        Integer user_id = Class_Variaveis.USER_ID;
        Dados_Venda.Preparar();
        Class_Variaveis.SYSTEM_ID = system_id;
        Class_Variaveis.USER_ID = user_id;
        // Subtracting 28 years from current_date keeps today's day and month, so the client counts
        // as born today on whatever day the test runs.
        Nascimento("dateadd(-28 year to current_date)");
        try {
            Interface_Jalrino tela = new Interface_Jalrino(null, false);
            boolean achou = false;
            for (int i = 0; i < tela.modelo.getRowCount(); i++) {
                achou |= Integer.valueOf(Dados_Venda.CLIENTE).equals(tela.modelo.getValueAt(i, 0));
            }
            assertTrue(achou, "client " + Dados_Venda.CLIENTE + " born today");
            tela.dispose();
            // Relatórios › Clientes › Jalrino do Dia, for today
            for (Component c : new Painel_Clientes_Jalrino().getComponents()) {
                if (c instanceof JButton) {
                    // Each click runs inside closingDialogs, so any dialog the button opens is
                    // closed and the loop can go on.
                    Db.closingDialogs(((JButton) c)::doClick);
                }
            }
            String texto = RelatoriosPreenchimentoTest.textoDoVisualizador();
            assertTrue(texto.contains("CLIENTE TESTE VENDAS"), texto);
        } finally {
            Nascimento("null");
        }
    }

    private static void Nascimento(String valor) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement("update CLIENTES set CLIENTE_NASCIMENTO=" + valor + " where CLIENTE_ID=?")) {
            ps.setInt(1, Dados_Venda.CLIENTE);
            ps.executeUpdate();
        }
    }
}

/*
 * Checks the service-order screens through their static fields. An order needs a client and a
 * discount no larger than its total. Reopening an order and closing it keeps its single service
 * and applies the discount. An order started from a quote finalizes that quote, and an online
 * service can only be finished with a report text. `Nova_Ordem` creates the orders that most tests
 * start from. The last test lays out the services list and then presses every key named in a
 * button label, checking that the key reaches that button. Shared statics are reset before each
 * test.
 */
package servicos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_Servicos;

/** Service order rules: required data, editing an order, a quote turned into an order, an online service finished. */
class Ordem_ServicoTest {

    @BeforeEach
    void prepara() throws Exception {
        // The user, terminal and finish-button statics persist between tests, so they are set
        // again before each one.
        Dados_Venda.Preparar();
        Class_Variaveis_Servicos.USER_ID = Dados_Venda.USUARIO;
        Class_Variaveis_Servicos.SYSTEM_ID = Dados_Venda.TERMINAL;
        Class_Variaveis_Servicos.btn_finaliza_servico_orcamento = null;
    }

    /**
     * Creates and saves an order for the fixture client with one service. It returns the new ID,
     * or null if saving failed.
     */
    static Integer Nova_Ordem(String equipamento, String servico, String valor) {
        Integer[] id = new Integer[1];
        Db.closingDialogs(() -> {
            new Interface_Ordem_Servico();
            Interface_Ordem_Servico.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
            Interface_Ordem_Servico.txt_equipamento.setText(equipamento);
            Interface_Ordem_Servico.txt_servico_descricao.setText(servico);
            Interface_Ordem_Servico.txt_servico_valor.setText(valor);
            Interface_Ordem_Servico.Adicionar_Servico();
            id[0] = Interface_Ordem_Servico.Salvar();
        });
        return id[0];
    }

    @Test
    void semClienteOuComDescontoMaiorQueOTotalNaoSalva() {
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Ordem_Servico();
            Interface_Ordem_Servico.txt_equipamento.setText("IMPRESSORA");
            // The first save has no client, so it returns null and its message mentions the
            // client.
            assertNull(Interface_Ordem_Servico.Salvar());
            Interface_Ordem_Servico.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
            Interface_Ordem_Servico.txt_servico_descricao.setText("LIMPEZA");
            Interface_Ordem_Servico.txt_servico_valor.setText("30,00");
            Interface_Ordem_Servico.Adicionar_Servico();
            // A discount of 40 on a 30.00 service is more than the total, so the second save also
            // returns null.
            Interface_Ordem_Servico.txt_desconto.setText("40");
            assertNull(Interface_Ordem_Servico.Salvar());
        });
        assertTrue(mensagens.get(0).contains("cliente"), mensagens.toString());
        assertTrue(mensagens.get(1).contains("desconto"), mensagens.toString());
    }

    @Test
    void ordemReabertaEEncerradaSemDuplicarItens() throws Exception {
        Integer os = Nova_Ordem("NOTEBOOK DELL", "FORMATACAO", "100.00");
        assertNotNull(os);
        assertNull(Dados_Venda.Texto("select OS_DATA_ENCERRAMENTO from ORDEM_SERVICO where OS_ID=?", os));
        Db.closingDialogs(() -> {
            new Interface_Ordem_Servico();
            Class_Busca_Servico.Busca_Servico(os);
            assertEquals("NOTEBOOK DELL", Interface_Ordem_Servico.txt_equipamento.getText());
            assertEquals(1, Interface_Ordem_Servico.Table_Servicos.getRowCount());
            Interface_Ordem_Servico.txt_laudo.setText("SISTEMA REINSTALADO");
            // A 10.00 discount on the 100.00 service leaves the 90.00 checked below.
            Interface_Ordem_Servico.txt_desconto.setText("10,00");
            Interface_Ordem_Servico.combo_status.setSelectedItem("Encerrado");
            assertEquals(os, Interface_Ordem_Servico.Salvar());
        });
        // Saving the reopened order must not insert its service a second time.
        assertEquals(1, Dados_Venda.Numero("select count(*) from ORDEM_SERVICO_SERVICOS where OS_ID=?", os));
        assertEquals(90.0, Dados_Venda.Numero("select OS_VALOR from ORDEM_SERVICO where OS_ID=?", os), 0.001);
        assertEquals("SISTEMA REINSTALADO", Dados_Venda.Texto("select OS_LAUDO from ORDEM_SERVICO where OS_ID=?", os));
        assertNotNull(Dados_Venda.Texto("select OS_DATA_ENCERRAMENTO from ORDEM_SERVICO where OS_ID=?", os));
        // the list shows it among the closed orders
        new Interface_Servicos();
        boolean encerrada = false;
        for (int i = 0; i < Interface_Servicos.Table_Encerrados.getRowCount(); i++) {
            // The loop keeps any match found over all rows, so the order counts as closed if any
            // row of the closed list holds its ID.
            encerrada |= os.equals(Interface_Servicos.Table_Encerrados.getValueAt(i, 0));
        }
        assertTrue(encerrada);
    }

    @Test
    void ordemVindaDeOrcamentoFinalizaOOrcamento() throws Exception {
        int orcamento;
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement p = conn.prepareStatement("insert into ORCAMENTOS (ORCAMENTO_CLIENTE, ORCAMENTO_FORMA_PAG, ORCAMENTO_COND_PAG, ORCAMENTO_INF_ADD, ORCAMENTO_VAL_SERVICO, "
                     + "ORCAMENTO_VAL_FRETE, ORCAMENTO_VAL_IMPOSTO, ORCAMENTO_VAL_OUTROS, ORCAMENTO_VAL_SEGURO, ORCAMENTO_DIAS_PRAZO, ORCAMENTO_EMAIL) values (?,?,?,'',0,0,0,0,0,0,'') returning ORCAMENTO_ID")) {
            p.setInt(1, Dados_Venda.CLIENTE);
            p.setInt(2, Dados_Venda.DINHEIRO);
            p.setInt(3, Dados_Venda.CONDICAO);
            // The insert returns the generated quote ID in a result set, which is read as the
            // first column.
            try (ResultSet rs = p.executeQuery()) {
                rs.next();
                orcamento = rs.getInt(1);
            }
        }
        // The quote ID is a static read when the order is saved. After the save it must be cleared
        // and the quote marked finished.
        Interface_Ordem_Servico.ORCAMENTO_ID = orcamento;
        Integer os = Nova_Ordem("GELADEIRA", "CARGA DE GAS", "250.00");
        assertNotNull(os);
        assertNull(Interface_Ordem_Servico.ORCAMENTO_ID);
        assertEquals("Finalizado", Dados_Venda.Texto("select ORCAMENTO_STATUS from ORCAMENTOS where ORCAMENTO_ID=?", orcamento));
    }

    @Test
    void servicoOnlineSoFinalizaComLaudo() throws Exception {
        Integer os = Nova_Ordem("ROTEADOR", "CONFIGURACAO REMOTA", "60.00");
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Finaliza_Servico_Online();
            Class_Busca_Servico_Online.Busca_Servico(os);
            assertEquals("ROTEADOR", Interface_Finaliza_Servico_Online.txt_equipamento.getText());
            Interface_Finaliza_Servico_Online.combo_status.setSelectedItem("Finalizado");
            // Setting the status to finished without a report text must fail and raise the first
            // message.
            assertTrue(!Interface_Finaliza_Servico_Online.Salvar());
            Interface_Finaliza_Servico_Online.txt_laudo.setText("REDE CONFIGURADA");
            assertTrue(Interface_Finaliza_Servico_Online.Salvar());
        });
        assertTrue(mensagens.get(0).contains("laudo"), mensagens.toString());
        assertEquals("Finalizado", Dados_Venda.Texto("select OS_ONLINE_STATUS from ORDEM_SERVICO where OS_ID=?", os));
        assertEquals("REDE CONFIGURADA", Dados_Venda.Texto("select OS_ONLINE_LAUDO from ORDEM_SERVICO where OS_ID=?", os));
        assertNotNull(Dados_Venda.Texto("select OS_ONLINE_DATA_FIM from ORDEM_SERVICO where OS_ID=?", os));
    }

    /** The buttons whose label names a key "(Fn)", in the container and below. */
    static List<JButton> Com_Tecla(Container c, List<JButton> botoes) {
        for (Component f : c.getComponents()) {
            // A button whose label ends in "(F" plus digits is collected. Any other component is
            // searched further down.
            if (f instanceof JButton && ((JButton) f).getText().matches(".*\\(F[0-9]+\\)")) {
                botoes.add((JButton) f);
            } else if (f instanceof Container) {
                Com_Tecla((Container) f, botoes);
            }
        }
        return botoes;
    }

    static void Tecla(Component origem, String tecla) {
        // The function key codes run in sequence from F1, so "F4" gives VK_F1 - 1 + 4. Bindings
        // are then processed from the given component up through its ancestors.
        SwingUtilities.processKeyBindings(new KeyEvent(origem, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F1 - 1 + Integer.parseInt(tecla.substring(1)), KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    void botaoOnlineCabeNaBarraECadaTeclaRotuladaClicaSeuBotao() throws Exception {
        List<JInternalFrame> telas = new ArrayList<>();
        Db.closingDialogs(() -> telas.addAll(List.of(new Interface_Servicos(), new Interface_Ordem_Servico(), new Interface_Finaliza_Servico_Online(),
                new ingressos.Interface_Ingressos(), new obras.Interface_Nova_Obra())));
        JFrame janela = new JFrame();
        // The window is built and shown on the event thread, so the button bounds are set by
        // layout before they are read.
        SwingUtilities.invokeAndWait(() -> {
            janela.setContentPane(new JDesktopPane());
            janela.add(telas.get(0));
            telas.get(0).setVisible(true);
            janela.setSize(1000, 620);
            janela.setVisible(true);
            janela.validate();
        });
        JButton online = Com_Tecla(telas.get(0), new ArrayList<>()).stream().filter(b -> b.getText().endsWith("(F4)")).findFirst().get();
        // In a 1000 by 620 window, the F4 button must be showing and lie fully inside its parent.
        assertTrue(online.isShowing() && online.getY() + online.getHeight() <= online.getParent().getHeight() && online.getX() + online.getWidth() <= online.getParent().getWidth(),
                online.getBounds() + " in " + online.getParent().getBounds());
        SwingUtilities.invokeAndWait(janela::dispose);

        List<String> clicados = new ArrayList<>();
        for (JInternalFrame tela : telas) {
            for (JButton b : Com_Tecla(tela, new ArrayList<>())) {
                // The real actions are removed so that pressing keys opens nothing. The recorded
                // label proves which button each key reached.
                for (ActionListener l : b.getActionListeners()) {
                    b.removeActionListener(l);
                }
                b.addActionListener(e -> clicados.add(b.getText()));
                // The key name is taken from the end of the label: "Nova OS (F2)" gives F2.
                Tecla(b, b.getText().replaceAll(".*\\((F[0-9]+)\\)$", "$1"));
                assertEquals(b.getText(), clicados.get(clicados.size() - 1));
            }
        }
        // Across the five screens, 21 labeled buttons were pressed and each recorded its own
        // click.
        assertEquals(21, clicados.size());
        // F2 pressed on the open-orders table must reach the new-order button rather than the
        // table's own binding.
        Tecla(Interface_Servicos.Table_Abertos, "F2");
        assertEquals("Nova OS (F2)", clicados.get(clicados.size() - 1), "the list keeps F2 (edit a cell) no more");
    }
}

/*
 * Tests of the quote screens and their save routines, run against the test database. Each test
 * builds products and quotes through Dados_Venda or direct SQL. It then either fills the static
 * fields of the new-quote, edit-quote or list screens or clicks their buttons, found by their
 * text. Results are checked on the screens and with queries on ORCAMENTOS and ORCAMENTOS_PROD.
 * Dialogs raised on the way are collected and closed by Db.closingDialogs, by RespondendoSim or by
 * a watcher thread, so no modal box blocks a test. Screen and Class_Variaveis_* fields are static
 * and outlive each test, so tests set the ones they rely on before acting.
 */
package orcamentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import banco_de_dados.Class_Conexao;

import brinemex.Class_Atualizar_Tabelas_BD;
import brinemex.Interface_Atualiza_Banco_Dados;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.firebirdsql.management.FBManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_NFe;
import variaveis.Class_Variaveis_Orcamentos;
import variaveis.Class_Variaveis_Vendas;

import vendas.Class_Adiciona_Produto_Venda;
import vendas.Class_Finaliza_Venda;
import vendas.Interface_Vendas;

/** Quotes: saved from the new-quote screen, listed, edited, repeated product merged, empty quote refused, sent by e-mail. */
class OrcamentosTest {

    /**
     * Runs before every test: Dados_Venda.Preparar readies the shared sale data, btn_close gets a
     * fresh JButton and CUSTO_ORCAMENTO is reset to "N". These are static fields, so a value one
     * test leaves behind would otherwise reach the next.
     */
    @BeforeEach
    void prepara() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis_Orcamentos.btn_close = new JButton();
        Class_Variaveis_Orcamentos.CUSTO_ORCAMENTO = "N";
    }

    /**
     * Selects the combo entry whose text starts with the id followed by a dot. The dot keeps id 1
     * from matching an entry that starts with "12.". There is no break, so when several entries
     * match, the last one stays selected, and when none match the selection is left as it was.
     */
    static void Seleciona(JComboBox<?> combo, int id) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (String.valueOf(combo.getItemAt(i)).startsWith(id + ".")) {
                combo.setSelectedIndex(i);
            }
        }
    }

    /**
     * Types one product line into the new-quote fields and adds it to the table through
     * AddItemTable, as the screen's add step would.
     */
    static void Adiciona(int produto, String descricao, double quantidade, double valor) {
        Interface_Novo_Orcamento.txt_produto_id.setText(String.valueOf(produto));
        Interface_Novo_Orcamento.txt_produto_descricao.setText(descricao);
        Interface_Novo_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        // The quantity is formatted with three decimals and stripped of every non-digit, so 2
        // becomes "2000" whatever the locale's separator. The fresh quantity document then
        // receives the digits as typed input, and elsewhere in these tests "5000" stands for
        // 5,000.
        Interface_Novo_Orcamento.txt_produto_quantidade.setText(String.format("%.03f", quantidade).replaceAll("[^0-9]", ""));
        Interface_Novo_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
        // Same for the price with two decimals: 90.00 becomes "9000", which the money document
        // reads as 90,00.
        Interface_Novo_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f", valor).replaceAll("[^0-9]", ""));
        Interface_Novo_Orcamento.AddItemTable();
    }

    @Test
    void orcamentoSalvoEditadoComProdutoRepetidoSomado() throws Exception {
        // Two products at 300,00 and 100,00. The chair is quoted below its price below, so a
        // discount column is filled.
        int mesa = Dados_Venda.Produto("MESA ORCAMENTO TESTE", 5, 300.00);
        int cadeira = Dados_Venda.Produto("CADEIRA ORCAMENTO TESTE", 20, 100.00);
        new Interface_Novo_Orcamento();
        Interface_Novo_Orcamento.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Seleciona(Interface_Novo_Orcamento.txt_forma_pagamento, Dados_Venda.DINHEIRO);
        Seleciona(Interface_Novo_Orcamento.txt_cond_pagamento, Dados_Venda.CONDICAO);
        Adiciona(mesa, "MESA ORCAMENTO TESTE", 1, 300.00);
        Adiciona(cadeira, "CADEIRA ORCAMENTO TESTE", 2, 90.00);
        // The same chair is added a second time with the same quantity and price, so the screen
        // has to merge it into the existing row instead of adding a third one.
        Adiciona(cadeira, "CADEIRA ORCAMENTO TESTE", 2, 90.00);
        assertEquals(2, Interface_Novo_Orcamento.Table_Produtos.getRowCount(), "the repeated chair is one row");
        // Column 6 holds the discount of the merged row: the chair is registered at 100,00 and
        // quoted at 90,00, and the two lines of 2 give 4 chairs, so (100 − 90) × 4 = 40,00.
        assertEquals("40,00", Interface_Novo_Orcamento.Table_Produtos.getValueAt(1, 6), "10,00 off on each of the 4 chairs");

        // Save_Orcamento returns the new quote's id. The failure test below expects 0 when nothing
        // is saved.
        Integer id = Class_Salva_Orcamento.Save_Orcamento();
        assertTrue(id > 0);
        assertEquals(2, Dados_Venda.Numero("select count(*) from ORCAMENTOS_PROD where ORCAMENTO_ID=?", id));
        // The merged row is stored as a single item with quantity 2 + 2 = 4.
        assertEquals(4.0, Dados_Venda.Numero("select ORCAMENTO_PROD_QNT from ORCAMENTOS_PROD where ORCAMENTO_ID=? and ORCAMENTO_PROD_PRODUTO=?", id, cadeira), 0.001);
        assertEquals("Aberto", Dados_Venda.Texto("select ORCAMENTO_STATUS from ORCAMENTOS where ORCAMENTO_ID=?", id));
        new Interface_Orcamentos_Realizados();
        boolean listado = false;
        for (int i = 0; i < Interface_Orcamentos_Realizados.Table.getRowCount(); i++) {
            // Column 0 of the list is compared with Integer.equals, so the cell must hold an
            // Integer id and not its text. Column 4 is the status.
            listado |= id.equals(Interface_Orcamentos_Realizados.Table.getValueAt(i, 0)) && "Aberto".equals(Interface_Orcamentos_Realizados.Table.getValueAt(i, 4));
        }
        assertTrue(listado, "the quotes done list shows it open");

        // Edit: the table is loaded from the quote, one row dropped and saved again
        Interface_Editar_Orcamento.ORCAMENTO_ID = id;
        new Interface_Editar_Orcamento();
        assertEquals(2, Interface_Editar_Orcamento.Table_Produtos.getRowCount());
        DefaultTableModel table = (DefaultTableModel) Interface_Editar_Orcamento.Table_Produtos.getModel();
        // Walks the rows from the end so that removeRow does not shift rows still to be visited.
        for (int i = table.getRowCount() - 1; i >= 0; i--) {
            if (String.valueOf(table.getValueAt(i, 0)).equals(String.valueOf(mesa))) {
                table.removeRow(i);
            }
        }
        // Update_Orcamento rewrites the quote's items from the edited table, so only the chair row
        // is left in ORCAMENTOS_PROD.
        assertTrue(Class_Salva_Orcamento.Update_Orcamento(id));
        assertEquals(1, Dados_Venda.Numero("select count(*) from ORCAMENTOS_PROD where ORCAMENTO_ID=?", id));
        assertEquals(cadeira, (int) Dados_Venda.Numero("select ORCAMENTO_PROD_PRODUTO from ORCAMENTOS_PROD where ORCAMENTO_ID=?", id));
    }

    @Test
    void orcamentoSalvoPeloBotaoGravaOXmlNaPastaQueOInicioCria() throws Exception {
        File pasta = new File("orcamentos");
        // listFiles is only called when the path is a directory, since on anything else it gives
        // null. The files are deleted first because File.delete removes only an empty directory.
        for (File f : pasta.isDirectory() ? pasta.listFiles() : new File[0]) {
            f.delete();
        }
        pasta.delete();
        // Criar_Pastas makes the folder again, so the single file counted at the end can only come
        // from this save.
        desktop.Class_Main.Criar_Pastas();
        int mesa = Dados_Venda.Produto("MESA ORCAMENTO XML", 5, 300.00);
        Interface_Novo_Orcamento tela = new Interface_Novo_Orcamento();
        Interface_Novo_Orcamento.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Seleciona(Interface_Novo_Orcamento.txt_forma_pagamento, Dados_Venda.DINHEIRO);
        Seleciona(Interface_Novo_Orcamento.txt_cond_pagamento, Dados_Venda.CONDICAO);
        Adiciona(mesa, "MESA ORCAMENTO XML", 1, 300.00);
        double antes = Dados_Venda.Numero("select count(*) from ORCAMENTOS");
        // The button is found by its text and clicked. closingDialogs closes each box it raises
        // and returns their messages, which must include the success text.
        List<String> mensagens = Db.closingDialogs(Botao(tela, "Salvar")::doClick);
        assertTrue(mensagens.contains("Orçamento realizado com sucesso!"), mensagens.toString());
        assertEquals(antes + 1, Dados_Venda.Numero("select count(*) from ORCAMENTOS"));
        assertEquals(1, pasta.list().length, "the quote's XML");
    }

    @Test
    void orcamentoDeClienteComBarraNoNomeGravaOXml() throws Exception {
        File pasta = new File("orcamentos");
        desktop.Class_Main.Criar_Pastas();
        // A unique client name, because this test does not empty the folder and files from earlier
        // runs stay there.
        String sufixo = String.valueOf(System.nanoTime());
        int mesa = Dados_Venda.Produto("MESA ORCAMENTO S/A", 5, 300.00);
        Interface_Novo_Orcamento tela = new Interface_Novo_Orcamento();
        Interface_Novo_Orcamento.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Interface_Novo_Orcamento.txt_cliente_nome.setText("CONSTRUTORA " + sufixo + " S/A");
        Seleciona(Interface_Novo_Orcamento.txt_forma_pagamento, Dados_Venda.DINHEIRO);
        Seleciona(Interface_Novo_Orcamento.txt_cond_pagamento, Dados_Venda.CONDICAO);
        Adiciona(mesa, "MESA ORCAMENTO S/A", 1, 300.00);
        double antes = Dados_Venda.Numero("select count(*) from ORCAMENTOS");
        List<String> mensagens = Db.closingDialogs(Botao(tela, "Salvar")::doClick);
        assertTrue(mensagens.contains("Orçamento realizado com sucesso!"), mensagens.toString());
        assertEquals(antes + 1, Dados_Venda.Numero("select count(*) from ORCAMENTOS"));
        // The expected file name turns spaces and the slash into underscores: "CONSTRUTORA 123
        // S/A" must give a file starting with "CONSTRUTORA_123_S_A_". A raw slash would instead
        // name a subfolder.
        assertEquals(1, pasta.list((d, nome) -> nome.startsWith("CONSTRUTORA_" + sufixo + "_S_A_")).length, "the quote's XML inside the folder");
    }

    @Test
    void itemComQuantidadeApagadaNaoDeixaOrcamentoGravado() throws Exception {
        int mesa = Dados_Venda.Produto("MESA ORCAMENTO QNT", 5, 300.00);
        // A note unique to this run, so the query below finds only a quote header written by this
        // attempt.
        String observacao = "ENTREGA " + System.nanoTime();
        new Interface_Novo_Orcamento();
        Interface_Novo_Orcamento.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Interface_Novo_Orcamento.txt_inf_add.setText(observacao);
        Seleciona(Interface_Novo_Orcamento.txt_forma_pagamento, Dados_Venda.DINHEIRO);
        Seleciona(Interface_Novo_Orcamento.txt_cond_pagamento, Dados_Venda.CONDICAO);
        Adiciona(mesa, "MESA ORCAMENTO QNT", 1, 300.00);
        // the quantity cell emptied by the user
        Interface_Novo_Orcamento.Table_Produtos.setValueAt("", 0, 3);
        // A one-cell array, since the lambda cannot assign a local variable.
        Integer[] id = new Integer[1];
        List<String> mensagens = Db.closingDialogs(() -> id[0] = Class_Salva_Orcamento.Save_Orcamento());
        assertEquals(0, (int) id[0], mensagens.toString());
        // Neither the header nor anything else may stay behind once saving the items fails.
        assertEquals(0, Dados_Venda.Numero("select count(*) from ORCAMENTOS where ORCAMENTO_INF_ADD=?", observacao), "a retry must not find a half-saved quote");
    }

    @Test
    void edicaoComQuantidadeApagadaMantemOsItensDoOrcamento() throws Exception {
        int mesa = Dados_Venda.Produto("MESA ORCAMENTO EDICAO", 5, 300.00);
        int cadeira = Dados_Venda.Produto("CADEIRA ORCAMENTO EDICAO", 20, 100.00);
        new Interface_Novo_Orcamento();
        Interface_Novo_Orcamento.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Seleciona(Interface_Novo_Orcamento.txt_forma_pagamento, Dados_Venda.DINHEIRO);
        Seleciona(Interface_Novo_Orcamento.txt_cond_pagamento, Dados_Venda.CONDICAO);
        Adiciona(mesa, "MESA ORCAMENTO EDICAO", 1, 300.00);
        // A second item with quantity 4, the value that the failed edit must leave untouched.
        Adiciona(cadeira, "CADEIRA ORCAMENTO EDICAO", 4, 100.00);
        Integer id = Class_Salva_Orcamento.Save_Orcamento();
        assertTrue(id > 0);

        Interface_Editar_Orcamento.ORCAMENTO_ID = id;
        new Interface_Editar_Orcamento();
        assertEquals(2, Interface_Editar_Orcamento.Table_Produtos.getRowCount());
        // the quantity cell of the second row emptied by the user
        Interface_Editar_Orcamento.Table_Produtos.setValueAt("", 1, 3);
        // A one-cell array holding the result of Update_Orcamento from inside the lambda.
        boolean[] salvou = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> salvou[0] = Class_Salva_Orcamento.Update_Orcamento(id));
        assertFalse(salvou[0], mensagens.toString());
        // The update is refused, and the stored quote still has both of its items.
        assertEquals(2, Dados_Venda.Numero("select count(*) from ORCAMENTOS_PROD where ORCAMENTO_ID=?", id), "the failed edit keeps the quote's items");
        assertEquals(4.0, Dados_Venda.Numero("select ORCAMENTO_PROD_QNT from ORCAMENTOS_PROD where ORCAMENTO_ID=? and ORCAMENTO_PROD_PRODUTO=?", id, cadeira), 0.001);
    }

    @Test
    void agregadoAlemDoEstoqueDaPrimeiraPecaEntraInteiroNoOrcamento() throws Exception {
        // An aggregate made of two parts with stock 3 and 10, as the assertion below reads them.
        // Asking for 5 must split into 3 of the first part and 2 of the second.
        int agregado = Agregado(Dados_Venda.Produto("FILTRO AGREGADO MARCA A", 3, 40.00), Dados_Venda.Produto("FILTRO AGREGADO MARCA B", 10, 42.00));
        new Interface_Novo_Orcamento();
        // The description field takes the "#AGR" code of the aggregate, and the quantity field the
        // requested 5,000.
        Interface_Novo_Orcamento.txt_produto_descricao.setText("#AGR" + agregado);
        Interface_Novo_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        Interface_Novo_Orcamento.txt_produto_quantidade.setText("5000"); // 5,000
        // Buscar_Produto handles the code, adds what it can and leaves the rest in the fields. Its
        // dialogs are collected so they can appear in a failure message.
        List<String> mensagens = Db.closingDialogs(() -> Class_Busca_Direta_Agregado.Buscar_Produto("#AGR" + agregado));
        // the user confirms the part left in the fields
        mensagens.addAll(Db.closingDialogs(Interface_Novo_Orcamento::AddItemTable));
        assertEquals(2, Interface_Novo_Orcamento.Table_Produtos.getRowCount(), mensagens.toString());
        // Quantidade adds up column 3 of all rows: 3 + 2 = 5.
        assertEquals(5.0, Quantidade(Interface_Novo_Orcamento.Table_Produtos), 0.001, "3 of the first part and 2 of the second");
    }

    @Test
    void agregadoAlemDoEstoqueDaPrimeiraPecaEntraInteiroNaEdicao() throws Exception {
        int agregado = Agregado(Dados_Venda.Produto("FILTRO AGREGADO EDICAO A", 3, 40.00), Dados_Venda.Produto("FILTRO AGREGADO EDICAO B", 10, 42.00));
        // An empty quote created by SQL, so the edit screen has a quote to load.
        Interface_Editar_Orcamento.ORCAMENTO_ID = Orcamento();
        new Interface_Editar_Orcamento();
        Interface_Editar_Orcamento.txt_produto_descricao.setText("#AGR" + agregado);
        Interface_Editar_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        Interface_Editar_Orcamento.txt_produto_quantidade.setText("5000"); // 5,000
        // Same aggregate path as the new-quote test, through the edit screen's own search class.
        List<String> mensagens = Db.closingDialogs(() -> Class_Busca_Direta_Agregado_Editar.Buscar_Produto("#AGR" + agregado));
        // the user confirms the part left in the fields
        mensagens.addAll(Db.closingDialogs(Interface_Editar_Orcamento::AddItemTable));
        assertEquals(2, Interface_Editar_Orcamento.Table_Produtos.getRowCount(), mensagens.toString());
        assertEquals(5.0, Quantidade(Interface_Editar_Orcamento.Table_Produtos), 0.001, "3 of the first part and 2 of the second");
    }

    @Test
    void orcamentoFinalizadoEscolhidoPeloTecladoNaoEEditadoNemFinalizado() throws Exception {
        int aberto = Orcamento();
        int finalizado = Orcamento();
        // The second quote is marked Finalizado directly in the database before the list is
        // opened, so the list shows it finalized.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement("update ORCAMENTOS set ORCAMENTO_STATUS='Finalizado' where ORCAMENTO_ID=?")) {
            p.setInt(1, finalizado);
            p.executeUpdate();
        }
        Interface_Orcamentos_Realizados tela = new Interface_Orcamentos_Realizados();
        JButton editar = Db.button(tela, "Editar");
        JButton finalizar = Db.button(tela, "Finalizar Orçamento");
        // A fresh button and a null id, so any attempt by Enter to open the quote for editing
        // leaves a non-null ORCAMENTO_ID behind.
        Class_Variaveis_Orcamentos.btn_editar_orcamento = new JButton();
        Class_Variaveis_Orcamentos.ORCAMENTO_ID = null;
        // arrow keys move the selection without any mouse release
        Interface_Orcamentos_Realizados.Table.setRowSelectionInterval(Linha(finalizado), Linha(finalizado));
        // Moving the selection onto the finalized quote alone must disable both Editar and
        // Finalizar Orçamento.
        assertFalse(editar.isEnabled());
        assertFalse(finalizar.isEnabled());
        // Each key listener of the table is called directly with an Enter press, so the handlers
        // run at once on this thread instead of through the event queue.
        for (KeyListener l : Interface_Orcamentos_Realizados.Table.getKeyListeners()) {
            l.keyPressed(new KeyEvent(Interface_Orcamentos_Realizados.Table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        }
        assertNull(Class_Variaveis_Orcamentos.ORCAMENTO_ID, "Enter does not open the finalized quote for editing");
        // Selecting the open quote enables both buttons again.
        Interface_Orcamentos_Realizados.Table.setRowSelectionInterval(Linha(aberto), Linha(aberto));
        assertTrue(editar.isEnabled());
        assertTrue(finalizar.isEnabled());
    }

    @Test
    void novoOrcamentoAbreNumBancoNovoSemFormasDePagamento() throws Exception {
        // a fresh database, built by the program's own schema update: no payment method nor
        // condition above 0 is registered yet
        String original = Class_Variaveis_NFe.FB_LOCAL;
        // A new database file with a unique name, in the same directory as the configured one.
        String novo = new File(original).getParent() + "/teste_orcamento_" + System.nanoTime() + ".fdb";
        // credenciais[0] is passed as the user and credenciais[1] as the password to
        // FBManager.createDatabase and dropDatabase.
        String[] credenciais = Class_Conexao.Credenciais();
        FBManager manager = new FBManager();
        manager.setServer(Class_Variaveis_NFe.FB_HOST);
        manager.setPort(Class_Variaveis_NFe.FB_PORTA);
        // The manager is started before it creates the file and stopped in the innermost finally.
        manager.start();
        try {
            manager.createDatabase(novo, credenciais[0], credenciais[1]);
            // From here on the program connects to the new file. The outer finally restores the
            // original path.
            Class_Variaveis_NFe.FB_LOCAL = novo;
            // The update screen is built first, then the program's schema update runs on the empty
            // file. Both run inside closingDialogs so their boxes do not block.
            Db.closingDialogs(() -> {
                new Interface_Atualiza_Banco_Dados(null, false);
                new Class_Atualizar_Tabelas_BD().Atualizar_Banco();
            });
            // Opening the new-quote screen on this database must work with empty payment combos,
            // neither of them having a selection.
            List<String> mensagens = Db.closingDialogs(Interface_Novo_Orcamento::new);
            assertEquals(0, Interface_Novo_Orcamento.txt_forma_pagamento.getItemCount(), mensagens.toString());
            assertEquals(-1, Interface_Novo_Orcamento.txt_forma_pagamento.getSelectedIndex());
            assertEquals(-1, Interface_Novo_Orcamento.txt_cond_pagamento.getSelectedIndex());
        } finally {
            // The original path is restored before the drop, so later tests use the usual database
            // even if dropping the file throws.
            Class_Variaveis_NFe.FB_LOCAL = original;
            try {
                // The nested finally stops the manager whether or not dropDatabase succeeds.
                manager.dropDatabase(novo, credenciais[0], credenciais[1]);
            } finally {
                manager.stop();
            }
        }
    }

    @Test
    void remocaoRecusadaNaoApagaOsItensDoOrcamento() throws Exception {
        // Both options are set to "N" before the sale below is saved.
        Class_Variaveis.LANCAR_FINANCEIRO = "N";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
        int mesa = Dados_Venda.Produto("MESA ORCAMENTO REMOVER", 5, 300.00);
        int orcamento = Orcamento();
        // One item of 1 × 300 is inserted directly into the quote.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement("insert into ORCAMENTOS_PROD (ORCAMENTO_ID, ORCAMENTO_PROD_PRODUTO, "
                + "ORCAMENTO_PROD_INF_ADD, ORCAMENTO_PROD_QNT, ORCAMENTO_PROD_VAL_UNI) values (?,?,'',1,300)")) {
            p.setInt(1, orcamento);
            p.setInt(2, mesa);
            p.executeUpdate();
        }
        // the list is open here while another terminal sells the quote, so this list is not reloaded
        Interface_Orcamentos_Realizados tela = new Interface_Orcamentos_Realizados();
        // The static button is kept and set to null while the sale runs, then put back afterwards,
        // so the list screen opened above keeps the rows it loaded.
        JButton recarrega = Class_Variaveis_Vendas.btn_finaliza_venda_orcamento;
        Class_Variaveis_Vendas.btn_finaliza_venda_orcamento = null;
        boolean[] salvou = new boolean[1];
        Db.closingDialogs(() -> {
            new Interface_Vendas();
            // Links the sale to the quote, so saving the sale ties the quote to sale data.
            Interface_Vendas.ORCAMENTO_ID = orcamento;
            Interface_Vendas.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
            Interface_Vendas.txt_produto_id.setText(String.valueOf(mesa));
            Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
            // "1000" is a quantity of 1,000 and "30000" a price of 300,00, matching the single
            // cash payment of 300.0 registered below.
            Interface_Vendas.txt_produto_quantidade.setText("1000");
            Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
            Interface_Vendas.txt_produto_valor_venda.setText("30000");
            Class_Adiciona_Produto_Venda.Adicionar_Produto();
            Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(300.0));
            salvou[0] = Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        Class_Variaveis_Vendas.btn_finaliza_venda_orcamento = recarrega;
        // The sale must be saved before the removal is tried.
        assertTrue(salvou[0]);
        Interface_Orcamentos_Realizados.Table.setRowSelectionInterval(Linha(orcamento), Linha(orcamento));
        // Remover is clicked with "Sim" given to every question. The refusal must mention the
        // linked data.
        List<String> mensagens = RespondendoSim(Db.button(tela, "Remover")::doClick);
        assertTrue(mensagens.toString().contains("dados vinculados"), mensagens.toString());
        assertEquals(1, Dados_Venda.Numero("select count(*) from ORCAMENTOS where ORCAMENTO_ID=?", orcamento));
        // Neither the quote nor its single item is deleted.
        assertEquals(1, Dados_Venda.Numero("select count(*) from ORCAMENTOS_PROD where ORCAMENTO_ID=?", orcamento), "the sold quote keeps its items");
    }

    @Test
    void orcamentoVazioERecusado() throws Exception {
        // A client but no items, and no payment choice made.
        Interface_Novo_Orcamento tela = new Interface_Novo_Orcamento();
        Interface_Novo_Orcamento.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        double antes = Dados_Venda.Numero("select count(*) from ORCAMENTOS");
        AbstractButton salvar = Botao(tela, "Salvar");
        List<String> mensagens = Db.closingDialogs(salvar::doClick);
        assertTrue(mensagens.toString().contains("Não existem produtos / serviços no orçamento!"), mensagens.toString());
        // No quote row is added when the save is refused.
        assertEquals(antes, Dados_Venda.Numero("select count(*) from ORCAMENTOS"));
    }

    @Test
    void orcamentoSalvoComEmailMostraAsMensagensNaThreadDeEventos() throws Exception {
        int mesa = Dados_Venda.Produto("MESA ORCAMENTO EMAIL", 5, 300.00);
        int porta;
        // Port 0 asks the system for a free port. The socket is closed at once, so the mail
        // settings point at a port with nothing listening.
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort(); // closed again: the sending fails at once
        }
        Class_Variaveis_Orcamentos.MAIL_SERVER = "127.0.0.1";
        Class_Variaveis_Orcamentos.MAIL_PORT = porta;
        Class_Variaveis_Orcamentos.MAIL_USER = "orcamentos@empresa.local";
        Class_Variaveis_Orcamentos.MAIL_PASS = "";
        Class_Variaveis_Orcamentos.MAIL_SSL = false;
        Class_Variaveis_Orcamentos.MAIL_TLS = false;
        desktop.Class_Main.Criar_Pastas();
        Interface_Novo_Orcamento tela = new Interface_Novo_Orcamento();
        Interface_Novo_Orcamento.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Seleciona(Interface_Novo_Orcamento.txt_forma_pagamento, Dados_Venda.DINHEIRO);
        Seleciona(Interface_Novo_Orcamento.txt_cond_pagamento, Dados_Venda.CONDICAO);
        Adiciona(mesa, "MESA ORCAMENTO EMAIL", 1, 300.00);
        // Ticks the e-mail option, so saving goes on to the e-mail step.
        Interface_Novo_Orcamento.check_email.setSelected(true);
        Interface_Novo_Orcamento.txt_email.setEnabled(true);
        Interface_Novo_Orcamento.txt_email.setText("cliente@teste.local");
        Thread[] eventos = new Thread[1];
        // Captures the event dispatch thread, so messages can be checked against it.
        SwingUtilities.invokeAndWait(() -> eventos[0] = Thread.currentThread());
        // for each message of the quote screen: the thread showing it
        List<String> mostradas = Collections.synchronizedList(new ArrayList<>());
        // Windows already handled, so each box is recorded and disposed only once.
        List<Window> vistas = Collections.synchronizedList(new ArrayList<>());
        // Watcher thread polling every 20 ms. For each newly showing JDialog that holds a
        // JOptionPane, it scans the stack of every thread for a JOptionPane show method called
        // directly from a class whose name starts with Interface_Novo_Orcamento, which also takes
        // in the screen's nested and anonymous classes. It records the message with "eventos" when
        // that thread is the event thread, or else the thread's name, and then disposes the window
        // on the event thread.
        Thread fecha = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    JOptionPane pane = w instanceof JDialog && w.isShowing() ? Painel((Container) w) : null;
                    if (pane != null && !vistas.contains(w)) {
                        vistas.add(w);
                        Thread.getAllStackTraces().forEach((t, pilha) -> {
                            // pilha[i + 1] is the caller of the show frame at pilha[i], so the
                            // loop stops one short of the end. The break keeps one entry per
                            // thread.
                            for (int i = 0; i + 1 < pilha.length; i++) {
                                if (pilha[i].getClassName().equals(JOptionPane.class.getName()) && pilha[i].getMethodName().startsWith("show")
                                        && pilha[i + 1].getClassName().startsWith(Interface_Novo_Orcamento.class.getName())) {
                                    mostradas.add(pane.getMessage() + " @ " + (t == eventos[0] ? "eventos" : t.getName()));
                                    break;
                                }
                            }
                        });
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon thread, so a watcher still running cannot keep the JVM alive.
        fecha.setDaemon(true);
        fecha.start();
        try {
            AbstractButton salvar = Botao(tela, "Salvar");
            // doClick returns before the save finishes. The button is disabled meanwhile and the
            // loop waits up to 60 s for it to come back.
            salvar.doClick();
            long fim = System.currentTimeMillis() + 60000;
            while (!salvar.isEnabled() && System.currentTimeMillis() < fim) {
                Thread.sleep(50);
            }
            assertTrue(salvar.isEnabled(), "the save button comes back once the e-mail step ends");
        } finally {
            // Interrupting ends the watcher at its next loop check or sleep.
            fecha.interrupt();
        }
        assertTrue(mostradas.contains("Orçamento realizado com sucesso! @ eventos"), mostradas.toString());
        // Every message the screen showed, not only the success one, must have been shown on the
        // event thread.
        assertTrue(mostradas.stream().allMatch(m -> m.endsWith("@ eventos")), mostradas.toString());
    }

    @Test
    void orcamentoEnviadoPorEmailComOPdfAnexo() throws Exception {
        int orcamento;
        // A quote inserted with an e-mail address. RETURNING gives its id through executeQuery.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement("insert into ORCAMENTOS (ORCAMENTO_CLIENTE, ORCAMENTO_FORMA_PAG, "
                + "ORCAMENTO_COND_PAG, ORCAMENTO_INF_ADD, ORCAMENTO_VAL_SERVICO, ORCAMENTO_VAL_FRETE, ORCAMENTO_VAL_IMPOSTO, ORCAMENTO_VAL_OUTROS, ORCAMENTO_VAL_SEGURO, "
                + "ORCAMENTO_DIAS_PRAZO, ORCAMENTO_EMAIL) values (?,?,?,'',0,0,0,0,0,0,'cliente@teste.local') returning ORCAMENTO_ID")) {
            p.setInt(1, Dados_Venda.CLIENTE);
            p.setInt(2, Dados_Venda.DINHEIRO);
            p.setInt(3, Dados_Venda.CONDICAO);
            try (ResultSet rs = p.executeQuery()) {
                rs.next();
                orcamento = rs.getInt(1);
            }
        }
        StringBuilder recebido = new StringBuilder();
        // Port 0 gives a free port for the local mail server below, which reads one session.
        try (ServerSocket servidor = new ServerSocket(0)) {
            // A mail server on this machine that takes one message
            Thread smtp = new Thread(() -> {
                try (Socket s = servidor.accept();
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                        PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
                    // Replies are written with print and an explicit "\r\n", because SMTP lines
                    // end in CRLF while println would use the platform separator.
                    out.print("220 localhost\r\n");
                    out.flush();
                    String linha;
                    boolean dados = false;
                    while ((linha = in.readLine()) != null) {
                        recebido.append(linha).append('\n');
                        // While in the data part only a line of a single dot ends the message.
                        // Every other line there is body content and gets no reply.
                        if (dados) {
                            if (linha.equals(".")) {
                                dados = false;
                                out.print("250 OK\r\n");
                            }
                        } else if (linha.toUpperCase().startsWith("DATA")) {
                            dados = true;
                            out.print("354 go\r\n");
                        } else if (linha.toUpperCase().startsWith("QUIT")) {
                            out.print("221 bye\r\n");
                            out.flush();
                            break;
                        } else {
                            out.print("250 OK\r\n");
                        }
                        out.flush();
                    }
                } catch (Exception e) {
                    // A failure is written into the transcript, so it shows up in the assertion
                    // message.
                    recebido.append("ERRO ").append(e);
                }
            });
            smtp.setDaemon(true);
            smtp.start();
            Class_Variaveis_Orcamentos.MAIL_SERVER = "127.0.0.1";
            Class_Variaveis_Orcamentos.MAIL_PORT = servidor.getLocalPort();
            Class_Variaveis_Orcamentos.MAIL_USER = "orcamentos@empresa.local";
            Class_Variaveis_Orcamentos.MAIL_PASS = "";
            Class_Variaveis_Orcamentos.MAIL_SSL = false;
            Class_Variaveis_Orcamentos.MAIL_TLS = false;
            // Set before the dialog is built, because its constructor loads the quote's address,
            // as the assertion inside checks.
            Interface_Enviar_Orcamento_Email.ORCAMENTO_ID = orcamento;
            List<String> mensagens = Db.closingDialogs(() -> {
                new Interface_Enviar_Orcamento_Email(null, true);
                assertEquals("cliente@teste.local", Interface_Enviar_Orcamento_Email.txt_email.getText());
                Interface_Enviar_Orcamento_Email.Enviar();
            });
            // Waits up to 10 s for the server thread to finish after QUIT, before the transcript
            // is read.
            smtp.join(10000);
            // Sending must raise no dialog at all.
            assertTrue(mensagens.isEmpty(), mensagens.toString());
        }
        assertTrue(Interface_Enviar_Orcamento_Email.txt_console_envio_orcamento.getText().contains("enviado com sucesso"), Interface_Enviar_Orcamento_Email.txt_console_envio_orcamento.getText());
        String correio = recebido.toString();
        // The transcript must name the quote's address as recipient and carry the PDF attachment.
        // The failure message is cut to 2000 characters.
        assertTrue(correio.contains("RCPT TO:<cliente@teste.local>") && correio.contains("Anexo.pdf"), correio.length() > 2000 ? correio.substring(0, 2000) : correio);
    }

    /** A quote of the test client with no items. */
    private static int Orcamento() throws Exception {
        // Inserts the header with the shared client, cash payment and condition, zero values and
        // an empty address, and returns the id that RETURNING gives.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement("insert into ORCAMENTOS (ORCAMENTO_CLIENTE, ORCAMENTO_FORMA_PAG, "
                + "ORCAMENTO_COND_PAG, ORCAMENTO_INF_ADD, ORCAMENTO_VAL_SERVICO, ORCAMENTO_VAL_FRETE, ORCAMENTO_VAL_IMPOSTO, ORCAMENTO_VAL_OUTROS, ORCAMENTO_VAL_SEGURO, "
                + "ORCAMENTO_DIAS_PRAZO, ORCAMENTO_EMAIL) values (?,?,?,'',0,0,0,0,0,0,'') returning ORCAMENTO_ID")) {
            p.setInt(1, Dados_Venda.CLIENTE);
            p.setInt(2, Dados_Venda.DINHEIRO);
            p.setInt(3, Dados_Venda.CONDICAO);
            try (ResultSet rs = p.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    /** An aggregate at 49,90 made of the given products, by their codes. */
    private static int Agregado(int... produtos) throws Exception {
        // Id of the new aggregate header, read from the RETURNING clause.
        int agregado;
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement("insert into PRODUTOS_AGREGADOS (PROD_AGR_REF_TEXT, PROD_AGR_REF_TOTAL) "
                + "values (?, 49.90) returning PROD_AGREGADO_ID")) {
            // A nanoTime suffix keeps each aggregate's text unique across tests and runs.
            p.setString(1, "FILTRO AGREGADO " + System.nanoTime());
            try (ResultSet rs = p.executeQuery()) {
                rs.next();
                agregado = rs.getInt(1);
            }
        }
        // Each part is linked by its PRODUTO_CODIGO, which the insert-select looks up from the
        // given PRODUTO_ID. If no product has that id, the select finds nothing and no part row is
        // inserted.
        for (int produto : produtos) {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement("insert into PRODUTOS_AGREGADOS_SUB (PROD_AGREGADO_ID, PROD_AGR_ID) "
                    + "select ?, PRODUTO_CODIGO from PRODUTOS where PRODUTO_ID=?")) {
                p.setInt(1, agregado);
                p.setInt(2, produto);
                p.executeUpdate();
            }
        }
        return agregado;
    }

    /** Sum of the quantity column (3) of a quote's product table. */
    private static double Quantidade(javax.swing.JTable tabela) {
        double total = 0;
        for (int i = 0; i < tabela.getRowCount(); i++) {
            // Cells use the Brazilian format: "1.234,500" loses its thousands dots to become
            // "1234,500", and the comma turns into a point, "1234.500", which parses as 1234.5.
            total += Double.parseDouble(String.valueOf(tabela.getValueAt(i, 3)).replace(".", "").replace(",", "."));
        }
        return total;
    }

    /** View row of the quote in the quotes done list. */
    private static int Linha(int orcamento) {
        // Integer.equals matches only cells holding an Integer id. A quote not listed fails the
        // test with an AssertionError instead of returning a row.
        for (int i = 0; i < Interface_Orcamentos_Realizados.Table.getRowCount(); i++) {
            if (Integer.valueOf(orcamento).equals(Interface_Orcamentos_Realizados.Table.getValueAt(i, 0))) {
                return i;
            }
        }
        throw new AssertionError("quote " + orcamento + " not listed");
    }

    /** Runs the action answering "Sim" to every question; returns the messages shown. */
    private static List<String> RespondendoSim(Runnable acao) {
        // Like the watcher above but answering instead of disposing. It polls every 50 ms, records
        // the message of each new option pane and sets its value to YES_OPTION on the event
        // thread, which closes the pane's dialog. The action runs on the calling thread and the
        // poller is interrupted once it returns or throws.
        List<String> mensagens = Collections.synchronizedList(new ArrayList<>());
        // Panes already answered, so a dialog still closing is not answered or recorded twice.
        List<JOptionPane> vistos = Collections.synchronizedList(new ArrayList<>());
        Thread sim = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    JOptionPane pane = w instanceof JDialog && w.isShowing() ? Painel((Container) w) : null;
                    if (pane != null && !vistos.contains(pane)) {
                        vistos.add(pane);
                        mensagens.add(String.valueOf(pane.getMessage()));
                        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.YES_OPTION));
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        sim.setDaemon(true);
        sim.start();
        try {
            acao.run();
        } finally {
            sim.interrupt();
        }
        // A plain copy taken after the poller is interrupted.
        return new ArrayList<>(mensagens);
    }

    /**
     * Depth-first search of the component tree for the first JOptionPane. Returns null when there
     * is none.
     */
    private static JOptionPane Painel(Container c) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof JOptionPane) {
                return (JOptionPane) filho;
            }
            if (filho instanceof Container) {
                JOptionPane p = Painel((Container) filho);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first button whose text equals texto exactly. Each component is
     * checked before its children, and the result is null when no button matches.
     */
    private static AbstractButton Botao(Container c, String texto) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof AbstractButton && texto.equals(((AbstractButton) filho).getText())) {
                return (AbstractButton) filho;
            }
            if (filho instanceof Container) {
                AbstractButton b = Botao((Container) filho, texto);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}

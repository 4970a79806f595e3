/*
 * Uses the static fields of the transfer screen: Item searches for a product and adds a quantity
 * to the items table, and Selecionar picks origin and destination in the two combos. A click or
 * Transferir then makes the move, whose effect is read per location with the LOCAL query.
 * Locations are made through their own register screen so that they appear as destinations. One
 * scenario then fills the fiscal tables the NF-e form needs and opens the transfer NF-e from the
 * plugin button. The others check a 13-digit barcode search and three refusals that leave stock
 * and the transfer table untouched.
 */
package transferencia_estoque;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import desktop.Class_Background;
import desktop.Class_Main;

import erp.test.Db;
import erp.test.estoque.Dados_Estoque;
import erp.test.vendas.Dados_Venda;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import modulos.Class_Eventos_Modulos;

import nfe.Interface_NFe;

import org.junit.jupiter.api.Test;

import sybeto.Interface_Local_Estoque;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Plugins;
import variaveis.Class_Variaveis_Vendas;

/** Transfer of a product from location 0 to a location added through its register, then the transfer NF-e. */
class Interface_Transferencia_EstoqueTest {

    /**
     * Takes the product id and the location id and returns the quantity held there.
     */
    private static final String LOCAL = "select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?";

    /**
     * Both combos are indexed by the origin combo's count, so they must list the same items.
     * Matching "id - " keeps 1 from also matching 10, and if several items match, the last one
     * stays selected.
     */
    private static void Selecionar(int origem, int destino) {
        for (int i = 0; i < Interface_Transferencia_Estoque.txt_origem.getItemCount(); i++) {
            if (Interface_Transferencia_Estoque.txt_origem.getItemAt(i).startsWith(origem + " - ")) {
                Interface_Transferencia_Estoque.txt_origem.setSelectedIndex(i);
            }
            if (Interface_Transferencia_Estoque.txt_destino.getItemAt(i).startsWith(destino + " - ")) {
                Interface_Transferencia_Estoque.txt_destino.setSelectedIndex(i);
            }
        }
    }

    /** A (protected) static field of the NF-e screen. */
    private static Object NFe(String campo) throws Exception {
        // getDeclaredField reaches a non-public field and setAccessible lifts the access check;
        // get(null) works because the field is static.
        Field f = Interface_NFe.class.getDeclaredField(campo);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * tabela may carry a where clause, since it is appended to select count(*) from; the insert
     * runs only when that count is 0, so reruns add no duplicate rows.
     */
    private static void Se_Vazio(Connection conn, String tabela, String insert) throws Exception {
        if (Dados_Estoque.Id(conn, "select count(*) from " + tabela, null) == 0) {
            Dados_Estoque.Executar(conn, insert);
        }
    }

    /** A stock location (in Porto Alegre) added through Cadastros › Locais de Estoque as the user saves it; its id. */
    private static int Local(String razao) throws Exception {
        // The suffix makes the fantasy name unique, so the lookup below finds only this location.
        String fantasia = razao + " " + System.nanoTime() % 1000000;
        Interface_Local_Estoque tela = new Interface_Local_Estoque();
        tela.Definir(tela.Campo("LOCAL_EST_CNPJ"), "11.222.333/0001-81");
        tela.Definir(tela.Campo("LOCAL_EST_RAZAO"), razao);
        tela.Definir(tela.Campo("LOCAL_EST_FANTASIA"), fantasia);
        tela.Definir(tela.Campo("LOCAL_EST_CEP"), "90010-000");
        tela.Definir(tela.Campo("LOCAL_EST_IBGE"), "4314902");
        tela.Definir(tela.Campo("LOCAL_EST_CIDADE"), Dados_Venda.Texto("select first 1 CIDADE_ID from CIDADES where CIDADE_IBGE=4314902"));
        // The save goes through the screen's Salvar button, the same path the user takes.
        List<String> mensagens = Db.closingDialogs(() -> Db.button(tela.getContentPane(), "Salvar").doClick());
        assertEquals(List.of("Registro salvo com sucesso!"), mensagens);
        // The CNPJ typed with its mask is looked up as plain digits.
        return (int) Dados_Venda.Numero("select LOCAL_EST_ID from LOCAL_ESTOQUE where LOCAL_EST_FANTASIA=? and LOCAL_EST_CNPJ='11222333000181' and LOCAL_EST_IBGE='4314902'", fantasia);
    }

    /**
     * The order matters: Buscar uses the filter to find the product, and Adicionar puts it in the
     * items table with the typed quantity.
     */
    private static void Item(String filtro, String quantidade) {
        Interface_Transferencia_Estoque.txt_filtro.setText(filtro);
        Interface_Transferencia_Estoque.Buscar();
        Interface_Transferencia_Estoque.txt_quantidade.setText(quantidade);
        Interface_Transferencia_Estoque.Adicionar();
    }

    @Test
    void transferenciaMoveOEstoqueRegistraEPreencheANFe() throws Exception {
        Dados_Venda.Preparar();
        int deposito = Local("DEPOSITO");
        int loja = Local("LOJA");
        int produto = Dados_Venda.Produto("CAMISA TRANSFERENCIA", 8, 40.0);
        try (Connection conn = Class_Conexao.GetConnection()) { // its 8 at location 0
            // Moves every stock row of this product to location 0, the origin the transfer uses.
            Dados_Estoque.Executar(conn, "update PRODUTOS_LOCAL_ESTOQUE set PRODUTO_LOC_EST_LOCAL=0 where PRODUTO_LOC_EST_PROD=" + produto);
        }
        String barras = Dados_Venda.Texto("select PRODUTO_BARRAS from PRODUTOS where PRODUTO_ID=?", produto);
        new Interface_Transferencia_Estoque();
        List<String> destinos = new ArrayList<>();
        for (int i = 0; i < Interface_Transferencia_Estoque.txt_destino.getItemCount(); i++) {
            destinos.add(Interface_Transferencia_Estoque.txt_destino.getItemAt(i));
        }
        // Combo items read "id - razão", so the razão names without the suffix must appear.
        assertTrue(destinos.contains(deposito + " - DEPOSITO") && destinos.contains(loja + " - LOJA"), destinos.toString());
        Selecionar(0, deposito);
        // The quantity is typed in thousandths, so "3000" moves 3 units and leaves 8 - 3 = 5 at
        // location 0 and 3 at the deposit.
        Item(barras, "3000");
        List<String> mensagens = Db.closingDialogs(() -> Interface_Transferencia_Estoque.btn_transferir.doClick());
        assertTrue(mensagens.contains("Transferência realizada com sucesso!"), mensagens.toString());
        assertEquals(5.0, Dados_Venda.Numero(LOCAL, produto, 0), 0.0001);
        assertEquals(3.0, Dados_Venda.Numero(LOCAL, produto, deposito), 0.0001);
        assertEquals(8.0, Dados_Venda.Estoque(produto), 0.0001); // the total stays
        // The list holds the new transfer id until the NF-e button takes it, which is checked
        // further down.
        assertEquals(1, Class_Variaveis_Plugins.TRANSFERENCIA_ID.size());
        int id = Class_Variaveis_Plugins.TRANSFERENCIA_ID.get(0);
        // The row reads product/origin/destination/quantity, with the quantity in three decimals.
        assertEquals(produto + "/0/" + deposito + "/3.000", Dados_Venda.Texto("select TRANS_ESTOQUE_PRODUTO||'/'||TRANS_ESTOQUE_ORIGEM"
                + "||'/'||TRANS_ESTOQUE_DESTINO||'/'||TRANS_ESTOQUE_QNT from TRANSFERENCIA_ESTOQUE where TRANS_ESTOQUE_ID=?", id));

        // the transfer NF-e button (the one the screen offers) opens the NF-e with the destination and the item
        // NF-e data the form needs: issuer (regime 3) and destination in Porto Alegre, a default CST, the
        // in-state transfer CFOP and the product's ICMS / ICMS ST / PIS / COFINS modes
        try (Connection conn = Class_Conexao.GetConnection()) {
            String poa = "(select first 1 CIDADE_ID from CIDADES where CIDADE_IBGE=4314902)";
            Se_Vazio(conn, "INF_EMPRESA", "insert into INF_EMPRESA (EMPRESA_ID, EMPRESA_CNPJ, EMPRESA_IE, EMPRESA_IM, EMPRESA_RAZAO, EMPRESA_FANTASIA, "
                    + "EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, EMPRESA_IBGE, EMPRESA_FONE, EMPRESA_MAIL, "
                    + "EMPRESA_CIDADE, EMPRESA_TIPO, EMPRESA_SITE, EMPRESA_PLATAFORMA, NUMERO_CONEXOES) values (1, '11222333000181', '0960000001', '', "
                    + "'EMPRESA TESTE LTDA', 'EMPRESA TESTE', 'RUA DOS ANDRADAS', '100', '', 'CENTRO', '90020000', '4314902', '5133330000', "
                    + "'empresa@teste.local', " + poa + ", 3, '', '', 1)");
            // A company already in a city of UF XX is moved to Porto Alegre as well, matching the
            // destination location.
            Dados_Estoque.Executar(conn, "update INF_EMPRESA set EMPRESA_CIDADE=" + poa + " where EMPRESA_CIDADE in (select CIDADE_ID from CIDADES where CIDADE_UF='XX')");
            Se_Vazio(conn, "PRODUTOS_CST where PRODUTO_CST_VALOR='000'", "insert into PRODUTOS_CST (PRODUTO_CST_VALOR, PRODUTO_CST_DESCR) values ('000', 'Tributada integralmente')");
            Se_Vazio(conn, "PRODUTOS_CFOP where PRODUTO_CFOP_VALOR='5152'", "insert into PRODUTOS_CFOP (PRODUTO_CFOP_VALOR, PRODUTO_CFOP_DESCR) values ('5152', 'Transferência')");
            Se_Vazio(conn, "NFE_CST_PADRAO where CST_PADRAO is not null", "insert into NFE_CST_PADRAO (CST_PADRAO) values ('000')");
            // Each pair is a mode-table suffix and the code inserted when that table is empty; the
            // product is then pointed at the table's first row.
            for (String[] m : new String[][]{{"ICMS", "3"}, {"ICMSST", "4"}, {"PIS", "01"}, {"COFINS", "01"}}) {
                Se_Vazio(conn, "PRODUTOS_MOD_" + m[0], "insert into PRODUTOS_MOD_" + m[0] + " (PRODUTO_MOD_" + m[0] + "_VALOR, PRODUTO_MOD_" + m[0] + "_DESCR) values ('" + m[1] + "', 'Teste')");
                Dados_Estoque.Executar(conn, "update PRODUTOS set PRODUTO_MOD_" + m[0] + "=(select first 1 PRODUTO_MOD_" + m[0] + "_ID from PRODUTOS_MOD_" + m[0] + ") where PRODUTO_ID=" + produto);
            }
        }
        // NF-e access is switched on, a fresh desktop is set and Eventos_Modulos runs, in that
        // order, before btn_nota_transferencia is clicked.
        Class_Variaveis.ACESSO_NFE = true;
        Class_Main.desktop_2 = new Class_Background();
        Class_Eventos_Modulos.Eventos_Modulos();
        mensagens = Db.closingDialogs(() -> Class_Variaveis_Plugins.btn_nota_transferencia.doClick());
        // The NF-e destination takes the razão of the deposit location, without the fantasy
        // suffix.
        assertEquals("DEPOSITO", ((JTextField) NFe("txt_destinatario_razao")).getText(), mensagens.toString());
        JTable itens = (JTable) NFe("Table");
        assertEquals(1, itens.getRowCount(), mensagens.toString());
        assertEquals(String.valueOf(produto), itens.getValueAt(0, 0));
        assertEquals("5152", itens.getValueAt(0, 5)); // transfer inside the state
        assertTrue(Class_Variaveis_Plugins.TRANSFERENCIA_ID.isEmpty());
        // The frames are disposed on the Swing event thread while the test waits, so no screen
        // stays open for the next test.
        SwingUtilities.invokeAndWait(() -> {
            for (JInternalFrame f : Class_Main.desktop_2.getAllFrames()) {
                f.dispose();
            }
        });
    }

    @Test
    void codigoDeBarrasDe13DigitosEncontraOProduto() throws Exception {
        Dados_Venda.Preparar();
        int produto = Dados_Venda.Produto("MEIA TRANSFERENCIA", 1, 9.0);
        // "789" plus ten digits makes a 13-digit code that is unique for each run.
        String barras = String.format("789%010d", System.nanoTime() % 10000000000L);
        try (Connection conn = Class_Conexao.GetConnection()) {
            Dados_Estoque.Executar(conn, "update PRODUTOS set PRODUTO_BARRAS='" + barras + "' where PRODUTO_ID=" + produto);
        }
        new Interface_Transferencia_Estoque();
        Interface_Transferencia_Estoque.txt_filtro.setText(barras);
        // The search must raise no dialog and return exactly one row, with the product's id in
        // column 0.
        assertEquals(List.of(), Db.closingDialogs(() -> Interface_Transferencia_Estoque.Buscar()));
        assertEquals(1, Interface_Transferencia_Estoque.Table_Busca.getRowCount());
        assertEquals(produto, Interface_Transferencia_Estoque.Table_Busca.getValueAt(0, 0));
    }

    @Test
    void origemIgualAoDestinoOuSemEstoqueNaoTransfere() throws Exception {
        Dados_Venda.Preparar();
        int produto = Dados_Venda.Produto("CALCA TRANSFERENCIA", 2, 60.0);
        new Interface_Transferencia_Estoque();
        // Only one of the 2 units is asked for, so the refusal comes from origin equal to
        // destination and not from stock.
        Item(String.valueOf(produto), "1000");
        Selecionar(Dados_Venda.LOCAL, Dados_Venda.LOCAL);
        List<String> mensagens = Db.closingDialogs(() -> assertFalse(Interface_Transferencia_Estoque.Transferir()));
        assertEquals(List.of("A origem e o destino devem ser diferentes!"), mensagens);

        String antes = Class_Variaveis_Vendas.ESTOQUE_NEGATIVO;
        // With negative stock off, taking 5 units from a stock of 2 must be refused; the finally
        // block restores the flag.
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = "N";
        try {
            ((DefaultTableModel) Interface_Transferencia_Estoque.Table_Itens.getModel()).setNumRows(0);
            Item(String.valueOf(produto), "5000");
            Selecionar(Dados_Venda.LOCAL, 0);
            mensagens = Db.closingDialogs(() -> assertFalse(Interface_Transferencia_Estoque.Transferir()));
            assertTrue(mensagens.toString().contains("insuficiente"), mensagens.toString());
        } finally {
            Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = antes;
        }
        // Both refusals leave the 2 units in place and write no transfer row.
        assertEquals(2.0, Dados_Venda.Numero(LOCAL, produto, Dados_Venda.LOCAL), 0.0001);
        assertEquals(0, Dados_Venda.Numero("select count(*) from TRANSFERENCIA_ESTOQUE where TRANS_ESTOQUE_PRODUTO=?", produto), 0.0001);
    }

    @Test
    void duasLinhasDoMesmoProdutoAlemDoEstoqueNaoTransferem() throws Exception {
        Dados_Venda.Preparar();
        int produto = Dados_Venda.Produto("BERMUDA TRANSFERENCIA", 2, 50.0);
        new Interface_Transferencia_Estoque();
        String antes = Class_Variaveis_Vendas.ESTOQUE_NEGATIVO;
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = "N";
        try {
            // each row fits the stock of 2, together they take 3
            Item(String.valueOf(produto), "1500");
            Item(String.valueOf(produto), "1500");
            // The check has to add up rows of the same product: 1500 + 1500 thousandths is 3
            // units.
            Selecionar(Dados_Venda.LOCAL, 0);
            List<String> mensagens = Db.closingDialogs(() -> assertFalse(Interface_Transferencia_Estoque.Transferir()));
            assertTrue(mensagens.toString().contains("insuficiente"), mensagens.toString());
        } finally {
            Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = antes;
        }
        assertEquals(2.0, Dados_Venda.Numero(LOCAL, produto, Dados_Venda.LOCAL), 0.0001);
        assertEquals(0, Dados_Venda.Numero("select count(*) from TRANSFERENCIA_ESTOQUE where TRANS_ESTOQUE_PRODUTO=?", produto), 0.0001);
    }
}

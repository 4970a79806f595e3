/*
 * Tests the purchase-return NF-e from start to finish. It registers two products and a supplier,
 * enters the supplier's NF-e on the purchase screen so stock rises, then clicks the return button
 * for that purchase with the write-off flag on. It then checks the recipient, the items and their
 * CFOP on the NF-e screen, sends the note, reads the authorised XML back from the temporary folder
 * and checks that stock is back where it started. The write-off flag and the open internal frames
 * are reset in a finally block.
 */
package nfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import compras.Interface_ComprasTest;

import desktop.Class_Background;
import desktop.Class_Main;

import erp.test.Db;
import erp.test.estoque.Dados_Estoque;
import erp.test.financeiro.Fixtures;
import erp.test.vendas.Dados_Venda;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Compras;
import variaveis.Class_Variaveis_NFe;

/** The purchase's return NF-e (btn_nfe_devolucao_compra): an exit note to the supplier, authorised, taking the goods out of stock. */
class Class_NFe_Integracao_Devolucao_Compra_Test {

    /**
     * Static, so every test in the class shares one folder; JUnit creates it before the tests and
     * deletes it afterwards. The authorised XML is written here.
     */
    @TempDir
    static Path pasta;

    @Test
    void devolucaoDaCompraESaidaAoFornecedorEBaixaOEstoque() throws Exception {
        Dados_Venda.Preparar();
        Dados_Estoque.Preparar();
        Interface_NFe_Test.dados(); // CSTs, ICMS/PIS/COFINS/IPI modalities, Porto Alegre, the company
        // The CFOP row is inserted only when it is absent, so rerunning against the same database
        // adds no duplicate.
        if (Dados_Venda.Numero("select count(*) from PRODUTOS_CFOP where PRODUTO_CFOP_VALOR='5202'") == 0) {
            Class_NFe_Integracao_Venda_Test.Sql("insert into PRODUTOS_CFOP (PRODUTO_CFOP_VALOR, PRODUTO_CFOP_DESCR) values ('5202', 'Devolução de compra para comercialização')");
        }
        // two products of 20 registered on their screen (at location 0), one with no CFOP as the screen leaves it
        String a = Interface_ComprasTest.Produto("CAIXA NFE DEVOLUCAO COMPRA", "20000", "500");
        // This product is registered with CFOP 5102, but the return note must still show 5202 for
        // it.
        String b = Interface_ComprasTest.Produto("PACOTE NFE DEVOLUCAO COMPRA", "20000", "500", "000", "5102");
        int produto = (int) Dados_Venda.Numero("select PRODUTO_ID from PRODUTOS where PRODUTO_BARRAS=?", a);
        int produto_b = (int) Dados_Venda.Numero("select PRODUTO_ID from PRODUTOS where PRODUTO_BARRAS=?", b);
        // Both products get the ICMS modality valued '3' and the ICMS-ST modality valued '4', the
        // same for each.
        Class_NFe_Integracao_Venda_Test.Sql("update PRODUTOS set PRODUTO_MOD_ICMS=(select first 1 PRODUTO_MOD_ICMS_ID from PRODUTOS_MOD_ICMS where PRODUTO_MOD_ICMS_VALOR='3'), "
                + "PRODUTO_MOD_ICMSST=(select first 1 PRODUTO_MOD_ICMSST_ID from PRODUTOS_MOD_ICMSST where PRODUTO_MOD_ICMSST_VALOR='4') where PRODUTO_ID in (?, ?)", produto, produto_b);
        Integer fornecedor = Fixtures.insert("FORNECEDORES", "FORNECEDOR_ID", Fixtures.map("FORNECEDOR_NOME", "FORNECEDOR DEVOLUCAO SA", "FORNECEDOR_FANTASIA", "FORNECEDOR DEVOLUCAO",
                "FORNECEDOR_TIPO", "J", "FORNECEDOR_ATIVO", "S", "FORNECEDOR_DOCUMENTO", "33.000.167/0001-01", "FORNECEDOR_RG_IE", "096/0000002",
                "FORNECEDOR_LOGRADOURO", "AV IPIRANGA", "FORNECEDOR_NUMERO", "500", "FORNECEDOR_COMPLEMENTO", "", "FORNECEDOR_BAIRRO", "AZENHA",
                "FORNECEDOR_CEP", "90160000", "FORNECEDOR_IBGE", "4314902", "FORNECEDOR_TELEFONE", "(51) 3333-4444", "FORNECEDOR_EMAIL", "",
                "FORNECEDOR_CIDADE", Fixtures.intValue("select first 1 CIDADE_ID from CIDADES where CIDADE_IBGE=4314902")));
        // the supplier's NF-e of 5 and 4 units, entered on the purchase screen (stock 25 and 24)
        String base = "43" + new java.text.SimpleDateFormat("yyMM").format(new java.util.Date()) + "33000167000101" + "55001000000123112345678";
        // The 43 digits of base (2 + 4 from the current yyMM + the 14-digit supplier CNPJ + 23)
        // plus the modulo11 check digit make the 44-character key. The returned note must cite
        // this key in refNFe.
        String chave_compra = base + Class_NFe_Gera_Chave_Acesso.modulo11(base);
        // Returns the purchase id, which becomes compra_id so the return button acts on this
        // purchase.
        int compra = Interface_ComprasTest.Compra(fornecedor, chave_compra, a, "5000", b, "4000");

        // These globals must be set before the module events are registered, and the certificate
        // must be set up before the click, because the button's flow ends up sending the note.
        Class_Variaveis.ACESSO_NFE = true;
        Class_Main.desktop_2 = new Class_Background();
        modulos.Class_Eventos_Modulos.Eventos_Modulos();
        Class_NFe_Transmissao_Test.Certificado(pasta);
        // With "S", sending the note also takes the goods out of stock. The finally block puts
        // back "N" so later tests do not inherit it.
        Class_Variaveis_NFe.NFE_BAIXA_PRODUTOS_ESTOQUE = "S";
        try {
            Class_Variaveis_Compras.compra_id = compra;
            List<String> mensagens = Db.closingDialogs(() -> Class_Variaveis_Compras.btn_nfe_devolucao_compra.doClick());
            // Recipient type "F" and the supplier's id show that the note goes to the supplier
            // rather than to a customer.
            assertEquals("F", Interface_NFe.txt_destinatario_tipo.getText(), mensagens.toString());
            assertEquals(String.valueOf(fornecedor), Interface_NFe.txt_destinatario_id.getText());
            assertEquals(2, Interface_NFe.Table.getRowCount(), mensagens.toString());
            // Column 5 holds the CFOP. Both rows must show 5202, although product b was registered
            // with 5102 and product a with none.
            assertEquals("5202", String.valueOf(Interface_NFe.Table.getValueAt(0, 5)).trim());
            assertEquals("5202", String.valueOf(Interface_NFe.Table.getValueAt(1, 5)).trim());
            Class_NFe_Transmissao_Test.Enviada();
            String chave = Dados_Venda.Texto("select NFE_DADOS_CHAVE from NFE_DADOS where NFE_DADOS_ID=?", Class_Variaveis_NFe.NFE_ID);
            // The file name is the note's access key followed by "-procNFe.xml", under the "xmls
            // nfe" folder inside the temporary folder.
            String proc = Files.readString(pasta.resolve("xmls nfe/" + chave + "-procNFe.xml"), StandardCharsets.UTF_8);
            // an exit note (tpNF 1) of exit CFOPs to the supplier, referencing the purchase's note
            assertTrue(proc.contains("<tpNF>1</tpNF>") && proc.contains("<CFOP>5202</CFOP>") && proc.contains("<refNFe>" + chave_compra + "</refNFe>"), proc);
            assertTrue(proc.contains("<dest><CNPJ>33000167000101</CNPJ>"), proc);
            // the returned 5 and 4 leave the products and location 0
            String local_0 = "select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=0";
            // Worked: 20 + 5 from the purchase = 25, minus the 5 returned = 20; for b, 20 + 4 - 4
            // = 20. This must hold both in the product's total and at location 0.
            assertEquals(20.0, Dados_Venda.Estoque(produto), 0.001);
            assertEquals(20.0, Dados_Venda.Estoque(produto_b), 0.001);
            assertEquals(20.0, Dados_Venda.Numero(local_0, produto), 0.001);
            assertEquals(20.0, Dados_Venda.Numero(local_0, produto_b), 0.001);
        } finally {
            Class_Variaveis_NFe.NFE_BAIXA_PRODUTOS_ESTOQUE = "N";
            // The frames are disposed on the Swing event thread, and the call waits for that, so
            // the next test starts with an empty desktop.
            SwingUtilities.invokeAndWait(() -> {
                for (JInternalFrame f : Class_Main.desktop_2.getAllFrames()) {
                    f.dispose();
                }
            });
        }
    }
}

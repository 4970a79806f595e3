/*
 * Tests the NF-e for a stock write-off. It saves a write-off through the helper for the write-off
 * screen, adds a default CST, the CSTs, the write-off CFOP and the company data, and makes the
 * product untaxed. It then calls Emitir_NFe with the write-off id and checks the note's link to
 * the write-off, its recipient and its single item. Finally it sends the note and disposes the
 * open internal frames.
 */
package nfe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import desktop.Class_Background;
import desktop.Class_Main;
import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.nio.file.Path;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Vendas;
import velnoto.Interface_Baixas_Estoque;
import velnoto.Interface_Baixas_EstoqueTest;

/** The write-off NF-e (btn_nfe_velnoto, Class_NFe_Integracao_VelnoTo) filled from a write-off saved by its screen, and sent. */
class Class_NFe_Integracao_VelnoTo_Test {

    /**
     * Shared by the tests in this class and deleted by JUnit afterwards; the certificate setup
     * writes its output here.
     */
    @TempDir
    static Path pasta;

    @Test
    void nfeDaBaixaTrazOsProdutosGravados() throws Exception {
        Dados_Venda.Preparar();
        // Set before the write-off is saved, so saving it does not let stock go negative.
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = "N";
        int produto = Interface_Baixas_EstoqueTest.Produto();
        Integer id = Interface_Baixas_EstoqueTest.Baixa(produto);
        // what the NF-e emitter needs: a default CST, the CSTs and the write-off CFOP, the company (the recipient)
        Interface_Baixas_EstoqueTest.Sql("update NFE_CST_PADRAO set CST_PADRAO='090' where CST_PADRAO is null");
        // Each CST is inserted only if its value is missing, so reruns add no duplicates.
        for (String[] cst : new String[][]{{"090", "Outras"}, {"900", "Simples Nacional - Outros"}}) {
            if (Dados_Venda.Numero("select count(*) from PRODUTOS_CST where PRODUTO_CST_VALOR=?", cst[0]) == 0) {
                Interface_Baixas_EstoqueTest.Sql("insert into PRODUTOS_CST (PRODUTO_CST_VALOR, PRODUTO_CST_DESCR) values (?,?)", cst[0], cst[1]);
            }
        }
        if (Dados_Venda.Numero("select count(*) from PRODUTOS_CFOP where PRODUTO_CFOP_VALOR='5927'") == 0) {
            Interface_Baixas_EstoqueTest.Sql("insert into PRODUTOS_CFOP (PRODUTO_CFOP_VALOR, PRODUTO_CFOP_DESCR) values ('5927', 'Lançamento a título de baixa de estoque decorrente de perda')");
        }
        Interface_NFe_Test.dados(); // PIS/COFINS/IPI modalities, the company
        // untaxed ("FF") so the item needs no ICMS modality
        Interface_Baixas_EstoqueTest.Sql("update PRODUTOS set PRODUTO_ALIQ_ICMS=(select first 1 PRODUTO_ALIQ_ID from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_VALOR='FF'), "
                + "PRODUTO_ALIQ_ICMSST=(select first 1 PRODUTO_ALIQ_ID from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_VALOR='FF') where PRODUTO_ID=?", produto);
        // These globals and the module events are set up before Emitir_NFe, which opens the NF-e
        // screen on this desktop.
        Class_Variaveis.ACESSO_NFE = true;
        Class_Main.desktop_2 = new Class_Background();
        modulos.Class_Eventos_Modulos.Eventos_Modulos();

        List<String> mensagens = Db.closingDialogs(() -> Interface_Baixas_Estoque.Emitir_NFe(id));
        // The write-off id must reach BAIXA_ID while the sales variable baixa_id stays null.
        assertEquals(id, Interface_NFe.BAIXA_ID, mensagens.toString());
        assertEquals(null, Class_Variaveis_Vendas.baixa_id);
        // The recipient is the company itself, taken from INF_EMPRESA.
        assertEquals(Dados_Venda.Texto("select EMPRESA_RAZAO from INF_EMPRESA"), Interface_NFe.txt_destinatario_razao.getText());
        assertEquals(1, Interface_NFe.Table.getRowCount(), mensagens.toString());
        // Column 0 holds the product id as text and column 5 the CFOP 5927.
        assertEquals(String.valueOf(produto), Interface_NFe.Table.getValueAt(0, 0));
        assertEquals("5927", String.valueOf(Interface_NFe.Table.getValueAt(0, 5)).trim());
        // Column 3 holds the quantity, parsed as a double: the 2 units saved in the write-off.
        assertEquals(2.0, Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(0, 3))), 0.001);
        // no delivery place: the note validates, is saved and authorised
        Class_NFe_Transmissao_Test.Certificado(pasta);
        Class_NFe_Transmissao_Test.Enviada();
        // Disposed on the Swing event thread, waiting for the result, so later tests start with an
        // empty desktop.
        SwingUtilities.invokeAndWait(() -> {
            for (JInternalFrame f : Class_Main.desktop_2.getAllFrames()) {
                f.dispose();
            }
        });
    }
}

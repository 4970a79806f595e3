/*
 * Drives the NF-e monitor screen against the local national-environment server that
 * Ambiente_Nacional sets up once for the class. One test clicks the query button and checks that a
 * note addressed to the company is listed, stored in MONITOR_NFE with emitter CNPJ and name, moves
 * the sequence to 1 and is saved as a file. The other test registers a downloaded note, opens a
 * purchase from its selected row and finishes it, then checks COMPRAS, its items and stock. Both
 * use the static table and buttons of Interface_Monitor_Notas, so each builds a new screen first.
 */
package monitor_nfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import desktop.Class_Background;
import desktop.Class_Main;

import ellevo.Class_Download_Nfe_Sefaz;

import erp.test.Db;
import erp.test.estoque.Dados_Estoque;
import erp.test.financeiro.Fixtures;
import erp.test.vendas.Dados_Venda;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import variaveis.Class_Variaveis;

/** The NF-e monitor against the national environment's stand-in: distribution download, and a purchase from a note. */
class Interface_Monitor_NotasTest {

    @TempDir
    static Path pasta;

    @BeforeAll
    static void preparar() throws Exception {
        Ambiente_Nacional.Preparar(pasta);
    }

    @AfterAll
    static void encerrar() {
        Ambiente_Nacional.Encerrar();
    }

    /**
     * Looks for the key in column 1 of the monitor table and returns -1 when it is absent.
     */
    private static int Linha(String chave) {
        for (int i = 0; i < Interface_Monitor_Notas.Table.getRowCount(); i++) {
            if (chave.equals(Interface_Monitor_Notas.Table.getValueAt(i, 1))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    void consultaBaixaNotaDestinadaEAvancaNsu() throws Exception {
        String chave = Ambiente_Nacional.Nota("ITEM-1", 2, 10)[0];
        // Setting the sequence to 0 lets the check below expect exactly 1 after one query.
        Ambiente_Nacional.Executar("update SEQUENCIA_MONITOR set NUMERO_SEQ_MONITOR=0");
        new Interface_Monitor_Notas();
        // Db.closingDialogs collects the texts of the dialogs shown during the click. These texts
        // serve as failure messages and for the last check.
        List<String> msgs = Db.closingDialogs(() -> Interface_Monitor_Notas.btn_consultar.doClick());

        assertTrue(Linha(chave) > -1, msgs.toString());
        assertEquals(Ambiente_Nacional.EMITENTE, Dados_Venda.Texto("select MONITOR_CNPJ from MONITOR_NFE where MONITOR_CHAVE=?", chave));
        assertEquals(Ambiente_Nacional.RAZAO, Dados_Venda.Texto("select MONITOR_RAZAO from MONITOR_NFE where MONITOR_CHAVE=?", chave));
        assertEquals(1.0, Dados_Venda.Numero("select NUMERO_SEQ_MONITOR from SEQUENCIA_MONITOR"), 0);
        // ciência registered, then the full note downloaded
        assertTrue(Interface_Monitor_Notas.Arquivo(chave).exists(), msgs.toString());
        // The dialog texts must also include the message that no document was found.
        assertTrue(msgs.contains("Nenhum documento localizado!"), msgs.toString());
    }

    @Test
    void compraLancadaDaNotaBaixada() throws Exception {
        Dados_Estoque.Preparar();
        Dados_Venda.Preparar();
        int produto = Dados_Venda.Produto("PRODUTO MONITOR NFE", 0, 30);
        String codigo = Dados_Venda.Texto("select PRODUTO_CODIGO from PRODUTOS where PRODUTO_ID=?", produto);
        // Matches the supplier on the emitter CNPJ in its formatted form. A supplier is created
        // only when none is found, so later runs reuse it.
        Integer fornecedor = Fixtures.intValue("select first 1 FORNECEDOR_ID from FORNECEDORES where FORNECEDOR_ATIVO='S' and FORNECEDOR_DOCUMENTO=?",
                "98.765.432/0001-98");
        if (fornecedor == null) {
            Dados_Venda.Empresa();
            // The supplier's city is taken by IBGE code 4314902.
            fornecedor = Fixtures.insert("FORNECEDORES", "FORNECEDOR_ID", Fixtures.map("FORNECEDOR_NOME", Ambiente_Nacional.RAZAO, "FORNECEDOR_TIPO", "J",
                    "FORNECEDOR_ATIVO", "S", "FORNECEDOR_DOCUMENTO", "98.765.432/0001-98",
                    "FORNECEDOR_CIDADE", (int) Dados_Venda.Numero("select first 1 CIDADE_ID from CIDADES where CIDADE_IBGE=4314902")));
        }
        // 4 x 12.50 gives vProd 50.00 and, with 5.00 freight, vNF 55.00, the value checked on
        // COMPRA_VALOR_NOTA.
        String[] nota = Ambiente_Nacional.Nota(codigo, 4, 12.5);
        // Registers the note in MONITOR_NFE with last argument N. After the purchase button,
        // MONITOR_MANIFESTO for this key must read S.
        Class_Download_Nfe_Sefaz.Save_Dados(nota[0], Ambiente_Nacional.EMITENTE, Ambiente_Nacional.RAZAO, nota[1], "N");
        Class_Variaveis.ACESSO_COMPRAS = true;
        // A new desktop makes the purchase frame the first one returned by getAllFrames below.
        Class_Main.desktop_2 = new Class_Background();
        modulos.Class_Eventos_Modulos.Eventos_Modulos();

        new Interface_Monitor_Notas();
        // Selects the note's row. If Linha returned -1, setRowSelectionInterval would throw.
        Interface_Monitor_Notas.Table.setRowSelectionInterval(Linha(nota[0]), Linha(nota[0]));
        List<String> msgs = Db.closingDialogs(() -> Interface_Monitor_Notas.btn_compra.doClick());
        assertEquals("S", Dados_Venda.Texto("select MONITOR_MANIFESTO from MONITOR_NFE where MONITOR_CHAVE=?", nota[0]), msgs.toString());
        JInternalFrame compra = Class_Main.desktop_2.getAllFrames()[0];
        assertEquals("Compra de Produtos / Mercadorias", compra.getTitle());
        msgs = Db.closingDialogs(() -> Botao(compra, "Finalizar Compra").doClick());

        assertTrue(msgs.contains("Compra realizada com sucesso!"), msgs.toString());
        int id = (int) Dados_Venda.Numero("select COMPRA_ID from COMPRAS where COMPRA_CHAVE_ACESSO=?", nota[0]);
        assertEquals(fornecedor, (int) Dados_Venda.Numero("select COMPRA_FORNECEDOR from COMPRAS where COMPRA_ID=?", id));
        assertEquals(55.0, Dados_Venda.Numero("select COMPRA_VALOR_NOTA from COMPRAS where COMPRA_ID=?", id), 0.001);
        assertEquals(4.0, Dados_Venda.Numero("select COMPRA_PROD_QNT from COMPRAS_PRODUTOS where COMPRA_ID=? and COMPRA_ID_PRODUTO=?", id, produto), 0.001);
        assertEquals(12.5, Dados_Venda.Numero("select COMPRA_PROD_V_UNI from COMPRAS_PRODUTOS where COMPRA_ID=?", id), 0.001);
        // Stock must equal the 4 units bought.
        assertEquals(4.0, Dados_Venda.Numero("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID=?", produto), 0.001);
    }

    /**
     * Searches depth-first for a button with exactly this text and returns null when none is
     * found. A matching nested container is searched twice, once to test and once to return.
     */
    private static JButton Botao(Container c, String texto) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof JButton && texto.equals(((JButton) filho).getText())) {
                return (JButton) filho;
            }
            if (filho instanceof Container && Botao((Container) filho, texto) != null) {
                return Botao((Container) filho, texto);
            }
        }
        return null;
    }
}

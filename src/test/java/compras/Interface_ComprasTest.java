/*
 * Tests the purchase screen end to end. Products are registered through the product screen in
 * Produto, lines are added by Item, which asserts that Adicionar_Produto accepts each one, and
 * Salvar_Compra returns the new purchase id while Db.closingDialogs collects the messages. The
 * checks then read stock, average cost, raw-material stock and payables from the database. Both
 * screens are driven through static fields, so each test constructs a new Interface_Compras before
 * filling them. Respondendo_Sim answers confirmation dialogs on a background thread during the
 * post-save flow that leads to the payable screen.
 */
package compras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import contas_pagar.Interface_Nova_Conta_Pagar;

import desktop.Class_Background;
import desktop.Class_Main;

import erp.test.Db;
import erp.test.estoque.Dados_Estoque;
import erp.test.financeiro.Fixtures;

import java.awt.Window;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis;

/** A purchase of two products raises their stock and average cost; a purchase posts its invoice duplicates as payables. */
public class Interface_ComprasTest {

    /**
     * Runs once for the class; Dados_Estoque.Preparar sets up the stock fixtures read by the
     * queries below.
     */
    @BeforeAll
    static void preparar() throws Exception {
        Dados_Estoque.Preparar();
    }

    /** A product registered on its screen, with the CST and CFOP values given (none by default, as the screen leaves them); its barcode. */
    public static String Produto(String descricao, String quantidade, String custo, String... cst_cfop) {
        // A new product screen is built before its static fields are filled. The barcode carries a
        // nanoTime suffix, so each call registers a distinct product and later lookups by
        // PRODUTO_BARRAS match one row.
        new estoque.Interface_Cadastrar_Produto();
        String barras = "CP" + System.nanoTime();
        estoque.Interface_Cadastrar_Produto.txt_produto_barras.setText(barras);
        estoque.Interface_Cadastrar_Produto.txt_produto_descricao.setText(descricao);
        // Selects the unit whose text ends in " - UN". If several match, the last one wins; if
        // none matches, the screen's default stays.
        for (int i = 0; i < estoque.Interface_Cadastrar_Produto.txt_produto_unidade.getItemCount(); i++) {
            if (estoque.Interface_Cadastrar_Produto.txt_produto_unidade.getItemAt(i).endsWith(" - UN")) {
                estoque.Interface_Cadastrar_Produto.txt_produto_unidade.setSelectedIndex(i);
            }
        }
        estoque.Interface_Cadastrar_Produto.txt_produto_quantidade.setText(quantidade);
        estoque.Interface_Cadastrar_Produto.txt_produto_custo.setText(custo);
        estoque.Interface_Cadastrar_Produto.txt_produto_ncm.setText("61091000");
        // The varargs give the CST at index 0 and the CFOP at any later index. Each combo is
        // scanned from the bottom, so the lowest index containing " - value " ends up selected;
        // for example, "000" picks the first item with " - 000 ". With no varargs, both combos
        // keep the screen's defaults.
        for (int i = 0; i < cst_cfop.length; i++) {
            JComboBox<String> combo = i == 0 ? estoque.Interface_Cadastrar_Produto.txt_produto_cst : estoque.Interface_Cadastrar_Produto.txt_produto_cfop;
            for (int n = combo.getItemCount() - 1; n >= 0; n--) {
                if (combo.getItemAt(n).contains(" - " + cst_cfop[i] + " ")) {
                    combo.setSelectedIndex(n);
                }
            }
        }
        // The returned messages are dropped, so a failed registration shows only in the later
        // queries.
        Db.closingDialogs(() -> estoque.Interface_Cadastrar_Produto.btn_salvar.doClick());
        return barras;
    }

    /**
     * Quantity and cost are raw text, and the callers' comments show the scaling: "10000" is 10
     * units and "2000" is 20,00. The assert stops the test at any line the screen rejects.
     */
    private static void Item(String barras, String quantidade, String custo) {
        Interface_Compras.txt_produto_busca.setText(barras);
        Interface_Compras.txt_produto_quantidade.setText(quantidade);
        Interface_Compras.txt_produto_custo.setText(custo);
        assertTrue(Interface_Compras.Adicionar_Produto());
    }

    /** The supplier's NF-e (key chave) entered on the screen at location 0: barcode and quantity of each item, at 5,00; the purchase's id. */
    public static int Compra(int fornecedor, String chave, String... barras_qnt) {
        // Picks the supplier entry that starts with "<id> - " and stock location 0. Series and
        // number are cut from the key as characters 22–24 and 25–33. barras_qnt alternates barcode
        // and quantity, so it needs an even length, and every line is costed at "500" (5,00).
        new Interface_Compras();
        for (int i = 0; i < Interface_Compras.txt_fornecedor.getItemCount(); i++) {
            if (Interface_Compras.txt_fornecedor.getItemAt(i).startsWith(fornecedor + " - ")) {
                Interface_Compras.txt_fornecedor.setSelectedIndex(i);
            }
        }
        Interface_Compras.txt_local_estoque.setSelectedIndex(0);
        Interface_Compras.txt_serie_doc.setText(chave.substring(22, 25));
        Interface_Compras.txt_numero_doc.setText(chave.substring(25, 34));
        Interface_Compras.txt_chave_acesso.setText(chave);
        for (int i = 0; i < barras_qnt.length; i += 2) {
            Item(barras_qnt[i], barras_qnt[i + 1], "500");
        }
        // The one-element array lets the lambda keep Salvar_Compra's result. The assert message
        // shows the collected dialogs when the id is not positive.
        Integer[] id = {0};
        var mensagens = Db.closingDialogs(() -> id[0] = Interface_Compras.Salvar_Compra());
        assertTrue(id[0] > 0, mensagens.toString());
        return id[0];
    }

    /**
     * Worked numbers: the note value is 10 × 20,00 + 4 × 5,50 + 10,00 freight = 200 + 22 + 10 =
     * 232. Product A goes from 10 to 20 units, with average cost (10 × 10 + 10 × 20) / 20 = 15. B
     * had no stock, so its cost becomes the purchase cost 5,50. A's location 0 also holds 20.
     */
    @Test
    void compraDeDoisProdutosSobeEstoqueECustoMedio() throws Exception {
        String a = Produto("ARROZ COMPRA TESTE", "10000", "1000");  // 10 at 10,00
        String b = Produto("FEIJAO COMPRA TESTE", "0", "0");        // none yet
        new Interface_Compras();
        Interface_Compras.txt_local_estoque.setSelectedIndex(0);      // location 0
        Item(a, "10000", "2000");  // 10 at 20,00
        Item(b, "4000", "550");    // 4 at 5,50
        // Freight typed as "1000" is 10,00 and is part of the 232 note value.
        Interface_Compras.txt_valor_frete.setText("1000");
        Integer[] id = {0};
        var mensagens = Db.closingDialogs(() -> id[0] = Interface_Compras.Salvar_Compra());
        assertTrue(id[0] > 0, mensagens.toString());

        assertEquals(232.0, Dados_Estoque.Numero("select COMPRA_VALOR_NOTA from COMPRAS where COMPRA_ID=?", id[0]), 0.001);
        assertEquals(2.0, Dados_Estoque.Numero("select count(*) from COMPRAS_PRODUTOS where COMPRA_ID=?", id[0]), 0);
        assertEquals(20.0, Dados_Estoque.Numero("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_BARRAS=?", a), 0.0001);
        assertEquals(15.0, Dados_Estoque.Numero("select PRODUTO_CUSTO_ATUAL from PRODUTOS where PRODUTO_BARRAS=?", a), 0.0001);
        assertEquals(5.5, Dados_Estoque.Numero("select PRODUTO_CUSTO_ATUAL from PRODUTOS where PRODUTO_BARRAS=?", b), 0.0001);
        assertEquals(20.0, Dados_Estoque.Numero("select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE join PRODUTOS on PRODUTO_ID=PRODUTO_LOC_EST_PROD "
                + "where PRODUTO_BARRAS=? and PRODUTO_LOC_EST_LOCAL=0", a), 0.0001);
    }

    @Test
    void compraDeMateriaPrimaSobeOEstoqueDaMateriaPrima() throws Exception {
        String barras = "CMP" + System.nanoTime();
        int mp = melvinix.Dados_MP.Cadastrar(barras, "FARINHA COMPRA TESTE", "10000"); // 10
        new Interface_Compras();
        // Ticking chk_materia_prima makes the line search the raw-material table. The line is then
        // stored with COMPRA_ID_PRODUTO_MP set and COMPRA_ID_PRODUTO null.
        Interface_Compras.chk_materia_prima.doClick();
        Interface_Compras.txt_local_estoque.setSelectedIndex(0);
        Item(barras, "4000", "500");  // 4 at 5,00
        Integer[] id = {0};
        var mensagens = Db.closingDialogs(() -> id[0] = Interface_Compras.Salvar_Compra());
        assertTrue(id[0] > 0, mensagens.toString());
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from COMPRAS join COMPRAS_PRODUTOS on COMPRAS_PRODUTOS.COMPRA_ID=COMPRAS.COMPRA_ID "
                + "where COMPRAS.COMPRA_ID=? and COMPRA_MATERIA_PRIMA='S' and COMPRA_ID_PRODUTO_MP=? and COMPRA_ID_PRODUTO is null", id[0], mp), 0);
        // Stock goes from 10 to 10 + 4 = 14, both on the material itself and at its location 0.
        assertEquals(14.0, Dados_Estoque.Numero("select PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=?", mp), 0.0001);
        assertEquals(5.0, Dados_Estoque.Numero("select PRODUTO_MP_CUSTO from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=?", mp), 0.0001);
        assertEquals(14.0, Dados_Estoque.Numero("select PRODUTO_MP_LOC_EST_QNT from PRODUTOS_MAT_PRIMA_LOCAL where PRODUTO_MP_LOC_EST_PROD=? and PRODUTO_MP_LOC_EST_LOCAL=0", mp), 0.0001);
    }

    @Test
    void custoMedioPonderado() {
        // Weighted average: (10 × 10,0 + 5 × 16,0) / 15 = 180 / 15 = 12. With zero prior stock,
        // the result is simply the new cost, 16.
        assertEquals(12.0, Interface_Compras.Custo_Medio(10, 10.0, 5, 16.0), 0.0001);
        assertEquals(16.0, Interface_Compras.Custo_Medio(0, 10.0, 5, 16.0), 0.0001);
    }

    /** Runs action answering "Sim" to every question and closing every message. */
    private static void Respondendo_Sim(Runnable action) {
        // Every 50 ms, a poller looks for showing JDialogs whose first content component is a
        // JOptionPane. It sets YES on yes/no panes and OK on the others, then disposes the window,
        // both on the event thread. The action runs on the calling thread.
        Thread t = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane pane) {
                        SwingUtilities.invokeLater(() -> {
                            pane.setValue(pane.getOptionType() == JOptionPane.YES_NO_OPTION ? JOptionPane.YES_OPTION : JOptionPane.OK_OPTION);
                            w.dispose();
                        });
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, the poller never keeps the JVM alive. The interrupt in finally stops it
        // whether the action returns or throws.
        t.setDaemon(true);
        t.start();
        try {
            action.run();
        } finally {
            t.interrupt();
        }
    }

    @Test
    void compraLancaSuasDuplicatasNasContasAPagar() throws Exception {
        Fixtures.sessao();
        String nome = "FORNECEDOR COMPRA TESTE " + System.nanoTime();
        int fornecedor = Fixtures.fornecedor(nome);
        String a = Produto("OLEO COMPRA TESTE", "0", "0", "000");
        // A fresh desktop and module events are set up, then access flags are fixed: payables on,
        // chart of accounts off, no label printing. This happens before the purchase's follow-up
        // actions run.
        Class_Main.desktop_2 = new Class_Background();
        modulos.Class_Eventos_Modulos.Eventos_Modulos();
        Class_Variaveis.ACESSO_CONTAS_PAGAR = true;
        Class_Variaveis.ACESSO_PLANO_CONTAS = false;
        Class_Variaveis.IMPRIME_ETIQUETA_COMPRA = "N";
        new Interface_Compras();
        Interface_Compras.txt_fornecedor.setSelectedItem(fornecedor + " - " + nome);
        Interface_Compras.txt_local_estoque.setSelectedIndex(0);
        Item(a, "5000", "1000");  // 5 at 10,00
        // The duplicate lists are static, so they are cleared before two duplicates are added: 20
        // + 30 = 50, which matches the line value of 5 × 10,00 and the sum asserted later.
        Interface_Compras.DUPLICATA_NUMERO.clear();
        Interface_Compras.DUPLICATA_VALOR.clear();
        Interface_Compras.DUPLICATA_VENCIMENTO.clear();
        Interface_Compras.DUPLICATA_NUMERO.addAll(List.of("001", "002"));
        Interface_Compras.DUPLICATA_VALOR.addAll(List.of("20.00", "30.00"));
        Interface_Compras.DUPLICATA_VENCIMENTO.addAll(List.of("2030-01-10", "2030-02-10"));
        Integer[] id = {0};
        var mensagens = Db.closingDialogs(() -> id[0] = Interface_Compras.Salvar_Compra());
        assertTrue(id[0] > 0, mensagens.toString());
        // the entry CFOP of a supplier in the company's state and the product's CST, the ids that the return and the Sintegra file read
        assertEquals("1102 000", Fixtures.stringValue("select PRODUTO_CFOP_VALOR || ' ' || PRODUTO_CST_VALOR from COMPRAS_PRODUTOS "
                + "join PRODUTOS_CFOP on PRODUTO_CFOP_ID=COMPRA_PROD_CFOP join PRODUTOS_CST on PRODUTO_CST_ID=COMPRA_PROD_CST where COMPRA_ID=?", id[0]));

        // Acoes_Posteriores runs with every question answered Sim. Afterwards the payable screen
        // must hold this purchase id and one parcel row per duplicate.
        Respondendo_Sim(() -> Interface_Compras.Acoes_Posteriores(id[0]));
        assertEquals(id[0], Interface_Nova_Conta_Pagar.COMPRA_ID);
        assertEquals(2, Interface_Nova_Conta_Pagar.tabela_parcelas.getRowCount());
        // the user types the reason and saves
        java.lang.reflect.Field motivo = Interface_Nova_Conta_Pagar.class.getDeclaredField("txt_divida_motivo");
        motivo.setAccessible(true);
        ((JTextField) motivo.get(null)).setText("COMPRA " + id[0]);
        // The save dialogs are collected so the count assert below can show them on failure.
        var salvar = Db.closingDialogs(() -> Interface_Nova_Conta_Pagar.btn_save_dividas.doClick());
        assertEquals(2.0, Dados_Estoque.Numero("select count(*) from CONTAS_PAGAR where CONTA_PAG_COMPRA=? and CONTA_PAG_FORNEC_ID=?", id[0], fornecedor), 0, salvar.toString());
        assertEquals(50.0, Dados_Estoque.Numero("select sum(CONTA_PAG_VALOR) from CONTAS_PAGAR where CONTA_PAG_COMPRA=?", id[0]), 0.001);
        // Disposes every internal frame opened on desktop_2 during the flow.
        for (var f : Class_Main.desktop_2.getAllFrames()) {
            f.dispose();
        }
    }
}

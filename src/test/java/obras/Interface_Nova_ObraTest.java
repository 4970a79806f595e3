/*
 * Checks the construction-work screen end to end against a prepared database. A work can be filled
 * from a finished sale, whose single item becomes the work's table row and its stored quantity. A
 * save with an unreadable item stores nothing at all. Deliveries are limited to the balance left
 * and finish the work once it reaches zero. The flow in each test is the same: screens are opened
 * and driven through their static fields inside `Db.closingDialogs`, results are carried out
 * through one-element arrays, and the database is then queried to confirm what was written.
 */
package obras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.Test;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis;

import vendas.Class_Adiciona_Produto_Venda;
import vendas.Class_Finaliza_Venda;
import vendas.Interface_Vendas;

/** A work registered from a client's sale (the sale's items fill the new-work table and are stored with the work); its deliveries and their print. */
class Interface_Nova_ObraTest {

    @Test
    void obraRegistradaAPartirDeUmaVenda() throws Exception {
        // Each test starts from the shared sale fixtures, then switches off the financial postings
        // so that saving the sale only needs the items and the payment.
        Dados_Venda.Preparar();
        Class_Variaveis.LANCAR_FINANCEIRO = "N";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
        int cimento = Dados_Venda.Produto("CIMENTO OBRA TESTE", 100, 35.00);
        // Lambdas can only read effectively final locals, so results leave the dialog block
        // through one-element arrays.
        boolean[] salvou = new boolean[1];
        // The messages returned here are the dialog texts raised during the block; they are passed
        // to the assertions as failure text, so a failed save shows why.
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Vendas();
            Interface_Vendas.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
            Interface_Vendas.txt_produto_id.setText(String.valueOf(cimento));
            // Each document is installed before its text is set, so the digits go through its
            // formatting. With the money document, "3500" becomes 35,00. The quantity digits give
            // 10 units, the amount the work later stores.
            Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
            Interface_Vendas.txt_produto_quantidade.setText("10000");
            Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
            Interface_Vendas.txt_produto_valor_venda.setText("3500");
            Class_Adiciona_Produto_Venda.Adicionar_Produto();
            // 10 units at 35.00 make 350.00, so a single cash payment of 350.0 covers the whole
            // sale.
            Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(350.0));
            salvou[0] = Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        assertTrue(salvou[0], mensagens.toString());
        // The latest sale of this terminal is the one just saved; its ID is what the work screen
        // looks up.
        int venda = (int) Dados_Venda.Numero("select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?", Dados_Venda.TERMINAL);

        int[] obra = new int[1];
        mensagens = Db.closingDialogs(() -> {
            new Interface_Nova_Obra();
            Interface_Nova_Obra.txt_cliente_id.setText("x");
            // With a non-numeric client ID, the save must return 0 before anything is written.
            assertEquals(0, Class_Salva_Obras.Save_Obra(), "a client id that is no number stores nothing");
            Interface_Nova_Obra.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
            // Loading by the sale number fills the work's table from that sale's items. One item
            // was sold, so one row is expected below.
            Interface_Busca_Cliente.Buscar_Dados(String.valueOf(venda));
            Interface_Nova_Obra.txt_obra.setText("CASA RUA DAS FLORES");
            obra[0] = Class_Salva_Obras.Save_Obra();
        });
        assertEquals(1, Interface_Nova_Obra.Table.getRowCount());
        assertTrue(obra[0] > 0, mensagens.toString());
        assertEquals("Aberto", Dados_Venda.Texto("select OBRA_STATUS from OBRAS where OBRA_ID=?", obra[0]));
        assertEquals(Dados_Venda.CLIENTE, (int) Dados_Venda.Numero("select OBRA_CLIENTE from OBRAS where OBRA_ID=?", obra[0]));
        // The stored quantity is the 10 units sold, and nothing is delivered yet.
        assertEquals(10.0, Dados_Venda.Numero("select OBRA_PROD_QNT from OBRAS_PRODUTOS where OBRA_ID=? and OBRA_PROD_PRODUTO=?", obra[0], cimento), 0.001);
        assertEquals(0.0, Dados_Venda.Numero("select OBRA_PROD_ENTREGUE from OBRAS_PRODUTOS where OBRA_ID=?", obra[0]), 0.001);
    }

    @Test
    void itemComQuantidadeEmBrancoNaoDeixaObraGravada() throws Exception {
        Dados_Venda.Preparar();
        int tijolo = Dados_Venda.Produto("TIJOLO OBRA TESTE", 100, 1.50);
        // The nanosecond suffix makes the description unique to this run, so the count at the end
        // sees only this attempt.
        String descricao = "GARAGEM " + System.nanoTime();
        int[] obra = new int[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Nova_Obra();
            Interface_Nova_Obra.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
            Interface_Nova_Obra.txt_obra.setText(descricao);
            DefaultTableModel table = (DefaultTableModel) Interface_Nova_Obra.Table.getModel();
            // The first row is valid; the second has a blank quantity. The save must fail as a
            // whole, so the header row of the first attempt must not remain either.
            table.addRow(new Object[]{tijolo, "TIJOLO", "", "500,000", "0,000", "0,000"});
            table.addRow(new Object[]{tijolo, "TIJOLO", "", "", "0,000", "0,000"});
            obra[0] = Class_Salva_Obras.Save_Obra();
        });
        assertEquals(0, obra[0], mensagens.toString());
        assertEquals(0, Dados_Venda.Numero("select count(*) from OBRAS where OBRA_DESCRICAO=?", descricao), "a retry must not find a half-saved work");
    }

    @Test
    void entregasAteOSaldoFinalizamAObraEImprimem() throws Exception {
        Dados_Venda.Preparar();
        int areia = Dados_Venda.Produto("AREIA OBRA TESTE", 100, 90.00);
        int[] obra = new int[1];
        // Three slots, one per delivery attempt. A rejected attempt leaves its slot null.
        Integer[] entregas = new Integer[3];
        JasperPrint[] impressao = new JasperPrint[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Nova_Obra();
            Interface_Nova_Obra.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
            Interface_Nova_Obra.txt_obra.setText("MURO DOS FUNDOS");
            ((DefaultTableModel) Interface_Nova_Obra.Table.getModel()).addRow(new Object[]{areia, "AREIA", "", "5.000", "0.000", "0.000"});
            // The work is saved with 5 units of sand. The deliveries below try 3, then 2.5, then 2
            // against it.
            obra[0] = Class_Salva_Obras.Save_Obra();
            entregas[0] = Interface_Nova_Obra.Registrar_Entrega(obra[0], Collections.singletonMap(areia, 3.0));
            // After 3 of 5 are delivered, 2 are left. Asking for 2.5 exceeds that balance and must
            // be refused.
            entregas[1] = Interface_Nova_Obra.Registrar_Entrega(obra[0], Collections.singletonMap(areia, 2.5));
            entregas[2] = Interface_Nova_Obra.Registrar_Entrega(obra[0], Collections.singletonMap(areia, 2.0));
            // Prints the second accepted delivery. The refused attempt took no number, so it is
            // delivery 2.
            impressao[0] = Interface_Nova_Obra.Imprime_Entrega(obra[0], entregas[2]);
        });
        assertEquals(1, (int) entregas[0], mensagens.toString());
        assertNull(entregas[1], "more than the 2 left");
        assertEquals(2, (int) entregas[2]);
        // The refusal is reported in a dialog that mentions the balance.
        assertTrue(mensagens.toString().contains("saldo"), mensagens.toString());
        // 3 + 2 = 5 delivered, which equals the quantity. Only two delivery rows exist, and the
        // work is marked finished.
        assertEquals(5.0, Dados_Venda.Numero("select OBRA_PROD_ENTREGUE from OBRAS_PRODUTOS where OBRA_ID=?", obra[0]), 0.001);
        assertEquals(2, Dados_Venda.Numero("select count(*) from OBRAS_ENTREGAS where OBRA_ID=?", obra[0]));
        assertEquals("Finalizado", Dados_Venda.Texto("select OBRA_STATUS from OBRAS where OBRA_ID=?", obra[0]));
        assertNotNull(impressao[0]);
        assertEquals(1, impressao[0].getPages().size());
    }
}

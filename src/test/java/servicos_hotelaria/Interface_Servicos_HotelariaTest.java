/*
 * Drives the services register screen through its static fields and methods. Salvar is tried first
 * on a blank description and then on a name that is unique for this run, and the stored value is
 * read back with SQL. The row is then listed, edited and removed by its id, and each step relies
 * on the fields the previous step left filled.
 */
package servicos_hotelaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.util.List;

import org.junit.jupiter.api.Test;

/** "Cadastros > Serviços": a service saved, edited, found by the filter and removed; a blank description is refused. */
class Interface_Servicos_HotelariaTest {

    @Test
    void servicoCadastradoEditadoERemovido() throws Exception {
        Dados_Venda.Preparar();
        // nanoTime modulo 100000 keeps the suffix to at most five digits, so reruns don't collide
        // on SERVICO_DESC.
        String nome = "ALINHAMENTO TESTE " + System.nanoTime() % 100000;
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Servicos_Hotelaria();
            Interface_Servicos_Hotelaria.txt_descricao.setText(" ");
            assertFalse(Interface_Servicos_Hotelaria.Salvar());
            Interface_Servicos_Hotelaria.txt_descricao.setText(nome);
            // The value is typed with a dot for thousands and a comma for decimals, so 1.250,50 is
            // stored as 1250.5.
            Interface_Servicos_Hotelaria.txt_valor.setText("1.250,50");
            assertTrue(Interface_Servicos_Hotelaria.Salvar());
        });
        assertTrue(mensagens.get(0).contains("descrição"), mensagens.toString());
        assertEquals(1250.5, Dados_Venda.Numero("select SERVICO_VALOR from SERVICOS where SERVICO_DESC=?", nome), 0.001);

        Interface_Servicos_Hotelaria.Listar(nome);
        assertEquals(1, Interface_Servicos_Hotelaria.Table.getRowCount());
        // Selecting the only row loads it into the fields, so the next Salvar updates that service
        // and txt_id then holds its id.
        Interface_Servicos_Hotelaria.Table.setRowSelectionInterval(0, 0);
        Interface_Servicos_Hotelaria.txt_valor.setText("99,90");
        assertTrue(Interface_Servicos_Hotelaria.Salvar());
        int id = Integer.parseInt(Interface_Servicos_Hotelaria.txt_id.getText());
        assertEquals(99.9, Dados_Venda.Numero("select SERVICO_VALOR from SERVICOS where SERVICO_ID=?", id), 0.001);
        assertTrue(Interface_Servicos_Hotelaria.Remover(id));
        assertEquals(0, Dados_Venda.Numero("select count(*) from SERVICOS where SERVICO_ID=?", id));
    }
}

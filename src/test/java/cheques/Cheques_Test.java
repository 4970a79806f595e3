/*
 * Tests the cheque register against the database: a cheque filled in through the new-cheque form
 * and saved, its history entry, its listing under the status and number filters, and its
 * write-off. The form's fields and the register's table and filters are static, so they are set
 * through the class after the screen is built. One supplier is created for the whole class and
 * used as the cheque's owner.
 */
package cheques;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.financeiro.Fixtures;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Cheque register: a new cheque saved through its form, listed and filtered, written off. */
class Cheques_Test {

    static Integer fornecedor;

    @BeforeAll
    static void prepara() throws Exception {
        Db.ready();
        Fixtures.sessao();
        fornecedor = Fixtures.fornecedor("FORNECEDOR CHEQUE TESTE");
    }

    /**
     * Fills every field with valid data, so a test breaks only the field it means to check. The
     * value "25050" is read as cents and stored as 250.50. Operation index 1 is stored as "P", and
     * owner type "F" with the supplier id fills CHEQUE_FORNECEDOR.
     */
    private static Interface_Novo_Cheque novo(String numero) {
        Interface_Novo_Cheque tela = new Interface_Novo_Cheque();
        Interface_Novo_Cheque.txt_cheque_comp.setText("018");
        Interface_Novo_Cheque.txt_cheque_banco.setText("341");
        Interface_Novo_Cheque.txt_cheque_agencia.setText("1234");
        Interface_Novo_Cheque.txt_cheque_c1.setText("1");
        Interface_Novo_Cheque.txt_cheque_conta.setText("98765");
        Interface_Novo_Cheque.txt_cheque_c2.setText("2");
        Interface_Novo_Cheque.txt_cheque_serie.setText("AB");
        Interface_Novo_Cheque.txt_cheque_numero.setText(numero);
        Interface_Novo_Cheque.txt_cheque_c3.setText("3");
        Interface_Novo_Cheque.txt_cheque_dt_emissao.setDate(new Date());
        Interface_Novo_Cheque.txt_cheque_valor.setText("25050");
        Interface_Novo_Cheque.txt_cheque_operacao.setSelectedIndex(1);
        Interface_Novo_Cheque.txt_emissor_nome.setText("EMISSOR TESTE");
        Interface_Novo_Cheque.txt_cliente_id.setText(String.valueOf(fornecedor));
        Interface_Novo_Cheque.txt_cliente_tipo.setText("F");
        return tela;
    }

    @Test
    void chequeNovoESalvoEListado() throws Exception {
        // Built from the clock, up to eight digits, so the lookup by number finds this run's
        // cheque and not one from an earlier run.
        String numero = String.valueOf(System.currentTimeMillis() % 100000000);
        Interface_Novo_Cheque tela = novo(numero);
        List<String> msgs = Db.closingDialogs(() -> assertTrue(tela.Salvar()));
        assertEquals(List.of("Cheque cadastrado com sucesso!"), msgs);
        Integer id = Fixtures.intValue("select CHEQUE_ID from CHEQUES where CHEQUE_NUMERO=?", numero);
        assertEquals(250.50, Fixtures.doubleValue("select CHEQUE_VALOR from CHEQUES where CHEQUE_ID=?", id), 0.001);
        assertEquals("P", Fixtures.stringValue("select CHEQUE_OPERACAO from CHEQUES where CHEQUE_ID=?", id));
        assertEquals(fornecedor, Fixtures.intValue("select CHEQUE_FORNECEDOR from CHEQUES where CHEQUE_ID=?", id));
        assertEquals("Cheque cadastrado no sistema.", Fixtures.stringValue("select CHEQUE_HIST_DESCR from CHEQUES_HISTORICO where CHEQUE_ID=?", id));

        // the register lists it with the number filter, and with status "1. Pendente"
        new Interface_Cheques();
        Interface_Cheques.txt_numero.setText(numero);
        Interface_Cheques.txt_status.setSelectedIndex(1);
        msgs = Db.closingDialogs(Interface_Cheques::GetData);
        assertTrue(msgs.isEmpty(), msgs.toString());
        assertEquals(1, Interface_Cheques.Table.getRowCount());
        // Column 1 shows the owner's name, resolved from the supplier id.
        assertEquals("FORNECEDOR CHEQUE TESTE", Interface_Cheques.Table.getValueAt(0, 1));
        // The value is shown with a comma as the decimal separator.
        assertEquals("250,50", Interface_Cheques.Table.getValueAt(0, 8));

        // written off: status 3, so the "Pendente" filter no longer lists it
        assertTrue(Class_Cheques.Baixar_Cheque(id, "DEVOLVIDO"));
        Db.closingDialogs(Interface_Cheques::GetData);
        assertEquals(0, Interface_Cheques.Table.getRowCount());
        Interface_Cheques.txt_status.setSelectedIndex(3);
        Db.closingDialogs(Interface_Cheques::GetData);
        assertEquals(1, Interface_Cheques.Table.getRowCount());
    }

    @Test
    void chequeSemDonoNaoESalvo() throws Exception {
        // Built from the clock, so the count of cheques with this number starts at zero.
        String numero = "9" + (System.currentTimeMillis() % 10000000);
        Interface_Novo_Cheque tela = novo(numero);
        // Only the owner is cleared; with all other fields valid, the refusal comes from the
        // required owner.
        Interface_Novo_Cheque.txt_cliente_id.setText("");
        List<String> msgs = Db.closingDialogs(() -> assertFalse(tela.Salvar()));
        assertEquals(List.of("Os campos com * são de preenchimento obrigatório!"), msgs);
        assertEquals(0, Fixtures.intValue("select count(*) from CHEQUES where CHEQUE_NUMERO=?", numero));
    }
}

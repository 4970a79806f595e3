/*
 * Works the carrier screens against the database. The first test saves a new carrier through its
 * form, finds it in the list and edits it. The second test opens two edit windows from the list.
 * Each test first deletes and re-inserts the carriers it relies on by document number, so reruns
 * start from the same rows. The form fields are static and are set directly before each Salvar
 * call, whose dialog texts serve as failure messages.
 */
package transportadoras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import erp.test.estoque.Dados_Estoque;

import java.sql.Connection;

import javax.swing.JDesktopPane;

import org.junit.jupiter.api.Test;

/** A carrier registered (a wrong CPF refused), listed and edited (a document of another carrier refused). */
class Interface_TransportadorasTest {

    @Test
    void transportadoraCadastradaListadaEEditada() throws Exception {
        Dados_Estoque.Preparar();
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Removing both documents first lets the test rerun, and the other carrier's CNPJ is
            // then inserted so the edit below has a duplicate to hit.
            Dados_Estoque.Executar(conn, "delete from TRANSPORTADORAS where TRANSPORTADORA_DOCUMENTO in ('52998224725', '11444777000161')");
            Dados_Estoque.Executar(conn, "insert into TRANSPORTADORAS (TRANSPORTADORA_NOME, TRANSPORTADORA_FANTASIA, TRANSPORTADORA_TIPO, TRANSPORTADORA_DOCUMENTO, "
                    + "TRANSPORTADORA_RG_IE, TRANSPORTADORA_LOGRADOURO, TRANSPORTADORA_BAIRRO, TRANSPORTADORA_NUMERO, TRANSPORTADORA_COMPLEMENTO, TRANSPORTADORA_CIDADE, "
                    + "TRANSPORTADORA_CEP, TRANSPORTADORA_IBGE, TRANSPORTADORA_TELEFONE, TRANSPORTADORA_CELULAR, TRANSPORTADORA_CADASTRO, TRANSPORTADORA_EMAIL, "
                    + "TRANSPORTADORA_OBSERVACOES) values ('OUTRA TRANSPORTADORA', '', 'J', '11444777000161', '', '', '', '', '', "
                    + "(select first 1 CIDADE_ID from CIDADES), '', '', '', '', current_date, '', '')");
        }
        Db.closingDialogs(() -> new Interface_Nova_Transportadora());
        Interface_Nova_Transportadora.txt_nome.setText("TRANSPORTES TESTE");
        Interface_Nova_Transportadora.txt_tipo.setSelectedIndex(1);
        // This CPF differs from the accepted one only in its last digit, and Salvar must refuse it
        // with a message containing "válido". Type index 1 is the one the edit form later reloads.
        Interface_Nova_Transportadora.txt_documento.setText("529.982.247-26");
        var erro = Db.closingDialogs(() -> assertFalse(Interface_Nova_Transportadora.Salvar()));
        assertTrue(erro.toString().contains("válido"), erro.toString());

        Interface_Nova_Transportadora.txt_documento.setText("529.982.247-25");
        // The last city, the CEP and the IBGE code are filled only now; the refused save had them
        // blank.
        Interface_Nova_Transportadora.txt_cidade.setSelectedIndex(Interface_Nova_Transportadora.txt_cidade.getItemCount() - 1);
        Interface_Nova_Transportadora.txt_cep.setText("90010000");
        Interface_Nova_Transportadora.txt_ibge.setText("4314902");
        var msg = Db.closingDialogs(() -> assertTrue(Interface_Nova_Transportadora.Salvar()));
        // The document is stored without punctuation, so it is looked up as 52998224725.
        String id = String.valueOf((int) Dados_Estoque.Numero("select TRANSPORTADORA_ID from TRANSPORTADORAS where TRANSPORTADORA_DOCUMENTO='52998224725'"));
        assertTrue(Integer.parseInt(id) > 0, msg.toString());

        new Interface_Transportadoras();
        // Listar filters by part of the document, and column 1 of the result holds the name.
        Interface_Transportadoras.Listar("529982");
        assertEquals(1, Interface_Transportadoras.Table.getRowCount());
        assertEquals("TRANSPORTES TESTE", Interface_Transportadoras.Table.getValueAt(0, 1));

        // The edit form takes the id as a String and loads the stored digits and the type index.
        Db.closingDialogs(() -> new Interface_Editar_Transportadora(id));
        assertEquals("52998224725", Interface_Editar_Transportadora.txt_documento.getText());
        assertEquals(1, Interface_Editar_Transportadora.txt_tipo.getSelectedIndex());
        Interface_Editar_Transportadora.txt_nome.setText("TRANSPORTES TESTE EDITADA");
        Interface_Editar_Transportadora.txt_documento.setText("11.444.777/0001-61");
        // Switching to the other carrier's CNPJ must be refused with "Já existe".
        var repetido = Db.closingDialogs(() -> assertFalse(Interface_Editar_Transportadora.Salvar()));
        assertTrue(repetido.toString().contains("Já existe"), repetido.toString());
        // Back on its own document, the save must pass, since the carrier does not count as its
        // own duplicate.
        Interface_Editar_Transportadora.txt_documento.setText("529.982.247-25");
        Db.closingDialogs(() -> assertTrue(Interface_Editar_Transportadora.Salvar()));
        // Both the new name and the CEP typed at creation must be in the stored row.
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from TRANSPORTADORAS where TRANSPORTADORA_ID=? and TRANSPORTADORA_NOME='TRANSPORTES TESTE EDITADA' "
                + "and TRANSPORTADORA_CEP='90010000'", Integer.valueOf(id)), 0);
    }

    @Test
    void segundaEdicaoNaoTomaOsCamposDaPrimeiraAberta() throws Exception {
        Dados_Estoque.Preparar();
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Deleting by document first keeps reruns to exactly these two rows, which Listar
            // below must find.
            Dados_Estoque.Executar(conn, "delete from TRANSPORTADORAS where TRANSPORTADORA_DOCUMENTO in ('47300001000115', '47300002000160')");
            for (String[] t : new String[][]{{"EDICAO ABERTA PRIMEIRA", "47300001000115"}, {"EDICAO ABERTA SEGUNDA", "47300002000160"}}) {
                Dados_Estoque.Executar(conn, "insert into TRANSPORTADORAS (TRANSPORTADORA_NOME, TRANSPORTADORA_FANTASIA, TRANSPORTADORA_TIPO, TRANSPORTADORA_DOCUMENTO, "
                        + "TRANSPORTADORA_RG_IE, TRANSPORTADORA_LOGRADOURO, TRANSPORTADORA_BAIRRO, TRANSPORTADORA_NUMERO, TRANSPORTADORA_COMPLEMENTO, TRANSPORTADORA_CIDADE, "
                        + "TRANSPORTADORA_CEP, TRANSPORTADORA_IBGE, TRANSPORTADORA_TELEFONE, TRANSPORTADORA_CELULAR, TRANSPORTADORA_CADASTRO, TRANSPORTADORA_EMAIL, "
                        + "TRANSPORTADORA_OBSERVACOES) values ('" + t[0] + "', '', 'J', '" + t[1] + "', '', '', '', '', '', "
                        + "(select first 1 CIDADE_ID from CIDADES), '', '', '', '', current_date, '', '')");
            }
        }
        // The list is added to a desktop pane before Editar is used, and the pane's frames are
        // disposed at the end.
        JDesktopPane desk = new JDesktopPane();
        Interface_Transportadoras lista = new Interface_Transportadoras();
        desk.add(lista);
        Interface_Transportadoras.Listar("EDICAO ABERTA");
        assertEquals(2, Interface_Transportadoras.Table.getRowCount());
        // the first carrier's edit window opened and typed into, then the second carrier chosen while it is still open
        Interface_Transportadoras.Table.setRowSelectionInterval(0, 0);
        Db.closingDialogs(lista::Editar);
        Interface_Editar_Transportadora.txt_nome.setText("EDICAO ABERTA PRIMEIRA ALTERADA");
        Interface_Transportadoras.Table.setRowSelectionInterval(1, 1);
        // Editar runs for the second row while the first edit window still holds the typed name.
        Db.closingDialogs(lista::Editar);
        // Salvar must write the typed name to the first carrier and leave the second carrier's
        // name as inserted.
        var msg = Db.closingDialogs(() -> assertTrue(Interface_Editar_Transportadora.Salvar()));
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from TRANSPORTADORAS where TRANSPORTADORA_DOCUMENTO='47300001000115' "
                + "and TRANSPORTADORA_NOME='EDICAO ABERTA PRIMEIRA ALTERADA'"), 0, msg.toString());
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from TRANSPORTADORAS where TRANSPORTADORA_DOCUMENTO='47300002000160' "
                + "and TRANSPORTADORA_NOME='EDICAO ABERTA SEGUNDA'"), 0);
        for (var f : desk.getAllFrames()) {
            f.dispose();
        }
    }
}

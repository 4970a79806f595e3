/*
 * Inserts two active suppliers with fixed CNPJs through raw SQL, finds the first in the supplier
 * list and opens it in the edit form. Saving with the second supplier's document must be refused,
 * while saving a new name and inactive status must succeed. Copies left by earlier runs are
 * deactivated first.
 */
package fornecedores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import erp.test.estoque.Dados_Estoque;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

/** A supplier found in the list, loaded into the edit form, edited and set inactive; another supplier's CNPJ is refused. */
class Interface_Editar_FornecedorTest {

    /**
     * Only name and document are parameters; city, sex and marital status take the first row of
     * their tables, and the supplier starts active with address "RUA X".
     */
    private static final String INSERT = "insert into FORNECEDORES (FORNECEDOR_NOME, FORNECEDOR_FANTASIA, FORNECEDOR_TIPO, FORNECEDOR_DOCUMENTO, FORNECEDOR_RG_IE, "
            + "FORNECEDOR_LOGRADOURO, FORNECEDOR_BAIRRO, FORNECEDOR_NUMERO, FORNECEDOR_COMPLEMENTO, FORNECEDOR_CIDADE, FORNECEDOR_CEP, FORNECEDOR_IBGE, "
            + "FORNECEDOR_SEXO, FORNECEDOR_EST_CIVIL, FORNECEDOR_TELEFONE, FORNECEDOR_CELULAR, FORNECEDOR_CADASTRO, FORNECEDOR_EMAIL, FORNECEDOR_LOGRADOURO_ENT, "
            + "FORNECEDOR_BAIRRO_ENT, FORNECEDOR_NUMERO_ENT, FORNECEDOR_COMPLEMENTO_ENT, FORNECEDOR_CIDADE_ENT, FORNECEDOR_CEP_ENT, FORNECEDOR_IBGE_ENT, "
            + "FORNECEDOR_OBSERVACOES, FORNECEDOR_ATIVO) values (?, '', 'J', ?, '', 'RUA X', 'CENTRO', '5', '', (select first 1 CIDADE_ID from CIDADES), "
            + "'90010000', '4314902', (select first 1 PESSOA_SEXO_ID from PESSOA_SEXO), (select first 1 PESSOA_EST_CIV_ID from PESSOA_EST_CIVIL), '', '', "
            + "current_date, '', '', '', '', '', (select first 1 CIDADE_ID from CIDADES), '', '', '', 'S')";

    @Test
    void fornecedorEditadoEDocumentoDeOutroRecusado() throws Exception {
        Dados_Estoque.Preparar();
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Earlier runs inserted the same documents; setting them inactive leaves the two rows
            // inserted below as the only active ones.
            Dados_Estoque.Executar(conn, "update FORNECEDORES set FORNECEDOR_ATIVO='N' where FORNECEDOR_DOCUMENTO in ('04252011000110', '19131243000197')");
            for (String[] f : new String[][]{{"ATACADO EDICAO TESTE", "04252011000110"}, {"OUTRO FORNECEDOR TESTE", "19131243000197"}}) {
                try (var Pstmt = conn.prepareStatement(INSERT)) {
                    Pstmt.setString(1, f[0]);
                    Pstmt.setString(2, f[1]);
                    Pstmt.executeUpdate();
                }
            }
        }
        new Interface_Fornecedores();
        Interface_Fornecedores.Listar("ATACADO EDICAO");
        int linha = -1;
        // Column 6 holds the active flag; the last active row listed is taken, and column 0 gives
        // its ID.
        for (int i = 0; i < Interface_Fornecedores.Table.getRowCount(); i++) {
            if ("S".equals(Interface_Fornecedores.Table.getValueAt(i, 6))) {
                linha = i;
            }
        }
        assertTrue(linha >= 0);
        String id = String.valueOf(Interface_Fornecedores.Table.getValueAt(linha, 0));

        Db.closingDialogs(() -> new Interface_Editar_Fornecedor(id));
        assertEquals("ATACADO EDICAO TESTE", Interface_Editar_Fornecedor.txt_nome.getText());
        assertEquals("RUA X", Interface_Editar_Fornecedor.txt_logradouro.getText());
        // The document is typed with punctuation while the rows hold digits only; saving must
        // still report the duplicate.
        Interface_Editar_Fornecedor.txt_documento.setText("19.131.243/0001-97");
        var repetido = Db.closingDialogs(() -> assertFalse(Interface_Editar_Fornecedor.Salvar()));
        assertTrue(repetido.toString().contains("Já existe"), repetido.toString());

        Interface_Editar_Fornecedor.txt_documento.setText("04.252.011/0001-10");
        Interface_Editar_Fornecedor.txt_nome.setText("ATACADO EDITADO TESTE");
        // Index 1 of the active combo must end up stored as 'N'.
        Interface_Editar_Fornecedor.txt_ativo.setSelectedIndex(1);
        var msg = Db.closingDialogs(() -> assertTrue(Interface_Editar_Fornecedor.Salvar()));
        // The count also requires the address unchanged and the row inactive, so a single match
        // proves the whole edit.
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from FORNECEDORES where FORNECEDOR_ID=? and FORNECEDOR_NOME='ATACADO EDITADO TESTE' "
                + "and FORNECEDOR_ATIVO='N' and FORNECEDOR_LOGRADOURO='RUA X'", Integer.valueOf(id)), 0, msg.toString());
    }
}

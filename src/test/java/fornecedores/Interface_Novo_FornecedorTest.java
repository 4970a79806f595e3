/*
 * Registers a supplier through its form. A CNPJ with a wrong last digit is refused as invalid, and
 * the corrected one, with city, CEP and IBGE filled, is saved active. Saving again is refused as a
 * duplicate. Documento_Valido is also called directly with CPF-formatted values.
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

/** A supplier registered through its form; a wrong or repeated CNPJ is refused. */
class Interface_Novo_FornecedorTest {

    @Test
    void fornecedorCadastradoEDocumentoErradoOuRepetidoRecusado() throws Exception {
        Dados_Estoque.Preparar();
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Copies from earlier runs are set inactive so the count below finds only this run's
            // row and the first save is not taken as a duplicate.
            Dados_Estoque.Executar(conn, "update FORNECEDORES set FORNECEDOR_ATIVO='N' where FORNECEDOR_DOCUMENTO='11444777000161'");
        }
        Db.closingDialogs(() -> new Interface_Novo_Fornecedor());
        Interface_Novo_Fornecedor.txt_nome.setText("DISTRIBUIDORA TESTE");
        Interface_Novo_Fornecedor.txt_documento.setText("11.444.777/0001-62");
        var erro = Db.closingDialogs(() -> assertFalse(Interface_Novo_Fornecedor.Salvar()));
        assertTrue(erro.toString().contains("válido"));

        Interface_Novo_Fornecedor.txt_documento.setText("11.444.777/0001-61");
        // The last item of each city combo is chosen.
        Interface_Novo_Fornecedor.txt_cidade.setSelectedIndex(Interface_Novo_Fornecedor.txt_cidade.getItemCount() - 1);
        Interface_Novo_Fornecedor.txt_cidade_entrega.setSelectedIndex(Interface_Novo_Fornecedor.txt_cidade_entrega.getItemCount() - 1);
        Interface_Novo_Fornecedor.txt_cep.setText("90010000");
        Interface_Novo_Fornecedor.txt_ibge.setText("4314902");
        Interface_Novo_Fornecedor.txt_cep_entrega.setText("90010000");
        Interface_Novo_Fornecedor.txt_ibge_entrega.setText("4314902");
        var msg = Db.closingDialogs(() -> assertTrue(Interface_Novo_Fornecedor.Salvar()));
        // The punctuated input must be stored as digits only.
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from FORNECEDORES where FORNECEDOR_DOCUMENTO='11444777000161' and FORNECEDOR_ATIVO='S'"), 0, msg.toString());

        // The form still holds the same values, so a second save meets the row just stored.
        var repetido = Db.closingDialogs(() -> assertFalse(Interface_Novo_Fornecedor.Salvar()));
        assertTrue(repetido.toString().contains("Já existe"));
        assertTrue(Interface_Novo_Fornecedor.Documento_Valido("529.982.247-25"));
        assertFalse(Interface_Novo_Fornecedor.Documento_Valido("111.111.111-11"));
    }
}

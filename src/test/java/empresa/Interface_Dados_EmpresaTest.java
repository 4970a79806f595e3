package empresa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

import banco_de_dados.Class_Conexao;
import erp.test.Db;

/** "Configurações > Dados da Empresa": the INF_EMPRESA row. */
class Interface_Dados_EmpresaTest {

    @Test
    void companyDataSavedInTheSingleRow() throws Exception {
        Db.ready();
        int linhas = Linhas();
        String cidade;
        String uf;
        try (Connection conn = Class_Conexao.GetConnection();
             Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery("select first 1 CIDADE_ID, CIDADE_UF from CIDADES")) {
            assertTrue(rs.next(), "CIDADES has no row");
            cidade = "(" + rs.getInt(1) + ")";
            uf = rs.getString(2);
        }
        Interface_Dados_Empresa tela = new Interface_Dados_Empresa();
        String fantasia = tela.txt_fantasia.getText();
        String cnpj = tela.txt_cnpj.getText();
        String razao = Interface_Dados_Empresa.txt_razao.getText();
        try {
            if (linhas == 0) {
                tela.txt_cnpj.setText("11.222.333/0001-81");
                Interface_Dados_Empresa.txt_razao.setText("EMPRESA TESTE LTDA");
                for (int i = 0; i < Interface_Dados_Empresa.txt_uf.getItemCount(); i++) {
                    if (Interface_Dados_Empresa.txt_uf.getItemAt(i).startsWith(uf)) {
                        Interface_Dados_Empresa.txt_uf.setSelectedIndex(i);
                    }
                }
                for (int i = 0; i < Interface_Dados_Empresa.txt_cidade.getItemCount(); i++) {
                    if (Interface_Dados_Empresa.txt_cidade.getItemAt(i).endsWith(cidade)) {
                        Interface_Dados_Empresa.txt_cidade.setSelectedIndex(i);
                    }
                }
            }
            tela.txt_fantasia.setText("FANTASIA TESTE");
            List<String> mensagens = Db.closingDialogs(tela::Salvar);
            assertTrue(mensagens.toString().contains("sucesso"), mensagens.toString());
            assertEquals(Math.max(linhas, 1), Linhas());
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement ps = conn.prepareStatement("select first 1 EMPRESA_FANTASIA, EMPRESA_CNPJ from INF_EMPRESA order by EMPRESA_ID");
                 ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                assertEquals("FANTASIA TESTE", rs.getString(1));
                assertEquals(14, rs.getString(2).trim().length());
            }
            // an incomplete CNPJ is refused
            tela.txt_cnpj.setText("123");
            assertTrue(Db.closingDialogs(tela::Salvar).toString().contains("Informe o CNPJ"));
        } finally {
            if (linhas > 0) {
                tela.txt_cnpj.setText(cnpj);
                Interface_Dados_Empresa.txt_razao.setText(razao);
                tela.txt_fantasia.setText(fantasia);
                Db.closingDialogs(tela::Salvar);
            }
            tela.dispose();
        }
    }

    private static int Linhas() throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
             Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery("select count(*) from INF_EMPRESA")) {
            rs.next();
            return rs.getInt(1);
        }
    }
}

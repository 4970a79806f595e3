/*
 * Opens the NFC-e sequence, environment and web service screens and the NFS-e environment screen,
 * finds their inputs by type with campos, changes them, calls Salvar and reads the stored value
 * back through SQL or a fresh screen. The IBPT scenario writes two CSV files to a temporary folder
 * and imports them. The sales data is prepared once for the whole class.
 */
package talsalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.vendas.Dados_Venda;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The fiscal settings screens of "Configurações" and the IBPT table import. */
class ConfiguracoesFiscaisTest {

    @BeforeAll
    static void preparar() throws Exception {
        // Runs once before all tests, so every test starts from the same prepared data.
        Dados_Venda.Preparar();
    }

    /**
     * A depth-first walk in component order that adds every instance of tipo and keeps searching
     * inside a match, so get(0) is the first match in that order; achados is filled and returned
     * for chaining.
     */
    static <T extends Component> List<T> campos(Container c, Class<T> tipo, List<T> achados) {
        for (Component filho : c.getComponents()) {
            if (tipo.isInstance(filho)) {
                achados.add(tipo.cast(filho));
            }
            if (filho instanceof Container) {
                campos((Container) filho, tipo, achados);
            }
        }
        return achados;
    }

    @Test
    void sequenciaDaNFCeSalvaERelida() throws Exception {
        int atual = (int) Dados_Venda.Numero("select NUMERO_SEQ_NFCE from SEQUENCIA_NFCE");
        Interface_NFCe_Sequencia tela = new Interface_NFCe_Sequencia();
        // The first text field found is the sequence number, filled with the stored value when the
        // screen opens.
        JTextField numero = campos(tela.getContentPane(), JTextField.class, new ArrayList<>()).get(0);
        assertEquals(String.valueOf(atual), numero.getText());
        // Adding 5 makes the saved value differ from the current one, so the read-back shows that
        // the save took effect.
        numero.setText(String.valueOf(atual + 5));
        assertTrue(tela.Salvar());
        assertEquals(atual + 5, (int) Dados_Venda.Numero("select NUMERO_SEQ_NFCE from SEQUENCIA_NFCE"));
        // A new screen must load the saved number, showing that the value is read back from the
        // database.
        Interface_NFCe_Sequencia outra = new Interface_NFCe_Sequencia();
        assertEquals(String.valueOf(atual + 5), campos(outra.getContentPane(), JTextField.class, new ArrayList<>()).get(0).getText());
    }

    @Test
    void ambienteDaNFCeGravaPouH() throws Exception {
        Interface_NFCe_Ambiente tela = new Interface_NFCe_Ambiente();
        List<JRadioButton> radios = campos(tela.getContentPane(), JRadioButton.class, new ArrayList<>());
        // Radio order follows the walk in campos; selecting the second after the first shows that
        // the stored value switches both ways.
        radios.get(0).setSelected(true);
        assertTrue(tela.Salvar());
        assertEquals("P", Dados_Venda.Texto("select AMBIENTE from CONFIGURA_NFCE"));
        radios.get(1).setSelected(true);
        assertTrue(tela.Salvar());
        assertEquals("H", Dados_Venda.Texto("select AMBIENTE from CONFIGURA_NFCE"));
    }

    @Test
    void webServiceGuardaOTextoComOCodigo() throws Exception {
        Interface_NFCe_Web_Services tela = new Interface_NFCe_Web_Services();
        @SuppressWarnings("unchecked")
        javax.swing.JComboBox<String> lista = campos(tela.getContentPane(), javax.swing.JComboBox.class, new ArrayList<>()).get(0);
        // The whole item text is stored, code and name together.
        lista.setSelectedItem("11 - Sefaz Minas Gerais - (MG)");
        assertTrue(tela.Salvar());
        assertEquals("11 - Sefaz Minas Gerais - (MG)", Dados_Venda.Texto("select WEB_SERVICE from CONFIGURA_NFCE"));
        lista.setSelectedItem("8 - Sefaz Rio Grande do Sul - (RS)");
        assertTrue(tela.Salvar());
        // read back: the item with the stored code is selected
        assertEquals("8 - Sefaz Rio Grande do Sul - (RS)",
                campos(new Interface_NFCe_Web_Services().getContentPane(), javax.swing.JComboBox.class, new ArrayList<>()).get(0).getSelectedItem());
    }

    @Test
    void nfseSemLinhaCriaALinhaComOsPadroes() throws Exception {
        try (java.sql.Connection conn = banco_de_dados.Class_Conexao.GetConnection();
             java.sql.Statement st = conn.createStatement()) {
            // Emptying CONFIGURA_NFSE makes Salvar start with no row at all.
            st.executeUpdate("delete from CONFIGURA_NFSE");
        }
        Interface_NFSe_Ambiente tela = new Interface_NFSe_Ambiente();
        campos(tela.getContentPane(), JRadioButton.class, new ArrayList<>()).get(0).setSelected(true);
        assertTrue(tela.Salvar());
        assertEquals(1, (int) Dados_Venda.Numero("select count(*) from CONFIGURA_NFSE"));
        assertEquals("P", Dados_Venda.Texto("select AMBIENTE from CONFIGURA_NFSE"));
        // With no row to update, Salvar creates exactly one and takes the first company's city as
        // its CIDADE.
        assertEquals(Dados_Venda.Numero("select first 1 EMPRESA_CIDADE from INF_EMPRESA"), Dados_Venda.Numero("select CIDADE from CONFIGURA_NFSE"));
    }

    @Test
    void tabelaIbptImportada() throws Exception {
        // The state comes from the file name: the rows have no state column, yet RS is stored.
        File arquivo = new File(Files.createTempDirectory("ibpt").toFile(), "TabelaIBPTaxRS26.1.A.csv");
        // A header plus two semicolon-separated rows with dot decimals; Importar returns 2, so the
        // header is not counted.
        Files.writeString(arquivo.toPath(), "codigo;ex;tipo;descricao;nacionalfederal;importadosfederal;estadual;municipal;vigenciainicio;vigenciafim;chave;versao;fonte\n"
                + "61091000;;0;Camisetas de malha;13.45;15.45;17.00;0.00;01/01/2026;30/06/2026;A1B2C3;26.1.A;IBPT/empresometro.com.br\n"
                + "61159500;;0;Meias de algodão;13.45;15.45;17.00;0.00;01/01/2026;30/06/2026;A1B2C3;26.1.A;IBPT/empresometro.com.br\n",
                StandardCharsets.ISO_8859_1);
        assertEquals(2, Interface_Importar_Tabela_IBPT.Importar(arquivo));
        assertEquals(2, (int) Dados_Venda.Numero("select count(*) from TABELA_IBPT"));
        // 17.00 in the estadual column arrives as 17.0 in IBPT_ALIQ_ESTADUAL.
        assertEquals("RS", Dados_Venda.Texto("select IBPT_UF from TABELA_IBPT where IBPT_NCM='61091000'"));
        assertEquals(17.0, Dados_Venda.Numero("select IBPT_ALIQ_ESTADUAL from TABELA_IBPT where IBPT_NCM='61091000'"), 0.001);
        assertEquals("Meias de algodão", Dados_Venda.Texto("select IBPT_DESCRICAO from TABELA_IBPT where IBPT_NCM='61159500'"));
        // the NFC-e tax amount of a product with that NCM comes from this row: 100.00 x 13.45 %
        assertEquals(13.45, quatavel.Class_NFCe_Calcula_Impostos.Tributos_Federais("61091000", 100.0), 0.001);

        // a file of another layout (comma separated) has no valid line: the table stays as it was
        File outro = new File(arquivo.getParentFile(), "TabelaIBPTaxRS26.2.A.csv");
        Files.writeString(outro.toPath(), "codigo,ex,tipo,descricao,nacionalfederal,importadosfederal,estadual,municipal,vigenciainicio,vigenciafim,chave,versao,fonte\n"
                + "61091000,,0,Camisetas de malha,13.45,15.45,17.00,0.00,01/01/2026,30/06/2026,A1B2C3,26.2.A,IBPT/empresometro.com.br\n",
                StandardCharsets.ISO_8859_1);
        // An array lets the lambda hand back Importar's count; -1 remains if it never ran.
        int[] linhas = new int[]{-1};
        // closingDialogs gathers the single message raised by the rejected file.
        List<String> mensagens = erp.test.Db.closingDialogs(() -> linhas[0] = Interface_Importar_Tabela_IBPT.Importar(outro));
        assertEquals(0, linhas[0]);
        assertEquals(1, mensagens.size(), mensagens.toString());
        assertEquals(2, (int) Dados_Venda.Numero("select count(*) from TABELA_IBPT"));
        assertEquals(13.45, quatavel.Class_NFCe_Calcula_Impostos.Tributos_Federais("61091000", 100.0), 0.001);
    }
}

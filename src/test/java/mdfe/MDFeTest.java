/*
 * Inserts an authorised MDF-e into MDFE_DADOS and MDFE_STATUS, and checks that
 * Interface_MDFe_Notas_Emitidas lists it with its situation. It then writes the MDF-e's DAMDFE PDF
 * and the period report's PDF into a temporary folder and checks that neither file is empty.
 * CAMINHO_SERVIDOR must point at that folder, with its "xmls mdfe" subfolder already created,
 * before DAMDFE_PDF runs, because the test looks for the PDF there.
 */
package mdfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import erp.test.Db;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_MDFE_XML;

/** The list of issued MDF-e with its DAMDFE, and the period report of the accountant's export. */
class MDFeTest {

    @Test
    void listaDamdfeERelatorioDoPeriodo() throws Exception {
        Db.ready();
        // nanoTime modulo 100000 gives a number below 100000. It becomes the document number and,
        // padded to nine digits, part of the key: 4321 becomes 000004321.
        int numero = (int) (System.nanoTime() % 100000);
        String chave = "4326121122233300018158001" + String.format("%09d", numero) + "1123456780";
        int id;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The insert computes the new id as one more than the current maximum and returns it
            // through its returning clause.
            try (PreparedStatement p = conn.prepareStatement("insert into MDFE_DADOS (MDFE_DADOS_ID, MDFE_DADOS_MODELO, MDFE_DADOS_SERIE, MDFE_DADOS_NUMERO, "
                    + "MDFE_DADOS_DATA_EMISSAO, MDFE_DADOS_TIPO_EMISSOR, MDFE_DADOS_CODIGO_NUMERICO, MDFE_DADOS_DIGITO_VERIFICADOR, MDFE_DADOS_CHAVE, MDFE_DADOS_MODAL, "
                    + "MDFE_DADOS_FORMA_EMISSAO, MDFE_DADOS_UF_CARREGAMENTO, MDFE_DADOS_UF_DESCARREGAMENTO, MDFE_DADOS_VALOR_CARGA, MDFE_DADOS_COD_UNI_MEDIDA, "
                    + "MDFE_DADOS_QUANTIDADE_CARGA, MDFE_DADOS_INF_ADD_FISCO, MDFE_DADOS_INF_CPL) values ((select coalesce(max(MDFE_DADOS_ID),0)+1 from MDFE_DADOS), "
                    + "58, 1, ?, current_timestamp, 2, 12345678, 0, ?, 1, 1, 'RS', 'SC', 1500, '01', 100, '', '') returning MDFE_DADOS_ID")) {
                p.setInt(1, numero);
                p.setString(2, chave);
                try (ResultSet rs = p.executeQuery()) {
                    rs.next();
                    id = rs.getInt(1);
                }
            }
            // The status row links to the MDF-e by its id and marks it Autorizada, which the
            // listing shows below.
            try (PreparedStatement p = conn.prepareStatement("insert into MDFE_STATUS (MDFE_ID, MDFE_STATUS_PROT_AUT, MDFE_STATUS_SITUACAO) values (?, '943260000000001', 'Autorizada')")) {
                p.setInt(1, id);
                p.executeUpdate();
            }
        }
        Interface_MDFe_Notas_Emitidas tela = new Interface_MDFe_Notas_Emitidas();
        boolean achou = false;
        for (int i = 0; i < Interface_MDFe_Notas_Emitidas.modelo.getRowCount(); i++) {
            // Column 0 holds the id and column 8 the situation text, which is trimmed before the
            // comparison.
            if (Integer.valueOf(id).equals(Interface_MDFe_Notas_Emitidas.modelo.getValueAt(i, 0))) {
                achou = true;
                assertEquals("Autorizada", String.valueOf(Interface_MDFe_Notas_Emitidas.modelo.getValueAt(i, 8)).trim());
            }
        }
        tela.dispose();
        assertTrue(achou);

        File pasta = Files.createTempDirectory("mdfe").toFile();
        new File(pasta, "xmls mdfe").mkdirs();
        // The DAMDFE is then expected as "xmls mdfe/<numero>.pdf" under this path.
        Class_Variaveis_MDFE_XML.CAMINHO_SERVIDOR = pasta.getAbsolutePath() + "/";
        Db.closingDialogs(() -> galtara.Class_Gera_DAMDFE.DAMDFE_PDF(chave, String.valueOf(numero), id));
        assertTrue(new File(pasta, "xmls mdfe/" + numero + ".pdf").length() > 0);

        // The period runs from today to today, the day the row above was inserted with
        // current_timestamp.
        Db.closingDialogs(() -> Class_Relatorio_MDFe_Notas_Periodo.Jasper_PDF(new Date(), new Date(), pasta.getAbsolutePath()));
        assertTrue(new File(pasta, "Relatório de Notas Emitidas.pdf").length() > 0);
    }
}

/*
 * Checks the list of issued CT-e. A CT-e row is inserted directly with JDBC, together with status
 * and recipient rows keyed by its id. Then Interface_CTe_Notas_Emitidas is built, the row of its
 * static modelo whose column 0 equals that id is found, and the recipient in column 4 and the
 * situation in column 8 are checked.
 */
package cte;

import static org.junit.jupiter.api.Assertions.assertEquals;

import banco_de_dados.Class_Conexao;

import erp.test.Db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** The list of issued CT-e shows the period's notes with their recipient and situation. */
class CTeTest {

    @Test
    void listaDoPeriodo() throws Exception {
        Db.ready();
        // The remainder keeps numero within five digits, and %09d pads it to nine characters
        // inside the key.
        int numero = (int) (System.nanoTime() % 100000);
        int id;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The id is max + 1 computed in a subselect, and the returning clause hands it back,
            // which is why executeQuery is used. current_timestamp puts the note in the current
            // period, and "first 1" takes any single city for all three city references.
            try (PreparedStatement p = conn.prepareStatement("insert into CTE_DADOS (CTE_DADOS_ID, CTE_DADOS_MODELO, CTE_DADOS_SERIE, CTE_DADOS_NUMERO, CTE_DADOS_DATA_EMISSAO, "
                    + "CTE_DADOS_CFOP, CTE_DADOS_NATUREZA_OPERACAO, CTE_DADOS_CODIGO_NUMERICO, CTE_DADOS_DIGITO_VERIFICADOR, CTE_DADOS_CHAVE, CTE_DADOS_MODAL, "
                    + "CTE_DADOS_TIPO_SERVICO, CTE_DADOS_FORMA_PAGAMENTO, CTE_DADOS_TIPO_CTE, CTE_DADOS_FORMA_EMISSAO, CTE_DADOS_FORMA_IMPRESSAO, CTE_DADOS_CIDADE_EMISSAO, "
                    + "CTE_DADOS_CEP_EMISSAO, CTE_DADOS_IBGE_EMISSAO, CTE_DADOS_CIDADE_INICIO, CTE_DADOS_CEP_INICIO, CTE_DADOS_IBGE_INICIO, CTE_DADOS_CIDADE_TERMINO, "
                    + "CTE_DADOS_CEP_TERMINO, CTE_DADOS_IBGE_TERMINO, CTE_DADOS_RETIRAR_AEROPORTO, CTE_DADOS_INF_ADD_FISCO, CTE_DADOS_CHAVE_ANULA) values "
                    + "((select coalesce(max(CTE_DADOS_ID),0)+1 from CTE_DADOS), 57, 1, ?, current_timestamp, 5353, 'PRESTACAO DE SERVICO', 1234, 0, ?, '01', '0', '0', '0', "
                    + "'1', '1', (select first 1 CIDADE_ID from CIDADES), '90010000', '4314902', (select first 1 CIDADE_ID from CIDADES), '90010000', '4314902', "
                    + "(select first 1 CIDADE_ID from CIDADES), '90010000', '4314902', '0', '', '') returning CTE_DADOS_ID")) {
                p.setInt(1, numero);
                p.setString(2, "4326121122233300018157001" + String.format("%09d", numero) + "1000012340");
                try (ResultSet rs = p.executeQuery()) {
                    rs.next();
                    id = rs.getInt(1);
                }
            }
            // The status and recipient rows reuse the returned id, so the list can join them to
            // the note.
            try (PreparedStatement p = conn.prepareStatement("insert into CTE_STATUS (CTE_ID, CTE_STATUS_PROT_AUT, CTE_STATUS_SITUACAO) values (?, '143260000000009', 'Autorizada')")) {
                p.setInt(1, id);
                p.executeUpdate();
            }
            try (PreparedStatement p = conn.prepareStatement("insert into CTE_DESTINATARIO (CTE_ID, CTE_DEST_CNPJ, CTE_DEST_RAZAO) values (?, '99888777000166', 'DESTINATARIO CTE')")) {
                p.setInt(1, id);
                p.executeUpdate();
            }
        }
        // Building the screen is enough to fill the static modelo, so the window is disposed at
        // once and the model is read afterwards.
        Interface_CTe_Notas_Emitidas tela = new Interface_CTe_Notas_Emitidas();
        tela.dispose();
        // linha stays -1 when no row holds the id.
        int linha = -1;
        for (int i = 0; i < Interface_CTe_Notas_Emitidas.modelo.getRowCount(); i++) {
            if (Integer.valueOf(id).equals(Interface_CTe_Notas_Emitidas.modelo.getValueAt(i, 0))) {
                linha = i;
            }
        }
        assertEquals("DESTINATARIO CTE", Interface_CTe_Notas_Emitidas.modelo.getValueAt(linha, 4));
        // The situation is compared after trim, so spaces around the cell text do not matter.
        assertEquals("Autorizada", String.valueOf(Interface_CTe_Notas_Emitidas.modelo.getValueAt(linha, 8)).trim());
    }
}

/*
 * Saves the store number through its screen and reads the single LOJA_ID row back. "7" is stored
 * as "007"; "1000" is refused and leaves "007" in place. The finally block saves the original
 * value again, or "1" when the field started empty.
 */
package evritra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import banco_de_dados.Class_Conexao;
import erp.test.Db;

/** "Configurações > Identificação da Loja": the LOJA_ID row. */
class Interface_Identificacao_LojaTest {

    @Test
    void storeNumberSavedZeroPaddedAndRangeChecked() throws Exception {
        Db.ready();
        Interface_Identificacao_Loja tela = new Interface_Identificacao_Loja(null, false);
        // The value shown on opening is kept so the row can be restored afterwards.
        String original = tela.txt_loja.getText();
        try {
            tela.txt_loja.setText("7");
            Db.closingDialogs(() -> assertTrue(tela.Salvar()));
            assertEquals("007", Loja());
            tela.txt_loja.setText("1000");
            Db.closingDialogs(() -> assertFalse(tela.Salvar()));
            assertEquals("007", Loja());
        } finally {
            tela.txt_loja.setText(original.isEmpty() ? "1" : original);
            Db.closingDialogs(tela::Salvar);
            tela.dispose();
        }
    }

    private static String Loja() throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
             Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery("select ID from LOJA_ID")) {
            assertTrue(rs.next());
            String id = rs.getString(1);
            // The table must hold exactly one row.
            assertFalse(rs.next(), "one row only");
            return id;
        }
    }
}

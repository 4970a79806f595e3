/*
 * Checks Class_Save_Erros against the live database. leErro reads back the row written for a
 * unique class name, requires a timestamp, and returns the module and message joined by a bar.
 * Messages are checked as given, cut at 500 characters, and with null stored as empty. A second
 * test points the connection port at 1 and only requires that no exception escapes.
 */
package analise_dados;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import erp.test.Db;
import variaveis.Class_Variaveis_NFe;

/** Class_Save_Erros writes its row in ANALISE_ERROS and never throws. */
class Class_Save_ErrosTest {

    /**
     * Asserts that a row exists instead of returning null, so a missing insert fails here with the
     * class name in the message; the module is trimmed since the column may come back
     * space-padded.
     */
    private static String leErro(String classe) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement ps = conn.prepareStatement("select ERR_MODULO, ERR_ERRO, ERR_DATA from ANALISE_ERROS where ERR_CLASS = ?")) {
            ps.setString(1, classe);
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next(), "no ANALISE_ERROS row for " + classe);
                assertTrue(rs.getTimestamp(3) != null);
                return rs.getString(1).trim() + "|" + rs.getString(2);
            }
        }
    }

    @Test
    void writesTheRowCuttingLongAndNullMessages() throws Exception {
        Db.ready();
        String classe = "TESTE_SAVE_ERROS_" + System.nanoTime();
        Class_Save_Erros.Save_Erros("TESTES", classe, new IllegalStateException("falhou").toString());
        assertEquals("TESTES|java.lang.IllegalStateException: falhou", leErro(classe));

        // 600 characters go in and the stored message must be exactly the first 500.
        String longo = "x".repeat(600);
        Class_Save_Erros.Save_Erros("TESTES", classe + "_L", longo);
        assertEquals("TESTES|" + "x".repeat(500), leErro(classe + "_L"));

        Class_Save_Erros.Save_Erros("TESTES", classe + "_N", null);
        assertEquals("TESTES|", leErro(classe + "_N"));
    }

    @Test
    void doesNotThrowWhenTheDatabaseIsUnreachable() {
        // The old port is put back in finally, so later tests that connect are not left pointing
        // at port 1.
        Integer porta = Class_Variaveis_NFe.FB_PORTA;
        try {
            Class_Variaveis_NFe.FB_PORTA = 1;
            assertDoesNotThrow(() -> Class_Save_Erros.Save_Erros("TESTES", "SEM_BANCO", "erro"));
        } finally {
            Class_Variaveis_NFe.FB_PORTA = porta;
        }
    }
}

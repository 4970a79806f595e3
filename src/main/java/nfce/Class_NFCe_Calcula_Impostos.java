/*
 * Looks up IBPT data in TABELA_IBPT. Three methods turn a product value and its NCM into the
 * federal, state or municipal tax amount, and three more read source, key and UF text from the
 * table. Every method opens its own connection through Class_Conexao.GetConnection, runs one query
 * and closes it, so the calls share no state and can come in any order. On any exception the error
 * is saved with Class_Save_Erros, shown in a dialog, and the default result (0.0 or an empty
 * string) is returned.
 */
package nfce;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFCe_Calcula_Impostos {
    /**
     * The result is the product value times the federal rate, which is stored as a percentage. A
     * value of 200.0 with a rate of 7.5 gives 200.0 * 7.5 / 100 = 15.0. An NCM with no row returns
     * 0.0.
     */
    protected static Double Tributos_Federais(String ncm, Double valor_produto) {
        // INICIALIZANDO VARIAVEIS
        Double info = 0.0;
        // GetConnection returns null after its own error dialog when it cannot connect.
        // prepareStatement on that null throws, so this method then logs a second error and
        // returns 0.0.
        try (Connection conn = Class_Conexao.GetConnection()) {

            try (PreparedStatement Pstmt = conn.prepareStatement("select IBPT_ALIQ_FEDERAL from TABELA_IBPT where IBPT_NCM=?")) {
                Pstmt.setString(1, ncm);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // VERIFICA SE EXISTE
                    if (rs.next()) {
                        // valor_produto is unboxed here, so a null value only fails when a row
                        // matches, and it then ends in the catch with 0.0.
                        info = valor_produto * rs.getDouble(1) / 100;
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE","CLASS_NFCE_CALCULA_IMPOSTO",e.toString());
            IbrOptionpane.Show(null, "Tributos_Federais error :" + e.toString());
        }

        return info;
    }

    // METODO USADO PARA CALCULAR OS TRIBUTOS ESTADUAIS
    protected static Double Tributos_Estaduais(String ncm, Double valor_produto) {
        // INICIALIZANDO VARIAVEIS
        Double info = 0.0;
        try (Connection conn = Class_Conexao.GetConnection()) {

            // SQL QUERY
            try (PreparedStatement Pstmt = conn.prepareStatement("select IBPT_ALIQ_ESTADUAL from TABELA_IBPT where IBPT_NCM=?")) {
                Pstmt.setString(1, ncm);

                // EXECUTA A SQL QUERY
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // VERIFICA SE EXISTE
                    if (rs.next()) {
                        // Same percentage rule as the federal amount, using IBPT_ALIQ_ESTADUAL: a
                        // value of 80.0 at 18.0 gives 80.0 * 18.0 / 100 = 14.4.
                        info = valor_produto * rs.getDouble(1) / 100;
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE","CLASS_NFCE_CALCULA_IMPOSTO",e.toString());
            IbrOptionpane.Show(null, "Tributos_Estaduais error :" + e.toString());
        }

        return info;
    }

    // METODO USADO PARA CALCULAR OS TRIBUTOS MUNICIPAIS
    protected static Double Tributos_Municipais(String ncm, Double valor_produto) {
        // INICIALIZANDO VARIAVEIS
        Double info = 0.0;
        try (Connection conn = Class_Conexao.GetConnection()) {

            // SQL QUERY
            try (PreparedStatement Pstmt = conn.prepareStatement("select IBPT_ALIQ_MUNICIPAL from TABELA_IBPT where IBPT_NCM=?")) {
                Pstmt.setString(1, ncm);

                // EXECUTA A SQL QUERY
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // VERIFICA SE EXISTE
                    if (rs.next()) {
                        // Municipal share with the same rule: a value of 80.0 at a rate of 2.0
                        // gives 1.6. No matching NCM leaves 0.0.
                        info = valor_produto * rs.getDouble(1) / 100;
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE","CLASS_NFCE_CALCULA_IMPOSTO",e.toString());
            IbrOptionpane.Show(null, "Tributos_Municipais error :" + e.toString());
        }

        return info;
    }

    /**
     * The query has no WHERE clause, so the source comes from whichever row the database returns
     * first. The result is the same for every product only if all rows carry the same source.
     */
    protected static String Fonte() {
        // INICIALIZANDO VARIAVEIS
        String info = "";
        try (Connection conn = Class_Conexao.GetConnection()) {

            // SQL QUERY
            try (PreparedStatement Pstmt = conn.prepareStatement("select IBPT_FONTE from TABELA_IBPT")) {
                // EXECUTA A SQL QUERY
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // VERIFICA SE EXISTE
                    if (rs.next()) {
                        // A null column value is returned as null rather than as the empty
                        // default.
                        info = rs.getString(1);
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE","CLASS_NFCE_CALCULA_IMPOSTO",e.toString());
            IbrOptionpane.Show(null, "Fonte error :" + e.toString());
        }

        return info;
    }

    /**
     * Reads IBPT_CHAVE from the first returned row, with no NCM filter. An empty table or any
     * failure gives an empty string.
     */
    protected static String Chave() {
        // INICIALIZANDO VARIAVEIS
        String info = "";
        // CONEXÃO COM BANCO DE DADOS
        try (Connection conn = Class_Conexao.GetConnection()) {

            // SQL QUERY
            try (PreparedStatement Pstmt = conn.prepareStatement("select IBPT_CHAVE from TABELA_IBPT")) {
                // EXECUTA A SQL QUERY
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // VERIFICA SE EXISTE
                    if (rs.next()) {
                        info = rs.getString(1);
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE","CLASS_NFCE_CALCULA_IMPOSTO",e.toString());
            IbrOptionpane.Show(null, "Chave error :" + e.toString());
        }

        return info;
    }

    /**
     * Same first-row read for IBPT_UF, so the result does not depend on any product or NCM.
     */
    protected static String UF() {
        // INICIALIZANDO VARIAVEIS
        String info = "";
        // CONEXÃO COM BANCO DE DADOS
        try (Connection conn = Class_Conexao.GetConnection()) {
            // SQL QUERY
            try (PreparedStatement Pstmt = conn.prepareStatement("select IBPT_UF from TABELA_IBPT")) {
                // EXECUTA A SQL QUERY
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // VERIFICA SE EXISTE
                    if (rs.next()) {
                        info = rs.getString(1);
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE","CLASS_NFCE_CALCULA_IMPOSTO",e.toString());
            IbrOptionpane.Show(null, "UF error :" + e.toString());
        }

        return info;
    }
}

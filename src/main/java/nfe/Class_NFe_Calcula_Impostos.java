/*
 * Computes federal, state and municipal tax amounts for a product from the rate stored for its NCM
 * in TABELA_IBPT, and reads the table's source, key and state fields. Each method opens its own
 * connection, runs one query and closes everything through try-with-resources, so the calls share
 * no state and can run in any order. Failures are logged under the same module tag and shown in a
 * dialog. The method then returns its default: 0.0 for amounts, or an empty string for the text
 * fields.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_Calcula_Impostos {

   /**
    * Treats the stored rate as a percentage, so a product of 200.0 with rate 13.45 gives 200.0 *
    * 13.45 / 100 = 26.9.
    */
   public static Double Tributos_Federais(String ncm, Double valor_produto) {
        Double info = 0D;
        
        try {
            try (
                    
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select IBPT_ALIQ_FEDERAL from TABELA_IBPT where IBPT_NCM=?");) {
                Pstmt.setString(1, ncm);
                try (ResultSet rs = Pstmt.executeQuery();) {
                    // Only the first row matching the NCM is used. An NCM missing from the table
                    // leaves the amount at 0.0 and shows no error.
                    if (rs.next()) {
                        // A null valor_produto throws while unboxing here; the catch below reports
                        // it and 0.0 is returned.
                        info = (valor_produto * rs.getDouble(1)) / 100;
                    }
                }
            }
        } catch (Exception ex) {
            // Catching Exception also covers unboxing and driver errors, so the caller gets 0.0
            // back instead of an exception.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CALCULA_IMPOSTOS", ex.toString());
            IbrOptionpane.Show(null, "Tributos_Federais error : " + ex.toString());
        }
        return info;
    }

    /**
     * Uses the same lookup and percentage formula as Tributos_Federais, reading the state rate
     * column instead.
     */
    public static Double Tributos_Estaduais(String ncm, Double valor_produto) {
        Double info = 0D;

        try {
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select IBPT_ALIQ_ESTADUAL from TABELA_IBPT where IBPT_NCM=?");) {
                Pstmt.setString(1, ncm);
                try (ResultSet rs = Pstmt.executeQuery();) {
                    if (rs.next()) {
                        info = (valor_produto * rs.getDouble(1)) / 100;
                    }
                }
            }
        } catch (Exception ex) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CALCULA_IMPOSTOS", ex.toString());
            IbrOptionpane.Show(null, "Tributos_Estaduais error : " + ex.toString());
        }
        return info;
    }

    /**
     * Uses the same lookup and formula with the municipal rate, so 50.0 at rate 2 gives 50.0 * 2 /
     * 100 = 1.0.
     */
    public static Double Tributos_Municipais(String ncm, Double valor_produto) {
        Double info = 0D;
        try {
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select IBPT_ALIQ_MUNICIPAL from TABELA_IBPT where IBPT_NCM=?");) {
                Pstmt.setString(1, ncm);
                try (ResultSet rs = Pstmt.executeQuery();) {
                    if (rs.next()) {
                        info = (valor_produto * rs.getDouble(1)) / 100;
                    }
                }
            }
        } catch (Exception ex) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CALCULA_IMPOSTOS", ex.toString());
            IbrOptionpane.Show(null, "Tributos_Municipais error : " + ex.toString());
        }
        return info; 
    }

    /**
     * The query has no filter or ordering, so IBPT_FONTE comes from whichever row the database
     * returns first. An empty table gives an empty string.
     */
    protected static String Fonte() {
        String info = "";

        try {
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select IBPT_FONTE from TABELA_IBPT");
                    ResultSet rs = Pstmt.executeQuery();) {
                if (rs.next()) {
                    info = rs.getString(1);
                }
            }
        } catch (Exception ex) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CALCULA_IMPOSTOS", ex.toString());
            IbrOptionpane.Show(null, "Fonte error : " + ex.toString());
        }
        return info;
    }

    /**
     * Like Fonte, takes IBPT_CHAVE from the first row returned, or returns an empty string when
     * there are no rows or the query fails.
     */
    protected static String Chave() {
        String info = "";

        try {
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select IBPT_CHAVE from TABELA_IBPT");
                    ResultSet rs = Pstmt.executeQuery();) {
                if (rs.next()) {
                    info = rs.getString(1);
                }
            }
        } catch (Exception ex) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CALCULA_IMPOSTOS", ex.toString());
            IbrOptionpane.Show(null, "Chave error : " + ex.toString());
        }
        return info;
    }

    /**
     * Returns IBPT_UF from the first row returned, with the same empty-string fallback as Fonte
     * and Chave.
     */
    protected static String UF() {
        String info = "";
        try {
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select IBPT_UF from TABELA_IBPT");
                    ResultSet rs = Pstmt.executeQuery();) {
                if (rs.next()) {
                    info = rs.getString(1);
                }
            }
        } catch (Exception ex) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CALCULA_IMPOSTOS", ex.toString());
            IbrOptionpane.Show(null, "UF error : " + ex.toString());
        }
        return info;
    }
    
}

/*
 * Computes per-item tax amounts and reads reference values from TABELA_IBPT. The three Tributos_*
 * methods look up one rate column by the given code and return valor_produto * rate / 100, while
 * Fonte, Chave and UF each return one text column. Every method opens and closes its own
 * connection through try-with-resources, so there is no shared state and no required call order.
 * On any exception the error is saved through Class_Save_Erros and shown in a dialog, and the
 * method returns its default: 0.0 for amounts, an empty string for text.
 */
package quatavel;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFCe_Calcula_Impostos {

    /**
     * The rate is treated as a percentage: a product worth 200.0 with a rate of 13.45 yields 200.0
     * * 13.45 / 100 = 26.9. When no row matches ncm the result stays 0.0, the same as a zero rate.
     */
    public static Double Tributos_Federais(String ncm, Double valor_produto){
        Double info = 0.0;
        try(Connection conn = Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("select IBPT_ALIQ_FEDERAL from TABELA_IBPT where IBPT_NCM=?")){
            Pstmt.setString(1, ncm);
            try(ResultSet rs = Pstmt.executeQuery()){

                // Only the first matching row counts. A null valor_produto throws when unboxed
                // here, which the catch turns into a logged error and a 0.0 result.
                if(rs.next())
                    info = (valor_produto * rs.getDouble(1)) / 100;
            }

        }catch(Exception e){
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_NFCE_CALCULA_IMPOSTOS", e.toString());
            IbrOptionpane.Show(null, "Tributos_Federais error :" + e.toString());
        }
        return info;
    }

    /**
     * Same calculation as Tributos_Federais, using the state rate column.
     */
    public static Double Tributos_Estaduais(String ncm, Double valor_produto){
        Double info = 0.0;
        try(Connection conn = Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("select IBPT_ALIQ_ESTADUAL from TABELA_IBPT where IBPT_NCM=?")){
            Pstmt.setString(1, ncm);
            try(ResultSet rs = Pstmt.executeQuery()){

                if(rs.next())
                    info = (valor_produto * rs.getDouble(1)) / 100;
            }

        }catch(Exception e) {
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_NFCE_CALCULA_IMPOSTOS", e.toString());
            IbrOptionpane.Show(null, "Tributos_Estaduais error :" + e.toString());
        }
        return info;
    }

    /**
     * Same calculation, using the municipal rate column.
     */
    public static Double Tributos_Municipais(String ncm, Double valor_produto){
        Double info = 0.0;
        try(Connection conn = Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("select IBPT_ALIQ_MUNICIPAL from TABELA_IBPT where IBPT_NCM=?")){
            Pstmt.setString(1, ncm);
            try(ResultSet rs = Pstmt.executeQuery()){

                if(rs.next())
                    info = (valor_produto * rs.getDouble(1)) / 100;
            }

        }catch(Exception e) {
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_NFCE_CALCULA_IMPOSTOS", e.toString());
            IbrOptionpane.Show(null, "Tributos_Municipais error :" + e.toString());
        }
        return info;
    }


    /**
     * The query has no WHERE or ORDER BY, so the value comes from whichever row the database
     * returns first; an empty table gives "".
     */
    protected static String Fonte(){
        String info = "";
        try(Connection conn = Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("select IBPT_FONTE from TABELA_IBPT");
            ResultSet rs = Pstmt.executeQuery();){

            if(rs.next())
                info = rs.getString(1);

        }catch(Exception e) {
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_NFCE_CALCULA_IMPOSTOS", e.toString());
            IbrOptionpane.Show(null, "Fonte error :" + e.toString());
        }
        return  info;
    }

    /**
     * Reads IBPT_CHAVE from the first returned row, falling back to "" as Fonte does.
     */
    protected static String Chave(){
        String info = "";
        try(Connection conn = Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("select IBPT_CHAVE from TABELA_IBPT");
            ResultSet rs = Pstmt.executeQuery();){

            if(rs.next())
                info = rs.getString(1);

        }catch(Exception e) {
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_NFCE_CALCULA_IMPOSTOS", e.toString());
            IbrOptionpane.Show(null, "Chave error :" + e.toString());
        }
        return  info;
    }

    /**
     * Same pattern for IBPT_UF.
     */
    protected static String UF(){
        String info = "";
        try(Connection conn = Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("select IBPT_UF from TABELA_IBPT");
            ResultSet rs = Pstmt.executeQuery();){

            if(rs.next())
                info = rs.getString(1);

        }catch(Exception e) {
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_NFCE_CALCULA_IMPOSTOS", e.toString());
            IbrOptionpane.Show(null, "UF error :" + e.toString());
        }
        return  info;
    }
}

package torriVik;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import variaveis.Class_Variaveis_Compras;

/**
 * Console program that recomputes the PIS and COFINS totals of every purchase from the sums of its
 * item lines.
 */
public class Class_Recalcula_PIS_COFINS_Compras {
    
    /**
     * Static, so each MAIN call replaces it with a new connection to EMPRESA.FDB.
     */
    private static Connection conn = null;
    
    public static void main(String[] args) {

            // MAIN ignores all thirteen of its parameters, so the values passed here have no
            // effect.
            MAIN( Class_Variaveis_Compras.CAMINHO_SERVIDOR, Class_Variaveis_Compras.CAMINHO_SERVIDOR, Class_Variaveis_Compras.CAMINHO_SERVIDOR, Class_Variaveis_Compras.CAMINHO_SERVIDOR, Class_Variaveis_Compras.CAMINHO_SERVIDOR, Class_Variaveis_Compras.CAMINHO_SERVIDOR,Class_Variaveis_Compras.CAMINHO_SERVIDOR,Class_Variaveis_Compras.CAMINHO_SERVIDOR,Class_Variaveis_Compras.CAMINHO_SERVIDOR,Class_Variaveis_Compras.CAMINHO_SERVIDOR,Class_Variaveis_Compras.CAMINHO_SERVIDOR,Class_Variaveis_Compras.CAMINHO_SERVIDOR,Class_Variaveis_Compras.CAMINHO_SERVIDOR );
    }
        
    /**
     * Processes every row of compras in id order, each update committing on its own. An exception
     * stops the run at that purchase: earlier ones stay updated and later ones keep their old
     * totals.
     */
    public static void MAIN( 
                                    String produto,
                                    String und,
                                    String VUNI,
                                    String QNT,
                                    String VProd,
                                    String vBC,
                                    String VICMS,
                                    String vBCIPI,
                                    String vIPI,
                                    String vBCPis,
                                    String VPIS,
                                    String vBCCOFINS,
                                    String VCOFINS ){
        
            try {
                
            Class.forName("org.firebirdsql.jdbc.FBDriver");

            //Conexao com a base de dados
            conn = DriverManager.getConnection("jdbc:firebirdsql:localhost/3050:C:/SISTEMA_OS/database/EMPRESA.FDB?lc_ctype=WIN1252","SYSDBA", "CHANGE_ME");
            
                // Scroll-insensitive, read-only cursors held over commit keep the outer purchase
                // cursor open while the updates inside the loop commit under autocommit.
                try (PreparedStatement Pstmt = conn.prepareStatement("select compra_id from compras order by compra_id", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
                     ResultSet rs = Pstmt.executeQuery()) {
                    
                    while( rs.next() ){
                        
                        Integer compra_id  = rs.getInt(1);
                        
                        // The id is concatenated into the SQL as a quoted literal rather than
                        // bound as a parameter. An aggregate query always returns one row; with no
                        // items the sums are NULL, and getDouble turns them into 0.
                        try (PreparedStatement Pstmt1 = conn.prepareStatement("select sum(COMPRA_PROD_VAL_PIS) as VAL_PIS, sum(COMPRA_PROD_VAL_COFINS) as VAL_COFINS from COMPRAS_PRODUTOS where COMPRA_ID='"+ compra_id +"'", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
                             ResultSet rs1 = Pstmt1.executeQuery()) {
                            
                            if( rs1.next() ){
                                
                                // Every purchase is overwritten, including those with no items,
                                // which get 0 for both totals.
                                try (PreparedStatement Pstmt2 = conn.prepareStatement("update COMPRAS set COMPRA_VALOR_PIS=?, COMPRA_VALOR_COFINS=? where compra_id='"+ compra_id +"'")) {
                                
                                Pstmt2.setDouble(1, rs1.getDouble(1));
                                Pstmt2.setDouble(2, rs1.getDouble(2));
                                // Runs once for every purchase, even where the stored totals
                                // already match the sums.
                                Pstmt2.executeUpdate();
                                }
                            }
                        }
                        
                        
                    }
                }
            
            // close is skipped when an exception is thrown, so the connection stays open after a
            // failure.
            conn.close();
            
            }catch ( Exception e ){
                // Failures are only printed here. No dialog is shown and nothing is logged
                // elsewhere.
                e.printStackTrace();
            } 
    }
}

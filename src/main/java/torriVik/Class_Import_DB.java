package torriVik;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

/**
 * One-off console program that copies every row of the MySQL table cad_produtos into the Firebird
 * tables PRODUTOS and PRODUTOS_LOCAL_ESTOQUE.
 */
public class Class_Import_DB{
    
    private static Connection sel;
    private static Connection ins;
    
    public static void main(String[] args) {
        
        try {
                // This formatter is created but never used below.
                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                
                //  MYSQL

                Class.forName("com.mysql.jdbc.Driver");

                //Conexao com a base de dados
                sel = DriverManager.getConnection("jdbc:mysql://localhost:3307/lojademo","root", "CHANGE_ME");


                //  FIREBIRD

                Class.forName("org.firebirdsql.jdbc.FBDriver");

                //Conexao com a base de dados
                ins = DriverManager.getConnection("jdbc:firebirdsql:localhost/3050:C:/SISTEMA_OS/database/DATABASE.FDB?lc_ctype=WIN1252","SYSDBA", "CHANGE_ME");

                
                // Rows are read in id order so the progress count follows the source ids.
                try (PreparedStatement Pstmt = sel.prepareStatement("select * from cad_produtos order by id");
                     ResultSet rs = Pstmt.executeQuery()) {
                    int count = 1;
                    // id is declared outside the loop and holds the PRODUTO_ID generated for the
                    // current row. If the RETURNING result is empty, the stock row reuses the id
                    // of the previous product, or 0 for the first one.
                    int id = 0;
                    
                    while( rs.next() ){
                        
                        // The insert uses RETURNING, so it runs with executeQuery and yields one
                        // row holding the generated PRODUTO_ID.
                        try (PreparedStatement Pstmt1 = ins.prepareStatement("insert into PRODUTOS (PRODUTO_CODIGO,PRODUTO_BARRAS,PRODUTO_DESCRICAO,PRODUTO_MARCA,PRODUTO_MODELO,PRODUTO_GRUPO,PRODUTO_SUBGRUPO,PRODUTO_ESTOQUE,PRODUTO_ESTOQUE_MIN,PRODUTO_UND,PRODUTO_NCM,PRODUTO_CEST,PRODUTO_CST,PRODUTO_CFOP,PRODUTO_MVA,PRODUTO_COMISSAO,PRODUTO_CUSTO_ATUAL,PRODUTO_VAL_VENDA,PRODUTO_VAL_VENDA_2,PRODUTO_VAL_VENDA_3,PRODUTO_VAL_VENDA_4,PRODUTO_VAL_VENDA_5,PRODUTO_FOTO,PRODUTO_MOD_ICMS,PRODUTO_MOD_ICMSST,PRODUTO_ALIQ_ICMS,PRODUTO_ALIQ_ICMSST,PRODUTO_RED_ICMS,PRODUTO_RED_ICMSST,PRODUTO_MOD_PIS,PRODUTO_ALIQ_PIS,PRODUTO_ALIQ_PISST,PRODUTO_MOD_COFINS,PRODUTO_ALIQ_COFINS,PRODUTO_ALIQ_COFINSST,PRODUTO_MOD_IPI,PRODUTO_ALIQ_IPI,PRODUTO_ALIQ_IPIST,PRODUTO_CLASSE_IPI,PRODUTO_CODIGO_IPI,PRODUTO_INF_ADD,PRODUTO_APLICACAO,PRODUTO_V_REAL) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning PRODUTO_ID")) {
                        
                        Pstmt1.setString(1, "");                                    //Product cod
                        Pstmt1.setString(2, StringUtils.defaultString(rs.getString("cod_barra")  , ""));                                   //Product barras
                        Pstmt1.setString(3, StringUtils.defaultString(rs.getString("nome_produto"), ""));                                   //Product desc
                        Pstmt1.setString(4, "");                                    //Product marca
                        Pstmt1.setString(5, "");                                    //Product modelo
                        
                        // getInt returns 0 for SQL NULL, so both a null and a zero id_tipo are
                        // stored as a NULL group.
                        if( rs.getInt("id_tipo") != 0 ){
                            Pstmt1.setInt(6, rs.getInt("id_tipo"));
                        }else{
                            Pstmt1.setNull(6, java.sql.Types.INTEGER);    
                        }
                        
                        Pstmt1.setNull(7, java.sql.Types.INTEGER);                         //Product subgrupo
                        
                        // Numeric text may use a decimal comma; "12,5" becomes "12.5" before
                        // parsing, and null becomes "0". Any other non-numeric text throws
                        // NumberFormatException and stops the whole import.
                        Pstmt1.setDouble(8, Double.parseDouble(StringUtils.defaultString(rs.getString("estoque"), "0").replace(",", ".")));     //Product estoque
                        Pstmt1.setDouble(9, Double.parseDouble(StringUtils.defaultString(rs.getString("min_estoque"), "0").replace(",", "."))); //Product estoque mimimo
                        
                        Pstmt1.setInt(10, 3);                                        //Product cod und UN
                        
                        Pstmt1.setString(11, "");                                    //Product ncm
                        Pstmt1.setString(12, "");                                    //Product cest
                        Pstmt1.setInt(13, 14);                                       //Product cst
                        Pstmt1.setInt(14, 251);                                      //Product cfop
                        Pstmt1.setDouble(15, 0);                                     //Product mva
                        Pstmt1.setDouble(16, 0);                                     //Product comissao
                        Pstmt1.setDouble(17, Double.parseDouble( StringUtils.defaultString(rs.getString("vr_compra")  , "0").replace(",", ".")) );     //Product custo
                        Pstmt1.setDouble(18, Double.parseDouble( StringUtils.defaultString(rs.getString("vr_venda")  , "0").replace(",", ".")) );      //Product val venda
                        Pstmt1.setDouble(19, 0);                                     //Product val venda 2
                        Pstmt1.setDouble(20, 0);                                     //Product val venda 3
                        Pstmt1.setDouble(21, 0);                                     //Product val venda 4
                        Pstmt1.setDouble(22, 0);                                     //Product val venda 5
                        Pstmt1.setNull(23, java.sql.Types.BLOB);                     //Product foto
                        Pstmt1.setNull(24, java.sql.Types.INTEGER);                  //Product mod icms
                        Pstmt1.setNull(25, java.sql.Types.INTEGER);                  //Product mod icmsst
                        Pstmt1.setInt(26, 1);                                        //Product aliq icms
                        Pstmt1.setInt(27, 1);                                        //Product aliq icmsst
                        Pstmt1.setDouble(28, 0);                                     //Product red icms
                        Pstmt1.setDouble(29, 0);                                     //Product red icmsst
                        Pstmt1.setInt(30, 33);                                       //Product mod pis
                        Pstmt1.setDouble(31, 0);                                     //Product aliq pis
                        Pstmt1.setDouble(32, 0);                                     //Product aliq pisst
                        Pstmt1.setInt(33, 33);                                       //Product mod cofins
                        Pstmt1.setDouble(34, 0);                                     //Product aliq cofins
                        Pstmt1.setDouble(35, 0);                                     //Product aliq cofinsst
                        Pstmt1.setInt(36, 14);                                       //Product mod ipi
                        Pstmt1.setDouble(37, 0);                                     //Product aliq ipi
                        Pstmt1.setDouble(38, 0);                                     //Product aliq ipist
                        Pstmt1.setString(39, "");                                    //Product classe ipi
                        Pstmt1.setString(40, "");                                    //Product cod ipi
                        Pstmt1.setString(41, "");                                    //Product inf add
                        Pstmt1.setString(42, "");                                    //Product aplicacao
                        Pstmt1.setDouble(43, Double.parseDouble( StringUtils.defaultString(rs.getString("vr_compra")  , "0").replace(",", ".")) );     //Product custo (PRODUTO_V_REAL)
                        
                        // The inner result set is not opened in try-with-resources; it is closed
                        // only when Pstmt1 closes.
                        ResultSet res = Pstmt1.executeQuery();
                        
                        if( res.next() ){
                            id = res.getInt(1);
                        }
                        }
                                
                        // Each product gets one stock row at location 0, holding the same quantity
                        // as PRODUTO_ESTOQUE.
                        try (PreparedStatement Pstmt11 = ins.prepareStatement("insert into PRODUTOS_LOCAL_ESTOQUE (PRODUTO_LOC_EST_PROD,PRODUTO_LOC_EST_LOCAL,PRODUTO_LOC_EST_QNT) values(?,?,?)")) {

                                Pstmt11.setInt(1, id );
                                Pstmt11.setInt(2, 0);
                                Pstmt11.setDouble(3, Double.parseDouble(StringUtils.defaultString(rs.getString("estoque"), "0").replace(",", ".")));    //Product QNT Total

                                Pstmt11.execute();
                        }
                        
                        System.out.println((count++)+" Produtos importados...");
                    }
                }
            }catch ( Exception e ){
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, e.toString());
            }
        
    }
    
}

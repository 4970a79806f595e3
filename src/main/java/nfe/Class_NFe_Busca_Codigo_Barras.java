/*
 * Finds a product from the NFe screen fields and passes its ID to
 * Class_NFe_Informacoes_Produto.Buscar_Produto, with null for the other arguments and 0.0 last.
 * Buscar_CEAN matches the barcode field, and Buscar_CODIGO matches the own-code field. When the
 * code field contains "#AGR", Buscar_CODIGO instead expands an aggregate into member products and
 * picks which to add by comparing each member's stock with the quantity sold plus what the item
 * table already holds for it. Both methods do nothing when their field is blank.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import personalizados.IbrOptionpane;

public class Class_NFe_Busca_Codigo_Barras {
 
    protected static void Buscar_CEAN(){
        
        // BUSCANDO POR CODIGO DE BARRAS -----------------------------------------------------------------------------
        if(!Interface_NFe.txt_produto_barras.getText().trim().isEmpty()){

            try(Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID from PRODUTOS where PRODUTO_BARRAS=?")
            ){

                // The trimmed barcode is bound as a parameter; only the first matching product is
                // added, and nothing happens when none match.
                Pstmt.setString(1, Interface_NFe.txt_produto_barras.getText().trim());
                try(ResultSet rs = Pstmt.executeQuery()) {
                    if(rs.next()){
                        Class_NFe_Informacoes_Produto.Buscar_Produto(rs.getString(1), null, null, null, null, null, 0.0);   
                    }            
                }

            }catch (Exception ex) {
                Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_BUSCA_CODIGO_BARRAS",ex.toString());
                IbrOptionpane.Show(null,"Buscar_CEAN error : " + ex.toString()); 
            }

        }
        
    }
    
    protected static void Buscar_CODIGO(){
        
        // BUSCANDO POR CODIGO PROPRIO -----------------------------------------------------------------------------
        if(!Interface_NFe.txt_produto_codigo.getText().trim().isEmpty()){
            
            // Upper-casing makes the "#AGR" marker case-insensitive; the aggregate ID is the
            // digits left after stripping every non-digit character, so "#agr12" queries aggregate
            // 12.
            if(Interface_NFe.txt_produto_codigo.getText().toUpperCase().contains("#AGR")){
                
                try{
                    List<Integer> ID = new ArrayList<>();
                    List<Double>  QNT = new ArrayList<>();
                    
                    try(Connection conn = Class_Conexao.GetConnection();
                            PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID,PRODUTO_ESTOQUE from PRODUTOS_AGREGADOS "
                                                                          + "inner join "
                                                                          + "PRODUTOS_AGREGADOS_SUB on PRODUTOS_AGREGADOS.PROD_AGREGADO_ID = PRODUTOS_AGREGADOS_SUB.PROD_AGREGADO_ID "
                                                                          + "inner join "
                                                                          + "PRODUTOS on PRODUTOS_AGREGADOS_SUB.PROD_AGR_ID = PRODUTOS.PRODUTO_ID "
                                                                          + "where PRODUTOS_AGREGADOS.PROD_AGREGADO_ID = '"+Interface_NFe.txt_produto_codigo.getText().replaceAll("[^0-9]", "")+"' "
                                                                          + "order by PRODUTO_ESTOQUE, PRODUTO_ID asc")
                    ){

                        // Members arrive ordered by stock ascending, then ID, so the ID and QNT
                        // lists stay index-aligned and members with the least stock are tried
                        // first.
                        try(ResultSet rs = Pstmt.executeQuery()) {
                            while(rs.next()){
                                ID.add(rs.getInt(1));
                                QNT.add(rs.getDouble(2));
                            }
                        }

                    }

                    // distribui a quantidade entre os produtos do agregado conforme o estoque disponivel
                    Double QNT_VENDIDA = Double.parseDouble(Interface_NFe.txt_produto_quantidade.getText().replace(".", "").replace(",", "."));
                    // The quantity field is parsed in Brazilian format, with dots dropped and the
                    // comma turned into a decimal point, so "1.234,5" becomes 1234.5.
                    for(int i=0;i<ID.size();i++){
                        // Any member but the last is considered only with positive stock; TABELA
                        // sums the column-3 values of table rows whose column 0 equals this
                        // member's ID.
                        if((i+1) < ID.size() && QNT.get(i) > 0){
                            Double TABELA = 0.0;
                            for (int x=0;x<Interface_NFe.Table.getRowCount();x++){
                                if(Integer.parseInt(String.valueOf(Interface_NFe.Table.getValueAt(x, 0))) == ID.get(i)){
                                    TABELA = TABELA + (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(x, 3)).replace(",", ".")));
                                }                                
                            }
                            // Example: stock 10, selling 4, table already 3 gives 10-(4+3)=3,
                            // which is at least 0, so this member alone is added and the loop
                            // stops.
                            if((QNT.get(i) - (QNT_VENDIDA + TABELA)) >= 0){
                                Class_NFe_Informacoes_Produto.Buscar_Produto(String.valueOf(ID.get(i)), null, null, null, null, null, 0.0);
                                break;
                            }else{
                                // If the member still has stock beyond the table total, it is
                                // added and QNT_VENDIDA keeps the uncovered part: stock 5, selling
                                // 8, table 1 gives 5-1=4, then (8+1)-5=4 remains.
                                if((QNT.get(i) - TABELA) > 0){
                                    Class_NFe_Informacoes_Produto.Buscar_Produto(String.valueOf(ID.get(i)), null, null, null, null, null, 0.0);
                                    QNT_VENDIDA = ((QNT_VENDIDA + TABELA) - QNT.get(i));
                                }
                            }
                            
                        }
                        // The last member gets added whenever any quantity remains, regardless of
                        // its own stock; this is also the only check for a single-member
                        // aggregate.
                        if((i+1) == ID.size() && QNT_VENDIDA > 0){
                            Class_NFe_Informacoes_Produto.Buscar_Produto(String.valueOf(ID.get(i)), null, null, null, null, null, 0.0);
                            break;
                        }
                    }
                    
                }catch (Exception ex){
                    // Failures here, including a malformed quantity or table cell, are logged and
                    // printed but show no dialog, unlike the other lookups.
                    Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_BUSCA_CODIGO_BARRAS",ex.toString());
                    ex.printStackTrace();
                }

            }else{
                try(Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID from PRODUTOS where PRODUTO_CODIGO=?")
                ){

                    Pstmt.setString(1, Interface_NFe.txt_produto_codigo.getText().trim());
                    try(ResultSet rs = Pstmt.executeQuery()) {
                        if(rs.next()){
                            Class_NFe_Informacoes_Produto.Buscar_Produto(rs.getString(1), null, null, null, null, null, 0.0);
                        }
                    }

                }catch (Exception ex) {
                    ex.printStackTrace();
                    Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_BUSCA_CODIGO_BARRAS",ex.toString());
                    IbrOptionpane.Show(null,"Buscar_Código error : " + ex.toString()); 
                }
            }
            
        }
        
    }
    
}

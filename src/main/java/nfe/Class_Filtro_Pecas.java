/*
 * Fills the product search table of Interface_NFe_Busca_Produto_CDV from its filter fields. Each
 * non-blank field adds one condition to a where clause, prefixed " where " when the clause is
 * still empty and " and " afterwards. The free-text field becomes its condition through
 * Class_Filtro_Generico_Pecas. The filter-type combo then picks one of two queries: products
 * joined to their SUCATAS rows, one line per product, or SUCATAS alone, one line per vehicle
 * record. The table is cleared before either query, and SQL errors are logged and shown in a
 * dialog.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Plugins;

public class Class_Filtro_Pecas {
       
    protected static void Filtro_Pecas(){
    
        try{
        
            // Inner join, so products without a matching SUCATAS row never appear in the
            // per-product listing.
            String sql = "select PRODUTO_ID, PRODUTO_DESCRICAO, PRODUTO_SUCATA_PAI, SUCATA_PLACA, SUCATA_MODELO,"
                + " SUCATA_ANO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA from PRODUTOS inner join SUCATAS on PRODUTOS.PRODUTO_SUCATA_ID = SUCATAS.SUCATA_ID";
        
            String where = "";
            
                    // The text is upper-cased before the generic filter probes barcode, code, id
                    // and description with it.
                    if(!Interface_NFe_Busca_Produto_CDV.txt_descricao.getText().trim().isEmpty()){
                        
                        if(where.trim().isEmpty()){
                        
                            where = " where "+Class_Filtro_Generico_Pecas.Filtro_Pecas(Interface_NFe_Busca_Produto_CDV.txt_descricao.getText().toUpperCase());
                        
                        }else{
                        
                            where = where+ " and "+Class_Filtro_Generico_Pecas.Filtro_Pecas(Interface_NFe_Busca_Produto_CDV.txt_descricao.getText().toUpperCase());
                            
                        }
                    }    
                    
                    if(!Interface_NFe_Busca_Produto_CDV.txt_certidao_baixa.getText().trim().isEmpty()){
                        
                        if(where.trim().isEmpty()){
                        
                            where = " where SUCATAS.SUCATA_SUCATA_CERTIDAO_BAIXA = '"+Interface_NFe_Busca_Produto_CDV.txt_certidao_baixa.getText().trim().replace("'", "''")+"'";
                        
                        }else{
                        
                            where = where+ " and SUCATAS.SUCATA_SUCATA_CERTIDAO_BAIXA = '"+Interface_NFe_Busca_Produto_CDV.txt_certidao_baixa.getText().replace("'", "''")+"'";
                            
                        }
                    }
                        
                            
                    // Hyphens are removed before comparing, so "ABC-1234" is searched as
                    // "ABC1234", the form the result rows split at position 3.
                    if(!Interface_NFe_Busca_Produto_CDV.txt_placa.getText().trim().isEmpty()){
                        
                        if(where.trim().isEmpty()){
                        
                            where = " where SUCATAS.SUCATA_PLACA = '"+Interface_NFe_Busca_Produto_CDV.txt_placa.getText().replace("-", "").replace("'", "''")+"'";
                        
                        }else{
                        
                            where = where+ " and SUCATAS.SUCATA_PLACA = '"+Interface_NFe_Busca_Produto_CDV.txt_placa.getText().replace("-", "").replace("'", "''")+"'";
                            
                        }
                    }
                    
                    if(!Interface_NFe_Busca_Produto_CDV.txt_chassi.getText().trim().isEmpty()){
                        
                        if(where.trim().isEmpty()){
                        
                            where = " where SUCATAS.SUCATA_CHASSI = '"+Interface_NFe_Busca_Produto_CDV.txt_chassi.getText().trim().replace("'", "''")+"'";
                        
                        }else{
                        
                            where = where+ " and SUCATAS.SUCATA_CHASSI = '"+Interface_NFe_Busca_Produto_CDV.txt_chassi.getText().trim().replace("'", "''")+"'";
                            
                        }
                    }
                    
                    // Brand and model selections are compared upper-cased against SUCATAS.
                    if(!String.valueOf(Interface_NFe_Busca_Produto_CDV.txt_marca.getSelectedItem()).trim().isEmpty()){
                        
                        if(where.trim().isEmpty()){
                        
                            where = " where SUCATAS.SUCATA_MARCA = '"+String.valueOf(Interface_NFe_Busca_Produto_CDV.txt_marca.getSelectedItem()).toUpperCase().replace("'", "''")+"'";
                        
                        }else{
                        
                            where = where+ " and SUCATAS.SUCATA_MARCA = '"+String.valueOf(Interface_NFe_Busca_Produto_CDV.txt_marca.getSelectedItem()).toUpperCase().replace("'", "''")+"'";
                            
                        }
                    }
                    
                    if(!String.valueOf(Interface_NFe_Busca_Produto_CDV.txt_modelo.getSelectedItem()).trim().isEmpty()){
                        
                        if(where.trim().isEmpty()){
                        
                            where = " where SUCATAS.SUCATA_MODELO = '"+String.valueOf(Interface_NFe_Busca_Produto_CDV.txt_modelo.getSelectedItem()).toUpperCase().replace("'", "''")+"'";
                        
                        }else{
                        
                            where = where+ " and SUCATAS.SUCATA_MODELO = '"+String.valueOf(Interface_NFe_Busca_Produto_CDV.txt_modelo.getSelectedItem()).toUpperCase().replace("'", "''")+"'";
                            
                        }
                    }
                    
                    // Year is compared as quoted text, exactly as typed apart from doubled quotes.
                    if(!Interface_NFe_Busca_Produto_CDV.txt_ano.getText().trim().isEmpty()){
                        
                        if(where.trim().isEmpty()){
                        
                            where = " where SUCATAS.SUCATA_ANO = '"+Interface_NFe_Busca_Produto_CDV.txt_ano.getText().replace("'", "''")+"'";
                        
                        }else{
                        
                            where = where+ " and SUCATAS.SUCATA_ANO = '"+Interface_NFe_Busca_Produto_CDV.txt_ano.getText().replace("'", "''")+"'";
                            
                        }
                    }
                    
                    // Index 0 of the category combo means no category filter; any other item is
                    // matched against PRODUTO_SUCATA_PAI.
                    if(Interface_NFe_Busca_Produto_CDV.txt_categoria.getSelectedIndex() > 0){
                        
                        if(where.trim().isEmpty()){
                        
                            where = " where PRODUTOS.PRODUTO_SUCATA_PAI = '"+String.valueOf(Interface_NFe_Busca_Produto_CDV.txt_categoria.getSelectedItem()).replace("'", "''")+"'";
                        
                        }else{
                        
                            where = where+ " and PRODUTOS.PRODUTO_SUCATA_PAI = '"+String.valueOf(Interface_NFe_Busca_Produto_CDV.txt_categoria.getSelectedItem()).replace("'", "''")+"'";
                            
                        }
                    }                    
                        
        DefaultTableModel table = (DefaultTableModel) Interface_NFe_Busca_Produto_CDV.Table.getModel();
        // Previous results are cleared even when the filter type matches neither branch, which
        // leaves the table empty.
        table.setNumRows(0);
        
        // Filter type 0 lists one row per product, using the joined query with the built clause.
        if(Interface_NFe_Busca_Produto_CDV.txt_tipo_filtro.getSelectedIndex() == 0){
                        
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql+where); ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The plate column expects at least seven characters: "ABC1234" is shown as
                    // "ABC-1234". Quantity uses CASAS_DECIMAIS_QNT decimals: with 3 the pattern is
                    // "%.03f" and 2.5 prints as "2.500". The price always gets two decimals, and
                    // any comma produced by a comma-decimal locale is swapped for a dot in both.
                    table.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4).substring(0, 3) + "-" + rs.getString(4).substring(3, 7), rs.getString(5),
                                rs.getInt(6), String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f",rs.getDouble(7)).replace(",","."), String.format(("%.02f"),rs.getDouble(8)).replace(",",".")});
                }
            }
                    
        }else if(Interface_NFe_Busca_Produto_CDV.txt_tipo_filtro.getSelectedIndex() == 1) {

            // Filter type 1 reuses the same clause on a left join, so vehicle records without
            // products can still match. The in subquery lists each SUCATAS row once, even when
            // several of its products match. Conditions on PRODUTOS columns still drop vehicles
            // without products, because those columns are null there.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select * from SUCATAS where SUCATA_ID in (select SUCATAS.SUCATA_ID from SUCATAS left join PRODUTOS on PRODUTOS.PRODUTO_SUCATA_ID = SUCATAS.SUCATA_ID"+where+")"); ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Vehicle rows fill the product columns: the description shows "Sucata", the
                    // category is blank, the quantity is fixed at 1 and the price at 0.
                    table.addRow(new Object[]{rs.getInt("SUCATA_ID"), "Sucata","", rs.getString("SUCATA_PLACA").substring(0, 3) + "-" + rs.getString("SUCATA_PLACA").substring(3, 7),
                                rs.getString("SUCATA_MODELO"), rs.getInt("SUCATA_ANO"), String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f",1D).replace(",","."), 
                                String.format(("%.02f"),0D).replace(",",".")});
                    }
                }
            }
                   
        }catch(SQLException e){
        e.printStackTrace();
        // Only SQLException is caught here; the method returns with whatever rows were added
        // before the error.
        Class_Save_Erros.Save_Erros("NFE","CLASS_FILTRO_PECAS", e.toString());
        IbrOptionpane.Show(null,"Filtro_Pecas error :"+e.toString());
            
    }
    }
}

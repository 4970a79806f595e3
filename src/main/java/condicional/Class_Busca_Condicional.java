/*
 * Loads a saved conditional sale by its id into the static components of
 * Interface_Vendas_Condicional and keeps the row subtotals and the sale and discount totals
 * consistent. Busca_Condicional resets the sale variables and reads the customer and seller header
 * in one query. It then refills the product table from a second query and sums table columns 6 and
 * 8 into the total fields. Alterar_Quantidade compares the selected row's unit price with the
 * current catalog price from Valor_Produto, rewrites that row's surcharge, discount and subtotal,
 * and repeats the same total sum. All shared state lives in Interface_Vendas_Condicional's static
 * fields.
 */
package condicional;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Plugins;

public class Class_Busca_Condicional {
    
    /**
     * Each query opens its own connection in try-with-resources, so it is closed even when a later
     * step throws. A SQLException or NumberFormatException stops the rest of the loading. A
     * failure in the header query therefore leaves the product table and totals as they were.
     */
    protected static void Busca_Condicional(Integer id){
        
        try {
            
            // Runs before any query, so whatever it clears is cleared even when the id has no
            // matching row or a query fails.
            Class_Reseta_Variaveis_Venda_Condicional.Resetar_Variaveis();
            
            try (Connection conn = Class_Conexao.GetConnection();

               PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_LOGRADOURO, "
                                                                + "CLIENTE_NUMERO, CLIENTE_BAIRRO, CONDI_VENDEDOR, CONDI_COMISSAO from CONDICIONAL inner join CLIENTES "
                                                                + "on CONDICIONAL.CONDI_CLIENTE_ID = CLIENTES.CLIENTE_ID where CONDI_ID='"+id+"'");
                ResultSet rs = Pstmt.executeQuery();){
               
               // Only the first row is read. When the id matches nothing, the customer fields,
               // seller and commission keep their current values, and the method still goes on to
               // load products and totals.
               if(rs.next()){
                   
                   Interface_Vendas_Condicional.txt_cliente_id.setText(rs.getString(1));
                   Interface_Vendas_Condicional.txt_cliente_nome.setText(rs.getString(2));
                   Interface_Vendas_Condicional.txt_cliente_cpf.setText(rs.getString(3));
                   Interface_Vendas_Condicional.txt_cliente_ie.setText(rs.getString(4));
                   // A null street, number or neighbourhood column appears as the text "null" in
                   // its slot, because string concatenation turns null into "null".
                   Interface_Vendas_Condicional.txt_cliente_endereco.setText(rs.getString(5) + ", nº " + 
                           rs.getString(6) + " - " + rs.getString(7));
                   
                    // getInt returns 0 for a null CLIENTE_ID, so the check then runs for customer
                    // 0.
                    Class_Verifica_Pendencias_Cliente.Dividas_Vencidas(rs.getInt(1));
                    
                    /*------ preenche o Vendedor ---------*/
                    String Vendedor;
                    // Each combo item containing "-" is cut before " -", stripped of non-digits
                    // and parsed as a seller number, e.g. "12 - Name" gives 12. The first item
                    // equal to CONDI_VENDEDOR is selected; with no match, the current selection
                    // stays.
                    for(int i = 0; i < Interface_Vendas_Condicional.txt_vendedor_name.getItemCount(); i++){
                           if(String.valueOf(Interface_Vendas_Condicional.txt_vendedor_name.getItemAt(i)).contains("-")){
                               int index = String.valueOf(Interface_Vendas_Condicional.txt_vendedor_name.getItemAt(i)).indexOf(" -");
                               Vendedor = String.valueOf(Interface_Vendas_Condicional.txt_vendedor_name.getItemAt(i)).substring(0, index);
                               Integer vendedor = Integer.parseInt(Vendedor.replaceAll("[^0-9]", ""));
                               if(rs.getInt("CONDI_VENDEDOR") == vendedor){
                                   Interface_Vendas_Condicional.txt_vendedor_name.setSelectedIndex(i);
                                   break;
                               }
                           }  
                    }                  
                    /* --------------------------------*/   
                    Interface_Vendas_Condicional.txt_vendedor_comissao.setDocument(new Class_Dinheiro_Document());
                    // The commission is formatted with two decimals and then stripped of every
                    // non-digit, so 12.5 becomes "12,50" or "12.50" depending on locale and then
                    // "1250". The freshly set document receives only those digits.
                    Interface_Vendas_Condicional.txt_vendedor_comissao.setText(String.format("%.02f",rs.getDouble("CONDI_COMISSAO")).replaceAll("[^0-9]", ""));
                    
               }                     
               
            }
            
            /* ----------Preenche a Tabela de produtos --------*/
            
            DefaultTableModel table = (DefaultTableModel) Interface_Vendas_Condicional.Table.getModel();
            // Clearing the rows before the product query keeps rows from a previously loaded sale
            // out of the table.
            table.setNumRows(0); // reseta a tabela
            
            try (Connection connProdutos = Class_Conexao.GetConnection();

               PreparedStatement Pstmt = connProdutos.prepareStatement("select PRODUTO_ID, PRODUTO_BARRAS, PRODUTO_DESCRICAO, "
                                                                + "CONDI_PROD_VAL_UNI, CONDI_PROD_QNT, CONDI_PROD_SUB_TOTAL, "
                       + "CONDI_PROD_ACRESCIMO, CONDI_PROD_DESCONTO, CONDI_PROD_SN, CONDI_PROD_INF_ADD from CONDICIONAL_PRODUTOS inner join PRODUTOS "
                    + "on CONDICIONAL_PRODUTOS.CONDI_PRODUTO_ID = PRODUTOS.PRODUTO_ID where CONDI_ID='"+id+"'");
                ResultSet rs = Pstmt.executeQuery();){
                    
                // Columns are: 0 row number counted from 1, 1 product id, 2 barcode, 3
                // description, 4 unit price, 5 quantity, 6 subtotal, 7 surcharge, 8 discount, 9
                // CONDI_PROD_SN, 10 empty, 11 extra info. Quantity uses CASAS_DECIMAIS_QNT
                // decimals, e.g. 3 gives "%.03f" and 2.000.
                int i =1;
                while(rs.next()){
                    table.addRow(new Object[]{
                                i++,
                                rs.getInt(1),
                                rs.getString(2),
                                rs.getString(3),
                                String.format("%.02f",rs.getDouble(4)),
                                String.format("%.0"+ Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT +"f",rs.getDouble(5)),
                                String.format("%.02f",rs.getDouble(6)),
                                String.format("%.02f",rs.getDouble(7)),
                                String.format("%.02f",rs.getDouble(8)),
                                rs.getString(9),
                                "",
                                rs.getString(10)
                    });
                }
            }
            
            /* -------------------------------------------*/
            
            Double total_venda = 0.00;
            Double total_desconto = 0.00;
            
            // Totals are read back from the formatted strings in columns 6 and 8, with a comma
            // swapped for a dot so locale output like "12,50" parses. An empty table gives 0,
            // which is shown as "000".
            for(int i = 0; i < Interface_Vendas_Condicional.Table.getRowCount(); i++){
                 Double subtotal = Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 6)).replace(",", "."));
                 Double desconto = Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 8)).replace(",", "."));
                 total_venda = total_venda + subtotal;
                 total_desconto = total_desconto + desconto;
            }
            
            Interface_Vendas_Condicional.txt_total_descontos.setDocument(new Class_Dinheiro_Document());
            Interface_Vendas_Condicional.txt_total_descontos.setText(String.format("%.02f",total_desconto).replaceAll("[^0-9]", ""));
            Interface_Vendas_Condicional.txt_total_venda.setDocument(new Class_Dinheiro_Document());
            Interface_Vendas_Condicional.txt_total_venda.setText(String.format("%.02f",total_venda).replaceAll("[^0-9]", ""));
            
            // Stored only after every step succeeded. An exception earlier leaves the previous
            // CONDI_ID in place.
            Interface_Vendas_Condicional.CONDI_ID = id;
            Interface_Vendas_Condicional.txt_produto_busca.grabFocus();
            
        }catch (SQLException | NumberFormatException e) {
        
            // The method returns normally after the dialog, so callers cannot tell a failed load
            // from a successful one.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        
        }
    
    }
    
    /**
     * Works on the selected row. The product id in column 1 is used to fetch the current catalog
     * price.
     */
    private static void Alterar_Quantidade(){
        
        // resupera o id do produto selecionado na tabela
        Integer id = Integer.parseInt(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(Interface_Vendas_Condicional.Table.getSelectedRow(), 1)));
        
        // This is the catalog price minus the row's unit price. For example, catalog 10.00 and row
        // 8.50 give 1.50, which is treated as a discount.
        Double desconto_acrescimo = Valor_Produto(id) - (Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(Interface_Vendas_Condicional.Table.getSelectedRow(), 4)).replace(",", ".")));
        
        Double quantidade = Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(Interface_Vendas_Condicional.Table.getSelectedRow(), 5)).replace(",", "."));
        
        // A positive difference zeroes the surcharge and puts difference times quantity in column
        // 8, e.g. 1.50 × 2 = 3.00. A negative difference does the opposite: catalog 10, row 11,
        // quantity 2 give -2.00 in column 7. A zero difference leaves both columns untouched.
        if(desconto_acrescimo > 0.0){
            
             Interface_Vendas_Condicional.Table.setValueAt(String.format("%.02f", 0.0), Interface_Vendas_Condicional.Table.getSelectedRow(), 7);
             Interface_Vendas_Condicional.Table.setValueAt(String.format("%.02f", (desconto_acrescimo * quantidade)), Interface_Vendas_Condicional.Table.getSelectedRow(), 8);
            
        }else if(desconto_acrescimo < 0.0){
            
             Interface_Vendas_Condicional.Table.setValueAt(String.format("%.02f", (desconto_acrescimo * quantidade)), Interface_Vendas_Condicional.Table.getSelectedRow(), 7);
             Interface_Vendas_Condicional.Table.setValueAt(String.format("%.02f", 0.00), Interface_Vendas_Condicional.Table.getSelectedRow(), 8);
            
        }
        
        /* --- quando for alterar a quantidade o sub total tb tem q ser alterado ---------*/
        
        Double valor = (Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(Interface_Vendas_Condicional.Table.getSelectedRow(), 4)).replace(",", ".")))
                * (Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(Interface_Vendas_Condicional.Table.getSelectedRow(), 5)).replace(",", ".")));
        
        // The subtotal is the unit price times the quantity, both read back from the table, e.g.
        // 8.50 × 2 = 17.00.
        Interface_Vendas_Condicional.Table.setValueAt(String.format("%.02f", valor), Interface_Vendas_Condicional.Table.getSelectedRow(), 6);
        
        /* ---------------------------------------------------------------------------------*/
        
        Double total_venda = 0.00;
        Double total_desconto = 0.00;
            
            // Same summation as in Busca_Condicional, so both methods leave the total fields in
            // the same digit-only form.
            for(int i = 0; i < Interface_Vendas_Condicional.Table.getRowCount(); i++){
                 Double subtotal = Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 6)).replace(",", "."));
                 Double desconto = Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 8)).replace(",", "."));
                 total_venda = total_venda + subtotal;
                 total_desconto = total_desconto + desconto;
            }
            
            Interface_Vendas_Condicional.txt_total_descontos.setDocument(new Class_Dinheiro_Document());
            Interface_Vendas_Condicional.txt_total_descontos.setText(String.format("%.02f",total_desconto).replaceAll("[^0-9]", ""));
            Interface_Vendas_Condicional.txt_total_venda.setDocument(new Class_Dinheiro_Document());
            Interface_Vendas_Condicional.txt_total_venda.setText(String.format("%.02f",total_venda).replaceAll("[^0-9]", ""));
        
    }
    
    /**
     * Returns PRODUTO_VAL_VENDA for the id, or 0.0 when no row is found or the query fails after
     * its dialog. With 0.0, any positive row price yields a negative difference and is booked as a
     * surcharge, e.g. row 5.00 and quantity 1 give -5.00.
     */
    private static Double Valor_Produto(Integer id) {
        
        Double valor = 0.0;
        
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_ID='"+id+"'");
             ResultSet rs = Pstmt.executeQuery()) {
             
            if(rs.next()){
                 valor = rs.getDouble(1);
            } 
            
        } catch (SQLException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return valor;
    }
        
}

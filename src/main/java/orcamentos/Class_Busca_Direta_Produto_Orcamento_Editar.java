/*
 * Turns what the user typed into the product field of the budget-editing screen into one or more
 * item rows, reading the database and writing straight into the static fields of
 * Interface_Editar_Orcamento. Text containing "#comp" loads every component of a composite product
 * and adds each one as a row through AddItemTable. Text containing "#AGR", in any case, splits the
 * requested quantity across the members of an aggregate product by their stock. Other text fills
 * the form with one product from the filter SQL, priced by the client's price table, and leaves
 * the quantity for the user to confirm. The boolean result tells the caller whether anything was
 * found or added.
 */
package orcamentos;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Orcamentos;
import variaveis.Class_Variaveis_Plugins;

/**
 * Holds only a static search method and keeps no state of its own; all shared state lives in the
 * screen's static components.
 */
public class Class_Busca_Direta_Produto_Orcamento_Editar {
    
    
    /**
     * Returns true once a row was added or the form was filled, and false for blank input, when
     * nothing matched, or when an exception is caught before any branch set the flag. Exceptions
     * never reach the caller; they are shown in a dialog.
     */
    public static boolean Buscar_Produto(){
        
        // Each branch that writes to the form sets this flag, and the branches run in sequence, so
        // a true from an earlier branch survives later branches that find nothing.
        boolean info = false;            
        try{
            // The filter SQL is built from the raw text before the blank check. A null result
            // skips the price-table and simple-search part below, but not the tag branches above
            // it.
            String sql = Class_Filtro_Direto_Produtos_Orcamentos.Filtro_Direto_Produtos(Interface_Editar_Orcamento.txt_produto_descricao.getText());
            
            if(Interface_Editar_Orcamento.txt_produto_descricao.getText().trim().isEmpty()){
                return false;
            }else{//inicio da busca
                
                // This match is case-sensitive, unlike the "#AGR" check. All digits in the text
                // are joined into the id, so "#comp 12" and "1#comp2" both give 12.
                if(Interface_Editar_Orcamento.txt_produto_descricao.getText().contains("#comp")){ // produto composto por id
                    // Only digits survive, so the id is all digits or empty.
                    String id = Interface_Editar_Orcamento.txt_produto_descricao.getText().replaceAll("[^0-9]","");
                    try (Connection conn = Class_Conexao.GetConnection();
                         PreparedStatement Pstmt = conn.prepareStatement("select PRODUTOS_COMPOSTOS.PROD_COMPOSTO_ID,PROD_REF_TOTAL,PRODUTO_ID,PROD_COMP_QNT,PROD_COMP_VALOR,PRODUTO_DESCRICAO, PROD_REF_TEXT, PRODUTO_CUSTO_ATUAL, PRODUTO_CODIGO from PRODUTOS_COMPOSTOS inner join PRODUTOS_COMPOSTOS_SUB on PRODUTOS_COMPOSTOS.PROD_COMPOSTO_ID = PRODUTOS_COMPOSTOS_SUB.PROD_COMPOSTO_ID inner join PRODUTOS on PRODUTOS_COMPOSTOS_SUB.PROD_COMP_ID = PRODUTOS.PRODUTO_ID where PRODUTOS_COMPOSTOS.PROD_COMPOSTO_ID='"+id+"'")) {
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            // Each component row fills the form and then calls AddItemTable, so
                            // all item fields must be written before that call; a composite with
                            // three components adds three rows.
                            while(rs.next()){
                                Interface_Editar_Orcamento.txt_produto_id.setText(rs.getString(3));
                                Interface_Editar_Orcamento.txt_produto_codigo.setText(rs.getString(9));
                                // This overwrites the typed text with the component's description,
                                // so the later checks on this field read that description rather
                                // than the tag.
                                Interface_Editar_Orcamento.txt_produto_descricao.setText(rs.getString(6));
                                // The new document is installed before setText so that the digits
                                // go into it; setDocument replaces the field's content model, and
                                // any text written earlier would be dropped.
                                Interface_Editar_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                // Formats with CASAS_DECIMAIS_QNT decimal places, then drops every
                                // non-digit, including the separator and any minus sign. With 3
                                // places, 2.5 becomes "2.500" (or "2,500", depending on locale)
                                // and then "2500"; this digit string is what the quantity document
                                // receives.
                                Interface_Editar_Orcamento.txt_produto_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f",rs.getDouble(4)).replaceAll("[^0-9]", ""));
                                Interface_Editar_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                                // Money uses the same digit-only form with two places: 12.5
                                // becomes "12.50" and then "1250".
                                Interface_Editar_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f",rs.getDouble(5)).replaceAll("[^0-9]", ""));
                                // The additional-info field records the composite id and the
                                // composite's reference text from column 7.
                                Interface_Editar_Orcamento.txt_produto_inf_add.setText("Produto composto ("+id+" - "+rs.getString(7)+")");
                                Interface_Editar_Orcamento.txt_produto_inf_add.grabFocus();
                                Interface_Editar_Orcamento.AddItemTable();
                                info = true;
                            }
                        }
                    }
                }
                
                // Runs on the field's current text after the composite branch, and always returns,
                // so nothing below runs for aggregate input.
                if (Interface_Editar_Orcamento.txt_produto_descricao.getText().toUpperCase().contains("#AGR")) {
                    
                    // These parallel lists share one index, with one entry per member product in
                    // query order.
                    List<Integer> ID = new ArrayList<>();
                    List<String> CODIGO = new ArrayList<>();
                    List<String> DESCRICAO = new ArrayList<>();
                    List<Double> VALOR = new ArrayList<>();
                    List<Double> QNT = new ArrayList<>();
                    
                    // Members come ordered by stock ascending, then by id. Low-stock members are
                    // therefore drawn from first, and the last member, which takes any remainder,
                    // is the one with the most stock.
                    try (Connection conn = Class_Conexao.GetConnection();
                         PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID,PROD_AGR_REF_TOTAL,PRODUTO_ESTOQUE,PRODUTO_DESCRICAO,PRODUTO_CODIGO from PRODUTOS_AGREGADOS inner join PRODUTOS_AGREGADOS_SUB on PRODUTOS_AGREGADOS.PROD_AGREGADO_ID = PRODUTOS_AGREGADOS_SUB.PROD_AGREGADO_ID inner join PRODUTOS on PRODUTOS_AGREGADOS_SUB.PROD_AGR_ID = PRODUTOS.PRODUTO_ID where PRODUTOS_AGREGADOS.PROD_AGREGADO_ID = '"+Interface_Editar_Orcamento.txt_produto_descricao.getText().replaceAll("[^0-9]","")+"' order by PRODUTO_ESTOQUE, PRODUTO_ID asc")) {
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            while(rs.next()){
                                ID.add(rs.getInt(1));
                                CODIGO.add(rs.getString(5));
                                DESCRICAO.add(rs.getString(4));
                                // The unit value is the aggregate's per-member reference total,
                                // not the product's own sale price.
                                VALOR.add(rs.getDouble(2));
                                QNT.add(rs.getDouble(3));
                            }
                        }
                    }
                    
                    // Reads the quantity as Brazilian-style text: thousands dots are removed and
                    // the decimal comma becomes a dot, so "1.234,5" gives 1234.5. Empty or
                    // non-numeric text throws, and the search ends in the error dialog.
                    Double QNT_VENDIDA = Double.parseDouble(Interface_Editar_Orcamento.txt_produto_quantidade.getText().replace(".","").replace(",", "."));
                    // QNT_VENDIDA holds the quantity still to place. Example: asking for 10 with
                    // members A (stock 3), B (stock 4) and last C, none yet in the table. A takes
                    // 3 leaving 7, B takes 4 leaving 3, and C, as the last member, takes the
                    // remaining 3.
                    for(int i = 0; i < ID.size(); i++){
                        // Only members that are not last and have positive stock take part here;
                        // the last member is handled by the block below whatever its stock.
                        if(i+1 < ID.size() && QNT.get(i) > 0){
                            Double TABELA = 0.0;
                            // TABELA sums the quantities already on the item table for this member
                            // (column 0 holds the id, column 2 the quantity with a decimal comma),
                            // so stock already used in this budget is counted.
                            for(int x = 0; x < Interface_Editar_Orcamento.Table_Produtos.getRowCount(); x++){
                                // A table cell whose id is not an integer throws
                                // NumberFormatException, which ends the search through the catch
                                // below.
                                if(Integer.parseInt(String.valueOf(Interface_Editar_Orcamento.Table_Produtos.getValueAt(x, 0))) == ID.get(i)){
                                    TABELA += Double.parseDouble(String.valueOf(Interface_Editar_Orcamento.Table_Produtos.getValueAt(x, 2)).replace(",", "."));
                                }
                            }
                            
                            // When free stock covers the whole remainder, all of it goes to this
                            // member and the loop stops; the break also skips the last-member
                            // block.
                            if(QNT.get(i) - (QNT_VENDIDA + TABELA) >= 0){
                                 Interface_Editar_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                                 Interface_Editar_Orcamento.txt_produto_codigo.setText(CODIGO.get(i));
                                 Interface_Editar_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                                 Interface_Editar_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                 // The full remainder becomes this row's quantity, and the
                                 // member's reference value becomes its unit value.
                                 Interface_Editar_Orcamento.txt_produto_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f",QNT_VENDIDA).replaceAll("[^0-9]", ""));
                                 Interface_Editar_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                                 Interface_Editar_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f",VALOR.get(i)).replaceAll("[^0-9]", ""));
                                 Interface_Editar_Orcamento.txt_produto_inf_add.grabFocus();
                                 Interface_Editar_Orcamento.AddItemTable();
                                break;
                            }else if(QNT.get(i) - TABELA > 0){
                                 Interface_Editar_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                                 Interface_Editar_Orcamento.txt_produto_codigo.setText(CODIGO.get(i));
                                 Interface_Editar_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                                 Interface_Editar_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                 Interface_Editar_Orcamento.txt_produto_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f",QNT.get(i)-TABELA).replaceAll("[^0-9]", ""));
                                 Interface_Editar_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                                 Interface_Editar_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f",VALOR.get(i)).replaceAll("[^0-9]", ""));
                                 Interface_Editar_Orcamento.txt_produto_inf_add.grabFocus();                                 
                                 Interface_Editar_Orcamento.AddItemTable();
                                 // The remainder shrinks by what was just added: with 10
                                 // requested, nothing in the table and stock 3, it becomes 10 + 0
                                 // - 3 = 7.
                                 QNT_VENDIDA = QNT_VENDIDA + TABELA - QNT.get(i);
                            }
                        }
                        
                        // The last member absorbs whatever is left, even beyond its stock; this
                        // runs only when no earlier member took the full remainder.
                        if(i+1 == ID.size() && QNT_VENDIDA > 0){
                            Interface_Editar_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                            Interface_Editar_Orcamento.txt_produto_codigo.setText(CODIGO.get(i));
                            Interface_Editar_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                            Interface_Editar_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                            Interface_Editar_Orcamento.txt_produto_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f",QNT_VENDIDA).replaceAll("[^0-9]", ""));
                            Interface_Editar_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f",VALOR.get(i)).replaceAll("[^0-9]", ""));
                            Interface_Editar_Orcamento.txt_produto_inf_add.grabFocus();
                            Interface_Editar_Orcamento.AddItemTable(); 
                        }   
                        
                    }
                    // This is true even when the aggregate query returned no members and nothing
                    // was added.
                    info = true;
                    return info;
                }
                
                // Everything below needs the filter SQL. The composite and aggregate checks repeat
                // here on whatever text the branches above left in the field.
                if(sql != null){
                    // These percentages come from the client's price table. Both stay 0 when no
                    // client is selected or the client has no table row, leaving the sale price as
                    // stored.
                    Double perc_desconto = 0.0;
                    Double perc_acrescimo = 0.0;

                    if(!Interface_Editar_Orcamento.txt_cliente_id.getText().trim().isEmpty()){
                        try (Connection conn = Class_Conexao.GetConnection();
                             PreparedStatement Pstmt = conn.prepareStatement("select TABELA_PRECO_TIPO, TABELA_PRECO_PERC from CLIENTES inner join TABELA_PRECOS on CLIENTES.CLIENTE_TABELA_PRECO = TABELA_PRECOS.TABELA_PRECO_ID where CLIENTE_ID=?")) {
                            Pstmt.setString(1, Interface_Editar_Orcamento.txt_cliente_id.getText());
                            try (ResultSet rs = Pstmt.executeQuery()) {
                                if(rs.next()){
                                    // Type "A" sets a markup and "D" a discount; any other type
                                    // leaves both at 0. A null type throws, and the search ends in
                                    // the dialog.
                                    if(rs.getString(1).equals("A")){
                                        perc_acrescimo = rs.getDouble(2);
                                    }else if(rs.getString(1).equals("D")){
                                        perc_desconto = rs.getDouble(2);
                                    }
                                }
                            }
                        }
                    }

                    // This second composite lookup runs only if the text still contains "#comp"
                    // after the first branch. Unlike the first, it keeps the current text as the
                    // description and copies it into the additional-info field.
                    if(Interface_Editar_Orcamento.txt_produto_descricao.getText().contains("#comp")){
                        try (Connection conn = Class_Conexao.GetConnection();
                             PreparedStatement Pstmt = conn.prepareStatement("select PRODUTOS_COMPOSTOS.PROD_COMPOSTO_ID,PROD_REF_TOTAL,PRODUTO_ID,PROD_COMP_QNT,PROD_COMP_VALOR,PRODUTO_CODIGO from PRODUTOS_COMPOSTOS inner join PRODUTOS_COMPOSTOS_SUB on PRODUTOS_COMPOSTOS.PROD_COMPOSTO_ID = PRODUTOS_COMPOSTOS_SUB.PROD_COMPOSTO_ID inner join PRODUTOS on PRODUTOS_COMPOSTOS_SUB.PROD_COMP_ID = PRODUTOS.PRODUTO_ID where PRODUTOS_COMPOSTOS.PROD_COMPOSTO_ID='"+Interface_Editar_Orcamento.txt_produto_descricao.getText().replaceAll("[^0-9]", "")+"'")) {
                            try (ResultSet rs = Pstmt.executeQuery()) {
                                while(rs.next()){
                                    Interface_Editar_Orcamento.txt_produto_id.setText(rs.getString(3));
                                    Interface_Editar_Orcamento.txt_produto_codigo.setText(rs.getString(6));
                                    Interface_Editar_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                    Interface_Editar_Orcamento.txt_produto_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f",rs.getDouble(4)).replaceAll("[^0-9]", ""));
                                    Interface_Editar_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                                    Interface_Editar_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f",rs.getDouble(5)).replaceAll("[^0-9]", ""));
                                    Interface_Editar_Orcamento.txt_produto_inf_add.setText("Produto composto: "+Interface_Editar_Orcamento.txt_produto_descricao.getText());
                                    Interface_Editar_Orcamento.txt_produto_inf_add.grabFocus();
                                    Interface_Editar_Orcamento.AddItemTable();
                                    info = true;
                                }
                            }                    
                        }
                    }
                    
                    // Same stock-based split as the aggregate branch above, with the same early
                    // return, so the price-table percentages are not applied to aggregate rows.
                    if (Interface_Editar_Orcamento.txt_produto_descricao.getText().toUpperCase().contains("#AGR")) {
                        
                        List<Integer> ID = new ArrayList<>();
                        List<String> CODIGO = new ArrayList<>();
                        List<String> DESCRICAO = new ArrayList<>();
                        List<Double> VALOR = new ArrayList<>();
                        List<Double> QNT = new ArrayList<>();

                        try (Connection conn = Class_Conexao.GetConnection();
                             PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID,PROD_AGR_REF_TOTAL,PRODUTO_ESTOQUE,PRODUTO_DESCRICAO,PRODUTO_CODIGO from PRODUTOS_AGREGADOS inner join PRODUTOS_AGREGADOS_SUB on PRODUTOS_AGREGADOS.PROD_AGREGADO_ID = PRODUTOS_AGREGADOS_SUB.PROD_AGREGADO_ID inner join PRODUTOS on PRODUTOS_AGREGADOS_SUB.PROD_AGR_ID = PRODUTOS.PRODUTO_ID where PRODUTOS_AGREGADOS.PROD_AGREGADO_ID = '"+Interface_Editar_Orcamento.txt_produto_descricao.getText().replaceAll("[^0-9]","")+"' order by PRODUTO_ESTOQUE, PRODUTO_ID asc")) {
                            try (ResultSet rs = Pstmt.executeQuery()) {
                                while(rs.next()){
                                    ID.add(rs.getInt(1));
                                    CODIGO.add(rs.getString(5));
                                    DESCRICAO.add(rs.getString(4));
                                    VALOR.add(rs.getDouble(2));
                                    QNT.add(rs.getDouble(3));
                                }
                            }                        
                        }

                        Double QNT_VENDIDA = Double.parseDouble(Interface_Editar_Orcamento.txt_produto_quantidade.getText().replace(".","").replace(",", "."));
                        for(int i = 0; i < ID.size(); i++){
                            if(i+1 < ID.size() && QNT.get(i) > 0){

                                Double TABELA = 0.0;
                                for(int x = 0; x < Interface_Editar_Orcamento.Table_Produtos.getRowCount(); x++){
                                    if(Integer.parseInt(String.valueOf(Interface_Editar_Orcamento.Table_Produtos.getValueAt(x, 0))) == ID.get(i)){
                                        TABELA += Double.parseDouble(String.valueOf(Interface_Editar_Orcamento.Table_Produtos.getValueAt(x, 2)).replace(",", "."));
                                    }
                                }

                                if(QNT.get(i) - (QNT_VENDIDA + TABELA) >= 0){
                                     Interface_Editar_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                                     Interface_Editar_Orcamento.txt_produto_codigo.setText(CODIGO.get(i));
                                     Interface_Editar_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                                     Interface_Editar_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                     Interface_Editar_Orcamento.txt_produto_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f",QNT_VENDIDA).replaceAll("[^0-9]", ""));
                                     Interface_Editar_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                                     Interface_Editar_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f",VALOR.get(i)).replaceAll("[^0-9]", ""));
                                     Interface_Editar_Orcamento.txt_produto_inf_add.grabFocus();
                                     Interface_Editar_Orcamento.AddItemTable();
                                    break;
                                }else if(QNT.get(i) - TABELA > 0){
                                     Interface_Editar_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                                     Interface_Editar_Orcamento.txt_produto_codigo.setText(CODIGO.get(i));
                                     Interface_Editar_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                                     Interface_Editar_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                     Interface_Editar_Orcamento.txt_produto_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f",QNT.get(i)-TABELA).replaceAll("[^0-9]", ""));
                                     Interface_Editar_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                                     Interface_Editar_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f",VALOR.get(i)).replaceAll("[^0-9]", ""));
                                     Interface_Editar_Orcamento.txt_produto_inf_add.grabFocus();                                 
                                     Interface_Editar_Orcamento.AddItemTable();
                                     QNT_VENDIDA = QNT_VENDIDA + TABELA - QNT.get(i);
                                }
                            }

                            if(i+1 == ID.size() && QNT_VENDIDA > 0){
                                Interface_Editar_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                                Interface_Editar_Orcamento.txt_produto_codigo.setText(CODIGO.get(i));
                                Interface_Editar_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                                Interface_Editar_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                Interface_Editar_Orcamento.txt_produto_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f",QNT_VENDIDA).replaceAll("[^0-9]", ""));
                                Interface_Editar_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                                Interface_Editar_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f",VALOR.get(i)).replaceAll("[^0-9]", ""));
                                Interface_Editar_Orcamento.txt_produto_inf_add.grabFocus();
                                Interface_Editar_Orcamento.AddItemTable(); 
                            }   

                        }
                        info = true;
                        return info;                        
                    }

                    // Plain product search: only the first row of the filter query is used.
                    try (Connection conn = Class_Conexao.GetConnection();
                         PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            if(rs.next()){ 
                            // The stored sale price is read by column name, so the filter SQL must
                            // select PRODUTO_VAL_VENDA, PRODUTO_ID, PRODUTO_CODIGO and
                            // PRODUTO_DESCRICAO.
                            Double valor_venda = rs.getDouble("PRODUTO_VAL_VENDA");

                            if(perc_acrescimo > 0){
                                // A markup of 10% on 100 gives 100 + 100*10/100 = 110.
                                valor_venda = valor_venda+(valor_venda*perc_acrescimo/100);
                            }

                            if(perc_desconto > 0){
                                // A discount of 5% on 100 gives 95. The table type picks only one
                                // of the two percentages, so at most one adjustment applies.
                                valor_venda = valor_venda-(valor_venda*perc_desconto/100);
                            }
                                Interface_Editar_Orcamento.txt_produto_id.setText(rs.getString("PRODUTO_ID"));
                                Interface_Editar_Orcamento.txt_produto_codigo.setText(rs.getString("PRODUTO_CODIGO"));
                                Interface_Editar_Orcamento.txt_produto_descricao.setText(rs.getString("PRODUTO_DESCRICAO"));
                                // The fresh money document is installed before either price source
                                // writes into it.
                                Interface_Editar_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());

                                    // When CUSTO_ORCAMENTO is "S", the unit value is the product's
                                    // current cost, read by a separate query, and the price-table
                                    // adjustment above goes unused.
                                    if(Class_Variaveis_Orcamentos.CUSTO_ORCAMENTO.equals("S")){
                                        try {
                                            try(Connection con = Class_Conexao.GetConnection();
                                                PreparedStatement Pstm = con.prepareStatement("select PRODUTO_CUSTO_ATUAL from PRODUTOS where PRODUTO_ID='"+rs.getString("PRODUTO_ID")+"'")){
                                                try(ResultSet rss = Pstm.executeQuery()){
                                                    if(rss.next()){
                                                        Interface_Editar_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f",rss.getDouble(1)).replaceAll("[^0-9]", ""));
                                                    } 
                                                }
                                            }
                                        } catch (Exception ex) {   
                                            // A failure here is only printed; the search still
                                            // fills the quantity and reports success.
                                            ex.printStackTrace();
                                        }
                                    }else{
                                        Interface_Editar_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f",valor_venda).replaceAll("[^0-9]", ""));
                                    }

                                Interface_Editar_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                // The quantity starts at 1 in the same digit-only form, for
                                // example "1000" with 3 decimal places.
                                Interface_Editar_Orcamento.txt_produto_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f",1.0).replaceAll("[^0-9]", ""));
                                // Focus moves to the quantity instead of adding the row, because
                                // here the user confirms the item, whereas the tag branches add
                                // their rows themselves.
                                Interface_Editar_Orcamento.txt_produto_quantidade.grabFocus();
                                info = true;
                            }                    
                        }
                    }
                }

            }
        }catch(Exception e){
            // Any exception from parsing, SQL or a null column ends up in this message dialog.
            // info keeps the value it already had, so rows added before the failure still report
            // true.
            JOptionPane.showMessageDialog(null, e.toString());
        }
            
        return info;
    }
    
}

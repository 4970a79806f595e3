/*
 * Turns a closed bistro tab into a sale. When sales access is on, the button action loads the
 * tab's ordered items, partial payments and discount from the database, keyed by the voucher in
 * Class_Variaveis_Comandas. It feeds them through the sales screen's fields and
 * Class_Adiciona_Produto_Venda, then hands off to Class_Finaliza_Venda. Only after the sale saves
 * are the tab's rows deleted from the four bistro tables and the tables view refreshed. The tab
 * values (voucher, NFC-e flag, change, client name and CPF) are shared static state that the
 * button clears after each normal press.
 */
package modulos;

import banco_de_dados.Class_Conexao;

import comandas.Class_Exibe_Mesas;
import comandas.Interface_Comandas;

import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Comandas;
import variaveis.Class_Variaveis_Plugins;

import vendas.Class_Adiciona_Produto_Venda;
import vendas.Class_Armazena_Formas_Pagamento;
import vendas.Class_Finaliza_Venda;
import vendas.Interface_Vendas;

public class Class_Integracao_Comandas_Vendas {
    
    /**
     * Creates the finalize-tab button and binds its action, replacing any button already stored in
     * the field; the voucher and other tab values must be set before the click, since the action
     * reads them and then wipes them.
     */
    protected static void JButton_Comanda_Venda(){
        Class_Variaveis_Comandas.btn_finalizar_comanda = new JButton();
        Class_Variaveis_Comandas.btn_finalizar_comanda.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try{
                    // Without sales access nothing is loaded or saved, yet the tab values below
                    // are still cleared.
                    if(Class_Variaveis.ACESSO_VENDAS){
                        Informacoes_Comanda();
                    }

                    // The reset runs after any normal return from Informacoes_Comanda, whether the
                    // sale saved or not; an unchecked exception escaping it jumps to the catch
                    // below and leaves these values in place.
                    Class_Variaveis_Comandas.VOUCHER = null;
                    Class_Variaveis_Comandas.NFCE = false;
                    Class_Variaveis_Comandas.TROCO = 0.0;
                    Class_Variaveis_Comandas.CLIENTE = "";
                    Class_Variaveis_Comandas.CPF = "";

                }catch(Exception e){
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
    }
    
    /**
     * Builds and saves the sale for the current voucher in a fixed order: reset payment lists,
     * open the sales screen, add items, add partial payments, set the discount, add change, set
     * the client, save, then delete the tab. SQL errors are printed and shown in a dialog, and the
     * returned flag stays false on every path.
     */
    private static boolean Informacoes_Comanda(){
        boolean info=false;
        
        try{
            
            // The three payment lists are parallel (form, value, card flag), so all are emptied
            // together before this tab's payments are appended.
            Class_Armazena_Formas_Pagamento.getListaFormaPagamento().clear();
            Class_Armazena_Formas_Pagamento.getListaValorPagamento().clear();
            Class_Armazena_Formas_Pagamento.getListaCard_Flag().clear();
            
            // Records the voucher on the sales screen's list before the screen is built.
            Interface_Vendas.VOUCHER_BISTRO.add(Class_Variaveis_Comandas.VOUCHER);            
            
            // The sales screen is created before its static fields are filled in the loop, so each
            // field set below targets this new screen.
            new Interface_Vendas();
                        
            Double total = 0.0000;
            
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select PED_BIST_PRODUTO_ID,PED_BIST_PROD_QNT,PRODUTO_VAL_VENDA,PED_BIST_PROD_ACRESCIMO,PED_BIST_OBSERV "
                        + "from PEDIDOS_BISTRO inner join PRODUTOS on PEDIDOS_BISTRO.PED_BIST_PRODUTO_ID = PRODUTOS.PRODUTO_ID where PED_BIST_VOUCHER=?")){
                    Pstmt.setString(1, String.valueOf(Class_Variaveis_Comandas.VOUCHER));
                    try(ResultSet rs = Pstmt.executeQuery()){
                        // Each ordered item becomes one sale line: its fields are filled and then
                        // Adicionar_Produto is called, so every field must be set before that
                        // call.
                        while (rs.next()) {
                            total = (total + (rs.getDouble(3)+(rs.getDouble(4)/rs.getDouble(2))));
                            
                            Interface_Vendas.txt_produto_id.setText(rs.getString(1));
                            Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                            // Quantity is formatted with CASAS_DECIMAIS_QNT decimals and stripped
                            // to digits; with 3 decimals a quantity of 2 gives "2.000" and then
                            // "2000". A fresh Class_Quantidade_Document is set first so the text
                            // goes into that document.
                            Interface_Vendas.txt_produto_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f",rs.getDouble(2)).replaceAll("[^0-9]",""));
                            Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());                            
                            // Unit price spreads the item's surcharge over its quantity: price
                            // 10.00, surcharge 3.00 and quantity 2 give 10 + 3/2 = 11.50, written
                            // as "11.50" or "11,50" by locale and stripped to "1150". A zero
                            // quantity divides as a double and throws no exception.
                            Interface_Vendas.txt_produto_valor_venda.setText(String.format("%.02f",(rs.getDouble(3)+(rs.getDouble(4)/rs.getDouble(2)))).replaceAll("[^0-9]",""));
                            Interface_Vendas.txt_produto_inf_add.setText(rs.getString(5));
                            
                            Class_Adiciona_Produto_Venda.Adicionar_Produto();
                            
                        }
                        
                    }
                }            
            }
            
            //VERIFICA SE EXISTE PAGAMENTO PARCIAL LANÇADO            
            try(Connection connParcial = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = connParcial.prepareStatement("select PED_BIST_PAG_FORMA_PAG,PED_BIST_PAG_VALOR from PEDIDOS_BISTRO_PAG_PARCIAL where PED_BIST_PAG_VOUCHER=?")){
                    Pstmt.setString(1, String.valueOf(Class_Variaveis_Comandas.VOUCHER));
                    try(ResultSet rs = Pstmt.executeQuery()){
                        while (rs.next()) {
                            // Each partial payment already taken on the tab is appended with card
                            // flag "0", so the three parallel lists stay the same length.
                            Class_Armazena_Formas_Pagamento.SetFormaPagamento(rs.getInt(1));
                            Class_Armazena_Formas_Pagamento.SetValorPagamento(rs.getDouble(2));
                            Class_Armazena_Formas_Pagamento.SetCard_Flag("0");
                        }
                    }
                }
            }
            
            //VERIFICA SE EXISTE DESCONTO LANÇADO
            try(Connection connDesconto = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = connDesconto.prepareStatement("select PED_BIST_DESC_VALOR from PEDIDOS_BISTRO_DESCONTO where PED_BIST_DESC_VOUCHER=?")){
                    Pstmt.setString(1, String.valueOf(Class_Variaveis_Comandas.VOUCHER));
                    try(ResultSet rs = Pstmt.executeQuery()){
                        // Only the first discount row for the voucher is used; without one, the
                        // discount field keeps whatever the new screen set.
                        if (rs.next()) {
                            Interface_Vendas.txt_total_descontos.setDocument(new Class_Dinheiro_Document());
                            Interface_Vendas.txt_total_descontos.setText(String.format("%.02f", rs.getDouble(1)).replaceAll("[^0-9]",""));
                        }
                    }
                }
            }
            
            // Change recorded on the tab is added as payment form 0, again with card flag "0".
            if(Class_Variaveis_Comandas.TROCO > 0){
                Class_Armazena_Formas_Pagamento.SetFormaPagamento(0);
                Class_Armazena_Formas_Pagamento.SetValorPagamento(Class_Variaveis_Comandas.TROCO);
                Class_Armazena_Formas_Pagamento.SetCard_Flag("0");
            }
            
            Interface_Vendas.txt_cliente_nome.setText(Class_Variaveis_Comandas.CLIENTE);
            Interface_Vendas.txt_cliente_cpf.setText(Class_Variaveis_Comandas.CPF);
            
            // Saves the sale with the tab's NFC-e flag, the other arguments being fixed for this
            // path; the tab is cleared only when this returns true.
            boolean ret = Class_Finaliza_Venda.Salvar_Venda(Class_Variaveis_Comandas.NFCE,false,null,0.0,false,"");
            
            if(ret){
                
                //EXCLUI O PEDIDO DA TABELA DE MESAS
                try(Connection connBistroDel = Class_Conexao.GetConnection()){
                    // The four deletes each open their own connection and remove every row for the
                    // voucher, in order: items, partial payments, discount, then
                    // PEDIDOS_BISTRO_PAY.
                    try(PreparedStatement Pstmt = connBistroDel.prepareStatement("delete from PEDIDOS_BISTRO where PED_BIST_VOUCHER=?")){
                        Pstmt.setString(1, String.valueOf(Class_Variaveis_Comandas.VOUCHER));
                        Pstmt.execute();                                    
                    }
                }
                
                //EXCLUI PAGAMENTOS PARCIAIS SE HOUVER            
                try(Connection connParcialDel = Class_Conexao.GetConnection()){
                    try(PreparedStatement Pstmt = connParcialDel.prepareStatement("delete from PEDIDOS_BISTRO_PAG_PARCIAL where PED_BIST_PAG_VOUCHER=?")){
                        Pstmt.setString(1, String.valueOf(Class_Variaveis_Comandas.VOUCHER));
                        Pstmt.execute();
                    }
                }            
                
                //EXCLUI DESCONTO SE HOUVER            
                try(Connection connDescontoDel = Class_Conexao.GetConnection()){
                    try(PreparedStatement Pstmt = connDescontoDel.prepareStatement("delete from PEDIDOS_BISTRO_DESCONTO where PED_BIST_DESC_VOUCHER=?")){
                        Pstmt.setString(1, String.valueOf(Class_Variaveis_Comandas.VOUCHER));
                        Pstmt.execute();
                    }
                }            

                try(Connection connPayDel = Class_Conexao.GetConnection()){
                    try(PreparedStatement Pstmt = connPayDel.prepareStatement("delete from PEDIDOS_BISTRO_PAY where PED_BIST_PAY_VOUCHER=?")){
                        Pstmt.setString(1, String.valueOf(Class_Variaveis_Comandas.VOUCHER));
                        Pstmt.execute();
                    }
                }
                
                // Clears Class_Main's reference before clicking the sales screen's close button,
                // then refreshes the tables view and returns focus to the table search box.
                Class_Main.vendas_2 = null;
                
                Interface_Vendas.btn_close.doClick();
                
                Class_Exibe_Mesas.RepaintLabels();
                Interface_Comandas.txt_buscar_mesa.setText("");
                Interface_Comandas.txt_buscar_mesa.grabFocus();
                
            }
            
        }catch(SQLException e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
    }
    
}

/*
 * Turns one purchase into a linked pair of chart-of-accounts entries when the purchases button is
 * clicked. The button's listener runs the work only while Class_Variaveis.ACESSO_PLANO_CONTAS is
 * true, and it clears the shared Class_Variaveis_Compras.compra_id afterwards in every case, so
 * that id must be set before each click. Informacoes_Compra reads the purchase with that id, then
 * inserts an "E" row and an "S" row into PLANO_CONTAS_LANCAMENTOS in one transaction. The "S" row
 * points back at the "E" row through PLANO_C_LANC_VINCULADO. Codigo_Lancamento supplies each row's
 * account id from the payment form, falling back to the supplier's own account or to a selection
 * window.
 */
package modulos;

import banco_de_dados.Class_Conexao;
import banco_de_dados.Class_Conexao;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import lancamento_automatico.Interface_Seleciona_Lancamento;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Compras;

/**
 * Has only static members; the button and the purchase id it works on live in
 * Class_Variaveis_Compras, not here.
 */
public class Class_Integracao_Compras_e_Plano_Contas {
 
    /**
     * Must run before the shared button is shown or clicked; each call replaces
     * btn_compras_plano_contas with a new JButton, and an earlier button keeps its own listener.
     */
    protected static void JButton_Compras_Plano_Contas(){
        
        Class_Variaveis_Compras.btn_compras_plano_contas = new JButton();
        Class_Variaveis_Compras.btn_compras_plano_contas.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               
               try{
                   
                   // Without chart-of-accounts access the click writes nothing, yet compra_id is
                   // still cleared below.
                   if (Class_Variaveis.ACESSO_PLANO_CONTAS == true){
                       
                       // The boolean result is not used here; failures inside are reported through
                       // their own dialogs.
                       Informacoes_Compra();
                       
                   }
                   
                   // Runs after every handled outcome, so the next click needs compra_id set
                   // again; an unchecked exception thrown before this line skips the clear.
                   Class_Variaveis_Compras.compra_id = null;
                   
               }catch (Exception e){
                   
                   // Catches whatever escapes Informacoes_Compra, including unchecked exceptions
                   // that its inner handlers do not list, and shows the text to the user.
                   e.printStackTrace();
                   JOptionPane.showMessageDialog(null, e.toString());
                   
               }
            
           }
        });
        
    }
    
    /**
     * Returns true once a purchase row is found, even if the ledger inserts then failed and were
     * rolled back, because the flag is set after the inner catch. Returns false when no row
     * matches compra_id or the purchase query itself fails. The two branches below run the same
     * pair of inserts and differ only in the description text.
     */
    private static boolean Informacoes_Compra(){
        
        /* BUSCA INFORMACOES DAS COMPRAS */
        
        boolean info = false;
        
        // The purchase is read through Class_Conexao_Banco_Dados, and the ledger rows are written
        // through one Class_Conexao connection, so the two inserts share a transaction.
        try (Connection conn = Class_Conexao.GetConnection()){
            
            // Columns by position: 1 supplier id, 2 supplier name, 3 invoice value, 4 payment
            // form, 5 document number. The left join keeps purchases that have no supplier; their
            // supplier id comes back null, which selects the else branch.
            try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, COMPRA_VALOR_NOTA, COMPRA_FORMA_PAG, COMPRA_NUMERO_DOC from COMPRAS left join FORNECEDORES on COMPRAS.COMPRA_FORNECEDOR = FORNECEDORES.FORNECEDOR_ID where COMPRA_ID='"+Class_Variaveis_Compras.compra_id+"'")){
            
                try (ResultSet rs = Pstmt.executeQuery()){
                
                    // Only the first matching row is used; with no row nothing is written and info
                    // stays false.
                    if(rs.next()){
                        
                        // getString is used because it can tell a null supplier id apart; getInt
                        // would return 0 for null.
                        if (rs.getString(1) != null){ // se ID Existe, executa o comando abaixo
                            
                            try{
                                
                                // Receives the generated PLANO_C_LANC_ID of the "E" row so that
                                // the "S" row can link to it.
                                Integer id = null;
                                // Used only to drop the time of day from today's date in the date
                                // parameter below.
                                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");  // the format of your date
                                
                                // A connection obtained apart from conn, so autocommit is switched
                                // off only for the two inserts while the purchase ResultSet stays
                                // open on conn.
                                try (Connection con = Class_Conexao.GetConnection()){
                                // With autocommit off, neither row is kept until the commit below,
                                // and the rollback in the catch undoes both.
                                con.setAutoCommit(false);
                                try {
                                    
                                    // Run with executeQuery rather than executeUpdate because
                                    // "returning PLANO_C_LANC_ID" makes the insert yield a row
                                    // holding the new id.
                                    try (PreparedStatement  Pstm = con.prepareStatement("insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO," //(1)
                                                                                                                              +"PLANO_C_LANC_DATA," //(2)
                                                                                                                              +"PLANO_C_LANC_TIPO," //(3)
                                                                                                                              +"PLANO_C_LANC_DESC," //(4)
                                                                                                                              +"PLANO_C_LANC_DOC," //(5)
                                                                                                                              +"PLANO_C_LANC_VALOR," //(6)
                                                                                                                              +"PLANO_C_LANC_ID_COMPRA," //(7)
                                                                                                                              +"PLANO_C_LANC_ID_VENDA," //(8)
                                                                                                                              +" PLANO_C_LANC_ID_CON_REC," //(9)
                                                                                                                              +"PLANO_C_LANC_ID_CON_PAG)" //(10)
                                                                                                 +" values (?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID")){
                                    
                                                                                                                              // Entry-side account id, found from the payment form
                                                                                                                              // and supplier id. Codigo_Lancamento opens its own
                                                                                                                              // connections, so this lookup, and any selection
                                                                                                                              // window it shows, runs outside this transaction
                                                                                                                              // while the transaction is still open.
                                                                                                                              Pstm.setInt(1,Codigo_Lancamento(rs.getInt(4), "E", rs.getInt(1))); //(1)
                                                                                                                              // Formatting today as dd.MM.yyyy and parsing it back
                                                                                                                              // yields midnight of the current day; a click at
                                                                                                                              // 14:35 stores the day with time 00:00.
                                                                                                                              Pstm.setDate(2, new java.sql.Date(df.parse(df.format(new java.util.Date())).getTime())); //(2)
                                                                                                                              Pstm.setString(3, "E"); //(3)
                                                                                                                              // Combines supplier id and name; supplier 7 named X
                                                                                                                              // gives "Compra de 7 - X".
                                                                                                                              Pstm.setString(4, "Compra de "+rs.getString(1)+" - "+rs.getString(2)); //(4)
                                                                                                                              Pstm.setString(5, rs.getString(5)); //(5)
                                                                                                                              // The full invoice value; the "S" row below carries
                                                                                                                              // the same amount.
                                                                                                                              Pstm.setDouble(6, rs.getDouble(3)); //(6)
                                                                                                                              // Links the row to the purchase; the sale,
                                                                                                                              // receivable and payable links are null for a
                                                                                                                              // purchase entry.
                                                                                                                              Pstm.setInt(7, Class_Variaveis_Compras.compra_id); //(7)
                                                                                                                              Pstm.setNull(8, Types.INTEGER); //(8)
                                                                                                                              Pstm.setNull(9, Types.INTEGER); //(9)
                                                                                                                              Pstm.setNull(10, Types.INTEGER); //(10)

                                                                                                                              // The single returned row holds the id of the row
                                                                                                                              // just inserted.
                                                                                                                              ResultSet rss = Pstm.executeQuery();

                                                                                                                              // If no row comes back, id stays null.
                                                                                                                              if(rss.next()){ id = rss.getInt(1);}

                                                                                                                        }
                                
                                // The second insert runs on the same connection; if it fails, the
                                // "E" entry is rolled back with it.
                                    
                                    try (PreparedStatement  Pstm = con.prepareStatement("insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO," //(1)
                                                                                                                               +"PLANO_C_LANC_DATA," //(2)
                                                                                                                               +"PLANO_C_LANC_TIPO," //(3)
                                                                                                                               +"PLANO_C_LANC_DESC," //(4)
                                                                                                                               +"PLANO_C_LANC_DOC," //(5)
                                                                                                                               +"PLANO_C_LANC_VALOR," //(6)
                                                                                                                               +"PLANO_C_LANC_ID_COMPRA," //(7)
                                                                                                                               +"PLANO_C_LANC_ID_VENDA," //(8)
                                                                                                                               +" PLANO_C_LANC_ID_CON_REC," //(9)
                                                                                                                               +"PLANO_C_LANC_ID_CON_PAG," //(10)
                                                                                                                               +"PLANO_C_LANC_VINCULADO)" //(11)
                                                                                                  +" values (?,?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID")){
                                    
                                                                                                                               // Exit-side account id, taken through the
                                                                                                                               // LANC_COMP_SAIDA mapping for the same payment form
                                                                                                                               // and supplier.
                                                                                                                               Pstm.setInt(1,Codigo_Lancamento(rs.getInt(4), "S", rs.getInt(1))); //(1)
                                                                                                                               Pstm.setDate(2, new java.sql.Date(df.parse(df.format(new java.util.Date())).getTime())); //(2)
                                                                                                                               Pstm.setString(3, "S"); //(3)
                                                                                                                               Pstm.setString(4, "Compra de "+rs.getString(1)+" - "+rs.getString(2)); //(4)
                                                                                                                               Pstm.setString(5, rs.getString(5)); //(5)
                                                                                                                               Pstm.setDouble(6, rs.getDouble(3)); //(6)
                                                                                                                               Pstm.setInt(7, Class_Variaveis_Compras.compra_id); //(7)
                                                                                                                               Pstm.setNull(8, Types.INTEGER); //(8)
                                                                                                                               Pstm.setNull(9, Types.INTEGER); //(9)
                                                                                                                               Pstm.setNull(10, Types.INTEGER); //(10)
                                                                                                                               // Links this "S" row to the "E" row inserted just
                                                                                                                               // before, using the id captured above.
                                                                                                                               Pstm.setInt(11, id); //(11)

                                                                                                                               // Run as a query for the same returning clause, but
                                                                                                                               // the new id of this row is not read.
                                                                                                                               Pstm.executeQuery();

                                                                                                                        }
                                // Both rows become permanent together here.
                                con.commit();
                                } catch (Exception error) {
                                    // Any exception from either insert or from the lookups undoes
                                    // both rows before it is rethrown. The listed checked types
                                    // are shown by the catch below; other exceptions reach the
                                    // button listener's catch.
                                    con.rollback();
                                    throw error;
                                }
                                }
                                
                            }catch (SQLException | NumberFormatException | ParseException e3){
                                
                                e3.printStackTrace();
                                JOptionPane.showMessageDialog(null, e3.toString());
                                
                            }
                            
                            // Reached after the catch as well, so a rolled-back write still
                            // reports true.
                            info = true;
                            
                        }else{ // se ID Nulo, executa o comando abaixo
                            
                            // Same transaction and pair of inserts as above, for a purchase with
                            // no supplier. rs.getInt(1) reads the null supplier id as 0, so
                            // Codigo_Lancamento looks for a supplier account under 0.
                            try{
                                
                                Integer id = null;
                                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");  // the format of your date
                                
                                try (Connection con = Class_Conexao.GetConnection()){
                                con.setAutoCommit(false);
                                try {
                                
                                    try (PreparedStatement  Pstm = con.prepareStatement("insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO," //(1)
                                                                                                                                  +"PLANO_C_LANC_DATA," //(2)
                                                                                                                                  +"PLANO_C_LANC_TIPO," //(3)
                                                                                                                                  +"PLANO_C_LANC_DESC," //(4)
                                                                                                                                  +"PLANO_C_LANC_DOC," //(5)
                                                                                                                                  +"PLANO_C_LANC_VALOR," //(6)
                                                                                                                                  +"PLANO_C_LANC_ID_COMPRA," //(7)
                                                                                                                                  +"PLANO_C_LANC_ID_VENDA," //(8)
                                                                                                                                  +" PLANO_C_LANC_ID_CON_REC," //(9)
                                                                                                                                  +"PLANO_C_LANC_ID_CON_PAG)" //(10)
                                                                                                     +" values (?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID")){

                                                                                                                                  // Entry side, as in the supplier branch; the
                                                                                                                                  // supplier argument here is 0.
                                                                                                                                  Pstm.setInt(1, Codigo_Lancamento(rs.getInt(4), "E", rs.getInt(1))); //(1)
                                                                                                                                  Pstm.setDate(2, new java.sql.Date(df.parse(df.format(new java.util.Date())).getTime())); //(2)
                                                                                                                                  Pstm.setString(3, "E"); //(3)
                                                                                                                                  // A fixed description replaces the supplier id and
                                                                                                                                  // name, which are null in this branch.
                                                                                                                                  Pstm.setString(4, "Compra de mercadoria sem fornecedor informado"); //(4)
                                                                                                                                  Pstm.setString(5, rs.getString(5)); //(5)
                                                                                                                                  Pstm.setDouble(6, rs.getDouble(3)); //(6)
                                                                                                                                  Pstm.setInt(7, Class_Variaveis_Compras.compra_id); //(7)
                                                                                                                                  Pstm.setNull(8, Types.INTEGER); //(8)
                                                                                                                                  Pstm.setNull(9, Types.INTEGER); //(9)
                                                                                                                                  Pstm.setNull(10, Types.INTEGER); //(10)

                                                                                                                                  ResultSet rss = Pstm.executeQuery();

                                                                                                                                  if(rss.next()){ id = rss.getInt(1);}
                                                                                                                           }
                                
                                    
                                    // Second insert of this branch, on the same connection so it
                                    // commits or rolls back together with the "E" row.
                                    try (PreparedStatement  Pstm = con.prepareStatement("insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO," //(1)
                                                                                                                                   +"PLANO_C_LANC_DATA," //(2)
                                                                                                                                   +"PLANO_C_LANC_TIPO," //(3)
                                                                                                                                   +"PLANO_C_LANC_DESC," //(4)
                                                                                                                                   +"PLANO_C_LANC_DOC," //(5)
                                                                                                                                   +"PLANO_C_LANC_VALOR," //(6)
                                                                                                                                   +"PLANO_C_LANC_ID_COMPRA," //(7)
                                                                                                                                   +"PLANO_C_LANC_ID_VENDA," //(8)
                                                                                                                                   +" PLANO_C_LANC_ID_CON_REC," //(9)
                                                                                                                                   +"PLANO_C_LANC_ID_CON_PAG," //(10)
                                                                                                                                   +"PLANO_C_LANC_VINCULADO)" //(11)
                                                                                                      +" values (?,?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID")){
                                    
                                                                                                                                   // Exit-side account id, again with supplier 0.
                                                                                                                                   Pstm.setInt(1, Codigo_Lancamento(rs.getInt(4), "S", rs.getInt(1))); //(1)
                                                                                                                                   Pstm.setDate(2, new java.sql.Date(df.parse(df.format(new java.util.Date())).getTime())); //(2)
                                                                                                                                   Pstm.setString(3, "S"); //(3)
                                                                                                                                   Pstm.setString(4, "Compra de mercadoria sem fornecedor informado"); //(4)
                                                                                                                                   Pstm.setString(5, rs.getString(5)); //(5)
                                                                                                                                   Pstm.setDouble(6, rs.getDouble(3)); //(6)
                                                                                                                                   Pstm.setInt(7, Class_Variaveis_Compras.compra_id); //(7)
                                                                                                                                   Pstm.setNull(8, Types.INTEGER); //(8)
                                                                                                                                   Pstm.setNull(9, Types.INTEGER); //(9)
                                                                                                                                   Pstm.setNull(10, Types.INTEGER); //(10)
                                                                                                                                   // Links to the "E" row inserted just before, as in
                                                                                                                                   // the supplier branch.
                                                                                                                                   Pstm.setInt(11, id); //(11)

                                                                                                                                   Pstm.executeQuery();
                                                                                                                            }
                                // Commits both rows of this branch together.
                                con.commit();
                                } catch (Exception error) {
                                    // Undoes both rows before rethrowing, as in the supplier
                                    // branch.
                                    con.rollback();
                                    throw error;
                                }
                                }
                                
                            }catch (SQLException | NumberFormatException | ParseException e3){
                                
                                e3.printStackTrace();
                                JOptionPane.showMessageDialog(null, e3.toString());
                                
                            }
                            
                            // As above, set even when the inserts failed and were rolled back.
                            info = true;
                            
                        }
                        
                    }
                    
                }
                
            }
            
        }catch (HeadlessException | SQLException e){
            
            // Only failures opening conn or running the purchase query end here, leaving info
            // false.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
    }
    
    /**
     * Finds the chart-of-accounts id for one side of a purchase entry. form_pay selects a
     * PC_LANC_COMPRAS row; type "E" takes its LANC_COMP_ENTRADA and "S" its LANC_COMP_SAIDA,
     * joined to PLANO_CONTAS_CODIGOS to read the PLANO_C_COD_REC_LCTO flag. Flag "S" returns the
     * mapped id; flag "N" returns the account whose PLANO_C_COD_CONTABIL equals cod_fornecedor,
     * or, if none exists, the id picked in Interface_Seleciona_Lancamento. Returns 0 when there is
     * no mapping row, the flag is anything else, or an exception is caught.
     */
    private static Integer Codigo_Lancamento(Integer form_pay, String type, Integer cod_fornecedor){
        
        Integer info = 0;
        
        // Only "E" and "S" set a query; any other type leaves sql empty.
        String sql = "";
        
        if (type.equals("E")){
            
            sql = "select LANC_COMP_ENTRADA, PLANO_C_COD_REC_LCTO from PC_LANC_COMPRAS inner join PLANO_CONTAS_CODIGOS on "
                    +"PC_LANC_COMPRAS.LANC_COMP_ENTRADA = PLANO_CONTAS_CODIGOS.PLANO_C_COD_ID where LANC_COMP_FORM_PAY='"+form_pay+"'";
            
        }else if (type.equals("S")){
        
            sql = "select LANC_COMP_SAIDA, PLANO_C_COD_REC_LCTO from PC_LANC_COMPRAS inner join PLANO_CONTAS_CODIGOS on "
                    +"PC_LANC_COMPRAS.LANC_COMP_SAIDA = PLANO_CONTAS_CODIGOS.PLANO_C_COD_ID where LANC_COMP_FORM_PAY='"+form_pay+"'";
        }
        
        try (Connection conn = Class_Conexao.GetConnection()){
        
            try (PreparedStatement Pstmt = conn.prepareStatement(sql)){
            
                try (ResultSet rs = Pstmt.executeQuery()){
                
                    if (rs.next()){
                        
                        // A null flag would throw here and end in the outer catch, so 0 is
                        // returned.
                        if (rs.getString(2).equals("S")){ // vinculado automatico
    
                            // Column 1 is the mapped account id itself, from LANC_COMP_ENTRADA or
                            // LANC_COMP_SAIDA.
                            info = rs.getInt(1);
                            
                        }else if (rs.getString(2).equals("N")){ // vinculado manual, busca o codigo contabil do fornecedor
                            
                            try{
                                
                                // Compares the supplier id as text with PLANO_C_COD_CONTABIL; for
                                // a purchase with no supplier the value is 0.
                                String url = "select PLANO_C_COD_ID from PLANO_CONTAS_CODIGOS where PLANO_C_COD_CONTABIL='"+cod_fornecedor+"'";
                                
                                // Opened while conn and rs are still open, so two connections are
                                // held during this lookup.
                                try (Connection con = Class_Conexao.GetConnection()){
                                
                                    try (PreparedStatement Pstm = con.prepareStatement(url)){
                                    
                                        try (ResultSet rss = Pstm.executeQuery()){
                                        
                                            if (rss.next()){
                                                
                                                info = rss.getInt(1);
                                                
                                            }else{ // se nao existir codigo do fornecedor financeiro, abre a interface para selecionar o código para o fornecedor
                                                
                                                /* Pega o código do cabeçalho */
                                                
                                                Interface_Seleciona_Lancamento.COD_CABECA = rs.getString(1);
                                                // The window is built with no owner and true as its
                                                // second argument. COD_RETORNADO is read as soon as
                                                // setVisible returns, so whatever that static holds
                                                // at that moment becomes the account id.
                                                Interface_Seleciona_Lancamento view = new Interface_Seleciona_Lancamento(null, true);
                                                view.setVisible(true);
                                                info = Interface_Seleciona_Lancamento.COD_RETORNADO;
                                                
                                            }
                                            
                                        }
                                        
                                    }
                                    
                                }
                                
                            }catch (Exception e3){
                                
                                // Errors in the supplier lookup are only printed, and info keeps
                                // its current value.
                                e3.printStackTrace();
                                
                            }
                            
                        }
                        
                    }
                    
                }
                
            }
            
        }catch (Exception e){
            
            e.printStackTrace();
            
        }
        
        // The caller writes this value into PLANO_C_LANC_ID_LCTO, so 0 is stored when nothing was
        // found.
        return info;
    }
    
}

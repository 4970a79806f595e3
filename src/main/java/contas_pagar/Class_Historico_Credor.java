/*
 * Fills the two creditor-history fields of the accounts-payable screen: outstanding balance and
 * date of last payment. Historicos is the entry point and calls both lookups with the same tipo
 * and id, where "C" selects the client column and "F" the supplier column. Both queries are
 * limited to the current stock location held in Class_Variaveis_Contas_Pagar, and errors are shown
 * in a dialog.
 */
package contas_pagar;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Contas_Pagar;

public class Class_Historico_Credor {
    
    protected static void Historicos(String tipo, String id){
        // The money document is installed before setText so it receives the digits-only text.
        Interface_Contas_Pagar.txt_saldo_devedor.setDocument(new Class_Dinheiro_Document());
        // Formats the total with two decimals, then removes every non-digit. For example, 1234.5
        // becomes "1234.50" (or "1234,50", depending on the locale) and then "123450".
        Interface_Contas_Pagar.txt_saldo_devedor.setText(String.format("%.02f",Historico_Pendencias(tipo, id)).replaceAll("[^0-9]", ""));
        
        Interface_Contas_Pagar.txt_data_ultimo_pag.setText(Historico_Ultimo_Pagamento(tipo, id));
    }
    
    
    private static Double Historico_Pendencias(String tipo, String id){
        Double total=0d;        
            
        try{
           
            /**
             * seleciona o valor pendente (valor + juros)
             */
            
            String COLUN="";
            
            // Any tipo other than "C" or "F" leaves COLUN empty. The SQL then fails, the dialog
            // shows the error, and the total stays 0.
            switch(tipo){
                case "C": COLUN="CONTA_PAG_CLIENTE_ID"; break;
                case "F": COLUN="CONTA_PAG_FORNEC_ID";  break;
            }
            
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select SUM(CONTA_PAG_VALOR) + SUM(CONTA_PAG_VALOR_JURO) from CONTAS_PAGAR where "+COLUN+"=?" + " and CONTA_PAG_LOC_EST=" + "'" +Class_Variaveis_Contas_Pagar.FINANCEIRO_LOCAL_ESTOQUE + "'")){
                    Pstmt.setString(1, id);
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            // With no matching rows the SUM is SQL NULL, and getDouble returns 0
                            // for NULL. A creditor with no bills therefore shows zero.
                            total=rs.getDouble(1);
                        }
                    }
                }
            }
            
        }catch(Exception e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return total;
    }
    
    
    
    private static String Historico_Ultimo_Pagamento(String tipo, String id){
        String info="";
        
        try{
            SimpleDateFormat df=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            
            String COLUN="";
            
            switch(tipo){
                case "C": COLUN="CONTAS_PAGAR.CONTA_PAG_CLIENTE_ID"; break;
                case "F": COLUN="CONTAS_PAGAR.CONTA_PAG_FORNEC_ID";  break;
            }
            
            try(Connection conn = Class_Conexao.GetConnection()){
                // Sorted newest first, so the first row is the most recent payment date.
                try(PreparedStatement Pstmt = conn.prepareStatement("select CONTAS_PAGAS.CONTA_PAG_HIST_DATA from CONTAS_PAGAS inner join CONTAS_PAGAR on CONTAS_PAGAS.CONTA_PAG_ID = CONTAS_PAGAR.CONTA_PAG_ID where "+COLUN+"=?" + " and CONTA_PAG_LOC_EST=" + "'" +Class_Variaveis_Contas_Pagar.FINANCEIRO_LOCAL_ESTOQUE + "'"+" order by CONTAS_PAGAS.CONTA_PAG_HIST_DATA DESC")){
                    Pstmt.setString(1, id);
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            info = df.format(rs.getTimestamp(1));
                        }
                    }
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        // Empty when the creditor has no payments or the lookup failed.
        return info;
    }
}

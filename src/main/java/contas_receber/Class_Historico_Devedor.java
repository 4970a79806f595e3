/*
 * Fills the debtor summary fields of the accounts-receivable screen for one client ("C") or
 * supplier ("F") id. Historicos is the entry point. It takes the summed open amount from
 * Historico_Pendencias, the credit limit from Limite_Devedor and the newest history date from
 * Historico_Ultimo_Pagamento, and writes each into a static text field of
 * Interface_Contas_Receber. The receivable queries are filtered by the stock location held in
 * Class_Variaveis_Contas_Receber when the call is made. A failed query shows a dialog and leaves
 * 0.0 or an empty string.
 */
package contas_receber;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.text.PlainDocument;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Contas_Receber;

public class Class_Historico_Devedor
{
    protected static void Historicos(String tipo, String id)
    {
        // The money document is installed before setText, so the digit string below is inserted
        // into it.
        Interface_Contas_Receber.txt_saldo_devedor.setDocument(new Class_Dinheiro_Document());
        // Formatting with two decimals and then stripping every non-digit gives the same digits
        // under any default-locale separator; for example, 1234.5 becomes "1234.50" and then
        // "123450". A minus sign is stripped as well.
        Interface_Contas_Receber.txt_saldo_devedor.setText(String.format("%.02f", Historico_Pendencias(tipo, id)).replaceAll("[^0-9]", ""));

        // A plain document, since the money document keeps digits only and would drop the minus
        // sign of a pending total above the limit.
        Interface_Contas_Receber.txt_limite_disponivel.setDocument(new PlainDocument());
        // Brazilian grouping and decimal comma apply here; for example, a limit of 1000 and a
        // pending total of 1500.5 give "-500,50".
        Interface_Contas_Receber.txt_limite_disponivel.setText(String.format(new Locale("pt", "BR"), "%,.2f", Limite_Devedor(tipo, id) - Historico_Pendencias(tipo, id)));

        // Both values are queried again here. Exactly zero left goes to the red branch, so every
        // supplier, whose limit is 0.0, shows red unless its pending total is negative.
        if((Limite_Devedor(tipo, id) - Historico_Pendencias(tipo, id)) > 0)
        {
            Interface_Contas_Receber.txt_limite_disponivel.setForeground(new Color(0,102,0));
        }else
        {
            Interface_Contas_Receber.txt_limite_disponivel.setForeground(new Color(153,0,0));
        }

        // The field is cleared when the debtor has no history row, since the lookup then returns
        // an empty string.
        Interface_Contas_Receber.txt_data_ultimo_pag.setText(Historico_Ultimo_Pagamento(tipo, id));
    }
        
    private static Double Historico_Pendencias(String tipo, String id)
    {
        Double total = 0.0;
        
        try 
        {
            String COLUN = "";
            
            // Only "C" and "F" pick a column. The id is bound as a parameter, while the location
            // value is concatenated into the SQL text.
            switch (tipo)
            {
                case "C":
                    COLUN = "CONTA_REC_CLIENTE_ID";
                    break;
                    
                case "F":
                    COLUN = "CONTA_REC_FORNEC_ID";
                    break;
            }
            
            try (Connection conn = Class_Conexao.GetConnection())
            {
                try (PreparedStatement Pstmt = conn.prepareStatement("select SUM(CONTA_REC_VALOR) + SUM(CONTA_REC_VALOR_JURO) from CONTAS_RECEBER where " + COLUN + "=? and CONTA_REC_LOC_EST='" + Class_Variaveis_Contas_Receber.FINANCEIRO_LOCAL_ESTOQUE + "'"))
                {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) 
                    {
                        if(rs.next())
                        {
                            // With no matching rows the sum is SQL NULL, which getDouble turns
                            // into 0.0.
                            total = rs.getDouble(1);
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return total;
    }
    
    private static String Historico_Ultimo_Pagamento(String tipo, String id)
    {
        String info = "";
        
        try
        {
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String COLUN = "";
            
            switch (tipo) 
            {
                case "C":
                    COLUN = "CONTAS_RECEBER.CONTA_REC_CLIENTE_ID";
                    break;
                
                case "F":
                    COLUN = "CONTAS_RECEBER.CONTA_REC_FORNEC_ID";
                    break;
            }
            
            try (Connection conn = Class_Conexao.GetConnection())
            {
                // Rows come newest first, so reading just the first row yields the latest history
                // date across the debtor's receivables.
                try (PreparedStatement Pstmt = conn.prepareStatement("select NORLAREN.CONTA_REC_HIST_DATA from NORLAREN inner join CONTAS_RECEBER on NORLAREN.CONTA_REC_ID = CONTAS_RECEBER.CONTA_REC_ID where " + COLUN + "=? and CONTA_REC_LOC_EST='" + Class_Variaveis_Contas_Receber.FINANCEIRO_LOCAL_ESTOQUE + "'order by NORLAREN.CONTA_REC_HIST_DATA DESC"))
                {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) 
                    {
                        if(rs.next())
                        {
                            info = df.format(rs.getDate(1));
                        }
                    }
                }
            }
            
        }catch (Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
    }
    
    // A supplier debtor has no credit limit; only a client's limit is read.
    private static Double Limite_Devedor(String tipo, String id)
    {
        return tipo.equals("C") ? Limite_Cliente(id) : 0.0;
    }

    private static Double Limite_Cliente(String id)
    {
        Double total = 0.0;
        
        try
        {
            try (Connection conn = Class_Conexao.GetConnection())
            {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_VALOR_LIMITE from CLIENTES where CLIENTE_ID=?"))
                {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) 
                    {
                        if(rs.next())
                        {
                            // A missing client row leaves the limit at 0.0, so the available
                            // amount becomes the negated pending total.
                            total = rs.getDouble(1);
                        }
                    }
                }
            }
            
        }catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return total;
    }
}

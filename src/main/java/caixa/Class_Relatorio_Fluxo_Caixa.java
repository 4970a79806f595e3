/*
 * Builds and shows the cash-flow report for a period, filtered by terminal or user and by which
 * kinds of movement are ticked. Jasper puts the logo path, dates, filters, flags and eight extra
 * connections into a parameter map. Before filling, it asks Saldo_Anterior for the opening balance
 * before the start date, then fills the compiled report on one more connection and opens it in a
 * viewer. Saldo_Anterior runs one SUM query per ticked kind on its own connection and adds or
 * subtracts each total. Errors are logged, printed and shown in a dialog instead of being thrown.
 */
package caixa;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Fluxo_Caixa {
    
    /**
     * The flags reach the report as COMPRAS to DEPOSITOS and are also passed to Saldo_Anterior, so
     * both the listing and the opening balance depend on them.
     */
    public static void Jasper(String terminal, String user, Date data_inicial, Date data_final, boolean compras, boolean vendas, boolean pagamentos, boolean recebimentos, boolean servicos, boolean saques, boolean depositos){
        
        // CONEXÃO COM O BANCO
        // Eight separate connections are handed to the report as parameters conn1 to conn8,
        // one per key; all of them are closed once the report has been filled.
        try (Connection conn1 = Class_Conexao.GetConnection();
             Connection conn2 = Class_Conexao.GetConnection();
             Connection conn3 = Class_Conexao.GetConnection();
             Connection conn4 = Class_Conexao.GetConnection();
             Connection conn5 = Class_Conexao.GetConnection();
             Connection conn6 = Class_Conexao.GetConnection();
             Connection conn7 = Class_Conexao.GetConnection();
             Connection conn8 = Class_Conexao.GetConnection();
             Connection conn = Class_Conexao.GetConnection()) {
            
            // This format is used only for the opening-balance queries, which take the start date
            // as text; the report itself receives the Date objects.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

            // LOGO
            File logoFile = new File("Logo/Logo.png");
            
            // VARIÁVEIS
            Map map = new HashMap();
            
            // The logo path is resolved against the working directory, so Logo/Logo.png is found
            // only when the program runs from the folder that holds it.
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", data_inicial);
            map.put("Data_Final", data_final);
            map.put("Terminal", terminal);
            map.put("User", user);
            map.put("conn1", conn1);
            map.put("conn2", conn2);
            map.put("conn3", conn3);
            map.put("conn4", conn4);
            map.put("conn5", conn5);
            map.put("conn6", conn6);
            map.put("conn7", conn7);
            map.put("conn8", conn8);
            map.put("COMPRAS", compras);
            map.put("VENDAS", vendas);
            map.put("PAGAMENTOS", pagamentos);
            map.put("RECEBIMENTOS", recebimentos);
            map.put("SERVICOS", servicos);
            map.put("SAQUES", saques);
            map.put("DEPOSITOS", depositos);
            // This is computed before filling, on a connection of its own. Saldo_Anterior returns
            // normally even when it fails, so the report is still produced with whatever balance
            // was summed.
            map.put("SALDO_ANTERIOR", Saldo_Anterior(terminal, user, df.format(data_inicial), compras, vendas, pagamentos, recebimentos, servicos, saques, depositos));
                      
            // PASTA DOS RELATÓRIOS
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Caixa/Jasper_Fluxo_Caixa.jasper";
            
            // CARREGANDO O REPORT
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            // The false argument means closing the viewer window does not exit the program.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
            
        } catch (JRException | SQLException e) {
            
            // Only JasperReports and SQL errors are caught here; a failure while getting a connection is
            // not handled by this block.
            e.printStackTrace();
            // The error is logged under RELATORIOS and this class's name, then shown to the user.
            // The method returns normally, so callers get no sign of the failure.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_FLUXO_CAIXA", e.toString());            
            IbrOptionpane.Show(null, "Jasper error :" + e.toString());
            
        }
        
    }    
    
    /**
     * Returns the balance of everything dated before data_inicial. Purchases, payments and
     * withdrawals are subtracted; deposits, receipts, cash sales and ticket sales are added.
     * data_inicial is already text, as Jasper formats it dd.MM.yyyy. Example: purchases 100,
     * withdrawals 20, deposits 50 and sales 200 give -100 - 20 + 50 + 200 = 130.
     */
    static Double Saldo_Anterior(String terminal, String user, String data_inicial, boolean compras, boolean vendas, boolean pagamentos, boolean recebimentos, boolean servicos, boolean saques, boolean depositos){
        
        // The sum starts at zero, so with no kind ticked the balance is 0.0.
        Double value = 0.0;
        
        try (Connection conn = Class_Conexao.GetConnection()) {
            
            // where and filtro are shared by all blocks. Each block rewrites them under the same
            // terminal/user test, so every block ends up with the same kind of filter.
            String where = "";
            // VALOR DO FILTRO (TERMINAL OU USUÁRIO) PASSADO COMO PARÂMETRO
            String filtro = "";
            
            // SE MARCADO COMPRAS
            if (compras) {
                
                if (!terminal.trim().equals("Todos") && !terminal.isEmpty()) {
                    where = " and COMPRA_TERMINAL=?";
                    filtro = terminal;
                }else if (!user.trim().equals("Todos") && !user.isEmpty()) {
                    where = " and COMPRA_USER_ID=?";
                    filtro = user;
                }
                
                // The date is placed in the SQL text, while the terminal or user value goes in as
                // parameter 1, the only placeholder.
                try (PreparedStatement Pstmt = conn.prepareStatement("select SUM(COMPRA_VALOR_NOTA) from COMPRAS where cast(COMPRA_DATA_DOC as DATE) < '"+ data_inicial + "'" + where)) {
                    // Binding only when a filter was added keeps the parameter count equal to the
                    // placeholders; setting parameter 1 with no placeholder would throw.
                    if (!where.isEmpty()) {
                        Pstmt.setString(1, filtro);
                    }
                    try( ResultSet rs = Pstmt.executeQuery()){
                        // SUM over no rows yields SQL NULL, which getDouble reads as 0, so a kind
                        // with no earlier rows leaves value unchanged.
                        if (rs.next()) {
                            value = value - rs.getDouble(1);
                        }
                    }
                }
                
            }
            
            // SE MARCADO PAGAMENTOS
            if (pagamentos) {
                
                if (!terminal.trim().equals("Todos") && !terminal.isEmpty()) {
                    where = " and CONTA_PAG_TERMINAL=?";
                    filtro = terminal;
                }else if (!user.trim().equals("Todos") && !user.isEmpty()) {
                    where = " and CONTA_PAG_HIST_USER=?";
                    filtro = user;
                }
                
                // Each payment row counts its value plus its interest, and the total is
                // subtracted.
                try (PreparedStatement Pstmt = conn.prepareStatement("select SUM(CONTA_PAG_HIST_VALOR + CONTA_PAG_HIST_JURO) from CONTAS_PAGAS where cast(CONTA_PAG_HIST_DATA as DATE) < '"+ data_inicial + "'" + where)) {
                    if (!where.isEmpty()) {
                        Pstmt.setString(1, filtro);
                    }
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if (rs.next()) {
                            value = value - rs.getDouble(1);
                        }
                    }
                }
                
            }
            
            // SE MARCADO SAQUES
            if (saques) {
                
                if (!terminal.trim().equals("Todos") && !terminal.isEmpty()) {
                    where = " and CAIXA_SAQ_TERMINAL=?";
                    filtro = terminal;
                }else if (!user.trim().equals("Todos") && !user.isEmpty()) {
                    where = " and CAIXA_SAQ_USER=?";
                    filtro = user;
                }
                
                // Withdrawal totals lower the balance, just as purchases and payments do.
                try (PreparedStatement Pstmt = conn.prepareStatement("select SUM(CAIXA_SAQ_VALOR) from CAIXA_SAQUES where cast(CAIXA_SAQ_DATA as DATE) < '"+ data_inicial + "'" + where)) {
                    if (!where.isEmpty()) {
                        Pstmt.setString(1, filtro);
                    }
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if (rs.next()) {
                            value = value - rs.getDouble(1);
                        }
                    }
                }
                
            }
            
            // SE MARCADO DEPOSITOS
            if (depositos) {
                
                if (!terminal.trim().equals("Todos") && !terminal.isEmpty()) {
                    where = " and CAIXA_DEP_TERMINAL=?";
                    filtro = terminal;
                }else if (!user.trim().equals("Todos") && !user.isEmpty()) {
                    where = " and CAIXA_DEP_USER=?";
                    filtro = user;
                }
                
                try (PreparedStatement Pstmt = conn.prepareStatement("select SUM(CAIXA_DEP_VALOR) from CAIXA_DEPOSITOS where cast(CAIXA_DEP_DATA as DATE) < '"+ data_inicial + "'" + where)) {
                    if (!where.isEmpty()) {
                        Pstmt.setString(1, filtro);
                    }
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if (rs.next()) {
                            // Deposits are the first kind that raises the balance.
                            value = value + rs.getDouble(1);
                        }
                    }
                }
                
            }
            
            // SE MARCADO RECEBIMENTOS
            if (recebimentos) {
                
                if (!terminal.trim().equals("Todos") && !terminal.isEmpty()) {
                    where = " and CONTA_REC_TERMINAL=?";
                    filtro = terminal;
                }else if (!user.trim().equals("Todos") && !user.isEmpty()) {
                    where = " and CONTA_REC_HIST_USER=?";
                    filtro = user;
                }
                
                // Receipts count value plus interest per row, read from NORLAREN, and are added.
                try (PreparedStatement Pstmt = conn.prepareStatement("select SUM(CONTA_REC_HIST_VALOR + CONTA_REC_HIST_JURO) from NORLAREN where cast(CONTA_REC_HIST_DATA as DATE) < '"+ data_inicial + "'" + where)) {
                    if (!where.isEmpty()) {
                        Pstmt.setString(1, filtro);
                    }
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if (rs.next()) {
                            value = value + rs.getDouble(1);
                        }
                    }
                }
                
            }
            
            // SE VENDAS MARCADO
            if (vendas) {
                
                if (!terminal.trim().equals("Todos") && !terminal.isEmpty()) {
                    where = " and VENDA_TERMINAL=?";
                    filtro = terminal;
                }else if (!user.trim().equals("Todos") && !user.isEmpty()) {
                    where = " and VENDA_USER_ID=?";
                    filtro = user;
                }
                
                // Only sales with situation 'AUT' paid by 'VISTA' payment types count. A payment
                // row adds its value when FORMA_PAG_ID is above zero and subtracts it when it is
                // zero. Example: rows of 50 (id 2) and 10 (id 0) give 40.
                try (PreparedStatement Pstmt = conn.prepareStatement("select SUM(iif(FORMA_PAG_ID > 0, VENDA_F_PAG_VALOR, 0) - iif(FORMA_PAG_ID = 0, VENDA_F_PAG_VALOR, 0)) AS VALOR from VENDAS_FORMAS_PAG inner join FORMAS_PAGAMENTO on VENDAS_FORMAS_PAG.VENDA_FORMA_PAG = FORMAS_PAGAMENTO.FORMA_PAG_ID inner join VENDAS on VENDAS_FORMAS_PAG.VENDA_ID = VENDAS.VENDA_ID where VENDA_SITUACAO = 'AUT' and FORMA_PAG_TIPO = 'VISTA' and cast(VENDA_DATA as DATE) < '" + data_inicial + "'" + where)) {
                    if (!where.isEmpty()) {
                        Pstmt.setString(1, filtro);
                    }
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if (rs.next()) {
                            value = value + rs.getDouble(1);
                        }
                    }
                }
                
            }
            
            // SE VENDAS MARCADO (INGRESSOS)
            if (vendas) {
                
                // Ticket sales are counted under the same vendas flag, using their own terminal
                // and user columns.
                if (!terminal.trim().equals("Todos") && !terminal.isEmpty()) {
                    where = " and INGRESSO_VENDA_TERMINAL=?";
                    filtro = terminal;
                }else if (!user.trim().equals("Todos") && !user.isEmpty()) {
                    where = " and INGRESSO_VENDA_USER=?";
                    filtro = user;
                }
                
                // The sign rule is the same as for sales, but there is no situation filter.
                try (PreparedStatement Pstmt = conn.prepareStatement("select SUM(iif(FORMA_PAG_ID > 0, INGRESSO_FORMA_PAG_VALOR, 0) - iif(FORMA_PAG_ID = 0, INGRESSO_FORMA_PAG_VALOR, 0)) AS VALOR from INGRESSOS_FORMA_PAG inner join FORMAS_PAGAMENTO on INGRESSOS_FORMA_PAG.INGRESSO_FORMA_PAG_PAGAMENTO = FORMAS_PAGAMENTO.FORMA_PAG_ID inner join INGRESSOS_VENDA_GERAL on INGRESSOS_FORMA_PAG.INGRESSO_VENDA = INGRESSOS_VENDA_GERAL.INGRESSO_VENDA_ID where FORMA_PAG_TIPO = 'VISTA' and cast(INGRESSO_VENDA_DATA as DATE) < '" + data_inicial + "'" + where)) {
                    if (!where.isEmpty()) {
                        Pstmt.setString(1, filtro);
                    }
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if (rs.next()) {
                            value = value + rs.getDouble(1);
                        }
                    }
                }
                
            }
            
        } catch (Exception e) {
            
            // Any exception lands here, including one from a null terminal or user. value still
            // holds the totals of the blocks that finished before the failure.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_FLUXO_CAIXA", e.toString());
            IbrOptionpane.Show(null, "Saldo_Anterior error :" + e.toString());
            
        }
        
        // The result is always a non-null Double, at least 0.0 when nothing was summed.
        return value;
        
    }
    
}

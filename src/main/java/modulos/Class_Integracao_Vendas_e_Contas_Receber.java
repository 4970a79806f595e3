/*
 * Builds the shared Swing button that, once a sale is closed, decides whether its amounts go to
 * accounts receivable and then hands off to the NFC-e or NF-e button or to receipt printing. The
 * listener reads flags and the current sale id from static fields in variaveis. The interactive
 * path asks the user and opens the receivable dialog prefilled from the sale. The automatic path
 * saves a single receivable directly, with the late fee read by Multa. Each query opens its own
 * connection, and errors are shown in message dialogs; the button exists only after
 * JButton_Vendas_Contas_Receber has run.
 */
package modulos;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

public class Class_Integracao_Vendas_e_Contas_Receber {
    
    /**
     * Creates a new button on each call and replaces the one held in btn_lancar_financeiro, so
     * other code must click the instance stored there rather than an earlier reference.
     */
    protected static void JButton_Vendas_Contas_Receber() {
                        
        variaveis.Class_Variaveis_Vendas.btn_lancar_financeiro = new javax.swing.JButton();           
        variaveis.Class_Variaveis_Vendas.btn_lancar_financeiro.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {               
                try {
                    // With LANCAR_FINANCEIRO set to "S" the user decides interactively. Users with
                    // ACESSO_CONTAS_RECEBER go through Informacoes_Venda, which runs the document
                    // or receipt step itself, so the else-if chain here runs only for users
                    // without that access.
                    if (variaveis.Class_Variaveis.LANCAR_FINANCEIRO.equals("S")) {
                       if (variaveis.Class_Variaveis.ACESSO_CONTAS_RECEBER) { Informacoes_Venda(); }
                       else if (variaveis.Class_Variaveis_Vendas.NFCE) {
                            // Each flag is cleared before its button is clicked, and doClick runs
                            // that button's listener at once, so the flag is already false during
                            // the NFC-e or NF-e step and a later sale goes there only if the flag
                            // is set again.
                            variaveis.Class_Variaveis_Vendas.NFCE = false;
                            variaveis.Class_Variaveis_Vendas.btn_nfce_venda.doClick();
                        } else if (variaveis.Class_Variaveis_Vendas.NFE) {
                            variaveis.Class_Variaveis_Vendas.NFE = false;
                            variaveis.Class_Variaveis_Vendas.btn_nfe_venda.doClick();
                        } else {
                            vendas.Class_Verifica_Impressao_Comprovante.Verifica_Impressao_Comprovante(variaveis.Class_Variaveis_Vendas.venda_id);
                        }
                    } else {    
                        // The automatic entry runs first and the document step still follows it,
                        // unlike the interactive path above; the receipt step follows it only when
                        // the automatic entry has not already printed the receipt.
                        boolean comprovante_impresso = false;
                        // comprovante_impresso becomes true only when the automatic entry found
                        // nothing to post and printed the receipt itself; after a successful post
                        // it stays false.
                        if (variaveis.Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER.equals("S")) 
                            comprovante_impresso = Informacoes_Venda_Lancamento_Automatico();
                        if (variaveis.Class_Variaveis_Vendas.NFCE) {
                            variaveis.Class_Variaveis_Vendas.NFCE = false;
                            variaveis.Class_Variaveis_Vendas.btn_nfce_venda.doClick();
                        } else if (variaveis.Class_Variaveis_Vendas.NFE) {
                            variaveis.Class_Variaveis_Vendas.NFE = false;
                            variaveis.Class_Variaveis_Vendas.btn_nfe_venda.doClick();
                        } else if (!comprovante_impresso) {
                            vendas.Class_Verifica_Impressao_Comprovante.Verifica_Impressao_Comprovante(variaveis.Class_Variaveis_Vendas.venda_id);
                        }
                    }

                    // Runs after every branch, even when a chained click has already cleared it,
                    // so the next sale starts with no id.
                    variaveis.Class_Variaveis_Vendas.venda_id = null;
                } catch (Exception e) {
                    // An exception from any chained step, such as a NumberFormatException from the
                    // due-date parsing in Informacoes_Venda, lands here as a dialog, and venda_id
                    // is then left as it was.
                    javax.swing.JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
    }
    
    /**
     * Handles interactive posting for the current sale and returns true once the receivable dialog
     * is about to be shown. Posting needs three things: the sale must have a client, the payment
     * forms flagged FORMA_PAG_LANC='S' must sum above zero, and the user must confirm. In every
     * other case it runs the same NFC-e, NF-e or receipt hand-off as the listener instead.
     */
    private static boolean Informacoes_Venda() {
        boolean info = false;
        try {
            try (Connection conn = banco_de_dados.Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select VENDA_CLIENTE_ID from VENDAS where VENDAS.VENDA_ID=?")) {
                Pstmt.setString(1, "" + variaveis.Class_Variaveis_Vendas.venda_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        // Presence is tested with getString. A sale whose VENDA_CLIENTE_ID is NULL
                        // is not posted and goes straight to the hand-off.
                        if (rs.getString(1) != null) {
                            String cliente_id = rs.getString(1);
                            try (PreparedStatement Pstmss = conn.prepareStatement("select SUM(VENDA_F_PAG_VALOR) from VENDAS_FORMAS_PAG inner join FORMAS_PAGAMENTO on VENDAS_FORMAS_PAG.VENDA_FORMA_PAG = FORMAS_PAGAMENTO.FORMA_PAG_ID where VENDAS_FORMAS_PAG.VENDA_ID=? and FORMAS_PAGAMENTO.FORMA_PAG_LANC='S'")) {
                                Pstmss.setString(1, "" + variaveis.Class_Variaveis_Vendas.venda_id);
                                try (ResultSet rss = Pstmss.executeQuery()) {
                                    if (rss.next()) {
                                        // SUM with no GROUP BY always returns one row. When no
                                        // flagged payment rows exist the sum is SQL NULL, which
                                        // getDouble reads as 0, so such a sale takes the hand-off
                                        // branch like one whose credit total is zero.
                                        if (rss.getDouble(1) > 0) {
                                            if (personalizados.IbrOptionpane.YES_NO_OP(null, "Deseja lançar os valores a prazo no financeiro?")) {
                                                // The sale id reaches the dialog through its static
                                                // VENDA_ID field, which is set before the dialog
                                                // object is built.
                                                contas_receber.Interface_New_Conta_Receber.VENDA_ID = variaveis.Class_Variaveis_Vendas.venda_id;
                                                contas_receber.Interface_New_Conta_Receber view = new contas_receber.Interface_New_Conta_Receber(null, true);
                                                Image img = new javax.swing.ImageIcon(desktop.Class_Main.class.getResource("/imagens/financeiro.png")).getImage();
                                                view.setTitle("Nova Conta a Receber");
                                                ((Frame) view.getOwner()).setIconImage(img);
                                                contas_receber.Interface_New_Conta_Receber.txt_divida_parcelas.grabFocus();

                                                // The debt amount is the credit total summed above;
                                                // for example, payments of 50.00 and 30.00 in
                                                // flagged forms give 80.00.
                                                contas_receber.Interface_New_Conta_Receber.Seta_Valor_Divida(rss.getDouble(1));

                                                // Looks up the payment condition of the mobile order
                                                // linked to this sale. When no row comes back, the
                                                // installment count and due date are left untouched
                                                // here.
                                                try (PreparedStatement Pstmtss = conn.prepareStatement("select COND_PAG_PRAZO,COND_PAG_PARC from ALLENOR inner join CONDICOES_PAGAMENTO on COND_PAG_ID = substring(PEDIDO_MOBILE_COND_PAG from 1 for position('.' in PEDIDO_MOBILE_COND_PAG)) inner join VENDAS on VENDA_PEDIDO_MOBILE_ID = PEDIDO_MOBILE_ID where VENDA_ID=?")) {
                                                    Pstmtss.setString(1, "" + variaveis.Class_Variaveis_Vendas.venda_id);
                                                    try (ResultSet rsss = Pstmtss.executeQuery()) {
                                                        if (rsss.next()) {
                                                            // COND_PAG_PARC fills the installment count.
                                                            contas_receber.Interface_New_Conta_Receber.txt_divida_parcelas.setText(rsss.getString(2));
                                                            if (rsss.getString(1) != null) {
                                                                // PRAZO_PGTO_MOBILE is a shared static. It is
                                                                // rewritten for each sale that has a condition row
                                                                // and set to null when that row has no term, while a
                                                                // sale with no row leaves the previous value in
                                                                // place.
                                                                variaveis.Class_Variaveis_Contas_Receber.PRAZO_PGTO_MOBILE = rsss.getString(1);
                                                                // The due date uses the first number of
                                                                // COND_PAG_PRAZO before the comma, e.g. "30,60,90"
                                                                // gives 30 days from today. A value with no comma
                                                                // is read whole.
                                                                int virgula = variaveis.Class_Variaveis_Contas_Receber.PRAZO_PGTO_MOBILE.indexOf(",");
                                                                // Integer.parseInt throws NumberFormatException on a
                                                                // blank or non-numeric part. That exception is not
                                                                // in this method's catch, so it reaches the button
                                                                // listener.
                                                                Integer dias = Integer.parseInt(virgula < 0 ? variaveis.Class_Variaveis_Contas_Receber.PRAZO_PGTO_MOBILE : variaveis.Class_Variaveis_Contas_Receber.PRAZO_PGTO_MOBILE.substring(0, virgula));
                                                                Calendar cal = Calendar.getInstance();
                                                                cal.setTime(new Date());
                                                                // Calendar.DATE adds calendar days across month and
                                                                // year ends; for example, a 30-day term from the
                                                                // 20th lands on the 19th of the next month when the
                                                                // current month has 31 days, or on the 20th when it
                                                                // has 30.
                                                                cal.add(Calendar.DATE, dias);
                                                                contas_receber.Interface_New_Conta_Receber.txt_divida_vencimento.setDate(cal.getTime());
                                                            } else {
                                                                variaveis.Class_Variaveis_Contas_Receber.PRAZO_PGTO_MOBILE = null;
                                                            }
                                                        }
                                                    }
                                                }
                                                // Marks the debtor as the sale's client, using the
                                                // type code "C" that the automatic entry also uses.
                                                contas_receber.Interface_New_Conta_Receber.Seta_Devedor("C", cliente_id);
                                                // info is set before setVisible, so the method
                                                // reports true once the dialog is shown, whatever
                                                // the user then does in it.
                                                info = true;
                                                view.setVisible(true);
                                            } else {
                                                // Declining the prompt leaves the sale off accounts
                                                // receivable and continues directly to the document
                                                // or receipt step.
                                                if (variaveis.Class_Variaveis_Vendas.NFCE) {
                                                    variaveis.Class_Variaveis_Vendas.NFCE = false;
                                                    variaveis.Class_Variaveis_Vendas.btn_nfce_venda.doClick();
                                                } else if (variaveis.Class_Variaveis_Vendas.NFE) {
                                                    variaveis.Class_Variaveis_Vendas.NFE = false;
                                                    variaveis.Class_Variaveis_Vendas.btn_nfe_venda.doClick();
                                                } else {
                                                    vendas.Class_Verifica_Impressao_Comprovante.Verifica_Impressao_Comprovante(variaveis.Class_Variaveis_Vendas.venda_id);
                                                }
                                            }
                                        } else {
                                            // A zero or NULL credit total also skips posting.
                                            if (variaveis.Class_Variaveis_Vendas.NFCE) {
                                                variaveis.Class_Variaveis_Vendas.NFCE = false;
                                                variaveis.Class_Variaveis_Vendas.btn_nfce_venda.doClick();
                                            } else if (variaveis.Class_Variaveis_Vendas.NFE) {
                                                variaveis.Class_Variaveis_Vendas.NFE = false;
                                                variaveis.Class_Variaveis_Vendas.btn_nfe_venda.doClick();
                                            } else {
                                                vendas.Class_Verifica_Impressao_Comprovante.Verifica_Impressao_Comprovante(variaveis.Class_Variaveis_Vendas.venda_id);
                                            }
                                        }
                                    } else {
                                        if (variaveis.Class_Variaveis_Vendas.NFCE) {
                                            variaveis.Class_Variaveis_Vendas.NFCE = false;
                                            variaveis.Class_Variaveis_Vendas.btn_nfce_venda.doClick();
                                        } else if (variaveis.Class_Variaveis_Vendas.NFE) {
                                            variaveis.Class_Variaveis_Vendas.NFE = false;
                                            variaveis.Class_Variaveis_Vendas.btn_nfe_venda.doClick();
                                        } else {
                                            vendas.Class_Verifica_Impressao_Comprovante.Verifica_Impressao_Comprovante(variaveis.Class_Variaveis_Vendas.venda_id);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (variaveis.Class_Variaveis_Vendas.NFCE) {
                                variaveis.Class_Variaveis_Vendas.NFCE = false;
                                variaveis.Class_Variaveis_Vendas.btn_nfce_venda.doClick();
                            } else if (variaveis.Class_Variaveis_Vendas.NFE) {
                                variaveis.Class_Variaveis_Vendas.NFE = false;
                                variaveis.Class_Variaveis_Vendas.btn_nfe_venda.doClick();
                            } else {
                                vendas.Class_Verifica_Impressao_Comprovante.Verifica_Impressao_Comprovante(variaveis.Class_Variaveis_Vendas.venda_id);
                            }
                        }
                    } else {
                        // The hand-off still runs when no VENDAS row matches venda_id.
                        if (variaveis.Class_Variaveis_Vendas.NFCE) {
                            variaveis.Class_Variaveis_Vendas.NFCE = false;
                            variaveis.Class_Variaveis_Vendas.btn_nfce_venda.doClick();
                        } else if (variaveis.Class_Variaveis_Vendas.NFE) {
                            variaveis.Class_Variaveis_Vendas.NFE = false;
                            variaveis.Class_Variaveis_Vendas.btn_nfe_venda.doClick();
                        } else {
                            vendas.Class_Verifica_Impressao_Comprovante.Verifica_Impressao_Comprovante(variaveis.Class_Variaveis_Vendas.venda_id);
                        }
                    }
                }
            }
        } catch (HeadlessException | SQLException e) {
            // Only SQL and headless errors are caught here. The stack trace goes to standard error
            // and the text to a dialog, and the method returns info as it stood, false unless the
            // dialog was already being shown.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }
    
    /**
     * Posts the amount paid with the configured payment form
     * VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_F_PAG as one receivable ("1/1") without asking the
     * user. When nothing applies, it prints the receipt and returns focus to product search.
     * Returns true only when it printed the receipt.
     */
    private static boolean Informacoes_Venda_Lancamento_Automatico() {
        boolean info = false;
        try {
            try (Connection conn = banco_de_dados.Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select VENDA_CLIENTE_ID from VENDAS where VENDAS.VENDA_ID=?")) {
                Pstmt.setString(1, "" + variaveis.Class_Variaveis_Vendas.venda_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        if (rs.getString(1) != null) {
                            // getInt would read SQL NULL as 0, hence the getString check above.
                            // Once the value is known to be non-null, it is read as an int for
                            // Save_Divida_Receber.
                            Integer cliente = rs.getInt(1);
                            // Unlike the interactive path, only the single payment form configured
                            // in VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_F_PAG counts, whatever its
                            // FORMA_PAG_LANC flag.
                            try (PreparedStatement Pstmss = conn.prepareStatement("select SUM(VENDA_F_PAG_VALOR) from VENDAS_FORMAS_PAG inner join FORMAS_PAGAMENTO on VENDAS_FORMAS_PAG.VENDA_FORMA_PAG = FORMAS_PAGAMENTO.FORMA_PAG_ID where VENDAS_FORMAS_PAG.VENDA_ID=? and FORMAS_PAGAMENTO.FORMA_PAG_ID=?")) {
                                Pstmss.setString(1, "" + variaveis.Class_Variaveis_Vendas.venda_id);
                                Pstmss.setString(2, "" + variaveis.Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_F_PAG);
                                try (ResultSet rss = Pstmss.executeQuery()) {
                                    if (rss.next()) {
                                        if (rss.getDouble(1) > 0) {
                                            SimpleDateFormat dt = new SimpleDateFormat("dd.MM.yyyy");
                                            SimpleDateFormat dt_mes_ano = new SimpleDateFormat("MM.yyyy");
                                            Calendar cal = Calendar.getInstance();
                                            // The due day comes from
                                            // VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_DIAS joined
                                            // with today's month and year, and then one month is
                                            // added; for example, day 10 set during month 03 gives
                                            // the 10th of month 04. SimpleDateFormat parses
                                            // leniently by default, so day 31 during a 30-day
                                            // month first rolls to the 1st of the next month, and
                                            // adding a month then gives the 1st of the month after
                                            // that.
                                            cal.setTime(dt.parse(variaveis.Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_DIAS + "." + dt_mes_ano.format(new Date())));
                                            cal.add(Calendar.MONTH, 1);
                                            // Formatting and parsing again gives the day at
                                            // midnight for the java.sql.Date. The receivable is
                                            // saved with label "1/1", the summed amount, the sale
                                            // id and the fee from Multa, and info stays false so
                                            // the listener can still run the receipt step.
                                            contas_receber.Class_Save_Update_Contas_Receber.Save_Divida_Receber(cliente, "C", "1/1", "Venda a Prazo", "", new java.sql.Date(dt.parse(dt.format(cal.getTime())).getTime()), 0.0, 0, rss.getDouble(1), variaveis.Class_Variaveis_Vendas.venda_id, null, null, "", Multa(), 0);
                                        } else {
                                            // Here and in the three branches below, nothing is
                                            // posted. The receipt check runs, focus returns to
                                            // product search, and true tells the listener not to
                                            // run the receipt step again.
                                            vendas.Class_Verifica_Impressao_Comprovante.Verifica_Impressao_Comprovante(variaveis.Class_Variaveis_Vendas.venda_id);
                                            vendas.Interface_Vendas.txt_produto_busca.grabFocus();
                                            info = true;
                                        }
                                    } else {
                                        vendas.Class_Verifica_Impressao_Comprovante.Verifica_Impressao_Comprovante(variaveis.Class_Variaveis_Vendas.venda_id);
                                        vendas.Interface_Vendas.txt_produto_busca.grabFocus();
                                        info = true;
                                    }
                                }
                            }
                        } else {
                            vendas.Class_Verifica_Impressao_Comprovante.Verifica_Impressao_Comprovante(variaveis.Class_Variaveis_Vendas.venda_id);
                            vendas.Interface_Vendas.txt_produto_busca.grabFocus();
                            info = true;
                        }
                    } else {
                        vendas.Class_Verifica_Impressao_Comprovante.Verifica_Impressao_Comprovante(variaveis.Class_Variaveis_Vendas.venda_id);
                        vendas.Interface_Vendas.txt_produto_busca.grabFocus();
                        info = true;
                    }
                }
            }
        } catch (SQLException | ParseException e) {
            // ParseException covers a configured day that does not parse as dd.MM.yyyy. An error
            // raised before any receipt is printed leaves info false.
            javax.swing.JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }
    
    /**
     * Returns the late fee from the CONFIGURACOES row whose CONFIG_MAC equals SYSTEM_ID. It
     * returns 0.0 when there is no row or the column is NULL, and also when the query fails, after
     * showing the error.
     */
    private static Double Multa() {
        Double multa = 0.0;
        try {
            try (Connection conn = banco_de_dados.Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CONFIG_MULTA_ATRASO from CONFIGURACOES where CONFIG_MAC=?")) {
                Pstmt.setString(1, "" + variaveis.Class_Variaveis.SYSTEM_ID);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        multa = rs.getDouble(1);
                    }
                }    
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString());
        }
        return multa;
    }

}

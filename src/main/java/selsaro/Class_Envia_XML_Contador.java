/*
 * Sends one HTML e-mail through the configured SMTP server to the addresses typed in
 * Interface_Enviar_XMLS_Contador, attaching whichever of the five zip archives exist. It then
 * records the send in LOG_MAIL_CONTADOR. The sender display name and subject carry the company
 * name from RAZAO(), and the body states the period from the same screen's date fields. The
 * boolean result is true only when both the send and the log insert complete.
 */
package selsaro;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.HtmlEmail;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_NFe;

public class Class_Envia_XML_Contador {
    
    /**
     * A null zip argument means that document type produced no archive and is left out; with all
     * five null the mail still goes out with no attachment.
     */
    protected static boolean Enviar_Email(String zip_nfe, String zip_cte, String zip_nfce, String zip_nfse, String zip_mdfe) {

        boolean retorno = false;
        
        try {
            
            // The slash format is used only for the dates shown in the body.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

            String emissor = RAZAO().trim();

            HtmlEmail email = new HtmlEmail();
            
            email.setHostName(Class_Variaveis_NFe.MAIL_SERVER);
            email.setSmtpPort(Class_Variaveis_NFe.MAIL_PORT);
            
            String [] address = Interface_Enviar_XMLS_Contador.txt_mail.getText().trim().split(";");
            
            for(String to : address){
                email.addTo(to);
            }
            
            
            // Host, port and credentials come from Class_Variaveis_NFe while the SSL and TLS flags
            // come from Class_Variaveis; authentication uses the same account as the From address.
            email.setFrom(Class_Variaveis_NFe.MAIL_USER, emissor);
            email.setSSL(Class_Variaveis.MAIL_SSL);
            email.setTLS(Class_Variaveis.MAIL_TLS);
            email.setAuthentication(Class_Variaveis_NFe.MAIL_USER, Class_Variaveis_NFe.MAIL_PASS);
            // Debug mode prints the SMTP session transcript to standard output.
            email.setDebug(true);
            email.setCharset("UTF-8");
            
            email.setSubject("Documentos fiscais emitidos no período - Cliente: " + emissor);
            
            email.setHtmlMsg("<html>" 
                    + "<font family=\"Verdana\">"
                    + "<p>"
                    + "<font color=\"#B70D0D\">"
                    + "Este e-mail foi enviado automaticamente, favor não respondê-lo!"
                    + "</font>"
                    + "</p>"
                    + "<p>"
                    + "Em anexo os arquivos fiscais emitidos no período de "
                + df.format(Interface_Enviar_XMLS_Contador.txt_data_inicial.getDate()) + " até " 
                    + df.format(Interface_Enviar_XMLS_Contador.txt_data_final.getDate()) 
                    + "."
                    + "</p>"
                    + "E-mail enviado pelo sistema ACMESOFT, acesse nosso site <a href=\"www.acmesoft.example\">www.acmesoft.example</a>"
                    + "</p>"
                    + "<p>"
                    + "<b>"
                    + "Obs.: Os dados contidos neste e-mail são confiáveis e sigilosos."
                    + "</b>"
                    + "</p>"
                    + "</font>"
                    + "</html>");
            
            // The five attachment blocks differ only in the path; each adds its zip as a regular
            // attachment, not inline content.
            if(zip_nfe != null){            
                EmailAttachment attachment = new EmailAttachment();
                attachment.setPath(zip_nfe);
                attachment.setDisposition(EmailAttachment.ATTACHMENT);

                email.attach(attachment);
            }
            
            if(zip_cte != null){
                EmailAttachment attachment = new EmailAttachment();
                attachment.setPath(zip_cte);
                attachment.setDisposition(EmailAttachment.ATTACHMENT);

                email.attach(attachment);
            }
            
            if(zip_nfce != null){
                EmailAttachment attachment = new EmailAttachment();
                attachment.setPath(zip_nfce);
                attachment.setDisposition(EmailAttachment.ATTACHMENT);

                email.attach(attachment);
            }
            
            if(zip_nfse != null){
                EmailAttachment attachment = new EmailAttachment();
                attachment.setPath(zip_nfse);
                attachment.setDisposition(EmailAttachment.ATTACHMENT);

                email.attach(attachment);
            }
            
            if(zip_mdfe != null){
                EmailAttachment attachment = new EmailAttachment();
                attachment.setPath(zip_mdfe);
                attachment.setDisposition(EmailAttachment.ATTACHMENT);

                email.attach(attachment);
            }

            // send throws on failure, which skips the log insert and leaves retorno false.
            email.send();
            
            // The log stores the user id, the raw recipient text and the terminal id; if this
            // insert fails the mail has already gone out but the method still returns false.
            try(Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement stmt = conn.prepareStatement(
                            "insert into LOG_MAIL_CONTADOR(LOG_MAIL_CONTADOR_USER,LOG_MAIL_CONTADOR_EMAIL,LOG_MAIL_CONTADOR_TERMINAL) values(?,?,?)")){
                
                stmt.setInt(1, Class_Variaveis.USER_ID);
                stmt.setString(2, Interface_Enviar_XMLS_Contador.txt_mail.getText().trim());
                stmt.setString(3, Class_Variaveis.SYSTEM_ID);

                stmt.execute();
                
            }
            
            retorno = true;
            
        } catch (Exception e) {
            
            e.printStackTrace();
            
            JOptionPane.showMessageDialog(null, e.toString());
            
        }
        
        return retorno;
        
    }

    /**
     * Returns the company name from the first INF_EMPRESA row; with an empty table or an error it
     * returns an empty string, leaving the From name and subject without a name.
     */
    private static String RAZAO() {

        String info = "";

        try (Connection conn = Class_Conexao.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("select EMPRESA_RAZAO from INF_EMPRESA")) {
            if (rs.next()) {
                info = rs.getString(1);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

}

/*
 * Emails the current NF-e's PDF and its -procNFe.xml file to the address typed on the NF-e screen,
 * using commons-email with the SMTP settings held in Class_Variaveis_NFe. Enviar_Email returns
 * true only after send() completes; any exception is printed, logged, shown to the user and yields
 * false.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.HtmlEmail;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFe;

public class Class_NFe_Envio_XML_Email {
    
    protected static boolean Enviar_Email(){
        
        boolean info = false;
        
        try {
            
            HtmlEmail email = new HtmlEmail();
            email.setHostName(Class_Variaveis_NFe.MAIL_SERVER);
            email.setSmtpPort(Class_Variaveis_NFe.MAIL_PORT);
            
            // Recipient and sender name come straight from the screen fields, trimmed; an address
            // rejected by addTo ends in the catch with false returned.
            email.addTo(Interface_NFe.txt_destinatario_mail.getText().trim());
            email.setFrom(Class_Variaveis_NFe.MAIL_USER, Interface_NFe.txt_emissor_razao.getText().trim());
            email.setSSL(Class_Variaveis_NFe.MAIL_SSL);
            email.setTLS(Class_Variaveis_NFe.MAIL_TLS);
            email.setAuthentication(Class_Variaveis_NFe.MAIL_USER, Class_Variaveis_NFe.MAIL_PASS);
            // Debug mode prints the SMTP dialogue to the console on every send.
            email.setDebug(true);
            email.setCharset("UTF-8");
            email.setSubject("Nota Fiscal Eletrônica");
            email.setHtmlMsg("<html><font family=\"Verdana\"><p><font color=\"#B70D0D\">Este e-mail foi enviado automaticamente, favor não respondê-lo!</font></p>"
                            + "<p>Em anexo o XML e o PDF da nota fiscal eletrônica emitida pela empresa "+Interface_NFe.txt_emissor_razao.getText().trim()+".</p>"
                            + "<p>Esta nota fiscal eletrônica foi emitida pelo sistema NORTEVALE. Acesse nosso site <a href=\"www.nortevale.example\">www.nortevale.example</a></p>"
                            + "<p><b>Obs.: Os dados contidos neste e-mail são confiáveis e sigilosos.</b></p></font></html>");
            
            EmailAttachment attachment = new EmailAttachment();
            // The PDF is named after the note number and the XML after the access key, both in the
            // xmls nfe folder under CAMINHO_SERVIDOR; for note 57 the PDF path ends in xmls
            // nfe/57.pdf.
            attachment.setPath(Class_Variaveis_NFe.CAMINHO_SERVIDOR+"xmls nfe/"+Interface_NFe.txt_nfe_numero.getText().trim()+".pdf"); 
            attachment.setDisposition(EmailAttachment.ATTACHMENT);
            email.attach(attachment);
            
            attachment = new EmailAttachment();
            attachment.setPath(Class_Variaveis_NFe.CAMINHO_SERVIDOR+"xmls nfe/"+Interface_NFe.txt_nfe_chave_acesso.getText().trim()+"-procNFe.xml"); 
            attachment.setDisposition(EmailAttachment.ATTACHMENT);
            email.attach(attachment);
            
            email.send();
            
            // Reached only when send() returned without throwing.
            info = true;
        } catch (Exception e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_ENVIO_XML_EMAIL", e.toString());
            IbrOptionpane.Show(null, "Enviar_Email error : "+e.toString());
        }
        
        return info;
        
    }
    
}

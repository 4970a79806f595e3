/*
 * Sends one slip file as an HTML email attachment using the SMTP host, port, SSL/TLS flags and
 * credentials held in Class_Variaveis_Boletos. It returns true only after send completes. An
 * EmailException is logged and shown to the user, and false is returned.
 */
package boletos;

import analise_dados.Class_Save_Erros;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Boletos;

public class Class_Enviar_Boletos_Email {

    protected static boolean Enviar_Email(String destinatario, String boleto) {
        boolean info = false;
        try {
            HtmlEmail email = new HtmlEmail();
            email.setHostName(Class_Variaveis_Boletos.MAIL_SERVER);
            email.setSmtpPort(Class_Variaveis_Boletos.MAIL_PORT);
            // Each message goes to three recipients: the given one, the configured mail user
            // itself and a fixed sales mailbox.
            email.addTo(destinatario);
            email.addTo(Class_Variaveis_Boletos.MAIL_USER);
            email.addTo("vendas@empresa.example");

            // The sender address is the configured mail user, and destinatario is passed as the
            // sender's display name.
            email.setFrom(Class_Variaveis_Boletos.MAIL_USER, destinatario);
            email.setSSL(Class_Variaveis_Boletos.MAIL_SSL);
            email.setTLS(Class_Variaveis_Boletos.MAIL_TLS);
            email.setAuthentication(Class_Variaveis_Boletos.MAIL_USER, Class_Variaveis_Boletos.MAIL_PASS);
            // Session debug output is turned on for every send.
            email.setDebug(true);
            email.setCharset("UTF-8");
            email.setSubject("BOLETOS - EMPRESA EXEMPLO LTDA");

            email.setHtmlMsg("<html><font family=\"Verdana\">"
                    + "<p><font color=\"#B70D0D\">Este e-mail foi enviado automaticamente, favor não respondê-lo!</font></p>"
                    + "<p>Em anexo o(s) Boleto(s) da mensalidade.</p>"
                    + "<p>Acesse nosso site <a href=\"www.empresa.example\">www.empresa.example</a></p>"
                    + "<p><b>Obs.: Os dados contidos neste e-mail são confiáveis e sigilosos.</b></p>"
                    + "</font></html>");

            EmailAttachment attachment = new EmailAttachment();
            // boleto is used as a local file path, and the file is attached as a downloadable
            // attachment rather than shown inline.
            attachment.setPath(boleto);
            attachment.setDisposition(EmailAttachment.ATTACHMENT);
            email.attach(attachment);

            email.send();
            info = true;

        } catch (EmailException e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ENVIAR_BOLETOS_EMAIL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return info;
    }

}

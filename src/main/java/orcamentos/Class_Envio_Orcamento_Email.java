/*
 * Sends a PDF file as an attachment of an HTML e-mail through Apache Commons Email and reports
 * progress in one of two screens. The novo flag picks the screen: true reads the recipient from
 * Interface_Novo_Orcamento and replaces its console text, false reads it from
 * Interface_Enviar_Orcamento_Email and appends lines to its console. Server, port, sender address,
 * SSL, TLS and credentials come from static settings in Class_Variaveis_Orcamentos, and the
 * company name from Razao_Empresa supplies the sender's display name and part of the body. The
 * method returns true only after send completes; any exception shows a dialog and yields false.
 */
package orcamentos;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.HtmlEmail;

import variaveis.Class_Variaveis_Orcamentos;

public class Class_Envio_Orcamento_Email {

    /**
     * pdf is a file path on disk; whatever its real file name, the recipient sees the attachment
     * as Anexo.pdf.
     */
    protected static boolean Enviar_Email(String pdf, boolean novo) {

        boolean info = false;

        try {

            if (novo) {
                Interface_Novo_Orcamento.txt_console_envio.setText("Aguarde... Enviando orçamento por o e-mail!");
            } else {
                Interface_Enviar_Orcamento_Email.txt_console_envio_orcamento.setText(Interface_Enviar_Orcamento_Email.txt_console_envio_orcamento.getText() + "\nAguarde... Enviando orçamento por o e-mail!");
            }

            // Read once before building the message so the same name fills both the From display
            // name and the body; it is an empty string when the lookup fails or finds no row.
            String razao = Razao_Empresa();

            HtmlEmail email = new HtmlEmail();
            EmailAttachment attachment = new EmailAttachment();

            attachment.setPath(pdf);
            attachment.setName("Anexo.pdf");
            attachment.setDisposition(EmailAttachment.ATTACHMENT);

            email.attach(attachment);

            if (novo) {
                email.addTo(Interface_Novo_Orcamento.txt_email.getText().trim());
            } else {
                email.addTo(Interface_Enviar_Orcamento_Email.txt_email.getText().trim());
            }

            email.setHostName(Class_Variaveis_Orcamentos.MAIL_SERVER);
            email.setSmtpPort(Class_Variaveis_Orcamentos.MAIL_PORT);

            email.setFrom(Class_Variaveis_Orcamentos.MAIL_USER, razao);

            email.setSSL(Class_Variaveis_Orcamentos.MAIL_SSL);
            email.setTLS(Class_Variaveis_Orcamentos.MAIL_TLS);
            email.setAuthentication(Class_Variaveis_Orcamentos.MAIL_USER, Class_Variaveis_Orcamentos.MAIL_PASS);

            // Debug mode prints the SMTP conversation to standard output for each send.
            email.setDebug(true);
            // UTF-8 keeps the accented characters in the subject and body intact.
            email.setCharset("utf-8");

            email.setSubject("Orçamento de Produtos e Serviços");

            email.setHtmlMsg("<html><font family=\"Verdana\"><p><font color=\"#B70D0D\">Este e-mail foi enviado automaticamente, favor não respondê-lo!</font></p><p>Em anexo o orçamento de produtos e serviços realizado pela empresa " + razao + ".</p><p>Este orçamento foi gerado pelo sistema ORCAPLUS. Acesse nosso site <a href=\"www.orcaplus.example\">www.orcaplus.example</a></p><p><b>Obs.: Os dados contidos neste e-mail são confiáveis e sigilosos.</b></p></font></html>");

            // send throws on any delivery or authentication error, which skips the success message
            // and leaves info false.
            email.send();

            if (novo) {
                Interface_Novo_Orcamento.txt_console_envio.setText("Orçamento enviado com sucesso para o e-mail " + Interface_Novo_Orcamento.txt_email.getText().trim() + "...");
            } else {
                Interface_Enviar_Orcamento_Email.txt_console_envio_orcamento.setText(Interface_Enviar_Orcamento_Email.txt_console_envio_orcamento.getText() + "\nOrçamento enviado com sucesso para o e-mail " + Interface_Enviar_Orcamento_Email.txt_email.getText().trim() + "...");
            }

            info = true;

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }

    /**
     * Returns the trimmed company name from the first INF_EMPRESA row, or an empty string if the
     * table is empty or any error occurs, including a null name, since the broad catch covers it
     * after showing a dialog.
     */
    private static String Razao_Empresa() {

        String razao = "";

        try {

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_RAZAO from INF_EMPRESA")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            razao = rs.getString(1).trim();
                        }
                    }
                }
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return razao;
    }

}

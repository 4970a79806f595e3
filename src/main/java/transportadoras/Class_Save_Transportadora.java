/*
 * Writes carrier records to the TRANSPORTADORAS table, as an insert of a new row or an update of
 * an existing one by id. Both methods open a connection and bind every column by position. They
 * encode an optional image as a PNG blob and parse dates with the dd.MM.yyyy pattern. They return
 * true only when the statement ran without a caught exception. SQL, parse and image-writing errors
 * are shown in a dialog and yield false. The update leaves the registration date out and binds the
 * id last, in the WHERE clause.
 */
package transportadoras;

import banco_de_dados.Class_Conexao;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class Class_Save_Transportadora {

    // FUNÇÕES PARA INSERIR DADOS NO BANCO DE DADOS
    protected boolean Save_Transportadora(String nome, String tipo, String documento, String rg, String logradouro, String bairro, String numero, String complemento, Integer cidade, String cep, String ibge, String telefone, String celular, String cadastro, String nascimento, String email, String inf_add, BufferedImage image, String fantasia) {

        // This stays false unless every step up to execution succeeds.
        boolean info = false;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range values such as day 32 roll
            // over instead of failing. Text that does not match the pattern throws ParseException.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into TRANSPORTADORAS(TRANSPORTADORA_NOME,TRANSPORTADORA_TIPO,TRANSPORTADORA_DOCUMENTO,TRANSPORTADORA_RG_IE,TRANSPORTADORA_LOGRADOURO,TRANSPORTADORA_BAIRRO,TRANSPORTADORA_NUMERO,TRANSPORTADORA_COMPLEMENTO,TRANSPORTADORA_CIDADE,TRANSPORTADORA_CEP,TRANSPORTADORA_IBGE,TRANSPORTADORA_TELEFONE,TRANSPORTADORA_CELULAR,TRANSPORTADORA_CADASTRO,TRANSPORTADORA_EMAIL,TRANSPORTADORA_OBSERVACOES,TRANSPORTADORA_FOTO,TRANSPORTADORA_NASCIMENTO,TRANSPORTADORA_FANTASIA) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");) {

                Pstmt.setString(1, nome);
                Pstmt.setString(2, tipo);
                Pstmt.setString(3, documento);
                Pstmt.setString(4, rg);
                Pstmt.setString(5, logradouro);
                Pstmt.setString(6, bairro);
                Pstmt.setString(7, numero);
                Pstmt.setString(8, complemento);
                // cidade is unboxed here, so callers must pass a non-null value; the "no city"
                // choice is 0.
                Pstmt.setInt(9, cidade);
                Pstmt.setString(10, cep);
                Pstmt.setString(11, ibge);
                Pstmt.setString(12, telefone);
                Pstmt.setString(13, celular);
                // cadastro is always parsed, so it must hold a date in the day.month.year form.
                Pstmt.setDate(14, new java.sql.Date(df.parse(cadastro).getTime()));
                Pstmt.setString(15, email);
                Pstmt.setString(16, inf_add);

                if (image != null) {
                    // The blob is created on the same connection that runs the insert, as JDBC
                    // blobs belong to their connection.
                    final Blob blob = conn.createBlob();

                    // The stream is closed before setBlob, so the PNG bytes are fully written
                    // before the blob is bound.
                    try (OutputStream out = blob.setBinaryStream(1)) {
                        ImageIO.write(image, "png", out);
                    }
                    Pstmt.setBlob(17, blob);
                } else {
                    // A missing image stores SQL NULL in the photo column.
                    Pstmt.setNull(17, Types.BLOB);
                }

                // Only null skips parsing. An empty string reaches parse, fails with
                // ParseException, and the method returns false.
                if (nascimento != null) {
                    final java.sql.Date data = new java.sql.Date(df.parse(nascimento).getTime());
                    Pstmt.setDate(18, data);
                } else {
                    Pstmt.setNull(18, Types.DATE);
                }

                Pstmt.setString(19, fantasia);

                Pstmt.execute();
                // The boolean returned by execute is ignored. Success means only that no exception
                // was thrown.
                info = true;
            }

        } catch (SQLException | ParseException | IOException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }

    // FUNÇÃO PARA EDITAR DADOS NO BANCO DE DADOS
    protected boolean Update_Transportadora(String id, String nome, String tipo, String documento, String rg, String logradouro, String bairro, String numero, String complemento, Integer cidade, String cep, String ibge, String telefone, String celular, String nascimento, String email, String inf_add, BufferedImage image, String fantasia) {
        // Starts false, so any caught failure returns false.
        boolean info = false;
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            // Unlike the insert, the registration date column is not part of the SET list, so it
            // keeps its stored value.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("update TRANSPORTADORAS set TRANSPORTADORA_NOME=?, TRANSPORTADORA_TIPO=?, TRANSPORTADORA_DOCUMENTO=?, TRANSPORTADORA_RG_IE=?, TRANSPORTADORA_LOGRADOURO=?, TRANSPORTADORA_BAIRRO=?, TRANSPORTADORA_NUMERO=?, TRANSPORTADORA_COMPLEMENTO=?, TRANSPORTADORA_CIDADE=?, TRANSPORTADORA_CEP=?, TRANSPORTADORA_IBGE=?, TRANSPORTADORA_TELEFONE=?, TRANSPORTADORA_CELULAR=?, TRANSPORTADORA_EMAIL=?, TRANSPORTADORA_OBSERVACOES=?, TRANSPORTADORA_FOTO=?, TRANSPORTADORA_NASCIMENTO=?, TRANSPORTADORA_FANTASIA=? WHERE TRANSPORTADORA_ID=?");) {

                Pstmt.setString(1, nome);
                Pstmt.setString(2, tipo);
                Pstmt.setString(3, documento);
                Pstmt.setString(4, rg);
                Pstmt.setString(5, logradouro);
                Pstmt.setString(6, bairro);
                Pstmt.setString(7, numero);
                Pstmt.setString(8, complemento);
                Pstmt.setInt(9, cidade);
                Pstmt.setString(10, cep);
                Pstmt.setString(11, ibge);
                Pstmt.setString(12, telefone);
                Pstmt.setString(13, celular);
                Pstmt.setString(14, email);
                Pstmt.setString(15, inf_add);

                // Every update rewrites the photo. Passing null replaces an existing image with
                // NULL rather than keeping it.
                if (image != null) {
                    final Blob blob = conn.createBlob();

                    try (OutputStream out = blob.setBinaryStream(1)) {
                        ImageIO.write(image, "png", out);
                    }
                    Pstmt.setBlob(16, blob);
                } else {
                    Pstmt.setNull(16, Types.BLOB);
                }

                // As with the photo, a null nascimento clears the stored date instead of
                // preserving it.
                if (nascimento != null) {
                    final java.sql.Date data = new java.sql.Date(df.parse(nascimento).getTime());
                    Pstmt.setDate(17, data);
                } else {
                    Pstmt.setNull(17, Types.DATE);
                }

                Pstmt.setString(18, fantasia);
                // The id is bound as text against TRANSPORTADORA_ID, as the last of the 19
                // parameters.
                Pstmt.setString(19, id);
                // The affected-row count is not checked, so an id that matches no row still
                // returns true.
                Pstmt.executeUpdate();
                info = true;
            }

        } catch (SQLException | IOException | ParseException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }

}

/*
 * Looks up a desktop shortcut in DESKTOP_ICON by its ID. Open returns the module folder the
 * shortcut launches, and Icone returns its picture. Both keep only the digits of the given key as
 * the ID and open a new connection on each call.
 */
package desktop;

import banco_de_dados.Class_Conexao;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImagingOpException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class Class_Executa_Atalho {

    /**
     * Returns the stored DESKTOP_ICON_ATALHO up to its first backslash. For a stored
     * VENDAS\VENDAS.jar, that gives VENDAS, the same folder name Class_Atalhos_Permissao lists.
     */
    protected String Open(String atalho){

        String local = "";

        try {

            // replaceAll strips every non-digit, so icone12 and 12 select the same row.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("SELECT DESKTOP_ICON_ATALHO FROM DESKTOP_ICON WHERE DESKTOP_ICON_ID='"+atalho.replaceAll("[^0-9]", "")+"'")) {

                try (ResultSet rs = Pstmt.executeQuery()) {

                    if (rs.next()) {

                        local = rs.getString("DESKTOP_ICON_ATALHO");

                    }

                }

            }

            local = local.substring(0, local.indexOf("\\"));

        } catch (SQLException e) {

            JOptionPane.showMessageDialog(null, e.toString());

        }

        return local;

    }

    /**
     * Returns the shortcut image after a PNG round trip in memory. It returns null when no row
     * matches, or when a caught error has been shown in a dialog.
     */
    protected BufferedImage Icone(String atalho){

        try {

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("SELECT DESKTOP_ICON_IMAGE FROM DESKTOP_ICON WHERE DESKTOP_ICON_ID='"+atalho.replaceAll("[^0-9]", "")+"'")) {

                try (ResultSet rs = Pstmt.executeQuery()) {

                    if (rs.next()) {

                        Blob blob = rs.getBlob("DESKTOP_ICON_IMAGE");

                        Image imagem = ImageIO.read(blob.getBinaryStream());

                        ByteArrayOutputStream bytesImg = new ByteArrayOutputStream();

                        ImageIO.write((BufferedImage) imagem, "png", bytesImg);

                        bytesImg.flush();

                        byte[] byteArray = bytesImg.toByteArray();

                        BufferedImage img = ImageIO.read(new ByteArrayInputStream(byteArray));

                        return img;

                    }

                }

            }

        } catch (SQLException | IOException | IllegalArgumentException | ImagingOpException e) {

            JOptionPane.showMessageDialog(null, e.toString());

        }

        return null;

    }
    
}

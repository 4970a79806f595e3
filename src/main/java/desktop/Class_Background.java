/*
 * Loads the logged-in user's desktop background into the shared static img. Image reads the
 * DESKTOP_BACKGROUND blob for Class_Variaveis.USER_ID and decodes it. It then writes the picture
 * as JPEG in memory and decodes that copy, so img holds the JPEG round-tripped picture.
 */
package desktop;

import banco_de_dados.Class_Conexao;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.imageio.ImageIO;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;

public class Class_Background extends JDesktopPane {

    /**
     * Left unchanged when the user has no row, and set to null when the row exists but its blob is
     * null.
     */
    protected static BufferedImage img = null;

    protected static boolean Image(){

        boolean info = false;

        try {

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select DESKTOP_BACKGROUND_IMAGE from DESKTOP_BACKGROUND where DESKTOP_BACKGROUND_USER='"+Class_Variaveis.USER_ID+"'")) {

                try (ResultSet rs = Pstmt.executeQuery()) {

                    if (rs.next()) {
                        
                        Blob blob = rs.getBlob("DESKTOP_BACKGROUND_IMAGE");     
                        
                        if(blob != null){
                            
                            // Set before decoding starts, so it stays true if a later IOException
                            // is caught and shown in the dialog.
                            info = true;
                        
                            Image imagem = ImageIO.read(blob.getBinaryStream());

                            ByteArrayOutputStream bytesImg = new ByteArrayOutputStream();

                            ImageIO.write((BufferedImage) imagem, "jpg",bytesImg);

                            bytesImg.flush();

                            byte[] byteArray = bytesImg.toByteArray();

                            img = ImageIO.read(new ByteArrayInputStream(byteArray));
                        
                        }else{
                
                            img = null;

                        }

                    }

                }

            }

        } catch (SQLException | IOException e) {

            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());

        }

        return info;

    }
    
}

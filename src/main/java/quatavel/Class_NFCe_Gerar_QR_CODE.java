/*
 * Turns the QR code text stored for a sale into a PNG image on disk. QR_CODE first calls
 * Get_QR_CODE, which reads VENDA_NFCE_QR_CODE for the given sale id and falls back to "" when no
 * row exists or the query fails. The text is then rendered with QRGen and written to qrcode.png.
 * Errors in either step are printed, saved through Class_Save_Erros and shown in a dialog rather
 * than thrown.
 */
package quatavel;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import net.glxn.qrgen.QRCode;
import net.glxn.qrgen.image.ImageType;

import personalizados.IbrOptionpane;

public class Class_NFCe_Gerar_QR_CODE {

    public static void QR_CODE(Integer venda_id){
        String QR_CODE = Get_QR_CODE(venda_id);

        try {
            // Usando o FileOutputStream
            String nomeArquivo = "qrcode.png";
            // The relative name resolves against the working directory, and each call overwrites
            // the previous image.
            try (FileOutputStream f = new FileOutputStream(nomeArquivo)) {

                // Renders at 600 by 600 pixels into memory before the bytes go to the file.
                ByteArrayOutputStream out = QRCode.from(QR_CODE).to(ImageType.PNG).withSize(600, 600).stream();

                f.write(out.toByteArray());

            }

        }catch(Exception e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_NFCE_GERAR_QR_CODE", e.toString());
            IbrOptionpane.Show(null, "QR_CODE error :" + e.toString());
        }
    }

    private static String Get_QR_CODE(Integer venda_id){
        String info = "";
        try(Connection conn = Class_Conexao.GetConnection();
            Statement stmt = conn.createStatement()) {

            try (ResultSet rs = stmt.executeQuery("select VENDA_NFCE_QR_CODE from VENDAS where VENDA_ID='" + venda_id + "'")){

                if (rs.next()) {
                    System.out.println("rs.getString(1) " + rs.getString(1));
                    info = rs.getString(1);
                }
            }

        }catch(Exception e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_NFCE_GERAR_QR_CODE", e.toString());
            IbrOptionpane.Show(null, "Get_QR_CODE error :" + e.toString());
        }
        return info;
    }
}

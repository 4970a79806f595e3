/*
 * Reads the QR code text stored for one sale and saves it as a 600 by 600 PNG image on disk.
 * QR_CODE gets the text from Get_QR_CODE, encodes it with QRGen and writes the bytes to a fixed
 * file. Both methods print any exception, save it through Class_Save_Erros and show it in a
 * dialog; neither rethrows it.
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

public class Class_NFCe_Gerar_QR_CODE_CONTINGENCIA {
    
    public static void QR_CODE(Integer venda_id){
        
        // The text is read outside the try, so Get_QR_CODE reports its own failures and QR_CODE
        // still encodes the empty string that it returns.
        String QR_CODE = Get_QR_CODE(venda_id);
        
        try {
            
            // A relative name, so the image goes to the current working directory and each call
            // overwrites the previous sale's image.
            String nomeArquivo = "qrcode_contingencia.png";
            
            try (FileOutputStream arquivo = new FileOutputStream(nomeArquivo)) {
                
                ByteArrayOutputStream out = QRCode.from(QR_CODE).to(ImageType.PNG).withSize(600, 600).stream();
                
                arquivo.write(out.toByteArray());
            }
            
        } catch (Exception ex) {
            
            ex.printStackTrace();
            
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_NFCE_GERAR_QR_CODE_CONTINGENCIA", ex.toString());
            
            IbrOptionpane.Show(null, "QR_CODE error :"+ex.toString());
        }
    }
    
    private static String Get_QR_CODE(Integer venda_id) {
        
        String info = "";
        
        try (Connection conn = Class_Conexao.GetConnection()) {

            try (Statement stmt = conn.createStatement()) {

                // Only the first matching row is read; when no sale matches, info keeps its empty
                // string.
                try (ResultSet rs = stmt.executeQuery("select VENDA_NFCE_QR_CODE from VENDAS where VENDA_ID='" + venda_id + "'")) {

                    if (rs.next()) {

                        info = rs.getString(1);
                    }
                }
            }
            
        } catch (Exception ex) {
            
            ex.printStackTrace();
            
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_NFCE_GERAR_QR_CODE_CONTINGENCIA", ex.toString());
            
            IbrOptionpane.Show(null, "Get_QR_CODE error :"+ex.toString());
        }

        return info;
    }
}

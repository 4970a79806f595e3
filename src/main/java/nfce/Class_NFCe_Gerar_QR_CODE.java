/*
 * Builds the NFC-e QR code content for an access key, writes it as a PNG image, and returns the
 * content string. QR_CODE picks the state's query URL from the state code. It chooses the
 * production or homologation CSC columns by environment and reads them from table NFCE_CSC through
 * Get_Token and Get_CSC. It hashes key, version, environment, token and CSC with SHA-1 through
 * OutPutHash and stringHexa, then puts the uppercase hex hash into the URL.
 */
package nfce;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import net.glxn.qrgen.QRCode;
import net.glxn.qrgen.image.ImageType;

import quatavel.Class_Web_Services_NFCe;

import personalizados.IbrOptionpane;

public class Class_NFCe_Gerar_QR_CODE 
{
    /**
     * Returns the full QR content URL, or "" if writing the image fails. Each call overwrites
     * qrcode.png in the working directory.
     */
    public static String QR_CODE (String chave,String versao)
    {
        String qrCode = "";
        try 
        {
            String url = "";
            
            Class_Web_Services_NFCe.UF();
            
            String codigoDoEstado = Class_Web_Services_NFCe.CodigoEstado; // Defini o código
            
            // Any state code not listed leaves url empty, so the content begins directly with the
            // key.
            switch (codigoDoEstado) //partir do codigo do estado defini url a ser usada
            {
                case "32": //ES
                url = "http://app.sefaz.es.gov.br/ConsultaNFCe/QRCode.aspx?p=";
                break;
                case "33": //RJ
                url = "http://www4.fazenda.rj.gov.br/consultaNFCe/QRCode?p=";
                break;
                case "41": //PR
                url = "http://www.fazenda.pr.gov.br/nfce/qrcode?p=";
                break;
                case "43": //RS
                url = "https://www.sefaz.rs.gov.br/NFCE/NFCE-COM.aspx?p=";
                break;
                case "52": //GO
                url = "https://nfe.sefaz.go.gov.br/nfeweb/sites/nfce/danfeNFCe?p=";
                break;
                case "31": //MG
                url = "https://nfce.fazenda.mg.gov.br/portalnfce/sistema/qrcode.xhtml?p=";
                break;
            }
            
            String ambiente = String.valueOf(Class_Web_Services_NFCe.Ambiente);
            Integer token;
            String csc;
            // Only "1" selects the production columns. Every other value uses the homologation
            // ones.
            if (ambiente.equals("1"))//atribui valor conforme ambiente
            {
                token = Get_Token("NFCE_CSC_PRODUCAO_TOKEN");
                csc = Get_CSC("NFCE_CSC_PRODUCAO");
            }
            else
            {
                token = Get_Token("NFCE_CSC_HOMOLOGACAO_TOKEN");
                csc = Get_CSC("NFCE_CSC_HOMOLOGACAO");
            }            
            
            // The token and CSC are joined with no separator here. In the published QR string
            // below, the CSC is left out and the hash takes its place.
            String InputHash = chave+"|"+versao+"|"+ambiente+"|"+token+csc;
            // OutPutHash returns lowercase hex, which is uppercased here before use.
            String OutputHash = OutPutHash(InputHash).toUpperCase();
            
            String nomeArquivo = "qrcode.png";        
            try (FileOutputStream f = new FileOutputStream(nomeArquivo))
            {              
                // Encodes the same string that is assigned to qrCode on the next line, as a
                // 600x600 PNG.
                ByteArrayOutputStream out = QRCode.from(url+chave+"|"+versao+"|"+ambiente+"|"+token+"|"+OutputHash).to(ImageType.PNG).withSize(600, 600).stream();
                qrCode = url+chave+"|"+versao+"|"+ambiente+"|"+token+"|"+OutputHash;
                f.write(out.toByteArray());
            }
        } 
        catch (IOException ex) 
        {
            Class_Save_Erros.Save_Erros("NFCE", "CLASS_NFCE_GERA_QR_CODE", ex.toString());
            IbrOptionpane.Show(null, "QR_CODE error :" + ex.toString());
        }
        return qrCode;
    }
    
    /**
     * Reads the named column from the first row of NFCE_CSC. It returns 0 when the table is empty,
     * and JDBC getInt also gives 0 for SQL NULL.
     */
    private static Integer Get_Token (String coluna)
    {
        Integer token = 0;        
        try 
        {
            String sql = "SELECT * FROM NFCE_CSC";
            
            try (Connection conn = Class_Conexao.GetConnection();
                Statement stmt  = conn.createStatement();
                ResultSet rs    = stmt.executeQuery(sql)) 
            {
                if (rs.next()) 
                {
                    token = rs.getInt(coluna);
                }
            }
        } 
        catch (SQLException | NullPointerException ex) 
        {
            Class_Save_Erros.Save_Erros("NFCE", "CLASS_NFCE_GERA_QR_CODE", ex.toString());
            IbrOptionpane.Show(null, "Get+Token error :"+ex.toString());
        }
        return token;
    }
    
    /**
     * Same single-row read as Get_Token, but as a string, with "" when the table is empty.
     */
    private static String Get_CSC (String coluna)
    {
        String csc = "";        
        try 
        {
            String sql = "SELECT * FROM NFCE_CSC";
            
            try (Connection conn = Class_Conexao.GetConnection();
                Statement stmt  = conn.createStatement();
                ResultSet rs    = stmt.executeQuery(sql)) 
            {
                if (rs.next()) 
                {
                    csc = rs.getString(coluna);
                }
            }
        }
        catch (Exception ex) 
        {
            Class_Save_Erros.Save_Erros("NFCE", "CLASS_NFCE_GERA_QR_CODE", ex.toString());
            IbrOptionpane.Show(null, "Get_CSC error :" +ex.toString());
        }
        return csc;
    }
    
    /**
     * The SHA-1 digest is taken over the string's bytes in the platform default charset, giving 20
     * bytes that stringHexa turns into 40 hex characters.
     */
    private static String OutPutHash(String str) 
    {
        try 
        {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(str.getBytes());
            return stringHexa(md.digest());
        } 
        catch (NoSuchAlgorithmException ex) 
        {
            Class_Save_Erros.Save_Erros("NFCE", "CLASS_NFCE_GERA_QR_CODE", ex.toString());
        }
        return null;
    }

    /**
     * Each byte becomes two lowercase hex digits.
     */
    private static String stringHexa(byte[] bytes) 
    {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) 
        {
            // The high nibble is masked after the shift, so a negative byte such as 0xF3 gives
            // parteAlta 0xF0 and parteBaixa 0x3, which combine to "f3".
            int parteAlta = ((bytes[i] >> 4) & 0xf) << 4;
            int parteBaixa = bytes[i] & 0xf;
            // When the high nibble is zero, toHexString yields a single digit, so a leading '0' is
            // added; byte 0x0A becomes "0a".
            if (parteAlta == 0) s.append('0');
            s.append(Integer.toHexString(parteAlta | parteBaixa));
        }
        return s.toString();
    }
}

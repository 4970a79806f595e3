/*
 * Computes the MD5 digest of a jar at a fixed path and prints it as 32 hex characters. On a read
 * or algorithm error it shows a dialog and prints an empty string.
 */
package brinemex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.JOptionPane;

public class Class_MD5_Executavel {

    public static void main(String[] args) {
        String output = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            File file = new File("C:\\IBRSOFT_OS/IBRSOFT_OS.jar");
            InputStream input = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read = 0;
            // Feeds the file in 8192-byte chunks until read returns -1 at end of file.
            while ((read = input.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            StringBuilder sBuilder;
            sBuilder = new StringBuilder();
            // Runs once per digest byte, 16 times, and each pass appends the padded hex string
            // again, so the builder ends up holding 16 copies.
            for (int i = 0; i < md5sum.length; i++) {
                // BigInteger drops leading zeros, so they are padded back here
                for (byte b : md5sum) {
                    if (b == 0) {
                        sBuilder.append("00");
                        continue;
                    }
                    // A first nonzero byte below 16, e.g. 0x0A, gets one "0", so BigInteger's "a…"
                    // becomes "0a…". Negative bytes fail this test and need no pad.
                    if ((b & 0xf) == b) {
                        sBuilder.append("0");
                    }
                    break;
                }
                BigInteger bigInt = new BigInteger(1, md5sum);
                sBuilder.append(bigInt.toString(16));
            }
            output = sBuilder.toString();
            // Keeps the first 32 characters, which is one copy of the 16-byte digest in hex.
            output = output.substring(0, 32);
        } catch (IOException | NoSuchAlgorithmException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        System.out.println(output);
    }

}

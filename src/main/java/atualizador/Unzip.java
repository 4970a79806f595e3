/*
 * UnZip streams the entries of one zip file and writes each under the destination folder, creating
 * parent folders as needed; the boolean tells the caller whether every entry was extracted.
 */
package atualizador;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Extracts the downloaded update package (a zip file) into a folder. */
public class Unzip {

    public Unzip() {
    }

    /** Extracts zipFile into destDir; false (with the error logged) when it fails. */
    public boolean UnZip(String zipFile, String destDir) {
        File destino = new File(destDir);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            // The trailing separator makes the prefix test exact, so a sibling folder whose name
            // merely starts the same way is not accepted.
            String base = destino.getCanonicalPath() + File.separator;
            ZipEntry entrada;
            while ((entrada = zip.getNextEntry()) != null) {
                File arquivo = new File(destino, entrada.getName());
                // An entry that resolves outside the folder, such as ../x, stops the whole
                // extraction with false; entries written before it stay on disk.
                if (!arquivo.getCanonicalPath().startsWith(base)) {
                    throw new IOException("Entrada fora da pasta de destino: " + entrada.getName());
                }
                if (entrada.isDirectory()) {
                    arquivo.mkdirs();
                } else {
                    arquivo.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(arquivo)) {
                        // transferTo reads only the current entry, since the zip stream ends each
                        // entry at its boundary.
                        zip.transferTo(out);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            analise_dados.Class_Save_Erros.Save_Erros("ATUALIZADOR", "UNZIP", e.toString());
            return false;
        }
    }
}

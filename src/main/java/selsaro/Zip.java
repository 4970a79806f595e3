/*
 * Writes a folder tree into one zip archive by recursing through it. Each folder becomes an entry
 * ending in "/", and each file is streamed into an entry named by its path from the source
 * folder's name down. An IOException is logged under SELSARO/ZIP and ends the run, and the stream
 * is closed by try-with-resources.
 */
package selsaro;

/* Zips a folder tree (the folder's own name is the first path level inside the archive). */

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import analise_dados.Class_Save_Erros;

public class Zip {

    public void ZIP(String sourceDir, String zipFile) {
        File origem = new File(sourceDir);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            Adicionar(zos, origem, origem.getName());
        } catch (IOException e) {
            Class_Save_Erros.Save_Erros("SELSARO", "ZIP", e.toString());
        }
    }

    private void Adicionar(ZipOutputStream zos, File arquivo, String nome) throws IOException {
        if (arquivo.isDirectory()) {
            // The empty entry with a trailing slash keeps empty folders in the archive.
            zos.putNextEntry(new ZipEntry(nome + "/"));
            zos.closeEntry();
            File[] filhos = arquivo.listFiles();
            if (filhos != null) {
                for (File filho : filhos) {
                    // Names always use "/" whatever the platform; for example, source folder "xml"
                    // holding "a.xml" gives the entry "xml/a.xml".
                    Adicionar(zos, filho, nome + "/" + filho.getName());
                }
            }
        } else {
            zos.putNextEntry(new ZipEntry(nome));
            try (InputStream in = new FileInputStream(arquivo)) {
                // Copies the file's bytes into the current entry; closeEntry has to follow before
                // the next putNextEntry.
                in.transferTo(zos);
            }
            zos.closeEntry();
        }
    }
}

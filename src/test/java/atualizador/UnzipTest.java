/*
 * Builds a one-entry zip in a JUnit temporary folder with Zip and hands it to Unzip.UnZip. A
 * normal nested path must be extracted with its folders and its content. An entry whose name
 * climbs out with .. must make UnZip return false and leave no file beside the target folder.
 */
package atualizador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The extraction of the update package. */
class UnzipTest {

    @TempDir
    Path pasta;

    @Test
    void extractsFoldersAndFiles() throws Exception {
        File zip = Zip("ATUALIZADOR/dist/ATUALIZADOR.jar");
        File destino = pasta.resolve("MODULOS").toFile();
        assertTrue(new Unzip().UnZip(zip.getPath(), destino.getPath()));
        assertEquals("conteudo", Files.readString(new File(destino, "ATUALIZADOR/dist/ATUALIZADOR.jar").toPath()));
    }

    @Test
    void refusesEntriesOutsideTheTarget() throws Exception {
        File zip = Zip("../fora.txt");
        File destino = pasta.resolve("MODULOS").toFile();
        assertFalse(new Unzip().UnZip(zip.getPath(), destino.getPath()));
        assertFalse(pasta.resolve("fora.txt").toFile().exists());
    }


    /**
     * Always writes ATUALIZADOR.zip inside the temp folder; each test gets its own folder, so the
     * tests never share the archive.
     */
    private File Zip(String entrada) throws Exception {
        File zip = pasta.resolve("ATUALIZADOR.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entrada));
            out.write("conteudo".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return zip;
    }
}

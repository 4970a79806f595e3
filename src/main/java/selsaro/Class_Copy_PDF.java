package selsaro;

/* Binary copy of one file (PDFs must not go through the line-by-line text copy). */

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import analise_dados.Class_Save_Erros;

public class Class_Copy_PDF {

    protected static void Copy_PDF(String origem, String destino) {
        try {
            File d = new File(destino);
            // getParentFile is null when destino has no folder part, and then there is nothing to
            // create.
            if (d.getParentFile() != null) {
                d.getParentFile().mkdirs();
            }
            // REPLACE_EXISTING lets a repeated note number overwrite its earlier copy instead of
            // failing.
            Files.copy(new File(origem).toPath(), d.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // The error is only logged; the caller has already set hasFile, so a failed copy still
            // counts as found.
            Class_Save_Erros.Save_Erros("SELSARO", "CLASS_COPY_PDF", e.toString());
        }
    }
}

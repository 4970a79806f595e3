/*
 * Empties the folder depth first, recursing into each subfolder, then deletes the folder itself,
 * because File.delete removes only empty folders; the results of the deletes are not checked.
 */
package selsaro;

/* Deletes a folder with everything inside it. */

import java.io.File;

public class Class_Remove_Dir {

    protected static void Remove_Dir(File dir) {
        File[] filhos = dir.listFiles();
        if (filhos != null) {
            for (File filho : filhos) {
                if (filho.isDirectory()) {
                    Remove_Dir(filho);
                } else {
                    filho.delete();
                }
            }
        }
        dir.delete();
    }
}

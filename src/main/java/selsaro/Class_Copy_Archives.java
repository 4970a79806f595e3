/*
 * Copies a text file line by line into the destination, overwriting any existing file, and reports
 * any error in a dialog instead of throwing it.
 */
package selsaro;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JOptionPane;

public class Class_Copy_Archives {
    
    protected static void Copy_Archive(String origem, String destino){

        try {

            BufferedReader bufferedReader;
            StringBuilder buffer;
            String line;
        
            File arquivoOrigem = new File(origem);
            
            try(FileReader fis = new FileReader(arquivoOrigem)){
                bufferedReader = new BufferedReader(fis);
                
                buffer = new StringBuilder();
                
                // readLine drops line terminators, so each line gets "\n" appended; the copy
                // always ends with a newline and uses LF endings even if the source had CRLF.
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                
            }
            bufferedReader.close();

            File arquivoDestino = new File(destino);
            
            // FileReader and FileWriter both use the platform default charset here.
            try(FileWriter writer = new FileWriter(arquivoDestino)){
                writer.write(buffer.toString());
                writer.flush();
            }

        } catch (Exception e) {

            e.printStackTrace();
            
            JOptionPane.showMessageDialog(null, e.toString());

        }

    }
    
}

/*
 * Deletes the file at the given path if it exists, without checking whether the deletion succeeds.
 */
package selsaro;

import java.io.File;

public class Class_Remove_Files {
    
    protected static void Remove_Files(String zip){
        
        File file = new File(zip);
        
        if (file.exists()){
            file.delete();
        }
        
    }
    
}

/*
 * Zips the Origem path into the Destino file through a new Zip instance.
 */
package selsaro;

public class Class_Zip_Files {
    
    
    protected static void ZIP(String Origem, String Destino){
        
        Zip zip = new Zip();
        
        zip.ZIP(Origem, Destino);
        
    }
    
}

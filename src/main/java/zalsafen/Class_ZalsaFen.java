/*
 * Deletes backup folders under C:\IBRSOFT_OS\backup that are not from the current month. Delete
 * reads a two-digit month from a fixed position in each subfolder path, and remover deletes every
 * folder whose month differs, with all its contents.
 */
package zalsafen;

import java.io.File;
import java.util.Calendar;

public class Class_ZalsaFen {
    
    public static void main(String[] args) {
        
        Delete();//Apagar as pastas de backup que não são do mês atual
        
    }

    public static void Delete(){
        
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 to compare with the two digits
        // read from the path.
        int mes = cal.get(Calendar.MONTH) + 1;
        try{

            File arquivo = new File("C:\\IBRSOFT_OS\\backup");
            File[] subPastas = arquivo.listFiles();

            for(int i = 0; i < subPastas.length; i++){
                
                // The base path plus its separator is 21 characters, so indexes 31 and 32 are the
                // 11th and 12th characters of the folder name. A non-numeric pair throws, and the
                // catch then ends the loop, so later folders are left in place.
                if(subPastas[i].toString().length() > 33 && Integer.parseInt(subPastas[i].toString().substring(31, 33)) != mes){

                    Class_ZalsaFen ld = new Class_ZalsaFen();
                    ld.remover(new File(subPastas[i].toString()));    
                    
                }
                
            }

        }  catch (Exception e) {

            e.printStackTrace();

        }
        
    }
     
    /**
     * Deletes children first because File.delete cannot remove a folder that still has contents.
     */
    public void remover(File f) {
        
        if (f.isDirectory()) {
        
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                remover(files[i]);//recursão
            }
        
        }
   
        f.delete();//apagar o arquivo ou a pasta
    
    }
    
}

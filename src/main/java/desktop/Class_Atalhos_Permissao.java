/*
 * Collects module jar shortcuts in two passes over MODULOS under the working directory.
 * OpcoesAtalhos first counts jars with countlistDirectoryAppend to size the static jars array. It
 * then fills the array with listDirectoryAppend, which keeps a jar only when Permissao_Acesso
 * allows the top module folder the jar sits under. Both passes share the static counters count and
 * i, so a listing should go through OpcoesAtalhos, which resets them when it is done.
 */
package desktop;

import java.io.File;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;

/**
 * Builds the list of module jars under MODULOS of the working directory that the current user may open, as
 * "MODULE    |    (path)" strings in jars.
 */
public class Class_Atalhos_Permissao {

    /**
     * Sized from every jar the first pass finds, including excluded names and modules the user may
     * not open, so slots after the last permitted entry stay null.
     */
    protected static String jars[];
    /**
     * Jar total from the counting pass; it is used only to size jars.
     */
    private static Integer count = 0;
    /**
     * Next free slot in jars while the listing pass runs.
     */
    private static Integer i = 0;

    public static void OpcoesAtalhos(){

        // Only MODULOS is scanned: a jar elsewhere in the working folder (the build's target/) has no
        // MODULOS in its path and would stop the list.
        countlistDirectoryAppend(new File(System.getProperty("user.dir"), "MODULOS"));

        // The size must be known before listing because an array cannot grow. Both passes skip the
        // same folder names, so the count covers every jar the second pass can reach.
        jars = new String[count];

        listDirectoryAppend(new File(System.getProperty("user.dir"), "MODULOS"));

        // Both counters are static. Without this reset, a second call would add to the old count
        // and start writing at the old slot, which can be past the end of the new array.
        count = 0;
        i = 0;

    }

    /**
     * Depth-first walk that counts files ending in .jar in any letter case. It applies no name
     * exclusions and no permission check.
     */
    public static void countlistDirectoryAppend(File dir){

        if (dir.isDirectory()){

            // File.list gives no guaranteed order, so the order of entries in jars follows the
            // file system.
            String[] filhos = dir.list();

            for (String filho : filhos){

                // Folders or files named exactly src, jars or lib are skipped at every depth,
                // matching case.
                if (!filho.equals("src") && !filho.equals("jars") && !filho.equals("lib")){

                    File nome = new File(dir, filho);
                    
                    if (nome.isFile()){
                        
                        if(nome.getName().toUpperCase().endsWith(".JAR")){
                            
                            count++;
                            
                        }

                    }else if (nome.isDirectory()){

                        countlistDirectoryAppend(nome);

                    }

                }

            }

        }

    }
    
    /**
     * Walks the same tree as the counting pass. Each recursion level has its own try, so an
     * exception stops the rest of that folder only, and the parent folder carries on with its next
     * child.
     */
    public static void listDirectoryAppend(File dir){
        
        try{
            
            if (dir.isDirectory()){
                
                String[] filhos = dir.list();

                for (String filho : filhos){
                    
                    if (!filho.equals("src") && !filho.equals("jars") && !filho.equals("lib")){
                    
                        File nome = new File(dir, filho);
                    
                        if (nome.isFile()){
                        
                            if(nome.getName().toUpperCase().endsWith(".JAR")){

                                // Jars with these exact names are never listed, although the
                                // counting pass still counted them.
                                if (!nome.getName().equals("IBRSOFT_OS.jar") && !nome.getName().equals("RELATORIOS.jar") && !nome.getName().equals("EXTRAS.jar") && !nome.getName().equals("NFE-XML.jar") && !nome.getName().equals("CTE-XML.jar") && !nome.getName().equals("NFCE-XML.jar") && !nome.getName().equals("MDFE-XML.jar") && !nome.getName().equals("ATUALIZADOR.jar")) {

                                    // Assumes the path contains MODULOS followed by a module
                                    // folder and a backslash; otherwise indexOf gives -1 and
                                    // substring throws, which the catch below reports in a dialog.
                                    // The path is written with backslashes on every system (as DESKTOP_ICON_ATALHO
                                    // keeps it and Class_Executa_Atalho.Open reads it), so a
                                    // MODULOS/VENDAS/VENDAS.jar found on Linux is listed too.
                                    String caminho = nome.getAbsoluteFile().toString().replace(File.separatorChar, '\\');
                                    int index = caminho.indexOf("MODULOS");
                                    // Example: C:\app\MODULOS\VENDAS\VENDAS.jar becomes
                                    // MODULOS\VENDAS\VENDAS.jar, then VENDAS\VENDAS.jar after
                                    // MODULOS\ is dropped.
                                    String jar = caminho.substring(index, caminho.length()).replace("MODULOS\\", "");
                                    int lastindex = jar.indexOf("\\");
                                    // Text before the first backslash is the top module folder,
                                    // VENDAS in the example, even when the jar sits in a deeper
                                    // subfolder.
                                    String exec = jar.substring(0, lastindex);

                                    if(Permissao_Acesso(exec)){

                                        // The entry becomes "VENDAS    |    (VENDAS\VENDAS.jar)",
                                        // with the folder name first and the relative path in
                                        // brackets.
                                        jars[i++] = exec+"    |    ("+jar+")";

                                    }

                                }

                            }
                        
                        }else if (nome.isDirectory()){
                            
                            listDirectoryAppend(nome);
                        
                        }

                    }

                }

            }
            
        }catch(Exception e){

            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());

        }
        
    }

    /**
     * Maps a module folder name, matched exactly and case-sensitively, to one of the user's access
     * flags in Class_Variaveis. Any name not in the chain gives false. ESTOQUE, ESTOQUE MATERIA
     * PRIMA and ETIQUETAS all depend on the same ACESSO_ESTOQUE flag.
     */
    protected static boolean Permissao_Acesso(String nome){

        boolean info = false;

        try{
            
            if(nome.equals("BOLETOS") && Class_Variaveis.ACESSO_BOLETOS == true){
                
                info = true;
                
            }else if(nome.equals("CAIXA") && Class_Variaveis.ACESSO_CAIXA == true){
                
                info = true;
                
            }else if(nome.equals("CHEQUES") && Class_Variaveis.ACESSO_CHEQUES == true){
                
                info = true;
                
            }else if(nome.equals("CLIENTES") && Class_Variaveis.ACESSO_CLIENTES == true){
                
                info = true;
                
            }else if(nome.equals("COMPRAS") && Class_Variaveis.ACESSO_COMPRAS == true){
                
                info = true;
                
            }else if(nome.equals("COMANDAS") && Class_Variaveis.ACESSO_COMANDAS == true){
                
                info = true;
                
            }else if(nome.equals("CONDICIONAL") && Class_Variaveis.ACESSO_CONDICIONAL == true){
                
                info = true;
                
            }else if(nome.equals("CONTAS PAGAR") && Class_Variaveis.ACESSO_CONTAS_PAGAR == true){
                
                info = true;
                
            }else if(nome.equals("CONTAS RECEBER") && Class_Variaveis.ACESSO_CONTAS_RECEBER == true){
                
                info = true;
                
            }else if(nome.equals("CTE") && Class_Variaveis.ACESSO_CTE == true){
                
                info = true;

            }else if(nome.equals("ESTOQUE") && Class_Variaveis.ACESSO_ESTOQUE == true){
                
                info = true;
                
            }else if(nome.equals("ESTOQUE MATERIA PRIMA") && Class_Variaveis.ACESSO_ESTOQUE == true){
                
                info = true;
                
            }else if(nome.equals("ETIQUETAS") && Class_Variaveis.ACESSO_ESTOQUE == true){
                
                info = true;
                
            }else if(nome.equals("FORNECEDORES") && Class_Variaveis.ACESSO_FORNECEDORES == true){
                
                info = true;
                
            }else if(nome.equals("HOTEIS") && Class_Variaveis.ACESSO_HOTEIS == true){
                
                info = true;
                
            }else if(nome.equals("MDFE") && Class_Variaveis.ACESSO_MDFE == true){
                
                info = true;
                
            }else if(nome.equals("NFE") && Class_Variaveis.ACESSO_NFE == true){
                
                info = true;
                
            }else if(nome.equals("OBRAS") && Class_Variaveis.ACESSO_OBRAS == true){
                
                info = true;
                
            }else if(nome.equals("ORCAMENTOS") && Class_Variaveis.ACESSO_ORCAMENTOS == true){
                
                info = true;
                
            }else if(nome.equals("PEDIDOS") && Class_Variaveis.ACESSO_PEDIDOS == true){
                
                info = true;
                
            }else if(nome.equals("PEDIDOS ELETRONICOS") && Class_Variaveis.ACESSO_PEDIDOS_ELETRONICOS == true){
                
                info = true;
                
            }else if(nome.equals("PEDIDOS MOBILE") && Class_Variaveis.ACESSO_ALLENOR == true){
                
                info = true;
                
            }else if(nome.equals("PEDIDOS COMPRAS") && Class_Variaveis.ACESSO_PELTEVAN == true){
                
                info = true;
                
            }else if(nome.equals("PLANO DE CONTAS") && Class_Variaveis.ACESSO_PLANO_CONTAS == true){
                
                info = true;
                
            }else if(nome.equals("SERVICOS") && Class_Variaveis.ACESSO_SERVICOS == true){
                
                info = true;
                
            }else if(nome.equals("TRANSPORTADORAS") && Class_Variaveis.ACESSO_TRANSPORTADORAS == true){
                
                info = true;
                
            }else if(nome.equals("VENDAS") && Class_Variaveis.ACESSO_VENDAS == true){
                
                info = true;
                
            }else if(nome.equals("VENDEDORES") && Class_Variaveis.ACESSO_VENDEDORES == true){
                
                info = true;
                
            }else if(nome.equals("INGRESSOS") && Class_Variaveis.ACESSO_INGRESSOS == true){
                
                info = true;
                
            }
                
        } catch (Exception e) {

            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());

        }

        return info;

    }
    
}

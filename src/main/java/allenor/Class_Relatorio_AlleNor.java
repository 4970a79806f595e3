package allenor;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_AlleNor {
    
    
    
    
         
            //********************GERA UM RELATORIO USANDO API DO JASPER****************************
   
    public static void Jasper (Date inicio, Date fim, Integer id_cliente, String filtro, Integer id_vendedor, Integer agrupado){
        
        
       JasperPrint rel;
       String arquivoJasper = null;
       Connection conn1 = null;
       Connection conn2 = null;
       
    try {
                        
           conn1 = Class_Conexao.GetConnection();
          
            //ENDEREÇO DO LOGO PRINCIPAL QUE FICA TODA VEZ SIDO USADO NOS RELATORIOS
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap<>();
            
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            map.put("CLIENTE_ID", id_cliente);
            map.put("VENDEDOR_ID", id_vendedor);
            map.put("Filtro", filtro);
            // conn1 reaches the report as the Connection1 parameter, separate from conn2 used for
            // the fill. Both stay open until the fill ends.
            map.put("Connection1", conn1);
            
            //CASO SEJA AGRUPADO USA O RELATÓRIO AGRUPADO
            if (agrupado == 1) {
            //ARQUIVO JASPER
             arquivoJasper =  Class_Variaveis_Relatorios.FB_RELATORIOS + "/Pedidos Mobile/Jasper_Pedidos_Detalhados_Agrupados.jasper";
            }else  if (id_vendedor > 0) {
            //ARQUIVO JASPER RELATÓRIO POR VENDEDOR
           arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Pedidos Mobile/Jasper_Pedidos_Detalhados_Vendedor.jasper";
            }else{
           //ARQUIVO JASPER NORMAL QUANDO NENHUM VENDEDOR FOR ESCOLHIDO
            arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Pedidos Mobile/Jasper_Pedidos_Detalhados.jasper";
            }
            
           // JASPERFILLMANAGER LÊ UM ARQUIVO JASPER E O COM BASE DE DADOS CONECTADO E OS PARÂMETROS DO MAPA PREENCHE O RELATÓRIO
           conn2 = Class_Conexao.GetConnection();
           rel = JasperFillManager.fillReport(arquivoJasper, map, conn2);
        
           //MOSTRA RELATORIO CARREGADO NA TELA
           JasperViewer jrviewer = new JasperViewer(rel, false);
             
           // false keeps closing the viewer from exiting the application.
           jrviewer.setVisible(true);
           jrviewer.toFront();
          
                 
        } catch (NumberFormatException | JRException e) {
            
                e.printStackTrace();
                Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_ALLENOR",e.toString());
                IbrOptionpane.Show(null, "Jasper error : "+ e.toString());
        } finally {
            // Each close has its own try, so a failing conn1.close still lets conn2 close.
            try {
                if (conn1 != null) conn1.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                if (conn2 != null) conn2.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }        
    } 
    
    
}

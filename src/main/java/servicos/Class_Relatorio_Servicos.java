package servicos;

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

public class Class_Relatorio_Servicos {
    
    /**
     * Builds the report parameters from the filters and opens the filled report in a viewer. Zero
     * ids and empty strings mean no filter; null ids, placa or veiculo would throw while unboxing
     * or calling isEmpty. A filtro other than 0, 1 or 2 leaves FILTRO unset.
     */
    public static void Jasper(Date inicio, Date fim, Integer id_cliente, Integer id_resp_tec, String placa, String veiculo, Integer filtro) {
        try (Connection conn1 = Class_Conexao.GetConnection(); Connection conn2 = Class_Conexao.GetConnection()) {
            // Relative path, so it is resolved against the working directory the program was
            // started from.
            File logoFile = new File("Logo/Logo.png");            
            // Raw Map, so any value type can be stored; the report must expect each parameter's
            // type, such as Integer for the ids.
            Map map = new HashMap<>();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            // This connection goes in as a parameter, separate from the one passed to fillReport
            // below.
            map.put("Connection1", conn1);
            
            // FILTRO codes follow one pattern: each filtro value owns a block of 15 codes, 1 to
            // 15, 16 to 30 and 31 to 45. Inside a block the offset follows the nesting: cliente
            // set, then resp tec set, then placa, then veiculo. For example, filtro 1 with only
            // placa and veiculo gives 15 + 12 = 27. Only the parameters that are used are put in
            // the map.
            if (filtro == 0) {
                if (id_cliente!=0) {
                    if (id_resp_tec!=0) {
                        // When both ids are set and placa is empty, veiculo is not tested; it is
                        // sent as given, and the report skips an empty one.
                        if (!placa.isEmpty()) {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 1);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Placa", placa);
                                map.put("Veiculo", veiculo);
                            } 
                            else {
                                map.put("FILTRO", 2);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Placa", placa);
                            }
                        }
                        else {
                            // This code covers both empty and non-empty veiculo, so it has no
                            // separate veiculo-only case. The same holds for codes 18 and 33.
                            map.put("FILTRO", 3);
                            map.put("Id_Cliente", id_cliente);
                            map.put("Id_Resp_Tec",id_resp_tec);
                            map.put("Veiculo", veiculo);
                        }
                    }  
                    else {
                        if (!placa.isEmpty()) {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 4);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Placa", placa);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 5);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Placa", placa);
                            }
                        }    
                        else {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 6);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 7);
                                map.put("Id_Cliente", id_cliente);
                            }
                        }        
                    }
                } 
                else {
                    if (id_resp_tec!=0) {
                        if (!placa.isEmpty()) {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 8);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Placa", placa);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 9);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Placa", placa);
                            }
                        }
                        else {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 10);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 11);
                                map.put("Id_Resp_Tec",id_resp_tec);
                            }
                        }   
                    }     
                    else {
                        if (!placa.isEmpty()) {
                            if (!veiculo.isEmpty()) {        
                                map.put("FILTRO", 12);
                                map.put("Placa", placa);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 13);
                                map.put("Placa", placa);
                            }
                        }
                        else {
                            if (!veiculo.isEmpty()) {        
                                map.put("FILTRO", 14);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                //CASO DE TUDO EM NULL!!!
                                map.put("FILTRO", 15);
                            }
                        }
                    }
                }
            }
            //fim 0
            
            else if (filtro == 1) {
                if (id_cliente!=0) {
                    if (id_resp_tec!=0) {
                        if (!placa.isEmpty()) {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 16);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Placa", placa);
                                map.put("Veiculo", veiculo);
                            } 
                            else {
                                map.put("FILTRO", 17);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Placa", placa);
                            }
                        }
                        else {
                            map.put("FILTRO", 18);
                            map.put("Id_Cliente", id_cliente);
                            map.put("Id_Resp_Tec",id_resp_tec);
                            map.put("Veiculo", veiculo);
                        }
                    }  
                    else {
                        if (!placa.isEmpty()) {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 19);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Placa", placa);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 20);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Placa", placa);
                            }
                        }    
                        else {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 21);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 22);
                                map.put("Id_Cliente", id_cliente);
                            }
                        }        
                    }
                } 
                else {
                    if (id_resp_tec!=0) {
                        if (!placa.isEmpty()) {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 23);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Placa", placa);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 24);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Placa", placa);
                            }
                        }
                        else {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 25);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 26);
                                map.put("Id_Resp_Tec",id_resp_tec);
                            }
                        }    
                    }
                    else {
                        if (!placa.isEmpty()) {
                            if (!veiculo.isEmpty()) {        
                                map.put("FILTRO", 27);
                                map.put("Placa", placa);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 28);
                                map.put("Placa", placa);
                            }
                        }
                        else {
                            if (!veiculo.isEmpty()) {        
                                map.put("FILTRO", 29);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                //CASO DE TUDO EM NULL!!!
                                map.put("FILTRO", 30);
                            }
                        }
                    }
                }
            }    
            //fim 1
            
            else if (filtro == 2) {
                if (id_cliente!=0) {
                    if (id_resp_tec!=0) {
                        if (!placa.isEmpty()) {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 31);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Placa", placa);
                                map.put("Veiculo", veiculo);
                            } 
                            else {
                                map.put("FILTRO", 32);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Placa", placa);
                            }
                        }
                        else {
                            map.put("FILTRO", 33);
                            map.put("Id_Cliente", id_cliente);
                            map.put("Id_Resp_Tec",id_resp_tec);
                            map.put("Veiculo", veiculo);
                        }
                    }  
                    else {
                        if (!placa.isEmpty()) {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 34);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Placa", placa);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 35);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Placa", placa);
                            }
                        }    
                        else {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 36);
                                map.put("Id_Cliente", id_cliente);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 37);
                                map.put("Id_Cliente", id_cliente);
                            }
                        }        
                    }
                } 
                else {
                    if (id_resp_tec!=0) {
                        if (!placa.isEmpty()) {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 38);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Placa", placa);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 39);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Placa", placa);
                            }
                        }
                        else {
                            if (!veiculo.isEmpty()) {
                                map.put("FILTRO", 40);
                                map.put("Id_Resp_Tec",id_resp_tec);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 41);
                                map.put("Id_Resp_Tec",id_resp_tec);
                            }
                        }    
                    }
                    else {
                        if (!placa.isEmpty()) {
                            if (!veiculo.isEmpty()) {        
                                map.put("FILTRO", 42);
                                map.put("Placa", placa);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                map.put("FILTRO", 43);
                                map.put("Placa", placa);
                            }
                        }
                        else {
                            if (!veiculo.isEmpty()) {        
                                map.put("FILTRO", 44);
                                map.put("Veiculo", veiculo);
                            }
                            else {
                                //CASO DE TUDO EM NULL!!!
                                map.put("FILTRO", 45);
                            }
                        }
                    }
                }
            }    
            //fim 2
            
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Servicos/Jasper_Servicos.jasper";
            // fillReport gets its own connection besides the one in the map; both are closed once
            // the report is filled.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn2);
            // Passing false keeps the viewer from closing the whole application when its window is
            // closed.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);           
            jrviewer.toFront();
        } 
        catch (JRException | SQLException e){
            // Only JRException and SQLException are caught; runtime exceptions such as a NullPointerException from a
            // null filter argument reach the caller without being logged.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_SERVICOS", e.toString());
            IbrOptionpane.Show(null, "Jasper error : "+e.toString());
        }
    }
}

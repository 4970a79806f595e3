/*
 * Provides the icon-sorting submenu and the routine that lays the current user's shortcuts out in
 * name order. Each menu item calls Organize_Icons with "V" or "H". That routine walks the user's
 * DESKTOP_ICON rows sorted by DESKTOP_ICON_NAME, gives each row a grid cell, and writes it with
 * Update_Position_Icons. The desktop repaints once, after all rows are written.
 */
package desktop;

import banco_de_dados.Class_Conexao;

import briterio.Class_Componet_PopUP_Resize;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;

import variaveis.Class_Variaveis;

public class Class_Opcoes_Ordenar_Atalho {
    
    //exibir
    protected static Component Exibir(){
        //instanciar classe
        JMenu info = new JMenu("Classificar Ícones");
        //criar opcoes
        JMenuItem item1 = new JMenuItem("Ordem Alfabética (Vertical)");
        // "V" advances x for each icon, filling along x before moving to the next y.
        item1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               Organize_Icons("V");                                
            }
        });
  
        //instanciar classe
        JMenuItem item2 = new JMenuItem("Ordem Alfabética (Horizontal)");
        // "H" advances y for each icon, filling along y before moving to the next x.
        item2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               Organize_Icons("H");                                   
            }
        });
        
        //default html text
        Class_Componet_PopUP_Resize.Resizable(info);
        info.setOpaque(true);
        //default html text
        Class_Componet_PopUP_Resize.Resizable(item1);
        item1.setOpaque(true);
        //default html text
        Class_Componet_PopUP_Resize.Resizable(item2);
        item2.setOpaque(true);
        
        //add component
        info.add(item1);
        info.add(item2);
        
        //editar border
        info.getPopupMenu().setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        //posicao da opcao
        info.setMenuLocation(242, -2);
         
        // The returned JMenu is added as a submenu by the caller, as Class_Opcoes_Video does.
        return info;
    }
    
    //organizar icones
    protected static void Organize_Icons(String position){
        try{
            //posicoes
            int x = 0, y = 0;
            
            try(Connection conn = Class_Conexao.GetConnection()){
                // Rows come back sorted by name, so the alphabetical order decides which icon
                // takes each cell.
                try(PreparedStatement Pstmt = conn.prepareStatement("select DESKTOP_ICON_ID from DESKTOP_ICON where DESKTOP_ICON_USER='"+Class_Variaveis.USER_ID+"' order by DESKTOP_ICON_NAME ASC")){
                    //executar instrução
                    try(ResultSet rs = Pstmt.executeQuery()){
                       // The wrap checks run before each write. With "V" and GRID_ROWS of 3, five
                       // icons land at (0,0), (1,0), (2,0), (0,1), (1,1): the x of 3 left by the
                       // third icon is reset when the fourth arrives.
                       while(rs.next()){
                           //verificar grade
                           if(x == Class_Main.GRID_ROWS){
                               // A full run of GRID_ROWS x values moves on to the next y and
                               // starts x again at 0.
                               y++; x=0;
                           }
                           if(y == Class_Main.GRID_COLS){
                               // The same wrap for "H": once y reaches GRID_COLS, x advances and y
                               // restarts at 0.
                               x++; y=0;
                           }
                           //atualizar posicoes
                           Update_Position_Icons(x, y, rs.getInt("DESKTOP_ICON_ID"));
                           //posicoes
                           switch(position){
                               // Counters advance only after the current icon is written; any
                               // other position string advances neither, so every icon would be
                               // written to (0,0).
                               case "V":
                               //adicionar x
                               x++;
                               break;

                               case "H":
                               //adicionar y
                               y++;
                               break;
                           }
                       }
                       //aplicar novas posicoes
                       Class_Main.Repaint();
                    }
                }
            }
        } catch (Exception ex) {
            // A failure partway through keeps the positions already written and skips the repaint,
            // because Repaint comes after the loop inside this try.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.toString());
        }       
    }
    
    //atualizar posicoes no banco
    protected static void Update_Position_Icons(Integer x, Integer y, Integer id){
        try(Connection conn = Class_Conexao.GetConnection()){
            // x and y are bound as parameters and the id is concatenated; each call opens its own
            // connection while the caller's query is still open.
            try(PreparedStatement Pstmt = conn.prepareStatement("update DESKTOP_ICON set DESKTOP_ICON_X=?, DESKTOP_ICON_Y=? where DESKTOP_ICON_ID='"+id+"'")){
                //gravar
                Pstmt.setInt(1, x);
                Pstmt.setInt(2, y);
                //compilar
                Pstmt.executeUpdate();
            }
        } catch (Exception ex) {
            // A failure only shows a dialog and returns normally, so Organize_Icons moves on to
            // the next icon.
            JOptionPane.showMessageDialog(null, ex.toString());
        }       
    }
    
}

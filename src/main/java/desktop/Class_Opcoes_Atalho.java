/*
 * Builds the right-click menu for one desktop shortcut and carries out its remove and rename
 * actions on the DESKTOP_ICON table. The shortcut id comes from the clicked component's name with
 * every non-digit character stripped, and it is passed to Remove_Icon or Alter_Icon. A successful
 * change makes the desktop redraw through Class_Main.Repaint. Renaming first loads the current
 * description with Get_Text to prefill the input dialog, then writes the new text.
 */
package desktop;

import banco_de_dados.Class_Conexao;

import briterio.Class_Componet_PopUP_Resize;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.border.EtchedBorder;

public class Class_Opcoes_Atalho {
    
    //popup
    protected void PopUP(final Component comp, Component desktop, int x, int y){
        //instanciar classe
        JPopupMenu menu = new JPopupMenu();
        //instanciar componente
        JPopupMenu.Separator separator = new JPopupMenu.Separator();
        separator.setForeground(Class_Style.border);
        
        //criando icones
        JMenuItem icon1 = new JMenuItem("Remover Atalho");
        // Removal asks for confirmation first; only a Yes answer reaches the delete, and the
        // desktop repaints only when Remove_Icon returns true. For example, a component named
        // "icon12" gives the id "12".
        icon1.addActionListener(new ActionListener() {
            @SuppressWarnings("empty-statement")
            public void actionPerformed(ActionEvent e) {
               //confirmar se deseja remover
               if(JOptionPane.showConfirmDialog(null, "Deseja remover este atalho?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION){
                   //remover atalho
                   if(Remove_Icon(String.valueOf(comp.getName().replaceAll("[^0-9]", "")))){
                       //repintar icones
                       Class_Main.Repaint();
                   }
               }                                   
            }
        });
        
        // Uses the same digit extraction as removal; Alter_Icon handles the prompt and its
        // validation, so this listener only repaints when that returns true.
        JMenuItem icon2 = new JMenuItem("Alterar Descrição");
        icon2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //alterar novo nome
                if(Alter_Icon(String.valueOf(comp.getName().replaceAll("[^0-9]", "")))){
                    //repintar icones
                    Class_Main.Repaint();
                }                
            }
        });
        
        //default html text
        Class_Componet_PopUP_Resize.Resizable(icon1);
        // Made opaque after the resize helper so the item fills its whole area with its own
        // background.
        icon1.setOpaque(true);
        //default html text
        Class_Componet_PopUP_Resize.Resizable(icon2);
        icon2.setOpaque(true);
        
        //add icones
        menu.add(icon1);
        menu.add(icon2);
        
        //editar layout
        menu.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        // The popup is shown at x, y relative to the desktop component that is passed in, not
        // relative to the clicked shortcut.
        menu.setBackground(Color.WHITE);     
        //marcar posicao
        menu.show(desktop, x, y);
    }
    
    //remover atalho
    protected static boolean Remove_Icon(String id){
        //variavel publica
        boolean info = false;
        
        try(Connection conn = Class_Conexao.GetConnection()){
            // The id is quoted into the SQL text; the delete removes every DESKTOP_ICON row with
            // that id.
            try(PreparedStatement Pstmt = conn.prepareStatement("delete from DESKTOP_ICON where DESKTOP_ICON_ID='"+id+"'")){
                //compilar
                Pstmt.executeUpdate();
                //informar sucesso
                info = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.toString());
        }
        
        // True means only that the statement ran without an exception; the count of deleted rows
        // is not checked, so a missing id still reports success.
        return info;
    }
    
    //alterar atalho
    private boolean Alter_Icon(String id){
        //variavel publica
        boolean info = false;
        //informar novo
        String inputValue = JOptionPane.showInputDialog("Informe a descrição para o atalho!", Get_Text(id));
        //verificar se e null ou vazio
        if(inputValue != null && !inputValue.trim().isEmpty()){
            // Reached only for input that is non-null and not blank after trim; the text is stored
            // as typed, without trimming.
            try(Connection conn = Class_Conexao.GetConnection()){
                // The new name is bound as a parameter, while the id is concatenated into the SQL
                // text.
                try(PreparedStatement Pstmt = conn.prepareStatement("update DESKTOP_ICON set DESKTOP_ICON_NAME=? where DESKTOP_ICON_ID='"+id+"'")){
                    //gravar
                    Pstmt.setString(1, inputValue);
                    //compilar
                    Pstmt.executeUpdate();
                    //informar sucesso
                    info = true;
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, ex.toString());
            }
        }else{
            // showInputDialog returns null on Cancel, so cancelling also shows this warning and
            // returns false.
            JOptionPane.showMessageDialog(null, "Informe uma descrição!");
        }
        
        return info;
    }
    
    //pegar descricao atual
    private static String Get_Text(String id){
        //variavel publica
        String info = "";
        
        // If no row matches or the query fails, the empty default is returned and the input dialog
        // opens with an empty field.
        try(Connection conn = Class_Conexao.GetConnection()){
            try(PreparedStatement Pstmt = conn.prepareStatement("select DESKTOP_ICON_NAME from DESKTOP_ICON where DESKTOP_ICON_ID='"+id+"'")){
                //executar instrução
                try(ResultSet rs = Pstmt.executeQuery()){
                   if(rs.next()){
                        info = rs.getString(1);
                   }
                }
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.toString());
        }
        
        return info;
    }
}

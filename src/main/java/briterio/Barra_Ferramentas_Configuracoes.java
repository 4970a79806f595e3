/*
 * Builds the "Configurações" menu: Configuracoes() fills one JMenu by calling private static
 * builders, and each builder returns an item or cascading submenu whose click listener opens a
 * settings screen. Screens open in one of two ways: as a dialog made with (null, true) and shown
 * with setVisible, or as a JInternalFrame that is passed to Class_Centralize_JInternalFrame,
 * titled, added to the shared Class_Main.desktop_2, selected, given an icon and shown. Many items
 * first show a password dialog (Senha_Acesso or Interface_Acesso_Restrito) and then read a static
 * success flag on that class, clearing it before the screen opens. Failures are reported to the
 * user with JOptionPane rather than rethrown. One item instead removes an entry under the user's
 * home folder and launches an external executable.
 */
package briterio;

import acesso_restrito.Interface_Acesso_Restrito;

import brinemex.Interface_Atualiza_Banco_Dados;

import boletos.Interface_Configuracoes_Boletos;

import certificado_digital.Interface_Certificado_Digital;

import configura_aliquotas.Interface_Configurar_Aliquotas;

import configuracoes_email.Interface_Configuracoes_Email;

import talsalia.Interface_CTe_Ambiente;
import talsalia.Interface_CTe_Informacoes_Pre_Definidas;
import talsalia.Interface_CTe_Web_Services;
import talsalia.Interface_Configuracoes_Entrada_Saida;
import talsalia.Interface_MDFe_Ambiente;
import talsalia.Interface_MDFe_Web_Services;
import talsalia.Interface_NFCe_Ambiente;
import talsalia.Interface_NFCe_CSC;
import talsalia.Interface_NFCe_Sequencia;
import talsalia.Interface_NFCe_Web_Services;
import talsalia.Interface_NFSe_Ambiente;
import talsalia.Interface_NFSe_Web_Services;
import talsalia.Interface_NFe_Aliquota_Credito_SN;
import talsalia.Interface_NFe_Ambiente;
import talsalia.Interface_NFe_CST_Padrao;
import talsalia.Interface_NFe_Informacoes_Pre_Definidas;
import talsalia.Interface_NFe_Retencao_Contra_Nota;
import talsalia.Interface_NFe_Web_Services;

import evritra.Interface_EvriTra;
import evritra.Interface_Identificacao_Loja;

import dalrenex.Interface_DalreNex;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;
import desktop.Senha_Acesso;

import empresa.Interface_Dados_Empresa;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;

import sped.Interface_Configuracoes_Sped;

import veiculos.Interface_Veiculos;

/**
 * Holds no fields and no instance state; every member is static, so each call to Configuracoes()
 * builds a new set of components and listeners that share nothing except the static flags and the
 * desktop they touch.
 */
public class Barra_Ferramentas_Configuracoes
{    
    /**
     * Declared to return Component although it builds a JMenu, so a caller that needs JMenu
     * methods must cast. Protected access limits callers to this package and subclasses. Each call
     * creates new items and a new listener per item.
     */
    protected static Component Configuracoes()
    {
             
        JMenu menu = new JMenu("Configurações");
        
        // The leading slash makes getResource search from the classpath root. It returns null when
        // the image is missing, and ImageIcon(URL) then fails, so a missing image breaks menu
        // construction rather than just showing no icon.
        menu.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/configuracoes.png")));
        // Applied to the top menu here, and again by each builder to its own items and submenus,
        // so every entry gets the same treatment.
        Class_Componet_PopUP_Resize.Resizable(menu); 
        menu.setOpaque(true);
        
        // The order of these add calls is the top-to-bottom order of the popup. The CT-e, MDF-e,
        // NFC-e, NF-e and NFS-e entries are JMenus, so Swing shows them as cascading submenus
        // instead of firing an action.
        menu.add(BrineMex());
        menu.add(IBExpert());
        menu.add(Certificado_Digital());
        menu.add(Configuracoes_Terminais());
        menu.add(Configuracoes_Email());
        menu.add(DalreNex());
        menu.add(Emissao_Boletos());
        menu.add(Identificacao_Loja());
        menu.add(Inf_Empresa());
        menu.add(Config_Compras());
        menu.add(CTe());
        menu.add(MDFe());
        menu.add(NFCe());
        menu.add(NFe());
        menu.add(NFSe());
        menu.add(Aliquotas());
        menu.add(Sped());
    
        // JMenu.setMenuLocation places the popup relative to the menu's own origin. The 455 is
        // subtracted from the shared Y offset to lift the popup. For example, with a Y offset of
        // 500 the popup's top would sit 45 pixels below the menu's origin, and with 400 it would
        // sit 55 pixels above it.
        menu.setMenuLocation(Barra_Ferramentas_Size.MENU_RECUO_X, Barra_Ferramentas_Size.MENU_RECUO_Y - 455);
        
        // getPopupMenu creates the popup if it does not exist yet. That lets the border be set
        // here, before the menu has ever been opened.
        menu.getPopupMenu().setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
               
        // The caller still has to add this component to a menu bar or container; nothing here
        // attaches it.
        return menu;
    
    }
    
    /**
     * Builds the database-update item. It has no password gate: a click goes straight to the
     * dialog.
     */
    private static JMenuItem  BrineMex()
    {
       JMenuItem a = new JMenuItem("Atualizar Banco de Dados");
       
       a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/atualizar_bd.png")));  
       
       
       // The listener runs on the Swing event thread each time the item is clicked. It keeps no
       // reference to earlier views, so every click starts fresh.
       a.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   // A new dialog is constructed on every click with a null owner and true as its
                   // second argument. Nothing holds on to it after setVisible returns.
                   Interface_Atualiza_Banco_Dados view = new  Interface_Atualiza_Banco_Dados(null,true);
                   view.setVisible(true);
               }
               catch(Exception e)
               {
                   // The message shows Throwable.toString, which is the exception's class name
                   // followed by its message, if any.
                   JOptionPane.showMessageDialog(null, e.toString()); 
               }
           }
       });
       
       Class_Componet_PopUP_Resize.Resizable(a);
       // setOpaque(true) tells Swing this item paints every pixel of its bounds, so its background
       // is filled in rather than showing what lies behind it.
       a.setOpaque(true);
       
       return a; 
    }
    
    /**
     * Builds the terminal-settings item. It is guarded by the Senha_Acesso password dialog and
     * opens Interface_EvriTra only when that dialog's static flag is true.
     */
    private static JMenuItem Configuracoes_Terminais()
    {
       JMenuItem a = new JMenuItem("Configurações do Terminal");
       
       a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/terminais.png")));  
       
       
       a.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   /* ABRE A INTERFACE DE LOGIN */
                   Senha_Acesso acess = new Senha_Acesso(null,true);                  
                   // The flag check below only sees the outcome of this dialog if setVisible(true)
                   // does not return until the dialog is closed. If the dialog did not block, the
                   // check would read the flag before the user answered.
                   acess.setVisible(true);                       
                   
                   /* VERIFICA SE A SENHA É CORRETA OU NÃO */
                   if(Senha_Acesso.Acess == true)
                   {
                       // Clearing the shared static flag before the screen opens means a later
                       // click passes only if the flag is set true again. Without the reset, one
                       // correct entry would let every later gated item through.
                       Senha_Acesso.Acess = false;    
                       
                       /* ABRE  TELA */
                       Interface_EvriTra view = new  Interface_EvriTra(null,true);
                       // Opened the same way as the password dialog: a fresh instance with a null
                       // owner and true, shown with setVisible.
                       view.setVisible(true);  
                      
                      
                   }
                   else
                       JOptionPane.showMessageDialog(null, "Senha de acesso restrito incorreta!");   
               }
               catch(Exception e)
               {
                   // Any exception from the password dialog or the screen, including runtime ones,
                   // ends here and is shown as text. The flag may have been cleared already by
                   // that point.
                   JOptionPane.showMessageDialog(null, e.toString()); 
               }
           }
       });
       
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       
       return a; 
    }
    
    /**
     * Builds the e-mail settings item. There is no password gate and no try/catch, so an exception
     * from constructing or showing the dialog leaves actionPerformed unhandled.
     */
    private static JMenuItem Configuracoes_Email()
    {
       JMenuItem a = new JMenuItem("Configurações de E-mail");
       
       a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/email.png")));  
       
       
       a.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               /* ABRE TELA */
               Interface_Configuracoes_Email view = new Interface_Configuracoes_Email(null, true);                  
               // A new dialog is built on each click. No state is kept in this class between
               // clicks.
               view.setVisible(true);                         
              
           }
       });
       
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       
       return a; 
    }
    
    /**
     * Builds the access-control item. It is gated by Interface_Acesso_Restrito and its static
     * PERMISSION_SUCESS flag, not by Senha_Acesso, and its refusal message speaks of user
     * permission rather than a wrong password.
     */
    private static JMenuItem DalreNex()
    {
       JMenuItem a = new JMenuItem("Controle de Acesso");
       
       a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/users.png")));  
       
       
       a.addActionListener(new ActionListener(){
           
           @Override 
           public void actionPerformed(ActionEvent ae)
           { 
               try
               {
                   /* ABRE A INTERFACE DE LOGIN */
                   Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null,true);
                   view.setVisible(true);
                   
                   // The local copy keeps the outcome of the check, so the shared flag can be
                   // cleared before the screen opens and still drive the decision.
                   boolean acess;
                   
                   /* VERIFICA SE A SENHA É CORRETA OU NÃO */
                   if(Interface_Acesso_Restrito.PERMISSION_SUCESS == true)
                   {
                       // Reset right after reading, for the same reason as the Senha_Acesso flag:
                       // the next click is let in only if the access dialog sets the flag true
                       // again.
                       Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                       acess = true;
                   }
                   else
                       acess = false;
                   
                   /* ABRE TELA */
                   if(acess == true)
                   {
                       // Local name aside, this is a dialog built with (null, true), not an
                       // internal frame, and it is not added to the desktop.
                       Interface_DalreNex frame = new Interface_DalreNex(null,true);
                       frame.setVisible(true);
                   }
                   else
                   {
                       // Reached whenever the flag was false when read, whatever the reason the
                       // access dialog left it so.
                       JOptionPane.showMessageDialog(null,"Usuário sem permissão de acesso!"); 
                   }
               }  
               catch(HeadlessException e)
               {
                   // Only HeadlessException is caught here. Any other exception from the access
                   // dialog or the screen propagates out of the listener.
                   JOptionPane.showMessageDialog(null,e.toString());  
               }
           } 
       });
       
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       
       return a; 
    }
    
    /**
     * Builds the company-information item. It uses the internal-frame path with no password gate,
     * and each click adds a new frame to the shared desktop.
     */
    private static JMenuItem Inf_Empresa()
    {
       JMenuItem a = new JMenuItem("Informações da Empresa");
       
       a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/empresa.png")));  
       
       
       a.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   // Held as JInternalFrame, so only JInternalFrame methods are called on it.
                   JInternalFrame view = new Interface_Dados_Empresa();
                   
                   // Called on the new frame before it joins the desktop. Every internal-frame
                   // item in this class follows the same order: this call, then title, add,
                   // select, icon and show.
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   // setTitle replaces whatever title the frame's constructor may have set. The
                   // text passed here is what appears on the frame.
                   view.setTitle("Informações da Empresa"); 
                   // Added to the shared static desktop. Nothing checks whether a frame of this
                   // type is already open, so repeated clicks stack up separate instances.
                   Class_Main.desktop_2.add(view); 
                   // JInternalFrame.setSelected is declared to throw PropertyVetoException, which
                   // is why a catch is needed. Here catch(Exception) covers it. It is called after
                   // add, so the frame already belongs to the desktop.
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/empresa.png")));
                   // Shown last, so the frame appears with its placement, title and icon already
                   // applied.
                   view.setVisible(true);
                   
               }
               catch(Exception e)
               {
                   // Covers the PropertyVetoException from setSelected as well as any runtime
                   // failure while building or adding the frame.
                   JOptionPane.showMessageDialog(null, e.toString()); 
               }
           }
       });
       
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       
       return a; 
    }
    
    /**
     * Builds the purchases item. The label says purchases, but the frame it opens gets the title
     * "Configurações de Entradas e Saídas".
     */
    private static JMenuItem Config_Compras()
    {
       JMenuItem a = new JMenuItem("Configurações Compras");
       
       a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/compras.png")));  
       
       a.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae){
               try
               {               
                 // Same internal-frame sequence as the company item, with no password gate. The
                 // icon file is the same one used for the menu item.
                 JInternalFrame view = new  Interface_Configuracoes_Entrada_Saida();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("Configurações de Entradas e Saídas"); 
                   Class_Main.desktop_2.add(view); 
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/compras.png")));
                   view.setVisible(true); 
               }
               catch(Exception e)
               {
                   // Any exception, including a vetoed selection, is reported as text and the
                   // frame may already be on the desktop.
                   JOptionPane.showMessageDialog(null, e.toString()); 
               }
           }
       });
       
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       
       return a; 
    }
    
    /**
     * Builds the Sped item. It follows the internal-frame path with no gate, and the label, title
     * and icon agree.
     */
    private static JMenuItem Sped()
    {
       JMenuItem a = new JMenuItem("Informações Sped");
       a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/sped.png")));
       a.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   // A new frame per click. Earlier Sped frames stay open on the desktop, since
                   // nothing looks for an existing one.
                   JInternalFrame view = new Interface_Configuracoes_Sped();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("Informações Sped"); 
                   Class_Main.desktop_2.add(view); 
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/sped.png")));
                   view.setVisible(true);
               }
               catch(Exception e)
               {
                   // Reports any failure while building, adding, selecting or showing the frame.
                   JOptionPane.showMessageDialog(null, e.toString()); 
               }
           }
       });
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       return a; 
    }
    
    /**
     * Builds the rate-position item. It reuses the ecf.png image that the NF-e and NFC-e "Alíquota
     * Simples Nacional" items also use.
     */
    private static JMenuItem Aliquotas()
    {
       JMenuItem a = new JMenuItem("Posição das Alíquotas");
       a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ecf.png")));
       a.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   // Opened without a password gate, following the usual internal-frame sequence.
                   JInternalFrame view = new Interface_Configurar_Aliquotas();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("Posição das Alíquotas"); 
                   Class_Main.desktop_2.add(view); 
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ecf.png")));
                   view.setVisible(true);
               }
               catch(Exception e)
               {
                   // Reports any failure from the frame setup as text.
                   JOptionPane.showMessageDialog(null, e.toString()); 
               }
           }
       });
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       return a; 
    }
    
    /**
     * Builds the digital-certificate item. It follows the internal-frame path with no password
     * gate.
     */
    private static JMenuItem Certificado_Digital()
    {
       JMenuItem a = new JMenuItem("Certificado Digital");
       a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/certificado.png")));
       a.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   // A fresh frame per click, added to the shared desktop like the others.
                   JInternalFrame view = new Interface_Certificado_Digital();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("Certificado Digital"); 
                   Class_Main.desktop_2.add(view); 
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/certificado.png")));
                   view.setVisible(true);
               }
               catch(Exception e)
               {
                   // Reports any failure from the frame setup as text.
                   JOptionPane.showMessageDialog(null, e.toString()); 
               }
           }
       });
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       return a; 
    }

    
    /**
     * Builds the NF-e submenu from six items. The first two, environment and web services, require
     * the Senha_Acesso password; the other four open their frames directly.
     */
    private static JMenu NFe()
    {
        JMenu nfe = new JMenu("NF-e");
        nfe.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/nfe.png")));
        
        // Item a opens the environment frame, and only after the password dialog has set its flag.
        JMenuItem a = new JMenuItem("Ambiente de Comunicação");
       
        a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ambiente.png")));     
       
        a.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   /* ABRE A INTERFACE DE LOGIN */
                   Senha_Acesso acess = new Senha_Acesso(null,true);                  
                   // The flag is read right after this returns, so this item relies on the
                   // password dialog blocking until it closes.
                   acess.setVisible(true);                       
                   
                   /* VERIFICA SE A SENHA É CORRETA OU NÃO */
                   if(Senha_Acesso.Acess == true)
                   {
                       // Clearing the flag before the frame is built means a failure further down
                       // still leaves the gate closed for the next click.
                       Senha_Acesso.Acess = false;    
                       
                       /* ABRE  TELA */
                       JInternalFrame view = new Interface_NFe_Ambiente();
                       Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                       view.setTitle("Ambiente de Comunicação"); 
                       Class_Main.desktop_2.add(view); 
                       view.setSelected(true);
                       view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ambiente.png")));
                       view.setVisible(true);
                      
                   }
                   else
                       JOptionPane.showMessageDialog(null, "Senha de acesso restrito incorreta!");   
                }
               catch(PropertyVetoException | HeadlessException e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
        
        // Item b opens the web-services frame. The frame title set below differs from the menu
        // label.
        JMenuItem b = new JMenuItem("Relação de Web-Services");
       
        b.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/webservice.png")));     
       
        b.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   /* ABRE A INTERFACE DE LOGIN */
                   Senha_Acesso acess = new Senha_Acesso(null,true);                  
                   acess.setVisible(true);                       
                   
                   /* VERIFICA SE A SENHA É CORRETA OU NÃO */
                   if(Senha_Acesso.Acess == true)
                   {
                       // Same reset as item a: both gated items share the one static flag on
                       // Senha_Acesso.
                       Senha_Acesso.Acess = false;    
                       
                       /* ABRE  TELA */
                       JInternalFrame view = new Interface_NFe_Web_Services();
                       Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                       view.setTitle("Web-Services de Comunicação"); 
                       Class_Main.desktop_2.add(view); 
                       view.setSelected(true);
                       view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/webservice.png")));
                       view.setVisible(true);
                      
                   }
                   else
                       JOptionPane.showMessageDialog(null, "Senha de acesso restrito incorreta!");   
                }
               catch(PropertyVetoException | HeadlessException e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
        
        // Item c uses Interface_NFe_Aliquota_Credito_SN, the same frame class the NFC-e submenu
        // opens for its own rate item, with the same title.
        JMenuItem c = new JMenuItem("Alíquota Simples Nacional");
       
        c.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ecf.png")));     
       
        c.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   JInternalFrame view = new Interface_NFe_Aliquota_Credito_SN();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("Alíquota de Crédito Simples Nacional"); 
                   Class_Main.desktop_2.add(view); 
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ecf.png")));
                   view.setVisible(true);
               }
               catch(Exception e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
        
        // Item d's frame class is also used by the NFC-e submenu. Only the title, "NF-e" here and
        // "NFC-e" there, tells the two apart.
        JMenuItem d = new JMenuItem("Informações Pré Definidas");
       
        d.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/adicionais.png")));     
       
        d.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   JInternalFrame view = new Interface_NFe_Informacoes_Pre_Definidas();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("Informações Adicionais NF-e"); 
                   Class_Main.desktop_2.add(view); 
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/adicionais.png")));
                   view.setVisible(true);
               }
               catch(Exception e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
        
       // The local menu item is named e. Inside the listeners below, the catch parameter e shadows
       // it, so there e means the caught exception, not this item.
       JMenuItem e = new JMenuItem("CST Padrão NF-e");
       
       e.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/informacao.png")));     
       
       e.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   // Opened with no password gate, like items c, d and f.
                   JInternalFrame view = new Interface_NFe_CST_Padrao();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("CST Padrão de Emissão da NF-e"); 
                   Class_Main.desktop_2.add(view); 
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/informacao.png")));
                   view.setVisible(true);
               }
               catch(Exception e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
       
       // Item f shares informacao.png with item e. The title given to its frame is longer than the
       // menu label.
       JMenuItem f = new JMenuItem("Retenção Contra Nota");
       
       f.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/informacao.png")));     
       
       f.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   // Opened with no password gate.
                   JInternalFrame view = new Interface_NFe_Retencao_Contra_Nota();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("Percentual de Retenção na Contra Nota"); 
                   Class_Main.desktop_2.add(view); 
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/informacao.png")));
                   view.setVisible(true);
               }
               catch(Exception e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
        
       // The submenu and each item get the same resize call and opaque flag before being added.
       // The listeners were attached earlier, and that order does not affect them.
       Class_Componet_PopUP_Resize.Resizable(nfe);
       nfe.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(b);
       b.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(c);
       c.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(d);
       d.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(e);
       e.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(f);
       f.setOpaque(true);
       
       // The order of these add calls sets the order of the six entries in the cascading popup.
       nfe.add(a);
       nfe.add(b);
       nfe.add(c);
       nfe.add(d);
       nfe.add(e);
       nfe.add(f);
    
       // The NF-e popup is raised 71 pixels above the shared submenu offset. For example, with a
       // submenu Y offset of 100 its top would sit 29 pixels below the submenu's origin.
       nfe.setMenuLocation(Barra_Ferramentas_Size.SUBMENU_RECUO_X, Barra_Ferramentas_Size.SUBMENU_RECUO_Y - 71);       
       
       return nfe;
    }
    
    /**
     * Builds the NFC-e submenu. Items a and b are gated by Senha_Acesso and open the NFC-e
     * environment and web-services frames. Items c and d reuse the NF-e frame classes, and e and f
     * open NFC-e specific frames.
     */
    private static JMenu NFCe()
    {
        JMenu nfe = new JMenu("NFC-e");
        nfe.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/nfce.png")));
        
        JMenuItem a = new JMenuItem("Ambiente de Comunicação");
       
        a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ambiente.png")));     
       
        a.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   /* ABRE A INTERFACE DE LOGIN */
                   Senha_Acesso acess = new Senha_Acesso(null,true);                  
                   // As in the other gated items, the flag check relies on this call returning
                   // only after the user closes the dialog.
                   acess.setVisible(true);                       
                   
                   /* VERIFICA SE A SENHA É CORRETA OU NÃO */
                   if(Senha_Acesso.Acess == true)
                   {
                       // Resets the shared flag, so a correct password entered for one item never
                       // opens a second item without asking again.
                       Senha_Acesso.Acess = false;    
                       
                       /* ABRE  TELA */
                       JInternalFrame view = new Interface_NFCe_Ambiente();
                       Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                       view.setTitle("Ambiente de Comunicação"); 
                       Class_Main.desktop_2.add(view); 
                       view.setSelected(true);
                       view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ambiente.png")));
                       view.setVisible(true);
                      
                   }
                   else
                       JOptionPane.showMessageDialog(null, "Senha de acesso restrito incorreta!");   
                }
               catch(PropertyVetoException | HeadlessException e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
        
        JMenuItem b = new JMenuItem("Relação de Web-Services");
       
        b.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/webservice.png")));     
       
        b.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   /* ABRE A INTERFACE DE LOGIN */
                   Senha_Acesso acess = new Senha_Acesso(null,true);                  
                   acess.setVisible(true);                       
                   
                   /* VERIFICA SE A SENHA É CORRETA OU NÃO */
                   if(Senha_Acesso.Acess == true)
                   {
                       // Cleared before the frame is built, the same as every other
                       // Senha_Acesso-gated item.
                       Senha_Acesso.Acess = false;    
                       
                       /* ABRE  TELA */
                       JInternalFrame view = new Interface_NFCe_Web_Services();
                       Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                       view.setTitle("Web-Services de Comunicação"); 
                       Class_Main.desktop_2.add(view); 
                       view.setSelected(true);
                       view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/webservice.png")));
                       view.setVisible(true);
                      
                   }
                   else
                       JOptionPane.showMessageDialog(null, "Senha de acesso restrito incorreta!");   
                }
               catch(PropertyVetoException | HeadlessException e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
        
        JMenuItem c = new JMenuItem("Alíquota Simples Nacional");
       
        c.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ecf.png")));     
       
        c.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   // The NF-e rate frame class again. Both submenus open the same kind of frame,
                   // with the same title.
                   JInternalFrame view = new Interface_NFe_Aliquota_Credito_SN();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("Alíquota de Crédito Simples Nacional"); 
                   Class_Main.desktop_2.add(view); 
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ecf.png")));
                   view.setVisible(true);
               }
               catch(Exception e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
        
       JMenuItem d = new JMenuItem("Informações Pré Definidas");
       
       d.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/adicionais.png")));     
       
       d.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   // The same class as the NF-e information item. The title below is the only
                   // difference the code makes between the two.
                   JInternalFrame view = new Interface_NFe_Informacoes_Pre_Definidas();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("Informações Adicionais NFC-e"); 
                   Class_Main.desktop_2.add(view); 
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/adicionais.png")));
                   view.setVisible(true);
               }
               catch(Exception e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
       
       // Item e's local name is shadowed by the catch parameter inside its listener, as in the
       // NF-e submenu.
       JMenuItem e = new JMenuItem("CSC QR-Code");
       
       e.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/informacao.png")));     
       
       e.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   // Opens without a password gate.
                   JInternalFrame view = new Interface_NFCe_CSC();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("CSC QR-Code"); 
                   Class_Main.desktop_2.add(view); 
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/informacao.png")));
                   view.setVisible(true);
               }
               catch(Exception e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
       
       JMenuItem f = new JMenuItem("Sequência das Notas");
       
       f.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/sequencia.png")));     
       
       f.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   // Opens without a password gate. Its icon differs from the other items, using
                   // sequencia.png.
                   JInternalFrame view = new Interface_NFCe_Sequencia();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("Sequência de Emissão das Notas"); 
                   Class_Main.desktop_2.add(view); 
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/sequencia.png")));
                   view.setVisible(true);
               }
               catch(Exception e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
       
       
       
       // The usual resize call and opaque flag on the submenu and each of its six items.
       Class_Componet_PopUP_Resize.Resizable(nfe);
       nfe.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(b);
       b.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(c);
       c.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(d);
       d.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(e);
       e.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(f);
       f.setOpaque(true);
       
       // The add order sets the display order inside the NFC-e popup.
       nfe.add(a);
       nfe.add(b);
       nfe.add(c);
       nfe.add(d);
       nfe.add(e);
       nfe.add(f);
    
       // Raised 105 pixels above the shared submenu offset, further than the NF-e popup's 71. For
       // example, with a Y offset of 100 the popup's top would be 5 pixels above the submenu's
       // origin.
       nfe.setMenuLocation(Barra_Ferramentas_Size.SUBMENU_RECUO_X, Barra_Ferramentas_Size.SUBMENU_RECUO_Y - 105);       
       
       return nfe;
    }
    
    /**
     * Builds the CT-e submenu with four items. The first two are gated by Senha_Acesso; the
     * vehicles and pre-defined information items open directly.
     */
    private static JMenu CTe()
    {
        JMenu nfe = new JMenu("CT-e");
        nfe.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/cte.png")));
        
        JMenuItem a = new JMenuItem("Ambiente de Comunicação");
       
        a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ambiente.png")));     
       
        a.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   /* ABRE A INTERFACE DE LOGIN */
                   Senha_Acesso acess = new Senha_Acesso(null,true);                  
                   // The flag read below depends on this dialog having finished before setVisible
                   // returns.
                   acess.setVisible(true);                       
                   
                   /* VERIFICA SE A SENHA É CORRETA OU NÃO */
                   if(Senha_Acesso.Acess == true)
                   {
                       // Clears the shared flag so the next gated click must pass the password
                       // again.
                       Senha_Acesso.Acess = false;    
                       
                       /* ABRE  TELA */
                       JInternalFrame view = new Interface_CTe_Ambiente();
                       Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                       view.setTitle("Ambiente de Comunicação"); 
                       Class_Main.desktop_2.add(view); 
                       view.setSelected(true);
                       view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ambiente.png")));
                       view.setVisible(true);
                      
                   }
                   else
                       JOptionPane.showMessageDialog(null, "Senha de acesso restrito incorreta!");   
                }
               catch(PropertyVetoException | HeadlessException e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
        
        JMenuItem b = new JMenuItem("Relação de Web-Services");
       
        b.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/webservice.png")));     
       
        b.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   /* ABRE A INTERFACE DE LOGIN */
                   Senha_Acesso acess = new Senha_Acesso(null,true);                  
                   acess.setVisible(true);                       
                   
                   /* VERIFICA SE A SENHA É CORRETA OU NÃO */
                   if(Senha_Acesso.Acess == true)
                   {
                       // Same reset, using the same static flag as item a.
                       Senha_Acesso.Acess = false;    
                       
                       /* ABRE  TELA */
                       JInternalFrame view = new Interface_CTe_Web_Services();
                       Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                       view.setTitle("Web-Services de Comunicação"); 
                       Class_Main.desktop_2.add(view); 
                       view.setSelected(true);
                       view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/webservice.png")));
                       view.setVisible(true);
                      
                   }
                   else
                       JOptionPane.showMessageDialog(null, "Senha de acesso restrito incorreta!");   
                }
               catch(PropertyVetoException | HeadlessException e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
       
       // The vehicles frame comes from the veiculos package and is opened here without a password
       // gate.
       JMenuItem c = new JMenuItem("Veículos");
       c.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/veiculo.png")));
       c.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   // A new vehicles frame per click, with any failure caught by the broad catch
                   // below.
                   JInternalFrame view = new Interface_Veiculos();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("Veículos"); 
                   Class_Main.desktop_2.add(view); 
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/veiculo.png")));
                   view.setVisible(true);
               }
               catch(Exception e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
       
       JMenuItem d = new JMenuItem("Informações Pré Definidas");
       
       d.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/adicionais.png")));     
       
       d.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   // CT-e has its own pre-defined information frame class, unlike NFC-e, which
                   // reuses the NF-e one.
                   JInternalFrame view = new Interface_CTe_Informacoes_Pre_Definidas();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("Informações Adicionais CT-e"); 
                   Class_Main.desktop_2.add(view); 
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/adicionais.png")));
                   view.setVisible(true);
               }
               catch(Exception e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
       
       // The usual resize call and opaque flag for the submenu and its four items.
       Class_Componet_PopUP_Resize.Resizable(nfe);
       nfe.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(b);
       b.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(c);
       c.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(d);
       d.setOpaque(true);
       
       // Adds the four CT-e items in the order they will be shown.
       nfe.add(a);
       nfe.add(b);
       nfe.add(c);
       nfe.add(d);
    
       // Unlike NF-e and NFC-e, CT-e uses the shared submenu offsets unchanged.
       nfe.setMenuLocation(Barra_Ferramentas_Size.SUBMENU_RECUO_X, Barra_Ferramentas_Size.SUBMENU_RECUO_Y);
       
       return nfe;
    }
    
    /**
     * Builds the NFS-e submenu with two items. Both are gated by Senha_Acesso and open NFS-e
     * environment or web-services frames.
     */
    private static JMenu NFSe()
    {
        JMenu nfe = new JMenu("NFS-e");
        nfe.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/nfse.png")));
        JMenuItem a = new JMenuItem("Ambiente de Comunicação");
       
        a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ambiente.png")));     
       
        a.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   /* ABRE A INTERFACE DE LOGIN */
                   Senha_Acesso acess = new Senha_Acesso(null,true);                  
                   // The flag check relies on this call blocking until the password dialog is
                   // closed.
                   acess.setVisible(true);                       
                   
                   /* VERIFICA SE A SENHA É CORRETA OU NÃO */
                   if(Senha_Acesso.Acess == true)
                   {
                       // Resets the shared flag before opening, so each gated click asks for the
                       // password.
                       Senha_Acesso.Acess = false;    
                       
                       /* ABRE  TELA */
                       JInternalFrame view = new Interface_NFSe_Ambiente();
                       Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                       view.setTitle("Ambiente de Comunicação"); 
                       Class_Main.desktop_2.add(view); 
                       view.setSelected(true);
                       view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ambiente.png")));
                       view.setVisible(true);
                      
                   }
                   else
                       JOptionPane.showMessageDialog(null, "Senha de acesso restrito incorreta!");   
                }
               catch(PropertyVetoException | HeadlessException e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
        
        JMenuItem b = new JMenuItem("Relação de Web-Services");
       
        b.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/webservice.png")));     
       
        b.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   /* ABRE A INTERFACE DE LOGIN */
                   Senha_Acesso acess = new Senha_Acesso(null,true);                  
                   acess.setVisible(true);                       
                   
                   /* VERIFICA SE A SENHA É CORRETA OU NÃO */
                   if(Senha_Acesso.Acess == true)
                   {
                       // Same reset as item a of this submenu.
                       Senha_Acesso.Acess = false;    
                       
                       /* ABRE  TELA */
                       JInternalFrame view = new Interface_NFSe_Web_Services();
                       Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                       view.setTitle("Web-Services de Comunicação"); 
                       Class_Main.desktop_2.add(view); 
                       view.setSelected(true);
                       view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/webservice.png")));
                       view.setVisible(true);
                      
                   }
                   else
                       JOptionPane.showMessageDialog(null, "Senha de acesso restrito incorreta!");   
                }
               catch(PropertyVetoException | HeadlessException e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
       
       // The usual resize call and opaque flag for the submenu and its two items.
       Class_Componet_PopUP_Resize.Resizable(nfe);
       nfe.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(b);
       b.setOpaque(true);
       
       nfe.add(a);
       nfe.add(b);
    
       // Uses the shared submenu offsets unchanged.
       nfe.setMenuLocation(Barra_Ferramentas_Size.SUBMENU_RECUO_X, Barra_Ferramentas_Size.SUBMENU_RECUO_Y);
       
       return nfe;
    }
    
    /**
     * Builds the MDF-e submenu with two items, both gated by Senha_Acesso, for the MDF-e
     * environment and web-services frames.
     */
    private static JMenu MDFe()
    {
        JMenu nfe = new JMenu("MDF-e");
        nfe.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/mdfe.png")));
        
        JMenuItem a = new JMenuItem("Ambiente de Comunicação");
       
        a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ambiente.png")));     
       
        a.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   /* ABRE A INTERFACE DE LOGIN */
                   Senha_Acesso acess = new Senha_Acesso(null,true);                  
                   // The flag is read right after this returns, so the dialog must have finished
                   // by then.
                   acess.setVisible(true);                       
                   
                   /* VERIFICA SE A SENHA É CORRETA OU NÃO */
                   if(Senha_Acesso.Acess == true)
                   {
                       // Cleared before opening, which keeps the gate closed for the next click.
                       Senha_Acesso.Acess = false;    
                       
                       /* ABRE  TELA */
                       JInternalFrame view = new Interface_MDFe_Ambiente();
                       Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                       view.setTitle("Ambiente de Comunicação"); 
                       Class_Main.desktop_2.add(view); 
                       view.setSelected(true);
                       view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ambiente.png")));
                       view.setVisible(true);
                      
                   }
                   else
                       JOptionPane.showMessageDialog(null, "Senha de acesso restrito incorreta!");   
                }
               catch(PropertyVetoException | HeadlessException e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
        
        JMenuItem b = new JMenuItem("Relação de Web-Services");
       
        b.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/webservice.png")));     
       
        b.addActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent ae)
           {
               try
               {
                   /* ABRE A INTERFACE DE LOGIN */
                   Senha_Acesso acess = new Senha_Acesso(null,true);                  
                   acess.setVisible(true);                       
                   
                   /* VERIFICA SE A SENHA É CORRETA OU NÃO */
                   if(Senha_Acesso.Acess == true)
                   {
                       // Same reset, on the same shared flag.
                       Senha_Acesso.Acess = false;    
                       
                       /* ABRE  TELA */
                       JInternalFrame view = new Interface_MDFe_Web_Services();
                       Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                       view.setTitle("Web-Services de Comunicação"); 
                       Class_Main.desktop_2.add(view); 
                       view.setSelected(true);
                       view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/webservice.png")));
                       view.setVisible(true);
                      
                   }
                   else
                       JOptionPane.showMessageDialog(null, "Senha de acesso restrito incorreta!");   
                }
               catch(PropertyVetoException | HeadlessException e)
               {
                   JOptionPane.showMessageDialog(null, e.toString());    
               }
           }
       });
        
       // The usual resize call and opaque flag for the submenu and its two items.
       Class_Componet_PopUP_Resize.Resizable(nfe);
       nfe.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       
       Class_Componet_PopUP_Resize.Resizable(b);
       b.setOpaque(true);
       
       nfe.add(a);
       nfe.add(b);
    
       // Uses the shared submenu offsets unchanged, like CT-e and NFS-e.
       nfe.setMenuLocation(Barra_Ferramentas_Size.SUBMENU_RECUO_X, Barra_Ferramentas_Size.SUBMENU_RECUO_Y);
       
       return nfe;
    }
    
    /**
     * Builds the payment-slip item. It opens a dialog with no password gate, and any exception is
     * caught.
     */
    private static JMenuItem Emissao_Boletos()
    {
       JMenuItem a = new JMenuItem("Emissão de Boletos");
       
       a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/boletos.png")));  
       
       
       a.addActionListener(new ActionListener(){
           
           @Override 
           public void actionPerformed(ActionEvent ae)
           { 
               try
               {
                    /* ABRE TELA */
                    Interface_Configuracoes_Boletos view = new Interface_Configuracoes_Boletos(null, true);
                    view.setVisible(true);
               }  
               catch(Exception e)
               {
                   // Reports any failure from building or showing the dialog as text.
                   JOptionPane.showMessageDialog(null,e.toString());  
               }
           } 
       });
       
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       
       return a; 
    }
    
    /**
     * Builds the store-identification item. It is gated by Senha_Acesso and opens a dialog, not an
     * internal frame.
     */
    private static JMenuItem Identificacao_Loja()
    {
       JMenuItem a = new JMenuItem("Identificação da Loja");
       
       a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/engrenagem.png")));  
       
       
       a.addActionListener(new ActionListener(){
           
           @Override 
           public void actionPerformed(ActionEvent ae)
           { 
               try
               {
                  /* ABRE A INTERFACE DE LOGIN */
                   Senha_Acesso acess = new Senha_Acesso(null,true);                  
                   // The check below depends on this call returning only after the password dialog
                   // closes.
                   acess.setVisible(true);                       
                   
                   /* VERIFICA SE A SENHA É CORRETA OU NÃO */
                   if(Senha_Acesso.Acess == true)
                   {
                       // Clears the shared flag so the next gated item must ask for the password
                       // again.
                       Senha_Acesso.Acess = false; 
                       
                       /* ABRE A TELA */
                       Interface_Identificacao_Loja view = new  Interface_Identificacao_Loja(null,true);
                       // Opened the same way as the password dialog: a new instance, shown with
                       // setVisible.
                       view.setVisible(true);  
                   }
                   else
                       JOptionPane.showMessageDialog(null, "Senha de acesso restrito incorreta!");   
               }  
               catch(Exception e)
               {
                   // Unlike the frame-based gated items, this catch covers every exception.
                   JOptionPane.showMessageDialog(null,e.toString());  
               }
           } 
       });
       
       Class_Componet_PopUP_Resize.Resizable(a);
       a.setOpaque(true);
       
       return a; 
    }
    
    /**
     * Builds the item that launches an external executable. When the entry built below exists it
     * is deleted first, and the program starts only if the entry is absent or was removed.
     */
    private static JMenuItem IBExpert()
    {
       JMenuItem a = new JMenuItem("IBExpert");
       
       a.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/ibexpert.png")));  
       
       
       a.addActionListener(new ActionListener(){
           
           @Override 
           public void actionPerformed(ActionEvent ae)
           { 
               // Built by joining the user.home system property with a forward-slash path.
               // java.io.File accepts forward slashes on Windows too.
               File file = new File(System.getProperty("user.home") + "/AppData/Roaming/HK-Software/IBExpert/IBExpert.dir");
               
               // Two branches: when the entry is absent the program is launched directly;
               // otherwise it must be removed first.
               if(!file.exists())
               {
                    try 
                   {
                       // Runtime.exec resolves this relative path against the process's working
                       // directory. It returns as soon as the process starts, and the returned
                       // Process is discarded, so the listener does not wait for the program.
                       Runtime.getRuntime().exec("IBExpert/ibexpert.exe");
                   } 
                   catch (IOException e) 
                   {
                       // The launch error includes the IOException's text, for example when the
                       // executable is not found relative to the working directory.
                       JOptionPane.showMessageDialog(null, "Erro ao Abrir o IBExpert: "+e);
                   } 
               }
               else
               {
                    // File.delete returns false instead of throwing when the entry cannot be
                    // removed, for example a non-empty directory or one locked by another process.
                    boolean success = file.delete();
                    
                    if(success)
                    {
                        try 
                        {
                            // Reached only after a successful delete. The launch itself is the
                            // same as in the first branch.
                            Runtime.getRuntime().exec("IBExpert/ibexpert.exe");
                        } 
                        catch (IOException e) 
                        {
                            JOptionPane.showMessageDialog(null, "Erro ao Abrir o IBExpert: "+e);
                        } 
                    }
                    else
                        JOptionPane.showMessageDialog(null,"Falha na Remoção do Diretório do IBExpert");
               }
           } 
       });
      
       
       Class_Componet_PopUP_Resize.Resizable(a);
       // The same opaque setting as every other item, so this entry paints its own background.
       a.setOpaque(true);
       return a; 
    }
}

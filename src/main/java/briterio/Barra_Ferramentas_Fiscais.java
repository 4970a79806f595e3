/*
 * Builds the "Operações Fiscais" menu. Fiscais creates a styled JMenu and adds one item per
 * screen, each gated by a static access flag from Class_Variaveis that is read only while the menu
 * is built. Each private factory returns a JMenuItem whose listener builds a fresh JInternalFrame,
 * passes it to CentralizaInternalFrame, titles it, adds it to the shared desktop_2 pane, selects
 * it, sets its icon and shows it. Any exception from that sequence is shown in a message dialog.
 * Every menu and item gets its size, font and colour from Class_Componet_PopUP_Resize.
 */
package briterio;

import acesso_restrito.Interface_Acesso_Restrito;

import miveria.Interface_Compras_Realizadas;

import dalrenex.Class_DalreNex;

import cte.Interface_CTe_Notas_Emitidas;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;

import manifesto_nfe.Interface_Manifesto_Nfe;

import mdfe.Interface_MDFe_Notas_Emitidas;

import monitor_nfe.Interface_Monitor_Notas;

import nfe.Interface_NFe_Notas_Emitidas;

import orcamentos.Interface_Orcamentos_Realizados;

import elmetra.Interface_Vendas_Realizadas;

import servicos.Interface_Servicos;

import sintegra.Interface_Sintegra;

import sped.Interface_Sped;

import transferencia_estoque.Interface_Transferencia_Estoque;

import renvenix.Interface_Transferencia_Estoque_MP;

import static briterio.Barra_Ferramentas_Size.MENU_RECUO_X;
import static briterio.Barra_Ferramentas_Size.MENU_RECUO_Y;
import static desktop.Class_Main.desktop_2;
import static variaveis.Class_Variaveis.*;

/**
 * Holds only static factories, so nothing is instantiated. No state is kept here between calls;
 * the flags and the desktop pane belong to other classes.
 */
public class Barra_Ferramentas_Fiscais {
    
    /**
     * Returns a new JMenu on each call, so two calls give two independent menus, each with its own
     * listeners. Items appear in the order of the if-blocks below, not the order in which the
     * factories are declared. If every flag is false, the menu is returned with no items.
     */
    protected static Component Fiscais(){
        JMenu fiscais = new JMenu("Operações Fiscais");
        fiscais.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/fiscais.png")));
        // Resizable fixes the menu at 240 by 35 pixels. MENU_RECUO_X is 242, which is that width
        // plus 2, so the popup opens just past the menu's right edge instead of over it.
        Class_Componet_PopUP_Resize.Resizable(fiscais);
        // Swing paints the background colour set by Resizable only on an opaque component.
        fiscais.setOpaque(true);
        // This offset is replaced near the end of the method, so only the later setMenuLocation
        // call decides where the popup opens.
        fiscais.setMenuLocation(MENU_RECUO_X, MENU_RECUO_Y);
        fiscais.getPopupMenu().setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        // A flag is read only at this point, so changing it later neither adds nor removes items
        // in a menu already built.
        if (ACESSO_COMPRAS) {            
            fiscais.add(Compras_Realizadas());
        }
        if (ACESSO_ORCAMENTOS) {            
            fiscais.add(Orcamentos_Realizados());
        }
        // One flag controls both stock transfer items, so they appear or disappear together.
        if (ACESSO_ESTOQUE) {
            fiscais.add(Transferencia_Estoque());
            fiscais.add(RenveNix());
        }
        if (ACESSO_SERVICOS) {            
            fiscais.add(Servicos());
        }
        if (ACESSO_VENDAS) {
            fiscais.add(Vendas_Realizadas());
        }
        // The three NF-e items share ACESSO_NFE and appear in this order: manifest, monitor, then
        // issued notes.
        if (ACESSO_NFE) {
            fiscais.add(Manifesto_NFe());
            fiscais.add(Monitor_NFe());
            fiscais.add(NFe_Emitidas());
        }
        if (ACESSO_CTE) {
            fiscais.add(CTe_Emitidas());
        }
        if (ACESSO_MDFE) {
            fiscais.add(MDFe_Emitidas());
        }
        // The Sintegra item depends on ACESSO_SELLAVO, and no other item here reads that flag.
        if (ACESSO_SELLAVO) {
            fiscais.add(Sintegra());
        }
        if (ACESSO_SPED) {
            fiscais.add(Sped());
        }
        // This is the final popup offset, relative to the menu's own origin. With the values in
        // Barra_Ferramentas_Size, y is -2 - 315 = -317, so the popup's top-left corner sits 242
        // pixels right of the menu and 317 pixels above it.
        fiscais.setMenuLocation(MENU_RECUO_X, MENU_RECUO_Y - 315);
        fiscais.getPopupMenu().setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        return fiscais;
    }
    
    
    
    //***** SUBMENUS - FISCAIS *****//
    
    
    
    private static JMenuItem Compras_Realizadas(){
        // This is the only item here that asks for a second check at click time. It also requires
        // Class_DalreNex.CON_ACES_COMPRAS, besides ACESSO_COMPRAS at build time.
        JMenuItem compras = new JMenuItem("Compras Realizadas");
        compras.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/compras.png")));
        compras.addActionListener(new ActionListener(){            
            @Override
            public void actionPerformed(ActionEvent ae) {
                // acess starts true, so when CON_ACES_COMPRAS is true the dialog is skipped and
                // the frame opens at once.
                boolean acess = true;
                // Example: if CON_ACES_COMPRAS is false and the dialog leaves PERMISSION_SUCESS
                // true, acess stays true and the frame opens. If the dialog leaves the flag false,
                // acess becomes false and the no-permission message is shown.
                if (Class_DalreNex.CON_ACES_COMPRAS == false) {
                    Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                    view.setVisible(true);
                    // PERMISSION_SUCESS is read as soon as setVisible(true) returns, so the check
                    // depends on that call waiting until the user has answered the dialog.
                    if (Interface_Acesso_Restrito.PERMISSION_SUCESS == true) {
                        // Resetting this shared static flag makes the next click go through the
                        // dialog again instead of reusing this grant.
                        Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                        acess = true;
                    }else{
                        acess = false;
                    }
                }
                if (acess == true){
                    try {
                        // Every permitted click builds a new frame. Nothing here looks for one
                        // already open, so repeated clicks stack separate frames on desktop_2.
                        JInternalFrame internal = new Interface_Compras_Realizadas();
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(internal);
                        internal.setTitle("Compras Realizadas");
                        // desktop_2 is the static desktop pane from Class_Main, and every item in
                        // this class adds its frames to it.
                        desktop_2.add(internal);
                        // setSelected can throw PropertyVetoException, a checked exception that
                        // the catch below covers.
                        internal.setSelected(true);
                        // The frame icon is loaded again from the same resource, creating a new
                        // ImageIcon on every click rather than reusing the item's icon.
                        internal.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/compras.png")));
                        internal.setVisible(true);
                    } catch (Exception e) {
                        // e.toString() gives the exception's class name followed by its message,
                        // if there is one. The dialog has no parent window.
                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                }else{
                    JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                }
            }
        });
        // Resizable only changes font, size and background, so calling it after the listener is
        // attached does not affect the click handling.
        Class_Componet_PopUP_Resize.Resizable(compras);
        compras.setOpaque(true);
        return compras;
    }
    
    /**
     * Uses the same open sequence as the purchases item but has no check at click time. Access
     * depends only on ACESSO_ESTOQUE when the menu is built.
     */
    private static JMenuItem Transferencia_Estoque(){
        JMenuItem transferencia = new JMenuItem("Transferência de Estoque");
        transferencia.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/transferencia.png")));
        transferencia.addActionListener(new ActionListener(){            
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    JInternalFrame internal = new Interface_Transferencia_Estoque();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(internal);
                    internal.setTitle("Transferência de Estoque");
                    desktop_2.add(internal);
                    internal.setSelected(true);
                    internal.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/transferencia.png")));
                    internal.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        Class_Componet_PopUP_Resize.Resizable(transferencia);
        transferencia.setOpaque(true);
        return transferencia;
    }
    
    /**
     * Shares transferencia.png with Transferencia_Estoque; only the frame class and the texts
     * differ.
     */
    private static JMenuItem RenveNix(){
        JMenuItem materia = new JMenuItem("Transferência Matéria Prima");
        materia.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/transferencia.png")));
        materia.addActionListener(new ActionListener(){            
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    JInternalFrame internal = new Interface_Transferencia_Estoque_MP();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(internal);
                    // The frame title adds "de" and so differs from this item's label.
                    internal.setTitle("Transferência de Matéria Prima");
                    desktop_2.add(internal);
                    internal.setSelected(true);
                    internal.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/transferencia.png")));
                    internal.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        Class_Componet_PopUP_Resize.Resizable(materia);
        materia.setOpaque(true);
        return materia;
    }
    
    /**
     * Added under ACESSO_ORCAMENTOS and opens a new Interface_Orcamentos_Realizados on each click,
     * with no check at click time.
     */
    private static JMenuItem Orcamentos_Realizados(){
        JMenuItem orcamentos = new JMenuItem("Orçamentos Realizados");
        orcamentos.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/orcamentos.png")));
        orcamentos.addActionListener(new ActionListener(){            
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    JInternalFrame Internal = new Interface_Orcamentos_Realizados();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(Internal);
                    Internal.setTitle("Orçamentos Realizados");
                    desktop_2.add(Internal);
                    Internal.setSelected(true);
                    Internal.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/orcamentos.png")));
                    Internal.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        Class_Componet_PopUP_Resize.Resizable(orcamentos);
        orcamentos.setOpaque(true);
        return orcamentos;
    }
    
    /**
     * Gated by ACESSO_VENDAS. The frame title repeats the item label exactly.
     */
    private static JMenuItem Vendas_Realizadas(){
        JMenuItem vendas = new JMenuItem("Vendas Realizadas");
        vendas.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/vendas.png")));
        vendas.addActionListener(new ActionListener(){            
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    JInternalFrame Internal = new Interface_Vendas_Realizadas();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(Internal);
                    Internal.setTitle("Vendas Realizadas");
                    desktop_2.add(Internal);
                    Internal.setSelected(true);
                    Internal.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/vendas.png")));
                    Internal.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        Class_Componet_PopUP_Resize.Resizable(vendas);
        vendas.setOpaque(true);
        return vendas;
    }
    
    /**
     * The frame title spells out the full document name, while the item label keeps the short NF-e
     * form.
     */
    private static JMenuItem NFe_Emitidas(){
        JMenuItem nfe = new JMenuItem("NF-e Emitidas");
        nfe.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/nfe.png")));
        nfe.addActionListener(new ActionListener(){            
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    JInternalFrame internal = new Interface_NFe_Notas_Emitidas();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(internal);
                    internal.setTitle("Notas Fiscais Eletrônicas Emitidas");
                    desktop_2.add(internal);
                    internal.setSelected(true);
                    internal.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/nfe.png")));
                    internal.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        Class_Componet_PopUP_Resize.Resizable(nfe);
        nfe.setOpaque(true);
        return nfe;
    }
    
    /**
     * Uses mdfe.png for both the item and the frame, the same image that MDFe_Emitidas uses.
     */
    private static JMenuItem Manifesto_NFe(){
        JMenuItem manifesto = new JMenuItem("Manifesto NF-e");
        manifesto.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/mdfe.png")));
        manifesto.addActionListener(new ActionListener(){            
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    JInternalFrame internal = new Interface_Manifesto_Nfe();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(internal);
                    internal.setTitle("Manifesto NF-e");
                    desktop_2.add(internal);
                    internal.setSelected(true);
                    internal.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/mdfe.png")));
                    internal.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        Class_Componet_PopUP_Resize.Resizable(manifesto);
        manifesto.setOpaque(true);
        return manifesto;
    }
    
    private static JMenuItem Monitor_NFe(){
        // The local is named manifesto, but it holds the monitor item, which opens
        // Interface_Monitor_Notas.
        JMenuItem manifesto = new JMenuItem("Monitor NF-e");
        manifesto.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/monitor.png")));
        manifesto.addActionListener(new ActionListener(){            
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    JInternalFrame internal = new Interface_Monitor_Notas();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(internal);
                    internal.setTitle("Monitor NF-e");
                    desktop_2.add(internal);
                    internal.setSelected(true);
                    internal.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/monitor.png")));
                    internal.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        Class_Componet_PopUP_Resize.Resizable(manifesto);
        manifesto.setOpaque(true);
        return manifesto;
    }
    
    /**
     * Gated by ACESSO_CTE. The frame gets a longer title than the item's label.
     */
    private static JMenuItem CTe_Emitidas(){
        JMenuItem cte= new JMenuItem("CT-e Emitidas");
        cte.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/cte.png")));
        cte.addActionListener(new ActionListener(){            
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    JInternalFrame internal = new Interface_CTe_Notas_Emitidas();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(internal);
                    internal.setTitle("Conhecimentos de Transportes Eletrônicos Emitidos");
                    desktop_2.add(internal);
                    internal.setSelected(true);
                    internal.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/cte.png")));
                    internal.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        Class_Componet_PopUP_Resize.Resizable(cte);
        cte.setOpaque(true);
        return cte;
    }
    
    /**
     * Gated by ACESSO_MDFE. Like the CT-e item, the frame title uses the long document name.
     */
    private static JMenuItem MDFe_Emitidas(){
        JMenuItem mdfe = new JMenuItem("MDF-e Emitidas");
        mdfe.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/mdfe.png")));
        mdfe.addActionListener(new ActionListener(){            
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    JInternalFrame internal = new Interface_MDFe_Notas_Emitidas();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(internal);
                    internal.setTitle("Manifestos de Documentos Fiscais Eletrônicos Emitidos");
                    desktop_2.add(internal);
                    internal.setSelected(true);
                    internal.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/mdfe.png")));
                    internal.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        Class_Componet_PopUP_Resize.Resizable(mdfe);
        mdfe.setOpaque(true);
        return mdfe;
    }
    
    private static JMenuItem Sintegra(){
        JMenuItem sintegra = new JMenuItem("Sintegra");
        // The icon file is sintegras.png, used for both the item and the frame. getResource
        // returns null if that file is absent from the classpath.
        sintegra.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/sintegras.png")));
        sintegra.addActionListener(new ActionListener(){            
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    JInternalFrame internal = new Interface_Sintegra();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(internal);
                    internal.setTitle("Sintegra");
                    desktop_2.add(internal);
                    internal.setSelected(true);
                    internal.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/sintegras.png")));
                    internal.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        Class_Componet_PopUP_Resize.Resizable(sintegra);
        sintegra.setOpaque(true);
        return sintegra;
    }
    
    /**
     * The last item added to the menu when ACESSO_SPED is set.
     */
    private static JMenuItem Sped(){
        JMenuItem sped = new JMenuItem("Sped Fiscal");
        sped.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/sped.png")));
        sped.addActionListener(new ActionListener(){            
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    JInternalFrame internal = new Interface_Sped();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(internal);
                    internal.setTitle("Sped Fiscal");
                    desktop_2.add(internal);
                    internal.setSelected(true);
                    internal.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/sped.png")));
                    internal.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        Class_Componet_PopUP_Resize.Resizable(sped);
        sped.setOpaque(true);
        return sped;
    }    
    
    /**
     * Declared last in this class, but Fiscais adds it between the stock items and the sales item
     * when ACESSO_SERVICOS is set.
     */
    private static JMenuItem Servicos(){
        JMenuItem servicos = new JMenuItem("Serviços Realizados");
        servicos.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/servicos.png")));
        servicos.addActionListener(new ActionListener(){            
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    JInternalFrame internal = new Interface_Servicos();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(internal);
                    internal.setTitle("Serviços Realizados");
                    desktop_2.add(internal);
                    internal.setSelected(true);
                    internal.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/servicos.png")));
                    internal.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        Class_Componet_PopUP_Resize.Resizable(servicos);
        servicos.setOpaque(true);
        return servicos;
    }    
    
}

/*
 * Builds the "Outras Ferramentas" Swing menu and the entries it holds, each made by a static
 * factory that wires one click listener. Most listeners follow one sequence: construct an internal
 * frame, position it, add it to the shared Class_Main.desktop_2, select it, set its frame icon and
 * show it. A failure is reported as a message dialog. Baixas de Estoque and Analise de Erros first
 * pass through the Interface_Acesso_Restrito dialog and open only if its PERMISSION_SUCESS flag
 * comes back true. Tabela ANP instead hands a spreadsheet file to the operating system's default
 * application. The Programa de Pontos submenu gets its two entries only when
 * Class_Variaveis.ACESSO_EXTRAS is true at build time.
 */
package briterio;

import acesso_restrito.Interface_Acesso_Restrito;

import agregados.Interface_Produtos_Agregados;

import analise_dados.Class_Save_Erros;

import analise_erros.Interface_Visualizar_Erros;

import velnoto.Interface_Baixas_Estoque;

import comandas.Interface_Consulta_Comandas;

import compostos.Interface_Produtos_Compostos;

import talsalia.Interface_Importar_Tabela_IBPT;

import dalrenex.Class_DalreNex;

import melsavio.Interface_Conversao_Materia_Prima;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import briretix.Interface_Faturas_BrireTix;

import selsaro.Interface_Enviar_XMLS_Contador;

import estoque.Interface_Gerar_Txt_Itens;

import frete.Interface_Fretes;

import inventario.Interface_Inventario;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;

import pelbelia.Interface_Pelbelia;

import beltevik.Interface_Configuracao_BelteVik;
import beltevik.Interface_Programas_Pontos;

import variaveis.Class_Variaveis;

/**
 * Holds only static factories and no fields of its own. The one piece of state its listeners share
 * is Class_Main.desktop_2, which receives every internal frame opened from here.
 */
public class Barra_Ferramentas_Extras {

    /**
     * Assembles the top-level menu, and the order of the add calls is the order the entries appear
     * in the popup. Pelbelia() is not among them, so that entry appears only if some other caller
     * adds it. The return type is Component so a caller can place the result straight into a
     * toolbar or bar.
     */
    protected static Component Extras() {

        JMenu menu = new JMenu("Outras Ferramentas");
        // The icon is looked up on the classpath relative to Class_Main when the menu is built,
        // not when it is clicked. The same pattern is used for every icon in this class.
        menu.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/extras.png")));
        // Every menu and item built in this class goes through Resizable and setOpaque(true)
        // before it is returned, so a new entry should do the same to stay consistent with the
        // rest.
        Class_Componet_PopUP_Resize.Resizable(menu);
        menu.setOpaque(true);

        menu.add(Analise_Erros());
        menu.add(Arquivo_Txt_Itens());
        menu.add(VelnoTo());
        menu.add(MelsaVio());
        menu.add(BrireTix());
        menu.add(Enviar_XMLS_Contador());
        menu.add(Fretes());
        menu.add(Inventario_Produtos());
        menu.add(Produtos_Agregados());
        menu.add(Produtos_Compostos());
        menu.add(BelteVik());
        menu.add(Tabela_IBPT());
        menu.add(Tabela_ANP());
        menu.add(Comandas());

        // Shares the X offset with the other toolbar menus but places the popup 385 pixels higher
        // than MENU_RECUO_Y. For example, a MENU_RECUO_Y of 20 puts the popup's top at -365
        // relative to the menu. The BelteVik submenu uses the SUBMENU constants without any shift.
        menu.setMenuLocation(Barra_Ferramentas_Size.MENU_RECUO_X, Barra_Ferramentas_Size.MENU_RECUO_Y - 385);
        menu.getPopupMenu().setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        return menu;

    }

    /**
     * Builds an entry that opens Interface_Pelbelia, using the same open sequence as the other
     * entries.
     */
    private static JMenuItem Pelbelia() {

        JMenuItem item = new JMenuItem("Prescrições");
        item.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/oculos.png")));

        //evento de acionamento do botão
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                // The outer catch is reached only if the inner catch's own showMessageDialog
                // throws. Every exception from the open sequence is handled by the inner block.
                try {
                    try {
                        // A new frame is created on every click, and nothing checks for one
                        // already on the desktop. Repeated clicks therefore open separate copies.
                        JInternalFrame view = new Interface_Pelbelia();
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                        view.setTitle("Prescrições");
                        // The frame is added to the desktop before setSelected runs. If selection
                        // is vetoed with a PropertyVetoException, the catch shows the error, but
                        // the frame stays in desktop_2 without having been made visible.
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);
                        view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/glasses.png")));
                        view.setVisible(true);
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        Class_Componet_PopUP_Resize.Resizable(item);
        item.setOpaque(true);
        return item;

    }

    /**
     * Builds the entry that opens Interface_Enviar_XMLS_Contador. It uses the Pelbelia open
     * sequence, with the same icon on the menu item and the frame.
     */
    private static JMenuItem Enviar_XMLS_Contador() {

        JMenuItem item = new JMenuItem("Enviar XMLS Contador(a)");
        item.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/email.png")));

        //evento de acionamento do botão
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                try {
                    try {
                        JInternalFrame view = new Interface_Enviar_XMLS_Contador();
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                        view.setTitle("Enviar Arquivos XMLS para o Contador(a)");
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);
                        view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/email.png")));
                        view.setVisible(true);
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        Class_Componet_PopUP_Resize.Resizable(item);
        item.setOpaque(true);
        return item;

    }

    /**
     * Builds the entry that opens Interface_Conversao_Materia_Prima. The frame's title,
     * "Conversões Realizadas", differs from the menu text.
     */
    private static JMenuItem MelsaVio() {

        JMenuItem item = new JMenuItem("Conversão de Estoque");
        item.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/converter.png")));

        //evento de acionamento do botão
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                try {
                    try {
                        JInternalFrame view = new Interface_Conversao_Materia_Prima();
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                        view.setTitle("Conversões Realizadas");
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);
                        view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/converter.png")));
                        view.setVisible(true);
                    } catch (Exception e) {
                        // Unlike most entries here, this one also prints the stack trace to
                        // standard error before showing the dialog, so the full trace is kept
                        // beyond the one-line message.
                        e.printStackTrace();
                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        Class_Componet_PopUP_Resize.Resizable(item);
        item.setOpaque(true);
        return item;

    }

    /**
     * Builds the entry that opens Interface_Gerar_Txt_Itens. The menu item uses txt.png while the
     * frame uses converter.png.
     */
    private static JMenuItem Arquivo_Txt_Itens() {

        JMenuItem item = new JMenuItem("Arquivo TXT Itens");
        item.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/txt.png")));

        //evento de acionamento do botão
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                try {
                    try {
                        JInternalFrame view = new Interface_Gerar_Txt_Itens();
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                        view.setTitle("Gerar Arquivo TXT de Produtos Pesados.");
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);
                        view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/converter.png")));
                        view.setVisible(true);
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        Class_Componet_PopUP_Resize.Resizable(item);
        item.setOpaque(true);
        return item;

    }

    /**
     * Builds the entry that opens Interface_Importar_Tabela_IBPT. It uses a single try, so any
     * exception from the open sequence goes straight to one message dialog.
     */
    private static JMenuItem Tabela_IBPT() {

        JMenuItem item = new JMenuItem("Importar Tabela IBPT");
        item.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/importacao.png")));

        //evento de acionamento do botão
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                try {
                    JInternalFrame view = new Interface_Importar_Tabela_IBPT();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Importar Arquivo IBPT");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/importacao.png")));
                    view.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        Class_Componet_PopUP_Resize.Resizable(item);
        item.setOpaque(true);
        return item;

    }

    /**
     * Builds the entry that opens Interface_Produtos_Agregados. It follows the single-try open
     * sequence used by Tabela_IBPT.
     */
    private static JMenuItem Produtos_Agregados() {

        JMenuItem item = new JMenuItem("Produtos Agregados");
        item.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/produto_agrupado.png")));

        //evento de acionamento do botão
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                try {
                    JInternalFrame view = new Interface_Produtos_Agregados();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Produtos Agregados");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/produto_agrupado.png")));
                    view.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        Class_Componet_PopUP_Resize.Resizable(item);
        item.setOpaque(true);
        return item;

    }

    /**
     * Builds the entry that opens Interface_Produtos_Compostos. It follows the same single-try
     * open sequence.
     */
    private static JMenuItem Produtos_Compostos() {

        JMenuItem item = new JMenuItem("Produtos Compostos");
        item.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/produto_composto.png")));

        //evento de acionamento do botão
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                try {
                    JInternalFrame view = new Interface_Produtos_Compostos();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Produtos Compostos");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/produto_composto.png")));
                    view.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        Class_Componet_PopUP_Resize.Resizable(item);
        item.setOpaque(true);
        return item;

    }

    /**
     * Builds the "Energia Elétrica" entry that opens Interface_Faturas_BrireTix, with matching
     * menu and frame icons.
     */
    private static JMenuItem BrireTix() {

        JMenuItem item = new JMenuItem("Energia Elétrica");
        item.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/briretix.png")));

        //evento de acionamento do botão
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                try {
                    JInternalFrame view = new Interface_Faturas_BrireTix();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Energia Elétrica");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/briretix.png")));
                    view.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        Class_Componet_PopUP_Resize.Resizable(item);
        item.setOpaque(true);
        return item;

    }

    /**
     * Builds the "Créditos de Frete" entry that opens Interface_Fretes, using the single-try open
     * sequence.
     */
    private static JMenuItem Fretes() {

        JMenuItem item = new JMenuItem("Créditos de Frete");
        item.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/fretes.png")));
        //evento de acionamento do botão
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                try {
                    JInternalFrame view = new Interface_Fretes();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Créditos de Frete");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/fretes.png")));
                    view.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        Class_Componet_PopUP_Resize.Resizable(item);
        item.setOpaque(true);
        return item;

    }

    /**
     * Builds the entry that opens Interface_Inventario, with the same nested try as Pelbelia.
     */
    private static JMenuItem Inventario_Produtos() {

        JMenuItem item = new JMenuItem("Inventário de Produtos");
        item.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/inventario.png")));

        //evento de acionamento do botão
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                try {
                    try {
                        JInternalFrame view = new Interface_Inventario();
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                        view.setTitle("Inventário de Produtos");
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);
                        view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/inventario.png")));
                        view.setVisible(true);
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        Class_Componet_PopUP_Resize.Resizable(item);
        item.setOpaque(true);
        return item;

    }

    /**
     * Builds the Baixas de Estoque entry. This is the only entry whose restricted-access prompt
     * can be skipped, depending on Class_DalreNex.CON_ACES_VELNOTO.
     */
    private static JMenuItem VelnoTo() {

        JMenuItem item = new JMenuItem("Baixas de Estoque");
        item.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/velnoto.png")));

        //evento de acionamento do botão
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                // Access to Baixas de Estoque is checked at the moment of the click, not when the
                // menu is built. A change to CON_ACES_VELNOTO therefore takes effect on the
                // next click.
                try {

                    // Starts out true, so a user who already has CON_ACES_VELNOTO goes
                    // straight in and is never prompted.
                    boolean acess = true;

                    if (!Class_DalreNex.CON_ACES_VELNOTO) {
                        // The flag is read right after setVisible returns. This relies on the
                        // dialog blocking until the user closes it, as a modal dialog does.
                        Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                        view.setVisible(true);
                        if (view.PERMISSION_SUCESS == true) {
                            // The flag is cleared once consumed, so a success from this prompt
                            // does not stay set on the dialog after the check.
                            view.PERMISSION_SUCESS = false;
                            acess = true;
                        } else {
                            acess = false;
                        }
                    }

                    if (acess) {

                        // This runs only when the user already had CON_ACES_VELNOTO or the prompt
                        // succeeded. Otherwise no frame is constructed.
                        JInternalFrame view = new Interface_Baixas_Estoque();
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                        view.setTitle("Baixas de Estoque");
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);
                        view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/velnoto.png")));
                        view.setVisible(true);
                    } else {
                        // A closed or failed prompt ends here with no frame created and nothing
                        // added to desktop_2.
                        JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        Class_Componet_PopUP_Resize.Resizable(item);
        item.setOpaque(true);
        return item;

    }

    /**
     * Builds the Tabela ANP entry, which opens a spreadsheet outside the application instead of an
     * internal frame. It is protected, so other classes in the package can place it too.
     */
    protected static Component Tabela_ANP() {

        JMenuItem relatorios = new JMenuItem("Tabela ANP");
        relatorios.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/excel.png")));

        //evento de acionamento do botão
        relatorios.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {

                try {
                    String nomeArquivo = "Codigos_de_produtos";

                    // The relative path resolves against the JVM's working directory, not the
                    // classpath. The file must therefore sit in a tabela_anp folder beside where
                    // the program was started.
                    File pdf = new File("tabela_anp/" + nomeArquivo + ".xls");
                    try {
                        // Desktop.open hands the file to the system's default application. It
                        // throws if the file does not exist, if no application is associated with
                        // it, or if the platform does not support the action. Each of these cases
                        // ends in the "Erro no Desktop" dialog.
                        Desktop.getDesktop().open(pdf);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(null, "Erro no Desktop: " + ex);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(null, "Erro ao Abrir Arquivo! " + ex);
                }

            }

        });

        //componentes do menu item
        Class_Componet_PopUP_Resize.Resizable(relatorios);
        relatorios.setOpaque(true);

        return relatorios;

    }

    /**
     * Builds the Analise de Erros entry. Unlike VelnoTo, the restricted-access prompt is shown on
     * every click, with no permission flag that skips it.
     */
    private static JMenuItem Analise_Erros() {

        JMenuItem item = new JMenuItem("Analise de Erros");
        item.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/erro.png")));

        //evento de acionamento do botão
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                try {
                    boolean acess = true;

                    // The user must pass this prompt before anything else happens. The
                    // PERMISSION_SUCESS read and reset works as in VelnoTo.
                    Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                    view.setVisible(true);
                    if (view.PERMISSION_SUCESS == true) {
                        view.PERMISSION_SUCESS = false;
                        acess = true;
                    } else {
                        acess = false;
                    }

                    if (acess) {

                        // The error viewer is created only after access is granted, with a null
                        // owner and the same second argument as the access dialog.
                        Interface_Visualizar_Erros erros = new Interface_Visualizar_Erros(null, true);

                        try {
                            // ImageIO.read throws IllegalArgumentException, not IOException, when
                            // the resource is missing and getResource returns null. That case
                            // skips the IOException catch and lands in the outer catch, so the
                            // viewer is never shown.
                            Image img = ImageIO.read(getClass().getResource("/imagens/erro.png"));
                            ((Frame) view.getOwner()).setIconImage(img);
                        } catch (IOException ex) {
                            // A failure to read the image is logged through Class_Save_Erros
                            // instead of aborting, so the error viewer still opens, only without
                            // the icon.
                            Class_Save_Erros.Save_Erros("EXTRAS", "INTERFACE_FORMAR_PAGAMENTO", ex.getMessage());
                        }

                        view.setModal(true);
                        erros.setTitle("Analise de Erros");
                        // Showing erros is the last step. Whatever the icon step changed is
                        // already in place when the viewer appears.
                        erros.setVisible(true);

                    } else {

                        JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        Class_Componet_PopUP_Resize.Resizable(item);
        item.setOpaque(true);
        return item;

    }

    /**
     * Builds the Programa de Pontos submenu and both of its items. The items and their listeners
     * are always created, but they are attached only when the access check below passes.
     */
    private static JMenu BelteVik() {

        JMenu beltevik = new JMenu("Programa de Pontos");
        beltevik.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/prog_pontos.png")));
        JMenuItem configuracao = new JMenuItem("Configuração dos Pontos");
        configuracao.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/settings.png")));

        configuracao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                try {
                    JInternalFrame view = new Interface_Configuracao_BelteVik();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Configuração dos Pontos");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/settings.png")));
                    view.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        JMenuItem programas = new JMenuItem("Programa de Pontos");
        programas.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/beltevik.png")));

        //evento de acionamento do botão
        programas.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                try {
                    // Centres the frame by hand on the desktop's current size instead of using
                    // Class_Centralize_JInternalFrame. For example, a 1200x800 desktop and a
                    // 600x400 frame give a location of (300, 200). A frame wider than the desktop
                    // gets a negative X.
                    JInternalFrame view = new Interface_Programas_Pontos();
                    Dimension desktopSize = Class_Main.desktop_2.getSize();
                    view.setLocation((desktopSize.width - view.getSize().width) / 2, (desktopSize.height - view.getSize().height) / 2);
                    view.setTitle("Programa de Pontos");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    // Maximising happens after the frame is added to desktop_2, so it fills the
                    // desktop. The centred location above then only matters if the frame is later
                    // restored.
                    view.setMaximum(true);
                    // Turning off maximize and resize after maximising leaves the frame at the
                    // desktop's size, with no control for the user to change it.
                    view.setMaximizable(false);
                    view.setResizable(false);
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/beltevik.png")));
                    view.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        Class_Componet_PopUP_Resize.Resizable(configuracao);
        configuracao.setOpaque(true);

        Class_Componet_PopUP_Resize.Resizable(programas);
        programas.setOpaque(true);

        Class_Componet_PopUP_Resize.Resizable(beltevik);
        beltevik.setOpaque(true);

        // ACESSO_EXTRAS is read once when the submenu is built. If it is false, the submenu shows
        // with no entries, and a later change takes effect only when the menu is built again.
        if (Class_Variaveis.ACESSO_EXTRAS) {
            beltevik.add(configuracao);
            beltevik.add(programas);
        }

        // Uses the submenu offsets unchanged, unlike Extras(), which shifts its popup upward.
        beltevik.setMenuLocation(Barra_Ferramentas_Size.SUBMENU_RECUO_X, Barra_Ferramentas_Size.SUBMENU_RECUO_Y);

        return beltevik;

    }

    /**
     * Builds the Comandas Bistrô entry. It opens Interface_Consulta_Comandas maximised and locked,
     * with the same manual centring and locking steps as the Programa de Pontos item.
     */
    protected static Component Comandas() {

        JMenuItem relatorios = new JMenuItem("Comandas Bistrô");
        relatorios.setIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/comandas.png")));

        //evento de acionamento do botão
        relatorios.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                try {
                    JInternalFrame view = new Interface_Consulta_Comandas();
                    Dimension desktopSize = Class_Main.desktop_2.getSize();
                    view.setLocation((desktopSize.width - view.getSize().width) / 2, (desktopSize.height - view.getSize().height) / 2);
                    view.setTitle("Comandas Bistrô");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setMaximum(true);
                    view.setMaximizable(false);
                    view.setResizable(false);
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/comandas.png")));
                    view.setVisible(true);
                } catch (PropertyVetoException e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }

        });

        //componentes do menu item
        Class_Componet_PopUP_Resize.Resizable(relatorios);
        relatorios.setOpaque(true);

        return relatorios;

    }

}

/*
 * Builds the Swing "Cadastros" menu for the toolbar, with one item or submenu for each registry
 * screen. Cadastros() assembles it from the private builder methods and leaves some out according
 * to the static module flags in Class_Variaveis, which are read only while the menu is being
 * built. Each item's listener creates a new JInternalFrame, centres it with
 * Class_Centralize_JInternalFrame, adds it to Class_Main.desktop_2, selects it and shows it, and
 * any exception its catch clause takes is shown in a message dialog. The plano de contas items and
 * the bank-account boleto item also check per-user flags in Class_DalreNex and, when a flag is
 * off, open Interface_Acesso_Restrito, then read and clear its static PERMISSION_SUCESS.
 */
package briterio;

import acesso_restrito.Interface_Acesso_Restrito;

import boletos.Interface_Gerar_Boleto;

import clientes.Interface_Novo_Cliente;

import cnpj_downloads.Interface_Cnpj_Downloads;

import condicoes_pagamento.Interface_Condicoes_Pagamento;

import melrivia.Interface_MelriVia;

import contas_pagar.Interface_Nova_Conta_Pagar;

import contas_receber.Interface_Nova_Conta_Receber;

import dalrenex.Class_DalreNex;

import credito.Interface_Creditos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import torlemex.Interface_TorleMex;

import etiquetas.Interface_Modelos_Etiquetas;

import formas_pagamento.Interface_Formas_Pagamento;

import fornecedores.Interface_Novo_Fornecedor;

import grupos.Interface_Grupos;

import eldazo.Interface_Categorias_Sucatas;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import mesas.Interface_Mesas;

import natureza_operacao.Interface_Natureza_Operacao;

import parcelamento.Interface_Parcelamento;

import zenrovio.Interface_Codigos_Lancamento;
import zenrovio.Interface_Contas_Razao;
import zenrovio.Interface_Lancamento_Automatico;

import sabores.Interface_Sabores;

import servicos_hotelaria.Interface_Servicos_Hotelaria;

import subgrupos.Interface_SubGrupos;

import sybeto.Interface_Local_Estoque;

import tabela_de_preco.Interface_Tabela_Preco;

import tamanho_produtos.Interface_Tamanho_Produtos;

import unidades.Interface_Unidades;

import unidades_fracionamento.Interface_Unidades_Fracionamento;

import usuarios.Interface_Usuarios;

import variaveis.Class_Variaveis;

import veiculos.Interface_Veiculos_Servicos;

import vendedores.Interface_Vendedores;

/**
 * Holds only static builder methods and no fields, so each call returns new components and
 * listeners that share nothing with those from an earlier call.
 */
public class Barra_Ferramentas_Cadastros {
    
    /**
     * Returns the top-level menu typed as Component. The Class_Variaveis flags are evaluated here
     * and inside the submenu builders only at build time, so changing a flag afterwards does not
     * add or remove entries from a menu already built; building again is the only way to reflect
     * it. The sequence of add calls below is the order the user sees.
     */
    protected static Component Cadastros()
    {
        JMenu menu = new JMenu("Cadastros");
        // The icon path is resolved on the classpath relative to Class_Main, so each image this
        // class names must be packaged under /imagens next to it.
        menu.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/cadastro.png")));
        
        // Every menu and item in this class receives this same pair, Resizable followed by
        // setOpaque(true); a new entry should get both so it is treated like its neighbours.
        Class_Componet_PopUP_Resize.Resizable(menu);
        menu.setOpaque(true);
        
        // The Boletos submenu depends only on the boletos module flag here; inside it, each item
        // makes its own per-user check against Class_DalreNex.
        if(Class_Variaveis.ACESSO_BOLETOS)
        {
            menu.add(Boletos());
        }
        
        // CNPJ and Credito are added with no flag test, so every user who reaches this menu sees
        // them.
        menu.add(CNPJ());
        
        menu.add(Credito());
        
        // ACESSO_ESTOQUE is tested twice, here and again before Produtos(), so that these three
        // items sit near the top while Produtos lands after Plano de Contas. With the flag false
        // all four entries are absent; with it true all four appear.
        if(Class_Variaveis.ACESSO_ESTOQUE)
        {
            menu.add(Etiquetas());
            menu.add(Estoque_Pedidos());
            menu.add(Locais_Estoque());
        }
        
        // Financeiro is added when at least one of the two flags is set, and Financeiro() then
        // adds only the matching items, so through this path its submenu always has one or two
        // entries and never comes up empty.
        if(Class_Variaveis.ACESSO_CONTAS_RECEBER || Class_Variaveis.ACESSO_CONTAS_PAGAR){
            menu.add(Financeiro());
        }
        
        // Natureza da Operação has no module flag and always appears.
        menu.add(Natureza_Operacao());
        
        // Mesas is offered only when the comandas module flag is on.
        if(Class_Variaveis.ACESSO_COMANDAS){
            menu.add(Mesas());
        }
        
        // Pagamentos is always added, but Pagamentos() puts its three items in only when
        // ACESSO_EXTRAS is true; with that flag false the user sees a Pagamentos submenu that
        // opens empty.
        menu.add(Pagamentos());
        
        // The plano de contas submenu needs the module flag here, and each of its items then
        // applies a second, per-user check before opening its frame.
        if(Class_Variaveis.ACESSO_PLANO_CONTAS){
            menu.add(ZenroVio());
        }
        
        if(Class_Variaveis.ACESSO_ESTOQUE)
        {
            // Second use of the stock flag; see the first test above for why the product submenu
            // is placed this far down.
            menu.add(Produtos());
        }
        
        if(Class_Variaveis.ACESSO_PEDIDOS){
            // Sabores depends on the pedidos module rather than the stock module.
            menu.add(Sabores());
        }

        // Serviços, Usuários de Acesso and Veículos de Clientes are all added without any flag
        // test.
        menu.add(Servicos());
        
        if(Class_Variaveis.ACESSO_VENDAS){
            // Tabela de Preços appears only when the vendas module flag is on.
            menu.add(Tabela_Precos());
        }
        
        menu.add(Usuarios());

        menu.add(Veiculos());
        
        //ajustando as coordenadas do popup
        menu.setMenuLocation(Barra_Ferramentas_Size.MENU_RECUO_X, Barra_Ferramentas_Size.MENU_RECUO_Y - 310);
                
        //definindo uma borda para o popup menu
        menu.getPopupMenu().setBorder(BorderFactory.createEtchedBorder(0x1));
        
        // Before this return the popup is positioned with setMenuLocation at MENU_RECUO_X and 310
        // pixels above MENU_RECUO_Y, relative to the menu itself, and is given an etched border
        // whose type argument 1 is EtchedBorder.LOWERED.
        return menu;
    }
    
    /**
     * Submenu for the chart of accounts. Each of its three items checks a per-user flag in
     * Class_DalreNex before opening its frame. If the flag is off, the item asks for
     * authorisation through Interface_Acesso_Restrito instead of refusing outright.
     */
    private static JMenu ZenroVio(){

        // All three items are created and given listeners first; they are styled and added to this
        // submenu only further down, after every listener is in place.
        JMenu plano_contas = new JMenu("Plano de Contas");
        plano_contas.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/plano_contas.png")));
                
        JMenuItem codigosLancamento = new JMenuItem("Códigos de Lançamento");
        codigosLancamento.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/plano_contas_lancamentos.png")));
        // Opens the lançamento codes frame, asking for authorisation first when the user's flag in
        // Class_DalreNex is off.
        codigosLancamento.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // acess starts true so a user whose flag is set skips the dialog entirely;
                    // only a refused authorisation can turn it false.
                    boolean acess = true;
                    
                    if(!Class_DalreNex.CON_ACES_PLANO_CONTAS_CODIGOS_LCTO)
                    {
                        // The static result is read right after setVisible returns, so this check
                        // relies on that call not returning until the authorisation dialog has
                        // been closed.
                        Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                        view.setVisible(true);
                        
                        if(Interface_Acesso_Restrito.PERMISSION_SUCESS)
                        {
                            // Clearing the static flag consumes the grant; without it, a single
                            // successful authorisation would let every later check in this class
                            // that reads PERMISSION_SUCESS pass without showing the dialog again.
                            Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                            acess = true;
                        }
                        else
                        {
                            acess = false;
                        }
                    }
                    
                    if(acess)
                    {
                        // A new frame is built on every click, so clicking the item twice opens
                        // two separate copies on the desktop.
                        JInternalFrame view = new Interface_Codigos_Lancamento();

                        // Centring happens before the frame is added and shown, so it first
                        // appears in its final position.
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                        view.setTitle("Códigos de Lançamento (Plano de Contas)");
                        Class_Main.desktop_2.add(view);
                        // setSelected can throw PropertyVetoException; if it does, the frame has
                        // already been added to desktop_2 but setVisible below is never reached.
                        view.setSelected(true);

                        view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/plano_contas_lancamentos.png")));
                        view.setVisible(true);
                    }
                    else
                    {
                       // Reached only when the dialog was shown and did not set PERMISSION_SUCESS.
                       JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                    }
                }
                catch(Exception e)
                {
                    // The try covers the dialog as well as the frame, so a failure in either is
                    // reported here as the exception's toString() text in a dialog with no parent
                    // window.
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        JMenuItem contasRazao = new JMenuItem("Conta Razão");
        contasRazao.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/conta_razao.png")));
        contasRazao.addActionListener(new ActionListener(){
            
            public void actionPerformed(ActionEvent ae)
            {
                try
                {
                    boolean acess = true;
                    
                    // Conta Razão is gated by its own flag, CON_ACES_PLANO_CONTAS_CONTAS_RAZAO,
                    // not by the codes flag used by the other two items.
                    if(!Class_DalreNex.CON_ACES_PLANO_CONTAS_CONTAS_RAZAO)
                    {
                        Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                        view.setVisible(true);
                        
                        if(Interface_Acesso_Restrito.PERMISSION_SUCESS)
                        {
                            // Same consumption of the grant as in the codes item, so the next
                            // restricted click asks again.
                            Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                            acess = true;
                        }
                        else
                        {
                            acess = false;
                        }
                    }
                    
                    if(acess)
                    {
                        // Each click opens a new ledger-account frame with the conta razão icon
                        // and title.
                        JInternalFrame view = new Interface_Contas_Razao();

                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                        view.setTitle("Conta Razão (Plano de Contas)");
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);

                        view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/conta_razao.png")));
                        view.setVisible(true);
                    }
                    else
                    {
                       JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                    }
                }
                catch(Exception e)
                {
                    // Any exception from the dialog or from opening the frame is displayed as text
                    // rather than propagated.
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
        JMenuItem lancamentosAutomaticos = new JMenuItem("Lançamentos Automáticos");
        lancamentosAutomaticos.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/lancamento_automatico.png")));
        lancamentosAutomaticos.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent ae)
            {
                try
                {
                    boolean acess = true;
                    
                    // This item reads CON_ACES_PLANO_CONTAS_CODIGOS_LCTO, the same flag as Códigos
                    // de Lançamento, so a user cleared for one item is cleared for the other.
                    if(!Class_DalreNex.CON_ACES_PLANO_CONTAS_CODIGOS_LCTO)
                    {
                        Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                        view.setVisible(true);
                        
                        if(Interface_Acesso_Restrito.PERMISSION_SUCESS)
                        {
                            // Resetting here also matters because the codes item reads the same
                            // static value; a leftover true would let the next restricted click
                            // through.
                            Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                            acess = true;
                        }
                        else
                        {
                            acess = false;
                        }
                    }
                    
                    if(acess)
                    {
                        // Opens the automatic-postings frame only after the gate above has left
                        // acess true.
                        JInternalFrame view = new Interface_Lancamento_Automatico();

                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                        view.setTitle("Lançamentos Automáticos (Plano de Contas)");
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);

                        view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/lancamento_automatico.png")));
                        view.setVisible(true);
                    }
                    else
                    {
                       JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                    }
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
        // Styling is applied to the submenu and to each of its three items in turn.
        Class_Componet_PopUP_Resize.Resizable(plano_contas);
        plano_contas.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(codigosLancamento);
        codigosLancamento.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(contasRazao);
        contasRazao.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(lancamentosAutomaticos);
        lancamentosAutomaticos.setOpaque(true);
        
        // The items appear in this order: codes, ledger accounts, automatic postings.
        plano_contas.add(codigosLancamento);
        plano_contas.add(contasRazao);
        plano_contas.add(lancamentosAutomaticos);
        
        //ajustando o local do popup gerado
        plano_contas.setMenuLocation(Barra_Ferramentas_Size.SUBMENU_RECUO_X, Barra_Ferramentas_Size.SUBMENU_RECUO_Y);
        
        return plano_contas;
    }
    
    /**
     * Builds the boletos submenu, whose two items apply different policies: the bank-accounts item
     * can be unlocked through the authorisation dialog, while the issuing item refuses outright
     * when its flag is off.
     */
    private static JMenu Boletos(){
        
        JMenu boletos = new JMenu("Boletos");
        boletos.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/boletos.png")));
                
        JMenuItem contasBancarias = new JMenuItem("Contas Bancárias");
        contasBancarias.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/contas_bancarias.png")));
        contasBancarias.addActionListener(new ActionListener(){
            
            public void actionPerformed(ActionEvent ae)
            {
                // Unlike the plano de contas items, the try in this handler wraps only the frame
                // creation, so an exception raised while building or showing
                // Interface_Acesso_Restrito is not caught here.
                boolean acess = true;
                                
                // Gated by CON_ACES_BOLETOS_CONTAS; when it is false the user may still be let in
                // by the dialog.
                if(!Class_DalreNex.CON_ACES_BOLETOS_CONTAS)
                {
                    Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                    view.setVisible(true);
                    
                    if(Interface_Acesso_Restrito.PERMISSION_SUCESS)
                    {
                        // Consumes the grant so the next restricted action must be authorised
                        // again.
                        Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                        acess = true;
                    }
                    else
                    {
                        acess = false;
                    }
                }
                
                if(acess)
                {
                    try
                    {
                        // Bank accounts used for boleto issuing are maintained in
                        // Interface_MelriVia, opened with its own title and the contas_bancarias
                        // icon.
                        JInternalFrame view = new Interface_MelriVia();

                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                        view.setTitle("Contas Bancárias para emissão de Boletos");
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);

                        view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/contas_bancarias.png")));
                        view.setVisible(true);
                    }
                    catch(Exception e)
                    {
                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                }
            }
        });
        
        JMenuItem emissaoBoletos = new JMenuItem("Emissão de Boletos");
        emissaoBoletos.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/boletos.png")));
        emissaoBoletos.addActionListener(new ActionListener(){
            
            public void actionPerformed(ActionEvent ae)
            {
                // No dialog fallback: with CON_ACES_BOLETOS_GERAR false the user gets the refusal
                // message straight away and cannot authorise it here.
                if(Class_DalreNex.CON_ACES_BOLETOS_GERAR)
                {
                    try
                    {
                        // Only reached when the user's flag allows issuing; each click creates
                        // another issuing frame.
                        JInternalFrame view = new Interface_Gerar_Boleto();

                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                        view.setTitle("Emissão de Boletos");
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);

                        view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/boletos.png")));
                        view.setVisible(true);
                    }
                    catch(Exception e)
                    {
                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                }
            }
        });
        
        // Styling is applied to the submenu and both items before they are added.
        Class_Componet_PopUP_Resize.Resizable(boletos);
        boletos.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(contasBancarias);
        contasBancarias.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(emissaoBoletos);
        emissaoBoletos.setOpaque(true);
        
        // The bank-accounts item is listed first, above the issuing item.
        boletos.add(contasBancarias);
        boletos.add(emissaoBoletos);
        
        //ajustando o local do popup gerado
        boletos.setMenuLocation(Barra_Ferramentas_Size.SUBMENU_RECUO_X, Barra_Ferramentas_Size.SUBMENU_RECUO_Y);
        
        return boletos;
    }
  
    /**
     * Product sub-registers. None of these items checks Class_DalreNex; the only gate is
     * ACESSO_ESTOQUE in Cadastros().
     */
    private static JMenu Produtos(){
        
        // Creates six items under Produtos; all of them follow the same open sequence and differ
        // only in frame class, title and icon.
        JMenu produtos = new JMenu("Produtos");
        produtos.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/produtos.png")));
                
        JMenuItem grupos = new JMenuItem("Grupos");
        grupos.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/grupos.png")));
        grupos.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // Each click builds a new groups frame; the sequence centre, add, select, set
                    // icon, show matches the other items in this class.
                    JInternalFrame view = new Interface_Grupos();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Grupos de Produtos");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/grupos.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        JMenuItem subGrupos = new JMenuItem("Sub-Grupos");
        subGrupos.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/subgrupos.png")));
        subGrupos.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // Subgroups frame; like groups it has no access check of its own.
                    JInternalFrame view = new Interface_SubGrupos();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Sub-Grupos de Produtos");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/subgrupos.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        JMenuItem unidades = new JMenuItem("Unidades");
        unidades.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/unidades.png")));
        unidades.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // Opens the units-of-measure frame titled for product units.
                    JInternalFrame view = new Interface_Unidades();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Unidades de Medidas dos Produtos");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/unidades.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        JMenuItem unidadesFracionamento = new JMenuItem("Unidades de Fracionamento");
        unidadesFracionamento.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/unidade_fracionada.png")));
        unidadesFracionamento.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // Fractioning units are maintained in their own frame, separate from the plain
                    // units above.
                    JInternalFrame view = new Interface_Unidades_Fracionamento();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Unidades para Fracionamento");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/unidade_fracionada.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        JMenuItem categoriasSucatas = new JMenuItem("Categorias Sucatas");
        categoriasSucatas.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/categorias_sucatas.png")));
        categoriasSucatas.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // The scrap categories frame comes from the eldazo package and is opened like
                    // the others.
                    JInternalFrame view = new Interface_Categorias_Sucatas();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Categorias das Sucatas");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/categorias_sucatas.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        JMenuItem tamanhoProdutos = new JMenuItem("Tamanho de Produtos");
        tamanhoProdutos.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/tamanho.png")));
        tamanhoProdutos.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // Product sizes frame, opened with the tamanho icon.
                    JInternalFrame view = new Interface_Tamanho_Produtos();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Tamanho de Produtos");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/tamanho.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        // Styles the submenu first and then each of its six items.
        Class_Componet_PopUP_Resize.Resizable(produtos);
        produtos.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(grupos);
        grupos.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(subGrupos);
        subGrupos.setOpaque(true);

        Class_Componet_PopUP_Resize.Resizable(unidades);
        unidades.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(unidadesFracionamento);
        unidadesFracionamento.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(categoriasSucatas);
        categoriasSucatas.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(tamanhoProdutos);
        tamanhoProdutos.setOpaque(true);
        
        // Display order is groups, subgroups, units, fractioning units, scrap categories, sizes.
        produtos.add(grupos);
        produtos.add(subGrupos);
        produtos.add(unidades);
        produtos.add(unidadesFracionamento);
        produtos.add(categoriasSucatas);
        produtos.add(tamanhoProdutos);
        
        //ajustando o local do popup gerado
        produtos.setMenuLocation(Barra_Ferramentas_Size.SUBMENU_RECUO_X, Barra_Ferramentas_Size.SUBMENU_RECUO_Y);
        
        return produtos;
    }
 
    /**
     * Returns a plain item rather than a submenu, so there is no popup to position and no
     * setMenuLocation call.
     */
    private static JMenuItem Servicos()
    {
        JMenuItem servicos = new JMenuItem("Serviços");
        servicos.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/servicos.png")));
        servicos.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // The Serviços entry opens Interface_Servicos_Hotelaria, titled simply
                    // "Serviços".
                    JInternalFrame view = new Interface_Servicos_Hotelaria();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Serviços");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/servicos.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    // Failures, including a vetoed selection, are shown in a dialog and the menu
                    // stays usable.
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        Class_Componet_PopUP_Resize.Resizable(servicos);
        servicos.setOpaque(true);
        
        return servicos;
    }

    /**
     * Single item for flavours; Cadastros() adds it only when the pedidos module is on.
     */
    private static JMenuItem Sabores()
    {
        JMenuItem sabores = new JMenuItem("Sabores");
        sabores.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/sabores.png")));
        sabores.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // A new flavours frame is opened on each click.
                    JInternalFrame view = new Interface_Sabores();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Sabores");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/sabores.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        Class_Componet_PopUP_Resize.Resizable(sabores);
        sabores.setOpaque(true);
        
        return sabores;
    }
 
    /**
     * Single item for tables; Cadastros() adds it only with the comandas flag.
     */
    private static JMenuItem Mesas()
    {
        JMenuItem mesas = new JMenuItem("Mesas");
        mesas.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/mesas.png")));
        mesas.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // Opens a new tables frame; there is no per-user check for it.
                    JInternalFrame view = new Interface_Mesas();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Mesas");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/mesas.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        Class_Componet_PopUP_Resize.Resizable(mesas);
        mesas.setOpaque(true);
        
        return mesas;
    }

    /**
     * Single item for the nature-of-operation register; it uses the adicionais icon for both the
     * menu item and the frame.
     */
    private static JMenuItem Natureza_Operacao()
    {
        JMenuItem naturezaOperacao = new JMenuItem("Natureza da Operação");
        naturezaOperacao.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/adicionais.png")));
        naturezaOperacao.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {
                try
                {
                    // Each click opens another nature-of-operation frame.
                    JInternalFrame view = new Interface_Natureza_Operacao();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Natureza da Operação");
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
        
        Class_Componet_PopUP_Resize.Resizable(naturezaOperacao);
        naturezaOperacao.setOpaque(true);
        
        return naturezaOperacao;
    }
    
   /**
    * Builds a single item that opens the new-customer form; the frame title "Cadastrar Novo
    * Cliente" differs from the item label "Clientes".
    */
   private static JMenuItem Clientes()
    {
        JMenuItem clientes = new JMenuItem("Clientes");
        clientes.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/clientes.png")));
        clientes.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // Opens a new customer form per click, handled like the other items.
                    JInternalFrame view = new Interface_Novo_Cliente();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Cadastrar Novo Cliente");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/clientes.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        Class_Componet_PopUP_Resize.Resizable(clientes);
        clientes.setOpaque(true);
        
        return clientes;
    }
    
    /**
     * Builds the item for CNPJ downloads; it opens Interface_Cnpj_Downloads with the monitor icon.
     */
    private static JMenuItem CNPJ()
    {
        JMenuItem clientes = new JMenuItem("CNPJ para Download");
        clientes.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/monitor.png")));
        clientes.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // No access check: any user who can open the menu can open this frame.
                    JInternalFrame view = new Interface_Cnpj_Downloads();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("CNPJ para Download");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/monitor.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        Class_Componet_PopUP_Resize.Resizable(clientes);
        clientes.setOpaque(true);
        
        return clientes;
    }
    
    /**
     * Builds the credit item; the label reads "Credito" while the frame title is "Crédito".
     */
    private static JMenuItem Credito()
    {
        JMenuItem clientes = new JMenuItem("Credito");
        clientes.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/credito.png")));
        clientes.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // Opens a new Interface_Creditos frame per click.
                    JInternalFrame view = new Interface_Creditos();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Crédito");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/credito.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        Class_Componet_PopUP_Resize.Resizable(clientes);
        clientes.setOpaque(true);
        
        return clientes;
    }
    
    /**
     * Builds the label-models item, which Cadastros() adds only with the stock module.
     */
    private static JMenuItem Etiquetas()
    {
        JMenuItem etiquetas = new JMenuItem("Etiquetas");
        etiquetas.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/etiquetas.png")));
        etiquetas.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // The frame opened is the label models register, titled "Modelos de
                    // Etiquetas".
                    JInternalFrame view = new Interface_Modelos_Etiquetas();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Modelos de Etiquetas");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/etiquetas.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        Class_Componet_PopUP_Resize.Resizable(etiquetas);
        etiquetas.setOpaque(true);
        
        return etiquetas;
    }
    
    /**
     * Builds the order-stock item; it shares the estoque icon with Locais de Estoque.
     */
    private static JMenuItem Estoque_Pedidos()
    {
        JMenuItem estoquePedidos = new JMenuItem("Estoque Pedidos");
        estoquePedidos.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/estoque.png")));
        estoquePedidos.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // Order stock is handled by Interface_TorleMex, opened with the same title as
                    // the item.
                    JInternalFrame view = new Interface_TorleMex();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Estoque Pedidos");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/estoque.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        Class_Componet_PopUP_Resize.Resizable(estoquePedidos);
        estoquePedidos.setOpaque(true);
        
        return estoquePedidos;
    }
    
    /**
     * Builds the stock-locations item, also added only when the stock module is on.
     */
    private static JMenuItem Locais_Estoque()
    {
        JMenuItem locaisEstoque = new JMenuItem("Locais de Estoque");
        locaisEstoque.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/estoque.png")));
        locaisEstoque.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // Opens the Interface_Local_Estoque frame from the sybeto package.
                    JInternalFrame view = new Interface_Local_Estoque();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Locais de Estoque");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/estoque.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        Class_Componet_PopUP_Resize.Resizable(locaisEstoque);
        locaisEstoque.setOpaque(true);
        
        return locaisEstoque;
    }
    
    /**
     * Builds the access-users item; Cadastros() adds it with no flag test.
     */
    private static JMenuItem Usuarios()
    {
        JMenuItem usuarios = new JMenuItem("Usuários de Acesso");
        usuarios.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/users.png")));
        usuarios.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // Opens the system-users frame; no Class_DalreNex check is made before it.
                    JInternalFrame view = new Interface_Usuarios();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Usuários de Acesso ao Sistema");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/users.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        Class_Componet_PopUP_Resize.Resizable(usuarios);
        usuarios.setOpaque(true);
        
        return usuarios;
    }
 
    /**
     * Builds the customer-vehicles item.
     */
    private static JMenuItem Veiculos()
    {
        JMenuItem usuarios = new JMenuItem("Veículos de Clientes");
        usuarios.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/veiculos.png")));
        usuarios.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                // This handler's catch takes only PropertyVetoException, so a runtime exception
                // from building the vehicles frame is not shown in a dialog and propagates out of
                // actionPerformed instead.
                try
                {
                    // Opens the vehicles frame, titled "Veículos dos Clientes".
                    JInternalFrame view = new Interface_Veiculos_Servicos();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Veículos dos Clientes");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/veiculos.png")));
                    view.setVisible(true);
                }
                catch(PropertyVetoException e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
        Class_Componet_PopUP_Resize.Resizable(usuarios);
        usuarios.setOpaque(true);
        
        return usuarios;
    }

    /**
     * Builds a single item that opens the new-supplier form, titled "Cadastrar Novo Fornecedor".
     */
    private static JMenuItem Fornecedores()
    {
        JMenuItem fornecedores = new JMenuItem("Fornecedores");
        fornecedores.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/fornecedores.png")));
        fornecedores.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // Each click opens another supplier form, following the same sequence as the
                    // other items.
                    JInternalFrame view = new Interface_Novo_Fornecedor();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Cadastrar Novo Fornecedor");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/fornecedores.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        Class_Componet_PopUP_Resize.Resizable(fornecedores);
        fornecedores.setOpaque(true);
        
        return fornecedores;
    }
    
    /**
     * Builds the price-table item; Cadastros() adds it only when the vendas module flag is on.
     */
    private static JMenuItem Tabela_Precos(){
        
        JMenuItem tabela_precos = new JMenuItem("Tabela de Preços");
        tabela_precos.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/tabela_precos.png")));
        
        tabela_precos.addActionListener(new ActionListener()
        {
            
            public void actionPerformed(ActionEvent ae)
            {
                
                try
                {
                    // Opens the price-table frame with the tabela_precos icon.
                    JInternalFrame view = new Interface_Tabela_Preco();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Tabela de Preços");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/tabela_precos.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
        Class_Componet_PopUP_Resize.Resizable(tabela_precos);
        tabela_precos.setOpaque(true);
        
        return tabela_precos;
    }
    
    /**
     * Both items are always created and styled, but each is added only if its own module flag is
     * set, so the submenu holds zero, one or two entries.
     */
    private static JMenu Financeiro()
    {
        JMenu financeiro = new JMenu("Financeiro");
        financeiro.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/financeiro.png")));
        
        JMenuItem novaContaReceber = new JMenuItem("Nova Conta a Receber");
        novaContaReceber.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/creditos_debitos.png")));
        novaContaReceber.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {
                try
                {
                    // Opens the accounts-receivable entry form, titled "Lançar Conta a Receber".
                    JInternalFrame view = new Interface_Nova_Conta_Receber();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Lançar Conta a Receber");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/creditos_debitos.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
        JMenuItem novaContaPagar = new JMenuItem("Nova Conta a Pagar");
        novaContaPagar.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/creditos_debitos.png")));
        novaContaPagar.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {
                try
                {
                    // Opens the accounts-payable entry form; it uses the same creditos_debitos
                    // icon as the receivable item.
                    JInternalFrame view = new Interface_Nova_Conta_Pagar();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Lançar Conta a Pagar");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/creditos_debitos.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
        Class_Componet_PopUP_Resize.Resizable(novaContaReceber);
        novaContaReceber.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(novaContaPagar);
        novaContaPagar.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(financeiro);
        financeiro.setOpaque(true);
        
        // Worked case: with ACESSO_CONTAS_RECEBER true and ACESSO_CONTAS_PAGAR false, only "Nova
        // Conta a Receber" is added and the submenu shows that one item.
        if(Class_Variaveis.ACESSO_CONTAS_RECEBER)
        {
            financeiro.add(novaContaReceber);
        }
        
        // When both flags are true, payable is listed after receivable.
        if(Class_Variaveis.ACESSO_CONTAS_PAGAR)
        {
            financeiro.add(novaContaPagar);
        }
        
        //ajustando o local do popup gerado
        financeiro.setMenuLocation(Barra_Ferramentas_Size.SUBMENU_RECUO_X, Barra_Ferramentas_Size.SUBMENU_RECUO_Y);
        
        return financeiro;
    }
    
    /**
     * Builds the payment submenu; its three items are created and styled in every case but
     * attached only under ACESSO_EXTRAS.
     */
    private static JMenu Pagamentos()
    {
        JMenu pagamentos = new JMenu("Pagamentos");
        pagamentos.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/pagamentos.png")));
        
        JMenuItem formasPagamento = new JMenuItem("Formas de Pagamento");
        formasPagamento.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/formas_pagamento.png")));
        formasPagamento.addActionListener(new ActionListener(){
            
            public void actionPerformed(ActionEvent ae){
            
                try
                {
                    // Opens the payment-methods frame.
                    JInternalFrame view = new Interface_Formas_Pagamento();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Formas de Pagamento");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/formas_pagamento.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
        JMenuItem condicoesPagamento = new JMenuItem("Condições de Pagamento");
        condicoesPagamento.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/cond_pay.png")));
        condicoesPagamento.addActionListener(new ActionListener(){
            
            public void actionPerformed(ActionEvent ae){
            
                try
                {
                    // Opens the payment-conditions frame with the cond_pay icon.
                    JInternalFrame view = new Interface_Condicoes_Pagamento();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Condições de Pagamento");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/cond_pay.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
        
        JMenuItem parcelamento = new JMenuItem("Parcelamento");
        parcelamento.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/maq_cartao.png")));
        parcelamento.addActionListener(new ActionListener(){
            
            public void actionPerformed(ActionEvent ae){
            
                try
                {
                    // Opens the same Interface_Parcelamento frame, with the same title and icon,
                    // that Parcelamento() builds as a standalone item.
                    JInternalFrame view = new Interface_Parcelamento();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Parcelamentos");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/maq_cartao.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
        Class_Componet_PopUP_Resize.Resizable(formasPagamento);
        formasPagamento.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(condicoesPagamento);
        condicoesPagamento.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(parcelamento);
        parcelamento.setOpaque(true);
        
        Class_Componet_PopUP_Resize.Resizable(pagamentos);
        pagamentos.setOpaque(true);
        
        // With ACESSO_EXTRAS false none of the three items is added, yet Cadastros() still adds
        // this submenu, which then opens empty.
        if(Class_Variaveis.ACESSO_EXTRAS){
        
            pagamentos.add(formasPagamento);
            pagamentos.add(condicoesPagamento);
            pagamentos.add(parcelamento);
        }
        
        //ajustando o local do popup gerado
        pagamentos.setMenuLocation(Barra_Ferramentas_Size.SUBMENU_RECUO_X, Barra_Ferramentas_Size.SUBMENU_RECUO_Y);
        
        return pagamentos;
    }
    
    /**
     * Builds a single item for salespeople; its frame is titled "Vendedores Cadastrados".
     */
    private static JMenuItem Vendedores()
    {
        JMenuItem vendedores = new JMenuItem("Vendedores");
        vendedores.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/vendedor.png")));
        vendedores.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae)
            {    
                try
                {
                    // Each click opens another salespeople frame.
                    JInternalFrame view = new Interface_Vendedores();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Vendedores Cadastrados");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/vendedor.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }           
        });
        
        Class_Componet_PopUP_Resize.Resizable(vendedores);
        vendedores.setOpaque(true);
        
        return vendedores;
    }
    
    /**
     * Builds a standalone instalment item, separate from the one inside Pagamentos() but opening
     * the same frame with the same title and icon.
     */
    private static JMenuItem Parcelamento()
    {
        JMenuItem parcelamento = new JMenuItem("Parcelamento");
        parcelamento.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/maq_cartao.png")));
        parcelamento.addActionListener(new ActionListener(){
            
            public void actionPerformed(ActionEvent ae){
            
                try
                {
                    // A new instalments frame is created on each click, like every other item
                    // here.
                    JInternalFrame view = new Interface_Parcelamento();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Parcelamentos");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);

                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/maq_cartao.png")));
                    view.setVisible(true);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
        Class_Componet_PopUP_Resize.Resizable(parcelamento);
        parcelamento.setOpaque(true);
        
        return parcelamento;
    }
}

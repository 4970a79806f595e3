/*
 * Runs an accounts-receivable window: a debtor panel, a table of open or received debts with a
 * checkbox column, a summary panel and a row of action buttons. Checking a row fires
 * Informacoes_Devedor, which fills the debtor fields from the database, and then
 * SelectionInterval, which highlights the checked rows and writes their total. Each action button
 * collects the checked rows and requires them to share one debtor, usually the one named in the
 * name field. When the matching access flag is false it asks a restricted-access dialog for
 * permission, then opens a sub-frame on this window's desktop or calls a report or list helper.
 * Work is handed to other classes through static fields and lists, so each of those must be
 * cleared and refilled before the class that reads it runs.
 */
package contas_receber;

import desktop.Class_Centralize_JInternalFrame;
import acesso_restrito.Interface_Acesso_Restrito;

import banco_de_dados.Class_Conexao;

import lanmetro.Class_Gerar_Carnes;

import welbevel.Class_Gerar_Duplicatas;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Contas_Receber;

/**
 * Almost every component is a static field, so building a second instance reassigns them all, and
 * static helpers such as SelectionInterval then act on the newest frame's table and fields. The
 * inner desktop pane is where every sub-frame opened by this class is added, so those frames live
 * inside this window rather than on the main desktop.
 */
public class Interface_Contas_Receber extends javax.swing.JInternalFrame {

    /**
     * All setup is done by initComponents. Nothing is read from the database until the user
     * filters, checks a row or searches for a debtor.
     */
    public Interface_Contas_Receber() {
        initComponents();
    }   

    /**
     * Creates every component, routes each listener to a handler method and builds four nested
     * GroupLayouts. The debtor panel and the summary panel sit side by side at the top, the table
     * panel is in the middle, and the fixed-width buttons run along the bottom. All of this sits
     * in the desktop pane, which fills the content pane.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        desktop = new javax.swing.JDesktopPane();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txt_devedor_id = new javax.swing.JTextField();
        txt_devedor_nome = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        txt_devedor_cpf = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txt_devedor_tipo = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        txt_devedor_rg = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        txt_devedor_fone = new javax.swing.JTextField();
        jToolBar3 = new javax.swing.JToolBar();
        btn_limpar = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        Table = new javax.swing.JTable();
        check_em_aberto = new javax.swing.JCheckBox();
        check_pagas = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();
        txt_data_inicial = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        txt_data_final = new com.toedter.calendar.JDateChooser();
        jToolBar1 = new javax.swing.JToolBar();
        btn_filtro = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        txt_saldo_devedor = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        txt_data_ultimo_pag = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txt_total_selecionado = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        txt_limite_disponivel = new javax.swing.JTextField();
        btn_novo = new javax.swing.JButton();
        btn_editar = new javax.swing.JButton();
        btn_remover = new javax.swing.JButton();
        btn_pagamento = new javax.swing.JButton();
        btn_imprimir = new javax.swing.JButton();
        btn_estorno = new javax.swing.JButton();
        btn_carnes = new javax.swing.JButton();
        // The boletos button is not created here. It is taken from the static in
        // Class_Variaveis_Contas_Receber, so the font, icon and action listener below are applied
        // to whatever instance that static holds at this moment.
        btn_contas_receber_gerar_boletos = Class_Variaveis_Contas_Receber.btn_gerar_boletos;
        btn_duplicatas = new javax.swing.JButton();

        this.setClosable(true);
        this.setIconifiable(true);
        this.setMaximizable(true);
        this.setResizable(true);
        this.setAutoscrolls(true);
        this.setName("Financeiro"); // NOI18N
        try {
            // setSelected can be vetoed by a listener. The veto is only printed, and construction
            // carries on with the frame unselected.
            this.setSelected(true);
        } catch (java.beans.PropertyVetoException e1) {
            e1.printStackTrace();
        }
        this.setVisible(true);
        // Only the activated event does anything. It sends focus to the debtor name field, where
        // the user begins a search.
        this.addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
        });

        desktop.setBackground(new java.awt.Color(252, 252, 252));

        jPanel1.setBackground(new java.awt.Color(252, 252, 252));

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Informações do Devedor", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        jPanel2.setOpaque(false);

        jLabel3.setFont(new Font("Verdana",Font.PLAIN,13));
        jLabel3.setText("ID:");

        // ID, CPF, type, RG and phone are read-only and cannot take focus, because they are only
        // filled from the chosen debtor. The filter, print, carnê and duplicata handlers use the
        // ID and type found here as the current debtor.
        txt_devedor_id.setEditable(false);
        txt_devedor_id.setFont(new Font("Verdana",Font.PLAIN,13));
        txt_devedor_id.setFocusable(false);
        txt_devedor_id.setOpaque(false);

        // The name field is the only editable debtor field. Focus selects all of its text, and
        // pressing Enter opens the debtor search with that text.
        txt_devedor_nome.setFont(new Font("Verdana",Font.PLAIN,13));
        txt_devedor_nome.setOpaque(false);
        txt_devedor_nome.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_devedor_nomeFocusGained(evt);
            }
        });
        txt_devedor_nome.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_devedor_nomeKeyPressed(evt);
            }
        });

        jLabel4.setFont(new Font("Verdana",Font.PLAIN,13));
        jLabel4.setText("Nome / Razão:");

        jLabel5.setFont(new Font("Verdana",Font.PLAIN,13));
        jLabel5.setText("CPF / CNPJ:");

        txt_devedor_cpf.setEditable(false);
        txt_devedor_cpf.setFont(new Font("Verdana",Font.PLAIN,13));
        txt_devedor_cpf.setFocusable(false);
        txt_devedor_cpf.setOpaque(false);

        jLabel6.setFont(new Font("Verdana",Font.PLAIN,13));
        jLabel6.setText("Tipo:");

        txt_devedor_tipo.setEditable(false);
        txt_devedor_tipo.setFont(new Font("Verdana",Font.PLAIN,13));
        txt_devedor_tipo.setFocusable(false);
        txt_devedor_tipo.setOpaque(false);

        jLabel7.setFont(new Font("Verdana",Font.PLAIN,13));
        jLabel7.setText("RG / IE:");

        txt_devedor_rg.setEditable(false);
        txt_devedor_rg.setFont(new Font("Verdana",Font.PLAIN,13));
        txt_devedor_rg.setFocusable(false);
        txt_devedor_rg.setOpaque(false);

        jLabel8.setFont(new Font("Verdana",Font.PLAIN,13));
        jLabel8.setText("Telefone:");

        txt_devedor_fone.setEditable(false);
        txt_devedor_fone.setFont(new Font("Verdana",Font.PLAIN,13));
        txt_devedor_fone.setFocusable(false);
        txt_devedor_fone.setOpaque(false);

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);
        jToolBar3.setOpaque(false);

        btn_limpar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/cancelar.png"))); // NOI18N
        btn_limpar.setText("Limpar Dados");
        btn_limpar.setFocusable(false);
        btn_limpar.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btn_limpar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btn_limpar.setMaximumSize(new java.awt.Dimension(97, 75));
        btn_limpar.setMinimumSize(new java.awt.Dimension(97, 75));
        btn_limpar.setOpaque(false);
        btn_limpar.setPreferredSize(new java.awt.Dimension(97, 75));
        btn_limpar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_limparActionPerformed(evt);
            }
        });
        jToolBar3.add(btn_limpar);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel3)
                    .addComponent(txt_devedor_id, GroupLayout.DEFAULT_SIZE, 61, 32767)
                    .addComponent(jLabel6)
                    .addComponent(txt_devedor_tipo))
                .addGap(12, 12, 12)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txt_devedor_nome, GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                        .addComponent(jToolBar3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txt_devedor_cpf)
                            .addComponent(jLabel5))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel7)
                            .addComponent(txt_devedor_rg))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel8)
                                .addGap(0, 0, 32767))
                            .addComponent(txt_devedor_fone))))
                .addGap(5, 5, 5))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(jLabel4))
                    .addComponent(jToolBar3, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txt_devedor_id, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txt_devedor_nome, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txt_devedor_rg, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel5)
                                .addComponent(jLabel6))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(txt_devedor_cpf, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txt_devedor_tipo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                            .addComponent(jLabel8)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txt_devedor_fone, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))))
                .addGap(10, 10, 10))
        );

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Lista de Pendências", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        jPanel4.setOpaque(false);

        Table.setFont(new Font("Verdana", Font.PLAIN, 11));
        // The model has eleven columns. Only the last one, index 10, has the Boolean class and is
        // editable, so it renders as a checkbox, and that checkbox is the selection every action
        // handler reads. The other cells are declared as Object and are read back as text through
        // String.valueOf.
        Table.setModel(new javax.swing.table.DefaultTableModel(new Object [][] {},new String [] {
                "ID","Vencimento","Cliente","Observações","Documento", "Parcela", "% Juro", "Valor da Dívida", "Valor do Juro", "Venda",""})
                        {
                    
                    // Cria e seta o tipo de conteudo que sera colocado dentro de cada linha e coluna
                    Class[] types = new Class[] {java.lang.Object.class, java.lang.Object.class,
                        java.lang.Object.class, java.lang.Object.class, java.lang.Object.class,
                        java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Boolean.class};
                    
                    // types has one entry per column, so adding a header without adding an entry
                    // here makes this lookup throw for the new index.
                    @Override
                    public Class getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }
                
                // Retorna se a celula é editavel ou nao ( RowIndex linha, columnIndex coluna )
                boolean[] canEdit = new boolean [] { false, false, false, false, false, false, false, false, false, false, true};
                // canEdit is indexed the same way as types. Only index 10 returns true, so the
                // checkbox is the only cell the user can change.
                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            });
                Table.setRowHeight(23);
        Table.setSelectionBackground(new java.awt.Color(211, 225, 236));
        Table.setSelectionForeground(new java.awt.Color(0, 0, 0));
        // Multiple-interval selection lets SelectionInterval highlight any scattered set of
        // checked rows at once, for example rows 0, 3 and 4 together.
        Table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Column reordering is turned off because the handlers read cells by fixed view index
        // through Table.getValueAt. A dragged column would change what index 0 or 10 returns.
        Table.getTableHeader().setReorderingAllowed(false);
        Table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                TableMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                TableMouseReleased(evt);
            }
        });
        jScrollPane1.setViewportView(Table);
        // The count guard skips sizing when the model has no columns. With the model above there
        // are always eleven, so columns 0 to 10 each get sized and locked against resizing.
        if (Table.getColumnModel().getColumnCount() > 0) {
            Table.getColumnModel().getColumn(0).setResizable(false);
            Table.getColumnModel().getColumn(1).setResizable(false);
            Table.getColumnModel().getColumn(1).setPreferredWidth(120);
            Table.getColumnModel().getColumn(2).setResizable(false);
            Table.getColumnModel().getColumn(2).setPreferredWidth(400);
            Table.getColumnModel().getColumn(3).setResizable(false);
            Table.getColumnModel().getColumn(3).setPreferredWidth(400);
            Table.getColumnModel().getColumn(4).setResizable(false);
            Table.getColumnModel().getColumn(4).setPreferredWidth(150);
            Table.getColumnModel().getColumn(5).setResizable(false);
            Table.getColumnModel().getColumn(5).setPreferredWidth(150);
            Table.getColumnModel().getColumn(6).setResizable(false);
            Table.getColumnModel().getColumn(6).setPreferredWidth(80);
            Table.getColumnModel().getColumn(7).setResizable(false);
            Table.getColumnModel().getColumn(7).setPreferredWidth(150);
            Table.getColumnModel().getColumn(8).setResizable(false);
            Table.getColumnModel().getColumn(8).setPreferredWidth(150);
            Table.getColumnModel().getColumn(9).setResizable(false);
            Table.getColumnModel().getColumn(9).setPreferredWidth(80);
            Table.getColumnModel().getColumn(10).setResizable(false);
            Table.getColumnModel().getColumn(10).setPreferredWidth(40);
        }
        // Fixes the header height at 25 pixels. The width is taken from the scroll pane as it
        // stands now, before pack has laid anything out.
        Table.getTableHeader().setPreferredSize(new Dimension(jScrollPane1.getWidth(), 25)); // Seta um tamanho fixo para o Header
        Table.getTableHeader().setBorder(new LineBorder(new Color(102,102,102),1,true)); // Adiciona a borda, no Header com cor e tipo de borda
        Font f = new Font("Verdana", Font.PLAIN, 11); // Fonte do texto do Header
        Color c = new Color(224,224,224);
        // A single renderer instance is shared by all header cells, so every header gets the same
        // grey background and Verdana 11 font.
        DefaultTableCellRenderer headerRenderer =  new DefaultTableCellRenderer(); // Necessario esse metodo para altera a cor do Header
        headerRenderer.setBackground(c);
        headerRenderer.setFont(f);

        // Loops over the model's column count, which matches the column model here because no
        // columns are hidden or added after the model is set.
        for (int i=0; i < Table.getModel().getColumnCount(); i++)
        {
            Table.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
        }

        // Both checkboxes belong to buttonGroup1, so checking one unchecks the other. The filter
        // handler therefore runs either the open-debt loader or the received-debt loader, and open
        // debts are selected by default.
        buttonGroup1.add(check_em_aberto);
        check_em_aberto.setFont(new Font("Verdana",Font.PLAIN,12));
        check_em_aberto.setSelected(true);
        check_em_aberto.setText("Dívidas em Aberto");
        check_em_aberto.setOpaque(false);

        buttonGroup1.add(check_pagas);
        check_pagas.setFont(new Font("Verdana",Font.PLAIN,12));
        check_pagas.setText("Dívidas Recebidas");
        check_pagas.setOpaque(false);

        jLabel1.setFont(new Font("Verdana",Font.PLAIN,12));
        jLabel1.setText("Filtrar por Período:");

        txt_data_inicial.setFont(new Font("Verdana",Font.PLAIN,12));

        jLabel2.setFont(new Font("Verdana",Font.PLAIN,12));
        jLabel2.setText("até:");

        txt_data_final.setFont(new Font("Verdana",Font.PLAIN,12));

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setOpaque(false);

        btn_filtro.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_filtro.setText("Filtrar...");
        btn_filtro.setFocusable(false);
        btn_filtro.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btn_filtro.setMaximumSize(new java.awt.Dimension(120, 23));
        btn_filtro.setMinimumSize(new java.awt.Dimension(30, 23));
        btn_filtro.setOpaque(false);
        btn_filtro.setPreferredSize(new java.awt.Dimension(120, 23));
        btn_filtro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_filtroActionPerformed(evt);
            }
        });
        jToolBar1.add(btn_filtro);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txt_data_inicial, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txt_data_final, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                .addComponent(check_em_aberto)
                .addGap(18, 18, 18)
                .addComponent(check_pagas)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txt_data_inicial, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(check_em_aberto)
                        .addComponent(check_pagas)
                        .addComponent(jLabel1)
                        .addComponent(jLabel2))
                    .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                    .addComponent(txt_data_final, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 332, 32767))
        );

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Outras Informações", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        jPanel3.setOpaque(false);

        // The summary fields are read-only and start at "0,00". Informacoes_Devedor,
        // SelectionInterval and the clear button replace their document and text. btn_pagamento
        // parses txt_total_selecionado back into a number.
        txt_saldo_devedor.setEditable(false);
        txt_saldo_devedor.setFont(new java.awt.Font("Verdana", Font.PLAIN, 14));
        txt_saldo_devedor.setForeground(new java.awt.Color(153, 0, 0));
        txt_saldo_devedor.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_saldo_devedor.setText("0,00");
        txt_saldo_devedor.setFocusable(false);
        txt_saldo_devedor.setOpaque(false);

        jLabel12.setFont(new Font("Verdana",Font.PLAIN,13));
        jLabel12.setText("Último Pagamento:");

        txt_data_ultimo_pag.setEditable(false);
        txt_data_ultimo_pag.setFont(new java.awt.Font("Verdana", Font.PLAIN, 14));
        txt_data_ultimo_pag.setFocusable(false);
        txt_data_ultimo_pag.setOpaque(false);

        jLabel13.setFont(new Font("Verdana",Font.PLAIN,13));
        jLabel13.setText("Total Selecionado R$:");

        txt_total_selecionado.setEditable(false);
        txt_total_selecionado.setFont(new java.awt.Font("Verdana", Font.BOLD, 14));
        txt_total_selecionado.setForeground(new java.awt.Color(0, 102, 0));
        txt_total_selecionado.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_total_selecionado.setText("0,00");
        txt_total_selecionado.setFocusable(false);
        txt_total_selecionado.setOpaque(false);

        jLabel11.setFont(new Font("Verdana",Font.PLAIN,13));
        jLabel11.setText("Saldo Devedor R$:");

        jLabel14.setFont(new Font("Verdana",Font.PLAIN,13));
        jLabel14.setText("Limite Disponível R$:");

        txt_limite_disponivel.setEditable(false);
        txt_limite_disponivel.setFont(new java.awt.Font("Verdana", Font.BOLD, 14));
        txt_limite_disponivel.setForeground(new java.awt.Color(153, 0, 0));
        txt_limite_disponivel.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_limite_disponivel.setText("0,00");
        txt_limite_disponivel.setFocusable(false);
        txt_limite_disponivel.setOpaque(false);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(txt_data_ultimo_pag, GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel11, GroupLayout.Alignment.LEADING)
                        .addComponent(txt_saldo_devedor, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 152, 32767))
                    .addComponent(jLabel12))
                .addGap(18, 18, 18)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel14)
                        .addGap(0, 0, 32767))
                    .addComponent(txt_total_selecionado, GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel13, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 154, 32767)
                    .addComponent(txt_limite_disponivel))
                .addGap(5, 5, 5))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(jLabel14))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txt_data_ultimo_pag, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txt_limite_disponivel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel13)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txt_total_selecionado, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txt_saldo_devedor, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(-1, 32767))
        );

        // Each action button has no border and uses the default cursor, and each forwards its
        // click to the matching ActionPerformed handler below.
        btn_novo.setFont(new java.awt.Font("Verdana", Font.PLAIN, 12));
        btn_novo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/novo.png"))); // NOI18N
        btn_novo.setText("Novo");
        btn_novo.setBorder(null);
        btn_novo.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_novo.setOpaque(false);
        btn_novo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_novoActionPerformed(evt);
            }
        });

        btn_editar.setFont(new java.awt.Font("Verdana", Font.PLAIN, 12));
        btn_editar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/editar.png"))); // NOI18N
        btn_editar.setText("Visualizar");
        btn_editar.setBorder(null);
        btn_editar.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_editar.setOpaque(false);
        btn_editar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_editarActionPerformed(evt);
            }
        });

        btn_remover.setFont(new java.awt.Font("Verdana", Font.PLAIN, 12));
        btn_remover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/remover.png"))); // NOI18N
        btn_remover.setText("Remover");
        btn_remover.setBorder(null);
        btn_remover.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_remover.setOpaque(false);
        btn_remover.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_removerActionPerformed(evt);
            }
        });

        btn_pagamento.setFont(new java.awt.Font("Verdana", Font.PLAIN, 12));
        btn_pagamento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pagamento.png"))); // NOI18N
        btn_pagamento.setText("Pagamento");
        btn_pagamento.setBorder(null);
        btn_pagamento.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_pagamento.setOpaque(false);
        btn_pagamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_pagamentoActionPerformed(evt);
            }
        });

        btn_imprimir.setFont(new java.awt.Font("Verdana", Font.PLAIN, 12));
        btn_imprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/impressora.png"))); // NOI18N
        btn_imprimir.setText("Impressão");
        btn_imprimir.setBorder(null);
        btn_imprimir.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_imprimir.setOpaque(false);
        btn_imprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_imprimirActionPerformed(evt);
            }
        });

        btn_estorno.setFont(new java.awt.Font("Verdana", Font.PLAIN, 12));
        btn_estorno.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/estorno.png"))); // NOI18N
        btn_estorno.setText("Estorno");
        btn_estorno.setBorder(null);
        btn_estorno.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_estorno.setOpaque(false);
        btn_estorno.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_estornoActionPerformed(evt);
            }
        });

        btn_carnes.setFont(new java.awt.Font("Verdana", Font.PLAIN, 12));
        btn_carnes.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/canes.png"))); // NOI18N
        btn_carnes.setText("Carnês");
        btn_carnes.setBorder(null);
        btn_carnes.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_carnes.setOpaque(false);
        btn_carnes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_carnesActionPerformed(evt);
            }
        });

        btn_contas_receber_gerar_boletos.setFont(new java.awt.Font("Verdana", Font.PLAIN, 12));
        btn_contas_receber_gerar_boletos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/boletos.png"))); // NOI18N
        btn_contas_receber_gerar_boletos.setText("Boletos");
        btn_contas_receber_gerar_boletos.setBorder(null);
        btn_contas_receber_gerar_boletos.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_contas_receber_gerar_boletos.setOpaque(false);
        btn_contas_receber_gerar_boletos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_contas_receber_gerar_boletosActionPerformed(evt);
            }
        });

        btn_duplicatas.setFont(new java.awt.Font("Verdana", Font.PLAIN, 12));
        btn_duplicatas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/duplicatas.png"))); // NOI18N
        btn_duplicatas.setText("Duplicatas");
        btn_duplicatas.setBorder(null);
        btn_duplicatas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_duplicatas.setOpaque(false);
        btn_duplicatas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_duplicatasActionPerformed(evt);
            }
        });

        // The top row lets the debtor panel stretch while the summary panel keeps its preferred
        // width. The table panel takes all spare height, and each button has a fixed width and a
        // height of 33.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                .addGap(0, 0, 0)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(btn_novo, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn_editar, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn_pagamento, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn_remover, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(btn_imprimir, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn_estorno, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn_carnes, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn_duplicatas, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn_contas_receber_gerar_boletos, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(35, 32767))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, 0, 32767))
                .addGap(0, 0, 0)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                .addGap(3, 3, 3)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btn_novo, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_editar, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_remover, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_pagamento, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_imprimir, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_estorno, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_carnes, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_contas_receber_gerar_boletos, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_duplicatas, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3))
        );

        // When ACESSO_BOLETOS is false the boletos button is only hidden. Its listener stays
        // attached.
        if(Class_Variaveis_Contas_Receber.ACESSO_BOLETOS == false){
            btn_contas_receber_gerar_boletos.setVisible(false);
        }

        desktop.setLayer(jPanel1, javax.swing.JLayeredPane.DEFAULT_LAYER);

        GroupLayout desktopLayout = new GroupLayout(desktop);
        desktop.setLayout(desktopLayout);
        desktopLayout.setHorizontalGroup(
            desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
        );
        desktopLayout.setVerticalGroup(
            desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(desktop)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(desktop)
        );

        // pack sizes the frame from the preferred sizes set above, such as the 137-pixel debtor
        // panel and the 332-pixel table area.
        pack();
    }

    /**
     * Opens the new-receivable form without looking at the table or asking for permission.
     * Enable_Button(false, true) runs before the frame is built, so it has already run if a later
     * step, such as a vetoed setSelected, throws and the exception is shown in a dialog.
     */
    private void btn_novoActionPerformed(java.awt.event.ActionEvent evt){
        try{
            // Desabilita os botoes
            Class_Enable_Button.Enable_Button(false, true);
            
            // Inicia o formulario frame
            JInternalFrame view = new Interface_Nova_Conta_Receber();
            // The form is added to this frame's own desktop, so it opens inside this window and is
            // centred relative to it.
            desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
            view.setFrameIcon(this.getFrameIcon());
            view.setTitle("Lançar Conta a Receber");
            view.setSelected(true);
            view.setVisible(true);

        }catch(Exception e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Picks the debt from the highlighted row, not from the checkbox column, so a double click or
     * a plain row click is enough. With no highlighted row, getSelectedRow returns -1 and only the
     * message is shown.
     */
    private void btn_editarActionPerformed(java.awt.event.ActionEvent evt){
        
        if(Table.getSelectedRow() > -1){
            try{
                boolean acess = false;

                // When CON_ACES_CONTAS_RECEBER_VISUALIZAR is false, a restricted-access dialog
                // decides. Its static PERMISSION_SUCESS is read right after setVisible returns, so
                // this relies on setVisible returning only once the dialog has closed.
                if(Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_VISUALIZAR == false){
                    Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                    view.setVisible(true);

                    if(Interface_Acesso_Restrito.PERMISSION_SUCESS == true){
                        // The flag is reset as soon as it is consumed, so one grant allows exactly
                        // one action and the next check starts from false.
                        Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                        acess = true;
                    }else{
                        acess = false;
                    }

                }else{
                    acess = true;
                }

                if(acess == true){
                    // Pega o ID da divida selecionada da lista
                    String id = String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0));

                    // Desabilita os botoes
                    Class_Enable_Button.Enable_Button(false, true);

                    // The ID is handed over through a static field and set before the view is
                    // constructed, so the static already holds this row's ID while the constructor
                    // runs.
                    Interface_Visualizar_Divida.DIVIDA_ID = id;

                    // Inicia o formulario frame
                    JInternalFrame view = new Interface_Visualizar_Divida();
                    desktop.add(view);
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
                    view.setFrameIcon(this.getFrameIcon());
                    view.setTitle("Visualizar Conta a Receber");
                    view.setSelected(true);
                    view.setVisible(true);
                }else{
                    JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                }
            }catch(java.beans.PropertyVetoException e){
                JOptionPane.showMessageDialog(null, e.toString());
            }
        }else{
            JOptionPane.showMessageDialog(null, "Selecione a dívida que deseja visualizar!");
        }
    }
    
    /**
     * Removal works from the checked rows and needs exactly one. No checked rows and two or more
     * checked rows both lead to the same "select only one" message. The yes/no question is asked
     * before the permission dialog.
     */
    private void btn_removerActionPerformed(java.awt.event.ActionEvent evt){
        
        try{
            String id = "";
            int count = 0;

            for(int i=0;i<Table.getRowCount();i++){      

                // Retorna se cada linha da coluna 10 está selecionada ou não
                if(Boolean.parseBoolean(String.valueOf(Table.getValueAt(i, 10)))){
                    // id is overwritten on each checked row, so it ends as the last checked ID.
                    // The count == 1 test below makes that the only one.
                    id = String.valueOf(Table.getValueAt(i, 0));
                    count++;
                }
            }

            if(count == 1){
                
                // Confirma a remocao do registro
                if(JOptionPane.showConfirmDialog(null, "Deseja remover esse registro?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
                    boolean acess = false;

                    if(Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_REMOVER == false){
                        Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                        view.setVisible(true);

                        if(Interface_Acesso_Restrito.PERMISSION_SUCESS == true){
                            Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                            acess = true;
                        }else{
                            acess = false;
                        }
                    }else{
                        acess = true;
                    }

                    if(acess == true){
                        // Desabilita os botoes
                        Class_Enable_Button.Enable_Button(false, true);

                        Interface_Remover_Divida.DIVIDA_ID = id;

                        // Inicia o formulario frame
                        JInternalFrame view = new Interface_Remover_Divida();
                        desktop.add(view);
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
                        view.setFrameIcon(this.getFrameIcon());
                        view.setTitle("Remover Conta a Receber");
                        view.setSelected(true);
                        view.setVisible(true);
                    }else{
                        JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                    }
                }
            }else{
                JOptionPane.showMessageDialog(null, "Selecione apenas uma dívida para prosseguir!");
            }
        }catch(HeadlessException | java.beans.PropertyVetoException e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Loads the list chosen by the radio-like checkboxes: open debts through
     * Class_Lista_Contas_Receber, or received ones through Class_Lista_NorlaRen. Both take the
     * debtor type and ID plus an optional period.
     */
    private void btn_filtroActionPerformed(java.awt.event.ActionEvent evt){
        
        // Se os campos de "ID" e "Tipo" estiverem preenchidos, filtra pelo ID e Tipo do devedor
        if(!txt_devedor_id.getText().trim().isEmpty() && !txt_devedor_tipo.getText().trim().isEmpty()){
            // A period applies only when both date choosers hold a date. If either is empty, null
            // is passed for both bounds and the period is dropped.
            if(txt_data_inicial.getDate() != null && txt_data_final.getDate() != null){
                // Dates are sent as text with a two-digit day, a two-digit month and a four-digit
                // year separated by dots, in that order.
                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

                if(check_em_aberto.isSelected()){
                    Class_Lista_Contas_Receber.Lista_Contas_Receber(txt_devedor_tipo.getText(), txt_devedor_id.getText(), df.format(txt_data_inicial.getDate()), df.format(txt_data_final.getDate()));
                }

                if(check_pagas.isSelected()){
                    Class_Lista_NorlaRen.Lista_NorlaRen(txt_devedor_tipo.getText(), txt_devedor_id.getText(), df.format(txt_data_inicial.getDate()), df.format(txt_data_final.getDate()));
                }
            }else{
                if(check_em_aberto.isSelected()){
                    Class_Lista_Contas_Receber.Lista_Contas_Receber(txt_devedor_tipo.getText(), txt_devedor_id.getText(), null, null);
                }

                if(check_pagas.isSelected()){
                    Class_Lista_NorlaRen.Lista_NorlaRen(txt_devedor_tipo.getText(), txt_devedor_id.getText(), null, null);
                }
            }
        }else{
            // With no debtor chosen, the listing is not narrowed to one debtor and is guarded by
            // CON_ACES_CONTAS_RECEBER_FILTRO_TODOS. The empty ID and type texts are still passed
            // through unchanged.
            boolean acess = false;

            if(Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_FILTRO_TODOS == false){
                Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                view.setVisible(true);

                if(Interface_Acesso_Restrito.PERMISSION_SUCESS == true){
                    Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                    acess = true;
                }else{
                    acess = false;
                }
            }else{
                acess = true;
            }

            if(acess == true){
                if(txt_data_inicial.getDate() != null && txt_data_final.getDate() != null){
                    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

                    if(check_em_aberto.isSelected()){
                        Class_Lista_Contas_Receber.Lista_Contas_Receber(txt_devedor_tipo.getText(), txt_devedor_id.getText(), df.format(txt_data_inicial.getDate()), df.format(txt_data_final.getDate()));
                    }

                    if(check_pagas.isSelected()){
                        Class_Lista_NorlaRen.Lista_NorlaRen(txt_devedor_tipo.getText(), txt_devedor_id.getText(), df.format(txt_data_inicial.getDate()), df.format(txt_data_final.getDate()));
                    }
                }else{
                    if(check_em_aberto.isSelected()){
                        Class_Lista_Contas_Receber.Lista_Contas_Receber(txt_devedor_tipo.getText(), txt_devedor_id.getText(), null, null);
                    }

                    if(check_pagas.isSelected()){
                        Class_Lista_NorlaRen.Lista_NorlaRen(txt_devedor_tipo.getText(), txt_devedor_id.getText(), null, null);
                    }
                }
            }else{
                JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
            }
        }
    }
    
    /**
     * Sends the checked open debts to the receipt form. The rows must share one debtor, that
     * debtor must match the name field, and the displayed total must be above zero before the
     * permission step.
     */
    private void btn_pagamentoActionPerformed(java.awt.event.ActionEvent evt){
        // The three static lists of Interface_Recebimento are emptied first so they hold only this
        // click's rows. They stay index-aligned: the nth ID, parcel and value all come from the
        // same table row.
        Interface_Recebimento.DIVIDAS_ID.clear();
        Interface_Recebimento.DIVIDAS_PARCELAS.clear();
        Interface_Recebimento.DIVIDAS_VALORES.clear();

        int count = 0;
        String devedor = null;
        NumberFormat formatoMoeda = NumberFormat.getCurrencyInstance();

        for(int i=0;i<Table.getRowCount();i++){
            if(Boolean.parseBoolean(String.valueOf(Table.getValueAt(i, 10)))){
                Interface_Recebimento.DIVIDAS_ID.add(String.valueOf(Table.getValueAt(i, 0)));
                Interface_Recebimento.DIVIDAS_PARCELAS.add(String.valueOf(Table.getValueAt(i, 5)));
                // Each value is column 7 plus column 8, parsed from the raw cell text and
                // formatted with the default-locale currency format. For example, cells 100.0 and
                // 5.5 give 105.5 before formatting.
                Interface_Recebimento.DIVIDAS_VALORES.add(formatoMoeda.format(Double.parseDouble(String.valueOf(Table.getValueAt(i, 7))) + Double.parseDouble(String.valueOf(Table.getValueAt(i, 8)))));
                count++;

                // The debtor is taken from column 2 of the first checked row. A later row with
                // different text sets count to 0 and stops the loop, so the mixed-debtor message
                // is shown. The static lists keep whatever rows were read up to that point.
                if(devedor == null){
                    devedor = String.valueOf(Table.getValueAt(i, 2));
                }else if(!devedor.equals(String.valueOf(Table.getValueAt(i, 2)))){
                    count = 0;
                    break;
                }
            }
        }

        if(count >= 1){
            // The first row's debtor text must equal the trimmed name field, which
            // Informacoes_Devedor fills when a row is checked.
            if(devedor.equals(txt_devedor_nome.getText().trim())){
                
                // The total is stored with comma decimals. Dots are removed and the comma becomes
                // a point before parsing, so "1.234,56" becomes 1234.56 and "0,00" fails the
                // greater-than-zero test.
                if(Double.parseDouble(txt_total_selecionado.getText().replace(".", "").replace(",", ".")) > 0){
                    try{
                        boolean acess = false;

                        if(Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_PAGAMENTO == false){
                            Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                            view.setVisible(true);

                            if(Interface_Acesso_Restrito.PERMISSION_SUCESS == true){
                                Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                                acess = true;
                            }else{
                                acess = false;
                            }
                        }else{
                            acess = true;
                        }

                        if(acess == true){
                            Class_Enable_Button.Enable_Button(false, true);

                            JInternalFrame view = new Interface_Recebimento();
                            desktop.add(view);
                            Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
                            view.setFrameIcon(this.getFrameIcon());
                            view.setTitle("Recebimento de Dívida(s)");
                            view.setSelected(true);
                            view.setVisible(true);

                            // Only the digits of the total are copied, so "1.234,56" is sent as
                            // "123456". A fresh Class_Dinheiro_Document is installed first so the
                            // text goes into that document.
                            Interface_Recebimento.txt_valor_total.setDocument(new Class_Dinheiro_Document());
                            Interface_Recebimento.txt_valor_total.setText(txt_total_selecionado.getText().replaceAll("[^0-9]", ""));

                            Interface_Recebimento.txt_valor_pagamento.setDocument(new Class_Dinheiro_Document());
                            Interface_Recebimento.txt_valor_pagamento.setText(txt_total_selecionado.getText().replaceAll("[^0-9]", ""));

                            // Calcula a multa
                            Interface_Recebimento.Multa();

                            // Multa has already run on the two filled fields when focus moves to
                            // the payment field, where the user can change the amount.
                            Interface_Recebimento.txt_valor_pagamento.grabFocus();
                        }else{
                            JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                        }
                    }catch(Exception e){
                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                }else{
                    JOptionPane.showMessageDialog(null, "O total selecionado deve ser maior que R$ 0,00.");
                }
            }else{
                JOptionPane.showMessageDialog(null, "Selecione o Devedor!");
            }
        }else{
            JOptionPane.showMessageDialog(null, "Selecione as pendências do mesmo Devedor para realizar o pagamento!");
        }
    }
    
    /**
     * Builds the data for a payment receipt from the checked received rows. One connection is
     * opened for all lookups and is closed when its try block ends, before any dialog appears.
     */
    private void btn_imprimirActionPerformed(java.awt.event.ActionEvent evt){

        try{            
            List<String> DIVIDAS_ID = new ArrayList();
            List<String> DIVIDAS_PARCELA = new ArrayList();
            List<String> DIVIDAS_VALORES = new ArrayList();
            Double total = 0.0;
            NumberFormat formatoMoeda = NumberFormat.getCurrencyInstance();
            int count = 0;
            String devedor = null;

            try (Connection conn = Class_Conexao.GetConnection()) {
                for (int i = 0; i < Table.getRowCount(); i++) {
                    if (Boolean.parseBoolean(String.valueOf(Table.getValueAt(i, 10)))) {
                        // total adds column 6 of every checked row, including rows with no
                        // NORLAREN match. For example, 50.0 and 30.0 give 80.0.
                        total = total + Double.parseDouble(String.valueOf(Table.getValueAt(i, 6)));
                        count++;
                        // Column 0 of each checked row is looked up as CONTA_REC_HIST_ID to get
                        // its CONTA_REC_ID. Only rows with a match add to the three lists, so the
                        // lists can be shorter than count.
                        try (PreparedStatement Pstmt = conn.prepareStatement("select CONTA_REC_ID from NORLAREN where CONTA_REC_HIST_ID=?")) {
                            Pstmt.setString(1, String.valueOf(Table.getValueAt(i, 0)));
                            try (ResultSet rs = Pstmt.executeQuery()) {
                                if (rs.next()) {
                                    DIVIDAS_ID.add(rs.getString(1));
                                    DIVIDAS_PARCELA.add(String.valueOf(Table.getValueAt(i, 5)));
                                    // The listed value is column 6 minus column 7. For example,
                                    // 80.0 and 5.0 give 75.0, formatted as currency.
                                    DIVIDAS_VALORES.add(formatoMoeda.format(Double.parseDouble(String.valueOf(Table.getValueAt(i, 6))) - Double.parseDouble(String.valueOf(Table.getValueAt(i, 7)))));
                                }
                            }
                        }

                        if (devedor == null) {
                            // This handler compares debtors using column 3, not column 2 as the
                            // payment handler does. A mismatch sets count to 0 and stops the loop.
                            devedor = String.valueOf(Table.getValueAt(i, 3));
                        } else if (!devedor.equals(String.valueOf(Table.getValueAt(i, 3)))) {
                            count = 0;
                            break;
                        }
                    }
                }
            }
            
            if(count >= 1){
                // Only checks that a debtor ID is present. The name field is not compared with the
                // rows here.
                if(!txt_devedor_id.getText().trim().isEmpty()){
                    
                    if(JOptionPane.showConfirmDialog(null, "Deseja imprimir um comprovante de pagamento do(s) pagamento(s) selecionado(s)?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
                        boolean acess = false;

                        if(Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_IMPRIMIR == false){
                            Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                            view.setVisible(true);

                            if(Interface_Acesso_Restrito.PERMISSION_SUCESS == true){
                                Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                                acess = true;
                            }else{
                                acess = false;
                            }
                        }else{
                            acess = true;
                        }

                        if(acess == true){
                            // The lists are passed as text in Arrays.toString form, for example
                            // "[12, 15]". The date comes from column 1 of the highlighted row, so
                            // a row must be highlighted, which SelectionInterval does for checked
                            // rows. A non-numeric ID text throws and is reported by the outer
                            // catch.
                            Class_Imprime_Comprovante.Imprime_Comprovante(Integer.parseInt(txt_devedor_id.getText()), txt_devedor_nome.getText(), txt_devedor_cpf.getText(), total, Arrays.toString(DIVIDAS_ID.toArray()), 2, String.valueOf(Table.getValueAt(Table.getSelectedRow(), 1)), Arrays.toString(DIVIDAS_PARCELA.toArray()), Arrays.toString(DIVIDAS_VALORES.toArray()));
                        }else{
                            JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                        }
                    }
                }else{
                    JOptionPane.showMessageDialog(null, "Selecione um Devedor!");
                }
            }else{
                JOptionPane.showMessageDialog(null, "Selecione as pendências do mesmo Devedor para imprimir o comprovante!");
            }
            
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Reverses the checked received rows. IDs are staged in a static list of
     * Class_Estorno_NorlaRen, which Estorno_Divida works from.
     */
    private void btn_estornoActionPerformed(java.awt.event.ActionEvent evt){
        // The staged IDs are cleared before collecting, so only this click's checked rows are sent
        // to Estorno_Divida. After a success the list is cleared again below.
        Class_Estorno_NorlaRen.DIVIDAS_ID.clear();
        int count = 0;
        String devedor = null;

        for(int i=0;i<Table.getRowCount();i++){
            if(Boolean.parseBoolean(String.valueOf(Table.getValueAt(i, 10)))){
                Class_Estorno_NorlaRen.DIVIDAS_ID.add(String.valueOf(Table.getValueAt(i, 0)));
                count++;

                if(devedor == null){
                    // The debtor comes from column 3 of the first checked row. A different value
                    // in a later row sets count to 0 and stops the loop.
                    devedor = String.valueOf(Table.getValueAt(i, 3));
                }else if(!devedor.equals(String.valueOf(Table.getValueAt(i, 3)))){
                    count = 0;
                    break;
                }
            }
        }

        if(count >= 1){
            // The rows' debtor must match the trimmed name field, otherwise the user is asked to
            // select the debtor.
            if(devedor.equals(txt_devedor_nome.getText().trim())){
                try{   
                    
                    if(JOptionPane.showConfirmDialog(null, "Deseja estornar esse(s) pagamento(s)?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
                        boolean acess = false;

                        if(Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_ESTORNO == false){
                            Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                            view.setVisible(true);

                            if(Interface_Acesso_Restrito.PERMISSION_SUCESS == true){
                                Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                                acess = true;
                            }else{
                                acess = false;
                            }
                        }else{
                            acess = true;
                        }

                        if(acess == true){
                            // Desabilita os Botões
                            Class_Enable_Button.Enable_Button(false, true);

                            // The buttons are re-enabled on both outcomes. The staged IDs are
                            // cleared only after a successful reversal.
                            if(Class_Estorno_NorlaRen.Estorno_Divida() == true){
                                JOptionPane.showMessageDialog(null, "Dívida(s) estornada(s) com sucesso!");

                                // Atualiza a Coluna Juros da Lista Contas a Receber
                                Class_Atualiza_Juro.Update_Valor_Juro(txt_devedor_tipo.getText(),  txt_devedor_id.getText());

                                // Atualiza os Históricos
                                Class_Lista_NorlaRen.Lista_NorlaRen(txt_devedor_tipo.getText(), txt_devedor_id.getText(), null, null);
                                // Interest is recomputed and the received list is reloaded with no
                                // period before this history refresh. All three steps are keyed by
                                // the debtor type and ID fields.
                                Class_Historico_Devedor.Historicos(txt_devedor_tipo.getText(), txt_devedor_id.getText());

                                // Habilita os Botões
                                Class_Enable_Button.Enable_Button(false, false);
                                Class_Estorno_NorlaRen.DIVIDAS_ID.clear();
                            }else{
                                // Habilita os Botões
                                Class_Enable_Button.Enable_Button(false, false);
                            }
                        }else{
                            JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                        }
                    }
                    
                }catch(Exception e){
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }else{
                JOptionPane.showMessageDialog(null, "Selecione um Devedor!");
            }
        }else{
            JOptionPane.showMessageDialog(null, "Selecione os recebimentos do mesmo Devedor para realizar o estorno!");
        }
    }
    
    /**
     * Collects the checked rows as integer IDs and passes them to the carnê generator. The rows
     * must share one debtor that matches the name field, and the user must confirm and hold
     * permission.
     */
    private void btn_carnesActionPerformed(java.awt.event.ActionEvent evt){
        
        int count = 0;
        List<Integer> lista = new ArrayList();
        String devedor = null;
        // The cast to DefaultTableColumnModel is used only to read header text and find the debtor
        // column.
        DefaultTableColumnModel colun = (DefaultTableColumnModel) Table.getColumnModel();

        for(int i=0;i<Table.getRowCount();i++){
            if(Boolean.parseBoolean(String.valueOf(Table.getValueAt(i, 10)))){
                // Column 0 is parsed as an int, so every checked row must hold numeric ID text.
                lista.add(Integer.parseInt(String.valueOf(Table.getValueAt(i, 0))));
                count++;

                if(devedor == null){
                    // The debtor column is found by header text: column 2 if its header reads
                    // "Devedor", otherwise column 3 if that one does. A later row that differs in
                    // the chosen column sets count to 0.
                    if(colun.getColumn(2).getHeaderValue().toString().equals("Devedor")){
                        devedor = String.valueOf(Table.getValueAt(i, 2));
                    }else if(colun.getColumn(3).getHeaderValue().toString().equals("Devedor")){
                        devedor = String.valueOf(Table.getValueAt(i, 3));
                    }
                }else{
                    if(colun.getColumn(2).getHeaderValue().toString().equals("Devedor") && !devedor.equals(String.valueOf(Table.getValueAt(i, 2)))){
                        count = 0;
                        break;
                    }else if(colun.getColumn(3).getHeaderValue().toString().equals("Devedor") && !devedor.equals(String.valueOf(Table.getValueAt(i, 3)))){
                        count = 0;
                        break;
                    }
                }
            }
        }

        if(count >= 1){
            if(devedor.equals(txt_devedor_nome.getText().trim())){

                if(JOptionPane.showConfirmDialog(null, "Deseja gerar o(s) carnê(s) para a(s) dívida(s) selecionada(s)?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
                    boolean acess = false;

                    if(Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_CARNES == false){
                        Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                        view.setVisible(true);

                        if(Interface_Acesso_Restrito.PERMISSION_SUCESS == true){
                            Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                            acess = true;
                        }else{
                            acess = false;
                        }
                    }else{
                        acess = true;
                    }

                    if(acess == true){
                        // The generator gets the ID list, the debtor ID parsed from its field and
                        // the debtor type text.
                        Class_Gerar_Carnes.Imprimir_Carne(lista, Integer.parseInt(txt_devedor_id.getText()), txt_devedor_tipo.getText());
                    }else{
                        JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                    }
                }
            }else{
                JOptionPane.showMessageDialog(null, "Selecione um Devedor!");
            }
        }else{
            JOptionPane.showMessageDialog(null, "Selecione as pendências do mesmo Devedor para imprimr o(s) carnê(s)!");
        }
    } 

    /**
     * Only fills the static DIVIDAS_BOLETOS with the checked IDs, or empties it. This method opens
     * no window and makes no call with the list.
     */
    private void btn_contas_receber_gerar_boletosActionPerformed(java.awt.event.ActionEvent evt) {                                         
        
        // The list is cleared first, so a click never keeps IDs from an earlier click.
        DIVIDAS_BOLETOS.clear();
        String devedor = null;
        DefaultTableColumnModel colun = (DefaultTableColumnModel) Table.getColumnModel();

        for(int i=0;i<Table.getRowCount();i++){
            if(Boolean.parseBoolean(String.valueOf(Table.getValueAt(i, 10)))){
                DIVIDAS_BOLETOS.add(String.valueOf(Table.getValueAt(i, 0)));

                if(devedor == null){
                    if(colun.getColumn(2).getHeaderValue().toString().equals("Devedor")){
                        devedor = String.valueOf(Table.getValueAt(i, 2));
                    }else if(colun.getColumn(3).getHeaderValue().toString().equals("Devedor")){
                        devedor = String.valueOf(Table.getValueAt(i, 3));
                    }
                }else{
                    // A second debtor among the checked rows empties the list and stops the loop,
                    // so a mixed selection leaves it empty.
                    if(colun.getColumn(2).getHeaderValue().toString().equals("Devedor") && !devedor.equals(String.valueOf(Table.getValueAt(i, 2)))){
                        DIVIDAS_BOLETOS.clear();
                        break;
                    }else if(colun.getColumn(3).getHeaderValue().toString().equals("Devedor") && !devedor.equals(String.valueOf(Table.getValueAt(i, 3)))){
                        DIVIDAS_BOLETOS.clear();
                        break;
                    }
                }
            }
        }

        // The list is also emptied when no debtor was found or when the debtor differs from the
        // name field. A non-empty list therefore always belongs to the debtor named in the name
        // field.
        if(devedor == null || !devedor.equals(txt_devedor_nome.getText().trim())){
            DIVIDAS_BOLETOS.clear();
        }
        
    }                                        
    
    /**
     * Works like the carnê handler: integer IDs from checked rows, one debtor matched by header
     * and name, a confirmation and then a permission check. The result is sent to the duplicata
     * generator.
     */
    private void btn_duplicatasActionPerformed(java.awt.event.ActionEvent evt){
        
        int count = 0;
        List<Integer> lista = new ArrayList();
        String devedor = null;
        DefaultTableColumnModel colun = (DefaultTableColumnModel) Table.getColumnModel();

        for(int i=0;i<Table.getRowCount();i++){
            if(Boolean.parseBoolean(String.valueOf(Table.getValueAt(i, 10)))){
                lista.add(Integer.parseInt(String.valueOf(Table.getValueAt(i, 0))));
                count++;

                if(devedor == null){
                    if(colun.getColumn(2).getHeaderValue().toString().equals("Devedor")){
                        devedor = String.valueOf(Table.getValueAt(i, 2));
                    }else if(colun.getColumn(3).getHeaderValue().toString().equals("Devedor")){
                        devedor = String.valueOf(Table.getValueAt(i, 3));
                    }
                }else{
                    if(colun.getColumn(2).getHeaderValue().toString().equals("Devedor") && !devedor.equals(String.valueOf(Table.getValueAt(i, 2)))){
                        count = 0;
                        break;
                    }else if(colun.getColumn(3).getHeaderValue().toString().equals("Devedor") && !devedor.equals(String.valueOf(Table.getValueAt(i, 3)))){
                        count = 0;
                        break;
                    }
                }
            }
        }

        if(count >= 1){
            if(devedor.equals(txt_devedor_nome.getText().trim())){

                if(JOptionPane.showConfirmDialog(null, "Deseja gerar a(s) duplicata(s) da(s) dívida(s) selecionada(s)?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
                    boolean acess = false;

                    if(Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_DUPLICATAS == false){
                        Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                        view.setVisible(true);

                        if(Interface_Acesso_Restrito.PERMISSION_SUCESS == true){
                            Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                            acess = true;
                        }else{
                            acess = false;
                        }
                    }else{
                        acess = true;
                    }

                    if(acess == true){
                        // Receives the same three inputs as the carnê generator: the ID list, the
                        // debtor ID as an int and the type text.
                        Class_Gerar_Duplicatas.Imprimir_Duplicata(lista, Integer.parseInt(txt_devedor_id.getText()), txt_devedor_tipo.getText());
                    }else{
                        JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                    }
                }
            }else{
                JOptionPane.showMessageDialog(null, "Selecione um Devedor!");
            }
        }else{
            JOptionPane.showMessageDialog(null, "Selecione as pendências do mesmo Devedor para imprimir a(s) duplicata(s)!");
        }
    }       
    
    /**
     * Acts only when the release lands in the last column, where the checkbox sits. The debtor is
     * loaded first and the total second, because Informacoes_Devedor resets the total field that
     * SelectionInterval then writes.
     */
    private void TableMouseReleased(java.awt.event.MouseEvent evt) {                                           
        if(Table.getSelectedColumn() == Table.getColumnCount()-1){
            // Pega informacoes do devedor
            Informacoes_Devedor();
            
            // Calcula total a ser recebido e adiciona o intervalo de selecao
            SelectionInterval();
        }
    }                                          

    /**
     * Empties every debtor and summary field and unchecks every row. After this the action
     * handlers find no debtor and no selection.
     */
    private void btn_limparActionPerformed(java.awt.event.ActionEvent evt) {                                           
        
        // Limpa as informacoes do devedor
        txt_devedor_id.setText("");
        txt_devedor_nome.setText("");
        txt_devedor_tipo.setText("");
        txt_devedor_cpf.setText("");
        txt_devedor_rg.setText("");
        txt_devedor_fone.setText("");

        // Limpa as informacoes de pagamento do devedor
        txt_data_ultimo_pag.setText("");
        // A fresh Class_Dinheiro_Document replaces the old one before "0" is set, so the field
        // starts from an empty document.
        txt_saldo_devedor.setDocument(new Class_Dinheiro_Document());
        txt_saldo_devedor.setText("0");
        txt_total_selecionado.setDocument(new Class_Dinheiro_Document());
        txt_total_selecionado.setText("0");

        // Percorre todas as linhas e deselecina cada uma
        for(int i=0;i<Table.getRowCount();i++){
            // Unchecks by writing false into the model through the table, which is what every
            // handler reads. The highlighted rows are cleared separately below.
            Table.setValueAt(false, i, 10);
        }
        
        // Limpa as selecoes na tabela
        Table.clearSelection();
        
    }                                          

    /**
     * A double click is handled only while the view button is enabled. It makes the clicked row
     * the only checked one, loads its debtor and total, and then opens the view.
     */
    private void TableMouseClicked(java.awt.event.MouseEvent evt) {                                   
        
        if (evt.getClickCount() == 2) { // Se houver 2 cliques na linha da tabela
            if(btn_editar.isEnabled()){
                
                // Percorre todas as linhas e deselecionar cada linha
                for(int i=0;i<Table.getRowCount();i++){
                    // All rows are unchecked first so the double-clicked row ends up as the single
                    // checked row.
                    Table.setValueAt(false, i, 10);
                }
                
                // Sleciona a linha atual desejada
                Table.setValueAt(true, Table.getSelectedRow(), 10);
                
                // Pega informacoes do devedor e calcula o total selecionado
                Informacoes_Devedor();
                // Called after Informacoes_Devedor, because that method resets the total field
                // that this one fills.
                SelectionInterval();
                
                // Abre o formulario para visualizacao
                btn_editarActionPerformed(null);
            }
        }
        
    }                                  

    /**
     * Selecting all text on focus lets the user type over the previous name straight away.
     */
    private void txt_devedor_nomeFocusGained(java.awt.event.FocusEvent evt) {                                             
        txt_devedor_nome.selectAll();
    }                                    

    /**
     * On Enter, the typed text is handed to the search frame through its static FILTRO, set before
     * the frame is built, and the frame opens on this window's desktop.
     */
    private void txt_devedor_nomeKeyPressed(java.awt.event.KeyEvent evt) {                                            
        if(evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER){

            try{
                // Passa para vairavel o nome inserido
                Interface_Busca_Devedor.FILTRO = txt_devedor_nome.getText();
                
                JInternalFrame view = new Interface_Busca_Devedor();
                desktop.add(view);
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
                view.setFrameIcon(this.getFrameIcon());
                view.setTitle("Localizar Devedor");
                view.setSelected(true);
                view.setVisible(true);
            }catch(java.beans.PropertyVetoException e){
                JOptionPane.showMessageDialog(null, e.toString());
            }
        }
    }                                           

    /**
     * Runs on every activation, so returning to this window always puts the cursor in the name
     * field.
     */
    private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent evt) {                                            
        txt_devedor_nome.grabFocus();
    }                                           

    // Variables declaration - do not modify                     
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * The buttons are static, so they refer to the most recently built frame, and other classes in
     * the package can reach them.
     */
    protected static javax.swing.JButton btn_carnes;
    protected static javax.swing.JButton btn_contas_receber_gerar_boletos;
    protected static javax.swing.JButton btn_duplicatas;
    protected static javax.swing.JButton btn_editar;
    protected static javax.swing.JButton btn_estorno;
    protected static javax.swing.JButton btn_filtro;
    protected static javax.swing.JButton btn_imprimir;
    protected static javax.swing.JButton btn_limpar;
    protected static javax.swing.JButton btn_novo;
    protected static javax.swing.JButton btn_pagamento;
    protected static javax.swing.JButton btn_remover;
    protected static javax.swing.JCheckBox check_em_aberto;
    protected static javax.swing.JCheckBox check_pagas;
    /**
     * The desktop is public and static, so code outside this class can add frames to the most
     * recently built window.
     */
    public static javax.swing.JDesktopPane desktop;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    protected static javax.swing.JScrollPane jScrollPane1;
    /**
     * The table is static so the static helpers below can read its checkbox column and drive its
     * selection.
     */
    protected static javax.swing.JTable Table;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar3;
    protected static com.toedter.calendar.JDateChooser txt_data_final;
    protected static com.toedter.calendar.JDateChooser txt_data_inicial;
    protected static javax.swing.JTextField txt_data_ultimo_pag;
    /**
     * These debtor fields are public so code outside the package can read or set them.
     */
    public static javax.swing.JTextField txt_devedor_cpf;
    protected static javax.swing.JTextField txt_devedor_fone;
    public static javax.swing.JTextField txt_devedor_id;
    public static javax.swing.JTextField txt_devedor_nome;
    protected static javax.swing.JTextField txt_devedor_rg;
    public static javax.swing.JTextField txt_devedor_tipo;
    protected static javax.swing.JTextField txt_limite_disponivel;
    protected static javax.swing.JTextField txt_saldo_devedor;
    protected static javax.swing.JTextField txt_total_selecionado;
    // End of variables declaration                   

    public static List<String> DIVIDAS_BOLETOS = new ArrayList();
    
    /**
     * Resets the debtor and summary fields, then loads the debtor of the highlighted row, but only
     * if that row is checked. An unchecked row leaves everything blank.
     */
    private static void Informacoes_Devedor(){
        try{
            // Limpa as informacoes de cliente antes de preencher os campos
            txt_devedor_id.setText("");
            txt_devedor_nome.setText("");
            txt_devedor_tipo.setText("");
            txt_devedor_cpf.setText("");
            txt_devedor_rg.setText("");
            txt_devedor_fone.setText("");

            // Limpa as informacoes de pagamento do devedor
            txt_data_ultimo_pag.setText("");
            txt_saldo_devedor.setDocument(new Class_Dinheiro_Document());
            txt_saldo_devedor.setText("0");
            txt_total_selecionado.setDocument(new Class_Dinheiro_Document());
            txt_total_selecionado.setText("0");

            // Se a linha estiver selecionada
            if(Table.getSelectedRow() > -1){

                // Reads the checkbox of the highlighted row. Clicking a checkbox both highlights
                // the row and toggles it, so unchecking a row clears the debtor.
                if(Boolean.parseBoolean(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 10)))){
                    // Pega o id da divida selecionada
                    String id = String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0));

                    String sql = "";
                    DefaultTableColumnModel colun = (DefaultTableColumnModel) Table.getColumnModel();

                    // The query is chosen by header text. "Valor Total" in column 7 reads the debt
                    // directly from CONTAS_RECEBER. "Valor Recebido" in column 6 joins NORLAREN to
                    // find the debt behind a received entry by CONTA_REC_HIST_ID. These texts
                    // differ from the headers built in initComponents, so they match only after
                    // the headers have changed.
                    if(colun.getColumn(7).getHeaderValue().toString().equals("Valor Total")){
                        sql = "select CONTA_REC_CLIENTE_ID, CONTA_REC_FORNEC_ID from CONTAS_RECEBER where CONTA_REC_ID=?";
                    }else if(colun.getColumn(6).getHeaderValue().toString().equals("Valor Recebido")){
                        sql = "select CONTA_REC_CLIENTE_ID, CONTA_REC_FORNEC_ID from NORLAREN inner join CONTAS_RECEBER on NORLAREN.CONTA_REC_ID = CONTAS_RECEBER.CONTA_REC_ID where CONTA_REC_HIST_ID=?";
                    }

                    try (Connection conn = Class_Conexao.GetConnection()) {
                        try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                            Pstmt.setString(1, id);
                            try (ResultSet rs = Pstmt.executeQuery()) {
                                if (rs.next()) {
                                    // A non-null client ID marks a client, passed as "C".
                                    // Otherwise the row is a supplier, passed as "F" with the
                                    // second column. The same code and ID are given to both the
                                    // info loader and the history loader.
                                    if(rs.getString(1) != null){ // Se for Cliente
                                        Class_Informacoes_Devedor.Seta_Devedor("C", rs.getString(1)); // Envia "C" para o Metodo
                                        Class_Historico_Devedor.Historicos("C", rs.getString(1)); // Envia "C" para o Metodo
                                    }else{ // Se for Fornecedor
                                        Class_Informacoes_Devedor.Seta_Devedor("F", rs.getString(2)); // Envia "F" para o Metodo
                                        Class_Historico_Devedor.Historicos("F", rs.getString(2)); // Envia "F" para o Metodo
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            JOptionPane.showMessageDialog(null, e.toString());
        }        
    }
    
    /**
     * Rebuilds the table selection from the checked rows and writes their sum to the total field.
     * The cells are read as text with commas turned into points.
     */
    protected static void SelectionInterval(){ // Seta como linhas selecinadas, as linhas que contem o checkzinho marcado
        Double total = 0.0;
        DefaultTableColumnModel colun = (DefaultTableColumnModel) Table.getColumnModel();
        ListSelectionModel model = Table.getSelectionModel();
        // The selection is cleared first, so rows that were highlighted but are now unchecked lose
        // their highlight.
        model.clearSelection();
        for(int i=0;i<Table.getRowCount();i++){
            if(Boolean.parseBoolean(String.valueOf(Table.getValueAt(i, 10)))){
                // Calcula o total do valor da divida e do juro, ou do valor recebido
                if(colun.getColumn(7).getHeaderValue().toString().equals("Valor Total")){
                    // For open debts, each row adds the debt in column 7 and the interest in
                    // column 8. For example, "100,00" and "5,50" add 105.5. For received rows,
                    // column 6 alone is added.
                    total = total + Double.parseDouble(String.valueOf(Table.getValueAt(i, 7)).replace(",", ".")) + Double.parseDouble(String.valueOf(Table.getValueAt(i, 8)).replace(",", "."));
                }else if(colun.getColumn(6).getHeaderValue().toString().equals("Valor Recebido")){
                    total = total + Double.parseDouble(String.valueOf(Table.getValueAt(i, 6)).replace(",", "."));
                }
                
                // Each checked row is added as a one-row interval, so the highlight matches the
                // checkboxes exactly.
                model.addSelectionInterval(i, i);
            }
        }
        
        txt_total_selecionado.setDocument(new Class_Dinheiro_Document());
        // The total is formatted to two decimals and only its digits are kept. For example, 105.5
        // becomes "105.50" or "105,50" depending on locale, and then "10550", so the locale's
        // separator never reaches the document.
        txt_total_selecionado.setText(String.format("%.02f", total).replaceAll("[^0-9]", ""));
        
    }
}

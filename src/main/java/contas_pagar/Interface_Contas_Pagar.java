/*
 * Swing internal frame for the payable debts of one creditor. It shows the debts in a table with a
 * checkbox column, a panel of creditor details and a panel of totals, and has actions that filter,
 * pay, reverse, view, remove, print and add debts. Every widget is a static field, so this class's
 * static helpers and other classes in the package can read and fill them, and each new instance
 * reassigns them. Releasing the mouse over the checkbox column runs Informacoes_Credor and then
 * SelectionInterval, which sums the ticked rows into the total field and selects exactly those
 * rows. Most actions check a Class_Variaveis_Contas_Pagar flag and, when it is false, fall back to
 * a modal Interface_Acesso_Restrito prompt. Where a child window needs input, it gets it through
 * static fields set just before or just after it is built, and it is added to this frame's own
 * desktop pane.
 */
package contas_pagar;

import desktop.Class_Centralize_JInternalFrame;
import acesso_restrito.Interface_Acesso_Restrito;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Contas_Pagar;

/**
 * The widget fields near the end of the class are static, so only one live set exists at a time:
 * building a second instance points every static method here at the newest frame's components.
 */
public class Interface_Contas_Pagar extends javax.swing.JInternalFrame {

    /**
     * Once initComponents returns, the frame is already selected and visible, because
     * initComponents itself calls setSelected and setVisible. The caller only has to add it to a
     * desktop.
     */
    public Interface_Contas_Pagar() {
        initComponents();
    }

    /**
     * Builds and lays out every widget. Each component is created first because the GroupLayout
     * blocks further down refer to all of them. Each listener only forwards to a handler method in
     * this class.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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
        btn_novo = new javax.swing.JButton();
        btn_editar = new javax.swing.JButton();
        btn_remover = new javax.swing.JButton();
        btn_pagamento = new javax.swing.JButton();
        btn_estorno = new javax.swing.JButton();
        btn_imprimir = new javax.swing.JButton();

        // The frame can be closed, iconified, maximised and resized by the user. Nothing in this
        // class reacts to closing or iconifying.
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setAutoscrolls(true);
        setName("Financeiro"); // NOI18N
        // setSelected can throw PropertyVetoException if a registered listener vetoes the change.
        // The exception is only printed, so construction continues with the frame unselected.
        try {
            setSelected(true);
        } catch (java.beans.PropertyVetoException e1) {
            e1.printStackTrace();
        }
        // Making the frame visible here means a bare constructor call is enough to show it, even
        // before the layout below has been applied and packed.
        setVisible(true);
        // Only activation is forwarded, to formInternalFrameActivated, which moves focus to the
        // name field. The other six callbacks are left empty.
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }
        });

        desktop.setBackground(new java.awt.Color(252, 252, 252));

        jPanel1.setBackground(new java.awt.Color(252, 252, 252));
        jPanel1.setOpaque(false);

        // Creditor panel: ID, name, document number, type, RG/IE and phone. All of these except
        // the name field are read-only and are filled by code.
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Informações do Credor", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        jPanel2.setOpaque(false);

        jLabel3.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel3.setText("ID:");

        // ID is not editable and not focusable, so Tab skips it. Whether it is empty is what
        // Informacoes_Credor, btn_filtro and btn_imprimir test to decide whether a creditor is
        // loaded.
        txt_devedor_id.setEditable(false);
        txt_devedor_id.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_devedor_id.setFocusable(false);
        txt_devedor_id.setOpaque(false);

        // The name field is the only editable creditor field. Gaining focus selects its text so
        // typing replaces it, and Enter opens the creditor search seeded with the typed text.
        txt_devedor_nome.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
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

        jLabel4.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel4.setText("Nome / Razão:");

        jLabel5.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel5.setText("CPF / CNPJ:");

        // Like the ID field, CPF/CNPJ, type, RG and phone are display-only. The type text is
        // passed as the first argument to the list, interest and history calls.
        txt_devedor_cpf.setEditable(false);
        txt_devedor_cpf.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_devedor_cpf.setFocusable(false);
        txt_devedor_cpf.setOpaque(false);

        jLabel6.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel6.setText("Tipo:");

        txt_devedor_tipo.setEditable(false);
        txt_devedor_tipo.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_devedor_tipo.setFocusable(false);
        txt_devedor_tipo.setOpaque(false);

        jLabel7.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel7.setText("RG / IE:");

        txt_devedor_rg.setEditable(false);
        txt_devedor_rg.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_devedor_rg.setFocusable(false);
        txt_devedor_rg.setOpaque(false);

        jLabel8.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel8.setText("Telefone:");

        txt_devedor_fone.setEditable(false);
        txt_devedor_fone.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_devedor_fone.setFocusable(false);
        txt_devedor_fone.setOpaque(false);

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);
        jToolBar3.setOpaque(false);

        // The clear button sits in a non-floatable toolbar beside the name label. Its handler
        // empties the creditor fields and unticks every row without touching the table contents.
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

        // Horizontal layout for the creditor panel: the ID/type column, then the name field
        // spanning the width, with CPF, RG and phone side by side underneath.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel3)
                    .addComponent(txt_devedor_id, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE)
                    .addComponent(jLabel6)
                    .addComponent(txt_devedor_tipo))
                .addGap(12, 12, 12)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txt_devedor_nome, GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jToolBar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txt_devedor_cpf, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                            .addComponent(jLabel5))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel7)
                            .addComponent(txt_devedor_rg, GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel8)
                                .addGap(0, 109, Short.MAX_VALUE))
                            .addComponent(txt_devedor_fone))))
                .addGap(5, 5, 5))
        );
        // Vertical layout: labels and the clear toolbar on the first row, then ID with name, then
        // the CPF/type/RG/phone row, each with a fixed 10px gap below.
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
                    .addComponent(txt_devedor_id, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txt_devedor_nome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txt_devedor_rg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel5)
                                .addComponent(jLabel6))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(txt_devedor_cpf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txt_devedor_tipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                            .addComponent(jLabel8)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txt_devedor_fone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addGap(10, 10, 10))
        );

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Lista de Pendências", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        jPanel4.setOpaque(false);

        Table.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        // Ten columns: 0 ID, 1 due date, 2 creditor, 3 notes, 4 document, 5 instalment, 6 interest
        // %, 7 debt value, 8 interest value, 9 the tick box. Handlers and helpers address cells by
        // these indexes, and SelectionInterval and Informacoes_Credor also test the header text of
        // columns 6 and 7.
        Table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "ID", "Vencimento", "Credor", "Observações", "Documento", "Parcela", "% Juro", "Valor da Dívida", "Valor do Juro", ""
            }
        ) {
            // One entry per column, in header order. Declaring column 9 as Boolean makes JTable
            // render and edit it as a checkbox. This array must stay the same length as the header
            // array, or getColumnClass fails for the extra index.
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Boolean.class
            };
            // Only the checkbox column is editable. The ticks, not the row selection, are what
            // remove, payment, reversal, print and the total calculation read.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false, false, true
            };

            // Returns the declared class by model column index, for example Boolean.class for 9
            // and Object.class for all others.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            // Decides editability per column only, so the row index is ignored and every row
            // follows the same rule.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        Table.setRowHeight(23);
        Table.setSelectionBackground(new java.awt.Color(211, 225, 236));
        Table.setSelectionForeground(new java.awt.Color(0, 0, 0));
        // Multiple-interval selection lets SelectionInterval highlight several non-adjacent ticked
        // rows at once.
        Table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Column dragging is disabled because getValueAt and setValueAt take view indexes. If
        // columns were reordered, the fixed indexes used throughout this class would point at
        // other columns.
        Table.getTableHeader().setReorderingAllowed(false);
        // Clicks drive the double-click shortcut to the view window. Releases in the checkbox
        // column trigger the creditor lookup and the total recalculation.
        Table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                TableMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                TableMouseReleased(evt);
            }
        });
        jScrollPane1.setViewportView(Table);
        // The guard is true here because the model above defines ten columns. It keeps these width
        // settings from failing if the model ever starts empty.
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
            Table.getColumnModel().getColumn(9).setPreferredWidth(40);
        }

        // The scroll pane has not been laid out yet, so getWidth() returns 0 at this point. The
        // effective result is a 25px header height.
        Table.getTableHeader().setPreferredSize(new Dimension(jScrollPane1.getWidth(), 25));
        Table.getTableHeader().setBorder(new LineBorder(new Color(102, 102, 102), 1, true));

        final Font f = new Font("Verdana", Font.PLAIN, 11);
        final Color c = new Color(224, 224, 224);

        // A single renderer instance is shared by every header cell, so changing its font or
        // colour changes all headers together.
        DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
        headerRenderer.setBackground(c);
        headerRenderer.setFont(f);

        // Loops over the model's column count. This works because the view has the same ten
        // columns in the same order.
        for (int i = 0; i < Table.getModel().getColumnCount(); i++) {
            Table.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
        }

        // Because both checkboxes are in one ButtonGroup, at most one can be selected. Open debts
        // start selected, so by default the filter lists open debts. The filter handler tests each
        // box separately.
        buttonGroup1.add(check_em_aberto);
        check_em_aberto.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        check_em_aberto.setSelected(true);
        check_em_aberto.setText("Dívidas em Aberto");
        check_em_aberto.setOpaque(false);

        buttonGroup1.add(check_pagas);
        check_pagas.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        check_pagas.setText("Dívidas Pagas");
        check_pagas.setOpaque(false);

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel1.setText("Filtrar por Período:");

        // Both date choosers must hold a date for a period filter. If either one is empty, the
        // filter handler drops both and passes nulls.
        txt_data_inicial.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N

        jLabel2.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel2.setText("até:");

        txt_data_final.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setOpaque(false);

        // The filter button runs btn_filtroActionPerformed, which reloads the table through the
        // list classes for the chosen status.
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

        // Filter row above the table: period label, the two date choosers, the filter toolbar, a
        // stretchable gap of at least 221px, then the two status checkboxes.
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
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 221, Short.MAX_VALUE)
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
                    .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txt_data_final, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE))
        );

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Outras Informações", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        jPanel3.setOpaque(false);

        // Outstanding balance, shown right-aligned in dark red. It starts as "0,00" and is reset
        // by installing a Class_Dinheiro_Document and writing "0".
        txt_saldo_devedor.setEditable(false);
        txt_saldo_devedor.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_saldo_devedor.setForeground(new java.awt.Color(153, 0, 0));
        txt_saldo_devedor.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_saldo_devedor.setText("0,00");
        txt_saldo_devedor.setFocusable(false);
        txt_saldo_devedor.setOpaque(false);

        jLabel12.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel12.setText("Data do Último Pagamento:");

        // Last-payment date, display only. The clear button and Informacoes_Credor blank it.
        txt_data_ultimo_pag.setEditable(false);
        txt_data_ultimo_pag.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_data_ultimo_pag.setFocusable(false);
        txt_data_ultimo_pag.setOpaque(false);

        jLabel13.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel13.setText("Total Selecionado R$:");

        // Total of the ticked rows, written by SelectionInterval. btn_pagamento parses its text
        // back into a number and copies its digits into the payment window.
        txt_total_selecionado.setEditable(false);
        txt_total_selecionado.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txt_total_selecionado.setForeground(new java.awt.Color(0, 102, 0));
        txt_total_selecionado.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_total_selecionado.setText("0,00");
        txt_total_selecionado.setFocusable(false);
        txt_total_selecionado.setOpaque(false);

        jLabel11.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel11.setText("Saldo Devedor R$:");

        // Totals panel: last-payment date across the top, then balance and selected total side by
        // side.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel11)
                            .addComponent(txt_saldo_devedor, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txt_total_selecionado)
                            .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)))
                    .addComponent(jLabel12, GroupLayout.Alignment.LEADING)
                    .addComponent(txt_data_ultimo_pag, GroupLayout.Alignment.LEADING))
                .addGap(5, 5, 5))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jLabel12)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txt_data_ultimo_pag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel13)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txt_total_selecionado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txt_saldo_devedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Bottom action buttons share one style: Verdana 12, an icon, no border and a non-opaque
        // background.
        btn_novo.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_novo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/novo.png"))); // NOI18N
        btn_novo.setText("Novo");
        btn_novo.setBorder(null);
        btn_novo.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_novo.setOpaque(false);
        btn_novo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_novoActionPerformed(evt);
            }
        });

        // Labelled "Visualizar": it opens the view window for the selected row. Its enabled state
        // also gates the double-click shortcut in TableMouseClicked.
        btn_editar.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_editar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/editar.png"))); // NOI18N
        btn_editar.setText("Visualizar");
        btn_editar.setBorder(null);
        btn_editar.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_editar.setOpaque(false);
        btn_editar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_editarActionPerformed(evt);
            }
        });

        btn_remover.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_remover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/remover.png"))); // NOI18N
        btn_remover.setText("Remover");
        btn_remover.setBorder(null);
        btn_remover.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_remover.setOpaque(false);
        btn_remover.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_removerActionPerformed(evt);
            }
        });

        btn_pagamento.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_pagamento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pagamento.png"))); // NOI18N
        btn_pagamento.setText("Pagamento");
        btn_pagamento.setBorder(null);
        btn_pagamento.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_pagamento.setOpaque(false);
        btn_pagamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_pagamentoActionPerformed(evt);
            }
        });

        btn_estorno.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_estorno.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/estorno.png"))); // NOI18N
        btn_estorno.setText("Estorno");
        btn_estorno.setBorder(null);
        btn_estorno.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_estorno.setOpaque(false);
        btn_estorno.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_estornoActionPerformed(evt);
            }
        });

        btn_imprimir.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_imprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/impressora.png"))); // NOI18N
        btn_imprimir.setText("Impressão");
        btn_imprimir.setBorder(null);
        btn_imprimir.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_imprimir.setOpaque(false);
        btn_imprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_imprimirActionPerformed(evt);
            }
        });

        // Main panel: the filter/table panel spans the full width, with creditor and totals panels
        // side by side above it and the six action buttons in a row below.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(btn_novo, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(btn_pagamento, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(btn_editar, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn_remover, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn_imprimir, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn_estorno, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the creditor panel is fixed at 137px and the totals panel stretches to match
        // it. The table panel takes the remaining height, and the buttons are fixed at 33px.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(0, 0, 0)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(3, 3, 3)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btn_novo, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_editar, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_remover, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_pagamento, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_estorno, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_imprimir, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3))
        );

        // jPanel1 sits on the desktop's default layer. Child frames added to the same desktop
        // later are placed on it as well.
        desktop.setLayer(jPanel1, javax.swing.JLayeredPane.DEFAULT_LAYER);

        GroupLayout desktopLayout = new GroupLayout(desktop);
        desktop.setLayout(desktopLayout);
        desktopLayout.setHorizontalGroup(
            desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        desktopLayout.setVerticalGroup(
            desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The content pane holds only the desktop pane, which fills it in both directions.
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

        // pack sizes the frame to the preferred sizes computed by the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the new-debt window on this frame's desktop. Unlike the other actions, it has no
     * permission check and no table input.
     */
    private void btn_novoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_novoActionPerformed
        try {
            //--// DESABILITA OS BOTÕES
            Class_Enable_Button.Enable_Button(false, true);

            //--// NOVA CONTA A PAGAR
            JInternalFrame view = new Interface_Nova_Conta_Pagar();
            // The view is added to the desktop before centring, so CentralizaInternalFrame
            // receives both this frame and a view that already has a parent.
            desktop.add(view);

            //--// CENTRALIZA A TELA
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);

            //--// FORMATA A TELA
            view.setFrameIcon(getFrameIcon());
            view.setTitle("Lançar Conta a Pagar");
            // setSelected can throw PropertyVetoException. The catch-all below turns that, or any
            // other failure in this block, into a message dialog.
            view.setSelected(true);
            view.setVisible(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }//GEN-LAST:event_btn_novoActionPerformed

    /**
     * Needs a selected row. Unlike remove and payment, this reads the row selection rather than
     * the ticked boxes.
     */
    private void btn_editarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_editarActionPerformed
        if (Table.getSelectedRow() > -1) {
            // Access starts granted and is withdrawn only when the VISUALIZAR flag is false and
            // the restricted-access prompt does not report success.
            boolean acess = true;

            if (!Class_Variaveis_Contas_Pagar.CON_ACES_CONTAS_PAGAR_VISUALIZAR) {
                Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                // PERMISSION_SUCESS is read right after setVisible returns, so this depends on the
                // prompt being modal (the true argument) and blocking until answered.
                view.setVisible(true);

                if (Interface_Acesso_Restrito.PERMISSION_SUCESS) {
                    // Resetting the static flag keeps one successful prompt from granting the next
                    // protected action without a new prompt.
                    Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                    acess = true;
                } else {
                    acess = false;
                }

            }

            if (acess) {
                try {
                    // Column 0 of the selected row supplies the debt ID. A null cell would become
                    // the string "null".
                    String id = String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0));

                    //--// DESABILITA OS BOTÕES
                    Class_Enable_Button.Enable_Button(false, true);

                    //--// VISUALIZAR DIVIDA
                    Interface_Visualizar_Divida.DIVIDA_ID = id;

                    // Interface_Visualizar_Divida.DIVIDA_ID is assigned just above, before this
                    // constructor runs, so the new window can read the ID while it is being built.
                    JInternalFrame view = new Interface_Visualizar_Divida();
                    desktop.add(view);

                    //--// CENTRALIZA A TELA
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);

                    //--// FORMATA A TELA
                    view.setFrameIcon(getFrameIcon());
                    view.setTitle("Visualizar Conta a Pagar");
                    view.setSelected(true);
                    view.setVisible(true);
                } catch (PropertyVetoException e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            } else {
                JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
            }
        } else {
            JOptionPane.showMessageDialog(null, "Selecione a dívida que deseja visualizar!");
        }
    }//GEN-LAST:event_btn_editarActionPerformed

    /**
     * Removal works from ticked boxes and requires exactly one. For example, two ticked rows give
     * count 2 and show the "only one" message.
     */
    private void btn_removerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_removerActionPerformed
        try {
            String id = "";
            int count = 0;

            // Scans every row. id ends up holding the last ticked row's ID, which is the only
            // ticked row when count is 1.
            for (int i = 0; i < Table.getRowCount(); i++) {
                // parseBoolean(String.valueOf(cell)) is true only for a Boolean true or a "true"
                // string. A null cell becomes "null", which counts as unticked.
                if (Boolean.parseBoolean(String.valueOf(Table.getValueAt(i, 9)))) {
                    id = String.valueOf(Table.getValueAt(i, 0));
                    count++;
                }
            }

            if (count == 1) {
                // The confirmation is asked before the permission prompt, so answering No skips
                // the access check entirely.
                if (JOptionPane.showConfirmDialog(null, "Deseja remover esse registro?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    boolean acess = true;

                    if (!Class_Variaveis_Contas_Pagar.CON_ACES_CONTAS_PAGAR_REMOVER) {
                        Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                        view.setVisible(true);

                        if (Interface_Acesso_Restrito.PERMISSION_SUCESS) {
                            Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                            acess = true;
                        } else {
                            acess = false;
                        }

                    }

                    if (acess) {
                        //--// DESABILITA OS BOTÕES
                        Class_Enable_Button.Enable_Button(false, true);

                        //--// REMOVER DIVIDA
                        Interface_Remover_Divida.DIVIDA_ID = id;

                        // DIVIDA_ID is assigned just before the removal window is constructed, the
                        // same hand-off used for the view window.
                        JInternalFrame view = new Interface_Remover_Divida();
                        desktop.add(view);

                        //--// CENTRALIZA A TELA
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);

                        //--// FORMATA A TELA
                        view.setFrameIcon(getFrameIcon());
                        view.setTitle("Remover Conta a Receber");
                        view.setSelected(true);
                        view.setVisible(true);
                    } else {
                        JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                    }
                }
            } else {
                JOptionPane.showMessageDialog(null, "Selecione apenas uma dívida para prosseguir!");
            }
        } catch (HeadlessException | PropertyVetoException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }//GEN-LAST:event_btn_removerActionPerformed

    /**
     * Reloads the table through the open-debt or paid-debt list class, for the loaded creditor, or
     * for everything if the user has permission.
     */
    private void btn_filtroActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_filtroActionPerformed
        // A loaded creditor means both ID and type are non-blank. In that case no permission is
        // needed, because the listing is limited to that creditor.
        if (!txt_devedor_id.getText().trim().isEmpty() && !txt_devedor_tipo.getText().trim().isEmpty()) {
            // A period filter is applied only when both dates are set. With one or no date, both
            // bounds are passed as null.
            if (txt_data_inicial.getDate() != null && txt_data_final.getDate() != null) {
                // Dates are formatted as two-digit day, two-digit month and four-digit year
                // separated by dots before being passed to the list classes as strings.
                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                if (check_em_aberto.isSelected()) {
                    Class_Lista_Contas_Pagar.Lista_Contas_Pagar(txt_devedor_tipo.getText(), txt_devedor_id.getText(), df.format(txt_data_inicial.getDate()), df.format(txt_data_final.getDate()));
                }
                // This is a second independent if, not an else. The ButtonGroup already keeps at
                // most one status box selected, and with neither selected nothing is listed.
                if (check_pagas.isSelected()) {
                    Class_Lista_Contas_Pagas.Lista_Contas_Pagas(txt_devedor_tipo.getText(), txt_devedor_id.getText(), df.format(txt_data_inicial.getDate()), df.format(txt_data_final.getDate()));
                }
            } else {
                if (check_em_aberto.isSelected()) {
                    Class_Lista_Contas_Pagar.Lista_Contas_Pagar(txt_devedor_tipo.getText(), txt_devedor_id.getText(), null, null);
                }
                if (check_pagas.isSelected()) {
                    Class_Lista_Contas_Pagas.Lista_Contas_Pagas(txt_devedor_tipo.getText(), txt_devedor_id.getText(), null, null);
                }
            }
        } else {
            // No creditor is loaded here, so the same listing with the current (possibly blank)
            // type and ID text requires the FILTRO_TODOS flag or a successful prompt.
            boolean acess = true;

            if (!Class_Variaveis_Contas_Pagar.CON_ACES_CONTAS_PAGAR_FILTRO_TODOS) {
                Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                view.setVisible(true);

                if (Interface_Acesso_Restrito.PERMISSION_SUCESS) {
                    Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                    acess = true;
                } else {
                    acess = false;
                }

            }

            if (acess) {
                if (txt_data_inicial.getDate() != null && txt_data_final.getDate() != null) {
                    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                    if (check_em_aberto.isSelected()) {
                        Class_Lista_Contas_Pagar.Lista_Contas_Pagar(txt_devedor_tipo.getText(), txt_devedor_id.getText(), df.format(txt_data_inicial.getDate()), df.format(txt_data_final.getDate()));
                    }
                    if (check_pagas.isSelected()) {
                        Class_Lista_Contas_Pagas.Lista_Contas_Pagas(txt_devedor_tipo.getText(), txt_devedor_id.getText(), df.format(txt_data_inicial.getDate()), df.format(txt_data_final.getDate()));
                    }
                } else {
                    if (check_em_aberto.isSelected()) {
                        Class_Lista_Contas_Pagar.Lista_Contas_Pagar(txt_devedor_tipo.getText(), txt_devedor_id.getText(), null, null);
                    }
                    if (check_pagas.isSelected()) {
                        Class_Lista_Contas_Pagas.Lista_Contas_Pagas(txt_devedor_tipo.getText(), txt_devedor_id.getText(), null, null);
                    }
                }
            } else {
                JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
            }
        }
    }//GEN-LAST:event_btn_filtroActionPerformed

    /**
     * Opens the payment window for the ticked rows. They must all belong to the creditor shown in
     * the name field, and their total must be above zero.
     */
    private void btn_pagamentoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_pagamentoActionPerformed
        // The shared ID list is emptied first, so IDs from an earlier attempt never reach the
        // payment window.
        Interface_Pagamento.DIVIDAS_ID.clear();

        int count = 0;
        String credor = null;

        // Each ticked row's ID is added to the list and counted, and column 2 of the first ticked
        // row is remembered as the creditor.
        for (int i = 0; i < Table.getRowCount(); i++) {
            if (Boolean.parseBoolean(String.valueOf(Table.getValueAt(i, 9)))) {
                Interface_Pagamento.DIVIDAS_ID.add(String.valueOf(Table.getValueAt(i, 0)));
                count++;

                if (credor == null) {
                    credor = String.valueOf(Table.getValueAt(i, 2));
                } else {
                    // A ticked row with a different column-2 value sets count to 0 and stops the
                    // scan. IDs added before that row stay in the list until the next call clears
                    // it, and the window is not opened.
                    if (!credor.equals(String.valueOf(Table.getValueAt(i, 2)))) {
                        count = 0;
                        break;
                    }
                }
            }
        }

        // A count of at least 1 guarantees credor was set, so the equals call below cannot meet a
        // null.
        if (count >= 1) {
            // The shared creditor must match the trimmed name field exactly. Rows ticked for
            // another creditor give "Selecione o Credor!".
            if (credor.equals(txt_devedor_nome.getText().trim())) {
                // The total text uses dot thousands and comma decimals. For example, "1.234,50"
                // loses its dots to become "1234,50", then becomes "1234.50" and parses to 1234.5.
                // "0,00" parses to 0 and is rejected.
                if (Double.parseDouble(txt_total_selecionado.getText().replace(".", "").replace(",", ".")) > 0) {
                    try {
                        boolean acess = true;

                        if (!Class_Variaveis_Contas_Pagar.CON_ACES_CONTAS_PAGAR_PAGAMENTO) {
                            Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                            view.setVisible(true);

                            if (Interface_Acesso_Restrito.PERMISSION_SUCESS) {
                                Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                                acess = true;
                            } else {
                                acess = false;
                            }

                        }

                        if (acess) {
                            //--// DESABILITA OS BOTÕES
                            Class_Enable_Button.Enable_Button(false, true);

                            // DIVIDAS_ID has been filled before this constructor runs. The
                            // window's text fields are written only after it becomes visible.
                            JInternalFrame view = new Interface_Pagamento();
                            desktop.add(view);

                            //--// CENTRALIZA A TELA
                            Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);

                            //--// FORMATA A TELA
                            view.setFrameIcon(getFrameIcon());
                            view.setTitle("Recebimento de Dívida(s)");
                            view.setSelected(true);
                            view.setVisible(true);

                            // With a single ticked row, its notes are copied in. This reads the
                            // selected row, which SelectionInterval keeps equal to the ticked row.
                            if (count == 1) {
                                Interface_Pagamento.txt_observacoes.setText(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 3)));
                            }

                            // A fresh Class_Dinheiro_Document is installed and then given the
                            // digits only. For example, "1.234,50" becomes "123450".
                            Interface_Pagamento.txt_valor_total.setDocument(new Class_Dinheiro_Document());
                            Interface_Pagamento.txt_valor_total.setText(txt_total_selecionado.getText().replaceAll("[^0-9]", ""));

                            // The payment amount starts as the same digits as the total, so by
                            // default the whole selected sum is offered for payment.
                            Interface_Pagamento.txt_valor_pagamento.setDocument(new Class_Dinheiro_Document());
                            Interface_Pagamento.txt_valor_pagamento.setText(txt_total_selecionado.getText().replaceAll("[^0-9]", ""));

                            // Focus goes to the save button, so the user can confirm the prefilled
                            // payment without clicking into the form.
                            Interface_Pagamento.btn_save_dividas.grabFocus();
                        } else {
                            JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "O total selecionado deve ser maior que R$ 0,00.");
                }
            } else {
                JOptionPane.showMessageDialog(null, "Selecione o Credor!");
            }
        } else {
            JOptionPane.showMessageDialog(null, "Selecione as pendências do mesmo Credor para realizar o pagamento!");
        }
    }//GEN-LAST:event_btn_pagamentoActionPerformed

    /**
     * Reverses the ticked payments when they share one creditor. It runs
     * Class_Estorno_Contas_Pagas.Estorno_Divida directly instead of opening a child window.
     */
    private void btn_estornoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_estornoActionPerformed
        // Emptied first so the reversal sees only IDs gathered from this scan.
        Class_Estorno_Contas_Pagas.DIVIDAS_ID.clear();

        int count = 0;
        String credor = null;

        // Same gathering rule as payment, but rows are grouped and later matched against the name
        // field using the text in column 3 instead of column 2.
        for (int i = 0; i < Table.getRowCount(); i++) {
            if (Boolean.parseBoolean(String.valueOf(Table.getValueAt(i, 9)))) {
                Class_Estorno_Contas_Pagas.DIVIDAS_ID.add(String.valueOf(Table.getValueAt(i, 0)));
                count++;

                if (credor == null) {
                    credor = String.valueOf(Table.getValueAt(i, 3));
                } else {
                    if (!credor.equals(String.valueOf(Table.getValueAt(i, 3)))) {
                        count = 0;
                        break;
                    }
                }
            }
        }

        if (count >= 1) {
            if (credor.equals(txt_devedor_nome.getText().trim())) {
                try {
                    // The confirmation comes before the permission check, so declining skips both
                    // the access prompt and the reversal.
                    if (JOptionPane.showConfirmDialog(null, "Deseja estornar esse(s) pagamento(s)?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                        boolean acess = true;

                        if (!Class_Variaveis_Contas_Pagar.CON_ACES_CONTAS_PAGAR_ESTORNO) {
                            Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                            view.setVisible(true);

                            if (Interface_Acesso_Restrito.PERMISSION_SUCESS) {
                                Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                                acess = true;
                            } else {
                                acess = false;
                            }

                        }

                        if (acess) {
                            //--// DESABILITA OS BOTÕES
                            Class_Enable_Button.Enable_Button(false, true);

                            // Estorno_Divida works from the static DIVIDAS_ID list filled above
                            // and reports success as a boolean.
                            if (Class_Estorno_Contas_Pagas.Estorno_Divida()) {
                                JOptionPane.showMessageDialog(null, "Dívida(s) estornada(s) com sucesso!");

                                // After a successful reversal, Update_Valor_Juro, the paid-debt
                                // listing without dates, and Historicos are called in that order
                                // with the loaded type and ID.
                                Class_Atualiza_Juro.Update_Valor_Juro(txt_devedor_tipo.getText(), txt_devedor_id.getText());

                                Class_Lista_Contas_Pagas.Lista_Contas_Pagas(txt_devedor_tipo.getText(), txt_devedor_id.getText(), null, null);
                                Class_Historico_Credor.Historicos(txt_devedor_tipo.getText(), txt_devedor_id.getText());

                                // Called with (false, false) on both outcomes, after the (false,
                                // true) call made before the reversal.
                                Class_Enable_Button.Enable_Button(false, false);

                                // The list is cleared only on success. On failure the IDs stay
                                // until the next reversal clears them at its start.
                                Class_Estorno_Contas_Pagas.DIVIDAS_ID.clear();
                            } else {
                                Class_Enable_Button.Enable_Button(false, false);
                            }
                        } else {
                            JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                        }
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            } else {
                JOptionPane.showMessageDialog(null, "Selecione um Credor!");
            }
        } else {
            JOptionPane.showMessageDialog(null, "Selecione os pagamentos do mesmo Credor para realizar o estorno!");
        }
    }//GEN-LAST:event_btn_estornoActionPerformed

    /**
     * Reacts only when the selected column is the last one, the checkbox column, so releases on
     * other cells leave the creditor and total alone.
     */
    private void TableMouseReleased(MouseEvent evt) {//GEN-FIRST:event_TableMouseReleased
        if (Table.getSelectedColumn() == Table.getColumnCount() - 1) {
            // Informacoes_Credor runs first because, when no creditor is loaded, it resets the
            // total to 0. SelectionInterval then recomputes the total from the ticks.
            Informacoes_Credor();
            SelectionInterval();
        }
    }//GEN-LAST:event_TableMouseReleased

    /**
     * Resets the creditor panel and both amount fields, and unticks every row. The table rows
     * themselves are kept.
     */
    private void btn_limparActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_limparActionPerformed
        txt_devedor_id.setText("");
        txt_devedor_nome.setText("");
        txt_devedor_tipo.setText("");
        txt_devedor_cpf.setText("");
        txt_devedor_rg.setText("");
        txt_devedor_fone.setText("");

        txt_data_ultimo_pag.setText("");

        // A new Class_Dinheiro_Document is installed before writing "0", the same way as in
        // Informacoes_Credor and SelectionInterval.
        txt_saldo_devedor.setDocument(new Class_Dinheiro_Document());
        txt_saldo_devedor.setText("0");

        txt_total_selecionado.setDocument(new Class_Dinheiro_Document());
        txt_total_selecionado.setText("0");

        // Unticking goes through setValueAt on column 9 for each row. An empty table skips the
        // loop.
        for (int i = 0; i < Table.getRowCount(); i++) {
            Table.setValueAt(false, i, 9);
        }

        // Clearing the selection as well keeps the highlight consistent with the now-empty ticks,
        // as SelectionInterval would leave it.
        Table.clearSelection();
    }//GEN-LAST:event_btn_limparActionPerformed

    /**
     * Prints a receipt for the ticked rows of one creditor, summing their column-6 values.
     */
    private void btn_imprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_imprimirActionPerformed
        try {
            Double total = 0.0;

            int count = 0;
            String devedor = null;

            for (int i = 0; i < Table.getRowCount(); i++) {
                if (Boolean.parseBoolean(String.valueOf(Table.getValueAt(i, 9)))) {
                    // Column 6 is parsed after a comma-to-dot swap. For example, "12,5" becomes
                    // 12.5. A value with a grouping dot, such as "1.234,50", throws
                    // NumberFormatException, which is caught below.
                    total = total + Double.parseDouble(String.valueOf(Table.getValueAt(i, 6)).replace(",", "."));

                    count++;

                    if (devedor == null) {
                        // Rows are grouped by column 3, and any mismatch sets count to 0 so the
                        // "same creditor" message is shown.
                        devedor = String.valueOf(Table.getValueAt(i, 3));
                    } else {
                        if (!devedor.equals(String.valueOf(Table.getValueAt(i, 3)))) {
                            count = 0;
                            break;
                        }
                    }
                }
            }

            if (count >= 1) {
                // A loaded creditor ID is required. It is later parsed with Integer.parseInt, and
                // non-numeric text ends in the NumberFormatException handler.
                if (!txt_devedor_id.getText().trim().isEmpty()) {
                    if (JOptionPane.showConfirmDialog(null, "Deseja imprimir um comprovante de pagamento do(s) pagamento(s) selecionado(s)?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                        boolean acess = true;

                        if (!Class_Variaveis_Contas_Pagar.CON_ACES_CONTAS_PAGAR_IMPRIMIR) {
                            Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                            view.setVisible(true);

                            if (Interface_Acesso_Restrito.PERMISSION_SUCESS) {
                                Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                                acess = true;
                            } else {
                                acess = false;
                            }

                        }

                        if (acess) {
                            // The receipt gets the creditor's ID, name and CPF, the summed total,
                            // and column 8 of the selected row, which SelectionInterval keeps
                            // aligned with the ticks.
                            Class_Imprime_Comprovante.Imprime_Comprovante(Integer.parseInt(txt_devedor_id.getText()), txt_devedor_nome.getText(), txt_devedor_cpf.getText(), total, (String.valueOf(Table.getValueAt(Table.getSelectedRow(), 8))));
                        } else {
                            JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                        }
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "Selecione um Credor!");
                }
            } else {
                JOptionPane.showMessageDialog(null, "Selecione as pendências do mesmo Credor para imprimir o comprovante!");
            }
        } catch (NumberFormatException | HeadlessException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }//GEN-LAST:event_btn_imprimirActionPerformed

    /**
     * A double-click ticks only the clicked row, loads its creditor, recomputes the total and
     * opens the view window, as long as btn_editar is enabled.
     */
    private void TableMouseClicked(MouseEvent evt) {//GEN-FIRST:event_TableMouseClicked
        if (evt.getClickCount() == 2) {
            // The shortcut follows btn_editar's enabled state, so whatever disables that button
            // also disables double-click viewing.
            if (btn_editar.isEnabled()) {
                // All ticks are cleared first, so the total and the selection that follow cover
                // just the double-clicked row.
                for (int i = 0; i < Table.getRowCount(); i++) {
                    Table.setValueAt(false, i, 9);
                }

                Table.setValueAt(true, Table.getSelectedRow(), 9);

                Informacoes_Credor();

                SelectionInterval();

                // The handler is called with a null event, which it never reads. It still applies
                // its own permission check.
                btn_editarActionPerformed(null);
            }
        }
    }//GEN-LAST:event_TableMouseClicked

    /**
     * Enter hands the typed name to the search window through the static FILTRO field before the
     * window is constructed.
     */
    private void txt_devedor_nomeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txt_devedor_nomeKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                Interface_Busca_Credor.FILTRO = txt_devedor_nome.getText();
                JInternalFrame view = new Interface_Busca_Credor();
                desktop.add(view);

                //--// CENTRALIZA A TELA
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);

                //--// FORMATA A TELA
                view.setFrameIcon(getFrameIcon());
                view.setTitle("Localizar Credor");
                view.setSelected(true);
                view.setVisible(true);
            } catch (PropertyVetoException e) {
                JOptionPane.showMessageDialog(null, e.toString());
            }
        }
    }//GEN-LAST:event_txt_devedor_nomeKeyPressed

    /**
     * Selecting all on focus lets a new search text overwrite the previous creditor name.
     */
    private void txt_devedor_nomeFocusGained(FocusEvent evt) {//GEN-FIRST:event_txt_devedor_nomeFocusGained
        txt_devedor_nome.selectAll();
    }//GEN-LAST:event_txt_devedor_nomeFocusGained

    /**
     * Each time this frame is activated, for example after a child window closes, focus returns to
     * the name field.
     */
    private void formInternalFrameActivated(InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameActivated
        txt_devedor_nome.grabFocus();
    }//GEN-LAST:event_formInternalFrameActivated

    /**
     * Runs only when no creditor ID is shown. It blanks the creditor and total fields and, if the
     * selected row is ticked, finds that debt's creditor and hands it to Seta_Credor and
     * Historicos.
     */
    private static void Informacoes_Credor() {
        if (txt_devedor_id.getText().isEmpty()) {
            try {
                // Every field is reset, including the ID that is already empty, so leftovers from
                // an earlier lookup cannot remain.
                txt_devedor_id.setText("");
                txt_devedor_nome.setText("");
                txt_devedor_tipo.setText("");
                txt_devedor_cpf.setText("");
                txt_devedor_rg.setText("");
                txt_devedor_fone.setText("");
                txt_data_ultimo_pag.setText("");

                txt_saldo_devedor.setDocument(new Class_Dinheiro_Document());
                txt_saldo_devedor.setText("0");

                txt_total_selecionado.setDocument(new Class_Dinheiro_Document());
                txt_total_selecionado.setText("0");

                // The selected row must exist and be ticked. Releasing the mouse after unticking a
                // row leaves the panel blank.
                if (Table.getSelectedRow() > -1) {
                    if (Boolean.parseBoolean(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 9)))) {
                        String id = String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0));
                        // The query is chosen from the current header text: "Valor Total" in
                        // column 7 means debts by CONTA_PAG_ID, and "Valor Pago" in column 6 means
                        // payments by CONTA_PAG_HIST_ID. If neither matches, sql stays empty.
                        DefaultTableColumnModel colun = (DefaultTableColumnModel) Table.getColumnModel();

                        String sql = "";

                        if (colun.getColumn(7).getHeaderValue().toString().equals("Valor Total")) {
                            sql = "select CONTA_PAG_CLIENTE_ID, CONTA_PAG_FORNEC_ID from CONTAS_PAGAR where CONTA_PAG_ID=?";
                        } else {
                            if (colun.getColumn(6).getHeaderValue().toString().equals("Valor Pago")) {
                                sql = "select CONTA_PAG_CLIENTE_ID, CONTA_PAG_FORNEC_ID from CONTAS_PAGAS inner join CONTAS_PAGAR on CONTAS_PAGAS.CONTA_PAG_ID = CONTAS_PAGAR.CONTA_PAG_ID where CONTA_PAG_HIST_ID=?";
                            }
                        }

                        // Try-with-resources closes the statement and the connection on every
                        // path, including when executeQuery throws.
                        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                            // The ID is bound as a string parameter, not concatenated into the
                            // SQL, whichever query was chosen.
                            Pstmt.setString(1, id);
                            try (ResultSet rs = Pstmt.executeQuery()) {
                                // Only the first result row is used. With no match, the panel
                                // stays blank.
                                if (rs.next()) {
                                    // A non-null client column marks the creditor as type "C" with
                                    // that ID. Otherwise the supplier column is used with type
                                    // "F".
                                    if (rs.getString(1) != null) {
                                        Class_Informacoes_Credor.Seta_Credor("C", rs.getString(1));
                                        Class_Historico_Credor.Historicos("C", rs.getString(1));
                                    } else {
                                        Class_Informacoes_Credor.Seta_Credor("F", rs.getString(2));
                                        Class_Historico_Credor.Historicos("F", rs.getString(2));
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, e.toString());
            }
        }
    }

    /**
     * Recomputes the ticked total and makes the row selection match the ticks exactly. It assumes
     * the amount cells hold plain numbers with at most a comma decimal separator.
     */
    protected static void SelectionInterval() {
        Double total = 0.0;

        DefaultTableColumnModel colun = (DefaultTableColumnModel) Table.getColumnModel();
        ListSelectionModel model = Table.getSelectionModel();
        // Clearing the selection first means rows unticked since the last call drop out, leaving
        // only the rows re-added below.
        model.clearSelection();

        for (int i = 0; i < Table.getRowCount(); i++) {
            if (Boolean.parseBoolean(String.valueOf(Table.getValueAt(i, 9)))) {
                // In the open-debt layout, each ticked row adds debt plus interest. For example,
                // "100,00" and "2,50" become 100.0 + 2.5 = 102.5.
                if (colun.getColumn(7).getHeaderValue().toString().equals("Valor Total")) {
                    total = total + Double.parseDouble(String.valueOf(Table.getValueAt(i, 7)).replace(",", "."))
                            + Double.parseDouble(String.valueOf(Table.getValueAt(i, 8)).replace(",", "."));
                } else {
                    // In the paid layout, only column 6 counts. If neither header matches, ticked
                    // rows are still selected but add nothing.
                    if (colun.getColumn(6).getHeaderValue().toString().equals("Valor Pago")) {
                        total = total + Double.parseDouble(String.valueOf(Table.getValueAt(i, 6)).replace(",", "."));
                    }
                }

                // Each ticked row is added as a one-row interval, which works because the table
                // allows multiple-interval selection.
                model.addSelectionInterval(i, i);
            }
        }

        txt_total_selecionado.setDocument(new Class_Dinheiro_Document());
        // The total is rounded to two decimals and only its digits are kept. For example, 102.5
        // formats as "102.50" or "102,50" depending on the default locale, and both become
        // "10250".
        txt_total_selecionado.setText(String.format("%.02f", total).replaceAll("[^0-9]", ""));
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    protected static javax.swing.JTable Table;
    /**
     * Static so TableMouseClicked and other package code can read its enabled state.
     */
    protected static javax.swing.JButton btn_editar;
    protected static javax.swing.JButton btn_estorno;
    protected static javax.swing.JButton btn_filtro;
    protected static javax.swing.JButton btn_imprimir;
    protected static javax.swing.JButton btn_limpar;
    protected static javax.swing.JButton btn_novo;
    protected static javax.swing.JButton btn_pagamento;
    protected static javax.swing.JButton btn_remover;
    /**
     * The only group in the frame, holding the open and paid checkboxes so that at most one is
     * selected.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    protected static javax.swing.JCheckBox check_em_aberto;
    protected static javax.swing.JCheckBox check_pagas;
    /**
     * Private desktop pane owned by this frame, which holds every child window opened from here.
     */
    private static javax.swing.JDesktopPane desktop;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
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
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar3;
    /**
     * Upper bound of the period filter. It is used only when the start date is also set.
     */
    protected static com.toedter.calendar.JDateChooser txt_data_final;
    protected static com.toedter.calendar.JDateChooser txt_data_inicial;
    protected static javax.swing.JTextField txt_data_ultimo_pag;
    protected static javax.swing.JTextField txt_devedor_cpf;
    protected static javax.swing.JTextField txt_devedor_fone;
    /**
     * An empty text means no creditor is loaded. Informacoes_Credor, btn_filtro and btn_imprimir
     * each branch on this.
     */
    protected static javax.swing.JTextField txt_devedor_id;
    /**
     * Compared exactly (trimmed) with the table's creditor text by payment and reversal, so it
     * must hold the name as the table shows it.
     */
    protected static javax.swing.JTextField txt_devedor_nome;
    protected static javax.swing.JTextField txt_devedor_rg;
    protected static javax.swing.JTextField txt_devedor_tipo;
    protected static javax.swing.JTextField txt_saldo_devedor;
    /**
     * Holds the ticked total as formatted text, written only through a Class_Dinheiro_Document in
     * this class.
     */
    protected static javax.swing.JTextField txt_total_selecionado;
    // End of variables declaration//GEN-END:variables
}

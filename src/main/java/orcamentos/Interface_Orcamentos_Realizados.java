/*
 * Lists saved budgets in a read-only table inside an internal frame and lets the user filter,
 * edit, print, e-mail, finalize or remove the selected one. The constructor builds the widgets,
 * fills the shared static table from the database through Orcamentos, then puts focus on the
 * filter box. Edit, new and both finalize paths hand off to other screens: the chosen ID goes into
 * a shared static variable and a button held there is clicked, so the ID must be set before the
 * click. The status of the selected row decides which buttons are enabled, while removal and the
 * meia nota flag are written to the database directly through connections from Class_Conexao.
 */
package orcamentos;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.RowFilter;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import variaveis.Class_Variaveis_Orcamentos;

/**
 * The table and its loader are static, so the list can be reloaded without a reference to the
 * frame, and each new frame replaces the shared table.
 */
public class Interface_Orcamentos_Realizados extends JInternalFrame {
	
    /**
     * Read by the instance handlers and by the static loader Orcamentos; each constructor call
     * overwrites it with the newly built table, so the static methods act on the most recently
     * created frame's table.
     */
    public static JTable Table;
 
    /**
     * Cria a interface de orcamentos realizados
     */
    
    public Interface_Orcamentos_Realizados() {
        // initComponents must run first: Orcamentos casts Table's model to DefaultTableModel, and
        // Table is null until it is created there.
        initComponents();
        Orcamentos();
        // Focus starts in the filter box so the user can type a search straight away.
        txt_filtro.grabFocus();
    }
    
    /**
     * Builds every widget, wires listeners to the handler methods below and lays them out with
     * GroupLayout; no data is loaded here, so the table starts with its five headers and no rows.
     */
    private void initComponents() {
        desktop = new JDesktopPane();
        jPanel1 = new JPanel();
        txt_filtro = new JTextField();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        Table = new JTable();
        btn_editar = new JButton();
        btn_remover = new JButton();
        btn_imprimir = new JButton();
        btn_enviar_email = new JButton();
        btn_novo = new JButton();
        btn_finalizar = new JButton();
        
        setClosable(true);
        setResizable(true);
        setName("Financeiro"); 
        // setSelected can be vetoed by a listener; the veto is only printed, and construction
        // continues.
        try {
            setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            e.printStackTrace();
        }
        setVisible(true);
        
        // Activation is the one frame event handled: each time the frame is brought to the front,
        // focus returns to the filter box.
        addInternalFrameListener(new InternalFrameListener() {
            @Override
            public void internalFrameActivated(InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }
            @Override
            public void internalFrameClosed(InternalFrameEvent evt) {}
            @Override
            public void internalFrameClosing(InternalFrameEvent evt) {}
            @Override
            public void internalFrameDeactivated(InternalFrameEvent evt) {}
            @Override
            public void internalFrameDeiconified(InternalFrameEvent evt) {}
            @Override
            public void internalFrameIconified(InternalFrameEvent evt) {}
            @Override
            public void internalFrameOpened(InternalFrameEvent evt) {}
        });
        
        desktop.setBackground(new java.awt.Color(252, 252, 252));

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(102, 102, 102), 1, true), "Opções de Filtro...", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); 
        jPanel1.setOpaque(false);

        txt_filtro.setFont(new java.awt.Font("Verdana", 0, 14)); 
        txt_filtro.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_filtroFocusGained(evt);
            }
        });
        // keyPressed handles Enter navigation; keyReleased runs after the character is already in
        // the field, so the filter works on the updated text.
        txt_filtro.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_filtroKeyPressed(evt);
            }
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txt_filtroKeyReleased(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(txt_filtro)
                    .addContainerGap())
        );
        // The text field keeps its preferred height; below it is a gap of 12 pixels that may grow.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(txt_filtro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(12, Short.MAX_VALUE))
        );
        
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(102, 102, 102), 1, true), "Orçamentos Realizados", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); 
        jPanel2.setOpaque(false);

        jScrollPane1.setOpaque(false);

        // The auto-created sorter lasts only until the first key release in the filter box, which
        // installs a sorter of its own.
        Table.setAutoCreateRowSorter(true);
        Table.setBackground(new java.awt.Color(243, 243, 246));
        Table.setFont(new java.awt.Font("Verdana", 0, 12)); 
        // Columns are fixed by position: 0 ID, 1 client, 2 date, 3 payment form, 4 status; the
        // handlers read the ID from index 0 and the status from index 4, and Orcamentos adds
        // values in this same order.
        Table.setModel(new DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                "ID", "Cliente", "Data", "Forma de Pagamento", "Status"
            }
        ) {
            // Every entry is false, so no cell can be edited in place; changes go through the edit
            // flow instead.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        
        Table.setRowHeight(23);
        Table.setSelectionBackground(new java.awt.Color(211, 225, 236));
        Table.setSelectionForeground(new java.awt.Color(0, 0, 0));
        // Single selection keeps getSelectedRow pointing at one budget, which is what every button
        // acts on.
        Table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        Table.getTableHeader().setReorderingAllowed(false);
        // A double click ends with mouseReleased before mouseClicked, so the button states are
        // updated before the edit click is attempted.
        Table.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent evt){
                TableMouseClicked(evt);
            }
            @Override
            public void mouseReleased(MouseEvent evt){
                TableMouseReleased(evt);
            }
        });
        Table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                TableKeyPressed(evt);
            }
        });
        // Selection made by keyboard or by code, such as Enter in the filter box, updates the
        // button states as well as a mouse release does.
        Table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Clearing the rows in Orcamentos leaves no selected row; the guard skips the
                // update then, because TableMouseReleased reads the row at getSelectedRow.
                if (Table.getSelectedRow() > -1) {
                    TableMouseReleased(null);
                }
            }
        });
        
        jScrollPane1.setViewportView(Table);
        // The model always has five columns here, so the block runs; widths are preferred values,
        // and turning off resizing stops the user from dragging those column borders.
        if (Table.getColumnModel().getColumnCount() > 0) {
            Table.getColumnModel().getColumn(0).setResizable(false);
            Table.getColumnModel().getColumn(0).setPreferredWidth(80);
            Table.getColumnModel().getColumn(1).setResizable(false);
            Table.getColumnModel().getColumn(1).setPreferredWidth(600);
            Table.getColumnModel().getColumn(2).setResizable(false);
            Table.getColumnModel().getColumn(2).setPreferredWidth(250);
            
            Table.getColumnModel().getColumn(3).setResizable(false);
            Table.getColumnModel().getColumn(3).setPreferredWidth(400);
            
            Table.getColumnModel().getColumn(4).setResizable(false);
            Table.getColumnModel().getColumn(4).setPreferredWidth(180);
            }
        
        // Sets the header height to 25 pixels.
        Table.getTableHeader().setPreferredSize(new Dimension(jScrollPane1.getWidth(), 25));
        Table.getTableHeader().setBorder(new LineBorder(new Color(102, 102, 102), 1, true));
        
        Font headerFont = new Font("Verdana", Font.PLAIN, 13);
        Color headerBackground = new Color(224, 224, 224);
         
        // One renderer instance is shared by all five header cells, giving them the same grey
        // background and font.
        DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
        headerRenderer.setBackground(headerBackground);
        headerRenderer.setFont(headerFont);
         
        for (int i = 0; i < Table.getModel().getColumnCount(); i++) {
            Table.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
        } 
        
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 918, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
                    .addGap(0, 0, 0))
        );

        btn_editar.setFont(new java.awt.Font("Verdana", 0, 12)); 
        // Icons load from the classpath under /imagens; if a resource is absent, getResource
        // returns null and building the ImageIcon throws, which stops construction of the frame.
        btn_editar.setIcon(new ImageIcon(getClass().getResource("/imagens/editar.png"))); 
        btn_editar.setText("Editar");
        btn_editar.setBorder(null);
        btn_editar.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_editar.setOpaque(false);
        btn_editar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btn_editarActionPerformed(evt);
            }
        });

        btn_remover.setFont(new java.awt.Font("Verdana", 0, 12)); 
        btn_remover.setIcon(new ImageIcon(getClass().getResource("/imagens/remover.png")));
        btn_remover.setText("Remover");
        btn_remover.setBorder(null);
        btn_remover.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_remover.setOpaque(false);
        btn_remover.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btn_removerActionPerformed(evt);
            }
         });        
        
        btn_imprimir.setFont(new java.awt.Font("Verdana", 0, 12)); 
        btn_imprimir.setIcon(new ImageIcon(getClass().getResource("/imagens/impressora.png"))); 
        btn_imprimir.setText("Imprimir");
        btn_imprimir.setBorder(null);
        btn_imprimir.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_imprimir.setOpaque(false);
        btn_imprimir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btn_imprimirActionPerformed(evt);
            }
        });
        
        btn_enviar_email.setFont(new java.awt.Font("Verdana", 0, 12)); 
        btn_enviar_email.setIcon(new ImageIcon(getClass().getResource("/imagens/email.png"))); 
        btn_enviar_email.setText("Enviar por E-mail");
        btn_enviar_email.setBorder(null);
        btn_enviar_email.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_enviar_email.setOpaque(false);
        btn_enviar_email.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btn_enviar_emailActionPerformed(evt);
            }
        });
        
        btn_novo.setFont(new java.awt.Font("Verdana", 0, 12)); 
        btn_novo.setIcon(new ImageIcon(getClass().getResource("/imagens/novo.png"))); 
        btn_novo.setText("Novo");
        btn_novo.setBorder(null);
        btn_novo.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_novo.setOpaque(false);
        btn_novo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btn_novoActionPerformed(evt);
            }
        });
        
        btn_finalizar.setFont(new java.awt.Font("Verdana", 0, 12)); 
        btn_finalizar.setIcon(new ImageIcon(getClass().getResource("/imagens/sucesso.png"))); 
        btn_finalizar.setText("Finalizar Orçamento");
        btn_finalizar.setBorder(null);
        btn_finalizar.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_finalizar.setOpaque(false);
        btn_finalizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btn_finalizarActionPerformed(evt);
            }
        });

        // All children sit on the default layer of the desktop pane; their positions come from the
        // GroupLayout below.
        desktop.setLayer(jPanel1, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(jPanel2, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(btn_editar, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(btn_remover, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(btn_imprimir, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(btn_enviar_email, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(btn_novo, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(btn_finalizar, JLayeredPane.DEFAULT_LAYER);
        
        GroupLayout desktopLayout = new GroupLayout(desktop);
        desktop.setLayout(desktopLayout);
        // Horizontally the two panels stretch to full width while the buttons sit left to right at
        // fixed widths: Novo, Editar, Imprimir, E-mail, Finalizar, Remover; the trailing gap
        // absorbs any extra width.
        desktopLayout.setHorizontalGroup(
            desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(desktopLayout.createSequentialGroup()
                    .addGap(3, 3, 3)
                    .addComponent(btn_novo, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                    .addGap(5, 5, 5)
                    .addComponent(btn_editar, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                    .addGap(5, 5, 5)
                    .addComponent(btn_imprimir, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(btn_enviar_email, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(btn_finalizar, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(btn_remover, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the filter panel keeps its preferred height, the list panel takes all extra
        // height, and the 33-pixel button row sits at the bottom with 3-pixel gaps.
        desktopLayout.setVerticalGroup(
            desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, desktopLayout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(3, 3, 3)
                    .addGroup(desktopLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(btn_editar, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btn_remover, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btn_imprimir, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btn_enviar_email, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btn_novo, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btn_finalizar, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
                    .addGap(3, 3, 3))
        );
        
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(desktop))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(desktop)
        );
        // pack sizes the frame from the preferred sizes, including the 918 by 406 preferred size
        // given to the list area.
        pack();
        
    }
    
    private void txt_filtroFocusGained(java.awt.event.FocusEvent evt) {                                       
        // Selecting the whole text on focus lets the next keystroke replace the previous filter.
        txt_filtro.selectAll();
    }                                     

    /**
     * Strips characters from the typed text, writes the cleaned text back to the field, then
     * filters rows by it as a case-insensitive regular expression. Columns are tried one at a
     * time, ID first, and the first column that leaves at least one visible row wins; later
     * columns are not searched. Example: typing 12 matches IDs containing 12, so a client name
     * containing 12 is not shown; typing abc matches no numeric ID and falls through to the client
     * column.
     */
    private void txt_filtroKeyReleased(java.awt.event.KeyEvent evt) {                                       
        String replace = txt_filtro.getText();
        replace = replace.replaceAll("[+=\\*&;%\\$#@!¨]", "");  // retira os caracteres especiais.
        replace = replace.replaceAll("['\"]", "");              // retira as aspas.
        replace = replace.replaceAll("\\[", "");                // retira o simbolo [.
        replace = replace.replaceAll("\\]", "");                // retira o simbolo ].
        replace = replace.replaceAll("[<>()\\{\\}]", "");       // retira o simbolo <, >, (, ), {, }.
        // Together with the lines above, removes most characters that are special in the regular
        // expression built below, such as backslash, pipe, question mark and caret; a dot is not
        // removed and still matches any character.
        replace = replace.replaceAll("['\\\\()|+*?^~ªº¹²³£¢¬]","");
        // Characters outside the range from ! to ÿ, such as a space or tab, become one space, and
        // a pair of them with only such non-space characters between becomes one space too.
        // Example: two adjacent spaces collapse into one, and a tab turns into a space.
        replace = replace.replaceAll("[^!-ÿ]{1}[^ -ÿ]{0,}[^!-ÿ]{1}|[^!-ÿ]{1}"," ");
        // The cleaned text replaces the field's content on every key release, so removed
        // characters disappear as they are typed.
        txt_filtro.setText(replace);
        DefaultTableModel model = (DefaultTableModel) Table.getModel();  
        // A new sorter over the same model is installed on every key release, replacing the
        // previous one together with its sort order.
        TableRowSorter sorter = new TableRowSorter(model);  
        Table.setRowSorter(sorter);  
        String text = txt_filtro.getText();
        // An empty filter removes the row filter and shows all rows.
        if (text.length() == 0) {  
            sorter.setRowFilter(null);  
        } else {  
            // The (?i) prefix makes matching case-insensitive, and the pattern may be found
            // anywhere in the cell text, so abc also matches xabcx.
            sorter.setRowFilter(RowFilter.regexFilter("(?i)"+text, 0));  
            // getRowCount on the JTable counts the rows visible after filtering, so zero means
            // this column had no match and the next column is tried.
            if (Table.getRowCount() == 0) {
                sorter.setRowFilter(RowFilter.regexFilter("(?i)"+text, 1)); 
                if (Table.getRowCount() == 0) {
                    sorter.setRowFilter(RowFilter.regexFilter("(?i)"+text, 2)); 
                    if (Table.getRowCount() == 0) {
                        sorter.setRowFilter(RowFilter.regexFilter("(?i)"+text, 3)); 
                        if (Table.getRowCount() == 0) {
                            // If the status column has no match either, this filter stays in place
                            // and the table shows no rows.
                            sorter.setRowFilter(RowFilter.regexFilter("(?i)"+text, 4)); 
                        }
                    }
                }
            }
        }
    }                                      

    /**
     * Edit is handed off: the ID is stored in the shared Class_Variaveis_Orcamentos.ORCAMENTO_ID
     * before btn_editar_orcamento is clicked, so the ID is in place when that button's handler
     * runs.
     */
    private void btn_editarActionPerformed(java.awt.event.ActionEvent evt) {                                           
        if (Table.getSelectedRow() > -1){
            // getValueAt takes the view row and JTable maps it to the model row, so the correct ID
            // is read while the list is sorted or filtered.
            String id = String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0));
            // Column 0 is filled from rs.getInt, so its text is always a plain integer that
            // parseInt accepts.
            Class_Variaveis_Orcamentos.ORCAMENTO_ID = Integer.parseInt(id);
            Class_Variaveis_Orcamentos.btn_editar_orcamento.doClick();                        
            } else {
            JOptionPane.showMessageDialog(null, "Selecione o orçamento desejado!");
            }
    }                                                  

    /**
     * Removes the selected budget after confirmation, and only when its status is Aberto, then
     * reloads the list. An SQLException, or a HeadlessException from a dialog, shows a generic
     * message about linked data, and the list is not reloaded.
     */
    private void btn_removerActionPerformed(java.awt.event.ActionEvent evt) {                                            
        if (Table.getSelectedRow() > -1){
            
            if(JOptionPane.showConfirmDialog(null, "Deseja remover esse orçamento?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
            
                try{
                    String id     = String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0));  
                    // The status is read from column 4 of the same view row as the ID.
                    String status = String.valueOf(Table.getValueAt(Table.getSelectedRow(), 4));  
                    
                    if (status.equals("Aberto")){ // somente orcamentos em aberto podem ser removidos
                        try (Connection conn = Class_Conexao.GetConnection()) {
                            // Child rows in products and services are deleted before the parent
                            // ORCAMENTOS row. This order keeps the parent delete from being
                            // blocked by rows that still point to it. All three deletes run in
                            // one transaction, so a failure midway rolls back the children too.
                            conn.setAutoCommit(false);
                            try {
                                try (PreparedStatement Pstmt = conn.prepareStatement("delete from ORCAMENTOS_PROD where ORCAMENTO_ID='"+id+"'")) {
                                    Pstmt.executeUpdate();
                                }
                                try (PreparedStatement Pstmt = conn.prepareStatement("delete from ORCAMENTOS_SERVICOS where ORCAMENTO_ID='"+id+"'")) {
                                    Pstmt.executeUpdate();
                                }
                                try (PreparedStatement Pstmt = conn.prepareStatement("delete from ORCAMENTOS where ORCAMENTO_ID='"+id+"'")) {
                                    Pstmt.executeUpdate();
                                }
                                conn.commit();
                            } catch (SQLException e) {
                                conn.rollback();
                                throw e;
                            } finally {
                                // Restoring auto-commit after commit or rollback puts the
                                // connection back in its default mode before try-with-resources
                                // closes it.
                                conn.setAutoCommit(true);
                            }
                        }
                        
                        JOptionPane.showMessageDialog(null, "Orçamento removido com sucesso!");
                        // Reloading rebuilds every row from the database, so the deleted budget
                        // disappears and the selection is cleared.
                        Orcamentos();
                    } else {
                        // Reached for any status other than Aberto; Finalizado rows normally have
                        // this button disabled already.
                        JOptionPane.showMessageDialog(null, "Não é possível remover este orçamento pois existe uma venda vinculada à ele!");                    
                    }
                }catch (HeadlessException | SQLException e){
                    JOptionPane.showMessageDialog(null, "Não é possível remover este registro, pois existem dados vinculados a ele."); 
                }
            }
        }else{
            JOptionPane.showMessageDialog(null, "Selecione um orçamento!");
        }
    }                                      

    /**
     * Enter in the filter box moves to the list, where Enter opens the edit flow and Escape comes
     * back here.
     */
    private void txt_filtroKeyPressed(java.awt.event.KeyEvent evt) {                                      
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Table.getRowCount() > 0){
                // Row 0 of the view is the first row the filter left visible; selecting it fires
                // the selection listener, which updates the buttons for its status.
                Table.setColumnSelectionInterval(0, 0);
                Table.setRowSelectionInterval(0, 0);
                Table.grabFocus();
            }
        }
    }                                     

    private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent evt) {                                            
        txt_filtro.grabFocus();
    }     

    /**
     * Prints after confirmation, reading the ID the same way as edit and passing it to
     * Class_Imprimir_Orcamento; this button is not disabled for finalized budgets, so any status
     * can be printed.
     */
    private void btn_imprimirActionPerformed(java.awt.event.ActionEvent evt) {                                             
        if (Table.getSelectedRow() > -1){
            if(JOptionPane.showConfirmDialog(null, "Deseja imprimir esse orçamento?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
                String id = String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0));
                Class_Imprimir_Orcamento.Imprime_Orcamento(Integer.parseInt(id));
            }
        } else {
            JOptionPane.showMessageDialog(null, "Selecione um registro!");
        }

    }                                            

    /**
     * Stores the ID in the e-mail screen's static field before that screen is created and shown;
     * this button is not disabled by status, so finalized budgets can be sent too.
     */
    private void btn_enviar_emailActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        if (Table.getSelectedRow() > -1){
            if(JOptionPane.showConfirmDialog(null, "Deseja enviar esse orçamento por e-mail?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
                String id = String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0));
                Interface_Enviar_Orcamento_Email.ORCAMENTO_ID = Integer.parseInt(id);
                Interface_Enviar_Orcamento_Email view = new Interface_Enviar_Orcamento_Email(null, true);
                view.setVisible(true);
            }
        }else{
            JOptionPane.showMessageDialog(null, "Selecione um registro!");
        }
        
    }                                                

    /**
     * New needs no selection; it only clicks the shared btn_novo_orcamento.
     */
    private void btn_novoActionPerformed(java.awt.event.ActionEvent evt) {                                         
        Class_Variaveis_Orcamentos.btn_novo_orcamento.doClick();
    }    

    private void TableKeyPressed(java.awt.event.KeyEvent evt) {                                 
        // Escape returns to the filter box with its text selected, ready to be overwritten.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            txt_filtro.grabFocus();
            txt_filtro.selectAll();
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter on the table does the same as the Editar button, and a disabled button
            // ignores doClick.
            btn_editar.doClick();
        }
    }                                

    /**
     * Turns the selected budget into a sale after confirmation. When MEIO_ORCAMENTO is S the user
     * is also asked about meia nota and, on yes, ORCAMENTO_MEIA_NOTA is set to 1 in a separate
     * statement; if that update fails, the error is shown and finalization still continues. The
     * budget then follows one of two hand-off paths chosen by IsService.
     */
    private void btn_finalizarActionPerformed(java.awt.event.ActionEvent evt) {                                           
        if (Table.getSelectedRow() > -1){
            if(JOptionPane.showConfirmDialog(null, "Deseja efetuar a venda dos produtos e serviços deste orçamento?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
                
                Integer id = Integer.parseInt(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0)));
                
                // equals is called on MEIO_ORCAMENTO itself, so that shared value must be set
                // before this button is used.
                if (Class_Variaveis_Orcamentos.MEIO_ORCAMENTO.equals("S")){
                    if(JOptionPane.showConfirmDialog(null, "Deseja fazer meia nota deste orçamento?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
                        try {
                            try (Connection conn = Class_Conexao.GetConnection()) {
                                try (PreparedStatement Pstmt = conn.prepareStatement("update ORCAMENTOS set ORCAMENTO_MEIA_NOTA=? where ORCAMENTO_ID='"+id+"'")) {
                                    
                                    Pstmt.setInt(1, 1);
                                    Pstmt.executeUpdate();
                                }
                            }
                        }catch (SQLException | NumberFormatException e){
                            e.printStackTrace();
                            JOptionPane.showMessageDialog(null, e.toString());
                        }
                    }
                }
                
                
                // The ID is stored before either click so the confirm handler finds it. A budget
                // with at least one service row takes the service path, even if it also has
                // products.
                Class_Variaveis_Orcamentos.ORCAMENTO_ID = id; 
                if (IsService(id)){
                    Class_Variaveis_Orcamentos.btn_confirmar_servico_orcamento.doClick();
                } else {
                    Class_Variaveis_Orcamentos.btn_confirmar_venda_orcamento.doClick();
                }            
            }
        } else {
            JOptionPane.showMessageDialog(null, "Selecione um registro!");
        }
    }                                          

    /**
     * The event argument is not read, so the selection listener can call this with null.
     */
    private void TableMouseReleased(java.awt.event.MouseEvent evt) {                                    
        // getSelectedRow() is -1 if a release happens with nothing selected, and getValueAt would
        // then throw. Finalized budgets lock Editar, Finalizar and Remover. These buttons are
        // re-checked on mouse release and on every selection change.
        if (String.valueOf(Table.getValueAt(Table.getSelectedRow(), 4)).equals("Finalizado")){
            btn_editar.setEnabled(false);
            btn_finalizar.setEnabled(false);
            btn_remover.setEnabled(false);
        } else {
            // Status text must equal Finalizado exactly to lock the buttons; any other value,
            // Aberto included, enables all three.
            btn_editar.setEnabled(true);
            btn_finalizar.setEnabled(true);
            btn_remover.setEnabled(true);        
        }
    }                                   

    /**
     * Two clicks open the edit flow, the same action as Enter on the table.
     */
    private void TableMouseClicked(java.awt.event.MouseEvent evt) {                                   
        if (evt.getClickCount() == 2){
            btn_editar.doClick();
        }
    } 
    
    /**
     * Returns true when ORCAMENTOS_SERVICOS holds at least one row for the ID; only the first row
     * is fetched. On an SQL error the message is shown and false is returned, which sends
     * finalization to the product-sale path.
     */
    private static boolean IsService(Integer id){
        boolean info = false;
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select * from ORCAMENTOS_SERVICOS where ORCAMENTO_ID='"+id+"'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            info = true;
                        }
                    }
                }
            }
        }catch (SQLException e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    // Orcamentos. ---------------------------------------------------------------------
    public static void Orcamentos(){
           // Clears the model and refills it with every budget joined to its client and payment
           // form, ordered by ID; a budget whose client or payment form has no matching row is
           // left out by the inner joins. Any exception, such as a null date making the formatter
           // throw, stops the fill and shows its text, keeping the rows added so far.
           try{
               DefaultTableModel table = (DefaultTableModel) Table.getModel();
               // setNumRows(0) drops every row and empties the selection; the selection listener's
               // guard then skips the button update.
               table.setNumRows(0);

               // Dates are shown as day/month/year with 24-hour time, stored in the model as text.
               SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

               try (Connection conn = Class_Conexao.GetConnection()) {
                   try (PreparedStatement Pstmt = conn.prepareStatement("select ORCAMENTO_ID, ORCAMENTO_DATA, CLIENTE_NOME, FORMA_PAG_DESC, ORCAMENTO_STATUS from ORCAMENTOS inner join CLIENTES on ORCAMENTOS.ORCAMENTO_CLIENTE = CLIENTES.CLIENTE_ID inner join FORMAS_PAGAMENTO on ORCAMENTOS.ORCAMENTO_FORMA_PAG = FORMAS_PAGAMENTO.FORMA_PAG_ID order by ORCAMENTOS.ORCAMENTO_ID")) {
                       try (ResultSet rs = Pstmt.executeQuery()) {
                           // Preenchendo a tabela.
                           while(rs.next()){
                                // Values go in header order, not query order: the client name,
                                // select index 3, comes before the date, select index 2.
                                table.addRow(new Object[]{rs.getInt(1), rs.getString(3), df.format(rs.getTimestamp(2)), rs.getString(4), rs.getString(5)});
                            }
                       }
                   }
               }

               // Set for Object.class, the class DefaultTableModel reports for every column, so
               // this renderer draws all cells; it is reinstalled on each reload.
               Table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer(){   
        	@Override
        	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                    // The colour comes from the cell's own text, read with the view indices passed
                    // in, so a status cell is green for Aberto and red for Finalizado, and any
                    // other text in any column is black.
                    switch (String.valueOf(Table.getValueAt(row, column))) {
                        case "Aberto":  setForeground(Color.GREEN.darker());  break;
                        case "Finalizado": setForeground(Color.RED.darker()); break;
                        default:        setForeground(Color.BLACK.darker());  break;
                    }
                    // One renderer instance is returned for every cell, so the foreground has to
                    // be set on each call, which is why the default branch resets it to black.
                    return this;
        	}
            });

           } catch (Exception e){
                JOptionPane.showMessageDialog(null, e.toString());
           }
    }
    // Componentes da interface.   
    private static JDesktopPane desktop;
    /**
     * Editar, Finalizar and Remover are enabled or disabled by TableMouseReleased from the
     * selected row's status; the other buttons keep their default enabled state.
     */
    private JButton btn_editar;
    private JButton btn_enviar_email;
    private JButton btn_finalizar;
    private JButton btn_imprimir;
    private JButton btn_novo;
    private JButton btn_remover;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTextField txt_filtro;
    
 }

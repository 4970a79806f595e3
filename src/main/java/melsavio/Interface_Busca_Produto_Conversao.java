/*
 * Searches products, lets the user pick one, and passes it to the Interface_MelsaVio form,
 * optionally bringing along its stored conversion. Class_Filtro_Produto_Conversao builds the query
 * text from the filter. The search fills a read-only five-column table. Enter or a double click on
 * a row copies its id, code and description into static fields of Interface_MelsaVio.
 * Filtro_Receitas then checks PROD_MP_RECEITA for that product and, if the user agrees, Receita
 * appends its raw-material rows to Interface_MelsaVio.Table_Materias. The widgets are static
 * fields, so the static methods always act on the widgets of the most recently constructed frame.
 */
package melsavio;

import banco_de_dados.Class_Conexao;

import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_Plugins;

public class Interface_Busca_Produto_Conversao extends javax.swing.JInternalFrame 
{
    /**
     * Read only by the constructor, so it must be set before the frame is created. A non-blank
     * value prefills the filter and runs the search at once.
     */
    public static String FILTER="";
    public Interface_Busca_Produto_Conversao()
    {
        initComponents();
        
        // trim() makes a whitespace-only FILTER count as empty, so no automatic search runs.
        if(!FILTER.trim().isEmpty())
        {
            txt_filtro.setText(FILTER);
            // Passing null is fine because the handler ignores its event and just calls
            // Filtro_Produtos.
            this.btn_filtroActionPerformed(null);
        }        
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents()
    {

        jPanel1 = new javax.swing.JPanel();
        txt_filtro = new javax.swing.JTextField();
        jToolBar2 = new javax.swing.JToolBar();
        btn_filtro = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tabela_info = new javax.swing.JTable();

        setClosable(true);
        // Only activation is handled: it moves focus to the filter field each time the frame
        // becomes active.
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

        jPanel1.setBackground(new java.awt.Color(252, 252, 252));
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Localizar Produto", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N

        txt_filtro.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_filtro.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_filtroFocusGained(evt);
            }
        });
        txt_filtro.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_filtroKeyPressed(evt);
            }
        });

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setOpaque(false);

        btn_filtro.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_filtro.setText("Pesquisar...");
        btn_filtro.setFocusable(false);
        btn_filtro.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btn_filtro.setMaximumSize(new java.awt.Dimension(100, 83));
        btn_filtro.setMinimumSize(new java.awt.Dimension(100, 83));
        btn_filtro.setOpaque(false);
        btn_filtro.setPreferredSize(new java.awt.Dimension(100, 83));
        btn_filtro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_filtroActionPerformed(evt);
            }
        });
        jToolBar2.add(btn_filtro);

        // With sorting on, view row order can differ from model order. Setar_Inf and the selection
        // reads go through JTable.getValueAt with the view row from getSelectedRow, so they still
        // get the row the user sees.
        tabela_info.setAutoCreateRowSorter(true);
        tabela_info.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        tabela_info.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "ID", "Código", "Barras", "Descrição", "Estoque"
            }
        ) {
            // Every entry is false, one per model column, so no cell can be edited.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tabela_info.setRowHeight(21);
        tabela_info.setSelectionBackground(new java.awt.Color(204, 204, 204));
        tabela_info.setSelectionForeground(new java.awt.Color(0, 0, 0));
        // Single selection guarantees that getSelectedRow names the one product to pass on.
        tabela_info.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Column reordering is blocked so that view columns 0, 1 and 3, which Setar_Inf reads,
        // stay ID, Código and Descrição.
        tabela_info.getTableHeader().setReorderingAllowed(false);
        tabela_info.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tabela_infoMouseClicked(evt);
            }
        });
        tabela_info.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tabela_infoKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tabela_info);
        // Always true here, because the model above declares five columns; indices 0 to 4 match
        // them.
        if (tabela_info.getColumnModel().getColumnCount() > 0) {
            tabela_info.getColumnModel().getColumn(0).setResizable(false);
            tabela_info.getColumnModel().getColumn(0).setPreferredWidth(50);
            tabela_info.getColumnModel().getColumn(1).setResizable(false);
            tabela_info.getColumnModel().getColumn(1).setPreferredWidth(80);
            tabela_info.getColumnModel().getColumn(2).setResizable(false);
            tabela_info.getColumnModel().getColumn(2).setPreferredWidth(150);
            tabela_info.getColumnModel().getColumn(3).setResizable(false);
            tabela_info.getColumnModel().getColumn(3).setPreferredWidth(400);
            tabela_info.getColumnModel().getColumn(4).setResizable(false);
            tabela_info.getColumnModel().getColumn(4).setPreferredWidth(80);
        }

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The filter field stretches horizontally beside the toolbar at its preferred size, and
        // the table scroll pane spans the full width below them.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(txt_filtro)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBar2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jToolBar2, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txt_filtro, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack() sizes the frame from the preferred sizes set above.
        pack();
    }

    private void btn_filtroActionPerformed(java.awt.event.ActionEvent evt)
    {
        Filtro_Produtos();        
    }

    private void txt_filtroKeyPressed(java.awt.event.KeyEvent evt)
    {
        // Enter runs the search. Escape closes the whole frame.
        if(evt.getKeyCode()==KeyEvent.VK_ENTER)
        {
            btn_filtroActionPerformed(null);
        }
        else if(evt.getKeyCode()==KeyEvent.VK_ESCAPE)
        {
            this.dispose();
        }     
    }

    /**
     * Enter confirms the selected row. Escape only returns focus to the filter and leaves the
     * frame open.
     */
    private void tabela_infoKeyPressed(java.awt.event.KeyEvent evt)
    {
        if(evt.getKeyCode()==KeyEvent.VK_ENTER)
        {
            this.Setar_Inf();
        }
        else if(evt.getKeyCode()==KeyEvent.VK_ESCAPE)
        {
            txt_filtro.grabFocus();
        }          
    }

    private void txt_filtroFocusGained(java.awt.event.FocusEvent evt)
    {
        // Selecting all text means the next typed characters replace the previous filter instead
        // of appending to it.
        txt_filtro.selectAll();        
    }

    private void tabela_infoMouseClicked(java.awt.event.MouseEvent evt)
    {
        // Only a double click confirms; a single click just selects the row.
        if(evt.getClickCount()==2)
        {
            this.Setar_Inf();
        } 
    }

    private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent evt)
    {
        txt_filtro.grabFocus();        
    }
    
    /**
     * Copies the chosen product into Interface_MelsaVio, offers its conversion, then moves focus
     * to the quantity field and closes this frame.
     */
    private void Setar_Inf()
    {
        // getSelectedRow returns -1 when nothing is selected, which leads to the warning dialog.
        if(tabela_info.getSelectedRow()>-1)
        {    
            // Columns 0, 1 and 3 supply id, code and description. Barcode and stock are shown in
            // the table but not passed on.
            String id = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 0));
            String codigo = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 1));
            String desc = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 3));                        
            
            Interface_MelsaVio.txt_produto_id.setText(id);
            Interface_MelsaVio.txt_produto_descricao.setText(desc);
            Interface_MelsaVio.txt_produto_codigo.setText(codigo);
            
            // Must run while the row is still selected, because Filtro_Receitas reads the product
            // id from the static table's selection.
            this.Filtro_Receitas();
            
            Interface_MelsaVio.txt_produto_quantidade.grabFocus();
            this.dispose();
            
        }
        else
        {
            JOptionPane.showMessageDialog(null, "Selecione um Produto!");    
        }                
    }
    
    /**
     * Replaces the table contents with the products that match the filter text.
     */
    protected static void Filtro_Produtos()
    {
        try
        {
            String sql = Class_Filtro_Produto_Conversao.Filtro_Produtos(txt_filtro.getText());
            
            // A null query means nothing is executed and the previous results stay in the table.
            if(sql!=null)
            {
                DefaultTableModel table = (DefaultTableModel) tabela_info.getModel();
                // Clears old results before refilling, so repeated searches do not accumulate
                // rows.
                table.setNumRows(0);

                // try-with-resources closes the result set, statement and connection in reverse
                // order, even when an exception escapes.
                try(Connection conn = Class_Conexao.GetConnection())
                {
                    try(PreparedStatement Pstmt = conn.prepareStatement(sql))
                    {
                        try(ResultSet rs = Pstmt.executeQuery())
                        {
                            while(rs.next())
                            {
                                // Stock is formatted with CASAS_DECIMAIS_QNT decimals: with 3, the
                                // pattern is "%.03f" and 12.5 becomes 12.500, using the default
                                // locale's decimal separator.
                                table.addRow(new Object[]
                                {
                                    rs.getString("PRODUTO_ID"),
                                    rs.getString("PRODUTO_CODIGO"),
                                    rs.getString("PRODUTO_BARRAS"),
                                    rs.getString("PRODUTO_DESCRICAO"),
                                    String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", rs.getDouble("PRODUTO_ESTOQUE"))
                                });

                                // Runs on every row but always selects row 0, so after any result
                                // the first row is selected and focused. With no results, focus
                                // stays where it was.
                                tabela_info.setColumnSelectionInterval(0, 0);
                                tabela_info.setRowSelectionInterval(0, 0);
                                tabela_info.grabFocus();
                            }
                        }
                    }
                }  
            }                      
        }
        catch(Exception e)
        {
            // Any exception, including one from building the query, is only shown in a dialog; the
            // table keeps whatever rows were added before the failure.
            JOptionPane.showMessageDialog(null, e.toString());
        }         
    }

    /**
     * Looks for a stored conversion for the selected product id and asks the user whether to load
     * it. Calling it with no selected row makes getValueAt fail, and the catch block below reports
     * that.
     */
    protected static void Filtro_Receitas()
    {
        try
        {
            try(Connection conn = Class_Conexao.GetConnection())
            {
                try(PreparedStatement Pstmt = conn.prepareStatement("select * from PROD_MP_RECEITA "
                    + "where PROD_REC_ID_PROD = ?"))
                {
                    Pstmt.setString(1, String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 0)));
                    try(ResultSet rs = Pstmt.executeQuery())
                    {
                        // Only the presence of a first row matters here; the rows themselves are
                        // read later by Receita.
                        if(rs.next())
                        {
                            // Receita runs only on YES. Closing the dialog or answering NO leaves
                            // Table_Materias unchanged.
                            if(JOptionPane.showConfirmDialog(null, "Existe uma conversão cadastrada para este produto, deseja usá-la?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION)
                            {
                                Receita();
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(null, e.toString());
        }            
    }

    /**
     * Appends one row per raw material in the selected product's conversion to
     * Interface_MelsaVio.Table_Materias. Existing rows there are kept, not cleared.
     */
    protected static void Receita()
    {
        try
        {
            try(Connection conn = Class_Conexao.GetConnection())
            {
                try(PreparedStatement Pstmt = conn.prepareStatement("select * from PROD_MP_RECEITA "
                + "inner join PRODUTOS_MAT_PRIMA on PROD_MP_RECEITA.PROD_REC_ID_MP = PRODUTOS_MAT_PRIMA.PRODUTO_MP_ID "
                + "where PROD_REC_ID_PROD = ?"))
            {
                // The same selected-row id as in Filtro_Receitas, bound as a string parameter.
                Pstmt.setString(1, String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 0)));
                try(ResultSet rs = Pstmt.executeQuery())
                {
                    while(rs.next())
                    {
                        DefaultTableModel table = (DefaultTableModel)Interface_MelsaVio.Table_Materias.getModel();
                        // Row layout: raw-material id, its code, its description, quantity, and a
                        // fixed "R" marker. The quantity's dots are stripped and commas turned
                        // into dots: with 2 decimals, 1234,50 becomes 1234.50.
                        table.addRow(new Object[] 
                        {
                            rs.getInt("PROD_REC_ID_MP"),
                            rs.getString("PRODUTO_MP_CODIGO"), 
                            rs.getString("PRODUTO_MP_DESCRICAO"),
                            String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", rs.getDouble("PROD_REC_QNT")).replace(".", "").replace(",", "."),
                            "R"
                        });
                    }   
                }
            }
            }
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(null, e.toString());
        }                
    }

    /**
     * The widgets used by the static methods are static, so they are shared by all instances and
     * replaced each time initComponents runs.
     */
    protected static javax.swing.JButton btn_filtro;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar2;
    protected static javax.swing.JTable tabela_info;
    protected static javax.swing.JTextField txt_filtro;    
}

/*
 * Shows a searchable, read-only grid of clients loaded from the CLIENTES and CIDADES tables, with
 * a photo panel for the selected client and buttons to add, edit or delete one. The constructor
 * builds the widgets, sets IS_OPEN and calls Get_Clientes, which fills the model, formats document
 * and phone numbers and installs a renderer that colours rows by status. Typing in the filter
 * field cleans the text and tries a regex filter on one column after another until some row is
 * visible. Selection by click, arrow keys or Enter calls View_Foto, which reads the client's photo
 * BLOB and scales it into the label. The grid, photo label and desktop are static fields, so the
 * static Get_Clientes works on whichever window was constructed last.
 */
package clientes;

import desktop.Class_Centralize_JInternalFrame;
import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImagingOpException;
import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.imgscalr.Scalr;

import variaveis.Class_Variaveis_Clientes;

public class Interface_Clientes extends JInternalFrame {

    /**
     * Gate for Get_Clientes: while false the reload does nothing. The constructor sets it to true
     * only after initComponents has created the static Table and label_img.
     */
    private static boolean IS_OPEN = false;
 
    
    /**
     * Order matters here: the widgets must exist before IS_OPEN is set and Get_Clientes reads
     * them, and focus is requested only once the grid is filled.
     */
    public Interface_Clientes() {
        
        initComponents();
                
        // Class_Clientes_App_Mobile.Clientes() runs only when the ACESSO_ALLENOR flag is true, and
        // always before the grid is loaded.
        if (Class_Variaveis_Clientes.ACESSO_ALLENOR == true) Class_Clientes_App_Mobile.Clientes();
        
        IS_OPEN = true;
         
         
        Get_Clientes();

        txt_filtro.grabFocus();

    }
 
    private JScrollPane jScrollPane1;
 
    /**
     * Static so that the static Get_Clientes can reach it; each new window replaces the reference.
     */
    private static JTable Table;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    /**
     * Static for the same reason as Table; it shows either the scaled photo icon or the
     * placeholder text "Foto do Cliente".
     */
    private static JLabel label_img;
    
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JTextField txt_filtro;
    /**
     * Holds this window's widgets and also hosts the new-client and edit-client frames opened from
     * the buttons, so those frames appear inside this one.
     */
    private static JDesktopPane desktop;
    /**
     * Creates all widgets, wires their listeners to the handler methods below and lays them out
     * with GroupLayout. It ends with pack() to size the frame.
     */
    private void initComponents() {

        desktop = new JDesktopPane();
        jPanel1 = new JPanel();
        txt_filtro = new JTextField();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        Table = new JTable();
        jPanel3 = new JPanel();
        label_img = new JLabel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setName("Financeiro");

        // setSelected can be vetoed by a listener; the veto is only printed and construction
        // continues.
        try {
            setSelected(true);

        } catch (PropertyVetoException ex) {
            ex.printStackTrace();

        }

        setVisible(true);
        // Of the frame events, only activation is handled: it sends focus back to the filter
        // field.
        addInternalFrameListener(new InternalFrameListener() {
            @Override public void internalFrameActivated(InternalFrameEvent evt) { formInternalFrameActivated(evt); }
            @Override public void internalFrameClosed(InternalFrameEvent evt) { }
            @Override public void internalFrameClosing(InternalFrameEvent evt) { }
            @Override public void internalFrameDeactivated(InternalFrameEvent evt) { }
            @Override public void internalFrameDeiconified(InternalFrameEvent evt) { }
            @Override public void internalFrameIconified(InternalFrameEvent evt) { }
            @Override public void internalFrameOpened(InternalFrameEvent evt) { }
        });

        desktop.setBackground(new Color(252, 252, 252));

        jPanel1.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(102, 102, 102), 1, true), "Opções de Filtro...", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", Font.PLAIN, 12)));
        jPanel1.setOpaque(false);

        txt_filtro.setFont(new Font("Verdana", Font.PLAIN, 14));
        // Selecting all text on focus means the next keystroke replaces the whole previous filter.
        txt_filtro.addFocusListener(new FocusAdapter() {
            @Override public void focusGained(FocusEvent evt) { txt_filtroFocusGained(evt); }
        });
        // Key press handles Enter, which jumps to the first result. Key release cleans the text
        // and re-filters, after the typed character is already in the field.
        txt_filtro.addKeyListener(new KeyAdapter() {
            @Override public void keyPressed(KeyEvent evt) { txt_filtroKeyPressed(evt); }
            @Override public void keyReleased(KeyEvent evt) { txt_filtroKeyReleased(evt); }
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
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(txt_filtro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(12, Short.MAX_VALUE))
            );

        jPanel2.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(102, 102, 102), 1, true), "Clientes", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", Font.PLAIN, 12)));
        jPanel2.setOpaque(false);

        jScrollPane1.setOpaque(false);

        Table.setAutoCreateRowSorter(true);
        Table.setBackground(new Color(243, 243, 246));
        Table.setFont(new Font("Verdana", Font.PLAIN, 12));
        // Six columns. Column 0 holds the Integer ID, which the edit, delete and photo code read
        // back; column 5 holds the status text that the renderer reads.
        Table.setModel(new DefaultTableModel(new Object[][] {}, new String[] {"ID", "Nome", "Cpf / Cnpj", "Cidade / UF", "Fone", "Situação"}) {
            // Every entry is false, so no cell can be edited in place, even on a double-click,
            // which opens the edit frame instead.
            boolean[] canEdit = new boolean[] { false, false, false, false, false, false };
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) { return canEdit[columnIndex]; }
        });
        Table.setRowHeight(23);
        Table.setSelectionBackground(new Color(211, 225, 236));
        Table.setSelectionForeground(new Color(0, 0, 0));
        // Single selection keeps getSelectedRow meaningful for the edit, delete and photo actions.
        Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Table.getTableHeader().setReorderingAllowed(false);
        Table.addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent evt) { TableMouseClicked(evt); }
        });
        Table.addKeyListener(new KeyAdapter() {
            @Override public void keyPressed(KeyEvent evt) { TableKeyPressed(evt); }
            @Override public void keyReleased(KeyEvent evt) { TableKeyReleased(evt); }
        });
        jScrollPane1.setViewportView(Table);
        // Fixed, non-resizable preferred widths per column, in the same order as the model's
        // column names.
        if (Table.getColumnModel().getColumnCount() > 0) {
            Table.getColumnModel().getColumn(0).setResizable(false);
            Table.getColumnModel().getColumn(0).setPreferredWidth(60);
            Table.getColumnModel().getColumn(1).setResizable(false);
            Table.getColumnModel().getColumn(1).setPreferredWidth(500);
            Table.getColumnModel().getColumn(2).setResizable(false);
            Table.getColumnModel().getColumn(2).setPreferredWidth(250);
            Table.getColumnModel().getColumn(3).setResizable(false);
            Table.getColumnModel().getColumn(3).setPreferredWidth(350);
            Table.getColumnModel().getColumn(4).setResizable(false);
            Table.getColumnModel().getColumn(4).setPreferredWidth(180);
            Table.getColumnModel().getColumn(5).setResizable(false);
            Table.getColumnModel().getColumn(5).setPreferredWidth(130);
        }
        // Only the 25-pixel header height is meaningful here; the width comes from the scroll pane
        // before layout.
        Table.getTableHeader().setPreferredSize(new Dimension(jScrollPane1.getWidth(), 25));
        Table.getTableHeader().setBorder(new LineBorder(new Color(102, 102, 102), 1, true));

        Font f = new Font("Verdana", Font.PLAIN, 13);
        Color c = new Color(224, 224, 224);
        // One renderer instance is shared by every header cell to give the grey background and
        // 13-point font.
        DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
        headerRenderer.setBackground(c);
        headerRenderer.setFont(f);

        // Counts columns from the model; these equal the view columns here because header
        // reordering is disabled.
        for (int i = 0; i < Table.getModel().getColumnCount(); i++) {
            Table.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
        }

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 798, Short.MAX_VALUE)
            );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)
                .addGap(0, 0, 0))
            );

        jPanel3.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Foto", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", Font.PLAIN, 12)));
        jPanel3.setOpaque(false);

        label_img.setFont(new Font("Verdana", Font.PLAIN, 12));
        label_img.setHorizontalAlignment(SwingConstants.CENTER);
        label_img.setText("Foto do Cliente");
        label_img.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(label_img, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
            );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(label_img, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            );

        jButton1.setFont(new Font("Verdana", Font.PLAIN, 12));
        // getResource looks the icon up on the classpath; a missing file makes it return null.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/imagens/novo.png")));
        jButton1.setText("Novo");
        jButton1.setBorder(null);
        jButton1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        jButton1.setOpaque(false);
        jButton1.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent evt) { jButton1ActionPerformed(evt); }
        });

        jButton2.setFont(new Font("Verdana", Font.PLAIN, 12));
        jButton2.setIcon(new ImageIcon(getClass().getResource("/imagens/editar.png")));
        jButton2.setText("Editar");
        jButton2.setBorder(null);
        jButton2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        jButton2.setOpaque(false);
        jButton2.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent evt) { jButton2ActionPerformed(evt); }
        });

        jButton3.setFont(new java.awt.Font("Verdana", Font.PLAIN, 12));
        jButton3.setIcon(new ImageIcon(getClass().getResource("/imagens/remover.png")));
        jButton3.setText("Remover");
        jButton3.setBorder(null);
        jButton3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        jButton3.setOpaque(false); 
        jButton3.addActionListener(new  ActionListener() {
            @Override public void actionPerformed(ActionEvent evt) { jButton3ActionPerformed(evt); }
        });

        // All panels and buttons sit on the default layer, so none floats above the internal
        // frames added to the desktop later.
        desktop.setLayer(jPanel1, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(jPanel2, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(jPanel3, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(jButton1, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(jButton2, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(jButton3, JLayeredPane.DEFAULT_LAYER);

        GroupLayout desktopLayout = new GroupLayout(desktop);
        desktop.setLayout(desktopLayout);
        // Horizontally: filter panel full width; grid and photo panel side by side with a 2-pixel
        // gap, the photo panel keeping its preferred width; buttons left-aligned below.
        desktopLayout.setHorizontalGroup(
            desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, desktopLayout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(2, 2, 2)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(desktopLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
        // Vertically: filter panel on top, then the grid stretching beside the photo panel, then
        // the 33-pixel button row with 4-pixel margins.
        desktopLayout.setVerticalGroup(
            desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, desktopLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(4, 4, 4)
                .addGroup(desktopLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
                .addGap(4, 4, 4))
            );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING,layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(desktop))
        );
   
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(desktop)
        );

        pack();
    }


    /**
     * Opens the new-client form as an internal frame on this window's desktop. Any exception is
     * shown in a dialog instead of being thrown.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
  
        try {

            JInternalFrame view = new Interface_Novo_Cliente();
            desktop.add(view);

            Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
            view.setFrameIcon(this.getFrameIcon());
            view.setTitle("Cadastrar Novo Cliente");
            view.setSelected(true);
            view.setVisible(true);

        } catch (Exception e) {
           JOptionPane.showMessageDialog(null, e.toString());
        }
 
    }

    private void txt_filtroFocusGained(FocusEvent evt) {
 
        txt_filtro.selectAll();

    }

    /**
     * Rewrites the field with a cleaned copy on every key release, then filters the grid. Because
     * the cleaned text goes into regexFilter, stripping brackets, parentheses, braces, |, +, *, ?,
     * ^ and backslash keeps those regex metacharacters out of the pattern.
     */
    private void txt_filtroKeyReleased(KeyEvent evt) {
 
        /* criando filtro de caracteres */
        String replace = txt_filtro.getText();
        replace = replace.replaceAll("[+=*&;%$#@!¨]", "");
        replace = replace.replaceAll("[\'\"]", "");
        replace = replace.replaceAll("\\[", "");
        replace = replace.replaceAll("\\]", "");
        replace = replace.replaceAll("[<>()\\{\\}]", "");
        replace = replace.replaceAll("[\\'\\\\()|+*?^~ªº¹²³£¢¬]", "");
        // Outside the range '!' to 'ÿ' (space, control and non-Latin-1 characters), each adjacent
        // pair collapses to one space and a single one becomes a space. Example: "Ana  Lima" (two
        // spaces) becomes "Ana Lima", so a second space typed is removed at once.
        replace = replace.replaceAll("[^!-ÿ]{1}[^ -ÿ]{0,}[^!-ÿ]{1}|[^!-ÿ]{1}", " ");
        txt_filtro.setText(replace);

        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // A new sorter is installed on each key release, replacing the one made by
        // setAutoCreateRowSorter, so any header sort the user chose is reset.
        TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(model);
        Table.setRowSorter(sorter);

        String text = txt_filtro.getText();

        // An empty filter shows all rows and clears the photo, since no selection remains
        // meaningful.
        if (text.length() == 0) {
 
            label_img.setIcon(null);
            label_img.setText("Foto do Cliente");

            sorter.setRowFilter(null);

        } else {

            /* PESQUISA POR ID */
            sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text, 0));

            // Columns are tried in order ID, name, document, city, phone, status. The next one is
            // used only when the previous left zero rows. Example: "ana" matches no ID, so the
            // name column is tried. If the status column also finds nothing, the grid stays empty.
            if (Table.getRowCount() == 0) {

                /* PESQUISA POR NOME */
                sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text, 1));

                if (Table.getRowCount() == 0) {

                    /* PESQUISA POR CPF / CNPJ */
                    sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text, 2));

                    if (Table.getRowCount() == 0) {

                        /* PESQUISA POR CIDADE */
                        sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text, 3));

                        if (Table.getRowCount() == 0) {

                            /* PESQUISA POR TELEFONE */
                            sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text, 4));

                            if (Table.getRowCount() == 0) {

                                /* PESQUISA POR SITUAÇÃO */
                                sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text, 5));

                            }

                        }

                    }

                }

            }

        }

    }

    /**
     * Escape returns to the filter with its text selected. Enter opens the editor. Key listeners
     * run before the table's own Enter binding moves the selection, so the edited row is the one
     * highlighted when Enter was pressed.
     */
    private void TableKeyPressed(KeyEvent evt) {
 

        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {

            txt_filtro.grabFocus();
            txt_filtro.selectAll();

        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            /* Chama o botão editar cliente passando o valor Null */
            jButton2ActionPerformed(null);

        }

    }

    /**
     * Opens the edit frame for the selected client. evt is never read, which is why the mouse and
     * keyboard handlers can pass null.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
               
        if (Table.getSelectedRow() > -1) {
            
            try {

                // getValueAt takes view indices, so the ID is read from the row the user sees even
                // when the grid is filtered or sorted.
                String id = String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0));
 
                // The static ID is assigned before the edit frame is constructed, so it is already
                // in place when construction runs.
                Interface_Editar_Cliente.CLIENTE_ID = id;
                JInternalFrame view = new Interface_Editar_Cliente();
                desktop.add(view);

                Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
                view.setFrameIcon(this.getFrameIcon());
                view.setTitle("Editar Informações do Cliente");
                view.setSelected(true);
                view.setVisible(true);

            } catch (Exception e) {

                JOptionPane.showMessageDialog(null, e.toString());

            }

        } else {

            JOptionPane.showMessageDialog(null, "Selecione um registro!");

        }

    }

    /**
     * One click shows the photo of the selected row. A double-click opens the editor; its first
     * click has already loaded the photo.
     */
    private void TableMouseClicked(MouseEvent evt) {
 
        if (evt.getClickCount() == 1) {

            if (Table.getSelectedRow() > -1) {

                View_Foto();

            }
            
        } else if (evt.getClickCount() == 2) {

            /* Chama o botão editar cliente passando o valor Null */
            jButton2ActionPerformed(null);

        }

    }

    /**
     * Deletes the selected client after a Yes/No confirmation, then reloads the grid through
     * Get_Clientes so the removed row disappears.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
 
        if (Table.getSelectedRow() > -1) {
 
            if (JOptionPane.showConfirmDialog(null, "Deseja remover esse registro?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {

                try {

                    String id = String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0));
        
                    // try-with-resources closes the statement and connection after the delete,
                    // whether it succeeds or fails.
                    try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("delete from CLIENTES where CLIENTE_ID='" + id + "'")) {

                        Pstmt.executeUpdate();

                        /* Executa o método Get_Clientes */
                        Get_Clientes();

                        JOptionPane.showMessageDialog(null, "Registro removido com sucesso!");

                    }

                } catch (SQLException | HeadlessException e) {

                    // Any SQLException or HeadlessException from the delete or the reload is
                    // reported with this linked-data message. The grid is left as it was if the
                    // delete itself failed.
                    JOptionPane.showMessageDialog(null, "Não é possível remover este registro, pois existem dados vinculados a ele.");

                }

            }

        } else {

            JOptionPane.showMessageDialog(null, "Selecione um registro!");

        }

    }   

    /**
     * Enter in the filter field moves to the first visible row (view index 0), focuses the grid
     * and shows that client's photo. When no rows are visible it does nothing.
     */
    private void txt_filtroKeyPressed(KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            if (Table.getRowCount() > 0) {

                label_img.setIcon(null);
                label_img.setText("Foto do Cliente");

                // Both column and row intervals are set so one cell is active, which lets arrow
                // keys move from it straight away.
                Table.setColumnSelectionInterval(0, 0);
                Table.setRowSelectionInterval(0, 0);            
                Table.grabFocus();

                View_Foto();

            }

        }

    }

    /**
     * Runs on release rather than press, because by then the table's own arrow binding has already
     * moved the selection, so the photo matches the new row.
     */
    private void TableKeyReleased(KeyEvent evt) {

        if ((evt.getKeyCode() == KeyEvent.VK_UP) || (evt.getKeyCode() == KeyEvent.VK_DOWN)) {

            View_Foto();

        }

    }

    /**
     * Each time the frame is activated, including after a child frame closes, typing goes back to
     * the filter.
     */
    private void formInternalFrameActivated(InternalFrameEvent evt) {
 
        txt_filtro.grabFocus();

    }
    
    /**
     * Loads the photo for the selected row's ID and shows it scaled, or the placeholder text when
     * the column is NULL. If no row matches the ID, the label is left unchanged. Decoding and
     * scaling errors are shown in a dialog.
     */
    private void View_Foto() {

        try {

            String id = String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0));
            
            Blob blob;
                
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_FOTO from CLIENTES where CLIENTE_ID='" + id + "'"); ResultSet rs = Pstmt.executeQuery()) {
                
                if (rs.next()) {

                    blob = rs.getBlob("CLIENTE_FOTO");

                    if (blob != null) {
                    
                        // ImageIO.read returns null for an unrecognised format; ImageIO.write then
                        // rejects the null image with IllegalArgumentException, which the catch
                        // below reports.
                        Image imagem = ImageIO.read(blob.getBinaryStream());
                        ByteArrayOutputStream bytesImg = new ByteArrayOutputStream();

                        // The decoded image is re-encoded as PNG in memory and decoded again, so
                        // Scalr always receives the BufferedImage produced from that PNG.
                        ImageIO.write((BufferedImage) imagem, "png", bytesImg);
                        bytesImg.flush();

                        byte[] byteArray = bytesImg.toByteArray();

                        BufferedImage img = ImageIO.read(new ByteArrayInputStream(byteArray));

                        /* redimensiona a imagem para 185x0 */
                        BufferedImage resize = Scalr.resize(img, Scalr.Method.SPEED, Scalr.Mode.FIT_TO_WIDTH, 185, 0, Scalr.OP_ANTIALIAS);

                        label_img.setIcon(new ImageIcon(resize));
                        label_img.setText("");

                    } else {
                    
                        label_img.setIcon(null);
                        label_img.setText("Foto do Cliente");
                    
                    }

                }
            
            }

        } catch (SQLException | IOException | IllegalArgumentException | ImagingOpException e) {

            JOptionPane.showMessageDialog(null, e.toString());

        }
    
    }
    
    /**
     * Reloads every client into the shared grid when IS_OPEN is true and resets the photo label.
     * Being static and protected, it can be called without an instance from this package or
     * subclasses. Any exception is caught and shown in a dialog.
     */
    protected static void Get_Clientes() {
       
        try {
 
            if (IS_OPEN == true) {

                label_img.setText("Foto do Cliente");
                label_img.setIcon(null);

                DefaultTableModel table = (DefaultTableModel) Table.getModel();
                // Clearing to zero rows first means repeated reloads replace the contents rather
                // than append.
                table.setNumRows(0);

                // The inner join keeps only clients whose CLIENTE_CIDADE matches a city row. Rows
                // are ordered by the approval flag value and then by name.
                try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CIDADE_NOME, CIDADE_UF, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE, CLIENTE_ATIVO, CLIENTE_CAD_APROVADO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID order by CLIENTE_CAD_APROVADO, CLIENTE_NOME"); ResultSet rs = Pstmt.executeQuery()) {

                    while (rs.next()) {
                        /* ATRIBUIÇÃO DE VARIÁVEIS */
                        String documento = rs.getString("CLIENTE_DOCUMENTO").trim();
                        String tipo = rs.getString("CLIENTE_TIPO").trim();
                        String fone = rs.getString("CLIENTE_TELEFONE").trim();

                        /* Aplica mascara no CPF e CNPJ */
                        if (tipo.equals("F") && (documento.length() == 11)) {

                            /* CPF */
                            documento = documento.substring(0, 3) + "." + documento.substring(3, 6) + "." + documento.substring(6, 9) + "-" + documento.substring(9, 11);

                        } else if (tipo.equals("J") && (documento.length() == 14)) {

                            /* CNPJ */
                            documento = documento.substring(0, 2) + "." + documento.substring(2, 5) + "." + documento.substring(5, 8) + "/" + documento.substring(8, 12) + "-" + documento.substring(12, 14);

                        }

                        // Ten digits: "1132345678" becomes "11 3234-5678". Eleven digits:
                        // "11912345678" becomes "11 91234-5678". Other lengths are left
                        // unformatted.
                        if (fone.length() == 10) {

                            /* Aplica mascara no telefone */
                            fone = fone.substring(0, 2) + " " + fone.substring(2, 6) + "-" + fone.substring(6, 10);

                        } else if (fone.length() == 11) {
                            
                            fone = fone.substring(0, 2) + " " + fone.substring(2, 7) + "-" + fone.substring(7, 11);

                        }

                        // Defaults to Ativo. The approval check runs last, so an unapproved client
                        // shows "Pendente" even when also inactive.
                        String situacao = "Ativo";

                        if (rs.getString("CLIENTE_ATIVO").equals("N")) {
                            situacao = "Inativo";
                        }

                        if (rs.getString("CLIENTE_CAD_APROVADO").equals("N")) {
                            situacao = "Pendente";
                        }

                        table.addRow(new Object[]{rs.getInt("CLIENTE_ID"), rs.getString("CLIENTE_NOME").trim(), documento, rs.getString("CIDADE_NOME").trim() + " / " + rs.getString("CIDADE_UF").trim(), fone, situacao});

                    }

                    // Installed again on every reload. DefaultTableModel reports Object for every
                    // column, so this renderer draws all cells, including the Integer ID.
                    Table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {

                        @Override
                        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                            setBackground(Color.WHITE);
                            setForeground(Color.BLACK);
                            setFont(new Font("Verdana", Font.PLAIN, 12));
                            
                            TableModel model = table.getModel();
                            // The status is read from the model row, not the view row, so colours
                            // follow the right client when the grid is filtered or sorted. This
                            // relies on a row sorter being present, which setAutoCreateRowSorter
                            // and the filter handler both guarantee.
                            int modelRow = table.getRowSorter().convertRowIndexToModel(row);
                            
                            /* Coluna Situação */
                            int columnStatusPosition;
                            
                            columnStatusPosition = 5;
                                      
                            String statusColumnValue = (String) model.getValueAt(modelRow, columnStatusPosition);
                            // Text colour marks the status for the whole row: inactive clients in
                            // dark red, pending clients in dark blue, the rest in black.
                            switch (statusColumnValue) {
                                case "Inativo":
                                    setForeground(Color.RED.darker());
                                    break;
                                case "Pendente":
                                    setForeground(Color.BLUE.darker());
                                    break;
                                default:
                                    setForeground(Color.BLACK.darker());
                                    break;
                            }
                                                    
                            // Repeats the grid's own selection colour, because this renderer sets
                            // its background explicitly on every call.
                            if (isSelected) {
                                setBackground(new Color(211, 225, 236));
                            } else {
                                setBackground(Color.WHITE.brighter());
                            }

                            // A null value renders as an empty cell instead of the text "null".
                            setText(value != null ? value.toString() : "");
                            return this;
                        }

                    });

                }

            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }

    }
    
}

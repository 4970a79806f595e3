/*
 * Lists cash-register closings from CAIXA_FECHAMENTO, joined to USERS for the user name, filtered
 * by a terminal or a user and bounded by a chosen end date and time, and prints the closing picked
 * in the table. The constructor builds the widgets, then fills the user combo and the terminal
 * combo from the database. The filter button rebuilds the table rows, and the report button or
 * Enter passes the selected row's ID to the print routine. The combos, pickers and terminal key
 * list are static, so all instances share them, and each new panel replaces the earlier widgets.
 */
package caixa;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

/**
 * The suppression covers the raw JComboBox fields and their untyped addItem calls.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class Painel_Fechamento_Caixa extends javax.swing.JPanel {

    // Order matters: initComponents must run first because Vendedores and Lista_Terminais write
    // into the static combos it creates, which are still null before the first construction.
    public Painel_Fechamento_Caixa() {
        initComponents();

        Vendedores();
        Lista_Terminais();
    }

    // Creates and wires every widget, then lays them out with GroupLayout; nearly all of it sits
    // in one try block because parsing the default end time can throw a checked ParseException.
    private void initComponents() 
    {
        buttonGroup1 = new javax.swing.ButtonGroup();
        filtro_terminal = new javax.swing.JRadioButton();
        filtro_usuario = new javax.swing.JRadioButton();
        jLabel1 = new javax.swing.JLabel();
        txt_terminal = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        txt_usuario = new javax.swing.JComboBox();
        jLabel4 = new javax.swing.JLabel();
        txt_data_final = new com.toedter.calendar.JDateChooser();

        try {
            SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
            // Only a time of day is parsed, so the Date falls on the formatter's base day; that
            // day never matters because the filter later formats just HH:mm:ss from this value.
            Date data_atual = fmt.parse("23:59:59");
            // No minimum or maximum bound, and HOUR_OF_DAY is the field the arrows step by
            // default.
            SpinnerDateModel txt_hora_final1 = new SpinnerDateModel(data_atual, null, null, Calendar.HOUR_OF_DAY);
            txt_hora_final = new javax.swing.JSpinner(txt_hora_final1);

            jScrollPane1 = new javax.swing.JScrollPane();
            jTable1 = new javax.swing.JTable();
            btn_aplicar_filtro = new javax.swing.JButton();
            jButton1 = new javax.swing.JButton();

            // Titled line border; the true argument asks for rounded corners.
            setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true),
                    "Movimentações Detalhadas",
                 javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                 javax.swing.border.TitledBorder.DEFAULT_POSITION,
                 new java.awt.Font("Verdana", 0, 12)
            ));
            setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
            // Minimum, maximum and preferred are all 670x476, so the panel keeps one size under
            // layouts that honour those limits.
            setMaximumSize(new java.awt.Dimension(670, 476));
            setMinimumSize(new java.awt.Dimension(670, 476));
            // Not opaque, so the parent's background shows through; the radio buttons and buttons
            // are set the same way.
            setOpaque(false);
            setPreferredSize(new java.awt.Dimension(670, 476));

            // Both radio buttons share buttonGroup1, so exactly one is selected at a time, and
            // terminal filtering is the starting choice.
            buttonGroup1.add(filtro_terminal);
            filtro_terminal.setFont(new java.awt.Font("Verdana", 0, 12));
            filtro_terminal.setSelected(true);
            filtro_terminal.setText("Filtrar por Terminal");
            filtro_terminal.setOpaque(false);
            filtro_terminal.addActionListener(new java.awt.event.ActionListener()
            {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) 
                {
                    filtro_terminalActionPerformed(evt);
                }
            });

            buttonGroup1.add(filtro_usuario);
            filtro_usuario.setFont(new java.awt.Font("Verdana", 0, 12));
            filtro_usuario.setText("Filtrar por Usuário");
            filtro_usuario.setOpaque(false);
            filtro_usuario.addActionListener(new java.awt.event.ActionListener() 
            {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) 
                {
                    filtro_usuarioActionPerformed(evt);
                }
            });

            jLabel1.setFont(new java.awt.Font("Verdana", 0, 14));
            jLabel1.setText("Selecione o Terminal:");

            txt_terminal.setFont(new java.awt.Font("Verdana", 0, 14));

            jLabel3.setFont(new java.awt.Font("Verdana", 0, 14));
            jLabel3.setText("Selecione o Usuário:");

            txt_usuario.setFont(new java.awt.Font("Verdana", 0, 14));
            txt_usuario.setToolTipText("");
            // Starts disabled to match the initial terminal-mode selection;
            // filtro_usuarioActionPerformed enables it.
            txt_usuario.setEnabled(false);

            jLabel4.setFont(new java.awt.Font("Verdana", 0, 14));
            jLabel4.setText("Data / Hora Final:");

            txt_data_final.setFont(new java.awt.Font("Verdana", 0, 14));
            // Defaults the end date to today; combined with the 23:59:59 spinner, a default search
            // covers today's closings up to just before that second.
            txt_data_final.setDate(new java.util.Date());

            // The editor pattern matches the one used to parse the default, showing only hours,
            // minutes and seconds.
            JSpinner.DateEditor de = new JSpinner.DateEditor(txt_hora_final, "HH:mm:ss");
            txt_hora_final.setEditor(de);
            txt_hora_final.setFont(new java.awt.Font("Verdana", 0, 14));
            txt_hora_final.setCursor(new Cursor(Cursor.HAND_CURSOR));

            // The text field is read-only so the time changes only through the arrow buttons and
            // stays a valid Date for the filter; opaque with a near-white background, it is still
            // drawn light despite being non-editable.
            JFormattedTextField tf = ((JSpinner.DefaultEditor) txt_hora_final.getEditor()).getTextField();
            tf.setEditable(false);
            tf.setOpaque(true);
            tf.setBackground(new Color(252, 252, 252));

            jTable1.setFont(new java.awt.Font("Verdana", 0, 13));
            // The model starts empty with four columns; btn_aplicar_filtroActionPerformed fills
            // it, and column 0 holds the closing ID that the report button reads.
            jTable1.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {
                    "ID", "Usuário", "Terminal", "Data Fechamento"
                }
            ) {
               // One flag per column, all false, so no cell is editable; the array length must
               // stay equal to the column count or isCellEditable would index out of bounds.
               boolean[] canEdit = new boolean [] {
                    false,false,false,false
                 };
                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit [columnIndex];
                }
            });
            jTable1.setRowHeight(25);
            jTable1.setSelectionBackground(new java.awt.Color(204, 204, 204));
            // A contiguous range can be selected, but the report button acts only on the first
            // selected row that getSelectedRow returns.
            jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            // Enter pressed in the table is routed to jTable1KeyPressed, which clicks the report
            // button.
            jTable1.addKeyListener(new java.awt.event.KeyAdapter() 
            {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) 
                {
                    jTable1KeyPressed(evt);
                }
            });
            jScrollPane1.setViewportView(jTable1);
            // With the four-column model above, indices 0 to 3 all exist; column 2 keeps its
            // default preferred width.
            if (jTable1.getColumnModel().getColumnCount() > 0)
            {
                jTable1.getColumnModel().getColumn(0).setResizable(false);
                jTable1.getColumnModel().getColumn(0).setPreferredWidth(20);
                jTable1.getColumnModel().getColumn(1).setResizable(false);
                jTable1.getColumnModel().getColumn(1).setPreferredWidth(200);
                jTable1.getColumnModel().getColumn(2).setResizable(false);
                jTable1.getColumnModel().getColumn(3).setResizable(false);
                jTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
            }

            btn_aplicar_filtro.setFont(new java.awt.Font("Verdana", 0, 12)); 
            // Icons load from the classpath under /imagens; getResource returns null for a missing
            // file, and the ImageIcon constructor then throws, which the surrounding catch
            // reports.
            btn_aplicar_filtro.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/confirmar.png")));
            btn_aplicar_filtro.setText("Aplicar Filtro");
            btn_aplicar_filtro.setBorder(null);
            btn_aplicar_filtro.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            btn_aplicar_filtro.setOpaque(false);
            btn_aplicar_filtro.addActionListener(new java.awt.event.ActionListener() 
            {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) 
                {
                    btn_aplicar_filtroActionPerformed(evt);
                }
            });

            jButton1.setFont(new java.awt.Font("Verdana", 0, 12));
            jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/relatorios.png")));
            jButton1.setText("Gerar Relatório");
            jButton1.setBorder(null);
            jButton1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            jButton1.setHorizontalTextPosition(SwingConstants.RIGHT);
            jButton1.setOpaque(false);
            jButton1.addActionListener(new java.awt.event.ActionListener() 
            {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) 
                {
                    jButton1ActionPerformed(evt);
                }
            });

            // Horizontally, components sit between 5-pixel margins; both combos stretch to full
            // width, the date chooser and time spinner get fixed widths of 126 and 100, the
            // buttons 126 and 141, and the scroll pane prefers 655 and can grow.
            javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
            this.setLayout(layout);
            layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addGap(5, 5, 5)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                    .addComponent(txt_terminal, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(txt_usuario, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                    .addGroup(layout.createSequentialGroup()
                                                                            .addComponent(txt_data_final, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                                                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                            .addComponent(txt_hora_final, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                                                                    .addComponent(jLabel4)
                                                                    .addComponent(jLabel1)
                                                                    .addComponent(jLabel3)
                                                                    .addGroup(layout.createSequentialGroup()
                                                                            .addComponent(filtro_terminal)
                                                                            .addGap(18, 18, 18)
                                                                            .addComponent(filtro_usuario)))
                                                            .addGap(0, 0, Short.MAX_VALUE)))
                                            .addGap(5, 5, 5))
                                    .addGroup(layout.createSequentialGroup()
                                            .addComponent(btn_aplicar_filtro, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                            .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                                            .addContainerGap())
                                    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)))
            );
            // Vertically: radio buttons, terminal label and combo, user label and combo, end-date
            // label with date and time side by side, then the table growing from a preferred 178,
            // then the buttons and a 36-pixel bottom gap.
            layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(filtro_terminal, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(filtro_usuario, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                            .addGap(10, 10, 10)
                            .addComponent(jLabel1)
                            .addGap(3, 3, 3)
                            .addComponent(txt_terminal, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addGap(10, 10, 10)
                            .addComponent(jLabel3)
                            .addGap(3, 3, 3)
                            .addComponent(txt_usuario, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addGap(10, 10, 10)
                            .addComponent(jLabel4)
                            .addGap(3, 3, 3)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txt_hora_final)
                                    .addComponent(txt_data_final, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                            .addGap(5, 5, 5)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(btn_aplicar_filtro, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
                            .addGap(36, 36, 36))
            );
        } 
        catch (Exception e) 
        {
            // Any exception, including a ParseException or a missing icon, lands here; components
            // not yet created stay null and the layout may never be set.
            e.printStackTrace();
        }
    }                        

    // Reads column 0 of the selected row as the closing ID; the model holds it as a String, so it
    // goes through String.valueOf and Integer.parseInt before the print call.
    private void jButton1ActionPerformed(ActionEvent evt) 
    {                                         
        // IMPRIME RELATÓRIO DE FECHAMENTO DO CAIXA
        Class_Imprime_Fechamento_Caixa.Imprime_Fechamento_Caixa(Integer.parseInt(String.valueOf(jTable1.getValueAt(jTable1.getSelectedRow(), 0))));
    }                                        

    // Rebuilds the table: builds an end timestamp string, picks one of three queries by the active
    // filter, binds at most one parameter and appends one row per closing, highest ID first.
    private void btn_aplicar_filtroActionPerformed(ActionEvent evt) 
    {                                           
        // The first two formats build the upper bound as day.month.year hours:minutes:seconds; df
        // formats each returned timestamp for display with slashes.
        SimpleDateFormat date = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        
        DefaultTableModel table = (DefaultTableModel) jTable1.getModel();
        // Old rows are cleared first so a failed query never leaves the previous results mixed in.
        table.setNumRows(0);
        
        // Joins the chooser's day with the spinner's time of day; the spinner's own date part is
        // dropped because only HH:mm:ss is formatted. The result is compared in SQL as a string
        // literal, so the database must accept this dotted day-month-year form.
        String data_final = date.format(txt_data_final.getDate()) + " " + time.format(txt_hora_final.getValue());

        
        // APLICANDO FILTRO DE TERMINAL OU USUÁRIO
        String sql, Terminal;
        String parametro = null;
        
        if (txt_terminal.getSelectedIndex() > 0 || !Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CAIXA_TODOS)
        {
            // CAIXA_FECH_TERMINAL holds the terminal's CONFIG_MAC, kept beside its name in the list
            Terminal = Painel_Fluxo_Caixa.Terminal(txt_terminal, terminais);
            
            // Returns only closings strictly before the end timestamp, in descending ID order; the
            // terminal key is the single bound parameter.
            sql = "select CAIXA_FECH_ID,CAIXA_FECH_TERMINAL,USER_NAME,CAIXA_FECH_DATA from CAIXA_FECHAMENTO inner join USERS on CAIXA_FECHAMENTO.CAIXA_FECH_USER = USERS.USER_ID " +
                  "where CAIXA_FECH_TERMINAL = ? and CAIXA_FECH_DATA < '"+data_final.trim()+"' order by CAIXA_FECH_ID desc";   
            parametro = Terminal.trim();
        }
        else if (txt_usuario.getSelectedIndex() > 0)
        {
            int index = String.valueOf(txt_usuario.getSelectedItem()).indexOf(".");
            
            String Usuario = String.valueOf(txt_usuario.getSelectedItem()).substring(0, index).trim();
            
            // Same query shape as the terminal case, but matching CAIXA_FECH_USER against the ID
            // taken from the combo text.
            sql = "select CAIXA_FECH_ID,CAIXA_FECH_TERMINAL,USER_NAME,CAIXA_FECH_DATA from CAIXA_FECHAMENTO inner join USERS on CAIXA_FECHAMENTO.CAIXA_FECH_USER = USERS.USER_ID "+
                  "where CAIXA_FECH_USER = ? and CAIXA_FECH_DATA < '"+data_final.trim()+"' order by CAIXA_FECH_ID desc";   
            parametro = Usuario.trim();
        }
        else
        {
            // With no specific terminal or user, only the end timestamp limits the rows and
            // nothing is bound.
            sql = "select CAIXA_FECH_ID,CAIXA_FECH_TERMINAL,USER_NAME,CAIXA_FECH_DATA from CAIXA_FECHAMENTO inner join USERS on CAIXA_FECHAMENTO.CAIXA_FECH_USER = USERS.USER_ID " +
                  "where CAIXA_FECH_DATA < '"+data_final.trim()+"' order by CAIXA_FECH_ID desc"; 
        }


        // Connection and statement close automatically through try-with-resources, also when the
        // query fails.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement(sql))
        {
            // Only the two filtered queries contain a placeholder, and parametro is set in exactly
            // those branches, so binding is skipped for the unfiltered one.
            if (parametro != null)
            {
                Pstmt.setString(1, parametro);
            }
            try (ResultSet rs = Pstmt.executeQuery()) 
            {
                while (rs.next()) 
                {
                    // The table's order is ID, user, terminal, date, so SQL columns 3 and 2 are
                    // swapped here.
                    table.addRow(new Object [] {
                        rs.getString(1),
                        rs.getString(3),
                        rs.getString(2),
                        df.format(rs.getTimestamp(4))
                    });
                }
            }
        }
        catch (SQLException e) 
        {
            // Failures are printed, saved through Class_Save_Erros under the RELATORIOS and
            // PAINEL_FECHAMENTO_CAIXA keys, and shown in a dialog; rows added before the failure
            // remain.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_FECHAMENTO_CAIXA", e.toString());
            IbrOptionpane.Show(null, "btn_aplicar_filtroActionPerformed error :" + e.toString());
        }
    }                                          

    // User mode resets the terminal combo to its first entry and disables it. Without all-terminal
    // access the query still filters by terminal, because btn_aplicar_filtroActionPerformed checks
    // access before the user combo.
    private void filtro_usuarioActionPerformed(ActionEvent evt) 
    {                                               
        if (filtro_usuario.isSelected()) 
        {
            txt_terminal.setSelectedIndex(0);
            txt_terminal.setEnabled(false);
            txt_usuario.setEnabled(true);
        }
    }                                              

    private void filtro_terminalActionPerformed(ActionEvent evt) 
    {                                                
        if (filtro_terminal.isSelected()) 
        {
            txt_usuario.setSelectedIndex(0);
            txt_usuario.setEnabled(false);
            txt_terminal.setEnabled(true);
        }
    }                                               

    // Enter clicks the report button, so the selected closing prints exactly as with a mouse
    // click.
    private void jTable1KeyPressed(java.awt.event.KeyEvent evt) 
    {                                   
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) 
        {
            jButton1.doClick();
        }
    }                                  

    private static void Vendedores() 
    {
        try 
        {
            txt_usuario.removeAllItems();
            txt_usuario.addItem("Todos");

            try (Connection conn = Class_Conexao.GetConnection())
            {
                try (PreparedStatement Pstmt = conn.prepareStatement("select USER_ID, USER_NAME from USERS order by USER_ID asc")) 
                {
                    try (ResultSet rs = Pstmt.executeQuery()) 
                    {
                        while (rs.next()) 
                        {
                            txt_usuario.addItem(rs.getString(1)+ ". " +rs.getString(2));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_FECHAMENTO_CAIXA", e.toString());
            IbrOptionpane.Show(null, "Vendedores error :" + e.toString());
        }
    }
    
    // Fills txt_terminal with display names and terminais with the matching CONFIG_MAC values in
    // the same order, clearing both first so indices stay aligned across reloads.
    private void Lista_Terminais() 
    {
        try
        {
            txt_terminal.removeAllItems();
            terminais.clear();
            
            if (Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CAIXA_TODOS)
            {
                txt_terminal.addItem("Todos");
                terminais.add("Todos");
                try (Connection conn = Class_Conexao.GetConnection())
                {
                    try (PreparedStatement Pstmt = conn.prepareStatement("select CONFIG_NAME_TERMINAL, CONFIG_MAC from CONFIGURACOES order by CONFIG_NAME_TERMINAL"))
                    {
                        try (ResultSet rs = Pstmt.executeQuery()) 
                        {
                            while (rs.next()) 
                            {
                                txt_terminal.addItem(rs.getString(1));
                                // The MAC key is trimmed before storing, while the name is shown
                                // as read.
                                terminais.add(rs.getString(2).trim());
                            }
                        }
                    }
                }
            }
            else
            {
                try (Connection conn = Class_Conexao.GetConnection()) 
                {
                    try (PreparedStatement Pstmt = conn.prepareStatement("select CONFIG_NAME_TERMINAL, CONFIG_MAC from CONFIGURACOES where CONFIG_MAC=?")) 
                    {
                        // SYSTEM_ID goes through String.valueOf so it binds as text against
                        // CONFIG_MAC.
                        Pstmt.setString(1, String.valueOf(Class_Variaveis_Relatorios.SYSTEM_ID));
                        try (ResultSet rs = Pstmt.executeQuery()) 
                        {
                            while (rs.next()) 
                            {
                                txt_terminal.addItem(rs.getString(1));
                                terminais.add(rs.getString(2).trim());
                            }
                        }
                    }
                }
            }     
        }
        catch (SQLException e)
        {
            // Only SQLException is handled here; it is saved and shown like the other loaders.
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_FECHAMENTO_CAIXA", e.toString());
            IbrOptionpane.Show(null, "Lista_Terminais error :" + e.toString());
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btn_aplicar_filtro;
    private javax.swing.ButtonGroup buttonGroup1;
    // Static, so shared by every instance and reachable from other classes in the package; each
    // new panel's initComponents replaces these widgets.
    protected static javax.swing.JRadioButton filtro_terminal;
    protected static javax.swing.JRadioButton filtro_usuario;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    protected static com.toedter.calendar.JDateChooser txt_data_final;
    protected static javax.swing.JSpinner txt_hora_final;
    protected static javax.swing.JComboBox txt_terminal;
    // Holds the terminal keys aligned by index with txt_terminal; created once when the class
    // loads, then cleared and refilled by Lista_Terminais.
    protected static List<String> terminais = new java.util.ArrayList<>();
    protected static javax.swing.JComboBox txt_usuario;
    // End of variables declaration//GEN-END:variables
}

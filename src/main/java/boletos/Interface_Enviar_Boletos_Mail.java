/*
 * Sends boleto files by e-mail to their clients and lists the result of each send in a read-only
 * table inside an internal frame. The constructor builds the table and then starts a background
 * thread that runs SendMail. SendMail reads the ids queued in BOLETO_ID, looks up each boleto's
 * client in the database and sends the file. It adds a Cliente/Boleto/Status row per boleto
 * through the event dispatch thread, then empties the queue and shows a final message. SQL errors
 * are logged through Class_Save_Erros and shown in a dialog.
 */
package boletos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

public class Interface_Enviar_Boletos_Mail extends javax.swing.JInternalFrame
{

    // VARIAVEIS OBJETOS
    protected static List<Integer> BOLETO_ID = new ArrayList<>();

    // VARIAVEIS GLOBAIS
    private static javax.swing.JTable Table_Console;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;

    //CONSTRUTORES
    public Interface_Enviar_Boletos_Mail()
    {
        // Must run before Thread(), since SendMail casts and fills Table_Console's model, which
        // only exists after initComponents.
        initComponents();
        Thread();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        Table_Console = new javax.swing.JTable();

        setClosable(true);
        setMaximumSize(new java.awt.Dimension(780, 460));
        setMinimumSize(new java.awt.Dimension(780, 460));
        setPreferredSize(new java.awt.Dimension(780, 460));
        setRequestFocusEnabled(false);
        setVerifyInputWhenFocusTarget(false);

        jPanel2.setBackground(new java.awt.Color(252, 252, 252));

        Table_Console.setAutoCreateRowSorter(true);
        Table_Console.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        Table_Console.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]
                {
                },
                new String[]
                {
                    "Cliente", "Boleto", "Status"
                }
        )
        {
            // Flags indexed by column; all three are false, so no cell of the console can be
            // edited.
            boolean[] canEdit = new boolean[]
            {
                false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }
        }
        );
        Table_Console.setRowHeight(23);
        Table_Console.setSelectionBackground(new java.awt.Color(204, 204, 204));
        Table_Console.setSelectionForeground(new java.awt.Color(0, 0, 0));
        Table_Console.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        Table_Console.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(Table_Console);
        if (Table_Console.getColumnModel().getColumnCount() > 0)
        {
            Table_Console.getColumnModel().getColumn(0).setResizable(false);
            Table_Console.getColumnModel().getColumn(0).setPreferredWidth(500);
            Table_Console.getColumnModel().getColumn(1).setResizable(false);
            Table_Console.getColumnModel().getColumn(1).setPreferredWidth(200);
            Table_Console.getColumnModel().getColumn(2).setResizable(false);
            Table_Console.getColumnModel().getColumn(2).setPreferredWidth(120);
        }

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 765, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    //METODOS
    private static void SendMail()
    {
        try
        {
            // The model is captured once here and used later inside the invokeLater lambdas.
            DefaultTableModel table = (DefaultTableModel) Table_Console.getModel();

            // Sorting makes the boletos go out, and their rows appear, in ascending id order.
            Collections.sort(BOLETO_ID);

            // One connection serves every id in the queue and is closed after the last one.
            try (Connection conn = Class_Conexao.GetConnection())
            {
                for (Integer id : BOLETO_ID)
                {
                    try (PreparedStatement Pstmt = conn.prepareStatement(
                            "select CLIENTE_EMAIL, CLIENTE_NOME, BOLETO_NOME_ARQUIVO, BOLETO_NOSSO_NUMERO, BOLETO_CARNE, BOLETO_PARCELA from CLIENTES inner join BOLETOS on CLIENTES.CLIENTE_ID = BOLETOS.BOLETO_CLIENTE_ID where BOLETO_ID='" + id + "'"))
                    {
                        try (ResultSet rs = Pstmt.executeQuery())
                        {
                            if (rs.next())
                            {
                                // Column 4 is the boleto's nosso número, shown in the Boleto
                                // column unless the boleto belongs to a carnê.
                                String nosso_numero = rs.getString(4);

                                // A carnê flag of "S" replaces the shown number with the text
                                // "CARNÊ".
                                if (rs.getString(5).equals("S"))
                                {
                                    nosso_numero = "CARNÊ";
                                }

                                // Because && binds before ||, a boleto is sent when the flag is
                                // "N", or when it is "S" and the digits before the slash in the
                                // parcela equal the digits after it. For example, "12/12" compares
                                // "12" with "12" and is sent, while "3/12" compares "3" with "12"
                                // and adds no row. Any other flag value is skipped. A parcela
                                // without "/" makes substring throw, which ends the whole run in
                                // the thread's catch without clearing the queue.
                                if (rs.getString(5).equals("S") && rs.getString(6).substring(0, rs.getString(6).indexOf("/")).replaceAll("[^0-9]", "").equals(rs.getString(6).substring(rs.getString(6).indexOf("/"), rs.getString(6).length()).replaceAll("[^0-9]", "")) || rs.getString(5).equals("N"))
                                {
                                    // CRIAR E ENVIAR O EMAIL PARA O CLIENTE
                                    Object[] linha;
                                    // A null or blank e-mail is recorded as Falha without trying
                                    // to send.
                                    if (rs.getString(1) != null && !rs.getString(1).trim().isEmpty())
                                    {
                                        // The trimmed address and the file name from column 3 are
                                        // passed on; the boolean result picks Sucesso or Falha.
                                        if (Class_Enviar_Boletos_Email.Enviar_Email(rs.getString(1).trim(), rs.getString(3)))
                                        {
                                            linha = new Object[]
                                            {
                                                rs.getString(2), nosso_numero, "Sucesso"
                                            };
                                        }
                                        else
                                        {
                                            linha = new Object[]
                                            {
                                                rs.getString(2), nosso_numero, "Falha"
                                            };
                                        }
                                    }
                                    else
                                    {
                                        linha = new Object[]
                                        {
                                            rs.getString(2), nosso_numero, "Falha"
                                        };
                                    }

                                    // The row is added and the newest row selected, so the console
                                    // follows progress, on the event dispatch thread, which also
                                    // paints and sorts the table.
                                    SwingUtilities.invokeLater(() ->
                                    {
                                        table.addRow(linha);
                                        if (Table_Console.getRowCount() > 0)
                                        {
                                            Table_Console.setColumnSelectionInterval(0, 0);
                                            Table_Console.setRowSelectionInterval(Table_Console.getRowCount() - 1, Table_Console.getRowCount() - 1);
                                            Table_Console.changeSelection(Table_Console.getRowCount() - 1, 0, false, false);
                                        }
                                    });
                                }
                            }

                            // INFORMATIONS MODELS CELL
                            Table_Console.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
                            {
                                @Override
                                public Component getTableCellRendererComponent(JTable table, Object value,
                                        boolean isSelected, boolean hasFocus, int row, int column)
                                {

                                    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                                    // The value is read through the table's view indices, the same
                                    // ones the renderer receives, so sorted rows keep the right
                                    // colour.
                                    switch (String.valueOf(Table_Console.getValueAt(row, column)))
                                    {

                                        case "Sucesso":

                                            setForeground(Color.GREEN.darker());

                                            break;

                                        case "Falha":

                                            setForeground(Color.RED.darker());

                                            break;

                                        default:

                                            setForeground(Color.BLACK.darker());

                                            break;

                                    }

                                    return this;
                                }
                            });
                        }
                    }
                }
            }

            // Emptying the queue here means a later frame only sends newly queued ids. It is
            // reached only when the whole loop completes without an exception.
            BOLETO_ID.clear();

            // Shown from the background thread once all ids have been processed, whatever their
            // individual status.
            IbrOptionpane.Show(null, "Envio dos boletos finalizado, verifique o status de envio de cada boleto!");
        }
        catch (SQLException erro)
        {
            // A database error stops the remaining sends; it is saved under the BOLETOS /
            // INTERFACE_ENVIAR_BOLETOS_MAIL keys and also shown to the user.
            Class_Save_Erros.Save_Erros("BOLETOS", "INTERFACE_ENVIAR_BOLETOS_MAIL", erro.toString());

            IbrOptionpane.Show(null, erro.toString());
        }
    }

    private void Thread()
    {
        // Sending runs off the event dispatch thread so the frame stays responsive while each mail
        // is sent one by one.
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    SendMail();
                }
                catch (Exception erro)
                {

                    // Catches what SendMail itself does not, such as runtime errors from
                    // unexpected column values, logging them under the same keys as SQL errors.
                    Class_Save_Erros.Save_Erros("BOLETOS", "INTERFACE_ENVIAR_BOLETOS_MAIL", erro.toString());

                    IbrOptionpane.Show(null, erro.toString());
                }
            }
        };

        // Started from the constructor, so the run begins before the caller has added or shown the
        // frame.
        thread.start();
    }

}

/*
 * Shows an internal frame where the user types a reason and removes one receivable debt,
 * identified by the static DIVIDA_ID. Pressing the button first checks NORLAREN for that debt. If
 * a row is found, the frame closes with a warning. Otherwise Remove_Divida copies the
 * CONTAS_RECEBER row and the typed reason into CONTAS_RECEBER_REMOV, sets the copy's client or
 * supplier id, then deletes the original. Each SQL step opens and closes its own connection from
 * Class_Conexao. Both button outcomes and the close button end with
 * Class_Enable_Button.Enable_Button(true, false).
 */
package contas_receber;

import banco_de_dados.Class_Conexao;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.event.InternalFrameEvent;

import variaveis.Class_Variaveis_Contas_Receber;

public class Interface_Remover_Divida extends javax.swing.JInternalFrame {

    /**
     * Static, so all instances share one reference, and each constructor call overwrites it with
     * the newest frame's button.
     */
    protected static JButton btn_save_dividas;
    /**
     * Key of the debt to remove. It is static and never assigned in this class, so it must hold
     * the CONTAS_RECEBER id before the button is pressed. It is bound as a string in the select,
     * the NORLAREN lookup and the delete.
     */
    protected static String DIVIDA_ID;

    public Interface_Remover_Divida() {
        initComponents();
    }

    /**
     * Builds the widget tree: desktop holds jPanel1, which stacks the titled jPanel3 (label plus
     * scrollable reason area) above the Remover button. pack() then sizes the frame from the
     * preferred sizes set in the layouts.
     */
    private void initComponents() {

        desktop = new javax.swing.JDesktopPane();
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txt_motivo = new javax.swing.JTextArea();
        btn_save_dividas = new javax.swing.JButton();

        setClosable(true);
        // Only the closing and activated events do work; the other callbacks exist because
        // InternalFrameListener requires them.
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
                
            }

            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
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

        jPanel1.setBackground(new java.awt.Color(252, 252, 252));

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Remoção de Dívida", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        jPanel3.setOpaque(false);

        jLabel8.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel8.setText("Motivo / Descrição:");

        txt_motivo.setColumns(20);
        txt_motivo.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        // Wrapping keeps a long reason inside the 5-row area, growing downward instead of
        // scrolling sideways.
        txt_motivo.setLineWrap(true);
        txt_motivo.setRows(5);
        jScrollPane1.setViewportView(txt_motivo);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 449, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel8))
                        .addGap(3, 3, 3))
        );
        // The scroll pane takes the stretchable vertical slot (preferred 105, max
        // Short.MAX_VALUE), so extra frame height goes to the reason field.
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                        .addGap(5, 5, 5))
        );

        btn_save_dividas.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        // ImageIcon(URL) throws if getResource returns null, so building the frame depends on
        // /imagens/remover.png being on the classpath.
        btn_save_dividas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/remover.png"))); // NOI18N
        btn_save_dividas.setText("Remover");
        btn_save_dividas.setBorder(null);
        btn_save_dividas.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_save_dividas.setOpaque(false);
        btn_save_dividas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_save_dividasActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(btn_save_dividas, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(2, 2, 2)
                        .addComponent(btn_save_dividas, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2))
        );

        GroupLayout desktopLayout = new GroupLayout(desktop);
        desktop.setLayout(desktopLayout);
        desktopLayout.setHorizontalGroup(
                desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        desktopLayout.setVerticalGroup(
                desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(desktopLayout.createSequentialGroup()
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0))
        );

        desktop.setLayer(jPanel1, javax.swing.JLayeredPane.DEFAULT_LAYER);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(desktop)
                        .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(desktop)
                        .addGap(0, 0, 0))
        );

        pack();
    }

    /**
     * Verifica_Divida gates the removal and Remove_Divida does the database work. Only a true
     * result shows the success message, calls the list and history classes, and closes the frame.
     * On false the frame stays open, with the error already shown by Remove_Divida.
     */
    private void btn_save_dividasActionPerformed(ActionEvent evt) {

        if (Verifica_Divida()) {
            if (Remove_Divida()) {
                JOptionPane.showMessageDialog(null, "Dívida removida com sucesso!");
                // Both calls take the debtor type and id from the static text fields of
                // Interface_Contas_Receber, so that frame must exist with those fields filled.
                Class_Lista_Contas_Receber.Lista_Contas_Receber(Interface_Contas_Receber.txt_devedor_tipo.getText(), Interface_Contas_Receber.txt_devedor_id.getText(), null, null);
                Class_Historico_Devedor.Historicos(Interface_Contas_Receber.txt_devedor_tipo.getText(), Interface_Contas_Receber.txt_devedor_id.getText());
                // Enable_Button is called explicitly because dispose() fires internalFrameClosed,
                // not internalFrameClosing, so formInternalFrameClosing does not run here.
                Class_Enable_Button.Enable_Button(true, false);
                this.dispose();
            }
        } else {
            // This branch is also reached when the NORLAREN lookup threw, after its own error
            // dialog. The frame is disposed before the warning is shown.
            Class_Enable_Button.Enable_Button(true, false);
            this.dispose();
            JOptionPane.showMessageDialog(null, "Não será possível remover esta dívida pois já foram realizados pagamentos!");
        }
    }

    /**
     * Puts the caret in the reason field each time the frame becomes active, so the user can type
     * at once.
     */
    private void formInternalFrameActivated(InternalFrameEvent evt) {
        txt_motivo.grabFocus();
    }

    /**
     * Runs only when the user closes the frame with its close control, making the same
     * Enable_Button call as the two button paths.
     */
    private void formInternalFrameClosing(InternalFrameEvent evt) {
        Class_Enable_Button.Enable_Button(true, false);
    }

    /**
     * Four steps, each on a fresh connection: read the debt row, insert a copy and get its new id
     * through the returning clause, set the owner id on the copy, then delete the original.
     * Returns true only when the insert yielded an id above zero and the delete ran. An
     * SQLException or NumberFormatException shows a dialog and returns false, and rows written by
     * earlier steps stay as they are.
     */
    private boolean Remove_Divida() {
        boolean removed = false;
        try {
            String id_cliente = null;
            String id_fornecedor = null;
            java.sql.Date data = null;
            String parcela = null;
            String motivo = null;
            String doc = null;
            Double valor_ini = null;
            java.sql.Date vencimento = null;
            Double perc_juro = null;
            java.sql.Date data_juro = null;
            String dias_juro = null;
            Double valor_juro = null;
            Double valor = null;
            String descricao = null;
            Integer local_estoque = null;

            // Stays 0 unless the insert returns a key; both the update and the delete test id > 0.
            Integer id = 0;

            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select * from CONTAS_RECEBER where CONTA_REC_ID=?")) {
                Pstmt.setString(1, DIVIDA_ID);
                try (ResultSet rs1 = Pstmt.executeQuery()) {
                    // Only the first matching row is read; CONTA_REC_ID is matched by equality.
                    if (rs1.next()) {
                        id_cliente = rs1.getString("CONTA_REC_CLIENTE_ID");
                        id_fornecedor = rs1.getString("CONTA_REC_FORNEC_ID");
                        data = rs1.getDate("CONTA_REC_DATA");
                        parcela = rs1.getString("CONTA_REC_PARCELA");
                        motivo = rs1.getString("CONTA_REC_MOTIVO");
                        doc = rs1.getString("CONTA_REC_DOC");
                        // getDouble and getInt return 0 for SQL NULL, so these numeric columns
                        // reach the removal table as 0. The getString and getDate columns keep
                        // null.
                        valor_ini = rs1.getDouble("CONTA_REC_VALOR_INI");
                        vencimento = rs1.getDate("CONTA_REC_VENC");
                        perc_juro = rs1.getDouble("CONTA_REC_PERC_JURO");
                        data_juro = rs1.getDate("CONTA_REC_DATA_JURO");
                        dias_juro = rs1.getString("CONTA_REC_DIAS_JURO");
                        valor_juro = rs1.getDouble("CONTA_REC_VALOR_JURO");
                        valor = rs1.getDouble("CONTA_REC_VALOR");
                        local_estoque = rs1.getInt("CONTA_REC_LOC_EST");
                        // The typed reason is taken only when the debt row was found, and it goes
                        // into CONTA_REC_REMOV_DESC.
                        descricao = txt_motivo.getText();
                    }
                }
            }

            // The 14 placeholders match the 14 listed columns in order. The client and supplier
            // ids are not among them; the following update sets them. Because of the returning
            // clause, the insert runs through executeQuery and yields one row holding the new
            // CONTA_REC_REMOV_ID.
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("insert into CONTAS_RECEBER_REMOV (CONTA_REC_REMOV_USER,"
                        + "CONTA_REC_REMOV_DATA,"
                        + "CONTA_REC_REMOV_PARCELA,"
                        + "CONTA_REC_REMOV_MOTIVO,"
                        + "CONTA_REC_REMOV_DOC,"
                        + "CONTA_REC_REMOV_VAL_INI,"
                        + "CONTA_REC_REMOV_VENC,"
                        + "CONTA_REC_REMOV_PERC_JURO,"
                        + "CONTA_REC_REMOV_DATA_JURO,"
                        + "CONTA_REC_REMOV_DIA_JURO,"
                        + "CONTA_REC_REMOV_VAL_JURO,"
                        + "CONTA_REC_REMOV_VAL,"
                        + "CONTA_REC_REMOV_DESC,"
                        + "CONTA_REC_REMOV_LOCAL) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning CONTA_REC_REMOV_ID")) {

                // The removing user comes from the shared Class_Variaveis_Contas_Receber.USER_ID,
                // not from the debt row.
                Pstmt.setInt(1, Class_Variaveis_Contas_Receber.USER_ID);
                Pstmt.setDate(2, data);
                Pstmt.setString(3, parcela);
                Pstmt.setString(4, motivo);
                Pstmt.setString(5, doc);
                Pstmt.setDouble(6, valor_ini);
                Pstmt.setDate(7, vencimento);
                Pstmt.setDouble(8, perc_juro);
                Pstmt.setDate(9, data_juro);
                // The interest-days column is read as text and bound as an int. For example, "30"
                // becomes 30, while null or non-numeric text throws NumberFormatException, which
                // the catch below handles.
                Pstmt.setInt(10, Integer.parseInt(dias_juro));
                Pstmt.setDouble(11, valor_juro);
                Pstmt.setDouble(12, valor);
                Pstmt.setString(13, descricao);
                Pstmt.setInt(14, local_estoque);

                ResultSet res = Pstmt.executeQuery();
                if (res.next()) {
                    id = res.getInt(1);
                }
            }

            try (Connection con = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = con.prepareStatement("update CONTAS_RECEBER_REMOV set CONTA_REC_REMOV_CLI_ID=?, CONTA_REC_REMOV_FOR_ID=? where CONTA_REC_REMOV_ID='" + id + "'")) {
                // Skipped when the insert returned no id, leaving the copy's owner columns
                // untouched.
                if (id > 0) {
                    // Exactly one owner column gets a value. A client debt with id_cliente "12"
                    // and id_fornecedor null binds 12 and NULL; a supplier debt binds the reverse.
                    if ((id_cliente == null) && (id_fornecedor != null)) {
                        Pstmt.setNull(1, java.sql.Types.INTEGER);
                        Pstmt.setInt(2, Integer.parseInt(id_fornecedor));
                    } else if ((id_cliente != null) && (id_fornecedor == null)) {
                        Pstmt.setInt(1, Integer.parseInt(id_cliente));
                        Pstmt.setNull(2, java.sql.Types.INTEGER);
                    }
                    Pstmt.executeUpdate();
                    Pstmt.close();
                }
            }

            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("delete from CONTAS_RECEBER where CONTA_REC_ID=?")) {
                Pstmt.setString(1, DIVIDA_ID);
                // The original row is deleted only after a copy with a positive id exists. removed
                // is set without checking the affected row count.
                if (id > 0) {
                    Pstmt.executeUpdate();
                    removed = true;
                }
            }
        } catch (SQLException | NumberFormatException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.toString());
        }
        return removed;
    }

    /**
     * Returns false when NORLAREN already has a row for DIVIDA_ID, meaning at least one
     * payment was recorded, or when the lookup fails. Otherwise it returns true.
     */
    private boolean Verifica_Divida() {
        // Starts true, so a debt with no NORLAREN row may be removed. Unlike Remove_Divida, the
        // catch takes any Exception.
        boolean canRemove = true;
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select CONTA_REC_ID from NORLAREN where CONTA_REC_ID=?")) {
                Pstmt.setString(1, DIVIDA_ID);
                try (ResultSet rs1 = Pstmt.executeQuery()) {
                    if (rs1.next()) {
                        canRemove = false;
                    }
                }
            }
        } catch (Exception ex) {
            canRemove = false;
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.toString());
        }
        return canRemove;
    }

    /**
     * Static like the button, so each new instance rebinds it. It only hosts jPanel1 inside this
     * frame's content pane.
     */
    private static javax.swing.JDesktopPane desktop;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea txt_motivo;
}

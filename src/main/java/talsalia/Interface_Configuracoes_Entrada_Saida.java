/*
 * Lets the user view and edit a PIS and a COFINS modality and rate for each of two tabs, "Entrada"
 * and "Saída", kept in the CONFIG_ENTRADA_SAIDA table. Construction builds the Swing widgets,
 * fills the four modality combo boxes from PRODUTOS_MOD_PIS and PRODUTOS_MOD_COFINS, and then
 * loads the stored row into the widgets. The Salvar button writes the widgets back with one UPDATE
 * and closes the frame only when that succeeds. The input widgets are static fields, so the static
 * load and save methods act on the components of whichever frame was constructed last. Each
 * database step opens and closes its own connection through Class_Conexao and shows any exception
 * in a message dialog.
 */
package talsalia;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;

/**
 * Closable internal frame with two tabs, each holding a modality combo and a rate field for PIS
 * and for COFINS, and one save button under the tabs.
 */
public class Interface_Configuracoes_Entrada_Saida extends javax.swing.JInternalFrame {

    /**
     * These eight input widgets are static, so each new frame overwrites them in initComponents
     * and the static methods below work on the latest frame's widgets; they are null until the
     * first frame is built.
     */
    protected static javax.swing.JTextField txt_produto_aliq_cofins_entrada;
    protected static javax.swing.JTextField txt_produto_aliq_cofins_saida;
    protected static javax.swing.JTextField txt_produto_aliq_pis_entrada;
    protected static javax.swing.JTextField txt_produto_aliq_pis_saida;
    /**
     * Raw combo boxes whose items are strings of the form "value - description", with an empty
     * string at index 0 that stands for no modality.
     */
    protected static javax.swing.JComboBox txt_produto_mod_cofins_entrada;
    protected static javax.swing.JComboBox txt_produto_mod_cofins_saida;
    protected static javax.swing.JComboBox txt_produto_mod_pis_entrada;
    protected static javax.swing.JComboBox txt_produto_mod_pis_saida;

    /**
     * The call order matters, because each later step reads the widgets that the earlier steps
     * create or fill.
     */
    public Interface_Configuracoes_Entrada_Saida() {

        // Must run first, because it assigns the static fields that every later call uses.
        initComponents();

        // The combos are filled before GetData, since GetData selects a stored modality by
        // searching the combo items and would find nothing in empty combos.
        MOD_COFINS();
        MOD_PIS();

        GetData();

    }

    /**
     * Builds a panel with a tabbed pane ("Entrada" on jPanel2, "Saída" on jPanel3) and the save
     * button beneath it, all in GroupLayout with fixed pixel sizes, and assigns the static
     * widgets, replacing those of any earlier frame.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        btn_salvar = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jLabel87 = new javax.swing.JLabel();
        txt_produto_mod_pis_entrada = new javax.swing.JComboBox<>();
        jLabel88 = new javax.swing.JLabel();
        txt_produto_aliq_pis_entrada = new javax.swing.JTextField();
        jLabel80 = new javax.swing.JLabel();
        txt_produto_mod_cofins_entrada = new javax.swing.JComboBox<>();
        jLabel81 = new javax.swing.JLabel();
        txt_produto_aliq_cofins_entrada = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        jLabel85 = new javax.swing.JLabel();
        txt_produto_mod_pis_saida = new javax.swing.JComboBox<>();
        jLabel86 = new javax.swing.JLabel();
        txt_produto_aliq_pis_saida = new javax.swing.JTextField();
        jLabel78 = new javax.swing.JLabel();
        txt_produto_mod_cofins_saida = new javax.swing.JComboBox<>();
        jLabel79 = new javax.swing.JLabel();
        txt_produto_aliq_cofins_saida = new javax.swing.JTextField();

        setClosable(true);

        jPanel1.setBackground(new java.awt.Color(252, 252, 252));

        btn_salvar.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_salvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/salvar.png"))); // NOI18N
        btn_salvar.setText("Salvar");
        btn_salvar.setBorder(null);
        btn_salvar.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_salvar.setOpaque(false);

        // The button's only action is to delegate to btn_salvarActionPerformed, which handles
        // saving and closing.
        btn_salvar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_salvarActionPerformed(evt);
            }
        });

        jTabbedPane1.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N

        jPanel2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        jPanel2.setOpaque(false);

        jLabel87.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel87.setText("Modalidade PIS:");

        txt_produto_mod_pis_entrada.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_produto_mod_pis_entrada.setOpaque(false);

        jLabel88.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel88.setText("Aliquota PIS:");

        txt_produto_aliq_pis_entrada.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_produto_aliq_pis_entrada.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The Entrada rate fields keep their default document here and start as "0,00", which Save
        // parses to 0.0; they get a Class_Dinheiro_Document only when GetData reads a row.
        txt_produto_aliq_pis_entrada.setText("0,00");
        txt_produto_aliq_pis_entrada.setOpaque(false);

        // The Saída PIS rate field gets a document while the Entrada tab is being set up; the
        // Saída setup further down installs another new document, so this one does not last.
        txt_produto_aliq_pis_saida.setDocument(new Class_Dinheiro_Document());
        txt_produto_aliq_pis_saida.setText("0");
        // Selecting the whole text when the field gains focus lets a typed value replace the rate
        // instead of being appended to it.
        txt_produto_aliq_pis_entrada.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_produto_aliq_pis_entradaFocusGained(evt);
            }
        });

        jLabel80.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel80.setText("Modalidade COFINS:");

        txt_produto_mod_cofins_entrada.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_produto_mod_cofins_entrada.setOpaque(false);

        jLabel81.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel81.setText("Aliquota COFINS:");

        txt_produto_aliq_cofins_entrada.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_produto_aliq_cofins_entrada.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_produto_aliq_cofins_entrada.setText("0,00");
        txt_produto_aliq_cofins_entrada.setOpaque(false);

        txt_produto_aliq_cofins_saida.setDocument(new Class_Dinheiro_Document());
        txt_produto_aliq_cofins_saida.setText("0");
        txt_produto_aliq_cofins_entrada.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_produto_aliq_cofins_entradaFocusGained(evt);
            }
        });

        // Stacks label and control pairs from top to bottom: PIS modality, PIS rate, COFINS
        // modality, COFINS rate, with 725 px combos and a 111 px PIS rate field.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addGap(5, 5, 5)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(txt_produto_mod_pis_entrada, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 725, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txt_produto_mod_cofins_entrada, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 725, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel80, Alignment.LEADING)
                        .addComponent(jLabel87, Alignment.LEADING)
                        .addComponent(jLabel88, Alignment.LEADING)
                        .addGroup(Alignment.LEADING, jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(jLabel81, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txt_produto_aliq_cofins_entrada))
                        .addComponent(txt_produto_aliq_pis_entrada, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addGap(10, 10, 10)
                    .addComponent(jLabel87)
                    .addGap(3, 3, 3)
                    .addComponent(txt_produto_mod_pis_entrada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(5, 5, 5)
                    .addComponent(jLabel88, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                    .addGap(3, 3, 3)
                    .addComponent(txt_produto_aliq_pis_entrada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(5, 5, 5)
                    .addComponent(jLabel80)
                    .addGap(3, 3, 3)
                    .addComponent(txt_produto_mod_cofins_entrada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(5, 5, 5)
                    .addComponent(jLabel81)
                    .addGap(3, 3, 3)
                    .addComponent(txt_produto_aliq_cofins_entrada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(116, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Entrada", jPanel2);

        jPanel3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        jPanel3.setOpaque(false);

        jLabel85.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel85.setText("Modalidade PIS:");

        txt_produto_mod_pis_saida.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_produto_mod_pis_saida.setOpaque(false);

        jLabel86.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel86.setText("Aliquota PIS:");

        txt_produto_aliq_pis_saida.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_produto_aliq_pis_saida.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // This "0,00" does not stay visible, because setDocument below swaps in a new document and
        // the field then shows that document's content, followed by the "0" set after it.
        txt_produto_aliq_pis_saida.setText("0,00");
        txt_produto_aliq_pis_saida.setOpaque(false);

        txt_produto_aliq_pis_saida.setDocument(new Class_Dinheiro_Document());
        txt_produto_aliq_pis_saida.setText("0");
        // Same select-all-on-focus behaviour as the Entrada rate fields.
        txt_produto_aliq_pis_saida.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_produto_aliq_pis_saidaFocusGained(evt);
            }
        });

        jLabel78.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel78.setText("Modalidade COFINS:");

        txt_produto_mod_cofins_saida.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_produto_mod_cofins_saida.setOpaque(false);

        jLabel79.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel79.setText("Aliquota COFINS:");

        txt_produto_aliq_cofins_saida.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_produto_aliq_cofins_saida.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_produto_aliq_cofins_saida.setText("0,00");
        txt_produto_aliq_cofins_saida.setOpaque(false);
        txt_produto_aliq_cofins_saida.setDocument(new Class_Dinheiro_Document());
        txt_produto_aliq_cofins_saida.setText("0");
        txt_produto_aliq_cofins_saida.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_produto_aliq_cofins_saidaFocusGained(evt);
            }
        });

        // The Saída tab keeps the same vertical order as the Entrada tab; the fixed 836 and 833 px
        // gaps after the rate fields and the 725 px combos set the panel's minimum width.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addGap(5, 5, 5)
                    .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(txt_produto_aliq_pis_saida)
                                .addComponent(jLabel86))
                            .addGap(836, 836, 836))
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel79)
                                .addComponent(txt_produto_aliq_cofins_saida))
                            .addGap(833, 833, 833))
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel78)
                                .addComponent(jLabel85)
                                .addComponent(txt_produto_mod_pis_saida, GroupLayout.PREFERRED_SIZE, 725, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txt_produto_mod_cofins_saida, GroupLayout.PREFERRED_SIZE, 725, GroupLayout.PREFERRED_SIZE))
                            .addContainerGap())))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addGap(10, 10, 10)
                    .addComponent(jLabel85)
                    .addGap(3, 3, 3)
                    .addComponent(txt_produto_mod_pis_saida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(5, 5, 5)
                    .addComponent(jLabel86, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                    .addGap(3, 3, 3)
                    .addComponent(txt_produto_aliq_pis_saida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(5, 5, 5)
                    .addComponent(jLabel78)
                    .addGap(3, 3, 3)
                    .addComponent(txt_produto_mod_cofins_saida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(5, 5, 5)
                    .addComponent(jLabel79)
                    .addGap(3, 3, 3)
                    .addComponent(txt_produto_aliq_cofins_saida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(116, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Saída", jPanel3);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The tab pane is fixed at 742 x 345 px, and the 83 x 33 px button sits 3 px below it.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 742, GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGap(3, 3, 3)
                    .addComponent(btn_salvar, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 345, GroupLayout.PREFERRED_SIZE)
                    .addGap(3, 3, 3)
                    .addComponent(btn_salvar, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0))
        );

        // jPanel1 fills the content pane, and pack sizes the frame to the preferred sizes set
        // above.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Save shows its own error dialog and returns false on failure, so the frame stays open with
     * the user's input; only a successful save shows the confirmation and disposes the frame.
     */
    private void btn_salvarActionPerformed(java.awt.event.ActionEvent evt) {

        if (Save()) {

            JOptionPane.showMessageDialog(null, "Informações alteradas com sucesso!");

            dispose();
        }
    }

    /**
     * Focus handlers select all text so a new rate overwrites the old one.
     */
    private void txt_produto_aliq_pis_saidaFocusGained(java.awt.event.FocusEvent evt) {

        txt_produto_aliq_pis_saida.selectAll();
    }

    private void txt_produto_aliq_cofins_saidaFocusGained(java.awt.event.FocusEvent evt) {

        txt_produto_aliq_cofins_saida.selectAll();
    }

    private void txt_produto_aliq_pis_entradaFocusGained(java.awt.event.FocusEvent evt) {

        txt_produto_aliq_pis_entrada.selectAll();
    }

    private void txt_produto_aliq_cofins_entradaFocusGained(java.awt.event.FocusEvent evt) {

        txt_produto_aliq_cofins_entrada.selectAll();
    }

    /**
     * Writes all twelve columns of CONFIG_ENTRADA_SAIDA with one UPDATE and returns true unless
     * any step throws. The statement has no WHERE clause, so every row in the table receives these
     * values. The count from executeUpdate is not checked, so an update that touches no rows still
     * returns true.
     */
    private static boolean Save() {

        //VARIAVEL PARA VERIFICAR SE AS INFORMAÇÕES FORAM SALVAS OU ALTERADAS COM SUCESSO!
        boolean info = true;

        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("update CONFIG_ENTRADA_SAIDA set CONFIG_ES_CST_ENTRADA=?, CONFIG_ES_CST_SAIDA=?, CONFIG_ES_CFOP_ENTRADA=?, CONFIG_ES_CFOP_SAIDA=?, CONFIG_ES_MOD_PIS_SAIDA=?, CONFIG_ES_ALIQ_PIS_SAIDA=?, CONFIG_ES_MOD_COFINS_SAIDA=?, CONFIG_ES_ALIQ_COFINS_SAIDA=?, CONFIG_ES_MOD_PIS_ENTRADA=?, CONFIG_ES_ALIQ_PIS_ENTRADA=?, CONFIG_ES_MOD_COFINS_ENTRADA=?, CONFIG_ES_ALIQ_COFINS_ENTRADA=?")) {

            // The four CST and CFOP columns are always set to NULL, because nothing in this frame
            // edits them, so a save clears whatever they held.
            Pstmt.setNull(1, Types.VARCHAR);
            Pstmt.setNull(2, Types.VARCHAR);
            Pstmt.setNull(3, Types.VARCHAR);
            Pstmt.setNull(4, Types.VARCHAR);

            //MODALIDADE PIS - SAIDA
            if (txt_produto_mod_pis_saida.getSelectedIndex() > 0) {

                // Index 0 is the empty item, so only a real choice is stored; the column gets the
                // item's first two characters, e.g. "07 - text" stores "07", which requires each
                // value code to be exactly two characters long.
                Pstmt.setString(5, String.valueOf(txt_produto_mod_pis_saida.getSelectedItem()).substring(0, 2));

            } else {

                // With no modality chosen, the column is set to SQL NULL.
                Pstmt.setNull(5, Types.INTEGER);

            }

            // Dots are removed as thousands separators and the comma becomes the decimal point:
            // "1.234,56" → "1234,56" → "1234.56" → 1234.56. Empty or non-numeric text throws
            // NumberFormatException, which skips the update and makes Save return false with an
            // error dialog.
            Pstmt.setDouble(6, Double.parseDouble(txt_produto_aliq_pis_saida.getText().replace(".", "").replace(",", ".")));

            //MODALIDADE COFINS - SAIDA
            if (txt_produto_mod_cofins_saida.getSelectedIndex() > 0) {

                Pstmt.setString(7, String.valueOf(txt_produto_mod_cofins_saida.getSelectedItem()).substring(0, 2));

            } else {

                Pstmt.setNull(7, Types.INTEGER);

            }

            Pstmt.setDouble(8, Double.parseDouble(txt_produto_aliq_cofins_saida.getText().replace(".", "").replace(",", ".")));

            //MODALIDADE PIS - ENTRADA
            if (txt_produto_mod_pis_entrada.getSelectedIndex() > 0) {

                // Parameters 9 to 12 hold the Entrada values; the numbering must follow the column
                // order in the SQL, where the Saída columns come first.
                Pstmt.setString(9, String.valueOf(txt_produto_mod_pis_entrada.getSelectedItem()).substring(0, 2));

            } else {

                Pstmt.setNull(9, Types.INTEGER);

            }

            Pstmt.setDouble(10, Double.parseDouble(txt_produto_aliq_pis_entrada.getText().replace(".", "").replace(",", ".")));

            //MODALIDADE COFINS - ENTRADA
            if (txt_produto_mod_cofins_entrada.getSelectedIndex() > 0) {

                Pstmt.setString(11, String.valueOf(txt_produto_mod_cofins_entrada.getSelectedItem()).substring(0, 2));

            } else {

                Pstmt.setNull(11, Types.INTEGER);

            }

            Pstmt.setDouble(12, Double.parseDouble(txt_produto_aliq_cofins_entrada.getText().replace(".", "").replace(",", ".")));

            // Reached only after all twelve parameters are bound; any exception before this point
            // leaves the table unchanged.
            Pstmt.executeUpdate();

        } catch (Exception e) {

            // Any failure, whether in the connection, a parse or the SQL, ends here, so the caller
            // keeps the frame open.
            info = false;

            JOptionPane.showMessageDialog(null, e.toString());

        }

        return info;

    }

    /**
     * Reads only the first row returned, so an empty table leaves every widget at its initial
     * value. For each modality column that is not NULL, it selects the first combo item whose
     * first two characters equal the trimmed stored value; if nothing matches, the empty item
     * selected when the combo was filled stays selected. The fields are loaded one after another,
     * so an exception midway leaves the earlier fields loaded and the later ones at their
     * defaults.
     */
    private static void GetData() {

        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select * from CONFIG_ENTRADA_SAIDA")) {

            try (ResultSet rs = Pstmt.executeQuery()) {

                if (rs.next()) {

                    //MODALIDADE PIS - SAIDA
                    if (rs.getString("CONFIG_ES_MOD_PIS_SAIDA") != null) {

                        for (int i = 0; i < txt_produto_mod_pis_saida.getItemCount(); i++) {

                            // Skipping the blank index-0 item also keeps substring(0, 2) from
                            // being called on an empty string, which would throw.
                            if (!String.valueOf(txt_produto_mod_pis_saida.getItemAt(i)).trim().isEmpty()) {

                                if (String.valueOf(txt_produto_mod_pis_saida.getItemAt(i)).substring(0, 2).equals(rs.getString("CONFIG_ES_MOD_PIS_SAIDA").trim())) {

                                    // The break keeps the first match when two items share the
                                    // same two-character prefix.
                                    txt_produto_mod_pis_saida.setSelectedIndex(i);

                                    break;

                                }

                            }

                        }

                    }

                    // Installing a fresh document discards the text set in initComponents. The
                    // rate is formatted with two decimals and stripped of every non-digit, e.g.
                    // 1.65 gives "1.65" or "1,65" depending on the default locale and then "165";
                    // a NULL column reads as 0.0 and gives "000", and a minus sign is stripped as
                    // well.
                    txt_produto_aliq_pis_saida.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_pis_saida.setText(String.format("%.02f", rs.getDouble("CONFIG_ES_ALIQ_PIS_SAIDA")).replaceAll("[^0-9]", ""));

                    //MODALIDADE PIS - ENTRADA
                    if (rs.getString("CONFIG_ES_MOD_PIS_ENTRADA") != null) {

                        for (int i = 0; i < txt_produto_mod_pis_entrada.getItemCount(); i++) {

                            if (!String.valueOf(txt_produto_mod_pis_entrada.getItemAt(i)).trim().isEmpty()) {

                                if (String.valueOf(txt_produto_mod_pis_entrada.getItemAt(i)).substring(0, 2).equals(rs.getString("CONFIG_ES_MOD_PIS_ENTRADA").trim())) {

                                    txt_produto_mod_pis_entrada.setSelectedIndex(i);

                                    break;

                                }

                            }

                        }

                    }

                    // Same conversion as for the Saída PIS rate; from here on this Entrada field
                    // uses the same document class as the Saída fields.
                    txt_produto_aliq_pis_entrada.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_pis_entrada.setText(String.format("%.02f", rs.getDouble("CONFIG_ES_ALIQ_PIS_ENTRADA")).replaceAll("[^0-9]", ""));

                    //MODALIDADE COFINS - SAIDA
                    if (rs.getString("CONFIG_ES_MOD_COFINS_SAIDA") != null) {

                        for (int i = 0; i < txt_produto_mod_cofins_saida.getItemCount(); i++) {

                            if (!String.valueOf(txt_produto_mod_cofins_saida.getItemAt(i)).trim().isEmpty()) {

                                if (String.valueOf(txt_produto_mod_cofins_saida.getItemAt(i)).substring(0, 2).equals(rs.getString("CONFIG_ES_MOD_COFINS_SAIDA").trim())) {

                                    txt_produto_mod_cofins_saida.setSelectedIndex(i);

                                    break;

                                }

                            }

                        }

                    }

                    // Same conversion for the Saída COFINS rate.
                    txt_produto_aliq_cofins_saida.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_cofins_saida.setText(String.format("%.02f", rs.getDouble("CONFIG_ES_ALIQ_COFINS_SAIDA")).replaceAll("[^0-9]", ""));

                    //MODALIDADE COFINS - ENTRADA
                    if (rs.getString("CONFIG_ES_MOD_COFINS_ENTRADA") != null) {

                        for (int i = 0; i < txt_produto_mod_cofins_entrada.getItemCount(); i++) {

                            if (!String.valueOf(txt_produto_mod_cofins_entrada.getItemAt(i)).trim().isEmpty()) {

                                if (String.valueOf(txt_produto_mod_cofins_entrada.getItemAt(i)).substring(0, 2).equals(rs.getString("CONFIG_ES_MOD_COFINS_ENTRADA").trim())) {

                                    txt_produto_mod_cofins_entrada.setSelectedIndex(i);

                                    break;

                                }

                            }

                        }

                    }

                    // Same conversion for the Entrada COFINS rate, the last value loaded from the
                    // row.
                    txt_produto_aliq_cofins_entrada.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_cofins_entrada.setText(String.format("%.02f", rs.getDouble("CONFIG_ES_ALIQ_COFINS_ENTRADA")).replaceAll("[^0-9]", ""));

                }

            }

        } catch (Exception e) {

            // Any exception ends the load, and the fields not yet reached keep their initial
            // values.
            JOptionPane.showMessageDialog(null, e.toString());

        }

    }

    /**
     * Fills both PIS combos with the same list. The empty item goes first so that index 0 means no
     * modality, which matches the "> 0" checks in Save and the blank-item skip in GetData. Each
     * row becomes "VALOR - DESCR", and ordering by ID sets the list order.
     */
    private static void MOD_PIS() {

        try {

            //ITEM VAZIO (SEM MODALIDADE)
            txt_produto_mod_pis_entrada.addItem("");
            txt_produto_mod_pis_saida.addItem("");

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MOD_PIS_VALOR, PRODUTO_MOD_PIS_DESCR from PRODUTOS_MOD_PIS order by PRODUTO_MOD_PIS_ID"); ResultSet rs = Pstmt.executeQuery()) {

                while (rs.next()) {

                    // Both combos are filled from the same row, so their item lists and indexes
                    // stay identical.
                    txt_produto_mod_pis_entrada.addItem(rs.getString(1) + " - " + rs.getString(2));
                    txt_produto_mod_pis_saida.addItem(rs.getString(1) + " - " + rs.getString(2));

                }

            }

        } catch (Exception d) {

            // If the query fails, the combos hold only the empty item, so GetData selects nothing
            // and Save stores NULL for these modalities.
            JOptionPane.showMessageDialog(null, d.toString());

        }

    }

    /**
     * Fills both COFINS combos the same way MOD_PIS fills the PIS combos, with the empty item at
     * index 0, followed by one "VALOR - DESCR" item per row in ID order.
     */
    private static void MOD_COFINS() {

        try {

            //ITEM VAZIO (SEM MODALIDADE)
            txt_produto_mod_cofins_entrada.addItem("");
            txt_produto_mod_cofins_saida.addItem("");

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MOD_COFINS_VALOR, PRODUTO_MOD_COFINS_DESCR from PRODUTOS_MOD_COFINS order by PRODUTO_MOD_COFINS_ID"); ResultSet rs = Pstmt.executeQuery()) {

                while (rs.next()) {

                    txt_produto_mod_cofins_entrada.addItem(rs.getString(1) + " - " + rs.getString(2));
                    txt_produto_mod_cofins_saida.addItem(rs.getString(1) + " - " + rs.getString(2));

                }

            }

        } catch (Exception d) {

            // On failure, the COFINS combos are left with only the empty item.
            JOptionPane.showMessageDialog(null, d.toString());

        }

    }

    /**
     * The layout-only widgets are instance fields, unlike the static inputs that the static load
     * and save methods read.
     */
    private javax.swing.JButton btn_salvar;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel jLabel78;
    private javax.swing.JLabel jLabel79;
    private javax.swing.JLabel jLabel80;
    private javax.swing.JLabel jLabel81;
    private javax.swing.JLabel jLabel85;
    private javax.swing.JLabel jLabel86;
    private javax.swing.JLabel jLabel87;
    private javax.swing.JLabel jLabel88;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTabbedPane jTabbedPane1;

}

/*
 * Loads one boleto bank account from the BOLETOS_CONTAS table into a fixed-size Swing internal
 * frame, lets the user edit it, and writes it back through Class_MelriVia.Update_Conta_Bancaria.
 * The constructor only builds the widgets. The first activation fills the bank combo from BANCOS
 * and then copies the account row into the fields, in that order. The bank combo's listener
 * enables the variation combo for banks 1 and 19 only, and it also runs when loading selects a
 * bank, so the stored variation is applied after it. Saving checks the starred fields, reads the
 * bank id from the combo text, and on success refreshes the account list in Interface_MelriVia and
 * closes the frame.
 */
package melrivia;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import personalizados.IbrOptionpane;

import plugins.Class_CNPJ_Document;

/**
 * This internal frame edits the boleto bank account whose id is in CONTA_BOLETO_ID. Loading
 * happens when the frame is activated, not in the constructor, and saving goes through
 * Class_MelriVia.
 */
public class Interface_Editar_Conta_Boletos extends JInternalFrame {

    /**
     * This is static, so every instance shares one id. The caller must assign it before the frame
     * is created; each frame keeps the value it was created with for loading and saving.
     */
    protected static String CONTA_BOLETO_ID = null;
    /**
     * Static, so it holds the Salvar button of the most recently built frame. Each frame's own
     * save listener is attached to the button created in its own initComponents call.
     */
    protected static JButton btn_novo;
    /**
     * Static as well, and reassigned by every initComponents call. The content pane of an already
     * built frame keeps the pane it was laid out with.
     */
    private static JDesktopPane desktop;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JTextField txt_agencia;
    /**
     * Holds "id. name" strings built by Get_Bancos. The save handler, the bank listener and
     * Get_Data all take the text before the first dot as the bank id.
     */
    private JComboBox txt_banco;
    private JTextField txt_cnpj;
    private JTextField txt_codigo_cedente;
    private JTextField txt_codigo_empresa;
    private JTextField txt_conta;
    private JTextField txt_digito_verificador;
    private JTextField txt_numero_convenio;
    private JTextField txt_numero_range;
    private JTextField txt_posto_agencia;
    private JTextField txt_titular;
    /**
     * Holds four fixed codes and starts disabled. The bank listener enables it or clears it
     * depending on the selected bank.
     */
    private JComboBox txt_variacao;
    /**
     * Guards the one-time load in formInternalFrameActivated.
     */
    private boolean dados_carregados = false;
    // The account this frame edits, kept so that a later frame opened for another account does
    // not redirect this one's save.
    private final String conta_boleto_id = CONTA_BOLETO_ID;

    /**
     * The final field conta_boleto_id has already captured the static id when this body runs,
     * because field initializers run before the constructor body.
     */
    public Interface_Editar_Conta_Boletos() {

        initComponents();

    }

    /**
     * Creates every widget and wires its listener to the private handlers below. It nests jPanel1
     * and the save button in desktop, and desktop in the content pane, all with GroupLayout.
     */
    private void initComponents() {

        desktop = new JDesktopPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        txt_titular = new JTextField();
        jLabel2 = new JLabel();
        txt_cnpj = new JTextField();
        jLabel3 = new JLabel();
        txt_banco = new JComboBox<>();
        jLabel4 = new JLabel();
        txt_agencia = new JTextField();
        txt_conta = new JTextField();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        txt_codigo_cedente = new JTextField();
        txt_digito_verificador = new JTextField();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        txt_posto_agencia = new JTextField();
        txt_numero_range = new JTextField();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        txt_numero_convenio = new JTextField();
        txt_codigo_empresa = new JTextField();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        txt_variacao = new JComboBox<>();
        btn_novo = new JButton();

        setClosable(true);
        // Minimum, maximum and preferred sizes are all 618x380, so pack() at the end settles on
        // exactly that size.
        setMaximumSize(new Dimension(618, 380));
        setMinimumSize(new Dimension(618, 380));
        setName("Financeiro"); // NOI18N
        setPreferredSize(new Dimension(618, 380));
        // Asks for the frame to be selected right away. A veto is only printed, and building the
        // frame continues.
        try {
            setSelected(true);
        } catch (PropertyVetoException e1) {
            e1.printStackTrace();
        }
        setVisible(true);
        // Of the seven callbacks, only activation does anything. It starts the one-time load.
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }

            public void internalFrameClosed(InternalFrameEvent evt) {
            }

            public void internalFrameClosing(InternalFrameEvent evt) {
            }

            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }

            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }

            public void internalFrameIconified(InternalFrameEvent evt) {
            }

            public void internalFrameOpened(InternalFrameEvent evt) {
            }
        });

        desktop.setBackground(new Color(252, 252, 252));

        jPanel1.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Informações Bancárias", 0, 0, new Font("Verdana", 0, 12))); // NOI18N
        jPanel1.setOpaque(false);

        jLabel1.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel1.setText("Nome do Titular *:");

        txt_titular.setFont(new Font("Verdana", 0, 14)); // NOI18N
        // Every text field selects its whole content on focus, so typing replaces a loaded value
        // instead of adding to it.
        txt_titular.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_titularFocusGained(evt);
            }
        });

        jLabel2.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel2.setText("CNPJ *:");

        // Both typed text and the value Get_Data sets with setText pass through this document.
        txt_cnpj.setDocument(new Class_CNPJ_Document());
        txt_cnpj.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_cnpj.setHorizontalAlignment(SwingConstants.RIGHT);
        txt_cnpj.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_cnpjFocusGained(evt);
            }
        });

        jLabel3.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel3.setText("Banco *:");

        txt_banco.setFont(new Font("Verdana", 0, 14)); // NOI18N
        // Fires when the user picks a bank, and also when code changes the selection: Get_Bancos
        // adding the first item, and Get_Data selecting the stored bank.
        txt_banco.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txt_bancoActionPerformed(evt);
            }
        });

        jLabel4.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel4.setText("Agência *:");

        txt_agencia.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_agencia.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_agenciaFocusGained(evt);
            }
        });

        txt_conta.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_conta.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_contaFocusGained(evt);
            }
        });

        jLabel5.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel5.setText("Conta *:");

        jLabel6.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel6.setText("Cód. Cedente *:");

        txt_codigo_cedente.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_codigo_cedente.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_codigo_cedenteFocusGained(evt);
            }
        });

        txt_digito_verificador.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_digito_verificador.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_digito_verificadorFocusGained(evt);
            }
        });

        jLabel7.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel7.setText("Dígito Verificador *:");

        jLabel8.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel8.setText("Posto da Agência:");

        txt_posto_agencia.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_posto_agencia.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_posto_agenciaFocusGained(evt);
            }
        });

        txt_numero_range.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_numero_range.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_numero_rangeFocusGained(evt);
            }
        });

        jLabel9.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel9.setText("Número do Range:");

        jLabel10.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel10.setText("Número Convênio:");

        txt_numero_convenio.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_numero_convenio.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_numero_convenioFocusGained(evt);
            }
        });

        txt_codigo_empresa.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_codigo_empresa.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_codigo_empresaFocusGained(evt);
            }
        });

        jLabel11.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel11.setText("Código da Empresa:");

        jLabel12.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel12.setText("Informações distintas de alguns bancos...");

        jLabel13.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel13.setText("Variação:");

        txt_variacao.setFont(new Font("Verdana", 0, 14)); // NOI18N
        // These are four fixed codes. The combo stays disabled until a bank that uses variations
        // is selected.
        txt_variacao.setModel(new DefaultComboBoxModel<>(new String[]{"017", "019", "027", "043"}));
        txt_variacao.setEnabled(false);

        // The panel has four rows of fields: titular and CNPJ; bank and variation; agência, conta,
        // cedente and dígito; then, under jLabel12, posto, range, convênio and código da empresa.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                            .addComponent(jLabel1)
                                            .addGap(0, 0, Short.MAX_VALUE))
                                        .addComponent(txt_titular))
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(txt_cnpj, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel2)))
                                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(jLabel4)
                                                .addComponent(txt_agencia, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE))
                                            .addGap(18, 18, 18)
                                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                    .addComponent(jLabel5)
                                                    .addGap(0, 0, Short.MAX_VALUE))
                                                .addComponent(txt_conta))
                                            .addGap(18, 18, 18)
                                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(jLabel6)
                                                .addComponent(txt_codigo_cedente, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(jLabel8)
                                                .addComponent(txt_posto_agencia, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE))
                                            .addGap(18, 18, 18)
                                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                    .addComponent(jLabel9)
                                                    .addGap(0, 21, Short.MAX_VALUE))
                                                .addComponent(txt_numero_range))
                                            .addGap(18, 18, 18)
                                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                    .addComponent(jLabel10)
                                                    .addGap(19, 19, 19))
                                                .addComponent(txt_numero_convenio))))
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(jLabel11)
                                        .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                                        .addComponent(txt_digito_verificador)
                                        .addComponent(txt_codigo_empresa)))
                                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(txt_banco, GroupLayout.PREFERRED_SIZE, 479, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(txt_variacao, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addContainerGap())
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel3)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel13)
                            .addGap(31, 31, 31))))
        );
        // Vertically, each label sits directly above its field, and the rows are separated by
        // fixed gaps of 18, 21, 20 and 4 pixels.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jLabel2))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(txt_titular, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txt_cnpj, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel3)
                                .addComponent(jLabel13))
                            .addGap(3, 3, 3)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(txt_banco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txt_variacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGap(21, 21, 21)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(jLabel4)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txt_agencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(jLabel6)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txt_codigo_cedente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel5)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txt_conta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel7)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txt_digito_verificador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGap(20, 20, 20)
                    .addComponent(jLabel12)
                    .addGap(4, 4, 4)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel9)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txt_numero_range, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(Alignment.TRAILING, jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel8)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txt_posto_agencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel10)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txt_numero_convenio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel11)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txt_codigo_empresa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        btn_novo.setFont(new Font("Verdana", 0, 12)); // NOI18N
        // The icon is loaded from the classpath. If /imagens/salvar.png is missing, getResource
        // returns null and the ImageIcon constructor throws, so the frame is never built.
        btn_novo.setIcon(new ImageIcon(getClass().getResource("/imagens/salvar.png"))); // NOI18N
        btn_novo.setText("Salvar");
        btn_novo.setBorder(null);
        btn_novo.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_novo.setOpaque(false);
        // This is the only path to saving.
        btn_novo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_novoActionPerformed(evt);
            }
        });

        // The panel fills the width. The save button is fixed at 86x33 below it, with 3-pixel
        // gaps.
        GroupLayout desktopLayout = new GroupLayout(desktop);
        desktop.setLayout(desktopLayout);
        desktopLayout.setHorizontalGroup(
            desktopLayout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(desktopLayout.createSequentialGroup()
                    .addGap(3, 3, 3)
                    .addComponent(btn_novo, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        desktopLayout.setVerticalGroup(
            desktopLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(desktopLayout.createSequentialGroup()
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(3, 3, 3)
                    .addComponent(btn_novo, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addGap(3, 3, 3))
        );

        desktop.setLayer(jPanel1, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(btn_novo, JLayeredPane.DEFAULT_LAYER);

        // The content pane holds only desktop, which stretches in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(desktop)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(desktop)
                    .addGap(0, 0, 0))
        );

        // Because the preferred size was set explicitly above, pack() sizes the frame to 618x380.
        pack();
    }

    /**
     * Loading happens on the first activation, for the account this frame was created with.
     * Focus then goes to the titular field.
     */
    private void formInternalFrameActivated(InternalFrameEvent evt) {

        //chamar dados
        if (!dados_carregados) {
            dados_carregados = true;
            Get_Bancos();
            // Get_Bancos runs first because Get_Data picks the bank by scanning the combo's items, so
            // the list must already be filled. The frame fires this on every activation, and
            // Get_Bancos only appends, so loading runs only on the first activation and later
            // activations keep the list and anything typed.
            Get_Data();
        }

        //selecionar campo focado
        txt_titular.grabFocus();

    }

    /**
     * Validates the fields, then saves. The frame closes only when Update_Conta_Bancaria reports
     * success; otherwise it stays open with the user's input.
     */
    private void btn_novoActionPerformed(ActionEvent evt) {
        //validacoes de campo
        if (txt_titular.getText().trim().isEmpty() || txt_cnpj.getText().trim().isEmpty() || txt_banco.getSelectedIndex() <= -1 || txt_agencia.getText().trim().isEmpty() || txt_conta.getText().trim().isEmpty() || txt_codigo_cedente.getText().trim().isEmpty() || txt_digito_verificador.getText().trim().isEmpty()) {
            // Trimmed text is checked, so a field holding only spaces counts as empty. An index of
            // -1 means no bank is selected, which happens when Get_Bancos found no banks. Nothing
            // is saved, and the frame stays open.
            IbrOptionpane.Show(null, "Os campos com * são de preenchimento obrigatório!");
        } else {

            try {

                // With the selection "1. NAME", indexOf finds the dot at position 1 and
                // substring(0, 1) gives "1", so banco is 1. The id is an integer written before
                // the dot, so the first dot is the separator even when the name contains dots.
                int index = String.valueOf(txt_banco.getSelectedItem()).indexOf(".");
                Integer banco = Integer.parseInt(String.valueOf(txt_banco.getSelectedItem()).substring(0, index));

                // The combo is read whether or not it is enabled. For banks other than 1 and 19,
                // the bank listener has cleared its selection.
                String variacao = String.valueOf(txt_variacao.getSelectedItem());

                // A new Class_MelriVia is created for each save. The boolean returned by its
                // Update_Conta_Bancaria decides whether the frame closes.
                Class_MelriVia save = new Class_MelriVia();

                // CONTA_BOLETO_ID is static and has to be set to a numeric id before this frame is
                // created. A null or non-numeric id throws NumberFormatException, which is logged and
                // shown. The CNPJ is stored as digits only, so the mask characters are removed.
                // The optional fields are passed trimmed and may be empty.
                if (save.Update_Conta_Bancaria(Integer.parseInt(conta_boleto_id), txt_titular.getText().trim(), txt_cnpj.getText().replaceAll("[^0-9]", ""), banco, txt_agencia.getText().trim(), txt_conta.getText().trim(), txt_codigo_cedente.getText().trim(), txt_digito_verificador.getText().trim(), txt_numero_range.getText().trim(), txt_posto_agencia.getText().trim(), txt_numero_convenio.getText().trim(), txt_codigo_empresa.getText().trim(), variacao)) {

                    // The refresh call runs before dispose, so the account list reflects the
                    // change while this frame is still open.
                    IbrOptionpane.Show(null, "Conta bancária atualizada com sucesso!");

                    //atualizar dados interface_contas.
                    Interface_MelriVia.Get_Contas_Bancarias();

                    //FECHAR
                    dispose();

                }

            } catch (NumberFormatException | HeadlessException e) {
                // Only number-format and headless errors are caught here. They are logged under
                // the BOLETOS and INTERFACE_EDITAR_CONTA_BOLETOS keys and shown, and the frame
                // stays open. Any other runtime exception propagates to the event thread.
                Class_Save_Erros.Save_Erros("BOLETOS", "INTERFACE_EDITAR_CONTA_BOLETOS", e.toString());
                IbrOptionpane.Show(null, e.toString());
            }

        }

    }

    /**
     * The same select-all handler is repeated for each of the ten text fields, wired up in
     * initComponents.
     */
    private void txt_titularFocusGained(FocusEvent evt) {
        txt_titular.selectAll();
    }

    private void txt_cnpjFocusGained(FocusEvent evt) {
        txt_cnpj.selectAll();
    }

    private void txt_agenciaFocusGained(FocusEvent evt) {
        txt_agencia.selectAll();
    }

    private void txt_contaFocusGained(FocusEvent evt) {
        txt_conta.selectAll();
    }

    private void txt_codigo_cedenteFocusGained(FocusEvent evt) {
        txt_codigo_cedente.selectAll();
    }

    private void txt_digito_verificadorFocusGained(FocusEvent evt) {
        txt_digito_verificador.selectAll();
    }

    private void txt_posto_agenciaFocusGained(FocusEvent evt) {
        txt_posto_agencia.selectAll();
    }

    private void txt_numero_rangeFocusGained(FocusEvent evt) {
        txt_numero_range.selectAll();
    }

    private void txt_numero_convenioFocusGained(FocusEvent evt) {
        txt_numero_convenio.selectAll();
    }

    private void txt_codigo_empresaFocusGained(FocusEvent evt) {
        txt_codigo_empresa.selectAll();
    }

    /**
     * Runs on every selection change, including programmatic ones. When Get_Data selects the
     * stored bank, this handler resets the variation before Get_Data applies the stored one.
     */
    private void txt_bancoActionPerformed(ActionEvent evt) {

        // The id is parsed the same way as in the save handler: for "19. NAME", the dot is at
        // position 2, substring(0, 2) gives "19", and banco is 19.
        int index = String.valueOf(txt_banco.getSelectedItem()).indexOf(".");
        Integer banco = Integer.parseInt(String.valueOf(txt_banco.getSelectedItem()).substring(0, index));

        //somente os bancos 1 e 19 usam variacao
        if (banco == 1) {
            txt_variacao.setEnabled(true);
            txt_variacao.setSelectedIndex(0);
        } else if (banco == 19) {
            txt_variacao.setEnabled(true);
            txt_variacao.setSelectedIndex(0);
        } else {
            txt_variacao.setEnabled(false);
            txt_variacao.setSelectedIndex(-1);
        }

    }

    /**
     * Reads the row whose BOLETO_C_ID equals this frame's id and copies it into the widgets. If no
     * row matches, the fields stay empty and no message appears.
     */
    private void Get_Data() {

        try (
                 Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select * from BOLETOS_CONTAS where BOLETO_C_ID=?")) {

            // The id is bound as a parameter, not concatenated into the SQL text.
            Pstmt.setString(1, conta_boleto_id);

            try (ResultSet rs = Pstmt.executeQuery()) {

                // Only the first matching row is read.
                if (rs.next()) {

                    // The text fields are filled straight from the columns. A null column value
                    // leaves that field empty.
                    txt_titular.setText(rs.getString("BOLETO_C_TITULAR"));
                    txt_cnpj.setText(rs.getString("BOLETO_C_CNPJ"));
                    txt_agencia.setText(rs.getString("BOLETO_C_AGENCIA"));
                    txt_conta.setText(rs.getString("BOLETO_C_CONTA"));
                    txt_codigo_cedente.setText(rs.getString("BOLETO_C_CEDENTE"));
                    txt_digito_verificador.setText(rs.getString("BOLETO_C_DIGITO"));
                    txt_posto_agencia.setText(rs.getString("BOLETO_C_POSTO_AGEN"));
                    txt_numero_range.setText(rs.getString("BOLETO_C_RANGE"));
                    txt_numero_convenio.setText(rs.getString("BOLETO_C_NUM_CONVENIO"));
                    txt_codigo_empresa.setText(rs.getString("BOLETO_C_COD_EMPRESA"));

                    // Compares the text before the dot with BOLETO_C_BANCO_ID as strings, so a
                    // match needs the exact same digits. The loop does not stop at the first
                    // match; if several items match, the last one stays selected. Each selection
                    // fires the bank listener.
                    for (int i = 0; i < txt_banco.getItemCount(); i++) {

                        int index = String.valueOf(txt_banco.getItemAt(i)).indexOf(".");
                        String banco = String.valueOf(txt_banco.getItemAt(i)).substring(0, index);

                        if (banco.equals(rs.getString("BOLETO_C_BANCO_ID"))) {
                            txt_banco.setSelectedIndex(i);
                        }

                    }

                    // Runs after the bank loop, so the stored variation replaces the listener's
                    // preset. If nothing matches, the listener's state stays. The stored variation
                    // is selected even when the listener has disabled the combo.
                    for (int i = 0; i < txt_variacao.getItemCount(); i++) {

                        String banco = String.valueOf(txt_variacao.getItemAt(i));

                        if (banco.equals(rs.getString("BOLETOS_C_VARIACAO"))) {
                            txt_variacao.setSelectedIndex(i);
                        }

                    }
                }
            }

        } catch (Exception e) {
            // Any failure is logged and then reported in two dialogs, one from IbrOptionpane and
            // one from JOptionPane. The fields keep whatever was filled before the error.
            Class_Save_Erros.Save_Erros("BOLETOS", "INTERFACE_EDITAR_CONTA_BOLETOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            JOptionPane.showMessageDialog(null, e.toString());
        }

    }

    /**
     * Adds one item per bank flagged BANCOS_BOLETO='S', sorted by BANCOS_ID, in the "id. name"
     * form the parsers expect. With no flagged banks the combo stays empty, and the save handler
     * refuses to save because no bank index is selected.
     */
    private void Get_Bancos() {

        try (
                 Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BANCOS_ID, BANCOS_NOME from BANCOS where BANCOS_BOLETO='S' order by BANCOS_ID"); ResultSet rs = Pstmt.executeQuery()) {

            while (rs.next()) {
                // In an empty default combo model, the first added item becomes the selection.
                // That fires the bank listener before Get_Data runs.
                txt_banco.addItem(rs.getInt("BANCOS_ID") + ". " + rs.getString("BANCOS_NOME"));
            }

        } catch (Exception e) {
            // On failure, the error is logged and shown, and any rows already added stay in the
            // combo.
            Class_Save_Erros.Save_Erros("BOLETOS", "INTERFACE_EDITAR_CONTA_BOLETOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }

    }

}

/*
 * Shows one receivable debt from CONTAS_RECEBER in an internal frame and lets the user edit and
 * save it. The caller sets the static DIVIDA_ID first. The constructor then builds the widgets,
 * Get_Data loads the row into them, and Verifica_Recebimentos locks the due date when NORLAREN has
 * a row for the debt. Saving goes through Class_Save_Update_Contas_Receber.Update_Divida, may also
 * rewrite the interest date and initial value, and then refreshes the list and history driven by
 * Interface_Contas_Receber's fields. Widgets and ids are static and shared across instances, and
 * each close path shown here clears VENDA_ID and OS_ID and calls
 * Class_Enable_Button.Enable_Button(true, false).
 */
package contas_receber;

import banco_de_dados.Class_Conexao;

import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;

/**
 * The widget fields of this internal frame are static, so Get_Data and Verifica_Recebimentos can
 * reach them without an instance. Each new instance overwrites them in initComponents, and the
 * static methods then act on the most recently built frame.
 */
public class Interface_Visualizar_Divida extends javax.swing.JInternalFrame {

    /**
     * Key of the CONTAS_RECEBER row to show. It must be set before the constructor runs, because
     * Get_Data, Verifica_Recebimentos and the save handler all bind it as the CONTA_REC_ID
     * parameter.
     */
    protected static String DIVIDA_ID;
    /**
     * Get_Data copies these from CONTA_REC_VENDA_ID and CONTA_REC_OS_ID when either column is
     * non-null, and each close path resets them to null. Because they are protected static, other
     * classes in the package can read them while this frame is open.
     */
    protected static String VENDA_ID = null,
            OS_ID = null;

    /**
     * Order matters: initComponents must create the static widgets before Get_Data fills them.
     * Verifica_Recebimentos runs after the load, so the date chooser already shows the stored due
     * date when it gets locked.
     */
    public Interface_Visualizar_Divida() {
        initComponents();
        Get_Data();
        Verifica_Recebimentos();
    }

    /**
     * Builds the form: a titled panel of debt fields with a row of three buttons beneath it, both
     * inside a JDesktopPane that fills the content pane. It also wires each field's focus and key
     * listeners to the handlers below, and ends with pack so the frame takes this layout's
     * preferred size.
     */
    private void initComponents() {

        desktop = new javax.swing.JDesktopPane();
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        txt_divida_motivo = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        txt_divida_documento = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        txt_divida_vencimento = new com.toedter.calendar.JDateChooser();
        jLabel12 = new javax.swing.JLabel();
        txt_divida_dias = new javax.swing.JComboBox<>();
        jLabel13 = new javax.swing.JLabel();
        txt_divida_total = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        txt_divida_parcela = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        txt_divida_juros = new javax.swing.JTextField();
        check_lembrete = new javax.swing.JCheckBox();
        jLabel16 = new javax.swing.JLabel();
        txt_divida_multa = new javax.swing.JTextField();
        btn_save_dividas = new javax.swing.JButton();
        btn_origem = new javax.swing.JButton();
        btn_save_dividas1 = new javax.swing.JButton();

        setClosable(true);
        // Of the listener methods, only activation and closing do anything: activation moves focus
        // to the description field, and closing runs the id and button reset.
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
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

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Detalhes da Dívida", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        jPanel3.setOpaque(false);

        jLabel8.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel8.setText("Motivo / Descrição:");

        txt_divida_motivo.setFont(new java.awt.Font("Verdana", 0, 13));
        txt_divida_motivo.setOpaque(false);
        // The text fields share the same listener pair. Gaining focus selects the whole text, and
        // key presses route F1 and Escape through the KeyPressed handlers below.
        txt_divida_motivo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_divida_motivoFocusGained(evt);
            }
        });
        txt_divida_motivo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_divida_motivoKeyPressed(evt);
            }
        });

        jLabel9.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel9.setText("Documento:");

        txt_divida_documento.setFont(new java.awt.Font("Verdana", 0, 13));
        txt_divida_documento.setOpaque(false);
        txt_divida_documento.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_divida_documentoFocusGained(evt);
            }
        });
        txt_divida_documento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_divida_documentoKeyPressed(evt);
            }
        });

        jLabel10.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel10.setText("Vencimento:");

        txt_divida_vencimento.setFont(new java.awt.Font("Verdana", 0, 14));

        // The default due date is one month from now, and it stays only when Get_Data finds no
        // row. Calendar.add clamps the day, so the 31st followed by a 30-day month lands on that
        // month's 30th.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, 1);
        txt_divida_vencimento.setDate(cal.getTime());

        jLabel12.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel12.setText("Tolerância:");

        txt_divida_dias.setFont(new java.awt.Font("Verdana", 0, 14));
        // Each entry starts with its day count as a single digit. Get_Data matches on that first
        // character, and the save handler strips every non-digit, so "3 dias" is saved as 3.
        txt_divida_dias.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"1 dia", "2 dias", "3 dias", "4 dias", "5 dias", "6 dias", "7 dias"}));
        txt_divida_dias.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_divida_diasKeyPressed(evt);
            }
        });

        jLabel13.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel13.setText("Total da Dívida:");

        txt_divida_total.setFont(new java.awt.Font("Verdana", 0, 13));
        txt_divida_total.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_divida_total.setText("0,00");
        // setDocument installs a fresh document and drops the "0,00" set just above, so the "0"
        // written next is the first text the money document receives.
        txt_divida_total.setDocument(new Class_Dinheiro_Document());
        txt_divida_total.setText("0");
        txt_divida_total.setOpaque(false);
        txt_divida_total.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_divida_totalFocusGained(evt);
            }
        });
        txt_divida_total.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_divida_totalKeyPressed(evt);
            }
        });

        jLabel14.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel14.setText("Parcela:");

        txt_divida_parcela.setFont(new java.awt.Font("Verdana", 0, 13));
        txt_divida_parcela.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txt_divida_parcela.setOpaque(false);
        txt_divida_parcela.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_divida_parcelaFocusGained(evt);
            }
        });
        txt_divida_parcela.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_divida_parcelaKeyPressed(evt);
            }
        });

        jLabel15.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel15.setText("% de Juro:");

        txt_divida_juros.setFont(new java.awt.Font("Verdana", 0, 13));
        txt_divida_juros.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Unlike the total and fine fields, this one keeps a plain document here. Get_Data
        // installs a Class_Dinheiro_Document only when it loads a row, so with no row the literal
        // "0,00" remains.
        txt_divida_juros.setText("0,00");
        txt_divida_juros.setOpaque(false);
        txt_divida_juros.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_divida_jurosFocusGained(evt);
            }
        });
        txt_divida_juros.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_divida_jurosKeyPressed(evt);
            }
        });

        check_lembrete.setFont(new java.awt.Font("Verdana", 0, 12));
        check_lembrete.setText("Exibir Lembrete");
        check_lembrete.setOpaque(false);

        jLabel16.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel16.setText("% de Multa:");

        txt_divida_multa.setFont(new java.awt.Font("Verdana", 0, 13));
        txt_divida_multa.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_divida_multa.setText("0,00");
        txt_divida_multa.setOpaque(false);
        // This follows the same order as the total field: the new document replaces the "0,00"
        // text, then "0" is written into that document.
        txt_divida_multa.setDocument(new Class_Dinheiro_Document());
        txt_divida_multa.setText("0");
        txt_divida_multa.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_divida_multaFocusGained(evt);
            }
        });
        txt_divida_multa.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_divida_multaKeyPressed(evt);
            }
        });

        // Horizontally, the left block holds the description, then a row of interest, tolerance,
        // fine and instalment columns, then the document label and field. A right-hand column
        // holds the reminder checkbox, the due-date chooser and the total.
        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(jPanel3Layout.createParallelGroup(
                                javax.swing.GroupLayout.Alignment.TRAILING)
                                .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addComponent(jLabel8)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addGroup(jPanel3Layout.createParallelGroup(
                                                javax.swing.GroupLayout.Alignment.TRAILING)
                                                .addComponent(txt_divida_motivo,
                                                        javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(jPanel3Layout.createSequentialGroup()
                                                        .addGroup(jPanel3Layout.createParallelGroup(
                                                                javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addGroup(jPanel3Layout.createSequentialGroup()
                                                                        .addComponent(jLabel15)
                                                                        .addGap(0, 7, Short.MAX_VALUE))
                                                                .addComponent(txt_divida_juros))
                                                        .addGap(10, 10, 10)
                                                        .addGroup(jPanel3Layout.createParallelGroup(
                                                                javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(txt_divida_dias,
                                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                        98, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jLabel12))
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
                                                        .addGroup(jPanel3Layout.createParallelGroup(
                                                                javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(jLabel16)
                                                                .addComponent(txt_divida_multa,
                                                                        javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                        .addGroup(jPanel3Layout.createParallelGroup(
                                                                javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(jLabel14)
                                                                .addComponent(txt_divida_parcela,
                                                                        javax.swing.GroupLayout.PREFERRED_SIZE, 116, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                .addComponent(jLabel9,
                                                        javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(txt_divida_documento,
                                                        javax.swing.GroupLayout.Alignment.LEADING))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(jPanel3Layout.createParallelGroup(
                                                javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                                                        jPanel3Layout.createSequentialGroup()
                                                                .addComponent(check_lembrete)
                                                                .addContainerGap())
                                                .addGroup(jPanel3Layout.createSequentialGroup()
                                                        .addGroup(jPanel3Layout.createParallelGroup(
                                                                javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(jLabel10)
                                                                .addComponent(jLabel13)
                                                                .addGroup(jPanel3Layout.createParallelGroup(
                                                                        javax.swing.GroupLayout.Alignment.LEADING,
                                                                        false)
                                                                        .addComponent(txt_divida_vencimento,
                                                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                120, Short.MAX_VALUE)
                                                                        .addComponent(txt_divida_total)))
                                                        .addGap(5, 5, 5))))))
        );
        // Vertically, the layout stacks three bands. The description shares a baseline with the
        // reminder checkbox, the document field sits beside the due date, and the total, interest,
        // tolerance, fine and instalment fields line up on one baseline.
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(14, 14, 14)
                        .addComponent(jLabel8)
                        .addGap(3, 3, 3)
                        .addGroup(jPanel3Layout.createParallelGroup(
                                javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(txt_divida_motivo,
                                        javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(check_lembrete,
                                        javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel3Layout.createParallelGroup(
                                javax.swing.GroupLayout.Alignment.TRAILING)
                                .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addComponent(jLabel9)
                                        .addGap(26, 26, 26))
                                .addComponent(txt_divida_documento,
                                        javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(txt_divida_vencimento,
                                        javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addComponent(jLabel10)
                                        .addGap(27, 27, 27)))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel3Layout.createParallelGroup(
                                javax.swing.GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel12,
                                        javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addComponent(jLabel15)
                                        .addGap(26, 26, 26))
                                .addGroup(javax.swing.GroupLayout.Alignment.LEADING,
                                        jPanel3Layout.createParallelGroup(
                                                javax.swing.GroupLayout.Alignment.TRAILING)
                                                .addGroup(jPanel3Layout.createSequentialGroup()
                                                        .addGroup(jPanel3Layout.createParallelGroup(
                                                                javax.swing.GroupLayout.Alignment.BASELINE)
                                                                .addComponent(jLabel14)
                                                                .addComponent(jLabel13)
                                                                .addComponent(jLabel16))
                                                        .addGap(25, 25, 25))
                                                .addGroup(jPanel3Layout.createParallelGroup(
                                                        javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(txt_divida_dias,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txt_divida_total,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txt_divida_juros,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txt_divida_parcela,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txt_divida_multa,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                        .addGap(10, 10, 10))
        );

        btn_save_dividas.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_save_dividas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/salvar.png")));
        btn_save_dividas.setText("Salvar");
        btn_save_dividas.setBorder(null);
        btn_save_dividas.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_save_dividas.setOpaque(false);
        btn_save_dividas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_save_dividasActionPerformed(evt);
            }
        });

        btn_origem.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_origem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/interrogacao.png")));
        btn_origem.setText("(F1) Origem da Dívida");
        btn_origem.setBorder(null);
        btn_origem.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_origem.setOpaque(false);
        btn_origem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_origemActionPerformed(evt);
            }
        });

        btn_save_dividas1.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_save_dividas1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/plano_contas_lancamentos.png")));
        btn_save_dividas1.setText("Plano de Contas");
        btn_save_dividas1.setBorder(null);
        btn_save_dividas1.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_save_dividas1.setOpaque(false);
        btn_save_dividas1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_save_dividas1ActionPerformed(evt);
            }
        });

        // The button row sits under the details panel: save and the accounts button on the left,
        // then a stretchable gap, then the origin button against the right edge. All three are 33
        // pixels tall.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(btn_save_dividas,
                                javax.swing.GroupLayout.PREFERRED_SIZE, 84, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(
                                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btn_save_dividas1,
                                javax.swing.GroupLayout.PREFERRED_SIZE, 148, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(
                                javax.swing.LayoutStyle.ComponentPlacement.RELATED,
                                javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btn_origem,
                                javax.swing.GroupLayout.PREFERRED_SIZE, 176, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5))
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel3,
                                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(jPanel3,
                                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(3, 3, 3)
                        .addGroup(jPanel1Layout.createParallelGroup(
                                javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(btn_save_dividas,
                                        javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(btn_origem,
                                        javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(btn_save_dividas1,
                                        javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, 0))
        );

        // The desktop pane holds jPanel1 at its preferred size on the default layer, and the
        // content pane holds the desktop.
        javax.swing.GroupLayout desktopLayout = new javax.swing.GroupLayout(desktop);
        desktop.setLayout(desktopLayout);
        desktopLayout.setHorizontalGroup(
                desktopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(desktopLayout.createSequentialGroup()
                        .addComponent(jPanel1,
                                javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0))
        );
        desktopLayout.setVerticalGroup(
                desktopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(desktopLayout.createSequentialGroup()
                        .addComponent(jPanel1,
                                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
        );
        desktop.setLayer(jPanel1, javax.swing.JLayeredPane.DEFAULT_LAYER);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(desktop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(desktop)
                        .addGap(0, 0, 0))
        );

        pack();
    }

    /**
     * Validates the form, saves through Update_Divida, and on success refreshes the parent screen
     * and closes. Amounts are parsed by dropping "." separators and turning "," into the decimal
     * point, so "1.234,56" becomes 1234.56. Text that does not parse, such as an empty field,
     * throws NumberFormatException out of this handler before Update_Divida is called.
     */
    private void btn_save_dividasActionPerformed(java.awt.event.ActionEvent evt) {
        // The total is checked first: a value of 0 or less stops here with a message before the
        // due date is even looked at.
        if (Double.parseDouble(txt_divida_total.getText().replace(".", "").replace(",", ".")) > 0) {
            if (txt_divida_vencimento.getDate() != null) {
                // Dates travel as text in dotted day.month.year form. This one formatter feeds
                // Update_Divida, the JDBC date below and the range passed to the list refresh.
                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                String lembrete = "N";
                if (check_lembrete.isSelected() == true) {
                    lembrete = "S";
                }

                // Arguments, in order: id, trimmed description and document, formatted due date,
                // interest percent, tolerance days, trimmed instalment text, total, reminder flag
                // "S" or "N", and fine percent. When the call returns false, the frame stays open
                // and none of the follow-up steps run.
                boolean update = Class_Save_Update_Contas_Receber.Update_Divida(DIVIDA_ID,
                        txt_divida_motivo.getText().trim(),
                        txt_divida_documento.getText().trim(),
                        df.format(txt_divida_vencimento.getDate()),
                        Double.parseDouble(txt_divida_juros.getText().replace(".", "").replace(",", ".")),
                        Integer.parseInt(String.valueOf(txt_divida_dias.getSelectedItem()).replaceAll("[^0-9]", "")),
                        txt_divida_parcela.getText().trim(),
                        Double.parseDouble(txt_divida_total.getText().replace(".", "").replace(",", ".")),
                        lembrete,
                        Double.parseDouble(txt_divida_multa.getText().replace(".", "").replace(",", ".")));

                if (update == true) {

                    // Without any receipt yet, the interest date and initial value follow the edited debt
                    if (txt_divida_vencimento.isEnabled()) {
                        try {
                            try (
                                     Connection conn = Class_Conexao.GetConnection();
                                     PreparedStatement pstmt = conn.prepareStatement("update CONTAS_RECEBER "
                                     + "set CONTA_REC_DATA_JURO=?, "
                                     + "CONTA_REC_VALOR_INI=? where CONTA_REC_ID=?");) {
                                // Formatting and then parsing through df drops the time of day, so
                                // CONTA_REC_DATA_JURO gets the due date at midnight.
                                // CONTA_REC_VALOR_INI gets the same parsed total that
                                // Update_Divida just received.
                                pstmt.setDate(1, new java.sql.Date(df.parse(df.format(txt_divida_vencimento.getDate())).getTime()));
                                pstmt.setDouble(2, Double.parseDouble(txt_divida_total.getText().replace(".", "").replace(",", ".")));
                                pstmt.setString(3, DIVIDA_ID);
                                pstmt.executeUpdate();
                            }
                        } catch (SQLException | ParseException ex) {
                            // A failure here only shows the exception text. The success message,
                            // refresh and close below still run, because Update_Divida has already
                            // returned true.
                            JOptionPane.showMessageDialog(null, ex.toString());
                        }
                    }

                    JOptionPane.showMessageDialog(null, "Dívida atualizada com sucesso!");

                    // The parent list is queried with the date range only when both ends of
                    // Interface_Contas_Receber's range are set. If either end is empty, null is
                    // passed for both, still for the same debtor type and id.
                    if (Interface_Contas_Receber.txt_data_inicial.getDate() != null && Interface_Contas_Receber.txt_data_final.getDate() != null) {
                        Class_Lista_Contas_Receber.Lista_Contas_Receber(Interface_Contas_Receber.txt_devedor_tipo.getText(),
                                Interface_Contas_Receber.txt_devedor_id.getText(),
                                df.format(Interface_Contas_Receber.txt_data_inicial.getDate()),
                                df.format(Interface_Contas_Receber.txt_data_final.getDate()));
                    } else {
                        Class_Lista_Contas_Receber.Lista_Contas_Receber(Interface_Contas_Receber.txt_devedor_tipo.getText(), Interface_Contas_Receber.txt_devedor_id.getText(), null, null);
                    }

                    // Debtor history is reloaded from the same type and id fields that drove the
                    // list refresh.
                    Class_Historico_Devedor.Historicos(Interface_Contas_Receber.txt_devedor_tipo.getText(),
                            Interface_Contas_Receber.txt_devedor_id.getText());

                    Class_Enable_Button.Enable_Button(true, false);

                    // This repeats formInternalFrameClosing's cleanup because dispose fires
                    // internalFrameClosed rather than internalFrameClosing, so that handler would
                    // not run on this path.
                    VENDA_ID = null;
                    OS_ID = null;

                    dispose();
                }
            } else {
                JOptionPane.showMessageDialog(null, "Informe a data de vencimento desta dívida!");
            }
        } else {
            JOptionPane.showMessageDialog(null, "O valor da dívida deve ser maior que zero!");
        }

    }

    /**
     * Selecting the whole text on focus lets typed input replace the old value. The other
     * FocusGained handlers below do the same for their own fields.
     */
    private void txt_divida_motivoFocusGained(java.awt.event.FocusEvent evt) {
        txt_divida_motivo.selectAll();
    }

    private void txt_divida_documentoFocusGained(java.awt.event.FocusEvent evt) {
        txt_divida_documento.selectAll();
    }

    private void txt_divida_totalFocusGained(java.awt.event.FocusEvent evt) {
        txt_divida_total.selectAll();
    }

    private void txt_divida_parcelaFocusGained(java.awt.event.FocusEvent evt) {
        txt_divida_parcela.selectAll();
    }

    private void txt_divida_jurosFocusGained(java.awt.event.FocusEvent evt) {
        txt_divida_juros.selectAll();
    }

    /**
     * Runs when the frame is closed from its title bar. The same reset is written out again in the
     * Escape and save paths, because dispose does not pass through here.
     */
    private void formInternalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
        Class_Enable_Button.Enable_Button(true, false);

        VENDA_ID = null;
        OS_ID = null;
    }

    /**
     * Opens a new Interface_Origem_Divida, built with a null parent and true, on each press or
     * each F1 routed here. Get_Data disables this button when CONTA_REC_VENDA_ID and
     * CONTA_REC_OS_ID are both null, and doClick on a disabled button fires no action.
     */
    private void btn_origemActionPerformed(java.awt.event.ActionEvent evt) {
        Interface_Origem_Divida view = new Interface_Origem_Divida(null, true);
        view.setVisible(true);

    }

    /**
     * Each time the frame becomes active, focus returns to the description field, including after
     * the origin dialog closes.
     */
    private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
        txt_divida_motivo.grabFocus();
    }

    /**
     * F1 goes through btn_origem.doClick, so a disabled origin button also blocks the shortcut.
     * Escape does the full close cleanup itself before dispose and saves nothing. The six other
     * KeyPressed handlers repeat this logic for their own fields.
     */
    private void txt_divida_motivoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            btn_origem.doClick();
        } else {
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                Class_Enable_Button.Enable_Button(true, false);

                VENDA_ID = null;
                OS_ID = null;
                dispose();
            }
        }
    }

    /**
     * These are the same shortcuts for the document field: F1 opens the origin dialog, and Escape
     * discards any edits and closes.
     */
    private void txt_divida_documentoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            btn_origem.doClick();
        } else {
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                Class_Enable_Button.Enable_Button(true, false);

                VENDA_ID = null;
                OS_ID = null;
                dispose();
            }
        }
    }

    /**
     * Escape here drops any edited interest percent, because the parsing only happens inside the
     * save handler.
     */
    private void txt_divida_jurosKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            btn_origem.doClick();
        } else {
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                Class_Enable_Button.Enable_Button(true, false);

                VENDA_ID = null;
                OS_ID = null;
                dispose();
            }
        }
    }

    /**
     * The tolerance combo box has the same shortcuts, and Escape closes without storing whichever
     * entry is selected.
     */
    private void txt_divida_diasKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            btn_origem.doClick();
        } else {
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                Class_Enable_Button.Enable_Button(true, false);

                VENDA_ID = null;
                OS_ID = null;
                dispose();
            }
        }
    }

    private void txt_divida_parcelaKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            btn_origem.doClick();
        } else {
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                Class_Enable_Button.Enable_Button(true, false);

                VENDA_ID = null;
                OS_ID = null;
                dispose();
            }
        }
    }

    /**
     * Escape on the total field closes without reaching the greater-than-zero check, since that
     * check lives only in the save handler.
     */
    private void txt_divida_totalKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            btn_origem.doClick();
        } else {
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                Class_Enable_Button.Enable_Button(true, false);

                VENDA_ID = null;
                OS_ID = null;
                dispose();
            }
        }
    }

    private void txt_divida_multaFocusGained(java.awt.event.FocusEvent evt) {
        txt_divida_multa.selectAll();
    }

    /**
     * The fine field is the last one wired this way. The due-date chooser has no key listener, so
     * F1 and Escape do nothing while it has focus.
     */
    private void txt_divida_multaKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            btn_origem.doClick();
        } else {
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                Class_Enable_Button.Enable_Button(true, false);

                VENDA_ID = null;
                OS_ID = null;
                dispose();
            }
        }
    }

    private void btn_save_dividas1ActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Loads the row for DIVIDA_ID into the static widgets. If there is no row, the defaults from
     * initComponents remain and no message is shown. Any exception, whether a SQL error or a null
     * column dereferenced below, is caught and shown as text, and fields filled before it keep
     * their values.
     */
    protected static void Get_Data() {
        try {
            try (
                     Connection conn = Class_Conexao.GetConnection();
                     PreparedStatement pstmt = conn.prepareStatement("select "
                     + "CONTA_REC_MOTIVO, "
                     + "CONTA_REC_DOC, "
                     + "CONTA_REC_VENC, "
                     + "CONTA_REC_PERC_JURO, "
                     + "CONTA_REC_DIAS_JURO, "
                     + "CONTA_REC_PARCELA, "
                     + "CONTA_REC_VALOR, "
                     + "CONTA_REC_LEMBRETE, "
                     + "CONTA_REC_VENDA_ID, "
                     + "CONTA_REC_OS_ID, "
                     + "CONTA_REC_PERC_MULTA "
                     + "from CONTAS_RECEBER where "
                     + "CONTA_REC_ID=?");) {
                pstmt.setString(1, DIVIDA_ID);
                try (ResultSet rs = pstmt.executeQuery();) {
                    if (rs.next()) {
                        txt_divida_motivo.setText(rs.getString("CONTA_REC_MOTIVO"));
                        txt_divida_documento.setText(rs.getString("CONTA_REC_DOC"));
                        txt_divida_vencimento.setDate(rs.getDate("CONTA_REC_VENC"));
                        // Each money field gets a fresh Class_Dinheiro_Document before its text is
                        // set. The text is the amount formatted with two decimals and stripped to
                        // digits, so 12.5 becomes "12.50" or "12,50" depending on the locale, then
                        // "1250". A minus sign is stripped too.
                        txt_divida_juros.setDocument(new Class_Dinheiro_Document());
                        txt_divida_juros.setText(String.format("%.02f", rs.getDouble("CONTA_REC_PERC_JURO")).replaceAll("[^0-9]", ""));
                        txt_divida_parcela.setText(rs.getString("CONTA_REC_PARCELA"));
                        txt_divida_total.setDocument(new Class_Dinheiro_Document());
                        txt_divida_total.setText(String.format("%.02f", rs.getDouble("CONTA_REC_VALOR")).replaceAll("[^0-9]", ""));
                        txt_divida_multa.setDocument(new Class_Dinheiro_Document());
                        txt_divida_multa.setText(String.format("%.02f", rs.getDouble("CONTA_REC_PERC_MULTA")).replaceAll("[^0-9]", ""));

                        // Selects the tolerance entry whose leading digit matches the stored days
                        for (int i = 0; i < txt_divida_dias.getItemCount(); i++) {
                            // Only the first character of each entry is compared with the stored
                            // day count, so a stored 3 selects "3 dias" at index 2. A value with
                            // no matching entry, such as 10, leaves the selection unchanged.
                            if (String.valueOf(txt_divida_dias.getItemAt(i)).substring(0, 1).equals(String.valueOf(rs.getString("CONTA_REC_DIAS_JURO")))) {
                                txt_divida_dias.setSelectedIndex(i);
                            }
                        }

                        // The checkbox is only set here, never cleared. A null column throws
                        // inside the try and lands in the catch below.
                        if (rs.getString("CONTA_REC_LEMBRETE").equals("S")) {
                            check_lembrete.setSelected(true);
                        }

                        // If both origin columns are null, the origin button is disabled.
                        // Otherwise both are copied, so one of VENDA_ID and OS_ID can still be
                        // null.
                        if (rs.getString("CONTA_REC_VENDA_ID") == null && rs.getString("CONTA_REC_OS_ID") == null) {
                            btn_origem.setEnabled(false);
                        } else {
                            VENDA_ID = rs.getString("CONTA_REC_VENDA_ID");
                            OS_ID = rs.getString("CONTA_REC_OS_ID");
                        }

                        // Focus goes to the description only when a row was found.
                        txt_divida_motivo.grabFocus();
                    }
                }
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.toString());
        }
    }

    /**
     * Any row in NORLAREN for this debt means a payment was already registered, and from
     * then on the due date can no longer be changed.
     */
    private static void Verifica_Recebimentos() {
        try {
            try (
                     Connection conn = Class_Conexao.GetConnection();
                     PreparedStatement pstmt = conn.prepareStatement("select CONTA_REC_ID from NORLAREN where CONTA_REC_ID=?");) {
                pstmt.setString(1, DIVIDA_ID);
                try (ResultSet rs = pstmt.executeQuery();) {
                    // Only existence is tested: one or more rows disable the due-date chooser. The
                    // save handler reads that enabled state to decide whether to rewrite
                    // CONTA_REC_DATA_JURO and CONTA_REC_VALOR_INI. With no rows, the chooser keeps
                    // its enabled state.
                    if (rs.next()) {
                        txt_divida_vencimento.setEnabled(false);
                    }
                }
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.toString());
        }
    }

    /**
     * The result depends only on whether getting the connection and running the query succeed. If
     * either throws, the stack trace is printed and false is returned; otherwise the result is
     * true whether or not a row comes back.
     */
    private static boolean PC_Automatico(Integer conta_rec_id) {
        boolean info = true;

        try {
            try (
                     Connection conn = Class_Conexao.GetConnection();
                     PreparedStatement pstmt = conn.prepareStatement("select PC_LANC_AUTO_CONTA_PAG from PC_LANCAMENTO_AUTOMATICO where PC_LANC_AUTO_CONTA_PAG is not null");
                     ResultSet rs = pstmt.executeQuery();) {
                if (rs.next()) {

                }
            }
        } catch (Exception ex) {
            info = false;
            ex.printStackTrace();
        }
        return info;
    }

    /**
     * These buttons are protected static, so other classes in the package can reach them. Like
     * every static widget here, they point at the components of the most recently built frame.
     */
    protected static JButton btn_origem;
    protected static JButton btn_save_dividas;
    protected static JButton btn_save_dividas1;
    private static javax.swing.JCheckBox check_lembrete;
    private static javax.swing.JDesktopPane desktop;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;

    /**
     * These form fields are shared by the instance handlers and the static loaders, and they hold
     * components only after initComponents has run at least once.
     */
    private static javax.swing.JTextField txt_divida_documento;
    private static javax.swing.JComboBox txt_divida_dias;
    private static javax.swing.JTextField txt_divida_juros;
    private static javax.swing.JTextField txt_divida_motivo;
    private static javax.swing.JTextField txt_divida_multa;
    private static javax.swing.JTextField txt_divida_parcela;
    private static javax.swing.JTextField txt_divida_total;
    private static com.toedter.calendar.JDateChooser txt_divida_vencimento;
}

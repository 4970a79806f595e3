/*
 * Records a payment against one or more receivable debts whose IDs are held in the shared static
 * list DIVIDAS_ID. The constructor builds the form and loads the payment methods from
 * FORMAS_PAGAMENTO. The static Multa method then adds late fines from CONTAS_RECEBER and prefills
 * the debt total and the payment amount. Salvar checks the amounts and date, saves through
 * Class_Save_Update_NorlaRen, and then, depending on flags in Class_Variaveis_Contas_Receber, may
 * print through Class_Imprime_Comprovante, offer a Plano de Contas posting, refresh the
 * Interface_Contas_Receber listing and offer cheque registration. Many fields are static and
 * shared with other classes, so each new window replaces the references those classes see.
 */
package contas_receber;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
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
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Contas_Receber;

/**
 * As a JInternalFrame its content pane holds a nested JDesktopPane, which holds the single form
 * panel and the Salvar button beneath it.
 */
public class Interface_Recebimento extends JInternalFrame {
    
    /**
     * Selected debts, filled outside this class. Here DIVIDAS_ID drives Multa's per-debt queries
     * and is handed directly to the save call, and it is cleared only after a successful save.
     */
    public static List<String>  DIVIDAS_ID                    = new ArrayList<>(); 
    /**
     * Read only when building the receipt, where it is turned into bracketed text by
     * Arrays.toString; this class never clears it or DIVIDAS_VALORES.
     */
    public static List<String>  DIVIDAS_PARCELAS              = new ArrayList<>();
    public static List<String>  DIVIDAS_VALORES               = new ArrayList<>();
    /**
     * Static and protected, so other classes in the package can reach the button; every call to
     * initComponents replaces it with a new instance.
     */
    protected static JButton    btn_save_dividas; 
    /**
     * Static like the button, so each new window overwrites the previous window's reference.
     */
    private static JDesktopPane desktop;
    private JLabel              jLabel1;
    private JLabel              jLabel2;
    private JLabel              jLabel3;
    private JLabel              jLabel4;
    private JLabel              jLabel5;
    private JLabel              jLabel6;
    private JLabel              jLabel7;
    private JLabel              jLabel8;
    private JPanel              jPanel1;
    private JPanel              jPanel3;
    private JDateChooser        txt_data;
    private JComboBox           txt_forma_pagamento;
    /**
     * These text fields are public static so the static Multa method and other classes can read or
     * set them; each new window reassigns them, so they point at the most recently built window's
     * fields unless reassigned elsewhere.
     */
    public static JTextField    txt_multa;
    private JTextField          txt_observacoes;
    private JTextField          txt_valor_desconto;
    public static JTextField    txt_valor_divida;
    public static JTextField    txt_valor_pagamento;
    /**
     * Never written in this class; Multa and nothing else here reads it, expecting a dot as
     * thousands separator and a comma as decimal point, so "1.234,56" parses to 1234.56.
     */
    public static JTextField    txt_valor_total;

    /**
     * Components must exist before Get_Formas_Pagamento can fill the combo box, which fixes this
     * order; the fine and debt fields stay empty until Multa is called.
     */
    public Interface_Recebimento() {
        initComponents();
        Get_Formas_Pagamento();
    }
    
    private void initComponents() {
        
        desktop                 = new JDesktopPane();        
        jPanel1                 = new JPanel();
        jPanel3                 = new JPanel();
        jLabel1                 = new JLabel();
        txt_valor_total         = new JTextField();
        jLabel3                 = new JLabel();
        txt_forma_pagamento     = new JComboBox<>();
        jLabel4                 = new JLabel();
        txt_observacoes         = new JTextField();
        jLabel5                 = new JLabel();
        txt_valor_pagamento     = new JTextField();
        jLabel6                 = new JLabel();
        txt_valor_desconto      = new JTextField();
        jLabel7                 = new JLabel();
        txt_data                = new JDateChooser();
        jLabel2                 = new JLabel();
        txt_multa               = new JTextField();
        jLabel8                 = new JLabel();
        txt_valor_divida        = new JTextField();
        btn_save_dividas        = new JButton();
                
        setClosable(true);
        // Only the closing event does any work; the other six methods are empty because
        // InternalFrameListener is an interface and all of them must be implemented.
        addInternalFrameListener(new InternalFrameListener() {
            @Override
            public void internalFrameActivated(InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameClosed(InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameClosing(InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }

            @Override
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameIconified(InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameOpened(InternalFrameEvent evt) {
            }
        });
        
        jPanel1.setBackground(new Color(252, 252, 252));

        jPanel3.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Recebimento de Dívida", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12))); // NOI18N
        jPanel3.setOpaque(false);

        jLabel1.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel1.setText("Total Selecionado R$:");

        txt_valor_total.setEditable(false);
        txt_valor_total.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_valor_total.setHorizontalAlignment(SwingConstants.RIGHT);
        txt_valor_total.setFocusable(false);
        txt_valor_total.setOpaque(false);
      
        jLabel3.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel3.setText("Forma de Pagamento:");

        txt_forma_pagamento.setFont(new Font("Verdana", 0, 14)); // NOI18N

        jLabel4.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel4.setText("Observações:");

        txt_observacoes.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_observacoes.setHorizontalAlignment(SwingConstants.LEFT);
        txt_observacoes.setOpaque(false);
        txt_observacoes.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txt_observacoesFocusGained(evt);
            }
        });

        jLabel5.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel5.setText("Valor do Pagamento R$:");

        txt_valor_pagamento.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_valor_pagamento.setHorizontalAlignment(SwingConstants.RIGHT);
        txt_valor_pagamento.setText("0,00");
        txt_valor_pagamento.setOpaque(false);
        // Installing a new Class_Dinheiro_Document replaces the field's document, so the "0,00"
        // set two lines above is discarded and the "0" set next is the field's starting text.
        txt_valor_pagamento.setDocument(new Class_Dinheiro_Document());
        txt_valor_pagamento.setText("0");
        txt_valor_pagamento.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txt_valor_pagamentoFocusGained(evt);
            }
        });

        jLabel6.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel6.setText("Desconto R$:");

        txt_valor_desconto.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_valor_desconto.setHorizontalAlignment(SwingConstants.RIGHT);
        txt_valor_desconto.setText("0,00");
        txt_valor_desconto.setOpaque(false);
        // Same replacement as for the payment field: the starting text is the "0" set right after
        // the new document.
        txt_valor_desconto.setDocument(new Class_Dinheiro_Document());
        txt_valor_desconto.setText("0");
        txt_valor_desconto.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txt_valor_descontoFocusGained(evt);
            }
        });

        jLabel7.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel7.setText("Data do Pagamento:");

        txt_data.setFont(new Font("Verdana", 0, 14)); // NOI18N
        // Defaults the payment date to today; the save handler refuses to continue if the
        // chooser's date is cleared.
        txt_data.setDate(new Date());

        jLabel2.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel2.setText("Multa R$:");

        // Read-only and not focusable; only Multa writes the fine into this field.
        txt_multa.setEditable(false);
        txt_multa.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_multa.setHorizontalAlignment(SwingConstants.RIGHT);
        txt_multa.setFocusable(false);
        txt_multa.setOpaque(false);
        
        jLabel8.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel8.setText("Total da Dívida R$:");

        // Multa writes total plus fine here, and the save handler uses this value as the ceiling
        // for payment plus discount.
        txt_valor_divida.setEditable(false);
        txt_valor_divida.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_valor_divida.setHorizontalAlignment(SwingConstants.RIGHT);
        txt_valor_divida.setFocusable(false);
        txt_valor_divida.setOpaque(false);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txt_observacoes, GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel8)
                            .addComponent(txt_valor_divida, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE))
                        .addGap(10, 10, 10)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addComponent(txt_valor_pagamento, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE))
                        .addGap(10, 10, 10)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6)
                            .addComponent(txt_valor_desconto, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
                        .addGap(10, 10, 10)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txt_data, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(txt_valor_total, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
                                .addGap(10, 10, 10)
                                .addComponent(txt_multa, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addGap(30, 30, 30)
                                .addComponent(jLabel2)))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(txt_forma_pagamento, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addGap(3, 3, 3)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE, false)
                            .addComponent(txt_valor_total)
                            .addComponent(txt_multa)))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addGap(3, 3, 3)
                        .addComponent(txt_forma_pagamento)))
                .addGap(18, 23, Short.MAX_VALUE)
                .addComponent(jLabel4)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(txt_observacoes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 26, Short.MAX_VALUE)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addComponent(jLabel5)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(txt_valor_pagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txt_valor_desconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addComponent(jLabel6)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addComponent(jLabel7)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txt_data, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel8)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txt_valor_divida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        btn_save_dividas.setFont(new Font("Verdana", 0, 12)); // NOI18N
        // The icon is loaded from the classpath resource /imagens/salvar.png.
        btn_save_dividas.setIcon(new ImageIcon(getClass().getResource("/imagens/salvar.png"))); // NOI18N
        btn_save_dividas.setText("Salvar");
        btn_save_dividas.setBorder(null);
        btn_save_dividas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_save_dividas.setOpaque(false);
        btn_save_dividas.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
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
                .addComponent(btn_save_dividas, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(3, 3, 3)
                .addComponent(btn_save_dividas, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3))
        );

        desktop.setLayer(jPanel1, JLayeredPane.DEFAULT_LAYER);

        GroupLayout desktopLayout = new GroupLayout(desktop);
        desktop.setLayout(desktopLayout);
        desktopLayout.setHorizontalGroup(
            desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        desktopLayout.setVerticalGroup(
            desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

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

        pack();
    }

    /**
     * Runs the whole save flow behind three checks, each of which shows a message and stops: the
     * payment must be above zero, payment plus discount must not exceed the debt total, and a date
     * must be chosen. Every amount is read the same way, dropping "." and turning "," into the
     * decimal point. Nothing is cleared and the window stays open unless the save call returns
     * true.
     */
    private void btn_save_dividasActionPerformed(ActionEvent evt) {
        
        if(Double.parseDouble(txt_valor_pagamento.getText().replace(".", "").replace(",", ".")) > 0) {
            // Compares whole cents rather than doubles so binary rounding cannot reject an exact
            // payment: payment 0,10 plus discount 0,20 against a debt of 0,30 gives 10 + 20 = 30
            // <= 30, whereas 0.1 + 0.2 as doubles is slightly above 0.3.
            if(Math.round(Double.parseDouble(txt_valor_pagamento.getText().replace(".", "").replace(",", ".")) * 100) 
                 +Math.round(Double.parseDouble(txt_valor_desconto.getText().replace(".", "").replace(",", ".")) * 100)
                <=Math.round(Double.parseDouble(txt_valor_divida.getText().replace(".", "").replace(",", ".")) * 100)) {
                if(txt_data.getDate() != null) {
                    try {
                        
                        // Copies of the three lists go into the printed receipt, kept apart from
                        // the live DIVIDAS_ID list that the save call receives; Arrays.toString
                        // later renders a copy such as IDs 12 and 13 as "[12, 13]".
                        List<String> IDS = new ArrayList<>();
                        for(String id : DIVIDAS_ID) { IDS     .add(id); }
                                
                        List<String> PARCELAS = new ArrayList<>();
                        for(String parcelas : DIVIDAS_PARCELAS) { PARCELAS.add(parcelas); }                    
                
                        List<String> VALORES = new ArrayList<>();
                        for(String valores : DIVIDAS_VALORES) { VALORES.add(valores); }
                        
                        // The payment timestamp mixes two sources: the day comes from the chooser
                        // and the time of day from the clock, so three formatters are needed to
                        // join and reparse them.
                        SimpleDateFormat date = new SimpleDateFormat("dd.MM.yyyy");
                        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
                        SimpleDateFormat DT   = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");        
                        // Chosen day dd.MM.yyyy plus the current clock HH:mm:ss is parsed back
                        // with DT, giving the chosen day at the current time; the java.sql.Date is
                        // built from those milliseconds.
                        java.sql.Date dt_pagamento = new java.sql.Date(DT.parse(date.format(txt_data.getDate())+" "+time.format(new Date())).getTime());  
                        // Used only to format the date-range bounds passed to the listing refresh.
                        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");  
                        
                        // Combo items are built as "ID. DESC" by Get_Formas_Pagamento, so the text
                        // before the first "." is the ID: "3. X" gives index 1 and substring "3".
                        // This relies on an item being selected.
                        int index = String.valueOf(txt_forma_pagamento.getSelectedItem()).indexOf(".");
                        Integer forma_pagamento = Integer.parseInt(String.valueOf(txt_forma_pagamento.getSelectedItem()).substring(0, index));
                        
                        // Saves all selected debt IDs with the payment, method ID, discount,
                        // trimmed notes and timestamp; every follow-up step below runs only when
                        // this returns true.
                        if(Class_Save_Update_NorlaRen.Save_Conta_Recebida(
                                DIVIDAS_ID,
                                Double.parseDouble(txt_valor_pagamento.getText().replace(".", "").replace(",", ".")),
                                forma_pagamento,
                                Double.parseDouble(txt_valor_desconto.getText().replace(".", "").replace(",", ".")),
                                txt_observacoes.getText().trim(),
                                dt_pagamento)) {
                            // This branch requires both date choosers on Interface_Contas_Receber
                            // to have been created. Only then does it print, refresh the listing
                            // and history, and call Enable_Button; otherwise only the success
                            // message and the Plano de Contas offer follow.
                            if(Interface_Contas_Receber.txt_data_inicial != null && Interface_Contas_Receber.txt_data_final != null) {
                                // With the flag at "N" the user is asked before printing; any
                                // other value prints straight away and then shows the success
                                // message.
                                if(Class_Variaveis_Contas_Receber.IMPRIME_DIRETO_COMPROVANTE.equals("N")) {
                                    if(JOptionPane.showConfirmDialog(null, "Recebimento(s) realizado(s) com sucesso! \nDeseja imprimir o recebido?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                                        // Passes the debtor ID, parsed as an int from the
                                        // receivables screen, with its name and CPF text, the
                                        // payment amount, the bracketed ID, parcel and value
                                        // lists, and the fixed arguments 1 and "".
                                        Class_Imprime_Comprovante.Imprime_Comprovante(
                                            Integer.parseInt(Interface_Contas_Receber.txt_devedor_id.getText()), 
                                            Interface_Contas_Receber.txt_devedor_nome.getText(),
                                            Interface_Contas_Receber.txt_devedor_cpf.getText(), 
                                            Double.parseDouble(txt_valor_pagamento.getText().replace(".", "").replace(",", ".")), 
                                            Arrays.toString(IDS.toArray()), 1, "", 
                                            Arrays.toString(PARCELAS.toArray()), 
                                            Arrays.toString(VALORES.toArray()));
                                    }  
                                } else {
                                    Class_Imprime_Comprovante.Imprime_Comprovante(
                                        Integer.parseInt(Interface_Contas_Receber.txt_devedor_id.getText()), 
                                        Interface_Contas_Receber.txt_devedor_nome.getText(),
                                        Interface_Contas_Receber.txt_devedor_cpf.getText(), 
                                        Double.parseDouble(txt_valor_pagamento.getText().replace(".", "").replace(",", ".")), 
                                        Arrays.toString(IDS.toArray()), 1, "", 
                                        Arrays.toString(PARCELAS.toArray()), 
                                        Arrays.toString(VALORES.toArray()));
                                    JOptionPane.showMessageDialog(null, "Recebimento(s) realizado(s) com sucesso!");
                                }                                
                                // Runs only when the flag is exactly "S", and then only if the
                                // user confirms.
                                if(Class_Variaveis_Contas_Receber.LCTO_PLANO_CONTAS.equals("S")) {                                        
                                    if(JOptionPane.showConfirmDialog(null, "Deseja lançar os valores no Plano de Contas?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                                        // The first-receipt ID is copied into the shared variable
                                        // before being nulled. The posting is then started by
                                        // clicking the shared button, so the handler behind it
                                        // reads conta_rec_id and valor_lcto_plano_contas as set
                                        // here.
                                        Class_Variaveis_Contas_Receber.conta_rec_id = Class_Save_Update_NorlaRen.ID_PRIMEIRO_RECEBIMENTO;
                                        Class_Save_Update_NorlaRen.ID_PRIMEIRO_RECEBIMENTO = null;
                                        Class_Variaveis_Contas_Receber.valor_lcto_plano_contas = Double.parseDouble(txt_valor_pagamento.getText().replace(".", "").replace(",", "."));
                                        Class_Variaveis_Contas_Receber.btn_lcto_plano_contas.doClick();
                                    }
                                }
                                // Refreshes the listing with both bounds formatted as dd.MM.yyyy
                                // when both choosers hold a date; if either is empty, both bounds
                                // are passed as null.
                                if(!(Interface_Contas_Receber.txt_data_inicial.getDate() == null) && !(Interface_Contas_Receber.txt_data_final.getDate() == null)) {
                                    Class_Lista_Contas_Receber.Lista_Contas_Receber(Interface_Contas_Receber.txt_devedor_tipo.getText(),
                                            Interface_Contas_Receber.txt_devedor_id.getText(),
                                            df.format(Interface_Contas_Receber.txt_data_inicial.getDate()),
                                            df.format(Interface_Contas_Receber.txt_data_final.getDate()));
                                } else {
                                    Class_Lista_Contas_Receber.Lista_Contas_Receber(Interface_Contas_Receber.txt_devedor_tipo.getText(),
                                            Interface_Contas_Receber.txt_devedor_id.getText(), 
                                            null, null);
                                }
                                // Calls Historicos with the same debtor type and ID used for the
                                // listing refresh.
                                Class_Historico_Devedor.Historicos(Interface_Contas_Receber.txt_devedor_tipo.getText(), Interface_Contas_Receber.txt_devedor_id.getText());
                                // Same call the frame-closing handler makes, so the receivables
                                // screen ends up with the same button state whether this window is
                                // saved or closed.
                                Class_Enable_Button.Enable_Button(true, false);
                            } else {
                                // Taken when the receivables screen's date choosers do not exist:
                                // no printing or refresh, only the success message and the same
                                // optional Plano de Contas posting.
                                JOptionPane.showMessageDialog(null, "Recebimento realizado com sucesso!");
                                if(Class_Variaveis_Contas_Receber.LCTO_PLANO_CONTAS.equals("S")) {                                        
                                    if(JOptionPane.showConfirmDialog(null, "Deseja lançar os valores no Plano de Contas?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                                        Class_Variaveis_Contas_Receber.conta_rec_id = Class_Save_Update_NorlaRen.ID_PRIMEIRO_RECEBIMENTO;
                                        Class_Save_Update_NorlaRen.ID_PRIMEIRO_RECEBIMENTO = null;
                                        Class_Variaveis_Contas_Receber.valor_lcto_plano_contas = Double.parseDouble(txt_valor_pagamento.getText().replace(".", "").replace(",", "."));
                                        Class_Variaveis_Contas_Receber.btn_lcto_plano_contas.doClick();
                                    }
                                }
                            }
                            // Runs on both success paths. It clears the selected IDs and resets
                            // the first-receipt ID, which is already null if the posting branch
                            // ran.
                            DIVIDAS_ID.clear();
                            Class_Save_Update_NorlaRen.ID_PRIMEIRO_RECEBIMENTO = null;
                            // The window is disposed before the cheque prompt, but the code below
                            // still reads this instance's payment and date fields, which keep
                            // their values after dispose.
                            dispose();
                            
                            // Objects.equals compares the Integer values instead of references,
                            // which == on boxed Integers would do, and it tolerates a null
                            // FORMA_PAG_CHEQUE.
                            if(Class_Variaveis_Contas_Receber.ACES_CHEQUES && Objects.equals(forma_pagamento, Class_Variaveis_Contas_Receber.FORMA_PAG_CHEQUE)) {
                                if(JOptionPane.showConfirmDialog(null, "Deseja cadastrar o cheque no sistema?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                                    // These values are handed to the cheque handler through shared
                                    // static variables and then triggered by clicking its button.
                                    // cheque_data is the chooser's date without the clock time
                                    // added to dt_pagamento.
                                    Class_Variaveis_Contas_Receber.cheque_cliente_id   = Integer.parseInt(Interface_Contas_Receber.txt_devedor_id.getText());
                                    Class_Variaveis_Contas_Receber.cheque_cliente_tipo = Interface_Contas_Receber.txt_devedor_tipo.getText();
                                    Class_Variaveis_Contas_Receber.cheque_valor        = Double.parseDouble(txt_valor_pagamento.getText().replace(".", "").replace(",", "."));
                                    Class_Variaveis_Contas_Receber.cheque_data         = txt_data.getDate();
                                    Class_Variaveis_Contas_Receber.btn_lancar_cheque.doClick();
                                }
                            }                            
                        }
                    } catch (HeadlessException | NumberFormatException | ParseException e) {  
                        // Date parsing, number parsing and dialog errors end up here and are shown
                        // as the exception text; whatever state was changed before the failure
                        // stays as it is.
                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "Informe a data de recebimento!");
                }
            } else {
                JOptionPane.showMessageDialog(null, "O valor recebino + o valor do desconto devem ser igual ou menor que o total pendente!");
            }
        } else {
            JOptionPane.showMessageDialog(null, "O valor do pagamento deve ser maior que zero!");
        }
    }

    /**
     * Restores the receivables screen's buttons when its date choosers exist, matching what a
     * successful save does.
     */
    private void formInternalFrameClosing(InternalFrameEvent evt) {
        if(Interface_Contas_Receber.txt_data_inicial != null && Interface_Contas_Receber.txt_data_final != null) {
            Class_Enable_Button.Enable_Button(true, false);
        }
    }
    
    /**
     * Selecting all on focus means typing replaces the whole field; the two amount fields below do
     * the same.
     */
    private void txt_observacoesFocusGained(FocusEvent evt) {
        txt_observacoes.selectAll();
    }    

    private void txt_valor_pagamentoFocusGained(FocusEvent evt) {
        txt_valor_pagamento.selectAll();
    }
    
    private void txt_valor_descontoFocusGained(FocusEvent evt) {
        txt_valor_desconto.selectAll();
    }
    
    /**
     * Fills the payment-method combo box from the database; the save handler depends on the "ID.
     * DESC" item format built here.
     */
    private void Get_Formas_Pagamento() {

        try {
            
            // Clearing first keeps a repeated call from adding the same methods twice.
            txt_forma_pagamento.removeAllItems();
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                // Rows with ID 0 or below are left out, and ascending ID order sets the order of
                // the combo items.
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_ID, FORMA_PAG_DESC from FORMAS_PAGAMENTO where FORMA_PAG_ID > 0 order by FORMA_PAG_ID asc")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while(rs.next()){
                            // With ID 7 and description "X" the item becomes "7. X", from which
                            // the save handler recovers 7 by cutting at the first dot.
                            txt_forma_pagamento.addItem(rs.getString("FORMA_PAG_ID")+". "+rs.getString("FORMA_PAG_DESC"));
                        }
                    }
                }
            }
        } catch (Exception e) {
           // On failure the combo box is left as far as it got, possibly empty, and the exception
           // text is shown.
           JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Sums a late fine over every ID in DIVIDAS_ID using one connection, then writes the fine, the
     * debt total with fine and the prefilled payment into the static fields. It should run after
     * DIVIDAS_ID and txt_valor_total are set, because it reads both.
     */
    protected static void Multa() {

        try {
            
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                Double multa = 0.00;
                for(String id: DIVIDAS_ID) {
                    // One statement is prepared per ID. An ID with no matching row makes rs.next()
                    // false, so it adds nothing.
                    try (PreparedStatement Pstmt = conn.prepareStatement("select CONTA_REC_VALOR, CONTA_REC_PERC_MULTA, CONTA_REC_VENC from CONTAS_RECEBER where CONTA_REC_ID = ?")) {
                        Pstmt.setString(1, id);
                        // Both today and the due date go through a format/parse round trip with
                        // dd.MM.yyyy, which drops the time of day; a debt due today is therefore
                        // not after and gets no fine, while one due yesterday does.
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            //SE A DATA ATUAL É MAIOR QUE A DATA DE VENCIMENTO
                            if(rs.next() && df.parse(df.format(new Date())).after(df.parse(df.format(rs.getDate(3))))) {
                                // Fine is value times percentage over 100: a value of 200.00 with
                                // 2 percent adds 4.00.
                                multa = multa+(rs.getDouble(1)*rs.getDouble(2))/100;
                            }
                        }
                    }
                }
                
                // A fresh document is installed before setting text, so the text goes into a new
                // Class_Dinheiro_Document each time Multa runs.
                txt_multa.setDocument(new Class_Dinheiro_Document());
                // Formats to two decimals and keeps only digits, so a fine of 4.0 becomes "400"
                // whether the locale's decimal mark is a comma or a dot.
                txt_multa.setText(String.format("%.02f", multa).replaceAll("[^0-9]", ""));
                
                txt_valor_divida.setDocument(new Class_Dinheiro_Document());
                // Total plus fine: a total of "150,00" reads as 150.0, plus a fine of 4.0 gives
                // 154.0, handed on as "15400".
                txt_valor_divida.setText(String.format("%.02f", Double.parseDouble(txt_valor_total.getText().replace(".", "").replace(",", "."))+multa).replaceAll("[^0-9]", ""));

                txt_valor_pagamento.setDocument(new Class_Dinheiro_Document());
                // The payment starts at the full amount due, fine included, so accepting it
                // unchanged pays everything selected.
                txt_valor_pagamento.setText(String.format("%.02f", Double.parseDouble(txt_valor_total.getText().replace(".", "").replace(",", "."))+multa).replaceAll("[^0-9]", ""));
            }
        } catch (Exception e) {
           // The stack trace is printed and the text shown; fields not yet written keep their
           // earlier values.
           e.printStackTrace();
           JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}

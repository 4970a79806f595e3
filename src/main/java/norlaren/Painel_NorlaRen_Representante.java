/*
 * Form panel whose lookup button opens the representative search window on the reports desktop.
 * Its text fields take account information and a commission, and its report button checks the
 * input and calls Class_Relatorio_NorlaRen_Representante.Jasper. The representative id and name
 * fields are read-only here; only the search window's Seleciona fills them, so a search must
 * finish before the report can be generated. Those two fields and the account and commission
 * fields are static, so each new instance replaces them in initComponents, and every instance
 * shares the latest ones.
 */
package norlaren;

// Reports hub panel "Recebidas por Representante": representative, account text, commission and
// payment-date range for Class_Relatorio_NorlaRen_Representante.

import analise_dados.Class_Save_Erros;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyVetoException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import personalizados.IbrOptionpane;

import relatorios.Class_Centralize_JInternalFrame;
import relatorios.Interface_Relatorios;

/**
 * Panel that collects a sales representative, free-text account info, a commission percentage and
 * a date range for the report of payments received per representative (copy of the receivables
 * panel of contas_receber).
 */
public class Painel_NorlaRen_Representante extends JPanel {

    public Painel_NorlaRen_Representante() {
        // initComponents reassigns the static text fields, so building another panel also changes
        // which fields the search window writes to.
        initComponents();
    }

    /**
     * Creates every component first, then sets fonts, icons and listeners, and lays everything out
     * last; the GroupLayout groups refer to components that must already exist.
     */
    private void initComponents() {

        jLabel7 = new JLabel();
        txt_representante_id = new JTextField();
        txt_representante_nome = new JTextField();
        jToolBar1 = new JToolBar();
        btn_cod_lcto = new JButton();
        jLabel8 = new JLabel();
        txt_inf_conta = new JTextField();
        jLabel9 = new JLabel();
        txt_perc_conta = new JTextField();
        jLabel5 = new JLabel();
        // The pickers are created empty and receive the current date further down.
        txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy");
        txt_data_final = new JDateChooser(null, "dd/MM/yyyy");
        jLabel6 = new JLabel();
        jButton1 = new JButton();

        // The titled border and the fixed 670 by 476 size match the other report panels in this
        // package.
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Contas Recebidas por Representante", 0, 0, new Font("Verdana", 0, 12))); // NOI18N
        setFont(new Font("Verdana", 0, 12)); // NOI18N
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setPreferredSize(new Dimension(670, 476));
        jLabel7.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel7.setText("Representante");

        // The id and name fields can neither be typed in nor focused, so the search window is the
        // only way to fill them.
        txt_representante_id.setEditable(false);
        txt_representante_id.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_representante_id.setFocusable(false);
        txt_representante_id.setOpaque(false);

        txt_representante_nome.setEditable(false);
        txt_representante_nome.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_representante_nome.setFocusable(false);
        txt_representante_nome.setOpaque(false);

        // The lookup button sits in a fixed, transparent toolbar, so it stays in place within the
        // layout.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setOpaque(false);

        btn_cod_lcto.setFont(new Font("Verdana", 0, 12)); // NOI18N
        // The icon must be on the classpath; if it is missing, getResource returns null and the
        // ImageIcon constructor throws, so the panel cannot be built.
        btn_cod_lcto.setIcon(new ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_cod_lcto.setOpaque(false);
        btn_cod_lcto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btn_cod_lctoActionPerformed(evt);
            }
        });
        jToolBar1.add(btn_cod_lcto);

        jLabel8.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel8.setText("Informações da Conta:");
        txt_inf_conta.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_inf_conta.setOpaque(false);
        // Selecting all text on focus lets a typed value replace the old one instead of being
        // inserted into it.
        txt_inf_conta.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txt_inf_contaFocusGained(evt);
            }
        });
        jLabel9.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel9.setText("Comissão (%):");

        txt_perc_conta.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_perc_conta.setHorizontalAlignment(SwingConstants.RIGHT);
        // The default "0,00" uses the comma decimal form that jButton1ActionPerformed converts
        // before parsing.
        txt_perc_conta.setText("0,00");
        txt_perc_conta.setOpaque(false);
        txt_perc_conta.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txt_perc_contaFocusGained(evt);
            }
        });
        jLabel5.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel5.setText("Data Inicial:");

        // Both dates default to the current date and time.
        txt_data_inicial.setDate(new Date());
        txt_data_inicial.setFont(new Font("Verdana", 0, 14)); // NOI18N

        txt_data_final.setDate(new Date());
        txt_data_final.setFont(new Font("Verdana", 0, 14)); // NOI18N

        jLabel6.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel6.setText("Data Final:");

        jButton1.setFont(new Font("Verdana", 0, 12)); // NOI18N
        jButton1.setIcon(new ImageIcon(getClass().getResource("/imagens/relatorios.png"))); // NOI18N
        jButton1.setText("Gerar Relatório");
        jButton1.setBorder(null);
        jButton1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        jButton1.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton1.setOpaque(false);
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, after a 5-pixel margin, there are three stacked rows. The first has the
        // label above the 42-wide id, a stretching name field and the lookup toolbar. The second
        // has the 500-wide account field and the 129-wide commission field, split by a flexible
        // gap. The third has the date labels and the 121-wide pickers set 60 apart, aligned with
        // the 141-wide button.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(jLabel7)
                                                        .addGap(0, 0, Short.MAX_VALUE))
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(txt_representante_id, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(txt_representante_nome, GroupLayout.DEFAULT_SIZE, 567, Short.MAX_VALUE)))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addGap(5, 5, 5))
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(jLabel8)
                                                .addComponent(txt_inf_conta, GroupLayout.PREFERRED_SIZE, 500, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(txt_perc_conta, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel9))
                                        .addContainerGap())
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(jLabel5)
                                                        .addGap(99, 99, 99)
                                                        .addComponent(jLabel6))
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(txt_data_inicial, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(60, 60, 60)
                                                        .addComponent(txt_data_final, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)))
                                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        // Vertically: the label, then the id, name and toolbar row, 18 pixels, the account and
        // commission labels and fields, 18 pixels, the date labels and the 25-high pickers, 18
        // pixels, and the 33-high button, with at least 216 pixels left free below.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(jLabel7)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txt_representante_id, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txt_representante_nome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel8)
                                .addComponent(jLabel9))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(txt_inf_conta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txt_perc_conta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel5)
                                .addComponent(jLabel6))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(txt_data_inicial, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txt_data_final, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(216, Short.MAX_VALUE))
        );
    }

    /**
     * Opens the search window as an internal frame on the shared reports desktop, centred and
     * selected. The window sends its choice back through the static representative fields, not
     * through a return value.
     */
    private void btn_cod_lctoActionPerformed(ActionEvent evt) {
        try {
            JInternalFrame view = new Interface_Relatorio_NorlaRen_Buscar_Representante();
            Interface_Relatorios.desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setFrameIcon(new ImageIcon(getClass().getResource("/imagens/relatorios.png")));
            view.setTitle("Buscar Representante");
            // setSelected can be vetoed, and PropertyVetoException is the only checked exception
            // here; it is logged and shown, and the window may already have been added to the
            // desktop.
            view.setSelected(true);
            view.setVisible(true);
        } catch (PropertyVetoException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_NORLAREN_REPRESENTANTE", e.toString());
            IbrOptionpane.Show(null, "btn_cod_lctoActionPerformed error : " + e.toString());
        }

    }

    /**
     * Both focus handlers select the whole field, so the user can overwrite the account text or
     * the commission by typing.
     */
    private void txt_inf_contaFocusGained(FocusEvent evt) {
        txt_inf_conta.selectAll();
    }

    private void txt_perc_contaFocusGained(FocusEvent evt) {
        txt_perc_conta.selectAll();
    }

    /**
     * Requires both dates and a representative id. Account info is not checked: an empty or
     * non-numeric commission shows a message instead of generating the report.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        if (txt_data_inicial.getDate() != null && txt_data_final.getDate() != null && !txt_representante_id.getText().trim().isEmpty()) {
            double perc;
            try {
                // Dots are removed as thousands separators and the comma becomes the decimal
                // point, e.g. "1.234,50" becomes "1234.50", which parses to 1234.5, and the
                // default "0,00" gives 0.0.
                perc = Double.parseDouble((txt_perc_conta.getText().replace(".", "")).replace(",", "."));
            } catch (NumberFormatException e) {
                IbrOptionpane.Show(null, "Comissão inválida!");
                return;
            }
            // The id text comes from the search window's VENDEDOR_ID column and is parsed to an
            // int here. The account text is passed exactly as typed, and it may be empty.
            Class_Relatorio_NorlaRen_Representante.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), Integer.parseInt(txt_representante_id.getText().trim()), txt_inf_conta.getText(), perc);
        } else {
            // Reached when either date picker has been cleared or no representative has been
            // chosen yet.
            IbrOptionpane.Show(null, "Preencha todos os campos!");
        }
    }

    /**
     * These components are assigned only in initComponents, before the layout uses them.
     */
    private JButton btn_cod_lcto;
    private JButton jButton1;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JToolBar jToolBar1;
    private JDateChooser txt_data_final;
    private JDateChooser txt_data_inicial;
    /**
     * These four are static so the search window can write the representative fields without
     * holding a panel reference. Each newly constructed panel overwrites all four.
     */
    protected static JTextField txt_inf_conta;
    protected static JTextField txt_perc_conta;
    protected static JTextField txt_representante_id;
    protected static JTextField txt_representante_nome;
}

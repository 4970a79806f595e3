/*
 * Builds a fixed-size Swing panel where a debtor and a date range are chosen before asking for a
 * receivables report by debtor. The constructor runs initComponents once, which creates the
 * widgets and lays them out. The magnifier button opens a separate debtor search window on the
 * shared reports desktop. The four debtor fields beside it are read-only, and nothing in this
 * class writes them, so they stay empty until other code in the package fills them through their
 * static references. The report button reads the two dates and the debtor id and hands them to
 * Class_Relatorio_Contas_Receber_Extrato_Cobranca.Jasper, or shows a message when any of the three
 * is missing.
 */
package contas_receber;

import analise_dados.Class_Save_Erros;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class Painel_Contas_Receber_Extrato_Cobranca extends JPanel {

    public Painel_Contas_Receber_Extrato_Cobranca() {
        initComponents();
    }

    /**
     * Every child is created first, then configured, then placed in a GroupLayout. Each field must
     * be assigned before the layout calls refer to it, because GroupLayout rejects a null
     * component when the groups are built.
     */
    private void initComponents() {

        jLabel7 = new JLabel();
        txt_beneficiario_tipo = new JTextField();
        txt_beneficiario_id = new JTextField();
        txt_beneficiario_nome = new JTextField();
        jToolBar1 = new JToolBar();
        btn_cod_lcto = new JButton();
        jLabel8 = new JLabel();
        txt_beneficiario_cpf = new JTextField();
        jLabel5 = new JLabel();
        txt_data_inicial = new JDateChooser();
        txt_data_final = new JDateChooser();
        jLabel6 = new JLabel();
        jButton1 = new JButton();

        // Minimum, maximum and preferred size are all 670x476, so a parent layout that honours
        // them can neither stretch nor shrink the panel. setOpaque(false) lets the container's
        // background show through.
        this.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Contas à Receber por Devedor", 0, 0, new Font("Verdana", 0, 12))); // NOI18N
        this.setFont(new Font("Verdana", 0, 12)); // NOI18N
        this.setMaximumSize(new Dimension(670, 476));
        this.setMinimumSize(new Dimension(670, 476));
        this.setOpaque(false);
        this.setPreferredSize(new Dimension(670, 476));

        jLabel7.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel7.setText("Devedor:");

        // The debtor fields are display-only: they are neither editable nor focusable, so the user
        // cannot type or tab into them, and their text changes only by code.
        txt_beneficiario_tipo.setEditable(false);
        txt_beneficiario_tipo.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_beneficiario_tipo.setFocusable(false);
        txt_beneficiario_tipo.setOpaque(false);

        txt_beneficiario_id.setEditable(false);
        txt_beneficiario_id.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_beneficiario_id.setFocusable(false);
        txt_beneficiario_id.setOpaque(false);

        txt_beneficiario_nome.setEditable(false);
        txt_beneficiario_nome.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_beneficiario_nome.setFocusable(false);
        txt_beneficiario_nome.setOpaque(false);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setOpaque(false);

        btn_cod_lcto.setFont(new Font("Verdana", 0, 12)); // NOI18N
        // getResource returns null when the image is not on the classpath, and ImageIcon fails on
        // a null URL, so the panel cannot be built without /imagens/lupa.png.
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
        jLabel8.setText("CPF / CNPJ:");

        txt_beneficiario_cpf.setEditable(false);
        txt_beneficiario_cpf.setFont(new Font("Verdana", 0, 14)); // NOI18N
        // Right alignment keeps the CPF or CNPJ text flush against the right edge of the 198-pixel
        // field set in the layout below.
        txt_beneficiario_cpf.setHorizontalAlignment(SwingConstants.RIGHT);
        txt_beneficiario_cpf.setFocusable(false);
        txt_beneficiario_cpf.setOpaque(false);

        jLabel5.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel5.setText("Data Inicial:");

        // Both date pickers start at the moment the panel is built, so the report button's null
        // checks pass unless the user clears a date.
        txt_data_inicial.setDate(new Date());
        txt_data_inicial.setFont(new Font("Verdana", 0, 14)); // NOI18N

        txt_data_final.setDate(new Date());
        txt_data_final.setFont(new Font("Verdana", 0, 14)); // NOI18N

        jLabel6.setFont(new Font("Verdana", 0, 14)); // NOI18N
        jLabel6.setText("Data Final:");

        jButton1.setFont(new Font("Verdana", 0, 12)); // NOI18N
        jButton1.setIcon(new ImageIcon(getClass().getResource("/imagens/relatorios.png"))); // NOI18N
        jButton1.setText("Gerar Relatório");
        // With no border and the default cursor, the report button looks like a flat label, with
        // its text to the right of the icon.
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

        // Horizontally, three column sets share the left edge after a 5-pixel margin. The first
        // holds the CPF label and its 198-pixel field. The second holds the debtor row, where type
        // (40) and id (42) keep fixed widths, and the name field starts at 521 and absorbs any
        // extra width before the toolbar and a 5-pixel right margin. The third holds the date
        // labels, the two 121-pixel pickers 60 pixels apart, and the 141-pixel button, padded on
        // the right by a gap that can grow without limit.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txt_beneficiario_cpf, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(jLabel7)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(txt_beneficiario_tipo, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(txt_beneficiario_id, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(txt_beneficiario_nome, GroupLayout.DEFAULT_SIZE, 521, Short.MAX_VALUE)))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addGap(5, 5, 5))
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
        // Vertically the order is: debtor label, debtor row with its 22-pixel toolbar, CPF label
        // and field, date labels, 25-pixel date pickers, then the 33-pixel button. Sections are
        // separated by 18-pixel gaps. The closing container gap prefers 216 pixels and may grow,
        // taking up whatever remains of the 476-pixel height.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(jLabel7)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txt_beneficiario_tipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txt_beneficiario_id, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txt_beneficiario_nome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(jLabel8)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txt_beneficiario_cpf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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
     * Each press opens a new debtor search frame on the static desktop pane held by
     * Interface_Relatorios, then centres, titles, selects and shows it.
     */
    private void btn_cod_lctoActionPerformed(ActionEvent evt) {
        try {
            JInternalFrame view = new Interface_Relatorio_Contas_Receber_Buscar_Devedor_Cobranca();
            Interface_Relatorios.desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setFrameIcon(new ImageIcon(getClass().getResource("/imagens/relatorios.png")));
            view.setTitle("Buscar Devedor");
            // setSelected is declared to throw PropertyVetoException when a listener vetoes
            // selection. The broad catch below also covers anything else thrown while building or
            // placing the frame.
            view.setSelected(true);
            view.setVisible(true);
        } catch (Exception e) {
            // A failure is both recorded through Class_Save_Erros under this panel's tag and shown
            // to the user. The panel itself is left unchanged.
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_CONTAS_RECEBER_EXTRATO_COBRANCA", e.toString());
            IbrOptionpane.Show(null, "btn_cod_lctoActionPerformed error : " + e.toString());
        }

    }

    /**
     * The report is requested only when both dates are set and the debtor id holds non-blank text.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        if (txt_data_inicial.getDate() != null && txt_data_final.getDate() != null && !txt_beneficiario_id.getText().trim().isEmpty()) {
            // The id is trimmed before parseInt, so surrounding spaces are accepted; for example "
            // 42 " becomes 42. The text must still be an integer.
            Class_Relatorio_Contas_Receber_Extrato_Cobranca.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), Integer.parseInt(txt_beneficiario_id.getText().trim()));
        } else {
            // Reached when either date is cleared or no debtor id has been filled in; no report
            // call is made.
            IbrOptionpane.Show(null, "Preencha todos os campos!");
        }
    }

    private JButton btn_cod_lcto;
    private JButton jButton1;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JToolBar jToolBar1;
    /**
     * Static and protected, so any class in contas_receber can read or set these debtor fields
     * without a reference to a panel. Each new panel's initComponents replaces them with its own
     * components.
     */
    protected static JTextField txt_beneficiario_cpf;
    protected static JTextField txt_beneficiario_id;
    protected static JTextField txt_beneficiario_nome;
    protected static JTextField txt_beneficiario_tipo;
    private JDateChooser txt_data_final;
    private JDateChooser txt_data_inicial;
}

/*
 * Loads one stored cheque, chosen by the static CHEQUE_ID, into an editable internal-frame form
 * and saves the user's changes back. The constructor builds every widget in initComponents and
 * only then calls GetData. GetData reads the cheque row joined with its client or supplier and its
 * status, and copies the columns into the static widget fields. The save handler checks the
 * starred fields, passes CHEQUE_ID to Class_Cheques.Update_Cheque and, on a true result, reloads
 * Interface_Cheques and closes. The widgets are protected static, so classes in the cheques
 * package can reach them, and each new instance replaces the shared references.
 */
package cheques;

import desktop.Class_Centralize_JInternalFrame;
import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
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
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import personalizados.IbrOptionpane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Fone_Document;
import plugins.Class_Txt_Numeros;

public class Interface_Editar_Cheque extends JInternalFrame {
    /**
     * Key of the cheque to load and save. It must be set before the constructor runs, because
     * GetData reads it during construction and writes it into the query text inside single quotes.
     * Being static, it holds one value for every instance at once.
     */
    protected static Integer CHEQUE_ID = null;

    /**
     * Magnifier button carried by jToolBar1; it opens the client search frame with no filter.
     */
    private JButton btn_busca_cliente;
    /**
     * Runs the required-field check and then the update; it is placed under the panel on the
     * desktop pane.
     */
    private JButton btn_salvar;
    private ButtonGroup buttonGroup1;
    /**
     * Pane filling the content area. It holds jPanel2, the save button and any search frames
     * opened from this form. It is static, so each construction replaces the shared reference with
     * the newest instance's pane.
     */
    private static JDesktopPane desktop;
    /**
     * Captions for the fields; a trailing asterisk marks the fields that btn_salvarActionPerformed
     * refuses to save without.
     */
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    /**
     * Titled, transparent panel holding every caption and field, arranged by its own GroupLayout.
     */
    private JPanel jPanel2;
    /**
     * Line dividing the cheque data rows above it from the client and emitter rows below it.
     */
    private JSeparator jSeparator1;
    /**
     * Non-floating toolbar that only carries the search button, sized 28 by 25 in the layout.
     */
    private JToolBar jToolBar1;
    protected static JTextField txt_cheque_agencia;
    protected static JTextField txt_cheque_banco;
    /**
     * C1, C2 and C3 are separate required fields, each shown in a narrow column whose width
     * follows its caption.
     */
    protected static JTextField txt_cheque_c1;
    protected static JTextField txt_cheque_c2;
    protected static JTextField txt_cheque_c3;
    /**
     * Plain text rather than a date chooser; GetData copies the column into it as a string, and
     * saving does not check it.
     */
    protected static JTextField txt_cheque_cliente_desde;
    protected static JTextField txt_cheque_comp;
    protected static JTextField txt_cheque_conta;
    /**
     * Required: saving is refused while its getDate returns null.
     */
    protected static JDateChooser txt_cheque_dt_emissao;
    protected static JTextField txt_cheque_numero;
    /**
     * Offers Recebimento and Pagamento. The stored operation is matched by first letter, R or P,
     * so the item order and spelling decide what GetData can select.
     */
    protected static JComboBox<String> txt_cheque_operacao;
    /**
     * Optional date; GetData passes it the column as read, null included.
     */
    protected static JDateChooser txt_cheque_pre_datado;
    protected static JTextField txt_cheque_serie;
    /**
     * Holds the amount as text under Class_Dinheiro_Document. The save check reads it with dots as
     * thousands separators and a comma as the decimal mark.
     */
    protected static JTextField txt_cheque_valor;
    /**
     * Display-only; GetData fills it with the document digits, punctuation removed.
     */
    protected static JTextField txt_cliente_documento;
    /**
     * Key of the linked client or supplier. It is neither editable nor focusable here, and saving
     * requires it to be non-blank.
     */
    protected static JTextField txt_cliente_id;
    /**
     * The only editable client field: pressing Enter here opens the search filtered by its text.
     */
    protected static JTextField txt_cliente_nome;
    /**
     * One letter, C when GetData found a client key and F otherwise, telling which table the id in
     * txt_cliente_id came from.
     */
    protected static JTextField txt_cliente_tipo;
    protected static JTextField txt_emissor_documento;
    protected static JTextField txt_emissor_nome;
    protected static JTextField txt_emissor_rg;
    /**
     * Phone text goes through Class_Fone_Document instead of the default document.
     */
    protected static JTextField txt_emissor_telefone;
    protected static JTextField txt_observacoes;

    /**
     * Builds the widgets and then fills them from the database. The order matters: GetData writes
     * into the static fields that initComponents creates. Called first, it would meet null fields
     * on a first construction, or fill the previous instance's widgets on a later one.
     */
    public Interface_Editar_Cheque() {
        initComponents();
        GetData();
    }

    /**
     * Creates every widget, wires the listeners and nests three GroupLayouts: jPanel2 inside
     * desktop, desktop inside the content pane. The numeric cheque fields are Class_Txt_Numeros,
     * valor and telefone get custom documents, and pack sizes the frame to the preferred sizes.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        desktop = new JDesktopPane();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        txt_cheque_comp = new Class_Txt_Numeros();
        jLabel2 = new JLabel();
        txt_cheque_banco = new Class_Txt_Numeros();
        jLabel3 = new JLabel();
        txt_cheque_agencia = new Class_Txt_Numeros();
        txt_cheque_c1 = new Class_Txt_Numeros();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        txt_cheque_conta = new Class_Txt_Numeros();
        jLabel6 = new JLabel();
        txt_cheque_c2 = new Class_Txt_Numeros();
        jLabel7 = new JLabel();
        txt_cheque_serie = new JTextField();
        txt_cheque_numero = new Class_Txt_Numeros();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        txt_cheque_c3 = new Class_Txt_Numeros();
        jSeparator1 = new JSeparator();
        jLabel10 = new JLabel();
        txt_cheque_dt_emissao = new JDateChooser();
        jLabel11 = new JLabel();
        txt_cheque_pre_datado = new JDateChooser();
        jLabel12 = new JLabel();
        txt_cheque_cliente_desde = new JTextField();
        jLabel13 = new JLabel();
        txt_cheque_valor = new JTextField();
        jLabel14 = new JLabel();
        txt_cliente_tipo = new JTextField();
        txt_cliente_id = new JTextField();
        txt_cliente_nome = new JTextField();
        jLabel15 = new JLabel();
        txt_cliente_documento = new JTextField();
        jLabel16 = new JLabel();
        txt_emissor_nome = new JTextField();
        jLabel17 = new JLabel();
        txt_emissor_documento = new Class_Txt_Numeros();
        jLabel18 = new JLabel();
        txt_emissor_rg = new Class_Txt_Numeros();
        jLabel19 = new JLabel();
        txt_observacoes = new JTextField();
        jLabel20 = new JLabel();
        txt_cheque_operacao = new JComboBox<String>();
        jToolBar1 = new JToolBar();
        btn_busca_cliente = new JButton();
        jLabel21 = new JLabel();
        txt_emissor_telefone = new JTextField();
        btn_salvar = new JButton();

        // Only closability is set. Resizing and maximizing keep their defaults, so the fixed
        // widths in the layouts decide the frame's size.
        setClosable(true);
        // All seven callbacks must exist for the interface. Only activation does work, moving
        // focus to the first cheque field; the rest are empty.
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

        desktop.setBackground(new Color(255, 255, 255));

        jPanel2.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(102, 102, 102), 1, true), "Informações do Cheque", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", Font.PLAIN, 12))); // NOI18N
        // Transparent so the white desktop background shows through the titled panel.
        jPanel2.setOpaque(false);

        jLabel1.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel1.setText("Comp *:");

        txt_cheque_comp.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        // Each editable field's focus listener hands off to a matching handler further down; the
        // same wiring repeats for every editable field.
        txt_cheque_comp.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_cheque_compFocusGained(evt);
            }
        });

        jLabel2.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel2.setText("Banco *:");

        txt_cheque_banco.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_cheque_banco.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_cheque_bancoFocusGained(evt);
            }
        });

        jLabel3.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel3.setText("Agência *:");

        txt_cheque_agencia.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_cheque_agencia.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_cheque_agenciaFocusGained(evt);
            }
        });

        txt_cheque_c1.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_cheque_c1.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_cheque_c1FocusGained(evt);
            }
        });

        jLabel4.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel4.setText("C1 *:");

        jLabel5.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel5.setText("Conta *:");

        txt_cheque_conta.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_cheque_conta.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_cheque_contaFocusGained(evt);
            }
        });

        jLabel6.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel6.setText("C2 *:");

        txt_cheque_c2.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_cheque_c2.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_cheque_c2FocusGained(evt);
            }
        });

        jLabel7.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel7.setText("Série *:");

        txt_cheque_serie.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_cheque_serie.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_cheque_serieFocusGained(evt);
            }
        });

        txt_cheque_numero.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_cheque_numero.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_cheque_numeroFocusGained(evt);
            }
        });

        jLabel8.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel8.setText("Nº Cheque *:");

        jLabel9.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel9.setText("C3 *:");

        txt_cheque_c3.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_cheque_c3.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_cheque_c3FocusGained(evt);
            }
        });

        jLabel10.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel10.setText("Data de Emissão *:");

        txt_cheque_dt_emissao.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N

        jLabel11.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel11.setText("Pré-Datado:");

        txt_cheque_pre_datado.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N

        jLabel12.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel12.setText("Cliente Bancário Desde:");

        txt_cheque_cliente_desde.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_cheque_cliente_desde.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_cheque_cliente_desdeFocusGained(evt);
            }
        });

        jLabel13.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel13.setText("Valor R$ *:");

        txt_cheque_valor.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_cheque_valor.setHorizontalAlignment(SwingConstants.RIGHT);
        // This text goes into the default document and is lost when the setDocument call that
        // follows replaces that document.
        txt_cheque_valor.setText("0,00");
        txt_cheque_valor.setDocument(new Class_Dinheiro_Document());
        // The starting text is set again, now through the money document; what it shows is up to
        // Class_Dinheiro_Document.
        txt_cheque_valor.setText("0");
        txt_cheque_valor.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_cheque_valorFocusGained(evt);
            }
        });

        jLabel14.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel14.setText("Cliente / Fornecedor *:");

        // Type, id and document are display-only. They are not editable and not focusable, so
        // tabbing skips them and the user cannot type into them.
        txt_cliente_tipo.setEditable(false);
        txt_cliente_tipo.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_cliente_tipo.setFocusable(false);
        txt_cliente_tipo.setOpaque(false);

        txt_cliente_id.setEditable(false);
        txt_cliente_id.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_cliente_id.setFocusable(false);
        txt_cliente_id.setOpaque(false);

        txt_cliente_nome.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_cliente_nome.setOpaque(false);
        txt_cliente_nome.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_cliente_nomeFocusGained(evt);
            }
        });
        // Key listener on the name field: Enter opens a search filtered by what was typed.
        txt_cliente_nome.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txt_cliente_nomeKeyPressed(evt);
            }
        });

        jLabel15.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel15.setText("CPF / CNPJ:");

        txt_cliente_documento.setEditable(false);
        txt_cliente_documento.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_cliente_documento.setFocusable(false);
        txt_cliente_documento.setOpaque(false);

        jLabel16.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel16.setText("Nome do Emissor:");

        txt_emissor_nome.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_emissor_nome.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_emissor_nomeFocusGained(evt);
            }
        });

        jLabel17.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel17.setText("CPF / CNPJ:");

        txt_emissor_documento.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_emissor_documento.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_emissor_documentoFocusGained(evt);
            }
        });

        jLabel18.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel18.setText("DI / RG:");

        txt_emissor_rg.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_emissor_rg.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_emissor_rgFocusGained(evt);
            }
        });

        jLabel19.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel19.setText("Observações:");

        txt_observacoes.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        txt_observacoes.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_observacoesFocusGained(evt);
            }
        });

        jLabel20.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel20.setText("Operação *:");

        txt_cheque_operacao.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        // The DefaultComboBoxModel selects its first item, Recebimento, at creation, so a
        // selection always exists even when GetData finds no matching code.
        txt_cheque_operacao.setModel(new DefaultComboBoxModel<String>(new String[] {"Recebimento", "Pagamento"}));

        jToolBar1.setFloatable(false);
        // Rollover look for the toolbar button; the toolbar is also transparent so the panel shows
        // behind it.
        jToolBar1.setRollover(true);
        jToolBar1.setOpaque(false);

        btn_busca_cliente.setIcon(new ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_busca_cliente.setFocusable(false);
        btn_busca_cliente.setHorizontalTextPosition(SwingConstants.CENTER);
        btn_busca_cliente.setOpaque(false);
        btn_busca_cliente.setVerticalTextPosition(SwingConstants.BOTTOM);
        btn_busca_cliente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_busca_clienteActionPerformed(evt);
            }
        });
        jToolBar1.add(btn_busca_cliente);

        jLabel21.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        jLabel21.setText("Telefone:");

        txt_emissor_telefone.setFont(new Font("Verdana", Font.PLAIN, 13)); // NOI18N
        // Phone digits are handled by Class_Fone_Document from creation on.
        txt_emissor_telefone.setDocument(new Class_Fone_Document());
        txt_emissor_telefone.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_emissor_telefoneFocusGained(evt);
            }
        });

        // The horizontal group only sets widths and x positions for each row; the top-to-bottom
        // order comes from the vertical group. Fixed widths keep the columns stable: 71 for Comp
        // and Banco, 150 for Conta and 171 for the client document. The C1, C2, C3 and
        // emission-date groups are non-resizable (false), so caption and field stretch to the same
        // width. The Operação caption takes its x position from the Nº Cheque column, not from the
        // combo.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel19)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(txt_observacoes, Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jLabel14)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(txt_cliente_tipo, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(txt_cliente_id, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(txt_cliente_nome)))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jLabel15)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(txt_cliente_documento, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(txt_emissor_nome)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addComponent(jLabel16)
                                    .addGap(0, 0, Short.MAX_VALUE)))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel17)
                                .addComponent(txt_emissor_documento, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel18)
                                .addComponent(txt_emissor_rg, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                            .addGap(10, 10, 10)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel21)
                                .addComponent(txt_emissor_telefone, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel1)
                                .addComponent(txt_cheque_comp, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
                            .addGap(10, 10, 10)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel2)
                                .addComponent(txt_cheque_banco, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel3)
                                .addComponent(txt_cheque_agencia, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txt_cheque_c1))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel5)
                                .addComponent(txt_cheque_conta, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txt_cheque_c2))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel7)
                                .addComponent(txt_cheque_serie, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel8)
                                .addComponent(jLabel20)
                                .addComponent(txt_cheque_numero, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txt_cheque_c3)))
                        .addGroup(Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txt_cheque_dt_emissao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGap(10, 10, 10)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel11)
                                .addComponent(txt_cheque_pre_datado, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel12)
                                .addComponent(txt_cheque_cliente_desde, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE))
                            .addGap(10, 10, 10)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel13)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addComponent(txt_cheque_valor, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(txt_cheque_operacao, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)))))
                    .addGap(5, 5, 5))))
            .addComponent(jSeparator1)
        );
        // Visual order from top: the nine cheque-code pairs in one band, then emission date,
        // pre-dated date, client-since and value with operation, then the 2 px separator, the
        // client row, the emitter row and the observations. Each caption sits 3 px above its
        // field. The emitter document and RG sit in the outer trailing group, so their bottoms
        // line up with the emitter name row, and RG's caption is held 26 px above that bottom.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel9)
                                .addGap(3, 3, 3)
                                .addComponent(txt_cheque_c3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel8)
                                .addGap(3, 3, 3)
                                .addComponent(txt_cheque_numero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel7)
                                .addGap(3, 3, 3)
                                .addComponent(txt_cheque_serie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel6)
                                .addGap(3, 3, 3)
                                .addComponent(txt_cheque_c2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addGap(3, 3, 3)
                                .addComponent(txt_cheque_conta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel4)
                                .addGap(3, 3, 3)
                                .addComponent(txt_cheque_c1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addGap(3, 3, 3)
                                .addComponent(txt_cheque_agencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addGap(3, 3, 3)
                                .addComponent(txt_cheque_banco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addGap(3, 3, 3)
                                .addComponent(txt_cheque_comp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addComponent(jLabel10)
                                    .addGap(3, 3, 3)
                                    .addComponent(txt_cheque_dt_emissao, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addComponent(jLabel11)
                                    .addGap(3, 3, 3)
                                    .addComponent(txt_cheque_pre_datado, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel12)
                                .addGap(3, 3, 3)
                                .addComponent(txt_cheque_cliente_desde, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jLabel13)
                                    .addComponent(jLabel20))
                                .addGap(3, 3, 3)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                    .addComponent(txt_cheque_valor)
                                    .addComponent(txt_cheque_operacao))))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addGap(9, 9, 9)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel15))
                                .addGap(3, 3, 3)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(txt_cliente_tipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txt_cliente_id, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txt_cliente_nome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .addComponent(txt_cliente_documento, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jToolBar1, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(txt_emissor_telefone, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel21, Alignment.TRAILING))
                                .addGap(3, 3, 3)
                                .addComponent(txt_emissor_nome))))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel18)
                        .addGap(26, 26, 26))
                    .addComponent(txt_emissor_rg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel17)
                        .addGap(3, 3, 3)
                        .addComponent(txt_emissor_documento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(txt_observacoes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10))
        );

        btn_salvar.setFont(new Font("Verdana", Font.PLAIN, 12)); // NOI18N
        btn_salvar.setIcon(new ImageIcon(getClass().getResource("/imagens/salvar.png"))); // NOI18N
        btn_salvar.setText("Salvar");
        btn_salvar.setBorder(null);
        btn_salvar.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_salvar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btn_salvar.setOpaque(false);
        btn_salvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_salvarActionPerformed(evt);
            }
        });

        // Both go on the default layer; search frames added later with desktop.add join the same
        // layer.
        desktop.setLayer(jPanel2, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(btn_salvar, JLayeredPane.DEFAULT_LAYER);
        GroupLayout desktopLayout = new GroupLayout(desktop);
        desktop.setLayout(desktopLayout);
        // A flexible gap pushes jPanel2 to the right edge. The 78 px save button sits 3 px from
        // the left, 3 px under the panel and 33 px tall.
        desktopLayout.setHorizontalGroup(
            desktopLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, desktopLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(desktopLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(btn_salvar, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        desktopLayout.setVerticalGroup(
            desktopLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(desktopLayout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(btn_salvar, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        // The content pane holds only the desktop, stretched in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(desktop)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(desktop)
        );

        // Sizes the frame from the preferred sizes above; no explicit size is set anywhere.
        pack();
    }

    // ASSIM QUE ATUALIZA, EXIBE MENSAGEM DE CHEQUE ATUALIZADO E FECHA
    private void btn_salvarActionPerformed(ActionEvent evt) {
        // Every starred text field must be non-blank after trimming. The emission date must be
        // set, the amount above zero, an operation selected and a client or supplier linked. &&
        // stops at the first failing test, so the amount is parsed only after the text and date
        // checks pass. Parsing drops dots and turns the comma into a point: 1.234,56 becomes
        // 1234,56, then 1234.56, which gives 1234.56. A value of 0,00 gives 0.0 and fails.
        if (!txt_cheque_comp.getText().trim().isEmpty() && !txt_cheque_banco.getText().trim().isEmpty() && !txt_cheque_agencia.getText().trim().isEmpty() && !txt_cheque_c1.getText().trim().isEmpty() && !txt_cheque_conta.getText().trim().isEmpty() && !txt_cheque_c2.getText().trim().isEmpty() && !txt_cheque_serie.getText().trim().isEmpty() && !txt_cheque_numero.getText().trim().isEmpty() && !txt_cheque_c3.getText().trim().isEmpty() && txt_cheque_dt_emissao.getDate() != null && Double.parseDouble(txt_cheque_valor.getText().replace(".", "").replace(",", ".")) > 0.00 && txt_cheque_operacao.getSelectedIndex() > -1 && !txt_cliente_id.getText().trim().isEmpty()) {
            // Update_Cheque receives only the key, and its boolean result decides what happens
            // next. A false result shows nothing here and leaves the form open for another try.
            if (Class_Cheques.Update_Cheque(CHEQUE_ID)) {
                IbrOptionpane.Show(null, "Cheque alterado com sucesso!");
                // The list screen is reloaded through its static GetData before this frame is
                // disposed.
                Interface_Cheques.GetData();
                this.dispose();
            }
        } else {
            // One message covers every failed check, a zero amount included, without naming the
            // field that failed.
            IbrOptionpane.Show(null, "Os campos com * são de preenchimento obrigatório!");
        }
    }

    /**
     * The focus handlers below all do the same thing: they select the whole text, so the next
     * keystroke replaces the value instead of adding to it.
     */
    private void txt_cheque_compFocusGained(FocusEvent evt) {
        txt_cheque_comp.selectAll();
    }

    private void txt_cheque_bancoFocusGained(FocusEvent evt) {
        txt_cheque_banco.selectAll();
    }

    private void txt_cheque_agenciaFocusGained(FocusEvent evt) {
        txt_cheque_agencia.selectAll();
    }

    private void txt_cheque_c1FocusGained(FocusEvent evt) {
        txt_cheque_c1.selectAll();
    }

    private void txt_cheque_contaFocusGained(FocusEvent evt) {
        txt_cheque_conta.selectAll();
    }

    private void txt_cheque_c2FocusGained(FocusEvent evt) {
        txt_cheque_c2.selectAll();
    }

    private void txt_cheque_serieFocusGained(FocusEvent evt) {
        txt_cheque_serie.selectAll();
    }

    private void txt_cheque_numeroFocusGained(FocusEvent evt) {
        txt_cheque_numero.selectAll();
    }

    private void txt_cheque_c3FocusGained(FocusEvent evt) {
        txt_cheque_c3.selectAll();
    }

    private void txt_cheque_cliente_desdeFocusGained(FocusEvent evt) {
        txt_cheque_cliente_desde.selectAll();
    }

    private void txt_cheque_valorFocusGained(FocusEvent evt) {
        txt_cheque_valor.selectAll();
    }

    private void txt_emissor_nomeFocusGained(FocusEvent evt) {
        txt_emissor_nome.selectAll();
    }

    private void txt_emissor_documentoFocusGained(FocusEvent evt) {
        txt_emissor_documento.selectAll();
    }

    private void txt_emissor_rgFocusGained(FocusEvent evt) {
        txt_emissor_rg.selectAll();
    }

    private void txt_emissor_telefoneFocusGained(FocusEvent evt) {
        txt_emissor_telefone.selectAll();
    }

    private void txt_observacoesFocusGained(FocusEvent evt) {
        txt_observacoes.selectAll();
    }

    private void txt_cliente_nomeFocusGained(FocusEvent evt) {
        txt_cliente_nome.selectAll();
    }

    // ABRE INTERFACE DE BUSCA DE CLIENTES
    private void btn_busca_clienteActionPerformed(ActionEvent evt) {
        // Opens the search frame inside this form's own desktop pane, not the application's. It is
        // centred relative to this frame, shares this frame's icon and has no filter set here.
        try {
            JInternalFrame view = new Interface_Busca_Cliente_Cheques_Editar();
            desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
            view.setFrameIcon(getFrameIcon());
            view.setTitle("Buscar Cliente");
            // setSelected can be vetoed by a listener and throws PropertyVetoException, which is
            // the only checked exception this block catches.
            view.setSelected(true);
            view.setVisible(true);
        } catch (PropertyVetoException e) {
            // Logs under the CHEQUES module and this screen's tag, then shows the same text to the
            // user.
            Class_Save_Erros.Save_Erros("CHEQUES", "INTERFACE_EDITAR_CHEQUES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
    }

    private void txt_cliente_nomeKeyPressed(KeyEvent evt) {
        // Only Enter triggers the search; every other key types into the field as usual.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                // FILTRO is assigned before the search frame is built, so it already holds the
                // typed name while that constructor runs. An empty name sets an empty filter.
                Interface_Busca_Cliente_Cheques_Editar.FILTRO = txt_cliente_nome.getText();
                JInternalFrame view = new Interface_Busca_Cliente_Cheques_Editar();
                desktop.add(view);
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
                view.setFrameIcon(getFrameIcon());
                view.setTitle("Buscar Cliente");
                view.setSelected(true);
                view.setVisible(true);
            } catch (PropertyVetoException e) {
                Class_Save_Erros.Save_Erros("CHEQUES", "INTERFACE_EDITAR_CHEQUES", e.toString());
                IbrOptionpane.Show(null, e.toString());
            }
        }
    }

    private void formInternalFrameActivated(InternalFrameEvent evt) {
        // Runs on every activation, not only the first, so focus returns to Comp each time this
        // frame is reselected.
        txt_cheque_comp.grabFocus();
    }    

    // PEGA OS DADOS DO BANCO E EXIBE NOS CAMPOS
    private static void GetData() {
        // Static because the constructor calls it and every field it fills is static. The
        // connection, statement and result set each close through try-with-resources, innermost
        // first, whether the block ends normally or by exception.
        try(Connection conn = Class_Conexao.GetConnection()){
        // The two left joins keep the cheque row whether it points at a client or at a supplier,
        // and leave the other side's columns null. The inner join to CHEQUES_STATUS drops any
        // cheque without a matching status row.
        try(PreparedStatement Pstmt = conn.prepareStatement("select * from CHEQUES left join CLIENTES on CHEQUES.CHEQUE_CLIENTE = CLIENTES.CLIENTE_ID left join FORNECEDORES on CHEQUES.CHEQUE_FORNECEDOR = FORNECEDORES.FORNECEDOR_ID inner join CHEQUES_STATUS on CHEQUES.CHEQUE_STATUS = CHEQUES_STATUS.CHEQUE_STATUS_ID where CHEQUE_ID='" + CHEQUE_ID + "'")){
            try(ResultSet rs = Pstmt.executeQuery()) {
                // Only the first row is read. With no row, every field keeps what initComponents
                // gave it, such as 0 in the amount, and saving is then refused for the empty
                // required fields.
                if (rs.next()) {
                    txt_cheque_comp.setText(rs.getString("CHEQUE_COMP"));
                    txt_cheque_banco.setText(rs.getString("CHEQUE_BANCO"));
                    txt_cheque_agencia.setText(rs.getString("CHEQUE_AGENCIA"));
                    txt_cheque_c1.setText(rs.getString("CHEQUE_C1"));
                    txt_cheque_conta.setText(rs.getString("CHEQUE_CONTA"));
                    txt_cheque_c2.setText(rs.getString("CHEQUE_C2"));
                    txt_cheque_serie.setText(rs.getString("CHEQUE_SERIE"));
                    txt_cheque_numero.setText(rs.getString("CHEQUE_NUMERO"));
                    txt_cheque_c3.setText(rs.getString("CHEQUE_C3"));
                    // getDate gives null for a null column, which then reaches setDate as is; a
                    // null emission date will block saving until one is chosen.
                    txt_cheque_dt_emissao.setDate(rs.getDate("CHEQUE_DT_EMISSAO"));
                    txt_cheque_pre_datado.setDate(rs.getDate("CHEQUE_DT_PRE_DATADO"));
                    txt_cheque_cliente_desde.setText(rs.getString("CHEQUE_CLIENTE_DESDE"));

                    // A new document replaces the one holding the starting 0, so the loaded digits
                    // are not added after text already in the field.
                    txt_cheque_valor.setDocument(new Class_Dinheiro_Document());
                    // The amount is formatted with two decimals and stripped to digits, so the
                    // default locale's decimal mark does not matter. For example, 1234.5 becomes
                    // 1234,50 or 1234.50, then 123450: the digits of the amount times 100 are what
                    // the money document receives.
                    txt_cheque_valor.setText(String.format("%.02f", rs.getDouble("CHEQUE_VALOR")).replaceAll("[^0-9]", ""));

                    txt_emissor_nome.setText(rs.getString("CHEQUE_EMISSOR_NOME"));
                    txt_emissor_documento.setText(rs.getString("CHEQUE_EMISSOR_DOCUMENTO"));
                    txt_emissor_rg.setText(rs.getString("CHEQUE_EMISSOR_RG"));
                    txt_emissor_telefone.setText(rs.getString("CHEQUE_EMISSOR_FONE"));
                    txt_observacoes.setText(rs.getString("CHEQUE_OBSERVACOES"));

                    // A non-null client key marks the cheque as a client's (C). Otherwise it is a
                    // supplier's (F), and the supplier columns from the second left join are used.
                    if (rs.getString("CHEQUE_CLIENTE") != null) {
                        txt_cliente_tipo.setText("C");
                        txt_cliente_id.setText(rs.getString("CHEQUE_CLIENTE"));
                        txt_cliente_nome.setText(rs.getString("CLIENTE_NOME"));
                        // Punctuation is removed from the stored document, so 123.456.789-01
                        // becomes 12345678901.
                        txt_cliente_documento.setText(rs.getString("CLIENTE_DOCUMENTO").replaceAll("[^0-9]", ""));
                    } else {
                        txt_cliente_tipo.setText("F");
                        txt_cliente_id.setText(rs.getString("CHEQUE_FORNECEDOR"));
                        txt_cliente_nome.setText(rs.getString("FORNECEDOR_NOME"));
                        txt_cliente_documento.setText(rs.getString("FORNECEDOR_DOCUMENTO").replaceAll("[^0-9]", ""));
                    }

                    // Compares the first letter of each item (R for Recebimento, P for Pagamento)
                    // with the stored code and selects the first match. With no match, the loop
                    // ends and the model's first item stays selected.
                    for (int i = 0; i < txt_cheque_operacao.getItemCount(); i++) {
                        if (String.valueOf(txt_cheque_operacao.getItemAt(i)).substring(0, 1).equals(rs.getString("CHEQUE_OPERACAO"))) {
                            txt_cheque_operacao.setSelectedIndex(i);
                            break;
                        }
                    }

                }
            }
        }
    } catch (SQLException e) {
        // A SQL failure is logged with the module and screen tags and shown to the user. The frame
        // still opens, and any fields filled before the failure keep their values.
        Class_Save_Erros.Save_Erros("CHEQUES", "INTERFACE_EDITAR_CHEQUES", e.toString());
        IbrOptionpane.Show(null, e.toString());
        }        
    }
}

/*
 * Edits one stored purchase order in a frame whose widgets all live in static fields, shared with
 * the Class_Edit_* and Update_* helpers. The constructor builds the widgets, fills the unit,
 * payment and stock-location lists, then loads the order named by PEDIDO_COMPRA_ID and sums its
 * totals. Product data moves between the product fields and Table_Edit. Instalments come from the
 * Interface_Gerar_Parcelas window that Open_Generator shows and sit in tabela_parcelas, where
 * Add_Parcela appends rows and Remove_Parcelas clears them and disables saving. Saving needs at
 * least one instalment and runs three updates in a fixed order.
 */
package peltevan;

import desktop.Class_Centralize_JInternalFrame;
import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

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
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableModel;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Fone_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_PelteVan;
import variaveis.Class_Variaveis_Plugins;

/**
 * Purchase-order edit window ("Editar Pedido de Compra"): the twin of Interface_Novo_Pedido_Compra
 * (same static fields, product table Table_Edit) driven by the Class_Edit_* helpers; loads order
 * PEDIDO_COMPRA_ID (set before construction) and saves it back with the Update_* helpers.
 */
public class Interface_Edita_Pedido_Compra extends JInternalFrame {

    /**
     * Index of the product-table row shown in the product fields. -1 means no row. btn_back and
     * btn_next step from this value and use it to select rows in Table_Edit.
     */
    protected static Integer LAST_ROW_SELECT = -1;
    /**
     * Read by the constructor and by Salvar_Edicao, so it must be set before each new frame.
     * Closing the frame with its close control sets it to null; a save followed by dispose leaves
     * it unchanged.
     */
    public static Integer PEDIDO_COMPRA_ID = 0;
    /**
     * Built by the constructor after initComponents, it holds the loaded order's id as text.
     */
    protected static JTextField txt_id_pedido;
    /**
     * Set from txt_parcelas when instalments are generated. It keeps the last count until the next
     * generation, even after Remove_Parcelas clears the table.
     */
    protected static Integer NUM_PARCELAS = 0;
    /**
     * Holds the product rows of the order. RecalculaTotal reads column 7 as quantity and column 8
     * as unit value, and btn_back and btn_next use LAST_ROW_SELECT as its row index.
     */
    protected static JTable Table_Edit;
    protected static JButton btn_add;
    private JButton btn_apaga_produto_id;
    protected static JButton btn_back;
    private JButton btn_busca_conta;
    private JButton btn_busca_produto_id;
    protected static JButton btn_clear_selection;
    /**
     * Created disabled in initComponents, enabled by the constructor once the order is loaded, and
     * disabled again by Remove_Parcelas.
     */
    public static JButton btn_confirmar;
    protected static JButton btn_gera_parcela_receber;
    protected static JButton btn_next;
    protected static JButton btn_pedido_simplificado;
    protected static JButton btn_refresh;
    protected static JButton btn_remove;
    private JButton btn_remove_parcelas;
    /**
     * All content sits on this pane, and the supplier and product searches are added to it too, so
     * they open inside this frame. Being static, it is replaced by the next frame built.
     */
    private static JDesktopPane desktop;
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
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JLabel jLabel4;
    private JLabel jLabel43;
    private JLabel jLabel44;
    private JLabel jLabel45;
    private JLabel jLabel46;
    private JLabel jLabel49;
    private JLabel jLabel5;
    private JLabel jLabel52;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JToolBar.Separator jSeparator1;
    private JToolBar.Separator jSeparator2;
    private JToolBar.Separator jSeparator3;
    private JToolBar.Separator jSeparator4;
    private JToolBar.Separator jSeparator5;
    private JTabbedPane jTabbedPane1;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JToolBar jToolBar7;
    private JToolBar jToolBar8;
    /**
     * Salvar_Edicao refuses to save while this table has no rows.
     */
    public static JTable tabela_parcelas;
    protected static JComboBox txt_condicao_pagamento;
    protected static JDateChooser txt_data_documento;
    protected static JDateChooser txt_data_entrega;
    protected static JComboBox txt_forma_pagamento;
    protected static JTextField txt_fornecedor_bairro;
    protected static JTextField txt_fornecedor_cep;
    protected static JTextField txt_fornecedor_cidade;
    protected static JTextField txt_fornecedor_complemento;
    protected static JTextField txt_fornecedor_cpf;
    protected static JTextField txt_fornecedor_email;
    protected static JTextField txt_fornecedor_id;
    protected static JTextField txt_fornecedor_logradouro;
    protected static JTextField txt_fornecedor_nome;
    protected static JTextField txt_fornecedor_numero;
    protected static JTextField txt_fornecedor_telefone;
    protected static JTextField txt_fornecedor_uf;
    /**
     * Holds one item per LOCAL_ESTOQUE row, written as the id, " - " and the name, in id order.
     */
    protected static JComboBox<String> txt_local_estoque;
    /**
     * Not editable by the user: the payment-condition listener writes the instalment count into
     * it, and instalment generation reads it back.
     */
    protected static JTextField txt_parcelas;
    protected static JTextField txt_produto_barras;
    protected static JTextField txt_produto_codigo;
    protected static JTextField txt_produto_custo_unitario;
    protected static JTextField txt_produto_descricao;
    protected static JTextField txt_produto_id;
    protected static JTextField txt_produto_lucro;
    protected static JTextField txt_produto_marca;
    protected static JTextField txt_produto_modelo;
    protected static JTextField txt_produto_quantidade;
    protected static JComboBox txt_produto_unidade;
    /**
     * Not editable; the unit combo's listener passes it to ComboBoxUnidade together with the
     * chosen unit text.
     */
    protected static JTextField txt_produto_unidade_id;
    protected static JTextField txt_produto_val_venda;
    protected static JTextField txt_total_pedido;
    protected static JTextField txt_vendedor_fone;
    protected static JTextField txt_vendedor_nome;

    public Interface_Edita_Pedido_Compra() {
	// initComponents must run first, because every line below uses the static widgets it creates.
	initComponents();

	//Date
	txt_data_documento.setDate(new Date());

	//ComboBox
	Class_Edit_Seleciona_Combo_Box.ComboBoxUnidadeAdd(txt_produto_unidade);
	Class_Edit_Seleciona_Combo_Box.ComboBoxFormPayAdd(txt_forma_pagamento);
	Class_Edit_Seleciona_Combo_Box.ComboBoxCondPayAdd(txt_condicao_pagamento);

	//Local de Estoque
	LocalEstoque();

	//Pedido
	txt_id_pedido = new JTextField(String.valueOf(PEDIDO_COMPRA_ID));
	// The order data are loaded only after the unit, payment and stock-location lists are filled,
	// and the totals are summed right after loading.
	Class_Busca_Dados_Pedido.Buscar_Dados(String.valueOf(PEDIDO_COMPRA_ID));
	Class_Edit_Soma_Totais.Somar_Totais();
	// Both save buttons are created disabled in initComponents and enabled here, so the loaded
	// order can be confirmed straight away, subject to the checks in Salvar_Edicao.
	btn_confirmar.setEnabled(true);
	btn_pedido_simplificado.setEnabled(true);

    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

	// These assignments replace the static widgets of any earlier frame of this class, so the
	// helpers act on the most recently built frame.
	desktop = new JDesktopPane();
	btn_confirmar = new JButton();
	jTabbedPane1 = new JTabbedPane();
	jPanel4 = new JPanel();
	jPanel1 = new JPanel();
	jLabel1 = new JLabel();
	txt_fornecedor_id = new JTextField();
	txt_fornecedor_nome = new JTextField();
	jLabel2 = new JLabel();
	jLabel3 = new JLabel();
	txt_fornecedor_cpf = new JTextField();
	jLabel4 = new JLabel();
	txt_fornecedor_logradouro = new JTextField();
	jLabel5 = new JLabel();
	txt_fornecedor_numero = new JTextField();
	txt_fornecedor_complemento = new JTextField();
	jLabel6 = new JLabel();
	txt_fornecedor_bairro = new JTextField();
	jLabel7 = new JLabel();
	jLabel8 = new JLabel();
	txt_fornecedor_cidade = new JTextField();
	jLabel9 = new JLabel();
	txt_fornecedor_uf = new JTextField();
	txt_fornecedor_cep = new JTextField();
	jLabel10 = new JLabel();
	jLabel11 = new JLabel();
	txt_fornecedor_telefone = new JTextField();
	jToolBar1 = new JToolBar();
	btn_busca_conta = new JButton();
	jLabel12 = new JLabel();
	txt_vendedor_nome = new JTextField();
	jLabel13 = new JLabel();
	txt_vendedor_fone = new JTextField();
	jLabel14 = new JLabel();
	txt_fornecedor_email = new JTextField();
	jLabel15 = new JLabel();
	txt_forma_pagamento = new JComboBox<>();
	txt_condicao_pagamento = new JComboBox<>();
	jLabel16 = new JLabel();
	jLabel17 = new JLabel();
	txt_data_documento = new JDateChooser();
	jLabel18 = new JLabel();
	txt_data_entrega = new JDateChooser();
	txt_total_pedido = new JTextField();
	jLabel19 = new JLabel();
	txt_local_estoque = new JComboBox<>();
	jLabel20 = new JLabel();
	jPanel6 = new JPanel();
	jScrollPane2 = new JScrollPane();
	tabela_parcelas = new JTable();
	jToolBar2 = new JToolBar();
	btn_remove_parcelas = new JButton();
	jLabel21 = new JLabel();
	txt_parcelas = new JTextField();
	jPanel5 = new JPanel();
	jPanel3 = new JPanel();
	jLabel31 = new JLabel();
	txt_produto_id = new JTextField();
	jToolBar8 = new JToolBar();
	btn_busca_produto_id = new JButton();
	btn_apaga_produto_id = new JButton();
	jLabel49 = new JLabel();
	txt_produto_codigo = new JTextField();
	jLabel32 = new JLabel();
	txt_produto_barras = new JTextField();
	jLabel33 = new JLabel();
	txt_produto_descricao = new JTextField();
	jLabel37 = new JLabel();
	txt_produto_marca = new JTextField();
	txt_produto_modelo = new JTextField();
	jLabel36 = new JLabel();
	jLabel52 = new JLabel();
	txt_produto_unidade_id = new JTextField();
	txt_produto_unidade = new JComboBox<>();
	jLabel43 = new JLabel();
	txt_produto_quantidade = new JTextField();
	jLabel44 = new JLabel();
	txt_produto_custo_unitario = new JTextField();
	jLabel45 = new JLabel();
	txt_produto_lucro = new JTextField();
	jLabel46 = new JLabel();
	txt_produto_val_venda = new JTextField();
	jPanel2 = new JPanel();
	jToolBar7 = new JToolBar();
	btn_add = new JButton();
	jSeparator4 = new JToolBar.Separator();
	btn_refresh = new JButton();
	jSeparator1 = new JToolBar.Separator();
	btn_remove = new JButton();
	jSeparator2 = new JToolBar.Separator();
	btn_clear_selection = new JButton();
	jSeparator5 = new JToolBar.Separator();
	btn_back = new JButton();
	jSeparator3 = new JToolBar.Separator();
	btn_next = new JButton();
	jScrollPane1 = new JScrollPane();
	Table_Edit = new JTable();
	btn_gera_parcela_receber = new JButton();
	btn_pedido_simplificado = new JButton();

	setClosable(true);
	setForeground(Color.lightGray);
	setName("Financeiro"); // NOI18N
	// Selection is requested before the frame sits in a desktop pane. A veto is only printed, and
	// the build continues.
	try {
	    setSelected(true);
	} catch (PropertyVetoException e1) {
	    e1.printStackTrace();
	}
	// The frame is made visible during its own construction, so it shows as soon as a caller adds
	// it to a desktop.
	setVisible(true);
	// Of all the frame events, only closing does any work: it reloads the purchase-order list and
	// resets the shared statics.
	addInternalFrameListener(new InternalFrameListener() {
	    public void internalFrameActivated(InternalFrameEvent evt) {
	    }
	    public void internalFrameClosed(InternalFrameEvent evt) {
	    }
	    public void internalFrameClosing(InternalFrameEvent evt) {
		formInternalFrameClosing(evt);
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

	desktop.setBackground(new Color(252, 252, 252)); // NOI18N

	btn_confirmar.setFont(new Font("Verdana", 0, 12)); // NOI18N
	btn_confirmar.setIcon(new ImageIcon(getClass().getResource("/imagens/sucesso.png"))); // NOI18N
	btn_confirmar.setText("Confirmar Pedido");
	btn_confirmar.setBorder(null);
	btn_confirmar.setBorderPainted(false);
	// Saving stays disabled until the constructor has loaded the order.
	btn_confirmar.setEnabled(false);
	btn_confirmar.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		btn_confirmarActionPerformed(evt);
	    }
	});

	jTabbedPane1.setFont(new Font("Verdana", 0, 13)); // NOI18N

	jPanel4.setBackground(new Color(255, 255, 255)); // NOI18N

	jPanel1.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Dados do Pedido", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12))); // NOI18N
	jPanel1.setOpaque(false);

	jLabel1.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel1.setText("ID:");

	txt_fornecedor_id.setEditable(false);
	txt_fornecedor_id.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_fornecedor_id.setFocusable(false);
	txt_fornecedor_id.setOpaque(false);

	txt_fornecedor_nome.setEditable(false);
	txt_fornecedor_nome.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_fornecedor_nome.setFocusable(false);
	txt_fornecedor_nome.setOpaque(false);

	jLabel2.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel2.setText("Nome:");

	jLabel3.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel3.setText("CPF / CNPJ:");

	txt_fornecedor_cpf.setEditable(false);
	txt_fornecedor_cpf.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_fornecedor_cpf.setFocusable(false);
	txt_fornecedor_cpf.setOpaque(false);

	jLabel4.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel4.setText("Logradouro:");

	txt_fornecedor_logradouro.setEditable(false);
	txt_fornecedor_logradouro.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_fornecedor_logradouro.setFocusable(false);
	txt_fornecedor_logradouro.setOpaque(false);

	jLabel5.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel5.setText("Número:");

	txt_fornecedor_numero.setEditable(false);
	txt_fornecedor_numero.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_fornecedor_numero.setFocusable(false);
	txt_fornecedor_numero.setOpaque(false);

	txt_fornecedor_complemento.setEditable(false);
	txt_fornecedor_complemento.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_fornecedor_complemento.setFocusable(false);
	txt_fornecedor_complemento.setOpaque(false);

	jLabel6.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel6.setText("Complemento:");

	txt_fornecedor_bairro.setEditable(false);
	txt_fornecedor_bairro.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_fornecedor_bairro.setFocusable(false);
	txt_fornecedor_bairro.setOpaque(false);

	jLabel7.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel7.setText("Bairro:");

	jLabel8.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel8.setText("Cidade:");

	txt_fornecedor_cidade.setEditable(false);
	txt_fornecedor_cidade.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_fornecedor_cidade.setFocusable(false);
	txt_fornecedor_cidade.setOpaque(false);

	jLabel9.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel9.setText("UF:");

	txt_fornecedor_uf.setEditable(false);
	txt_fornecedor_uf.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_fornecedor_uf.setFocusable(false);
	txt_fornecedor_uf.setOpaque(false);

	txt_fornecedor_cep.setEditable(false);
	txt_fornecedor_cep.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_fornecedor_cep.setFocusable(false);
	txt_fornecedor_cep.setOpaque(false);

	jLabel10.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel10.setText("CEP:");

	jLabel11.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel11.setText("Telefone:");

	txt_fornecedor_telefone.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_fornecedor_telefone.setOpaque(false);
	// Unlike the read-only supplier fields filled by the search, the supplier phone stays editable
	// and uses its own Class_Fone_Document.
	txt_fornecedor_telefone.setDocument(new Class_Fone_Document());

	jToolBar1.setFloatable(false);
	jToolBar1.setRollover(true);
	jToolBar1.setOpaque(false);

	btn_busca_conta.setIcon(new ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
	btn_busca_conta.setFocusable(false);
	btn_busca_conta.setHorizontalTextPosition(SwingConstants.CENTER);
	btn_busca_conta.setOpaque(false);
	btn_busca_conta.setVerticalTextPosition(3);
	btn_busca_conta.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		btn_busca_contaActionPerformed(evt);
	    }
	});
	jToolBar1.add(btn_busca_conta);

	jLabel12.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel12.setText("Vendedor:");

	txt_vendedor_nome.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_vendedor_nome.setOpaque(false);

	jLabel13.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel13.setText("Telefone:");

	txt_vendedor_fone.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_vendedor_fone.setOpaque(false);
	txt_vendedor_fone.setDocument(new Class_Fone_Document());

	jLabel14.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel14.setText("E-mail:");

	txt_fornecedor_email.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_fornecedor_email.setOpaque(false);

	jLabel15.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel15.setText("Forma Pagamento:");

	txt_forma_pagamento.setFont(new Font("Verdana", 0, 13)); // NOI18N

	txt_condicao_pagamento.setFont(new Font("Verdana", 0, 13)); // NOI18N
	// Choosing a payment condition looks up its instalment count and writes it into txt_parcelas.
	txt_condicao_pagamento.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		txt_condicao_pagamentoActionPerformed(evt);
	    }
	});

	jLabel16.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel16.setText("Condições de Pagamento:");

	jLabel17.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel17.setText("Data / Hora de Emissão:");

	// Both date choosers show the time as well as the date, as day/month/year with a 24-hour
	// clock.
	txt_data_documento.setDateFormatString("dd/MM/yyyy HH:mm:ss");
	txt_data_documento.setFont(new Font("Verdana", 0, 13));

	jLabel18.setFont(new Font("Verdana", 0, 13)); // NOI18N
	jLabel18.setText("Data / Hora de Entrega:");

	txt_data_entrega.setDateFormatString("dd/MM/yyyy HH:mm:ss");
	txt_data_entrega.setFont(new Font("Verdana", 0, 13));

	// RecalculaTotal later replaces this document and its text each time it runs.
	txt_total_pedido.setDocument(new Class_Dinheiro_Document());
	txt_total_pedido.setText("0");
	txt_total_pedido.setFont(new Font("Verdana", 0, 18)); // NOI18N
	txt_total_pedido.setHorizontalAlignment(SwingConstants.RIGHT);
	txt_total_pedido.setText("0,00");
	txt_total_pedido.setBorder(null);
	txt_total_pedido.setOpaque(false);
	txt_total_pedido.addFocusListener(new FocusAdapter() {
	    public void focusGained(FocusEvent evt) {
		txt_total_pedidoFocusGained(evt);
	    }
	});
	txt_total_pedido.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		txt_total_pedidoActionPerformed(evt);
	    }
	});

	jLabel19.setFont(new Font("Verdana", 0, 18)); // NOI18N
	jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
	jLabel19.setText("Valor Total R$:");

	txt_local_estoque.setFont(new Font("Verdana", 0, 13)); // NOI18N
	txt_local_estoque.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		txt_local_estoqueActionPerformed(evt);
	    }
	});

	jLabel20.setFont(new Font("Verdana", 0, 12)); // NOI18N
	jLabel20.setText("Local de Estoque:");

	jPanel6.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Parcelas", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12))); // NOI18N
	jPanel6.setOpaque(false);

	tabela_parcelas.setFont(new Font("Verdana", 0, 13)); // NOI18N
	// The eight columns follow the parameter order of Add_Parcela, and no cell is editable.
	tabela_parcelas.setModel(new DefaultTableModel(
	    new Object [][] {

	    },
	    new String [] {
		"Nº", "Vencimento", "% Juro", "Dias", "Valor", "Documento", "Cheque", "% Multa"
	    }
	) {
	    // isCellEditable indexes this array by column, so a column added to the model needs an
	    // entry here, or the lookup goes out of bounds.
	    boolean[] canEdit = new boolean [] {
		false, false, false, false, false, false, false, false
	    };

	    public boolean isCellEditable(int rowIndex, int columnIndex) {
		return canEdit [columnIndex];
	    }
	});
	tabela_parcelas.setRowHeight(21);
	tabela_parcelas.setSelectionBackground(new Color(204, 204, 204));
		tabela_parcelas.setSelectionForeground(new Color(0, 0, 0));
		// With reordering disabled, view column indexes stay equal to model indexes for any code
		// that reads cells by position.
		tabela_parcelas.getTableHeader().setReorderingAllowed(false);
		jScrollPane2.setViewportView(tabela_parcelas);
		
                jToolBar2.setFloatable(false);
                jToolBar2.setRollover(true);
                jToolBar2.setOpaque(false);
                
                btn_remove_parcelas.setFont(new Font("Verdana", 0, 12)); // NOI18N
                btn_remove_parcelas.setIcon(new ImageIcon(getClass().getResource("/imagens/remove_img.png"))); // NOI18N
                btn_remove_parcelas.setText("Apagar Parcelas");
                btn_remove_parcelas.setFocusable(false);
                btn_remove_parcelas.setHorizontalTextPosition(SwingConstants.RIGHT);
                btn_remove_parcelas.setOpaque(false);
                btn_remove_parcelas.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btn_remove_parcelasActionPerformed(evt);
                    }
                });
                jToolBar2.add(btn_remove_parcelas);
                
                GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
                jPanel6.setLayout(jPanel6Layout);
                jPanel6Layout.setHorizontalGroup(
                    jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                        .addGap(0, 191, Short.MAX_VALUE)
                        .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                );
                jPanel6Layout.setVerticalGroup(
                    jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                        .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE))
                );
                
                jLabel21.setFont(new Font("Verdana", 0, 13)); // NOI18N
                jLabel21.setText("N° Parcelas:");

                // The instalment count is not typed; it comes from the chosen payment condition.
                txt_parcelas.setEditable(false);
                txt_parcelas.setFont(new Font("Verdana", 0, 13)); // NOI18N
                txt_parcelas.setFocusable(false);
                txt_parcelas.setOpaque(false);
                
                GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
                jPanel1.setLayout(jPanel1Layout);
                jPanel1Layout.setHorizontalGroup(
                    jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel4)
                                            .addComponent(txt_fornecedor_logradouro, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE))
                                        .addGap(10, 10, 10)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel5)
                                            .addComponent(txt_fornecedor_numero, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                                        .addGap(10, 10, 10)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLabel6)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                            .addComponent(txt_fornecedor_complemento)))
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel1)
                                            .addComponent(txt_fornecedor_id, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLabel2)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(txt_fornecedor_nome)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txt_fornecedor_cpf)
                                    .addComponent(txt_fornecedor_bairro)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel3)
                                            .addComponent(jLabel7))
                                        .addGap(0, 0, Short.MAX_VALUE))))
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel20)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txt_local_estoque, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addComponent(jLabel14)
                                                    .addComponent(txt_fornecedor_email, GroupLayout.PREFERRED_SIZE, 252, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addComponent(jLabel12)
                                                    .addComponent(txt_vendedor_nome, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addComponent(txt_vendedor_fone, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(jLabel13)))
                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addComponent(txt_fornecedor_cidade)
                                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addComponent(jLabel8)
                                                        .addGap(0, 0, Short.MAX_VALUE)))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addComponent(jLabel9)
                                                    .addComponent(txt_fornecedor_uf, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addComponent(txt_fornecedor_cep, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(jLabel10))
                                                .addGap(10, 10, 10)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addComponent(jLabel11)
                                                    .addComponent(txt_fornecedor_telefone, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)))
                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addComponent(jLabel15)
                                                        .addGap(0, 0, Short.MAX_VALUE))
                                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                            .addComponent(txt_forma_pagamento, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                    .addComponent(jLabel16)
                                                                    .addComponent(txt_condicao_pagamento, GroupLayout.PREFERRED_SIZE, 356, GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                    .addComponent(jLabel21)
                                                                    .addComponent(txt_parcelas))))
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)))
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addComponent(txt_data_documento, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(jLabel18)
                                                    .addComponent(txt_data_entrega, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(jLabel17))))
                                        .addGap(10, 10, 10))
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(txt_total_pedido, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGap(5, 5, 5))
                );
                jPanel1Layout.setVerticalGroup(
                    jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txt_local_estoque, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel20))
                        .addGap(5, 5, 5)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabel2)
                                    .addComponent(jLabel3))
                                .addGap(3, 3, 3)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jToolBar1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(txt_fornecedor_nome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txt_fornecedor_cpf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addGap(3, 3, 3)
                                .addComponent(txt_fornecedor_id, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGap(5, 5, 5)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel4)
                                .addGap(3, 3, 3)
                                .addComponent(txt_fornecedor_logradouro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addGap(3, 3, 3)
                                .addComponent(txt_fornecedor_numero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel6)
                                .addGap(3, 3, 3)
                                .addComponent(txt_fornecedor_complemento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel7)
                                .addGap(3, 3, 3)
                                .addComponent(txt_fornecedor_bairro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(txt_fornecedor_cidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(jLabel9)
                                            .addComponent(jLabel8))
                                        .addGap(3, 3, 3)
                                        .addComponent(txt_fornecedor_uf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(txt_fornecedor_cep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txt_fornecedor_telefone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(jLabel11)
                                            .addComponent(jLabel10))
                                        .addGap(26, 26, 26)))
                                .addGap(5, 5, 5)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabel14)
                                        .addGap(3, 3, 3)
                                        .addComponent(txt_fornecedor_email, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                            .addComponent(jLabel13)
                                            .addGap(3, 3, 3)
                                            .addComponent(txt_vendedor_fone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                            .addComponent(jLabel12)
                                            .addGap(3, 3, 3)
                                            .addComponent(txt_vendedor_nome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                                .addGap(5, 5, 5)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabel17)
                                        .addGap(3, 3, 3)
                                        .addComponent(txt_data_documento, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                        .addGap(5, 5, 5)
                                        .addComponent(jLabel18)
                                        .addGap(3, 3, 3)
                                        .addComponent(txt_data_entrega, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(jLabel19)
                                            .addComponent(txt_total_pedido, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                            .addComponent(jLabel21)
                                            .addGap(3, 3, 3)
                                            .addComponent(txt_parcelas, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                            .addComponent(jLabel15)
                                            .addGap(3, 3, 3)
                                            .addComponent(txt_forma_pagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addGap(5, 5, 5)
                                            .addComponent(jLabel16)
                                            .addGap(3, 3, 3)
                                            .addComponent(txt_condicao_pagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                );
                
                GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
                jPanel4.setLayout(jPanel4Layout);
                jPanel4Layout.setHorizontalGroup(
                    jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 1001, Short.MAX_VALUE)
                );
                jPanel4Layout.setVerticalGroup(
                    jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                );
                
                jTabbedPane1.addTab("Informações Gerais", jPanel4);
                
                jPanel5.setBackground(new Color(255, 255, 255)); 
                
                jPanel3.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Informações do Produto", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12))); // NOI18N
                jPanel3.setOpaque(false);
                
                jLabel31.setFont(new Font("Verdana", 0, 13)); // NOI18N
                jLabel31.setText("ID:");
                
                // Not editable or focusable; btn_apaga_produto_id clears the product fields
                // through Class_Edit_Limpar_Campos_Produto.
                txt_produto_id.setEditable(false);
                txt_produto_id.setFont(new Font("Verdana", 0, 13)); // NOI18N
                txt_produto_id.setFocusable(false);
		txt_produto_id.setMinimumSize(new Dimension(70, 23));
                txt_produto_id.setOpaque(false);
		txt_produto_id.setPreferredSize(new Dimension(70, 23));
                
                jToolBar8.setFloatable(false);
                jToolBar8.setRollover(true);
                jToolBar8.setOpaque(false);
                
                btn_busca_produto_id.setIcon(new ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
                btn_busca_produto_id.setToolTipText("Selecionar Produto Cadastrado");
                btn_busca_produto_id.setFocusable(false);
                btn_busca_produto_id.setHorizontalTextPosition(SwingConstants.CENTER);
                btn_busca_produto_id.setOpaque(false);
                btn_busca_produto_id.setVerticalTextPosition(SwingConstants.BOTTOM);
                btn_busca_produto_id.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btn_busca_produto_idActionPerformed(evt);
                    }
                });
                jToolBar8.add(btn_busca_produto_id);
                
                btn_apaga_produto_id.setIcon(new ImageIcon(getClass().getResource("/imagens/cancelar.png"))); 
                btn_apaga_produto_id.setToolTipText("Remover ID");
                btn_apaga_produto_id.setFocusable(false);
                btn_apaga_produto_id.setHorizontalTextPosition(SwingConstants.CENTER);
                btn_apaga_produto_id.setOpaque(false);
                btn_apaga_produto_id.setVerticalTextPosition(SwingConstants.BOTTOM);
                btn_apaga_produto_id.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btn_apaga_produto_idActionPerformed(evt);
                    }
                });
                jToolBar8.add(btn_apaga_produto_id);
                
                jLabel49.setFont(new Font("Verdana", 0, 13)); // NOI18N
                jLabel49.setText("Código:");
                
                txt_produto_codigo.setFont(new Font("Verdana", 0, 13)); // NOI18N
		txt_produto_codigo.setMinimumSize(new Dimension(113, 23));
                txt_produto_codigo.setOpaque(false);
		txt_produto_codigo.setPreferredSize(new Dimension(113, 23));
                txt_produto_codigo.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent evt) {
                        txt_produto_codigoFocusGained(evt);
                    }
                });
                // Enter with a non-empty code runs Class_Edit_Busca_Direta with that text. The
                // barcode field works the same way, and Enter on an empty field does nothing.
                txt_produto_codigo.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent evt) {
                        txt_produto_codigoKeyPressed(evt);
                    }
                });
                
                jLabel32.setFont(new Font("Verdana", 0, 13)); // NOI18N
                jLabel32.setText("Código de Barras:");
                
                txt_produto_barras.setFont(new Font("Verdana", 0, 13)); // NOI18N
		txt_produto_barras.setMinimumSize(new Dimension(192, 23));
                txt_produto_barras.setOpaque(false);
		txt_produto_barras.setPreferredSize(new Dimension(192, 23));
                txt_produto_barras.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent evt) {
                        txt_produto_barrasFocusGained(evt);
                    }
                });
                txt_produto_barras.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent evt) {
                        txt_produto_barrasKeyPressed(evt);
                    }
                });
                
                jLabel33.setFont(new Font("Verdana", 0, 13)); 
                jLabel33.setText("Descrição:");
                
                txt_produto_descricao.setFont(new Font("Verdana", 0, 13)); 
		txt_produto_descricao.setMinimumSize(new Dimension(400, 23));
                txt_produto_descricao.setOpaque(false);
		txt_produto_descricao.setPreferredSize(new Dimension(400, 23));
                txt_produto_descricao.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent evt) {
                        txt_produto_descricaoFocusGained(evt);
                    }
                });
                // Enter in the description does not run a direct lookup. It opens the product
                // search window, which filters by the description only when code and barcode are
                // both empty.
                txt_produto_descricao.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent evt) {
                        txt_produto_descricaoKeyPressed(evt);
                    }
                });
                
                jLabel37.setFont(new Font("Verdana", 0, 13)); // NOI18N
                jLabel37.setText("Marca:");
                
                txt_produto_marca.setFont(new Font("Verdana", 0, 13)); // NOI18N
		txt_produto_marca.setMinimumSize(new Dimension(500, 23));
                txt_produto_marca.setOpaque(false);
		txt_produto_marca.setPreferredSize(new Dimension(500, 23));
                txt_produto_marca.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent evt) {
                        txt_produto_marcaFocusGained(evt);
                    }
                });
                
                txt_produto_modelo.setFont(new Font("Verdana", 0, 13)); 
		txt_produto_modelo.setMinimumSize(new Dimension(400, 23));
                txt_produto_modelo.setOpaque(false);
		txt_produto_modelo.setPreferredSize(new Dimension(400, 23));
                txt_produto_modelo.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent evt) {
                        txt_produto_modeloFocusGained(evt);
                    }
                });
                
                jLabel36.setFont(new Font("Verdana", 0, 13)); // NOI18N
                jLabel36.setText("Modelo:");
                
                jLabel52.setFont(new Font("Verdana", 0, 13)); // NOI18N
                jLabel52.setText("Unid. Medida:");
                
                txt_produto_unidade_id.setEditable(false);
                txt_produto_unidade_id.setFont(new Font("Verdana", 0, 13)); // NOI18N
                txt_produto_unidade_id.setFocusable(false);
		txt_produto_unidade_id.setMinimumSize(new Dimension(44, 23));
                txt_produto_unidade_id.setOpaque(false);
		txt_produto_unidade_id.setPreferredSize(new Dimension(44, 23));
                
                txt_produto_unidade.setFont(new Font("Verdana", 0, 13)); // NOI18N
                txt_produto_unidade.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		txt_produto_unidade.setMinimumSize(new Dimension(60, 23));
                txt_produto_unidade.setOpaque(false);
		txt_produto_unidade.setPreferredSize(new Dimension(60, 23));
                // Every selection change passes the chosen text and txt_produto_unidade_id to
                // ComboBoxUnidade.
                txt_produto_unidade.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        txt_produto_unidadeActionPerformed(evt);
                    }
                });
                
                jLabel43.setFont(new Font("Verdana", 0, 13)); // NOI18N
                jLabel43.setText("Quantidade:");
                
                txt_produto_quantidade.setFont(new Font("Verdana", 0, 13)); // NOI18N
                txt_produto_quantidade.setHorizontalAlignment(SwingConstants.RIGHT);
                // setDocument below swaps in a new document, so this "1.0" is discarded; the
                // default that remains is the text set afterwards.
                txt_produto_quantidade.setText("1.0");
		txt_produto_quantidade.setMinimumSize(new Dimension(120, 23));
                txt_produto_quantidade.setOpaque(false);
		txt_produto_quantidade.setPreferredSize(new Dimension(120, 23));
                txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                // The default quantity is 1, written with CASAS_DECIMAIS_QNT decimals and stripped
                // to digits. With 3 decimals the format gives 1,000 or 1.000, and the field
                // receives "1000".
                txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", 1D).replaceAll("[^0-9]", ""));
                txt_produto_quantidade.addFocusListener(new java.awt.event.FocusAdapter() {
                    public void focusGained(java.awt.event.FocusEvent evt) {
                        txt_produto_quantidadeFocusGained(evt);
                    }
                });
                txt_produto_quantidade.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent evt) {
                        txt_produto_quantidadeKeyPressed(evt);
                    }
                });
                
                jLabel44.setFont(new Font("Verdana", 0, 13)); // NOI18N
                jLabel44.setText("Custo Unit. R$:");
                
                txt_produto_custo_unitario.setFont(new Font("Verdana", 0, 13)); // NOI18N
                txt_produto_custo_unitario.setHorizontalAlignment(SwingConstants.RIGHT);
                // As with quantity, this "0,00" is dropped when the money document is installed,
                // and the field then receives "0". The margin and price fields below follow the
                // same pattern.
                txt_produto_custo_unitario.setText("0,00");
		txt_produto_custo_unitario.setMinimumSize(new Dimension(106, 23));
                txt_produto_custo_unitario.setOpaque(false);
		txt_produto_custo_unitario.setPreferredSize(new Dimension(106, 23));
                txt_produto_custo_unitario.setDocument(new Class_Dinheiro_Document());
                txt_produto_custo_unitario.setText("0");
                txt_produto_custo_unitario.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent evt) {
                        txt_produto_custo_unitarioFocusGained(evt);
                    }
                });
                txt_produto_custo_unitario.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent evt) {
                        txt_produto_custo_unitarioKeyPressed(evt);
                    }
                });
                
                jLabel45.setFont(new Font("Verdana", 0, 13)); // NOI18N
                jLabel45.setText("Lucro (%):");
                
                txt_produto_lucro.setFont(new Font("Verdana", 0, 13)); // NOI18N
                txt_produto_lucro.setHorizontalAlignment(SwingConstants.RIGHT);
                txt_produto_lucro.setText("0,00");
		txt_produto_lucro.setMinimumSize(new Dimension(106, 23));
                txt_produto_lucro.setOpaque(false);
		txt_produto_lucro.setPreferredSize(new Dimension(106, 23));
                txt_produto_lucro.setDocument(new Class_Dinheiro_Document());
                txt_produto_lucro.setText("0");
                // Margin and sale price are linked both ways: leaving the margin recomputes the
                // price, and leaving the price recomputes the margin.
                txt_produto_lucro.addFocusListener(new FocusAdapter() {
		    public void focusGained(FocusEvent evt) {
			txt_produto_lucroFocusGained(evt);
		    }

		    public void focusLost(FocusEvent evt) {
			txt_produto_lucroFocusLost(evt);
		    }
                });
		// Enter in the quantity, cost, margin or price field adds the product, the same way the
		// add button does.
		txt_produto_lucro.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent evt) {
                        txt_produto_lucroKeyPressed(evt);
                    }
                });
                
                jLabel46.setFont(new Font("Verdana", 0, 13)); // NOI18N
                jLabel46.setText("Val. Venda R$:");
                
                txt_produto_val_venda.setFont(new Font("Verdana", 0, 13)); // NOI18N
                txt_produto_val_venda.setHorizontalAlignment(SwingConstants.RIGHT);
                txt_produto_val_venda.setText("0,00");
		txt_produto_val_venda.setMinimumSize(new Dimension(106, 23));
                txt_produto_val_venda.setOpaque(false);
		txt_produto_val_venda.setPreferredSize(new Dimension(106, 23));
                txt_produto_val_venda.setDocument(new Class_Dinheiro_Document());
                txt_produto_val_venda.setText("0");
                txt_produto_val_venda.addFocusListener(new FocusAdapter() {
		    public void focusGained(FocusEvent evt) {
			txt_produto_val_vendaFocusGained(evt);
		    }
		    public void focusLost(FocusEvent evt) {
			txt_produto_val_vendaFocusLost(evt);
		    }
                });
		txt_produto_val_venda.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent evt) {
                        txt_produto_val_vendaKeyPressed(evt);
                    }
                });
                
                GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
                jPanel3.setLayout(jPanel3Layout);
                jPanel3Layout.setHorizontalGroup(
                    jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txt_produto_marca, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel37, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txt_produto_modelo, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
                                    .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addComponent(jLabel36)
                                        .addGap(36, 36, 36))))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel31)
                                    .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addComponent(txt_produto_id, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jToolBar8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel49)
                                    .addComponent(txt_produto_codigo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel32)
                                    .addComponent(txt_produto_barras, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txt_produto_descricao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addComponent(jLabel33)
                                        .addGap(36, 36, 36))))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel52)
                                    .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addComponent(txt_produto_unidade_id, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(txt_produto_unidade, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txt_produto_quantidade, GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                                    .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addGap(4, 4, 4)
                                        .addComponent(jLabel43)))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel44)
                                    .addComponent(txt_produto_custo_unitario, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel45)
                                    .addComponent(txt_produto_lucro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel46)
                                    .addComponent(txt_produto_val_venda, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(377, 377, 377)))
                        .addContainerGap())
                );
                jPanel3Layout.setVerticalGroup(
                    jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabel32)
                                    .addComponent(jLabel49)
                                    .addComponent(jLabel33))
                                .addGap(3, 3, 3)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(txt_produto_barras, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txt_produto_codigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txt_produto_descricao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .addComponent(jToolBar8, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel31)
                                .addGap(3, 3, 3)
                                .addComponent(txt_produto_id, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGap(5, 5, 5)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabel37)
                                    .addComponent(jLabel36))
                                .addGap(3, 3, 3)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(txt_produto_marca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txt_produto_modelo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addGap(5, 5, 5)
                                        .addComponent(jLabel52)
                                        .addGap(3, 3, 3)
                                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(txt_produto_unidade, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(txt_produto_unidade_id, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel46)
                                        .addGap(3, 3, 3)
                                        .addComponent(txt_produto_val_venda, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel43)
                                .addGap(3, 3, 3)
                                .addComponent(txt_produto_quantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel44)
                                .addGap(3, 3, 3)
                                .addComponent(txt_produto_custo_unitario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel45)
                                .addGap(3, 3, 3)
                                .addComponent(txt_produto_lucro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGap(5, 5, 5))
                );
                
                jPanel2.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Dados dos Produtos", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 11))); // NOI18N
                jPanel2.setOpaque(false);
                
                jToolBar7.setFloatable(false);
                jToolBar7.setRollover(true);
                jToolBar7.setOpaque(false);
                
                btn_add.setIcon(new ImageIcon(getClass().getResource("/imagens/adicionar.png"))); 
                btn_add.setToolTipText("Adicionar Produto");
                btn_add.setFocusable(false);
                btn_add.setHorizontalTextPosition(SwingConstants.CENTER);
                btn_add.setOpaque(false);
                btn_add.setVerticalTextPosition(SwingConstants.BOTTOM);
                btn_add.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btn_addActionPerformed(evt);
                    }
                });
                jToolBar7.add(btn_add);
                jToolBar7.add(jSeparator4);
                
                btn_refresh.setIcon(new ImageIcon(getClass().getResource("/imagens/atualizar.png"))); 
                btn_refresh.setToolTipText("Atualizar Produto");
                btn_refresh.setFocusable(false);
                btn_refresh.setHorizontalTextPosition(SwingConstants.CENTER);
                btn_refresh.setOpaque(false);
                btn_refresh.setVerticalTextPosition(SwingConstants.BOTTOM);
                btn_refresh.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btn_refreshActionPerformed(evt);
                    }
                });
                jToolBar7.add(btn_refresh);
                jToolBar7.add(jSeparator1);
                
                btn_remove.setIcon(new ImageIcon(getClass().getResource("/imagens/remover.png"))); // NOI18N
                btn_remove.setToolTipText("Remover Produto");
                btn_remove.setFocusable(false);
                btn_remove.setHorizontalTextPosition(SwingConstants.CENTER);
                btn_remove.setOpaque(false);
                btn_remove.setVerticalTextPosition(SwingConstants.BOTTOM);
                btn_remove.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btn_removeActionPerformed(evt);
                    }
                });              
                jToolBar7.add(btn_remove);
                jToolBar7.add(jSeparator2);
                
                btn_clear_selection.setIcon(new ImageIcon(getClass().getResource("/imagens/apagar.png"))); // NOI18N
                btn_clear_selection.setToolTipText("Limpar Seleção");
                btn_clear_selection.setFocusable(false);
                btn_clear_selection.setHorizontalTextPosition(SwingConstants.CENTER);
                btn_clear_selection.setOpaque(false);
                btn_clear_selection.setVerticalTextPosition(SwingConstants.BOTTOM);
                btn_clear_selection.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btn_clear_selectionActionPerformed(evt);
                    }
                });
                jToolBar7.add(btn_clear_selection);
                jToolBar7.add(jSeparator5);
                
                btn_back.setIcon(new ImageIcon(getClass().getResource("/imagens/back.jpg"))); // NOI18N
                btn_back.setToolTipText("Voltar");
                btn_back.setFocusable(false);
                btn_back.setHorizontalTextPosition(SwingConstants.CENTER);
                btn_back.setOpaque(false);
                btn_back.setVerticalTextPosition(SwingConstants.BOTTOM);
                btn_back.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btn_backActionPerformed(evt);
                    }
                });
                jToolBar7.add(btn_back);
                jToolBar7.add(jSeparator3);
                
                btn_next.setIcon(new ImageIcon(getClass().getResource("/imagens/next.jpg"))); // NOI18N
                btn_next.setToolTipText("Avançar");
                btn_next.setFocusable(false);
                btn_next.setHorizontalTextPosition(SwingConstants.CENTER);
                btn_next.setOpaque(false);
                btn_next.setVerticalTextPosition(SwingConstants.BOTTOM);
                btn_next.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btn_nextActionPerformed(evt);
                    }
                });
		jToolBar7.add(btn_next);

                // The row sorter means view and model row order can differ once a column is
                // sorted. Index-based code that reads Table_Edit assumes they match.
                Table_Edit.setAutoCreateRowSorter(true);
                Table_Edit.setFont(new Font("Verdana", 0, 12)); // NOI18N
                // Eleven read-only columns. RecalculaTotal depends on Qnt. and Valor Unit. staying
                // at indexes 7 and 8.
                Table_Edit.setModel(new DefaultTableModel(
                    new Object [][] {
                        
                    },
                    new String [] {
                        "ID", "Código", "Barras", "Descrição", "Marca", "Modelo", "UN", "Qnt.", "Valor Unit.", "Lucro", "Valor Venda"
                    }
                ) {
                    boolean[] canEdit = new boolean [] {
                        false, false, false, false, false, false, false, false, false, false, false
                    };      
                    public boolean isCellEditable(int rowIndex, int columnIndex) {
                        return canEdit [columnIndex];
                    }
                });
                Table_Edit.setRowHeight(23);
                Table_Edit.setSelectionBackground(new Color(211, 225, 236));
                Table_Edit.setSelectionForeground(new Color(0, 0, 0));
                // Several rows can be selected at once, as SelectionInterval does when it marks
                // rows.
                Table_Edit.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                // getValueAt takes view columns, so blocking header drags keeps indexes 7 and 8 on
                // Qnt. and Valor Unit. for RecalculaTotal and SelectionInterval.
                Table_Edit.getTableHeader().setReorderingAllowed(false);
                Table_Edit.addMouseListener(new MouseAdapter() {
                    public void mouseReleased(MouseEvent evt) {
                        TableMouseReleased(evt);
                    }
                });
                jScrollPane1.setViewportView(Table_Edit);
                // This test is true here because the model above has eleven columns. The last two
                // columns keep their default width.
                if (Table_Edit.getColumnModel().getColumnCount() > 0) {
                    Table_Edit.getColumnModel().getColumn(0).setResizable(false);
                    Table_Edit.getColumnModel().getColumn(0).setPreferredWidth(30);
                    Table_Edit.getColumnModel().getColumn(1).setResizable(false);
                    Table_Edit.getColumnModel().getColumn(1).setPreferredWidth(50);
                    Table_Edit.getColumnModel().getColumn(2).setResizable(false);
                    Table_Edit.getColumnModel().getColumn(2).setPreferredWidth(70);
                    Table_Edit.getColumnModel().getColumn(3).setResizable(false);
                    Table_Edit.getColumnModel().getColumn(3).setPreferredWidth(200);
                    Table_Edit.getColumnModel().getColumn(4).setResizable(false);
                    Table_Edit.getColumnModel().getColumn(4).setPreferredWidth(100);
                    Table_Edit.getColumnModel().getColumn(5).setResizable(false);
                    Table_Edit.getColumnModel().getColumn(5).setPreferredWidth(100);
                    Table_Edit.getColumnModel().getColumn(6).setResizable(false);
                    Table_Edit.getColumnModel().getColumn(6).setPreferredWidth(50);
                    Table_Edit.getColumnModel().getColumn(7).setResizable(false);
                    Table_Edit.getColumnModel().getColumn(7).setPreferredWidth(50);
                    Table_Edit.getColumnModel().getColumn(8).setResizable(false);
                    Table_Edit.getColumnModel().getColumn(8).setPreferredWidth(50);
                    Table_Edit.getColumnModel().getColumn(9).setResizable(false);
                    Table_Edit.getColumnModel().getColumn(10).setResizable(false);
                }
                
                GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
                jPanel2.setLayout(jPanel2Layout);
                jPanel2Layout.setHorizontalGroup(
                    jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(jToolBar7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jScrollPane1)
                );
                jPanel2Layout.setVerticalGroup(
                    jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jToolBar7, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE)
                        .addGap(0, 0, 0))
                );
                
                GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
                jPanel5.setLayout(jPanel5Layout);
                jPanel5Layout.setHorizontalGroup(
                    jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                );
                jPanel5Layout.setVerticalGroup(
                    jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
                
                jTabbedPane1.addTab("Informações dos Produtos", jPanel5);
                
                btn_gera_parcela_receber.setFont(new Font("Verdana", 0, 12)); 
                btn_gera_parcela_receber.setIcon(new ImageIcon(getClass().getResource("/imagens/novo.png"))); 
                btn_gera_parcela_receber.setText("Gerar Parcela(s)");
                btn_gera_parcela_receber.setBorder(null);
                btn_gera_parcela_receber.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                btn_gera_parcela_receber.setOpaque(false);
                btn_gera_parcela_receber.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btn_gera_parcela_receberActionPerformed(evt);
                    }
                });
                
                btn_pedido_simplificado.setFont(new Font("Verdana", 0, 12)); 
                btn_pedido_simplificado.setIcon(new ImageIcon(getClass().getResource("/imagens/pedido_simlificado.png"))); 
                btn_pedido_simplificado.setText("Pedido Simplificado");
                btn_pedido_simplificado.setBorder(null);
                btn_pedido_simplificado.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                btn_pedido_simplificado.setEnabled(false);
                btn_pedido_simplificado.setOpaque(false);
                btn_pedido_simplificado.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btn_pedido_simplificadoActionPerformed(evt);
                    }
                });
                
                desktop.setLayer(btn_confirmar, JLayeredPane.DEFAULT_LAYER);
                desktop.setLayer(jTabbedPane1, JLayeredPane.DEFAULT_LAYER);
                desktop.setLayer(btn_gera_parcela_receber, JLayeredPane.DEFAULT_LAYER);
                desktop.setLayer(btn_pedido_simplificado, JLayeredPane.DEFAULT_LAYER);
                
                GroupLayout desktopLayout = new GroupLayout(desktop);
                desktop.setLayout(desktopLayout);
                desktopLayout.setHorizontalGroup(
                    desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1)
                    .addGroup(desktopLayout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(btn_gera_parcela_receber, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(btn_pedido_simplificado, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(btn_confirmar, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
                desktopLayout.setVerticalGroup(
                    desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(desktopLayout.createSequentialGroup()
                        .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 412, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(desktopLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(btn_gera_parcela_receber, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                                .addComponent(btn_pedido_simplificado, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
                            .addComponent(btn_confirmar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(5, 5, 5))
                );
                
                GroupLayout layout = new GroupLayout(getContentPane());
                getContentPane().setLayout(layout);
                layout.setHorizontalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(desktop))
                );
                layout.setVerticalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(desktop)
                );
                
                pack();
    }
    // </editor-fold>   
    
    private void btn_confirmarActionPerformed(ActionEvent evt) {
	// A false result leaves the frame open with all its data. A true result shows the success
	// message and closes the frame.
	if (Salvar_Edicao()) {
	    JOptionPane.showMessageDialog(null, "Pedido de Compra atualizado com sucesso!");
	    // dispose does not fire internalFrameClosing, so the row-index reset done there is
	    // repeated here. Salvar_Edicao has already reloaded the order list, and PEDIDO_COMPRA_ID
	    // keeps its value.
	    LAST_ROW_SELECT = -1;
	    dispose();
	}
    }

    /**
     * Saves the edited order: header, products and instalments (in this order, they share
     * Class_Salva_Pedido_Compra.conn), then refreshes the order list.
     */
    protected static boolean Salvar_Edicao() {
	// The supplier is required only when INFORMAR_FORNECEDOR is "S"; any other setting lets an
	// order without a supplier through.
	if (Class_Variaveis_PelteVan.INFORMAR_FORNECEDOR.equals("S") && txt_fornecedor_id.getText().trim().isEmpty()) {
	    JOptionPane.showMessageDialog(null, "É necessário informar o fonecedor!");
	    return false;
	}
	// The instalment rows are the only content checked here; an empty Table_Edit does not stop the
	// save.
	if (tabela_parcelas.getRowCount() == 0) {
	    JOptionPane.showMessageDialog(null, "É necessário gerar pelo menos uma parcela!");
	    return false;
	}
	// The && chain runs header, products and instalments in that order and stops at the first
	// false. A failed header update skips the other two, and a failed product update skips the
	// instalments. Nothing in this method undoes a step that already succeeded.
	boolean info = Class_Salva_Pedido_Compra.Update_Pedido_Compra(PEDIDO_COMPRA_ID)
		&& Class_Salva_Produtos_Estoque.Update_Pedido_Compra_Produto(PEDIDO_COMPRA_ID)
		&& Class_Save_Update_Pedido_Compra_Parcelas.Update_Pedido_Compra_Parcelas(PEDIDO_COMPRA_ID);
	// The open-orders list is reloaded only when all three updates succeed and that window exists.
	if (info && Interface_PelteVan.Table_Abertos != null) {
	    Interface_PelteVan.Get_PelteVan();
	}
	return info;
    }


    private void TableMouseReleased(MouseEvent evt) {
    }

    private void btn_busca_contaActionPerformed(ActionEvent evt) {
	try {
	    // Set just before construction because Interface_Busca_Fornecedor's constructor copies and
	    // clears it; the chosen supplier then goes into this class's static fields.
	    Interface_Busca_Fornecedor.EDITAR = true;
	    JInternalFrame view = new Interface_Busca_Fornecedor();
	    desktop.add(view);
	    // The single-type import of desktop.Class_Centralize_JInternalFrame takes precedence over
	    // the same-named class in this package, so the desktop version is called directly.
	    Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
	    view.setFrameIcon(getFrameIcon());
	    view.setTitle("Localizar Fornecedor");
	    // setSelected can throw PropertyVetoException, which the catch below shows like any other
	    // error.
	    view.setSelected(true);
	    view.setVisible(true);

	} catch (Exception e) {
	    JOptionPane.showMessageDialog(null, e.toString());
	}
    }

    private void btn_addActionPerformed(ActionEvent evt) {
	Class_Edit_Adiciona_Produto_Table.Adicionar(false);
    }

    /**
     * After a product row is changed, the instalments are cleared. This also disables both save
     * buttons until instalments are generated again.
     */
    private void btn_refreshActionPerformed(ActionEvent evt) {
	//Atualiza
	Class_Edit_Atualiza_Produto_Table.Atualizar();
	
	//Limpa Parcelas
	Remove_Parcelas();
    }

    private void btn_removeActionPerformed(ActionEvent evt) {
	//Remove Produto
	Class_Edit_Remove_Produto_Table.Remover();
    } 
    
    private void btn_clear_selectionActionPerformed(ActionEvent evt) {
	// Only the index is reset; the table's selection and the product fields stay as they are, and
	// the next forward step starts again at row 0.
	LAST_ROW_SELECT = -1;
    }

    private void btn_backActionPerformed(ActionEvent evt) {
	//Voltar
	if (((LAST_ROW_SELECT - 1) >= 0)){
	    LAST_ROW_SELECT = (LAST_ROW_SELECT - 1);
	    // Selecting column 0 together with the row gives Class_Edit_Pega_Informacoes_Linha a selected
	    // cell to read from.
	    Table_Edit.setColumnSelectionInterval(0, 0);
	    Table_Edit.setRowSelectionInterval(LAST_ROW_SELECT, LAST_ROW_SELECT);
	    
	    Class_Edit_Pega_Informacoes_Linha.Pega_Informacoes();
	}
    }

    private void btn_nextActionPerformed(ActionEvent evt) {
	//Avançar
	if (((LAST_ROW_SELECT + 1) < Table_Edit.getRowCount())){
	    LAST_ROW_SELECT = (LAST_ROW_SELECT + 1);
	    Table_Edit.setColumnSelectionInterval(0, 0);
	    Table_Edit.setRowSelectionInterval(LAST_ROW_SELECT, LAST_ROW_SELECT);

	    Class_Edit_Pega_Informacoes_Linha.Pega_Informacoes();
	}
    } 
    
    private void btn_busca_produto_idActionPerformed(ActionEvent evt) {
	try {
	    // Uses the same one-shot flag as the supplier search, set right before the product search
	    // is constructed.
	    Interface_Busca_Produto.EDITAR = true;
	    JInternalFrame view = new Interface_Busca_Produto();
	    desktop.add(view);
	    Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
	    view.setFrameIcon(getFrameIcon());
	    view.setTitle("Localizar Produto");
	    view.setSelected(true);
	    // The window is made visible before its filter is filled and run. Code takes precedence
	    // over barcode, and barcode over description; only the first non-empty field is used. With
	    // all three empty, the search opens with no filter run.
	    view.setVisible(true);

	    //FILTROS
	    if (!txt_produto_codigo.getText().trim().isEmpty()){
		//CODIGO
		Interface_Busca_Produto.txt_filtro.setText(txt_produto_codigo.getText().trim());
		Interface_Busca_Produto.Filtro_Produtos();
		
	    } else if (!txt_produto_barras.getText().trim().isEmpty()){
		//COD BARRAS
		Interface_Busca_Produto.txt_filtro.setText(txt_produto_barras.getText().trim());
		Interface_Busca_Produto.Filtro_Produtos();
		
	    } else if (!txt_produto_descricao.getText().trim().isEmpty()){
		//DESCRIÇÃO
		Interface_Busca_Produto.txt_filtro.setText(txt_produto_descricao.getText().trim());
		Interface_Busca_Produto.Filtro_Produtos();
	    }

	} catch (Exception e) {
	    JOptionPane.showMessageDialog(null, e.toString());
	}
    }

    private void btn_apaga_produto_idActionPerformed(ActionEvent evt) {
	//Limpa Campos
	Class_Edit_Limpar_Campos_Produto.Limpar_Campos_Produto();
    }

    private void txt_produto_codigoFocusGained(FocusEvent evt) {
	// Selecting all on focus lets a typed value replace the old one instead of being appended to
	// it. The other product fields and the total do the same.
	txt_produto_codigo.selectAll();
    }

    private void txt_produto_codigoKeyPressed(KeyEvent evt) {
	if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
	    if (!txt_produto_codigo.getText().trim().isEmpty()) {
		//Filtro Produtos
		Class_Edit_Busca_Direta.Filtro_Produtos(txt_produto_codigo.getText().trim());
	    }
	}
    }

    private void txt_produto_barrasFocusGained(FocusEvent evt) {
	txt_produto_barras.selectAll();
    }

    private void txt_produto_barrasKeyPressed(KeyEvent evt) {
	if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
	    if (!txt_produto_barras.getText().trim().isEmpty()) {
		//Filtro Produtos
		Class_Edit_Busca_Direta.Filtro_Produtos(txt_produto_barras.getText().trim());
	    }
	}
    }

    private void txt_produto_descricaoFocusGained(FocusEvent evt) {
	txt_produto_descricao.selectAll();
    }

    private void txt_produto_marcaFocusGained(FocusEvent evt) {
	txt_produto_marca.selectAll();
    }

    private void txt_produto_modeloFocusGained(FocusEvent evt) {
	txt_produto_modelo.selectAll();
    }

    /**
     * With no selection, String.valueOf turns the item into the text "null", and that is what
     * ComboBoxUnidade receives.
     */
    private void txt_produto_unidadeActionPerformed(ActionEvent evt) {
	//Combo Unidade
	Class_Edit_Seleciona_Combo_Box.ComboBoxUnidade(
		txt_produto_unidade_id, 
		String.valueOf(txt_produto_unidade.getSelectedItem())
	);
    }

    private void txt_produto_quantidadeFocusGained(FocusEvent evt) {
	txt_produto_quantidade.selectAll();
    }

    private void txt_produto_custo_unitarioFocusGained(FocusEvent evt) {
	txt_produto_custo_unitario.selectAll();
    }

    private void txt_produto_quantidadeKeyPressed(KeyEvent evt) {
	if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
	    //Adiciona Produto
	    Class_Edit_Adiciona_Produto_Table.Adicionar(false);
	}
    }

    private void txt_local_estoqueActionPerformed(ActionEvent evt) {
    }

    private void txt_produto_lucroFocusGained(FocusEvent evt) {
	txt_produto_lucro.selectAll();
    }

    private void txt_produto_val_vendaFocusGained(FocusEvent evt) {
	txt_produto_val_venda.selectAll();
    }

    private void txt_produto_lucroFocusLost(FocusEvent evt) {
	// Runs only when the unit cost is above zero. Fields are read by removing dots and turning the
	// comma into a decimal point, so "1.234,56" becomes 1234.56. The expected price is cost plus
	// margin percent of cost: cost 10,00 and margin 25,00 give 12,50, and a margin of 0 gives an
	// expected price of 0.
	if (Double.parseDouble(txt_produto_custo_unitario.getText().replace(".", "").replace(",", ".")) > 0D) {
	    //LUCRO E VENDA
	    Double valor_venda = 0D;
	    if (Double.parseDouble(txt_produto_lucro.getText().replace(".", "").replace(",", ".")) > 0D) {
		valor_venda = Double.parseDouble(txt_produto_custo_unitario.getText().replace(".", "").replace(",", ".")) + (Double.parseDouble(txt_produto_lucro.getText().replace(".", "").replace(",", ".")) * Double.parseDouble(txt_produto_custo_unitario.getText().replace(".", "").replace(",", "."))) / 100D;
	    }
	    // The difference is rounded to two decimals through String.format. In a comma-decimal
	    // locale the result has a comma, which is turned back into a point before parsing.
	    Double diferenca = Double.parseDouble(String.format("%.02f", (Double.parseDouble(txt_produto_val_venda.getText().replace(".", "").replace(",", ".")) - valor_venda)).replace(",", "."));
	    // A difference under 0,02 either way keeps the typed price: 12,51 against an expected
	    // 12,50 stays, while 13,00 is replaced by 12,50. With a margin of 0, any price of 0,02 or
	    // more is replaced by 0,00.
	    if (diferenca >= 0.02D || diferenca <= -0.02D) {
		// A fresh money document is installed and given the value as digits only, so 12,50 is
		// written as "1250".
		txt_produto_val_venda.setDocument(new Class_Dinheiro_Document());
		txt_produto_val_venda.setText(String.format("%.02f", valor_venda).replaceAll("[^0-9]", ""));
	    }
	}
    }

    private void txt_produto_val_vendaFocusLost(FocusEvent evt) {
	// With a positive cost, the margin is the price's excess over cost as a percentage of cost.
	// Cost 10,00 and price 12,50 give 25,00; a price at or below cost gives 0,00.
	if (Double.parseDouble(txt_produto_custo_unitario.getText().replace(".", "").replace(",", ".")) > 0D) {
	    //LUCRO E VENDA
	    Double margem = 0D;
	    if (Double.parseDouble(txt_produto_val_venda.getText().replace(".", "").replace(",", ".")) > 0D) {
		Double diferenca = Double.parseDouble(txt_produto_val_venda.getText().replace(".", "").replace(",", ".")) - Double.parseDouble(txt_produto_custo_unitario.getText().replace(".", "").replace(",", "."));
		if (diferenca > 0) {
		    margem = (diferenca / Double.parseDouble(txt_produto_custo_unitario.getText().replace(".", "").replace(",", "."))) * 100D;
		}
	    }
	    txt_produto_lucro.setDocument(new Class_Dinheiro_Document());
	    txt_produto_lucro.setText(String.format("%.02f", margem).replaceAll("[^0-9]", ""));
	} else if (Double.parseDouble(txt_produto_val_venda.getText().replace(".", "").replace(",", ".")) > 0D) {
	    //100%
	    txt_produto_lucro.setDocument(new Class_Dinheiro_Document());
	    // With zero cost, any positive price sets the margin to 100,00; otherwise the margin
	    // becomes 0,00.
	    txt_produto_lucro.setText(String.format("%.02f", 100D).replaceAll("[^0-9]", ""));
	} else {
	    //0%
	    txt_produto_lucro.setDocument(new Class_Dinheiro_Document());
	    txt_produto_lucro.setText(String.format("%.02f", 0D).replaceAll("[^0-9]", ""));
	}
    }

    /**
     * Runs when the frame is closed through its close action. The dispose after a successful save
     * does not trigger it.
     */
    private void formInternalFrameClosing(InternalFrameEvent evt) {
	//Atualiza Pedidos Compras Parcelas
	if (Interface_PelteVan.Table_Abertos != null){
	    Interface_PelteVan.Get_PelteVan();
	}
	
	LAST_ROW_SELECT = -1;
	// Set to null here, so the caller must assign the id again before building another edit frame.
	PEDIDO_COMPRA_ID = null;
    }

    private void txt_produto_custo_unitarioKeyPressed(KeyEvent evt) {
	if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
	    //Adiciona Produto
	    Class_Edit_Adiciona_Produto_Table.Adicionar(false);
	}
    }

    private void txt_produto_lucroKeyPressed(KeyEvent evt) {
	if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
	    //Adiciona Produto
	    Class_Edit_Adiciona_Produto_Table.Adicionar(false);
	}
    }

    private void txt_produto_val_vendaKeyPressed(KeyEvent evt) {
	if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
	    //Adiciona Produto
	    Class_Edit_Adiciona_Produto_Table.Adicionar(false);
	}
    }
    
    private void btn_remove_parcelasActionPerformed(ActionEvent evt) {
	// Clearing is confirmed first because it also disables both save buttons.
	if (JOptionPane.showConfirmDialog(null, "Deseja remover as parcelas geradas?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
	    Remove_Parcelas();
	}
    }
    
    private void btn_gera_parcela_receberActionPerformed(ActionEvent evt) {
	// The checks run in this order, each with its own message: a delivery date is present, the
	// total is above 0,00, txt_parcelas contains a digit, and the count is above zero.
	try {
	    //Verifica
	    if (txt_data_entrega.getDate() != null){
		if (Double.parseDouble(txt_total_pedido.getText().replace(".", "").replace(",", ".")) > 0D){
		    if (txt_parcelas.getText().replaceAll("[^0-9]", "").length() > 0 ){
			// The checks use only the digits of txt_parcelas, but the count and the division below
			// use its full text. Any non-digit there ends in a NumberFormatException, which the
			// catch below shows.
			if (Integer.parseInt(txt_parcelas.getText().replaceAll("[^0-9]", "")) > 0 ){
			    //Num Parcelas
			    NUM_PARCELAS = Integer.parseInt(txt_parcelas.getText());
			    //Data Parcelas
			    Calendar calendar = Calendar.getInstance();
			    // The first due date is one month from today. Calendar clamps the day, so 31
			    // January becomes the last day of February.
			    calendar.add(Calendar.MONTH, 1);

			    // The due date and the per-instalment value are handed over in static fields of
			    // Interface_Gerar_Parcelas before its window opens. With a total of 100,00 and 3
			    // instalments, VALOR is 33,33, and three of those make 99,99.
			    Interface_Gerar_Parcelas.VENCIMENTO = calendar.getTime();
			    //Valor Parcelas
			    Interface_Gerar_Parcelas.VALOR = String.format("%.02f", (Double.parseDouble(txt_total_pedido.getText().replace(".", "").replace(",", ".")) / Double.parseDouble(txt_parcelas.getText())));

			    //open generator
			    Open_Generator();
			} else {
			    JOptionPane.showMessageDialog(null, "O número de parcelas deve ser maior que 0!");
			}
		    } else {
			JOptionPane.showMessageDialog(null, "Informe a condição de pagamento!");
		    }
		} else {
		    JOptionPane.showMessageDialog(null, "O valor total do pedido deve ser maior que 0,00!");
		}
	    } else {
		JOptionPane.showMessageDialog(null, "Informe a data de entrega!");
	    }
	} catch (NumberFormatException | HeadlessException e) {
	    JOptionPane.showMessageDialog(null, e.toString());
	}
    }
    
    /**
     * Skips combos holding one item or fewer. Adding the first item to an empty JComboBox selects
     * it and fires this listener while the count is one. Each item must start with the condition
     * id followed by " -": "3 - 30/60/90" gives 3, whose COND_PAG_PARC is written to txt_parcelas.
     * With no matching row, the field keeps its text.
     */
    private void txt_condicao_pagamentoActionPerformed(ActionEvent evt) {
	//Verifica Forma Pagamento
	if (txt_condicao_pagamento.getItemCount() > 1) {
	    int index = String.valueOf(txt_condicao_pagamento.getSelectedItem()).indexOf(" -");
	    Integer cond_pay = Integer.parseInt(String.valueOf(txt_condicao_pagamento.getSelectedItem()).substring(0, index));
	    try {
		try (Connection conn = Class_Conexao.GetConnection();
			PreparedStatement Pstmt = conn.prepareStatement("select COND_PAG_PARC from CONDICOES_PAGAMENTO where COND_PAG_ID='" + cond_pay + "'");
			ResultSet rs = Pstmt.executeQuery();) {
		    if (rs.next()) {
			//Num Parcelas
			txt_parcelas.setText(rs.getString(1));
		    }
		}
	    } catch (Exception e) {
		// Only failures of the query are caught here; parsing the id happens before the try.
		JOptionPane.showMessageDialog(null, e.toString());
	    }
	}
    }

    private void txt_total_pedidoActionPerformed(ActionEvent evt) {
    }

    private void txt_total_pedidoFocusGained(FocusEvent evt) {
	txt_total_pedido.selectAll();
    }                                       

    /**
     * This does the same as Confirmar, but it does not require products in Table_Edit and it skips
     * saving stock.
     */
    private void btn_pedido_simplificadoActionPerformed(ActionEvent evt) {
	btn_confirmarActionPerformed(evt);
    }


    /**
     * The search handler does not use its event argument, so null is passed.
     */
    private void txt_produto_descricaoKeyPressed(KeyEvent evt) {
	if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
	    btn_busca_produto_idActionPerformed(null);
	}
    }                                              
    
    /**
     * Rebuilds the selection from column 7. All selection is cleared first; then row i is added
     * when that column's text is "true" in any case. Any other text, including "null" for an empty
     * cell, leaves the row unselected.
     */
    protected static void SelectionInterval(){
	//Seleciona as linhas marcadas
	ListSelectionModel model = Table_Edit.getSelectionModel();
	model.clearSelection();
	for (int i = 0; i < Table_Edit.getRowCount(); i++) {
	    if (Boolean.parseBoolean(String.valueOf(Table_Edit.getValueAt(i, 7)))) {
		model.addSelectionInterval(i, i);
	    }
	}
    }
    
    /**
     * Any cell that fails to parse stops the loop, shows the exception and leaves the previous
     * total in place. An empty table writes a total of zero.
     */
    protected static void RecalculaTotal(){
	//Recalculo Total
	try {
	    Double total = 0D;
	    for (int i = 0; i < Table_Edit.getRowCount(); i++) {
		// Quantity is read from column 7 and unit value from column 8, with an "R$ " prefix
		// removed. The result is the sum of quantity times value. For example, 2 × 5,00 + 1 × 3,50
		// gives 13,50.
		Double quantidade = Double.parseDouble(String.valueOf(Table_Edit.getValueAt(i, 7)).replace(",", "."));
		Double valor = Double.parseDouble(String.valueOf(Table_Edit.getValueAt(i, 8)).replace("R$ ", "").replace(",", "."));

		total = (total + (quantidade * valor));
	    }
	    // As in the price fields, a new money document receives the total as digits only, so 13,50
	    // is written as "1350".
	    txt_total_pedido.setDocument(new Class_Dinheiro_Document());
	    txt_total_pedido.setText(String.format("%.02f", total).replaceAll("[^0-9]", ""));
	} catch (Exception e) {
	    JOptionPane.showMessageDialog(null, e.toString());
	}
    }
    
    private static void LocalEstoque() {
	try {
	    // Items are removed before reading, so calling this again does not duplicate locations. On
	    // a query error the list is left partly filled or empty.
	    txt_local_estoque.removeAllItems();
	    try (Connection conn = Class_Conexao.GetConnection();
		    PreparedStatement Pstmt = conn.prepareStatement("select LOCAL_EST_ID, LOCAL_EST_RAZAO from LOCAL_ESTOQUE order by LOCAL_EST_ID");
		    ResultSet rs = Pstmt.executeQuery();) {
		while (rs.next()) {
		    txt_local_estoque.addItem(rs.getString(1) + " - " + rs.getString(2));
		}
	    }
	} catch (Exception e) {
	    JOptionPane.showMessageDialog(null, e.toString());
	}
    }

    /**
     * The generate button is disabled while instalments exist, and Remove_Parcelas enables it
     * again.
     */
    protected void Open_Generator() {
	//Butons
	btn_gera_parcela_receber.setEnabled(false);

	// The flag is set right before construction, in the same way as the search windows' EDITAR
	// flags.
	Interface_Gerar_Parcelas.EDITAR = true;
	Interface_Gerar_Parcelas view = new Interface_Gerar_Parcelas(null, true);
	view.setVisible(true);
    }
    
    /**
     * Appends one row. The arguments are strings in column order, from the instalment number to
     * the fine percentage.
     */
    protected static void Add_Parcela(String numero, String vencimento, String juro, String dias, String valor, String documento, String cheque, String multa) {
	//Modelo da Tabela
	DefaultTableModel table = (DefaultTableModel) tabela_parcelas.getModel();
	
	//Linhas da table  
	table.addRow(new Object[]{numero, vencimento, juro, dias, valor, documento, cheque, multa});
    }
    
    protected void Remove_Parcelas() {
	//Remove Todas Parcelas da Tabela
	DefaultTableModel table = (DefaultTableModel) tabela_parcelas.getModel();
	// Emptying the table makes Salvar_Edicao refuse to save until new instalments are added, and
	// the button states set below match that.
	table.setNumRows(0);
	//Butons
	btn_gera_parcela_receber.setEnabled(true);
	btn_pedido_simplificado.setEnabled(false);
	btn_confirmar.setEnabled(false);
    }

}

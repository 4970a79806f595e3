/*
 * Builds the filter form for an inventory register report and starts the report from it. The form
 * holds a date range, a supplier, a product, a group, and one of three report modes picked by
 * radio buttons. The generate button checks the dates and then passes every filter to
 * Class_Relatorio_Registro_Inventario.Jasper. Each magnifier button opens a search window as an
 * internal frame on Interface_Relatorios.desktop. Each cancel button blanks the matching read-only
 * fields. The fields that hold the chosen supplier, product and group are protected static, so
 * other classes in the package can reach them without a reference to this panel.
 */
package estoque;

import analise_dados.Class_Save_Erros;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import personalizados.IbrOptionpane;

import relatorios.Class_Centralize_JInternalFrame;
import relatorios.Interface_Relatorios;

/**
 * Fixed-size panel whose whole state lives in its Swing components; it keeps no model object, and
 * the report reads the components directly when it is generated.
 */
public class Painel_Registro_Inventario extends JPanel{
	
	/**
	 * The components exist only after initComponents runs. The constructor assigns the static
	 * fields again each time, so after a second panel is built, static access from anywhere points
	 * at the newest panel's widgets.
	 */
	public Painel_Registro_Inventario (){
		initComponents();
	}

	/**
	 * Creates every component, sets its look and listeners, and then lays them out with
	 * GroupLayout. Every component must be created before the layout code runs, because the layout
	 * adds each one by reference.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes", "synthetic-access" })
	private void initComponents() {

   	
		// Holds all three report-mode radio buttons. Only one of them can be selected at a time.
		buttonGroup1 = new ButtonGroup();
	
		jLabel5 = new JLabel();
		// The Date value here can become null if the user clears the chooser, so the report button
		// checks it before use.
		txt_data_inicial = new JDateChooser();
		jLabel6 = new JLabel();
		txt_data_final = new JDateChooser();
		jButton1 = new JButton();

		jLabel3 = new JLabel();

		txt_fornecedor_id = new JTextField();
		txt_fornecedor_nome = new JTextField();
		jLabel2 = new JLabel();
		txt_fornecedor_documento = new JTextField();
		jToolBar1 = new JToolBar();

		btn_cod_lcto = new JButton();
		jSeparator1 = new JToolBar.Separator();
		btn_cod_lcto1 = new JButton();
		txt_produto_nome = new JTextField();

		jLabel4 = new JLabel();
		jToolBar2 = new JToolBar();

		btn_cod_lcto2 = new JButton();
		jSeparator2 = new JToolBar.Separator();
		btn_cod_lcto3 = new JButton();
		txt_produto_id = new JTextField();
		radio_contabil = new JRadioButton();
		radio_gerencial = new JRadioButton();
		jToolBar3 = new JToolBar();

		btn_cod_lcto4 = new JButton();
		jSeparator3 = new JToolBar.Separator();
		btn_cod_lcto5 = new JButton();
		txt_grupo_nome = new JTextField();
		txt_grupo_id = new JTextField();
		jLabel7 = new JLabel();
                radio_tab_prod = new JRadioButton();

		// The titled rounded border and the Verdana fonts (style 0 is Font.PLAIN) set the look
		// used by every label and field below.
		setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Registro de Inventário", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
		setFont(new Font("Verdana", 0, 12)); 
		// Minimum, maximum and preferred size are all 670x476, so the parent layout cannot stretch
		// or shrink the panel.
		setMaximumSize(new Dimension(670, 476));
		setMinimumSize(new Dimension(670, 476));
		setOpaque(false);
		setPreferredSize(new Dimension(670, 476));

		jLabel5.setFont(new Font("Verdana", 0, 14)); 
		jLabel5.setText("Data Inicial:");

		// Both choosers start at the current date, so a report can be generated right away for a
		// single-day range.
		txt_data_inicial.setDate(new Date());
		txt_data_inicial.setFont(new Font("Verdana", 0, 14)); 

		jLabel6.setFont(new Font("Verdana", 0, 14)); 
		jLabel6.setText("Data Final:");

		txt_data_final.setDate(new Date());
		txt_data_final.setFont(new Font("Verdana", 0, 14)); 

		jButton1.setFont(new Font("Verdana", 0, 12)); 
		// getResource returns null when the image is missing from the classpath, and ImageIcon
		// then fails during construction. This applies to every icon loaded here.
		jButton1.setIcon(new ImageIcon(getClass().getResource("/imagens/relatorios.png"))); // NOI18N
		jButton1.setText("Gerar Relatório");
		jButton1.setBorder(null);
		jButton1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		jButton1.setHorizontalTextPosition(SwingConstants.RIGHT);
		jButton1.setOpaque(false);
		// Each button listener only forwards to a private handler method further down, so the
		// behaviour lives in those methods.
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jLabel3.setFont(new Font("Verdana", 0, 14)); 
		jLabel3.setText("Fornecedor:");



		// The supplier id, name and document fields cannot be edited or focused. The user changes
		// them only through the lookup frame or the cancel button, and other code can set them
		// through their static references.
		txt_fornecedor_id.setEditable(false);
		txt_fornecedor_id.setFont(new Font("Verdana", 0, 14)); 
		txt_fornecedor_id.setFocusable(false);
		txt_fornecedor_id.setOpaque(false);

		txt_fornecedor_nome.setEditable(false);
		txt_fornecedor_nome.setFont(new Font("Verdana", 0, 14)); 
		txt_fornecedor_nome.setFocusable(false);
		txt_fornecedor_nome.setOpaque(false);

		jLabel2.setFont(new Font("Verdana", 0, 14)); 
		jLabel2.setText("CPF / CNPJ:");

		txt_fornecedor_documento.setEditable(false);
		txt_fornecedor_documento.setFont(new Font("Verdana", 0, 14)); 
		txt_fornecedor_documento.setHorizontalAlignment(SwingConstants.RIGHT);
		txt_fornecedor_documento.setFocusable(false);
		txt_fornecedor_documento.setOpaque(false);

		// A non-floatable toolbar holds the lookup and cancel buttons side by side. The layout
		// then gives it its natural width next to the 516-pixel name field.
		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);
		jToolBar1.setOpaque(false);

		btn_cod_lcto.setFont(new Font("Verdana", 0, 12)); 
		btn_cod_lcto.setIcon(new ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
		btn_cod_lcto.setOpaque(false);
		btn_cod_lcto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btn_cod_lctoActionPerformed(evt);
			}
		});
		jToolBar1.add(btn_cod_lcto);
		jToolBar1.add(jSeparator1);

		btn_cod_lcto1.setFont(new Font("Verdana", 0, 12)); 
		btn_cod_lcto1.setIcon(new ImageIcon(getClass().getResource("/imagens/cancelar.png"))); // NOI18N
		btn_cod_lcto1.setFocusable(false);
		btn_cod_lcto1.setHorizontalTextPosition(SwingConstants.CENTER);
		btn_cod_lcto1.setOpaque(false);
		btn_cod_lcto1.setVerticalTextPosition(SwingConstants.BOTTOM);
		btn_cod_lcto1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btn_cod_lcto1ActionPerformed(evt);
			}
		});
		jToolBar1.add(btn_cod_lcto1);

		// Product fields follow the same read-only rule as the supplier fields.
		txt_produto_nome.setEditable(false);
		txt_produto_nome.setFont(new Font("Verdana", 0, 14)); 
		txt_produto_nome.setFocusable(false);
		txt_produto_nome.setOpaque(false);

		jLabel4.setFont(new Font("Verdana", 0, 14)); 
		jLabel4.setText("Produto:");

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);
		jToolBar2.setOpaque(false);

		btn_cod_lcto2.setFont(new Font("Verdana", 0, 12)); 
		btn_cod_lcto2.setIcon(new ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
		btn_cod_lcto2.setOpaque(false);
		btn_cod_lcto2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btn_cod_lcto2ActionPerformed(evt);						
			}
		});
		jToolBar2.add(btn_cod_lcto2);
		jToolBar2.add(jSeparator2);

		btn_cod_lcto3.setFont(new Font("Verdana", 0, 12)); 
		btn_cod_lcto3.setIcon(new ImageIcon(getClass().getResource("/imagens/cancelar.png"))); // NOI18N
		btn_cod_lcto3.setFocusable(false);
		btn_cod_lcto3.setHorizontalTextPosition(SwingConstants.CENTER);
		btn_cod_lcto3.setOpaque(false);
		btn_cod_lcto3.setVerticalTextPosition(SwingConstants.BOTTOM);
		btn_cod_lcto3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btn_cod_lcto3ActionPerformed(evt);					
			}
		});
		jToolBar2.add(btn_cod_lcto3);

		txt_produto_id.setEditable(false);
		txt_produto_id.setFont(new Font("Verdana", 0, 14)); 
		txt_produto_id.setFocusable(false);
		txt_produto_id.setOpaque(false);

		// Contábil starts selected, so one of the three flags passed to the report is always true.
		buttonGroup1.add(radio_contabil);
		radio_contabil.setFont(new Font("Verdana", 0, 12)); 
		radio_contabil.setSelected(true);
		radio_contabil.setText("Movimentação Contábil");
		radio_contabil.setOpaque(false);
		// Selecting this mode turns the initial-date chooser back on, undoing the disable done by
		// the product-table mode.
		radio_contabil.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txt_data_inicial.setEnabled(true);
			}
		});

		buttonGroup1.add(radio_gerencial);
		radio_gerencial.setFont(new Font("Verdana", 0, 12)); 
		radio_gerencial.setText("Movimentação Gerencial");
		radio_gerencial.setOpaque(false);
		// Same as the contábil listener: leaving the product-table mode makes the initial date
		// usable again.
		radio_gerencial.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txt_data_inicial.setEnabled(true);
			}
		});

		jToolBar3.setFloatable(false);
		jToolBar3.setRollover(true);
		jToolBar3.setOpaque(false);

		btn_cod_lcto4.setFont(new Font("Verdana", 0, 12)); 
		btn_cod_lcto4.setIcon(new ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
		btn_cod_lcto4.setOpaque(false);
		btn_cod_lcto4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btn_cod_lcto4ActionPerformed(evt);					
			}
		});
		jToolBar3.add(btn_cod_lcto4);
		jToolBar3.add(jSeparator3);

		btn_cod_lcto5.setFont(new Font("Verdana", 0, 12)); 
		btn_cod_lcto5.setIcon(new ImageIcon(getClass().getResource("/imagens/cancelar.png"))); // NOI18N
		btn_cod_lcto5.setFocusable(false);
		btn_cod_lcto5.setHorizontalTextPosition(SwingConstants.CENTER);
		btn_cod_lcto5.setOpaque(false);
		btn_cod_lcto5.setVerticalTextPosition(SwingConstants.BOTTOM);
		btn_cod_lcto5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btn_cod_lcto5ActionPerformed(evt);					
			}
		});
		jToolBar3.add(btn_cod_lcto5);

		txt_grupo_nome.setEditable(false);
		txt_grupo_nome.setFont(new Font("Verdana", 0, 14)); 
		txt_grupo_nome.setFocusable(false);
		txt_grupo_nome.setOpaque(false);

		txt_grupo_id.setEditable(false);
		txt_grupo_id.setFont(new Font("Verdana", 0, 14)); 
		txt_grupo_id.setFocusable(false);
		txt_grupo_id.setOpaque(false);

		jLabel7.setFont(new Font("Verdana", 0, 14)); 
		jLabel7.setText("Grupo:");

		// Tabela de Produtos joins the same group, so selecting it clears the other two flags.
		buttonGroup1.add(radio_tab_prod);
                radio_tab_prod.setFont(new Font("Verdana", 0, 12)); 
                radio_tab_prod.setText("Tabela de Produtos");
                radio_tab_prod.setOpaque(false);
                // This mode disables the initial-date chooser, so only the final date is needed.
                // The disabled chooser still keeps its last value.
                radio_tab_prod.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        radio_tab_prodActionPerformed(evt);					
                    }
                });
                
		// GroupLayout positions the components relative to this panel, so the panel must be passed
		// to it and set as its own layout manager.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, there is a 5-pixel left gap, then a column of labels and rows. Each lookup
		// row is id (63) + name (516) + toolbar, the date row is 121 + 60 + 121, and the radio row
		// sits 3 pixels in.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addGap(5, 5, 5)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(jLabel4)
										.addGroup(layout.createSequentialGroup()
												.addComponent(txt_produto_id, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(txt_produto_nome, GroupLayout.PREFERRED_SIZE, 516, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addComponent(jLabel2)
										.addComponent(txt_fornecedor_documento, GroupLayout.PREFERRED_SIZE, 302, GroupLayout.PREFERRED_SIZE)
										.addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
										.addGroup(layout.createSequentialGroup()
												.addComponent(jLabel5)
												.addGap(99, 99, 99)
												.addComponent(jLabel6))
										.addGroup(layout.createSequentialGroup()
												.addComponent(txt_data_inicial, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
												.addGap(60, 60, 60)
												.addComponent(txt_data_final, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))
										.addComponent(jLabel3)
										.addGroup(layout.createSequentialGroup()
												.addComponent(txt_fornecedor_id, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(txt_fornecedor_nome, GroupLayout.PREFERRED_SIZE, 516, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addComponent(jLabel7)
										.addGroup(layout.createSequentialGroup()
												.addComponent(txt_grupo_id, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(txt_grupo_nome, GroupLayout.PREFERRED_SIZE, 516, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jToolBar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
								.addGroup(layout.createSequentialGroup()
									.addGap(3, 3, 3)
									.addComponent(radio_contabil)
									.addGap(10, 10, 10)
									.addComponent(radio_gerencial)
                                                                        .addGap(10, 10, 10)
									.addComponent(radio_tab_prod)))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
	// Vertically, from the top: the radio row, a 10-pixel gap, then the supplier, document,
	// product and group blocks separated by 20-pixel gaps, then the dates and the 33-pixel-high
	// button. Each toolbar is pushed down by a fixed gap (29 or 24) so it lines up with its text
	// field, which sits below a label.
	layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(layout.createSequentialGroup()
									.addContainerGap()
									.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
											.addComponent(radio_contabil)
											.addComponent(radio_gerencial)
											.addComponent(radio_tab_prod))
									.addGap(10, 10, 10)
									.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
											.addComponent(txt_fornecedor_nome, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
											.addGroup(layout.createSequentialGroup()
													.addComponent(jLabel3)
													.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
													.addComponent(txt_fornecedor_id, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))))
											.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
													.addGap(29, 29, 29)
													.addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
													.addGap(10, 10, 10)
													.addComponent(jLabel2)
													.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
													.addComponent(txt_fornecedor_documento, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
													.addGap(20, 20, 20)
													.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
															.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
																	.addComponent(txt_produto_nome, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
																	.addGroup(layout.createSequentialGroup()
																			.addComponent(jLabel4)
																			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(txt_produto_id, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
																			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
																					.addGap(24, 24, 24)
																					.addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
																					.addGap(20, 20, 20)
																					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
																									.addComponent(txt_grupo_nome, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
																									.addGroup(layout.createSequentialGroup()
																											.addComponent(jLabel7)
																											.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																											.addComponent(txt_grupo_id, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
																											.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
																													.addGap(24, 24, 24)
																													.addComponent(jToolBar3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
																													.addGap(20, 20, 20)
																													.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																															.addComponent(jLabel5)
																															.addComponent(jLabel6))
																															.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																															.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																																	.addComponent(txt_data_inicial, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
																																	.addComponent(txt_data_final, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
																																	.addGap(20, 20, 20)
																																	.addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
																																	.addContainerGap())
	);
	}

	// Variables declaration - do not modify
	private ButtonGroup buttonGroup1;

	/**
	 * Static so that code outside this panel can write the selected supplier's document without
	 * holding the panel instance.
	 */
	protected static JTextField txt_fornecedor_documento;

	/**
	 * Supplier id and name are both passed to the report. Being static, they are shared by every
	 * instance of this panel.
	 */
	protected static JTextField txt_fornecedor_id;
	protected static JTextField txt_fornecedor_nome;

	/**
	 * Report trigger; its handler is jButton1ActionPerformed.
	 */
	private JButton jButton1;

        /**
         * Its selection is passed to the report as the last flag and also drives the initial-date
         * rule in jButton1ActionPerformed.
         */
        private JRadioButton radio_tab_prod;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JToolBar.Separator jSeparator1;
	private JToolBar.Separator jSeparator2;
	private JToolBar.Separator jSeparator3;
	private JToolBar jToolBar1;
	private JToolBar jToolBar2;
	private JToolBar jToolBar3;
	private JRadioButton radio_contabil;
	private JRadioButton radio_gerencial;
	/**
	 * Only the product id goes to the report; the name is display only.
	 */
	protected static JTextField txt_produto_id;
	protected static JTextField txt_produto_nome;
	private JDateChooser txt_data_inicial;
	private JDateChooser txt_data_final;
	/**
	 * Opens the supplier search window.
	 */
	private JButton btn_cod_lcto;
	private JButton btn_cod_lcto1;
	/**
	 * Static, so its enabled state can be changed from outside this class. Clearing the group sets
	 * it back to enabled.
	 */
	protected static JButton btn_cod_lcto2;
	private JButton btn_cod_lcto3;
	/**
	 * Static for the same reason as btn_cod_lcto2. Clearing the product re-enables it.
	 */
	protected static JButton btn_cod_lcto4;
	private JButton btn_cod_lcto5;
	/**
	 * Only the group id goes to the report; the name is display only.
	 */
	protected static JTextField txt_grupo_id;
	protected static JTextField txt_grupo_nome;


	/**
	 * Picks one of three outcomes. If both dates are set, the report runs in any mode. If not, the
	 * product-table mode still runs when the final date is set, and the initial date may then be
	 * null. Otherwise a message asks for the missing date. For example, in product-table mode with
	 * the initial date cleared and a final date chosen, Jasper receives null and that final date.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		// In product-table mode a leftover initial date is non-null, so this branch runs and still
		// passes it even though its chooser is disabled.
		if(txt_data_inicial.getDate() != null && txt_data_final.getDate() != null){
                    Class_Relatorio_Registro_Inventario.Jasper(txt_data_inicial.getDate(), 
                            txt_data_final.getDate(), txt_fornecedor_id.getText().trim(),
                            txt_fornecedor_nome.getText().trim(), txt_produto_id.getText().trim(),
                            txt_grupo_id.getText().trim(), radio_gerencial.isSelected(),
                            radio_contabil.isSelected(), radio_tab_prod.isSelected());
		}else if(radio_tab_prod.isSelected()){
                    // Reached only in product-table mode with the initial date null, so the final
                    // date is the only thing left to check.
                    if(txt_data_final.getDate() != null){ 
                        // The arguments are the same as in the first call. Unselected lookups
                        // arrive as empty strings after trim, and all three mode flags are passed
                        // so the report can tell the modes apart.
                        Class_Relatorio_Registro_Inventario.Jasper(txt_data_inicial.getDate(), 
                            txt_data_final.getDate(), txt_fornecedor_id.getText().trim(),
                            txt_fornecedor_nome.getText().trim(), txt_produto_id.getText().trim(),
                            txt_grupo_id.getText().trim(), radio_gerencial.isSelected(),
                            radio_contabil.isSelected(), radio_tab_prod.isSelected());
                    }else{
                        // Product-table mode with no final date: nothing is generated.
                        personalizados.IbrOptionpane.Show(null, "Informe a data final!");
                    }    
                }else{
                    // Contábil or gerencial mode with at least one date missing: nothing is
                    // generated.
                    personalizados.IbrOptionpane.Show(null, "Informe o período de datas!");
    	    }
	}

	/**
	 * Opens the supplier search as an internal frame on the shared report desktop. setSelected can
	 * be vetoed with PropertyVetoException, which is logged and shown to the user.
	 */
	private void btn_cod_lctoActionPerformed(ActionEvent evt) {
		try {
			// A new search frame is built on each click, so repeated clicks open separate windows.
			JInternalFrame view = new Interface_Registro_Inventario_Busca_Fornecedor();
			// The frame joins the desktop before it is centred, made visible or selected.
			Interface_Relatorios.desktop.add(view);
			Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
			view.setFrameIcon(new ImageIcon(getClass().getResource("/imagens/relatorios.png")));
			view.setTitle("Buscar Fornecedor");
			// If this throws, the frame has already been added to the desktop, but setVisible is
			// skipped.
			view.setSelected(true);
			view.setVisible(true);
		} catch (PropertyVetoException e) {
			// The error is saved through Class_Save_Erros with fixed module and screen keys, and
			// then shown with its exception text.
			Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_REGISTRO_INVENTARIO", e.toString());
			personalizados.IbrOptionpane.Show(null, "btn_cod_lctoActionPerformed error : "+e.toString());
		}
	}

	/**
	 * Clears all three supplier fields. After this the report receives empty supplier id and name.
	 */
	private void btn_cod_lcto1ActionPerformed(ActionEvent evt) {
		txt_fornecedor_id.setText("");
		txt_fornecedor_nome.setText("");
		txt_fornecedor_documento.setText("");
	}

	/**
	 * Same flow as the supplier lookup, but with the product search frame and its own error
	 * message.
	 */
	private void btn_cod_lcto2ActionPerformed(ActionEvent evt) {
		try {
			JInternalFrame view = new Interface_Registro_Inventario_Busca_Produto();
			Interface_Relatorios.desktop.add(view);
			Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
			view.setFrameIcon(new ImageIcon(getClass().getResource("/imagens/relatorios.png")));
			view.setTitle("Buscar Produto");
			view.setSelected(true);
			view.setVisible(true);
		} catch (PropertyVetoException e) {
			Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_REGISTRO_INVENTARIO", e.toString());
			personalizados.IbrOptionpane.Show(null, "btn_cod_lcto2ActionPerformed error : "+e.toString());
		}
	}

	/**
	 * Clears the product id and name. The supplier document field is left untouched.
	 */
	private void btn_cod_lcto3ActionPerformed(ActionEvent evt) {
		txt_produto_id.setText("");
		txt_produto_nome.setText("");

		// Turns the group lookup back on after the product is cleared. The two lookups re-enable
		// each other this way.
		btn_cod_lcto4.setEnabled(true);
	}

	/**
	 * Same flow as the other lookups, with the group search frame.
	 */
	private void btn_cod_lcto4ActionPerformed(ActionEvent evt) {
		try {
			JInternalFrame view = new Interface_Registro_Inventario_Busca_Grupo();
			Interface_Relatorios.desktop.add(view);
			Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
			view.setFrameIcon(new ImageIcon(getClass().getResource("/imagens/relatorios.png")));
			view.setTitle("Buscar Grupo");
			view.setSelected(true);
			view.setVisible(true);
		} catch (PropertyVetoException e) {
			Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_REGISTRO_INVENTARIO", e.toString());
			personalizados.IbrOptionpane.Show(null, "btn_cod_lcto4ActionPerformed error : "+e.toString());
		}
	}

	/**
	 * Clears the group fields and re-enables the product lookup. This mirrors
	 * btn_cod_lcto3ActionPerformed.
	 */
	private void btn_cod_lcto5ActionPerformed(ActionEvent evt) {
		txt_grupo_id.setText("");
		txt_grupo_nome.setText("");

		btn_cod_lcto2.setEnabled(true);
	}
        
        /**
         * Runs only when product-table mode is picked. The contábil and gerencial listeners undo
         * it.
         */
        private void radio_tab_prodActionPerformed(ActionEvent evt) {
            // Only the chooser is disabled; its date is not cleared, so jButton1ActionPerformed
            // may still pass it to the report.
            txt_data_inicial.setEnabled(false);
        }
}

/*
 * Displays a product search window that fills a results table from SQL built by
 * Class_Filtro_Produto_MP_Conversao and copies chosen rows into the fields of Interface_MelsaVio.
 * Typing in the filter box and pressing Enter or the search button runs Filtro_Produtos, which
 * clears the table, runs the query and lists ID, code, barcode, description and stock. Pressing
 * Enter in the table then either copies the selected row and closes, or, with the radio button on,
 * copies every row one by one and clicks the add button for each. The components are static
 * fields, so the static methods act on whichever instance was built last.
 */
package melsavio;

import banco_de_dados.Class_Conexao;

import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Plugins;

/**
 * Internal frame whose widgets are shared through static fields with the static search method, so
 * only one live instance is coherent at a time.
 */
public class Interface_Busca_Produto_MP_Conversao extends javax.swing.JInternalFrame {

	/**
	 * Builds the widgets first, because the automatic search below reads and writes them.
	 */
	public Interface_Busca_Produto_MP_Conversao() {
		initComponents();
		// A non-blank FILTER preloads the box and runs the search at once; a blank or
		// whitespace-only value leaves the table empty.
		if (!FILTER.trim().isEmpty()) {
			txt_filtro.setText(FILTER);
			btn_filtroActionPerformed(null);
		}

	}

	/**
	 * Read only by the constructor and never reset here, so a value stays in force for every later
	 * window until other code changes it.
	 */
	public static String FILTER = "";

	@SuppressWarnings("unchecked")
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		txt_filtro = new javax.swing.JTextField();
		jToolBar2 = new javax.swing.JToolBar();
		btn_filtro = new javax.swing.JButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		tabela_info = new javax.swing.JTable();
		jRadioButton1 = new javax.swing.JRadioButton();

		setClosable(true);
		// Only activation is handled; the other frame events are left empty.
		addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
			public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
				formInternalFrameActivated(evt);
			}

			public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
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

		jPanel1.setBackground(new java.awt.Color(252, 252, 252));
		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(
				new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Localizar Produto",
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12)));

		txt_filtro.setFont(new java.awt.Font("Verdana", 0, 14));
		txt_filtro.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				txt_filtroFocusGained(evt);
			}
		});
		txt_filtro.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txt_filtroKeyPressed(evt);
			}
		});

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);
		jToolBar2.setOpaque(false);

		btn_filtro.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png")));
		btn_filtro.setText("Pesquisar...");
		btn_filtro.setFocusable(false);
		btn_filtro.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btn_filtro.setMaximumSize(new java.awt.Dimension(100, 83));
		btn_filtro.setMinimumSize(new java.awt.Dimension(100, 83));
		btn_filtro.setOpaque(false);
		btn_filtro.setPreferredSize(new java.awt.Dimension(100, 83));
		btn_filtro.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btn_filtroActionPerformed(evt);
			}
		});
		jToolBar2.add(btn_filtro);

		tabela_info.setFont(new java.awt.Font("Verdana", 0, 12));
		// Five columns, so valid column indexes are 0 to 4: ID, code, barcode, description and
		// stock.
		tabela_info.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {

		}, new String[] { "ID", "C\u00f3digo", "Barras", "Descri\u00e7\u00e3o", "Estoque" }) {

			// All false, so no cell can be edited and Enter in the table reaches the key listener
			// instead of starting an edit.
			boolean[] canEdit = new boolean[] { false, false, false, false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		tabela_info.setRowHeight(21);
		tabela_info.setSelectionBackground(new java.awt.Color(204, 204, 204));
		tabela_info.setSelectionForeground(new java.awt.Color(0, 0, 0));
		// Several rows may be selected, but Setar_Inf reads only getSelectedRow, the lowest
		// selected index.
		tabela_info.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tabela_info.getTableHeader().setReorderingAllowed(false);
		tabela_info.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tabela_infoMouseClicked(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				tabela_infoMouseReleased(evt);
			}
		});
		tabela_info.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				tabela_infoKeyPressed(evt);
			}
		});
		jScrollPane1.setViewportView(tabela_info);
		// Fixed widths and no resizing apply to the five columns set by the model above.
		if (tabela_info.getColumnModel().getColumnCount() > 0) {
			tabela_info.getColumnModel().getColumn(0).setResizable(false);
			tabela_info.getColumnModel().getColumn(0).setPreferredWidth(50);
			tabela_info.getColumnModel().getColumn(1).setResizable(false);
			tabela_info.getColumnModel().getColumn(1).setPreferredWidth(80);
			tabela_info.getColumnModel().getColumn(2).setResizable(false);
			tabela_info.getColumnModel().getColumn(2).setPreferredWidth(150);
			tabela_info.getColumnModel().getColumn(3).setResizable(false);
			tabela_info.getColumnModel().getColumn(3).setPreferredWidth(400);
			tabela_info.getColumnModel().getColumn(4).setResizable(false);
			tabela_info.getColumnModel().getColumn(4).setPreferredWidth(80);
		}

		jRadioButton1.setFont(new java.awt.Font("Verdana", 0, 12));
		jRadioButton1.setText("Identifica\u00e7\u00e3o da nota");
		jRadioButton1.setOpaque(false);
		// A lone radio button outside any button group, so each click toggles it; its state picks
		// the search mode and what Enter in the table does.
		jRadioButton1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jRadioButton1MouseClicked(evt);
			}
		});

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane1,
						javax.swing.GroupLayout.DEFAULT_SIZE, 625, Short.MAX_VALUE)
				.addGroup(jPanel1Layout.createSequentialGroup().addGap(5, 5, 5)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup().addComponent(jRadioButton1)
										.addGap(0, 0, Short.MAX_VALUE)
										)
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addComponent(txt_filtro).addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jToolBar2, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addGap(5, 5, 5).addComponent(jRadioButton1)
						.addGap(5, 5, 5).addGroup(jPanel1Layout
								.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(jToolBar2, javax.swing.GroupLayout.PREFERRED_SIZE, 23,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(txt_filtro, javax.swing.GroupLayout.PREFERRED_SIZE, -1,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGap(5, 5, 5).addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 162,
								Short.MAX_VALUE)));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jPanel1,
				javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jPanel1,
				javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

		pack();
	}

	/**
	 * The button, Enter in the filter box and the constructor's preset filter all lead here.
	 */
	private void btn_filtroActionPerformed(java.awt.event.ActionEvent evt) {
		Filtro_Produtos();
	}

	private void txt_filtroKeyPressed(java.awt.event.KeyEvent evt) {
		// Enter searches; Escape closes the whole window without copying anything.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			btn_filtroActionPerformed(null);
		} else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			dispose();
		}
	}

	private void tabela_infoKeyPressed(java.awt.event.KeyEvent evt) {
		// With the radio button on, Enter copies every row; otherwise only the selected one.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

			if (jRadioButton1.isSelected()) {
				Setar_All();
			} else {
				Setar_Inf();
			}

		} else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// Escape in the table goes back to the filter box rather than closing, so a new search
			// can be typed.
			txt_filtro.grabFocus();
		}
	}

	private void txt_filtroFocusGained(java.awt.event.FocusEvent evt) {
		// Selecting all text on focus lets the next keystroke replace the old filter.
		txt_filtro.selectAll();
	}

	private void tabela_infoMouseClicked(java.awt.event.MouseEvent evt) {

	}

	private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
		// Focusing the filter whenever the frame becomes active lets the user type straight away.
		txt_filtro.grabFocus();
	}

	private void tabela_infoMouseReleased(java.awt.event.MouseEvent evt) {
		// Calls SelectionInterval only when the selected column index equals 5.
		if (tabela_info.getSelectedColumn() == 5) {
			SelectionInterval();
		}
	}

	private void jRadioButton1MouseClicked(java.awt.event.MouseEvent evt) {
		if (evt.getClickCount() == 1) {
			txt_filtro.grabFocus();
		}
	}

	/**
	 * Rebuilds the selection from column index 5: the selection is cleared, then each row whose
	 * value there reads as true through Boolean.parseBoolean is added as a one-row interval.
	 */
	protected static void SelectionInterval() {

		ListSelectionModel model = tabela_info.getSelectionModel();
		model.clearSelection();

		for (int i = 0; i < tabela_info.getRowCount(); i++) {
			if (Boolean.parseBoolean(String.valueOf(tabela_info.getValueAt(i, 5)))) {

				model.addSelectionInterval(i, i);
			}
		}
	}

	/**
	 * Copies ID, code and description of the selected row into Interface_MelsaVio, then moves
	 * focus to its quantity field so the user types the amount.
	 */
	private void Setar_Inf() {

		// Without a selected row nothing is copied and a message is shown instead.
		if (tabela_info.getSelectedRow() > -1) {
			String id = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 0));
			String codigo = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 1));
			String desc = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 3));

			Interface_MelsaVio.txt_materia_id.setText(id);
			Interface_MelsaVio.txt_materia_descricao.setText(desc);
			Interface_MelsaVio.txt_materia_codigo.setText(codigo);

			Interface_MelsaVio.txt_materia_quantidade.grabFocus();
			// Closing here ends the lookup; the caller continues in the quantity field.
			dispose();

		} else {
			JOptionPane.showMessageDialog(null, "Selecione uma Mat\u00e9ria Prima!");
		}
	}

	/**
	 * Needs a selected row only as a guard; the loop then handles every row in the table, selected
	 * or not.
	 */
	private void Setar_All() {

		if (tabela_info.getSelectedRow() > -1) {

			for (int i = 0; i < tabela_info.getRowCount(); i++) {
				String id = String.valueOf(tabela_info.getValueAt(i, 0));
				String codigo = String.valueOf(tabela_info.getValueAt(i, 1));
				String desc = String.valueOf(tabela_info.getValueAt(i, 3));
				String qnt = String.valueOf(tabela_info.getValueAt(i, 4));

				System.out.println("desc " + desc);

				Interface_MelsaVio.txt_materia_id.setText(id);
				Interface_MelsaVio.txt_materia_descricao.setText(desc);
				Interface_MelsaVio.txt_materia_codigo.setText(codigo);

				// A fresh Class_Quantidade_Document is set on the quantity field before each value
				// is written to it.
				Interface_MelsaVio.txt_materia_quantidade.setDocument(new Class_Quantidade_Document());

				// The stock text is turned back into a number and then into a digits-only string.
				// For example, "1.234,50" drops "." to give "1234,50", turns "," into "." to give
				// 1234.5, is formatted with two decimal places to "1234,50" or "1234.50", and the
				// non-digit filter leaves "123450".
				Interface_MelsaVio.txt_materia_quantidade.setText(String
						.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", Double.parseDouble(qnt.replace(".", "").replace(",", ".")))
						.replaceAll("[^0-9]", ""));

				// doClick runs the add button's listeners at once, so each row is added before the
				// next pass overwrites the shared fields.
				Interface_MelsaVio.btn_add_materia.doClick();

			}

			// The window closes only after every row has been pushed through the add button.
			dispose();

		} else {
			JOptionPane.showMessageDialog(null, "Selecione uma Mat\u00e9ria Prima!");
		}
	}

	/**
	 * Static, so it reads the filter text and radio state and fills the table through the static
	 * widget fields.
	 */
	protected static void Filtro_Produtos() {
		try {
			// The radio state is passed on as a flag, 1 or 0, that the SQL builder reads before
			// building the query.
			if (jRadioButton1.isSelected()) {
				Class_Filtro_Produto_MP_Conversao.identific = 1;
			} else {
				Class_Filtro_Produto_MP_Conversao.identific = 0;
			}

			// A null result means no query for this text, and the table is simply emptied.
			String sql = Class_Filtro_Produto_MP_Conversao.Filtro_Produtos(txt_filtro.getText());

			if (sql != null) {
				DefaultTableModel table = (DefaultTableModel) tabela_info.getModel();
				// Old rows are removed before the query runs, so a failed query leaves the table
				// empty rather than stale.
				table.setNumRows(0);

				// Connection, statement and result set are all closed by try-with-resources, even
				// when reading a row fails.
				try (Connection conn = Class_Conexao.GetConnection()) {

					try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {

						try ( 

								ResultSet rs = Pstmt.executeQuery();
								) {
							while (rs.next()) {

								// Stock is formatted with CASAS_DECIMAIS_QNT decimal places in the
								// default locale; Setar_All later parses this same text back.
								table.addRow(new Object[] { rs.getString("PRODUTO_MP_ID"), rs.getString("PRODUTO_MP_CODIGO"),

										rs.getString("PRODUTO_MP_BARRAS"), rs.getString("PRODUTO_MP_DESCRICAO"),
										String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble("PRODUTO_MP_ESTOQUE")) });
								// Runs once per row but always selects the first cell, so after a
								// search with results the first row is selected and the table has
								// focus; with no rows, focus stays in the filter box.
								tabela_info.setColumnSelectionInterval(0, 0);
								tabela_info.setRowSelectionInterval(0, 0);
								tabela_info.grabFocus();
							}

						}
					}

				}
			} else {
				DefaultTableModel table = (DefaultTableModel) tabela_info.getModel();
				table.setNumRows(0);
			}

		} catch (Exception e) {
			// Any failure, from connecting to reading a column, is shown to the user as the
			// exception's text and the search stops.
			JOptionPane.showMessageDialog(null, e.toString());

		}

	}

	private javax.swing.ButtonGroup buttonGroup1;
	/**
	 * Static widgets are reassigned by each new instance's initComponents, so static code always
	 * uses the latest window's components.
	 */
	protected static javax.swing.JButton btn_filtro;
	private javax.swing.JPanel jPanel1;
	protected static javax.swing.JRadioButton jRadioButton1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JToolBar jToolBar2;
	protected static javax.swing.JTable tabela_info;
	protected static javax.swing.JTextField txt_filtro;

}

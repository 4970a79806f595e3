package orcamentos;

import condicional.Interface_Descricao_Produto_Diversos;
import desktop.Class_Centralize_JInternalFrame;
import banco_de_dados.Class_Conexao;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import plugins.CellEditor;
import plugins.Class_Auto_Complete_Combo_Box;
import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Orcamentos;
import variaveis.Class_Variaveis_Plugins;

public class Interface_Novo_Orcamento extends javax.swing.JInternalFrame {
    
    /**
     * Order matters: the widgets must exist before the combos and the print model are loaded from
     * the database. The hidden column is sized after the table model is installed.
     */
    public Interface_Novo_Orcamento() {
        initComponents();
        Formas_Pagamento();
        Condicoes_Pagamento();    
        Servicos();
        Impressao();
        
        // Column 11 ("Valor Venda") is collapsed to zero width here rather than removed from the
        // model. Table_ProdutosFocusLost still reads the catalogue sale price from it to recompute
        // each row's discount. Both the cell and header column models are pinned, so the column
        // cannot be dragged open.
        Table_Produtos.getColumnModel().getColumn(11).setMaxWidth(0);
        Table_Produtos.getColumnModel().getColumn(11).setMinWidth(0);
        Table_Produtos.getTableHeader().getColumnModel().getColumn(11).setMaxWidth(0);
        Table_Produtos.getTableHeader().getColumnModel().getColumn(11).setMinWidth(0);
    }

    @SuppressWarnings("unchecked")
    
    private void initComponents() {//GEN-BEGIN:initComponents

        // The close button object is taken from Class_Variaveis_Orcamentos rather than created
        // here, so code elsewhere can trigger this frame's dispose.
        btn_dispose = Class_Variaveis_Orcamentos.btn_close;
        buttonGroup1 = new javax.swing.ButtonGroup();
        desktop = new javax.swing.JDesktopPane();
        btn_salvar = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txt_cliente_id = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txt_cliente_nome = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txt_cliente_cpf = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        txt_valor_servicos = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        txt_valor_frete = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        txt_valor_imposto = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txt_valor_outros = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        txt_valor_seguro = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        txt_prazo_dias = new javax.swing.JSpinner();
        jLabel16 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        txt_inf_add = new javax.swing.JTextArea();
        jLabel4 = new javax.swing.JLabel();
        txt_total_orcamento = new javax.swing.JTextField();
        jLabel17 = new javax.swing.JLabel();
        txt_forma_pagamento = new javax.swing.JComboBox();
        txt_email = new javax.swing.JTextField();
        check_email = new javax.swing.JCheckBox();
        txt_cond_pagamento = new javax.swing.JComboBox();
        jLabel18 = new javax.swing.JLabel();
        jLabel131 = new javax.swing.JLabel();
        txt_volumes_peso_bruto = new javax.swing.JTextField();
        jLabel132 = new javax.swing.JLabel();
        txt_volumes_peso_liquido = new javax.swing.JTextField();
        jLabel133 = new javax.swing.JLabel();
        txt_volumes_quantidade_volumes = new javax.swing.JTextField();
        jLabel128 = new javax.swing.JLabel();
        txt_volumes_especie = new javax.swing.JTextField();
        txt_console_envio = new javax.swing.JLabel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        Table_Produtos = new javax.swing.JTable(){
            // Each cell's tooltip shows its full value, so text truncated by the column width can
            // still be read.
            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
                Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
                if (c instanceof JComponent) {
                    Object o = getValueAt(rowIndex, vColIndex);
                    JComponent jc = (JComponent) c;
                    if (o != null) {
                        jc.setToolTipText(o.toString());
                    }
                }
                return c;
            }};
        jLabel5 = new javax.swing.JLabel();
        txt_produto_id = new javax.swing.JTextField();
        txt_produto_descricao = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txt_produto_quantidade = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        txt_produto_valor_uni = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        txt_produto_inf_add = new javax.swing.JTextField();
        txt_produto_codigo = new javax.swing.JTextField();
        jLabel19 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        Table_Servicos = new javax.swing.JTable();
        jLabel27 = new javax.swing.JLabel();
        txt_servico_descricao = new javax.swing.JComboBox<>();
        jLabel28 = new javax.swing.JLabel();
        txt_servico_quantidade = new javax.swing.JTextField();
        txt_servico_valor = new javax.swing.JTextField();
        jLabel29 = new javax.swing.JLabel();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        jMenu2 = new javax.swing.JMenu();
        rb_model_1 = new javax.swing.JCheckBoxMenuItem();
        rb_model_2 = new javax.swing.JCheckBoxMenuItem();
        rb_model_3 = new javax.swing.JCheckBoxMenuItem();
        rb_model_4 = new javax.swing.JCheckBoxMenuItem();

        btn_dispose.setText("jButton1");
        btn_dispose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_disposeActionPerformed(evt);
            }
        });

        setClosable(true);
        setMaximizable(true);
        setResizable(true);
        setMaximumSize(new java.awt.Dimension(945, 585));
        setMinimumSize(new java.awt.Dimension(945, 585));
        setName("Financeiro"); // NOI18N
        setPreferredSize(new java.awt.Dimension(945, 585));
        try {
            setSelected(true);
        } catch (java.beans.PropertyVetoException e1) {
            e1.printStackTrace();
        }
        setVisible(true);
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            @Override
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }
            @Override
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            @Override
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            @Override
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            @Override
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            @Override
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            @Override
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }
        });

        desktop.setBackground(new java.awt.Color(252, 252, 252));

        btn_salvar.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_salvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/salvar.png"))); // NOI18N
        btn_salvar.setText("Salvar");
        btn_salvar.setBorder(null);
        btn_salvar.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_salvar.setOpaque(false);
        btn_salvar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_salvarActionPerformed(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Informações do Cliente", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        jPanel1.setOpaque(false);

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel1.setText("ID:");

        txt_cliente_id.setEditable(false);
        txt_cliente_id.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_cliente_id.setFocusable(false);
        txt_cliente_id.setOpaque(false);

        jLabel2.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel2.setText("Nome / Razão Social:");

        txt_cliente_nome.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_cliente_nome.setOpaque(false);
        txt_cliente_nome.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_cliente_nomeFocusGained(evt);
            }
        });
        txt_cliente_nome.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_cliente_nomeKeyPressed(evt);
            }
        });

        jLabel3.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel3.setText("CPF / CNPJ:");

        txt_cliente_cpf.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_cliente_cpf.setOpaque(false);
        txt_cliente_cpf.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_cliente_cpfFocusGained(evt);
            }
        });
        txt_cliente_cpf.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_cliente_cpfKeyPressed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(txt_cliente_id, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(txt_cliente_nome))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(txt_cliente_cpf, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addGap(3, 3, 3)
                        .addComponent(txt_cliente_cpf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(3, 3, 3)
                        .addComponent(txt_cliente_nome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(3, 3, 3)
                        .addComponent(txt_cliente_id, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(3, 3, 3))
        );

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Outras Informações", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        jPanel3.setOpaque(false);

        jLabel10.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel10.setText("Valor Serviço (R$):");

        // The services value is the sum of the service rows and is maintained only by Soma_Total.
        txt_valor_servicos.setEditable(false);
        txt_valor_servicos.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_valor_servicos.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_valor_servicos.setText("0,00");
        // The placeholder "0,00" is discarded when the money document is installed. Text written
        // after setDocument goes through Class_Dinheiro_Document, which receives digits only.
        txt_valor_servicos.setDocument(new Class_Dinheiro_Document());
        txt_valor_servicos.setText("0");
        txt_valor_servicos.setFocusable(false);
        txt_valor_servicos.setOpaque(false);
        txt_valor_servicos.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_valor_servicosFocusGained(evt);
            }
        });

        jLabel11.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel11.setText("Valor Frete (R$):");

        txt_valor_frete.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_valor_frete.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_valor_frete.setText("0,00");
        txt_valor_frete.setDocument(new Class_Dinheiro_Document());
        txt_valor_frete.setText("0");
        txt_valor_frete.setOpaque(false);
        txt_valor_frete.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_valor_freteFocusGained(evt);
            }
        });

        jLabel12.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel12.setText("Valor Imposto (R$):");

        txt_valor_imposto.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_valor_imposto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_valor_imposto.setText("0,00");
        txt_valor_imposto.setDocument(new Class_Dinheiro_Document());
        txt_valor_imposto.setText("0");
        txt_valor_imposto.setOpaque(false);
        txt_valor_imposto.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_valor_impostoFocusGained(evt);
            }
        });

        jLabel13.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel13.setText("Valor Outros (R$):");

        txt_valor_outros.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_valor_outros.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_valor_outros.setText("0,00");
        txt_valor_outros.setDocument(new Class_Dinheiro_Document());
        txt_valor_outros.setText("0");
        txt_valor_outros.setOpaque(false);
        txt_valor_outros.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_valor_outrosFocusGained(evt);
            }
        });

        jLabel14.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel14.setText("Valor Seguro (R$):");

        txt_valor_seguro.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_valor_seguro.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_valor_seguro.setText("0,00");
        txt_valor_seguro.setDocument(new Class_Dinheiro_Document());
        txt_valor_seguro.setText("0");
        txt_valor_seguro.setOpaque(false);
        txt_valor_seguro.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_valor_seguroFocusGained(evt);
            }
        });

        jLabel15.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel15.setText("Prazo (dias):");

        txt_prazo_dias.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        // The deadline counts whole days from 0 upward with no upper limit. Its text editor is
        // made read-only after the layout is built, so it changes only through the arrows or code.
        txt_prazo_dias.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
        txt_prazo_dias.setFocusable(false);

        jLabel16.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel16.setText("Informações Adicionais do Orçamento:");

        txt_inf_add.setColumns(20);
        txt_inf_add.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_inf_add.setLineWrap(true);
        txt_inf_add.setRows(1);
        txt_inf_add.setTabSize(1);
        txt_inf_add.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_inf_addFocusGained(evt);
            }
        });
        jScrollPane2.setViewportView(txt_inf_add);

        jLabel4.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        jLabel4.setText("Total do Orçamento (R$):");

        // The total is computed by Soma_Total and is never edited by hand.
        txt_total_orcamento.setEditable(false);
        txt_total_orcamento.setFont(new java.awt.Font("Verdana", 0, 32)); // NOI18N
        txt_total_orcamento.setForeground(new java.awt.Color(153, 0, 51));
        txt_total_orcamento.setText("0,00");
        txt_total_orcamento.setDocument(new Class_Dinheiro_Document());
        txt_total_orcamento.setText("0");
        txt_total_orcamento.setBorder(null);
        txt_total_orcamento.setFocusable(false);
        txt_total_orcamento.setOpaque(false);

        jLabel17.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel17.setText("Forma de Pagamento:");

        txt_forma_pagamento.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N

        txt_email.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_email.setEnabled(false);
        txt_email.setOpaque(false);
        txt_email.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_emailFocusGained(evt);
            }
        });

        check_email.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        check_email.setText("Enviar orçamento para o e-mail...");
        check_email.setOpaque(false);
        check_email.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                check_emailActionPerformed(evt);
            }
        });

        txt_cond_pagamento.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N

        jLabel18.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel18.setText("Condições de Pagamento:");

        jLabel131.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel131.setText("Peso Bruto:");

        txt_volumes_peso_bruto.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_volumes_peso_bruto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_volumes_peso_bruto.setText("0,000");
        txt_volumes_peso_bruto.setDocument(new Class_Quantidade_Document());
        txt_volumes_peso_bruto.setText("0");
        txt_volumes_peso_bruto.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_volumes_peso_brutoFocusGained(evt);
            }
        });
        txt_volumes_peso_bruto.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txt_volumes_peso_brutoKeyReleased(evt);
            }
        });

        jLabel132.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel132.setText("Peso Líquido:");

        txt_volumes_peso_liquido.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_volumes_peso_liquido.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_volumes_peso_liquido.setText("0,000");
        txt_volumes_peso_liquido.setDocument(new Class_Quantidade_Document());
        txt_volumes_peso_liquido.setText("0");
        txt_volumes_peso_liquido.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_volumes_peso_liquidoFocusGained(evt);
            }
        });
        txt_volumes_peso_liquido.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txt_volumes_peso_liquidoKeyReleased(evt);
            }
        });

        jLabel133.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel133.setText("Quantidade de Volumes:");

        txt_volumes_quantidade_volumes.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_volumes_quantidade_volumes.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_volumes_quantidade_volumes.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_volumes_quantidade_volumesFocusGained(evt);
            }
        });
        txt_volumes_quantidade_volumes.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txt_volumes_quantidade_volumesKeyReleased(evt);
            }
        });

        jLabel128.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel128.setText("Espécie:");

        txt_volumes_especie.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_volumes_especie.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_volumes_especieFocusGained(evt);
            }
        });
        txt_volumes_especie.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txt_volumes_especieKeyReleased(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel128)
                            .addComponent(txt_volumes_especie, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel131)
                            .addComponent(txt_volumes_peso_bruto, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel132)
                            .addComponent(txt_volumes_peso_liquido, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel133)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(txt_volumes_quantidade_volumes)))
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel17)
                            .addComponent(txt_forma_pagamento, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txt_cond_pagamento, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel18)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(check_email)
                            .addComponent(txt_email)))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel16)
                                .addGap(385, 385, 385))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jScrollPane2)
                                    .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addComponent(jLabel10)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                            .addComponent(txt_valor_servicos))
                                        .addGap(18, 18, 18)
                                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel11)
                                            .addComponent(txt_valor_frete))
                                        .addGap(18, 18, 18)
                                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel12)
                                            .addComponent(txt_valor_imposto))
                                        .addGap(18, 18, 18)
                                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel13)
                                            .addComponent(txt_valor_outros))))
                                .addGap(18, 18, 18)))
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel14)
                                    .addComponent(txt_valor_seguro))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txt_prazo_dias)
                                    .addComponent(jLabel15)))
                            .addComponent(txt_total_orcamento)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel4)
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addGap(5, 5, 5))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addGap(3, 3, 3)
                        .addComponent(txt_valor_frete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel10)
                        .addGap(3, 3, 3)
                        .addComponent(txt_valor_servicos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel14)
                                .addComponent(jLabel15))
                            .addGap(3, 3, 3)
                            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(txt_valor_seguro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txt_prazo_dias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel12)
                                .addGap(3, 3, 3)
                                .addComponent(txt_valor_imposto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel13)
                                .addGap(3, 3, 3)
                                .addComponent(txt_valor_outros, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                .addGap(3, 3, 3)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel133)
                        .addGap(3, 3, 3)
                        .addComponent(txt_volumes_quantidade_volumes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel128)
                        .addGap(3, 3, 3)
                        .addComponent(txt_volumes_especie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel132, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                        .addGap(3, 3, 3)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txt_volumes_peso_bruto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txt_volumes_peso_liquido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel131)
                        .addGap(26, 26, 26)))
                .addGap(3, 3, 3)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(check_email)
                    .addComponent(jLabel18))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txt_forma_pagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txt_email)
                    .addComponent(txt_cond_pagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(jLabel4))
                .addGap(3, 3, 3)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addComponent(txt_total_orcamento, GroupLayout.DEFAULT_SIZE, 44, Short.MAX_VALUE))
                .addGap(3, 3, 3))
        );

        ((JSpinner.DefaultEditor) txt_prazo_dias.getEditor()).getTextField().setEditable(false);
        ((JSpinner.DefaultEditor) txt_prazo_dias.getEditor()).getTextField().setOpaque(false);
        ((JSpinner.DefaultEditor) txt_prazo_dias.getEditor()).getTextField().setBackground(new java.awt.Color(255,255,255));

        txt_console_envio.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        txt_console_envio.setForeground(new java.awt.Color(153, 0, 0));
        txt_console_envio.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        jTabbedPane1.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)), "", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        jPanel2.setOpaque(false);

        Table_Produtos.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        Table_Produtos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "ID", "Código", "Produto", "Quantidade", "Valor Unitário", "SubTotal", "Desconto", "Inf. Adicionais", "UND", "NCM", "Barras", "Valor Venda"
            }
        ) {
            // Only the quantity column (3) is editable, using QntFieldCellEditor. All other
            // columns change only through code.
            boolean[] canEdit = new boolean [] {
                false, false, false, true, false, false, false, false, false, false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        Table_Produtos.setRowHeight(23);
        Table_Produtos.setSelectionBackground(new java.awt.Color(211, 225, 236));
        Table_Produtos.setSelectionForeground(new java.awt.Color(0, 0, 0));
        Table_Produtos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        Table_Produtos.getTableHeader().setReorderingAllowed(false);
        Table_Produtos.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                Table_ProdutosFocusLost(evt);
            }
        });
        Table_Produtos.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                Table_ProdutosKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(Table_Produtos);
        if (Table_Produtos.getColumnModel().getColumnCount() > 0) {
            Table_Produtos.getColumnModel().getColumn(0).setResizable(false);
            Table_Produtos.getColumnModel().getColumn(1).setResizable(false);
            Table_Produtos.getColumnModel().getColumn(1).setPreferredWidth(150);
            Table_Produtos.getColumnModel().getColumn(2).setResizable(false);
            Table_Produtos.getColumnModel().getColumn(2).setPreferredWidth(700);
            Table_Produtos.getColumnModel().getColumn(3).setResizable(false);
            Table_Produtos.getColumnModel().getColumn(3).setPreferredWidth(150);
            Table_Produtos.getColumnModel().getColumn(4).setResizable(false);
            Table_Produtos.getColumnModel().getColumn(4).setPreferredWidth(150);
            Table_Produtos.getColumnModel().getColumn(5).setResizable(false);
            Table_Produtos.getColumnModel().getColumn(5).setPreferredWidth(150);
            Table_Produtos.getColumnModel().getColumn(6).setResizable(false);
            Table_Produtos.getColumnModel().getColumn(6).setPreferredWidth(150);
            Table_Produtos.getColumnModel().getColumn(7).setResizable(false);
            Table_Produtos.getColumnModel().getColumn(7).setPreferredWidth(400);
            Table_Produtos.getColumnModel().getColumn(8).setResizable(false);
            Table_Produtos.getColumnModel().getColumn(8).setPreferredWidth(70);
            Table_Produtos.getColumnModel().getColumn(9).setResizable(false);
            Table_Produtos.getColumnModel().getColumn(9).setPreferredWidth(150);
            Table_Produtos.getColumnModel().getColumn(10).setResizable(false);
            Table_Produtos.getColumnModel().getColumn(10).setPreferredWidth(300);
            Table_Produtos.getColumnModel().getColumn(11).setResizable(false);
        }
        Table_Produtos.getColumnModel().getColumn(3).setCellEditor(new CellEditor.QntFieldCellEditor());

        jLabel5.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel5.setText("ID:");

        txt_produto_id.setEditable(false);
        txt_produto_id.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_produto_id.setFocusable(false);
        txt_produto_id.setOpaque(false);

        txt_produto_descricao.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_produto_descricao.setOpaque(false);
        txt_produto_descricao.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_produto_descricaoFocusGained(evt);
            }
        });
        txt_produto_descricao.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_produto_descricaoKeyPressed(evt);
            }
        });

        jLabel6.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel6.setText("Descrição:");

        jLabel7.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel7.setText("Quantidade:");

        txt_produto_quantidade.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_produto_quantidade.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_produto_quantidade.setText("0,000");
        txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        // The default quantity of 1 is formatted with CASAS_DECIMAIS_QNT decimals and stripped to
        // digits for the quantity document. For example, 3 decimals gives "1,000", passed as
        // "1000".
        txt_produto_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", 1.0000 ).replaceAll("[^0-9]", ""));
        txt_produto_quantidade.setOpaque(false);
        txt_produto_quantidade.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_produto_quantidadeFocusGained(evt);
            }
        });
        txt_produto_quantidade.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txt_produto_quantidadeActionPerformed(evt);
            }
        });
        txt_produto_quantidade.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_produto_quantidadeKeyPressed(evt);
            }
        });

        jLabel8.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel8.setText("Valor Unitário (R$):");

        txt_produto_valor_uni.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_produto_valor_uni.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_produto_valor_uni.setText("0,00");
        txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
        txt_produto_valor_uni.setText("0");
        txt_produto_valor_uni.setOpaque(false);
        txt_produto_valor_uni.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_produto_valor_uniFocusGained(evt);
            }
        });
        txt_produto_valor_uni.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_produto_valor_uniKeyPressed(evt);
            }
        });

        jLabel9.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel9.setText("Informações Adicionais:");

        txt_produto_inf_add.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_produto_inf_add.setOpaque(false);
        txt_produto_inf_add.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_produto_inf_addFocusGained(evt);
            }
        });
        txt_produto_inf_add.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_produto_inf_addKeyPressed(evt);
            }
        });

        txt_produto_codigo.setEditable(false);
        txt_produto_codigo.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_produto_codigo.setFocusable(false);
        txt_produto_codigo.setOpaque(false);
        txt_produto_codigo.setPreferredSize(new java.awt.Dimension(85, 23));

        jLabel19.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel19.setText("Código:");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel9)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(txt_produto_inf_add, GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txt_produto_id, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel5))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel19)
                                    .addComponent(txt_produto_codigo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel6)
                                    .addComponent(txt_produto_descricao, GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel7)
                                    .addComponent(txt_produto_quantidade, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel8)
                                    .addComponent(txt_produto_valor_uni, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE))))
                        .addGap(5, 5, 5))))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel5)
                            .addComponent(jLabel19))
                        .addGap(3, 3, 3)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txt_produto_id, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txt_produto_codigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addGap(3, 3, 3)
                        .addComponent(txt_produto_quantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel8)
                        .addGap(26, 26, 26))
                    .addComponent(txt_produto_valor_uni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txt_produto_descricao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(3, 3, 3)
                .addComponent(jLabel9)
                .addGap(3, 3, 3)
                .addComponent(txt_produto_inf_add, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 51, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Produtos / Mercadorias", jPanel2);

        jPanel4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        jPanel4.setOpaque(false);

        Table_Servicos.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        Table_Servicos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Descrição", "Quantidade", "Valor", "SubTotal"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        Table_Servicos.setRowHeight(23);
        Table_Servicos.setSelectionBackground(new java.awt.Color(211, 225, 236));
        Table_Servicos.setSelectionForeground(new java.awt.Color(0, 0, 0));
        Table_Servicos.getTableHeader().setReorderingAllowed(false);
        Table_Servicos.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                Table_ServicosKeyPressed(evt);
            }
        });
        jScrollPane3.setViewportView(Table_Servicos);
        if (Table_Servicos.getColumnModel().getColumnCount() > 0) {
            Table_Servicos.getColumnModel().getColumn(0).setResizable(false);
            Table_Servicos.getColumnModel().getColumn(0).setPreferredWidth(700);
            Table_Servicos.getColumnModel().getColumn(1).setResizable(false);
            Table_Servicos.getColumnModel().getColumn(1).setPreferredWidth(120);
            Table_Servicos.getColumnModel().getColumn(2).setResizable(false);
            Table_Servicos.getColumnModel().getColumn(2).setPreferredWidth(150);
            Table_Servicos.getColumnModel().getColumn(3).setResizable(false);
            Table_Servicos.getColumnModel().getColumn(3).setPreferredWidth(150);
        }

        jLabel27.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel27.setText("Descrição do Serviço:");

        txt_servico_descricao.setEditable(true);
        txt_servico_descricao.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        // Auto-completion decorates the editable combo. Its item list is the distinct descriptions
        // loaded by Servicos().
        Class_Auto_Complete_Combo_Box.decorate(txt_servico_descricao);
        txt_servico_descricao.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txt_servico_descricaoActionPerformed(evt);
            }
        });
        txt_servico_descricao.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_servico_descricaoKeyPressed(evt);
            }
        });

        jLabel28.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel28.setText("Quantidade:");

        txt_servico_quantidade.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_servico_quantidade.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_servico_quantidade.setText("1,000");
        txt_servico_quantidade.setDocument(new Class_Quantidade_Document());
        txt_servico_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", 1.0000 ).replaceAll("[^0-9]", ""));
        txt_servico_quantidade.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_servico_quantidadeFocusGained(evt);
            }
        });
        txt_servico_quantidade.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_servico_quantidadeKeyPressed(evt);
            }
        });

        txt_servico_valor.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        txt_servico_valor.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txt_servico_valor.setText("0,00");
        txt_servico_valor.setDocument(new Class_Dinheiro_Document());
        txt_servico_valor.setText("0");
        txt_servico_valor.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_servico_valorFocusGained(evt);
            }
        });
        txt_servico_valor.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_servico_valorKeyPressed(evt);
            }
        });

        jLabel29.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel29.setText("Valor do Serviço R$:");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 926, Short.MAX_VALUE)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabel27)
                        .addGap(0, 516, Short.MAX_VALUE))
                    .addComponent(txt_servico_descricao, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel28)
                    .addComponent(txt_servico_quantidade, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel29, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txt_servico_valor))
                .addGap(5, 5, 5))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(txt_servico_valor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(jLabel27)
                                .addGap(3, 3, 3))
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel4Layout.createSequentialGroup()
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabel28)
                                    .addComponent(jLabel29))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txt_servico_quantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txt_servico_descricao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE))
        );

        // Pressing Enter inside the editable combo's text editor moves on to the quantity field.
        // This is separate from the combo's own action listener, which fills in the price.
        txt_servico_descricao.getEditor().addActionListener(new java.awt.event.ActionListener(){
            @Override
            public void actionPerformed(ActionEvent arg0) {
                txt_servico_quantidade.grabFocus();
            }
        });

        jTabbedPane1.addTab("Serviços", jPanel4);

        GroupLayout desktopLayout = new GroupLayout(desktop);
        desktop.setLayout(desktopLayout);
        desktopLayout.setHorizontalGroup(
            desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(desktopLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(btn_salvar, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                .addGap(231, 231, 231)
                .addComponent(txt_console_envio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jTabbedPane1)
        );
        desktopLayout.setVerticalGroup(
            desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, desktopLayout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jTabbedPane1)
                .addGap(3, 3, 3)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addGroup(desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txt_console_envio, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_salvar, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5))
        );
        desktop.setLayer(btn_salvar, javax.swing.JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(jPanel1, javax.swing.JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(jPanel3, javax.swing.JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(txt_console_envio, javax.swing.JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(jTabbedPane1, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jMenu1.setText("Opções Gerais");
        jMenu1.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N

        jMenu2.setText("Tipo da Impressão");
        jMenu2.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N

        // buttonGroup1 makes the four model items mutually exclusive even though they are
        // check-box items.
        buttonGroup1.add(rb_model_1);
        rb_model_1.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        rb_model_1.setSelected(true);
        rb_model_1.setText("Modelo 1");
        rb_model_1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rb_model_1ActionPerformed(evt);
            }
        });
        jMenu2.add(rb_model_1);

        buttonGroup1.add(rb_model_2);
        rb_model_2.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        rb_model_2.setText("Modelo 2");
        rb_model_2.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rb_model_2ActionPerformed(evt);
            }
        });
        jMenu2.add(rb_model_2);

        buttonGroup1.add(rb_model_3);
        rb_model_3.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        rb_model_3.setText("Modelo 3");
        rb_model_3.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rb_model_3ActionPerformed(evt);
            }
        });
        jMenu2.add(rb_model_3);

        buttonGroup1.add(rb_model_4);
        rb_model_4.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        rb_model_4.setText("Modelo 4");
        rb_model_4.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rb_model_4ActionPerformed(evt);
            }
        });
        jMenu2.add(rb_model_4);

        jMenu1.add(jMenu2);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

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
    }//GEN-END:initComponents

    /**
     * The checks run in this order: a client is selected, a payment method is chosen, a payment
     * condition is chosen, and there is at least one product or service. After these, the XML must
     * be generated successfully before anything is saved.
     */
    private void btn_salvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_salvarActionPerformed
        try{
            if(!txt_cliente_id.getText().trim().isEmpty()){
                if(txt_forma_pagamento.getSelectedIndex() > -1){
                    if(txt_cond_pagamento.getSelectedIndex() > -1){
                        if (Table_Produtos.getRowCount() > 0 || Table_Servicos.getRowCount() > 0){
                            try{
                                // Saving happens only when the XML generation returns true.
                                // Exceptions from either step are printed and the form is left
                                // unchanged.
                                if (Class_Orcamento_Gera_XML.OrcamentoToXML()){
                                    Salvar_Orcamento();
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        } else{
                            JOptionPane.showMessageDialog(null, "Não existem produtos / serviços no orçamento!");
                        }
                    } else{
                        JOptionPane.showMessageDialog(null, "Informe a condição de pagamento deste orçamento!");
                    }
                } else{
                    JOptionPane.showMessageDialog(null, "Informe a forma de pagamento deste orçamento!");
                }
            } else{
                JOptionPane.showMessageDialog(null, "Selecione um cliente para o orçamento!");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }//GEN-LAST:event_btn_salvarActionPerformed

    private void txt_produto_quantidadeFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_produto_quantidadeFocusGained
        txt_produto_quantidade.selectAll();
    }//GEN-LAST:event_txt_produto_quantidadeFocusGained

    private void txt_produto_valor_uniFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_produto_valor_uniFocusGained
        txt_produto_valor_uni.selectAll();
    }//GEN-LAST:event_txt_produto_valor_uniFocusGained

    private void txt_produto_inf_addFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_produto_inf_addFocusGained
        txt_produto_inf_add.selectAll();
    }//GEN-LAST:event_txt_produto_inf_addFocusGained

    private void txt_valor_servicosFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_valor_servicosFocusGained
        txt_valor_servicos.selectAll();
    }//GEN-LAST:event_txt_valor_servicosFocusGained

    private void txt_valor_freteFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_valor_freteFocusGained
        txt_valor_frete.selectAll();
    }//GEN-LAST:event_txt_valor_freteFocusGained

    private void txt_valor_impostoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_valor_impostoFocusGained
        txt_valor_imposto.selectAll();
    }//GEN-LAST:event_txt_valor_impostoFocusGained

    private void txt_valor_outrosFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_valor_outrosFocusGained
        txt_valor_outros.selectAll();
    }//GEN-LAST:event_txt_valor_outrosFocusGained

    private void txt_valor_seguroFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_valor_seguroFocusGained
        txt_valor_seguro.selectAll();
    }//GEN-LAST:event_txt_valor_seguroFocusGained

    private void txt_inf_addFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_inf_addFocusGained
        txt_inf_add.selectAll();
    }//GEN-LAST:event_txt_inf_addFocusGained

    private void Table_ProdutosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_Table_ProdutosKeyPressed
        // Pressing Delete removes the selected product after confirmation. It then recomputes the
        // total and resets the entry fields.
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            if (Table_Produtos.getSelectedRow() > -1){
                if (JOptionPane.showConfirmDialog(null, "Deseja remover este produto do orçamento?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    ((DefaultTableModel)Table_Produtos.getModel()).removeRow(Table_Produtos.getSelectedRow());
                    Soma_Total();
                    Limpar_Dados_Produtos();
                }
            } else{
                JOptionPane.showMessageDialog(null, "Selecione um registro da tabela!");
            }
        }
    }//GEN-LAST:event_Table_ProdutosKeyPressed

    private void txt_emailFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_emailFocusGained
        txt_email.selectAll();
    }//GEN-LAST:event_txt_emailFocusGained

    private void check_emailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_check_emailActionPerformed
        // Unchecking the box also clears the address, so a stale address is never used for the
        // e-mail branch in Salvar_Orcamento.
        if(check_email.isSelected()){
            txt_email.setEnabled(true);
        } else{
            txt_email.setText("");
            txt_email.setEnabled(false);
        }
    }//GEN-LAST:event_check_emailActionPerformed

    private void txt_produto_descricaoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_produto_descricaoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Descriptions containing "#AGR" (case-insensitive) go to the aggregate lookup.
            // Otherwise a direct product lookup is tried first, and a search window opens only
            // when it returns false.
            if(txt_produto_descricao.getText().toUpperCase().contains("#AGR")){
                Class_Busca_Direta_Agregado.Buscar_Produto(txt_produto_descricao.getText().toUpperCase());
            }else if(!Class_Busca_Direta_Produto_Orcamento.Buscar_Produto()){
                // MODO_CDV selects which search window is opened. "N" opens the product search;
                // any other value opens the parts search. Either window receives the typed text
                // through its static FILTRO.
                if(Class_Variaveis_Orcamentos.MODO_CDV.equals("N")){
                    try {
                        Interface_Busca_Produto_Orcamento.FILTRO = txt_produto_descricao.getText().trim();
                        JInternalFrame view = new Interface_Busca_Produto_Orcamento();
                        // Search windows are added to this frame's own desktop pane and centred
                        // over this frame.
                        desktop.add(view);
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
                        view.setFrameIcon(getFrameIcon());
                        view.setTitle("Localizar Produto(s)");
                        view.setSelected(true);
                        view.setVisible(true);
                    } catch (PropertyVetoException e) {
                        JOptionPane.showMessageDialog(null, e.toString());
                    }    
                } else{
                    try {
                        Interface_Busca_Produto_Orcamento_CDV.FILTRO = txt_produto_descricao.getText().trim();
                        JInternalFrame view = new Interface_Busca_Produto_Orcamento_CDV();
                        desktop.add(view);
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
                        view.setFrameIcon(getFrameIcon());
                        view.setTitle("Localizar Peça(s)");
                        view.setSelected(true);
                        view.setVisible(true);
                    } catch (PropertyVetoException e) {
                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                }
            }
        }
    }//GEN-LAST:event_txt_produto_descricaoKeyPressed

    private void txt_produto_valor_uniKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_produto_valor_uniKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            Adicinar_Produto_Tabela(txt_produto_valor_uni);
        }
    }//GEN-LAST:event_txt_produto_valor_uniKeyPressed

    private void txt_produto_inf_addKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_produto_inf_addKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            Adicinar_Produto_Tabela(txt_produto_inf_add);
        }
    }//GEN-LAST:event_txt_produto_inf_addKeyPressed

    private void txt_produto_descricaoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_produto_descricaoFocusGained
        txt_produto_descricao.selectAll();
    }//GEN-LAST:event_txt_produto_descricaoFocusGained

    private void txt_produto_quantidadeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_produto_quantidadeKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            Adicinar_Produto_Tabela(txt_produto_quantidade);
        }
    }//GEN-LAST:event_txt_produto_quantidadeKeyPressed

    private void txt_cliente_nomeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_cliente_nomeKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                // Enter in the name or CPF/CNPJ field opens the client search filtered by that
                // field's text. The client ID field is not editable and is filled by code outside
                // this method.
                Interface_Busca_Cliente_Orcamento.FILTRO = txt_cliente_nome.getText();
                JInternalFrame view = new Interface_Busca_Cliente_Orcamento();
                desktop.add(view);
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
                view.setFrameIcon(getFrameIcon());
                view.setTitle("Localizar Cliente");
                view.setSelected(true);
                view.setVisible(true);
            } catch (PropertyVetoException e) {
                JOptionPane.showMessageDialog(null, e.toString());
            }
        }
    }//GEN-LAST:event_txt_cliente_nomeKeyPressed

    private void txt_cliente_cpfKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_cliente_cpfKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                Interface_Busca_Cliente_Orcamento.FILTRO = txt_cliente_cpf.getText();
                JInternalFrame view = new Interface_Busca_Cliente_Orcamento();
                desktop.add(view);
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
                view.setFrameIcon(getFrameIcon());
                view.setTitle("Localizar Cliente");
                view.setSelected(true);
                view.setVisible(true);
            } catch (PropertyVetoException e) {
                JOptionPane.showMessageDialog(null, e.toString());
            }
        }
    }//GEN-LAST:event_txt_cliente_cpfKeyPressed

    private void txt_cliente_nomeFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_cliente_nomeFocusGained
        txt_cliente_nome.selectAll();
    }//GEN-LAST:event_txt_cliente_nomeFocusGained

    private void txt_cliente_cpfFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_cliente_cpfFocusGained
        txt_cliente_cpf.selectAll();
    }//GEN-LAST:event_txt_cliente_cpfFocusGained

    /**
     * Every time the frame is activated, focus returns to the client name.
     */
    private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameActivated
        txt_cliente_nome.grabFocus();
    }//GEN-LAST:event_formInternalFrameActivated

    /**
     * btn_dispose is a button shared through Class_Variaveis_Orcamentos. Clicking it closes this
     * frame.
     */
    private void btn_disposeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_disposeActionPerformed
        dispose();
    }//GEN-LAST:event_btn_disposeActionPerformed

    private void Table_ServicosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_Table_ServicosKeyPressed
        // Pressing Delete removes the selected service after confirmation and recomputes the
        // total, which also refreshes txt_valor_servicos.
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            if (Table_Servicos.getSelectedRow() > -1){
                if (JOptionPane.showConfirmDialog(null, "Deseja remover este serviço do orçamento?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    ((DefaultTableModel)Table_Servicos.getModel()).removeRow(Table_Servicos.getSelectedRow());
                    Soma_Total();
                }
            } else{
                JOptionPane.showMessageDialog(null, "Selecione um registro da tabela!");
            }
        }
    }//GEN-LAST:event_Table_ServicosKeyPressed

    private void txt_servico_descricaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txt_servico_descricaoActionPerformed
        // A blank description resets the service value to zero and skips the query.
        if (!String.valueOf(txt_servico_descricao.getSelectedItem()).trim().isEmpty()){
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select ORCAMENTO_SERVICO_VALOR from ORCAMENTOS_SERVICOS where ORCAMENTO_SERVICO_DESCR=? order by ORCAMENTO_ID desc");) {
                    Pstmt.setString(1, String.valueOf(txt_servico_descricao.getSelectedItem()));
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {   
                            txt_servico_valor.setDocument(new Class_Dinheiro_Document());
                            // The price of the most recent budget that used this description is
                            // loaded. ORCAMENTO_ID desc puts that budget first, and only the first
                            // row is read. For example, 150.0 is formatted and passed as "15000".
                            txt_servico_valor.setText(String.format("%.02f", rs.getDouble(1)).replaceAll("[^0-9]", ""));
                        } else {
                            txt_servico_valor.setDocument(new Class_Dinheiro_Document());
                            txt_servico_valor.setText("0");
                        }
                    }
                }
            } catch (SQLException e) {
                JOptionPane.showMessageDialog(null, e.toString());
            }            
        } else{
            txt_servico_valor.setDocument(new Class_Dinheiro_Document());
            txt_servico_valor.setText("0");
        }
    }//GEN-LAST:event_txt_servico_descricaoActionPerformed

    private void txt_servico_descricaoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_servico_descricaoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            
        }
    }//GEN-LAST:event_txt_servico_descricaoKeyPressed

    private void txt_servico_quantidadeFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_servico_quantidadeFocusGained
        txt_servico_quantidade.selectAll();
    }//GEN-LAST:event_txt_servico_quantidadeFocusGained

    private void txt_servico_quantidadeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_servico_quantidadeKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txt_servico_valor.grabFocus();
        }
    }//GEN-LAST:event_txt_servico_quantidadeKeyPressed

    private void txt_servico_valorFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_servico_valorFocusGained
        txt_servico_valor.selectAll();
    }//GEN-LAST:event_txt_servico_valorFocusGained

    private void txt_servico_valorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_servico_valorKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (!String.valueOf(txt_servico_descricao.getSelectedItem()).trim().isEmpty()){
                // The quantity and value must both be > 0 before the service row is added. The
                // checks run in field order: description, then quantity, then value.
                if (Double.parseDouble(txt_servico_quantidade.getText().replace(".", "").replace(",",".")) > 0){
                    if (Double.parseDouble(txt_servico_valor.getText().replace(".", "").replace(",",".")) > 0){
                        DefaultTableModel table = (DefaultTableModel)Table_Servicos.getModel();
                        // Quantity and value are stored with "." as the decimal separator. The
                        // subtotal is quantity × value formatted to 2 decimals, with "," turned
                        // into "." so Soma_Total can parse it. For example, 2 × 75,50 is stored as
                        // "151.00".
                        table.addRow(new Object[]{
                            String.valueOf(txt_servico_descricao.getSelectedItem()),
                            txt_servico_quantidade.getText().replace(".", "").replace(",","."),
                            txt_servico_valor.getText().replace(".", "").replace(",","."),
                            String.format("%.02f", Double.parseDouble(txt_servico_quantidade.getText().replace(".", "").replace(",","."))*Double.parseDouble(txt_servico_valor.getText().replace(".", "").replace(",","."))).replace(",",".")
                        });
                        Soma_Total();
                        Limpar_Dados_Servicos();
                    } else{
                        JOptionPane.showMessageDialog(null, "O valor do serviço deve ser maior que zero (0,00)!");
                    }
                } else{
                    JOptionPane.showMessageDialog(null, "A quantidade deve ser maior que zero (0,000)!");
                }
            } else {
                JOptionPane.showMessageDialog(null, "Informe a descrição do serviço!");
            }
        }
    }//GEN-LAST:event_txt_servico_valorKeyPressed

    private void txt_volumes_peso_brutoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_volumes_peso_brutoFocusGained
        txt_volumes_peso_bruto.selectAll();
    }//GEN-LAST:event_txt_volumes_peso_brutoFocusGained

    private void txt_volumes_peso_brutoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_volumes_peso_brutoKeyReleased
        
    }//GEN-LAST:event_txt_volumes_peso_brutoKeyReleased

    private void txt_volumes_peso_liquidoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_volumes_peso_liquidoFocusGained
        txt_volumes_peso_liquido.selectAll();
    }//GEN-LAST:event_txt_volumes_peso_liquidoFocusGained

    private void txt_volumes_peso_liquidoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_volumes_peso_liquidoKeyReleased
        
    }//GEN-LAST:event_txt_volumes_peso_liquidoKeyReleased

    private void txt_volumes_quantidade_volumesFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_volumes_quantidade_volumesFocusGained
        txt_volumes_quantidade_volumes.selectAll();
    }//GEN-LAST:event_txt_volumes_quantidade_volumesFocusGained

    private void txt_volumes_quantidade_volumesKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_volumes_quantidade_volumesKeyReleased
        // The volume count keeps only digits. Any other character is removed as soon as the key is
        // released.
        txt_volumes_quantidade_volumes.setText(txt_volumes_quantidade_volumes.getText().replaceAll("[^0-9]", ""));
    }//GEN-LAST:event_txt_volumes_quantidade_volumesKeyReleased

    private void txt_volumes_especieFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_volumes_especieFocusGained
        txt_volumes_especie.selectAll();
    }//GEN-LAST:event_txt_volumes_especieFocusGained

    private void txt_volumes_especieKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_volumes_especieKeyReleased
        
    }//GEN-LAST:event_txt_volumes_especieKeyReleased

    private void txt_produto_quantidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txt_produto_quantidadeActionPerformed
        
    }//GEN-LAST:event_txt_produto_quantidadeActionPerformed

    /**
     * The chosen print model is saved for this machine's row in CONFIGURACOES immediately, so the
     * choice persists. Models 2 to 4 follow the same pattern.
     */
    private void rb_model_1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_model_1ActionPerformed
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                stmt.executeUpdate("UPDATE CONFIGURACOES SET CONFIG_IMPR_ORCAMENTO='1' where CONFIG_MAC='"+Class_Variaveis_Orcamentos.SYSTEM_ID+"'");
            }
        } catch(SQLException e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }//GEN-LAST:event_rb_model_1ActionPerformed

    private void rb_model_2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_model_2ActionPerformed
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                stmt.executeUpdate("UPDATE CONFIGURACOES SET CONFIG_IMPR_ORCAMENTO='2' where CONFIG_MAC='"+Class_Variaveis_Orcamentos.SYSTEM_ID+"'");
            }
        } catch(SQLException e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }//GEN-LAST:event_rb_model_2ActionPerformed

    private void rb_model_3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_model_3ActionPerformed
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                stmt.executeUpdate("UPDATE CONFIGURACOES SET CONFIG_IMPR_ORCAMENTO='3' where CONFIG_MAC='"+Class_Variaveis_Orcamentos.SYSTEM_ID+"'");
            }
        } catch(SQLException e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }//GEN-LAST:event_rb_model_3ActionPerformed

    private void rb_model_4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_model_4ActionPerformed
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                stmt.executeUpdate("UPDATE CONFIGURACOES SET CONFIG_IMPR_ORCAMENTO='4' where CONFIG_MAC='"+Class_Variaveis_Orcamentos.SYSTEM_ID+"'");
            }
        } catch(SQLException e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }//GEN-LAST:event_rb_model_4ActionPerformed

    /**
     * This runs when the product table loses focus, which is after a quantity cell edit in column
     * 3. It refreshes the subtotal and discount of every row.
     */
    private void Table_ProdutosFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_Table_ProdutosFocusLost
        if(Table_Produtos.getRowCount() > 0){
            Double total_venda = 0.00;
            Double valor_unitario, quantidade, valor_venda, new_desconto, subtotal;
            for (int i=0; i<Table_Produtos.getRowCount(); i++){
                valor_unitario = Double.parseDouble(String.valueOf(Table_Produtos.getValueAt(i, 4)).replace(",","."));
                // The quantity cell may hold a formatted value with thousands dots, so both
                // separators are normalised here.
                quantidade = Double.parseDouble(String.valueOf(Table_Produtos.getValueAt(i, 3)).replace(".","").replace(",","."));
                valor_venda = Double.parseDouble(String.valueOf(Table_Produtos.getValueAt(i, 11)).replace(",", "."));
                // The discount is recomputed from the hidden catalogue price as (sale price − unit
                // price) × quantity. For example, (10,00 − 8,00) × 4 = 8,00.
                new_desconto = (valor_venda-valor_unitario)*quantidade ;
                // The subtotal is rewritten from the possibly edited quantity. It is then read
                // back from the cell, so what is summed is the rounded "%.02f" value.
                Table_Produtos.setValueAt(String.format("%.02f", valor_unitario*quantidade), i, 5);
                subtotal = Double.parseDouble(String.valueOf(Table_Produtos.getValueAt(i, 5)).replace(",","."));
                // Column 6 is overwritten only when the recomputed discount is positive. Otherwise
                // the previous value stays.
                if (new_desconto > 0){
                    Table_Produtos.setValueAt(String.format("%.02f", new_desconto), i, 6);
                }
                total_venda += subtotal;
            }
            // The grand total is recalculated from column 5 of every row after all the rows have
            // been updated.
            Soma_Total();
        }
    }//GEN-LAST:event_Table_ProdutosFocusLost
    
    /**
     * This method routes Enter presses through the product entry fields according to two flags.
     * ALTERA_QUANTIDADE decides whether the quantity field is visited, and ALTERA_VALOR_VENDA
     * decides whether the unit price field is visited. INFORMA_DADOS_ADC_PRODUTO_VENDA adds the
     * extra-information field as the last stop before the item is added.
     */
    public static void Adicinar_Produto_Tabela(Component comp){
        // When neither the quantity nor the price is to be edited, the item is added straight from
        // the description. The exception is a zero price, which forces the price field.
        if(comp.equals(txt_produto_descricao) && Class_Variaveis_Orcamentos.ALTERA_QUANTIDADE.equals("N") && Class_Variaveis_Orcamentos.ALTERA_VALOR_VENDA.equals("N")){
            if(Class_Variaveis_Orcamentos.INFORMA_DADOS_ADC_PRODUTO_VENDA.equals("S")){
                txt_produto_inf_add.grabFocus();
            } else if(Double.parseDouble(txt_produto_valor_uni.getText().replace(".", "").replace(",",".")) > 0){
                AddItemTable();
            } else {
                txt_produto_valor_uni.grabFocus();
            }
        } else if(comp.equals(txt_produto_descricao) && Class_Variaveis_Orcamentos.ALTERA_QUANTIDADE.equals("S") && Class_Variaveis_Orcamentos.ALTERA_VALOR_VENDA.equals("N")){
            txt_produto_quantidade.grabFocus();
        } else if(comp.equals(txt_produto_descricao) && Class_Variaveis_Orcamentos.ALTERA_QUANTIDADE.equals("N") && Class_Variaveis_Orcamentos.ALTERA_VALOR_VENDA.equals("S")){
            txt_produto_valor_uni.grabFocus();
        } else if(comp.equals(txt_produto_descricao) && Class_Variaveis_Orcamentos.ALTERA_QUANTIDADE.equals("S") && Class_Variaveis_Orcamentos.ALTERA_VALOR_VENDA.equals("S")){
            txt_produto_quantidade.grabFocus();
        } else if(comp.equals(txt_produto_quantidade) && Class_Variaveis_Orcamentos.ALTERA_VALOR_VENDA.equals("N")){
            if(Class_Variaveis_Orcamentos.INFORMA_DADOS_ADC_PRODUTO_VENDA.equals("S")){
                txt_produto_inf_add.grabFocus();
            } else {
                AddItemTable();
            }
        } else if(comp.equals(txt_produto_quantidade) && Class_Variaveis_Orcamentos.ALTERA_VALOR_VENDA.equals("S")){
            txt_produto_valor_uni.grabFocus();    
        } else if(comp.equals(txt_produto_valor_uni)){
            if(Class_Variaveis_Orcamentos.INFORMA_DADOS_ADC_PRODUTO_VENDA.equals("S")){
                txt_produto_inf_add.grabFocus();
            } else {
                AddItemTable();
            }
        } else if(comp.equals(txt_produto_inf_add)){
            AddItemTable();
        }
    }
    
    /**
     * A save counts as successful only when the returned ID is > 0. With a checked e-mail box and
     * an address containing "@", the rest of the work moves to a background thread. Otherwise the
     * user is told about the save, offered printing, and the form is cleared.
     */
    private void Salvar_Orcamento(){
        try{
            Integer id = Class_Salva_Orcamento.Save_Orcamento();
            if (id > 0){
                if (check_email.isSelected() && txt_email.getText().contains("@")){
                    // The save button stays disabled until the background thread finishes, which
                    // blocks a second save of the same budget meanwhile.
                    btn_salvar.setEnabled(false);
                    Thread(id);
                }else{
                    JOptionPane.showMessageDialog(null, "Orçamento realizado com sucesso!");
                    if (JOptionPane.showConfirmDialog(null, "Deseja imprimir este orçamento?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                        Class_Imprimir_Orcamento.Imprime_Orcamento(id);
                    }
                    Limpar_Dados_Produtos();
                    Limpar_Dados_Servicos();
                    Limpar_Dados();
                    // The list of completed budgets is refreshed only when its table exists.
                    if(Interface_Orcamentos_Realizados.Table != null){
                        Interface_Orcamentos_Realizados.Orcamentos();
                    }
                    txt_cliente_nome.grabFocus();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }        
    }
    
    /**
     * Both documents are reset before writing, so the quantity goes back to 1 and the price to 0.
     */
    private static void Limpar_Dados_Produtos(){
        txt_produto_id.setText("");
        txt_produto_codigo.setText("");
        txt_produto_descricao.setText("");
        txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        txt_produto_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", 1.0000 ).replaceAll("[^0-9]", ""));
        txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
        txt_produto_valor_uni.setText("0");
        txt_produto_inf_add.setText("");
    }

    /**
     * Index -1 empties the service combo. Focus then returns to the description to start the next
     * service.
     */
    private static void Limpar_Dados_Servicos(){
        txt_servico_descricao.setSelectedIndex(-1);
        txt_servico_quantidade.setDocument(new Class_Quantidade_Document());
        txt_servico_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", 1.0000 ).replaceAll("[^0-9]", ""));
        txt_servico_valor.setDocument(new Class_Dinheiro_Document());
        txt_servico_valor.setText("0");
        txt_servico_descricao.grabFocus();
    }    
    
    /**
     * This clears the whole budget: both tables, the client, the extra values, the deadline, the
     * payment choices, the e-mail, the status label and the total. Focus ends on the client name.
     */
    private static void Limpar_Dados(){
        DefaultTableModel table = (DefaultTableModel)Table_Produtos.getModel();
        table.setNumRows(0);
        DefaultTableModel table1 = (DefaultTableModel)Table_Servicos.getModel();
        table1.setNumRows(0);
        txt_cliente_id.setText("");
        txt_cliente_nome.setText("");
        txt_cliente_cpf.setText("");
        txt_valor_servicos.setDocument(new Class_Dinheiro_Document());
        txt_valor_servicos.setText("0");
        txt_valor_frete.setDocument(new Class_Dinheiro_Document());
        txt_valor_frete.setText("0");
        txt_valor_imposto.setDocument(new Class_Dinheiro_Document());
        txt_valor_imposto.setText("0");
        txt_valor_outros.setDocument(new Class_Dinheiro_Document());
        txt_valor_outros.setText("0");
        txt_valor_seguro.setDocument(new Class_Dinheiro_Document());
        txt_valor_seguro.setText("0");
        txt_prazo_dias.setValue(0);
        // Index -1 leaves no payment method or condition selected. btn_salvar then refuses to save
        // until the user picks one again.
        txt_forma_pagamento.setSelectedIndex(-1);
        txt_cond_pagamento.setSelectedIndex(-1);
        txt_inf_add.setText("");
        check_email.setSelected(false);
        txt_email.setText("");
        txt_email.setEnabled(false);
        txt_console_envio.setText("");
        txt_total_orcamento.setDocument(new Class_Dinheiro_Document());
        txt_total_orcamento.setText("0");
        txt_cliente_nome.grabFocus();
    }
    
    /**
     * The grand total is the sum of product subtotals (column 5) plus service subtotals (column
     * 3). The service part alone goes to txt_valor_servicos.
     */
    protected static void Soma_Total(){
        try{
            Double total = 0.00;
            Double valor;
            for (int i=0; i<Table_Produtos.getRowCount(); i++){
                // Subtotals are stored as "%.02f" text, so only the decimal separator is swapped
                // before parsing.
                valor = Double.parseDouble(String.valueOf(Table_Produtos.getValueAt(i, 5)).replace(",","."));
                total += valor;
            }
            Double total_servico = 0.00;
            for (int i=0; i<Table_Servicos.getRowCount(); i++){
                valor = Double.parseDouble(String.valueOf(Table_Servicos.getValueAt(i, 3)).replace(",","."));
                total += valor;
                total_servico += valor;
            }
            // The money document is replaced before writing so the old content does not interfere.
            // The value is passed as bare digits for the document to format. For example, 1234.5
            // is formatted as "1234,50" and passed as "123450".
            txt_valor_servicos.setDocument(new Class_Dinheiro_Document());
            txt_valor_servicos.setText(String.format("%.02f", total_servico).replaceAll("[^0-9]", ""));
            txt_total_orcamento.setDocument(new Class_Dinheiro_Document());
            txt_total_orcamento.setText(String.format("%.02f", total).replaceAll("[^0-9]", ""));
        } catch(NumberFormatException e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
        
    /**
     * Items are written as "ID. description" and listed in ID order. Rows with an ID of 0 or less
     * are skipped.
     */
    private static void Formas_Pagamento(){
        try{
            txt_forma_pagamento.removeAllItems();
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_ID, FORMA_PAG_DESC from FORMAS_PAGAMENTO where FORMA_PAG_ID > 0 order by FORMA_PAG_ID");) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            txt_forma_pagamento.addItem(rs.getString(1)+". "+rs.getString(2));
                        }
                    }
                }
            }
            // The first payment method is preselected, if there is one; a fresh database has
            // none above 0, and btn_salvar then asks for one.
            if (txt_forma_pagamento.getItemCount() > 0) {
                txt_forma_pagamento.setSelectedIndex(0);
            }
        } catch(SQLException e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    private static void Condicoes_Pagamento(){
        try{
            txt_cond_pagamento.removeAllItems();
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select COND_PAG_ID, COND_PAG_DESC from CONDICOES_PAGAMENTO where COND_PAG_ID > 0 order by COND_PAG_ID");) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {   
                            txt_cond_pagamento.addItem(rs.getString(1)+". "+rs.getString(2));
                        }
                    }
                }
            }
            // The first payment condition is preselected, if there is one.
            if (txt_cond_pagamento.getItemCount() > 0) {
                txt_cond_pagamento.setSelectedIndex(0);
            }
        } catch(SQLException e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    private static void Servicos(){
        try{
            txt_servico_descricao.removeAllItems();
            try (Connection conn = Class_Conexao.GetConnection()) {
                // The suggestion list comes from service descriptions used in earlier budgets,
                // deduplicated and sorted alphabetically.
                try (PreparedStatement Pstmt = conn.prepareStatement("select distinct(ORCAMENTO_SERVICO_DESCR) from ORCAMENTOS_SERVICOS order by ORCAMENTO_SERVICO_DESCR asc");) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {   
                            txt_servico_descricao.addItem(rs.getString(1));
                        }
                    }
                }
            }
            // Nothing is preselected, so the service field starts empty.
            txt_servico_descricao.setSelectedIndex(-1);
        } catch(SQLException e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * This thread generates the budget PDF with the e-mail flag set, then, on the event thread,
     * shows the same success and print prompts as the synchronous path. It clears the form and
     * re-enables the save button when done.
     */
    private void Thread(Integer id){
        Thread thread = new Thread(){
            public void run(){
                Class_Imprimir_Orcamento.Gera_Orcamento_PDF(id, true);
                
                SwingUtilities.invokeLater(() -> {
                JOptionPane.showMessageDialog(null, "Orçamento realizado com sucesso!");
                if (JOptionPane.showConfirmDialog(null, "Deseja imprimir este orçamento?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    Class_Imprimir_Orcamento.Imprime_Orcamento(id);
                }
                Limpar_Dados_Produtos();
                Limpar_Dados();
                btn_salvar.setEnabled(true);
                });
            }
        };
        thread.start();
    }

    /**
     * An item is added only if there is a product ID, a quantity > 0 and a unit price > 0. Each
     * failed check shows a message and moves focus to the field at fault. Otherwise the item is
     * inserted or merged, totals are recalculated, and the product fields are reset.
     */
    protected static void AddItemTable(){
        if(!txt_produto_id.getText().trim().isEmpty()){
            if(Double.parseDouble(txt_produto_quantidade.getText().replace(".", "").replace(",",".")) > 0){
                if (Double.parseDouble(txt_produto_valor_uni.getText().replace(".", "").replace(",",".")) > 0){
                    String und = "", ncm = "", inf_add;
                    Double desconto = 0.00, ajustes = 0.00;
                    Double valor_venda = 0.00;
                    Integer posicao = 0;
                    // Every numeric field is parsed the same way: drop the thousands "." and turn
                    // the decimal "," into ".". For example, "1.234,56" becomes 1234.56.
                    Double subtotal = Double.parseDouble(txt_produto_quantidade.getText().replace(".", "").replace(",",".")) * Double.parseDouble(txt_produto_valor_uni.getText().replace(".", "").replace(",","."));
                    DefaultTableModel table = (DefaultTableModel)Table_Produtos.getModel();
                    
                    // SOLICITAÇÃO DE DADOS ADICIONAIS PARA PRODUTOS DIVERSOS
                    if(txt_produto_descricao.getText().toUpperCase().trim().equals("DIVERSOS")){
                        // The dialog is modal, so the next line runs only after it closes. The
                        // description comes back through a static field, which is cleared so the
                        // next "DIVERSOS" item does not reuse it.
                        Interface_Descricao_Produto_Diversos view = new Interface_Descricao_Produto_Diversos(null, true);
                        view.setVisible(true);
                        inf_add = Interface_Descricao_Produto_Diversos.DESCRICAO;
                        Interface_Descricao_Produto_Diversos.DESCRICAO = "";
                    } else{
                        inf_add = txt_produto_inf_add.getText().trim();
                    }
                    try (Connection conn = Class_Conexao.GetConnection()) {
                        try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_VAL_VENDA, PRODUTO_UN_SIGLA, PRODUTO_NCM from PRODUTOS inner join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where PRODUTO_ID=?");) {
                            Pstmt.setString(1, txt_produto_id.getText().trim());
                            try (ResultSet rs = Pstmt.executeQuery()) {
                                if (rs.next()) {
                                    valor_venda = rs.getDouble("PRODUTO_VAL_VENDA");
                                    // ajustes is the typed unit price minus the catalogue sale
                                    // price. A negative value means the item is being sold below
                                    // the catalogue price. If no product row is found, ajustes,
                                    // und and ncm keep their defaults of 0 and "".
                                    ajustes= (Double.parseDouble(txt_produto_valor_uni.getText().replace(".", "").replace(",","."))-rs.getDouble("PRODUTO_VAL_VENDA")); 
                                    und = rs.getString(2);
                                    ncm = rs.getString(3);
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Only a price below the catalogue price counts as a discount; a higher price
                    // leaves desconto at 0.
                    if(ajustes<0){
                        desconto = ajustes*-1;
                    }
                    // The per-unit discount is scaled by the quantity. For example, catalogue
                    // 10,00, typed 8,00 and qty 3 give 2,00 × 3 = 6,00.
                    desconto = desconto*Double.parseDouble(txt_produto_quantidade.getText().replace(".", "").replace(",","."));
                    boolean insert = true;
                    // The loop looks for a row whose ID (column 0) equals the current product ID.
                    // If several rows match, the last one wins. posicao is only meaningful when
                    // insert becomes false.
                    for (int i=0; i<Table_Produtos.getRowCount(); i++){
                        if(String.valueOf(Table_Produtos.getValueAt(i, 0)).equals(txt_produto_id.getText().trim())){
                            posicao = i;
                            insert = false;
                        }
                    }
                    if (insert) {    
                        table.addRow(new Object[]{
                            txt_produto_id.getText().trim(),
                            txt_produto_codigo.getText().trim(),
                            txt_produto_descricao.getText().trim(),
                            txt_produto_quantidade.getText(),
                            txt_produto_valor_uni.getText().replace(".", ""),
                            String.format("%.02f", subtotal),
                            String.format("%.02f", desconto),
                            inf_add,
                            und,
                            ncm,
                            "",
                            valor_venda
                        });
                    } else{
                        Double qnt = Double.parseDouble(String.valueOf(table.getValueAt(posicao, 3)).replace(".", "").replace(",", "."));
                        Double Subtotal = Double.parseDouble(String.valueOf(table.getValueAt(posicao, 5)).replace(".", "").replace(",", "."));
                        Double desc = Double.parseDouble(String.valueOf(table.getValueAt(posicao, 6)).replace(".", "").replace(",","."));
                        // When the product is already listed, the row keeps a weighted average
                        // unit price: (old subtotal + new qty × new price) / (old qty + new qty).
                        // For example, a row with qty 2 and subtotal 20,00 that receives 3 more at
                        // 15,00 gives (20 + 45) / 5 = 13,00.
                        table.setValueAt(String.format("%.02f", (Subtotal + (Double.parseDouble(txt_produto_valor_uni.getText().replace(".", "").replace(",","."))*Double.parseDouble(txt_produto_quantidade.getText().replace(".", "").replace(",",".")))) / (qnt + Double.parseDouble(txt_produto_quantidade.getText().replace(".", "").replace(",",".")))), posicao, 4);
                        // The merged quantity is written with CASAS_DECIMAIS_QNT decimals. It must
                        // be set after the unit-price line above, which still reads the old qty
                        // captured in qnt.
                        table.setValueAt(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", (qnt+ Double.parseDouble(txt_produto_quantidade.getText().replace(".", "").replace(",",".")))), posicao, 3);
                        // The merged subtotal is the old subtotal plus the new line's value. In
                        // the example above this is 20 + 45 = 65,00, which equals 5 × 13,00.
                        table.setValueAt(String.format("%.02f", (Subtotal+ (Double.parseDouble(txt_produto_valor_uni.getText().replace(".", "").replace(",","."))*Double.parseDouble(txt_produto_quantidade.getText().replace(".", "").replace(",",".")))) ), posicao, 5);
                        // The discounts of the merged entries are added together rather than
                        // recomputed from the averaged price.
                        table.setValueAt(String.format("%.02f", (desconto+desc)), posicao, 6);
                    }
                    Soma_Total();
                    Limpar_Dados_Produtos();
                    txt_produto_descricao.grabFocus();
                } else{
                    JOptionPane.showMessageDialog(null, "Informe o valor do Produto / Serviço!");
                    txt_produto_valor_uni.grabFocus();
                }
            } else {
                JOptionPane.showMessageDialog(null, "Informe o quantidade do Produto / Serviço!");
                txt_produto_quantidade.grabFocus();
            }
        } else {
            JOptionPane.showMessageDialog(null, "Informe um Produto / Serviço!");
            txt_produto_descricao.grabFocus();
        }
    }
    
    /**
     * This restores the print model saved for this machine's SYSTEM_ID. Values other than 1 to 4,
     * or a missing row, leave Modelo 1 selected, which is the default set in initComponents.
     */
    private static void Impressao(){
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select CONFIG_IMPR_ORCAMENTO from CONFIGURACOES where CONFIG_MAC='"+Class_Variaveis_Orcamentos.SYSTEM_ID+"'");) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        switch (rs.getInt(1)) {
                            case 1:
                                rb_model_1.setSelected(true);
                                break;
                            case 2:
                                rb_model_2.setSelected(true);
                                break;
                            case 3:
                                rb_model_3.setSelected(true);
                                break;
                            case 4:
                                rb_model_4.setSelected(true);
                                break;
                        }
                    }
                }
            }
        }catch (SQLException e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }    
    
    //Var declaration
    private javax.swing.JButton btn_dispose;
    /**
     * Most widgets are static so that the static helpers and the search windows can reach them.
     * Each new instance reassigns them, so they always refer to the most recently built frame.
     */
    private javax.swing.JButton btn_salvar;
    private javax.swing.ButtonGroup buttonGroup1;
    protected static javax.swing.JCheckBox check_email;
    protected static javax.swing.JTable Table_Produtos;
    protected static javax.swing.JTable Table_Servicos;
    private static javax.swing.JDesktopPane desktop;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel128;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel131;
    private javax.swing.JLabel jLabel132;
    private javax.swing.JLabel jLabel133;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTabbedPane jTabbedPane1;
    protected static javax.swing.JCheckBoxMenuItem rb_model_1;
    protected static javax.swing.JCheckBoxMenuItem rb_model_2;
    protected static javax.swing.JCheckBoxMenuItem rb_model_3;
    protected static javax.swing.JCheckBoxMenuItem rb_model_4;
    protected static javax.swing.JTextField txt_cliente_cpf;
    protected static javax.swing.JTextField txt_cliente_id;
    protected static javax.swing.JTextField txt_cliente_nome;
    protected static javax.swing.JComboBox txt_cond_pagamento;
    protected static javax.swing.JLabel txt_console_envio;
    protected static javax.swing.JTextField txt_email;
    protected static javax.swing.JComboBox txt_forma_pagamento;
    protected static javax.swing.JTextArea txt_inf_add;
    protected static javax.swing.JSpinner txt_prazo_dias;
    protected static javax.swing.JTextField txt_produto_codigo;
    protected static javax.swing.JTextField txt_produto_descricao;
    protected static javax.swing.JTextField txt_produto_id;
    protected static javax.swing.JTextField txt_produto_inf_add;
    protected static javax.swing.JTextField txt_produto_quantidade;
    protected static javax.swing.JTextField txt_produto_valor_uni;
    protected static javax.swing.JComboBox<String> txt_servico_descricao;
    public static javax.swing.JTextField txt_servico_quantidade;
    public static javax.swing.JTextField txt_servico_valor;
    protected static javax.swing.JTextField txt_total_orcamento;
    protected static javax.swing.JTextField txt_valor_frete;
    protected static javax.swing.JTextField txt_valor_imposto;
    protected static javax.swing.JTextField txt_valor_outros;
    protected static javax.swing.JTextField txt_valor_seguro;
    protected static javax.swing.JTextField txt_valor_servicos;
    protected static javax.swing.JTextField txt_volumes_especie;
    protected static javax.swing.JTextField txt_volumes_peso_bruto;
    protected static javax.swing.JTextField txt_volumes_peso_liquido;
    protected static javax.swing.JTextField txt_volumes_quantidade_volumes;
    // End of variables declaration
}

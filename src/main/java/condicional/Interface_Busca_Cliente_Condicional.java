package condicional;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableModel;

/**
 * Janela de busca de clientes aberta a partir da tela de venda condicional; ao escolher um
 * cliente, preenche os campos de cliente daquela tela e se fecha.
 */
public class Interface_Busca_Cliente_Condicional extends JInternalFrame 
{
    /**
     * É estático, então vale para a próxima ativação de qualquer instância. É consumido uma única
     * vez em formInternalFrameActivated.
     */
    protected static String FILTRO = null;                                      //Recebe um valor quando a interface é chamada por outra com um filtro preenchido
    
    public Interface_Busca_Cliente_Condicional() 
    {
        initComponents();                                                       //Inicializa os componentes visuais
    }
                         
    private void initComponents() 
    {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        txt_filtro = new JTextField();
        jToolBar2 = new JToolBar();
        btn_filtro = new JButton();
        jScrollPane1 = new JScrollPane();
        tabela_info = new JTable();

        setClosable(true);
        addInternalFrameListener(new InternalFrameListener() 
        {
            @Override
            public void internalFrameOpened(InternalFrameEvent evt) 
            {
            }
            @Override
            public void internalFrameClosing(InternalFrameEvent evt) 
            {
                formInternalFrameClosing(evt);
            }
            @Override
            public void internalFrameClosed(InternalFrameEvent evt) 
            {
            }
            @Override
            public void internalFrameIconified(InternalFrameEvent evt) 
            {
            }
            @Override
            public void internalFrameDeiconified(InternalFrameEvent evt) 
            {
            }
            @Override
            public void internalFrameActivated(InternalFrameEvent evt) 
            {
                formInternalFrameActivated(evt);
            }
            @Override
            public void internalFrameDeactivated(InternalFrameEvent evt) 
            {
            }
        });

        jPanel1.setBackground(new Color(252, 252, 252));
        jPanel1.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Localizar Cliente", 0, 0, new Font("Verdana", 0, 12))); // NOI18N

        txt_filtro.setFont(new Font("Verdana", 0, 14)); // NOI18N
        txt_filtro.addFocusListener(new FocusAdapter() 
        {
            @Override
            public void focusGained(FocusEvent evt) 
            {
                txt_filtroFocusGained(evt);
            }
        });
        txt_filtro.addKeyListener(new KeyAdapter() 
        {
            @Override
            public void keyPressed(KeyEvent evt) 
            {
                txt_filtroKeyPressed(evt);
            }
        });

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setOpaque(false);

        btn_filtro.setIcon(new ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_filtro.setText("Pesquisar");
        btn_filtro.setFocusable(false);
        btn_filtro.setHorizontalTextPosition(SwingConstants.RIGHT);
        btn_filtro.setMaximumSize(new Dimension(90, 83));
        btn_filtro.setMinimumSize(new Dimension(90, 83));
        btn_filtro.setOpaque(false);
        btn_filtro.setPreferredSize(new Dimension(90, 83));
        btn_filtro.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                btn_filtroActionPerformed(evt);
            }
        });
        jToolBar2.add(btn_filtro);

        tabela_info.setAutoCreateRowSorter(true);
        tabela_info.setFont(new Font("Verdana", 0, 12)); // NOI18N
        tabela_info.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "ID", "Nome / Razão", "Cpf / Cnpj", "Inscr. Est", "Endereço"
            }
        ) 
        {
            // Todas as células são somente leitura, para que o duplo clique e o Enter selecionem o
            // cliente em vez de abrir a edição da célula.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tabela_info.setRowHeight(21);
        tabela_info.setSelectionBackground(new Color(204, 204, 204));
        tabela_info.setSelectionForeground(new Color(0, 0, 0));
        tabela_info.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela_info.getTableHeader().setReorderingAllowed(false);
        tabela_info.addMouseListener(new MouseAdapter() 
        {
            @Override
            public void mouseClicked(MouseEvent evt) 
            {
                tabela_infoMouseClicked(evt);
            }
        });
        tabela_info.addKeyListener(new KeyAdapter() 
        {
            @Override
            public void keyPressed(KeyEvent evt) 
            {
                tabela_infoKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tabela_info);
        // Sempre verdadeiro aqui, pois o modelo acima já define cinco colunas; os índices 0 a 4
        // seguem a ordem desses títulos.
        if (tabela_info.getColumnModel().getColumnCount() > 0) 
        {
            tabela_info.getColumnModel().getColumn(0).setResizable(false);
            tabela_info.getColumnModel().getColumn(1).setResizable(false);
            tabela_info.getColumnModel().getColumn(1).setPreferredWidth(400);
            tabela_info.getColumnModel().getColumn(2).setResizable(false);
            tabela_info.getColumnModel().getColumn(2).setPreferredWidth(300);
            tabela_info.getColumnModel().getColumn(3).setResizable(false);
            tabela_info.getColumnModel().getColumn(3).setPreferredWidth(150);
            tabela_info.getColumnModel().getColumn(4).setResizable(false);
            tabela_info.getColumnModel().getColumn(4).setPreferredWidth(450);
        }

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(txt_filtro)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBar2, -2, -1, -2)
                .addGap(5, 5, 5))
            .addComponent(jScrollPane1, -1, 712, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jToolBar2, -2, 23, -2)
                    .addComponent(txt_filtro, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, -1, 289, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, -1, -1, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, -1, -1, Short.MAX_VALUE)
        );

        pack();
    }                        

    private void btn_filtroActionPerformed(ActionEvent evt)                                           
    {                                               
        Filtro_Clientes();                                                      //Método responsável por filtrar as informações dos clientes de acordo com o filtro informado
    }                                          

    private void txt_filtroKeyPressed(KeyEvent evt)                                      
    {                                          
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)                               //Se Enter for pressionado
        {
            // Passa null porque btn_filtroActionPerformed não usa o evento.
            btn_filtroActionPerformed(null);                                    //Chama o método que filtra os clientes
        }
        else if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)                         //Se Esc for pressionado
        {
            // Devolve o foco à tela de venda antes de fechar, para o operador seguir digitando
            // produtos.
            Interface_Vendas_Condicional.txt_produto_busca.grabFocus();         //Move o foco para o campo de filtro da tabela de produtos
            dispose();                                                          //Fecha a interface
        }        
    }                                     

    private void tabela_infoKeyPressed(KeyEvent evt)                                      
    {                                          
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)                               //Se Enter for pressionado
        {
            Setar_Inf();                                                        //Seta as informações na interface KDV
        }
        else if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)                         //Se esc for pressionado
        {
            // Esc na tabela só volta ao campo de filtro; a janela continua aberta.
            txt_filtro.grabFocus();                                             //Move o foco para o campo de filtro
        }
    }                                     

    private void txt_filtroFocusGained(FocusEvent evt)                                       
    {                                           
        txt_filtro.selectAll();                                                 //Após ganhar foco, seleciona todo o texto do campo de filtro
    }                                      

    private void tabela_infoMouseClicked(MouseEvent evt)                                         
    {                                             
        if(evt.getClickCount() == 2)                                            //Se houver um clique duplo
        {
            Setar_Inf();                                                        //Seta as informações na interface KDV
        }
    }                                        

    private void formInternalFrameActivated(InternalFrameEvent evt)                                            
    {                                                
        // Sem filtro vindo de outra tela, apenas prepara a digitação.
        if(FILTRO == null)                                                      //Se o filtro informado for nulo
        {
            txt_filtro.grabFocus();                                             //Move o foco para o campo de filtro da interface
        }
        else if(FILTRO != null)                                                 //Se o filtro informado não for nulo
        {
            // Quando outra tela já informou o texto, busca de imediato e leva o foco à tabela,
            // para o Enter confirmar o primeiro cliente.
            txt_filtro.setText(FILTRO);                                         //Seta o filtro informado no campo de filtro da interface
            Filtro_Clientes();                                                  //Método responsável por filtrar os clientes
            tabela_info.grabFocus();                                            //Move o foco para a tabela de clientes
            // Zerado após o uso; sem isso, cada nova ativação da janela (por exemplo, ao voltar de
            // uma mensagem) refaria a busca e sobrescreveria o que o usuário digitou.
            FILTRO = null;                                                      //Define valor como nulo
        }     
    }                                         

    private void formInternalFrameClosing(InternalFrameEvent evt)                                          
    {                                              
        // Também cobre o fechamento pelo botão da janela, que não passa pela tecla Esc.
        Interface_Vendas_Condicional.txt_produto_busca.grabFocus();             //Move o foco para o campo de filtro da tabela de produtos
    }                                         
   
    /**
     * Exige uma linha selecionada. Copia as cinco colunas para os campos estáticos de
     * Interface_Vendas_Condicional, verifica débitos vencidos do cliente e fecha a janela.
     */
    private void Setar_Inf()                                                    //Método responsável por setar as informações selecionadas na interface KDV
    {
        if(tabela_info.getSelectedRow()>-1)                                     //Se houver linha selecionada
        {
            // getValueAt recebe o índice da linha na visão, o mesmo de getSelectedRow; assim a
            // linha correta é lida mesmo com a tabela reordenada pelo cabeçalho.
            String id = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 0));//Armazena a linha selecionada do ID do cliente
            String nome = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(),1));//Armazena a linha selecionada do nome do cliente
            String cpf = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(),2));//Armazena a linha selecionada do cpf do cliente
            String ie = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(),3));//Armazena a linha selecionada das inscrição estadual do cliente
            String endereco = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(),4));//Armazena a linha selecionada do endereço do cliente
            
            Interface_Vendas_Condicional.txt_cliente_id.setText(id);         //Seta o ID do cliente no campo de ID do cliente na interface KDV
            Interface_Vendas_Condicional.txt_cliente_nome.setText(nome);     //Seta o Nome do cliente no campo de Nome do cliente na interface KDV
            Interface_Vendas_Condicional.txt_cliente_cpf.setText(cpf);       //Seta o CPF do cliente no campo de CPF do cliente na interface KDV
            Interface_Vendas_Condicional.txt_cliente_ie.setText(ie);         //Seta as Inscrições estaduais do cliente nos campos correspondentes na interface KDV
            Interface_Vendas_Condicional.txt_cliente_endereco.setText(endereco);//Seta o Endereço do cliente no campo de Endereço do cliente na interface KDV
            Interface_Vendas_Condicional.txt_produto_busca.grabFocus();      //Move o foco para o campo de filtro da tabela de produtos
            // Chamado depois de preencher os campos, para que o cliente já esteja na tela de venda
            // quando a verificação rodar. O ID precisa ser numérico.
            Class_Verifica_Pendencias_Cliente.Dividas_Vencidas(Integer.parseInt(id));//Método responsável por verificar se o cliente possui débitos
            dispose();                                                          //Fecha a interface
        }
        else                                                                    //Se não houver linha selecionada
        {
            JOptionPane.showMessageDialog(null, "Selecione um Cliente!");       //Exibe mensagem
        }
    }
    
    /**
     * Refaz a tabela a partir do SQL montado por Class_Filtro_Clientes_Condicional com o texto
     * digitado. Se esse SQL for null, a tabela fica vazia.
     */
    private void Filtro_Clientes()                                              //Método responsável por buscar as informações de acordo com o filtro informado
    {
        try                                                                     //Tenta executar o comando
        {
            DefaultTableModel table = (DefaultTableModel) tabela_info.getModel();//Instancia a tabela
            // Limpa os resultados anteriores antes de preencher; sem isso, cada busca acumularia
            // linhas.
            table.setNumRows(0);                                                //Define o número de linhas da tabela
            String sql = Class_Filtro_Clientes_Condicional.Filtro_Clientes(txt_filtro.getText());//Armazena o SQL filtrado
            
            if(sql != null)                                                     //Se a consulta SQL não for nula
            {
                try (Connection conn = Class_Conexao.GetConnection())           //Conexão com o banco de dados
                {
                    try (PreparedStatement Pstmt = conn.prepareStatement(sql))  //Consulta SQL
                    {try (ResultSet rs = Pstmt.executeQuery())                  //Executa a consulta e retorna o resultado
                    {
                        while(rs.next())                                        //Enquanto houver valor...
                        {
                            // Um CLIENTE_DOCUMENTO nulo lança exceção aqui. O preenchimento é
                            // interrompido, mantém as linhas já adicionadas e mostra a mensagem do
                            // catch.
                            String documento = rs.getString("CLIENTE_DOCUMENTO").trim();
                            String ie = "";
                            // Pessoa física com 11 dígitos recebe a máscara de CPF, por exemplo
                            // "12345678901" vira "123.456.789-01". Documentos com outro tamanho
                            // aparecem sem máscara.
                            if(rs.getString("CLIENTE_TIPO").trim().equals("F") && documento.length()==11)
                                documento = documento.substring(0, 3)+"."+documento.substring(3, 6)+"."+documento.substring(6, 9)+"-"+documento.substring(9, 11);
                            else if(rs.getString("CLIENTE_TIPO").trim().equals("J") && documento.length()==14)
                            {
                                // Pessoa jurídica com 14 dígitos recebe a máscara de CNPJ, por
                                // exemplo "12345678000195" vira "12.345.678/0001-95".
                                documento = documento.substring(0, 2)+"."+documento.substring(2, 5)+"."+documento.substring(5, 8)+"/"+documento.substring(8, 12)+"-"+documento.substring(12, 14);
                                // A inscrição estadual só é exibida para pessoa jurídica com CNPJ
                                // de 14 dígitos; nos demais casos a coluna fica vazia.
                                ie = rs.getString("CLIENTE_RG_IE");
                            }
                            table.addRow(new Object[]                           //Adiciona linha na tabela
                            {
                                rs.getString("CLIENTE_ID"),                     //Coluna: ID cliente
                                rs.getString("CLIENTE_NOME").trim(),            //Coluna: Nome cliente
                                documento,                                      //Coluna: CPF/CNPJ cliente
                                ie,                                             //Coluna: Inscrição estadual
                                rs.getString("CLIENTE_LOGRADOURO")+", nº "+rs.getString("CLIENTE_NUMERO")+" - "+rs.getString("CLIENTE_BAIRRO")//Coluna: Endereço cliente
                            });
                            // Executado a cada linha adicionada, então ao fim a primeira linha
                            // fica selecionada e pronta para Enter. Se a busca não trouxer linhas,
                            // a seleção e o foco não mudam.
                            tabela_info.setColumnSelectionInterval(0, 0);       //Seleciona a coluna 0 da tabela
                            tabela_info.setRowSelectionInterval(0, 0);          //Seleciona a linha 0 da tabela
                            tabela_info.grabFocus();                            //Move o foco para a tabela de clientes
                        }
                    }}
                }
            }
        }
        catch (Exception erro)                                                  //Caso ocorra um erro...
        {
            JOptionPane.showMessageDialog(null,erro.toString());                //Exibe mensagem com o erro
        } 
    }
    
    // Variables declaration - do not modify                     
    private ButtonGroup buttonGroup1;
    private JButton btn_filtro;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar2;
    private JTable tabela_info;
    private JTextField txt_filtro;
    // End of variables declaration                   
}

/*
 * Works on one stored client chosen through the static CLIENTE_ID. The constructor builds the
 * tabbed form, asks the helper classes to fill the choice boxes, and only then reads the row, so
 * each stored id can be matched to an item already in its box. Layout and parsing helpers (Linha,
 * Junto, Topo, UF, Id_Item, Id_Ponto, Valor, Campo_Dinheiro, Icone) are imported from
 * Interface_Novo_Cliente, so both screens share the item formats "Nome (ID)" and "ID. Descrição".
 * Many components are static fields, and every open instance shares them. Salvar turns the fields
 * back into plain values, and its result decides whether the Salvar button closes the frame.
 */
package clientes;

// Screen "Editar Informações do Cliente": loads the CLIENTES row of CLIENTE_ID into the client form
// (lists through Class_Get_Data_Editar, Class_Get_Tabela_Precos and Class_Get_Vendedores), offers the
// CNPJ look-up of Class_Seta_Dados_Consulta_Editar, refuses a wrong or already used CPF/CNPJ and saves
// through Class_Log.Log, which updates the row and writes the change log.

import static clientes.Interface_Novo_Cliente.Campo_Dinheiro;
import static clientes.Interface_Novo_Cliente.Icone;
import static clientes.Interface_Novo_Cliente.Id_Item;
import static clientes.Interface_Novo_Cliente.Id_Ponto;
import static clientes.Interface_Novo_Cliente.Junto;
import static clientes.Interface_Novo_Cliente.Linha;
import static clientes.Interface_Novo_Cliente.Topo;
import static clientes.Interface_Novo_Cliente.UF;
import static clientes.Interface_Novo_Cliente.UFS;
import static clientes.Interface_Novo_Cliente.Valor;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import plugins.Class_CNPJ_Document;
import plugins.Class_CPF_Document;
import plugins.Class_Fone_Document;

/**
 * Every instance reads CLIENTE_ID while it is being built, so the id has to be set before the
 * constructor is called.
 */
public class Interface_Editar_Cliente extends JInternalFrame {

    /**
     * Order matters here. initComponents creates every component the later calls touch.
     * Carrega_Cliente runs last because Seleciona_Id and Seleciona_Ponto can only pick items that
     * are already in their boxes, so a row read before the boxes are filled would find nothing to
     * select.
     */
    public Interface_Editar_Cliente() {
        initComponents();

        Class_Get_Data_Editar.Lista_Sexo();
        Class_Get_Data_Editar.Lista_Estado_Civil();
        Class_Get_Tabela_Precos.Get_Tabela_Precos("EDITAR");
        Class_Get_Vendedores.Get_Vendedores("EDITAR");
        // Has to run before Carrega_Cliente. It clears the street box and selects "", which would
        // erase the street the row sets if it ran afterwards.
        Lista_Logradouros();

        Carrega_Cliente();
    }

    private void initComponents() {
        txt_nome = new JTextField();
        txt_fantasia = new JTextField();
        // Each item starts with the type letter, and Salvar keeps only that first character, "F"
        // or "J".
        txt_tipo = new JComboBox<>(new String[]{"F - Pessoa Física", "J - Pessoa Jurídica"});
        txt_documento = new JTextField();
        // Starts with the CPF mask to match the default "F" item. Tipo_Documento swaps the mask
        // whenever the type box fires.
        txt_documento.setDocument(new Class_CPF_Document());
        txt_rg = new JTextField();
        txt_logradouro = new JComboBox<>();
        txt_logradouro.setEditable(true);
        txt_numero = new JTextField();
        txt_complemento = new JTextField();
        txt_bairro = new JTextField();
        txt_cep = new JTextField();
        // Built from UFS, so the first state stays selected until Carrega_Cliente picks the state
        // of the row.
        txt_uf = new JComboBox<>(UFS);
        txt_cidade = new JComboBox<>();
        txt_ibge = new JTextField();
        txt_sexo = new JComboBox<>();
        txt_estado_civil = new JComboBox<>();
        txt_telefone = new JTextField();
        txt_telefone.setDocument(new Class_Fone_Document());
        txt_celular = new JTextField();
        txt_celular.setDocument(new Class_Fone_Document());
        txt_email = new JTextField();
        txt_nascimento = new JDateChooser();
        txt_nascimento.setDateFormatString("dd/MM/yyyy");
        txt_pai = new JTextField();
        txt_mae = new JTextField();
        txt_conjuge = new JTextField();
        txt_referencia_1 = new JTextField();
        txt_referencia_2 = new JTextField();
        txt_referencia_3 = new JTextField();

        txt_logradouro_entrega = new JTextField();
        txt_numero_entrega = new JTextField();
        txt_complemento_entrega = new JTextField();
        txt_bairro_entrega = new JTextField();
        txt_cep_entrega = new JTextField();
        txt_uf_entrega = new JComboBox<>(UFS);
        txt_cidade_entrega = new JComboBox<>();
        txt_ibge_entrega = new JTextField();

        txt_profissao = new JTextField();
        txt_emprego_atual = new JTextField();
        txt_emprego_anterior = new JTextField();
        txt_tempo_trabalho = new JTextField();
        txt_salario = Campo_Dinheiro();
        txt_renda_familiar = Campo_Dinheiro();
        txt_outras_rendas = Campo_Dinheiro();
        txt_referencia_bancaria = new JTextField();

        // These defaults last only until Carrega_Cliente sets each box from the row.
        check_permite_venda_prazo = new JCheckBox("Permite venda a prazo", true);
        check_limite_credito = new JCheckBox("Controla limite de crédito");
        check_ativo = new JCheckBox("Cliente ativo", true);
        check_cad_aprovado = new JCheckBox("Cadastro aprovado", true);
        txt_valor_limite = Campo_Dinheiro();
        txt_tabela_precos = new JComboBox<>();
        txt_vendedor_responsavel = new JComboBox<>();
        txt_comissao_vendedor = Campo_Dinheiro();
        // Whole numbers from 0 to 99, starting at 1. The model is built from int arguments, so its
        // values are Integer, and that is the type Salvar casts to.
        txt_valor_utilizado = new JSpinner(new SpinnerNumberModel(1, 0, 99, 1));
        txt_valor_frete = Campo_Dinheiro();
        txt_valor_pedido_minimo = Campo_Dinheiro();
        txt_inf_add = new JTextArea(4, 40);
        txt_inf_add.setLineWrap(true);
        label_foto = new JLabel("Foto do Cliente", JLabel.CENTER);
        // The label is 185 pixels wide, the same width the photo is scaled to, so a loaded image
        // fills the label's width.
        label_foto.setPreferredSize(new Dimension(185, 150));
        label_foto.setBorder(BorderFactory.createEtchedBorder());

        setClosable(true);
        setIconifiable(true);
        setName("Cadastros");

        txt_tipo.addActionListener(evt -> Tipo_Documento());
        // Changing the state reloads the city list for its two-letter code. A JComboBox fires this
        // listener on programmatic selection as well, so Seleciona_UF triggers it too.
        txt_uf.addActionListener(evt -> Class_Get_Data_Editar.Lista_Cidades(UF(txt_uf)));
        txt_uf_entrega.addActionListener(evt -> Class_Get_Data_Editar.Lista_Cidades_Entrega(UF(txt_uf_entrega)));
        // The look-up runs only when the field holds exactly 8 digits after stripping, checked
        // when focus leaves it. For example "01310-100" becomes 01310100 and is looked up, while 7
        // or 9 digits do nothing.
        txt_cep.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                String cep = txt_cep.getText().replaceAll("[^0-9]", "");
                if (cep.length() == 8) {
                    Class_Get_Data_Editar.Get_Dados_Cep(cep);
                }
            }
        });
        // Same rule for the delivery CEP: 8 digits after stripping, otherwise no look-up.
        txt_cep_entrega.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                String cep = txt_cep_entrega.getText().replaceAll("[^0-9]", "");
                if (cep.length() == 8) {
                    Class_Get_Data_Editar.Get_Dados_Cep_Entrega(cep);
                }
            }
        });

        JButton btn_cnpj = new JButton("Consultar CNPJ");
        // Passes the field text with its mask still in it; digits are stripped here only by
        // whatever Set_CNPJ does, not by this screen.
        btn_cnpj.addActionListener(evt -> Class_Seta_Dados_Consulta_Editar.Set_CNPJ(txt_documento.getText()));

        // DADOS GERAIS
        JPanel geral = new JPanel(new GridBagLayout());
        // Row counter. Each Linha call takes the current row and l++ moves on, and the counter
        // restarts at 0 for every tab panel.
        int l = 0;
        Linha(geral, l++, "Nome / Razão Social:", txt_nome, "Nome Fantasia:", txt_fantasia);
        Linha(geral, l++, "Tipo:", txt_tipo, "CPF / CNPJ:", Junto(txt_documento, btn_cnpj));
        Linha(geral, l++, "RG / IE:", txt_rg, "Nascimento:", txt_nascimento);
        Linha(geral, l++, "Logradouro:", txt_logradouro, "Número:", txt_numero);
        Linha(geral, l++, "Complemento:", txt_complemento, "Bairro:", txt_bairro);
        Linha(geral, l++, "CEP:", txt_cep, "UF:", txt_uf);
        Linha(geral, l++, "Cidade:", txt_cidade, "IBGE:", txt_ibge);
        Linha(geral, l++, "Telefone:", txt_telefone, "Celular:", txt_celular);
        Linha(geral, l++, "E-mail:", txt_email, "Sexo:", txt_sexo);
        Linha(geral, l++, "Estado Civil:", txt_estado_civil, "Cônjuge:", txt_conjuge);
        Linha(geral, l++, "Pai:", txt_pai, "Mãe:", txt_mae);

        // ENDEREÇO DE ENTREGA
        JPanel entrega = new JPanel(new GridBagLayout());
        l = 0;
        Linha(entrega, l++, "Logradouro:", txt_logradouro_entrega, "Número:", txt_numero_entrega);
        Linha(entrega, l++, "Complemento:", txt_complemento_entrega, "Bairro:", txt_bairro_entrega);
        Linha(entrega, l++, "CEP:", txt_cep_entrega, "UF:", txt_uf_entrega);
        Linha(entrega, l++, "Cidade:", txt_cidade_entrega, "IBGE:", txt_ibge_entrega);

        // REFERÊNCIAS E RENDA
        JPanel renda = new JPanel(new GridBagLayout());
        l = 0;
        Linha(renda, l++, "Profissão:", txt_profissao, "Tempo de Trabalho:", txt_tempo_trabalho);
        Linha(renda, l++, "Emprego Atual:", txt_emprego_atual, "Emprego Anterior:", txt_emprego_anterior);
        Linha(renda, l++, "Salário:", txt_salario, "Renda Familiar:", txt_renda_familiar);
        Linha(renda, l++, "Outras Rendas:", txt_outras_rendas, "Referência Bancária:", txt_referencia_bancaria);
        Linha(renda, l++, "Referência 1:", txt_referencia_1, "Referência 2:", txt_referencia_2);
        // A null label and a null component leave the right half of this row empty.
        Linha(renda, l++, "Referência 3:", txt_referencia_3, null, null);

        // FINANCEIRO
        JPanel financeiro = new JPanel(new GridBagLayout());
        l = 0;
        // The empty labels keep the check boxes aligned in the field columns.
        Linha(financeiro, l++, "", check_permite_venda_prazo, "", check_limite_credito);
        Linha(financeiro, l++, "Valor do Limite:", txt_valor_limite, "Tabela de Preços:", txt_tabela_precos);
        Linha(financeiro, l++, "Vendedor Responsável:", txt_vendedor_responsavel, "Comissão Vendedor (%):", txt_comissao_vendedor);
        Linha(financeiro, l++, "Valor Utilizado:", txt_valor_utilizado, "Valor do Frete:", txt_valor_frete);
        Linha(financeiro, l++, "Pedido Mínimo:", txt_valor_pedido_minimo, null, null);
        Linha(financeiro, l++, "", check_ativo, "", check_cad_aprovado);
        // After the last l++, l is the first free row, where the filler goes.
        Extra_Linha(financeiro, l);

        // OBSERVAÇÕES E FOTO
        JButton btn_foto = new JButton("Carregar Foto");
        btn_foto.addActionListener(evt -> Carrega_Foto());
        JButton btn_remover_foto = new JButton("Remover Foto");
        // Clearing foto only changes what Salvar will pass; removing the photo is stored with the
        // rest of the form when it is saved.
        btn_remover_foto.addActionListener(evt -> {
            foto = null;
            label_foto.setIcon(null);
            label_foto.setText("Foto do Cliente");
        });
        JPanel obs = new JPanel(new BorderLayout(6, 6));
        obs.add(new JScrollPane(txt_inf_add), BorderLayout.CENTER);
        JPanel painel_foto = new JPanel(new BorderLayout(3, 3));
        painel_foto.add(label_foto, BorderLayout.CENTER);
        JPanel botoes_foto = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 0));
        botoes_foto.add(btn_foto);
        botoes_foto.add(btn_remover_foto);
        painel_foto.add(botoes_foto, BorderLayout.SOUTH);
        obs.add(painel_foto, BorderLayout.EAST);
        obs.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        JTabbedPane abas = new JTabbedPane();
        abas.addTab("Dados Gerais", geral);
        // Topo keeps the short panels at the top of their tabs. The general and observations
        // panels fill their tabs directly.
        abas.addTab("Endereço de Entrega", Topo(entrega));
        abas.addTab("Referências e Renda", Topo(renda));
        abas.addTab("Financeiro", Topo(financeiro));
        abas.addTab("Observações e Foto", obs);

        btn_salvar = new JButton("Salvar");
        btn_salvar.setFont(new Font("Verdana", Font.PLAIN, 12));
        btn_salvar.setIcon(Icone("/imagens/salvar.png"));
        // The frame closes only when Salvar reports success. On any refusal the entries stay on
        // screen so they can be corrected.
        btn_salvar.addActionListener(evt -> {
            if (Salvar()) {
                dispose();
            }
        });
        JButton btn_cancelar = new JButton("Cancelar");
        btn_cancelar.setFont(new Font("Verdana", Font.PLAIN, 12));
        btn_cancelar.setIcon(Icone("/imagens/cancelar.png"));
        btn_cancelar.addActionListener(evt -> dispose());
        JPanel rodape = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        rodape.add(btn_salvar);
        rodape.add(btn_cancelar);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(abas, BorderLayout.CENTER);
        getContentPane().add(rodape, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Checks the form and updates the client through Class_Log.Log (which also writes the change
     * log); true when the row was saved. A wrong CPF/CNPJ, or one held by another active client,
     * is refused with a message.
     */
    boolean Salvar() {
        // First letter of the type item, so "F - Pessoa Física" gives "F" and the other item gives
        // "J".
        String tipo = String.valueOf(txt_tipo.getSelectedItem()).substring(0, 1);
        // Keeps only the digits of the masked text. An empty field skips both document checks
        // below.
        String documento = txt_documento.getText().replaceAll("[^0-9]", "");

        // The checks run in order: name, then the digits, then the database look-up. The first
        // failure shows its message and returns false.
        if (txt_nome.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Informe o nome do cliente!");
            return false;
        }
        // The type decides both which rule Documento_Valido is given and whether the message says
        // CNPJ or CPF.
        if (!documento.isEmpty() && !Class_Verifica_Documento.Documento_Valido(tipo, documento)) {
            JOptionPane.showMessageDialog(null, (tipo.equals("J") ? "CNPJ" : "CPF") + " inválido!");
            return false;
        }
        // Runs only while the client stays active, so an inactive client skips the duplicate
        // look-up. Verifica_Documento_Editar receives CLIENTE_ID along with the digits.
        if (!documento.isEmpty() && check_ativo.isSelected() && !Class_Verifica_Documento.Verifica_Documento_Editar(documento, CLIENTE_ID)) {
            JOptionPane.showMessageDialog(null, "Já existe outro cliente ativo cadastrado com este documento!");
            return false;
        }

        // The birth date goes out as day.month.year text, so 7 March 1990 becomes "07.03.1990".
        // With no date the value is null, not an empty string.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        String nascimento = txt_nascimento.getDate() != null ? df.format(txt_nascimento.getDate()) : null;
        // Reads the selected item of the editable box, which can be typed text that is not in the
        // list. Null becomes "".
        String logradouro = txt_logradouro.getSelectedItem() != null ? String.valueOf(txt_logradouro.getSelectedItem()).trim() : "";

        // The arguments must keep the exact order Class_Log.Log expects. Masked fields go as
        // digits, money fields go through Valor, and check boxes go as "S" or "N". CLIENTE_ID has
        // to hold integer text or parseInt throws before anything is written.
        boolean salvo = Class_Log.Log(Integer.parseInt(CLIENTE_ID.trim()), txt_nome.getText().trim(), tipo, documento, txt_rg.getText().trim(),
                logradouro, txt_bairro.getText().trim(), txt_numero.getText().trim(), txt_complemento.getText().trim(),
                Id_Item(txt_cidade), txt_cep.getText().replaceAll("[^0-9]", ""), txt_ibge.getText().replaceAll("[^0-9]", ""),
                Id_Ponto(txt_sexo), Id_Ponto(txt_estado_civil), txt_telefone.getText().replaceAll("[^0-9]", ""),
                txt_celular.getText().replaceAll("[^0-9]", ""), nascimento, txt_email.getText().trim(),
                txt_pai.getText().trim(), txt_mae.getText().trim(), txt_conjuge.getText().trim(), txt_referencia_1.getText().trim(),
                txt_referencia_2.getText().trim(), txt_referencia_3.getText().trim(), txt_logradouro_entrega.getText().trim(),
                txt_bairro_entrega.getText().trim(), txt_numero_entrega.getText().trim(), txt_complemento_entrega.getText().trim(),
                Id_Item(txt_cidade_entrega), txt_cep_entrega.getText().replaceAll("[^0-9]", ""),
                txt_ibge_entrega.getText().replaceAll("[^0-9]", ""), txt_profissao.getText().trim(),
                txt_emprego_atual.getText().trim(), txt_emprego_anterior.getText().trim(), txt_tempo_trabalho.getText().trim(),
                Valor(txt_salario), Valor(txt_renda_familiar), Valor(txt_outras_rendas), txt_referencia_bancaria.getText().trim(),
                check_permite_venda_prazo.isSelected() ? "S" : "N", check_limite_credito.isSelected() ? "S" : "N",
                Valor(txt_valor_limite), String.valueOf(Id_Ponto(txt_tabela_precos)), String.valueOf(Id_Item(txt_vendedor_responsavel)),
                Valor(txt_comissao_vendedor), (Integer) txt_valor_utilizado.getValue(), txt_inf_add.getText().trim(), foto,
                txt_fantasia.getText().trim(), check_ativo.isSelected() ? "S" : "N", Valor(txt_valor_frete), Valor(txt_valor_pedido_minimo),
                check_cad_aprovado.isSelected() ? "S" : "N");

        // The client list is reloaded before the message, so it already shows the change when the
        // dialog appears.
        if (salvo) {
            Interface_Clientes.Get_Clientes();
            JOptionPane.showMessageDialog(null, "Cliente alterado com sucesso!");
        }
        return salvo;
    }

    /** Loads the CLIENTES row of CLIENTE_ID (with its cities' states) into the fields. */
    private void Carrega_Cliente() {
        // Two scalar subqueries add the state codes of the main and delivery cities as UF and
        // UF_ENT, which Seleciona_UF needs. A city id with no CIDADES row gives null, and Texto
        // reads that as "".
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CLIENTES.*, (select CIDADE_UF from CIDADES where CIDADE_ID = CLIENTE_CIDADE) as UF,"
                        + " (select CIDADE_UF from CIDADES where CIDADE_ID = CLIENTE_CIDADE_ENT) as UF_ENT from CLIENTES where CLIENTE_ID=?")) {
            // A CLIENTE_ID that is null or not a number throws here, the catch below shows the
            // error, and the form keeps its defaults.
            Pstmt.setInt(1, Integer.parseInt(CLIENTE_ID.trim()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                // If no row matches, every field keeps its default and no message is shown.
                if (rs.next()) {
                    txt_nome.setText(Texto(rs, "CLIENTE_NOME"));
                    txt_fantasia.setText(Texto(rs, "CLIENTE_FANTASIA"));
                    // The type is set before the document so the type box's listener can swap in
                    // the matching mask first. Any value other than "J" selects "F".
                    txt_tipo.setSelectedIndex(Texto(rs, "CLIENTE_TIPO").equals("J") ? 1 : 0);
                    txt_documento.setText(Texto(rs, "CLIENTE_DOCUMENTO"));
                    txt_rg.setText(Texto(rs, "CLIENTE_RG_IE"));
                    // The box is editable, so a street missing from its list still shows as text.
                    txt_logradouro.setSelectedItem(Texto(rs, "CLIENTE_LOGRADOURO"));
                    txt_numero.setText(Texto(rs, "CLIENTE_NUMERO"));
                    txt_complemento.setText(Texto(rs, "CLIENTE_COMPLEMENTO"));
                    txt_bairro.setText(Texto(rs, "CLIENTE_BAIRRO"));
                    txt_cep.setText(Texto(rs, "CLIENTE_CEP"));
                    // State first, then its city list, then the city, because Seleciona_Id can
                    // only pick an item the reloaded list contains.
                    Seleciona_UF(txt_uf, Texto(rs, "UF"));
                    Class_Get_Data_Editar.Lista_Cidades(UF(txt_uf));
                    Seleciona_Id(txt_cidade, rs.getInt("CLIENTE_CIDADE"));
                    txt_ibge.setText(Texto(rs, "CLIENTE_IBGE"));
                    // getInt returns 0 for SQL NULL, so an unset value matches only an item that
                    // starts with "0.".
                    Seleciona_Ponto(txt_sexo, rs.getInt("CLIENTE_SEXO"));
                    Seleciona_Ponto(txt_estado_civil, rs.getInt("CLIENTE_EST_CIVIL"));
                    txt_telefone.setText(Texto(rs, "CLIENTE_TELEFONE"));
                    txt_celular.setText(Texto(rs, "CLIENTE_CELULAR"));
                    txt_email.setText(Texto(rs, "CLIENTE_EMAIL"));
                    // getDate returns null for an empty column, which leaves the chooser blank.
                    txt_nascimento.setDate(rs.getDate("CLIENTE_NASCIMENTO"));
                    txt_pai.setText(Texto(rs, "CLIENTE_PAI"));
                    txt_mae.setText(Texto(rs, "CLIENTE_MAE"));
                    txt_conjuge.setText(Texto(rs, "CLIENTE_CONJUGE"));
                    txt_referencia_1.setText(Texto(rs, "CLIENTE_REFERENCIA_1"));
                    txt_referencia_2.setText(Texto(rs, "CLIENTE_REFERENCIA_2"));
                    txt_referencia_3.setText(Texto(rs, "CLIENTE_REFERENCIA_3"));

                    txt_logradouro_entrega.setText(Texto(rs, "CLIENTE_LOGRADOURO_ENT"));
                    txt_numero_entrega.setText(Texto(rs, "CLIENTE_NUMERO_ENT"));
                    txt_complemento_entrega.setText(Texto(rs, "CLIENTE_COMPLEMENTO_ENT"));
                    txt_bairro_entrega.setText(Texto(rs, "CLIENTE_BAIRRO_ENT"));
                    txt_cep_entrega.setText(Texto(rs, "CLIENTE_CEP_ENT"));
                    Seleciona_UF(txt_uf_entrega, Texto(rs, "UF_ENT"));
                    // The delivery address follows the same state, list, then city order as the
                    // main one.
                    Class_Get_Data_Editar.Lista_Cidades_Entrega(UF(txt_uf_entrega));
                    Seleciona_Id(txt_cidade_entrega, rs.getInt("CLIENTE_CIDADE_ENT"));
                    txt_ibge_entrega.setText(Texto(rs, "CLIENTE_IBGE_ENT"));

                    txt_profissao.setText(Texto(rs, "CLIENTE_PROFISSAO"));
                    txt_emprego_atual.setText(Texto(rs, "CLIENTE_EMPREGO_ATUAL"));
                    txt_emprego_anterior.setText(Texto(rs, "CLIENTE_EMPREGO_ANTERIOR"));
                    txt_tempo_trabalho.setText(Texto(rs, "CLIENTE_TEMPO_TRABALHO"));
                    // A null money column is read as 0.0, and Dinheiro shows it as zero.
                    Dinheiro(txt_salario, rs.getDouble("CLIENTE_SALARIO"));
                    Dinheiro(txt_renda_familiar, rs.getDouble("CLIENTE_RENDA_FAMILIAR"));
                    Dinheiro(txt_outras_rendas, rs.getDouble("CLIENTE_OUTRAS_RENDAS"));
                    txt_referencia_bancaria.setText(Texto(rs, "CLIENTE_REF_BANK"));

                    // Only "S" ticks these two boxes; null, empty or any other text leaves them
                    // unticked.
                    check_permite_venda_prazo.setSelected(Texto(rs, "CLIENTE_PERMITE_PRAZO").equals("S"));
                    check_limite_credito.setSelected(Texto(rs, "CLIENTE_LIMITE_CRED").equals("S"));
                    Dinheiro(txt_valor_limite, rs.getDouble("CLIENTE_VALOR_LIMITE"));
                    Seleciona_Ponto(txt_tabela_precos, rs.getInt("CLIENTE_TABELA_PRECO"));
                    Seleciona_Id(txt_vendedor_responsavel, rs.getInt("CLIENTE_VENDEDOR"));
                    Dinheiro(txt_comissao_vendedor, rs.getDouble("CLIENTE_COMISSAO_VENDEDOR"));
                    txt_valor_utilizado.setValue(rs.getInt("CLIENTE_VALOR_UTILIZADO"));
                    Dinheiro(txt_valor_frete, rs.getDouble("CLIENTE_VALOR_FRETE"));
                    Dinheiro(txt_valor_pedido_minimo, rs.getDouble("CLIENTE_VALOR_PED_MIN"));
                    txt_inf_add.setText(Texto(rs, "CLIENTE_OBSERVACOES"));
                    // The default is the opposite here. Only "N" unticks, so null or any other
                    // text counts as active or approved.
                    check_ativo.setSelected(!Texto(rs, "CLIENTE_ATIVO").equals("N"));
                    check_cad_aprovado.setSelected(!Texto(rs, "CLIENTE_CAD_APROVADO").equals("N"));

                    // A null column means no photo. If ImageIO cannot decode the bytes, foto
                    // becomes null and the label keeps its text.
                    Blob blob = rs.getBlob("CLIENTE_FOTO");
                    if (blob != null) {
                        foto = ImageIO.read(blob.getBinaryStream());
                        if (foto != null) {
                            label_foto.setText("");
                            // Scaled to 185 pixels wide. The height of -1 keeps the image's
                            // proportions.
                            label_foto.setIcon(new ImageIcon(foto.getScaledInstance(185, -1, java.awt.Image.SCALE_SMOOTH)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, from SQL or from the image, is shown as the exception text, and fields
            // set before it keep their values.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Null becomes "" and other values are trimmed, so callers can use equals and setText without
     * null checks, and padded text matches: "J " equals "J" after this.
     */
    private static String Texto(ResultSet rs, String coluna) throws java.sql.SQLException {
        String valor = rs.getString(coluna);
        return valor == null ? "" : valor.trim();
    }

    /** A money field shows the value with two decimals ("1.234,56"). */
    private static void Dinheiro(JTextField campo, double valor) {
        // Writes only the digits of the two-decimal text. For example 1234.5 formats as 1234,50 or
        // 1234.50 depending on the default locale, and both become "123450", which the field's
        // money document then receives.
        campo.setText(String.format("%.2f", valor).replaceAll("[^0-9]", ""));
    }

    /**
     * Compares the two-letter code at the start of each item with uf, so "SP" picks "SP - São
     * Paulo". An empty or unknown code leaves the selection as it was.
     */
    private static void Seleciona_UF(JComboBox<String> combo, String uf) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (String.valueOf(combo.getItemAt(i)).substring(0, 2).equals(uf)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    /** Selects the item "Nome (ID)" of the id. */
    private static void Seleciona_Id(JComboBox<String> combo, int id) {
        // The parentheses are part of the match, so id 5 picks "Centro (5)" but not "Centro (15)".
        // The first match wins, and no match keeps the current item.
        for (int i = 0; i < combo.getItemCount(); i++) {
            String item = String.valueOf(combo.getItemAt(i));
            if (item.endsWith("(" + id + ")")) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    /** Selects the item "ID. Descrição" of the id. */
    private static void Seleciona_Ponto(JComboBox<String> combo, int id) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            // The dot is part of the match, so id 1 picks "1. A" but not "12. B". No match leaves
            // the selection unchanged.
            if (String.valueOf(combo.getItemAt(i)).startsWith(id + ".")) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    /** The document field follows the person type: CPF mask for "F", CNPJ mask for "J". */
    private void Tipo_Documento() {
        // setDocument replaces the field's content with the new, empty document, so the digits are
        // saved first and typed back in through the new mask. For example "123.456.789-09" goes
        // back in as 12345678909.
        String digitos = txt_documento.getText().replaceAll("[^0-9]", "");
        txt_documento.setDocument(String.valueOf(txt_tipo.getSelectedItem()).startsWith("J") ? new Class_CNPJ_Document() : new Class_CPF_Document());
        txt_documento.setText(digitos);
    }

    /** Street names already used by clients, offered in the editable street box. */
    private void Lista_Logradouros() {
        // Reads every distinct street in sorted order, and the list is rebuilt from scratch on
        // each call.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select distinct CLIENTE_LOGRADOURO from CLIENTES order by CLIENTE_LOGRADOURO");
                ResultSet rs = Pstmt.executeQuery()) {
            txt_logradouro.removeAllItems();
            while (rs.next()) {
                txt_logradouro.addItem(rs.getString(1).trim());
            }
            // An editable box accepts "" as its selection, so the street starts blank rather than
            // on the first name.
            txt_logradouro.setSelectedItem("");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Only a file that ImageIO can decode replaces foto. A cancelled dialog or an undecodable file
     * leaves the current photo, and read errors are shown as text.
     */
    private void Carrega_Foto() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                File arquivo = chooser.getSelectedFile();
                BufferedImage img = ImageIO.read(arquivo);
                if (img != null) {
                    foto = img;
                    label_foto.setText("");
                    label_foto.setIcon(new ImageIcon(img.getScaledInstance(185, -1, java.awt.Image.SCALE_SMOOTH)));
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, e.toString());
            }
        }
    }

    /**
     * An empty label holding all the vertical weight takes the spare height below the rows, so the
     * rows stay at the top of the panel.
     */
    private static void Extra_Linha(JPanel painel, int linha) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridy = linha;
        g.weighty = 1;
        painel.add(new JLabel(), g);
    }

    /** Id of the client being edited; set before the screen is built. */
    public static String CLIENTE_ID;

    /**
     * The photo that Salvar passes to Class_Log.Log. It is null when the row has none or the photo
     * was removed.
     */
    private BufferedImage foto;

    /**
     * Static fields belong to the class, so all open edit screens share them, and each newly built
     * screen replaces the components an earlier one left here.
     */
    static JComboBox<String> txt_cidade;
    static JComboBox<String> txt_cidade_entrega;
    static JComboBox<String> txt_uf;
    static JComboBox<String> txt_uf_entrega;
    static JComboBox<String> txt_sexo;
    static JComboBox<String> txt_estado_civil;
    static JComboBox<String> txt_tabela_precos;
    static JComboBox<String> txt_vendedor_responsavel;
    static JTextField txt_ibge;
    static JTextField txt_ibge_entrega;

    /**
     * txt_nome and several address fields below are static here as well, so the same sharing
     * applies to them.
     */
    static JTextField txt_nome;
    JTextField txt_fantasia;
    JComboBox<String> txt_tipo;
    JTextField txt_documento;
    JTextField txt_rg;
    static JComboBox<String> txt_logradouro;
    static JTextField txt_numero;
    static JTextField txt_complemento;
    static JTextField txt_bairro;
    static JTextField txt_cep;
    static JTextField txt_telefone;
    JTextField txt_celular;
    JTextField txt_email;
    static JDateChooser txt_nascimento;
    JTextField txt_pai;
    JTextField txt_mae;
    JTextField txt_conjuge;
    JTextField txt_referencia_1;
    JTextField txt_referencia_2;
    JTextField txt_referencia_3;
    JTextField txt_logradouro_entrega;
    JTextField txt_numero_entrega;
    JTextField txt_complemento_entrega;
    JTextField txt_bairro_entrega;
    JTextField txt_cep_entrega;
    JTextField txt_profissao;
    JTextField txt_emprego_atual;
    JTextField txt_emprego_anterior;
    JTextField txt_tempo_trabalho;
    JTextField txt_salario;
    JTextField txt_renda_familiar;
    JTextField txt_outras_rendas;
    JTextField txt_referencia_bancaria;
    JCheckBox check_permite_venda_prazo;
    JCheckBox check_limite_credito;
    JCheckBox check_ativo;
    JCheckBox check_cad_aprovado;
    JTextField txt_valor_limite;
    JTextField txt_comissao_vendedor;
    JSpinner txt_valor_utilizado;
    JTextField txt_valor_frete;
    JTextField txt_valor_pedido_minimo;
    JTextArea txt_inf_add;
    JLabel label_foto;
    JButton btn_salvar;
}

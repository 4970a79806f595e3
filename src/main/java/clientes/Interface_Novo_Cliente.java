/*
 * Builds an empty client form and stores a new client. The constructor lays out five tabs, fills
 * the choice boxes and loads the city lists of the preselected states, and Salvar validates the
 * form and hands every field to Class_Save_Clientes.Save_Cliente. The class also holds the static
 * helpers that Interface_Editar_Cliente imports: the state list, the row builder Linha, the panel
 * wrappers, and the parsers that read ids and money back out of components. Choice boxes hold text
 * items, and the ids are parsed back out of them: "Nome (ID)" through Id_Item and "ID. Descrição"
 * through Id_Ponto.
 */
package clientes;

// Screen "Cadastrar Novo Cliente": the client form. It fills its lists through Class_Get_Data_Novo,
// Class_Get_Tabela_Precos and Class_Get_Vendedores, looks the city up from the CEP, refuses a wrong
// or already used CPF/CNPJ and saves through Class_Save_Clientes.Save_Cliente.

import busca_automatica_CNPJ.GetDate_CNPJ;
import busca_automatica_CNPJ.Search_CNPJ;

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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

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
import plugins.Class_Dinheiro_Document;
import plugins.Class_Fone_Document;

import web_service_ibge.Class_Busca_IBGE;

public class Interface_Novo_Cliente extends JInternalFrame {

    /** The 27 states; every item starts with the two-letter code that the CEP look-ups compare. */
    static final String[] UFS = {"AC - Acre", "AL - Alagoas", "AM - Amazonas", "AP - Amapá", "BA - Bahia", "CE - Ceará",
        "DF - Distrito Federal", "ES - Espírito Santo", "GO - Goiás", "MA - Maranhão", "MG - Minas Gerais",
        "MS - Mato Grosso do Sul", "MT - Mato Grosso", "PA - Pará", "PB - Paraíba", "PE - Pernambuco", "PI - Piauí",
        "PR - Paraná", "RJ - Rio de Janeiro", "RN - Rio Grande do Norte", "RO - Rondônia", "RR - Roraima",
        "RS - Rio Grande do Sul", "SC - Santa Catarina", "SE - Sergipe", "SP - São Paulo", "TO - Tocantins"};

    /**
     * initComponents has to come first, because every later call works on the components it
     * creates.
     */
    public Interface_Novo_Cliente() {
        initComponents();

        Class_Get_Data_Novo.Lista_Sexo();
        Class_Get_Data_Novo.Lista_Estado_Civil();
        Class_Get_Tabela_Precos.Get_Tabela_Precos("NOVO");
        Class_Get_Vendedores.Get_Vendedores("NOVO");
        // Runs before any street is set and leaves the editable street box blank.
        Lista_Logradouros();

        // The city lists follow the state chosen; the first load comes from the first state.
        Class_Get_Data_Novo.Lista_Cidades(UF(txt_uf));
        // Both state boxes were built from UFS before their listeners were added, so no event has
        // fired yet, and UF yields "AC" for each until the user picks another state.
        Class_Get_Data_Novo.Lista_Cidades_Entrega(UF(txt_uf_entrega));
    }

    private void initComponents() {
        txt_nome = new JTextField();
        txt_fantasia = new JTextField();
        // Each item starts with the type letter, and Salvar keeps only that first character.
        txt_tipo = new JComboBox<>(new String[]{"F - Pessoa Física", "J - Pessoa Jurídica"});
        txt_documento = new JTextField();
        txt_documento.setDocument(new Class_CPF_Document());
        txt_rg = new JTextField();
        txt_logradouro = new JComboBox<>();
        txt_logradouro.setEditable(true);
        txt_numero = new JTextField();
        txt_complemento = new JTextField();
        txt_bairro = new JTextField();
        txt_cep = new JTextField();
        // Built from UFS, so its first item is selected from the start. The listener added later
        // fires only on later changes.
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

        // Venda a prazo starts allowed and limite de crédito starts off. Salvar sends both as "S"
        // or "N".
        check_permite_venda_prazo = new JCheckBox("Permite venda a prazo", true);
        check_limite_credito = new JCheckBox("Controla limite de crédito");
        txt_valor_limite = Campo_Dinheiro();
        txt_tabela_precos = new JComboBox<>();
        txt_vendedor_responsavel = new JComboBox<>();
        txt_comissao_vendedor = Campo_Dinheiro();
        // Whole numbers from 0 to 99, starting at 1, so Salvar's Integer cast holds.
        txt_valor_utilizado = new JSpinner(new SpinnerNumberModel(1, 0, 99, 1));
        txt_valor_frete = Campo_Dinheiro();
        txt_valor_pedido_minimo = Campo_Dinheiro();
        txt_inf_add = new JTextArea(4, 40);
        txt_inf_add.setLineWrap(true);
        label_foto = new JLabel("Foto do Cliente", JLabel.CENTER);
        label_foto.setPreferredSize(new Dimension(185, 150));
        label_foto.setBorder(BorderFactory.createEtchedBorder());

        setClosable(true);
        setIconifiable(true);
        setName("Cadastros");

        txt_tipo.addActionListener(evt -> Tipo_Documento());
        // A new state reloads the matching city list, including when Consulta_CNPJ selects the
        // state in code.
        txt_uf.addActionListener(evt -> Class_Get_Data_Novo.Lista_Cidades(UF(txt_uf)));
        txt_uf_entrega.addActionListener(evt -> Class_Get_Data_Novo.Lista_Cidades_Entrega(UF(txt_uf_entrega)));
        // Checked when focus leaves the field. Only exactly 8 digits after stripping starts the
        // look-up.
        txt_cep.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                String cep = txt_cep.getText().replaceAll("[^0-9]", "");
                if (cep.length() == 8) {
                    Class_Get_Data_Novo.Get_Dados_Cep(cep);
                }
            }
        });
        txt_cep_entrega.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                String cep = txt_cep_entrega.getText().replaceAll("[^0-9]", "");
                if (cep.length() == 8) {
                    Class_Get_Data_Novo.Get_Dados_Cep_Entrega(cep);
                }
            }
        });

        JButton btn_cnpj = new JButton("Consultar CNPJ");
        // On this screen the look-up runs inside this class through Consulta_CNPJ.
        btn_cnpj.addActionListener(evt -> Consulta_CNPJ());

        // DADOS GERAIS
        JPanel geral = new JPanel(new GridBagLayout());
        // Each tab panel numbers its rows from 0, and l++ hands Linha the current row.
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
        Linha(renda, l++, "Referência 3:", txt_referencia_3, null, null);

        // FINANCEIRO
        JPanel financeiro = new JPanel(new GridBagLayout());
        l = 0;
        Linha(financeiro, l++, "", check_permite_venda_prazo, "", check_limite_credito);
        Linha(financeiro, l++, "Valor do Limite:", txt_valor_limite, "Tabela de Preços:", txt_tabela_precos);
        Linha(financeiro, l++, "Vendedor Responsável:", txt_vendedor_responsavel, "Comissão Vendedor (%):", txt_comissao_vendedor);
        Linha(financeiro, l++, "Valor Utilizado:", txt_valor_utilizado, "Valor do Frete:", txt_valor_frete);
        // This Financeiro tab has no active or approved boxes. Salvar sends the constant "S" in
        // the last position instead.
        Linha(financeiro, l++, "Pedido Mínimo:", txt_valor_pedido_minimo, null, null);
        Extra_Linha(financeiro, l);

        // OBSERVAÇÕES E FOTO
        JButton btn_foto = new JButton("Carregar Foto");
        btn_foto.addActionListener(evt -> Carrega_Foto());
        JButton btn_remover_foto = new JButton("Remover Foto");
        // Only clears what Salvar will pass; nothing is stored until the client is saved.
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
        abas.addTab("Endereço de Entrega", Topo(entrega));
        abas.addTab("Referências e Renda", Topo(renda));
        abas.addTab("Financeiro", Topo(financeiro));
        abas.addTab("Observações e Foto", obs);

        btn_salvar = new JButton("Salvar");
        btn_salvar.setFont(new Font("Verdana", Font.PLAIN, 12));
        btn_salvar.setIcon(Icone("/imagens/salvar.png"));
        // The frame closes only after a successful save, so a refused form keeps its entries.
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
     * Checks the form and inserts the client; true when the row was saved. A wrong or already
     * registered CPF/CNPJ is refused with a message.
     */
    boolean Salvar() {
        // "F - Pessoa Física" gives "F"; the other item gives "J".
        String tipo = String.valueOf(txt_tipo.getSelectedItem()).substring(0, 1);
        // Only digits are kept, and an empty number skips both document checks.
        String documento = txt_documento.getText().replaceAll("[^0-9]", "");

        if (txt_nome.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Informe o nome do cliente!");
            return false;
        }
        // The chosen type decides which rule Documento_Valido applies and which word the message
        // uses.
        if (!documento.isEmpty() && !Class_Verifica_Documento.Documento_Valido(tipo, documento)) {
            JOptionPane.showMessageDialog(null, (tipo.equals("J") ? "CNPJ" : "CPF") + " inválido!");
            return false;
        }
        // Every non-empty number goes through Verifica_Documento with only its digits, since this
        // screen has no active check box to skip it.
        if (!documento.isEmpty() && !Class_Verifica_Documento.Verifica_Documento(documento)) {
            JOptionPane.showMessageDialog(null, "Já existe um cliente ativo cadastrado com este documento!");
            return false;
        }

        // One formatter serves both dates: the birth date (null when none is chosen), and today's
        // date, sent right after it in day.month.year form.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        String nascimento = txt_nascimento.getDate() != null ? df.format(txt_nascimento.getDate()) : null;
        String logradouro = txt_logradouro.getSelectedItem() != null ? String.valueOf(txt_logradouro.getSelectedItem()).trim() : "";

        // The arguments must keep the exact order Save_Cliente expects. Unlike Class_Log.Log, no
        // client id is passed, and the list ends with the constant "S".
        boolean salvo = Class_Save_Clientes.Save_Cliente(txt_nome.getText().trim(), tipo, documento, txt_rg.getText().trim(),
                logradouro, txt_bairro.getText().trim(), txt_numero.getText().trim(), txt_complemento.getText().trim(),
                Id_Item(txt_cidade), txt_cep.getText().replaceAll("[^0-9]", ""), txt_ibge.getText().replaceAll("[^0-9]", ""),
                Id_Ponto(txt_sexo), Id_Ponto(txt_estado_civil), txt_telefone.getText().replaceAll("[^0-9]", ""),
                txt_celular.getText().replaceAll("[^0-9]", ""), nascimento, df.format(new Date()), txt_email.getText().trim(),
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
                txt_fantasia.getText().trim(), Valor(txt_valor_frete), Valor(txt_valor_pedido_minimo), "S");

        // The list is reloaded before the message appears, so the new client is already in it.
        if (salvo) {
            Interface_Clientes.Get_Clientes();
            JOptionPane.showMessageDialog(null, "Cliente cadastrado com sucesso!");
        }
        return salvo;
    }

    /** The document field follows the person type: CPF mask for "F", CNPJ mask for "J". */
    private void Tipo_Documento() {
        String digitos = txt_documento.getText().replaceAll("[^0-9]", "");
        txt_documento.setDocument(String.valueOf(txt_tipo.getSelectedItem()).startsWith("J") ? new Class_CNPJ_Document() : new Class_CPF_Document());
        txt_documento.setText(digitos);
    }

    /** Fills the form from the CNPJ web look-up; each field only when the look-up returned it. */
    private void Consulta_CNPJ() {
        try {
            String cnpj = txt_documento.getText().replaceAll("[^0-9]", "");
            // Needs exactly 14 digits after the mask is stripped. A CPF-length number or an empty
            // field stops here with a message.
            if (cnpj.length() != 14) {
                JOptionPane.showMessageDialog(null, "Informe um CNPJ para consultar!");
                return;
            }
            // Execute runs the search, and a new GetDate_CNPJ is then read for the results.
            // Remove_Date is called only after every field has been copied.
            Search_CNPJ search = new Search_CNPJ();
            search.Execute(cnpj);
            GetDate_CNPJ GetDate = new GetDate_CNPJ();
            // A missing company name shows the failure message, but the other fields are still
            // tried one by one.
            if (GetDate.GetEMPRESA() != null) {
                txt_nome.setText(GetDate.GetEMPRESA());
            } else {
                JOptionPane.showMessageDialog(null, "Falha ao consultar o CNPJ!");
            }
            if (GetDate.GetBAIRRO() != null) {
                txt_bairro.setText(GetDate.GetBAIRRO());
            }
            if (GetDate.GetUF() != null) {
                // The returned code is upper-cased and trimmed, then compared with each item's
                // first two letters. Selecting it fires the state listener, which reloads the city
                // list before the city is matched further down.
                for (int i = 0; i < txt_uf.getItemCount(); i++) {
                    if (String.valueOf(txt_uf.getItemAt(i)).substring(0, 2).equals(GetDate.GetUF().toUpperCase().trim())) {
                        txt_uf.setSelectedIndex(i);
                    }
                }
            }
            if (GetDate.GetCEP() != null) {
                txt_cep.setText(GetDate.GetCEP().replaceAll("[^0-9]", ""));
                // The IBGE code comes from a second look-up by the CEP digits, not from the CNPJ
                // result.
                Class_Busca_IBGE buscaibge = new Class_Busca_IBGE();
                buscaibge.ConsultaIBGE(GetDate.GetCEP().replaceAll("[^0-9]", ""));
                txt_ibge.setText(buscaibge.retornaIBGE());
            }
            if (GetDate.GetCOMPLEMENTO() != null) {
                txt_complemento.setText(GetDate.GetCOMPLEMENTO());
            }
            if (GetDate.GetDATA() != null) {
                // The date must be in dd/MM/yyyy form. Otherwise ParseException ends the look-up
                // here with its text shown, and the later fields keep their values.
                txt_nascimento.setDate(new SimpleDateFormat("dd/MM/yyyy").parse(GetDate.GetDATA()));
            }
            if (GetDate.GetLOGRADOURO() != null) {
                // The box is editable, so a street missing from its list is still shown.
                txt_logradouro.setSelectedItem(GetDate.GetLOGRADOURO());
            }
            if (GetDate.GetNUMERO() != null) {
                txt_numero.setText(GetDate.GetNUMERO());
            }
            if (GetDate.GetFONE() != null) {
                txt_telefone.setText(GetDate.GetFONE().replaceAll("[^0-9]", ""));
            }
            if (GetDate.GetCIDADE() != null) {
                // Each city item loses its "(ID)" suffix. Both names are upper-cased, and accents
                // are removed by NFD splitting letters from marks and the non-ASCII filter
                // dropping the marks, so "São Paulo (12)" matches "SAO PAULO". There is no break,
                // so the last match is the one kept.
                for (int i = 0; i < txt_cidade.getItemCount(); i++) {
                    String item = String.valueOf(txt_cidade.getItemAt(i));
                    String nome = Normalizer.normalize(item.substring(0, item.lastIndexOf("(")).trim().toUpperCase(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
                    if (nome.equals(Normalizer.normalize(GetDate.GetCIDADE().toUpperCase().trim(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", ""))) {
                        txt_cidade.setSelectedIndex(i);
                    }
                }
            }
            GetDate_CNPJ.Remove_Date();
        } catch (ParseException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Street names already used by clients, offered in the editable street box. */
    private void Lista_Logradouros() {
        // Reads every distinct street in sorted order, and the box is emptied before the list is
        // rebuilt.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select distinct CLIENTE_LOGRADOURO from CLIENTES order by CLIENTE_LOGRADOURO");
                ResultSet rs = Pstmt.executeQuery()) {
            txt_logradouro.removeAllItems();
            while (rs.next()) {
                txt_logradouro.addItem(rs.getString(1).trim());
            }
            // An editable box accepts "", so the street starts blank instead of on the first name.
            txt_logradouro.setSelectedItem("");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Only a decodable image replaces foto and the preview. Cancelling or picking an unreadable
     * file keeps the current photo.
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

    /** The two-letter state code at the start of the selected item. */
    static String UF(JComboBox<String> combo) {
        // Assumes the selected item starts with a two-letter code, as every UFS item does. Returns
        // "" when nothing is selected.
        return combo.getSelectedItem() == null ? "" : String.valueOf(combo.getSelectedItem()).substring(0, 2);
    }

    /** Id of an item "Nome (ID)"; 0 when nothing is selected. */
    static Integer Id_Item(JComboBox<String> combo) {
        if (combo.getSelectedItem() == null) {
            return 0;
        }
        String item = String.valueOf(combo.getSelectedItem());
        // Reads between the last "(" and the last ")", so a name that holds parentheses itself
        // still works: "Vila (Norte) (7)" gives 7. A selected item without parentheses, or with
        // text that is not a number, throws.
        return Integer.parseInt(item.substring(item.lastIndexOf("(") + 1, item.lastIndexOf(")")).trim());
    }

    /** Id of an item "ID. Descrição"; 0 when nothing is selected. */
    static Integer Id_Ponto(JComboBox<String> combo) {
        if (combo.getSelectedItem() == null) {
            return 0;
        }
        String item = String.valueOf(combo.getSelectedItem());
        // Uses the first dot, so "3. Sr. X" gives 3. An item without a dot, or with a non-number
        // before it, throws.
        return Integer.parseInt(item.substring(0, item.indexOf(".")).trim());
    }

    /** Value of a money field ("1.234,56" gives 1234.56; empty gives 0). */
    static Double Valor(JTextField campo) {
        // Every dot is taken as a thousands separator and the comma as the decimal mark, so "12,5"
        // gives 12.5. Blank text gives 0.0 instead of a parse error.
        String texto = campo.getText().replace(".", "").replace(",", ".").trim();
        return texto.isEmpty() ? 0.0 : Double.parseDouble(texto);
    }

    static JTextField Campo_Dinheiro() {
        JTextField campo = new JTextField();
        // The money document is installed before "0" is written, so the starting text also goes
        // through it.
        campo.setDocument(new Class_Dinheiro_Document());
        campo.setText("0");
        return campo;
    }

    static ImageIcon Icone(String caminho) {
        // The leading "/" makes the path start at the classpath root. A missing image gives null,
        // and a button with a null icon shows only its text.
        java.net.URL url = Interface_Novo_Cliente.class.getResource(caminho);
        return url != null ? new ImageIcon(url) : null;
    }

    static JPanel Junto(JComponent campo, JComponent botao) {
        // The field takes all spare width in CENTER, while the button keeps its preferred width at
        // EAST.
        JPanel p = new JPanel(new BorderLayout(3, 0));
        p.add(campo, BorderLayout.CENTER);
        p.add(botao, BorderLayout.EAST);
        return p;
    }

    static JPanel Topo(JPanel painel) {
        // NORTH gives the panel only its preferred height, so a short grid stays at the top
        // instead of being stretched across the tab.
        JPanel p = new JPanel(new BorderLayout());
        p.add(painel, BorderLayout.NORTH);
        return p;
    }

    /** One row of the grid: up to two label/field pairs. */
    static void Linha(JPanel painel, int linha, String r1, JComponent c1, String r2, JComponent c2) {
        // Columns 0 to 3 hold label, field, label, field. Only the field columns get horizontal
        // weight, so extra width goes to the fields.
        GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets(3, 6, 3, 6);
        g.gridy = linha;
        g.anchor = GridBagConstraints.WEST;
        g.gridx = 0;
        painel.add(new JLabel(r1), g);
        g.gridx = 1;
        g.weightx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        // Every field gets the same 260 by 25 preferred size, check boxes and spinners included,
        // so the two columns line up.
        c1.setPreferredSize(new Dimension(260, 25));
        painel.add(c1, g);
        // With c2 null the right half stays empty and r2 is ignored.
        if (c2 != null) {
            g.gridx = 2;
            g.weightx = 0;
            g.fill = GridBagConstraints.NONE;
            painel.add(new JLabel(r2), g);
            g.gridx = 3;
            g.weightx = 1;
            g.fill = GridBagConstraints.HORIZONTAL;
            c2.setPreferredSize(new Dimension(260, 25));
            painel.add(c2, g);
        }
    }

    /**
     * An empty label holding all the vertical weight takes the spare height, keeping the rows
     * above it at the top.
     */
    private static void Extra_Linha(JPanel painel, int linha) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridy = linha;
        g.weighty = 1;
        painel.add(new JLabel(), g);
    }

    /**
     * Null until a photo is loaded and again after Remover Foto. Salvar passes it as it is.
     */
    private BufferedImage foto;

    /**
     * Static, so every open new-client screen shares these, and the latest built screen's
     * components replace the earlier ones.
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
     * Instance fields, so each new-client screen has its own copy of these.
     */
    JTextField txt_nome;
    JTextField txt_fantasia;
    JComboBox<String> txt_tipo;
    JTextField txt_documento;
    JTextField txt_rg;
    JComboBox<String> txt_logradouro;
    JTextField txt_numero;
    JTextField txt_complemento;
    JTextField txt_bairro;
    JTextField txt_cep;
    JTextField txt_telefone;
    JTextField txt_celular;
    JTextField txt_email;
    JDateChooser txt_nascimento;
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
    JTextField txt_valor_limite;
    JTextField txt_comissao_vendedor;
    JSpinner txt_valor_utilizado;
    JTextField txt_valor_frete;
    JTextField txt_valor_pedido_minimo;
    JTextArea txt_inf_add;
    JLabel label_foto;
    JButton btn_salvar;
}

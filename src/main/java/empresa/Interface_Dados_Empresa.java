/*
 * Edits the single company row of INF_EMPRESA: the constructor builds a two-column form, fills the
 * city list for the selected state and loads the row with the lowest EMPRESA_ID, if there is one.
 * Salvar then inserts a new row when none was loaded, or updates the loaded one, and keeps the
 * returned id so later saves update. The state and city combos are linked: picking a state reloads
 * the cities, and each city item carries its CIDADE_ID in brackets, which Cidade reads back. The
 * address fields are public static and are replaced each time a window is built, so outside code
 * always reaches the fields of the latest window.
 */
package empresa;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * "Configurações > Dados da Empresa": the company row of INF_EMPRESA (the issuer of the fiscal
 * documents), with the CNPJ look-up of Class_Seta_Dados_Empresa filling the address fields.
 */
public class Interface_Dados_Empresa extends JInternalFrame {

    /**
     * Each entry starts with the two-letter state code, which Uf takes and Carregar matches
     * against CIDADE_UF.
     */
    static final String[] UFS = {"AC - Acre", "AL - Alagoas", "AM - Amazonas", "AP - Amapá", "BA - Bahia", "CE - Ceará",
        "DF - Distrito Federal", "ES - Espírito Santo", "GO - Goiás", "MA - Maranhão", "MG - Minas Gerais",
        "MS - Mato Grosso do Sul", "MT - Mato Grosso", "PA - Pará", "PB - Paraíba", "PE - Pernambuco", "PI - Piauí",
        "PR - Paraná", "RJ - Rio de Janeiro", "RN - Rio Grande do Norte", "RO - Rondônia", "RR - Roraima",
        "RS - Rio Grande do Sul", "SC - Santa Catarina", "SE - Sergipe", "SP - São Paulo", "TO - Tocantins"};

    public static JTextField txt_razao;
    public static JTextField txt_bairro;
    public static JTextField txt_cep;
    public static JTextField txt_ibge;
    public static JTextField txt_complemento;
    public static JTextField txt_logradouro;
    public static JTextField txt_numero;
    public static JTextField txt_fone;
    public static JComboBox<String> txt_uf;
    public static JComboBox<String> txt_cidade;

    final JTextField txt_cnpj = new JTextField(18);
    final JTextField txt_ie = new JTextField(20);
    final JTextField txt_im = new JTextField(20);
    final JTextField txt_fantasia = new JTextField(30);
    final JTextField txt_mail = new JTextField(30);
    final JTextField txt_site = new JTextField(30);
    final JTextField txt_plataforma = new JTextField(30);
    final JComboBox<String> txt_tipo = new JComboBox<>(new String[]{"1 - Simples Nacional", "2 - Simples Nacional - excesso de sublimite", "3 - Regime Normal"});
    /**
     * Null until a row is loaded or inserted, which makes Salvar choose insert; once set, saves
     * become updates.
     */
    private Integer empresa_id = null;

    public Interface_Dados_Empresa() {
        super("Dados da Empresa", true, true, true, true);
        txt_razao = new JTextField(30);
        txt_bairro = new JTextField(30);
        txt_cep = new JTextField(10);
        txt_ibge = new JTextField(10);
        txt_complemento = new JTextField(30);
        txt_logradouro = new JTextField(30);
        txt_numero = new JTextField(10);
        txt_fone = new JTextField(15);
        txt_uf = new JComboBox<>(UFS);
        txt_cidade = new JComboBox<>();

        JButton btn_cnpj = new JButton("Consultar CNPJ");
        btn_cnpj.addActionListener(e -> Class_Seta_Dados_Empresa.Set_CNPJ(txt_cnpj.getText()));
        JPanel cnpj = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        cnpj.add(txt_cnpj);
        cnpj.add(btn_cnpj);

        JPanel campos = new JPanel(new GridBagLayout());
        campos.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        Object[][] linhas = {
            {"CNPJ:", cnpj}, {"Inscrição estadual:", txt_ie}, {"Inscrição municipal:", txt_im},
            {"Razão social:", txt_razao}, {"Nome fantasia:", txt_fantasia}, {"Regime tributário:", txt_tipo},
            {"Logradouro:", txt_logradouro}, {"Número:", txt_numero}, {"Complemento:", txt_complemento},
            {"Bairro:", txt_bairro}, {"CEP:", txt_cep}, {"UF:", txt_uf}, {"Cidade:", txt_cidade},
            {"Código IBGE:", txt_ibge}, {"Telefone:", txt_fone}, {"E-mail:", txt_mail}, {"Site:", txt_site},
            {"Plataforma:", txt_plataforma}};
        for (int i = 0; i < linhas.length; i++) {
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = i;
            c.insets = new Insets(2, 2, 2, 2);
            c.anchor = GridBagConstraints.WEST;
            campos.add(new JLabel(String.valueOf(linhas[i][0])), c);
            c.gridx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            campos.add((JComponent) linhas[i][1], c);
        }
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_fechar = new JButton("Fechar");
        btn_salvar.addActionListener(e -> Salvar());
        btn_fechar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        botoes.add(btn_fechar);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        // The listener is attached before Carregar, so selecting the saved state there also
        // reloads its cities before the saved city is searched for.
        txt_uf.addActionListener(e -> Lista_Cidades());
        Lista_Cidades();
        Carregar();
        pack();
    }

    private static String Uf() {
        // Takes the first two characters of the item, e.g. "SP - São Paulo" gives "SP".
        return String.valueOf(txt_uf.getSelectedItem()).substring(0, 2);
    }

    /** Cities of the chosen UF, items "NAME (CIDADE_ID)". */
    private static void Lista_Cidades() {
        // Emptied first so the list only holds the cities of the newly chosen state.
        txt_cidade.removeAllItems();
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")) {
            Pstmt.setString(1, Uf());
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    txt_cidade.addItem(rs.getString(2) + " (" + rs.getInt(1) + ")");
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao buscar as cidades -> " + e.toString());
        }
    }

    private static Integer Cidade() {
        Object item = txt_cidade.getSelectedItem();
        if (item == null) {
            return null;
        }
        String texto = String.valueOf(item);
        // Reads the id from the last opening bracket so a bracket inside a city name does not
        // confuse it: "Campinas (3509)" gives "(3509)", then 3509.
        return Integer.valueOf(texto.substring(texto.lastIndexOf('(')).replaceAll("[^0-9]", ""));
    }

    private void Carregar() {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select first 1 INF_EMPRESA.*, CIDADE_UF from INF_EMPRESA left join CIDADES on CIDADES.CIDADE_ID = INF_EMPRESA.EMPRESA_CIDADE order by EMPRESA_ID");
             ResultSet rs = Pstmt.executeQuery()) {
            if (rs.next()) {
                empresa_id = rs.getInt("EMPRESA_ID");
                txt_cnpj.setText(rs.getString("EMPRESA_CNPJ").trim());
                txt_ie.setText(rs.getString("EMPRESA_IE"));
                txt_im.setText(rs.getString("EMPRESA_IM"));
                txt_razao.setText(rs.getString("EMPRESA_RAZAO"));
                txt_fantasia.setText(rs.getString("EMPRESA_FANTASIA"));
                txt_logradouro.setText(rs.getString("EMPRESA_LOGRADOURO"));
                txt_numero.setText(rs.getString("EMPRESA_NUMERO"));
                txt_complemento.setText(rs.getString("EMPRESA_COMPLEMENTO"));
                txt_bairro.setText(rs.getString("EMPRESA_BAIRRO"));
                txt_cep.setText(rs.getString("EMPRESA_CEP").trim());
                txt_ibge.setText(rs.getString("EMPRESA_IBGE").trim());
                txt_fone.setText(rs.getString("EMPRESA_FONE").trim());
                txt_mail.setText(rs.getString("EMPRESA_MAIL"));
                txt_site.setText(rs.getString("EMPRESA_SITE"));
                txt_plataforma.setText(rs.getString("EMPRESA_PLATAFORMA"));
                for (int i = 0; i < txt_tipo.getItemCount(); i++) {
                    // The saved regime code is matched to the item whose text begins with that
                    // code and " -", e.g. 3 selects "3 - Regime Normal".
                    if (txt_tipo.getItemAt(i).startsWith(rs.getInt("EMPRESA_TIPO") + " -")) {
                        txt_tipo.setSelectedIndex(i);
                    }
                }
                String uf = rs.getString("CIDADE_UF");
                for (int i = 0; uf != null && i < txt_uf.getItemCount(); i++) {
                    if (txt_uf.getItemAt(i).startsWith(uf)) {
                        txt_uf.setSelectedIndex(i);
                    }
                }
                // Matching on "(id)" at the end of the item picks the city even when two cities
                // share a name.
                String cidade = "(" + rs.getInt("EMPRESA_CIDADE") + ")";
                for (int i = 0; i < txt_cidade.getItemCount(); i++) {
                    if (txt_cidade.getItemAt(i).endsWith(cidade)) {
                        txt_cidade.setSelectedIndex(i);
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao buscar os dados da empresa -> " + e.toString());
        }
    }

    boolean Salvar() {
        // Formatting is stripped before the length check, so "12.345.678/0001-90" counts as 14
        // digits and is stored without punctuation.
        String cnpj = txt_cnpj.getText().replaceAll("[^0-9]", "");
        Integer cidade = Cidade();
        // Save is refused without a 14-digit CNPJ, a non-blank corporate name and a selected city;
        // nothing is written in that case.
        if (cnpj.length() != 14 || txt_razao.getText().trim().isEmpty() || cidade == null) {
            JOptionPane.showMessageDialog(null, "Informe o CNPJ, a razão social e a cidade!");
            return false;
        }
        // Both statements bind the same 17 fields in the same order, so one set of setters serves
        // both; the update adds the id as parameter 18.
        String sql = empresa_id == null
                ? "insert into INF_EMPRESA (EMPRESA_CNPJ, EMPRESA_IE, EMPRESA_IM, EMPRESA_RAZAO, EMPRESA_FANTASIA, EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, EMPRESA_IBGE, EMPRESA_FONE, EMPRESA_MAIL, EMPRESA_CIDADE, EMPRESA_TIPO, EMPRESA_SITE, EMPRESA_PLATAFORMA) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning EMPRESA_ID"
                : "update INF_EMPRESA set EMPRESA_CNPJ=?, EMPRESA_IE=?, EMPRESA_IM=?, EMPRESA_RAZAO=?, EMPRESA_FANTASIA=?, EMPRESA_LOGRADOURO=?, EMPRESA_NUMERO=?, EMPRESA_COMPLEMENTO=?, EMPRESA_BAIRRO=?, EMPRESA_CEP=?, EMPRESA_IBGE=?, EMPRESA_FONE=?, EMPRESA_MAIL=?, EMPRESA_CIDADE=?, EMPRESA_TIPO=?, EMPRESA_SITE=?, EMPRESA_PLATAFORMA=? where EMPRESA_ID=?";
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            Pstmt.setString(1, cnpj);
            Pstmt.setString(2, txt_ie.getText().trim());
            Pstmt.setString(3, txt_im.getText().trim());
            Pstmt.setString(4, txt_razao.getText().trim());
            Pstmt.setString(5, txt_fantasia.getText().trim());
            Pstmt.setString(6, txt_logradouro.getText().trim());
            Pstmt.setString(7, txt_numero.getText().trim());
            Pstmt.setString(8, txt_complemento.getText().trim());
            Pstmt.setString(9, txt_bairro.getText().trim());
            Pstmt.setString(10, txt_cep.getText().replaceAll("[^0-9]", ""));
            Pstmt.setString(11, txt_ibge.getText().replaceAll("[^0-9]", ""));
            Pstmt.setString(12, txt_fone.getText().replaceAll("[^0-9]", ""));
            Pstmt.setString(13, txt_mail.getText().trim());
            Pstmt.setInt(14, cidade);
            // The regime code is the first character of the selected item, 1, 2 or 3.
            Pstmt.setInt(15, Integer.parseInt(String.valueOf(txt_tipo.getSelectedItem()).substring(0, 1)));
            Pstmt.setString(16, txt_site.getText().trim());
            Pstmt.setString(17, txt_plataforma.getText().trim());
            if (empresa_id == null) {
                // The insert is run as a query because it returns the new EMPRESA_ID, which is
                // stored so the next save updates this row instead of adding another.
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        empresa_id = rs.getInt(1);
                    }
                }
            } else {
                Pstmt.setInt(18, empresa_id);
                Pstmt.executeUpdate();
            }
            JOptionPane.showMessageDialog(null, "Dados da empresa salvos com sucesso!");
            return true;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao salvar os dados da empresa -> " + e.toString());
            return false;
        }
    }
}

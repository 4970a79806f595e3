/*
 * Form state lives in public static fields that each construction rebinds, so the static Carregar
 * and Salvar act on the widgets of the most recently built editor. The constructor creates the
 * widgets, wires the UF and CEP listeners to Class_Get_Data_Editar, fills the sex and
 * marital-status lists, and only then calls Carregar, so stored values can be matched against
 * loaded items and a UF selection can trigger its listener. Salvar flattens the widgets into plain
 * values, with digits only for the document, phones and CEPs and one-letter codes for combo
 * choices, and hands them with the loaded photo to Update_Fornecedor.
 */
package fornecedores;

// "Editar Fornecedor": loads one FORNECEDORES row into the form (same fields as Interface_Novo_Fornecedor plus
// id and ATIVO) and saves it back through Class_Save_Fornecedor.Update_Fornecedor after the document checks
// (valid CPF/CNPJ, not used by another supplier: Class_Verifica_Documento.Verifica_Documento_Editar).
// Opened from the supplier list Interface_Fornecedores.

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class Interface_Editar_Fornecedor extends JInternalFrame {

    public static JComboBox<String> txt_cidade, txt_cidade_entrega, txt_estado_civil, txt_sexo, txt_uf, txt_uf_entrega, txt_tipo, txt_ativo;
    public static JDateChooser txt_nascimento;
    public static JTextField txt_id, txt_bairro, txt_cep, txt_complemento, txt_ibge, txt_ibge_entrega, txt_logradouro, txt_nome, txt_numero,
            txt_telefone, txt_documento, txt_rg, txt_celular, txt_email, txt_fantasia, txt_observacoes, txt_logradouro_entrega,
            txt_bairro_entrega, txt_numero_entrega, txt_complemento_entrega, txt_cep_entrega;
    /**
     * Photo read by Carregar and passed unchanged to Update_Fornecedor, since no widget in this
     * form changes it.
     */
    public static BufferedImage image;

    public Interface_Editar_Fornecedor(String id) {
        setTitle("Editar Fornecedor");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        // Cleared before loading so that a photo left by an earlier editor is not saved onto a
        // supplier whose row has none.
        image = null;
        txt_tipo = new JComboBox<>(new String[]{"J - Jurídica", "F - Física"});
        txt_ativo = new JComboBox<>(new String[]{"S - Ativo", "N - Inativo"});
        txt_uf = new JComboBox<>();
        txt_uf_entrega = new JComboBox<>();
        // Items read "XX - XX", so the first two characters of the selected item are the state
        // code that the UF listeners pass on.
        for (String uf : Interface_Novo_Fornecedor.UFS) {
            txt_uf.addItem(uf + " - " + uf);
            txt_uf_entrega.addItem(uf + " - " + uf);
        }
        txt_cidade = new JComboBox<>();
        txt_cidade_entrega = new JComboBox<>();
        txt_sexo = new JComboBox<>();
        txt_estado_civil = new JComboBox<>();
        txt_nascimento = new JDateChooser(null, "dd/MM/yyyy");
        // All 21 text fields are built in one loop and bound by index below, so changing the array
        // size or order changes which field is which; t[20] is the id.
        JTextField[] t = new JTextField[21];
        for (int i = 0; i < t.length; i++) {
            t[i] = new JTextField();
        }
        txt_nome = t[0]; txt_fantasia = t[1]; txt_documento = t[2]; txt_rg = t[3]; txt_cep = t[4]; txt_logradouro = t[5]; txt_numero = t[6];
        txt_complemento = t[7]; txt_bairro = t[8]; txt_ibge = t[9]; txt_telefone = t[10]; txt_celular = t[11]; txt_email = t[12];
        txt_cep_entrega = t[13]; txt_logradouro_entrega = t[14]; txt_numero_entrega = t[15]; txt_complemento_entrega = t[16];
        txt_bairro_entrega = t[17]; txt_ibge_entrega = t[18]; txt_observacoes = t[19]; txt_id = t[20];
        txt_id.setText(id);
        // Read-only because this value is the key for both the update and the duplicate-document
        // check.
        txt_id.setEditable(false);
        JPanel campos = new JPanel(new GridLayout(0, 4, 4, 4));
        // Label and component pairs; with four grid columns, the 30 pairs fill 15 rows of two
        // pairs each.
        Object[][] c = {{"Código", txt_id}, {"Situação", txt_ativo}, {"Tipo", txt_tipo}, {"CNPJ / CPF", txt_documento},
            {"Nome / Razão Social", txt_nome}, {"Fantasia", txt_fantasia}, {"RG / IE", txt_rg}, {"Nascimento / Abertura", txt_nascimento},
            {"Sexo", txt_sexo}, {"Estado Civil", txt_estado_civil}, {"CEP", txt_cep}, {"UF", txt_uf}, {"Cidade", txt_cidade}, {"IBGE", txt_ibge},
            {"Logradouro", txt_logradouro}, {"Número", txt_numero}, {"Complemento", txt_complemento}, {"Bairro", txt_bairro},
            {"Telefone", txt_telefone}, {"Celular", txt_celular}, {"E-mail", txt_email}, {"CEP Entrega", txt_cep_entrega},
            {"UF Entrega", txt_uf_entrega}, {"Cidade Entrega", txt_cidade_entrega}, {"IBGE Entrega", txt_ibge_entrega},
            {"Logradouro Entrega", txt_logradouro_entrega}, {"Número Entrega", txt_numero_entrega}, {"Complemento Entrega", txt_complemento_entrega},
            {"Bairro Entrega", txt_bairro_entrega}, {"Observações", txt_observacoes}};
        for (Object[] o : c) {
            campos.add(new JLabel((String) o[0]));
            campos.add((JComponent) o[1]);
        }
        JButton btn_cnpj = new JButton("Consultar CNPJ");
        JButton btn_salvar = new JButton("Salvar");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_cnpj);
        botoes.add(btn_salvar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(campos), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        // substring(0, 2) turns "SP - SP" into "SP" before the city list for that state is
        // requested.
        txt_uf.addActionListener(e -> Class_Get_Data_Editar.Lista_Cidades(String.valueOf(txt_uf.getSelectedItem()).substring(0, 2)));
        txt_uf_entrega.addActionListener(e -> Class_Get_Data_Editar.Lista_Cidades_Entrega(String.valueOf(txt_uf_entrega.getSelectedItem()).substring(0, 2)));
        txt_cep.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Only digits are counted, so "90.000-000" has 8 digits and triggers the lookup,
                // while a partly typed CEP is ignored.
                if (txt_cep.getText().replaceAll("[^0-9]", "").length() == 8) {
                    Class_Get_Data_Editar.Get_Dados_Cep(txt_cep.getText().replaceAll("[^0-9]", ""));
                }
            }
        });
        txt_cep_entrega.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (txt_cep_entrega.getText().replaceAll("[^0-9]", "").length() == 8) {
                    Class_Get_Data_Editar.Get_Dados_Cep_Entrega(txt_cep_entrega.getText().replaceAll("[^0-9]", ""));
                }
            }
        });
        // Only the document's digits are sent, so a masked CNPJ is looked up the same way as a
        // bare one.
        btn_cnpj.addActionListener(e -> Class_Seta_Dados_Consulta_Editar.Set_CNPJ(txt_documento.getText().replaceAll("[^0-9]", "")));
        btn_salvar.addActionListener(e -> {
            // When Salvar returns false, the frame stays open with its data so the user can
            // correct it.
            if (Salvar()) {
                JOptionPane.showMessageDialog(null, "Fornecedor atualizado com sucesso!");
                // Refreshes the supplier list with an empty filter before the editor closes.
                Interface_Fornecedores.Listar("");
                dispose();
            }
        });
        // These lists must be filled before Carregar, or Seleciona_Ponto would find no item to
        // select.
        Class_Get_Data_Editar.Lista_Sexo();
        Class_Get_Data_Editar.Lista_Estado_Civil();
        Carregar(id);
        setSize(900, 600);
    }

    /** Selects the UF of a state code (the city list follows) and then the city whose item ends in "(id)". */
    private static void Seleciona_Cidade(JComboBox<String> uf, JComboBox<String> cidade, String sigla, int id) {
        // A missing state (null from the left join when the supplier has no city) or an unknown
        // code falls back to "RS".
        int i = sigla == null ? -1 : Arrays.asList(Interface_Novo_Fornecedor.UFS).indexOf(sigla.trim());
        uf.setSelectedIndex(i >= 0 ? i : Arrays.asList(Interface_Novo_Fornecedor.UFS).indexOf("RS"));
        // setSelectedIndex fires the UF combo's action listener on this thread, so the items
        // scanned here are whatever Class_Get_Data_Editar loaded for that state; the loop does not
        // break, so the last match wins.
        for (int k = 0; k < cidade.getItemCount(); k++) {
            // The parentheses are part of the match, so id 15 selects an item ending "(15)" but
            // not one ending "(115)"; a SQL null id is read as 0.
            if (cidade.getItemAt(k).endsWith("(" + id + ")")) {
                cidade.setSelectedIndex(k);
            }
        }
    }

    /** Selects the "id. desc" item of this id. */
    private static void Seleciona_Ponto(JComboBox<String> combo, int id) {
        for (int k = 0; k < combo.getItemCount(); k++) {
            // The dot ends the number, so id 1 matches an item starting "1." but not "10."; a SQL
            // null column is read as 0.
            if (combo.getItemAt(k).startsWith(id + ".")) {
                combo.setSelectedIndex(k);
            }
        }
    }

    /** Fills the form from the FORNECEDORES row with this id. */
    static void Carregar(String id) {
        // Left joins keep the supplier even when either city id has no CIDADES row, in which case
        // that UF is null.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                "select F.*, C.CIDADE_UF, CE.CIDADE_UF as UF_ENTREGA from FORNECEDORES F left join CIDADES C on C.CIDADE_ID = F.FORNECEDOR_CIDADE "
                + "left join CIDADES CE on CE.CIDADE_ID = F.FORNECEDOR_CIDADE_ENT where F.FORNECEDOR_ID=?")) {
            Pstmt.setString(1, id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    // Any value other than "F", null included, selects "J - Jurídica"; likewise,
                    // anything other than "N" selects "S - Ativo".
                    txt_tipo.setSelectedIndex("F".equals(rs.getString("FORNECEDOR_TIPO")) ? 1 : 0);
                    txt_ativo.setSelectedIndex("N".equals(rs.getString("FORNECEDOR_ATIVO")) ? 1 : 0);
                    txt_documento.setText(rs.getString("FORNECEDOR_DOCUMENTO"));
                    txt_nome.setText(rs.getString("FORNECEDOR_NOME"));
                    txt_fantasia.setText(rs.getString("FORNECEDOR_FANTASIA"));
                    txt_rg.setText(rs.getString("FORNECEDOR_RG_IE"));
                    txt_nascimento.setDate(rs.getDate("FORNECEDOR_NASCIMENTO"));
                    Seleciona_Ponto(txt_sexo, rs.getInt("FORNECEDOR_SEXO"));
                    Seleciona_Ponto(txt_estado_civil, rs.getInt("FORNECEDOR_EST_CIVIL"));
                    // The state is selected before the CEP and IBGE text is set, so the city
                    // reload triggered by the UF change runs first.
                    Seleciona_Cidade(txt_uf, txt_cidade, rs.getString("CIDADE_UF"), rs.getInt("FORNECEDOR_CIDADE"));
                    Seleciona_Cidade(txt_uf_entrega, txt_cidade_entrega, rs.getString("UF_ENTREGA"), rs.getInt("FORNECEDOR_CIDADE_ENT"));
                    txt_cep.setText(rs.getString("FORNECEDOR_CEP"));
                    txt_ibge.setText(rs.getString("FORNECEDOR_IBGE"));
                    txt_logradouro.setText(rs.getString("FORNECEDOR_LOGRADOURO"));
                    txt_numero.setText(rs.getString("FORNECEDOR_NUMERO"));
                    txt_complemento.setText(rs.getString("FORNECEDOR_COMPLEMENTO"));
                    txt_bairro.setText(rs.getString("FORNECEDOR_BAIRRO"));
                    txt_telefone.setText(rs.getString("FORNECEDOR_TELEFONE"));
                    txt_celular.setText(rs.getString("FORNECEDOR_CELULAR"));
                    txt_email.setText(rs.getString("FORNECEDOR_EMAIL"));
                    txt_cep_entrega.setText(rs.getString("FORNECEDOR_CEP_ENT"));
                    txt_ibge_entrega.setText(rs.getString("FORNECEDOR_IBGE_ENT"));
                    txt_logradouro_entrega.setText(rs.getString("FORNECEDOR_LOGRADOURO_ENT"));
                    txt_numero_entrega.setText(rs.getString("FORNECEDOR_NUMERO_ENT"));
                    txt_complemento_entrega.setText(rs.getString("FORNECEDOR_COMPLEMENTO_ENT"));
                    txt_bairro_entrega.setText(rs.getString("FORNECEDOR_BAIRRO_ENT"));
                    txt_observacoes.setText(rs.getString("FORNECEDOR_OBSERVACOES"));
                    // A SQL null photo gives a null stream and a null image; ImageIO.read also
                    // returns null when no reader knows the format.
                    try (InputStream foto = rs.getBinaryStream("FORNECEDOR_FOTO")) {
                        image = foto == null ? null : ImageIO.read(foto);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure only shows the exception text, and the form may be left partly filled.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Checks the document (valid, not used by another supplier) and updates the row. */
    static boolean Salvar() {
        // Digits only, so "12.345.678/0001-90" and "12345678000190" are checked and stored the
        // same way.
        String doc = txt_documento.getText().replaceAll("[^0-9]", "");
        if (txt_nome.getText().trim().isEmpty() || !Interface_Novo_Fornecedor.Documento_Valido(doc)) {
            JOptionPane.showMessageDialog(null, "Informe o nome e um CNPJ / CPF válido!");
            return false;
        }
        // The current id is passed so that the supplier's own row does not count as a duplicate.
        if (!Class_Verifica_Documento.Verifica_Documento_Editar(doc, txt_id.getText())) {
            JOptionPane.showMessageDialog(null, "Já existe um fornecedor com este documento!");
            return false;
        }
        // The birth or opening date travels as text in this pattern, for example 5 March 2001
        // becomes "05.03.2001"; an empty chooser sends null.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        // substring(0, 1) reduces "J - Jurídica" to "J" and "N - Inativo" to "N"; the result of
        // Update_Fornecedor becomes the result of Salvar.
        return new Class_Save_Fornecedor().Update_Fornecedor(txt_id.getText(), txt_nome.getText().trim(),
                String.valueOf(txt_tipo.getSelectedItem()).substring(0, 1), doc, txt_rg.getText().trim(), txt_logradouro.getText().trim(),
                txt_bairro.getText().trim(), txt_numero.getText().trim(), txt_complemento.getText().trim(),
                Interface_Novo_Fornecedor.Id_Cidade(txt_cidade.getSelectedItem()), txt_cep.getText().replaceAll("[^0-9]", ""), txt_ibge.getText().trim(),
                Interface_Novo_Fornecedor.Id_Ponto(txt_sexo.getSelectedItem()), Interface_Novo_Fornecedor.Id_Ponto(txt_estado_civil.getSelectedItem()),
                txt_telefone.getText().replaceAll("[^0-9]", ""), txt_celular.getText().replaceAll("[^0-9]", ""),
                txt_nascimento.getDate() == null ? null : df.format(txt_nascimento.getDate()), txt_email.getText().trim(),
                txt_logradouro_entrega.getText().trim(), txt_bairro_entrega.getText().trim(), txt_numero_entrega.getText().trim(),
                txt_complemento_entrega.getText().trim(), Interface_Novo_Fornecedor.Id_Cidade(txt_cidade_entrega.getSelectedItem()),
                txt_cep_entrega.getText().replaceAll("[^0-9]", ""), txt_ibge_entrega.getText().trim(), txt_observacoes.getText().trim(), image,
                txt_fantasia.getText().trim(), String.valueOf(txt_ativo.getSelectedItem()).substring(0, 1));
    }
}

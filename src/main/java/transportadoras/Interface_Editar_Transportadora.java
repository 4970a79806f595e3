/*
 * Builds the same form as the register frame, but with an extra read-only id field. It fills the
 * form from one row at construction and updates that row on save. The form's widgets and the photo
 * live in static fields, which the static Carregar and Salvar read and write. The UF combo's
 * listener loads the city list, and Carregar depends on it firing before it picks the carrier's
 * city. On a successful save the carrier list is refreshed and the frame is disposed.
 */
package transportadoras;

// "Editar Transportadora": loads one TRANSPORTADORAS row into the form and saves it back through
// Class_Save_Transportadora.Update_Transportadora, after the document checks (valid CPF/CNPJ, not used by
// another carrier: Class_Verifica_Documento.Verifica_Documento_Editar). Opened from Interface_Transportadoras.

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

import fornecedores.Interface_Novo_Fornecedor;

public class Interface_Editar_Transportadora extends JInternalFrame {

    /**
     * Static, so a second edit frame replaces these references, and the static Carregar and Salvar
     * then act on whichever frame was built last.
     */
    public static JComboBox<String> txt_cidade, txt_uf, txt_tipo;
    public static JDateChooser txt_nascimento;
    public static JTextField txt_id, txt_bairro, txt_cep, txt_complemento, txt_ibge, txt_logradouro, txt_nome, txt_numero, txt_telefone,
            txt_documento, txt_rg, txt_celular, txt_email, txt_fantasia, txt_observacoes;
    /**
     * Photo kept between loading, choosing and saving; reset to null for each new frame so an
     * earlier carrier's photo can't leak into this save.
     */
    public static BufferedImage image;

    public Interface_Editar_Transportadora(String id) {
        setTitle("Editar Transportadora");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        image = null;
        // Each item starts with the letter stored in TRANSPORTADORA_TIPO: Salvar sends the first
        // character ('J' or 'F'), and Carregar maps "F" to index 1 and anything else, null
        // included, to 0.
        txt_tipo = new JComboBox<>(new String[]{"J - Jurídica", "F - Física"});
        txt_uf = new JComboBox<>();
        // Items read like "RS - RS", and the listeners cut the first two characters back out as
        // the UF. Their order equals UFS, so an index in UFS is also a combo index.
        for (String uf : Interface_Nova_Transportadora.UFS) {
            txt_uf.addItem(uf + " - " + uf);
        }
        txt_cidade = new JComboBox<>();
        txt_nascimento = new JDateChooser(null, "dd/MM/yyyy");
        // Read-only because the update is keyed on this id.
        txt_id = new JTextField(id);
        txt_id.setEditable(false);
        txt_nome = new JTextField(); txt_fantasia = new JTextField(); txt_documento = new JTextField(); txt_rg = new JTextField();
        txt_cep = new JTextField(); txt_logradouro = new JTextField(); txt_numero = new JTextField(); txt_complemento = new JTextField();
        txt_bairro = new JTextField(); txt_ibge = new JTextField(); txt_telefone = new JTextField(); txt_celular = new JTextField();
        txt_email = new JTextField(); txt_observacoes = new JTextField();
        JPanel campos = new JPanel(new GridLayout(0, 4, 4, 4));
        // Label and component pairs on a four-column grid, so each row shows two pairs.
        Object[][] c = {{"Código", txt_id}, {"Tipo", txt_tipo}, {"CNPJ / CPF", txt_documento}, {"Nome / Razão Social", txt_nome},
            {"Fantasia", txt_fantasia}, {"RG / IE", txt_rg}, {"Nascimento / Abertura", txt_nascimento}, {"CEP", txt_cep}, {"UF", txt_uf},
            {"Cidade", txt_cidade}, {"IBGE", txt_ibge}, {"Logradouro", txt_logradouro}, {"Número", txt_numero}, {"Complemento", txt_complemento},
            {"Bairro", txt_bairro}, {"Telefone", txt_telefone}, {"Celular", txt_celular}, {"E-mail", txt_email}, {"Observações", txt_observacoes}};
        for (Object[] o : c) {
            campos.add(new JLabel((String) o[0]));
            campos.add((JComponent) o[1]);
        }
        JButton btn_foto = new JButton("Foto");
        JButton btn_cnpj = new JButton("Consultar CNPJ");
        JButton btn_salvar = new JButton("Salvar");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_foto);
        botoes.add(btn_cnpj);
        botoes.add(btn_salvar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(campos), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        // Reloads the city list for the new UF. JComboBox fires this on any programmatic selection
        // too, which Carregar relies on; adding the first items above fires nothing because the
        // listener isn't attached yet.
        txt_uf.addActionListener(e -> Class_Get_Data_Editar.Lista_Cidades(String.valueOf(txt_uf.getSelectedItem()).substring(0, 2)));
        txt_cep.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Only a CEP with exactly 8 digits after stripping mask characters is looked up;
                // "12345-678" becomes 12345678, while 7 or 9 digits are ignored.
                if (txt_cep.getText().replaceAll("[^0-9]", "").length() == 8) {
                    Class_Get_Data_Editar.Get_Dados_Cep(txt_cep.getText().replaceAll("[^0-9]", ""));
                }
            }
        });
        // A cancelled or unreadable choice returns the current image, so the loaded photo
        // survives.
        btn_foto.addActionListener(e -> image = Interface_Nova_Transportadora.Escolher_Foto(image));
        btn_cnpj.addActionListener(e -> Class_Seta_Dados_Consulta_Editar.Set_CNPJ(txt_documento.getText().replaceAll("[^0-9]", "")));
        btn_salvar.addActionListener(e -> {
            if (Salvar()) {
                JOptionPane.showMessageDialog(null, "Transportadora atualizada com sucesso!");
                // Reloads the carrier list with an empty argument before this frame closes.
                Interface_Transportadoras.Listar("");
                dispose();
            }
        });
        // Must run after every field is built, since it writes into all of them and into the city
        // combo the UF listener fills.
        Carregar(id);
        setSize(900, 480);
    }

    /** Fills the form from the TRANSPORTADORAS row with this id (UF from the carrier's city). */
    static void Carregar(String id) {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                "select T.*, C.CIDADE_UF from TRANSPORTADORAS T left join CIDADES C on C.CIDADE_ID = T.TRANSPORTADORA_CIDADE where T.TRANSPORTADORA_ID=?")) {
            Pstmt.setString(1, id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    txt_tipo.setSelectedIndex("F".equals(rs.getString("TRANSPORTADORA_TIPO")) ? 1 : 0);
                    txt_documento.setText(rs.getString("TRANSPORTADORA_DOCUMENTO"));
                    txt_nome.setText(rs.getString("TRANSPORTADORA_NOME"));
                    txt_fantasia.setText(rs.getString("TRANSPORTADORA_FANTASIA"));
                    txt_rg.setText(rs.getString("TRANSPORTADORA_RG_IE"));
                    txt_nascimento.setDate(rs.getDate("TRANSPORTADORA_NASCIMENTO"));
                    String uf = rs.getString("CIDADE_UF");
                    // Trimmed so trailing spaces in the column still match a UFS entry; -1 when
                    // absent or null.
                    int i = uf == null ? -1 : java.util.Arrays.asList(Interface_Nova_Transportadora.UFS).indexOf(uf.trim());
                    if (i >= 0) {
                        // This selection fires the UF listener, which fills txt_cidade before the
                        // loop below searches it.
                        txt_uf.setSelectedIndex(i);
                    } else {
                        // No selection change happens here, so the first UF's cities are loaded
                        // explicitly to keep the city combo filled.
                        Class_Get_Data_Editar.Lista_Cidades(String.valueOf(txt_uf.getSelectedItem()).substring(0, 2));
                    }
                    // City items end in "(id)", so the stored id is matched by suffix with the
                    // parentheses included: id 5 gives "(5)", which "Nome (15)" does not end with.
                    // A null city column reads as 0.
                    String cidade = "(" + rs.getInt("TRANSPORTADORA_CIDADE") + ")";
                    for (int k = 0; k < txt_cidade.getItemCount(); k++) {
                        // The loop has no break, so the last matching item stays selected.
                        if (txt_cidade.getItemAt(k).endsWith(cidade)) {
                            txt_cidade.setSelectedIndex(k);
                        }
                    }
                    txt_cep.setText(rs.getString("TRANSPORTADORA_CEP"));
                    txt_ibge.setText(rs.getString("TRANSPORTADORA_IBGE"));
                    txt_logradouro.setText(rs.getString("TRANSPORTADORA_LOGRADOURO"));
                    txt_numero.setText(rs.getString("TRANSPORTADORA_NUMERO"));
                    txt_complemento.setText(rs.getString("TRANSPORTADORA_COMPLEMENTO"));
                    txt_bairro.setText(rs.getString("TRANSPORTADORA_BAIRRO"));
                    txt_telefone.setText(rs.getString("TRANSPORTADORA_TELEFONE"));
                    txt_celular.setText(rs.getString("TRANSPORTADORA_CELULAR"));
                    txt_email.setText(rs.getString("TRANSPORTADORA_EMAIL"));
                    txt_observacoes.setText(rs.getString("TRANSPORTADORA_OBSERVACOES"));
                    // A null column yields a null stream and clears image; the stream closes after
                    // reading.
                    try (InputStream foto = rs.getBinaryStream("TRANSPORTADORA_FOTO")) {
                        image = foto == null ? null : ImageIO.read(foto);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, SQL or image decoding, only shows a message, leaving the form partly
            // filled.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Checks the document (valid, not used by another carrier) and updates the row. */
    static boolean Salvar() {
        // Digits only, so masked input like "12.345.678/0001-90" is checked and saved as bare
        // digits.
        String doc = txt_documento.getText().replaceAll("[^0-9]", "");
        if (txt_nome.getText().trim().isEmpty() || !Interface_Novo_Fornecedor.Documento_Valido(doc)) {
            JOptionPane.showMessageDialog(null, "Informe o nome e um CNPJ / CPF válido!");
            return false;
        }
        // Passes this carrier's own id along with the document; false stops the save.
        if (!Class_Verifica_Documento.Verifica_Documento_Editar(doc, txt_id.getText())) {
            JOptionPane.showMessageDialog(null, "Já existe uma transportadora com este documento!");
            return false;
        }
        // Dates are sent as text in dd.MM.yyyy; an empty date chooser sends null.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        // Argument order follows Update_Transportadora's parameters. Id_Cidade gives 0 when no
        // city item is selected, and the phone numbers and CEP go without mask characters.
        return new Class_Save_Transportadora().Update_Transportadora(txt_id.getText(), txt_nome.getText().trim(),
                String.valueOf(txt_tipo.getSelectedItem()).substring(0, 1), doc, txt_rg.getText().trim(), txt_logradouro.getText().trim(),
                txt_bairro.getText().trim(), txt_numero.getText().trim(), txt_complemento.getText().trim(),
                Interface_Nova_Transportadora.Id_Cidade(txt_cidade.getSelectedItem()), txt_cep.getText().replaceAll("[^0-9]", ""),
                txt_ibge.getText().trim(), txt_telefone.getText().replaceAll("[^0-9]", ""), txt_celular.getText().replaceAll("[^0-9]", ""),
                txt_nascimento.getDate() == null ? null : df.format(txt_nascimento.getDate()), txt_email.getText().trim(),
                txt_observacoes.getText().trim(), image, txt_fantasia.getText().trim());
    }
}

/*
 * Builds the carrier register form as a grid of labelled fields with buttons for photo, CNPJ
 * look-up and save. It keeps the form's widgets and the chosen photo in static fields, so the
 * package's helper classes and the static Salvar work on the frame built last. Choosing a UF loads
 * its cities, and a full 8-digit CEP triggers an address look-up. Saving validates the name and
 * document, checks that no carrier already holds the document, then inserts.
 */
package transportadoras;

// "Cadastrar Transportadora": carrier register (TRANSPORTADORAS) over the package's helpers — city lists
// per UF and CEP look-up (Class_Get_Data_Novo), CNPJ look-up (Class_Seta_Dados_Consulta_Novo), the
// free-document check (Class_Verifica_Documento) and the insert (Class_Save_Transportadora).

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import fornecedores.Interface_Novo_Fornecedor;

public class Interface_Nova_Transportadora extends JInternalFrame {

    /**
     * 27 codes whose order is also the index order of every UF combo built from this array;
     * Carregar and the constructor select a UF by its position here.
     */
    static final String[] UFS = {"AC", "AL", "AM", "AP", "BA", "CE", "DF", "ES", "GO", "MA", "MG", "MS", "MT", "PA", "PB", "PE", "PI", "PR", "RJ", "RN",
        "RO", "RR", "RS", "SC", "SE", "SP", "TO"};

    /**
     * Static and rebuilt by each new frame; any open older frame loses these references.
     */
    public static JComboBox<String> txt_cidade, txt_uf, txt_tipo;
    public static JDateChooser txt_nascimento;
    public static JTextField txt_bairro, txt_cep, txt_complemento, txt_ibge, txt_logradouro, txt_nome, txt_numero, txt_telefone,
            txt_documento, txt_rg, txt_celular, txt_email, txt_fantasia, txt_observacoes;
    /**
     * Cleared on every construction so a photo from an earlier register isn't inserted with the
     * next carrier.
     */
    public static BufferedImage image;

    public Interface_Nova_Transportadora() {
        setTitle("Cadastrar Transportadora");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        image = null;
        txt_tipo = new JComboBox<>(new String[]{"J - Jurídica", "F - Física"});
        txt_uf = new JComboBox<>();
        for (String uf : UFS) {
            txt_uf.addItem(uf + " - " + uf);
        }
        txt_cidade = new JComboBox<>();
        txt_nascimento = new JDateChooser(null, "dd/MM/yyyy");
        txt_nome = new JTextField(); txt_fantasia = new JTextField(); txt_documento = new JTextField(); txt_rg = new JTextField();
        txt_cep = new JTextField(); txt_logradouro = new JTextField(); txt_numero = new JTextField(); txt_complemento = new JTextField();
        txt_bairro = new JTextField(); txt_ibge = new JTextField(); txt_telefone = new JTextField(); txt_celular = new JTextField();
        txt_email = new JTextField(); txt_observacoes = new JTextField();
        JPanel campos = new JPanel(new GridLayout(0, 4, 4, 4));
        Object[][] c = {{"Tipo", txt_tipo}, {"CNPJ / CPF", txt_documento}, {"Nome / Razão Social", txt_nome}, {"Fantasia", txt_fantasia},
            {"RG / IE", txt_rg}, {"Nascimento / Abertura", txt_nascimento}, {"CEP", txt_cep}, {"UF", txt_uf}, {"Cidade", txt_cidade},
            {"IBGE", txt_ibge}, {"Logradouro", txt_logradouro}, {"Número", txt_numero}, {"Complemento", txt_complemento}, {"Bairro", txt_bairro},
            {"Telefone", txt_telefone}, {"Celular", txt_celular}, {"E-mail", txt_email}, {"Observações", txt_observacoes}};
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
        // Each UF change, programmatic ones included, reloads the city list for the first two
        // characters of the item.
        txt_uf.addActionListener(e -> Class_Get_Data_Novo.Lista_Cidades(String.valueOf(txt_uf.getSelectedItem()).substring(0, 2)));
        txt_cep.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Lookup only for exactly 8 digits once mask characters are removed; shorter or
                // longer input is left alone.
                if (txt_cep.getText().replaceAll("[^0-9]", "").length() == 8) {
                    Class_Get_Data_Novo.Get_Dados_Cep(txt_cep.getText().replaceAll("[^0-9]", ""));
                }
            }
        });
        btn_foto.addActionListener(e -> image = Escolher_Foto(image));
        btn_cnpj.addActionListener(e -> Class_Seta_Dados_Consulta_Novo.Set_CNPJ(txt_documento.getText().replaceAll("[^0-9]", "")));
        // The frame closes only when Salvar returns true; on failure it stays open with its data.
        btn_salvar.addActionListener(e -> {
            if (Salvar()) {
                JOptionPane.showMessageDialog(null, "Transportadora cadastrada com sucesso!");
                dispose();
            }
        });
        // RS is the default state, and selecting it fires the UF listener, which loads the initial
        // city list.
        txt_uf.setSelectedIndex(java.util.Arrays.asList(UFS).indexOf("RS"));
        setSize(900, 460);
    }

    /** Photo file chosen by the user (the current image when nothing readable is chosen). */
    static BufferedImage Escolher_Foto(BufferedImage atual) {
        // Cancelling the dialog skips reading and keeps the current image.
        JFileChooser fc = new JFileChooser();
        if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            try {
                // ImageIO.read returns null for a file no installed reader understands, and that
                // also keeps the current image.
                BufferedImage lida = ImageIO.read(fc.getSelectedFile());
                return lida != null ? lida : atual;
            } catch (java.io.IOException ex) {
                // On a read error the message is shown and the method falls through to return the
                // current image.
                JOptionPane.showMessageDialog(null, ex.toString());
            }
        }
        return atual;
    }

    /** Id in "Nome (id)" items (0 = not informed). */
    static Integer Id_Cidade(Object item) {
        String s = String.valueOf(item);
        return s.contains("(") ? Integer.valueOf(s.substring(s.lastIndexOf('(') + 1, s.lastIndexOf(')'))) : 0;
    }

    /** Checks the document (valid CPF/CNPJ, not yet registered) and inserts the carrier. */
    static boolean Salvar() {
        // Only digits count toward the CPF/CNPJ check and go into the database.
        String doc = txt_documento.getText().replaceAll("[^0-9]", "");
        if (txt_nome.getText().trim().isEmpty() || !Interface_Novo_Fornecedor.Documento_Valido(doc)) {
            JOptionPane.showMessageDialog(null, "Informe o nome e um CNPJ / CPF válido!");
            return false;
        }
        // Verifica_Documento answers true when no carrier uses the document yet.
        if (!Class_Verifica_Documento.Verifica_Documento(doc)) {
            JOptionPane.showMessageDialog(null, "Já existe uma transportadora com este documento!");
            return false;
        }
        // Both dates are sent as dd.MM.yyyy text; an empty birth/opening date is sent as null.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        // Today's date goes in just before the birth/opening date. The type is sent as its letter,
        // the city as the id from its item, or 0 when none is selected.
        return new Class_Save_Transportadora().Save_Transportadora(txt_nome.getText().trim(), String.valueOf(txt_tipo.getSelectedItem()).substring(0, 1), doc,
                txt_rg.getText().trim(), txt_logradouro.getText().trim(), txt_bairro.getText().trim(), txt_numero.getText().trim(),
                txt_complemento.getText().trim(), Id_Cidade(txt_cidade.getSelectedItem()), txt_cep.getText().replaceAll("[^0-9]", ""),
                txt_ibge.getText().trim(), txt_telefone.getText().replaceAll("[^0-9]", ""), txt_celular.getText().replaceAll("[^0-9]", ""),
                df.format(new Date()), txt_nascimento.getDate() == null ? null : df.format(txt_nascimento.getDate()), txt_email.getText().trim(),
                txt_observacoes.getText().trim(), image, txt_fantasia.getText().trim());
    }
}

/*
 * Builds the supplier form, with a main address block and a delivery address block, and saves it
 * as a new supplier. Changing either UF box reloads that block's cities. Leaving a CEP field that
 * holds exactly 8 digits runs an address lookup, and "Consultar CNPJ" sends the document digits to
 * a lookup. "Salvar" validates the form, inserts the supplier and closes the frame on success. The
 * fields are public static so the helper classes can read and fill them directly; each new frame
 * replaces them, so only the form built last is reachable that way.
 */
package fornecedores;

// "Cadastrar Novo Fornecedor": supplier register (FORNECEDORES) over the package's helpers — city lists per
// UF, CEP and CNPJ look-ups (Class_Get_Data_Novo, Class_Seta_Dados_Consulta_Novo), the free-document check
// (Class_Verifica_Documento) and the insert (Class_Save_Fornecedor).

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class Interface_Novo_Fornecedor extends JInternalFrame {

    /**
     * There are 27 codes: 26 states plus DF. Painel_Fornecedores_Cidades uses this array directly
     * as its combo items.
     */
    static final String[] UFS = {"AC", "AL", "AM", "AP", "BA", "CE", "DF", "ES", "GO", "MA", "MG", "MS", "MT", "PA", "PB", "PE", "PI", "PR", "RJ", "RN",
        "RO", "RR", "RS", "SC", "SE", "SP", "TO"};

    /**
     * Public static so the helper classes in the package fill and read these components in place.
     */
    public static JComboBox<String> txt_cidade, txt_cidade_entrega, txt_estado_civil, txt_sexo, txt_uf, txt_uf_entrega, txt_tipo;
    public static JDateChooser txt_nascimento;
    public static JTextField txt_bairro, txt_cep, txt_complemento, txt_ibge, txt_ibge_entrega, txt_logradouro, txt_nome, txt_numero, txt_telefone,
            txt_documento, txt_rg, txt_celular, txt_email, txt_fantasia, txt_observacoes, txt_logradouro_entrega, txt_bairro_entrega,
            txt_numero_entrega, txt_complemento_entrega, txt_cep_entrega;
    public static BufferedImage image;

    public Interface_Novo_Fornecedor() {
        setTitle("Cadastrar Novo Fornecedor");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        txt_tipo = new JComboBox<>(new String[]{"J - Jurídica", "F - Física"});
        txt_uf = new JComboBox<>();
        txt_uf_entrega = new JComboBox<>();
        for (String uf : UFS) {
            txt_uf.addItem(uf + " - " + uf);
            txt_uf_entrega.addItem(uf + " - " + uf);
        }
        txt_cidade = new JComboBox<>();
        txt_cidade_entrega = new JComboBox<>();
        txt_sexo = new JComboBox<>();
        txt_estado_civil = new JComboBox<>();
        txt_nascimento = new JDateChooser(null, "dd/MM/yyyy");
        // The 20 fields are created in a loop and named by position below, so reordering the array
        // changes which field is which.
        JTextField[] t = new JTextField[20];
        for (int i = 0; i < t.length; i++) {
            t[i] = new JTextField();
        }
        txt_nome = t[0]; txt_fantasia = t[1]; txt_documento = t[2]; txt_rg = t[3]; txt_cep = t[4]; txt_logradouro = t[5]; txt_numero = t[6];
        txt_complemento = t[7]; txt_bairro = t[8]; txt_ibge = t[9]; txt_telefone = t[10]; txt_celular = t[11]; txt_email = t[12];
        txt_cep_entrega = t[13]; txt_logradouro_entrega = t[14]; txt_numero_entrega = t[15]; txt_complemento_entrega = t[16];
        txt_bairro_entrega = t[17]; txt_ibge_entrega = t[18]; txt_observacoes = t[19];
        JPanel campos = new JPanel(new GridLayout(0, 4, 4, 4));
        // Each pair is a label and its component. With 4 grid columns, two pairs fit on a row: 28
        // pairs make 56 cells, or 14 rows. The second element must be a JComponent for the cast
        // below.
        Object[][] c = {{"Tipo", txt_tipo}, {"CNPJ / CPF", txt_documento}, {"Nome / Razão Social", txt_nome}, {"Fantasia", txt_fantasia},
            {"RG / IE", txt_rg}, {"Nascimento / Abertura", txt_nascimento}, {"Sexo", txt_sexo}, {"Estado Civil", txt_estado_civil},
            {"CEP", txt_cep}, {"UF", txt_uf}, {"Cidade", txt_cidade}, {"IBGE", txt_ibge}, {"Logradouro", txt_logradouro}, {"Número", txt_numero},
            {"Complemento", txt_complemento}, {"Bairro", txt_bairro}, {"Telefone", txt_telefone}, {"Celular", txt_celular}, {"E-mail", txt_email},
            {"CEP Entrega", txt_cep_entrega}, {"UF Entrega", txt_uf_entrega}, {"Cidade Entrega", txt_cidade_entrega}, {"IBGE Entrega", txt_ibge_entrega},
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
        // Items read like "RS - RS", so substring(0, 2) passes only the state code.
        txt_uf.addActionListener(e -> Class_Get_Data_Novo.Lista_Cidades(String.valueOf(txt_uf.getSelectedItem()).substring(0, 2)));
        txt_uf_entrega.addActionListener(e -> Class_Get_Data_Novo.Lista_Cidades_Entrega(String.valueOf(txt_uf_entrega.getSelectedItem()).substring(0, 2)));
        txt_cep.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Only digits count: "93.010-000" becomes "93010000", whose 8 digits run the
                // lookup; any other length does nothing.
                if (txt_cep.getText().replaceAll("[^0-9]", "").length() == 8) {
                    Class_Get_Data_Novo.Get_Dados_Cep(txt_cep.getText().replaceAll("[^0-9]", ""));
                }
            }
        });
        txt_cep_entrega.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (txt_cep_entrega.getText().replaceAll("[^0-9]", "").length() == 8) {
                    Class_Get_Data_Novo.Get_Dados_Cep_Entrega(txt_cep_entrega.getText().replaceAll("[^0-9]", ""));
                }
            }
        });
        // Sends the digits only, even when the field is empty.
        btn_cnpj.addActionListener(e -> Class_Seta_Dados_Consulta_Novo.Set_CNPJ(txt_documento.getText().replaceAll("[^0-9]", "")));
        btn_salvar.addActionListener(e -> {
            // On failure the frame stays open so the user can correct the data; Salvar has already
            // shown its own message.
            if (Salvar()) {
                JOptionPane.showMessageDialog(null, "Fornecedor cadastrado com sucesso!");
                dispose();
            }
        });
        // These lists load here, after the form is built, because the helpers fill the static
        // combos.
        Class_Get_Data_Novo.Lista_Sexo();
        Class_Get_Data_Novo.Lista_Estado_Civil();
        // The index in UFS matches the combo index because the items were added in the same order.
        // Changing the selection fires the UF listener, which loads the RS cities.
        txt_uf.setSelectedIndex(java.util.Arrays.asList(UFS).indexOf("RS"));
        txt_uf_entrega.setSelectedIndex(java.util.Arrays.asList(UFS).indexOf("RS"));
        setSize(900, 560);
    }

    /** True when doc is a CPF (11 digits) or CNPJ (14 digits) with correct check digits. */
    public static boolean Documento_Valido(String doc) {
        // Rejects any length other than 11 or 14, and strings of one repeated digit such as
        // "11111111111", which would otherwise pass the sums.
        String d = doc.replaceAll("[^0-9]", "");
        if ((d.length() != 11 && d.length() != 14) || d.chars().distinct().count() == 1) {
            return false;
        }
        // n is the count of base digits: 9 for a CPF and 12 for a CNPJ. Pass k checks the check
        // digit at position n+k, using all the digits before it.
        int n = d.length() - 2;
        for (int k = 0; k < 2; k++) {
            int soma = 0;
            for (int i = 0; i < n + k; i++) {
                // A CPF uses weights counting down to 2, which are 10..2 and then 11..2. A CNPJ
                // uses 5,4,3,2,9..2 and then 6,5,4,3,2,9..2, through the cycle of the modulo 8.
                int peso = d.length() == 11 ? (n + k + 1 - i) : ((n + k - i - 1) % 8) + 2;
                soma += (d.charAt(i) - '0') * peso;
            }
            // Worked case, CPF 11144477735: the first sum is 162 and 162 % 11 = 8, so dv = 3. The
            // second sum is 204 and 204 % 11 = 6, so dv = 5. Both match the last two digits.
            int dv = soma % 11 < 2 ? 0 : 11 - soma % 11;
            if (dv != d.charAt(n + k) - '0') {
                return false;
            }
        }
        return true;
    }

    /** Id in "Nome (id)" or "id. desc" items. */
    static Integer Id_Cidade(Object item) {
        String s = String.valueOf(item);
        // Takes the number between the last "(" and the last ")", so "Porto Alegre (4314)" gives
        // 4314. An item without "(" gives 0, not null.
        return s.contains("(") ? Integer.valueOf(s.substring(s.lastIndexOf('(') + 1, s.lastIndexOf(')'))) : 0;
    }

    /**
     * Reads the number before the first ".", so "2. Desc" gives 2. It returns null when there is
     * no dot, and a non-numeric prefix throws NumberFormatException.
     */
    static Integer Id_Ponto(Object item) {
        String s = String.valueOf(item);
        return s.contains(".") ? Integer.valueOf(s.substring(0, s.indexOf('.')).trim()) : null;
    }

    /** Checks the document (valid and not used by an active supplier) and inserts the supplier. */
    static boolean Salvar() {
        String doc = txt_documento.getText().replaceAll("[^0-9]", "");
        // Cheap local checks run first, so the database is only asked about a well-formed
        // document.
        if (txt_nome.getText().trim().isEmpty() || !Documento_Valido(doc)) {
            JOptionPane.showMessageDialog(null, "Informe o nome e um CNPJ / CPF válido!");
            return false;
        }
        // A false result means the document is already taken, and the insert is skipped.
        if (!Class_Verifica_Documento.Verifica_Documento(doc)) {
            JOptionPane.showMessageDialog(null, "Já existe um fornecedor com este documento!");
            return false;
        }
        // All dates go out as dd.MM.yyyy. The registration date is today, and an empty birth date
        // is sent as null. The type is the first letter of the item, "J" or "F", and the phones
        // and CEPs are sent as digits only.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        return new Class_Save_Fornecedor().Save_Fornecedor(txt_nome.getText().trim(), String.valueOf(txt_tipo.getSelectedItem()).substring(0, 1), doc,
                txt_rg.getText().trim(), txt_logradouro.getText().trim(), txt_bairro.getText().trim(), txt_numero.getText().trim(),
                txt_complemento.getText().trim(), Id_Cidade(txt_cidade.getSelectedItem()), txt_cep.getText().replaceAll("[^0-9]", ""),
                txt_ibge.getText().trim(), Id_Ponto(txt_sexo.getSelectedItem()), Id_Ponto(txt_estado_civil.getSelectedItem()),
                txt_telefone.getText().replaceAll("[^0-9]", ""), txt_celular.getText().replaceAll("[^0-9]", ""), df.format(new Date()),
                txt_nascimento.getDate() == null ? null : df.format(txt_nascimento.getDate()), txt_email.getText().trim(),
                txt_logradouro_entrega.getText().trim(), txt_bairro_entrega.getText().trim(), txt_numero_entrega.getText().trim(),
                txt_complemento_entrega.getText().trim(), Id_Cidade(txt_cidade_entrega.getSelectedItem()), txt_cep_entrega.getText().replaceAll("[^0-9]", ""),
                txt_ibge_entrega.getText().trim(), txt_observacoes.getText().trim(), image, txt_fantasia.getText().trim());
    }
}

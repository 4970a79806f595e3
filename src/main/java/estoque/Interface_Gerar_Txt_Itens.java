/*
 * Exports the active products whose unit abbreviation trims to KG as a fixed-width text file in
 * one of two layouts, then stores the chosen layout so that the next frame preselects it. The
 * Gerar Arquivo button takes the first letter of the combo item and the folder box and calls
 * Gerar. Gerar formats each product row with Numero and Ajusta, and only after the file is written
 * does it replace the stored layout. The fields are static, so the frame built last owns them.
 */
package estoque;

// "Arquivo TXT Itens" (Outras Ferramentas): text file of the weighed products (active, unit KG) for a scale.
// Layouts: T = Toledo MGV (ITENSMGV.TXT: department 01, type 0 = weighed, code 6, price in cents 6, validity
// days 3, description 25 + 25) and F = Filizola (CADTXT.TXT: code 6, type P, description 22, price in cents 7,
// validity days 3). The chosen layout is kept in TIPO_TXT_ITENS.TIPO_TXT (one row).

import banco_de_dados.Class_Conexao;

import java.awt.FlowLayout;
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class Interface_Gerar_Txt_Itens extends JInternalFrame {

    static JComboBox<String> txt_tipo;
    static JTextField txt_pasta;

    public Interface_Gerar_Txt_Itens() {
        setTitle("Gerar Arquivo TXT de Produtos Pesados.");
        setClosable(true);
        setIconifiable(true);
        txt_tipo = new JComboBox<>(new String[]{"T - Toledo (ITENSMGV.TXT)", "F - Filizola (CADTXT.TXT)"});
        // The absolute form of "." is the working directory plus ".", so its parent is the working
        // directory itself.
        txt_pasta = new JTextField(new File(".").getAbsoluteFile().getParent(), 28);
        JButton btn_pasta = new JButton("Pasta");
        JButton btn_gerar = new JButton("Gerar Arquivo");
        getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        getContentPane().add(new JLabel("Balança:"));
        getContentPane().add(txt_tipo);
        getContentPane().add(new JLabel("Pasta:"));
        getContentPane().add(txt_pasta);
        getContentPane().add(btn_pasta);
        getContentPane().add(btn_gerar);
        btn_pasta.addActionListener(e -> {
            JFileChooser fc = new JFileChooser(txt_pasta.getText());
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                txt_pasta.setText(fc.getSelectedFile().getPath());
            }
        });
        btn_gerar.addActionListener(e -> {
            // The combo items begin with the layout letter, T or F.
            String tipo = String.valueOf(txt_tipo.getSelectedItem()).substring(0, 1);
            try {
                int itens = Gerar(tipo, new File(txt_pasta.getText().trim()));
                JOptionPane.showMessageDialog(null, "Arquivo gerado com " + itens + " produto(s)!");
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, ex.toString());
            }
        });
        String salvo = Tipo_Salvo();
        // Any value other than F, including null from a failed read, selects the T item.
        txt_tipo.setSelectedIndex("F".equals(salvo) ? 1 : 0);
        setSize(720, 110);
    }

    /** Layout kept in TIPO_TXT_ITENS (null when none). */
    static String Tipo_Salvo() {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select first 1 TIPO_TXT from TIPO_TXT_ITENS");
                ResultSet rs = Pstmt.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        } catch (Exception e) {
            // Any error, such as a missing table, counts as no saved layout.
            return null;
        }
    }

    private static String Ajusta(String texto, int tamanho) {
        // NFD splits accented letters into a base letter plus a mark, and the regex drops the
        // mark, so "Pão" becomes "PAO". The result is then cut or right-padded with spaces to
        // exactly tamanho.
        String t = texto == null ? "" : java.text.Normalizer.normalize(texto, java.text.Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toUpperCase();
        return t.length() > tamanho ? t.substring(0, tamanho) : String.format("%-" + tamanho + "s", t);
    }

    private static String Numero(long valor, int tamanho) {
        String t = String.valueOf(Math.max(0, valor));
        // Left-pads with zeros, or keeps the last tamanho digits: Numero(1234, 6) gives "001234"
        // and Numero(1234567, 6) gives "234567". Negative values become 0.
        return t.length() > tamanho ? t.substring(t.length() - tamanho) : "0".repeat(tamanho - t.length()) + t;
    }

    /** Writes the file of the layout tipo (T or F) into pasta, keeps the layout and returns the number of products written. */
    static int Gerar(String tipo, File pasta) throws Exception {
        // An existing file of that name in the folder is overwritten.
        File arquivo = new File(pasta, "F".equals(tipo) ? "CADTXT.TXT" : "ITENSMGV.TXT");
        int itens = 0;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Lines are written in windows-1252 and each ends with CR LF.
            try (PreparedStatement Pstmt = conn.prepareStatement("select P.PRODUTO_ID, P.PRODUTO_CODIGO, P.PRODUTO_DESCRICAO, P.PRODUTO_VAL_VENDA, P.PRODUTO_VENCIMENTO_DIAS "
                    + "from PRODUTOS P inner join PRODUTOS_UNIDADES U on U.PRODUTO_UN_ID = P.PRODUTO_UND where P.PRODUTO_ATIVO='S' and upper(trim(U.PRODUTO_UN_SIGLA))='KG' "
                    + "order by P.PRODUTO_ID"); ResultSet rs = Pstmt.executeQuery();
                    PrintWriter out = new PrintWriter(arquivo, Charset.forName("windows-1252"))) {
                while (rs.next()) {
                    String digitos = rs.getString(2) == null ? "" : rs.getString(2).replaceAll("[^0-9]", "");
                    // Only the digits of PRODUTO_CODIGO are used, so "12-34" gives 1234. With no
                    // digits, or with more than six, PRODUTO_ID is used instead.
                    long codigo = digitos.isEmpty() || digitos.length() > 6 ? rs.getInt(1) : Long.parseLong(digitos);
                    // Price in cents: 12.99 gives 1299, and a null price reads as 0.
                    long preco = Math.round(rs.getDouble(4) * 100);
                    String descricao = rs.getString(3);
                    if ("F".equals(tipo)) {
                        // Each line is 6 + 1 + 22 + 7 + 3 = 39 characters.
                        out.print(Numero(codigo, 6) + "P" + Ajusta(descricao, 22) + Numero(preco, 7) + Numero(rs.getInt(5), 3) + "\r\n");
                    } else {
                        String d = descricao == null ? "" : descricao;
                        // Each line is 2 + 1 + 6 + 6 + 3 + 25 + 25 = 68 characters. The second
                        // description block takes the raw text from position 25 onward, and both
                        // blocks are formatted through Ajusta.
                        out.print("01" + "0" + Numero(codigo, 6) + Numero(preco, 6) + Numero(rs.getInt(5), 3) + Ajusta(d, 25)
                                + Ajusta(d.length() > 25 ? d.substring(25) : "", 25) + "\r\n");
                    }
                    itens++;
                }
            }
            // Deleting before inserting leaves one row. An exception while writing the file skips
            // both statements, so the stored layout stays unchanged.
            try (PreparedStatement Pstmt = conn.prepareStatement("delete from TIPO_TXT_ITENS")) {
                Pstmt.executeUpdate();
            }
            try (PreparedStatement Pstmt = conn.prepareStatement("insert into TIPO_TXT_ITENS (TIPO_TXT) values (?)")) {
                Pstmt.setString(1, tipo);
                Pstmt.executeUpdate();
            }
        }
        return itens;
    }
}

/*
 * Frame that picks a CSV file and loads it into TABELA_IBPT in one transaction. The table is
 * emptied, each valid line is queued and sent in batches of 500, and the work is committed only
 * when at least one line was stored; otherwise it is rolled back. Any exception also rolls back,
 * is logged and shown, and makes Importar return 0. That way the button's success message appears
 * only for a positive count.
 */
package talsalia;

/*
 * Outras Ferramentas > Importar Tabela IBPT: loads the IBPT tax-burden file (semicolon separated,
 * "codigo;ex;tipo;descricao;nacionalfederal;importadosfederal;estadual;municipal;vigenciainicio;
 * vigenciafim;chave;versao;fonte", named like TabelaIBPTaxRS23.2.B.csv) into TABELA_IBPT, replacing
 * the rows it had. The UF comes from the file name, or from the company's city when the name has
 * none. The NFC-e/NF-e tax amounts are read from this table by NCM.
 */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import personalizados.IbrOptionpane;

public class Interface_Importar_Tabela_IBPT extends javax.swing.JInternalFrame {

    /**
     * Static and replaced by each new frame, so the listeners read the field of the frame created
     * last.
     */
    protected static JTextField txt_arquivo;

    public Interface_Importar_Tabela_IBPT() {
        setClosable(true);
        txt_arquivo = new JTextField(40);
        // Not editable, so the path only ever comes from the file chooser.
        txt_arquivo.setEditable(false);
        JButton btn_arquivo = new JButton("Selecionar Arquivo");
        JButton btn_importar = new JButton("Importar");
        btn_arquivo.addActionListener(e -> {
            JFileChooser fc = new JFileChooser();
            fc.setFileFilter(new FileNameExtensionFilter("Tabela IBPT (*.csv)", "csv"));
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                txt_arquivo.setText(fc.getSelectedFile().getAbsolutePath());
            }
        });
        btn_importar.addActionListener(e -> {
            if (txt_arquivo.getText().isEmpty()) {
                IbrOptionpane.Show(this, "Selecione o arquivo da tabela IBPT!");
                return;
            }
            // Importar shows its own message whenever it returns 0.
            int linhas = Importar(new File(txt_arquivo.getText()));
            if (linhas > 0) {
                IbrOptionpane.Show(this, linhas + " registros importados com sucesso!");
            }
        });
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(new JLabel("Arquivo:"));
        p.add(txt_arquivo);
        p.add(btn_arquivo);
        JPanel s = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        s.add(btn_importar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(p, BorderLayout.CENTER);
        getContentPane().add(s, BorderLayout.SOUTH);
        pack();
    }

    /** Replaces TABELA_IBPT with the file's rows; returns how many were stored (0 on error). */
    protected static int Importar(File arquivo) {
        int linhas = 0;
        // The two letters right after IBPTax give the UF in upper case, so
        // TabelaIBPTaxRS23.2.B.csv gives RS. Without a match UF_Empresa is queried, which yields
        // "" when it finds nothing or fails.
        Matcher m = Pattern.compile("IBPTax([A-Za-z]{2})").matcher(arquivo.getName());
        String uf = m.find() ? m.group(1).toUpperCase() : UF_Empresa();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        try (Connection conn = Class_Conexao.GetConnection();
             BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(arquivo), StandardCharsets.ISO_8859_1))) {
            // With autocommit off, the delete and all inserts form one transaction, so a failed
            // import leaves the previous rows in place.
            conn.setAutoCommit(false);
            try (PreparedStatement del = conn.prepareStatement("delete from TABELA_IBPT");
                 PreparedStatement ins = conn.prepareStatement("insert into TABELA_IBPT (IBPT_NCM, IBPT_ALIQ_FEDERAL, IBPT_ALIQ_IMPORTADOS, IBPT_ALIQ_ESTADUAL, "
                         + "IBPT_ALIQ_MUNICIPAL, IBPT_CHAVE, IBPT_FONTE, IBPT_VERSAO, IBPT_DT_INICIO, IBPT_DT_FIM, IBPT_UF, IBPT_DESCRICAO) values (?,?,?,?,?,?,?,?,?,?,?,?)")) {
                del.executeUpdate();
                String linha;
                while ((linha = in.readLine()) != null) {
                    // Limit -1 keeps trailing empty columns, so a line ending in ";" still counts
                    // all 13 columns.
                    String[] c = linha.split(";", -1);
                    // header and malformed lines are skipped: the first column must be the code
                    if (c.length < 13 || !c[0].trim().matches("\\d+")) {
                        continue;
                    }
                    ins.setString(1, c[0].trim());
                    // File columns 4 to 7 are the federal, imported, state and municipal rates and
                    // go into parameters 2 to 5.
                    ins.setBigDecimal(2, Numero(c[4]));
                    ins.setBigDecimal(3, Numero(c[5]));
                    ins.setBigDecimal(4, Numero(c[6]));
                    ins.setBigDecimal(5, Numero(c[7]));
                    // File columns 10, 12 and 11 are bound out of file order to follow the
                    // insert's column list: chave, fonte, versao. Each is trimmed and cut to 20
                    // characters.
                    ins.setString(6, Cortar(c[10], 20));
                    ins.setString(7, Cortar(c[12], 20));
                    ins.setString(8, Cortar(c[11], 20));
                    // Dates must parse as dd/MM/yyyy. A ParseException aborts the whole import,
                    // which is then rolled back.
                    ins.setDate(9, new java.sql.Date(df.parse(c[8].trim()).getTime()));
                    ins.setDate(10, new java.sql.Date(df.parse(c[9].trim()).getTime()));
                    ins.setString(11, uf);
                    ins.setString(12, Cortar(c[3], 1000));
                    ins.addBatch();
                    // Every 500 queued lines are sent so the batch does not grow with the file;
                    // the executeBatch after the loop sends the remainder.
                    if (++linhas % 500 == 0) {
                        ins.executeBatch();
                    }
                }
                ins.executeBatch();
                // A file with no valid line is refused: the rollback undoes the delete, so the old
                // rows stay.
                if (linhas == 0) {
                    conn.rollback();
                    IbrOptionpane.Show(null, "Nenhum registro válido encontrado no arquivo da tabela IBPT!");
                    return 0;
                }
                conn.commit();
            } catch (Exception e) {
                // Rolls back, then rethrows so the outer catch logs and reports; the reader and
                // connection are closed afterwards by their try.
                conn.rollback();
                throw e;
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("TALSALIA", "INTERFACE_IMPORTAR_TABELA_IBPT", e.toString());
            IbrOptionpane.Show(null, "Importar error : " + e.toString());
            return 0;
        }
        return linhas;
    }

    private static BigDecimal Numero(String s) {
        // Accepts either a comma or a dot as decimal point, so "4,50" and "4.50" both give 4.50,
        // and empty gives zero. Any other text throws NumberFormatException and aborts the import.
        String t = s.trim().replace(',', '.');
        return t.isEmpty() ? BigDecimal.ZERO : new BigDecimal(t);
    }

    /**
     * Trims first, then keeps at most tamanho characters.
     */
    private static String Cortar(String s, int tamanho) {
        String t = s.trim();
        return t.length() > tamanho ? t.substring(0, tamanho) : t;
    }

    private static String UF_Empresa() {
        // first 1 limits the join to a single company row, even if INF_EMPRESA holds several.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select first 1 CIDADE_UF from INF_EMPRESA inner join CIDADES on CIDADES.CIDADE_ID = INF_EMPRESA.EMPRESA_CIDADE");
             ResultSet rs = Pstmt.executeQuery()) {
            if (rs.next()) {
                return rs.getString(1);
            }
        } catch (Exception e) {
            // Errors are only logged here; the caller then stores "" as the UF on every line.
            Class_Save_Erros.Save_Erros("TALSALIA", "INTERFACE_IMPORTAR_TABELA_IBPT", e.toString());
        }
        return "";
    }
}

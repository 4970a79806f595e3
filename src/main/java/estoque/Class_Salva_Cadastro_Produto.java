/*
 * SAVE reads the shared static fields of Interface_Cadastrar_Produto and checks the description,
 * the unit and the barcode's uniqueness. It then binds the 45 columns of COLUNAS in one fixed
 * order to either an INSERT or an UPDATE, getting the product id back through RETURNING. On insert
 * it also records the opening quantity in a second table. The small helpers convert between form
 * text and numbers (Valor, Digitos) and compute price and margin (Valor_Venda, Margem); the form
 * calls them too. Failures in SAVE are shown in a dialog and reported to the caller as 0 rather
 * than thrown.
 */
package estoque;

// Saves the finished product of Interface_Cadastrar_Produto (new: INSERT PRODUTOS + opening stock in
// PRODUTOS_LOCAL_ESTOQUE at location 0; loaded product: UPDATE PRODUTOS), in the style of the
// raw-material save set of melvinix.

import banco_de_dados.Class_Conexao;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import static estoque.Interface_Cadastrar_Produto.*;

public class Class_Salva_Cadastro_Produto {

    /**
     * The order of these 45 columns is the binding order in SAVE. Adding or moving a column needs
     * the same change in that setter sequence, and on insert the PRODUTO_ESTOQUE placeholder
     * follows them.
     */
    private static final String COLUNAS = "PRODUTO_CODIGO,PRODUTO_BARRAS,PRODUTO_DESCRICAO,PRODUTO_MARCA,PRODUTO_MODELO,PRODUTO_GRUPO,"
            + "PRODUTO_SUBGRUPO,PRODUTO_ESTOQUE_MIN,PRODUTO_UND,PRODUTO_NCM,PRODUTO_CEST,PRODUTO_CST,PRODUTO_CFOP,PRODUTO_MVA,"
            + "PRODUTO_COMISSAO,PRODUTO_VAL_VENDA,PRODUTO_VAL_VENDA_2,PRODUTO_VAL_VENDA_3,PRODUTO_VAL_VENDA_4,PRODUTO_VAL_VENDA_5,"
            + "PRODUTO_MOD_ICMS,PRODUTO_MOD_ICMSST,PRODUTO_ALIQ_ICMS,PRODUTO_ALIQ_ICMSST,PRODUTO_RED_ICMS,PRODUTO_RED_ICMSST,"
            + "PRODUTO_MOD_PIS,PRODUTO_ALIQ_PIS,PRODUTO_ALIQ_PISST,PRODUTO_MOD_COFINS,PRODUTO_ALIQ_COFINS,PRODUTO_ALIQ_COFINSST,"
            + "PRODUTO_MOD_IPI,PRODUTO_ALIQ_IPI,PRODUTO_ALIQ_IPIST,PRODUTO_CLASSE_IPI,PRODUTO_CODIGO_IPI,PRODUTO_INF_ADD,"
            + "PRODUTO_CUSTO_ATUAL,PRODUTO_V_REAL,PRODUTO_OURIVES,PRODUTO_LOCALIZACAO,PRODUTO_APLICACAO,PRODUTO_ATIVO,PRODUTO_FOTO";

    /** "1.234,56" -> 1234.56; empty -> 0. */
    protected static double Valor(JTextComponent campo) {
        // Thousands dots are dropped and the decimal comma becomes a dot, so "1.234,56" parses as
        // 1234.56. Text that is still not a number throws NumberFormatException.
        String t = campo.getText().trim();
        return t.isEmpty() ? 0.0 : Double.parseDouble(t.replace(".", "").replace(",", "."));
    }

    /** Text for a field with a numeric document ("%.02f" digits). */
    protected static String Digitos(double valor, int casas) {
        // Formats with casas decimal places and keeps only the digits, so 1234.5 with 2 places
        // becomes "123450" whichever decimal separator the locale uses.
        return String.format("%.0" + casas + "f", valor).replaceAll("[^0-9]", "");
    }

    /** Sale price from cost and margin %: custo * (1 + margem / 100), rounded to cents. */
    protected static double Valor_Venda(double custo, double margem) {
        // Rounded to cents: cost 10.00 with margin 35 gives 10 * 1.35 = 13.50.
        return Math.round(custo * (1 + margem / 100.0) * 100.0) / 100.0;
    }

    /** Margin % of a sale price over the cost (0 when there is no cost). */
    protected static double Margem(double custo, double venda) {
        // Percentage rounded to two places: cost 10.00 and sale 13.50 give 3.5 / 10 * 10000 =
        // 3500, rounded and divided by 100, which is 35.0. A non-positive cost gives 0 and so
        // avoids dividing by zero.
        return custo <= 0 ? 0.0 : Math.round((venda - custo) / custo * 10000.0) / 100.0;
    }

    /** True when another product (id other than produto_id) already has this barcode. */
    protected static boolean Barras_Existe(String barras, Integer produto_id) {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select count(*) from PRODUTOS where PRODUTO_BARRAS=? and PRODUTO_ID<>?")) {
            Pstmt.setString(1, barras);
            // A new product has no id yet, so 0 is compared instead, and every product with an id
            // other than 0 holding this barcode counts.
            Pstmt.setInt(2, produto_id == null ? 0 : produto_id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next() && rs.getInt(1) > 0;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
            // A check that cannot run answers true, so SAVE refuses to save in that case.
            return true;
        }
    }

    /** Saves the form; returns the product id, or 0 when nothing was saved. */
    protected static Integer SAVE() {
        // An empty id field means a new product (insert). An id set by Buscar_Barras means an
        // update.
        Integer id = txt_produto_id.getText().trim().isEmpty() ? null : Integer.valueOf(txt_produto_id.getText().trim());
        String barras = txt_produto_barras.getText().trim();
        // The unit is mandatory; the empty first combo item gives a null id.
        if (txt_produto_descricao.getText().trim().isEmpty() || Class_Combos_Produto.Id(txt_produto_unidade) == null) {
            JOptionPane.showMessageDialog(null, "Informe a descrição e a unidade do produto!");
            return 0;
        }
        // An empty barcode skips the uniqueness check, so several products may have no barcode.
        if (!barras.isEmpty() && Barras_Existe(barras, id)) {
            JOptionPane.showMessageDialog(null, "Já existe um produto com o código de barras " + barras + "!");
            return 0;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            String sql;
            if (id == null) {
                // Placeholders for the 45 columns plus one for PRODUTO_ESTOQUE; both promotion
                // dates start as today.
                sql = "insert into PRODUTOS (" + COLUNAS + ",PRODUTO_ESTOQUE,PRODUTO_PROMO_INICIO,PRODUTO_PROMO_FIM) values("
                        + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,current_date,current_date) returning PRODUTO_ID";
            } else {
                // Turns "A,B,...,PRODUTO_FOTO" into "A=?,B=?,...,PRODUTO_FOTO=?", so the update
                // binds the same 45 values followed by the id. PRODUTO_ESTOQUE is not written on
                // update.
                sql = "update PRODUTOS set " + COLUNAS.replace(",", "=?,") + "=?,PRODUTO_DATA_ALTER=current_timestamp where PRODUTO_ID=? returning PRODUTO_ID";
            }
            try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                // The running index i must advance exactly once per column, in COLUNAS order. A
                // missing or extra increment shifts every later value into the wrong column.
                int i = 1;
                Pstmt.setString(i++, txt_produto_codigo.getText().trim());
                Pstmt.setString(i++, barras);
                Pstmt.setString(i++, txt_produto_descricao.getText().trim());
                Pstmt.setString(i++, txt_produto_marca.getText().trim());
                Pstmt.setString(i++, txt_produto_modelo.getText().trim());
                Inteiro(Pstmt, i++, txt_produto_grupo);
                Inteiro(Pstmt, i++, txt_produto_subgrupo);
                Pstmt.setDouble(i++, Valor(txt_produto_estoque_min));
                Inteiro(Pstmt, i++, txt_produto_unidade);
                Pstmt.setString(i++, txt_produto_ncm.getText().trim());
                Pstmt.setString(i++, txt_produto_cest.getText().trim());
                Inteiro(Pstmt, i++, txt_produto_cst);
                Inteiro(Pstmt, i++, txt_produto_cfop);
                Pstmt.setDouble(i++, Valor(txt_produto_valor_mva));
                Pstmt.setDouble(i++, Valor(txt_produto_comissao));
                Pstmt.setDouble(i++, Valor(txt_produto_valor_venda));
                Pstmt.setDouble(i++, Valor(txt_produto_valor_venda_2));
                Pstmt.setDouble(i++, Valor(txt_produto_valor_venda_3));
                Pstmt.setDouble(i++, Valor(txt_produto_valor_venda_4));
                Pstmt.setDouble(i++, Valor(txt_produto_valor_venda_5));
                Inteiro(Pstmt, i++, txt_produto_mod_icms);
                Inteiro(Pstmt, i++, txt_produto_mod_icms_st);
                Inteiro(Pstmt, i++, txt_produto_aliq_icms);
                Inteiro(Pstmt, i++, txt_produto_aliq_icms_st);
                Pstmt.setDouble(i++, Valor(txt_produto_reducao_icms));
                Pstmt.setDouble(i++, Valor(txt_produto_reducao_icms_st));
                Inteiro(Pstmt, i++, txt_produto_mod_pis);
                Pstmt.setDouble(i++, Valor(txt_produto_aliq_pis));
                Pstmt.setDouble(i++, Valor(txt_produto_aliq_pis_st));
                Inteiro(Pstmt, i++, txt_produto_mod_cofins);
                Pstmt.setDouble(i++, Valor(txt_produto_aliq_cofins));
                Pstmt.setDouble(i++, Valor(txt_produto_aliq_cofins_st));
                Inteiro(Pstmt, i++, txt_produto_mod_ipi);
                Pstmt.setDouble(i++, Valor(txt_produto_aliq_ipi));
                Pstmt.setDouble(i++, Valor(txt_produto_aliq_ipi_st));
                Pstmt.setString(i++, txt_produto_classe_ipi.getText().trim());
                Pstmt.setString(i++, txt_produto_codigo_enq_ipi.getText().trim());
                Pstmt.setString(i++, txt_produto_inf_add.getText().trim());
                // The cost is written twice, to PRODUTO_CUSTO_ATUAL and to PRODUTO_V_REAL.
                Pstmt.setDouble(i++, Valor(txt_produto_custo));
                Pstmt.setDouble(i++, Valor(txt_produto_custo));
                Pstmt.setDouble(i++, Valor(txt_produto_ourives));
                Pstmt.setString(i++, txt_produto_localizacao.getText().trim());
                Pstmt.setString(i++, txt_produto_aplicacao.getText().trim());
                Pstmt.setString(i++, chk_produto_ativo.isSelected() ? "S" : "N");
                // Photo priority: a newly chosen file first, then the photo loaded with an
                // existing product, otherwise SQL NULL.
                if (local_image != null && !local_image.equals("null") && !local_image.trim().isEmpty()) {
                    // The chosen file is drawn stretched into a fixed 225x180 RGB canvas, the size
                    // of the form's photo label, and stored as PNG.
                    BufferedImage imagem = new BufferedImage(225, 180, BufferedImage.TYPE_INT_RGB);
                    ImageIcon foto = new ImageIcon(local_image);
                    imagem.getGraphics().drawImage(foto.getImage(), 0, 0, 225, 180, 0, 0, foto.getIconWidth(), foto.getIconHeight(), null);
                    Blob blob = conn.createBlob();
                    try (OutputStream out = blob.setBinaryStream(1)) {
                        ImageIO.write(imagem, "png", out);
                    }
                    Pstmt.setBlob(i++, blob);
                } else if (id != null && image != null) {
                    // a loaded product keeps its photo
                    Blob blob = conn.createBlob();
                    try (OutputStream out = blob.setBinaryStream(1)) {
                        ImageIO.write(image, "png", out);
                    }
                    Pstmt.setBlob(i++, blob);
                } else {
                    Pstmt.setNull(i++, Types.BLOB);
                }
                // The last parameter is the opening stock for PRODUTO_ESTOQUE on insert, and the
                // id for the WHERE clause on update.
                if (id == null) {
                    Pstmt.setDouble(i++, Valor(txt_produto_quantidade));
                } else {
                    Pstmt.setInt(i++, id);
                }
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // No returned row means the update matched no product, and the caller sees 0.
                    if (!rs.next()) {
                        return 0;
                    }
                    Integer novo = rs.getInt(1);
                    if (id == null) {
                        // A new product's opening quantity is also recorded at location 0, on the
                        // same connection, after the insert has returned its id.
                        try (PreparedStatement est = conn.prepareStatement("insert into PRODUTOS_LOCAL_ESTOQUE (PRODUTO_LOC_EST_PROD,PRODUTO_LOC_EST_LOCAL,PRODUTO_LOC_EST_QNT) values(?,?,?)")) {
                            est.setInt(1, novo);
                            est.setInt(2, 0);
                            est.setDouble(3, Valor(txt_produto_quantidade));
                            est.executeUpdate();
                        }
                    }
                    return novo;
                }
            }
        } catch (Exception e) {
            // Any SQL, parsing or image error is shown and reported as 0, which the save button
            // treats as nothing saved.
            JOptionPane.showMessageDialog(null, e.toString());
            return 0;
        }
    }

    /**
     * Binds the id parsed from the selected combo item, or SQL NULL when the empty item is
     * selected.
     */
    private static void Inteiro(PreparedStatement Pstmt, int i, JComboBox<?> combo) throws java.sql.SQLException {
        Integer v = Class_Combos_Produto.Id(combo);
        if (v == null) {
            Pstmt.setNull(i, Types.INTEGER);
        } else {
            Pstmt.setInt(i, v);
        }
    }
}

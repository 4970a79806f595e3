/*
 * Loads one raw-material product by id and copies its stored values into the static components of
 * Interface_Editar_Produto_MP for editing. Buscar_Dados first runs the loader calls, then runs one
 * joined query and fills text fields, combo selections and numeric fields. It calls ALIQUOTA to
 * turn rate ids into the values shown in the rate combos. It calls CUSTO_MEDIO, which computes
 * average cost and margin from purchase lines, and finally decodes and scales the stored photo.
 * Any failure is reported in a dialog, and fields already written before the failure keep their
 * new values.
 */
package melvinix;

import banco_de_dados.Class_Conexao;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImagingOpException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.imgscalr.Scalr;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Plugins;

/**
 * Holds no state of its own; every method is static and writes straight into the editing screen's
 * static fields.
 */
public class Class_Busca_Dados_Produto_MP {

    /**
     * The id is bound as a string parameter of the product query; if no product matches, the form
     * is left exactly as it was.
     */
    protected static void Buscar_Dados(String id) {
        try {
            // These calls run before the product query, so whatever they set up on the form is in
            // place before the combo selections below are made from the row.
            Class_MOD_COFINS_MP.MOD_COFINS();
            Class_MOD_ICMS_MP.MOD_ICMS();
            Class_MOD_ICMS_ST_MP.MOD_ICMS_ST();
            Class_MOD_IPI_MP.MOD_IPI();
            Class_MOD_PIS_MP.MOD_PIS();

            Class_CST_MP.CST();
            Class_CFOP_MP.CFOP();
            Class_Aliquotas_MP.ALIQUOTAS();

            // This connection stays open while ALIQUOTA and CUSTO_MEDIO open their own, so one
            // load holds several connections at once.
            try (Connection conn = Class_Conexao.GetConnection()) {
                // Left joins keep the product row even when a group, subgroup, unit or tax
                // reference is missing; the joined description columns then come back null.
                try (PreparedStatement Pstmt = conn.prepareStatement("select * from PRODUTOS_MAT_PRIMA "
                        + "left join PRODUTOS_GRUPOS on PRODUTOS_MAT_PRIMA.PRODUTO_MP_GRUPO = PRODUTOS_GRUPOS.PRODUTO_GRUPO_ID "
                        + "left join PRODUTOS_SUBGRUPOS on PRODUTOS_MAT_PRIMA.PRODUTO_MP_SUBGRUPO = PRODUTOS_SUBGRUPOS.PRODUTO_SUBGRUPO_ID "
                        + "left join PRODUTOS_CFOP on PRODUTOS_MAT_PRIMA.PRODUTO_MP_CFOP = PRODUTOS_CFOP.PRODUTO_CFOP_ID "
                        + "left join PRODUTOS_CST on PRODUTOS_MAT_PRIMA.PRODUTO_MP_CST = PRODUTOS_CST.PRODUTO_CST_ID "
                        + "left join PRODUTOS_UNIDADES on PRODUTOS_MAT_PRIMA.PRODUTO_MP_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID "
                        + "left join PRODUTOS_MOD_PIS on PRODUTOS_MAT_PRIMA.PRODUTO_MP_MOD_PIS = PRODUTOS_MOD_PIS.PRODUTO_MOD_PIS_ID "
                        + "left join PRODUTOS_MOD_IPI on PRODUTOS_MAT_PRIMA.PRODUTO_MP_MOD_IPI = PRODUTOS_MOD_IPI.PRODUTO_MOD_IPI_ID "
                        + "left join PRODUTOS_MOD_COFINS on PRODUTOS_MAT_PRIMA.PRODUTO_MP_MOD_COFINS = PRODUTOS_MOD_COFINS.PRODUTO_MOD_COFINS_ID "
                        + "left join PRODUTOS_MOD_ICMS on PRODUTOS_MAT_PRIMA.PRODUTO_MP_MOD_ICMS = PRODUTOS_MOD_ICMS.PRODUTO_MOD_ICMS_ID "
                        + "left join PRODUTOS_MOD_ICMSST on PRODUTOS_MAT_PRIMA.PRODUTO_MP_MOD_ICMSST = PRODUTOS_MOD_ICMSST.PRODUTO_MOD_ICMSST_ID "
                        + "where PRODUTO_MP_ID=?")) {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // Only the first matching row is read.
                        if (rs.next()) {

                            // Cleared up front because it is reassigned only when a photo exists,
                            // so a product without one does not keep the previous product's image.
                            Interface_Editar_Produto_MP.image = null;
                            Interface_Editar_Produto_MP.txt_produto_id.setText(rs.getString("PRODUTO_MP_ID"));

                            Interface_Editar_Produto_MP.txt_produto_codigo.setText(rs.getString("PRODUTO_MP_CODIGO"));
                            Interface_Editar_Produto_MP.txt_produto_barras.setText(rs.getString("PRODUTO_MP_BARRAS"));
                            Interface_Editar_Produto_MP.txt_produto_descricao.setText(rs.getString("PRODUTO_MP_DESCRICAO"));
                            Interface_Editar_Produto_MP.txt_produto_marca.setText(rs.getString("PRODUTO_MP_MARCA"));
                            Interface_Editar_Produto_MP.txt_produto_modelo.setText(rs.getString("PRODUTO_MP_MODELO"));
                            // Groups are selected by description, not by id; when the product has
                            // no group the combo keeps whatever it showed before.
                            if (rs.getString("PRODUTO_MP_GRUPO") != null) {
                                Interface_Editar_Produto_MP.txt_produto_grupo.setSelectedItem(rs.getString("PRODUTO_GRUPO_DESCR"));
                            }
                            if (rs.getString("PRODUTO_MP_SUBGRUPO") != null) {
                                Interface_Editar_Produto_MP.txt_produto_subgrupo.setSelectedItem(rs.getString("PRODUTO_SUBGRUPO_DESCR"));
                            }
                            // The document is installed before setText so the value goes through
                            // the new document's rules. For example, with CASAS_DECIMAIS_QNT of 3
                            // the pattern is "%.03f", so 12.5 formats as 12.500 or 12,500
                            // depending on locale and is stripped to "12500". Stock fields keep a
                            // minus sign.
                            Interface_Editar_Produto_MP.txt_produto_estoque_min.setDocument(new Class_Quantidade_Document());
                            Interface_Editar_Produto_MP.txt_produto_estoque_min.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble("PRODUTO_MP_ESTOQUE_MIN")).replaceAll("[^0-9-]", ""));
                            Interface_Editar_Produto_MP.txt_produto_estoque.setDocument(new Class_Quantidade_Document());
                            Interface_Editar_Produto_MP.txt_produto_estoque.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble("PRODUTO_MP_ESTOQUE")).replaceAll("[^0-9-]", ""));

                            Interface_Editar_Produto_MP.txt_produto_unidade.setSelectedItem(rs.getString("PRODUTO_UN_SIGLA"));
                            Interface_Editar_Produto_MP.txt_produto_ncm.setText(rs.getString("PRODUTO_MP_NCM"));
                            Interface_Editar_Produto_MP.txt_produto_cest.setText(rs.getString("PRODUTO_MP_CEST"));
                            Interface_Editar_Produto_MP.txt_produto_custo_atual.setDocument(new Class_Dinheiro_Document());
                            // Money values use two decimals and keep digits only, e.g. 19.9
                            // formats as 19.90 or 19,90 and reaches the document as "1990"; either
                            // decimal separator is removed.
                            Interface_Editar_Produto_MP.txt_produto_custo_atual.setText(String.format("%.02f", rs.getDouble("PRODUTO_MP_CUSTO")).replaceAll("[^0-9]", ""));

                            // The null check on the string is needed because getInt returns 0 for
                            // SQL NULL, which would select the first item. The stored id is used
                            // directly as the combo index. An index beyond the list throws
                            // IllegalArgumentException, which ends the load through the catch
                            // below.
                            if (rs.getString("PRODUTO_MP_CST") != null) {
                                Interface_Editar_Produto_MP.txt_produto_cst.setSelectedIndex(rs.getInt("PRODUTO_MP_CST"));
                            }
                            if (rs.getString("PRODUTO_MP_CFOP") != null) {
                                Interface_Editar_Produto_MP.txt_produto_cfop.setSelectedIndex(rs.getInt("PRODUTO_MP_CFOP"));
                            }
                            Interface_Editar_Produto_MP.txt_produto_valor_mva.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Produto_MP.txt_produto_valor_mva.setText(String.format("%.02f", rs.getDouble("PRODUTO_MP_MVA")).replaceAll("[^0-9]", ""));
                            Interface_Editar_Produto_MP.txt_produto_comissao.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Produto_MP.txt_produto_comissao.setText(String.format("%.02f", rs.getDouble("PRODUTO_MP_COMISSAO")).replaceAll("[^0-9]", ""));
                            Interface_Editar_Produto_MP.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                            // The first sale price must be written before CUSTO_MEDIO runs, since
                            // that method reads this field's text to compute the margin.
                            Interface_Editar_Produto_MP.txt_produto_valor_venda.setText(String.format("%.02f", rs.getDouble("PRODUTO_MP_VAL_VENDA")).replaceAll("[^0-9]", ""));
                            Interface_Editar_Produto_MP.txt_produto_valor_venda_2.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Produto_MP.txt_produto_valor_venda_2.setText(String.format("%.02f", rs.getDouble("PRODUTO_MP_VAL_VENDA_2")).replaceAll("[^0-9]", ""));
                            Interface_Editar_Produto_MP.txt_produto_valor_venda_3.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Produto_MP.txt_produto_valor_venda_3.setText(String.format("%.02f", rs.getDouble("PRODUTO_MP_VAL_VENDA_3")).replaceAll("[^0-9]", ""));
                            Interface_Editar_Produto_MP.txt_produto_valor_venda_4.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Produto_MP.txt_produto_valor_venda_4.setText(String.format("%.02f", rs.getDouble("PRODUTO_MP_VAL_VENDA_4")).replaceAll("[^0-9]", ""));
                            Interface_Editar_Produto_MP.txt_produto_valor_venda_5.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Produto_MP.txt_produto_valor_venda_5.setText(String.format("%.02f", rs.getDouble("PRODUTO_MP_VAL_VENDA_5")).replaceAll("[^0-9]", ""));

                            if (rs.getString("PRODUTO_MP_MOD_ICMS") != null) {
                                Interface_Editar_Produto_MP.txt_produto_mod_icms.setSelectedIndex(rs.getInt("PRODUTO_MP_MOD_ICMS"));
                            }
                            if (rs.getString("PRODUTO_MP_MOD_ICMSST") != null) {
                                Interface_Editar_Produto_MP.txt_produto_mod_icms_st.setSelectedIndex(rs.getInt("PRODUTO_MP_MOD_ICMSST"));
                            }
                            // ALIQUOTA returns an empty string when the rate id is null or has no
                            // match, so the combo is asked to select "" in that case.
                            Interface_Editar_Produto_MP.txt_produto_aliq_icms.setSelectedItem(ALIQUOTA(rs.getString("PRODUTO_MP_ALIQ_ICMS")));
                            Interface_Editar_Produto_MP.txt_produto_reducao_icms.setDocument(new Class_Quantidade_Document());
                            // Reduction percentages use the quantity precision like the stock
                            // fields, but their filter removes every non-digit, including a minus
                            // sign.
                            Interface_Editar_Produto_MP.txt_produto_reducao_icms.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble("PRODUTO_MP_RED_ICMS")).replaceAll("[^0-9]", ""));
                            Interface_Editar_Produto_MP.txt_produto_aliq_icms_st.setSelectedItem(ALIQUOTA(rs.getString("PRODUTO_MP_ALIQ_ICMSST")));
                            Interface_Editar_Produto_MP.txt_produto_reducao_icms_st.setDocument(new Class_Quantidade_Document());
                            Interface_Editar_Produto_MP.txt_produto_reducao_icms_st.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble("PRODUTO_MP_RED_ICMSST")).replaceAll("[^0-9]", ""));

                            if (rs.getString("PRODUTO_MP_MOD_PIS") != null) {
                                Interface_Editar_Produto_MP.txt_produto_mod_pis.setSelectedIndex(rs.getInt("PRODUTO_MP_MOD_PIS"));
                            }
                            Interface_Editar_Produto_MP.txt_produto_aliq_pis.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Produto_MP.txt_produto_aliq_pis.setText(String.format("%.02f", rs.getDouble("PRODUTO_MP_ALIQ_PIS")).replaceAll("[^0-9]", ""));
                            Interface_Editar_Produto_MP.txt_produto_aliq_pis_st.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Produto_MP.txt_produto_aliq_pis_st.setText(String.format("%.02f", rs.getDouble("PRODUTO_MP_ALIQ_PISST")).replaceAll("[^0-9]", ""));

                            if (rs.getString("PRODUTO_MP_MOD_COFINS") != null) {
                                Interface_Editar_Produto_MP.txt_produto_mod_cofins.setSelectedIndex(rs.getInt("PRODUTO_MP_MOD_COFINS"));
                            }
                            Interface_Editar_Produto_MP.txt_produto_aliq_cofins.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Produto_MP.txt_produto_aliq_cofins.setText(String.format("%.02f", rs.getDouble("PRODUTO_MP_ALIQ_COFINS")).replaceAll("[^0-9]", ""));
                            Interface_Editar_Produto_MP.txt_produto_aliq_cofins_st.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Produto_MP.txt_produto_aliq_cofins_st.setText(String.format("%.02f", rs.getDouble("PRODUTO_MP_ALIQ_COFINSST")).replaceAll("[^0-9]", ""));

                            if (rs.getString("PRODUTO_MP_MOD_IPI") != null) {
                                Interface_Editar_Produto_MP.txt_produto_mod_ipi.setSelectedIndex(rs.getInt("PRODUTO_MP_MOD_IPI"));
                            }
                            Interface_Editar_Produto_MP.txt_produto_aliq_ipi.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Produto_MP.txt_produto_aliq_ipi.setText(String.format("%.02f", rs.getDouble("PRODUTO_MP_ALIQ_IPI")).replaceAll("[^0-9]", ""));
                            Interface_Editar_Produto_MP.txt_produto_aliq_ipi_st.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Produto_MP.txt_produto_aliq_ipi_st.setText(String.format("%.02f", rs.getDouble("PRODUTO_MP_ALIQ_IPIST")).replaceAll("[^0-9]", ""));

                            Interface_Editar_Produto_MP.txt_produto_codigo_enq_ipi.setText(rs.getString("PRODUTO_MP_CODIGO_IPI"));
                            Interface_Editar_Produto_MP.txt_produto_classe_ipi.setText(rs.getString("PRODUTO_MP_CLASSE_IPI"));
                            Interface_Editar_Produto_MP.txt_produto_inf_add.setText(rs.getString("PRODUTO_MP_INF_ADD"));
                            // Runs after every price field is filled; its return value is not
                            // used, it writes the average-cost and margin fields itself.
                            CUSTO_MEDIO(rs.getString("PRODUTO_MP_ID"));
                            Class_Busca_SybeTo_MP.SYBETO(rs.getString("PRODUTO_MP_ID"));
                            // A null blob means no photo, which leads to the placeholder branch.
                            if (rs.getBlob("PRODUTO_MP_FOTO") != null) {
                                //Buscando Imagem
                                Image imagem = ImageIO.read(rs.getBlob("PRODUTO_MP_FOTO").getBinaryStream());
                                ByteArrayOutputStream bytesImg = new ByteArrayOutputStream();
                                // The cast holds because ImageIO.read produces a BufferedImage;
                                // the image is re-encoded as PNG and decoded again before scaling.
                                ImageIO.write((BufferedImage) imagem, "png", bytesImg);
                                bytesImg.flush();
                                byte[] byteArray = bytesImg.toByteArray();
                                //Tamanho da Imagem
                                BufferedImage img = ImageIO.read(new ByteArrayInputStream(byteArray));
                                // FIT_TO_WIDTH with a target height of 0 fixes the width at 225
                                // pixels and derives the height from the aspect ratio, e.g.
                                // 900x600 becomes 225x150.
                                BufferedImage resize = Scalr.resize(img, Scalr.Method.SPEED, Scalr.Mode.FIT_TO_WIDTH, 225, 0, Scalr.OP_ANTIALIAS);

                                // The shared image field receives the scaled copy, not the stored
                                // bytes.
                                Interface_Editar_Produto_MP.image = resize;
                                Interface_Editar_Produto_MP.label_img.setIcon(new javax.swing.ImageIcon(resize));
                                Interface_Editar_Produto_MP.label_img.setText("");
                            } else {
                                // Without a photo the label shows placeholder text instead of an
                                // icon.
                                Interface_Editar_Produto_MP.label_img.setIcon(null);
                                Interface_Editar_Produto_MP.label_img.setText("Imagem do Produto");
                            }
                        }
                    }
                }
            }
        } catch (SQLException | IOException | IllegalArgumentException | ImagingOpException e) {
            // One handler covers database, image and combo-index failures; the dialog shows only
            // the exception text, and the form stays partly filled.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Looks up the display value of a rate from its id with its own connection. It returns the
     * first column of the first matching row, or an empty string when nothing matches. It also
     * returns an empty string after showing any exception in a dialog.
     */
    private static String ALIQUOTA(String id) {
        String info = "";
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ALIQ_VALOR from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_ID=?")) {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            info = rs.getString(1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    /**
     * Computes the average unit purchase price of a product and the profit margin against the
     * first sale price, writing both into the form. It always returns an empty string.
     */
    private static String CUSTO_MEDIO(String id) {
        String info = "";
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                // One group per product: the average covers every purchase of it.
                try (PreparedStatement Pstmt = conn.prepareStatement("select SUM(COMPRA_PROD_V_UNI), COUNT(COMPRA_ID_PRODUTO_MP) from COMPRAS_PRODUTOS where COMPRA_ID_PRODUTO_MP=? group BY COMPRA_ID_PRODUTO_MP")) {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // A product with no purchase lines returns no row, so the average-cost and
                        // margin fields keep whatever they held before.
                        if (rs.next()) {
                            Interface_Editar_Produto_MP.txt_produto_custo_medio.setDocument(new Class_Dinheiro_Document());
                            // Average is sum divided by count, e.g. unit prices 10.00 and 14.00
                            // give 24 / 2 = 12.00, written as "1200". The count is at least 1
                            // whenever a row exists, because every grouped line carries the
                            // product id.
                            Interface_Editar_Produto_MP.txt_produto_custo_medio.setText(String.format("%.02f", rs.getDouble(1) / rs.getDouble(2)).replaceAll("[^0-9]", ""));
                            Interface_Editar_Produto_MP.txt_produto_margem_lucro.setDocument(new Class_Dinheiro_Document());
                            // Both values are read back from the fields' displayed text. Dots are
                            // dropped and the comma becomes the decimal point, so "1.234,56"
                            // parses as 1234.56. Empty or unparsable text throws
                            // NumberFormatException, caught below.
                            Double diferenca = (Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_valor_venda.getText().replace(".", "").replace(",", ".")) - Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_custo_medio.getText().replace(".", "").replace(",", ".")));
                            // A positive margin is computed only when the sale price exceeds the
                            // average cost; otherwise the margin is shown as zero.
                            if (diferenca > 0.0) {
                                // Margin is the difference over the average cost as a percentage,
                                // e.g. sale 15.00 and cost 12.00 give 3 / 12 * 100 = 25.00,
                                // written as "2500".
                                Double margem = diferenca / Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_custo_medio.getText().replace(".", "").replace(",", ".")) * 100;
                                Interface_Editar_Produto_MP.txt_produto_margem_lucro.setText(String.format("%.02f", margem).replaceAll("[^0-9]", ""));
                            } else {
                                // Zero formats as 0.00 or 0,00 and reaches the document as "000".
                                Interface_Editar_Produto_MP.txt_produto_margem_lucro.setText(String.format("%.02f", 0.0).replaceAll("[^0-9]", ""));
                            }
                        }
                    }
                }
            }
        } catch (SQLException | NumberFormatException e) {
            // A failure here can leave the average cost updated while the margin still holds its
            // old value.
            JOptionPane.showMessageDialog(null, e.toString());
        }
        // Nothing assigns info after its initialization, so callers always receive an empty
        // string.
        return info;
    }

}

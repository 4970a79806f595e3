/*
 * Writes the edited values of one raw-material product back to the PRODUTOS_MAT_PRIMA table. The
 * single method reads every value from static fields of Interface_Editar_Produto_MP and converts
 * each one to its column type. It binds them to a 43-parameter UPDATE, keyed by the form's product
 * id, and runs it on a connection from Class_Conexao. CST and CFOP ids are looked up through
 * helper classes while that connection is still open. Failures are shown in a dialog and reported
 * to the caller through the boolean result.
 */
package melvinix;

import banco_de_dados.Class_Conexao;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class Class_Atualizar_Inf_Produto_MP {

    /**
     * Returns true once executeUpdate has run without an exception. The update count is not
     * checked, so the result is also true when no row has the given id. The edit form's static
     * fields must already be filled in before this is called.
     */
    protected static boolean Update_Produto() {
        
        boolean info = false;
        
        // Try-with-resources closes the connection on every path. The nested try closes the
        // statement before the connection.
        try (Connection conn = Class_Conexao.GetConnection()) {

            try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS_MAT_PRIMA set PRODUTO_MP_CODIGO=?, PRODUTO_MP_BARRAS=?, "
                    + "PRODUTO_MP_DESCRICAO=?, PRODUTO_MP_MARCA=?, PRODUTO_MP_MODELO=?, PRODUTO_MP_GRUPO=?, PRODUTO_MP_SUBGRUPO=?, "
                    + "PRODUTO_MP_ESTOQUE=?, PRODUTO_MP_ESTOQUE_MIN=?, PRODUTO_MP_UND=?, PRODUTO_MP_NCM=?, PRODUTO_MP_CEST=?, PRODUTO_MP_CST=?, "
                    + "PRODUTO_MP_CFOP=?, PRODUTO_MP_MVA=?, PRODUTO_MP_COMISSAO=?, PRODUTO_MP_VAL_VENDA=?, PRODUTO_MP_VAL_VENDA_2=?, "
                    + "PRODUTO_MP_VAL_VENDA_3=?, PRODUTO_MP_VAL_VENDA_4=?, PRODUTO_MP_VAL_VENDA_5=?, PRODUTO_MP_FOTO=?, "
                    + "PRODUTO_MP_MOD_ICMS=?, PRODUTO_MP_MOD_ICMSST=?, PRODUTO_MP_ALIQ_ICMS=?, PRODUTO_MP_ALIQ_ICMSST=?, "
                    + "PRODUTO_MP_RED_ICMS=?, PRODUTO_MP_RED_ICMSST=?, PRODUTO_MP_MOD_PIS=?, PRODUTO_MP_ALIQ_PIS=?, "
                    + "PRODUTO_MP_ALIQ_PISST=?, PRODUTO_MP_MOD_COFINS=?, PRODUTO_MP_ALIQ_COFINS=?, PRODUTO_MP_ALIQ_COFINSST=?, "
                    + "PRODUTO_MP_MOD_IPI=?, PRODUTO_MP_ALIQ_IPI=?, PRODUTO_MP_ALIQ_IPIST=?,"
                    + "PRODUTO_MP_CLASSE_IPI=?, PRODUTO_MP_CODIGO_IPI=?, PRODUTO_MP_INF_ADD=?, PRODUTO_MP_DATA_ALTER=?, PRODUTO_MP_CUSTO=? where "
                    + "PRODUTO_MP_ID=?")) {

                // Text values are trimmed, so leading and trailing spaces from the form are not
                // stored.
                Pstmt.setString(1, Interface_Editar_Produto_MP.txt_produto_codigo.getText().trim());
                Pstmt.setString(2, Interface_Editar_Produto_MP.txt_produto_barras.getText().trim());
                Pstmt.setString(3, Interface_Editar_Produto_MP.txt_produto_descricao.getText().trim());
                Pstmt.setString(4, Interface_Editar_Produto_MP.txt_produto_marca.getText().trim());
                Pstmt.setString(5, Interface_Editar_Produto_MP.txt_produto_modelo.getText().trim());
                // An empty group id is bound as SQL NULL instead of being parsed. A non-numeric
                // value throws NumberFormatException, which is caught below, so the update never
                // runs.
                if (!Interface_Editar_Produto_MP.txt_produto_grupo_id.getText().trim().isEmpty()) {
                    Pstmt.setInt(6, Integer.parseInt(Interface_Editar_Produto_MP.txt_produto_grupo_id.getText().trim()));
                } else {
                    Pstmt.setNull(6, java.sql.Types.INTEGER);
                }
                if (!Interface_Editar_Produto_MP.txt_produto_subgrupo_id.getText().trim().isEmpty()) {
                    Pstmt.setInt(7, Integer.parseInt(Interface_Editar_Produto_MP.txt_produto_subgrupo_id.getText().trim()));
                } else {
                    Pstmt.setNull(7, java.sql.Types.INTEGER);
                }
                // Converts Brazilian-formatted numbers by dropping the thousands dots and then
                // turning the decimal comma into a dot. For example, "1.234,56" becomes "1234,56"
                // and then "1234.56". An empty field throws NumberFormatException and aborts the
                // save.
                Pstmt.setDouble(8, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_estoque.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(9, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_estoque_min.getText().replace(".", "").replace(",", ".")));
                // Unlike the group and subgroup ids, the unit id is neither trimmed nor checked
                // for empty text, so the field must hold a plain integer.
                Pstmt.setInt(10, Integer.parseInt(Interface_Editar_Produto_MP.txt_produto_unidade_id.getText()));
                Pstmt.setString(11, Interface_Editar_Produto_MP.txt_produto_ncm.getText().trim());
                Pstmt.setString(12, Interface_Editar_Produto_MP.txt_produto_cest.getText().trim());
                // The first three characters of the selected CST item are passed to the lookup as
                // the code. Shorter items store NULL instead.
                if (String.valueOf(Interface_Editar_Produto_MP.txt_produto_cst.getSelectedItem()).length() >= 3) {
                    Pstmt.setInt(13, Class_Salva_Produtos_Retorna_CST_ID_MP.RETURN_CST_ID(String.valueOf(Interface_Editar_Produto_MP.txt_produto_cst.getSelectedItem()).substring(0, 3)));
                } else {
                    Pstmt.setNull(13, java.sql.Types.INTEGER);
                }
                // Uses the same scheme as CST, but takes the first four characters of the selected
                // CFOP item as the code.
                if (String.valueOf(Interface_Editar_Produto_MP.txt_produto_cfop.getSelectedItem()).length() >= 4) {
                    Pstmt.setInt(14, Class_Salva_Produtos_Retorna_CFOP_ID_MP.RETURN_CFOP_ID(String.valueOf(Interface_Editar_Produto_MP.txt_produto_cfop.getSelectedItem()).substring(0, 4)));
                } else {
                    Pstmt.setNull(14, java.sql.Types.INTEGER);
                }
                Pstmt.setDouble(15, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_valor_mva.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(16, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_comissao.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(17, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_valor_venda.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(18, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_valor_venda_2.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(19, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_valor_venda_3.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(20, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_valor_venda_4.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(21, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_valor_venda_5.getText().replace(".", "").replace(",", ".")));
                // Imagem
                if (Interface_Editar_Produto_MP.image != null) {
                    // Converte a imagem para um fluxo binário
                    Blob blob = conn.createBlob();

                    // The image is encoded as PNG into the blob's stream. The stream is closed
                    // before setBlob, so the blob holds the complete bytes when it is bound.
                    try (OutputStream outputStream = blob.setBinaryStream(1)) {
                        ImageIO.write(Interface_Editar_Produto_MP.image, "png", outputStream);
                    }

                    Pstmt.setBlob(22, blob);
                } else {
                    // With no image in the form, the photo column is overwritten with NULL rather
                    // than left unchanged.
                    Pstmt.setNull(22, java.sql.Types.BLOB);
                }
                // The combo's selected index is itself stored as the mode value. Index 0 and -1
                // (no selection) both become NULL, so the order of the combo items has to match
                // the values the column expects.
                if (Interface_Editar_Produto_MP.txt_produto_mod_icms.getSelectedIndex() > 0) {
                    Pstmt.setInt(23, Interface_Editar_Produto_MP.txt_produto_mod_icms.getSelectedIndex());
                } else {
                    Pstmt.setNull(23, java.sql.Types.INTEGER);
                }
                if (Interface_Editar_Produto_MP.txt_produto_mod_icms_st.getSelectedIndex() > 0) {
                    Pstmt.setInt(24, Interface_Editar_Produto_MP.txt_produto_mod_icms_st.getSelectedIndex());
                } else {
                    Pstmt.setNull(24, java.sql.Types.INTEGER);
                }
                // The ICMS index fields are parsed as integers after trimming. Empty text throws
                // NumberFormatException and aborts the whole update.
                Pstmt.setInt(25, Integer.parseInt(Interface_Editar_Produto_MP.txt_produto_indice_icms.getText().trim()));
                Pstmt.setInt(26, Integer.parseInt(Interface_Editar_Produto_MP.txt_produto_indice_icms_st.getText().trim()));
                // ICMS reductions use the same dot/comma conversion as the other decimal fields.
                Pstmt.setDouble(27, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_reducao_icms.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(28, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_reducao_icms_st.getText().replace(".", "").replace(",", ".")));
                // PIS mode follows the same index-as-value rule as ICMS, with 0 mapped to NULL.
                if (Interface_Editar_Produto_MP.txt_produto_mod_pis.getSelectedIndex() > 0) {
                    Pstmt.setInt(29, Interface_Editar_Produto_MP.txt_produto_mod_pis.getSelectedIndex());
                } else {
                    Pstmt.setNull(29, java.sql.Types.INTEGER);
                }
                Pstmt.setDouble(30, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_aliq_pis.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(31, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_aliq_pis_st.getText().replace(".", "").replace(",", ".")));
                // COFINS mode follows the same index-as-value rule, with 0 mapped to NULL.
                if (Interface_Editar_Produto_MP.txt_produto_mod_cofins.getSelectedIndex() > 0) {
                    Pstmt.setInt(32, Interface_Editar_Produto_MP.txt_produto_mod_cofins.getSelectedIndex());
                } else {
                    Pstmt.setNull(32, java.sql.Types.INTEGER);
                }
                Pstmt.setDouble(33, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_aliq_cofins.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(34, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_aliq_cofins_st.getText().replace(".", "").replace(",", ".")));
                // IPI mode follows the same index-as-value rule, with 0 mapped to NULL.
                if (Interface_Editar_Produto_MP.txt_produto_mod_ipi.getSelectedIndex() > 0) {
                    Pstmt.setInt(35, Interface_Editar_Produto_MP.txt_produto_mod_ipi.getSelectedIndex());
                } else {
                    Pstmt.setNull(35, java.sql.Types.INTEGER);
                }
                Pstmt.setDouble(36, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_aliq_ipi.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(37, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_aliq_ipi_st.getText().replace(".", "").replace(",", ".")));
                // The IPI class, the IPI code and the additional information are stored as trimmed
                // text without parsing, so empty text is stored as an empty string rather than
                // NULL.
                Pstmt.setString(38, Interface_Editar_Produto_MP.txt_produto_classe_ipi.getText().trim());
                Pstmt.setString(39, Interface_Editar_Produto_MP.txt_produto_codigo_enq_ipi.getText().trim());
                Pstmt.setString(40, Interface_Editar_Produto_MP.txt_produto_inf_add.getText().trim());
                // The change timestamp comes from the local clock at the moment of saving, not
                // from the database server.
                Pstmt.setTimestamp(41, new Timestamp(System.currentTimeMillis()));
                Pstmt.setDouble(42, Double.parseDouble(Interface_Editar_Produto_MP.txt_produto_custo_atual.getText().replace(".", "").replace(",", ".")));
                // The product id is the WHERE key and is bound as a string without trimming. The
                // database has to convert it to the id column's type.
                Pstmt.setString(43, Interface_Editar_Produto_MP.txt_produto_id.getText());

                // Parameters 1 to 43 must all be bound before this call. Any exception thrown
                // earlier skips the update and leaves info false.
                Pstmt.executeUpdate();

                info = true;
            }
        } catch (SQLException | NumberFormatException | IOException ex) {
            // Shows the exception's class and message to the user. The method then returns false,
            // so the caller can tell that the save failed.
            JOptionPane.showMessageDialog(null, ex.toString());
        }
        
        // Returns false for every caught failure and true only after a completed executeUpdate.
        return info;
    }
}

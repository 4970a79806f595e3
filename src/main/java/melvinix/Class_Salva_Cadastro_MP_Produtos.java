/*
 * Saves a new raw-material product from the registration form. SAVE reads each field of
 * Interface_Cadastrar_MP_Produto, converts it and inserts one PRODUTOS_MAT_PRIMA row, getting back
 * the generated ID. Decimal fields are typed in Brazilian format and converted by dropping "." and
 * turning "," into ".", so "1.234,56" becomes 1234.56. CST and CFOP choices are turned into IDs by
 * the lookup classes, and both ICMS rate columns take the ID that RETURN_ALIQ_ICMS returns. Once
 * an ID exists, the typed quantity is recorded as stock at location 0 through
 * Class_Salva_Produtos_Local_Estoque_MP, and that call's result is what SAVE returns.
 */
package melvinix;

import banco_de_dados.Class_Conexao;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Holds no state of its own; everything written is read from the static fields of
 * Interface_Cadastrar_MP_Produto at the moment SAVE runs.
 */
public class Class_Salva_Cadastro_MP_Produtos {

    /** Notas Módulo
     * 
     *  Modulo Resposavel Pelo Gravação dos Produtos / Matéria Prima
     */
    
    // Método Executado Pelo Salvar
    public static boolean SAVE() {

        // Stays false unless the insert yields an ID and the stock write that follows reports
        // success; every caught failure leaves it false.
        boolean info = false;

        // The connection is closed when this block ends, normally or by exception, and the image
        // Blob below is created from it, so the Blob belongs to this connection.
        try (Connection conn = Class_Conexao.GetConnection()) {

            // Retorno Auto Id Produtos
            Integer id = 0;

            // Gravar Produto Matéria Prima
            try (PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS_MAT_PRIMA (PRODUTO_MP_CODIGO,PRODUTO_MP_BARRAS,PRODUTO_MP_DESCRICAO,"
                                                                 + "PRODUTO_MP_MARCA,PRODUTO_MP_MODELO,PRODUTO_MP_GRUPO,PRODUTO_MP_SUBGRUPO,PRODUTO_MP_ESTOQUE,"
                                                                 + "PRODUTO_MP_ESTOQUE_MIN,PRODUTO_MP_UND,PRODUTO_MP_NCM,PRODUTO_MP_CEST,PRODUTO_MP_CST,"
                                                                 + "PRODUTO_MP_CFOP,PRODUTO_MP_MVA,PRODUTO_MP_COMISSAO,PRODUTO_MP_VAL_VENDA,PRODUTO_MP_VAL_VENDA_2,"
                                                                 + "PRODUTO_MP_VAL_VENDA_3,PRODUTO_MP_VAL_VENDA_4,PRODUTO_MP_VAL_VENDA_5,PRODUTO_MP_FOTO,"
                                                                 + "PRODUTO_MP_MOD_ICMS,PRODUTO_MP_MOD_ICMSST,PRODUTO_MP_ALIQ_ICMS,PRODUTO_MP_ALIQ_ICMSST,"
                                                                 + "PRODUTO_MP_RED_ICMS,PRODUTO_MP_RED_ICMSST,PRODUTO_MP_MOD_PIS,PRODUTO_MP_ALIQ_PIS,PRODUTO_MP_ALIQ_PISST,"
                                                                 + "PRODUTO_MP_MOD_COFINS,PRODUTO_MP_ALIQ_COFINS,PRODUTO_MP_ALIQ_COFINSST,PRODUTO_MP_MOD_IPI,PRODUTO_MP_ALIQ_IPI,"
                                                                 + "PRODUTO_MP_ALIQ_IPIST,PRODUTO_MP_CLASSE_IPI,PRODUTO_MP_CODIGO_IPI,PRODUTO_MP_INF_ADD,PRODUTO_MP_CUSTO) values("
                                                                 + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning PRODUTO_MP_ID");) {
                
                // The parameter indexes 1 to 41 must follow the column list of the insert in the
                // same order. Adding or moving a column means renumbering every set call after it.
                Pstmt.setString(1,Interface_Cadastrar_MP_Produto.txt_produto_codigo.getText().trim());
                // Text fields are trimmed and stored as they are, so a blank field is saved as an
                // empty string, not NULL.
                Pstmt.setString(2,Interface_Cadastrar_MP_Produto.txt_produto_barras.getText().trim());
                Pstmt.setString(3,Interface_Cadastrar_MP_Produto.txt_produto_descricao.getText().trim());
                Pstmt.setString(4,Interface_Cadastrar_MP_Produto.txt_produto_marca.getText().trim());
                Pstmt.setString(5,Interface_Cadastrar_MP_Produto.txt_produto_modelo.getText().trim());                
                
                // Validar Grupo
                if(!Interface_Cadastrar_MP_Produto.txt_produto_grupo_id.getText().trim().isEmpty()) {
                    // Only a non-blank ID is parsed; a non-numeric one throws
                    // NumberFormatException, which jumps to the final catch before the insert
                    // runs, so no row is written and SAVE returns false.
                    Pstmt.setInt(6,Integer.parseInt(Interface_Cadastrar_MP_Produto.txt_produto_grupo_id.getText()));
                }
                else {
                    // A blank group ID stores SQL NULL instead of 0.
                    Pstmt.setNull(6, java.sql.Types.INTEGER);
                }
                
                // Validar Subgrupo
                if(!Interface_Cadastrar_MP_Produto.txt_produto_subgrupo_id.getText().trim().isEmpty()) {
                    // Same rule as the group: a non-blank subgroup ID is parsed as an integer.
                    Pstmt.setInt(7,Integer.parseInt(Interface_Cadastrar_MP_Produto.txt_produto_subgrupo_id.getText()));
                }
                else {
                    // A blank subgroup ID stores NULL.
                    Pstmt.setNull(7, java.sql.Types.INTEGER);
                }
                
                // Quantidade
                Pstmt.setDouble(8,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_quantidade.getText()
                                                                                                           .replace(".", "")
                                                                                                           .replace(",", ".")));
                
                // Quantidade Minima 
                Pstmt.setDouble(9,0.00);
                
                // Unidade
                Pstmt.setInt(10,Integer.parseInt(Interface_Cadastrar_MP_Produto.txt_produto_unidade_id.getText()));
                
                // NCM
                Pstmt.setString(11,Interface_Cadastrar_MP_Produto.txt_produto_ncm.getText().trim());
                
                // CEST Produto
                Pstmt.setString(12,Interface_Cadastrar_MP_Produto.txt_produto_cest.getText().trim());

                // Validar CST
                if(String.valueOf(Interface_Cadastrar_MP_Produto.txt_produto_cst.getSelectedItem()).trim().length() >= 3) {
                    // The CST combo text is cut to its first three characters only when it has at
                    // least three after trimming; e.g. an item "102 - x" sends "102" to
                    // RETURN_CST_ID, which returns the matching ID, or 0 when none is found, and
                    // that 0 is stored as it is.
                    Pstmt.setInt(13,Class_Salva_Produtos_Retorna_CST_ID_MP.RETURN_CST_ID(String.valueOf(Interface_Cadastrar_MP_Produto.txt_produto_cst.getSelectedItem()).substring(0,3)));
                }
                else {
                    // Shorter text, including an empty item, stores NULL.
                    Pstmt.setNull(13, java.sql.Types.INTEGER);
                }
                
                // Validar Cfop
                if(String.valueOf(Interface_Cadastrar_MP_Produto.txt_produto_cfop.getSelectedItem()).trim().length() >= 4) {
                    // CFOP works like CST but with four characters; e.g. "5102 x" sends "5102" to
                    // RETURN_CFOP_ID.
                    Pstmt.setInt(14,Class_Salva_Produtos_Retorna_CFOP_ID_MP.RETURN_CFOP_ID(String.valueOf(Interface_Cadastrar_MP_Produto.txt_produto_cfop.getSelectedItem()).substring(0,4)));
                }
                else {
                    // Text shorter than four characters stores NULL.
                    Pstmt.setNull(14, java.sql.Types.INTEGER);
                }
                
                // MVA
                Pstmt.setDouble(15,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_valor_mva.getText()
                                                                                                           .replace(".", "")
                                                                                                           .replace(",", ".")));

                // Comissao 
                Pstmt.setDouble(16,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_comissao.getText()
                                                                                                          .replace(".", "")
                                                                                                          .replace(",", ".")));                
                
                // Valor Venda 1
                Pstmt.setDouble(17,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_valor_venda.getText()
                                                                                                            .replace(".", "")
                                                                                                            .replace(",", ".")));                
                
                // Valor Venda 2
                Pstmt.setDouble(18,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_valor_venda_2.getText()
                                                                                                              .replace(".", "")
                                                                                                              .replace(",", ".")));                
                
                // Valor Venda 3
                Pstmt.setDouble(19,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_valor_venda_3.getText()
                                                                                                              .replace(".", "")
                                                                                                              .replace(",", ".")));                
                
                // Valor Venda 4
                Pstmt.setDouble(20,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_valor_venda_4.getText()
                                                                                                              .replace(".", "")
                                                                                                              .replace(",", ".")));                
                
                // Valor Venda 5
                Pstmt.setDouble(21,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_valor_venda_5.getText()
                                                                                                              .replace(".", "")
                                                                                                              .replace(",", ".")));                
                
                // Imagem Produto 
                if (Interface_Cadastrar_MP_Produto.local_image != null && 
                    !Interface_Cadastrar_MP_Produto.local_image.equals("null") && 
                    !Interface_Cadastrar_MP_Produto.local_image.trim().isEmpty()) {
                    // The picture is redrawn onto a fixed 225x180 RGB canvas, stretching the whole
                    // source image to fill it whatever its aspect ratio; e.g. a 900x600 photo is
                    // scaled by 0.25 horizontally and 0.3 vertically.
                    BufferedImage     image       = new BufferedImage(225, 180, BufferedImage.TYPE_INT_RGB); 
                    // ImageIcon loads the file at the path in local_image; the check above also
                    // rejects the literal text "null" as a path.
                    ImageIcon         sua_imagem  = new ImageIcon(Interface_Cadastrar_MP_Produto.local_image);
                    image.getGraphics().drawImage(sua_imagem.getImage(),0,0,225, 180,0,0,sua_imagem.getIconWidth(),sua_imagem.getIconHeight(),null);
                    // The Blob is created by the same connection that runs the insert.
                    Blob blob = conn.createBlob();
                    // Blob positions are 1-based, so the PNG bytes start at the beginning; the
                    // stream is closed before setBlob so the image is fully written.
                    try (OutputStream out = blob.setBinaryStream(1)) {
                        ImageIO.write(image,"png",out);
                    }
                    Pstmt.setBlob(22, blob);
                }
                else {
                    // With no image path the photo column is NULL.
                    Pstmt.setNull(22, java.sql.Types.BLOB);                    
                }                
                
                // ICMS Modelo
                if(String.valueOf(Interface_Cadastrar_MP_Produto.txt_produto_mod_icms.getSelectedItem()).trim().length() >= 1) {
                    // Stores the combo's position, not its text, so the saved number depends on
                    // the order of the combo's items; an item that is blank after trimming stores
                    // NULL.
                    Pstmt.setInt(23,Interface_Cadastrar_MP_Produto.txt_produto_mod_icms.getSelectedIndex());
                }
                else {
                    Pstmt.setNull(23, java.sql.Types.INTEGER);
                }
                
                // ICMS ST Modelo
                if(String.valueOf(Interface_Cadastrar_MP_Produto.txt_produto_mod_icms_st.getSelectedItem()).trim().length() >= 1) {
                    // Same as the ICMS model: the selected position is stored, or NULL for a blank
                    // item.
                    Pstmt.setInt(24,Interface_Cadastrar_MP_Produto.txt_produto_mod_icms_st.getSelectedIndex());
                }
                else {
                    Pstmt.setNull(24, java.sql.Types.INTEGER);
                }
                
                // ICMS Aliquota 1
                Pstmt.setInt(25,Class_Salva_Produtos_Retorna_Aliq_ICM_MP.RETURN_ALIQ_ICMS());

                // ICMS Aliquota 2
                Pstmt.setInt(26,Class_Salva_Produtos_Retorna_Aliq_ICM_MP.RETURN_ALIQ_ICMS());
                
                // ICMS Redução 1
                Pstmt.setDouble(27,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_reducao_icms.getText()
                                                                                                             .replace(".", "")
                                                                                                             .replace(",", ".")));                
                
                // ICMS Redução 2
                Pstmt.setDouble(28,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_reducao_icms_st.getText()
                                                                                                                 .replace(".", "")
                                                                                                                 .replace(",", ".")));                
                
                // PIS Modelo
                if(String.valueOf(Interface_Cadastrar_MP_Produto.txt_produto_mod_pis.getSelectedItem()).trim().length() >= 2) {
                    // PIS, COFINS and IPI models need at least two characters of text before their
                    // position is stored.
                    Pstmt.setInt(29,Interface_Cadastrar_MP_Produto.txt_produto_mod_pis.getSelectedIndex());
                }
                else {
                    // Shorter or blank selection stores NULL.
                    Pstmt.setNull(29, java.sql.Types.INTEGER);
                }
                
                // PIs Aliquota 1
                Pstmt.setDouble(30,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_aliq_pis.getText()
                                                                                                          .replace(".","")
                                                                                                          .replace(",",".")));
                
                //PIs Aliquota 2
                Pstmt.setDouble(31,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_aliq_pis_st.getText()
                                                                                                             .replace(".","")
                                                                                                             .replace(",",".")));
                
                // COFINS Modelo
                if(String.valueOf(Interface_Cadastrar_MP_Produto.txt_produto_mod_cofins.getSelectedItem()).trim().length() >= 2) {
                    // COFINS model position, under the same two-character rule as PIS.
                    Pstmt.setInt(32,Interface_Cadastrar_MP_Produto.txt_produto_mod_cofins.getSelectedIndex());
                }
                else {
                    // Shorter or blank selection stores NULL.
                    Pstmt.setNull(32, java.sql.Types.INTEGER);
                }
                
                // Cofins Aliquota 1
                Pstmt.setDouble(33,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_aliq_cofins.getText()
                                                                                                             .replace(".","")
                                                                                                             .replace(",",".")));
                
                //Cofins Aliquota 2
                Pstmt.setDouble(34,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_aliq_cofins_st.getText()
                                                                                                                .replace(".","")
                                                                                                                .replace(",",".")));
                
                // Ipi Modelo
                if(String.valueOf(Interface_Cadastrar_MP_Produto.txt_produto_mod_ipi.getSelectedItem()).trim().length() >= 2) {
                    // IPI model position, under the same two-character rule.
                    Pstmt.setInt(35,Interface_Cadastrar_MP_Produto.txt_produto_mod_ipi.getSelectedIndex());
                }
                else {
                    // Shorter or blank selection stores NULL.
                    Pstmt.setNull(35, java.sql.Types.INTEGER);
                }
                
                // IPI Aliquota 1
                Pstmt.setDouble(36,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_aliq_ipi.getText()
                                                                                                           .replace(".","")
                                                                                                           .replace(",",".")));

                //IPI Aliquota 2
                Pstmt.setDouble(37,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_aliq_ipi_st.getText()
                                                                                                             .replace(".","")
                                                                                                             .replace(",",".")));
                
                // IPI Validar Textfiled
                Pstmt.setString(38,Interface_Cadastrar_MP_Produto.txt_produto_classe_ipi.getText().trim());
                // Enquadramento code and additional info are trimmed text, kept as empty strings
                // when blank.
                Pstmt.setString(39,Interface_Cadastrar_MP_Produto.txt_produto_codigo_enq_ipi.getText().trim());
                Pstmt.setString(40,Interface_Cadastrar_MP_Produto.txt_produto_inf_add.getText().trim());
                // Custo unitário typed at registration (the edit form loads and saves the same column)
                Pstmt.setDouble(41,Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_custo_unitario.getText()
                                                                                                               .replace(".","")
                                                                                                               .replace(",",".")));

                // Executando Gravação
                ResultSet rs = Pstmt.executeQuery();
                // The RETURNING clause makes the insert produce a one-row result holding the new
                // PRODUTO_MP_ID, so it is run with executeQuery rather than executeUpdate.
                if(rs.next()) {
                    // With no returned row the ID stays 0 and the stock step below is skipped,
                    // leaving SAVE false.
                    id = rs.getInt(1);
                }
                
            }
            
            // Gravar Entrada de Produtos Respectivo Estoque
            if(id > 0) {
                // The quantity text is parsed again in the same way, e.g. "1.234,5" becomes
                // "1234,5" and then 1234.5, and recorded at stock location 0; the boolean result
                // of that write becomes SAVE's return value.
                info  = Class_Salva_Produtos_Local_Estoque_MP.Produto_Local_Estoque(id,
                                                                                    0, 
                                                                                    Double.parseDouble(Interface_Cadastrar_MP_Produto.txt_produto_quantidade.getText()
                                                                                                                                                           .replace(".","")
                                                                                                                                                           .replace(",",".")));
            }
            
        }
        // Tratamento de Exceções
        catch (SQLException | NumberFormatException | IOException e) {
            // Parse, SQL and image-writing failures all end here: the exception text is shown in a
            // dialog with no parent window and SAVE returns false. The lookup helpers catch their
            // own errors and return 0 instead of reaching this catch.
            JOptionPane.showMessageDialog(null,e.toString());
        }

        // Retorno
        return info;
       
    }
   
}

/*
 * Writes one customer record to the CLIENTES table, either as a new row or over an existing row
 * chosen by its id. Each method parses the dd.MM.yyyy date strings and opens a connection from
 * Class_Conexao. It then binds 52 parameters in the column order of its SQL text, encodes any
 * photo as PNG into a blob, and runs the statement. Failures in date parsing, number conversion,
 * image writing or SQL are shown in a Swing message dialog. The boolean result tells the caller
 * whether the statement ran.
 */
package clientes;

import banco_de_dados.Class_Conexao;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class Class_Save_Clientes {

    /**
     * Inserts a new customer and returns true only when the insert ran without one of the caught
     * exceptions, or false after the error dialog. cadastro must be a dd.MM.yyyy string such as
     * 05.03.2021. nascimento, tabela_precos, vendedor and foto may be null, and each then stores
     * SQL NULL.
     */
    protected static boolean Save_Cliente(String nome, String tipo, String documento, String rg, String logradouro, String bairro, String numero, String complemento, Integer cidade, String cep, String ibge, Integer sexo, Integer estado_civil, String telefone, String celular, String nascimento, String cadastro, String email, String pai, String mae, String connjuge, String referencia_1, String referencia_2, String referencia_3, String logradouro_entrega, String bairro_entrega, String numero_entrega, String complemento_entrega, Integer cidade_entrega, String cep_entrega, String ibge_entrega, String profissao, String emprego_atual, String emprego_anterior, String tempo_trabalho, Double salario, Double renda_familiar, Double outras_rendas, String referencia_bancaria, String permite_venda_prazo, String limite_credito, Double valor_limite, String tabela_precos, String vendedor,
            Double comissao_vendedor, Integer valor_utilizado, String inf_add, BufferedImage foto, String fantasia, Double valor_frete, Double valor_pedido_minimo, String cad_aprovado) {
        boolean info = false;
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            // Parsed before any connection is opened, so a malformed cadastro fails with
            // ParseException and no database work is done; for example 05.03.2021 becomes 5 March
            // 2021 at local midnight.
            java.sql.Date data_cadastro = new java.sql.Date(format.parse(cadastro).getTime());
            try (Connection conn = Class_Conexao.GetConnection()) {
                // INSERT
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into CLIENTES(CLIENTE_NOME,CLIENTE_TIPO,CLIENTE_DOCUMENTO,CLIENTE_RG_IE,CLIENTE_LOGRADOURO,CLIENTE_BAIRRO,CLIENTE_NUMERO,CLIENTE_COMPLEMENTO,CLIENTE_CIDADE,CLIENTE_CEP,CLIENTE_IBGE,CLIENTE_SEXO,CLIENTE_EST_CIVIL,CLIENTE_TELEFONE,CLIENTE_CELULAR,CLIENTE_CADASTRO,CLIENTE_EMAIL,CLIENTE_PAI,CLIENTE_MAE,CLIENTE_CONJUGE,CLIENTE_REFERENCIA_1,CLIENTE_REFERENCIA_2,CLIENTE_REFERENCIA_3,CLIENTE_LOGRADOURO_ENT,CLIENTE_BAIRRO_ENT,CLIENTE_NUMERO_ENT,CLIENTE_COMPLEMENTO_ENT,CLIENTE_CIDADE_ENT,CLIENTE_CEP_ENT,CLIENTE_IBGE_ENT,CLIENTE_PROFISSAO,CLIENTE_EMPREGO_ATUAL,CLIENTE_EMPREGO_ANTERIOR,CLIENTE_TEMPO_TRABALHO,CLIENTE_SALARIO,CLIENTE_RENDA_FAMILIAR,CLIENTE_OUTRAS_RENDAS,CLIENTE_REF_BANK,CLIENTE_PERMITE_PRAZO,CLIENTE_LIMITE_CRED,CLIENTE_VALOR_LIMITE,CLIENTE_COMISSAO_VENDEDOR,CLIENTE_VALOR_UTILIZADO,CLIENTE_OBSERVACOES,CLIENTE_FOTO,CLIENTE_NASCIMENTO,CLIENTE_TABELA_PRECO,CLIENTE_VENDEDOR,CLIENTE_FANTASIA,CLIENTE_VALOR_FRETE,CLIENTE_VALOR_PED_MIN,CLIENTE_CAD_APROVADO) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
                    // Parameter indexes follow the column list of the INSERT exactly, so adding or
                    // moving a column means renumbering every later index.
                    Pstmt.setString(1, nome);
                    Pstmt.setString(2, tipo);
                    Pstmt.setString(3, documento);
                    Pstmt.setString(4, rg);
                    Pstmt.setString(5, logradouro);
                    Pstmt.setString(6, bairro);
                    Pstmt.setString(7, numero);
                    Pstmt.setString(8, complemento);
                    // setInt unboxes the Integer, so cidade must not be null, and neither may
                    // sexo, estado_civil, cidade_entrega, valor_utilizado or the Double amounts; a
                    // NullPointerException is not among the caught exceptions.
                    Pstmt.setInt(9, cidade);
                    Pstmt.setString(10, cep);
                    Pstmt.setString(11, ibge);
                    Pstmt.setInt(12, sexo);
                    Pstmt.setInt(13, estado_civil);
                    Pstmt.setString(14, telefone);
                    Pstmt.setString(15, celular);
                    Pstmt.setDate(16, data_cadastro);
                    Pstmt.setString(17, email);
                    Pstmt.setString(18, pai);
                    Pstmt.setString(19, mae);
                    Pstmt.setString(20, connjuge);
                    Pstmt.setString(21, referencia_1);
                    Pstmt.setString(22, referencia_2);
                    Pstmt.setString(23, referencia_3);
                    Pstmt.setString(24, logradouro_entrega);
                    Pstmt.setString(25, bairro_entrega);
                    Pstmt.setString(26, numero_entrega);
                    Pstmt.setString(27, complemento_entrega);
                    Pstmt.setInt(28, cidade_entrega);
                    Pstmt.setString(29, cep_entrega);
                    Pstmt.setString(30, ibge_entrega);
                    Pstmt.setString(31, profissao);
                    Pstmt.setString(32, emprego_atual);
                    Pstmt.setString(33, emprego_anterior);
                    Pstmt.setString(34, tempo_trabalho);
                    Pstmt.setDouble(35, salario);
                    Pstmt.setDouble(36, renda_familiar);
                    Pstmt.setDouble(37, outras_rendas);
                    Pstmt.setString(38, referencia_bancaria);
                    Pstmt.setString(39, permite_venda_prazo);
                    Pstmt.setString(40, limite_credito);
                    Pstmt.setDouble(41, valor_limite);
                    Pstmt.setDouble(42, comissao_vendedor);
                    Pstmt.setInt(43, valor_utilizado);
                    Pstmt.setString(44, inf_add);
                    if (foto != null) {
                        // The blob is created from the same connection that runs the statement.
                        // Its stream opens at position 1, because blob offsets are 1-based, and
                        // the try block closes it before setBlob so all PNG bytes are written
                        // first.
                        Blob blob = conn.createBlob();
                        try (OutputStream out = blob.setBinaryStream(1)) {
                            ImageIO.write(foto, "png", out);
                        }
                        Pstmt.setBlob(45, blob);
                    } else {
                        Pstmt.setNull(45, Types.BLOB);
                    }
                    // The birth date is optional: null stores SQL NULL, and any other value is
                    // parsed with the same dd.MM.yyyy format as cadastro.
                    if (nascimento != null) {
                        java.sql.Date data = new java.sql.Date(format.parse(nascimento).getTime());
                        Pstmt.setDate(46, data);
                    } else {
                        Pstmt.setNull(46, Types.DATE);
                    }
                    // The price table and seller arrive as text but are stored as integers; "12"
                    // becomes 12, while text such as "12a" throws NumberFormatException, which
                    // ends in the error dialog and a false result.
                    if (tabela_precos != null) {
                        Pstmt.setInt(47, Integer.parseInt(tabela_precos));
                    } else {
                        Pstmt.setNull(47, Types.INTEGER);
                    }
                    if (vendedor != null) {
                        Pstmt.setInt(48, Integer.parseInt(vendedor));
                    } else {
                        Pstmt.setNull(48, Types.INTEGER);
                    }
                    Pstmt.setString(49, fantasia);
                    Pstmt.setDouble(50, valor_frete);
                    Pstmt.setDouble(51, valor_pedido_minimo);
                    Pstmt.setString(52, cad_aprovado);
                    Pstmt.execute();
                    // Set only after execute returns, so any exception above leaves the result
                    // false.
                    info = true;
                }
            }
        } catch (ParseException | SQLException | IOException | NumberFormatException exception) {
            // A null parent centres the dialog on screen, and the exception text is the only
            // report of the failure.
            JOptionPane.showMessageDialog(null, exception.toString());
        }
        return info;
    }

    /**
     * Overwrites the customer row with the given id, using the same field conventions as
     * Save_Cliente. The registration date is not updated, and ativo is written to CLIENTE_ATIVO.
     * Returns true once executeUpdate returns, whether or not any row matched the id.
     */
    protected static boolean Update_Cliente(Integer id, String nome, String tipo, String documento, String rg, String logradouro, String bairro, String numero, String complemento, Integer cidade, String cep, String ibge, Integer sexo, Integer estado_civil, String telefone, String celular, String nascimento, String email, String pai, String mae, String connjuge, String referencia_1, String referencia_2, String referencia_3, String logradouro_entrega, String bairro_entrega, String numero_entrega, String complemento_entrega, Integer cidade_entrega, String cep_entrega, String ibge_entrega, String profissao, String emprego_atual, String emprego_anterior, String tempo_trabalho, Double salario, Double renda_familiar, Double outras_rendas, String referencia_bancaria, String permite_venda_prazo, String limite_credito, Double valor_limite, String tabela_precos, String vendedor,
            Double comissao_vendedor, Integer valor_utilizado, String inf_add, BufferedImage foto, String fantasia, String ativo, Double valor_frete, Double valor_pedido_minimo, String cad_aprovado_ped_eletr) {
        boolean info = false;
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            // The statement below appends the id to the SQL text as a quoted literal rather than
            // binding it, so id 7 yields WHERE CLIENTE_ID='7'; its 52 placeholders cover only the
            // SET list.
            try (Connection conn = Class_Conexao.GetConnection()) {
                // UPDATE
                try (PreparedStatement Pstmt = conn.prepareStatement("update CLIENTES set CLIENTE_NOME=?, CLIENTE_TIPO=?, CLIENTE_DOCUMENTO=?, CLIENTE_RG_IE=?, CLIENTE_LOGRADOURO=?, CLIENTE_BAIRRO=?, CLIENTE_NUMERO=?, CLIENTE_COMPLEMENTO=?, CLIENTE_CIDADE=?, CLIENTE_CEP=?, CLIENTE_IBGE=?,CLIENTE_SEXO=?, CLIENTE_EST_CIVIL=?, CLIENTE_TELEFONE=?, CLIENTE_CELULAR=?, CLIENTE_EMAIL=?, CLIENTE_PAI=?, CLIENTE_MAE=?, CLIENTE_CONJUGE=?, CLIENTE_REFERENCIA_1=?, CLIENTE_REFERENCIA_2=?, CLIENTE_REFERENCIA_3=?, CLIENTE_LOGRADOURO_ENT=?, CLIENTE_BAIRRO_ENT=?, CLIENTE_NUMERO_ENT=?, CLIENTE_COMPLEMENTO_ENT=?, CLIENTE_CIDADE_ENT=?, CLIENTE_CEP_ENT=?, CLIENTE_IBGE_ENT=?, CLIENTE_PROFISSAO=?, CLIENTE_EMPREGO_ATUAL=?, CLIENTE_EMPREGO_ANTERIOR=?, CLIENTE_TEMPO_TRABALHO=?, CLIENTE_SALARIO=?, CLIENTE_RENDA_FAMILIAR=?, CLIENTE_OUTRAS_RENDAS=?, CLIENTE_REF_BANK=?, CLIENTE_PERMITE_PRAZO=?, CLIENTE_LIMITE_CRED=?, CLIENTE_VALOR_LIMITE=?, CLIENTE_COMISSAO_VENDEDOR=?, CLIENTE_VALOR_UTILIZADO=?, CLIENTE_OBSERVACOES=?, CLIENTE_FOTO=?, CLIENTE_NASCIMENTO=?, CLIENTE_TABELA_PRECO=?, CLIENTE_VENDEDOR=?, CLIENTE_FANTASIA=?, CLIENTE_ATIVO=?, CLIENTE_VALOR_FRETE=?, CLIENTE_VALOR_PED_MIN=?, CLIENTE_CAD_APROVADO=? WHERE CLIENTE_ID='" + id + "'")) {
                    Pstmt.setString(1, nome);
                    Pstmt.setString(2, tipo);
                    Pstmt.setString(3, documento);
                    Pstmt.setString(4, rg);
                    Pstmt.setString(5, logradouro);
                    Pstmt.setString(6, bairro);
                    Pstmt.setString(7, numero);
                    Pstmt.setString(8, complemento);
                    Pstmt.setInt(9, cidade);
                    Pstmt.setString(10, cep);
                    Pstmt.setString(11, ibge);
                    Pstmt.setInt(12, sexo);
                    Pstmt.setInt(13, estado_civil);
                    Pstmt.setString(14, telefone);
                    Pstmt.setString(15, celular);
                    // From here on, each index is one lower than in Save_Cliente because
                    // CLIENTE_CADASTRO is not in the SET list; for example email is 16 here and 17
                    // in the insert.
                    Pstmt.setString(16, email);
                    Pstmt.setString(17, pai);
                    Pstmt.setString(18, mae);
                    Pstmt.setString(19, connjuge);
                    Pstmt.setString(20, referencia_1);
                    Pstmt.setString(21, referencia_2);
                    Pstmt.setString(22, referencia_3);
                    Pstmt.setString(23, logradouro_entrega);
                    Pstmt.setString(24, bairro_entrega);
                    Pstmt.setString(25, numero_entrega);
                    Pstmt.setString(26, complemento_entrega);
                    Pstmt.setInt(27, cidade_entrega);
                    Pstmt.setString(28, cep_entrega);
                    Pstmt.setString(29, ibge_entrega);
                    Pstmt.setString(30, profissao);
                    Pstmt.setString(31, emprego_atual);
                    Pstmt.setString(32, emprego_anterior);
                    Pstmt.setString(33, tempo_trabalho);
                    Pstmt.setDouble(34, salario);
                    Pstmt.setDouble(35, renda_familiar);
                    Pstmt.setDouble(36, outras_rendas);
                    Pstmt.setString(37, referencia_bancaria);
                    Pstmt.setString(38, permite_venda_prazo);
                    Pstmt.setString(39, limite_credito);
                    Pstmt.setDouble(40, valor_limite);
                    Pstmt.setDouble(41, comissao_vendedor);
                    Pstmt.setInt(42, valor_utilizado);
                    Pstmt.setString(43, inf_add);
                    // A null foto clears any stored photo, because the column is set to NULL
                    // rather than left unchanged.
                    if (foto != null) {
                        Blob blob = conn.createBlob();
                        try (OutputStream out = blob.setBinaryStream(1)) {
                            ImageIO.write(foto, "png", out);
                        }
                        Pstmt.setBlob(44, blob);
                    } else {
                        Pstmt.setNull(44, Types.BLOB);
                    }
                    // A null nascimento likewise clears any stored birth date instead of keeping
                    // it.
                    if (nascimento != null) {
                        java.sql.Date data = new java.sql.Date(format.parse(nascimento).getTime());
                        Pstmt.setDate(45, data);
                    } else {
                        Pstmt.setNull(45, Types.DATE);
                    }
                    if (tabela_precos != null) {
                        Pstmt.setInt(46, Integer.parseInt(tabela_precos));
                    } else {
                        Pstmt.setNull(46, Types.INTEGER);
                    }
                    if (vendedor != null) {
                        Pstmt.setInt(47, Integer.parseInt(vendedor));
                    } else {
                        Pstmt.setNull(47, Types.INTEGER);
                    }
                    Pstmt.setString(48, fantasia);
                    // ativo takes index 49, which moves the last three values to 50–52 and keeps
                    // the total at 52, as in the insert.
                    Pstmt.setString(49, ativo);
                    Pstmt.setDouble(50, valor_frete);
                    Pstmt.setDouble(51, valor_pedido_minimo);
                    Pstmt.setString(52, cad_aprovado_ped_eletr);
                    Pstmt.executeUpdate();
                    info = true;
                }
            }
        } catch (SQLException | IOException | ParseException | NumberFormatException exception) {
            JOptionPane.showMessageDialog(null, exception.toString());
        }
        return info;
    }

}

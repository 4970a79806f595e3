/*
 * Inserts and edits bank-account records for payment slips in the BOLETOS_CONTAS table. Each
 * method opens its own connection through Class_Conexao, binds twelve column values by position
 * and runs one statement. The save inserts a new row, while the update rewrites all twelve columns
 * of the row matched by id. Both return true on success; on any exception they log it under
 * "BOLETOS"/"CLASS_MELRIVIA", show its text in a dialog and return false.
 */
package melrivia;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;

import personalizados.IbrOptionpane;

public class Class_MelriVia
{
    //SALVAR A CONTA
    protected  boolean Save_Conta_Bancaria(String titular, String cnpj, Integer banco, String agencia, String conta, String cedente, String digito,
                                          String range, String posto_agencia, String numero_convenio, String codigo_empresa, String variacao)
    {
        boolean info = false;
        // Try-with-resources closes the statement and then the connection, whether the insert
        // succeeds or throws.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("insert into BOLETOS_CONTAS (BOLETO_C_BANCO_ID, BOLETO_C_AGENCIA, BOLETO_C_CONTA, BOLETO_C_CEDENTE, BOLETO_C_DIGITO," +
                     " BOLETO_C_TITULAR, BOLETO_C_RANGE, BOLETO_C_POSTO_AGEN, BOLETO_C_NUM_CONVENIO, BOLETO_C_COD_EMPRESA, BOLETO_C_CNPJ, BOLETOS_C_VARIACAO)" +
                     " values(?,?,?,?,?,?,?,?,?,?,?,?)"))
        {
            // The Integer bank id is unboxed here, so a null value throws before execution, and
            // the catch turns that into a false result.
            Pstmt.setInt(1, banco);
            Pstmt.setString(2, agencia);
            Pstmt.setString(3, conta);
            Pstmt.setString(4, cedente);
            Pstmt.setString(5, digito);
            Pstmt.setString(6, titular);
            Pstmt.setString(7, range);
            Pstmt.setString(8, posto_agencia);
            Pstmt.setString(9, numero_convenio);
            Pstmt.setString(10, codigo_empresa);
            Pstmt.setString(11, cnpj);
            Pstmt.setString(12, variacao);

            Pstmt.execute();
            // This is reached only if execute returned without throwing, so true means the insert
            // ran.
            info = true;

        } catch (Exception ex)
        {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_MELRIVIA", ex.toString());
            IbrOptionpane.Show(null, ex.toString());
        }
        return info;
    }

    //ATUALIZAR CONTA
    protected  boolean Update_Conta_Bancaria(Integer id, String titular, String cnpj, Integer banco, String agencia, String conta, String cedente, String digito,
                                            String range, String posto_agencia, String numero_convenio, String codigo_empresa, String variacao)
    {
        boolean info = false;
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS_CONTAS set BOLETO_C_BANCO_ID=?, BOLETO_C_AGENCIA=?, BOLETO_C_CONTA=?, BOLETO_C_CEDENTE=?, " +
                     "BOLETO_C_DIGITO=?," +
                     " BOLETO_C_TITULAR=?, BOLETO_C_RANGE=?, BOLETO_C_POSTO_AGEN=?, BOLETO_C_NUM_CONVENIO=?, BOLETO_C_COD_EMPRESA=?, BOLETO_C_CNPJ=?, BOLETOS_C_VARIACAO=?" +
                     " where BOLETO_C_ID='" + id + "'"))
        {
            Pstmt.setInt(1, banco);
            Pstmt.setString(2, agencia);
            Pstmt.setString(3, conta);
            Pstmt.setString(4, cedente);
            Pstmt.setString(5, digito);
            Pstmt.setString(6, titular);
            Pstmt.setString(7, range);
            Pstmt.setString(8, posto_agencia);
            Pstmt.setString(9, numero_convenio);
            Pstmt.setString(10, codigo_empresa);
            Pstmt.setString(11, cnpj);
            Pstmt.setString(12, variacao);

            // The affected-row count is not checked, so the method returns true even when no row
            // has this id.
            Pstmt.executeUpdate();
            info = true;

        } catch (Exception ex)
        {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_MELRIVIA", ex.toString());
            IbrOptionpane.Show(null, ex.toString());
        }
        return info;
    }

}

/*
 * Loads one client or supplier record by id and copies its fields into the creditor text fields of
 * Interface_Contas_Pagar. The tipo picks both the table and the column prefix. Column names are
 * then built as prefix plus suffix, so one result-reading path serves both tables.
 */
package contas_pagar;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import plugins.Class_CNPJ_Document;
import plugins.Class_CPF_Document;
import plugins.Class_Fone_Document;

public class Class_Informacoes_Credor {
    protected static void Seta_Credor(String tipo, String id) {
        try {
            Interface_Contas_Pagar.txt_devedor_tipo.setText(tipo);
            Interface_Contas_Pagar.txt_devedor_id.setText(id);
            // For a tipo other than "C" or "F", both strings stay empty and the empty SQL is
            // passed to prepareStatement, after the type and id fields have already been written.
            String SQL = "";
            String COLUN = "";
            switch (tipo) {
                case "C":
                    SQL = "select CLIENTE_NOME, CLIENTE_TIPO, CLIENTE_DOCUMENTO, CLIENTE_TELEFONE, CLIENTE_RG_IE from CLIENTES where CLIENTE_ID=?";
                    COLUN = "CLIENTE";
                    break;
                case "F":
                    SQL = "select FORNECEDOR_NOME, FORNECEDOR_TIPO, FORNECEDOR_DOCUMENTO, FORNECEDOR_TELEFONE, FORNECEDOR_RG_IE from FORNECEDORES where FORNECEDOR_ID=?";
                    COLUN = "FORNECEDOR";
                    break;
            }
            try(Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement(SQL);) {
                Pstmt.setString(1, id);
                try (ResultSet rs = Pstmt.executeQuery();) {
                    // With no matching row, the name, document, RG and phone fields keep whatever
                    // they showed before.
                    if (rs.next()) {
                        // Each field gets its fresh formatting Document before setText, so the
                        // digits-only text goes into the new document and not a discarded one. A
                        // TIPO other than "F" or "J" leaves the document field's old content. A
                        // null TIPO or DOCUMENTO throws here and stops the rest of the fields from
                        // being filled.
                        switch (rs.getString(COLUN + "_TIPO")) {
                            case "F":
                                Interface_Contas_Pagar.txt_devedor_cpf.setDocument(new Class_CPF_Document());
                                Interface_Contas_Pagar.txt_devedor_cpf.setText(rs.getString(COLUN + "_DOCUMENTO").replaceAll("[^0-9]", ""));
                                break;
                            case "J":
                                Interface_Contas_Pagar.txt_devedor_cpf.setDocument(new Class_CNPJ_Document());
                                Interface_Contas_Pagar.txt_devedor_cpf.setText(rs.getString(COLUN + "_DOCUMENTO").replaceAll("[^0-9]", ""));
                                break;
                        }
                        Interface_Contas_Pagar.txt_devedor_nome.setText(rs.getString(COLUN + "_NOME"));
                        Interface_Contas_Pagar.txt_devedor_rg.setText(rs.getString(COLUN + "_RG_IE"));
                        Interface_Contas_Pagar.txt_devedor_fone.setDocument(new Class_Fone_Document());
                        Interface_Contas_Pagar.txt_devedor_fone.setText(rs.getString(COLUN + "_TELEFONE"));
                    }
                }
            }
        } catch (Exception e) {
            // Every failure, from SQL or from null values, is printed to standard error and also
            // shown to the user.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}

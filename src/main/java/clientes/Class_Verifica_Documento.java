package clientes;

// Document checks of the client forms and of the mobile-app import: whether a CPF/CNPJ is already
// held by another active client, and whether its check digits are right.

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_Verifica_Documento {

    /**
     * Returns true when no active client already has this document; inactive rows do not count.
     */
    protected static boolean Verifica_Documento(String documento) {
        // Starts as true, so when the query fails the dialog is shown and the document is still
        // reported as not in use.
        boolean info = true;

        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_DOCUMENTO from CLIENTES where CLIENTE_DOCUMENTO=? and CLIENTE_ATIVO='S'")) {
            // The document is compared exactly as given, with no stripping, so it must be in the
            // same form as the stored value.
            Pstmt.setString(1, documento);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    info = false;
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    /**
     * Like Verifica_Documento, but a match on the client being edited itself is allowed.
     */
    protected static boolean Verifica_Documento_Editar(String documento, String id) {
        boolean info = true;

        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID from CLIENTES where CLIENTE_DOCUMENTO=? and CLIENTE_ATIVO='S'")) {
            Pstmt.setString(1, documento);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Both IDs are trimmed before comparing. Any other active client with this
                    // document makes the result false.
                    if (!rs.getString("CLIENTE_ID").trim().equals(id.trim())) {
                        info = false;
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    /**
     * True when the digits form a valid CPF (tipo "F", 11 digits) or CNPJ (tipo "J", 14 digits):
     * both check digits by modulus 11, and not one digit repeated.
     */
    protected static boolean Documento_Valido(String tipo, String documento) {
        String d = documento.replaceAll("[^0-9]", "");
        if (tipo.equals("J")) {
            // Repeated digits such as 11111111111111 pass the modulus 11 test, so they are
            // rejected here first.
            if (d.length() != 14 || d.chars().distinct().count() == 1) {
                return false;
            }
            int[] pesos = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
            // The first CNPJ digit uses the weights from 5 onward over 12 digits. The second uses
            // the full table over 13 digits.
            return Digito(d, 12, pesos, 1) == d.charAt(12) - '0' && Digito(d, 13, pesos, 0) == d.charAt(13) - '0';
        }
        // Any tipo other than "J" is checked as a CPF.
        if (d.length() != 11 || d.chars().distinct().count() == 1) {
            return false;
        }
        int[] pesos = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
        // The first CPF digit uses weights 10 down to 2 over 9 digits. The second uses 11 down to
        // 2 over 10 digits.
        return Digito(d, 9, pesos, 1) == d.charAt(9) - '0' && Digito(d, 10, pesos, 0) == d.charAt(10) - '0';
    }

    /** Modulus 11 digit of the first n digits, weights taken from pesos starting at offset. */
    private static int Digito(String d, int n, int[] pesos, int offset) {
        int soma = 0;
        for (int i = 0; i < n; i++) {
            soma += (d.charAt(i) - '0') * pesos[i + offset];
        }
        int resto = soma % 11;
        // Example: a sum of 100 leaves 1, so the digit is 0. A sum of 105 leaves 6, so the digit
        // is 5.
        return resto < 2 ? 0 : 11 - resto;
    }
}

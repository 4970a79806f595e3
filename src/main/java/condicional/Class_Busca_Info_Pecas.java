/*
 * Fills Swing combo boxes with choices read from the database, one static method per list:
 * distinct scrap brands and models, part categories, and CFOP and CST tax codes. Each method opens
 * its own connection from Class_Conexao and runs one fixed query. It adds each row as an item and
 * closes the result set, statement and connection through try-with-resources. A blank item lets
 * the user leave the field empty. An SQL error stops the fill and is shown in a message dialog, so
 * the combo may hold only some rows.
 */
package condicional;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class Class_Busca_Info_Pecas {
    
    protected static void Marcas(JComboBox component) {
        try {
            // Clearing first makes a repeated call replace the list instead of appending to it,
            // and keeps the blank item at index 0.
            component.removeAllItems();
            component.addItem("");
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select distinct(SUCATA_MARCA) from SUCATAS order by SUCATA_MARCA")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // DISTINCT runs in the database before the uppercasing, so "Fiat" and
                            // "FIAT" both arrive and each shows as "FIAT".
                            component.addItem(rs.getString(1).toUpperCase());
                        }
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    protected static void Modelos(JComboBox component) {
        try {
            component.removeAllItems();
            component.addItem("");
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select distinct(SUCATA_MODELO) from SUCATAS order by SUCATA_MODELO")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // Models are uppercased the same way as brands, after the database has
                            // applied DISTINCT and sorted the raw values.
                            component.addItem(rs.getString(1).toUpperCase());
                        }
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    protected static void Categorias(JComboBox component) {
        try {
            component.removeAllItems();
            component.addItem("");
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PECA_CATEGORIA_DESCR from PECAS_CATEGORIAS order by PECA_CATEGORIA_DESCR")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // Category descriptions are added as stored, with no case change and
                            // no DISTINCT.
                            component.addItem(rs.getString(1));
                        }
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    protected static void CFOP(JComboBox component) {
        try {
            // There is no removeAllItems here, so existing items stay and the blank entry and
            // codes are appended after them.
            component.addItem("");
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CFOP_VALOR, PRODUTO_CFOP_DESCR from PRODUTOS_CFOP order by PRODUTO_CFOP_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // Value "V" and description "D" give the item "V - D". Items are
                            // ordered by the ID column, not by the value.
                            component.addItem(rs.getString(1) + " - " + rs.getString(2));
                        }
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Follows the same pattern as CFOP, reading the CST table and keeping any items already
     * present.
     */
    protected static void CST(JComboBox component) {
        try {
            component.addItem("");
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CST_VALOR, PRODUTO_CST_DESCR from PRODUTOS_CST order by PRODUTO_CST_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            component.addItem(rs.getString(1) + " - " + rs.getString(2));
                        }
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
}

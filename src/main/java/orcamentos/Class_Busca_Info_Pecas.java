/*
 * Fills Swing combo boxes with lookup values read from the database: distinct brands and models of
 * scrap vehicles, part categories, and CFOP and CST codes with their descriptions. Each method
 * opens its own connection through Class_Conexao, runs one fixed query, adds one item per row and
 * releases the connection, statement and result set through try-with-resources. Marcas, Modelos
 * and Categorias clear the combo before adding a blank first entry, while CFOP and CST only
 * append, so calling those two again on the same combo repeats every item. An SQLException is
 * shown in a dialog and leaves the combo holding whatever was added before the failure.
 */
package orcamentos;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class Class_Busca_Info_Pecas {

    protected static void Marcas(JComboBox combo) {
        try {
            // Clearing first lets this be called again on the same combo without stacking old
            // entries under new ones.
            combo.removeAllItems();
            combo.addItem("");
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select distinct(SUCATA_MARCA) from SUCATAS order by SUCATA_MARCA")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // Values are uppercased after the query, so the combo shows them in
                            // capitals however they are stored; a null brand would throw before
                            // reaching the SQLException handler.
                            combo.addItem(rs.getString(1).toUpperCase());
                        }
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void Modelos(JComboBox combo) {
        try {
            combo.removeAllItems();
            combo.addItem("");
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select distinct(SUCATA_MODELO) from SUCATAS order by SUCATA_MODELO")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            combo.addItem(rs.getString(1).toUpperCase());
                        }
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void Categorias(JComboBox combo) {
        try {
            combo.removeAllItems();
            combo.addItem("");
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PECA_CATEGORIA_DESCR from PECAS_CATEGORIAS order by PECA_CATEGORIA_DESCR")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // Categories are added exactly as stored, without the uppercase
                            // conversion used for brands and models.
                            combo.addItem(rs.getString(1));
                        }
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void CFOP(JComboBox combo) {
        try {
            // No removeAllItems here, so the combo must start empty or the blank entry and codes
            // are appended to existing items.
            combo.addItem("");
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CFOP_VALOR, PRODUTO_CFOP_DESCR from PRODUTOS_CFOP order by PRODUTO_CFOP_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // Each item joins code and description with " - ", for example value
                            // "10" and description "Texto" give "10 - Texto"; rows are ordered by
                            // ID, not by the code shown.
                            combo.addItem(rs.getString(1) + " - " + rs.getString(2));
                        }
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void CST(JComboBox combo) {
        try {
            combo.addItem("");
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CST_VALOR, PRODUTO_CST_DESCR from PRODUTOS_CST order by PRODUTO_CST_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            combo.addItem(rs.getString(1) + " - " + rs.getString(2));
                        }
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

}

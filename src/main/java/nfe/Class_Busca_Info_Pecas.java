/*
 * Fills Swing combo boxes with lookup values for parts and tax codes. Each query runs on its own
 * connection from Class_Conexao, which is closed once the rows are read. Every list starts with a
 * blank entry. Marcas, Modelos and Categorias clear the box first, but CFOP and CST append to what
 * the box already holds, so calling them twice on one box repeats the items. SQL errors are logged
 * under CLASS_BUSCA_INFO_PECAS and shown in a dialog, and any items added before the error stay in
 * the box.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComboBox;

import personalizados.IbrOptionpane;

public class Class_Busca_Info_Pecas {
    
    /**
     * Lists each distinct brand in SUCATAS in upper case, in the order of the stored values rather
     * than the upper-cased text.
     */
    protected static void Marcas(JComboBox component) {
                
        try {
            // Clearing comes first so the blank entry always sits at index 0, ahead of the loaded
            // rows.
            component.removeAllItems();
            component.addItem("");
            String sql = "select distinct(SUCATA_MARCA) from SUCATAS order by SUCATA_MARCA";
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    component.addItem(rs.getString(1).toUpperCase());
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_BUSCA_INFO_PECAS", e.toString());
            IbrOptionpane.Show(null, "Marcas error : " + e.toString());
        }

    }
    
    /**
     * Works like Marcas, but for the model column of SUCATAS.
     */
    protected static void Modelos(JComboBox component) {
                
        try {
            component.removeAllItems();
            component.addItem("");
            String sql = "select distinct(SUCATA_MODELO) from SUCATAS order by SUCATA_MODELO";
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    component.addItem(rs.getString(1).toUpperCase());
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_BUSCA_INFO_PECAS", e.toString());
            IbrOptionpane.Show(null, "Modelos error : " + e.toString());
        }

    }
    
    /**
     * Category descriptions are added exactly as stored, with no upper-casing.
     */
    protected static void Categorias(JComboBox component) {
                
        try {
            component.removeAllItems();
            component.addItem("");
            String sql = "select PECA_CATEGORIA_DESCR from PECAS_CATEGORIAS order by PECA_CATEGORIA_DESCR";
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    component.addItem(rs.getString(1));
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_BUSCA_INFO_PECAS", e.toString());
            IbrOptionpane.Show(null, "Categorias error : " + e.toString());
        }

    }
    
    /**
     * Each item reads as "value - description" and items are ordered by table id, not by text. The
     * box is not cleared first.
     */
    protected static void CFOP(JComboBox component) {
                
        try {
            component.addItem("");
            String sql = "select PRODUTO_CFOP_VALOR, PRODUTO_CFOP_DESCR from PRODUTOS_CFOP order by PRODUTO_CFOP_ID";
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    component.addItem(rs.getString(1) + " - " + rs.getString(2));
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_BUSCA_INFO_PECAS", e.toString());
            IbrOptionpane.Show(null, "CFOP error : " + e.toString());
        }

    }
    
    /**
     * Builds CST items the same way as CFOP, also without clearing the box.
     */
    protected static void CST(JComboBox component) {
                
        try {
            component.addItem("");
            String sql = "select PRODUTO_CST_VALOR, PRODUTO_CST_DESCR from PRODUTOS_CST order by PRODUTO_CST_ID";
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    component.addItem(rs.getString(1) + " - " + rs.getString(2));
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_BUSCA_INFO_PECAS", e.toString());
            IbrOptionpane.Show(null, "CST error : " + e.toString());
        }

    }
}

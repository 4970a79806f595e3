package comandas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

/**
 * Moves a table's order, partial payments, discounts and payments to another table by changing the
 * stored voucher.
 */
public class Class_Transferencia_Mesa {
    
    /**
     * Gives false if any update fails. Each update runs on its own connection, so updates done
     * before the failure are not undone.
     */
    protected static boolean TransferenciaMesa(String voucher, String mesa){
    	boolean info = true;
    	try {
    		try (Connection conn = Class_Conexao.GetConnection()){
    			try (PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_BISTRO set PED_BIST_VOUCHER=? where PED_BIST_VOUCHER=?")) {
    				// Stored vouchers carry a '#' prefix, so both the new and the old value get
    				// it.
    				Pstmt.setString(1, "#" + mesa);
    				Pstmt.setString(2, "#" + voucher);
    				Pstmt.executeUpdate();
    			}
    		}

    		try (Connection conn = Class_Conexao.GetConnection()){
    			try (PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_BISTRO_PAG_PARCIAL set PED_BIST_PAG_VOUCHER=? where PED_BIST_PAG_VOUCHER=?")) {
    				Pstmt.setString(1, "#" + mesa);
    				Pstmt.setString(2, "#" + voucher);
    				Pstmt.executeUpdate();
    			}
    		}

    		try (Connection conn = Class_Conexao.GetConnection()){
    			try (PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_BISTRO_DESCONTO set PED_BIST_DESC_VOUCHER=? where PED_BIST_DESC_VOUCHER=?")) {
    				Pstmt.setString(1, "#" + mesa);
    				Pstmt.setString(2, "#" + voucher);
    				Pstmt.executeUpdate();
    			}
    		}

    		try (Connection conn = Class_Conexao.GetConnection()){
    			try (PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_BISTRO_PAY set PED_BIST_PAY_VOUCHER=? where PED_BIST_PAY_VOUCHER=?")) {
    				Pstmt.setString(1, "#" + mesa);
    				Pstmt.setString(2, "#" + voucher);
    				Pstmt.executeUpdate();
    			}
    		}
    	} catch (SQLException e) {
    		info = false;
    		Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_TRANSFERENCIA_MESA", e.toString());
    		IbrOptionpane.Show(null, e.toString());
        }
    	return info;
    }
}

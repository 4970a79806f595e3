/*
 * Moves every order, partial payment, discount and payment row from one table's voucher key to
 * another's. The four updates run on one connection with auto-commit off and are committed
 * together. On any SQL error the work is rolled back, the error is logged and shown, and false is
 * returned. Both voucher arguments get a "#" prefix before they are matched or written.
 */
package comandas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

public class Class_Transferencia_Mesa {
    
    /**
     * Gives false if any update fails. All updates run in one transaction on a single connection,
     * so a failure undoes the updates done before it.
     */
    protected static boolean TransferenciaMesa(String voucher, String mesa){
    	// This stays true unless an SQLException occurs. An update that matches no rows is not an
    	// error, so a table with nothing to move still returns true.
    	boolean info = true;
    	Connection conn = null;
    	try {
    		conn = Class_Conexao.GetConnection();
    		// Auto-commit is switched off so the four updates commit or roll back as one unit.
    		conn.setAutoCommit(false);
    		{
    			try (PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_BISTRO set PED_BIST_VOUCHER=? where PED_BIST_VOUCHER=?")) {
    				// With voucher "12" and mesa "5", rows keyed "#12" are rewritten to "#5".
    				Pstmt.setString(1, "#" + mesa);
    				Pstmt.setString(2, "#" + voucher);
    				Pstmt.executeUpdate();
    			}
    		}

    		{
    			try (PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_BISTRO_PAG_PARCIAL set PED_BIST_PAG_VOUCHER=? where PED_BIST_PAG_VOUCHER=?")) {
    				Pstmt.setString(1, "#" + mesa);
    				Pstmt.setString(2, "#" + voucher);
    				Pstmt.executeUpdate();
    			}
    		}

    		{
    			try (PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_BISTRO_DESCONTO set PED_BIST_DESC_VOUCHER=? where PED_BIST_DESC_VOUCHER=?")) {
    				Pstmt.setString(1, "#" + mesa);
    				Pstmt.setString(2, "#" + voucher);
    				Pstmt.executeUpdate();
    			}
    		}

    		{
    			try (PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_BISTRO_PAY set PED_BIST_PAY_VOUCHER=? where PED_BIST_PAY_VOUCHER=?")) {
    				Pstmt.setString(1, "#" + mesa);
    				Pstmt.setString(2, "#" + voucher);
    				Pstmt.executeUpdate();
    			}
    		}
    		conn.commit();
    	} catch (SQLException e) {
    		info = false;
    		if (conn != null) {
    			try {
    				// If the rollback itself fails, that failure is only logged, and the original
    				// error is still reported below.
    				conn.rollback();
    			} catch (SQLException e2) {
    				Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_TRANSFERENCIA_MESA", e2.toString());
    			}
    		}
    		Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_TRANSFERENCIA_MESA", e.toString());
    		IbrOptionpane.Show(null, e.toString());
        } finally {
    		if (conn != null) {
    			try {
    				// Auto-commit is turned back on before closing, on both success and failure.
    				// Any error here or in close is only logged and does not change the returned
    				// result.
    				conn.setAutoCommit(true);
    			} catch (SQLException e) {
    				Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_TRANSFERENCIA_MESA", e.toString());
    			}
    			try {
    				conn.close();
    			} catch (SQLException e) {
    				Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_TRANSFERENCIA_MESA", e.toString());
    			}
    		}
        }
    	return info;
    }
}

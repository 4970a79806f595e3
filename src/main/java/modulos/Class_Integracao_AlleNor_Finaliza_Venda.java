/*
 * Finishes a mobile order once its sale is saved. The button snapshots PEDIDO_MOBILE_ID, and
 * Faturar then writes the sale link, the status and a log row on one connection. After that, the
 * shared id is cleared, the pending list is reloaded if its table exists, and the sales frame's
 * close button is clicked.
 */
package modulos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JButton;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Pedidos_Eletronicos;
import variaveis.Class_Variaveis_Vendas;

import vendas.Interface_Vendas;

/**
 * Pedidos Mobile: clicked after the sale of a mobile order is saved (venda_id set). Links the sale
 * to the order (VENDA_PEDIDO_MOBILE_ID), marks the order "Faturado" with a log row, and closes the
 * sales frame through its own close button.
 */
public class Class_Integracao_AlleNor_Finaliza_Venda {

    protected static void JButton_AlleNor_Finaliza_Venda() {
        Class_Variaveis_Vendas.btn_finaliza_venda_pedido_mobile = new JButton();
        Class_Variaveis_Vendas.btn_finaliza_venda_pedido_mobile.addActionListener(evt -> {
            Integer pedido = Class_Variaveis_Pedidos_Eletronicos.PEDIDO_MOBILE_ID;
            if (pedido != null) {
                Faturar(pedido, Class_Variaveis_Vendas.venda_id);
                // Cleared even when Faturar failed, since it logs SQL errors instead of throwing
                // them.
                Class_Variaveis_Pedidos_Eletronicos.PEDIDO_MOBILE_ID = null;
                // The reload runs only while the pending-orders table exists.
                if (allenor.Interface_Pedidos_Mobile.Table_Pendentes != null) allenor.Interface_Pedidos_Mobile.Pedidos_Mobile("");
            }
            // The sales frame closes through its own button handler whether or not an order was
            // linked.
            if (Interface_Vendas.btn_close != null) Interface_Vendas.btn_close.doClick();
        });
    }

    /**
     * The three statements run in order; a SQLException in one skips the rest and is saved with
     * the module and class names.
     */
    private static void Faturar(Integer pedido, Integer venda) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            // With no saved sale the link is skipped, but the order is still marked and logged.
            if (venda != null) {
                try (PreparedStatement pstmt = conn.prepareStatement("update VENDAS set VENDA_PEDIDO_MOBILE_ID=? where VENDA_ID=?")) {
                    pstmt.setInt(1, pedido);
                    pstmt.setInt(2, venda);
                    pstmt.executeUpdate();
                }
            }
            try (PreparedStatement pstmt = conn.prepareStatement("update ALLENOR set PEDIDO_MOBILE_STATUS=? where PEDIDO_MOBILE_ID=?")) {
                pstmt.setString(1, "Faturado");
                pstmt.setInt(2, pedido);
                pstmt.executeUpdate();
            }
            try (PreparedStatement pstmt = conn.prepareStatement("insert into ALLENOR_LOG (PEDIDO_MOBILE_ID, PED_MOBILE_LOG_USER, PED_MOBILE_LOG_MAC, PED_MOBILE_LOG_STATUS, PED_MOBILE_LOG_OBS) values (?,?,?,?,?)")) {
                pstmt.setInt(1, pedido);
                pstmt.setInt(2, Class_Variaveis.USER_ID);
                pstmt.setString(3, Class_Variaveis.SYSTEM_ID);
                pstmt.setString(4, "Faturado");
                // The observation is empty without a sale; otherwise it reads, for example, Venda
                // 42.
                pstmt.setString(5, venda == null ? "" : "Venda " + venda);
                pstmt.executeUpdate();
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("MODULOS", "CLASS_INTEGRACAO_ALLENOR_FINALIZA_VENDA", e.toString());
        }
    }

}

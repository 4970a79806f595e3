/*
 * Opens the NF-e emitter as a return of the sale in venda_id, after the same access and
 * default-CST checks as the sale emitter. The recipient is loaded first. Tem_Devolvidos then
 * decides between loading only the recorded returned items or every item of the sale. venda_id is
 * cleared afterwards.
 */
package modulos;

import banco_de_dados.Class_Conexao;
import desktop.Class_Main;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import nfe.Class_NFe_Integracao_Devolucao;
import nfe.Interface_NFe;
import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Vendas;

/**
 * Creates Class_Variaveis_Vendas.btn_nfe_devolucao_venda: opens the NF-e emitter as the return of
 * the sale in Class_Variaveis_Vendas.venda_id, with the returned items (VENDAS_PRODUTOS_DEVOLVIDOS)
 * or, when none were recorded, all of the sale's items.
 */
public class Class_Integracao_Vendas_e_NFe_Devolucao {

    protected static void JButton_Vendas_NFe_Devolucao() {
        Class_Variaveis_Vendas.btn_nfe_devolucao_venda = new JButton();
        Class_Variaveis_Vendas.btn_nfe_devolucao_venda.addActionListener(evt -> {
            try {
                if (Class_Variaveis.ACESSO_NFE) {
                    // Reuses the sale emitter's check, so both buttons need the same CST setting.
                    if (Class_Integracao_Vendas_e_NFe.Verifica_CST()) {
                        Integer venda_id = Class_Variaveis_Vendas.venda_id;
                        JInternalFrame view = new Interface_NFe();
                        view.setTitle("Emissor de Nota Fiscal Eletr\u00f4nica (NF-e) - Devolu\u00e7\u00e3o");
                        view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/nfe.png")));
                        Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);
                        view.setVisible(true);
                        // The recipient is loaded before the items in either branch.
                        Class_NFe_Integracao_Devolucao.Devolucao_Destinatario(venda_id);
                        // One recorded returned item is enough to switch to the returned-items
                        // load.
                        if (Tem_Devolvidos(venda_id)) {
                            Class_NFe_Integracao_Devolucao.Devolucao_Produtos(venda_id);
                        } else {
                            Class_NFe_Integracao_Devolucao.Devolucao_Produtos_Venda(venda_id);
                        }
                    } else {
                        JOptionPane.showMessageDialog(null, "Para emitir a NF-e ser\u00e1 necess\u00e1rio informar um CST Padr\u00e3o nas Configura\u00e7\u00f5es da NF-e!");
                    }
                }
                // Cleared after every path that throws nothing; on an exception the id stays set.
                Class_Variaveis_Vendas.venda_id = null;
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, e.toString());
            }
        });
    }

    /**
     * Opens its own connection and fetches at most one row, since only existence matters; errors
     * go to the listener's catch.
     */
    private static boolean Tem_Devolvidos(Integer venda_id) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select first 1 VENDA_PROD_DEV_ID from VENDAS_PRODUTOS_DEVOLVIDOS where VENDA_ID=?")) {
            // If venda_id is null, unboxing throws here and the listener shows that exception.
            Pstmt.setInt(1, venda_id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        }
    }
}

/*
 * Opens the NF-e emitter for the sale in venda_id when the user has NF-e access and a default CST
 * exists. The frame is created and shown first. The recipient, items and payments are then loaded
 * from the sale, in that order. venda_id is cleared afterwards.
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
import nfe.Class_NFe_Integracao_Venda;
import nfe.Interface_NFe;
import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Vendas;

/**
 * Creates Class_Variaveis_Vendas.btn_nfe_venda: opens the NF-e emitter filled with the sale in
 * Class_Variaveis_Vendas.venda_id (recipient, items, payments). Template: Class_Integracao_VelnoTo_e_NFe.
 */
public class Class_Integracao_Vendas_e_NFe {

    protected static void JButton_Vendas_NFe() {
        Class_Variaveis_Vendas.btn_nfe_venda = new JButton();
        Class_Variaveis_Vendas.btn_nfe_venda.addActionListener(evt -> {
            try {
                if (Class_Variaveis.ACESSO_NFE) {
                    if (Verifica_CST()) {
                        Integer venda_id = Class_Variaveis_Vendas.venda_id;
                        JInternalFrame view = new Interface_NFe();
                        view.setTitle("Emissor de Nota Fiscal Eletr\u00f4nica (NF-e)");
                        view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/nfe.png")));
                        Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);
                        view.setVisible(true);
                        // Loaded only after the frame is added and shown, with each call reading
                        // the same sale id.
                        Class_NFe_Integracao_Venda.Venda_Destinatario(venda_id);
                        Class_NFe_Integracao_Venda.Venda_Produtos(venda_id);
                        Class_NFe_Integracao_Venda.Formas_Pgto(venda_id);
                    } else {
                        JOptionPane.showMessageDialog(null, "Para emitir a NF-e ser\u00e1 necess\u00e1rio informar um CST Padr\u00e3o nas Configura\u00e7\u00f5es da NF-e!");
                    }
                }
                // Cleared after every path that throws nothing, including no access and a missing
                // CST; an exception skips this and leaves the id set.
                Class_Variaveis_Vendas.venda_id = null;
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, e.toString());
            }
        });
    }

    /** True when NFE_CST_PADRAO has a default CST. */
    protected static boolean Verifica_CST() {
        // Opens its own connection; one row with a non-null CST_PADRAO is enough to return true.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CST_PADRAO from NFE_CST_PADRAO where CST_PADRAO is not null");
                ResultSet rs = Pstmt.executeQuery()) {
            return rs.next();
        } catch (Exception e) {
            // On any error the message is shown and the caller sees false, so the caller also
            // shows the missing-CST warning.
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
    }
}

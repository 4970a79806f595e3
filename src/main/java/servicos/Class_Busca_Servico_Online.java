// Loads an online (app) service order's data and its OS_ONLINE_* fields into Interface_Finaliza_Servico_Online.
package servicos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Busca_Servico_Online {

    public static void Busca_Servico(Integer os_id) {
        // Reset first, so when the id is null or has no row, Salvar on the finishing screen
        // refuses with "Ordem de serviço não encontrada!".
        Interface_Finaliza_Servico_Online.OS_ID = null;
        if (os_id == null) {
            return;
        }
        // The left join keeps orders whose client row is missing; the name then comes back null
        // and is shown as "".
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_NOME, OS_EQUIPAMENTO, OS_DEFEITO, OS_ONLINE_STATUS, OS_ONLINE_LAUDO, OS_ONLINE_TECNICO "
                     + "from ORDEM_SERVICO left join CLIENTES on ORDEM_SERVICO.OS_CLIENTE_ID = CLIENTES.CLIENTE_ID where OS_ID=?")) {
            Pstmt.setInt(1, os_id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    Interface_Finaliza_Servico_Online.OS_ID = os_id;
                    Interface_Finaliza_Servico_Online.lbl_os.setText("Ordem de Serviço nº " + os_id);
                    Interface_Finaliza_Servico_Online.txt_cliente.setText(rs.getString(1) == null ? "" : rs.getString(1).trim());
                    Interface_Finaliza_Servico_Online.txt_equipamento.setText(rs.getString(2) == null ? "" : rs.getString(2).trim());
                    Interface_Finaliza_Servico_Online.txt_defeito.setText(rs.getString(3) == null ? "" : rs.getString(3).trim());
                    // A NULL online status shows the first STATUS entry; a stored text that is not
                    // in STATUS leaves the combo's selection unchanged.
                    Interface_Finaliza_Servico_Online.combo_status.setSelectedItem(rs.getString(4) == null ? Interface_Finaliza_Servico_Online.STATUS[0] : rs.getString(4).trim());
                    Interface_Finaliza_Servico_Online.txt_laudo.setText(rs.getString(5) == null ? "" : rs.getString(5).trim());
                    // getObject catches SQL NULL, which getInt would return as 0; a null or
                    // unknown technician selects "(nenhum)".
                    Interface_Finaliza_Servico_Online.Seleciona_Tecnico(rs.getObject(6) == null ? null : rs.getInt(6));
                }
            }
        } catch (SQLException e) {
            // Errors are only logged; when the failure comes before the row is read, OS_ID stays
            // null and nothing can be saved.
            Class_Save_Erros.Save_Erros("SERVICOS", "CLASS_BUSCA_SERVICO_ONLINE", e.toString());
        }
    }
}

package eldazo;

// "Categorias Sucatas" (Cadastros > Produtos): the categories of the parts taken from scrap vehicles, PECAS_CATEGORIAS.
// A part keeps its category as text (PRODUTOS.PRODUTO_SUCATA_PAI, matched by the parts searches of the NF-e, the
// budgets and the conditional sales), so a renamed category renames it on its parts too, and a category still
// given to a part is not deleted.

import banco_de_dados.Class_Conexao;
import estoque.Interface_Cadastro_Tabela;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import analise_dados.Class_Save_Erros;
import personalizados.IbrOptionpane;

public class Interface_Categorias_Sucatas extends Interface_Cadastro_Tabela {

    public Interface_Categorias_Sucatas() {
        super("Categorias das Sucatas", "PECAS_CATEGORIAS", "PECA_CATEGORIA_ID", "PECA_CATEGORIA_DESCR", List.of(
                new Campo("PECA_CATEGORIA_DESCR", "Descrição", 'T', null, null)));
    }

    /** Description stored for the category shown (null for a new one). */
    private String Descricao_Gravada() {
        if (txt_id.getText().isEmpty()) {
            return null;
        }
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PECA_CATEGORIA_DESCR from PECAS_CATEGORIAS where PECA_CATEGORIA_ID=?")) {
            Pstmt.setInt(1, Integer.parseInt(txt_id.getText()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("ELDAZO", "INTERFACE_CATEGORIAS_SUCATAS", e.toString());
            return null;
        }
    }

    @Override
    public boolean Salvar() {
        // Read before super.Salvar() stores the new text, because afterwards the old description,
        // needed to find the parts, would be gone.
        String antiga = Descricao_Gravada();
        if (!super.Salvar()) {
            return false;
        }
        String nova = String.valueOf(Valor(Campo("PECA_CATEGORIA_DESCR")));
        // A null old text (a new category or a failed read) or an unchanged text skips the rename.
        if (antiga != null && !antiga.equals(nova)) {
            // The rename runs on its own connection after the category is saved. If it fails, the
            // category already carries the new text while its parts keep the old one, and false is
            // returned.
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS set PRODUTO_SUCATA_PAI=? where PRODUTO_SUCATA_PAI=?")) {
                Pstmt.setString(1, nova);
                Pstmt.setString(2, antiga);
                Pstmt.executeUpdate();
            } catch (Exception e) {
                Class_Save_Erros.Save_Erros("ELDAZO", "INTERFACE_CATEGORIAS_SUCATAS", e.toString());
                IbrOptionpane.Show(null, e.toString());
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean Excluir() {
        String descricao = Descricao_Gravada();
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select count(*) from PRODUTOS where PRODUTO_SUCATA_PAI=?")) {
            // For a new category the description is null, and "= NULL" matches no row, so the
            // count is 0 and deletion goes on.
            Pstmt.setString(1, descricao);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next() && rs.getInt(1) > 0) {
                    IbrOptionpane.Show(null, "Categoria em uso em " + rs.getInt(1) + " peça(s), não pode ser excluída!");
                    return false;
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("ELDAZO", "INTERFACE_CATEGORIAS_SUCATAS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            // A failed check also refuses the deletion.
            return false;
        }
        return super.Excluir();
    }
}

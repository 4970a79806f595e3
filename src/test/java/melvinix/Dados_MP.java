package melvinix;

import erp.test.Db;
import erp.test.estoque.Dados_Estoque;

/** Registers a raw material through its register form's save (Interface_Cadastrar_MP_Produto). */
public final class Dados_MP {

    private Dados_MP() {
    }

    /** Returns the new PRODUTO_MP_ID; quantidade as typed in the field (digits, 3 decimals). */
    public static int Cadastrar(String barras, String descricao, String quantidade) throws Exception {
        // The form's fields are static, so an instance is built before they are filled and Salvar
        // reads them.
        new Interface_Cadastrar_MP_Produto();
        Interface_Cadastrar_MP_Produto.txt_produto_barras.setText(barras);
        Interface_Cadastrar_MP_Produto.txt_produto_descricao.setText(descricao);
        Interface_Cadastrar_MP_Produto.txt_produto_unidade.setSelectedItem("UN");
        Interface_Cadastrar_MP_Produto.txt_produto_quantidade.setText(quantidade);
        var mensagens = Db.closingDialogs(() -> Interface_Cadastrar_MP_Produto.Salvar());
        // The lookup is by barras, so each call needs its own bar code; an id of 0 or less fails,
        // carrying the closed dialogs' messages.
        int id = (int) Dados_Estoque.Numero("select PRODUTO_MP_ID from PRODUTOS_MAT_PRIMA where PRODUTO_MP_BARRAS=?", barras);
        if (id <= 0) {
            throw new IllegalStateException("raw material not saved: " + mensagens);
        }
        return id;
    }
}

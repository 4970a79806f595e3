/*
 * Registration screen for TORLEMEX products, built on Interface_Cadastro_Tabela from a list of
 * field definitions. The fields cover codes, description, unit, cost, margin, sale price and an
 * active flag. Leaving the cost field or the margin field recomputes the sale price through
 * Calcular_Venda.
 */
package torlemex;

// "Estoque Pedidos" (Cadastros): the product list of the purchase orders (TORLEMEX, searched by peltevan.Class_Filtro_Produto); the sale price follows cost and profit margin.

import estoque.Interface_Cadastro_Tabela;
import estoque.Interface_Cadastro_Tabela.Campo;

import java.util.List;

public class Interface_TorleMex extends Interface_Cadastro_Tabela {

    public Interface_TorleMex() {
        super("Estoque Pedidos", "TORLEMEX", "EST_PROD_ID", "EST_PROD_DESCR", List.of(
                new Campo("EST_PROD_CODIGO", "Código", 'T', null, null),
                new Campo("EST_PROD_COD_BARRAS", "Código de Barras", 'T', null, ""),
                new Campo("EST_PROD_DESCR", "Descrição", 'T', null, null),
                new Campo("EST_PROD_MARCA", "Marca", 'T', null, ""),
                new Campo("EST_PROD_MODELO", "Modelo", 'T', null, ""),
                new Campo("EST_PROD_UND", "Unidade", 'C', "select PRODUTO_UN_ID, PRODUTO_UN_SIGLA from PRODUTOS_UNIDADES order by PRODUTO_UN_SIGLA", null),
                new Campo("EST_PROD_VAL_UNI", "Custo Unitário", 'N', null, 0.0),
                new Campo("EST_PROD_LUCRO", "Lucro (%)", 'N', null, 0.0),
                new Campo("EST_PROD_VAL_VENDA", "Valor de Venda", 'N', null, 0.0),
                new Campo("EST_PROD_ATIVO", "Ativo", 'S', null, "S")));
        // One listener is shared by both fields, because the calculation reads cost and margin
        // whichever field lost focus.
        java.awt.event.FocusAdapter calcula = new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent e) {
                Calcular_Venda();
            }
        };
        Campo("EST_PROD_VAL_UNI").componente().addFocusListener(calcula);
        Campo("EST_PROD_LUCRO").componente().addFocusListener(calcula);
    }

    /** Sale price = unit cost + profit margin (%), when a margin is given. */
    public void Calcular_Venda() {
        double custo = (Double) Valor(Campo("EST_PROD_VAL_UNI"));
        double lucro = (Double) Valor(Campo("EST_PROD_LUCRO"));
        // A margin of zero or less leaves the sale price as it is, so a price typed by hand
        // survives.
        if (lucro > 0) {
            // Rounded to cents. For example, cost 10.00 with margin 35 gives 10 × 1.35 = 13.5;
            // times 100 that is 1350, rounded and divided back gives 13.50.
            Definir(Campo("EST_PROD_VAL_VENDA"), Math.round(custo * (1 + lucro / 100) * 100.0) / 100.0);
        }
    }
}

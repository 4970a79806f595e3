/*
 * Turns the conditional sale screen's finalize button on or off from the given flag.
 */
package condicional;

public class Class_Habilita_Desabilita_Botoes {

    protected static void Habilita_Desabilita(boolean info) {
        Interface_Vendas_Condicional.btn_finalizar_condicional.setEnabled(info);
    }
}

// "Cadastros > Sabores": register of the pizza flavours (SABORES) offered on the pizza orders.
package sabores;

import briterio.Class_Cadastro_Simples;

/**
 * Flavour register built wholly from the generic simple-register base; this class only supplies
 * its configuration.
 */
public class Interface_Sabores extends Class_Cadastro_Simples {

    public Interface_Sabores() {
        // Passes the screen title, the table SABORES, its id column and the two field definitions,
        // where the type field gets "1" as its last argument.
        super("Sabores", "SABORES", "SABOR_ID",
                new Campo("SABOR_DESCRICAO", "Descrição", TEXTO, null),
                new Campo("SABOR_TIPO", "Tipo", INTEIRO, "1"));
    }
}

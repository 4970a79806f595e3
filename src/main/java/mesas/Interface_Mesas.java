// "Cadastros > Mesas": register of the restaurant tables (PEDIDOS_BISTRO_MESAS); the description is
// the table's name on the comandas grid and its voucher.
package mesas;

import briterio.Class_Cadastro_Simples;

public class Interface_Mesas extends Class_Cadastro_Simples {

    public Interface_Mesas() {
        // The table's single field is its text description, keyed by PED_BIST_MESA_ID.
        super("Mesas", "PEDIDOS_BISTRO_MESAS", "PED_BIST_MESA_ID",
                new Campo("PED_BIST_MESA_DESCR", "Mesa", TEXTO, null));
    }
}

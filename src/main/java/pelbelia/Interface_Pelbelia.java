/*
 * Declares the prescription register purely as configuration. The constructor hands
 * Class_Cadastro_Simples a title, the table name PELBELIA, the key column PRESC_ID and one Campo
 * per column, and the class has no other code. Screen layout, loading and saving therefore come
 * entirely from the base class.
 */
package pelbelia;

import briterio.Class_Cadastro_Simples;

/**
 * "Prescrições": optical prescriptions of the clients (PELBELIA): lens type, far (LO/LP) and near
 * values of each eye, orientation, treatments, frame, status and the closing date.
 */
public class Interface_Pelbelia extends Class_Cadastro_Simples {

    /**
     * The Campo list is passed in the order written, each with the column name first and the
     * screen label second. Most fields are free text (TEXTO) or dates (DATA) with a null last
     * argument. The client field instead takes a select returning CLIENTE_ID and CLIENTE_NOME
     * sorted by name, and the status field takes a fixed choice of Aberto or Fechado.
     */
    public Interface_Pelbelia() {
        // Only the closing date is marked with opcional(). The far (Longe) and near (Perto) groups
        // repeat the same five measures for OD and for OE, so a measure added to one eye normally
        // needs its twin in the other three groups.
        super("Prescrições", "PELBELIA", "PRESC_ID",
                new Campo("PRESC_CLIENTE_ID", "Cliente", "select CLIENTE_ID, CLIENTE_NOME from CLIENTES order by CLIENTE_NOME"),
                new Campo("PRESC_DATA", "Data", DATA, null),
                new Campo("PRESC_TIPO_LENTE", "Tipo de Lente", TEXTO, null),
                new Campo("PRESC_LOD_ESFERICO", "Longe OD Esférico", TEXTO, null),
                new Campo("PRESC_LOD_CILINDRI", "Longe OD Cilíndrico", TEXTO, null),
                new Campo("PRESC_LOD_EIXO", "Longe OD Eixo", TEXTO, null),
                new Campo("PRESC_LOD_DP_DNP", "Longe OD DP/DNP", TEXTO, null),
                new Campo("PRESC_LOD_ALTURA", "Longe OD Altura", TEXTO, null),
                new Campo("PRESC_LOE_ESFERICO", "Longe OE Esférico", TEXTO, null),
                new Campo("PRESC_LOE_CILINDRI", "Longe OE Cilíndrico", TEXTO, null),
                new Campo("PRESC_LOE_EIXO", "Longe OE Eixo", TEXTO, null),
                new Campo("PRESC_LOE_DP_DNP", "Longe OE DP/DNP", TEXTO, null),
                new Campo("PRESC_LOE_ALTURA", "Longe OE Altura", TEXTO, null),
                new Campo("PRESC_POD_ESFERICO", "Perto OD Esférico", TEXTO, null),
                new Campo("PRESC_POD_CILINDRI", "Perto OD Cilíndrico", TEXTO, null),
                new Campo("PRESC_POD_EIXO", "Perto OD Eixo", TEXTO, null),
                new Campo("PRESC_POD_DP_DNP", "Perto OD DP/DNP", TEXTO, null),
                new Campo("PRESC_POD_ALTURA", "Perto OD Altura", TEXTO, null),
                new Campo("PRESC_POE_ESFERICO", "Perto OE Esférico", TEXTO, null),
                new Campo("PRESC_POE_CILINDRI", "Perto OE Cilíndrico", TEXTO, null),
                new Campo("PRESC_POE_EIXO", "Perto OE Eixo", TEXTO, null),
                new Campo("PRESC_POE_DP_DNP", "Perto OE DP/DNP", TEXTO, null),
                new Campo("PRESC_POE_ALTURA", "Perto OE Altura", TEXTO, null),
                new Campo("PRESC_ORI_PONTE", "Orientação Ponte", TEXTO, null),
                new Campo("PRESC_ORI_VERT", "Orientação Vertical", TEXTO, null),
                new Campo("PRESC_ORI_HORIZ", "Orientação Horizontal", TEXTO, null),
                new Campo("PRESC_ORI_MARI", "Orientação Maior Diagonal", TEXTO, null),
                new Campo("PRESC_ORI_TA", "Orientação TA", TEXTO, null),
                new Campo("PRESC_TRAT_RISCO", "Tratamento Antirrisco", TEXTO, null),
                new Campo("PRESC_TRAT_REFLEX", "Tratamento Antirreflexo", TEXTO, null),
                new Campo("PRESC_TRAT_OUTROS", "Outros Tratamentos", TEXTO, null),
                new Campo("PRESC_ARMACAO", "Armação", TEXTO, null),
                new Campo("PRESC_OBS", "Observações", TEXTO, null),
                new Campo("PRESC_STATUS", "Situação", new String[]{"Aberto", "Fechado"}),
                new Campo("PRESC_DATA_FECHADO", "Data de Fechamento", DATA, null).opcional());
    }
}

package desktop;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.JInternalFrame;

/**
 * Module name of a shortcut (DESKTOP_ICON_ATALHO up to its first '\', see
 * Class_Executa_Atalho.Open) -> that module's main screen. Holds an entry for each module whose
 * screen is in the build; add a line as a module's screen comes in.
 */
public class Class_Modulos_Atalho {

    public static final Map<String, Supplier<JInternalFrame>> TELAS = new HashMap<>();

    static {
        TELAS.put("CLIENTES", clientes.Interface_Clientes::new);
        TELAS.put("CONTAS PAGAR", contas_pagar.Interface_Contas_Pagar::new);
        TELAS.put("PEDIDOS COMPRAS", peltevan.Interface_PelteVan::new);
        // To add once they compile: "BOLETOS" boletos.Interface_Boletos, "CONTAS RECEBER"
        // contas_receber.Interface_Contas_Receber, "ORCAMENTOS" orcamentos.Interface_Orcamentos_Realizados.
    }
}

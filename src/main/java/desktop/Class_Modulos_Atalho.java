/*
 * Builds a lookup table from module names to factories for their screens;
 * Class_Main.Executa_Atalho trims and upper-cases a shortcut's module name, fetches the factory
 * here, calls it, centres the screen and adds it to desktop_2. The static block fills the table
 * once, when the class is first used. VENDAS, CONDICIONAL and ORCAMENTOS share state with
 * Class_Main through its static fields, so a second shortcut click returns the screen already open
 * instead of building another.
 */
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

    /**
     * Keys must be upper-case, with no leading or trailing spaces, because the lookup key is
     * trimmed and upper-cased; a key like "Clientes" could never be found. Putting the same key
     * twice keeps only the later factory.
     */
    public static final Map<String, Supplier<JInternalFrame>> TELAS = new HashMap<>();

    static {
        // Each constructor reference builds a fresh screen on every call, so opening the same
        // shortcut twice gives two independent windows.
        TELAS.put("CLIENTES", clientes.Interface_Clientes::new);
        TELAS.put("CONTAS PAGAR", contas_pagar.Interface_Contas_Pagar::new);
        TELAS.put("CHEQUES", cheques.Interface_Cheques::new);
        TELAS.put("CAIXA", caixa.Interface_Caixa::new);
        TELAS.put("PLANO DE CONTAS", zenrovio.Interface_ZenroVio::new);
        TELAS.put("PEDIDOS COMPRAS", peltevan.Interface_PelteVan::new);
        TELAS.put("ESTOQUE", estoque.Interface_Cadastrar_Produto::new);
        TELAS.put("ESTOQUE MATERIA PRIMA", melvinix.Interface_MelviNix::new);
        TELAS.put("ETIQUETAS", etiquetas.Interface_Emitir_Etiquetas::new);
        TELAS.put("COMPRAS", compras.Interface_Compras::new);
        // One sale / one conditional screen at a time (Class_Main.vendas_2 / condicional, cleared on close)
        TELAS.put("VENDAS", () -> {
            // A null field means no screen of this kind is open, so a new one is built; otherwise
            // the open one is returned and shown again.
            if (Class_Main.vendas_2 == null) {
                Class_Main.vendas_2 = new vendas.Interface_Vendas();
                // The listener is attached only when the screen is created, so each instance gets
                // exactly one.
                Class_Main.vendas_2.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
                    @Override
                    public void internalFrameClosed(javax.swing.event.InternalFrameEvent e) {
                        // Clearing the field on close lets the next click build a new screen;
                        // without it the supplier would keep returning the closed frame.
                        Class_Main.vendas_2 = null;
                    }
                });
            }
            return Class_Main.vendas_2;
        });
        TELAS.put("CONDICIONAL", () -> {
            if (Class_Main.condicional == null) {
                Class_Main.condicional = new condicional.Interface_Vendas_Condicional();
                Class_Main.condicional.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
                    @Override
                    public void internalFrameClosed(javax.swing.event.InternalFrameEvent e) {
                        Class_Main.condicional = null;
                    }
                });
            }
            return Class_Main.condicional;
        });
        // Same single-instance rule as above, kept in Class_Main.orcamentos.
        TELAS.put("ORCAMENTOS", () -> {
            if (Class_Main.orcamentos == null) {
                Class_Main.orcamentos = new orcamentos.Interface_Orcamentos_Realizados();
                Class_Main.orcamentos.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
                    @Override
                    public void internalFrameClosed(javax.swing.event.InternalFrameEvent e) {
                        Class_Main.orcamentos = null;
                    }
                });
            }
            return Class_Main.orcamentos;
        });
        TELAS.put("BOLETOS", boletos.Interface_Boletos::new);
        TELAS.put("CONTAS RECEBER", contas_receber.Interface_Contas_Receber::new);
        TELAS.put("NFE", nfe.Interface_NFe::new);
        TELAS.put("VENDEDORES", vendedores.Interface_Vendedores::new);
        TELAS.put("FORNECEDORES", fornecedores.Interface_Fornecedores::new);
        TELAS.put("TRANSPORTADORAS", transportadoras.Interface_Transportadoras::new);
        TELAS.put("CTE", cte.Interface_CTe_Notas_Emitidas::new);
        TELAS.put("MDFE", mdfe.Interface_MDFe_Notas_Emitidas::new);
        TELAS.put("COMANDAS", comandas.Interface_Comandas::new);
        TELAS.put("PEDIDOS", pedidos.Interface_Pedidos::new);
        TELAS.put("PEDIDOS ELETRONICOS", pedidos_eletronicos.Interface_Pedidos_Eletronicos::new);
        TELAS.put("PEDIDOS MOBILE", allenor.Interface_Pedidos_Mobile::new);
        // Service orders list; the single order screen (Class_Main.servicos) opens from it
        TELAS.put("SERVICOS", servicos.Interface_Servicos::new);
        TELAS.put("HOTEIS", hoteis.Interface_Hoteis::new);
        TELAS.put("INGRESSOS", ingressos.Interface_Ingressos::new);
        TELAS.put("OBRAS", obras.Interface_Nova_Obra::new);
    }
}

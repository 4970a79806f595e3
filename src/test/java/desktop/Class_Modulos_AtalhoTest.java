package desktop;

import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis;

/** Every shortcut module mapped in Class_Modulos_Atalho builds its main screen. */
class Class_Modulos_AtalhoTest {

    @Test
    void everyMappedModuleBuildsItsScreen() throws Exception {
        Db.ready();
        modulos.Class_Eventos_Modulos.Eventos_Modulos();
        // a registered terminal, as the login session sets it (the COMANDAS grid reads its CONFIGURACOES row)
        variaveis.Class_Variaveis_Comandas.SYSTEM_ID = erp.test.financeiro.Fixtures.stringValue("select first 1 trim(CONFIG_MAC) from CONFIGURACOES order by CONFIG_COMANDA_MESAS_LINHA");
        Map<String, String> falhas = new TreeMap<>();
        List<JInternalFrame> telas = new ArrayList<>();
        List<String> mensagens = Db.closingDialogs(() -> {
            for (String modulo : new TreeMap<>(Class_Modulos_Atalho.TELAS).keySet()) {
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        JInternalFrame tela = Class_Modulos_Atalho.TELAS.get(modulo).get();
                        if (tela == null) falhas.put(modulo, "no screen");
                        else telas.add(tela);
                    });
                } catch (Exception e) {
                    falhas.put(modulo, String.valueOf(e.getCause()));
                }
            }
        });
        try {
            assertTrue(falhas.isEmpty(), falhas.toString());
            assertTrue(mensagens.isEmpty(), mensagens.toString());
            // the modules that Class_Atalhos_Permissao offers and that have a screen in this build
            for (String modulo : new String[]{"CLIENTES", "CONTAS PAGAR", "CONTAS RECEBER", "BOLETOS", "VENDAS", "NFE", "ESTOQUE", "SERVICOS", "HOTEIS", "INGRESSOS", "OBRAS"}) {
                assertTrue(Class_Modulos_Atalho.TELAS.containsKey(modulo), modulo);
            }
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                for (JInternalFrame t : telas) t.dispose();
            });
            Class_Main.vendas_2 = null;
            Class_Main.condicional = null;
            Class_Main.orcamentos = null;
        }
    }
}

/*
 * Checks that choosing a leaf of the reports tree opens that report's panel on the screen's
 * desktop only when the sales-report access flag allows it, and otherwise shows a no-permission
 * message. The test switches the flag and selects leaves by their text through `Selecionar`, on
 * the tree that `arvore` finds inside the screen. The flag and the window are restored in finally.
 */
package relatorios;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.financeiro.Fixtures;
import erp.test.vendas.Dados_Venda;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_Relatorios;

/** The reports screen: a leaf of the tree opens its panel, after the access check of its module. */
class Interface_RelatoriosTest {

    @Test
    void vendasPorRuaPedeODireitoDosRelatoriosDeVendas() throws Exception {
        Dados_Venda.Preparar();
        Interface_Relatorios tela = new Interface_Relatorios();
        JTree arvore = arvore(tela);
        // The access flag is a shared static, so its value is kept here and restored at the end.
        boolean direito = Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS;
        try {
            Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS = true;
            Db.closingDialogs(() -> Selecionar(arvore, "Vendas por Rua"));
            assertTrue(Arrays.stream(Interface_Relatorios.desktop.getComponents()).anyMatch(c -> c instanceof vendas.Painel_Vendas_Por_Rua));

            Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS = false;
            // Another leaf is selected first. Selecting the same path again would not change the
            // selection, so the next selection would trigger nothing.
            Selecionar(arvore, "Formas de Pagamento");
            List<String> mensagens = Fixtures.semSenha(() -> Db.closingDialogs(() -> Selecionar(arvore, "Vendas por Rua")));
            assertFalse(Arrays.stream(Interface_Relatorios.desktop.getComponents()).anyMatch(c -> c instanceof vendas.Painel_Vendas_Por_Rua));
            // With the flag off, the panel stays closed and a dialog says access is denied.
            assertTrue(mensagens.toString().contains("sem permissão"), mensagens.toString());
        } finally {
            Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS = direito;
            tela.dispose();
        }
    }

    private static void Selecionar(JTree arvore, String folha) {
        // The tree is searched depth-first from its root for the node whose user object equals the
        // given text.
        Enumeration<?> nos = ((DefaultMutableTreeNode) arvore.getModel().getRoot()).depthFirstEnumeration();
        while (nos.hasMoreElements()) {
            DefaultMutableTreeNode no = (DefaultMutableTreeNode) nos.nextElement();
            if (folha.equals(no.getUserObject())) {
                arvore.setSelectionPath(new TreePath(no.getPath()));
                return;
            }
        }
        // A leaf text that is not in the tree fails the test at once rather than leaving the
        // selection unchanged.
        throw new IllegalArgumentException(folha);
    }

    /**
     * Recursive search of the component tree. It returns the first JTree met depth-first, or null
     * if none.
     */
    private static JTree arvore(Container c) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof JTree) {
                return (JTree) filho;
            }
            if (filho instanceof Container) {
                JTree t = arvore((Container) filho);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}

/*
 * Tests the stock-transfer NF-e. It prepares a product with its tax modalities, gives the
 * destination location a city and makes sure CFOP 5152 exists. It then opens the transfer screen,
 * sets its protected static fields by reflection, makes the transfer and clicks the NF-e button
 * the transfer offers. The note must have one item with CFOP 5152 and must be sent.
 */
package nfe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import desktop.Class_Background;
import desktop.Class_Main;

import erp.test.Db;
import erp.test.estoque.Dados_Estoque;
import erp.test.vendas.Dados_Venda;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import transferencia_estoque.Interface_Transferencia_Estoque;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Plugins;

/** The stock-transfer NF-e (btn_nota_transferencia) of a transfer made on its screen, validated and sent. */
class Class_NFe_Integracao_Transferencia_Test {

    @TempDir
    static Path pasta;

    /** A (protected) static field of the transfer screen. */
    private static Object Campo(String nome) throws Exception {
        // getDeclaredField finds only fields declared on the transfer screen class itself, not
        // inherited ones. get(null) works only because the fields are static.
        Field f = Interface_Transferencia_Estoque.class.getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Selects the item whose text starts with the location number followed by " - ". The suffix
     * keeps 2 from matching "20 - ...". The loop does not stop at a match, so the last match wins;
     * with no match, the selection stays as it was.
     */
    @SuppressWarnings("unchecked")
    private static void Local(String combo, int local) throws Exception {
        JComboBox<String> c = (JComboBox<String>) Campo(combo);
        for (int i = 0; i < c.getItemCount(); i++) {
            if (c.getItemAt(i).startsWith(local + " - ")) {
                c.setSelectedIndex(i);
            }
        }
    }

    @Test
    void nfeDaTransferenciaSemLocalDeEntregaEAutorizada() throws Exception {
        Dados_Venda.Preparar();
        Dados_Estoque.Preparar();
        Interface_NFe_Test.dados(); // CSTs, ICMS/PIS/COFINS/IPI modalities, Porto Alegre, the company
        // Gives the destination location the city with IBGE code 4314902, so the note has a city
        // for it.
        Class_NFe_Integracao_Venda_Test.Sql("update LOCAL_ESTOQUE set LOCAL_EST_CIDADE=(select first 1 CIDADE_ID from CIDADES where CIDADE_IBGE=4314902) where LOCAL_EST_ID=?",
                Dados_Estoque.LOCAL_2);
        if (Dados_Venda.Numero("select count(*) from PRODUTOS_CFOP where PRODUTO_CFOP_VALOR='5152'") == 0) {
            Class_NFe_Integracao_Venda_Test.Sql("insert into PRODUTOS_CFOP (PRODUTO_CFOP_VALOR, PRODUTO_CFOP_DESCR) values ('5152', 'Transferência')");
        }
        int produto = Dados_Venda.Produto("CAMISA NFE TRANSFERENCIA", 8, 40.0);
        // Builds each column name from the first entry. For {"PIS", "01"} it sets PRODUTO_MOD_PIS
        // to the PRODUTOS_MOD_PIS row whose PRODUTO_MOD_PIS_VALOR is '01'.
        for (String[] m : new String[][]{{"ICMS", "3"}, {"ICMSST", "4"}, {"PIS", "01"}, {"COFINS", "01"}}) {
            Class_NFe_Integracao_Venda_Test.Sql("update PRODUTOS set PRODUTO_MOD_" + m[0] + "=(select first 1 PRODUTO_MOD_" + m[0] + "_ID from PRODUTOS_MOD_" + m[0]
                    + " where PRODUTO_MOD_" + m[0] + "_VALOR=?) where PRODUTO_ID=?", m[1], produto);
        }
        Class_Variaveis.ACESSO_NFE = true;
        Class_Main.desktop_2 = new Class_Background();
        modulos.Class_Eventos_Modulos.Eventos_Modulos();
        // Building the screen fills the static fields that Campo reads, so it must come before any
        // Campo call.
        new Interface_Transferencia_Estoque();
        Local("txt_origem", Dados_Venda.LOCAL);
        Local("txt_destino", Dados_Estoque.LOCAL_2);
        ((JTextField) Campo("txt_filtro")).setText(String.valueOf(produto));
        ((JTextField) Campo("txt_filtro")).postActionEvent();
        ((JTextField) Campo("txt_quantidade")).setText("3000");
        ((JTextField) Campo("txt_quantidade")).postActionEvent();
        // "Transferir", then the NF-e the screen offers for it
        List<String> mensagens = Db.closingDialogs(() -> {
            // Campo throws a checked Exception, which the lambda cannot pass on, so it is rethrown
            // as an AssertionError.
            try {
                ((JButton) Campo("btn_transferir")).doClick();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // Clicked only after the transfer, so the NF-e is filled from the transfer just made.
            Class_Variaveis_Plugins.btn_nota_transferencia.doClick();
        });
        // One row for the one transferred product, with CFOP 5152 in column 5.
        assertEquals(1, Interface_NFe.Table.getRowCount(), mensagens.toString());
        assertEquals("5152", String.valueOf(Interface_NFe.Table.getValueAt(0, 5)).trim());
        // The certificate is set up after the note is filled and before it is sent.
        Class_NFe_Transmissao_Test.Certificado(pasta);
        Class_NFe_Transmissao_Test.Enviada();
    }
}

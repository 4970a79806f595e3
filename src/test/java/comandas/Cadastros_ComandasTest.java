/*
 * Tests for the table and flavour registers and the comanda screens. They check that a saved table
 * appears on the drawn grid, that a new flavour gets the default type, that the open-comanda
 * look-up shows the total and the remainder, that the direct product filters build SQL by id, code
 * or barcode, and that two clicks on a drawn table select it and then open it. Screens run inside
 * Db.closingDialogs, which closes their dialogs and returns the messages for failure text. Every
 * test starts from prepared sales data, with the comanda session pointed at the test terminal and
 * user.
 */
package comandas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import mesas.Interface_Mesas;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import sabores.Interface_Sabores;

import variaveis.Class_Variaveis_Comandas;

/** "Cadastros > Mesas" / "Sabores" and the open-comandas look-up ("Comandas Bistrô"). */
class Cadastros_ComandasTest {

    @BeforeEach
    void prepara() throws Exception {
        Dados_Venda.Preparar();
        // Comanda screens read the terminal and user from these statics, so they must be set
        // before any screen is built.
        Class_Variaveis_Comandas.SYSTEM_ID = Dados_Venda.TERMINAL;
        Class_Variaveis_Comandas.USER_ID = Dados_Venda.USUARIO;
    }

    @Test
    void mesaCadastradaApareceNaGradeDeMesas() throws Exception {
        // The nanoTime suffix makes the table name unique per run, so look-ups by description hit
        // only this row.
        String mesa = "C" + System.nanoTime() % 1000000000L;
        // A one-element array lets the lambda hand its result out.
        boolean[] salvou = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            Interface_Mesas cadastro = new Interface_Mesas();
            cadastro.Set_Valor("PED_BIST_MESA_DESCR", mesa);
            salvou[0] = cadastro.Salvar();
            // Building the comandas screen fills the static Class_Exibe_Mesas.labels that the grid
            // check reads, with each label named after its table.
            new Interface_Comandas();
        });
        assertTrue(salvou[0], mensagens.toString());
        // A newly saved table starts as not reserved.
        assertEquals("N", Dados_Venda.Texto("select PED_BIST_MESA_RESERVADA from PEDIDOS_BISTRO_MESAS where PED_BIST_MESA_DESCR=?", mesa));
        assertTrue(Arrays.stream(Class_Exibe_Mesas.labels).anyMatch(l -> mesa.equals(l.getName())), "the new table is on the grid");
    }

    @Test
    void saborCadastradoComTipoPadrao() throws Exception {
        String sabor = "SABOR TESTE " + System.nanoTime() % 100000;
        boolean[] salvou = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            Interface_Sabores cadastro = new Interface_Sabores();
            cadastro.Set_Valor("SABOR_DESCRICAO", sabor);
            salvou[0] = cadastro.Salvar();
        });
        assertTrue(salvou[0], mensagens.toString());
        // Only the description is set on the form, so type 1 is what the save fills in by itself.
        assertEquals(1, Dados_Venda.Numero("select SABOR_TIPO from SABORES where SABOR_DESCRICAO=?", sabor));
    }

    @Test
    void consultaMostraAComandaAbertaComOPagoEORestante() throws Exception {
        String mesa = "Q" + System.nanoTime() % 1000000000L;
        // Product with stock 10 and price 6.00.
        int cafe = Dados_Venda.Produto("CAFE COMANDA TESTE", 10, 6.00);
        // Three coffees at 6.00 make 18.00; after 8.00 paid in cash, 10.00 remains.
        Interface_Consumo.Adicionar_Item(mesa, cafe, 3.0, 0.0, "", "");
        Interface_Consumo.Pagamento_Parcial(mesa, Dados_Venda.DINHEIRO, 8.0);
        Interface_Consulta_Comandas consulta = new Interface_Consulta_Comandas();
        int linha = -1;
        for (int i = 0; i < consulta.comandas.getRowCount(); i++) {
            // Column 0 lists each comanda as "#" plus the table name.
            if (("#" + mesa).equals(consulta.comandas.getValueAt(i, 0))) {
                linha = i;
            }
        }
        assertTrue(linha >= 0, "the open comanda is listed");
        // String.format uses the default locale, like the screen, so the text matches: column 2 is
        // the total, 18.00, and column 5 the remainder, 10.00.
        assertEquals(String.format("%.02f", 18.0), consulta.comandas.getValueAt(linha, 2));
        assertEquals(String.format("%.02f", 10.0), consulta.comandas.getValueAt(linha, 5));
        consulta.Itens("#" + mesa);
        // One row, because the three coffees went in as a single item.
        assertEquals(1, consulta.itens.getRowCount());
    }

    @Test
    void buscaDiretaComNumeroNaDescricaoNaoTomaONumeroPorId() throws Exception {
        int suco = Dados_Venda.Produto("SUCO COMANDA TESTE", 10, 5.00);
        // a description typed with a number is no id: the search lists by description instead
        assertNull(Class_Filtro_Direto_Produto.Filtro_Direto_Produtos("SUCO " + suco + "ML"));
        // A bare number is taken as an id, so the returned SQL filters on PRODUTO_ID.
        assertTrue(Class_Filtro_Direto_Produto.Filtro_Direto_Produtos(String.valueOf(suco)).contains("PRODUTO_ID='" + suco + "'"));
    }

    @Test
    void buscaPorBarrasOuCodigoComApostrofoAchaOProduto() throws Exception {
        int produto = Dados_Venda.Produto("PRODUTO APOSTROFO COMANDA TESTE", 10, 5.00);
        // The apostrophe sits inside a code that is unique per run; the barcode is the same code
        // with "B" added.
        String codigo = "D'AVILA" + System.nanoTime() % 100000000L;
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement pstmt = conn.prepareStatement("update PRODUTOS set PRODUTO_CODIGO=?, PRODUTO_BARRAS=? where PRODUTO_ID=?")) {
            pstmt.setString(1, codigo);
            pstmt.setString(2, codigo + "B");
            pstmt.setInt(3, produto);
            pstmt.executeUpdate();
        }
        // Each filter's SQL text is run as it is, so it must parse and return exactly this
        // product, once by barcode and once by code.
        assertEquals(List.of(produto), Ids(Class_Filtro_Direto_Produto.Filtro_Direto_Produtos(codigo + "B")));
        assertEquals(List.of(produto), Ids(Class_Filtro_Direto_Produto.Filtro_Direto_Produtos(codigo)));
        assertEquals(List.of(produto), Ids(Class_Filtro_Produto.Filtro_Produtos(codigo + "B")));
    }

    /**
     * Runs a filter's SQL and collects the first column as ints in row order; no rows give an
     * empty list.
     */
    private static List<Integer> Ids(String sql) throws Exception {
        List<Integer> ids = new ArrayList<>();
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement pstmt = conn.prepareStatement(sql);
                ResultSet rs = pstmt.executeQuery()) {
            while (rs.next()) {
                ids.add(rs.getInt(1));
            }
        }
        return ids;
    }

    @Test
    void duploCliqueNaMesaDesenhadaAbreAMesa() throws Exception {
        String mesa = "D" + System.nanoTime() % 100000L;
        // The frame is made outside the dialog closer so it can host the comandas internal frame.
        JFrame janela = new JFrame();
        List<String> mensagens = Db.closingDialogs(() -> {
            Interface_Mesas cadastro = new Interface_Mesas();
            cadastro.Set_Valor("PED_BIST_MESA_DESCR", mesa);
            cadastro.Salvar();
            Interface_Comandas comandas = new Interface_Comandas();
            // get() throws if the new table has no label on the grid.
            JLabel label = Arrays.stream(Class_Exibe_Mesas.labels).filter(l -> mesa.equals(l.getName())).findFirst().get();
            try {
                // wider than the grid, so the grid stands centred in it as on a wide screen
                SwingUtilities.invokeAndWait(() -> {
                    janela.setContentPane(new JDesktopPane());
                    janela.add(comandas);
                    // The label's grandparent is the grid, so the screen is 400 px wider than the
                    // grid needs.
                    comandas.setSize(label.getParent().getParent().getPreferredSize().width + 400, 600);
                    comandas.setVisible(true);
                    janela.setSize(comandas.getWidth() + 20, 640);
                    janela.setVisible(true);
                    janela.validate();
                });
                // Two presses at the label's centre with click counts 1 and 2: the first paints it
                // black (selected), the second white, and opens it, which raises the "iniciar o
                // consumo" message.
                for (int clique = 1; clique <= 2; clique++) {
                    Point p = SwingUtilities.convertPoint(label, label.getWidth() / 2, label.getHeight() / 2, janela);
                    MouseEvent e = new MouseEvent(janela, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, clique, false, MouseEvent.BUTTON1);
                    // invokeAndWait lets the handler finish before the background colour is read.
                    SwingUtilities.invokeAndWait(() -> janela.dispatchEvent(e));
                    assertEquals(clique == 1 ? Color.BLACK : Color.WHITE, label.getBackground(), "the clicked table is selected, then opened");
                }
                SwingUtilities.invokeAndWait(janela::dispose);
            } catch (Exception e) {
                // A Runnable cannot throw checked exceptions, so they are wrapped to fail the
                // test.
                throw new IllegalStateException(e);
            }
        });
        assertTrue(mensagens.toString().contains("iniciar o consumo"), mensagens.toString());
        // free, occupied and reserved are drawn in three opaque colours, under the white names
        java.util.Set<Integer> cores = new java.util.HashSet<>();
        for (String estado : new String[]{"livre", "ocupada", "reservada"}) {
            // The top-left pixel of each state image is the colour sampled.
            cores.add(javax.imageio.ImageIO.read(Class_Exibe_Mesas.class.getResource("/imagens/mesa_" + estado + ".png")).getRGB(0, 0));
        }
        // Shifting right by 24 leaves the alpha byte, 0xFF when opaque; three distinct values mean
        // three distinct colours.
        assertTrue(cores.size() == 3 && cores.stream().allMatch(c -> c >>> 24 == 0xFF), cores.toString());
    }
}

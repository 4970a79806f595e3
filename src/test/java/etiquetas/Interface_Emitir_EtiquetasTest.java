/*
 * Prints a label sheet end to end. The report design is compiled to a temporary .jasper file and a
 * label model pointing at it is saved. Two products are registered and added to the emission list
 * with 2 and 1 copies. Printing must then write pdfs/Etiquetas.pdf, whose first page shows each
 * description as many times as its copies, and the price 19,90. The screens keep state in static
 * fields, so the list is cleared and the model is picked by its unique name before printing.
 */
package etiquetas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import erp.test.Db;
import erp.test.estoque.Dados_Estoque;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_Etiquetas;

/** A label model registered and a label sheet printed for two products (one of them twice). */
class Interface_Emitir_EtiquetasTest {

    /**
     * Registers a product with a nanoTime barcode, the "UN" unit and price 19,90, and returns the
     * barcode that Adicionar searches by.
     */
    private static String Produto(String descricao) {
        new estoque.Interface_Cadastrar_Produto();
        String barras = "ET" + System.nanoTime();
        estoque.Interface_Cadastrar_Produto.txt_produto_barras.setText(barras);
        estoque.Interface_Cadastrar_Produto.txt_produto_descricao.setText(descricao);
        // Picks the unit whose combo text ends in " - UN"; if several match, the last one stays
        // selected.
        for (int i = 0; i < estoque.Interface_Cadastrar_Produto.txt_produto_unidade.getItemCount(); i++) {
            if (estoque.Interface_Cadastrar_Produto.txt_produto_unidade.getItemAt(i).endsWith(" - UN")) {
                estoque.Interface_Cadastrar_Produto.txt_produto_unidade.setSelectedIndex(i);
            }
        }
        estoque.Interface_Cadastrar_Produto.txt_produto_valor_venda.setText("1990"); // 19,90
        Db.closingDialogs(() -> estoque.Interface_Cadastrar_Produto.btn_salvar.doClick());
        return barras;
    }

    /**
     * Searches the barcode, which must be found, and adds it as one row with the given number of
     * copies.
     */
    private static void Adicionar(String barras, String copias) {
        Interface_Emitir_Etiquetas.txt_produto_busca.setText(barras);
        assertTrue(Class_Busca_Direta_Produto.Buscar_Produto());
        Interface_Emitir_Etiquetas.txt_produto_quantidade.setText(copias);
        Interface_Emitir_Etiquetas.Adicionar();
    }

    @Test
    void folhaDeEtiquetasDeDoisProdutos() throws Exception {
        Dados_Estoque.Preparar();
        File jasper = File.createTempFile("Jasper_Etiquetas", ".jasper");
        JasperCompileManager.compileReportToFile("reports-src/Etiquetas/Jasper_Etiquetas.jrxml", jasper.getPath());
        String a = Produto("ETIQUETA TESTE ARROZ");
        String b = Produto("ETIQUETA TESTE FEIJAO");

        Db.closingDialogs(() -> new Interface_Modelos_Etiquetas());
        String modelo = "MODELO TESTE " + System.nanoTime();
        Interface_Modelos_Etiquetas.txt_descricao.setText(modelo);
        Interface_Modelos_Etiquetas.txt_jasper.setText(jasper.getAbsolutePath());
        Db.closingDialogs(() -> assertTrue(Interface_Modelos_Etiquetas.Salvar()));

        // The list is static, so entries left from elsewhere would add rows and break the count of
        // 2 below.
        Interface_Emitir_Etiquetas.List_Etiquetas.clear();
        Db.closingDialogs(() -> new Interface_Emitir_Etiquetas());
        Adicionar(a, "2");
        Adicionar(b, "1");
        // Two rows, one per product, even though three labels are printed.
        assertEquals(2, Interface_Emitir_Etiquetas.Table.getRowCount());
        for (int i = 0; i < Interface_Emitir_Etiquetas.txt_modelo.getItemCount(); i++) {
            // Model combo items are matched by their " - " + description ending; the nanoTime in
            // the name makes the match unique.
            if (Interface_Emitir_Etiquetas.txt_modelo.getItemAt(i).endsWith(" - " + modelo)) {
                Interface_Emitir_Etiquetas.txt_modelo.setSelectedIndex(i);
            }
        }
        Class_Variaveis_Etiquetas.IMPRIME_DIRETO_ETIQUETA = "N";
        Class_Variaveis_Etiquetas.PADRAO_PDF = "N";
        Class_Variaveis_Etiquetas.TIPO_BUSCA_ETIQUETA = "ID";
        // The old PDF is removed so only a file written by this print can pass the isFile check.
        File pdf = new File("pdfs/Etiquetas.pdf");
        pdf.delete();
        desktop.Class_Main.Criar_Pastas();
        var mensagens = Db.closingDialogs(() -> Interface_Emitir_Etiquetas.Imprimir());
        // Viewer windows opened by the print are disposed on the Swing event thread.
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof JasperViewer) f.dispose();
            }
        });
        assertTrue(pdf.isFile(), mensagens.toString());
        PdfReader reader = new PdfReader(Files.readAllBytes(pdf.toPath()));
        String texto = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences:
        // "xAyA" split on "A" gives three pieces, two matches.
        assertEquals(2, texto.split("ETIQUETA TESTE ARROZ", -1).length - 1, texto);
        assertEquals(1, texto.split("ETIQUETA TESTE FEIJAO", -1).length - 1, texto);
        assertTrue(texto.contains("R$ 19,90"), texto);
        jasper.delete();
    }
}

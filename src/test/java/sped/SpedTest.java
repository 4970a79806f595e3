/*
 * Writes NFC-e sales into VENDAS, opens the SPED configuration screen and the Sped screen, sets a
 * one-day period and calls the static Gerar, which returns the file name. The file is read as
 * ISO-8859-1 and its lines are split on bars. The checks cover one sale's C100 and C190 with the
 * 9900, C990 and 9999 counts, the agreement of ICMS across C100, C190 and E110, and a full date
 * shown in both date fields of five screens.
 */
package sped;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import erp.test.vendas.Dados_Venda;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The SPED Fiscal file of a period with one NFC-e sale, written from the "Sped Fiscal" screen. */
class SpedTest {

    @Test
    void arquivoDoPeriodoComUmaNFCe() throws Exception {
        Dados_Venda.Preparar();
        Dados_Venda.Empresa();
        int produto = Dados_Venda.Produto("PRODUTO SPED", 5, 40);
        // The 44-digit key carries nine digits from nanoTime, so the search for C100 by key finds
        // only this run's sale.
        String chave = "4326121122233300018165001" + String.format("%09d", System.nanoTime() % 1000000000L) + "1" + "12345678" + "0";
        int venda;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // returning VENDA_ID hands the generated id back as a result set, and the item insert
            // below needs it.
            try (PreparedStatement p = conn.prepareStatement("insert into VENDAS (VENDA_USER_ID, VENDA_LOCAL_ESTOQUE, VENDA_VALOR, VENDA_ACRESCIMO, VENDA_DESCONTO, "
                    + "VENDA_COMISSAO, VENDA_TERMINAL, VENDA_NFCE_NUMERO, VENDA_NFCE_CHAVE, VENDA_NFCE_STATUS, VENDA_NFCE_VALOR, VENDA_NFCE_BC_ICMS, VENDA_NFCE_ICMS) "
                    + "values (?, ?, 40, 0, 0, 0, ?, 777, ?, 'Autorizada', 40, 40, 7.2) returning VENDA_ID")) {
                p.setInt(1, Dados_Venda.USUARIO);
                p.setInt(2, Dados_Venda.LOCAL);
                p.setString(3, Dados_Venda.TERMINAL);
                p.setString(4, chave);
                try (ResultSet rs = p.executeQuery()) {
                    rs.next();
                    venda = rs.getInt(1);
                }
            }
            try (PreparedStatement p = conn.prepareStatement("insert into VENDAS_PRODUTOS (VENDA_ID, VENDA_PRODUTO_ID, VENDA_PROD_SN, VENDA_PROD_QNT, VENDA_PROD_VAL_UNI, "
                    + "VENDA_PROD_SUB_TOTAL, VENDA_PROD_DESCONTO, VENDA_PROD_ACRESCIMO, VENDA_PROD_INF_ADD, VENDA_PROD_MELLETRO_TOTALIZADOR, VENDA_PROD_BC_ICMS, "
                    + "VENDA_PROD_VALOR_ICMS, VENDA_PROD_ALIQ_ICMS) values (?, ?, '', 1, 40, 40, 0, 0, '', '', 40, 7.2, 18)")) {
                p.setInt(1, venda);
                p.setInt(2, produto);
                p.executeUpdate();
            }
        }
        new Interface_Configuracoes_Sped();
        Interface_Sped tela = new Interface_Sped();
        Interface_Sped.txt_data_inicial.setDate(new Date());
        Interface_Sped.txt_data_final.setDate(new Date());
        String nome = Interface_Sped.Gerar();
        assertNotNull(nome);
        File arquivo = new File(nome);
        List<String> linhas = Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1);
        arquivo.delete();
        tela.dispose();

        assertTrue(linhas.get(0).startsWith("|0000|"));
        assertTrue(linhas.get(linhas.size() - 1).startsWith("|9999|" + linhas.size() + "|"), "9999 holds the number of lines");
        String c100 = linhas.stream().filter(l -> l.contains("|" + chave + "|")).findFirst().orElse("");
        assertTrue(c100.startsWith("|C100|1|0||65|00|1|777|" + chave + "|"), c100);
        assertTrue(c100.contains("|40,00|"));
        assertTrue(linhas.contains("|C190|000|5102|18,00|40,00|40,00|7,20|0,00|0,00|0,00|0,00||"), "C190 of the NFC-e");
        // every register is counted in 9900 and the block closings count their lines
        Map<String, Long> por_registro = linhas.stream().map(l -> l.split("\\|")[1]).collect(Collectors.groupingBy(Function.identity(), Collectors.counting()));
        for (Map.Entry<String, Long> e : por_registro.entrySet()) {
            assertTrue(linhas.contains("|9900|" + e.getKey() + "|" + e.getValue() + "|"), "9900 of " + e.getKey());
        }
        long bloco_c = linhas.stream().filter(l -> l.startsWith("|C")).count();
        // C990 counts every block C line, itself included, since it also starts with |C.
        assertTrue(linhas.contains("|C990|" + bloco_c + "|"));
        assertEquals(1, linhas.stream().filter(l -> l.startsWith("|E110|")).count());
    }

    @Test
    void c190EE110ComOICMSDasNFCe() throws Exception {
        nfce.NFCeTest.autorizada(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        new Interface_Configuracoes_Sped();
        Interface_Sped tela = new Interface_Sped();
        Interface_Sped.txt_data_inicial.setDate(new Date());
        Interface_Sped.txt_data_final.setDate(new Date());
        File arquivo = new File(Interface_Sped.Gerar());
        List<String> linhas = Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1);
        arquivo.delete();
        tela.dispose();
        // The summed field 22 of the NFC-e C100 lines must equal the summed field 7 of the C190
        // lines and field 2 of the single E110.
        double c100 = linhas.stream().filter(l -> l.startsWith("|C100|1|0||65|00|")).mapToDouble(l -> valor(l, 22)).sum();
        double c190 = linhas.stream().filter(l -> l.startsWith("|C190|")).mapToDouble(l -> valor(l, 7)).sum();
        // Above zero, so two empty sums can't pass.
        assertTrue(c100 > 0);
        assertEquals(c100, c190, 0.001);
        assertEquals(c100, valor(linhas.stream().filter(l -> l.startsWith("|E110|")).findFirst().get(), 2), 0.001);
    }

    /**
     * The field index counts the empty text before the first bar as 0, so for "|E110|7,20|" field
     * 2 is "7,20", read as 7.2 once the comma becomes a dot.
     */
    static double valor(String linha, int campo) {
        return Double.parseDouble(linha.split("\\|")[campo].replace(",", "."));
    }

    @Test
    void camposDeDataMostramADataInteira() throws Exception {
        Dados_Venda.Preparar();
        Date dia = new SimpleDateFormat("dd/MM/yyyy").parse("12/12/2026");
        // Each screen is built in turn and must hold exactly two date choosers.
        for (JInternalFrame tela : new JInternalFrame[]{new Interface_Sped(), new cte.Interface_CTe_Notas_Emitidas(), new mdfe.Interface_MDFe_Notas_Emitidas(),
                new selsaro.Interface_Enviar_XMLS_Contador(), new zenrovio.Interface_ZenroVio()}) {
            List<JDateChooser> datas = new ArrayList<>();
            Datas(tela.getContentPane(), datas);
            assertEquals(2, datas.size(), tela.getTitle());
            for (JDateChooser d : datas) {
                d.setDate(dia);
                // The chooser's editor is a text field whose text must show the whole day, month
                // and four-digit year.
                assertEquals("12/12/2026", ((JTextField) d.getDateEditor().getUiComponent()).getText(), tela.getTitle());
            }
            tela.dispose();
        }
    }

    /**
     * Walks the container tree depth first; a JDateChooser is collected without descending into
     * its own children, while other containers are searched recursively.
     */
    static void Datas(Container c, List<JDateChooser> datas) {
        for (Component f : c.getComponents()) {
            if (f instanceof JDateChooser d) {
                datas.add(d);
            } else if (f instanceof Container k) {
                Datas(k, datas);
            }
        }
    }
}

/*
 * Each scenario fills the database through fixtures or the purchase screen and runs Gerar on the
 * Sintegra screen for a short period. It then reads the fixed-width sintegra.txt and finds records
 * by their type prefix and by character offsets. Quantities are written in thousandths and values
 * in cents, as 2000 for 2 units and 4500 for 45,00.
 */
package sintegra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import compras.Interface_ComprasTest;

import erp.test.Db;
import erp.test.estoque.Dados_Estoque;
import erp.test.financeiro.Fixtures;
import erp.test.vendas.Dados_Venda;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The SINTEGRA file of a period, written from the "Sintegra" screen. */
class SintegraTest {

    @Test
    void arquivoComOsRegistrosDoLeiaute() throws Exception {
        Dados_Venda.Preparar();
        Dados_Estoque.Preparar();
        // the supplier's NF-e of today entered on the purchase screen: two products registered with an NCM and a CST, 5 and 4 at 5,00
        int fornecedor = Fixtures.insert("FORNECEDORES", "FORNECEDOR_ID", Fixtures.map("FORNECEDOR_NOME", "FORNECEDOR SINTEGRA", "FORNECEDOR_TIPO", "J",
                "FORNECEDOR_ATIVO", "S", "FORNECEDOR_DOCUMENTO", "33.000.167/0001-01", "FORNECEDOR_RG_IE", "096/0000002",
                "FORNECEDOR_CIDADE", Fixtures.intValue("select first 1 CIDADE_ID from CIDADES where CIDADE_IBGE=4314902")));
        // The six-digit note number from nanoTime keeps this run's purchase, products and records
        // apart from earlier ones.
        String numero = String.format("%06d", System.nanoTime() % 1000000);
        // The key body has 43 digits (2 + 4 + 14 + 8 + 6 + 9), and modulo11 appends the check
        // digit to make the 44 of an access key.
        String base = "43" + new SimpleDateFormat("yyMM").format(new Date()) + "33000167000101" + "55001000" + numero + "112345678";
        // Quantities go in thousandths, so 5000 and 4000 are 5 and 4 units, and at 5,00 each the
        // note totals 9 x 5,00 = 45,00.
        Interface_ComprasTest.Compra(fornecedor, base + nfe.Class_NFe_Gera_Chave_Acesso.modulo11(base),
                Interface_ComprasTest.Produto("ARROZ SINTEGRA " + numero, "0", "0", "000"), "5000", Interface_ComprasTest.Produto("FEIJAO SINTEGRA " + numero, "0", "0", "000"), "4000");
        Interface_Sintegra tela = new Interface_Sintegra();
        tela.txt_data_inicial.setDate(new Date());
        tela.txt_data_final.setDate(new Date());
        File arquivo = new File("sintegra.txt");
        arquivo.delete();
        List<String> mensagens = Db.closingDialogs(tela::Gerar);
        tela.dispose();
        assertTrue(arquivo.exists(), mensagens.toString());
        List<String> linhas = Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1);
        arquivo.delete();
        assertTrue(linhas.get(0).startsWith("10"));
        // record 10 ends with the structure, nature and purpose codes chosen on the screen
        assertTrue(linhas.get(0).endsWith("331"), linhas.get(0));
        assertTrue(linhas.get(1).startsWith("11"));
        assertTrue(linhas.get(linhas.size() - 1).startsWith("90"));
        for (String l : linhas) {
            // Every record, whatever its type, must be exactly 126 characters long.
            assertEquals(126, l.length(), l);
        }
        // record 50 of the purchase (CFOP 1102, total 45,00) and record 54 of each item (CFOP 1102, CST 000)
        assertTrue(linhas.stream().anyMatch(l -> l.startsWith("5033000167000101") && l.startsWith("RS55001" + numero + "1102P0000000004500", 38)), linhas.toString());
        // Record 54 repeats the CNPJ, 55001, note number, CFOP and CST, so exactly two lines
        // match, one per item.
        assertEquals(2, linhas.stream().filter(l -> l.startsWith("5433000167000101" + "55001" + numero + "1102000")).count(), linhas.toString());
        // record 75 of each bought product, with the NCM registered on it
        assertEquals(2, linhas.stream().filter(l -> l.startsWith("75") && l.startsWith("61091000", 32) && l.contains(" SINTEGRA " + numero + " ")).count(), linhas.toString());
    }

    @Test
    void registro60RSomaDoisItensIguaisDoCupom() throws Exception {
        Dados_Venda.Preparar();
        int produto = Dados_Venda.Produto("CANETA SINTEGRA", 10, 2.5);
        String antes = Fixtures.stringValue("select CONFIG_MELLETRO from CONFIGURACOES where CONFIG_MAC=?", Dados_Venda.TERMINAL);
        // an ECF terminal with a reduction Z (of another period) and, on 10/03/2002, a coupon with the same item twice: 1 x 2,50 each
        Fixtures.update("update CONFIGURACOES set CONFIG_MELLETRO='S' where CONFIG_MAC=?", Dados_Venda.TERMINAL);
        java.sql.Timestamp outro_dia = java.sql.Timestamp.valueOf("1990-01-02 10:00:00");
        Integer reducao = Fixtures.insert("MELLETRO_REDUCAOZ", "MELLETRO_REDUCAOZ_ID", Fixtures.map("MELLETRO_REDUCAOZ_TERMINAL", Dados_Venda.TERMINAL,
                "MELLETRO_REDUCAOZ_DATA", outro_dia, "MELLETRO_REDUCAOZ_DATA_MOV", new java.sql.Date(outro_dia.getTime())));
        try {
            Integer venda = Fixtures.insert("VENDAS", "VENDA_ID", Fixtures.map("VENDA_USER_ID", Dados_Venda.USUARIO, "VENDA_LOCAL_ESTOQUE", Dados_Venda.LOCAL,
                    "VENDA_VALOR", 5.0, "VENDA_TERMINAL", Dados_Venda.TERMINAL, "VENDA_CLIENTE_ID", Dados_Venda.CLIENTE,
                    "VENDA_DATA", java.sql.Timestamp.valueOf("2002-03-10 10:00:00"), "VENDA_MELLETRO_COO", "123"));
            // Both inserts share the sale and product ids, so the generator has to merge them into
            // one 60R line rather than write two.
            for (int i = 0; i < 2; i++) {
                Fixtures.update("insert into VENDAS_PRODUTOS (VENDA_ID, VENDA_PRODUTO_ID, VENDA_PROD_SN, VENDA_PROD_QNT, VENDA_PROD_VAL_UNI, VENDA_PROD_SUB_TOTAL, "
                        + "VENDA_PROD_DESCONTO, VENDA_PROD_ACRESCIMO, VENDA_PROD_INF_ADD, VENDA_PROD_MELLETRO_TOTALIZADOR) values (?, ?, '', 1, 2.5, 2.5, 0, 0, '', '')", venda, produto);
            }
            Interface_Sintegra tela = new Interface_Sintegra();
            tela.txt_data_inicial.setDate(new SimpleDateFormat("dd/MM/yyyy").parse("10/03/2002"));
            tela.txt_data_final.setDate(tela.txt_data_inicial.getDate());
            File arquivo = new File("sintegra.txt");
            arquivo.delete();
            List<String> mensagens = Db.closingDialogs(tela::Gerar);
            tela.dispose();
            assertTrue(arquivo.exists(), mensagens.toString());
            List<String> linhas = Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1);
            arquivo.delete();
            // record 60R of the product: quantity 2,000 and value 5,00
            List<String> r60 = linhas.stream().filter(l -> l.startsWith("60R032002" + String.format("%-14s", produto))).toList();
            assertEquals(1, r60.size(), linhas.toString());
            // Quantity sits at 23..36 in thousandths, so 1 + 1 = 2 reads 2000; value sits at
            // 36..52 in cents, so 2,50 + 2,50 = 5,00 reads 500.
            assertEquals(2000, Long.parseLong(r60.get(0).substring(23, 36)), r60.get(0));
            assertEquals(500, Long.parseLong(r60.get(0).substring(36, 52)), r60.get(0));
        } finally {
            // Restores the terminal's flag and removes the reduction whether or not the assertions
            // pass.
            Fixtures.update("update CONFIGURACOES set CONFIG_MELLETRO=? where CONFIG_MAC=?", antes, Dados_Venda.TERMINAL);
            Fixtures.update("delete from MELLETRO_REDUCAOZ where MELLETRO_REDUCAOZ_ID=?", reducao);
        }
    }

    @Test
    void registro61SomaAsNFCeAutorizadasDoDia() throws Exception {
        // The sums below are compared with whatever VENDAS rows match that day, so the check holds
        // for any number of authorized NFC-e.
        nfce.NFCeTest.autorizada("2001-05-15");
        Interface_Sintegra tela = new Interface_Sintegra();
        tela.txt_data_inicial.setDate(new SimpleDateFormat("dd/MM/yyyy").parse("15/05/2001"));
        tela.txt_data_final.setDate(tela.txt_data_inicial.getDate());
        File arquivo = new File("sintegra.txt");
        Db.closingDialogs(tela::Gerar);
        tela.dispose();
        List<String> linhas = Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1);
        arquivo.delete();
        // An array lets the lambda add to it; indexes 0, 1 and 2 hold total value, ICMS base and
        // ICMS.
        double[] r61 = new double[3];
        linhas.stream().filter(l -> l.startsWith("61 ") && l.startsWith("20010515", 30)).forEach(l -> {
            // The fields are in cents, 13 digits each for value and base and 12 for ICMS, and
            // dividing by 100 puts them on the database's scale.
            r61[0] += Long.parseLong(l.substring(57, 70)) / 100.0;
            r61[1] += Long.parseLong(l.substring(70, 83)) / 100.0;
            r61[2] += Long.parseLong(l.substring(83, 95)) / 100.0;
        });
        String sql = " from VENDAS where cast(VENDA_NFCE_DH_RECEBIMENTO as date) = '2001-05-15' and VENDA_NFCE_STATUS = 'Autorizada'";
        assertEquals(Dados_Venda.Numero("select sum(VENDA_NFCE_VALOR)" + sql), r61[0], 0.001);
        assertEquals(Dados_Venda.Numero("select sum(VENDA_NFCE_BC_ICMS)" + sql), r61[1], 0.001);
        assertEquals(Dados_Venda.Numero("select sum(VENDA_NFCE_ICMS)" + sql), r61[2], 0.001);
        // A positive ICMS keeps the equality from passing on two zeros.
        assertTrue(r61[2] > 0);
    }
}

/*
 * Exercises the NF-e emitter screen and its helper classes against the test database. dados seeds
 * lookup tables, the company row and two catalogue products, with every insert guarded so reruns
 * keep a single row, and other test classes call it as well. Each test builds a new Interface_NFe
 * inside Db.closingDialogs, types the recipient and items into its static fields through
 * destinatario, preencher and produto, then checks table cells, totals, saved rows or the enviNFe
 * XML read back through JAXB. Because the screen's fields are static, the last screen built is
 * still readable after the block returns, which is what the assertions rely on.
 */
package nfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JComboBox;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The NF-e emitter screen driven through its own helpers against the test database. */
class Interface_NFe_Test {

    /**
     * Product ids as text, filled by dados and typed into txt_produto_id by the tests.
     */
    private static String produto1, produto2;

    @BeforeAll
    static void dados() throws Exception {
        Db.ready();
        try (Connection conn = Class_Conexao.GetConnection()) {
            seed(conn, "PRODUTOS_CST", "PRODUTO_CST_VALOR", "PRODUTO_CST_DESCR", "000", "Tributada integralmente");
            seed(conn, "PRODUTOS_CST", "PRODUTO_CST_VALOR", "PRODUTO_CST_DESCR", "101", "Tributada pelo Simples Nacional com permissão de crédito");
            seed(conn, "PRODUTOS_CFOP", "PRODUTO_CFOP_VALOR", "PRODUTO_CFOP_DESCR", "5102", "Venda de mercadoria adquirida");
            seed(conn, "PRODUTOS_MOD_ICMS", "PRODUTO_MOD_ICMS_VALOR", "PRODUTO_MOD_ICMS_DESCR", "3", "Valor da operação");
            seed(conn, "PRODUTOS_MOD_ICMSST", "PRODUTO_MOD_ICMSST_VALOR", "PRODUTO_MOD_ICMSST_DESCR", "4", "Margem valor agregado");
            // The same CST codes are seeded for PIS and COFINS; descriptions are only labels, and
            // the tests pick "01" or "03".
            for (String cst : new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "49", "99"}) {
                seed(conn, "PRODUTOS_MOD_PIS", "PRODUTO_MOD_PIS_VALOR", "PRODUTO_MOD_PIS_DESCR", cst, "PIS " + cst);
                seed(conn, "PRODUTOS_MOD_COFINS", "PRODUTO_MOD_COFINS_VALOR", "PRODUTO_MOD_COFINS_DESCR", cst, "COFINS " + cst);
            }
            seed(conn, "PRODUTOS_MOD_IPI", "PRODUTO_MOD_IPI_VALOR", "PRODUTO_MOD_IPI_DESCR", "50", "Saída tributada");
            // This table is seeded by value alone, so the null description column makes seed use
            // its single-column insert.
            seed(conn, "NATUREZA_OPERACAO", "NATUREZA_OPERACAO_DESC", null, "Venda de Mercadoria", null);
            // Configurações > NF-e > CST Padrão, which the integrations that fill the NF-e ask for
            exec(conn, "update NFE_CST_PADRAO set CST_PADRAO = '000' where CST_PADRAO is null");
            if (!existe(conn, "select 1 from NFE_CST_PADRAO")) {
                exec(conn, "insert into NFE_CST_PADRAO (CST_PADRAO) values ('000')");
            }
            // the series of the preset texts (Configurações > NF-e > Informações Pré Definidas)
            exec(conn, "update NFE_INF_PRE_DEFINIDAS set NFE_SERIE = '1' where coalesce(trim(NFE_SERIE), '') = ''");
            // The company row is added only to an empty table; its city id is looked up by the
            // same IBGE code as EMPRESA_IBGE.
            if (!existe(conn, "select 1 from INF_EMPRESA")) {
                exec(conn, "insert into INF_EMPRESA (EMPRESA_ID, EMPRESA_CNPJ, EMPRESA_IE, EMPRESA_IM, EMPRESA_RAZAO, EMPRESA_FANTASIA, "
                        + "EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, EMPRESA_IBGE, EMPRESA_FONE, "
                        + "EMPRESA_MAIL, EMPRESA_CIDADE, EMPRESA_TIPO, EMPRESA_SITE, EMPRESA_PLATAFORMA, NUMERO_CONEXOES) values (1, "
                        + "'11222333000181', '0960000001', '', 'EMPRESA TESTE LTDA', 'EMPRESA TESTE', 'RUA DOS ANDRADAS', '100', '', 'CENTRO', "
                        + "'90020000', '4314902', '5133330000', 'empresa@teste.local', "
                        + "(select first 1 CIDADE_ID from CIDADES where CIDADE_IBGE=4314902), 3, '', '', 1)");
            }
            // Seeded before the products because cadastro takes the first unit id for PRODUTO_UND.
            seed(conn, "PRODUTOS_UNIDADES", "PRODUTO_UN_SIGLA", "PRODUTO_UN_DESC", "UN", "Unidade");
            produto1 = cadastro(conn, "NFE-T1", "CAMISETA");
            produto2 = cadastro(conn, "NFE-T2", "BERMUDA");
        }
    }

    /** A product of the catalogue (PRODUTOS), by code. */
    private static String cadastro(Connection conn, String codigo, String descricao) throws Exception {
        // The id is computed as max+1 in the insert itself; stock 10, sale value 50 and the NCM
        // typed later by preencher.
        if (!existe(conn, "select 1 from PRODUTOS where PRODUTO_CODIGO='" + codigo + "'")) {
            exec(conn, "insert into PRODUTOS (PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_MARCA, PRODUTO_MODELO, "
                    + "PRODUTO_ESTOQUE, PRODUTO_ESTOQUE_MIN, PRODUTO_UND, PRODUTO_NCM, PRODUTO_CEST, PRODUTO_MVA, PRODUTO_COMISSAO, "
                    + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5, "
                    + "PRODUTO_ALIQ_ICMS, PRODUTO_ALIQ_ICMSST, PRODUTO_RED_ICMS, PRODUTO_RED_ICMSST, PRODUTO_ALIQ_PIS, PRODUTO_ALIQ_PISST, "
                    + "PRODUTO_ALIQ_COFINS, PRODUTO_ALIQ_COFINSST, PRODUTO_ALIQ_IPI, PRODUTO_ALIQ_IPIST, PRODUTO_CLASSE_IPI, PRODUTO_CODIGO_IPI, "
                    + "PRODUTO_INF_ADD, PRODUTO_PROMO_INICIO, PRODUTO_PROMO_FIM) values ((select coalesce(max(PRODUTO_ID),0)+1 from PRODUTOS), '"
                    + codigo + "', '', '" + descricao + "', '', '', 10, 0, (select first 1 PRODUTO_UN_ID from PRODUTOS_UNIDADES), '61091000', '', 0, 0, "
                    + "50, 0, 0, 0, 0, (select first 1 PRODUTO_ALIQ_ID from PRODUTOS_ALIQUOTAS), (select first 1 PRODUTO_ALIQ_ID from PRODUTOS_ALIQUOTAS), "
                    + "0, 0, 0, 0, 0, 0, 0, 0, '', '', '', current_date, current_date)");
        }
        try (PreparedStatement p = conn.prepareStatement("select PRODUTO_ID from PRODUTOS where PRODUTO_CODIGO=?")) {
            p.setString(1, codigo);
            try (ResultSet rs = p.executeQuery()) {
                // The row exists at this point, either found by the check above or just inserted,
                // so next() is not tested.
                rs.next();
                return rs.getString(1);
            }
        }
    }

    /**
     * True as soon as the query yields one row; the row's content is not read.
     */
    private static boolean existe(Connection conn, String sql) throws Exception {
        try (PreparedStatement p = conn.prepareStatement(sql); ResultSet rs = p.executeQuery()) {
            return rs.next();
        }
    }

    private static void exec(Connection conn, String sql) throws Exception {
        try (PreparedStatement p = conn.prepareStatement(sql)) {
            p.executeUpdate();
        }
    }

    /**
     * Table and column names are concatenated because JDBC parameters can bind only values; the
     * value itself is bound.
     */
    private static void seed(Connection conn, String tabela, String valor, String descr, String v, String d) throws Exception {
        try (PreparedStatement p = conn.prepareStatement("select 1 from " + tabela + " where " + valor + " = ?")) {
            p.setString(1, v);
            try (ResultSet rs = p.executeQuery()) {
                if (rs.next()) {
                    return;
                }
            }
        }
        // A null descr chooses the one-column insert, and the second parameter is then left
        // unbound.
        try (PreparedStatement p = conn.prepareStatement(descr == null ? "insert into " + tabela + " (" + valor + ") values (?)"
                : "insert into " + tabela + " (" + valor + ", " + descr + ") values (?, ?)")) {
            p.setString(1, v);
            if (descr != null) {
                p.setString(2, d);
            }
            p.executeUpdate();
        }
    }

    /**
     * Picks the first item whose text starts with the prefix, so the item order decides which one
     * matches; an AssertionError fails the test when none does.
     */
    private static void escolhe(JComboBox<String> combo, String inicio) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (String.valueOf(combo.getItemAt(i)).startsWith(inicio)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("no item " + inicio + " in combo");
    }

    /** A company recipient in Porto Alegre, typed in. */
    private static void destinatario() {
        // The delivery block below repeats the main address, so notes built from this recipient
        // carry a delivery place.
        Interface_NFe.txt_destinatario_tipo.setText("C");
        Interface_NFe.txt_destinatario_cnpj.setText("33000167000101");
        Interface_NFe.txt_destinatario_razao.setText("CLIENTE TESTE SA");
        Interface_NFe.txt_destinatario_ie.setText("0960000002");
        Interface_NFe.txt_destinatario_logradouro.setText("AV IPIRANGA");
        Interface_NFe.txt_destinatario_numero.setText("500");
        Interface_NFe.txt_destinatario_bairro.setText("AZENHA");
        escolhe(Interface_NFe.txt_destinatario_uf, "RS");
        escolhe(Interface_NFe.txt_destinatario_cidade, "Porto Alegre");
        Interface_NFe.txt_destinatario_cep.setText("90160000");
        escolhe(Interface_NFe.txt_destinatario_uf_entrega, "RS");
        escolhe(Interface_NFe.txt_destinatario_cidade_entrega, "Porto Alegre");
        Interface_NFe.txt_destinatario_logradouro_entrega.setText("AV IPIRANGA");
        Interface_NFe.txt_destinatario_numero_entrega.setText("500");
        Interface_NFe.txt_destinatario_bairro_entrega.setText("AZENHA");
        Interface_NFe.txt_destinatario_cep_entrega.setText("90160000");
    }

    /** Types an item into the product form (money fields take digits, as the user types them). */
    private static boolean produto(String id, String descricao, String qtdMil, String valorCent, String cst,
            String aliqIcms, String aliqIpi, String mva, String aliqSt, String frete) {
        // Returns what Adicionar returns: false when the item is refused, as for a note without a
        // recipient.
        preencher(id, descricao, qtdMil, valorCent, cst, aliqIcms, aliqIpi, mva, aliqSt, frete);
        return Class_NFe_Adiciona_Produto_Table.Adicionar(false);
    }

    /**
     * Fields take raw digits: quantity in thousandths ("2000" = 2 units), money in cents ("5000" =
     * 50,00), rates in hundredths ("1800" = 18%).
     */
    private static void preencher(String id, String descricao, String qtdMil, String valorCent, String cst,
            String aliqIcms, String aliqIpi, String mva, String aliqSt, String frete) {
        Interface_NFe.txt_produto_id.setText(id);
        Interface_NFe.txt_produto_descricao.setText(descricao);
        Interface_NFe.txt_produto_unidade.setText("UN");
        Interface_NFe.txt_produto_ncm.setText("61091000");
        Interface_NFe.txt_produto_quantidade.setText(qtdMil);
        Interface_NFe.txt_produto_valor_venda.setText(valorCent);
        escolhe(Interface_NFe.txt_produto_cst, cst);
        escolhe(Interface_NFe.txt_produto_cfop, "5102");
        escolhe(Interface_NFe.txt_produto_mod_icms, "3");
        escolhe(Interface_NFe.txt_produto_mod_ipi, "50");
        escolhe(Interface_NFe.txt_produto_mod_pis, "01");
        escolhe(Interface_NFe.txt_produto_mod_cofins, "01");
        Interface_NFe.txt_produto_aliq_icms.setText(aliqIcms);
        Interface_NFe.txt_produto_aliq_ipi.setText(aliqIpi);
        Interface_NFe.txt_produto_valor_frete.setText(frete);
        // The ST modality is chosen only when an MVA is given, so items without ST leave that
        // combo as it was.
        if (!mva.equals("0")) {
            escolhe(Interface_NFe.txt_produto_mod_icms_st, "4");
        }
        Interface_NFe.txt_produto_mva.setText(mva);
        Interface_NFe.txt_produto_aliq_icms_st.setText(aliqSt);
    }

    @Test
    void nfeDeVendaComIcmsEIpiESalvaGeraChaveEXmlEApareceNaLista() throws Exception {
        // A one-element array because the lambda can only write to an effectively final variable.
        boolean[] validada = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_NFe();
            // Class_NFe_CST.CST() runs after the emitter type is chosen and before any item; the
            // tests pick CST 000 after type 3 and 101 after type 1.
            escolhe(Interface_NFe.txt_emissor_tipo, "3");
            Class_NFe_CST.CST();
            destinatario();
            // 2 × 50,00 = 100,00 here and 1 × 80,00 = 80,00 below, giving the 180,00 of products.
            assertTrue(produto(produto1, "CAMISETA", "2000", "5000", "000", "1800", "1000", "0", "0", "0"));
            assertTrue(produto(produto2, "BERMUDA", "1000", "8000", "000", "1800", "1000", "0", "0", "0"));
            // 19800 cents = 198,00, the note total including IPI, so the payment leaves no change.
            Interface_NFe.txt_pagamento_valor.setText("19800");
            Interface_NFe.Adicionar_Pagamento();
            validada[0] = Interface_NFe.Validar_NFe();
        });
        // An empty list means no dialog was raised while building, paying and validating.
        assertEquals(List.of(), mensagens);
        assertTrue(validada[0]);

        // totals: products 180,00; ICMS 18% of 180 = 32,40; IPI 10% = 18,00; note = 198,00
        assertEquals("180,00", Interface_NFe.txt_nfe_total_produtos.getText());
        assertEquals("32,40", Interface_NFe.txt_nfe_total_icms.getText());
        assertEquals("18,00", Interface_NFe.txt_nfe_total_ipi.getText());
        assertEquals("198,00", Interface_NFe.txt_nfe_total_nota.getText());

        // The key is 44 digits: the last is the mod-11 check digit of the first 43, digits 20–21
        // hold the model 55 and 22–24 the series 001, matching the seeded series '1'.
        String chave = Interface_NFe.txt_nfe_chave_acesso.getText();
        assertEquals(44, chave.replaceAll("[^0-9]", "").length());
        assertEquals(String.valueOf(Class_NFe_Gera_Chave_Acesso.modulo11(chave.substring(0, 43))), chave.substring(43));
        assertEquals("55", chave.substring(20, 22));
        assertEquals("001", chave.substring(22, 25));

        // Validar_NFe leaves the id of the note it saved in this static field.
        Integer id = variaveis.Class_Variaveis_NFe.NFE_ID;
        // The subquery counts the saved items, which must match the two typed.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement p = conn.prepareStatement("select NFE_DADOS_CHAVE, NFE_DADOS_VALOR_NOTA, "
                        + "(select count(*) from NFE_PRODUTOS where NFE_ID = NFE_DADOS_ID) from NFE_DADOS where NFE_DADOS_ID = ?")) {
            p.setInt(1, id);
            try (ResultSet rs = p.executeQuery()) {
                assertTrue(rs.next());
                assertEquals(chave, rs.getString(1).trim());
                assertEquals(198.0, rs.getDouble(2), 0.001);
                assertEquals(2, rs.getInt(3));
            }
        }

        // the enviNFe reads back into the JAXB types with the note's values
        JAXBElement<TEnviNFe> lido = JAXBContext.newInstance(TEnviNFe.class).createUnmarshaller()
                .unmarshal(new StreamSource(new StringReader(Interface_NFe.XML_NFE)), TEnviNFe.class);
        // unmarshal(Source, Class) binds the root to TEnviNFe directly; the XML uses dot decimals
        // where the screen uses commas.
        TNFe.InfNFe inf = lido.getValue().getNFe().get(0).getInfNFe();
        assertEquals("NFe" + chave, inf.getId());
        assertEquals(2, inf.getDet().size());
        assertEquals("198.00", inf.getTotal().getICMSTot().getVNF());
        assertEquals("33000167000101", inf.getDest().getCNPJ());
        // paid exactly the note's total (with IPI): no change
        assertEquals("198.00", inf.getPag().getDetPag().get(0).getVPag());
        assertEquals(null, inf.getPag().getVTroco());
        // Imposto's content is a mixed list of JAXBElements; the ICMS group is picked from it, and
        // the typed CST 000 shows up as the ICMS00 group with CST 00.
        assertEquals("00", ((TNFe.InfNFe.Det.Imposto.ICMS) inf.getDet().get(0).getImposto().getContent().stream()
                .map(JAXBElement.class::cast).map(JAXBElement::getValue).filter(TNFe.InfNFe.Det.Imposto.ICMS.class::isInstance)
                .findFirst().get()).getICMS00().getCST());

        // the issued-notes list shows the saved note as not sent
        Interface_NFe_Notas_Emitidas lista = new Interface_NFe_Notas_Emitidas();
        // The list is read fresh from the database; column 0 holds the note id, 8 its status and 9
        // its key.
        boolean achou = false;
        for (int i = 0; i < lista.Table.getRowCount(); i++) {
            if (id.equals(lista.Table.getValueAt(i, 0))) {
                achou = true;
                assertEquals("Não enviada", lista.Table.getValueAt(i, 8));
                assertEquals(chave, lista.Table.getValueAt(i, 9));
            }
        }
        assertTrue(achou);
    }

    @Test
    void baseDoIcmsStSomaIpiEMvaEDescontaOIcmsProprio() {
        Db.closingDialogs(() -> {
            new Interface_NFe();
            escolhe(Interface_NFe.txt_emissor_tipo, "3");
            Class_NFe_CST.CST();
            destinatario();
            // 1 x 100,00 + freight 10,00; ICMS 18%, IPI 5%, MVA 40%, ST 18%
            assertTrue(produto(produto1, "CAMISETA", "1000", "10000", "000", "1800", "500", "4000", "1800", "1000"));
        });
        // Table cells use dot decimals: column 18 is the ICMS base (100,00 + 10,00 freight), 21
        // its ICMS, 25 the ST base and 28 the ST value.
        assertEquals("110.00", Interface_NFe.Table.getValueAt(0, 18)); // ICMS base
        assertEquals("19.80", Interface_NFe.Table.getValueAt(0, 21));
        assertEquals("161.70", Interface_NFe.Table.getValueAt(0, 25)); // (110 + 5,50) * 1,40
        // 161,70 × 18% = 29,106, minus the own ICMS 19,80 = 9,306, rounded to 9,31.
        assertEquals("9.31", Interface_NFe.Table.getValueAt(0, 28));  // 161,70 * 18% - 19,80
        assertEquals("9,31", Interface_NFe.txt_nfe_total_icms_st.getText());
    }

    @Test
    void baseDoIcmsSomaAsOutrasDespesas() {
        Db.closingDialogs(() -> {
            new Interface_NFe();
            escolhe(Interface_NFe.txt_emissor_tipo, "3");
            Class_NFe_CST.CST();
            destinatario();
            // 1 x 100,00 + other expenses 10,00; ICMS 18%
            preencher(produto1, "CAMISETA", "1000", "10000", "000", "1800", "0", "0", "0", "0");
            // The code is typed as well, since this item is later taken back into the form and
            // updated.
            Interface_NFe.txt_produto_codigo.setText("NFE-T1");
            Interface_NFe.txt_produto_valor_outras_desp.setText("1000");
            assertTrue(Class_NFe_Adiciona_Produto_Table.Adicionar(false));
        });
        assertEquals("110.00", Interface_NFe.Table.getValueAt(0, 18)); // ICMS base
        assertEquals("19.80", Interface_NFe.Table.getValueAt(0, 21));
        // the item taken back into the form and updated keeps the same base
        List<String> mensagens = Db.closingDialogs(() -> {
            // Selects the row, loads it into the form and writes it back; equal cells afterwards
            // show that the 10,00 of other expenses survives the round trip.
            Interface_NFe.Table.setRowSelectionInterval(0, 0);
            Class_NFe_Seleciona_Produto_Table.Pega_Informacoes();
            Class_NFe_Atualiza_Produto_Table.Atualizar();
        });
        assertEquals(List.of(), mensagens);
        assertEquals("110.00", Interface_NFe.Table.getValueAt(0, 18));
        assertEquals("19.80", Interface_NFe.Table.getValueAt(0, 21));
    }

    @Test
    void pisECofinsPorUnidadeTemAQuantidadeComoBase() throws Exception {
        boolean[] validada = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_NFe();
            escolhe(Interface_NFe.txt_emissor_tipo, "3");
            Class_NFe_CST.CST();
            destinatario();
            // 2 x 50,00 with PIS and COFINS taxed per unit (CST 03)
            preencher(produto1, "CAMISETA", "2000", "5000", "000", "1800", "0", "0", "0", "0");
            escolhe(Interface_NFe.txt_produto_mod_pis, "03");
            escolhe(Interface_NFe.txt_produto_mod_cofins, "03");
            // CST 03 taxes PIS and COFINS per unit, so their base is a quantity rather than a
            // money value.
            assertTrue(Class_NFe_Adiciona_Produto_Table.Adicionar(false));
            Interface_NFe.txt_pagamento_valor.setText("10000");
            Interface_NFe.Adicionar_Pagamento();
            validada[0] = Interface_NFe.Validar_NFe();
        });
        assertTrue(validada[0], mensagens.toString());
        TNFe.InfNFe.Det.Imposto imposto = JAXBContext.newInstance(TEnviNFe.class).createUnmarshaller()
                .unmarshal(new StreamSource(new StringReader(Interface_NFe.XML_NFE)), TEnviNFe.class).getValue().getNFe().get(0).getInfNFe().getDet().get(0).getImposto();
        List<Object> grupos = imposto.getContent().stream().map(JAXBElement.class::cast).map(JAXBElement::getValue).map(Object.class::cast).toList();
        // the quantity sold, not the 100,00 of money
        assertEquals("2.0000", grupos.stream().filter(TNFe.InfNFe.Det.Imposto.PIS.class::isInstance).map(TNFe.InfNFe.Det.Imposto.PIS.class::cast)
                .findFirst().get().getPISQtde().getQBCProd());
        // qBCProd is written with four decimals: 2 units → "2.0000".
        assertEquals("2.0000", grupos.stream().filter(TNFe.InfNFe.Det.Imposto.COFINS.class::isInstance).map(TNFe.InfNFe.Det.Imposto.COFINS.class::cast)
                .findFirst().get().getCOFINSQtde().getQBCProd());
    }

    @Test
    void simplesNacionalCsosn101DestacaOCreditoSobreABase() {
        Db.closingDialogs(() -> {
            new Interface_NFe();
            // Type 1 makes CSOSN 101 available, used for this Simples Nacional item.
            escolhe(Interface_NFe.txt_emissor_tipo, "1");
            Class_NFe_CST.CST();
            destinatario();
            // 4 x 25,00 with CSOSN 101 and a 2,50% credit: credit 2,50 on 100,00, no own ICMS
            preencher(produto1, "CAMISETA", "4000", "2500", "101", "0", "0", "0", "0", "0");
            // 250 in hundredths = 2,50%; on 4 × 25,00 = 100,00 that gives the credit of 2,50 in
            // column 23.
            Interface_NFe.txt_produto_val_cred_sn.setText("250");
            assertTrue(Class_NFe_Adiciona_Produto_Table.Adicionar(false));
        });
        // Column 4 holds the CST/CSOSN; with no own ICMS, the note total equals the 100,00 of
        // products.
        assertEquals("101", Interface_NFe.Table.getValueAt(0, 4));
        assertEquals("2.50", Interface_NFe.Table.getValueAt(0, 23));
        assertEquals("0.00", Interface_NFe.Table.getValueAt(0, 21));
        assertEquals("0,00", Interface_NFe.txt_nfe_total_icms.getText());
        assertEquals("100,00", Interface_NFe.txt_nfe_total_nota.getText());
    }

    @Test
    void produtoSemDestinatarioERecusadoComAMensagem() {
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_NFe();
            // A fresh screen has no recipient, so the item is refused before any table row is
            // written.
            assertTrue(!produto("1", "CAMISETA", "1000", "10000", "", "0", "0", "0", "0", "0"));
        });
        assertEquals(List.of("Antes de adicionar os produtos será necessário informar o destinatário da NF-e!"), mensagens);
        assertEquals(0, Interface_NFe.Table.getRowCount());
    }

    @Test
    void notaSalvaDeNovoComUmItemIlegivelFicaComoEstava() throws Exception {
        // A high note number that varies per run, so notes left by earlier runs do not share it.
        int numero = 800000000 + (int) (System.nanoTime() % 100000000);
        Integer[] ids = new Integer[2];
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_NFe();
            escolhe(Interface_NFe.txt_emissor_tipo, "3");
            Class_NFe_CST.CST();
            destinatario();
            assertTrue(produto(produto1, "CAMISETA", "2000", "5000", "000", "1800", "0", "0", "0", "0"));
            Interface_NFe.txt_nfe_numero.setText(String.valueOf(numero));
            ids[0] = Class_NFe_Salva_Dados_NFe.Salvar_Informacoes();
            // saved again under the same number, now with a quantity that cannot be read
            Interface_NFe.Table.setValueAt("DOIS", 0, 3);
            ids[1] = Class_NFe_Salva_Dados_NFe.Salvar_Informacoes();
        });
        assertNotNull(ids[0], mensagens.toString());
        // The failed save returns null and reports a message starting with "Salvar_Produtos
        // error".
        assertNull(ids[1]);
        assertTrue(mensagens.stream().anyMatch(m -> m.startsWith("Salvar_Produtos error")), mensagens.toString());
        // the note saved first is still there, whole
        assertEquals(String.valueOf(ids[0]), Dados_Venda.Texto("select list(NFE_DADOS_ID) from NFE_DADOS where NFE_DADOS_NUMERO=?", numero));
        assertEquals(1, Dados_Venda.Numero("select count(*) from NFE_PRODUTOS where NFE_ID=?", ids[0]), 0.001);
        assertEquals(1, Dados_Venda.Numero("select count(*) from NFE_STATUS where NFE_ID=?", ids[0]), 0.001);
    }

    @Test
    void remessaDeBrindeTrazOClienteInformado() throws Exception {
        Dados_Venda.Preparar();
        // a client of its own (a copy of the test client), not the first of the table
        String nome = "CLIENTE BRINDE " + System.nanoTime() % 1000000;
        // Reads the CLIENTES column names from Firebird's RDB$RELATION_FIELDS so the copy takes
        // every column but id and name from the test client.
        String colunas = Dados_Venda.Texto("select list(trim(RDB$FIELD_NAME)) from RDB$RELATION_FIELDS where RDB$RELATION_NAME='CLIENTES' and RDB$FIELD_NAME not in ('CLIENTE_ID','CLIENTE_NOME')");
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement("insert into CLIENTES (CLIENTE_ID, CLIENTE_NOME, " + colunas
                + ") select (select max(CLIENTE_ID)+1 from CLIENTES), ?, " + colunas + " from CLIENTES where CLIENTE_ID=?")) {
            p.setString(1, nome);
            p.setInt(2, Dados_Venda.CLIENTE);
            p.executeUpdate();
        }
        // The name carries a part of nanoTime, so the lookup finds only the row just inserted.
        int cliente = Integer.parseInt(Dados_Venda.Texto("select CLIENTE_ID from CLIENTES where CLIENTE_NOME=?", nome));
        // Cleared first, so the assertNull at the end shows that filling the recipient set no
        // write-off id.
        Interface_NFe.BAIXA_ID = null;
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_NFe();
            Class_NFe_Integracao_BelteVik.Venda_Destinatario(cliente);
        });
        assertEquals(List.of(), mensagens);
        assertEquals(nome, Interface_NFe.txt_destinatario_razao.getText());
        // the note is tied to no stock write-off, so sending it marks none
        assertNull(Interface_NFe.BAIXA_ID);
    }

    @Test
    void exportacaoSemUfERecusada() {
        boolean[] valida = new boolean[2];
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_NFe();
            // Destination type 3 brings the export fields into the check made by
            // Valida_Exportacao.
            escolhe(Interface_NFe.txt_nfe_destino_operacao, "3");
            Interface_NFe.txt_exportacao_embarque.setText("PORTO DE SANTOS");
            Interface_NFe.txt_exportacao_despacho.setText("SANTOS");
            // Index 0 is the blank entry, so the first check has boarding and dispatch places but
            // no UF.
            Interface_NFe.txt_exportacao_uf.setSelectedIndex(0); // blank
            valida[0] = Class_NFe_Validar_Campos_Opcionais.Valida_Exportacao();
            escolhe(Interface_NFe.txt_exportacao_uf, "SP");
            valida[1] = Class_NFe_Validar_Campos_Opcionais.Valida_Exportacao();
        });
        assertFalse(valida[0]);
        assertTrue(valida[1]);
        // Only the first call raises the message; the second, with SP chosen, passes silently.
        assertEquals(List.of("Para NF-e de Exportação será necessário informar a UF, Local de Embarque e Local de Despacho!"), mensagens);
    }
}

/*
 * Builds the enviNFe text of a model-65 note for one sale and leaves the key, number and totals in
 * static fields for the caller. GeraXML first obtains the 44-character access key, and the series,
 * number, cNF, tpEmis and cDV are cut from it. It then builds the issuer, one det per authorised
 * item (each with its ICMS and PIS/COFINS groups), the totals, the payments and the
 * tax-transparency text. The sale-level discount and surcharge are folded into the last item, both
 * in its tax base and in its vDesc/vOutro, so that the item values add up to vNF. The helpers tag,
 * dinheiro, qtd, digitos and nvl normalise text, money and quantity before anything reaches the
 * XML.
 */
package nfce;

/*
 * Builds the (unsigned) enviNFe 4.00 of model 65 for one sale: access key and number from
 * Class_NFCe_Gera_Chave_Acesso, environment from Class_NFCe_Ambiente_Envio, the issuer from
 * INF_EMPRESA/CIDADES, one det per VENDAS_PRODUTOS row (CST/CFOP of the product, or the terminal's
 * NFC-e defaults), tax-transparency amounts from the IBPT table, the payments of VENDAS_FORMAS_PAG.
 * With Class_Variaveis_NFCE_XML.CONTINGENCIA == 1 the note is issued offline (tpEmis 9, dhCont,
 * xJust). The results of the last call stay in the static fields below.
 */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import personalizados.IbrOptionpane;

import quatavel.Class_Web_Services_NFCe;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_NFCE_XML;

public class Class_NFCe_Gera_XML_Envio {

    /**
     * CHAVE and NUMERO are reset to null at the start of each call and set only on success, so
     * null after GeraXML means no note was built. The VALOR_ fields are not reset and keep the
     * previous call's values on failure.
     */
    protected static String CHAVE = null;
    protected static String NUMERO = null;
    protected static BigDecimal VALOR_NF = BigDecimal.ZERO;
    protected static BigDecimal VALOR_BC_ICMS = BigDecimal.ZERO;
    protected static BigDecimal VALOR_ICMS = BigDecimal.ZERO;
    protected static BigDecimal VALOR_TRIBUTOS = BigDecimal.ZERO;

    /**
     * Declared on both enviNFe and NFe, so the NFe element carries its own namespace.
     */
    private static final String NS = "http://www.portalfiscal.inf.br/nfe";

    /**
     * Returns the enviNFe text, or null (after the message) when the sale, the issuer or the key
     * cannot be read. cpf (digits, may be empty) and nome identify the buyer.
     */
    protected static String GeraXML(Integer venda_id, String cpf, String nome) {
        // Cleared first so that a failed call cannot leave the previous sale's key and number
        // behind.
        CHAVE = null;
        NUMERO = null;
        try (Connection conn = Class_Conexao.GetConnection()) {
            Class_Web_Services_NFCe.Sefaz();
            Class_Web_Services_NFCe.UF();
            // Cleared so that a key left over from an earlier call is not reused if the generator
            // sets nothing; the length test below then catches the null.
            Class_NFCe_Gera_Chave_Acesso.NFCe_Chave_Acesso = null;
            Class_NFCe_Gera_Chave_Acesso.Chave_Acesso_NFCe();
            String chave = Class_NFCe_Gera_Chave_Acesso.NFCe_Chave_Acesso;
            // Exactly 44 characters are required because the ide fields are cut from fixed
            // positions up to the end of the key.
            if (chave == null || chave.length() != 44) {
                IbrOptionpane.Show(null, "Não foi possível gerar a chave de acesso da NFC-e!");
                return null;
            }
            String tpAmb = Class_NFCe_Ambiente_Envio.Ambiente_Envio();
            // The flag only adds dhCont and xJust; tpEmis itself is taken from character 34 of the
            // key.
            boolean contingencia = Class_Variaveis_NFCE_XML.CONTINGENCIA == 1;
            // Terminal defaults for items whose product has no CST or no valid CFOP. Only the
            // first CONFIGURACOES row for this SYSTEM_ID is read, and a blank CFOP there keeps
            // 5102.
            String cst_padrao = "", cfop_padrao = "5102";
            try (PreparedStatement Pstmt = conn.prepareStatement("select CONFIG_NFCE_CST, CONFIG_NFCE_CFOP from CONFIGURACOES where CONFIG_MAC = ?")) {
                Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        cst_padrao = nvl(rs.getString(1));
                        if (!nvl(rs.getString(2)).isEmpty()) {
                            cfop_padrao = nvl(rs.getString(2));
                        }
                    }
                }
            }

            StringBuilder x = new StringBuilder();
            // XXX writes the zone offset with a colon, e.g. -03:00. The same moment is used for
            // dhEmi and, in contingency, dhCont.
            SimpleDateFormat dh = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
            String agora = dh.format(new Date());
            String crt = "1";
            String cMun = "", uf = "";

            // issuer
            StringBuilder emit = new StringBuilder();
            // Only the first company row is used. The left join lets a missing city still produce
            // the row, with empty xMun and UF text.
            try (PreparedStatement Pstmt = conn.prepareStatement("select first 1 EMPRESA_CNPJ, EMPRESA_RAZAO, EMPRESA_FANTASIA, EMPRESA_LOGRADOURO, EMPRESA_NUMERO, "
                    + "EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_IBGE, CIDADE_NOME, CIDADE_UF, EMPRESA_CEP, EMPRESA_FONE, EMPRESA_IE, EMPRESA_TIPO "
                    + "from INF_EMPRESA left join CIDADES on CIDADES.CIDADE_ID = INF_EMPRESA.EMPRESA_CIDADE")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (!rs.next()) {
                        IbrOptionpane.Show(null, "Informe os dados da empresa antes de emitir a NFC-e!");
                        return null;
                    }
                    // getInt returns 0 for a null EMPRESA_TIPO, so both null and 0 fall back to
                    // CRT 1.
                    crt = String.valueOf(rs.getInt(14) == 0 ? 1 : rs.getInt(14));
                    cMun = digitos(rs.getString(8));
                    uf = nvl(rs.getString(10));
                    emit.append("<emit>").append(tag("CNPJ", digitos(rs.getString(1)))).append(tag("xNome", rs.getString(2)));
                    if (!nvl(rs.getString(3)).isEmpty()) {
                        emit.append(tag("xFant", rs.getString(3)));
                    }
                    emit.append("<enderEmit>").append(tag("xLgr", rs.getString(4))).append(tag("nro", rs.getString(5)));
                    if (!nvl(rs.getString(6)).isEmpty()) {
                        emit.append(tag("xCpl", rs.getString(6)));
                    }
                    emit.append(tag("xBairro", rs.getString(7))).append(tag("cMun", cMun)).append(tag("xMun", rs.getString(9)))
                            .append(tag("UF", uf)).append(tag("CEP", digitos(rs.getString(11)))).append(tag("cPais", "1058")).append(tag("xPais", "BRASIL"));
                    // Phones with fewer than 6 digits are left out rather than sent short.
                    if (digitos(rs.getString(12)).length() >= 6) {
                        emit.append(tag("fone", digitos(rs.getString(12))));
                    }
                    emit.append("</enderEmit>").append(tag("IE", digitos(rs.getString(13)))).append(tag("CRT", crt)).append("</emit>");
                }
            }

            // items
            StringBuilder dets = new StringBuilder();
            BigDecimal vProd = BigDecimal.ZERO, vDesc = BigDecimal.ZERO, vOutro = BigDecimal.ZERO, vBC = BigDecimal.ZERO, vICMS = BigDecimal.ZERO;
            BigDecimal vPIS = BigDecimal.ZERO, vCOFINS = BigDecimal.ZERO, vTotTrib = BigDecimal.ZERO;
            BigDecimal tribFed = BigDecimal.ZERO, tribEst = BigDecimal.ZERO, tribMun = BigDecimal.ZERO;
            BigDecimal descVenda = BigDecimal.ZERO, acrescVenda = BigDecimal.ZERO;
            // Read before the items because the last item's net value has to include the
            // sale-level discount and surcharge.
            try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_DESCONTO, VENDA_ACRESCIMO from VENDAS where VENDA_ID = ?")) {
                Pstmt.setInt(1, venda_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (!rs.next()) {
                        IbrOptionpane.Show(null, "Venda " + venda_id + " não encontrada!");
                        return null;
                    }
                    descVenda = dinheiro(rs.getBigDecimal(1));
                    acrescVenda = dinheiro(rs.getBigDecimal(2));
                }
            }
            int item = 0;
            int itens = 0;
            // Uses the same join and 'AUT' filter as the item query, so itens matches the number
            // of rows the loop sees and item == itens marks the last det.
            try (PreparedStatement Pstmt = conn.prepareStatement("select count(*) from VENDAS_PRODUTOS VP inner join PRODUTOS P on P.PRODUTO_ID = VP.VENDA_PRODUTO_ID "
                    + "where VP.VENDA_ID = ? and VP.VENDA_PROD_STATUS = 'AUT'")) {
                Pstmt.setInt(1, venda_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        itens = rs.getInt(1);
                    }
                }
            }
            try (PreparedStatement Pstmt = conn.prepareStatement("select P.PRODUTO_ID, P.PRODUTO_CODIGO, P.PRODUTO_BARRAS, P.PRODUTO_DESCRICAO, P.PRODUTO_NCM, P.PRODUTO_CEST, "
                    + "CST.PRODUTO_CST_VALOR, CFOP.PRODUTO_CFOP_VALOR, UN.PRODUTO_UN_SIGLA, VP.VENDA_PROD_QNT, VP.VENDA_PROD_VAL_UNI, VP.VENDA_PROD_DESCONTO, "
                    + "VP.VENDA_PROD_ACRESCIMO, AL.PRODUTO_ALIQ_VALOR, P.PRODUTO_RED_ICMS, MP.PRODUTO_MOD_PIS_VALOR, P.PRODUTO_ALIQ_PIS, MC.PRODUTO_MOD_COFINS_VALOR, "
                    + "P.PRODUTO_ALIQ_COFINS from VENDAS_PRODUTOS VP inner join PRODUTOS P on P.PRODUTO_ID = VP.VENDA_PRODUTO_ID "
                    + "left join PRODUTOS_CST CST on CST.PRODUTO_CST_ID = P.PRODUTO_CST left join PRODUTOS_CFOP CFOP on CFOP.PRODUTO_CFOP_ID = P.PRODUTO_CFOP "
                    + "left join PRODUTOS_UNIDADES UN on UN.PRODUTO_UN_ID = P.PRODUTO_UND left join PRODUTOS_ALIQUOTAS AL on AL.PRODUTO_ALIQ_ID = P.PRODUTO_ALIQ_ICMS "
                    + "left join PRODUTOS_MOD_PIS MP on MP.PRODUTO_MOD_PIS_ID = P.PRODUTO_MOD_PIS left join PRODUTOS_MOD_COFINS MC on MC.PRODUTO_MOD_COFINS_ID = P.PRODUTO_MOD_COFINS "
                    + "where VP.VENDA_ID = ? and VP.VENDA_PROD_STATUS = 'AUT' order by VP.VENDA_PROD_ID")) {
                Pstmt.setInt(1, venda_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        item++;
                        // Quantity keeps 4 decimals and unit price 3, and the product value is
                        // rounded to cents: 1.5000 × 3.990 = 5.985, which becomes 5.99 with
                        // HALF_UP.
                        BigDecimal q = qtd(rs.getBigDecimal(10));
                        BigDecimal vUn = rs.getBigDecimal(11) == null ? BigDecimal.ZERO : rs.getBigDecimal(11).setScale(3, RoundingMode.HALF_UP);
                        BigDecimal vp = dinheiro(q.multiply(vUn));
                        BigDecimal vd = dinheiro(rs.getBigDecimal(12));
                        BigDecimal vo = dinheiro(rs.getBigDecimal(13));
                        String ncm = digitos(rs.getString(5));
                        // A blank product CST takes the terminal default. A CFOP that does not
                        // come to exactly 4 digits takes the default as well.
                        String cst = nvl(rs.getString(7)).isEmpty() ? cst_padrao : nvl(rs.getString(7));
                        String cfop = digitos(rs.getString(8)).length() == 4 ? digitos(rs.getString(8)) : cfop_padrao;
                        String ean = digitos(rs.getString(3));
                        // Barcodes of any length other than 8, 12, 13 or 14 digits are sent as
                        // "SEM GTIN", and the same text goes into cEANTrib.
                        if (!(ean.length() == 8 || ean.length() == 12 || ean.length() == 13 || ean.length() == 14)) {
                            ean = "SEM GTIN";
                        }
                        String und = nvl(rs.getString(9)).isEmpty() ? "UN" : nvl(rs.getString(9));
                        // The net value is the base for IBPT, ICMS and PIS/COFINS: 10.00 − 1.00
                        // discount + 0.50 surcharge = 9.50. On the last item, a sale discount of
                        // 5.00 lowers it to 4.50.
                        BigDecimal liquido = vp.subtract(vd).add(vo);
                        if (item == itens) {
                            liquido = liquido.subtract(descVenda).add(acrescVenda);
                        }
                        // The IBPT calculators work in double, so each result is converted back
                        // and rounded to cents before it is summed into the per-sphere totals.
                        BigDecimal fed = dinheiro(BigDecimal.valueOf(Class_NFCe_Calcula_Impostos.Tributos_Federais(ncm, liquido.doubleValue())));
                        BigDecimal est = dinheiro(BigDecimal.valueOf(Class_NFCe_Calcula_Impostos.Tributos_Estaduais(ncm, liquido.doubleValue())));
                        BigDecimal mun = dinheiro(BigDecimal.valueOf(Class_NFCe_Calcula_Impostos.Tributos_Municipais(ncm, liquido.doubleValue())));
                        BigDecimal trib = fed.add(est).add(mun);
                        tribFed = tribFed.add(fed);
                        tribEst = tribEst.add(est);
                        tribMun = tribMun.add(mun);

                        // The product code falls back to PRODUTO_ID when it is blank. In
                        // homologation (tpAmb 2) the first item's description is replaced by the
                        // fixed notice.
                        dets.append("<det nItem=\"").append(item).append("\"><prod>").append(tag("cProd", nvl(rs.getString(2)).isEmpty() ? rs.getString(1) : rs.getString(2)))
                                .append(tag("cEAN", ean)).append(tag("xProd", tpAmb.equals("2") && item == 1 ? "NOTA FISCAL EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL" : rs.getString(4)))
                                .append(tag("NCM", ncm.isEmpty() ? "00000000" : ncm));
                        // CEST is written only when it has exactly 7 digits.
                        if (digitos(rs.getString(6)).length() == 7) {
                            dets.append(tag("CEST", digitos(rs.getString(6))));
                        }
                        dets.append(tag("CFOP", cfop)).append(tag("uCom", und)).append(tag("qCom", q.toPlainString())).append(tag("vUnCom", vUn.toPlainString()))
                                .append(tag("vProd", vp.toPlainString())).append(tag("cEANTrib", ean)).append(tag("uTrib", und)).append(tag("qTrib", q.toPlainString()))
                                .append(tag("vUnTrib", vUn.toPlainString()));
                        // Zero discounts and surcharges are omitted. The last-item adjustment
                        // below relies on these tags sitting just before indTot when they are
                        // present.
                        if (vd.signum() > 0) {
                            dets.append(tag("vDesc", vd.toPlainString()));
                        }
                        if (vo.signum() > 0) {
                            dets.append(tag("vOutro", vo.toPlainString()));
                        }
                        dets.append(tag("indTot", "1")).append("</prod><imposto>").append(tag("vTotTrib", trib.toPlainString()));

                        // ICMS
                        BigDecimal[] icms = ICMS(dets, crt, cst, liquido, Aliquota(rs.getString(14)), rs.getBigDecimal(15));
                        vBC = vBC.add(icms[0]);
                        vICMS = vICMS.add(icms[1]);
                        // PIS / COFINS
                        vPIS = vPIS.add(PIS_COFINS(dets, "PIS", nvl(rs.getString(16)), liquido, rs.getBigDecimal(17)));
                        vCOFINS = vCOFINS.add(PIS_COFINS(dets, "COFINS", nvl(rs.getString(18)), liquido, rs.getBigDecimal(19)));
                        dets.append("</imposto></det>");

                        vProd = vProd.add(vp);
                        vDesc = vDesc.add(vd);
                        vOutro = vOutro.add(vo);
                        vTotTrib = vTotTrib.add(trib);
                    }
                }
            }
            // A sale with no authorised items yields null here, after the key has already been
            // generated.
            if (item == 0) {
                IbrOptionpane.Show(null, "A venda " + venda_id + " não possui produtos!");
                return null;
            }
            // the sale's own discount/surcharge goes on the last item so the items add up to vNF
            if (descVenda.signum() > 0 || acrescVenda.signum() > 0) {
                // Only the last det is rewritten. Its existing vDesc/vOutro are read back, the
                // sale values are added (item 1.00 + sale 5.00 = 6.00), the old tags are removed
                // and the new ones are inserted before indTot to keep the schema order.
                int ultimo = dets.lastIndexOf("<det ");
                String det = dets.substring(ultimo);
                BigDecimal vdUlt = valor(det, "vDesc").add(descVenda);
                BigDecimal voUlt = valor(det, "vOutro").add(acrescVenda);
                det = det.replaceAll("<vDesc>[^<]*</vDesc>", "").replaceAll("<vOutro>[^<]*</vOutro>", "");
                String extra = (vdUlt.signum() > 0 ? tag("vDesc", vdUlt.toPlainString()) : "") + (voUlt.signum() > 0 ? tag("vOutro", voUlt.toPlainString()) : "");
                det = det.replace("<indTot>", extra + "<indTot>");
                dets.replace(ultimo, dets.length(), det);
                // The totals receive the sale values too, so vDesc/vOutro in ICMSTot equal the sum
                // of the dets.
                vDesc = vDesc.add(descVenda);
                vOutro = vOutro.add(acrescVenda);
            }
            // For example 30.00 products − 6.00 discount + 0.50 surcharge = 24.50.
            BigDecimal vNF = vProd.subtract(vDesc).add(vOutro);

            // payments
            StringBuilder pag = new StringBuilder("<pag>");
            BigDecimal vPago = BigDecimal.ZERO;
            // Only rows with a form id above zero and a positive value become detPag.
            try (PreparedStatement Pstmt = conn.prepareStatement("select F.FORMA_PAG_DESC, VF.VENDA_F_PAG_VALOR from VENDAS_FORMAS_PAG VF "
                    + "inner join FORMAS_PAGAMENTO F on F.FORMA_PAG_ID = VF.VENDA_FORMA_PAG where VF.VENDA_ID = ? and VF.VENDA_FORMA_PAG > 0 order by VF.VENDA_F_PAG_ID")) {
                Pstmt.setInt(1, venda_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        BigDecimal v = dinheiro(rs.getBigDecimal(2));
                        if (v.signum() > 0) {
                            pag.append("<detPag>").append(tag("tPag", Tipo_Pagamento(rs.getString(1)))).append(tag("vPag", v.toPlainString())).append("</detPag>");
                            vPago = vPago.add(v);
                        }
                    }
                }
            }
            // With no recorded payment, a single detPag with code "01" for the whole vNF is
            // written.
            if (vPago.signum() == 0) {
                pag.append("<detPag>").append(tag("tPag", "01")).append(tag("vPag", vNF.toPlainString())).append("</detPag>");
                vPago = vNF;
            }
            // Overpayment is reported as change: 30.00 paid on a 24.50 note gives a vTroco of
            // 5.50.
            if (vPago.compareTo(vNF) > 0) {
                pag.append(tag("vTroco", vPago.subtract(vNF).toPlainString()));
            }
            pag.append("</pag>");

            // Series and number are parsed to drop leading zeros ("001" becomes "1"). idLote keeps
            // the zero-padded number with "1" appended.
            String serie = String.valueOf(Integer.parseInt(chave.substring(22, 25)));
            String nNF = String.valueOf(Integer.parseInt(chave.substring(25, 34)));
            String cNF = chave.substring(35, 43);
            x.append("<enviNFe xmlns=\"").append(NS).append("\" versao=\"4.00\">").append(tag("idLote", chave.substring(25, 34) + "1")).append(tag("indSinc", "1"))
                    .append("<NFe xmlns=\"").append(NS).append("\"><infNFe Id=\"NFe").append(chave).append("\" versao=\"4.00\"><ide>")
                    .append(tag("cUF", chave.substring(0, 2))).append(tag("cNF", cNF)).append(tag("natOp", "VENDA")).append(tag("mod", "65"))
                    .append(tag("serie", serie)).append(tag("nNF", nNF)).append(tag("dhEmi", agora)).append(tag("tpNF", "1")).append(tag("idDest", "1"))
                    .append(tag("cMunFG", cMun)).append(tag("tpImp", "4")).append(tag("tpEmis", chave.substring(34, 35))).append(tag("cDV", chave.substring(43)))
                    .append(tag("tpAmb", tpAmb)).append(tag("finNFe", "1")).append(tag("indFinal", "1")).append(tag("indPres", "1")).append(tag("procEmi", "0"))
                    .append(tag("verProc", "1.0"));
            if (contingencia) {
                x.append(tag("dhCont", agora)).append(tag("xJust", "SEM COMUNICACAO COM A SEFAZ NO MOMENTO DA EMISSAO"));
            }
            x.append("</ide>").append(emit);
            // The buyer group appears only for 11 digits (CPF) or 14 digits (CNPJ); any other
            // input sends the note without dest.
            String doc = digitos(cpf);
            if (doc.length() == 11 || doc.length() == 14) {
                x.append("<dest>").append(tag(doc.length() == 11 ? "CPF" : "CNPJ", doc));
                if (nome != null && !nome.trim().isEmpty()) {
                    x.append(tag("xNome", tpAmb.equals("2") ? "NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL" : nome.trim()));
                }
                x.append(tag("indIEDest", "9")).append("</dest>");
            }
            x.append(dets).append("<total><ICMSTot>").append(tag("vBC", vBC.toPlainString())).append(tag("vICMS", vICMS.toPlainString()))
                    .append(tag("vICMSDeson", "0.00")).append(tag("vFCP", "0.00")).append(tag("vBCST", "0.00")).append(tag("vST", "0.00"))
                    .append(tag("vFCPST", "0.00")).append(tag("vFCPSTRet", "0.00")).append(tag("vProd", vProd.toPlainString())).append(tag("vFrete", "0.00"))
                    .append(tag("vSeg", "0.00")).append(tag("vDesc", vDesc.toPlainString())).append(tag("vII", "0.00")).append(tag("vIPI", "0.00"))
                    .append(tag("vIPIDevol", "0.00")).append(tag("vPIS", vPIS.toPlainString())).append(tag("vCOFINS", vCOFINS.toPlainString()))
                    .append(tag("vOutro", vOutro.toPlainString())).append(tag("vNF", vNF.toPlainString())).append(tag("vTotTrib", vTotTrib.toPlainString()))
                    .append("</ICMSTot></total><transp>").append(tag("modFrete", "9")).append("</transp>").append(pag);
            // The source and its key are appended only when the calculator reports a non-blank
            // source.
            String fonte = Class_NFCe_Calcula_Impostos.Fonte();
            x.append("<infAdic>").append(tag("infCpl", "Trib aprox R$ " + tribFed.toPlainString() + " Federal, R$ " + tribEst.toPlainString()
                    + " Estadual e R$ " + tribMun.toPlainString() + " Municipal" + (nvl(fonte).isEmpty() ? "" : " Fonte: " + fonte + " " + nvl(Class_NFCe_Calcula_Impostos.Chave()))))
                    .append("</infAdic></infNFe></NFe></enviNFe>");

            // Results are published only after the whole text is built, so each early return
            // leaves CHAVE and NUMERO null.
            CHAVE = chave;
            NUMERO = nNF;
            VALOR_NF = vNF;
            VALOR_BC_ICMS = vBC;
            VALOR_ICMS = vICMS;
            VALOR_TRIBUTOS = vTotTrib;
            return x.toString();
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE", "CLASS_NFCE_GERA_XML_ENVIO", e.toString());
            IbrOptionpane.Show(null, "GeraXML error :" + e.toString());
            return null;
        }
    }

    /** Appends the ICMS group of one item; returns {vBC, vICMS}. */
    private static BigDecimal[] ICMS(StringBuilder d, String crt, String cst, BigDecimal liquido, BigDecimal aliq, BigDecimal reducao) {
        // A Simples Nacional CRT (1 or 2) writes a CSOSN group from the last three digits of the
        // CST, so "0102" gives 102. Types 103, 300 and 400 use the ICMSSN102 element with their
        // own code, and unknown codes become 102. No ICMS is added to the totals in this case.
        BigDecimal zero = BigDecimal.ZERO.setScale(2);
        String c = digitos(cst);
        d.append("<ICMS>");
        if (crt.equals("1") || crt.equals("2")) {
            String csosn = c.length() >= 3 ? c.substring(c.length() - 3) : "102";
            switch (csosn) {
                case "101" -> d.append("<ICMSSN101>").append(tag("orig", "0")).append(tag("CSOSN", "101")).append(tag("pCredSN", "0.00"))
                        .append(tag("vCredICMSSN", "0.00")).append("</ICMSSN101>");
                case "500" -> d.append("<ICMSSN500>").append(tag("orig", "0")).append(tag("CSOSN", "500")).append("</ICMSSN500>");
                case "900" -> d.append("<ICMSSN900>").append(tag("orig", "0")).append(tag("CSOSN", "900")).append("</ICMSSN900>");
                case "103", "300", "400" -> d.append("<ICMSSN102>").append(tag("orig", "0")).append(tag("CSOSN", csosn)).append("</ICMSSN102>");
                default -> d.append("<ICMSSN102>").append(tag("orig", "0")).append(tag("CSOSN", "102")).append("</ICMSSN102>");
            }
            d.append("</ICMS>");
            return new BigDecimal[]{zero, zero};
        }
        // The origin comes from the first digit of a three-digit CST, otherwise 0. The type is the
        // last two digits, so "020" gives origin 0 and type 20.
        String orig = c.length() == 3 ? c.substring(0, 1) : "0";
        String t = c.length() >= 2 ? c.substring(c.length() - 2) : "00";
        BigDecimal p = aliq == null ? BigDecimal.ZERO : aliq.setScale(2, RoundingMode.HALF_UP);
        BigDecimal bc = liquido;
        BigDecimal[] ret = {zero, zero};
        switch (t) {
            case "00" -> {
                // The full net value is the base: 100.00 × 18.00 / 100 = 18.00.
                BigDecimal v = dinheiro(bc.multiply(p).divide(BigDecimal.valueOf(100)));
                d.append("<ICMS00>").append(tag("orig", orig)).append(tag("CST", "00")).append(tag("modBC", "3")).append(tag("vBC", bc.toPlainString()))
                        .append(tag("pICMS", p.toPlainString())).append(tag("vICMS", v.toPlainString())).append("</ICMS00>");
                ret = new BigDecimal[]{bc, v};
            }
            case "20" -> {
                BigDecimal red = reducao == null ? BigDecimal.ZERO : reducao.setScale(2, RoundingMode.HALF_UP);
                // The base is cut by the reduction percentage: 100.00 with 33.33 % gives 66.67,
                // and at 18 % the ICMS is 12.0006, which rounds to 12.00.
                bc = dinheiro(liquido.multiply(BigDecimal.valueOf(100).subtract(red)).divide(BigDecimal.valueOf(100)));
                BigDecimal v = dinheiro(bc.multiply(p).divide(BigDecimal.valueOf(100)));
                d.append("<ICMS20>").append(tag("orig", orig)).append(tag("CST", "20")).append(tag("modBC", "3")).append(tag("pRedBC", red.toPlainString()))
                        .append(tag("vBC", bc.toPlainString())).append(tag("pICMS", p.toPlainString())).append(tag("vICMS", v.toPlainString())).append("</ICMS20>");
                ret = new BigDecimal[]{bc, v};
            }
            // Types 60, 40/41/50 and every other code write no base or value, so ret stays zero.
            case "60" -> d.append("<ICMS60>").append(tag("orig", orig)).append(tag("CST", "60")).append("</ICMS60>");
            case "40", "41", "50" -> d.append("<ICMS40>").append(tag("orig", orig)).append(tag("CST", t)).append("</ICMS40>");
            default -> d.append("<ICMS90>").append(tag("orig", orig)).append(tag("CST", "90")).append("</ICMS90>");
        }
        d.append("</ICMS>");
        return ret;
    }

    /** Appends the PIS or COFINS group of one item; returns its value. */
    private static BigDecimal PIS_COFINS(StringBuilder d, String grupo, String cst, BigDecimal liquido, BigDecimal aliq) {
        String c = digitos(cst);
        // Any CST that is not two digits is treated as 99 and goes to the Outr group.
        if (c.length() != 2) {
            c = "99";
        }
        BigDecimal p = aliq == null ? BigDecimal.ZERO : aliq.setScale(2, RoundingMode.HALF_UP);
        // The value is computed up front, e.g. 100.00 × 1.65 / 100 = 1.65. It is zeroed only for
        // the non-taxed CSTs 04 to 09, whose NT group carries no base.
        BigDecimal v = dinheiro(liquido.multiply(p).divide(BigDecimal.valueOf(100)));
        d.append("<").append(grupo).append(">");
        switch (c) {
            case "01", "02" -> d.append("<").append(grupo).append("Aliq>").append(tag("CST", c)).append(tag("vBC", liquido.toPlainString()))
                    .append(tag("p" + grupo, p.toPlainString())).append(tag("v" + grupo, v.toPlainString())).append("</").append(grupo).append("Aliq>");
            case "04", "05", "06", "07", "08", "09" -> {
                d.append("<").append(grupo).append("NT>").append(tag("CST", c)).append("</").append(grupo).append("NT>");
                v = BigDecimal.ZERO.setScale(2);
            }
            default -> d.append("<").append(grupo).append("Outr>").append(tag("CST", c)).append(tag("vBC", liquido.toPlainString()))
                    .append(tag("p" + grupo, p.toPlainString())).append(tag("v" + grupo, v.toPlainString())).append("</").append(grupo).append("Outr>");
        }
        d.append("</").append(grupo).append(">");
        return v;
    }

    /** Payment code (tPag) from the payment form's description. */
    protected static String Tipo_Pagamento(String descricao) {
        // Accents are stripped and the text upper-cased before matching, so "Cartão de Crédito"
        // matches as "CARTAO DE CREDITO". Order matters: card credit is tested before debit, and
        // "VALE CREDITO" gives 10 because VALE is tested before the bare CREDITO check.
        String d = java.text.Normalizer.normalize(nvl(descricao), java.text.Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toUpperCase();
        if (d.contains("DINHEIRO")) {
            return "01";
        } else if (d.contains("CHEQUE")) {
            return "02";
        } else if (d.contains("CREDITO") && d.contains("CART")) {
            return "03";
        } else if (d.contains("DEBITO")) {
            return "04";
        } else if (d.contains("PRAZO") || d.contains("CREDIARIO")) {
            return "05";
        } else if (d.contains("VALE")) {
            return "10";
        } else if (d.contains("BOLETO")) {
            return "15";
        } else if (d.contains("PIX")) {
            return "17";
        } else if (d.contains("CREDITO")) {
            return "03";
        }
        return "99";
    }

    /** Rate text of PRODUTOS_ALIQUOTAS ("18", "17,5", "FF"...): its number, or zero. */
    private static BigDecimal Aliquota(String texto) {
        // A comma decimal is accepted ("17,5" gives 17.5). Any non-numeric text, such as "FF",
        // gives zero.
        String t = nvl(texto).replace(',', '.');
        return t.matches("\\d+(\\.\\d+)?") ? new BigDecimal(t) : BigDecimal.ZERO;
    }

    private static BigDecimal valor(String xml, String tag) {
        int i = xml.indexOf("<" + tag + ">");
        if (i < 0) {
            return BigDecimal.ZERO;
        }
        // The +2 skips the "<" and ">" of the opening tag, and the closing tag is searched from
        // that element on.
        return new BigDecimal(xml.substring(i + tag.length() + 2, xml.indexOf("</" + tag + ">", i)));
    }

    private static BigDecimal dinheiro(BigDecimal v) {
        // Null becomes zero. Every money value is carried at two decimals with HALF_UP.
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal qtd(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(4, RoundingMode.HALF_UP);
    }

    private static String nvl(String s) {
        return s == null ? "" : s.trim();
    }

    private static String digitos(String s) {
        return nvl(s).replaceAll("[^0-9]", "");
    }

    /** One element with its text escaped and accents removed (the schema allows plain text). */
    protected static String tag(String nome, String valor) {
        // Accents are removed first, then the ampersand is escaped before the other characters so
        // that the new entities are not escaped again. Null gives an empty element.
        String v = java.text.Normalizer.normalize(nvl(valor), java.text.Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        return "<" + nome + ">" + v + "</" + nome + ">";
    }
}

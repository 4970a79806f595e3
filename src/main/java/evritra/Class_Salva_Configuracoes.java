/*
 * Saves the values of the configuration form into the CONFIGURACOES row whose CONFIG_MAC equals
 * Class_Variaveis.SYSTEM_ID. Save_Configuracoes first calls Verifica_Name_Terminal, which looks
 * for a different row already using the typed terminal name. Only when that check passes does it
 * open a connection and run a single UPDATE with 89 positional parameters. Every value is read at
 * call time from Swing widgets brought in by the static import of Interface_EvriTra. Yes/no
 * options become "S"/"N" flags, a few options become other single letters, and combo-box entries
 * are cut down to their leading codes. Failures are shown in message dialogs and reported to the
 * caller as false.
 */
package evritra;

import static evritra.Interface_EvriTra.*;

import banco_de_dados.Class_Conexao;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;

/**
 * Holds no state of its own; both methods are static and read all of their input from the shared
 * form fields at the moment they are called.
 */
public class Class_Salva_Configuracoes {

    /**
     * Returns true once executeUpdate has run without an exception. It returns false when the
     * terminal name is taken or when a caught NumberFormatException, SQLException or
     * HeadlessException interrupts the work.
     */
    protected static boolean Save_Configuracoes() {

        // Starts as false, so every path that leaves before the update finishes reports failure.
        boolean info = false;

        try {

            // The name check opens and closes its own connection before the update connection
            // below is obtained. A false result skips the whole update and goes to the dialog in
            // the else branch.
            if (Verifica_Name_Terminal()) {

                // Try-with-resources closes the statement and the connection even when a parse
                // midway through binding throws, so an aborted save leaves nothing open.
                try (Connection conn = Class_Conexao.GetConnection()) {

                    // Each placeholder index follows the column order of this SET list, 89 in all.
                    // Adding or removing a column shifts every later index, so all of the later
                    // set calls must be renumbered with it. The WHERE value is concatenated into
                    // the text and is not one of the bound parameters.
                    try (PreparedStatement Pstmt = conn.prepareStatement("update CONFIGURACOES set "
                            + "CONFIG_MAIL_BACKUP=?, CONFIG_LOCAL_FINANCEIRO=?, CONFIG_LOCAL_VENDAS=?, "
                            + "CONFIG_QNT_PROD_VENDA=?, CONFIG_VALOR_PROD_VENDA=?, CONFIG_IMP_DIRETO_VENDA=?, "
                            + "CONFIG_IMP_DUPLICATA_VENDA=?, CONFIG_EMITE_BOLETO_VENDA=?, CONFIG_SELECT_LOTE_VENDA=?, "
                            + "CONFIG_NAME_TERMINAL=?, CONFIG_COMPRA_MAT_PRIMA=?, CONFIG_DUPLICATAS_NFE=?, "
                            + "CONFIG_COMPRA_PERMITE_DOC=?, CONFIG_LANC_PL_CONTAS=?, CONFIG_EMITE_NFCE=?, "
                            + "CONFIG_NFCE_CST=?, CONFIG_NFCE_IMPRESSAO=?, CONFIG_IMP_VENDA=?, "
                            + "CONFIG_INF_ADD_PROD=?, CONFIG_CAMINHO_SERVIDOR=?, CONFIG_VELNOTO_NFE=?, "
                            + "CONFIG_LANCA_FINANCEIRO=?, CONFIG_IMPRIME_CANHOTO_NFCE=?, CONFIG_INFORMAR_VENDEDOR=?, "
                            + "CONFIG_IMP_CARNE_VENDA=?, CONFIG_IMP_ETIQUETA_COMPRA=?, CONFIG_EXIBE_JALRINO=?, "
                            + "CONFIG_PUXAR_CUSTO_COMPRA=?, CONFIG_NFCE_CFOP=?, CONFIG_NUM_BAR_PROD_PESADO=?, "
                            + "CONFIG_MODO_CDV=?, CONFIG_IMP_DIRETO_ETIQUETA=?, CONFIG_SOLICITA_CPF_NFCE=?, "
                            + "CONFIG_EXIGE_CLIENTE_VENDA=?, CONFIG_FORMA_PAG_EXIGE_CLI=?, CONFIG_CASAS_DECIMAIS_QNT=?, "
                            + "CONFIG_F_PAG_CHEQUES=?, CONFIG_EXIGE_FORNECEDOR_COMPRA=?, CONFIG_CASAS_DECIMAIS_VALOR=?, "
                            + "CONFIG_IMP_RECIBO_CONTA_PAGAR=?, CONFIG_BISTRO_REMOVE=?, CONFIG_BISTRO_FILTRO=?, "
                            + "CONFIG_COMPRAS_CAIXA=?, CONFIG_VENDAS_CONTAS_REC=?, CONFIG_VENDAS_CONTAS_REC_DIA=?, "
                            + "CONFIG_VENDAS_CONTAS_REC_FPAG=?, CONFIG_MULTA_ATRASO=?, CONFIG_NUM_PARC_ACRESCIMO=?, "
                            + "CONFIG_PERC_ACRESCIMO=?, CONFIG_JURO_PADRAO=?, CONFIG_CANC_VENDA_NFCE=?, "
                            + "CONFIG_SERIAL_PORT_CHECKOUT=?, CONFIG_TIPO_CODIGO_ETIQUETA=?, CONFIG_REPLICAR_CAD_PRODUTO=?, "
                            + "CONFIG_ETIQUETAS_NFE=?, CONFIG_FINALIZAR_PEDIDO=?, CONFIG_MEIO_ORCAMENTO=?, "
                            + "CONFIG_ACRESCIMO_PRODUTO=?, CONFIG_PDF_NFE=?, CONFIG_VENDA_ESTOQUE_ZERO=?, "
                            + "CONFIG_MP_ESTOQUE_TOTAL=?, CONFIG_SOLICITA_COMPROVANTE=?, CONFIG_DESCONTO_NFE=?, "
                            + "CONFIG_CUSTO_ORCAMENTO=?, CONFIG_ESTOQUE_NEGATIVO=?, CONFIG_PDF=?, CONFIG_ECF_USAR=?, "
                            + "CONFIG_ECF_HOST=?, CONFIG_ECF_PORT=?, CONFIG_ECF_DATABASE=?, CONFIG_INF_ADD_NFE=?, "
                            + "CONFIG_ATUALIZAR=? , CONFIG_CODIGO_REPETIDO=?, CONFIG_MODELO_CHECK_OUT=?, "
                            + "CONFIG_QNT_PERMISSAO=?, CONFIG_CANC_VEND_TERMINAL=?, CONFIG_ALL_PROD_VENDA=?, "
                            + "CONFIG_IMP_DIRETO_FIN=?, CONFIG_COD_AUT_INCREMENT=?, CONFIG_EXCLUI_REPLICATION=?, "
                            + "CONFIG_TEF_ATIVO=?, CONFIG_TEF_IP_SERVIDOR=?, CONFIG_TEF_ID_LOJA=?, "
                            + "CONFIG_TEF_ID_TERMINAL=?, CONFIG_NFE_CODIGO=?, CONFIG_MONITOR_AUTOMATICO=?, "
                            + "CONFIG_STOCK_FOCO=?, CONFIG_INF_ADD_SUCATA=?, CONFIG_ULTIMO_DIA=? "
                            + "where CONFIG_MAC='" + Class_Variaveis.SYSTEM_ID + "'")) {

                        // Busca Id do local de estoque do financeiro...
                        int index = String.valueOf(txt_local_estoque_financeiro.getSelectedItem()).indexOf(" -");
                        // The combo item text is expected to look like "<id> - <description>", and
                        // the digits before " -" are parsed. For example, "3 - Deposito" gives
                        // index 1, the substring "3" and the id 3. If " -" is missing, indexOf
                        // returns -1 and substring throws StringIndexOutOfBoundsException, which
                        // this catch does not list, so it propagates out of the method.
                        Integer local_financeiro = Integer.parseInt(String.valueOf(txt_local_estoque_financeiro.getSelectedItem()).substring(0, index));

                        // Busca Id do local de estoque para vendas...
                        index = String.valueOf(txt_local_estoque_vendas.getSelectedItem()).indexOf(" -");
                        // Uses the same "<id> - ..." parsing as the financial location, applied to
                        // the sales stock location combo.
                        Integer local_vendas = Integer.parseInt(String.valueOf(txt_local_estoque_vendas.getSelectedItem()).substring(0, index));

                        // The backup e-mail is stored trimmed. An empty field is saved as an empty
                        // string, not as NULL.
                        Pstmt.setString(1, txt_email_backups.getText().trim());
                        Pstmt.setInt(2, local_financeiro);
                        Pstmt.setInt(3, local_vendas);

                        // Each option is a pair of sim/nao radio buttons mapped to "S" or "N". The
                        // else-if form means that if neither button of a pair is selected, that
                        // parameter is left unbound.
                        if (check_qnt_venda_sim.isSelected()) {
                            Pstmt.setString(4, "S");
                        } else if (check_qnt_venda_nao.isSelected()) {
                            Pstmt.setString(4, "N");
                        }

                        if (check_valor_venda_sim.isSelected()) {
                            Pstmt.setString(5, "S");
                        } else if (check_valor_venda_nao.isSelected()) {
                            Pstmt.setString(5, "N");
                        }

                        if (check_imp_comprovante_sim.isSelected()) {
                            Pstmt.setString(6, "S");
                        } else if (check_imp_comprovante_nao.isSelected()) {
                            Pstmt.setString(6, "N");
                        }

                        if (check_imp_duplicata_sim.isSelected()) {
                            Pstmt.setString(7, "S");
                        } else if (check_imp_duplicata_nao.isSelected()) {
                            Pstmt.setString(7, "N");
                        }

                        if (check_emite_boleto_sim.isSelected()) {
                            Pstmt.setString(8, "S");
                        } else if (check_emite_boleto_nao.isSelected()) {
                            Pstmt.setString(8, "N");
                        }

                        if (check_seleciona_lote_sim.isSelected()) {
                            Pstmt.setString(9, "S");
                        } else if (check_seleciona_lote_nao.isSelected()) {
                            Pstmt.setString(9, "N");
                        }

                        // This is the same trimmed text that Verifica_Name_Terminal compared
                        // against the other rows, so what is stored matches what was checked.
                        Pstmt.setString(10, txt_name_terminal.getText().trim());

                        if (check_mat_prima_sim.isSelected()) {
                            Pstmt.setString(11, "S");
                        } else if (check_mat_prima_nao.isSelected()) {
                            Pstmt.setString(11, "N");
                        }

                        if (check_duplicatas_nfe_sim.isSelected()) {
                            Pstmt.setString(12, "S");
                        } else if (check_duplicatas_nfe_nao.isSelected()) {
                            Pstmt.setString(12, "N");
                        }

                        // Parameter 13 is written as "N" on every save, whatever the form shows.
                        Pstmt.setString(13, "N");

                        if (check_lcto_plano_contas_sim.isSelected()) {
                            Pstmt.setString(14, "S");
                        } else if (check_lcto_plano_contas_nao.isSelected()) {
                            Pstmt.setString(14, "N");
                        }

                        // The NFC-e choice also decides parameters 16 and 17, so all three are
                        // bound together in one branch.
                        if (check_emite_nfce_sim.isSelected()) {
                            Pstmt.setString(15, "S");
                            // Only the first three characters of the selected CST entry are kept.
                            // An item shorter than three characters makes substring throw.
                            Pstmt.setString(16, String.valueOf(txt_cst_padrao_nfce.getSelectedItem()).substring(0, 3));

                            // The print mode is stored as "D" for the direct-print option and "V"
                            // for the preview option.
                            if (check_nfce_imprime_direto.isSelected()) {
                                Pstmt.setString(17, "D");
                            } else if (check_nfce_imprime_visualiza.isSelected()) {
                                Pstmt.setString(17, "V");
                            }

                        } else if (check_emite_nfce_nao.isSelected()) {

                            // When NFC-e is off, the CST and print mode are cleared to NULL, so
                            // old values do not stay in the row.
                            Pstmt.setString(15, "N");
                            Pstmt.setNull(16, java.sql.Types.VARCHAR);
                            Pstmt.setNull(17, java.sql.Types.VARCHAR);

                        }

                        // From here the sim/nao pairs follow the same "S"/"N" pattern, each bound
                        // to the next index in the SET list.
                        if (check_comprovante_venda_sim.isSelected()) {
                            Pstmt.setString(18, "S");
                        } else if (check_comprovante_venda_nao.isSelected()) {
                            Pstmt.setString(18, "N");
                        }

                        if (check_dados_adc_prod_sim.isSelected()) {
                            Pstmt.setString(19, "S");
                        } else if (check_dados_adc_prod_nao.isSelected()) {
                            Pstmt.setString(19, "N");
                        }

                        // The server path is stored trimmed, exactly as typed.
                        Pstmt.setString(20, txt_caminho_servidor.getText().trim());

                        if (check_velnoto_nfe_sim.isSelected()) {
                            Pstmt.setString(21, "S");
                        } else if (check_velnoto_nfe_nao.isSelected()) {
                            Pstmt.setString(21, "N");
                        }

                        if (check_lancar_financeiro_sim.isSelected()) {
                            Pstmt.setString(22, "S");
                        } else if (check_lancar_financeiro_nao.isSelected()) {
                            Pstmt.setString(22, "N");
                        }

                        if (check_imprime_prazo_sim.isSelected()) {
                            Pstmt.setString(23, "S");
                        } else if (check_imprime_prazo_nao.isSelected()) {
                            Pstmt.setString(23, "N");
                        }

                        if (check_informar_vendedor_sim.isSelected()) {
                            Pstmt.setString(24, "S");
                        } else if (check_informar_vendedor_nao.isSelected()) {
                            Pstmt.setString(24, "N");
                        }

                        if (check_imp_carnes_sim.isSelected()) {
                            Pstmt.setString(25, "S");
                        } else if (check_imp_carnes_nao.isSelected()) {
                            Pstmt.setString(25, "N");
                        }

                        if (check_etiqueta_compra_sim.isSelected()) {
                            Pstmt.setString(26, "S");
                        } else if (check_etiqueta_compra_nao.isSelected()) {
                            Pstmt.setString(26, "N");
                        }

                        if (check_exibe_jalrino_sim.isSelected()) {
                            Pstmt.setString(27, "S");
                        } else if (check_exibe_jalrino_nao.isSelected()) {
                            Pstmt.setString(27, "N");
                        }

                        if (check_custo_produto_compra_sim.isSelected()) {
                            Pstmt.setString(28, "S");
                        } else if (check_custo_produto_compra_nao.isSelected()) {
                            Pstmt.setString(28, "N");
                        }

                        // Index 0 of the CFOP combo is treated as "no choice" and stored as NULL.
                        // Any other entry keeps only its first four characters.
                        if (txt_cfop_padrao_nfce.getSelectedIndex() > 0) {
                            Pstmt.setString(29, String.valueOf(txt_cfop_padrao_nfce.getSelectedItem()).substring(0, 4));
                        } else {
                            Pstmt.setNull(29, java.sql.Types.VARCHAR);
                        }

                        // A blank field falls back to 6. Non-numeric text throws
                        // NumberFormatException at the parse, which is caught below, and the
                        // update never runs.
                        String digitos_cobbar = txt_digitos_codigo_barras.getText();

                        if (digitos_cobbar.trim().isEmpty()) {
                            digitos_cobbar = "6";
                        }

                        Pstmt.setInt(30, Integer.parseInt(digitos_cobbar));

                        // These flags use the same pairwise "S"/"N" mapping as the ones above.
                        if (check_modo_cdv_sim.isSelected()) {
                            Pstmt.setString(31, "S");
                        } else if (check_modo_cdv_nao.isSelected()) {
                            Pstmt.setString(31, "N");
                        }

                        if (check_imp_direto_etiqueta_sim.isSelected()) {
                            Pstmt.setString(32, "S");
                        } else if (check_imp_direto_etiqueta_nao.isSelected()) {
                            Pstmt.setString(32, "N");
                        }

                        if (check_solicita_cpf_sim.isSelected()) {
                            Pstmt.setString(33, "S");
                        } else if (check_solicita_cpf_nao.isSelected()) {
                            Pstmt.setString(33, "N");
                        }

                        // The payment type is bound only when the client is required; otherwise it
                        // is NULL.
                        if (check_informar_cliente_sim.isSelected()) {
                            Pstmt.setString(34, "S");
                            // The id is the text before the first "." in the item; for example,
                            // "12.Item" gives 12. An item with no "." gives indexOf -1, and
                            // substring throws.
                            Pstmt.setInt(35, Integer.parseInt(String.valueOf(txt_forma_pag_exige_cliente.getSelectedItem()).substring(0, String.valueOf(txt_forma_pag_exige_cliente.getSelectedItem()).indexOf("."))));
                        } else {
                            Pstmt.setString(34, "N");
                            // The NULL is typed as INTEGER to match the integer value bound in the
                            // other branch.
                            Pstmt.setNull(35, java.sql.Types.INTEGER);
                        }

                        // The decimal-places combo items must be plain integer text, because they
                        // are parsed without any trimming of a prefix.
                        Pstmt.setInt(36, Integer.parseInt(String.valueOf(txt_casas_decimais_qnt.getSelectedItem())));

                        // The same index-0 rule applies: the first entry means no payment type for
                        // cheques and becomes NULL.
                        if (txt_forma_pag_cheques.getSelectedIndex() > 0) {
                            Pstmt.setInt(37, Integer.parseInt(String.valueOf(txt_forma_pag_cheques.getSelectedItem()).substring(0, String.valueOf(txt_forma_pag_cheques.getSelectedItem()).indexOf("."))));
                        } else {
                            Pstmt.setNull(37, java.sql.Types.INTEGER);
                        }

                        // From here several options test only the sim control and use a plain
                        // else, so any state other than sim stores "N" and the parameter is always
                        // bound.
                        if (check_informar_fornecedor_sim.isSelected()) {
                            Pstmt.setString(38, "S");
                        } else {
                            Pstmt.setString(38, "N");
                        }

                        // The value-decimals combo is parsed the same way as the quantity decimals
                        // at parameter 36.
                        Pstmt.setInt(39, Integer.parseInt(String.valueOf(txt_casas_decimais_valor.getSelectedItem())));

                        if (check_imprime_conta_pagar_sim.isSelected()) {
                            Pstmt.setString(40, "S");
                        } else {
                            Pstmt.setString(40, "N");
                        }

                        if (check_remove_comanda_bistro_sim.isSelected()) {
                            Pstmt.setString(41, "S");
                        } else {
                            Pstmt.setString(41, "N");
                        }

                        if (check_busca_direta_bistro_sim.isSelected()) {
                            Pstmt.setString(42, "S");
                        } else {
                            Pstmt.setString(42, "N");
                        }

                        // Like the flags around it, this stores "N" whenever the sim button is not
                        // selected.
                        if (check_compras_fluxo_caixa_sim.isSelected()) {
                            Pstmt.setString(43, "S");
                        } else {
                            Pstmt.setString(43, "N");
                        }

                        // A single checkbox controls three parameters. The due day and the payment
                        // type are bound only when it is ticked; otherwise all three fall back to
                        // "N" and NULL.
                        if (check_vendas_conta_rec.isSelected()) {
                            Pstmt.setString(44, "S");
                            Pstmt.setInt(45, Integer.parseInt(String.valueOf(txt_vendas_conta_rec_dia.getSelectedItem())));
                            // The payment type id is the text before the first ".", the same rule
                            // as for parameter 35.
                            Pstmt.setInt(46, Integer.parseInt(String.valueOf(txt_vendas_conta_rec_forma_pag.getSelectedItem()).substring(0, String.valueOf(txt_vendas_conta_rec_forma_pag.getSelectedItem()).indexOf("."))));
                        } else {
                            Pstmt.setString(44, "N");
                            Pstmt.setNull(45, java.sql.Types.INTEGER);
                            Pstmt.setNull(46, java.sql.Types.INTEGER);
                        }

                        // Converts Brazilian-formatted text by removing "." thousands separators
                        // and then turning "," into a decimal point. For example, "1.234,50"
                        // becomes "1234,50", then "1234.50", then 1234.5. Empty text makes
                        // parseDouble throw NumberFormatException, which aborts the save.
                        Pstmt.setDouble(47, Double.parseDouble(txt_multa_atraso.getText().replace(".", "").replace(",", ".")));

                        // A blank field is written back into the form as "0", so after saving the
                        // user sees 0 and the parse below cannot fail on empty text.
                        if (txt_numero_max_parcelas.getText().trim().isEmpty()) {
                            txt_numero_max_parcelas.setText("0");
                        }
                        Pstmt.setInt(48, Integer.parseInt(txt_numero_max_parcelas.getText().trim()));

                        // The percentage and the default interest use the same comma-to-point
                        // conversion as the late fee, so a blank field aborts the save here too.
                        Pstmt.setDouble(49, Double.parseDouble(txt_percentual_acrescimo.getText().replace(".", "").replace(",", ".")));
                        Pstmt.setDouble(50, Double.parseDouble(txt_juros_padrao.getText().replace(".", "").replace(",", ".")));

                        if (check_cancelar_venda_nfce_sim.isSelected()) {
                            Pstmt.setString(51, "S");
                        } else {
                            Pstmt.setString(51, "N");
                        }

                        // The serial port is saved as the combo's selected index, not its text.
                        // The order of the combo items therefore defines what each stored number
                        // means, and -1 is stored when nothing is selected.
                        Pstmt.setInt(52, txt_serial_port_check_out.getSelectedIndex());
                        // Keeps only the first two characters of the selected label-type entry.
                        Pstmt.setString(53, String.valueOf(txt_tipo_busca_etiquetas.getSelectedItem()).substring(0, 2));
                        // Parameter 54 is written as "N" on every save, whatever the form shows.
                        Pstmt.setString(54, "N");

                        // These flags return to the else-if pair mapping, where an option with
                        // neither button selected stays unbound.
                        if (check_etiqueta_nfe_sim.isSelected()) {
                            Pstmt.setString(55, "S");
                        } else if (check_etiqueta_nfe_nao.isSelected()) {
                            Pstmt.setString(55, "N");
                        }

                        if (check_finaliza_pedido_sim.isSelected()) {
                            Pstmt.setString(56, "S");
                        } else if (check_finaliza_pedido_nao.isSelected()) {
                            Pstmt.setString(56, "N");
                        }

                        if (check_meio_orcamento_sim.isSelected()) {
                            Pstmt.setString(57, "S");
                        } else if (check_meio_orcamento_nao.isSelected()) {
                            Pstmt.setString(57, "N");
                        }

                        // The product surcharge percentage uses the same "1.234,50" to 1234.5
                        // conversion as parameter 47.
                        Pstmt.setDouble(58, Double.parseDouble(txt_percentual_acrescimo_produto.getText().replace(".", "").replace(",", ".")));

                        if (check_pdf_nfe_sim.isSelected()) {
                            Pstmt.setString(59, "S");
                        } else if (check_pdf_nfe_nao.isSelected()) {
                            Pstmt.setString(59, "N");
                        }

                        if (check_estoque_zero_sim.isSelected()) {
                            Pstmt.setString(60, "S");
                        } else if (check_estoque_zero_nao.isSelected()) {
                            Pstmt.setString(60, "N");
                        }

                        if (check_mp_estoque_total_sim.isSelected()) {
                            Pstmt.setString(61, "S");
                        } else if (check_mp_estoque_total_nao.isSelected()) {
                            Pstmt.setString(61, "N");
                        }

                        if (check_solic_comprovante_sim.isSelected()) {
                            Pstmt.setString(62, "S");
                        } else if (check_solic_comprovante_nao.isSelected()) {
                            Pstmt.setString(62, "N");
                        }

                        if (check_desconto_nfe_sim.isSelected()) {
                            Pstmt.setString(63, "S");
                        } else if (check_desconto_nfe_nao.isSelected()) {
                            Pstmt.setString(63, "N");
                        }

                        if (check_custo_orcamento_sim.isSelected()) {
                            Pstmt.setString(64, "S");
                        } else if (check_custo_orcamento_nao.isSelected()) {
                            Pstmt.setString(64, "N");
                        }

                        if (check_estoque_negativo_sim.isSelected()) {
                            Pstmt.setString(65, "S");
                        } else if (check_estoque_negativo_nao.isSelected()) {
                            Pstmt.setString(65, "N");
                        }

                        if (check_pdf_sim.isSelected()) {
                            Pstmt.setString(66, "S");
                        } else if (check_pdf_nao.isSelected()) {
                            Pstmt.setString(66, "N");
                        }
                        
                        // The ECF flag is independent of the three connection fields below, which
                        // are bound whatever it holds.
                        if(check_ecf_sim.isSelected()){
                            Pstmt.setString(67, "S");
                        }else if(check_ecf_nao.isSelected()){
                            Pstmt.setString(67, "N");
                        }
                        
                        Pstmt.setString(68, txt_ecf_host.getText().trim());
                        // The port is parsed even when ECF is set to "N", so an empty or
                        // non-numeric port field throws NumberFormatException and aborts the whole
                        // save.
                        Pstmt.setInt(69, Integer.parseInt(txt_ecf_porta.getText().trim()));
                        Pstmt.setString(70, txt_ecf_database.getText().trim());

                        if (check_inf_add_nfe_sim.isSelected()) {
                            Pstmt.setString(71, "S");
                        } else if (check_inf_add_nfe_nao.isSelected()) {
                            Pstmt.setString(71, "N");
                        }

                        // These sim/nao pairs follow the same pattern, where neither button
                        // selected leaves the parameter unbound.
                        if (check_atualizar_sim.isSelected()) {
                            Pstmt.setString(72, "S");
                        } else if (check_atualizar_nao.isSelected()) {
                            Pstmt.setString(72, "N");
                        }

                        if (check_codigo_repetido_sim.isSelected()) {
                            Pstmt.setString(73, "S");
                        } else if (check_codigo_repetido_nao.isSelected()) {
                            Pstmt.setString(73, "N");
                        }
                        
                        // The full item text is stored. String.valueOf turns a null selection into
                        // the text "null".
                        Pstmt.setString(74, String.valueOf(txt_modelo_check_out.getSelectedItem()));
                        
                        if (check_qnt_permissao_sim.isSelected()) {
                            Pstmt.setString(75, "S");
                        } else if (check_qnt_permissao_nao.isSelected()) {
                            Pstmt.setString(75, "N");
                        }
                        
                        if (check_canc_vend_terminal_sim.isSelected()) {
                            Pstmt.setString(76, "S");
                        } else if (check_canc_vend_terminal_nao.isSelected()) {
                            Pstmt.setString(76, "N");
                        }
                        
                        if (check_all_prod_venda_sim.isSelected()) {
                            Pstmt.setString(77, "S");
                        } else if (check_all_prod_venda_nao.isSelected()) {
                            Pstmt.setString(77, "N");
                        }
                        
                        if (check_imp_comprovante_fin_sim.isSelected()) {
                            Pstmt.setString(78, "S");
                        } else if (check_imp_comprovante_fin_nao.isSelected()) {
                            Pstmt.setString(78, "N");
                        }
                        
                        // These flags use the same else-if pair mapping as the ones above.
                        if (check_cod_aut_increment_sim.isSelected()) {
                            Pstmt.setString(79, "S");
                        } else if (check_cod_aut_increment_nao.isSelected()) {
                            Pstmt.setString(79, "N");
                        }
                        
                        if (check_exclui_replication_sim.isSelected()) {
                            Pstmt.setString(80, "S");
                        } else if (check_exclui_replication_nao.isSelected()) {
                            Pstmt.setString(80, "N");
                        }
                        
                        // TEF is on only when radio_tef_sim is selected; any other state stores
                        // "N".
                        if(radio_tef_sim.isSelected()){
                            Pstmt.setString(81, "S");
                        }else{
                            Pstmt.setString(81, "N");
                        }
                        
                        // The TEF server and store fields are stored as text; the IP is not
                        // validated.
                        Pstmt.setString(82, txt_tef_ip_servidor.getText().trim());
                        Pstmt.setString(83, txt_tef_id_loja.getText().trim());
                        Pstmt.setString(84, txt_tef_id_terminal.getText());
                        
                        // Stores "I" when check_nfe_id is selected and "C" in every other case.
                        if(check_nfe_id.isSelected()){
                            Pstmt.setString(85, "I");
                        }else{
                            Pstmt.setString(85, "C");
                        }
                        
                        if(check_monitor_nfe_sim.isSelected()){
                            Pstmt.setString(86, "S");
                        }else{
                            Pstmt.setString(86, "N");
                        }
                        
                        // Stores "C" or "D" according to the selected option. If neither is
                        // selected, parameter 87 is left unbound.
                        if(check_stock_foco_cod.isSelected()){
                            Pstmt.setString(87, "C");
                        }else if(check_stock_foco_desc.isSelected()){
                            Pstmt.setString(87, "D");
                        }
                        
                        // These last two flags store "S" only for the sim control and "N"
                        // otherwise.
                        if(check_inf_add_sucata_sim.isSelected()){
                            Pstmt.setString(88, "S");
                        }else{
                            Pstmt.setString(88, "N");
                        }
                        
                        if(check_ultimo_dia_sim.isSelected()){
                            Pstmt.setString(89, "S");
                        }else{
                            Pstmt.setString(89, "N");
                        }

                        // Runs the single UPDATE built above. The affected row count it returns is
                        // not checked.
                        Pstmt.executeUpdate();

                        // Set only after executeUpdate returns normally. A SYSTEM_ID with no
                        // matching row still reaches this line and reports true.
                        info = true;

                    }

                }

            } else {
                // Shown when another row, meaning another CONFIG_MAC, already uses the typed name.
                // Nothing is written in that case.
                JOptionPane.showMessageDialog(null, "O nome de identificação do terminal informado já está sendo usado... favor informar outro!");
            }

        } catch (HeadlessException | NumberFormatException | SQLException e) {
            // The stack trace goes to standard error and the exception text goes to a dialog. info
            // stays false, so the caller sees the save as failed.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }

        // The result is true only when the update statement completed.
        return info;
    }

    /**
     * Returns true when the typed terminal name is free, meaning no row other than this machine's
     * own CONFIG_MAC holds the same CONFIG_NAME_TERMINAL. Because this machine's row is excluded,
     * saving again with an unchanged name passes.
     */
    private static boolean Verifica_Name_Terminal() {

        // Starts as true, so the name counts as available unless a matching row is found.
        boolean info = true;

        try {

            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select CONFIG_NAME_TERMINAL from CONFIGURACOES where "
                        + "CONFIG_NAME_TERMINAL=? "
                        + "and CONFIG_MAC <> '" + Class_Variaveis.SYSTEM_ID + "'")) {

                    // Trimmed the same way as the value bound at parameter 10, so the check and
                    // the saved name match. An empty name matches other rows whose stored name is
                    // also empty.
                    Pstmt.setString(1, txt_name_terminal.getText().trim());

                    try (ResultSet rs = Pstmt.executeQuery()) {

                        // A single matching row is enough to reject the name; the column's value
                        // is not read.
                        if (rs.next()) {
                            info = false;
                        }

                    }

                }

            }

        } catch (Exception e) {
            // Any exception shows only a dialog and leaves info as true, so a failed check still
            // lets Save_Configuracoes go on with the update.
            JOptionPane.showMessageDialog(null, e.toString());
        }

        // Returns false only when a conflicting row was actually found.
        return info;

    }

}

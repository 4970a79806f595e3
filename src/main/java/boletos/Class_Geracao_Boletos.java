/*
 * Builds the bank slip PDF for one installment from the state of the Interface_Gerar_Boleto form.
 * The bank name in txt_conta_banco picks a generator class, and the page and carnê checkboxes pick
 * single-page or booklet output; for Banco do Brasil the registration checkbox also picks carteira
 * 17 or 18/19. Account id, client id and client type come from the form's text fields, while
 * amounts, dates and flags arrive as arguments and pass through unchanged. Booklet generators
 * return a Boleto that is appended to the caller's list, and the chosen file name is returned.
 * Failures are logged and shown, not thrown.
 */
package boletos;

import analise_dados.Class_Save_Erros;

import fenrovo.com_registro.carteira_17.Class_Boleto_Banco_Brasil_Carnes_17;
import fenrovo.com_registro.carteira_17.Class_Boleto_Banco_Brasil_Normal_17;
import fenrovo.sem_registro.carteira_18_19.Class_Boleto_Banco_Brasil_Carnes_18_19;
import fenrovo.sem_registro.carteira_18_19.Class_Boleto_Banco_Brasil_Normal_18_19;

import lorvanor.com_registro.Class_Boleto_Banrisul_Carnes;
import lorvanor.com_registro.Class_Boleto_Banrisul_Normal;

import dalvitra.com_registro.Class_Boleto_Bradesco_Carnes;
import dalvitra.com_registro.Class_Boleto_Bradesco_Normal;

import dravotor.com_registro.Class_Boleto_Caixa_Carnes;
import dravotor.com_registro.Class_Boleto_Caixa_Normal;

import elderex.com_registro.Class_Boleto_Cresol_Carnes;
import elderex.com_registro.Class_Boleto_Cresol_Normal;

import melsarex.com_registro.Class_Boleto_HSBC_Carnes;
import melsarex.com_registro.Class_Boleto_HSBC_Normal;

import ellaro.com_registro.Class_Boleto_Sicoob_Carnes;
import ellaro.com_registro.Class_Boleto_Sicoob_Normal;

import quavovik.com_registro.Class_Boleto_Sicredi_Carnes;
import quavovik.com_registro.Class_Boleto_Sicredi_Normal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.jrimum.bopepo.Boleto;

import personalizados.IbrOptionpane;

public class Class_Geracao_Boletos
{
    /**
     * Returns the relative path of the PDF chosen for this call, or an empty string when the bank
     * text matches no case or neither output checkbox is selected. The list is changed only on the
     * booklet branches, and index appears only in single-page names. If a generator call throws,
     * the name set just before it is still returned, because the catch block does not reset it.
     */
    protected static String Gerar_Boletos(List<Boleto> boleto, Integer index, String vencimento, Double valor, Double mora, Double multa,
                                          String inf_add, Integer protesto, String parcela, String com_registro, String divida_id, String variacao, Integer negativar,
                                          Integer dias_negativar)
    {
        // Starts empty, so an unmatched bank or an unselected output mode returns an empty string.
        String boleto_name = "";
        try
        {
            // Underscores replace the usual separators, giving day_month_year_hour_minute_second
            // so the value can sit in a file name. Seconds are the finest unit, so two booklet
            // calls in the same second get the same name.
            SimpleDateFormat format = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
            // The current time is read once, so every name built in this call uses the same
            // instant.
            Calendar c = new GregorianCalendar();

            // Matching is exact and case-sensitive after trimming, so the field must hold one of
            // these labels verbatim, such as Hsbc rather than HSBC. There is no default, so any
            // other text generates nothing. The form is read at call time, so its current state
            // decides the branch.
            switch (Interface_Gerar_Boleto.txt_conta_banco.getText().trim())
            {
                case "Banco do Brasil":
                    // Only Banco do Brasil reads the registration checkbox. The com_registro
                    // argument is passed on to the generator but does not choose the class.
                    if (Interface_Gerar_Boleto.check_com_registro.isSelected())
                    {
                        // The page checkbox is tested first, so if both output checkboxes are
                        // selected the single-page branch wins.
                        if (Interface_Gerar_Boleto.check_boleto_pagina.isSelected())
                        {
                            // With index 3 this yields boletos gerados/boleto_brasil_<client
                            // name>_<timestamp>_3.pdf. The client name is used untrimmed, and the
                            // folder is relative to the working directory.
                            boleto_name = "boletos gerados/boleto_brasil_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime())
                                    + "_" + index + ".pdf";

                            // Integer.parseInt throws NumberFormatException on an empty or
                            // non-numeric id field, and that exception lands in the catch below.
                            // Nothing from this call is added to the list.
                            Class_Boleto_Banco_Brasil_Normal_17.Boletos_Brasil(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                    Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                    vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, variacao, negativar, dias_negativar);
                        } else if (Interface_Gerar_Boleto.check_boleto_carne.isSelected())
                        {
                            // Booklet names omit the index, so every installment of a batch built
                            // within the same second shares this name.
                            boleto_name = "boletos gerados/carne_brasil_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime()) + ".pdf";

                            // The carteira 17 booklet generator also receives variacao. Its Boleto
                            // is appended so the caller gets each installment back in the list.
                            boleto.add(Class_Boleto_Banco_Brasil_Carnes_17.Boletos_Brasil(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                    Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                    vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, variacao, negativar, dias_negativar));
                        }
                    } else
                    {
                        // Without registration the carteira 18/19 classes are used, and variacao
                        // is not passed to them.
                        if (Interface_Gerar_Boleto.check_boleto_pagina.isSelected())
                        {
                            boleto_name = "boletos gerados/boleto_brasil_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime()) + "_" + index + ".pdf";

                            Class_Boleto_Banco_Brasil_Normal_18_19.Boletos_Brasil(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                    Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                    vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar);
                        } else if (Interface_Gerar_Boleto.check_boleto_carne.isSelected())
                        {
                            // Same booklet naming as the carteira 17 branch, with no index.
                            boleto_name = "boletos gerados/carne_brasil_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime()) + ".pdf";

                            boleto.add(Class_Boleto_Banco_Brasil_Carnes_18_19.Boletos_Brasil(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                    Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                    vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar));
                        }
                    }
                    // Without this break, control would fall into the Banrisul case and could
                    // generate a second slip.
                    break;

                // From here on no bank has a registration branch; only the page and booklet
                // checkboxes choose between the Normal and Carnes generator.
                case "Banrisul":
                    if (Interface_Gerar_Boleto.check_boleto_pagina.isSelected())
                    {
                        boleto_name = "boletos gerados/boleto_banrisul_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime())
                                + "_" + index + ".pdf";

                        // Every generator takes the same leading arguments (account id, client id,
                        // client type), followed by the pass-through values and the file name.
                        Class_Boleto_Banrisul_Normal.LorvaNor(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar);
                    } else if (Interface_Gerar_Boleto.check_boleto_carne.isSelected())
                    {
                        boleto_name = "boletos gerados/carne_banrisul_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime()) + ".pdf";

                        // The Carnes branches are the only ones that grow the list, so a caller
                        // collecting installments needs check_boleto_carne selected.
                        boleto.add(Class_Boleto_Banrisul_Carnes.LorvaNor(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar));
                    }
                    break;

                case "Sicredi":
                    if (Interface_Gerar_Boleto.check_boleto_pagina.isSelected())
                    {
                        boleto_name = "boletos gerados/boleto_sicredi_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime())
                                + "_" + index + ".pdf";

                        // Sicredi's generators are instance methods, so a new object is created on
                        // each call and nothing is kept between calls.
                        Class_Boleto_Sicredi_Normal sicredi_normal = new Class_Boleto_Sicredi_Normal();

                        sicredi_normal.QuavoVik(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim())
                                , Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar);
                    } else if (Interface_Gerar_Boleto.check_boleto_carne.isSelected())
                    {
                        boleto_name = "boletos gerados/carne_sicredi_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime()) + ".pdf";

                        Class_Boleto_Sicredi_Carnes sicredi_carnes = new Class_Boleto_Sicredi_Carnes();

                        boleto.add(sicredi_carnes.QuavoVik(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar));
                    }
                    break;

                case "Sicoob":
                    if (Interface_Gerar_Boleto.check_boleto_pagina.isSelected())
                    {
                        boleto_name = "boletos gerados/boleto_sicoob_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime())
                                + "_" + index + ".pdf";

                        // Sicoob, like Sicredi, is called through a fresh instance each time.
                        Class_Boleto_Sicoob_Normal sicoob_normal = new Class_Boleto_Sicoob_Normal();

                        sicoob_normal.EllaRo(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim())
                                , Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar);
                    } else if (Interface_Gerar_Boleto.check_boleto_carne.isSelected())
                    {
                        boleto_name = "boletos gerados/carne_sicoob_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime()) + ".pdf";

                        Class_Boleto_Sicoob_Carnes sicoob_carnes = new Class_Boleto_Sicoob_Carnes();

                        boleto.add(sicoob_carnes.EllaRo(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar));
                    }
                    break;

                case "Hsbc":
                    if (Interface_Gerar_Boleto.check_boleto_pagina.isSelected())
                    {
                        boleto_name = "boletos gerados/boleto_hsbc_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime()) + "_" + index + ".pdf";

                        Class_Boleto_HSBC_Normal.MelsaRex(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar);
                    } else if (Interface_Gerar_Boleto.check_boleto_carne.isSelected())
                    {
                        boleto_name = "boletos gerados/carne_hsbc_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime()) + ".pdf";

                        boleto.add(Class_Boleto_HSBC_Carnes.MelsaRex(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar));
                    }
                    break;

                // The label includes the accented ê, so the field text must carry that same
                // character to match.
                case "Caixa Econômica":
                    if (Interface_Gerar_Boleto.check_boleto_pagina.isSelected())
                    {
                        boleto_name = "boletos gerados/boleto_caixa_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime())
                                + "_" + index + ".pdf";

                        Class_Boleto_Caixa_Normal.DravoTor(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar);
                    } else if (Interface_Gerar_Boleto.check_boleto_carne.isSelected())
                    {
                        boleto_name = "boletos gerados/carne_caixa_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime()) + ".pdf";

                        boleto.add(Class_Boleto_Caixa_Carnes.DravoTor(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar));
                    }
                    break;

                case "Bradesco":
                    if (Interface_Gerar_Boleto.check_boleto_pagina.isSelected())
                    {
                        boleto_name = "boletos gerados/boleto_bradesco_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime())
                                + "_" + index + ".pdf";

                        Class_Boleto_Bradesco_Normal.DalviTra(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar);
                    } else if (Interface_Gerar_Boleto.check_boleto_carne.isSelected())
                    {
                        boleto_name = "boletos gerados/carne_bradesco_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime()) + ".pdf";

                        boleto.add(Class_Boleto_Bradesco_Carnes.DalviTra(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar));
                    }
                    break;

                case "Cresol":
                    if (Interface_Gerar_Boleto.check_boleto_pagina.isSelected())
                    {
                        boleto_name = "boletos gerados/boleto_cresol_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime())
                                + "_" + index + ".pdf";

                        Class_Boleto_Cresol_Normal.EldeRex(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar);
                    } else if (Interface_Gerar_Boleto.check_boleto_carne.isSelected())
                    {
                        boleto_name = "boletos gerados/carne_cresol_" + Interface_Gerar_Boleto.txt_cliente_nome.getText() + "_" + format.format(c.getTime()) + ".pdf";

                        boleto.add(Class_Boleto_Cresol_Carnes.EldeRex(Integer.parseInt(Interface_Gerar_Boleto.txt_conta_id.getText().trim()),
                                Integer.parseInt(Interface_Gerar_Boleto.txt_cliente_id.getText().trim()), Interface_Gerar_Boleto.txt_cliente_tipo.getText().trim(),
                                vencimento, valor, mora, multa, inf_add, protesto, parcela, boleto_name, com_registro, divida_id, negativar, dias_negativar));
                    }
                    break;
            }
        } catch (Exception e)
        {
            // Any exception is printed, stored under the BOLETOS category and shown in a dialog,
            // and the method then returns normally. This includes parse errors from the id fields
            // and failures inside the generators.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_GERACAO_BOLETOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        // A non-empty result does not prove the file was written, because the name is set before
        // the generator runs.
        return boleto_name;
    }
}

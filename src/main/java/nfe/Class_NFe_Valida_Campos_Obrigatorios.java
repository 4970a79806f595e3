/*
 * Checks that the NF-e form in Interface_NFe holds what a note needs, reading the interface's
 * static components and reporting problems through IbrOptionpane dialogs. Validar is the entry
 * point: it requires at least one item row and then runs the issuer, note data, reference,
 * recipient and payment checks in that order. Each check tests its fields in a fixed order, shows
 * the message for the first one that fails and returns false, so a call shows at most one message.
 * None of the checks changes a field.
 */
package nfe;

import personalizados.IbrOptionpane;

public class Class_NFe_Valida_Campos_Obrigatorios {
    
    /**
     * Returns true only when the table has rows and all five checks pass. The && chain
     * short-circuits, so once one check fails the later ones neither run nor show a dialog.
     */
    protected static boolean Validar(){
        boolean info = false; 
        
        // An empty item table is rejected before any field check runs.
        if(Interface_NFe.Table.getRowCount() > 0){
           
            
            //emissor, dados da nota, referencia, destinatario e pagamentos
            if( Valida_Emissor() && Valida_Dados_NFe() && Valida_Refenrencia() && Valida_Destinatario() && Valida_Pagamentos()){
               info = true; 
            }
        }
        else{
            IbrOptionpane.Show(null, "N\u00e3o existem produtos adicionados nesta nota!");
        }

        return info;
    }
    
    
    /**
     * Issuer fields are tested outermost first, and the else paired with each test shows that
     * field's message. The tests run in order: CNPJ, company name, state registration, street,
     * district, number, UF, city, CEP, IBGE code.
     */
    private static boolean Valida_Emissor(){
        boolean info = false; 
        
        //se o cnpj \u00e9 v\u00e1lido
        
        if(Interface_NFe.txt_emissor_cnpj.getText().replaceAll("[^0-9]", "").length() == 14){
            //se a razao social for preenchida
            if(!Interface_NFe.txt_emissor_razao.getText().trim().isEmpty()){
                //se a inscricao estadual for preenchida
                if(!Interface_NFe.txt_emissor_ie.getText().replaceAll("[^0-9]", "").trim().isEmpty()){
                    //se o logradouro for preenchido
                    if(!Interface_NFe.txt_emissor_logradouro.getText().trim().isEmpty()){
                        //se o bairro for preenchido
                        if(!Interface_NFe.txt_emissor_bairro.getText().trim().isEmpty()){
                            //se o numero for preenchido
                            if(!Interface_NFe.txt_emissor_numero.getText().trim().isEmpty()){
                                //se a uf for preenchida
                                if(!String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).trim().isEmpty()){
                                    
                                    
                                    //codigo da cidade entre parenteses no fim do item selecionado
                                         int index = String.valueOf(Interface_NFe.txt_emissor_cidade.getSelectedItem()).lastIndexOf(" ("); 

                                         // If the selected city has no " (" in it, or the part
                                         // from " (" on has no digits, the city message below is
                                         // shown.
                                         int size =  String.valueOf(Interface_NFe.txt_emissor_cidade.getSelectedItem()).length();

                                         // index >= 0 is tested first, so substring never receives
                                         // -1. For an item ending in " (1234567)", the substring
                                         // from the last " (" keeps the digits "1234567", which
                                         // parse to 1234567 and pass. An item ending in " (0)"
                                         // fails the positive test. A digit run larger than
                                         // 2147483647 makes parseInt throw NumberFormatException
                                         // instead of showing the message.
                                         if(index >= 0 && !String.valueOf(Interface_NFe.txt_emissor_cidade.getSelectedItem()).substring(index, size).replaceAll("[^0-9]", "").isEmpty() && Integer.parseInt(String.valueOf(Interface_NFe.txt_emissor_cidade.getSelectedItem()).substring(index, size).replaceAll("[^0-9]", "")) > 0){
                                            //se o cep for preenchido
                                            if(Interface_NFe.txt_emissor_cep.getText().replaceAll("[^0-9]", "").length() == 8){
                                                //se o c\u00f3digo do municipio for preenchido
                                                if(Interface_NFe.txt_emissor_ibge.getText().replaceAll("[^0-9]", "").length() == 7){
                                                    
                                                    info = true;
                                                }
                                                else{
                                                    IbrOptionpane.Show(null, "IBGE do Emissor Inv\u00e1lido!");
                                                }
                                                
                                            }
                                            else{
                                                IbrOptionpane.Show(null, "CEP do Emissor Inv\u00e1lido!");
                                            }
                                         }
                                         else{
                                             IbrOptionpane.Show(null, "Informe a Cidade do Emissor!");
                                         }
                                }
                                else{
                                    IbrOptionpane.Show(null, "Informe a UF do Emissor!");
                                }
                            }
                            else{
                                 IbrOptionpane.Show(null,"Informe o N\u00famero do Endere\u00e7o do Emissor!");
                            }
                            
                        }
                        else{
                            IbrOptionpane.Show(null,"Informe o Bairro do Emissor!" );
                        }
                    }
                    else{
                        IbrOptionpane.Show(null,"Informe o Logradouro do Emissor!" );
                    }
                }
                else{
                 IbrOptionpane.Show(null, "Informe a Inscri\u00e7\u00e3o Estadual do Emissor!");
                }
            }
            else{
                IbrOptionpane.Show(null,"Informe a Raz\u00e3o social do Emissor!" );
            }
        }
        else{
           IbrOptionpane.Show(null, "CNPJ do emissor n\u00e3o \u00e9 V\u00e1lido!"); 
        }
        
        return info; 
     }
    
    
    /**
     * Runs its checks in order: access key, note number, issue date, entry/exit date and operation
     * nature. Only the first failure is reported.
     */
    private static boolean Valida_Dados_NFe(){
        boolean info = false; 
        
        //Chave de Acesso
        if(Interface_NFe.txt_nfe_chave_acesso.getText().replaceAll("[^0-9]", "").length() == 44){
            //Num. Nota
            if(!Interface_NFe.txt_nfe_numero.getText().replaceAll("[^0-9]", "").trim().isEmpty()){    
                //Data de Emissao
                if(Interface_NFe.txt_nfe_data_emissao.getDate() != null){
                  //Data de Saida
                    if(Interface_NFe.txt_nfe_data_entrada_saida.getDate() != null){
                        //natureza da operacao
                         if(!String.valueOf(Interface_NFe.txt_nfe_natureza_operacao.getSelectedItem()).trim().isEmpty()){
                            info = true;
                         }
                         else{
                             IbrOptionpane.Show(null, "Informe a Natureza da Opera\u00e7\u00e3o!");
                         }
                    }
                    else{
                        IbrOptionpane.Show(null,"Informe a Data e Hora de Entrada / Sa\u00edda!" );
                    }
                }
                else{
                    IbrOptionpane.Show(null,"Informe a Data e Hora de Emiss\u00e3o!" ); 
                }
            }
            else{
                 IbrOptionpane.Show(null,"Informe o N\u00famero da Nota!");
            }
        }
        else{
        IbrOptionpane.Show(null, "Chave de Acesso Inv\u00e1lida!");
        }
        return info; 
     
    }
    
    
    /**
     * One branch runs, picked by the first selected radio button, tested in order: NF-e, CT-e,
     * fiscal receipt, rural producer note, no reference. If none is selected, info stays false and
     * no dialog is shown.
     */
    private static boolean Valida_Refenrencia(){
        boolean info = false; 
        
        if(Interface_NFe.radio_nfe.isSelected()){
           // NF-e and CT-e references each need their own key field to strip to exactly 44 digits.
           if(Interface_NFe.txt_nfe_ref_chave_nfe.getText().replaceAll("[^0-9]", "").length() == 44){
               info = true;
           } 
           else{
               IbrOptionpane.Show(null, "A Chave de Acesso da NF-e Referenciada \u00e9 Inv\u00e1lida!");
           }
        }
        else if(Interface_NFe.radio_cte.isSelected()){
            if(Interface_NFe.txt_nfe_ref_chave_cte.getText().replaceAll("[^0-9]", "").length() == 44){
               info = true;
           } 
           else{
               IbrOptionpane.Show(null, "A Chave de Acesso da CT-e Referenciada \u00e9 Inv\u00e1lida!");
           }
            
        }
        else if(Interface_NFe.radio_cupom_fiscal.isSelected()){
           // For a fiscal receipt reference, the model, ECF number and receipt number need only be
           // non-blank; their content is not checked.
           if(!Interface_NFe.txt_nfe_ref_ecf_modelo.getText().trim().isEmpty()){
               if(!Interface_NFe.txt_nfe_ref_ecf_numero.getText().trim().isEmpty()){  
                   if(!Interface_NFe.txt_nfe_ref_ecf_numero_cupom.getText().trim().isEmpty()){  
                       info = true;
                   }
                   else{
                   IbrOptionpane.Show(null, "Informe o n\u00famero do Cupom Fiscal Referenciado!");
                 }
               }
               else{
                 IbrOptionpane.Show(null,"Informe o N\u00famero do Emissor de Cupom Fiscal Referenciado!");
                }
           }
           else{
            IbrOptionpane.Show(null, "Informe o Modelo do Cupom Fiscal Referenciado!");
           }
        }
        else if(Interface_NFe.radio_nota_produtor.isSelected()){
          if(!String.valueOf(Interface_NFe.txt_nfe_ref_rural_uf.getSelectedItem()).trim().isEmpty()){
         
             if(!Interface_NFe.txt_nfe_ref_rural_cod_uf.getText().trim().isEmpty()){
             
                 // The field must strip to exactly four digits, the two year digits plus two month
                 // digits named in the message, so "24/05" strips to "2405" and passes.
                 if(Interface_NFe.txt_nfe_ref_rural_ano.getText().replaceAll("[^0-9]", "").length() == 4){
                     
                     // 11 or 14 digits both pass, so either a CPF or a CNPJ is accepted for the
                     // producer.
                     if((Interface_NFe.txt_nfe_ref_rural_cpf.getText().replaceAll("[^0-9]", "").length() == 11) || (Interface_NFe.txt_nfe_ref_rural_cpf.getText().replaceAll("[^0-9]", "").length() == 14) ){
                         
                         if(!String.valueOf(Interface_NFe.txt_nfe_ref_rural_modalidade.getSelectedItem()).trim().isEmpty()){
                         
                            if(!Interface_NFe.txt_nfe_ref_rural_ano.getText().trim().isEmpty()){
                             
                               if(!Interface_NFe.txt_nfe_ref_rural_num_doc.getText().trim().isEmpty()){
                                 
                                   info = true;
                                    
                               }
                               else{
                               IbrOptionpane.Show(null, "Informe o N\u00famero da Nota de Produtor Rural Referenciada! ");    
                               }
                            }
                            else{
                            IbrOptionpane.Show(null, "Informe a S\u00e9rie da Nota de Produtor Rural Referenciada!");
                            }
                         }
                         else{
                           IbrOptionpane.Show(null, "Informe a Modalidade da Nota de Produtor rural referenciada!");   
                         }
                     }
                     else{
                      IbrOptionpane.Show(null, "Informe o CPF / CNPJ do Produtor da Nota de Produtor  rural referenciada!");   
                     }
                 }
                 else{
                    IbrOptionpane.Show(null, "Informe os dois \u00faltimos d\u00edgitos do Ano e o M\u00eas da Nota de Produtor rural referenciada!");
                }
             }
             else{
              IbrOptionpane.Show(null, "Informe o C\u00f3digo da UF da Nota de Produtor rural referenciada!");   
             }
          }
          else{
              IbrOptionpane.Show(null, "Informe a UF da Nota de Produtor rural referenciada!");
          }
        }
        else if(Interface_NFe.radio_sem_referencia.isSelected()){
            
            // With no reference chosen there is nothing to check, so this branch always passes.
            info = true;
        }
        
        return info;
    }
    
    
    /**
     * Follows the issuer's nested pattern with two differences. The CPF/CNPJ field only has to be
     * non-blank, with no digit count. Country code, country name and intermediary data are checked
     * as well.
     */
    private static boolean Valida_Destinatario(){
        boolean info = false; 
        
        
        if(!Interface_NFe.txt_destinatario_cnpj.getText().trim().isEmpty()){
            
              if(!Interface_NFe.txt_destinatario_razao.getText().trim().isEmpty()){
                
                  if(!Interface_NFe.txt_destinatario_logradouro.getText().trim().isEmpty()){
                      
                      if(!Interface_NFe.txt_destinatario_logradouro.getText().trim().isEmpty()){
                          
                          if(!Interface_NFe.txt_destinatario_bairro.getText().trim().isEmpty()){

                             if(!Interface_NFe.txt_destinatario_numero.getText().trim().isEmpty()){
                               
                                 if(!String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).trim().isEmpty()){
                                  
                                    //Recebendo a CIDADE 
                                     int index = String.valueOf(Interface_NFe.txt_destinatario_cidade.getSelectedItem()).lastIndexOf(" ("); 

                                     // Same city parsing as for the issuer: a selected item with
                                     // no " (" or no digits after it shows the city message.
                                     int size =  String.valueOf(Interface_NFe.txt_destinatario_cidade.getSelectedItem()).length();

                                     // As with the issuer, a digit run too large for an int makes
                                     // parseInt throw rather than show the city message.
                                     if(index >= 0 && !String.valueOf(Interface_NFe.txt_destinatario_cidade.getSelectedItem()).substring(index, size).replaceAll("[^0-9]", "").isEmpty() && Integer.parseInt(String.valueOf(Interface_NFe.txt_destinatario_cidade.getSelectedItem()).substring(index, size).replaceAll("[^0-9]", "")) > 0){
                                  
                                         // The CEP needs 8 digits and the IBGE code 7, both
                                         // counted after stripping formatting, as for the issuer.
                                         if(Interface_NFe.txt_destinatario_cep.getText().replaceAll("[^0-9]", "").length() == 8){
                                         
                                             if(Interface_NFe.txt_destinatario_ibge.getText().replaceAll("[^0-9]", "").length() == 7){
                                                
                                                 // Country code and country name need only be
                                                 // non-blank.
                                                 if(!Interface_NFe.txt_destinatario_cod_pais.getText().trim().isEmpty()){
                                                     
                                                     if(!Interface_NFe.txt_destinatario_pais.getText().trim().isEmpty()){
                                                         
                                                         //se nenhum intermediador for indicado
                                                         
                                                         if(Interface_NFe.txt_destinatario_ind_intermediador.getSelectedIndex() == 0){
                                                              // Selected index 0 passes without reading the
                                                              // intermediary CNPJ and ID fields; any other index
                                                              // sends control to the else branch, which requires
                                                              // both.
                                                              info = true;
                                                         }
                                                         else{
                                                             //se o intermediador for preenchido, o cnpj e identificador s\u00e3o obrigatorios
                                                             
                                                             if(Interface_NFe.txt_destinatario_cnpj_intermediador.getText().trim().isEmpty() ||  Interface_NFe.txt_destinatario_id_intermediador.getText().trim().isEmpty())
                                                             {
                                                               IbrOptionpane.Show(null, "Quando informado intermediador, os campos CNPJ e ID s\u00e3o obrigat\u00f3rios!");   
                                                             }
                                                             else{
                                                              info = true;
                                                             } 
                                                         }
                                                         
                                                     }
                                                     else{
                                                         IbrOptionpane.Show(null, "Informe o Pa\u00eds do Destinat\u00e1rio!");
                                                     }
                                                 }
                                                 else{
                                                  IbrOptionpane.Show(null, "Informe o C\u00f3digo do Pa\u00eds do Destinat\u00e1rio!");
                                                 }
                                             }
                                             else{
                                             IbrOptionpane.Show(null,"C\u00f3digo IBGE do Destinat\u00e1rio Inv\u00e1lido!");    
                                             }  
                                         }
                                         else{
                                             IbrOptionpane.Show(null, "CEP do Destinat\u00e1rio Inv\u00e1lido!");
                                         }
        
                                     }
                                     else{
                                       IbrOptionpane.Show(null, "Informe a Cidade do Destinat\u00e1rio!");  
                                     }
                                     
                                 }
                                 else{
                                   IbrOptionpane.Show(null, "Informe a UF do Destinat\u00e1rio!"); 
                                 }
                             }
                             else{
                             IbrOptionpane.Show(null, "Informe o N\u00famero do Endere\u00e7o do Destinat\u00e1rio!");     
                             }
                          }
                          else{
                              IbrOptionpane.Show(null, "Informe o Bairro do Destinat\u00e1rio!"); 
                          }
                      }
                      else{
                          IbrOptionpane.Show(null, "Informe o Logradouro do Destinat\u00e1rio!"); 
                      }
                  }
                  else{
                   IbrOptionpane.Show(null, "Informe o Logradouro do Destinat\u00e1rio!"); 
                 }
            }
             else{
             IbrOptionpane.Show(null, "Informe o Nome do Destinat\u00e1rio!");   
            }
        }
        else{
           IbrOptionpane.Show(null, "Informe o CPF / CNPJ do Destinat\u00e1rio! "); 
        }
        
        
        return info;
    }
    
    /**
     * Passes when the payment table has at least one row. It also passes with no rows when the
     * selected type's code is "90".
     */
    private static boolean Valida_Pagamentos(){
        boolean info = false; 
        
        //Pegando o tipo do pagamento
        String tipo = String.valueOf(Interface_NFe.txt_pagamento_tipo.getSelectedItem()).substring(0, 2);
        
        if(Interface_NFe.Table_Pagamentos.getRowCount() > 0 || tipo.equals("90")){
            info = true; 
        }
        else{
            IbrOptionpane.Show(null, "Informe o(s) tipo(s) de pagamento(s)!");
        }
        
        return info;   
    }
}

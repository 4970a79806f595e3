/*
 * Fills the customer edit form from an online CNPJ lookup. Set_CNPJ strips the CNPJ to digits,
 * runs Search_CNPJ, then reads each field through a GetDate_CNPJ and writes it into the static
 * components of Interface_Editar_Cliente. Fields that come back null are skipped, so the form
 * keeps its current values for them. The CEP also drives an IBGE code lookup, state and city are
 * matched against combo box items, and Remove_Date clears the lookup data at the end.
 */
package clientes;

import busca_automatica_CNPJ.GetDate_CNPJ;
import busca_automatica_CNPJ.Search_CNPJ;

import java.awt.HeadlessException;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import web_service_ibge.Class_Busca_IBGE;

public class Class_Seta_Dados_Consulta_Editar {

    public static void Set_CNPJ(String cnpj) {
        try {
            // Only digits are passed on, so a formatted value such as 12.345.678/0001-95 becomes
            // 12345678000195.
            cnpj = cnpj.replaceAll("[^0-9]", "");
            Search_CNPJ search = new Search_CNPJ();
            search.Execute(cnpj);
            GetDate_CNPJ GetDate = new GetDate_CNPJ();
            if (GetDate.GetEMPRESA() != null) {
                Interface_Editar_Cliente.txt_nome.setText(GetDate.GetEMPRESA());
            } else {
                // A missing company name is reported, but the remaining fields are still filled.
                JOptionPane.showMessageDialog(null, "Falha ao consultar o CNPJ!");
            }
            if (GetDate.GetBAIRRO() != null) {
                Interface_Editar_Cliente.txt_bairro.setText(GetDate.GetBAIRRO());
            }
            if (GetDate.GetCEP() != null) {
                Interface_Editar_Cliente.txt_cep.setText(GetDate.GetCEP().replaceAll("[^0-9]", ""));
                // SETA O COLDIGO IBGE
                Class_Busca_IBGE buscaibge = new Class_Busca_IBGE();
                buscaibge.ConsultaIBGE(GetDate.GetCEP().replaceAll("[^0-9]", ""));
                String ibge = buscaibge.retornaIBGE();
                Interface_Editar_Cliente.txt_ibge.setText(ibge);
            }
            if (GetDate.GetUF() != null) {
                for (int i = 0; i < Interface_Editar_Cliente.txt_uf.getItemCount(); i++) {
                    // Each item must contain " -". The text before it is compared with the
                    // uppercased state, and because the loop does not stop, the last matching item
                    // stays selected.
                    Integer index = String.valueOf(Interface_Editar_Cliente.txt_uf.getItemAt(i)).indexOf(" -");
                    if (String.valueOf(Interface_Editar_Cliente.txt_uf.getItemAt(i)).substring(0, index).trim().equals(GetDate.GetUF().toUpperCase().trim())) {
                        Interface_Editar_Cliente.txt_uf.setSelectedIndex(i);
                    }
                }
            }
            if (GetDate.GetCOMPLEMENTO() != null) {
                Interface_Editar_Cliente.txt_complemento.setText(GetDate.GetCOMPLEMENTO());
            }
            if (GetDate.GetDATA() != null) {
                // The lookup date uses slashes, unlike the dotted format that the save methods
                // parse.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                Date data = new java.sql.Date(format.parse(GetDate.GetDATA()).getTime());
                Interface_Editar_Cliente.txt_nascimento.setDate(data);
            }
            if (GetDate.GetLOGRADOURO() != null) {
                Interface_Editar_Cliente.txt_logradouro.setSelectedItem(GetDate.GetLOGRADOURO());
            }
            if (GetDate.GetNUMERO() != null) {
                Interface_Editar_Cliente.txt_numero.setText(GetDate.GetNUMERO());
            }
            if (GetDate.GetFONE() != null) {
                Interface_Editar_Cliente.txt_telefone.setText(GetDate.GetFONE().replaceAll("[^0-9]", ""));
            }
            if (GetDate.GetCIDADE() != null) {
                for (int i = 0; i < Interface_Editar_Cliente.txt_cidade.getItemCount(); i++) {
                    // The item text before its last "(" is uppercased and stripped of accents
                    // before the comparison, so "São Paulo (SP)" matches a lookup city of "Sao
                    // Paulo".
                    Integer index = String.valueOf(Interface_Editar_Cliente.txt_cidade.getItemAt(i)).lastIndexOf("(");
                    if (removeAccents(String.valueOf(Interface_Editar_Cliente.txt_cidade.getItemAt(i)).toUpperCase().substring(0, index).trim()).equals(removeAccents(GetDate.GetCIDADE().toUpperCase().trim()))) {
                        Interface_Editar_Cliente.txt_cidade.setSelectedIndex(i);
                    }
                }
            }
            GetDate_CNPJ.Remove_Date();
        } catch (ParseException | HeadlessException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * NFD splits a letter such as ã into a plus a combining mark, and the non-ASCII filter then
     * drops the mark, leaving a; null is returned unchanged.
     */
    private static String removeAccents(String str) {
        if (str != null) {
            str = Normalizer.normalize(str, Normalizer.Form.NFD);
            str = str.replaceAll("[^\\p{ASCII}]", "");
        }
        return str;
    }

}

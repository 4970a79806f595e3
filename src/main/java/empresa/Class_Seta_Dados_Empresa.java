package empresa;

import busca_automatica_CNPJ.GetDate_CNPJ;
import busca_automatica_CNPJ.Search_CNPJ;

import java.awt.HeadlessException;
import java.text.Normalizer;

import javax.swing.JOptionPane;

import web_service_ibge.Class_Busca_IBGE;

public class Class_Seta_Dados_Empresa {

	// busca CNPJ e consulta
	/**
	 * Método que faz a busca automática(consulta) do CNPJ retornando os dados cadastrais da empresa.
	 * 
	 * @param cnpj
	 *            CNPJ da empresa.
	 */
	public static void Set_CNPJ(String cnpj) {

		try {
			// Only digits are passed to the lookup, so a masked value like "12.345.678/0001-90"
			// becomes "12345678000190".
			cnpj = cnpj.replaceAll("[^0-9]", "");

			// faz a busca do cnpj para inserção de campos
			Search_CNPJ search = new Search_CNPJ();
			search.Execute(cnpj);

			// The results are read from a separate GetDate_CNPJ instance, so Execute must run
			// first; Remove_Date at the end clears them for the next lookup.
			GetDate_CNPJ GetDate = new GetDate_CNPJ();

			if (GetDate.GetEMPRESA() != null) {
				Interface_Dados_Empresa.txt_razao.setText(GetDate.GetEMPRESA());
			} else {
				// A missing company name only shows a warning; the remaining fields are still
				// filled from whatever data exists.
				JOptionPane.showMessageDialog(null, "Falha ao consultar o CNPJ!");
			}

			if (GetDate.GetBAIRRO() != null) {
				Interface_Dados_Empresa.txt_bairro.setText(GetDate.GetBAIRRO());
			}

			if (GetDate.GetCEP() != null) {
				Interface_Dados_Empresa.txt_cep.setText(GetDate.GetCEP().replaceAll("[^0-9]", ""));

				Class_Busca_IBGE buscaibge = new Class_Busca_IBGE();
				// The IBGE code is looked up by the digits-only CEP, so the field and the query
				// use the same form.
				buscaibge.ConsultaIBGE(GetDate.GetCEP().replaceAll("[^0-9]", ""));
				String ibge = buscaibge.retornaIBGE();
				Interface_Dados_Empresa.txt_ibge.setText(ibge);
			}

			if (GetDate.GetUF() != null) {
				for (int i = 0; i < Interface_Dados_Empresa.txt_uf.getItemCount(); i += 1) {
					// UF items are expected to look like "SP - São Paulo"; an item without " -"
					// gives -1 and substring throws StringIndexOutOfBoundsException, which the
					// HeadlessException catch does not handle.
					final int index = String.valueOf(Interface_Dados_Empresa.txt_uf.getItemAt(i)).indexOf(" -");

					// The loop does not stop on a match, so if several items match, the last one
					// stays selected.
					if (String.valueOf(Interface_Dados_Empresa.txt_uf.getItemAt(i)).substring(0, index).trim().equals(GetDate.GetUF().toUpperCase().trim())) {
						Interface_Dados_Empresa.txt_uf.setSelectedIndex(i);
					}
				}
			}

			if (GetDate.GetCOMPLEMENTO() != null) {
				Interface_Dados_Empresa.txt_complemento.setText(GetDate.GetCOMPLEMENTO());
			}

			if (GetDate.GetLOGRADOURO() != null) {
				Interface_Dados_Empresa.txt_logradouro.setText(GetDate.GetLOGRADOURO());
			}

			if (GetDate.GetNUMERO() != null) {
				Interface_Dados_Empresa.txt_numero.setText(GetDate.GetNUMERO());
			}

			if (GetDate.GetFONE() != null) {
				Interface_Dados_Empresa.txt_fone.setText(GetDate.GetFONE().replaceAll("[^0-9]", ""));
			}

			if (GetDate.GetCIDADE() != null) {

				for (int i = 0; i < Interface_Dados_Empresa.txt_cidade.getItemCount(); i += 1) {
					// City items are expected to end in a "(...)" suffix; the name is the text
					// before the last "(". An item without "(" gives -1 and substring throws.
					final Integer index = String.valueOf(Interface_Dados_Empresa.txt_cidade.getItemAt(i)).lastIndexOf("(");

					// Both the combo text and the returned city have their accents removed.
					if (removeAccents(String.valueOf(Interface_Dados_Empresa.txt_cidade.getItemAt(i)).toUpperCase().substring(0, index).trim()).equals(removeAccents(GetDate.GetCIDADE().toUpperCase().trim()))) {
						Interface_Dados_Empresa.txt_cidade.setSelectedIndex(i);
					}
				}
			}

			// Runs only when no exception occurs earlier, so a failure leaves the previous results
			// in place.
			GetDate_CNPJ.Remove_Date();
		} catch (HeadlessException e) {

			JOptionPane.showMessageDialog(null, e.toString());
		}
	}

	// retirar acentos e caracteres especiais
	/**
	 * Método que tem como parâmetro uma String de endereço e retirar todos os acentos e caracteres inválidos para salvamento como endereço ou determinados cadastros.
	 * 
	 * @param str
	 *            Informa um endereço ou determinada String que tenham caracateres especiais ou que não estejam em caracteres padrões.
	 * 
	 * @return Retorna uma String com endereço ou determinado cadastro ajustado para determinados campos/cadastros que não aceites caracteres especiais ou acentos.
	 */
	private static String removeAccents(String str) {
		// A null input is returned as null.
		if (str != null) {
			// NFD splits accented letters into base letter plus combining mark, so dropping
			// non-ASCII turns "São" into "Sao".
			str = Normalizer.normalize(str, Normalizer.Form.NFD);
			str = str.replaceAll("[^\\p{ASCII}]", "");
		}
		return str;
	}
}

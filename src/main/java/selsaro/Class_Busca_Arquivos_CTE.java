package selsaro;

import banco_de_dados.Class_Conexao;

import cte.Class_Relatorio_CTe_Notas_Periodo;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;

public class Class_Busca_Arquivos_CTE {

	// leitura diretório cte para envio por email
	/**
	 * Método responsável por envio por email para o contador dos XMLS de CT-es. Faz a busca e cópia dos arquivos envolvidos em um período para o envio de email para o contador.
	 * 
	 * @param envio_pdf
	 *            Variável boolean que define se haverá a inserção dos arquivos PDF ou não.
	 */
	protected static String Arquivos_CTe(final boolean envio_pdf) {
		String zip_cte = null;
		boolean info = false;

		try {
			final SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
			final String Inicial = df.format(Interface_Enviar_XMLS_Contador.txt_data_inicial.getDate());
			final String Final = df.format(Interface_Enviar_XMLS_Contador.txt_data_final.getDate());
			// The CNPJ is reduced to 14 digits so it can be compared with positions 6 to 19 of
			// each access key.
			final String cnpj = CNPJ().replaceAll("[^0-9]", "");

			// pasta aonde todos os arquivos serão guardados
			final File copy = new File(Class_Variaveis.CAMINHO_SERVIDOR + "xmls cte/" + "Conhecimento_Transporte_Eletronico_" + cnpj);
			// Permissions are set before the folder is created; when it does not exist yet these
			// calls have no effect.
			copy.setReadable(true, false);
			copy.setWritable(true, false);
			copy.setExecutable(true, false);

			final File aut = new File(copy, "Autorizadas");
			final File canc = new File(copy, "Canceladas");
			final File pdf = new File(copy, "PDF");

			// Any earlier folder is deleted first, so files left from a previous run are never
			// zipped again.
			if (copy.exists()) {
				Class_Remove_Dir.Remove_Dir(copy);

				copy.mkdirs();
				aut.mkdirs();
				canc.mkdirs();
				pdf.mkdirs();
			} else {
				copy.mkdirs();
				aut.mkdirs();
				canc.mkdirs();
				pdf.mkdirs();
			}

			try (Connection conn = Class_Conexao.GetConnection()) {

				try (Statement stmt = conn.createStatement()) {

					// Dates are formatted as dd.MM.yyyy and placed straight into the SQL text; the
					// range includes both ends.
					try (ResultSet rs = stmt.executeQuery("select CTE_DADOS_CHAVE, CTE_DADOS_NUMERO, CTE_STATUS_SITUACAO from CTE_DADOS inner join CTE_STATUS on CTE_DADOS.CTE_DADOS_ID = CTE_STATUS.CTE_ID where CTE_STATUS.CTE_STATUS_SITUACAO is not null and cast(CTE_DADOS_DATA_EMISSAO as DATE) between '" + Inicial + "' and '" + Final + "'")) {

						while (rs.next()) {

							// condição para busca apenas dos documentos com o CNPJ da empresa na chave
							if (rs.getString(1).substring(6, 20).equals(cnpj)) {
								final String origem_xml = Class_Variaveis.CAMINHO_SERVIDOR + "xmls cte/" + rs.getString(1) + "-procCTe.xml";
								final String destino_xml = aut.getPath() + "/" + rs.getString(1) + "-procCTe.xml";

								final String origem_xml_cancel = Class_Variaveis.CAMINHO_SERVIDOR + "xmls cte/" + rs.getString(1) + "-CANCEL.xml";
								final String destino_xml_cancel = canc.getPath() + "/" + rs.getString(1) + "-CANCEL.xml";

								// The PDF file name uses the document number, not the access key.
								final String origem_pdf = Class_Variaveis.CAMINHO_SERVIDOR + "xmls cte/" + rs.getString(2) + ".pdf";
								final String destino_pdf = pdf.getPath() + "/" + rs.getString(2) + ".pdf";

								final File file_xml = new File(origem_xml);
								final File file_xml_cancel = new File(origem_xml_cancel);
								final File file_pdf = new File(origem_pdf);

								if (envio_pdf) {
									if (file_pdf.exists()) {
										info = true;
										Class_Copy_PDF.Copy_PDF(origem_pdf, destino_pdf);
									}
								}

								// A cancellation XML wins over the authorized XML: when the cancel
								// file exists, the procCTe file is never copied, even if the
								// status is not "Cancelada".
								if (file_xml_cancel.exists()) {
									if (rs.getString("CTE_STATUS_SITUACAO").equals("Cancelada")) {
										info = true;
										Class_Copy_Archives.Copy_Archive(origem_xml_cancel, destino_xml_cancel);
									}
								} else {
									if (file_xml.exists()) {
										if (rs.getString("CTE_STATUS_SITUACAO").equals("Autorizada")) {
											info = true;
											Class_Copy_Archives.Copy_Archive(origem_xml, destino_xml);
										}
									}
								}
							}
						}
					}
				}
			}

			// cria relatório PDF para o contador
			Class_Relatorio_CTe_Notas_Periodo.Jasper_PDF(Interface_Enviar_XMLS_Contador.txt_data_inicial.getDate(), Interface_Enviar_XMLS_Contador.txt_data_final.getDate(), copy.getPath());

			// info is set only when a document file is copied, so the report alone produces no zip
			// and the method returns null.
			if (info) {
				final String origem_zip = copy.getPath();
				final String destino_zip = copy.getPath() + ".zip";
				Class_Zip_Files.ZIP(origem_zip, destino_zip);
				zip_cte = destino_zip;
			}

			// The working folder is always deleted; only the zip next to it remains. If an
			// exception happens, the method returns null and the folder may stay.
			Class_Remove_Dir.Remove_Dir(copy);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.toString());
		}
		return zip_cte;
	}

	// função busca CNPJ da empresa
	/**
	 * Método tem como a busca no banco de dados do CNPJ da empresa atual para tomada de determinadas ações dentro e fora do programa.
	 * 
	 * @return Retorna uma String com o CNPJ da empresa atual.
	 */
	private static String CNPJ() {
		// Returns "" when INF_EMPRESA is empty or the query fails, so no key matches and no
		// document is copied.
		String info = "";

		try (Connection conn = Class_Conexao.GetConnection()) {

			try (Statement stmt = conn.createStatement()) {

				try (ResultSet rs = stmt.executeQuery("select EMPRESA_CNPJ from INF_EMPRESA")) {

					if (rs.next()) {
						info = rs.getString(1);
					}
				}
			}
		} catch (Exception e) {

			JOptionPane.showMessageDialog(null, e.toString());
		}

		return info;
	}
}

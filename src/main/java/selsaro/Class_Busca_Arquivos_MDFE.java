package selsaro;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import mdfe.Class_Relatorio_MDFe_Notas_Periodo;

import variaveis.Class_Variaveis;

public class Class_Busca_Arquivos_MDFE {

	// leitura diretório mdfe para envio por email
	/**
	 * Método responsável por envio por email para o contador dos XMLS de M-DFes. Faz a busca e cópia dos arquivos envolvidos em um período para o envio de email para o contador.
	 * 
	 * @param envio_pdf
	 *            Variável boolean que define se haverá a inserção dos arquivos PDF ou não.
	 */
	protected static String Arquivos_MDFe(final boolean envio_pdf) {
		String zip_mdfe = null;
		boolean info = false;

		try {
			final SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
			final String Inicial = df.format(Interface_Enviar_XMLS_Contador.txt_data_inicial.getDate());
			final String Final = df.format(Interface_Enviar_XMLS_Contador.txt_data_final.getDate());
			// The CNPJ is reduced to 14 digits so it can be compared with positions 6 to 19 of
			// each access key.
			final String cnpj = CNPJ().replaceAll("[^0-9]", "");

			// pasta aonde todos os arquivos serão guardados
			final File copy = new File(Class_Variaveis.CAMINHO_SERVIDOR + "xmls mdfe/" + "Manifesto_Documentos_Fiscais_Eletronico_" + cnpj);
			// Permissions are set before the folder is created; when it does not exist yet these
			// calls have no effect.
			copy.setReadable(true, false);
			copy.setWritable(true, false);
			copy.setExecutable(true, false);

			final File aut = new File(copy, "Autorizadas");
			final File canc = new File(copy, "Canceladas");
			final File enc = new File(copy, "Encerradas");
			final File pdf = new File(copy, "PDF");

			// Any earlier folder is deleted first, so files left from a previous run are never
			// zipped again.
			if (copy.exists()) {
				Class_Remove_Dir.Remove_Dir(copy);

				copy.mkdirs();
				aut.mkdirs();
				enc.mkdirs();
				canc.mkdirs();
				pdf.mkdirs();
			} else {
				copy.mkdirs();
				aut.mkdirs();
				enc.mkdirs();
				canc.mkdirs();
				pdf.mkdirs();
			}

			try (Connection conn = Class_Conexao.GetConnection()) {

				try (Statement stmt = conn.createStatement()) {

					// Dates are formatted as dd.MM.yyyy and placed straight into the SQL text; the
					// range includes both ends.
					try (ResultSet rs = stmt.executeQuery("select MDFE_DADOS_CHAVE, MDFE_DADOS_NUMERO, MDFE_STATUS_SITUACAO from MDFE_DADOS inner join MDFE_STATUS on MDFE_DADOS.MDFE_DADOS_ID = MDFE_STATUS.MDFE_ID where MDFE_STATUS.MDFE_STATUS_SITUACAO is not null and cast(MDFE_DADOS_DATA_EMISSAO as DATE) between '" + Inicial + "' and '" + Final + "'")) {

						while (rs.next()) {

							// condição para busca apenas dos documentos com o CNPJ da empresa na chave
							if (rs.getString(1).substring(6, 20).equals(cnpj)) {
								final String origem_xml = Class_Variaveis.CAMINHO_SERVIDOR + "xmls mdfe/" + rs.getString(1) + "-procMDFe.xml";
								final String destino_xml = aut.getPath() + "/" + rs.getString(1) + "-procMDFe.xml";

								final String origem_xml_cancel = Class_Variaveis.CAMINHO_SERVIDOR + "xmls mdfe/" + rs.getString(1) + "-CANCEL.xml";
								final String destino_xml_cancel = canc.getPath() + "/" + rs.getString(1) + "-CANCEL.xml";

								final String origem_xml_encerramento = Class_Variaveis.CAMINHO_SERVIDOR + "xmls mdfe/" + rs.getString(1) + "-ENCERRAMENTO.xml";
								final String destino_xml_encerramento = enc.getPath() + "/" + rs.getString(1) + "-ENCERRAMENTO.xml";

								// The PDF file name uses the document number, not the access key.
								final String origem_pdf = Class_Variaveis.CAMINHO_SERVIDOR + "xmls mdfe/" + rs.getString(2) + ".pdf";
								final String destino_pdf = pdf.getPath() + "/" + rs.getString(2) + ".pdf";

								final File file_xml = new File(origem_xml);
								final File file_xml_cancel = new File(origem_xml_cancel);
								final File file_xml_enc = new File(origem_xml_encerramento);
								final File file_pdf = new File(origem_pdf);

								if (envio_pdf) {
									if (file_pdf.exists()) {
										info = true;
										Class_Copy_PDF.Copy_PDF(origem_pdf, destino_pdf);
									}
								}

								// Files are chosen in order cancel, then closing, then authorized:
								// once a higher one exists on disk, the lower ones are never
								// copied, even when the status does not match.
								if (file_xml_cancel.exists()) {
									if (rs.getString("MDFE_STATUS_SITUACAO").equals("Cancelada")) {
										info = true;
										Class_Copy_Archives.Copy_Archive(origem_xml_cancel, destino_xml_cancel);
									}
								} else {
									// A closed manifest is sent only as its ENCERRAMENTO file; its
									// procMDFe file is skipped.
									if (file_xml_enc.exists()) {
										if (rs.getString("MDFE_STATUS_SITUACAO").equals("Encerrada")) {
											info = true;
											Class_Copy_Archives.Copy_Archive(origem_xml_encerramento, destino_xml_encerramento);
										}
									} else {
										if (file_xml.exists()) {
											if (rs.getString("MDFE_STATUS_SITUACAO").equals("Autorizada")) {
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
			}

			// cria relatório PDF para o contador
			Class_Relatorio_MDFe_Notas_Periodo.Jasper_PDF(Interface_Enviar_XMLS_Contador.txt_data_inicial.getDate(), Interface_Enviar_XMLS_Contador.txt_data_final.getDate(), copy.getPath());

			// info is set only when a document file is copied, so the report alone produces no zip
			// and the method returns null.
			if (info) {
				final String origem_zip = copy.getPath();
				final String destino_zip = copy.getPath() + ".zip";
				Class_Zip_Files.ZIP(origem_zip, destino_zip);
				zip_mdfe = destino_zip;
			}

			// The working folder is always deleted; only the zip next to it remains. If an
			// exception happens, the method returns null and the folder may stay.
			Class_Remove_Dir.Remove_Dir(copy);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.toString());
		}
		return zip_mdfe;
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

/*
 * One static method: the file is first written to ATUALIZADOR.zip.part and renamed onto
 * ATUALIZADOR.zip only after the whole body is read, so an interrupted transfer does not replace
 * the previous package. The outcome then picks installation or a new download.
 */
package atualizador;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the update package to downloads/ATUALIZADOR.zip; on success offers the installation
 * (Class_Atualizar_Versao_Sistema.Intalar_Versao), on failure offers a new download.
 */
public class Class_Download_Atualizador {

    static final String ARQUIVO = "downloads/ATUALIZADOR.zip";

    public static void Inicia_Download(URL url) throws FileNotFoundException {
        File destino = new File(ARQUIVO);
        destino.getParentFile().mkdirs();
        File parcial = new File(ARQUIVO + ".part");
        boolean ok = false;
        try {
            URLConnection conexao = url.openConnection();
            conexao.setConnectTimeout(15000);
            conexao.setReadTimeout(60000);
            // A non-200 HTTP answer becomes an IOException, which is logged and treated as a
            // failed download; other URL schemes skip this check.
            if (conexao instanceof HttpURLConnection && ((HttpURLConnection) conexao).getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + ((HttpURLConnection) conexao).getResponseCode());
            }
            try (InputStream in = conexao.getInputStream(); OutputStream out = new FileOutputStream(parcial)) {
                in.transferTo(out);
            }
            destino.delete();
            ok = parcial.renameTo(destino);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            analise_dados.Class_Save_Erros.Save_Erros("ATUALIZADOR", "CLASS_DOWNLOAD_ATUALIZADOR", e.toString());
        } finally {
            // After a successful rename the .part file no longer exists, so this delete only
            // removes leftovers.
            parcial.delete();
        }
        if (ok) {
            new Class_Atualizar_Versao_Sistema().Intalar_Versao();
        } else {
            Class_Atualizar_Versao_Sistema.Baixar_Versao_Novamente();
        }
    }
}

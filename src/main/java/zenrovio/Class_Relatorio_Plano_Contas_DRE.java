/*
 * Stores a sales target in the database, then fills and shows the Jasper_DRE report for a date
 * range and a ledger account. The entry point opens seven connections up front and writes the
 * target through an eighth. It then computes an entry total and an exit total through two helpers,
 * each on its own connection. Six of the seven connections go in as parameters and the seventh
 * drives the fill. The entry point logs and shows SQL and Jasper errors, while each helper catches
 * its own errors and falls back to 0.0.
 */
package zenrovio;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Plano_Contas_DRE {

    /**
     * The steps run in order: the target is written, then both totals are computed, and only then
     * is the report filled. As a result the table already holds the new target and the totals are
     * fixed values before fillReport starts.
     */
    public static void Jasper(java.util.Date data_inicial, java.util.Date data_final, Integer conta_razao, Double meta_vendas){

        try(Connection conn1 = Class_Conexao.GetConnection(); Connection conn2 = Class_Conexao.GetConnection();
                Connection conn3 = Class_Conexao.GetConnection(); Connection conn4 = Class_Conexao.GetConnection();
                Connection conn5 = Class_Conexao.GetConnection(); Connection conn6 = Class_Conexao.GetConnection();
                Connection conn7 = Class_Conexao.GetConnection()){

            boolean info;

            try (Connection conn = Class_Conexao.GetConnection()) {

                // The statement has no where clause, so every row of PLANO_CONTAS_META_VENDAS gets
                // the new target. It runs on its own connection, which closes before the report is
                // filled.
                try (PreparedStatement pstmt = conn.prepareStatement("update PLANO_CONTAS_META_VENDAS set PLANO_C_VALOR_META=?")) {
                    pstmt.setDouble(1, meta_vendas);
                    pstmt.executeUpdate();
                    info = true;
                }

            }

            // This point is reached only after the update has finished. A failing update throws
            // SQLException to the outer catch, which skips the report entirely.
            if (info) {

                File logoFile = new File("Logo/Logo.png");

                Map map = new HashMap();
                map.put("Logo", logoFile.getAbsolutePath());

                map.put("Data_Inicial", data_inicial);
                map.put("Data_Final", data_final);
                map.put("Conta_Razao", conta_razao);
                map.put("Meta_Vendas", meta_vendas);
                // Each helper opens and closes its own connection while the seven outer ones are
                // still held, so eight are open at once during each call.
                map.put("Valor_Parametro_Entrada", VALOR_PARAMETRO_ENTRADA(data_inicial, data_final, conta_razao));
                map.put("Valor_Parametro_Saida", VALOR_PARAMETRO_SAIDA(data_inicial, data_final, conta_razao));
                // Six extra connections go in as report parameters, separate from the connection
                // the fill itself uses; all seven are closed once the report is filled.
                map.put("NEW_CONNECTION_1", conn1);
                map.put("NEW_CONNECTION_2", conn2);
                map.put("NEW_CONNECTION_3", conn3);
                map.put("NEW_CONNECTION_4", conn4);
                map.put("NEW_CONNECTION_5", conn5);
                map.put("NEW_CONNECTION_6", conn6);


                String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Plano de Contas/Jasper_DRE.jasper";


                JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn7);

                JasperViewer jrviewer = new JasperViewer(rel, false);
                jrviewer.setVisible(true);
                jrviewer.toFront();
            }

        }catch(SQLException | JRException e){
            Class_Save_Erros.Save_Erros("RELATORIOS","CLASS_RELATORIO_PLANO_CONTAS_DRE",e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }

    }

    /**
     * Sums PLANO_C_LANC_VALOR over type 'E' entries whose code is active and flagged 'S' for DRE,
     * limited to the given ledger account and date range.
     */
    private static Double VALOR_PARAMETRO_ENTRADA(java.util.Date data_inicial, java.util.Date data_final, Integer conta_razao){

        Double VALOR = 0.0;

        try{

            // Formatting and re-parsing through a day-only pattern drops the time of day. An input
            // at 14:30 becomes 00:00 of the same day in the default time zone, so the range covers
            // whole days.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            java.sql.Date INICIO = new java.sql.Date( df.parse(df.format(data_inicial)).getTime() );
            java.sql.Date FIM = new java.sql.Date( df.parse(df.format(data_final)).getTime() );

            try (Connection conn = Class_Conexao.GetConnection()) {

                // The dates and the account are written into the SQL text, with java.sql.Date
                // rendered as yyyy-mm-dd. The between test includes both ends of the range.
                try (PreparedStatement pstmt = conn.prepareStatement("select SUM(PLANO_C_LANC_VALOR) from PLANO_CONTAS_LANCAMENTOS inner join PLANO_CONTAS_CODIGOS on PLANO_C_LANC_ID_LCTO = PLANO_C_COD_ID " +
                                                                     "where PLANO_C_LANC_TIPO='E' and PLANO_C_COD_ATIVO='S' and PLANO_C_COD_DRE='S' and PLANO_C_CONTA_RAZAO='"+conta_razao+"' and " +
                                                                     "PLANO_C_LANC_DATA between '"+INICIO+"' and '"+FIM+"'")) {
                    try (ResultSet rs = pstmt.executeQuery()) {
                        // An aggregate without group by returns one row. With no matching entries
                        // SUM yields NULL, which getDouble reads as 0.0.
                        if (rs.next()) {
                            VALOR = rs.getDouble(1);
                        }
                    }
                }

            }

            return VALOR;

        }catch(ParseException | SQLException e){
            Class_Save_Erros.Save_Erros("RELATORIOS","CLASS_RELATORIO_PLANO_CONTAS_DRE",e.toString());
            IbrOptionpane.Show(null,"VALOR_PARAMETRO_ENTRADA error : " + e.toString() );

            return 0.0;
        }

    }

    /**
     * Same query and handling as VALOR_PARAMETRO_ENTRADA but for type 'S' entries. It has the same
     * date truncation, the same NULL-to-zero reading and the same 0.0 fallback on error.
     */
    private static Double VALOR_PARAMETRO_SAIDA(java.util.Date data_inicial, java.util.Date data_final, Integer conta_razao){

        Double VALOR = 0.0;

        try{

            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            java.sql.Date INICIO = new java.sql.Date( df.parse(df.format(data_inicial)).getTime() );
            java.sql.Date FIM = new java.sql.Date( df.parse(df.format(data_final)).getTime() );

            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement pstmt = conn.prepareStatement("select SUM(PLANO_C_LANC_VALOR) from PLANO_CONTAS_LANCAMENTOS inner join PLANO_CONTAS_CODIGOS on PLANO_C_LANC_ID_LCTO = PLANO_C_COD_ID " +
                                                                     "where PLANO_C_LANC_TIPO='S' and PLANO_C_COD_ATIVO='S' and PLANO_C_COD_DRE='S' and PLANO_C_CONTA_RAZAO='"+conta_razao+"' and " +
                                                                     "PLANO_C_LANC_DATA between '"+INICIO+"' and '"+FIM+"'")) {
                    try (ResultSet rs = pstmt.executeQuery()) {
                        if (rs.next()) {
                            VALOR = rs.getDouble(1);
                        }
                    }
                }

            }

            return VALOR;

        }catch(ParseException | SQLException e){
            Class_Save_Erros.Save_Erros("RELATORIOS","CLASS_RELATORIO_PLANO_CONTAS_DRE",e.toString());
            IbrOptionpane.Show(null,"VALOR_PARAMETRO_SAIDA error : " + e.toString() );

            return 0.0;
        }

    }
}

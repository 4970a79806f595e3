package relatorios;

// Shared pieces of the report panels written for the stock, raw-material and purchase leaves of
// Interface_Relatorios: the panel frame (titled border, 670x476), "id - text" combos, the fill of a
// .jasper under the reports folder (with "Logo") shown in JasperViewer, and search results into a combo.

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Painel_Relatorio {

    /** Titled border, fixed 670x476 size and a left flow layout, as the other report panels. */
    public static void Moldura(JPanel painel, String titulo) {
        painel.setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), titulo,
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        painel.setPreferredSize(new Dimension(670, 476));
        painel.setMaximumSize(new Dimension(670, 476));
        painel.setMinimumSize(new Dimension(670, 476));
        painel.setOpaque(false);
        painel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
    }

    /** Replaces the items of combo by "col1 - col2" of each row of sql (an empty first item when vazio). */
    public static void Preencher(JComboBox<String> combo, String sql, boolean vazio) {
        combo.removeAllItems();
        // The blank item goes in first, so it is the default selection, and Id returns null for it
        // because it has no " - ".
        if (vazio) {
            combo.addItem("");
        }
        // A null sql still clears the combo and still adds the blank item when vazio is set.
        if (sql == null) {
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // String.valueOf turns a NULL column into the text "null", so such a row shows as
                // "null - ..." and is not skipped.
                combo.addItem(String.valueOf(rs.getString(1)).trim() + " - " + String.valueOf(rs.getString(2)).trim());
            }
        } catch (Exception e) {
            // The error is shown but not logged. Rows added before the failure stay in the combo.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /** Id in front of " - " of the selected item, or null. */
    public static Integer Id(JComboBox<String> combo) {
        String item = String.valueOf(combo.getSelectedItem());
        // The split is at the first " - ", so the text after it may contain more dashes. A
        // non-numeric prefix throws NumberFormatException. An empty selection becomes "null" and
        // gives null.
        return item.contains(" - ") ? Integer.valueOf(item.substring(0, item.indexOf(" - ")).trim()) : null;
    }

    /** Fills caminho (relative to the reports folder) with map + "Logo" over the database, or over dados when given, and shows it. */
    public static void Jasper(String caminho, Map<String, Object> map, JRDataSource dados, String classe) {
        // A connection is opened only for a database fill. try-with-resources skips closing a null
        // resource, so the data-source path needs no connection.
        try (Connection conn = dados == null ? Class_Conexao.GetConnection() : null) {
            // This writes into the caller's map. The logo path is resolved against the working
            // directory, not the reports folder.
            map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
            String arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + caminho;
            JasperPrint Jrpt = dados == null ? JasperFillManager.fillReport(arquivo, map, conn)
                    : JasperFillManager.fillReport(arquivo, map, dados);
            // false means closing the viewer disposes only the viewer and does not exit the
            // application.
            JasperViewer jrviewer = new JasperViewer(Jrpt, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", classe, e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
}

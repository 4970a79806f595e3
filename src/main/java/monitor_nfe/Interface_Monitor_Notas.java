package monitor_nfe;

// "Monitor NF-e" (Operações Fiscais): the NF-e issued to the company (MONITOR_NFE). "Consultar SEFAZ" runs the
// distribution download from the stored NSU (ellevo.Class_Download_Nfe_Sefaz: new notes are saved and their full
// XML fetched); "Baixar XML" manifests ciência and downloads the selected note (ellevo.Class_Download_NFe) to
// CAMINHO_SERVIDOR + "xmls nfe/<chave>-procNFe.xml"; "Lançar Compra" opens the purchase screen through
// Class_Variaveis_Compras.btn_monitor_nfe_compras and fills it from that XML.

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import compras.Interface_Compras;

import ellevo.Class_Download_NFe;
import ellevo.Class_Download_Nfe_Sefaz;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Compras;
import variaveis.Class_Variaveis_NFE_XML;

/**
 * Table and the buttons are static, so opening a second frame repoints them, and the static
 * helpers then act on the newest frame's table.
 */
public class Interface_Monitor_Notas extends JInternalFrame {

    static JTable Table;
    static JButton btn_consultar, btn_baixar, btn_compra;

    public Interface_Monitor_Notas() {
        setTitle("Monitor NF-e");
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Column 1 holds the access key that Selecionada reads, so the column order here and that
        // index must change together.
        Table = new JTable(new DefaultTableModel(new Object[]{"ID", "Chave de Acesso", "CNPJ Emitente", "Razão Social", "Emissão", "Manifestada"}, 0) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
        btn_consultar = new JButton("Consultar SEFAZ");
        btn_baixar = new JButton("Baixar XML");
        btn_compra = new JButton("Lançar Compra");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_consultar);
        botoes.add(btn_baixar);
        botoes.add(btn_compra);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        btn_consultar.addActionListener(e -> {
            // Listar runs after the download so rows saved by it show at once.
            Class_Download_Nfe_Sefaz.main(0, 0, 0);
            Listar();
        });
        btn_baixar.addActionListener(e -> {
            String chave = Selecionada();
            if (chave != null) {
                Baixar(chave);
                Listar();
            }
        });
        btn_compra.addActionListener(e -> {
            String chave = Selecionada();
            if (chave != null) {
                Lancar_Compra(chave);
                Listar();
            }
        });
        Listar();
        setSize(980, 500);
    }

    /** Key of the selected row, or null. */
    static String Selecionada() {
        // getSelectedRow is -1 when nothing is selected, which gives null so the buttons do
        // nothing.
        return Table.getSelectedRow() > -1 ? String.valueOf(Table.getValueAt(Table.getSelectedRow(), 1)) : null;
    }

    /** The downloaded note's file. */
    static File Arquivo(String chave) {
        // CAMINHO_SERVIDOR is joined with no separator added, so it must end with one. For a key K
        // the file is CAMINHO_SERVIDOR + "xmls nfe/K-procNFe.xml".
        return new File(Class_Variaveis_NFE_XML.CAMINHO_SERVIDOR + "xmls nfe/" + chave + "-procNFe.xml");
    }

    /** Rows of MONITOR_NFE, newest issue first. */
    static void Listar() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // The rows are cleared before the query, so a failed query leaves only the rows added
        // before the failure.
        model.setRowCount(0);
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select MONITOR_ID, MONITOR_CHAVE, MONITOR_CNPJ, "
                + "MONITOR_RAZAO, MONITOR_EMISSAO, MONITOR_MANIFESTO from MONITOR_NFE order by MONITOR_EMISSAO desc, MONITOR_ID desc");
                ResultSet rs = Pstmt.executeQuery()) {
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            while (rs.next()) {
                // A null text or timestamp column throws here. It is caught below, and the rows
                // added so far stay in the table.
                model.addRow(new Object[]{rs.getInt(1), rs.getString(2).trim(), rs.getString(3).trim(), rs.getString(4).trim(), df.format(rs.getTimestamp(5)),
                    "S".equals(rs.getString(6)) ? "Sim" : "Não"});
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("MONITOR_NFE", "INTERFACE_MONITOR_NOTAS", e.toString());
            IbrOptionpane.Show(null, "Listar error : " + e.toString());
        }
    }

    /** Manifests ciência and downloads the note; once its file is there the row is marked manifested. */
    static boolean Baixar(String chave) {
        Class_Download_NFe.Download_NFe(chave, 0);
        // Success is judged only by the file being present. When it is missing the row is not
        // marked and no message is shown here.
        if (!Arquivo(chave).exists()) {
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("update MONITOR_NFE set MONITOR_MANIFESTO='S' where MONITOR_CHAVE=?")) {
            Pstmt.setString(1, chave);
            Pstmt.executeUpdate();
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("MONITOR_NFE", "INTERFACE_MONITOR_NOTAS", e.toString());
            IbrOptionpane.Show(null, "Baixar error : " + e.toString());
        }
        // Returns true whenever the file exists, even if the update above failed.
        return true;
    }

    /** Opens the purchase screen (module button) and fills it from the note's XML, downloading it first if needed. */
    static void Lancar_Compra(String chave) {
        // Baixar runs only when the file is missing; an existing file skips the download.
        if (!Arquivo(chave).exists() && !Baixar(chave)) {
            IbrOptionpane.Show(null, "O XML desta NF-e ainda não está disponível!");
            return;
        }
        // Without compras access or the registered button, the method ends silently and shows no
        // message.
        if (Class_Variaveis.ACESSO_COMPRAS && Class_Variaveis_Compras.btn_monitor_nfe_compras != null) {
            // The click comes first so the purchase screen is open before Importar_XML fills it.
            Class_Variaveis_Compras.btn_monitor_nfe_compras.doClick();
            Interface_Compras.Importar_XML(Arquivo(chave).getPath());
        }
    }
}

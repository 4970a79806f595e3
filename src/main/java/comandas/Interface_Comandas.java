// Comandas (shortcut COMANDAS): the grid of tables of Class_Exibe_Mesas with the table search field.
package comandas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import variaveis.Class_Variaveis_Comandas;

/**
 * Builds its panel once in the constructor: the row width is read first, then the search bar and
 * the grid are laid out, with the grid inside a scroll pane so that rows wider than the frame can
 * be scrolled.
 */
public class Interface_Comandas extends JInternalFrame {

    /** Enter looks the typed table up in the grid (Class_Exibe_Mesas.Search). */
    public static JTextField txt_buscar_mesa;
    /** Tables per grid row: CONFIGURACOES.CONFIG_COMANDA_MESAS_LINHA of this terminal. */
    public static int NUMERO_MESAS_HORIZONTALMENTE = 1;

    public Interface_Comandas() {
        super("Comandas", true, true, true, true);
        // Assigned before Class_Exibe_Mesas is created below, so the value is already in place
        // when the grid is built.
        NUMERO_MESAS_HORIZONTALMENTE = Mesas_Por_Linha();

        // The field is static, so each new frame replaces the reference that the Enter handler
        // reads.
        txt_buscar_mesa = new JTextField(15);
        txt_buscar_mesa.setFont(new Font("Verdana", Font.PLAIN, 14));
        txt_buscar_mesa.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Blank or whitespace-only text is ignored, and the search receives the trimmed
                // text.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && !txt_buscar_mesa.getText().trim().isEmpty()) {
                    Class_Exibe_Mesas.Search(txt_buscar_mesa.getText().trim());
                }
            }
        });
        JButton btn_atualizar = new JButton("Atualizar");
        // Only redraws the grid's labels; the row width read in the constructor is not read again.
        btn_atualizar.addActionListener(e -> Class_Exibe_Mesas.RepaintLabels());

        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.setBackground(new Color(252, 252, 252));
        JLabel rotulo = new JLabel("Mesa:");
        rotulo.setFont(new Font("Verdana", Font.PLAIN, 14));
        topo.add(rotulo);
        topo.add(txt_buscar_mesa);
        topo.add(btn_atualizar);
        topo.add(new JLabel("Duplo clique abre a mesa; botão direito: reservar / iniciar consumo."));

        Class_Exibe_Mesas mesas = new Class_Exibe_Mesas();
        mesas.setBackground(new Color(252, 252, 252));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(mesas), BorderLayout.CENTER);
        setSize(900, 600);
    }

    /**
     * Keeps the screen-based width unless the terminal's configuration row exists and holds a
     * positive value; on a 1366-pixel-wide screen that width is ceil(1366 / 85) = 17.
     */
    private static int Mesas_Por_Linha() {
        // without the terminal's row Class_Exibe_Mesas.NumRows builds a single grid row, as wide
        // as its columns (screen width / 85): the tables then go along that row
        int info = (int) Math.ceil(java.awt.Toolkit.getDefaultToolkit().getScreenSize().width / 85.0);
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CONFIG_COMANDA_MESAS_LINHA from CONFIGURACOES where CONFIG_MAC=?")) {
            // SYSTEM_ID is bound as text to match CONFIG_MAC.
            Pstmt.setString(1, String.valueOf(Class_Variaveis_Comandas.SYSTEM_ID));
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next() && rs.getInt(1) > 0) {
                    info = rs.getInt(1);
                }
            }
        } catch (SQLException e) {
            // A database error is logged and the screen-based width is kept, so the frame still
            // opens.
            Class_Save_Erros.Save_Erros("COMANDAS", "INTERFACE_COMANDAS", e.toString());
        }
        return info;
    }
}

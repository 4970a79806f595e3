/*
 * Dialog that adds a desktop shortcut for the logged-in user. The combo holds the module entries
 * from Class_Atalhos_Permissao.jars as "MODULO | (path)" text, which Modulo and Caminho split into
 * the default description and the stored path. Salvar encodes the chosen image, or the bundled
 * gear icon, as PNG, looks up the first free grid cell with Celula_Livre, inserts a DESKTOP_ICON
 * row and repaints the main window.
 */
package desktop;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import banco_de_dados.Class_Conexao;
import variaveis.Class_Variaveis;

/**
 * New desktop shortcut: one of the module jars the user may open (Class_Atalhos_Permissao), a
 * description and an image; inserts DESKTOP_ICON in the first free grid cell and repaints.
 */
public class Interface_Novo_Atalho extends JDialog {

    /**
     * Items keep the "MODULO | (path)" text that Modulo and Caminho parse.
     */
    private final JComboBox<String> cmb_modulo = new JComboBox<>();
    private final JTextField txt_nome = new JTextField(22);
    private final JLabel lbl_imagem = new JLabel();
    /**
     * Stays null until an image is read; Salvar then uses the bundled gear icon.
     */
    private BufferedImage imagem = null;

    public Interface_Novo_Atalho(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Novo Atalho");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // OpcoesAtalhos is called before the static jars field is read; null entries are skipped.
        Class_Atalhos_Permissao.OpcoesAtalhos();
        if (Class_Atalhos_Permissao.jars != null) {
            for (String jar : Class_Atalhos_Permissao.jars) {
                if (jar != null) {
                    cmb_modulo.addItem(jar);
                }
            }
        }
        // Fills the description only while it is empty, so a typed description survives a change
        // of module.
        cmb_modulo.addActionListener((ActionEvent e) -> {
            if (cmb_modulo.getSelectedItem() != null && txt_nome.getText().trim().isEmpty()) {
                txt_nome.setText(Modulo(String.valueOf(cmb_modulo.getSelectedItem())));
            }
        });
        // Items were added before the listener, so the first module's name is filled in here.
        if (cmb_modulo.getItemCount() > 0) {
            txt_nome.setText(Modulo(String.valueOf(cmb_modulo.getItemAt(0))));
        }

        JButton btn_imagem = new JButton("Imagem...");
        btn_imagem.addActionListener((ActionEvent e) -> Escolher_Imagem());
        JButton btn_salvar = new JButton("Salvar");
        btn_salvar.addActionListener((ActionEvent e) -> Salvar());
        JButton btn_cancelar = new JButton("Cancelar");
        btn_cancelar.addActionListener((ActionEvent e) -> dispose());

        JPanel painel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 8, 5, 8);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0; c.gridy = 0; painel.add(new JLabel("Módulo:"), c);
        c.gridx = 1; painel.add(cmb_modulo, c);
        c.gridx = 0; c.gridy = 1; painel.add(new JLabel("Descrição:"), c);
        c.gridx = 1; painel.add(txt_nome, c);
        c.gridx = 0; c.gridy = 2; painel.add(btn_imagem, c);
        c.gridx = 1; painel.add(lbl_imagem, c);
        JPanel botoes = new JPanel();
        botoes.add(btn_salvar);
        botoes.add(btn_cancelar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(painel, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    //"MODULO    |    (caminho)" -> MODULO
    private static String Modulo(String item) {
        // Text before the first "|", trimmed: "VENDAS    |    (x/y.jar)" gives "VENDAS". An item
        // without "|" makes substring throw StringIndexOutOfBoundsException.
        return item.substring(0, item.indexOf("|")).trim();
    }

    //"MODULO    |    (caminho)" -> caminho relativo a MODULOS
    private static String Caminho(String item) {
        // Text between the first "(" and the last ")": the same item gives "x/y.jar".
        return item.substring(item.indexOf("(") + 1, item.lastIndexOf(")"));
    }

    private void Escolher_Imagem() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Imagens", "png", "jpg", "jpeg", "gif"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                File arquivo = chooser.getSelectedFile();
                // ImageIO.read returns null when no reader accepts the file; imagem is then null
                // and the default icon is used on save.
                imagem = ImageIO.read(arquivo);
                if (imagem != null) {
                    // The 48x48 scaling is only the preview; the full-size image is what gets
                    // stored.
                    lbl_imagem.setIcon(new ImageIcon(imagem.getScaledInstance(48, 48, java.awt.Image.SCALE_SMOOTH)));
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.toString());
            }
        }
    }

    private void Salvar() {
        if (cmb_modulo.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(this, "Nenhum módulo disponível para atalho!");
            return;
        }
        if (txt_nome.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Informe uma descrição!");
            return;
        }
        String item = String.valueOf(cmb_modulo.getSelectedItem());
        try {
            BufferedImage icone = imagem;
            if (icone == null) {
                icone = ImageIO.read(Class_Main.class.getResource("/imagens/engrenagem.png"));
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Every source format is re-encoded as PNG bytes before the insert.
            ImageIO.write(icone, "png", png);
            // The free cell is looked up on its own connection, before the insert opens another.
            int[] celula = Celula_Livre();
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement("insert into DESKTOP_ICON (DESKTOP_ICON_IMAGE, DESKTOP_ICON_NAME, DESKTOP_ICON_ATALHO, DESKTOP_ICON_USER, DESKTOP_ICON_X, DESKTOP_ICON_Y) values (?,?,?,?,?,?)")) {
                Pstmt.setBytes(1, png.toByteArray());
                Pstmt.setString(2, txt_nome.getText().trim());
                Pstmt.setString(3, Caminho(item));
                Pstmt.setInt(4, Class_Variaveis.USER_ID);
                Pstmt.setInt(5, celula[0]);
                Pstmt.setInt(6, celula[1]);
                Pstmt.executeUpdate();
            }
            // Repaints so the new icon appears; on any exception the dialog stays open.
            Class_Main.Repaint();
            dispose();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.toString());
        }
    }

    //primeira celula livre da grade, coluna por coluna
    private static int[] Celula_Livre() throws Exception {
        // Occupied cells as "x,y" keys, e.g. "2,0".
        Set<String> ocupadas = new HashSet<>();
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select DESKTOP_ICON_X, DESKTOP_ICON_Y from DESKTOP_ICON where DESKTOP_ICON_USER=?")) {
            Pstmt.setInt(1, Class_Variaveis.USER_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    ocupadas.add(rs.getInt(1) + "," + rs.getInt(2));
                }
            }
        }
        // x runs fastest: with (0,0) and (1,0) taken, (2,0) is returned if GRID_ROWS is above 2,
        // otherwise (0,1).
        for (int y = 0; y < Class_Main.GRID_COLS; y++) {
            for (int x = 0; x < Class_Main.GRID_ROWS; x++) {
                if (!ocupadas.contains(x + "," + y)) {
                    return new int[]{x, y};
                }
            }
        }
        // When every cell is taken the icon goes to (0,0) on top of an existing one.
        return new int[]{0, 0};
    }
}

/*
 * Dialog for the logged-in user's video options. Each colour button's background holds its colour;
 * the dialog starts with the current style values and saves them as "r,g,b" text. Salvar updates
 * the user's DESKTOP_BACKGROUND row, inserts it when no row matched, and touches the image column
 * only when an image was chosen or removed. It then repaints the main window.
 */
package desktop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import banco_de_dados.Class_Conexao;
import variaveis.Class_Variaveis;

/**
 * Video options of the logged-in user: background image, the desktop/bar/icon-text colours and
 * whether internal frames may be resized (DESKTOP_BACKGROUND); saves and repaints the window.
 */
public class Interface_Opcoes_Video extends JDialog {

    /**
     * A button's background is its colour value, and Salvar reads it back from there.
     */
    private final JButton btn_cor_main = new JButton(" ");
    private final JButton btn_cor_bar = new JButton(" ");
    private final JButton btn_cor_icon = new JButton(" ");
    private final JCheckBox chk_resize = new JCheckBox("Permitir redimensionar as janelas");
    private final JLabel lbl_imagem = new JLabel("Imagem atual mantida");
    //null = manter a imagem atual
    private byte[] imagem = null;
    /**
     * With imagem, three states: a new image (imagem set), removal (imagem null and this flag
     * true) or no change (both unset).
     */
    private boolean remover_imagem = false;

    public Interface_Opcoes_Video(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Opções de Vídeo");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // When the style has no colour yet, defaults are white for the desktop, grey 230,230,230
        // for the bar and black for the icon text.
        btn_cor_main.setBackground(Atual(Class_Style.GetColorMain(), Color.WHITE));
        btn_cor_bar.setBackground(Atual(Class_Style.GetColorBar(), new Color(230, 230, 230)));
        btn_cor_icon.setBackground(Atual(Class_Style.GetColorIcon(), Color.BLACK));
        chk_resize.setSelected(Class_Modo_Janela.RESIZE());
        for (JButton b : new JButton[]{btn_cor_main, btn_cor_bar, btn_cor_icon}) {
            // The lambda captures b, so each button edits only its own colour; a cancelled chooser
            // returns null and the colour stays.
            b.addActionListener((ActionEvent e) -> {
                Color cor = JColorChooser.showDialog(this, "Escolha a cor", b.getBackground());
                if (cor != null) {
                    b.setBackground(cor);
                }
            });
        }
        JButton btn_imagem = new JButton("Escolher Imagem...");
        btn_imagem.addActionListener((ActionEvent e) -> Escolher_Imagem());
        JButton btn_sem_imagem = new JButton("Sem Imagem");
        // Drops any image picked earlier in this dialog.
        btn_sem_imagem.addActionListener((ActionEvent e) -> {
            imagem = null;
            remover_imagem = true;
            lbl_imagem.setText("Sem imagem de fundo");
        });

        JPanel campos = new JPanel(new GridLayout(0, 2, 8, 6));
        campos.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        campos.add(new JLabel("Cor da área de trabalho:"));
        campos.add(btn_cor_main);
        campos.add(new JLabel("Cor da barra de tarefas:"));
        campos.add(btn_cor_bar);
        campos.add(new JLabel("Cor do texto dos ícones:"));
        campos.add(btn_cor_icon);
        campos.add(btn_imagem);
        campos.add(btn_sem_imagem);
        campos.add(lbl_imagem);
        campos.add(chk_resize);

        JButton btn_salvar = new JButton("Salvar");
        btn_salvar.addActionListener((ActionEvent e) -> Salvar());
        JButton btn_cancelar = new JButton("Cancelar");
        btn_cancelar.addActionListener((ActionEvent e) -> dispose());
        JPanel botoes = new JPanel();
        botoes.add(btn_salvar);
        botoes.add(btn_cancelar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    private static Color Atual(Color cor, Color padrao) {
        return cor != null ? cor : padrao;
    }

    /**
     * Alpha is dropped: new Color(230,230,230) gives "230,230,230".
     */
    private static String RGB(Color cor) {
        return cor.getRed() + "," + cor.getGreen() + "," + cor.getBlue();
    }

    private void Escolher_Imagem() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Imagens", "jpg", "jpeg", "png"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                BufferedImage lida = ImageIO.read(chooser.getSelectedFile());
                // ImageIO.read returns null for a file no reader accepts.
                if (lida == null) {
                    JOptionPane.showMessageDialog(this, "Arquivo de imagem inválido!");
                    return;
                }
                //gravada como jpg (sem transparencia)
                BufferedImage rgb = new BufferedImage(lida.getWidth(), lida.getHeight(), BufferedImage.TYPE_INT_RGB);
                // New TYPE_INT_RGB pixels start at 0, so transparent areas of the source become
                // black in the JPEG.
                rgb.getGraphics().drawImage(lida, 0, 0, null);
                ByteArrayOutputStream jpg = new ByteArrayOutputStream();
                ImageIO.write(rgb, "jpg", jpg);
                // Kept only in memory; nothing is written until Salvar.
                imagem = jpg.toByteArray();
                remover_imagem = false;
                lbl_imagem.setText(chooser.getSelectedFile().getName());
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.toString());
            }
        }
    }

    private void Salvar() {
        // One connection serves the update, the possible insert and the image update.
        try (Connection conn = Class_Conexao.GetConnection()) {
            int linhas;
            try (PreparedStatement Pstmt = conn.prepareStatement("update DESKTOP_BACKGROUND set DESKTOP_BACKCOLOR_MAIN=?, DESKTOP_BACKCOLOR_BAR=?, DESKTOP_BACKCOLOR_ICON=?, DESKTOP_JANELA_RESIZE=? where DESKTOP_BACKGROUND_USER=?")) {
                Pstmt.setString(1, RGB(btn_cor_main.getBackground()));
                Pstmt.setString(2, RGB(btn_cor_bar.getBackground()));
                Pstmt.setString(3, RGB(btn_cor_icon.getBackground()));
                Pstmt.setString(4, chk_resize.isSelected() ? "S" : "N");
                Pstmt.setInt(5, Class_Variaveis.USER_ID);
                linhas = Pstmt.executeUpdate();
            }
            // No row for this user yet: insert one. The image column is not part of the insert, so
            // the image update below then applies to the new row.
            if (linhas == 0) {
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into DESKTOP_BACKGROUND (DESKTOP_BACKGROUND_USER, DESKTOP_BACKCOLOR_MAIN, DESKTOP_BACKCOLOR_BAR, DESKTOP_BACKCOLOR_ICON, DESKTOP_JANELA_RESIZE) values (?,?,?,?,?)")) {
                    Pstmt.setInt(1, Class_Variaveis.USER_ID);
                    Pstmt.setString(2, RGB(btn_cor_main.getBackground()));
                    Pstmt.setString(3, RGB(btn_cor_bar.getBackground()));
                    Pstmt.setString(4, RGB(btn_cor_icon.getBackground()));
                    Pstmt.setString(5, chk_resize.isSelected() ? "S" : "N");
                    Pstmt.executeUpdate();
                }
            }
            // Without a new image or a removal the stored image is left untouched.
            if (imagem != null || remover_imagem) {
                try (PreparedStatement Pstmt = conn.prepareStatement("update DESKTOP_BACKGROUND set DESKTOP_BACKGROUND_IMAGE=? where DESKTOP_BACKGROUND_USER=?")) {
                    if (imagem != null) {
                        Pstmt.setBytes(1, imagem);
                    } else {
                        // Removal stores SQL NULL in the BLOB column.
                        Pstmt.setNull(1, java.sql.Types.BLOB);
                    }
                    Pstmt.setInt(2, Class_Variaveis.USER_ID);
                    Pstmt.executeUpdate();
                }
            }
            // Reached only when every statement succeeded; otherwise the dialog stays open with
            // the error shown.
            Class_Main.Repaint();
            dispose();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.toString());
        }
    }
}

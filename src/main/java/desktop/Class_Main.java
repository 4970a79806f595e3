package desktop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import banco_de_dados.Class_Conexao;
import variaveis.Class_Variaveis;

/**
 * The program's main window and its start (main): UI defaults, database.ini, terminal id, schema,
 * licence check, login, then the desktop pane desktop_2 with the user's shortcut grid and the task
 * bar whose start button opens the menus of briterio.Barra_Ferramentas.
 */
public class Class_Main extends JFrame {

    //janela principal
    public static JFrame frame;
    //area de trabalho onde abrem as telas
    public static Class_Background desktop_2;
    //barra de tarefas
    public static JPanel barra_tarefas;
    //altura da barra de tarefas
    public static Integer BAR_RECUO = 40;
    //grade dos atalhos (linhas = DESKTOP_ICON_X, colunas = DESKTOP_ICON_Y)
    public static int GRID_ROWS = 6;
    /**
     * Atualiza_Grade overwrites both sizes whenever desktop_2 is resized, so 6 and 12 hold only
     * until then. They bound the cell a dragged shortcut can snap to.
     */
    public static int GRID_COLS = 12;
    //telas de instancia unica
    public static JInternalFrame servicos;
    /**
     * These are non-null only while their single instance is open. The TELAS suppliers set them
     * and their close listeners clear them.
     */
    public static JInternalFrame vendas_2;
    public static JInternalFrame orcamentos;
    public static JInternalFrame condicional;

    //tamanho de cada celula da grade
    protected static final int CELL_W = 100;
    /**
     * Cell (row r, column c) starts at (MARGEM + c*CELL_W, MARGEM + r*CELL_H). For example, row 2,
     * column 3 is at (310, 202).
     */
    protected static final int CELL_H = 96;
    protected static final int MARGEM = 10;

    //pastas da pasta de trabalho em que o programa grava sem cria-las (recibos, orcamentos, xmls baixados, DAMDFE)
    public static final String[] PASTAS = {"pdfs", "orcamentos", "xmls nfe", "xmls mdfe"};

    //relogio da barra
    private static JLabel lbl_relogio;
    private static JButton btn_iniciar;

    /**
     * Program start (section S of the inventory). Everything behind the licence check and the login
     * is in Abrir_Sistema(), so that it can be run on its own.
     */
    public static void main(String[] args) {
        //ate a licenca
        if (!Iniciar()) {
            System.exit(0);
            return;
        }
        //login
        login.Interface_Login tela_login = new login.Interface_Login(null, true);
        tela_login.setVisible(true);
        // This check relies on setVisible returning only after the login window is closed.
        if (!login.Interface_Login.LOGADO) {
            System.exit(0);
            return;
        }
        // The window is built on the event dispatch thread, as Swing components must be.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Abrir_Sistema();
            }
        });
    }

    /**
     * The start up to the licence check: UI defaults, working folders, database.ini, terminal id,
     * licence server settings, schema on a database without tables, licence. Returns false when
     * the start must stop.
     */
    public static boolean Iniciar() {
        //padroes de interface
        Class_Resize_JOptionPane.Resize_JOptionPane();
        //pastas de trabalho
        Criar_Pastas();
        //banco de dados escolhido no database.ini
        if (!carregar.Class_Carregar_Database.Carregar(1)) {
            JOptionPane.showMessageDialog(null, "Banco de dados não configurado no arquivo database.ini!");
            return false;
        }
        // The frame title shows this as the database name.
        Class_Variaveis.DATABASE_NAME = Class_Variaveis.FB_LOCAL;
        //identificacao do terminal (o servidor de licencas vem de Class_Variaveis.driver/url/user/password)
        Class_Variaveis.SYSTEM_ID = Class_Terminal.System_ID();
        //banco novo: criar as tabelas
        if (!Class_Terminal.Possui_Tabelas()) {
            brinemex.Interface_Atualiza_Banco_Dados atualiza = new brinemex.Interface_Atualiza_Banco_Dados(null, true);
            atualiza.setVisible(true);
        }
        //licenca
        return Verifica_Licenca();
    }

    /** Creates the working folders of PASTAS that are missing. */
    public static void Criar_Pastas() {
        for (String pasta : PASTAS) {
            // A folder that already exists is left as it is, and the result of mkdirs is ignored.
            // The names are relative, so they resolve against the working directory.
            new java.io.File(pasta).mkdirs();
        }
    }

    /**
     * The licence steps of the start: the check itself and, when it passes, the terminal record,
     * the access log and the expiry warning. Returns false when the start must stop.
     */
    public static boolean Verifica_Licenca() {
        // The terminal record, log and expiry warning run only when the check passes.
        if (!new licenca.Class_Verifica_Licenca().Verifica_Licenca()) {
            return false;
        }
        licenca.Class_Save_EvriTra.SaveNewTerminal();
        new licenca.Class_Save_Log().Save_Log();
        licenca.Class_Verifica_Notificacao_Vencimento.Notificacao();
        return true;
    }

    /**
     * Everything after a successful login (USER_ID set): settings into the holders, housekeeping,
     * the window and the after-start checks.
     */
    public static void Abrir_Sistema() {
        //permissoes e configuracoes do terminal
        login.Class_Carrega_Sessao.Carregar();
        //limpeza
        Class_Zera_Generators.ZeraGenerators();
        melrilin.Class_MelriLin.main();
        zalsafen.Class_ZalsaFen.Delete();
        if (Class_Terminal.Backup_Automatico_Ativo()) {
            backup.Class_Thread_Backup_Automatico.Thread_Backup_Automatico();
        }
        //botoes de integracao entre modulos
        modulos.Class_Eventos_Modulos.Eventos_Modulos();
        //janela
        Class_Main main = new Class_Main();
        main.setVisible(true);
        //verificacoes depois da abertura
        atualizador.Class_Atualizar_Versao_Sistema.Versao_Sistema();
        Class_Verifica_NFCe_Contingencia.Verifica_Contingencia();
        Class_Verifica_NFCe_Contingencia_Obrigatorio.Verifica_Contingencia();
        if ("S".equals(Class_Terminal.Exibe_Jalrino())) {
            jalrino.Class_Verifica_Jalrino.Verifica_Jalrino();
        }
        // desktop_2 is created in the Class_Main constructor, so the reminder can only be added
        // after the window is built.
        if (dalrenex.Class_DalreNex.CON_ACES_LEMBRETE_CONTAS_PAGAR || dalrenex.Class_DalreNex.CON_ACES_LEMBRETE_CONTAS_RECEBER) {
            lembretes.Interface_Lembretes_Financeiro lembrete = new lembretes.Interface_Lembretes_Financeiro();
            // The reminder has no parent yet, so it is centred in desktop_2's current size.
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(lembrete);
            desktop_2.add(lembrete);
            lembrete.setVisible(true);
        }
    }

    /**
     * Builds the main window for the logged-in user (Class_Variaveis.USER_ID): background and
     * colours, task bar, title and shortcut grid. Not shown yet.
     */
    public Class_Main() {
        // frame must be set before Titulo_Frame runs below, because Titulo_Frame sets the title
        // through Class_Main.frame.
        frame = this;
        // The close button only triggers windowClosing. The program ends only when the user
        // answers YES.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setSize(1024, 768);
        setIconImage(new ImageIcon(Class_Main.class.getResource("/imagens/engrenagem.png")).getImage());

        //area de trabalho
        desktop_2 = new Class_Background() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // Repaint reloads img, and null means only the background colour shows. The
                // picture is stretched to the pane's current size.
                BufferedImage fundo = Class_Background.img;
                if (fundo != null) {
                    g.drawImage(fundo, 0, 0, getWidth(), getHeight(), this);
                }
            }
        };
        desktop_2.setDragMode(javax.swing.JDesktopPane.OUTLINE_DRAG_MODE);
        desktop_2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e) && e.getSource() == desktop_2) {
                    new Class_Opcoes_Video().PopUP(desktop_2, e.getX(), e.getY());
                }
            }
        });
        desktop_2.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Only the grid bounds change here; shortcuts already placed are not moved.
                Atualiza_Grade();
            }
        });

        //barra de tarefas
        barra_tarefas = new JPanel(new BorderLayout());
        barra_tarefas.setPreferredSize(new Dimension(100, BAR_RECUO));
        barra_tarefas.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Class_Style.border));
        btn_iniciar = new JButton("Iniciar", new ImageIcon(Class_Main.class.getResource("/imagens/engrenagem.png")));
        btn_iniciar.setFont(new Font("Verdana", Font.BOLD, 13));
        btn_iniciar.setFocusPainted(false);
        // A new menu object is built on each click.
        btn_iniciar.addActionListener((ActionEvent e) -> new briterio.Barra_Ferramentas().PopUP(btn_iniciar, 0));
        barra_tarefas.add(btn_iniciar, BorderLayout.WEST);
        lbl_relogio = new JLabel("", SwingConstants.RIGHT);
        lbl_relogio.setFont(new Font("Verdana", Font.PLAIN, 12));
        lbl_relogio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
        barra_tarefas.add(lbl_relogio, BorderLayout.EAST);
        final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // The timer fires on the event dispatch thread. With an initial delay of 0 the label is
        // filled at once. The text only changes once a minute, since seconds are not shown.
        Timer relogio = new Timer(1000, (ActionEvent e) -> lbl_relogio.setText(df.format(new java.util.Date())));
        relogio.setInitialDelay(0);
        relogio.start();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(desktop_2, BorderLayout.CENTER);
        getContentPane().add(barra_tarefas, BorderLayout.SOUTH);

        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                if (JOptionPane.showConfirmDialog(null, "Deseja fechar o sistema?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    System.exit(0);
                }
            }
        });

        //titulo
        Class_Get_Inf_Sys.Inf_Version();
        Class_Get_Inf_Sys.Inf_Version_Date();
        // Titulo_Frame only reads VERSAO_SYS and DATA_VERSAO, so the two lookups above must come
        // first. It loads USER_NAME itself.
        Class_Get_Inf_Sys.Titulo_Frame();

        // Repaint uses barra_tarefas and btn_iniciar without null checks, so it must run after
        // both are created.
        Repaint();
    }

    //grade conforme o tamanho da area de trabalho
    private static void Atualiza_Grade() {
        // Before layout the width is 0, and the previous grid is kept.
        if (desktop_2 == null || desktop_2.getWidth() <= 0) {
            return;
        }
        // For example, a 600x1280 pane gives (600-10)/96 = 6 rows and (1280-10)/100 = 12 columns.
        // A tiny pane still gets at least one row and one column.
        GRID_ROWS = Math.max(1, (desktop_2.getHeight() - MARGEM) / CELL_H);
        GRID_COLS = Math.max(1, (desktop_2.getWidth() - MARGEM) / CELL_W);
    }

    /**
     * Reloads the user's background, colours and shortcut grid from DESKTOP_BACKGROUND and
     * DESKTOP_ICON and repaints the desktop.
     */
    public static void Repaint() {
        if (desktop_2 == null) {
            return;
        }
        //fundo e cores
        if (!Class_Background.Image()) {
            // This drops the picture left from an earlier load, so it is not painted.
            Class_Background.img = null;
        }
        Color main = Class_Style.GetColorMain();
        Color bar = Class_Style.GetColorBar();
        Color icon = Class_Style.GetColorIcon();
        // These fallbacks apply when no colour is stored.
        desktop_2.setBackground(main != null ? main : Color.WHITE);
        barra_tarefas.setBackground(bar != null ? bar : new Color(230, 230, 230));
        btn_iniciar.setBackground(barra_tarefas.getBackground());
        final Color cor_texto = icon != null ? icon : Color.BLACK;

        //remover icones atuais
        for (Component c : desktop_2.getComponents()) {
            if (c instanceof Icone_Atalho) {
                desktop_2.remove(c);
            }
        }

        //recarregar icones
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select DESKTOP_ICON_ID, DESKTOP_ICON_NAME, DESKTOP_ICON_X, DESKTOP_ICON_Y from DESKTOP_ICON where DESKTOP_ICON_USER=? order by DESKTOP_ICON_ID")) {
            Pstmt.setInt(1, Class_Variaveis.USER_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The name "ATALHO_<id>" is how Class_Executa_Atalho finds the row again,
                    // since it keeps only the digits.
                    Icone_Atalho atalho = new Icone_Atalho("ATALHO_" + rs.getInt("DESKTOP_ICON_ID"), rs.getString("DESKTOP_ICON_NAME"), cor_texto);
                    // DESKTOP_ICON_X is the row and DESKTOP_ICON_Y the column. For example, X=1
                    // and Y=4 place the icon at (410, 106).
                    atalho.setBounds(MARGEM + rs.getInt("DESKTOP_ICON_Y") * CELL_W, MARGEM + rs.getInt("DESKTOP_ICON_X") * CELL_H, CELL_W, CELL_H);
                    // FRAME_CONTENT_LAYER is below the default layer used by add(view), so open
                    // screens cover the shortcuts.
                    desktop_2.add(atalho, javax.swing.JLayeredPane.FRAME_CONTENT_LAYER);
                }
            }
        } catch (Exception ex) {
            // On failure the shortcuts removed above stay removed until the next successful
            // Repaint.
            JOptionPane.showMessageDialog(null, ex.toString());
        }

        desktop_2.revalidate();
        desktop_2.repaint();
    }

    /**
     * Opens the main screen of a shortcut's module inside desktop_2; modules without a screen in
     * this build get a message.
     */
    protected static void Executa_Atalho(String nome_icone) {
        String modulo = new Class_Executa_Atalho().Open(nome_icone);
        // Keys are upper case, so trimming and upper-casing lets "vendas " match VENDAS. An empty
        // module name finds nothing and gets the message.
        Supplier<JInternalFrame> tela = Class_Modulos_Atalho.TELAS.get(modulo.trim().toUpperCase());
        if (tela == null) {
            JOptionPane.showMessageDialog(null, "Módulo " + modulo + " não disponível!");
            return;
        }
        try {
            // The single-instance modules return their already open frame here. Adding it again
            // moves it within desktop_2 and brings it forward.
            JInternalFrame view = tela.get();
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setResizable(Class_Modo_Janela.RESIZE());
            desktop_2.add(view);
            view.setVisible(true);
            // setSelected can throw PropertyVetoException, and the catch below handles it.
            view.setSelected(true);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.toString());
        }
    }

    /**
     * One shortcut on the desktop; its name carries DESKTOP_ICON_ID. Double-click opens the module,
     * right-click shows the shortcut options, dragging moves it to another grid cell.
     */
    protected static class Icone_Atalho extends JLabel {

        private Point inicio;
        private Point origem;

        Icone_Atalho(String nome, String descricao, Color cor_texto) {
            // '<' is escaped so the stored name cannot open HTML tags. The html wrapper centres
            // the text and lets it wrap.
            super("<html><center>" + (descricao == null ? "" : descricao.replace("<", "&lt;")) + "</center></html>", SwingConstants.CENTER);
            setName(nome);
            setForeground(cor_texto);
            setFont(new Font("Verdana", Font.PLAIN, 11));
            setVerticalAlignment(SwingConstants.TOP);
            setVerticalTextPosition(SwingConstants.BOTTOM);
            setHorizontalTextPosition(SwingConstants.CENTER);
            // Each shortcut runs its own image query while the grid is built.
            BufferedImage imagem = new Class_Executa_Atalho().Icone(nome);
            if (imagem != null) {
                setIcon(new ImageIcon(imagem.getScaledInstance(48, 48, java.awt.Image.SCALE_SMOOTH)));
            }
            MouseAdapter mouse = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    inicio = e.getPoint();
                    // origem tells a plain click from a drag on release.
                    origem = getLocation();
                }

                @Override
                public void mouseDragged(MouseEvent e) {
                    if (inicio != null && SwingUtilities.isLeftMouseButton(e)) {
                        // The event point is relative to the label, so its offset from the press
                        // point is the distance moved.
                        setLocation(getX() + e.getX() - inicio.x, getY() + e.getY() - inicio.y);
                    }
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    if (SwingUtilities.isRightMouseButton(e)) {
                        Point p = SwingUtilities.convertPoint(Icone_Atalho.this, e.getPoint(), desktop_2);
                        new Class_Opcoes_Atalho().PopUP(Icone_Atalho.this, desktop_2, p.x, p.y);
                    } else if (inicio != null && !getLocation().equals(origem)) {
                        //encaixar na grade e gravar
                        int linha = Math.max(0, Math.min(GRID_ROWS - 1, Math.round((getY() - MARGEM) / (float) CELL_H)));
                        int coluna = Math.max(0, Math.min(GRID_COLS - 1, Math.round((getX() - MARGEM) / (float) CELL_W)));
                        setLocation(MARGEM + coluna * CELL_W, MARGEM + linha * CELL_H);
                        new Class_Update_Position_Icon().Update_Position_Icon(getName(), linha, coluna);
                    }
                    // Clearing the press point stops a release without a matching press from
                    // moving the icon.
                    inicio = null;
                }

                @Override
                public void mouseClicked(MouseEvent e) {
                    if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
                        Executa_Atalho(getName());
                    }
                }
            };
            addMouseListener(mouse);
            addMouseMotionListener(mouse);
        }
    }
}

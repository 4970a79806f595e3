/*
 * Builds the shared frame of the sales report panels: a titled, fixed-size panel with filter rows
 * stacked in a grid at the top and one button that runs the subclass's Gerar. When the period is
 * used, the constructor adds the two date rows first, so filters that subclass constructors add
 * afterwards through Linha or Campo_Busca appear below them. Campo_Busca opens a generic search
 * frame that writes the picked id and name back into two read-only fields. Id and Id_Item turn
 * those fields or combo texts into integer ids, where 0 means no selection.
 */
package vendas;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import relatorios.Class_Centralize_JInternalFrame;
import relatorios.Interface_Relatorios;

/**
 * Common layout of the sales report panels (670x476, titled border, period with two
 * JDateChooser defaulting to today, "Gerar Relatório"); each panel adds its filters and runs its
 * Class_Relatorio_* in Gerar().
 */
abstract class Painel_Relatorio_Vendas_Base extends JPanel {

    protected final JDateChooser txt_data_inicial = new JDateChooser(new Date());
    protected final JDateChooser txt_data_final = new JDateChooser(new Date());
    private final JPanel filtros = new JPanel(new GridBagLayout());
    /**
     * Next free grid row; each Linha call takes it and moves it on, so rows appear in the order of
     * the calls.
     */
    private int linha = 0;

    protected Painel_Relatorio_Vendas_Base(String titulo, boolean periodo) {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), titulo, 0, 0, new Font("Verdana", 0, 12)));
        Dimension tamanho = new Dimension(670, 476);
        setMinimumSize(tamanho);
        setMaximumSize(tamanho);
        setPreferredSize(tamanho);
        setBackground(new Color(252, 252, 252));
        filtros.setOpaque(false);
        if (periodo) {
            txt_data_inicial.setDateFormatString("dd/MM/yyyy");
            txt_data_final.setDateFormatString("dd/MM/yyyy");
            Linha("Data Inicial:", txt_data_inicial);
            Linha("Data Final:", txt_data_final);
        }
        JButton btn_gerar = new JButton("Gerar Relatório");
        // The icon is optional: when the resource is absent, the button keeps only its text.
        java.net.URL icone = getClass().getResource("/imagens/relatorios.png");
        if (icone != null) {
            btn_gerar.setIcon(new ImageIcon(icone));
        }
        btn_gerar.addActionListener(e -> {
            // Both dates must be set before Gerar runs, which is why subclasses call
            // getDate().getTime() without a null check; when periodo is false, no check is made.
            if (periodo && (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null)) {
                JOptionPane.showMessageDialog(null, "Informe o período do relatório!");
                return;
            }
            Gerar();
        });
        JPanel norte = new JPanel(new BorderLayout());
        norte.setOpaque(false);
        // Placed NORTH so the filter grid keeps its preferred height at the top instead of
        // stretching over the panel.
        norte.add(filtros, BorderLayout.NORTH);
        add(norte, BorderLayout.CENTER);
        JPanel sul = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        sul.setOpaque(false);
        sul.add(btn_gerar);
        add(sul, BorderLayout.SOUTH);
    }

    /** Runs the report with the filters of the panel. */
    protected abstract void Gerar();

    protected void Linha(String rotulo, JComponent campo) {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 6, 4, 6);
        c.gridy = linha++;
        // Column 0 holds the label, anchored left; column 1 holds the field, which takes all spare
        // width through weightx 1 and horizontal fill.
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        filtros.add(new JLabel(rotulo), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        filtros.add(campo, c);
    }

    /**
     * A filter picked from a search frame on the reports desktop: id + name fields (the id empty =
     * no filter) and a search button. consulta gives the search SQL for the typed text (at most one
     * '?', bound to "%TEXT%").
     */
    protected JTextField[] Campo_Busca(String rotulo, String titulo, Function<String, String> consulta, String... colunas) {
        JTextField id = new JTextField(6);
        // Both fields are read-only, so only a pick in the search frame or Limpar changes them,
        // which keeps the id text numeric for Id.
        id.setEditable(false);
        JTextField nome = new JTextField(30);
        nome.setEditable(false);
        JButton buscar = new JButton("Buscar");
        JButton limpar = new JButton("Limpar");
        buscar.addActionListener(e -> {
            Interface_Busca_Generica view = new Interface_Busca_Generica(titulo, colunas) {
                @Override
                protected String Filtro_Inicial() {
                    return null;
                }

                // Holds the SQL of the last Consulta call so Parametros can tell whether it has a
                // placeholder; it stays null until Consulta runs.
                private String sql;

                @Override
                protected String Consulta(String filtro) {
                    return sql = consulta.apply(filtro);
                }

                // A search written with a '?' takes the typed text as "%TEXT%"
                @Override
                protected Object[] Parametros(String filtro) {
                    return sql != null && sql.contains("?") ? new Object[]{Contem(filtro)} : new Object[0];
                }

                @Override
                protected void Setar_Inf(Object[] linha) {
                    // Column 0 of the picked row becomes the id and column 1 the name, so every
                    // search SQL must select the id first and the name second.
                    id.setText(Texto(linha[0]));
                    nome.setText(Texto(linha[1]));
                }
            };
            // The search frame goes on the shared reports desktop, is centred, shown and then
            // selected; if the selection is vetoed, the exception is only printed.
            Interface_Relatorios.desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setVisible(true);
            try {
                view.setSelected(true);
            } catch (java.beans.PropertyVetoException ex) {
                ex.printStackTrace();
            }
        });
        limpar.addActionListener(e -> {
            id.setText("");
            nome.setText("");
        });
        JPanel campo = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
        campo.setOpaque(false);
        campo.add(id);
        campo.add(nome);
        campo.add(buscar);
        campo.add(limpar);
        Linha(rotulo, campo);
        return new JTextField[]{id, nome};
    }

    /** Id of a filter field, 0 when empty (the reports read 0 as "all"). */
    protected static Integer Id(JTextField campo) {
        // Example: " 12 " gives 12 and "" gives 0; text that is not a whole number makes parseInt
        // throw NumberFormatException.
        return campo.getText().trim().isEmpty() ? 0 : Integer.parseInt(campo.getText().trim());
    }

    /** Id in front of " - " of a combo item, 0 for none. */
    protected static Integer Id_Item(Object item) {
        String texto = item == null ? "" : String.valueOf(item);
        // Example: "7 - Cartão" gives 7, while null or text without " - " gives 0; text before the
        // separator that is not a number throws NumberFormatException.
        return texto.contains(" - ") ? Integer.parseInt(texto.substring(0, texto.indexOf(" - ")).trim()) : 0;
    }
}

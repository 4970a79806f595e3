/*
 * Builds the access-rights dialog from the DIREITOS table and saves the chosen user's rights as a
 * single UPDATE. Rights are grouped into tabs by their first column, and each box is named after
 * its column. Selecting a user clears the form and asks Class_Configura_DalreNex to fill it.
 * Salvar walks every box in every tab and writes 'S' or 'N', plus the maximum discount. The tab
 * pane, select-all box and discount field are static so that class can reach them, and each new
 * dialog replaces them.
 */
package dalrenex;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import plugins.Class_Dinheiro_Document;

/**
 * "Configurações > Controle de Acesso": the rights of one user (DALRENEX). Each tab holds one check
 * box per right, named after its DALRENEX column; Class_Configura_DalreNex ticks the granted ones
 * and saves the update built here.
 */
public class Interface_DalreNex extends JDialog {

    /**
     * Static and set in the constructor; Marcar and Salvar walk its tabs, so they act only on the
     * last dialog built.
     */
    public static JTabbedPane jTabbedPane1;
    public static JCheckBox check_todos;
    public static JTextField ACES_VENDAS_MAX_DESCONTO;

    /**
     * Items read 'id - name', and Usuario parses the id back out of that text.
     */
    final JComboBox<String> txt_usuario = new JComboBox<>();

    /** Tab, column, label of every right. */
    private static final String[][] DIREITOS = {
        {"Vendas", "ACES_VENDAS", "Acessar vendas"},
        {"Vendas", "ACES_VENDAS_EDITAR", "Editar vendas"},
        {"Vendas", "ACES_VENDAS_CANCELAR", "Cancelar vendas"},
        {"Vendas", "ACES_VENDAS_CANCELAR_PROD", "Cancelar produtos da venda"},
        {"Vendas", "ACES_VENDAS_DEVOLUCAO", "Devolução de vendas"},
        {"Vendas", "ACES_VENDAS_VIEW", "Visualizar vendas de outros usuários"},
        {"Vendas", "ACES_VENDAS_SOLICITA_PASS_PRAZO", "Vender a prazo sem senha"},
        {"Vendas", "ACES_NFE", "NF-e"},
        {"Vendas", "ACES_VELNOTO", "Velnoto"},
        {"Vendas", "ACES_VELNOTO_CANCELAR", "Cancelar Velnoto"},
        {"Caixa", "ACES_CAIXA", "Acessar caixa"},
        {"Caixa", "ACES_CAIXA_SAQUE", "Saques"},
        {"Caixa", "ACES_CAIXA_DEPOSITO", "Depósitos"},
        {"Caixa", "ACES_CAIXA_ESTORNO", "Estornos"},
        {"Caixa", "ACES_CAIXA_FLUXO_GERAL", "Fluxo de caixa geral"},
        {"Contas a Pagar", "ACES_CONTAS_PAG", "Acessar contas a pagar"},
        {"Contas a Pagar", "ACES_CONTAS_PAG_NOVA", "Nova conta"},
        {"Contas a Pagar", "ACES_CONTAS_PAG_PAGAMENTO", "Pagamento"},
        {"Contas a Pagar", "ACES_CONTAS_PAG_VISUALIZAR", "Visualizar"},
        {"Contas a Pagar", "ACES_CONTAS_PAG_REMOVER", "Remover"},
        {"Contas a Pagar", "ACES_CONTAS_PAG_IMPRIMIR", "Imprimir"},
        {"Contas a Pagar", "ACES_CONTAS_PAG_ESTORNO", "Estorno"},
        {"Contas a Pagar", "ACES_CONTAS_PAG_FILTRO_TODOS", "Filtrar todas as contas"},
        {"Contas a Pagar", "ACES_LEMBRETE_CONTAS_PAGAR", "Lembrete de contas a pagar"},
        {"Contas a Receber", "ACES_CONTAS_REC", "Acessar contas a receber"},
        {"Contas a Receber", "ACES_CONTAS_REC_NOVA", "Nova conta"},
        {"Contas a Receber", "ACES_CONTAS_REC_PAGAMENTO", "Recebimento"},
        {"Contas a Receber", "ACES_CONTAS_REC_VISUALIZAR", "Visualizar"},
        {"Contas a Receber", "ACES_CONTAS_REC_REMOVER", "Remover"},
        {"Contas a Receber", "ACES_CONTAS_REC_IMPRIMIR", "Imprimir"},
        {"Contas a Receber", "ACES_CONTAS_REC_ESTORNO", "Estorno"},
        {"Contas a Receber", "ACES_CONTAS_REC_FILTRO_TODOS", "Filtrar todas as contas"},
        {"Contas a Receber", "ACES_CONTAS_REC_CARNES", "Carnês"},
        {"Contas a Receber", "ACES_CONTAS_REC_DUPLICATAS", "Duplicatas"},
        {"Contas a Receber", "ACES_LEMBRETE_CONTAS_RECEBER", "Lembrete de contas a receber"},
        {"Relatórios", "ACES_RELATARIOS_CAIXA", "Caixa"},
        {"Relatórios", "ACES_RELATORIOS_CAIXA_TODOS", "Caixa de todos os usuários"},
        {"Relatórios", "ACES_RELATORIOS_VENDAS", "Vendas"},
        {"Relatórios", "ACES_RELATORIOS_CONTAS_PAG", "Contas a pagar"},
        {"Relatórios", "ACES_RELATORIOS_CONTAS_REC", "Contas a receber"},
        {"Relatórios", "ACES_RELATORIOS_COMPRAS", "Compras"},
        {"Relatórios", "ACES_RELATORIOS_BOLETOS", "Boletos"},
        {"Relatórios", "ACES_RELATORIOS_CTE", "CT-e"},
        {"Relatórios", "ACES_RELATORIOS_MDFE", "MDF-e"},
        {"Relatórios", "ACES_RELATORIOS_NFCE", "NFC-e"},
        {"Relatórios", "ACES_RELATORIOS_NFE", "NF-e"},
        {"Relatórios", "ACES_RELATORIOS_NFSE", "NFS-e"},
        {"Relatórios", "ACES_RELATORIOS_ORCAMENTOS", "Orçamentos"},
        {"Relatórios", "ACES_RELATORIOS_PLANO_CONTAS", "Plano de contas"},
        {"Relatórios", "ACES_RELATORIOS_SERVICOS", "Serviços"},
        {"Estoque e Compras", "ACES_ESTOQUE", "Acessar estoque"},
        {"Estoque e Compras", "ACES_ESTOQUE_NOVO", "Novo produto"},
        {"Estoque e Compras", "ACES_ESTOQUE_EDITAR", "Editar produto"},
        {"Estoque e Compras", "ACES_ESTOQUE_REMOVER", "Remover produto"},
        {"Estoque e Compras", "ACES_ESTOQUE_IMOBILIZADOS", "Imobilizados"},
        {"Estoque e Compras", "ACES_COMPRAS", "Acessar compras"},
        {"Estoque e Compras", "ACES_COMPRAS_EDITAR", "Editar compras"},
        {"Estoque e Compras", "ACES_MIVERIA", "Miveria"},
        {"Boletos e CT-e", "ACES_BOLETOS", "Acessar boletos"},
        {"Boletos e CT-e", "ACES_BOLETOS_GERAR", "Gerar boletos"},
        {"Boletos e CT-e", "ACES_BOLETOS_REMOVE", "Remover boletos"},
        {"Boletos e CT-e", "ACES_BOLETOS_ARQUIVO", "Arquivos de remessa/retorno"},
        {"Boletos e CT-e", "ACES_BOLETOS_CONTAS", "Contas bancárias"},
        {"Boletos e CT-e", "ACES_CTE", "Acessar CT-e"},
        {"Boletos e CT-e", "ACES_CTE_CANCEL", "Cancelar CT-e"},
        {"Boletos e CT-e", "ACES_CTE_CORRECAO", "Carta de correção do CT-e"},
        {"Boletos e CT-e", "ACES_CTE_IMPRIMIR", "Imprimir CT-e"},
        {"Plano de Contas", "ACES_PLANO_CONTAS", "Acessar plano de contas"},
        {"Plano de Contas", "ACES_PLANO_CONTAS_NOVO", "Novo lançamento"},
        {"Plano de Contas", "ACES_PLANO_CONTAS_ESTORNO", "Estorno"},
        {"Plano de Contas", "ACES_PLANO_CONTAS_CONTAS_RAZAO", "Contas razão"},
        {"Plano de Contas", "ACES_PLANO_CONTAS_CODIGOS_LCTO", "Códigos de lançamento"},
        {"Plano de Contas", "ACES_INGRESSOS", "Ingressos"},
    };

    public Interface_DalreNex(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Controle de Acesso");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        jTabbedPane1 = new JTabbedPane();
        check_todos = new JCheckBox("Marcar todos");
        ACES_VENDAS_MAX_DESCONTO = new JTextField(10);
        ACES_VENDAS_MAX_DESCONTO.setDocument(new Class_Dinheiro_Document());

        // Insertion order is kept, so tabs appear in the order their names first occur in
        // DIREITOS, and boxes within a tab keep table order.
        Map<String, JPanel> abas = new LinkedHashMap<>();
        for (String[] direito : DIREITOS) {
            // Two columns with as many rows as needed: the 10 Vendas rights give 5 rows.
            JPanel aba = abas.computeIfAbsent(direito[0], k -> new JPanel(new GridLayout(0, 2, 5, 2)));
            JCheckBox check = new JCheckBox(direito[2]);
            // The name is the exact DALRENEX column that Salvar writes, so a row added to DIREITOS
            // adds both a box and a column to the update.
            check.setName(direito[1]);
            aba.add(check);
        }
        abas.forEach((titulo, aba) -> {
            aba.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            jTabbedPane1.addTab(titulo, aba);
        });

        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Usuário:"));
        topo.add(txt_usuario);
        topo.add(check_todos);
        topo.add(new JLabel("Desconto máximo nas vendas (%):"));
        topo.add(ACES_VENDAS_MAX_DESCONTO);

        JButton btn_salvar = new JButton("Salvar");
        JButton btn_fechar = new JButton("Fechar");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        botoes.add(btn_fechar);

        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        // an item listener, so that Class_Configura_DalreNex ticking "select all" (a new row,
        // whose columns all default to 'S') ticks every box as well
        check_todos.addItemListener(e -> Marcar(check_todos.isSelected()));
        btn_salvar.addActionListener(e -> Salvar());
        btn_fechar.addActionListener(e -> dispose());

        // Users are loaded before the selection listener is attached, so filling the combo does
        // not trigger a load per user; Carregar then runs once for the first user.
        Buscar_Usuarios();
        txt_usuario.addActionListener(e -> Carregar());
        Carregar();
        setSize(760, 420);
        setLocationRelativeTo(null);
    }

    private void Buscar_Usuarios() {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select USER_ID, USER_NAME from USERS order by USER_ID");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                txt_usuario.addItem(rs.getInt(1) + " - " + rs.getString(2));
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao buscar os usuários -> " + e.toString());
        }
    }

    /** Id of the chosen user, null when none. */
    Integer Usuario() {
        Object item = txt_usuario.getSelectedItem();
        // The id is the text before ' -': '3 - ANA' gives 3. Returns null when the combo is empty,
        // e.g. after the user query failed.
        return item == null ? null : Integer.valueOf(String.valueOf(item).substring(0, String.valueOf(item).indexOf(" -")));
    }

    private static void Marcar(boolean marcado) {
        for (Component aba : jTabbedPane1.getComponents()) {
            // Every tab is one of the JPanels built from DIREITOS, so the cast holds; only check
            // boxes are touched.
            for (Component componente : ((JPanel) aba).getComponents()) {
                if (componente instanceof JCheckBox) {
                    ((JCheckBox) componente).setSelected(marcado);
                }
            }
        }
    }

    /** Clears the form and shows the rights of the chosen user. */
    void Carregar() {
        // Clearing comes first so that a right the previous user had does not stay ticked for this
        // user when the loader leaves a box alone.
        Marcar(false);
        // If the box was ticked, unticking it fires its listener and clears the boxes again, with
        // no other effect.
        check_todos.setSelected(false);
        ACES_VENDAS_MAX_DESCONTO.setText("");
        Integer user_id = Usuario();
        if (user_id != null) {
            // With no user selected, the form stays empty.
            Class_Configura_DalreNex.GetControleAcesso(user_id);
        }
    }

    /** Saves every check box as 'S'/'N' and the maximum discount of the chosen user. */
    boolean Salvar() {
        Integer user_id = Usuario();
        if (user_id == null) {
            JOptionPane.showMessageDialog(null, "Selecione um usuário!");
            return false;
        }
        // Grouping dots are removed and the decimal comma becomes a point: '1.234,5' becomes
        // '1234.5', and blank becomes 0.
        String texto = ACES_VENDAS_MAX_DESCONTO.getText().replace(".", "").replace(",", ".").trim();
        double desconto;
        try {
            desconto = texto.isEmpty() ? 0 : Double.parseDouble(texto);
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, "Desconto máximo inválido!");
            return false;
        }
        StringBuilder query = new StringBuilder("update DALRENEX set ");
        // Each box appends its column with 'S' or 'N' and a trailing comma; the discount
        // assignment that follows comes after the last comma, so the list is always well formed.
        for (Component aba : jTabbedPane1.getComponents()) {
            for (Component componente : ((JPanel) aba).getComponents()) {
                if (componente instanceof JCheckBox) {
                    JCheckBox check = (JCheckBox) componente;
                    query.append(check.getName()).append("='").append(check.isSelected() ? "S" : "N").append("', ");
                }
            }
        }
        // Locale.ROOT forces a decimal point, so 12.5 is written as 12.50 under any default
        // locale; a locale with a decimal comma would otherwise break the SQL.
        query.append("ACES_VENDAS_MAX_DESCONTO=").append(String.format(java.util.Locale.ROOT, "%.2f", desconto));
        // Example result: update DALRENEX set ACES_VENDAS='S', ..., ACES_VENDAS_MAX_DESCONTO=12.50
        // where ACES_USER=3.
        query.append(" where ACES_USER=").append(user_id);
        // The success message appears only when the save call returns true; otherwise false is
        // returned with no message here.
        if (Class_Configura_DalreNex.SaveConfigControleAcesso(user_id, query.toString())) {
            JOptionPane.showMessageDialog(null, "Controle de acesso salvo com sucesso!");
            return true;
        }
        return false;
    }
}

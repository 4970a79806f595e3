/*
 * Collects a cheque's bank, account and number data, its issuer and its owner, and saves them
 * through Class_Cheques.Save_Cheque. The fields are public static and recreated by each
 * construction, so the client search, opened with the new-cheque flag, writes the picked owner
 * into them. Salvar checks the starred fields first; on success it reloads the main cheque list
 * and closes the form.
 */
package cheques;

// Registration of a new cheque (same fields as Interface_Editar_Cheque); saved by
// Class_Cheques.Save_Cheque into CHEQUES and CHEQUES_HISTORICO.

import analise_dados.Class_Save_Erros;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import personalizados.IbrOptionpane;
import plugins.Class_Dinheiro_Document;
import plugins.Class_Fone_Document;

public class Interface_Novo_Cheque extends JInternalFrame {

    /**
     * Public static so other classes can reach these fields; each construction replaces them, so
     * they refer to the most recently built form.
     */
    public static JTextField txt_cheque_comp, txt_cheque_banco, txt_cheque_agencia, txt_cheque_c1, txt_cheque_conta,
            txt_cheque_c2, txt_cheque_serie, txt_cheque_numero, txt_cheque_c3, txt_cheque_cliente_desde, txt_cheque_valor,
            txt_emissor_nome, txt_emissor_documento, txt_emissor_rg, txt_emissor_telefone, txt_observacoes,
            txt_cliente_id, txt_cliente_nome, txt_cliente_documento, txt_cliente_tipo;
    /**
     * Salvar requires the emission date, but the pre-dated date may stay empty.
     */
    public static JDateChooser txt_cheque_dt_emissao, txt_cheque_pre_datado;
    /** Index 0 "Recebimento", index 1 "Pagamento"; the first letter is stored. */
    public static JComboBox<String> txt_cheque_operacao;

    public Interface_Novo_Cheque() {
        setClosable(true);
        txt_cheque_comp = new JTextField(4);
        txt_cheque_banco = new JTextField(4);
        txt_cheque_agencia = new JTextField(6);
        txt_cheque_c1 = new JTextField(2);
        txt_cheque_conta = new JTextField(10);
        txt_cheque_c2 = new JTextField(2);
        txt_cheque_serie = new JTextField(4);
        txt_cheque_numero = new JTextField(8);
        txt_cheque_c3 = new JTextField(2);
        txt_cheque_cliente_desde = new JTextField(10);
        txt_cheque_valor = new JTextField(10);
        txt_cheque_valor.setDocument(new Class_Dinheiro_Document());
        txt_cheque_valor.setText("0");
        txt_cheque_valor.setHorizontalAlignment(SwingConstants.RIGHT);
        txt_emissor_nome = new JTextField();
        txt_emissor_documento = new JTextField(14);
        txt_emissor_rg = new JTextField(12);
        txt_emissor_telefone = new JTextField(14);
        txt_emissor_telefone.setDocument(new Class_Fone_Document());
        txt_observacoes = new JTextField();
        // The owner's ID, document and type cannot be edited, so they are filled only by picking a
        // row in the client search.
        txt_cliente_id = new JTextField(6);
        txt_cliente_id.setEditable(false);
        txt_cliente_nome = new JTextField(25);
        txt_cliente_documento = new JTextField(14);
        txt_cliente_documento.setEditable(false);
        txt_cliente_tipo = new JTextField(2);
        txt_cliente_tipo.setEditable(false);
        txt_cheque_dt_emissao = new JDateChooser(null, "dd/MM/yyyy");
        txt_cheque_pre_datado = new JDateChooser(null, "dd/MM/yyyy");
        txt_cheque_operacao = new JComboBox<>(new String[]{"Recebimento", "Pagamento"});

        // Six columns hold three label-and-field pairs per row, so the 15 pairs fill five rows;
        // the issuer panel's four columns give two pairs per row.
        JPanel cheque = new JPanel(new GridLayout(0, 6, 5, 5));
        cheque.setBorder(BorderFactory.createTitledBorder("Informações do Cheque"));
        Campos(cheque, "Comp*:", txt_cheque_comp, "Banco*:", txt_cheque_banco, "Agência*:", txt_cheque_agencia,
                "C1*:", txt_cheque_c1, "Conta*:", txt_cheque_conta, "C2*:", txt_cheque_c2,
                "Série*:", txt_cheque_serie, "Número*:", txt_cheque_numero, "C3*:", txt_cheque_c3,
                "Emissão*:", txt_cheque_dt_emissao, "Pré-datado:", txt_cheque_pre_datado, "Cliente desde:", txt_cheque_cliente_desde,
                "Valor*:", txt_cheque_valor, "Operação*:", txt_cheque_operacao, "Observações:", txt_observacoes);
        JPanel emissor = new JPanel(new GridLayout(0, 4, 5, 5));
        emissor.setBorder(BorderFactory.createTitledBorder("Emissor"));
        Campos(emissor, "Nome:", txt_emissor_nome, "CPF / CNPJ:", txt_emissor_documento, "RG:", txt_emissor_rg, "Telefone:", txt_emissor_telefone);
        JPanel cliente = new JPanel(new FlowLayout(FlowLayout.LEFT));
        cliente.setBorder(BorderFactory.createTitledBorder("Cliente / Fornecedor*"));
        JButton btn_busca_cliente = new JButton("Buscar");
        cliente.add(txt_cliente_tipo);
        cliente.add(txt_cliente_id);
        cliente.add(txt_cliente_nome);
        cliente.add(txt_cliente_documento);
        cliente.add(btn_busca_cliente);
        JButton btn_salvar = new JButton("Salvar");
        JPanel corpo = new JPanel(new BorderLayout());
        corpo.add(cheque, BorderLayout.NORTH);
        corpo.add(emissor, BorderLayout.CENTER);
        corpo.add(cliente, BorderLayout.SOUTH);
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(corpo, BorderLayout.CENTER);
        getContentPane().add(btn_salvar, BorderLayout.SOUTH);
        // Packing gives the frame a size before Interface_Cheques centres it.
        pack();

        btn_salvar.addActionListener(e -> Salvar());
        btn_busca_cliente.addActionListener(e -> Busca_Cliente());
        // Pressing Enter in the name field also opens the search, using the typed name.
        txt_cliente_nome.addActionListener(e -> Busca_Cliente());
    }

    private static void Campos(JPanel painel, Object... pares) {
        // Arguments must alternate label text and component: the cast at each even index needs a
        // String, and at each odd index a JComponent.
        for (int i = 0; i < pares.length; i += 2) {
            painel.add(new JLabel((String) pares[i]));
            painel.add((JComponent) pares[i + 1]);
        }
    }

    /** Checks the required fields and saves; true when the cheque was recorded. */
    protected boolean Salvar() {
        // txt_cliente_id is one of the required fields, so a cheque cannot be saved until an owner
        // is picked in the search.
        JTextField[] obrigatorios = {txt_cheque_comp, txt_cheque_banco, txt_cheque_agencia, txt_cheque_c1, txt_cheque_conta,
            txt_cheque_c2, txt_cheque_serie, txt_cheque_numero, txt_cheque_c3, txt_cliente_id};
        for (JTextField campo : obrigatorios) {
            if (campo.getText().trim().isEmpty()) {
                IbrOptionpane.Show(null, "Os campos com * são de preenchimento obrigatório!");
                return false;
            }
        }
        // The value is parsed from Brazilian notation: "1.500,00" becomes "1500.00" and 1500.0
        // passes, while the starting "0" fails the greater-than-zero check.
        if (txt_cheque_dt_emissao.getDate() == null || Double.parseDouble(txt_cheque_valor.getText().replace(".", "").replace(",", ".")) <= 0) {
            IbrOptionpane.Show(null, "Os campos com * são de preenchimento obrigatório!");
            return false;
        }
        // Only a successful save shows the message, refreshes the list (ignored if the list screen
        // was never built) and closes the form; a failed save keeps the form open with its data.
        if (Class_Cheques.Save_Cheque()) {
            IbrOptionpane.Show(null, "Cheque cadastrado com sucesso!");
            Interface_Cheques.GetData();
            dispose();
            return true;
        }
        return false;
    }

    private void Busca_Cliente() {
        try {
            // FILTRO must be set before the search frame is created, because its constructor reads
            // it to fill the box and run the first search.
            Interface_Busca_Cliente_Cheques_Editar.FILTRO = txt_cliente_nome.getText();
            JInternalFrame view = new Interface_Busca_Cliente_Cheques_Editar(true);
            JDesktopPane pane = getDesktopPane();
            // Without a desktop pane the search frame is created but never shown.
            if (pane == null) {
                return;
            }
            pane.add(view);
            // Placing the search one layer above this form keeps it in front.
            pane.setLayer(view, pane.getLayer(this) + 1);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
            view.setTitle("Buscar Cliente");
            view.setVisible(true);
            view.setSelected(true);
        } catch (PropertyVetoException e) {
            // A vetoed selection is logged and shown after the search frame is already visible.
            Class_Save_Erros.Save_Erros("CHEQUES", "INTERFACE_NOVO_CHEQUE", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
    }
}

/*
 * Builds the confirm-service button for quotes and, on click, turns the current quote into a new
 * service-order window. The click handler checks Class_Variaveis.ACESSO_SERVICOS before calling
 * Informacoes_Orcamento. That method reads Class_Variaveis_Orcamentos.ORCAMENTO_ID and looks up
 * the quote's client. It then opens and centres an Interface_Ordem_Servico frame, fills its client
 * fields, and fills its product and service tables from the quote's item rows. All three queries
 * share one connection, which is closed when the method ends. ORCAMENTO_ID is shared static state:
 * it must be set before the click and is reset to null afterwards.
 */
package modulos;

import banco_de_dados.Class_Conexao;

import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import servicos.Interface_Ordem_Servico;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Orcamentos;
import variaveis.Class_Variaveis_Plugins;

public class Class_Integracao_Orcamentos_Confirma_Servico {
    
    /**
     * Creates a fresh JButton in btn_confirmar_servico_orcamento and attaches the handler; calling
     * this again replaces the stored button.
     */
    protected static void JButton_Orcamentos_Confirmar_Servico() {
        
        Class_Variaveis_Orcamentos.btn_confirmar_servico_orcamento = new JButton();

        Class_Variaveis_Orcamentos.btn_confirmar_servico_orcamento.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                try {
                    // Without service access the lookup is skipped, but the quote id below is
                    // still cleared.
                    if (Class_Variaveis.ACESSO_SERVICOS == true) {
                        Informacoes_Orcamento();
                    }

                    // Reached after a normal return even when access is denied. If
                    // Informacoes_Orcamento throws, for example a PropertyVetoException from
                    // setSelected, control jumps to the catch and the id keeps its value.
                    Class_Variaveis_Orcamentos.ORCAMENTO_ID = null;

                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
    }
    
    /**
     * Needs ORCAMENTO_ID to be set. SQL errors are caught inside, so only PropertyVetoException
     * and unchecked exceptions reach the caller.
     */
    private static boolean Informacoes_Orcamento() throws PropertyVetoException {

        boolean info = false;
        String id, nome, documento;
        String qntCaixa, valUnitario, valTotal;

        try (Connection conn = Class_Conexao.GetConnection();) {

            String getDados = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from ORCAMENTOS inner join CLIENTES on ORCAMENTOS.ORCAMENTO_CLIENTE = CLIENTES.CLIENTE_ID where ORCAMENTO_ID=?";

            try (PreparedStatement Pstmt = conn.prepareStatement(getDados)) {
                // The quote id is bound as text through String.valueOf; both item queries below
                // bind it the same way.
                Pstmt.setString(1, String.valueOf(Class_Variaveis_Orcamentos.ORCAMENTO_ID));
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Only the first matching row is used. If the quote has no row joined to a
                    // client, nothing opens and no message is shown.
                    if (rs.next()) {

                        id = rs.getString("CLIENTE_ID");
                        // CLIENTE_NOME, CLIENTE_DOCUMENTO and CLIENTE_TIPO are dereferenced
                        // without null checks, so each must be non-null for the window to open.
                        nome = rs.getString("CLIENTE_NOME").trim();
                        // Every non-digit is stripped first, so stored punctuation does not affect
                        // the length checks below.
                        documento = rs.getString("CLIENTE_DOCUMENTO").replaceAll("[^0-9]", "");

                        // Type F with 11 digits is masked as 3.3.3-2, so 12345678901 becomes
                        // 123.456.789-01. Type J with 14 digits is masked as 2.3.3/4-2, so
                        // 12345678000195 becomes 12.345.678/0001-95. Any other type or length
                        // keeps the bare digits.
                        if (rs.getString("CLIENTE_TIPO").trim().equals("F") && documento.length() == 11) {
                            documento = documento.substring(0, 3) + "." + documento.substring(3, 6) + "." + documento.substring(6, 9) + "-" + documento.substring(9, 11);
                        } else if (rs.getString("CLIENTE_TIPO").trim().equals("J") && documento.length() == 14) {
                            documento = documento.substring(0, 2) + "." + documento.substring(2, 5) + "." + documento.substring(5, 8) + "/" + documento.substring(8, 12) + "-" + documento.substring(12, 14);
                        }

                        // Column 1 is CLIENTE_ID; the frame is built only when it is non-null.
                        if (rs.getString(1) != null) {
                            
                            // Assigned before the frame is constructed, so the id is already in
                            // place while Interface_Ordem_Servico is built.
                            Interface_Ordem_Servico.ORCAMENTO_ID = Class_Variaveis_Orcamentos.ORCAMENTO_ID;

                            JInternalFrame view = new Interface_Ordem_Servico();

                            view.setTitle("Ordem de Serviços");
                            view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/servicos.png")));

                            Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);

                            Class_Main.desktop_2.add(view);
                            // setSelected can throw PropertyVetoException, which is why this
                            // method declares it.
                            view.setSelected(true);
                            view.setVisible(true);

                            Interface_Ordem_Servico.txt_cliente_id.setText(id);
                            Interface_Ordem_Servico.txt_cliente_nome.setText(nome);
                            Interface_Ordem_Servico.txt_cliente_cpf.setText(documento);

                            /*PRODUTOS*/
                            DefaultTableModel table = (DefaultTableModel) Interface_Ordem_Servico.Table_Produtos.getModel();

                            // Empties the shared product table model so that rows are not appended
                            // to ones already present.
                            table.setNumRows(0);

                            String getDadosProdutos = "select PRODUTO_ID, PRODUTO_DESCRICAO, ORCAMENTO_PROD_QNT, ORCAMENTO_PROD_VAL_UNI, ORCAMENTO_PROD_INF_ADD from ORCAMENTOS_PROD inner join PRODUTOS on ORCAMENTOS_PROD.ORCAMENTO_PROD_PRODUTO = PRODUTOS.PRODUTO_ID where ORCAMENTO_ID=?";

                            try (PreparedStatement Pstmss = conn.prepareStatement(getDadosProdutos)) {
                                Pstmss.setString(1, String.valueOf(Class_Variaveis_Orcamentos.ORCAMENTO_ID));
                                try (ResultSet rss = Pstmss.executeQuery()) {
                                    while (rss.next()) {

                                        // CASAS_DECIMAIS_QNT sets the precision: with 3, the value
                                        // 2.5 gives 2.500. The replace turns a locale's decimal
                                        // comma into a dot, so 2,500 also ends as 2.500.
                                        qntCaixa = String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rss.getDouble(3)).replace(",", ".");
                                        valUnitario = String.format("%.02f", rss.getDouble(4)).replace(",", ".");
                                        // The product line total is computed here as quantity
                                        // times unit price, e.g. 2.5 × 4.00 = 10.00, rather than
                                        // read from the database.
                                        valTotal = String.format("%.02f", (rss.getDouble(3) * rss.getDouble(4))).replace(",", ".");

                                        table.addRow(new Object[]{rss.getString(1), rss.getString(2), qntCaixa, valUnitario, valTotal, rss.getString(5)});
                                    }

                                    // Called once, after every row has been added, so it works on
                                    // the complete table.
                                    Interface_Ordem_Servico.Total_Produtos();
                                }
                            }
                            /*PRODUTOS*/

                            /*SERVICOS*/
                            DefaultTableModel table1 = (DefaultTableModel) Interface_Ordem_Servico.Table_Servicos.getModel();

                            // Applies the same reset to the service table model.
                            table1.setNumRows(0);

                            String getDadosServicos = "select ORCAMENTO_SERVICO_DESCR, ORCAMENTO_SERVICO_QNT, ORCAMENTO_SERVICO_VALOR, ORCAMENTO_SERVICO_TOTAL from ORCAMENTOS_SERVICOS where ORCAMENTO_ID=?";

                            try (PreparedStatement Pstmss = conn.prepareStatement(getDadosServicos)) {
                                Pstmss.setString(1, String.valueOf(Class_Variaveis_Orcamentos.ORCAMENTO_ID));
                                try (ResultSet rss = Pstmss.executeQuery()) {
                                    while (rss.next()) {

                                        qntCaixa = String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rss.getDouble(2)).replace(",", ".");
                                        valUnitario = String.format("%.02f", rss.getDouble(3)).replace(",", ".");
                                        // Unlike products, the service total comes from the stored
                                        // ORCAMENTO_SERVICO_TOTAL column and is only reformatted.
                                        valTotal = String.format("%.02f", rss.getDouble(4)).replace(",", ".");

                                        table1.addRow(new Object[]{rss.getString(1), qntCaixa, valUnitario, valTotal});
                                    }

                                    Interface_Ordem_Servico.Total_Servicos();
                                }
                            }
                            /*SERVICOS*/
                        }
                    }
                }
            }

        } catch (SQLException e) {
            // Any SQLException from connecting, from either query or from reading rows is printed
            // and shown in a dialog.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        
        return info;
    }
    
}

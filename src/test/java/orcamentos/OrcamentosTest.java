package orcamentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Orcamentos;

/** Quotes: saved from the new-quote screen, edited, repeated product merged, empty quote refused. */
class OrcamentosTest {

    @BeforeEach
    void prepara() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis_Orcamentos.btn_close = new JButton();
        Class_Variaveis_Orcamentos.CUSTO_ORCAMENTO = "N";
    }

    static void Seleciona(JComboBox<?> combo, int id) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (String.valueOf(combo.getItemAt(i)).startsWith(id + ".")) {
                combo.setSelectedIndex(i);
            }
        }
    }

    static void Adiciona(int produto, String descricao, double quantidade, double valor) {
        Interface_Novo_Orcamento.txt_produto_id.setText(String.valueOf(produto));
        Interface_Novo_Orcamento.txt_produto_descricao.setText(descricao);
        Interface_Novo_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        Interface_Novo_Orcamento.txt_produto_quantidade.setText(String.format("%.03f", quantidade).replaceAll("[^0-9]", ""));
        Interface_Novo_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
        Interface_Novo_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f", valor).replaceAll("[^0-9]", ""));
        Interface_Novo_Orcamento.AddItemTable();
    }

    @Test
    void orcamentoSalvoEditadoComProdutoRepetidoSomado() throws Exception {
        int mesa = Dados_Venda.Produto("MESA ORCAMENTO TESTE", 5, 300.00);
        int cadeira = Dados_Venda.Produto("CADEIRA ORCAMENTO TESTE", 20, 100.00);
        new Interface_Novo_Orcamento();
        Interface_Novo_Orcamento.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Seleciona(Interface_Novo_Orcamento.txt_forma_pagamento, Dados_Venda.DINHEIRO);
        Seleciona(Interface_Novo_Orcamento.txt_cond_pagamento, Dados_Venda.CONDICAO);
        Adiciona(mesa, "MESA ORCAMENTO TESTE", 1, 300.00);
        Adiciona(cadeira, "CADEIRA ORCAMENTO TESTE", 2, 90.00);
        Adiciona(cadeira, "CADEIRA ORCAMENTO TESTE", 2, 90.00);
        assertEquals(2, Interface_Novo_Orcamento.Table_Produtos.getRowCount(), "the repeated chair is one row");
        assertEquals("40,00", Interface_Novo_Orcamento.Table_Produtos.getValueAt(1, 6), "10,00 off on each of the 4 chairs");

        Integer id = Class_Salva_Orcamento.Save_Orcamento();
        assertTrue(id > 0);
        assertEquals(2, Dados_Venda.Numero("select count(*) from ORCAMENTOS_PROD where ORCAMENTO_ID=?", id));
        assertEquals(4.0, Dados_Venda.Numero("select ORCAMENTO_PROD_QNT from ORCAMENTOS_PROD where ORCAMENTO_ID=? and ORCAMENTO_PROD_PRODUTO=?", id, cadeira), 0.001);
        assertEquals("Aberto", Dados_Venda.Texto("select ORCAMENTO_STATUS from ORCAMENTOS where ORCAMENTO_ID=?", id));

        // Edit: the table is loaded from the quote, one row dropped and saved again
        Interface_Editar_Orcamento.ORCAMENTO_ID = id;
        new Interface_Editar_Orcamento();
        assertEquals(2, Interface_Editar_Orcamento.Table_Produtos.getRowCount());
        DefaultTableModel table = (DefaultTableModel) Interface_Editar_Orcamento.Table_Produtos.getModel();
        for (int i = table.getRowCount() - 1; i >= 0; i--) {
            if (String.valueOf(table.getValueAt(i, 0)).equals(String.valueOf(mesa))) {
                table.removeRow(i);
            }
        }
        assertTrue(Class_Salva_Orcamento.Update_Orcamento(id));
        assertEquals(1, Dados_Venda.Numero("select count(*) from ORCAMENTOS_PROD where ORCAMENTO_ID=?", id));
        assertEquals(cadeira, (int) Dados_Venda.Numero("select ORCAMENTO_PROD_PRODUTO from ORCAMENTOS_PROD where ORCAMENTO_ID=?", id));
    }

    @Test
    void orcamentoVazioERecusado() throws Exception {
        Interface_Novo_Orcamento tela = new Interface_Novo_Orcamento();
        Interface_Novo_Orcamento.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        double antes = Dados_Venda.Numero("select count(*) from ORCAMENTOS");
        AbstractButton salvar = Botao(tela, "Salvar");
        List<String> mensagens = Db.closingDialogs(salvar::doClick);
        assertTrue(mensagens.toString().contains("Não existem produtos / serviços no orçamento!"), mensagens.toString());
        assertEquals(antes, Dados_Venda.Numero("select count(*) from ORCAMENTOS"));
    }

    private static AbstractButton Botao(Container c, String texto) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof AbstractButton && texto.equals(((AbstractButton) filho).getText())) {
                return (AbstractButton) filho;
            }
            if (filho instanceof Container) {
                AbstractButton b = Botao((Container) filho, texto);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}

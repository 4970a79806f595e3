package orcamentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import banco_de_dados.Class_Conexao;

import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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

/** Quotes: saved from the new-quote screen, listed, edited, repeated product merged, empty quote refused, sent by e-mail. */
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
        new Interface_Orcamentos_Realizados();
        boolean listado = false;
        for (int i = 0; i < Interface_Orcamentos_Realizados.Table.getRowCount(); i++) {
            listado |= id.equals(Interface_Orcamentos_Realizados.Table.getValueAt(i, 0)) && "Aberto".equals(Interface_Orcamentos_Realizados.Table.getValueAt(i, 4));
        }
        assertTrue(listado, "the quotes done list shows it open");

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
    void orcamentoSalvoPeloBotaoGravaOXmlNaPastaQueOInicioCria() throws Exception {
        File pasta = new File("orcamentos");
        for (File f : pasta.isDirectory() ? pasta.listFiles() : new File[0]) {
            f.delete();
        }
        pasta.delete();
        desktop.Class_Main.Criar_Pastas();
        int mesa = Dados_Venda.Produto("MESA ORCAMENTO XML", 5, 300.00);
        Interface_Novo_Orcamento tela = new Interface_Novo_Orcamento();
        Interface_Novo_Orcamento.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Seleciona(Interface_Novo_Orcamento.txt_forma_pagamento, Dados_Venda.DINHEIRO);
        Seleciona(Interface_Novo_Orcamento.txt_cond_pagamento, Dados_Venda.CONDICAO);
        Adiciona(mesa, "MESA ORCAMENTO XML", 1, 300.00);
        double antes = Dados_Venda.Numero("select count(*) from ORCAMENTOS");
        List<String> mensagens = Db.closingDialogs(Botao(tela, "Salvar")::doClick);
        assertTrue(mensagens.contains("Orçamento realizado com sucesso!"), mensagens.toString());
        assertEquals(antes + 1, Dados_Venda.Numero("select count(*) from ORCAMENTOS"));
        assertEquals(1, pasta.list().length, "the quote's XML");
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

    @Test
    void orcamentoEnviadoPorEmailComOPdfAnexo() throws Exception {
        int orcamento;
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement("insert into ORCAMENTOS (ORCAMENTO_CLIENTE, ORCAMENTO_FORMA_PAG, "
                + "ORCAMENTO_COND_PAG, ORCAMENTO_INF_ADD, ORCAMENTO_VAL_SERVICO, ORCAMENTO_VAL_FRETE, ORCAMENTO_VAL_IMPOSTO, ORCAMENTO_VAL_OUTROS, ORCAMENTO_VAL_SEGURO, "
                + "ORCAMENTO_DIAS_PRAZO, ORCAMENTO_EMAIL) values (?,?,?,'',0,0,0,0,0,0,'cliente@teste.local') returning ORCAMENTO_ID")) {
            p.setInt(1, Dados_Venda.CLIENTE);
            p.setInt(2, Dados_Venda.DINHEIRO);
            p.setInt(3, Dados_Venda.CONDICAO);
            try (ResultSet rs = p.executeQuery()) {
                rs.next();
                orcamento = rs.getInt(1);
            }
        }
        StringBuilder recebido = new StringBuilder();
        try (ServerSocket servidor = new ServerSocket(0)) {
            // A mail server on this machine that takes one message
            Thread smtp = new Thread(() -> {
                try (Socket s = servidor.accept();
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                        PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
                    out.print("220 localhost\r\n");
                    out.flush();
                    String linha;
                    boolean dados = false;
                    while ((linha = in.readLine()) != null) {
                        recebido.append(linha).append('\n');
                        if (dados) {
                            if (linha.equals(".")) {
                                dados = false;
                                out.print("250 OK\r\n");
                            }
                        } else if (linha.toUpperCase().startsWith("DATA")) {
                            dados = true;
                            out.print("354 go\r\n");
                        } else if (linha.toUpperCase().startsWith("QUIT")) {
                            out.print("221 bye\r\n");
                            out.flush();
                            break;
                        } else {
                            out.print("250 OK\r\n");
                        }
                        out.flush();
                    }
                } catch (Exception e) {
                    recebido.append("ERRO ").append(e);
                }
            });
            smtp.setDaemon(true);
            smtp.start();
            Class_Variaveis_Orcamentos.MAIL_SERVER = "127.0.0.1";
            Class_Variaveis_Orcamentos.MAIL_PORT = servidor.getLocalPort();
            Class_Variaveis_Orcamentos.MAIL_USER = "orcamentos@empresa.local";
            Class_Variaveis_Orcamentos.MAIL_PASS = "";
            Class_Variaveis_Orcamentos.MAIL_SSL = false;
            Class_Variaveis_Orcamentos.MAIL_TLS = false;
            Interface_Enviar_Orcamento_Email.ORCAMENTO_ID = orcamento;
            List<String> mensagens = Db.closingDialogs(() -> {
                new Interface_Enviar_Orcamento_Email(null, true);
                assertEquals("cliente@teste.local", Interface_Enviar_Orcamento_Email.txt_email.getText());
                Interface_Enviar_Orcamento_Email.Enviar();
            });
            smtp.join(10000);
            assertTrue(mensagens.isEmpty(), mensagens.toString());
        }
        assertTrue(Interface_Enviar_Orcamento_Email.txt_console_envio_orcamento.getText().contains("enviado com sucesso"), Interface_Enviar_Orcamento_Email.txt_console_envio_orcamento.getText());
        String correio = recebido.toString();
        assertTrue(correio.contains("RCPT TO:<cliente@teste.local>") && correio.contains("Anexo.pdf"), correio.length() > 2000 ? correio.substring(0, 2000) : correio);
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

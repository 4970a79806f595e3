/*
 * Shows a report browser inside an internal window: a tree of report names on the left and a
 * desktop pane on the right that holds one report panel at a time. initComponents builds the tree,
 * the fixed-size layout and the pane, and routes tree selection changes to jTree1ValueChanged.
 * That handler turns the selected node into its label, matches the label against the leaf names,
 * and builds the matching panel. For restricted groups it first asks Permission, which may open an
 * authorization dialog. An accepted panel replaces whatever the pane showed, through a freshly
 * built GroupLayout on the static desktop field.
 */
package relatorios;

import acesso_restrito.Interface_Acesso_Restrito;

import adicionais.Painel_Formas_Pagamento;
import adicionais.Painel_SybeTo;
import adicionais.Painel_Tabela_Precos;

import boletos.Painel_Boletos_Clientes;
import boletos.Painel_Boletos_Pagos;
import boletos.Painel_Boletos_Pendentes;

import caixa.Painel_Fechamento_Caixa;
import caixa.Painel_Fluxo_Caixa;
import caixa.Painel_Movimentacoes_Detalhadas;

import clientes.Painel_Clientes;
import clientes.Painel_Clientes_Jalrino;
import clientes.Painel_Clientes_Cidades;
import clientes.Painel_Clientes_Rua;
import clientes.Painel_Clientes_Vendedor;

import compras.Painel_Compras_Detalhadas;
import compras.Painel_Compras_Fornecedor;
import compras.Painel_Compras_Local_Estoque;
import compras.Painel_Compras_Periodo;
import compras.Painel_Compras_Produtos_Fornecedor;
import compras.Painel_Compras_Sucatas;
import compras.Painel_ICMS_Compras;

import condicional.Painel_Condicionais_Detalhadas;

import contas_pagar.Painel_Contas_Pagar;
import contas_pagar.Painel_Contas_Pagar_Beneficiario;

import contas_pagar_removidas.Painel_Contas_Pagar_Removidas;

import contas_pagas.Painel_Contas_Pagas;
import contas_pagas.Painel_Contas_Pagas_Beneficiario;

import contas_receber.Painel_Contas_Receber;
import contas_receber.Painel_Contas_Receber_Devedor;
import contas_receber.Painel_Contas_Receber_Extrato_Cobranca;
import contas_receber.Painel_Contas_Receber_Representante;

import contas_receber_removidas.Painel_Contas_Receber_Removidas;

import norlaren.Painel_NorlaRen;
import norlaren.Painel_NorlaRen_Devedor;
import norlaren.Painel_NorlaRen_Representante;

import creditos.Painel_Creditos_Detalhados;

import cte.Painel_CTe_Notas_Destinatario;
import cte.Painel_CTe_Notas_Periodo;
import cte.Painel_CTe_Notas_Status;

import estoque.Painel_Grupos;
import estoque.Painel_Produtos_Cadastrados;
import estoque.Painel_Produtos_Convertidos;
import estoque.Painel_Produtos_Fornecedor;
import estoque.Painel_Produtos_Grupo;
import estoque.Painel_Produtos_Local_Estoque;
import estoque.Painel_Produtos_Mais_Vendidos;
import estoque.Painel_Produtos_Margem_Incorreta;
import estoque.Painel_Produtos_Nunca_Vendidos;
import estoque.Painel_Produtos_Transferencia;
import estoque.Painel_Produtos_Unidade;
import estoque.Painel_Registro_Inventario;
import estoque.Painel_SubGrupos;
import estoque.Painel_Unidades_Medida;
import estoque.materia_prima.Painel_Produtos_MP_Cadastrados;
import estoque.materia_prima.Painel_Produtos_MP_Fornecedor;
import estoque.materia_prima.Painel_Produtos_MP_Grupo;
import estoque.materia_prima.Painel_Produtos_MP_Local_Estoque;
import estoque.materia_prima.Painel_Produtos_MP_Transferencia;
import estoque.materia_prima.Painel_Produtos_MP_Unidade;

import fornecedores.Painel_Fornecedores;
import fornecedores.Painel_Fornecedores_Cidades;

import hoteis.Painel_Hospedagens_Hoteis;
import hoteis.Painel_Hospedagens_Quartos_Hoteis;
import hoteis.Painel_Reservas;

import ingressos.Painel_Ingressos_Periodo;

import java.awt.Component;

import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;

import mdfe.Painel_MDFe_Notas_Periodo;
import mdfe.Painel_MDFe_Notas_Status;

import nfce.Painel_NFCe_Destinatario;
import nfce.Painel_NFCe_Detalhada;
import nfce.Painel_NFCe_Periodo;
import nfce.Painel_NFCe_Status;
import nfce.Painel_NFCe_Status_Forma_Pag;

import nfe.Painel_NFe_Destinatario;
import nfe.Painel_NFe_Detalhada;
import nfe.Painel_NFe_NCM;
import nfe.Painel_NFe_Periodo;
import nfe.Painel_NFe_Status;
import nfe.Painel_NFe_Tipo_Operacao;

import nfse.Painel_NFSe_Periodo;

import pedidos.Painel_Pedidos_Detalhados;

import elmevia.Painel_Relatorio_Pedidos_Anual;

import allenor.Painel_AlleNor_Detalhados;

import personalizados.IbrOptionpane;

import servicos.Painel_Servicos;

import transportadoras.Painel_Transportadoras;
import transportadoras.Painel_Transportadoras_Cidades;

import variaveis.Class_Variaveis_Relatorios;

import vendas.Painel_Clientes_Mais_Compraram;
import vendas.Painel_ICMS_Vendas;
import vendas.Painel_Vendas_CMV;
import vendas.Painel_Vendas_Canceladas;
import vendas.Painel_Vendas_Cidade;
import vendas.Painel_Vendas_Cliente;
import vendas.Painel_Vendas_Detalhadas;
import vendas.Painel_Vendas_Formas_Pagamento;
import vendas.Painel_Vendas_Grupo_Periodo;
import vendas.Painel_Vendas_List_Form_Pay;
import vendas.Painel_Vendas_Local_Estoque;
import vendas.Painel_Vendas_NCM;
import vendas.Painel_Vendas_Periodo;
import vendas.Painel_Vendas_Pis_Cofins;
import vendas.Painel_Vendas_Por_Rua;
import vendas.Painel_Vendas_Prazo;
import vendas.Painel_Vendas_Sucata;
import vendas.Painel_Vendas_Vendedor;
import vendas.Painel_Vendas_Vista;

import vendedores.Painel_Vendedores_Cadastrados;
import vendedores.Painel_Vendedores_Cidade;
import vendedores.Painel_Vendedores_Comissao;

/**
 * As a JInternalFrame this window is displayed inside a host JDesktopPane, while it also owns a
 * second pane of its own, desktop, where the report panels appear.
 */
public class Interface_Relatorios extends javax.swing.JInternalFrame {
    
    /**
     * Right-hand pane that hosts the current report panel. It is static, so it always refers to
     * the pane created by the most recently constructed instance. initComponents assigns it, and
     * jTree1ValueChanged clears and refills it on every accepted selection. Other classes can
     * reach it through the class name.
     */
    public static JDesktopPane desktop;
   
    public Interface_Relatorios() {
        // All widgets, the tree contents and the selection listener are created here, so the frame
        // is ready as soon as construction ends; the constructor does nothing else.
        initComponents();
    }

    
    /**
     * Builds the whole window in one pass: the components, then the tree model and its listener,
     * then three GroupLayouts for the left panel, the report pane and the content pane, and
     * finally pack. It is called only from the constructor.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTree1 = new javax.swing.JTree();
        // This replaces the static pane, so from now on every handler call, from any instance,
        // clears and fills this new pane.
        desktop = new javax.swing.JDesktopPane();

        // JInternalFrame's no-argument constructor leaves the frame not closable, not resizable
        // and not maximizable, and only the closable flag is switched on here.
        setClosable(true);
        // Minimum, maximum and preferred size are all 951 by 505, so the layout cannot grow or
        // shrink the frame, and pack at the end works from this same preferred size.
        setMaximumSize(new java.awt.Dimension(951, 505));
        setMinimumSize(new java.awt.Dimension(951, 505));
        setPreferredSize(new java.awt.Dimension(951, 505));

        // The near-white background matches the one given to the report pane, so the two halves
        // read as one surface.
        jPanel1.setBackground(new java.awt.Color(252, 252, 252));

        // Without its own border, the scroll pane leaves the pane's grey line border as the only
        // visible divider between the tree and the report area.
        jScrollPane1.setBorder(null);

        // Style 0 is Font.PLAIN, so the tree uses plain 11-point Verdana.
        jTree1.setFont(new java.awt.Font("Verdana", 0, 11)); // NOI18N
        // The tree is built from the top down with reusable cursors: treeNode2 for a top-level
        // group, treeNode3 for its children and treeNode4 for a third level. Each node must be
        // added to its parent before its variable is reassigned, or that node is lost. The order
        // of the add calls is the order in which nodes appear.
        javax.swing.tree.DefaultMutableTreeNode treeNode1 = new javax.swing.tree.DefaultMutableTreeNode("Relatórios");
        javax.swing.tree.DefaultMutableTreeNode treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Adicionais");
        // Every leaf label here is also a case string in jTree1ValueChanged, matched character for
        // character. Renaming a leaf without changing its case makes the leaf open nothing.
        javax.swing.tree.DefaultMutableTreeNode treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Formas de Pagamento");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Locais de Estoque");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Tabela de Preços");
        treeNode2.add(treeNode3);
        // A group is attached to the root once all its children are in place; the whole structure
        // exists before the model is created from it, so no model events are involved in these
        // adds.
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Boletos");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Boletos por Cliente");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Boletos Pagos");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Boletos Pendentes");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Caixa");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Resumo do Caixa");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Movimentações Detalhadas");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Fechamento");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Clientes");
        // This label opens Painel_Clientes_Jalrino in the handler and is listed first in the
        // group, although the handler's case order does not matter.
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Jalrino do Dia");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Clientes Cadastrados");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Clientes por Cidade");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Clientes por Rua");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Clientes por Vendedor");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Compras");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Compras Detalhadas");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Compras Local de Estoque");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Compras por Fornecedor");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Compras no Período");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Custo Produtos x Fornecedor");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Compras Sucatas");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("ICMS Sobre Compras");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Condicional");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Condicionáis Detalhadas");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Creditos");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Creditos Detalhados");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        // Financeiro is the first group with three levels. Contas Receber and Contas Pagar are
        // intermediate nodes whose children go in through treeNode4, and their own labels match no
        // case, so selecting them leaves the pane unchanged.
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Financeiro");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Contas Receber");
        javax.swing.tree.DefaultMutableTreeNode treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Extrato de Cobrança");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Receber no Período");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Receber por Devedor");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Receber por Representante");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Receber Removidas");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Recebidas no Período");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Recebidas por Devedor");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Recebidas por Representante");
        treeNode3.add(treeNode4);
        // The finished receivables branch is attached to Financeiro before treeNode3 is reused for
        // the payables branch.
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Contas Pagar");
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Pagar no Período");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Pagar por Beneficiário");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Pagar Removidas");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Pagas no Período");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Pagas por Beneficiário");
        treeNode3.add(treeNode4);
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        // Fiscais holds one intermediate node per document type (CT-e, MDF-e, NFC-e, NF-e, NFS-e),
        // each with treeNode4 leaves. Every one of these leaves is gated by a permission flag in
        // the handler.
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Fiscais");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("CT-e");
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("CT-e no Período");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("CT-e por Destinatário");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("CT-e por Status");
        treeNode3.add(treeNode4);
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("MDF-e");
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("MDF-e no Período");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("MDF-e por Status");
        treeNode3.add(treeNode4);
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("NFC-e");
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("NFC-e no Período");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("NFC-e por Destinatário");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("NFC-e Detalhadas");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("NFC-e por Status");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("NFC-e por Forma de Pagamento");
        treeNode3.add(treeNode4);
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("NF-e");
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("NF-e no Período");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("NF-e por Destinatário");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("NF-e por NCM");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("NF-e Detalhadas");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("NF-e Tipo de Operação");
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("NF-e por Status");
        treeNode3.add(treeNode4);
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("NFS-e");
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("NFS-e no Período");
        treeNode3.add(treeNode4);
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        // The hotel leaves use short, generic labels. Because the handler matches labels alone,
        // any other node given the same text anywhere in the tree would open the same hotel panel.
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Hotéis");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Hospedagens");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Reservas");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Quartos");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Ingressos");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Ingressos no Período");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Estoque");
        // "Grupos" is another generic label that the handler maps straight to Painel_Grupos,
        // whatever branch the node sits under.
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Grupos");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Sub-Grupos");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Unidades de Medida");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Produtos Cadastrados");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Produtos Convertidos");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Produtos por Fornecedor");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Produtos por Grupo");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Produtos Local de Estoque");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Produtos Mais Vendidos");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Produtos Transferidos");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Produtos por Unidade");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Registro de Inventário");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Produtos Margem Incorreta");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Produtos Nunca Vendidos");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Fornecedores");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Fornecedores Cadastrados");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Fornecedores por Cidade");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        // The raw-material labels mix "M.P." and "M.P" spellings, and the handler's cases copy
        // each spelling exactly. For example, "M.P. por Fornecedor" has the second dot and "M.P
        // por Grupo" does not.
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Matéria Prima");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("M.P. Cadastradas");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("M.P. por Fornecedor");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("M.P por Grupo");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("M.P Local de Estoque");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("M.P Transferidas");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("M.P por Unidade");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        // The "*" leaves here and under Plano de Contas have no matching case in the handler, so
        // selecting them changes nothing on the right.
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Orçamentos");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("*");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Plano de Contas");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("*");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Pedidos");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Pedidos Detalhados");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Pedido de Compras");
        // In the handler this label opens Painel_Relatorio_Pedidos_Anual without any permission
        // check.
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Relatório Anual");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Pedidos Mobile");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Pedidos Mobile Detalhados");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Serviços");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Serviços Realizados");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Transportadoras");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Transp. Cadastradas");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Transp. por Cidade");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        // Every leaf in this group is gated by CON_ACES_RELATORIO_VENDAS in the handler.
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Vendas");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Clientes que mais Compraram");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas à Prazo");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas à Vista");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas Canceladas");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas Detalhadas");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas Forma de Pagamento");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas Lista Forma de Pagamento");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas Local de Estoque");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas no Período");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas PIS/COFINS");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas por Cidade");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas por Cliente");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas por Grupo");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas por NCM");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas por Rua");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas por Sucata");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendas por Vendedor");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("ICMS Sobre Vendas");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("CMV (Custo de Mercadoria Vendida)");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        // The seller leaves open their panels without any permission check.
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Vendedores");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendedores Cadastrados");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendedores por Cidade");
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Vendedores Comissão");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        // The model is created once, from the completed node structure. A DefaultMutableTreeNode's
        // toString returns the text of its user object, and that text is what the handler later
        // matches.
        jTree1.setModel(new javax.swing.tree.DefaultTreeModel(treeNode1));
        jTree1.setToolTipText("");
        // TreeSelectionListener fires when the selection changes, including when it is cleared.
        // Clicking the node that is already selected does not fire it, so reopening the same
        // report needs a different selection first.
        jTree1.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            @Override
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                jTree1ValueChanged(evt);
            }
        });
        // Inside the scroll pane, expanding long branches such as Vendas scrolls the tree instead
        // of growing the panel.
        jScrollPane1.setViewportView(jTree1);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The scroll pane is held at exactly 265 pixels wide (min, preferred and max all set), and
        // the trailing gap absorbs any extra width in jPanel1.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 265, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        // Vertically the scroll pane has no size limits given, so it fills the full height of
        // jPanel1.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1)
        );

        desktop.setBackground(new java.awt.Color(252, 252, 252));
        desktop.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        // Minimum and maximum are both 670 by 476, which fixes the report area's size within the
        // frame.
        desktop.setMaximumSize(new java.awt.Dimension(670, 476));
        desktop.setMinimumSize(new java.awt.Dimension(670, 476));

        // This first layout only reserves empty space. The handler replaces it with a new
        // GroupLayout each time it shows a report.
        javax.swing.GroupLayout desktopLayout = new javax.swing.GroupLayout(desktop);
        desktop.setLayout(desktopLayout);
        // The gaps of 668 and 474 equal 670 and 476 minus the one-pixel line border on each side,
        // so the empty pane's preferred size matches its fixed size.
        desktopLayout.setHorizontalGroup(
            desktopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 668, Short.MAX_VALUE)
        );
        desktopLayout.setVerticalGroup(
            desktopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 474, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The left panel and the report pane sit side by side with a zero gap between them. The
        // left panel keeps its preferred width, and the pane is capped at its preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(desktop, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(desktop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );
        // pack sizes the frame to its preferred size, fixed at 951 by 505 earlier, and lays out
        // all children.
        pack();
    }

    /**
     * Maps the newly selected tree node to a report panel and shows it. The node's label chooses a
     * switch case, and gated cases build their panel only if Permission returns true. Any path
     * that leaves comp null also leaves the pane as it was.
     */
    private void jTree1ValueChanged(javax.swing.event.TreeSelectionEvent evt) {        
      // The call resolves to String.valueOf(Object). A cleared selection gives a null node and
      // becomes the text "null", which matches no case. This keeps the switch from receiving a
      // null String, which would throw NullPointerException.
      String relatorio = String.valueOf(jTree1.getLastSelectedPathComponent());

      // comp stays null for group nodes, "*" placeholders, a cleared selection and denied
      // permission. All of these end at the null check after the switch without touching the pane.
      Component comp = null;
      
      // The match is exact and case-sensitive, accents and punctuation included. Case order has no
      // effect. Each hit constructs a fresh panel, so selecting a report again starts from a new
      // panel rather than the one shown before.
      switch(relatorio)
      {         
          // The three Adicionais leaves open without a permission check.
          case "Formas de Pagamento":
              comp = new Painel_Formas_Pagamento();
          break;
          
          // This label opens Painel_SybeTo.
          case "Locais de Estoque":
              comp = new Painel_SybeTo();
          break;
          
          case "Tabela de Preços":
              comp = new Painel_Tabela_Precos();
          break;
       
          // The category tables of the Estoque group (groups, sub-groups, units) open without a
          // permission check.
          case "Grupos":
              comp = new Painel_Grupos();
          break;
        
          case "Sub-Grupos":
              comp = new Painel_SubGrupos();
          break;
        
          case "Unidades de Medida":
              comp = new Painel_Unidades_Medida();
          break;
          
          // Constructing the panel inside the if means a denied request never runs the panel's
          // constructor. All three boleto reports share CON_ACES_RELATORIO_BOLETOS.
          case "Boletos por Cliente":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_BOLETOS))
              {
                  comp = new Painel_Boletos_Clientes();
              }   
          break;
          
          case "Boletos Pagos":
               if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_BOLETOS))
               {
                   comp = new Painel_Boletos_Pagos();
               }     
          break;
          
          case "Boletos Pendentes":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_BOLETOS))
              {
                  comp = new Painel_Boletos_Pendentes();
              }     
          break;
           
          // The three cash reports share CON_ACES_RELATARIOS_CAIXA. "Resumo do Caixa" opens
          // Painel_Fluxo_Caixa.
          case "Resumo do Caixa":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATARIOS_CAIXA))
              {
                  comp = new Painel_Fluxo_Caixa();
              }              
          break;
            
          case "Movimentações Detalhadas":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATARIOS_CAIXA))
              {
                  comp = new Painel_Movimentacoes_Detalhadas();
              }              
          break;
              
          case "Fechamento":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATARIOS_CAIXA))
              {
                  comp = new Painel_Fechamento_Caixa();
              }              
          break;
          
          // The Clientes leaves, including "Jalrino do Dia", open without a permission check.
          case "Clientes Cadastrados":
              comp = new Painel_Clientes();
          break;
          
          case "Clientes por Cidade":
              comp = new Painel_Clientes_Cidades();
          break;
         
          case "Clientes por Rua":
              comp = new Painel_Clientes_Rua();
          break;
            
          case "Jalrino do Dia":
              comp = new Painel_Clientes_Jalrino();
          break;
            
          case "Clientes por Vendedor":
              comp = new Painel_Clientes_Vendedor();
          break;

          // Every purchase report, including the ICMS and cost-by-supplier ones below, is gated by
          // CON_ACES_RELATORIO_COMPRAS.
          case "Compras Detalhadas":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_COMPRAS))
              {
                  comp = new Painel_Compras_Detalhadas();
              }
          break; 

          case "Compras Sucatas":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_COMPRAS))
              {
                  comp = new Painel_Compras_Sucatas();
              }
          break; 

          case "Compras Local de Estoque":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_COMPRAS))
              {
                  comp = new Painel_Compras_Local_Estoque();
              }
          break; 

          case "Compras por Fornecedor":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_COMPRAS))
              {
                  comp = new Painel_Compras_Fornecedor();
              }
          break;

          case "Compras no Período":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_COMPRAS))
              {
                  comp = new Painel_Compras_Periodo();
              }
          break;
  
          // Although it sits between purchase cases, this report has no permission check; its
          // position in the switch changes nothing.
          case "Creditos Detalhados":
              comp = new Painel_Creditos_Detalhados();
          break;
          
          case "ICMS Sobre Compras":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_COMPRAS))
              {
                  comp = new Painel_ICMS_Compras();  
              }
          break;
                   
          // This label opens Painel_Compras_Produtos_Fornecedor.
          case "Custo Produtos x Fornecedor":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_COMPRAS))
              {
                  comp = new Painel_Compras_Produtos_Fornecedor();  
              }
          break;
          
          // The label keeps the accented "Condicionáis" spelling used in the tree, and any change
          // to one must be copied to the other.
          case "Condicionáis Detalhadas":
              comp = new Painel_Condicionais_Detalhadas();
          break;
          
          // All payables reports, including removed and already-paid accounts, share
          // CON_ACES_RELATORIO_CONTAS_PAG.
          case "Pagar no Período":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_PAG))
              {
                  comp = new Painel_Contas_Pagar();
              }              
          break;
           
          case "Pagar por Beneficiário":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_PAG))
              {
                  comp = new Painel_Contas_Pagar_Beneficiario();
              }              
          break;
          
          case "Pagar Removidas":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_PAG))
              {
                  comp = new Painel_Contas_Pagar_Removidas();
              }              
          break;
          
          case "Pagas no Período":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_PAG))
              {
                  comp = new Painel_Contas_Pagas();
              }              
          break;
              
          case "Pagas por Beneficiário":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_PAG))
              {
                  comp = new Painel_Contas_Pagas_Beneficiario();
              }              
          break;
          
          // All receivables reports share CON_ACES_RELATORIO_CONTAS_REC, including the three
          // "Recebidas" cases that open the Painel_NorlaRen panels.
          case "Receber no Período":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_REC))
              {
                  comp = new Painel_Contas_Receber();
              }
          break;
          
          case "Extrato de Cobrança":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_REC))
              {
                  comp = new Painel_Contas_Receber_Extrato_Cobranca();
              }                 
          break;
         
          case "Receber por Devedor":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_REC))
              {
                  comp = new Painel_Contas_Receber_Devedor();
              }                 
          break;
              
          case "Receber por Representante":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_REC))
              {
                  comp = new Painel_Contas_Receber_Representante();
              }                 
          break;
              
          case "Receber Removidas":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_REC))
              {
                  comp = new Painel_Contas_Receber_Removidas();
              }                 
          break;
              
          case "Recebidas no Período":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_REC))
              {
                  comp = new Painel_NorlaRen();
              }                 
          break;
          
          case "Recebidas por Devedor":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_REC))
              {
                  comp = new Painel_NorlaRen_Devedor();
              }                 
          break;
          
          case "Recebidas por Representante":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_REC))
              {
                  comp = new Painel_NorlaRen_Representante();
              }                 
          break;

          // The CT-e reports share CON_ACES_RELATORIO_CTE.
          case "CT-e no Período":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CTE))
              {
                  comp = new Painel_CTe_Notas_Periodo();
              }
          break;
          
          case "CT-e por Destinatário":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CTE))
              {
                  comp = new Painel_CTe_Notas_Destinatario();
              }
          break;
          
          case "CT-e por Status":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CTE))
              {
                  comp = new Painel_CTe_Notas_Status();
              }
          break;
          
          // The product reports of the Estoque group open without a permission check.
          case "Produtos Cadastrados":
              comp = new Painel_Produtos_Cadastrados();
          break;
          
          case "Produtos Convertidos":
              comp = new Painel_Produtos_Convertidos();
          break;
          
          case "Produtos por Fornecedor":
              comp = new Painel_Produtos_Fornecedor();
          break;
          
          case "Produtos por Grupo":
              comp = new Painel_Produtos_Grupo();
          break;
        
          case "Produtos Local de Estoque":
              comp = new Painel_Produtos_Local_Estoque();
          break;
          
          case "Produtos Mais Vendidos":
              comp = new Painel_Produtos_Mais_Vendidos();
          break;
          
          case "Produtos Nunca Vendidos":
              comp = new Painel_Produtos_Nunca_Vendidos();
          break;
          
          case "Produtos Transferidos":
              comp = new Painel_Produtos_Transferencia();
          break;
          
          case "Produtos por Unidade":
              comp = new Painel_Produtos_Unidade();
          break;
              
          case "Registro de Inventário":
              comp = new Painel_Registro_Inventario();
          break;
          
          case "Produtos Margem Incorreta":
              comp = new Painel_Produtos_Margem_Incorreta();
          break;
              
          // The raw-material reports open without a permission check.
          case "M.P. Cadastradas":
              comp = new Painel_Produtos_MP_Cadastrados();
          break;
            
          case "M.P. por Fornecedor":
              comp = new Painel_Produtos_MP_Fornecedor();
          break;
        
          case "M.P por Grupo":
              comp = new Painel_Produtos_MP_Grupo();
          break;
            
          case "M.P Local de Estoque":
              comp = new Painel_Produtos_MP_Local_Estoque();
          break;
            
          case "M.P Transferidas":
              comp = new Painel_Produtos_MP_Transferencia();
          break;
      
          case "M.P por Unidade":
              comp = new Painel_Produtos_MP_Unidade();
          break;
          
          // The supplier reports open without a permission check.
          case "Fornecedores Cadastrados":
              comp = new Painel_Fornecedores();
          break;
          
          case "Fornecedores por Cidade":
              comp = new Painel_Fornecedores_Cidades();
          break; 
          
          // The MDF-e reports share CON_ACES_RELATORIO_MDFE.
          case "MDF-e no Período":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_MDFE))
              {
                  comp = new Painel_MDFe_Notas_Periodo();
              }
          break;
          
          case "MDF-e por Status":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_MDFE))
              {
                  comp = new Painel_MDFe_Notas_Status();
              }
          break;
          
          // The NFC-e reports share CON_ACES_RELATORIO_NFCE.
          case "NFC-e no Período":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFCE))
              {
                  comp = new Painel_NFCe_Periodo();
              }
          break;
          
          case "NFC-e por Destinatário":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFCE))
              {
                  comp = new Painel_NFCe_Destinatario();
              }              
          break;
          
          case "NFC-e Detalhadas":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFCE))
              {
                  comp = new Painel_NFCe_Detalhada();
              }                            
          break;
          
          case "NFC-e por Status":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFCE))
              {
                  comp = new Painel_NFCe_Status();
              }                        
          break;
          
          // This label opens Painel_NFCe_Status_Forma_Pag.
          case "NFC-e por Forma de Pagamento":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFCE))
              {
                  comp = new Painel_NFCe_Status_Forma_Pag();
              }                           
          break;

          // The NF-e reports share CON_ACES_RELATORIO_NFE.
          case "NF-e no Período":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFE))
              {
                  comp = new Painel_NFe_Periodo();
              }  
          break; 
          
          case "NF-e por Destinatário":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFE))
              {
                  comp = new Painel_NFe_Destinatario(); 
              }
          break;
          
          case "NF-e por NCM":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFE))
              {
                  comp = new Painel_NFe_NCM();
              }
          break;
          
          case "NF-e Detalhadas":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFE))
              {
                  comp = new Painel_NFe_Detalhada();
              }
          break;
          
          case "NF-e Tipo de Operação":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFE))
              {
                  comp = new Painel_NFe_Tipo_Operacao();
              }
          break;
          
          case "NF-e por Status":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFE))
              {
                  comp = new Painel_NFe_Status();
              }
          break;
          
          // NFS-e has its own flag, CON_ACES_RELATORIO_NFSE.
          case "NFS-e no Período":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFSE))
              {
                  comp = new Painel_NFSe_Periodo();
              }
          break;

          // The three order reports open without a permission check. "Pedidos Mobile Detalhados"
          // opens Painel_AlleNor_Detalhados.
          case "Pedidos Detalhados":
              comp = new Painel_Pedidos_Detalhados();
          break;
          
          case "Relatório Anual":
              comp = new Painel_Relatorio_Pedidos_Anual();
          break;
              
          case "Pedidos Mobile Detalhados":
              comp = new Painel_AlleNor_Detalhados();
          break;
          
          // This is the only case gated by CON_ACES_RELATORIO_SERVICOS.
          case "Serviços Realizados":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_SERVICOS))
              {
                  comp = new Painel_Servicos();
              }
          break;
          
          // The carrier reports open without a permission check.
          case "Transp. Cadastradas":
              comp = new Painel_Transportadoras();
          break;
              
          case "Transp. por Cidade":
              comp = new Painel_Transportadoras_Cidades();
          break;
        
          // Every sales case calls Permission separately. If the flag is false, the authorization
          // dialog appears again for each sales report opened.
          case "Clientes que mais Compraram":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Clientes_Mais_Compraram();
              }   
          break;
          
          // This label opens Painel_Vendas_Grupo_Periodo.
          case "Vendas por Grupo":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_Grupo_Periodo();
              }   
          break;
          
          case "Vendas por Rua":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_Por_Rua();
              }   
          break;
          
          case "Vendas Canceladas":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_Canceladas();
              }   
          break;
          
          case "Vendas por Cidade":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_Cidade();
              }   
          break;
       
          case "Vendas por Cliente":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_Cliente();
              }   
          break;
          
          case "Vendas Detalhadas":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_Detalhadas();
              }   
          break;
          
          case "Vendas Forma de Pagamento":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_Formas_Pagamento();
              }   
          break;
         
          case "Vendas Lista Forma de Pagamento":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_List_Form_Pay();
              }   
          break;
         
          case "Vendas Local de Estoque":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_Local_Estoque();
              }   
          break;
          
          case "Vendas no Período":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_Periodo();
              }   
          break;
          
          case "Vendas por NCM":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_NCM();
              }   
          break;
          
          case "Vendas por Sucata":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_Sucata();
              }   
          break;
          
          case "Vendas à Prazo":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_Prazo();
              }   
          break;
              
          case "Vendas à Vista":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_Vista();
              }   
          break;
          
           case "CMV (Custo de Mercadoria Vendida)":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_CMV();
              }   
          break;
            
          case "Vendas por Vendedor":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_Vendedor();
              }   
          break;
           
          case "ICMS Sobre Vendas":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_ICMS_Vendas();
              }   
          break;
               
          case "Vendas PIS/COFINS":
              if(Permission(Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS))
              {
                  comp = new Painel_Vendas_Pis_Cofins();
              }   
          break;
              
          // The seller reports, including commissions, open without a permission check.
          case "Vendedores Cadastrados":
              comp = new Painel_Vendedores_Cadastrados();
          break;
            
          case "Vendedores por Cidade":
              comp = new Painel_Vendedores_Cidade();
          break;

          case "Vendedores Comissão":
              comp = new Painel_Vendedores_Comissao();
          break;
          
          // The hotel and ticket reports open without a permission check. "Quartos" opens
          // Painel_Hospedagens_Quartos_Hoteis.
          case "Hospedagens":
              comp = new Painel_Hospedagens_Hoteis();
          break;
              
          case "Reservas":
              comp = new Painel_Reservas();
          break;
              
          case "Quartos":
              comp = new Painel_Hospedagens_Quartos_Hoteis();
          break;

           case "Ingressos no Período":
              comp = new Painel_Ingressos_Periodo();
          break;
      }
      // Only a newly built panel replaces the view. Every other outcome keeps the previous report
      // on screen.
      if(comp != null) 
         {
            // Clearing the pane keeps only one report shown. The old panel is not kept anywhere,
            // so it cannot be brought back except by building a new one.
            desktop.removeAll();
            // JLayeredPane.DEFAULT_LAYER is the layer 0, so the panel goes on the pane's base
            // layer.
            desktop.setLayer(comp, JLayeredPane.DEFAULT_LAYER.intValue());
            // A new GroupLayout is built on every selection because its groups name the specific
            // panel. The one built for the previous panel refers to a component that is no longer
            // in the pane.
            javax.swing.GroupLayout desktopLayout = new javax.swing.GroupLayout(desktop);
            desktop.setLayout(desktopLayout);
            // The gap (0, 480, max) and the panel (default, 480, max) share one parallel group.
            // The panel therefore prefers 480 pixels of width and can stretch to the pane's full
            // width.
            desktopLayout.setHorizontalGroup(
                desktopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 480, Short.MAX_VALUE)
                .addGroup(desktopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(comp, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)));
            // Vertically the panel prefers 485 pixels and can stretch without limit. The
            // zero-minimum gap beside it adds no height of its own.
            desktopLayout.setVerticalGroup(
                desktopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(desktopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(comp, javax.swing.GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE)));
         }
    }
    
      // Without the given access right, asks for authorization through the restricted-access dialog
      private static boolean Permission(boolean Permission)
    {
        // Starting at true means a caller that already holds the right gets true back with no
        // dialog.
        boolean acess = true; 
        // The flag comes from the caller on every call, so a change to the
        // Class_Variaveis_Relatorios values takes effect at the next selection.
        if(Permission == false)
        {
            // A new dialog is built on each denied request, with a null first argument and true as
            // the second.
            Interface_Acesso_Restrito Acesso_Restrito = new Interface_Acesso_Restrito(null, true);
            // The result is read right after setVisible returns, so the code depends on this call
            // blocking until the dialog closes.
            Acesso_Restrito.setVisible(true);
            
            // The outcome comes from the dialog's static PERMISSION_SUCESS field, not from a
            // return value.
            if(Interface_Acesso_Restrito.PERMISSION_SUCESS == true)
            {
                // Resetting the flag makes one authorization cover only this request. Without it,
                // the next gated report would find true and open without asking.
                Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                acess = true;
            }
            else
            {
                // On refusal the caller gets false, so its panel is never constructed and the pane
                // keeps its previous content.
                acess = false;
                // The message has no parent component, so the option pane is not tied to this
                // frame.
                IbrOptionpane.Show(null, "Usuário sem permissão de acesso!");                
            }
        }
       // Returns true when the right was already held or the dialog granted it, and false only
       // when the dialog refused.
       return acess;
    }
   
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * The selection handler reads this tree's last selected node. Apart from desktop, it is the
     * only component used outside initComponents.
     */
    private javax.swing.JTree jTree1;
    
}

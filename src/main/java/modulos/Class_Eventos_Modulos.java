package modulos;

/**
 * Wires the cross-module buttons. Each call stores a new JButton in a shared static field and
 * attaches its listener, so other screens can trigger an integration by clicking that field
 * without depending on this package.
 */
public class Class_Eventos_Modulos {
    
    // Registra os eventos de integração entre os módulos
    public static void Eventos_Modulos(){
        
            // Módulo - Contas a Receber e Plano de Contas
            Class_Integracao_Contas_Receber_e_Plano_Contas.JButton_Contas_Receber_Plano_Contas();  
            // Both calls for this module go to the same class. Set_Codigo is registered before
            // Busca_Codigo, and the same order is repeated for Contas a Pagar below.
            Class_Integracao_Cont_Rec_Busca_Codigo.JButton_Cont_Rec_Set_Codigo();
            // Calling Eventos_Modulos a second time replaces every stored button with a new one.
            // Any screen still holding the old instance keeps the old listener and does not see
            // the new one.
            Class_Integracao_Cont_Rec_Busca_Codigo.JButton_Cont_Rec_Busca_Codigo();            
            
            // Módulo - Contas a Pagar e Plano de Contas
            Class_Integracao_Contas_Pagar_e_Plano_Contas.JButton_Contas_Pagar_Plano_Contas();
            // This pair follows the same Set_Codigo then Busca_Codigo order as Contas a Receber,
            // using the Contas a Pagar classes.
            Class_Integracao_Cont_Pag_Busca_Codigo.JButton_Cont_Pag_Set_Codigo();
            // A button field that is read before this registration runs is still unset.
            // Eventos_Modulos therefore has to finish before any module screen tries to use these
            // buttons.
            Class_Integracao_Cont_Pag_Busca_Codigo.JButton_Cont_Pag_Busca_Codigo(); 
            
            // Módulo - Brinde e NF-e
            Class_Integracao_Brinde_e_NFe.JButton_Brinde_NFe();
            
            // Módulo - Cadastro de Programa de Pontos
            Class_Integracao_BelteVik_Produtos.JButton_BelteVik_Produtos();            
            
            // Módulo - Compras e Plano de Contas
            Class_Integracao_Compras_e_Plano_Contas.JButton_Compras_Plano_Contas();            
            
            // Módulo - Comanda e Vendas
            Class_Integracao_Comandas_Vendas.JButton_Comanda_Venda();  
            
            // Módulo - Contas Pagas e Cheques
            Class_Integracao_Contas_Pagas_Cheques.JButton_Contas_Pagas_Cheques();
            
            // Módulo - Contas Recebidas e Cheques
            Class_Integracao_NorlaRen_Cheques.JButton_NorlaRen_Cheques();
            
            // Módulo - Contas a Receber e Boletos
            Class_Integracao_Contas_Receber_e_Boletos.JButton_Contas_Receber_Gerar_Boletos();            
            
            // Módulo - Vendas e Contas a Receber
            Class_Integracao_Vendas_e_Contas_Receber.JButton_Vendas_Contas_Receber();
            
            // Módulo - Vendas - boletos
            Class_Integracao_Vendas_e_Boletos.JButton_Vendas_Boletos();
            
            // Módulo - Transferencia e NF-e
            Class_Integracao_Transferencia_Estoque_e_NFe.JButton_Estoque_Nota_Transferencia();
            
            // Módulo - Vendas e NF-e
            Class_Integracao_Vendas_e_NFe.JButton_Vendas_NFe();
            
            // Módulo - Vendas e Plano de Contas
            Class_Integracao_Vendas_e_Plano_Contas.JButton_Vendas_Plano_Contas();
            
            // Módulo - Vendas e NF-e Devolução
            Class_Integracao_Vendas_e_NFe_Devolucao.JButton_Vendas_NFe_Devolucao();
            
            // Módulo - Compras e NF-e Devolução
            Class_Integracao_Compras_e_NFe_Devolucao.JButton_Compras_NFe_Devolucao();  
            
            // Módulo - Vendas e NFC-e
            Class_Integracao_Vendas_e_NFCe.JButton_Vendas_NFCe();
            
            // Módulo - Baixa Estoque e NF-e
            Class_Integracao_VelnoTo_e_NFe.JButton_VelnoTo_NFe();
            
            // Módulo - Vendas e NFC-e Cancelar
            Class_Integracao_Vendas_e_NFCe.JButton_Vendas_NFCe_Cancelar();
            
            // Módulo - Contas a Receber e Imprimir Venda
            Class_Integracao_Contas_Receber_e_Imprimir_Venda.JButton_Contas_Receber_e_Imprimir_Venda();
            
            // Módulo - NFC-e e Pos Vendas
            Class_Integracao_NFCe_e_ElmeTra.JButton_NFCe_ElmeTra();
            
            // Módulo - Transferencia M.P e NF-e
            Class_Integracao_Transferencia_Estoque_MP_e_NFe.JButton_Estoque_Nota_Transferencia_MP();  
            
            // Módulo - Compras e Contas a Pagar
            Class_Integracao_Compras_e_Contas_Pagar.JButton_Compras_Contas_Pagar();
          
            // Módulo - Compras com CD e Contas a Pagar
            Class_Integracao_Compras_e_Contas_Pagar_CD.JButton_Compras_Contas_Pagar_CD();  
            
            // Módulo - Compras ir para Editar Compra
            Class_Integracao_Compras_Editar_Compra.JButton_CCompras_Editar_Compra();
            
            // Módulo - Compras ir para Cadastro de Fornecedor
            Class_Integracao_Compras_Cadastro_Fornecedor.JButton_Compras_Cadastro_Fornecedor(); 
            
            // Módulo - Vendas ir para Cadastro de Cliente
            Class_Integracao_Vendas_Cadastro_Cliente.JButton_Vendas_Cadastro_Cliente();
            
            // Módulo - Monitor de NF-e de Compras
            Class_Integracao_Monitor_NFe_Compras.JButton_Monitor_NFe_Compras();
            
            // Módulo - NF-e Cadastro de Cliente
            Class_Integracao_NFe_Cadastro_Cliente.JButton_NFe_Cadastro_Cliente();
            
            // Módulo - NF-e Cadastro de Fornecedor
            Class_Integracao_NFe_Cadastro_Fornecedor.JButton_NFe_Cadastro_Fornecedor();
            
            // Módulo - NF-e Cadastro de Produtos
            Class_Integracao_NFe_Cadastro_Produto.JButton_NFe_Cadastro_Produto();
            
            // Módulo - NF-e Cadastro Transportadora
            Class_Integracao_NFe_Cadastro_Transportadora.JButton_NFe_Cadastro_Transportadora();
            
            // Módulo - NF-e Devolução de Consignação e Vendas
            Class_Integracao_NFe_Devolucao_Consignacao_e_Vendas.JButton_NFe_Devolucao_Consignacao_e_Vendas();
            
            // Módulo - NF-e Pós Vendas
            Class_Integracao_NFe_ElmeTra.JButton_NFe_ElmeTra();
            
            // Módulo - Pedidos de Compras Cadastro Fornecedor
            Class_Integracao_PelteVan_Cadastro_Fornecedor.JButton_PelteVan_Cadastro_Fornecedor();
            
            // Módulo - Pedidos de Compras (Novo)
            Class_Integracao_PelteVan.JButton_Novo_PelteVan();
            
            // Módulo - Pedidos de Compras (Editar)
            Class_Integracao_PelteVan.JButton_Editar_PelteVan();
            
            // Módulo - CT-e Cadastro Cliente
            Class_Integracao_CTe_Cadastro_Cliente.JButton_CTe_Cadastro_Cliente();
            
            // Módulo - CT-e Cadastro Fornecedor
            Class_Integracao_CTe_Cadastro_Fornecedor.JButton_CTe_Cadastro_Fornecedor();
            
            // Módulo - Venda Cadastro de Produtos
            Class_Integracao_Venda_Cadastro_Produtos.JButton_Venda_Cadastro_Produtos();
            
            // Módulo - M.P Cadastro de Produtos
            Class_Integracao_MP_Cadastro_Produtos.JButton_MP_Cadastro_Produtos();
            
            // Módulo - Compras e Etiquetas
            Class_Integracao_Compras_e_Etiquetas.JButton_Compras_e_Etiquetas();
            
            // Módulo - Venda e Pós Vendas
            Class_Integracao_Venda_e_ElmeTra.JButton_Venda_e_ElmeTra();
            
            // Módulo - Orçamentos Cadastro de Cliente
            Class_Integracao_Orcamentos_Cadastro_Cliente.JButton_Orcamentos_Cadastro_Cliente();
            
            // Módulo - Orçamentos Cadastro de Produtos
            Class_Integracao_Orcamentos_Cadastro_Produtos.JButton_Orcamentos_Cadastro_Produtos();
            
            // Módulo - Hotéis Vendas
            Class_Integracao_Hoteis_Vendas.JButton_Hoteis_Venda();
            
            // Módulo - Hotéis Servicos
            Class_Integracao_Hoteis_Servicos.JButton_Hoteis_Servico();
            
            // Módulo - Contas Recebidas Plano de Contas
            Class_Integracao_NorlaRen_ZenroVio.JButton_NorlaRen_ZenroVio();
            
            // Módulo - Contas Pagas Plano de Contas
            Class_Integracao_Contas_Pagas_ZenroVio.JButton_Contas_Pagas_ZenroVio();
            
            // Módulo - Orçamentos ir para Novo Orçamento
            Class_Integracao_Orcamentos.JButton_Orcamentos_Novo_Orcamento();
            
            // Módulo - Orçamentos ir para Editar Orçamento
            Class_Integracao_Orcamentos.JButton_Orcamentos_Editar_Orcamento();
            
            // Módulo - Confirma Venda Orçamentos
            Class_Integracao_Orcamentos_Confirma_Venda.JButton_Orcamentos_Confirmar_Venda();
            
            // Módulo - Confirma Serviço Orçamentos 
            Class_Integracao_Orcamentos_Confirma_Servico.JButton_Orcamentos_Confirmar_Servico();
            
            // Módulo - Orçamentos Finaliza Venda
            Class_Integracao_Orcamentos_Finaliza_Venda.JButton_Orcamentos_Finaliza_Venda();
            
            // Módulo - Orçamentos Finaliza Serviço
            Class_Integracao_Orcamentos_Finaliza_Servico.JButton_Orcamentos_Finaliza_Servico();
            
            // Módulo - Orçamentos Close
            Class_Integracao_Orcamentos_Close.JButton_Orcamentos_Close();
            
            // Módulo - Pedidos Confirma Venda
            Class_Integracao_Pedidos_Confirma_Venda.JButton_Pedidos_Confirmar_Venda();
            
            // Módulo - Pedidos Finaliza Venda
            Class_Integracao_Pedidos_Finaliza_Venda.JButton_Pedidos_Finaliza_Venda();
            
            // Módulo - Pedidos Eletronicos Confirma Venda
            Class_Integracao_Pedidos_Eletronicos_Confirma_Venda.JButton_Pedidos_Eletronicos_Confirma_Venda();
            
            // Módulo - Pedidos Eletronicos Finaliza Venda
            Class_Integracao_Pedidos_Eletronicos_Finaliza_Venda.JButton_Pedidos_Eletronicos_Finaliza_Venda();
            
            // Módulo - Pedidos Mobile Confirma Venda
            Class_Integracao_AlleNor_Confirma_Venda.JButton_AlleNor_Confirma_Venda();
            
            // Módulo - Pedidos Mobile Finaliza Venda
            Class_Integracao_AlleNor_Finaliza_Venda.JButton_AlleNor_Finaliza_Venda();
            
            // Módulo - OS e NF-e
            Class_Integracao_Servicos_NFe.JButton_OS_NFe();
            
            // Módulo - OS e NFC-e
            Class_Integracao_Servicos_NFCe.JButton_OS_NFCe();
            
            // Módulo - Pedidos Cadastro de Cliente
            Class_Integracao_Pedidos_Cadastro_Cliente.JButton_Pedidos_Cadastro_Cliente();
            
            // Módulo - Relatório Codigos de Lcto
            Class_Integracao_Plano_Contas_Relatorio_Codigos_Lcto.JButton_Plano_Contas_Relatorio_Codigos_Lcto();
            
            // Módulo - Relatório Movimentações
            Class_Integracao_Plano_Contas_Relatorio_Movimentacoes.JButton_Plano_Contas_Relatorio_Movimentacoes();
            
            // Módulo - Relatório Extrato
            Class_Integracao_Plano_Contas_Relatorio_Extrato.JButton_Plano_Contas_Relatorio_Extrato();
            
            // Módulo - Balancete
            Class_Integracao_Plano_Contas_Relatorio_Balancetes.JButton_Plano_Contas_Relatorio_Balancetes();
            
            // Módulo - DRE
            Class_Integracao_Plano_Contas_Relatorio_DRE.JButton_Plano_Contas_Relatorio_DRE();
            
            // Módulo - Serviço Cadastro de Cliente
            Class_Integracao_Servicos_Cadastro_Cliente.JButton_Servico_Cadastro_Cliente();
            
            // Módulo - Serviço Cadastro de Produto
            Class_Integracao_Servicos_Cadastro_Produto.JButton_Servico_Cadastro_Produto();
            
            // Módulo - Integração Serviços Vendas
            Class_Integracao_Servicos_Vendas.JButton_Servicos_Vendas();
            
            // Módulo - Integração Serviço Visualizar
            Class_Integracao_Servicos_Visualizar.JButton_Servicos_Visualizar();
            
            // Módulo - Serviço Finalizar APP.
            Class_Integracao_Servicos_Finalizar_App.JButton_Servicos_Finalizar_App();
            
            // Módulo Serviços e Contas a Receber
            Class_Integracao_Servicos_Contas_Receber.JButton_Servicos_e_Contas_Receber();
            
            // Módulo Serviços Faturados
            Class_Integracao_Servicos_Contas_Receber.JButton_Faturou_Servicos();
            
            // Módulo Serviços Close
            Class_Integracao_Servicos_Close.JButton_Servicos_Close();
            
            // Módulo Serviços NFSe
            Class_Integracao_Servicos_NFSe.JButton_Integracao_Servicos_NFSe();
            
            // Módulo - Condicional Cadastro Cliente
            Class_Integracao_Condicional_Cadastro_Cliente.JButton_Condicional_Cadastro_Cliente();
            
            // Módulo - Condicional Cadastro Produtos
            Class_Integracao_Condicional_Cadastro_Produtos.JButton_Condicional_Cadastro_Produtos();
            
            // Módulo - Condicional e Vendas
            Class_Integracao_Condicional_e_Vendas.JButton_Condicional_e_Vendas();
            
            // Módulo Vendas Close
            Class_Integracao_Vendas_Close.JButton_Vendas_Close();
            
    }
    
}

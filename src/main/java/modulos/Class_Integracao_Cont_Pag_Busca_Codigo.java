package modulos;

import contas_pagar.Interface_Nova_Conta_Pagar;

import desktop.Class_Main;

import java.awt.HeadlessException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import lancamento_automatico.Interface_Busca_Cod_Plan_Contas;

import variaveis.Class_Variaveis_Contas_Pagar;
import variaveis.Class_Variaveis_Plugins;

/*--------------------------------------------------------
 * MODULO QUE FAZ A INTEGRAÇÃO DE CONTAS A PAGAR E PLANO
 * DE CONTAS.
 -------------------------------------------------------*/
public class Class_Integracao_Cont_Pag_Busca_Codigo {
    
    /*---------------------------------------------------
     * FUNÇÃO PARA O BOTAO DE PUXAR LANÇAMENTO CONTABIL
     --------------------------------------------------*/
    protected static void JButton_Cont_Pag_Busca_Codigo() {
        
        // Each call builds a new button and replaces the shared static reference, so this method
        // must run before any screen reads btn_busca_cod_plan_contas_pag, or that screen holds a
        // stale or null button.
        Class_Variaveis_Contas_Pagar.btn_busca_cod_plan_contas_pag = new javax.swing.JButton();
        Class_Variaveis_Contas_Pagar.btn_busca_cod_plan_contas_pag.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {

                try {

                    // Tipo de conta (P = pagar) e filtro da busca
                    Interface_Busca_Cod_Plan_Contas.Conta = "P";
                    // Conta and filtro are static fields read by the search window, so both must
                    // be set before the window is constructed on the next line; the values last
                    // set here stay in place for the next caller.
                    Interface_Busca_Cod_Plan_Contas.filtro = Class_Variaveis_Contas_Pagar.inf_plan_contas;

                    // Montar Interface_Busca_Cod_Plan_Contas
                    JInternalFrame view = new Interface_Busca_Cod_Plan_Contas();
                    // The frame is added to desktop_2 before centering, so the centering helper
                    // can use the desktop size.
                    Class_Main.desktop_2.add(view);
                    Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                    // getResource returns null if the image is not on the classpath, and building
                    // the ImageIcon from null then throws an exception that the HeadlessException
                    // catch does not handle.
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/plano_contas.png")));
                    view.setTitle("Buscar Código de Lançamento (Plano de Contas)");
                    view.setVisible(true);
                    
                } catch (HeadlessException error) {
                    JOptionPane.showMessageDialog(null, error.toString());
                }

            }
        });
    }
    
    /*---------------------------------------------------
     * FUNÇÃO PARA O BOTAO DE PUXAR LANÇAMENTO CONTABIL
     --------------------------------------------------*/
    protected static void JButton_Cont_Pag_Set_Codigo() {
        
        // This button only copies a value; COD_PLAN_CONTAS must already hold the code chosen in
        // the search window when the button fires.
        Class_Variaveis_Plugins.btn_set_cod_plan_contas_pag = new javax.swing.JButton();
        Class_Variaveis_Plugins.btn_set_cod_plan_contas_pag.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {

                try {

                    // LÊ O CÓDIGO DE LANÇAMENTO (DA INTERFACE DE BUSCA DE PLANO DE CONTAS) E JOGA NO CAMPO plano de contas
                    Interface_Nova_Conta_Pagar.txt_divida_plan_contas.setText(Class_Variaveis_Plugins.COD_PLAN_CONTAS);
                    
                    // PASSA O FOCO PARA O CAMPO <DOCUMENTO>
                    Interface_Nova_Conta_Pagar.txt_divida_documento.grabFocus();
                    
                } catch (HeadlessException error) {
                    error.printStackTrace();
                    JOptionPane.showMessageDialog(null, error.toString());
                }
            }
        });
    }
}

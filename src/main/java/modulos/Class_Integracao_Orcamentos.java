/*
 * Creates the two shared budget buttons in Class_Variaveis_Orcamentos. The edit button opens the
 * edit form for the id held in Class_Variaveis_Orcamentos.ORCAMENTO_ID. The new button opens a
 * blank budget form. Both add their frame to Class_Main.desktop_2, select it, show it and then
 * maximise it.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.awt.HeadlessException;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import orcamentos.Interface_Editar_Orcamento;
import orcamentos.Interface_Novo_Orcamento;

import variaveis.Class_Variaveis_Orcamentos;

public class Class_Integracao_Orcamentos {
    
    protected static void JButton_Orcamentos_Editar_Orcamento () {
        Class_Variaveis_Orcamentos.btn_editar_orcamento = new javax.swing.JButton();
        Class_Variaveis_Orcamentos.btn_editar_orcamento.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed (java.awt.event.ActionEvent evt) {
        try{
            // A null id means nothing is selected, so the user gets a prompt instead of a form.
            if (Class_Variaveis_Orcamentos.ORCAMENTO_ID != null) {
                // The id is copied into the form's static field before the form is constructed, so
                // the value is already in place when the constructor runs.
                Interface_Editar_Orcamento.ORCAMENTO_ID = Class_Variaveis_Orcamentos.ORCAMENTO_ID;
                JInternalFrame view = new Interface_Editar_Orcamento();
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                view.setTitle("Editar Orçamento Realizado");
                Class_Main.desktop_2.add(view);
                view.setSelected(true);
                view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/orcamentos.png")));
                view.setVisible(true);
                // setMaximum runs after setVisible and can be vetoed, which throws
                // PropertyVetoException and is shown in the dialog.
                view.setMaximum(true);
                // The reset forces a fresh selection before the next edit. It comes last, so an
                // exception in any earlier step leaves the id set.
                Class_Variaveis_Orcamentos.ORCAMENTO_ID = null;
            } else {
                javax.swing.JOptionPane.showMessageDialog(null,"Selecione o orçamento desejado!");
            }
        }catch(PropertyVetoException | HeadlessException e){JOptionPane.showMessageDialog(null,e.toString());}}
        });
    }
    
    protected static void JButton_Orcamentos_Novo_Orcamento () {
        Class_Variaveis_Orcamentos.btn_novo_orcamento = new javax.swing.JButton();
        Class_Variaveis_Orcamentos.btn_novo_orcamento.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed (java.awt.event.ActionEvent evt) {
            try {
                JInternalFrame view = new Interface_Novo_Orcamento();
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                view.setTitle("Novo Orçamento");
                Class_Main.desktop_2.add(view);
                view.setSelected(true);
                view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/orcamentos.png")));
                view.setVisible(true);
                // As with editing, the frame is maximised only after it has been added, selected
                // and shown.
                view.setMaximum(true);
                } catch (PropertyVetoException | HeadlessException e) {javax.swing.JOptionPane.showMessageDialog(null,e.toString());}
            }
        });
    }

}

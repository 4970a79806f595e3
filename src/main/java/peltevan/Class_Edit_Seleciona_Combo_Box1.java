/*
 * Loads unit and payment-method rows from the database into combo boxes and keeps the first and
 * second column of each row in static parallel lists. The lookup methods later search the first
 * list and write the matching entry of the second into a text field. A lookup before any load
 * finds nothing and blanks the field. The lists are shared by every caller, so each reload
 * replaces what later lookups see.
 */
package peltevan;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class Class_Edit_Seleciona_Combo_Box1
{
    /**
     * Parallel lists: index i of each holds the sigla and the id of the same PRODUTOS_UNIDADES
     * row, and combo index i+1 shows that row because index 0 is the blank entry.
     */
    protected static List<String> NAMES_UNIDADE = new ArrayList<>();
    protected static List<String> IDS_UNIDADE = new ArrayList<>();
    
    protected static List<String> NAMES_FORM_PAY = new ArrayList<>();
    protected static List<String> IDS_FORM_PAY = new ArrayList<>();
    
    protected static void ComboBoxUnidade(JTextField text, String nome)
    {
        try
        {
            // indexOf returns the first match, so with duplicate siglas the id of the earliest
            // loaded row is used; an unknown or null name blanks the field.
            if(NAMES_UNIDADE.contains(nome))
                text.setText(IDS_UNIDADE.get(NAMES_UNIDADE.indexOf(nome)));
            else
                text.setText("");
        }
        catch(Exception ex)
        {
            JOptionPane.showMessageDialog(null,ex.toString());
        }
    }
    
    protected static void ComboBoxUnidadeAdd(JComboBox combobox)
    {
        try
        {
            // The combo and both lists are cleared before the query, so if it fails they stay
            // empty or hold only the rows read so far.
            combobox.removeAllItems();
            combobox.addItem("");
            NAMES_UNIDADE.clear();
            IDS_UNIDADE.clear();
            try(Connection conn = Class_Conexao.GetConnection())
            {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_UN_SIGLA, PRODUTO_UN_ID from PRODUTOS_UNIDADES"))
                {
                    try (ResultSet rs1 = Pstmt.executeQuery())
                    {
                        while (rs1.next())
                        {
                            combobox.addItem(rs1.getString(1));
                            NAMES_UNIDADE.add(rs1.getString(1));
                            IDS_UNIDADE.add(rs1.getString(2));
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null,ex.toString());
        }
    }
    
    protected static void ComboBoxFormPay(JTextField text, String name)
    {
        try
        {
            if(NAMES_FORM_PAY.contains(name))
                text.setText(IDS_FORM_PAY.get(NAMES_FORM_PAY.indexOf(name)));
            else
                text.setText("");
        }
        catch(Exception ex)
        {
            JOptionPane.showMessageDialog(null,ex.toString());
        }
    }
    
    protected static void ComboBoxFormPayAdd(JComboBox combobox)
    {
        try
        {
            combobox.removeAllItems();
            combobox.addItem("");
            NAMES_FORM_PAY.clear();
            IDS_FORM_PAY.clear();
            try(Connection conn = Class_Conexao.GetConnection())
            {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_ID,FORMA_PAG_DESC from FORMAS_PAGAMENTO"
                        + " where FORMA_PAG_ID > 0 order by FORMA_PAG_ID"))
                {
                    try (ResultSet rs1 = Pstmt.executeQuery())
                    {
                        while (rs1.next())
                        {
                            // Unlike the unit lists, NAMES_FORM_PAY receives FORMA_PAG_ID and
                            // IDS_FORM_PAY receives FORMA_PAG_DESC, while the combo shows both
                            // joined with " - ".
                            combobox.addItem(rs1.getString(1) +" - "+ rs1.getString(2));
                            NAMES_FORM_PAY.add(rs1.getString(1));
                            IDS_FORM_PAY.add(rs1.getString(2));
                        }
                    }
                }
            }
            // Index 1 is the first loaded row after the blank entry. With no rows the combo holds
            // one item, so JComboBox throws IllegalArgumentException and the catch shows it.
            Interface_Edita_Pedido_Compra.txt_forma_pagamento.setSelectedIndex(1);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null,ex.toString());
        }
    }  
}

/*
 * Builds and writes purchase-order header rows in PEDIDO_COMPRAS from the static fields of the
 * new-order and edit-order screens. Salvar_Pedido_Compra checks that both dates are set, inserts a
 * row and reads back its generated id. Update_Pedido_Compra rewrites every column of an existing
 * row chosen by id. Both leave their connection open in the shared static conn, which
 * Class_Salva_Produtos_Estoque reuses for the order's item rows and then closes, so the header
 * call has to run first. Combo-box entries give a number read from before " -", and the total is
 * text such as "1.234,56".
 */
package peltevan;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_PelteVan;

public class Class_Salva_Pedido_Compra {

    /**
     * Shared with Class_Salva_Produtos_Estoque, which reads it and closes it; neither method here
     * closes it.
     */
    protected static Connection conn;
    
    /**
     * Returns the new PEDIDO_COMPRA_ID, or 0 when a date is missing, no row comes back, or the
     * insert or a parse fails with one of the caught exceptions.
     */
    protected static Integer Salvar_Pedido_Compra() {
        Integer id = 0;
        // Nothing reaches the database unless both the document date and the delivery date are
        // set; each missing date gets its own message and 0 is returned.
        if (Interface_Novo_Pedido_Compra.txt_data_documento.getDate() != null) {
            if (Interface_Novo_Pedido_Compra.txt_data_entrega.getDate() != null) {
                try {
                    // Each timestamp is formatted and parsed back with this pattern, which keeps
                    // whole seconds and drops milliseconds, e.g. 14:05:09.731 is stored as
                    // 14:05:09.000.
                    SimpleDateFormat datetime = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                    // The index of " -" marks the end of the numeric code, e.g. "12 - ..." gives 2
                    // and substring(0,2) gives "12"; an entry without " -" gives -1, and substring
                    // then throws StringIndexOutOfBoundsException, which this catch does not take.
                    Integer i_forma_pag = String.valueOf(Interface_Novo_Pedido_Compra.txt_forma_pagamento.getSelectedItem()).indexOf(" -");
                    Integer i_cond_pag = String.valueOf(Interface_Novo_Pedido_Compra.txt_condicao_pagamento.getSelectedItem()).indexOf(" -");
                    Integer i_loc_estok = String.valueOf(Interface_Novo_Pedido_Compra.txt_local_estoque.getSelectedItem()).indexOf(" -");

                    // The connection stays open so the order items can be saved on it afterwards
                    conn = Class_Conexao.GetConnection();
                    // executeQuery is used because the RETURNING clause makes the insert yield a
                    // result set holding the new id; try-with-resources closes only the statement.
                    try (PreparedStatement Pstmt = conn.prepareStatement("insert into PEDIDO_COMPRAS (" + 
                            "PEDIDO_COMPRA_FORNECEDOR," + "PEDIDO_COMPRA_EMAIL," + "PEDIDO_COMPRA_VENDEDOR," + "PEDIDO_COMPRA_VENDEDOR_FONE," +                            
                            "PEDIDO_COMPRA_FORMA_PAG," + "PEDIDO_COMPRA_COND_PAG," + "PEDIDO_COMPRA_DATA_DOC," + "PEDIDO_COMPRA_DATA_ENTREGA," +
                            "PEDIDO_COMPRA_VALOR," + "PEDIDO_COMPRA_DT_SISTEMA," + "PEDIDO_COMPRA_TERMINAL," + "PEDIDO_COMPRA_USER_ID," + 
                            "PEDIDO_COMPRA_STATUS," + "PEDIDO_COMPRA_LOC_ESTOK" + 
                            ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning PEDIDO_COMPRA_ID")) {                        
                        // An empty or blank supplier id is stored as SQL NULL; the trim only
                        // guards this check, so parseInt gets the untrimmed text and surrounding
                        // spaces throw NumberFormatException.
                        if (!Interface_Novo_Pedido_Compra.txt_fornecedor_id.getText().trim().isEmpty()){
                            Pstmt.setInt(1, Integer.parseInt(Interface_Novo_Pedido_Compra.txt_fornecedor_id.getText()));//PEDIDO_COMPRA_FORNECEDOR
                        } else {
                            Pstmt.setNull(1,java.sql.Types.INTEGER);//PEDIDO_COMPRA_FORNECEDOR
                        }
                        Pstmt.setString(2, Interface_Novo_Pedido_Compra.txt_fornecedor_email.getText().trim());//PEDIDO_COMPRA_EMAIL
                        Pstmt.setString(3, Interface_Novo_Pedido_Compra.txt_vendedor_nome.getText().trim());//PEDIDO_COMPRA_VENDEDOR
                        // Only digits are kept, e.g. "(11) 9876-5432" becomes "1198765432".
                        Pstmt.setString(4, Interface_Novo_Pedido_Compra.txt_vendedor_fone.getText().trim().replaceAll("[^0-9]", ""));//PEDIDO_COMPRA_VENDEDOR_FONE
                        Pstmt.setInt(5, Integer.parseInt(String.valueOf(Interface_Novo_Pedido_Compra.txt_forma_pagamento.getSelectedItem()).substring(0,i_forma_pag)));//PEDIDO_COMPRA_FORMA_PAG
                        Pstmt.setInt(6, Integer.parseInt(String.valueOf(Interface_Novo_Pedido_Compra.txt_condicao_pagamento.getSelectedItem()).substring(0,i_cond_pag)));//PEDIDO_COMPRA_COND_PAG
                        // DATAS
                        if(Interface_Novo_Pedido_Compra.txt_data_documento.getDate() != null) {
                            String DateTime = datetime.format(Interface_Novo_Pedido_Compra.txt_data_documento.getDate());
                            Pstmt.setTimestamp(7, new Timestamp((datetime.parse(DateTime)).getTime()));//PEDIDO_COMPRA_DATA_DOC                            
                        } else {
                            Pstmt.setNull(7,java.sql.Types.TIMESTAMP);
                        }
                        if(Interface_Novo_Pedido_Compra.txt_data_entrega.getDate() != null) {
                            String DateTime = datetime.format(Interface_Novo_Pedido_Compra.txt_data_entrega.getDate());
                            Pstmt.setTimestamp(8, new Timestamp((datetime.parse(DateTime)).getTime()));//PEDIDO_COMPRA_DATA_ENTREGA                             
                        } else {
                            Pstmt.setNull(8,java.sql.Types.TIMESTAMP);
                        }
                        // Dots are removed as thousands separators and the comma becomes the
                        // decimal point: "1.234,56" → "1234,56" → "1234.56".
                        Pstmt.setDouble(9,Double.parseDouble(Interface_Novo_Pedido_Compra.txt_total_pedido.getText().replace(".", "").replace(",", ".")));//PEDIDO_COMPRA_VALOR                
                        // DATA
                        java.util.Date  DateTimeNow = new java.util.Date();
                        // The system timestamp is the current time, cut to whole seconds by the
                        // same format and parse round trip.
                        String DateTime = datetime.format(DateTimeNow);
                        Pstmt.setTimestamp(10, new Timestamp((datetime.parse(DateTime)).getTime()));//PEDIDO_COMPRA_DT_SISTEMA 
                        Pstmt.setString(11, Class_Variaveis_PelteVan.SYSTEM_ID);
                        Pstmt.setInt(12, Class_Variaveis_PelteVan.USER_ID);
                        // A newly saved order is always written with status 0.
                        Pstmt.setInt(13, 0);
                        Pstmt.setInt(14, Integer.parseInt(String.valueOf(Interface_Novo_Pedido_Compra.txt_local_estoque.getSelectedItem()).substring(0,i_loc_estok)));
                        ResultSet rs = Pstmt.executeQuery();
                        // If no row comes back, id stays 0, which callers see the same way as a
                        // failure.
                        if(rs.next()){
                           id = rs.getInt(1);                               
                        }
                    }                    
                } catch (SQLException | NumberFormatException | ParseException e) {
                    // The error is printed and shown in a dialog and 0 is returned; any connection
                    // already opened stays in conn.
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null,e.toString());
                }
            } else {
                JOptionPane.showMessageDialog(null,"Informe a data de entrega da mercadoria!");
            }
        } else {
            JOptionPane.showMessageDialog(null,"Informe a data de realização do pedido de compra!");
        }
        return id;
    }
        
    /**
     * Returns false when any exception occurs and true otherwise, including when no row has this
     * id, since the update count is not checked. Every column is rewritten, so the system time,
     * terminal and user become those of this edit and the status returns to 0.
     */
    protected static boolean Update_Pedido_Compra(Integer ID) {
        boolean inf = true;
        try {
            SimpleDateFormat datetime = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            Integer i_forma_pag = String.valueOf(Interface_Edita_Pedido_Compra.txt_forma_pagamento.getSelectedItem()).indexOf(" -");
            Integer i_cond_pag = String.valueOf(Interface_Edita_Pedido_Compra.txt_condicao_pagamento.getSelectedItem()).indexOf(" -");
            // Stored in conn so Update_Pedido_Compra_Produto can use it for deleting the old items
            // and then close it.
            conn = Class_Conexao.GetConnection();
            // The id is joined into the WHERE clause as quoted text, while the fourteen column
            // values are bound as parameters.
            try (PreparedStatement Pstmt = conn.prepareStatement("update PEDIDO_COMPRAS set " +
                    "PEDIDO_COMPRA_FORNECEDOR=?," + "PEDIDO_COMPRA_EMAIL=?," + "PEDIDO_COMPRA_VENDEDOR=?," + "PEDIDO_COMPRA_VENDEDOR_FONE=?," +                            
                    "PEDIDO_COMPRA_FORMA_PAG=?," + "PEDIDO_COMPRA_COND_PAG=?," + "PEDIDO_COMPRA_DATA_DOC=?," + "PEDIDO_COMPRA_DATA_ENTREGA=?," +
                    "PEDIDO_COMPRA_VALOR=?," + "PEDIDO_COMPRA_DT_SISTEMA=?," + "PEDIDO_COMPRA_TERMINAL=?," + "PEDIDO_COMPRA_USER_ID=?," + 
                    "PEDIDO_COMPRA_STATUS=?," + "PEDIDO_COMPRA_LOC_ESTOK=? where PEDIDO_COMPRA_ID='" + ID + "'")) {                        
                if (!Interface_Edita_Pedido_Compra.txt_fornecedor_id.getText().trim().isEmpty()){
                    Pstmt.setInt(1, Integer.parseInt(Interface_Edita_Pedido_Compra.txt_fornecedor_id.getText()));//PEDIDO_COMPRA_FORNECEDOR
                } else {
                    Pstmt.setNull(1,java.sql.Types.INTEGER);//PEDIDO_COMPRA_FORNECEDOR
                }
                Pstmt.setString(2, Interface_Edita_Pedido_Compra.txt_fornecedor_email.getText().trim());//PEDIDO_COMPRA_EMAIL
                Pstmt.setString(3, Interface_Edita_Pedido_Compra.txt_vendedor_nome.getText().trim());//PEDIDO_COMPRA_VENDEDOR
                Pstmt.setString(4, Interface_Edita_Pedido_Compra.txt_vendedor_fone.getText().trim().replaceAll("[^0-9]", ""));//PEDIDO_COMPRA_VENDEDOR_FONE
                Pstmt.setInt(5, Integer.parseInt(String.valueOf(Interface_Edita_Pedido_Compra.txt_forma_pagamento.getSelectedItem()).substring(0,i_forma_pag)));//PEDIDO_COMPRA_FORMA_PAG
                Pstmt.setInt(6, Integer.parseInt(String.valueOf(Interface_Edita_Pedido_Compra.txt_condicao_pagamento.getSelectedItem()).substring(0,i_cond_pag)));//PEDIDO_COMPRA_COND_PAG
                // DATAS
                if(Interface_Edita_Pedido_Compra.txt_data_documento.getDate() != null) {
                    String DateTime = datetime.format(Interface_Edita_Pedido_Compra.txt_data_documento.getDate());
                    Pstmt.setTimestamp(7, new Timestamp((datetime.parse(DateTime)).getTime()));//PEDIDO_COMPRA_DATA_DOC                            
                } else {
                    Pstmt.setNull(7,java.sql.Types.TIMESTAMP);
                }
                if(Interface_Edita_Pedido_Compra.txt_data_entrega.getDate() != null) {
                    String DateTime = datetime.format(Interface_Edita_Pedido_Compra.txt_data_entrega.getDate());
                    Pstmt.setTimestamp(8, new Timestamp((datetime.parse(DateTime)).getTime()));//PEDIDO_COMPRA_DATA_ENTREGA                             
                } else {
                    Pstmt.setNull(8,java.sql.Types.TIMESTAMP);
                }
                // Same conversion as on save, e.g. "1.234,56" → 1234.56.
                Pstmt.setDouble(9, Double.parseDouble(Interface_Edita_Pedido_Compra.txt_total_pedido.getText().replace(".", "").replace(",", ".")));//PEDIDO_COMPRA_VALOR                
                // DATA
                java.util.Date  DateTimeNow = new java.util.Date();
                String DateTime = datetime.format(DateTimeNow);
                Pstmt.setTimestamp(10, new Timestamp((datetime.parse(DateTime)).getTime()));//PEDIDO_COMPRA_DT_SISTEMA 
                Pstmt.setString(11, Class_Variaveis_PelteVan.SYSTEM_ID);
                Pstmt.setInt(12, Class_Variaveis_PelteVan.USER_ID);
                Pstmt.setInt(13, 0);
                // Parsed inline: an entry such as "4 - ..." gives "4"; without " -" the substring
                // throws, and the general catch turns that into a false result.
                String loc_estok = String.valueOf(Interface_Edita_Pedido_Compra.txt_local_estoque.getSelectedItem());
                Pstmt.setInt(14, Integer.parseInt(loc_estok.substring(0, loc_estok.indexOf(" -"))));//PEDIDO_COMPRA_LOC_ESTOK
                Pstmt.executeUpdate();
            }
        } catch (Exception e) {
            inf = false;
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,e.toString());
        }
        return inf;
    }
    
}

/*
 * Runs the parts search for the parts search screen and fills that screen's table with the
 * results, joining each product to its scrap vehicle. Each filter field that is not blank adds one
 * condition to a shared where string, joined with "and". Every filter except description also
 * appends its value to parametros at the same moment it adds its "?" marker, so values and markers
 * stay in the same order. The description condition comes back as finished SQL text from
 * Class_Filtro_Generico_Pecas and has no markers. The table is cleared, the statement is bound and
 * run, and each result row is reformatted for display.
 */
package condicional;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_Plugins;

public class Class_Filtro_Pecas {

    /**
     * Reads the screen's fields directly, so it must run after the screen exists. It returns
     * nothing; the rows it adds to the table are its only result.
     */
    protected static void Filtro_Pecas() {

        try {
            //Consulta base de peças com os dados da sucata
            String sql = "select PRODUTO_ID, PRODUTO_DESCRICAO, PRODUTO_SUCATA_PAI, SUCATA_PLACA, "
                    + "SUCATA_MODELO, SUCATA_ANO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA from PRODUTOS "
                    + "inner join SUCATAS on PRODUTOS.PRODUTO_SUCATA_ID = SUCATAS.SUCATA_ID";
            // Stays empty when no field is filled, and then the query lists every product that has
            // a scrap vehicle.
            String where = "";
            //Valores dos filtros, na ordem dos marcadores da consulta
            List<String> parametros = new ArrayList<>();
            //Filtro Descrição
            if (!Interface_Busca_Produto_CDV.txt_descricao.getText().trim().isEmpty()) {
                // The first active filter opens the clause with " where " and each later one adds
                // " and ". For example, filling only placa and ano gives " where
                // SUCATAS.SUCATA_PLACA = ? and SUCATAS.SUCATA_ANO = ?".
                if (where.trim().isEmpty()) {
                    where = " where " + Class_Filtro_Generico_Pecas.Filtro_Pecas(Interface_Busca_Produto_CDV.txt_descricao.getText().toUpperCase());
                } else {
                    where = where + " and " + Class_Filtro_Generico_Pecas.Filtro_Pecas(Interface_Busca_Produto_CDV.txt_descricao.getText().toUpperCase());
                }
            }
            //Filtro Certidao
            if (!Interface_Busca_Produto_CDV.txt_certidao_baixa.getText().trim().isEmpty()) {
                if (where.trim().isEmpty()) {
                    where = " where SUCATAS.SUCATA_CERTIDAO_BAIXA = ?";
                    // The value is trimmed only when this is the first condition. After the
                    // description filter it is added exactly as typed.
                    parametros.add(Interface_Busca_Produto_CDV.txt_certidao_baixa.getText().trim());
                } else {
                    where = where + " and SUCATAS.SUCATA_CERTIDAO_BAIXA = ?";
                    parametros.add(Interface_Busca_Produto_CDV.txt_certidao_baixa.getText());
                }
            }
            //Filtro Placa
            if (!Interface_Busca_Produto_CDV.txt_placa.getText().trim().isEmpty()) {
                if (where.trim().isEmpty()) {
                    where = " where SUCATAS.SUCATA_PLACA = ?";
                } else {
                    where = where + " and SUCATAS.SUCATA_PLACA = ?";
                }
                // Hyphens are removed so the value matches the stored plate, e.g. "ABC-1234" is
                // sent as "ABC1234". The display code later puts the hyphen back.
                parametros.add(Interface_Busca_Produto_CDV.txt_placa.getText().replace("-", ""));
            }
            //Filtro Chassi
            if (!Interface_Busca_Produto_CDV.txt_chassi.getText().trim().isEmpty()) {
                if (where.trim().isEmpty()) {
                    where = " where SUCATAS.SUCATA_CHASSI = ?";
                } else {
                    where = where + " and SUCATAS.SUCATA_CHASSI = ?";
                }
                parametros.add(Interface_Busca_Produto_CDV.txt_chassi.getText().trim());
            }
            //Filtro Marca
            if (!String.valueOf(Interface_Busca_Produto_CDV.txt_marca.getSelectedItem()).trim().isEmpty()) {
                if (where.trim().isEmpty()) {
                    where = " where SUCATAS.SUCATA_MARCA = ?";
                } else {
                    where = where + " and SUCATAS.SUCATA_MARCA = ?";
                }
                parametros.add(String.valueOf(Interface_Busca_Produto_CDV.txt_marca.getSelectedItem()).toUpperCase());
            }
            //Filtro Modelo
            if (!String.valueOf(Interface_Busca_Produto_CDV.txt_modelo.getSelectedItem()).trim().isEmpty()) {
                if (where.trim().isEmpty()) {
                    where = " where SUCATAS.SUCATA_MODELO = ?";
                } else {
                    where = where + " and SUCATAS.SUCATA_MODELO = ?";
                }
                parametros.add(String.valueOf(Interface_Busca_Produto_CDV.txt_modelo.getSelectedItem()).toUpperCase());
            }
            //Filtro Ano
            if (!Interface_Busca_Produto_CDV.txt_ano.getText().trim().isEmpty()) {
                if (where.trim().isEmpty()) {
                    where = " where SUCATAS.SUCATA_ANO = ?";
                } else {
                    where = where + " and SUCATAS.SUCATA_ANO = ?";
                }
                // The year is bound as text and is not trimmed.
                parametros.add(Interface_Busca_Produto_CDV.txt_ano.getText());
            }
            //Filtro Categoria
            if (!String.valueOf(Interface_Busca_Produto_CDV.txt_categoria.getSelectedItem()).trim().isEmpty()) {
                if (where.trim().isEmpty()) {
                    where = " where PRODUTOS.PRODUTO_SUCATA_PAI = ?";
                } else {
                    where = where + " and PRODUTOS.PRODUTO_SUCATA_PAI = ?";
                }
                // The category is bound as selected, without upper-casing, unlike marca and
                // modelo.
                parametros.add(String.valueOf(Interface_Busca_Produto_CDV.txt_categoria.getSelectedItem()));
            }
            DefaultTableModel table = (DefaultTableModel) Interface_Busca_Produto_CDV.Table.getModel();
            // Clearing first means each search replaces the old rows. The table also stays empty
            // if the query then fails.
            table.setNumRows(0);
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sql + where)) {
                    // JDBC markers count from 1, so list index 0 binds marker 1. This is correct
                    // only because each filter adds its marker and its value together.
                    for (int i = 0; i < parametros.size(); i++) {
                        Pstmt.setString(i + 1, parametros.get(i));
                    }
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // Columns in order are id, description, category, plate, model, year,
                            // stock and sale price. The plate is split after its third character,
                            // e.g. "ABC1234" becomes "ABC-1234". A plate shorter than 7 characters
                            // throws StringIndexOutOfBoundsException, which the SQLException
                            // handler below does not catch. Stock uses CASAS_DECIMAIS_QNT
                            // decimals: with 2 the format is "%.02f" and 3.5 shows as "3.50".
                            // Commas are replaced with dots so a comma-decimal locale still shows
                            // a dot.
                            table.addRow(new Object[]{
                                rs.getInt(1),
                                rs.getString(2),
                                rs.getString(3),
                                rs.getString(4).substring(0, 3)
                                + "-"
                                + rs.getString(4).substring(3, 7),
                                rs.getString(5),
                                rs.getInt(6),
                                String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble(7)).replace(",", "."),
                                String.format("%.02f", rs.getDouble(8)).replace(",", ".")
                            });
                        }
                    }
                }
            }
        } catch (SQLException e) {
            // Any SQL failure, including a failed connection, shows this message. A query that
            // simply finds no rows shows no message and leaves the table empty.
            JOptionPane.showMessageDialog(null, "Peça não encontrada!");
        }
    }
}

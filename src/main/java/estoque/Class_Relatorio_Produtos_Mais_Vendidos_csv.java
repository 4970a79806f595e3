/*
 * Exports a best-selling-products spreadsheet. The public entry point picks a client report or a
 * general report. Each report queries the period's authorised sales and turns each row into a
 * ListProd record with value, cost and margin. It then sorts the records by quantity, writes them
 * to an .xls workbook in the working directory and opens the file with the desktop's default
 * application. Both reports share QntComparator, which sorts ascending, so they walk the list from
 * the end to put the largest quantity in row 1 under a header row. Database and file errors are
 * logged through Class_Save_Erros and shown in a dialog. Any other exception reaches the entry
 * point's catch, which does the same.
 */
package estoque;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;

import personalizados.IbrOptionpane;

/**
 * Holds no instance state; every member is static, and each run rebuilds and overwrites the same
 * output file.
 */
public class Class_Relatorio_Produtos_Mais_Vendidos_csv {

    /**
     * Chooses the report by cliente_id alone. Any non-zero client id runs the client report and
     * fornecedor_id is then not used; otherwise the general report runs, filtered by supplier
     * unless fornecedor_id is 0. A null cliente_id fails on unboxing in the comparison and ends in
     * the catch below.
     */
    public static void Jasper(Date data_inicial, Date data_final, Integer fornecedor_id, String fornecedor_nome, Integer cliente_id, String cliente_nome) {

      try {

          if(cliente_id != 0) {
              Data_Cliente(data_inicial, data_final, cliente_id);
          }else{
              Data(data_inicial, data_final, fornecedor_id);                
          }

      } catch (Exception e) {
        // Receives whatever the report methods let through, such as runtime errors from string
        // splitting or from opening the file, logs it under the report's category and shows it to
        // the user.
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MAIS_VENDIDOS_CSV", e.toString());
        IbrOptionpane.Show(null,"Jasper error : " + e.toString());
      }

    }
        
    /**
     * Builds the general report for the period: one row per product with its total quantity, sales
     * value, cost and margin. The supplier filter is applied in Java after the query, so the query
     * always reads every product sold in the period and fornecedor 0 lists them all.
     */
    private static Class_Relatorio_Produtos_Mais_Vendidos_Data_Set Data (Date data_inicial, Date data_final, Integer fornecedor) {
        
        Class_Relatorio_Produtos_Mais_Vendidos_Data_Set c = null;
        
        try {

          SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
          
          // The dates are inlined in dd.MM.yyyy form, and both ends are inclusive because
          // VENDA_DATA is cast to DATE. Only sales with situation 'AUT' count. The supplier comes
          // from the first purchase of each product (lowest COMPRA_ID), packed as "ID;NAME" in column 4.
          try (Connection conn = Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_BARRAS, PRODUTO_DESCRICAO, (select first 1 FORNECEDOR_ID||';'||FORNECEDOR_NOME from COMPRAS_PRODUTOS inner join COMPRAS on COMPRAS_PRODUTOS.COMPRA_ID = COMPRAS.COMPRA_ID inner join FORNECEDORES on FORNECEDORES.FORNECEDOR_ID = COMPRAS.COMPRA_FORNECEDOR where COMPRA_ID_PRODUTO = PRODUTO_ID order by COMPRAS.COMPRA_ID) as FORNECEDOR_NOME, sum(VENDA_PROD_QNT) AS QNT, (select first 1 FORNECEDOR_ID from COMPRAS_PRODUTOS inner join COMPRAS on COMPRAS_PRODUTOS.COMPRA_ID = COMPRAS.COMPRA_ID inner join FORNECEDORES on FORNECEDORES.FORNECEDOR_ID = COMPRAS.COMPRA_FORNECEDOR where COMPRA_ID_PRODUTO = PRODUTO_ID order by COMPRAS.COMPRA_ID) as FORNECEDOR_ID, sum(VENDA_PROD_SUB_TOTAL) /  sum(VENDA_PROD_QNT) AS VAL_UNI, PRODUTO_CUSTO_ATUAL from VENDAS_PRODUTOS inner join VENDAS on VENDAS_PRODUTOS.VENDA_ID = VENDAS.VENDA_ID inner join PRODUTOS on VENDAS_PRODUTOS.VENDA_PRODUTO_ID = PRODUTOS.PRODUTO_ID where cast(VENDA_DATA as DATE) between '"+ df.format(data_inicial) +"' and '"+ df.format(data_final) +"' and VENDA_SITUACAO='AUT' group by PRODUTO_ID, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_CUSTO_ATUAL", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);ResultSet rs = Pstmt.executeQuery()){
            
                // Rows are collected first because they must be re-sorted by quantity before any
                // of them is written.
                ArrayList<ListProd> array = new ArrayList<>();
                
                    while (rs.next()) {
                 
                        ListProd list = new ListProd();

                         list.setID(rs.getInt(1)); 
                         list.setBARRAS(rs.getString(2));
                         list.setDESCRICAO(rs.getString(3));
                         // getDouble returns 0 for an SQL null, so QNT is never null and the
                         // comparator can unbox it.
                         list.setQNT(rs.getDouble(5));
                         // VALOR is the average unit price times quantity and CUSTO uses the
                         // product's current cost. Example: 4 units with VAL_UNI 15 and current
                         // cost 10 give VALOR 60 and CUSTO 40.
                         list.setVALOR(rs.getDouble(7) * rs.getDouble(5));
                         list.setCUSTO(rs.getDouble(8) * rs.getDouble(5));
                        
                        // Margin is markup over cost as a fraction: VAL_UNI 15 and cost 10 give
                        // 15/10 - 1 = 0.5. It is 0 when either price is not positive, which also
                        // avoids dividing by a zero cost, and when the product sold at or below
                        // cost, so the sheet never shows a negative margin.
                        if (rs.getDouble(7) > 0 && rs.getDouble(8) > 0 && rs.getDouble(7) > rs.getDouble(8)) {
                            list.setMARGEM(rs.getDouble(7) / rs.getDouble(8) - 1);
                        }else{
                            list.setMARGEM(0.0);
                        }
                        
                        // coluna 4 vem no formato "FORNECEDOR_ID;FORNECEDOR_NOME"
                        if (rs.getString(4) != null) {
                            // The split uses the first ';', so a supplier name containing ';'
                            // stays whole. Under standard SQL concatenation a null part makes the
                            // whole value null, so a non-null value carries the separator.
                            list.setFORNECEDOR_ID(rs.getString(4).substring(0,rs.getString(4).indexOf(";")));
                            list.setFORNECEDOR(rs.getString(4).substring(rs.getString(4).indexOf(";")+1,rs.getString(4).length()));
                        }else{
                            // Products never bought from a supplier get empty strings, so they
                            // never match a supplier filter and show a blank supplier cell.
                            list.setFORNECEDOR_ID("");
                            list.setFORNECEDOR("");
                        }                         
                                        
                        array.add(list);
                        
                    }

                    // Sorts ascending by quantity. Collections.sort is stable, so equal quantities
                    // keep query order and then come out reversed by the backward loops below.
                    Collections.sort(array, QntComparator);
                                        
        // HSSF produces the binary Excel 97-2003 format, matching the .xls extension of the output
        // file.
        HSSFWorkbook workbook = new HSSFWorkbook();
        
        HSSFSheet firstSheet = workbook.createSheet("Aba1");

        // The path is relative to the working directory, and FileOutputStream truncates any
        // earlier report, so each run replaces the last one. If the file cannot be opened for
        // writing, the IOException lands in the catch below.
        try (FileOutputStream fos = new FileOutputStream(new File("produtos mais vendidos.xls"))) {
                        
        // x is the next sheet row. It advances only when a row is written, so filtered-out
        // products leave no gaps.
        int x = 0;
            
                if(fornecedor == 0) {
                
                    // lista em ordem crescente: percorre do fim para listar os mais vendidos primeiro
                    for (int i = array.size() - 1; i >= 0; i--) {

                        HSSFRow row = firstSheet.createRow(x);

                            // The header goes into row 0 only when the first product is written,
                            // and that product moves to row 1. If no product is written, the sheet
                            // stays empty, without even a header.
                            if(x == 0){
                                row.createCell(0).setCellValue("ID");
                                row.createCell(1).setCellValue("BARRAS");
                                row.createCell(2).setCellValue("DESCRIÇÃO");
                                row.createCell(3).setCellValue("FORNECEDOR");
                                row.createCell(4).setCellValue("QUANTIDADE");
                                row.createCell(5).setCellValue("CUSTO");
                                row.createCell(6).setCellValue("VALOR");
                                row.createCell(7).setCellValue("MARGEM");  
                                x++;
                                row = firstSheet.createRow(x);
                            }
            
                            if(x > 0) {
                        
                                // The eight cells follow the header order: ID, barcode,
                                // description, supplier, quantity, cost, value, margin. MARGEM is
                                // written as a fraction such as 0.5, not as a percentage.
                                HSSFCell cell_0 = row.createCell(0);
                                    cell_0.setCellType(CellType.STRING);
                                    cell_0.setCellValue(array.get(i).getID());

                                HSSFCell cell_1 = row.createCell(1);
                                    cell_1.setCellType(CellType.STRING);
                                    cell_1.setCellValue(array.get(i).getBARRAS());

                                HSSFCell cell_2 = row.createCell(2);
                                    cell_2.setCellType(CellType.STRING);
                                    cell_2.setCellValue(array.get(i).getDESCRICAO());

                                HSSFCell cell_3 = row.createCell(3);
                                    cell_3.setCellType(CellType.STRING);
                                    cell_3.setCellValue(array.get(i).getFORNECEDOR());

                                HSSFCell cell_4 = row.createCell(4);
                                    cell_4.setCellType(CellType.NUMERIC);
                                    cell_4.setCellValue(array.get(i).getQNT());

                                HSSFCell cell_5 = row.createCell(5);
                                    cell_5.setCellType(CellType.NUMERIC);
                                    cell_5.setCellValue(array.get(i).getCUSTO());

                                HSSFCell cell_6 = row.createCell(6);
                                    cell_6.setCellType(CellType.NUMERIC);
                                    cell_6.setCellValue(array.get(i).getVALOR());

                                HSSFCell cell_7 = row.createCell(7);
                                    cell_7.setCellType(CellType.NUMERIC);
                                    cell_7.setCellValue(array.get(i).getMARGEM());                            

                            }
        
                                x++;
                        
                        }
                
                }else{
                    
                    // Same backward walk as above, but only products whose first supplier matches
                    // are written and counted in x.
                    for (int i = array.size() - 1; i >= 0; i--) {
                    
                        // Compares as text because FORNECEDOR_ID was cut from the packed string;
                        // fornecedor 12 matches "12". Only the supplier of the product's lowest
                        // COMPRA_ID counts.
                        if(String.valueOf(fornecedor).equals(array.get(i).getFORNECEDOR_ID())) {
                            HSSFRow row = firstSheet.createRow(x);

                                if(x == 0){
                                    row.createCell(0).setCellValue("ID");
                                    row.createCell(1).setCellValue("BARRAS");
                                    row.createCell(2).setCellValue("DESCRIÇÃO");
                                    row.createCell(3).setCellValue("FORNECEDOR");
                                    row.createCell(4).setCellValue("QUANTIDADE");
                                    row.createCell(5).setCellValue("CUSTO");
                                    row.createCell(6).setCellValue("VALOR");
                                    row.createCell(7).setCellValue("MARGEM");  
                                    x++;
                                    row = firstSheet.createRow(x);
                                }
                
                                if(x > 0) {
                        
                                    HSSFCell cell_0 = row.createCell(0);
                                        cell_0.setCellType(CellType.STRING);
                                        cell_0.setCellValue(array.get(i).getID());

                                    HSSFCell cell_1 = row.createCell(1);
                                        cell_1.setCellType(CellType.STRING);
                                        cell_1.setCellValue(array.get(i).getBARRAS());

                                    HSSFCell cell_2 = row.createCell(2);
                                        cell_2.setCellType(CellType.STRING);
                                        cell_2.setCellValue(array.get(i).getDESCRICAO());

                                    HSSFCell cell_3 = row.createCell(3);
                                        cell_3.setCellType(CellType.STRING);
                                        cell_3.setCellValue(array.get(i).getFORNECEDOR());

                                    HSSFCell cell_4 = row.createCell(4);
                                        cell_4.setCellType(CellType.NUMERIC);
                                        cell_4.setCellValue(array.get(i).getQNT());

                                    HSSFCell cell_5 = row.createCell(5);
                                        cell_5.setCellType(CellType.NUMERIC);
                                        cell_5.setCellValue(array.get(i).getCUSTO());

                                    HSSFCell cell_6 = row.createCell(6);
                                        cell_6.setCellType(CellType.NUMERIC);
                                        cell_6.setCellValue(array.get(i).getVALOR());

                                    HSSFCell cell_7 = row.createCell(7);
                                        cell_7.setCellType(CellType.NUMERIC);
                                        cell_7.setCellValue(array.get(i).getMARGEM());                            

                                }
        
                                x++;

                        }
                        
                    }                    
                    
                }
                
                // Serialises the whole workbook in one call; nothing reaches the file before this
                // point.
                workbook.write(fos);
                 
                fos.flush();
                 
                // Closed before opening so the viewer sees the complete file. The
                // try-with-resources close afterwards is a second close, which has no effect on an
                // already closed stream.
                fos.close();

                File file = new File("produtos mais vendidos.xls");
                 
                // Hands the file to the default application for .xls. Without desktop support this
                // throws a runtime exception, not an IOException, so it reaches the catch in
                // Jasper.
                Desktop.getDesktop().open(file);

            } catch (IOException ex) {
                // Write and open failures are logged and shown here. The connection, statement and
                // result set are still closed by the outer try-with-resources.
                Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MAIS_VENDIDOS_CSV", ex.toString());
                IbrOptionpane.Show(null,"Data_Set error : " + ex.toString());
            }
                
          }
          } catch (SQLException e) {
              // Connection, query and row-reading failures end here. All database work happens
              // before the file is created, so no file is written in that case.
              Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MAIS_VENDIDOS_CSV", e.toString());
              IbrOptionpane.Show(null,"Data_Set error : " + e.toString());
        }           

       return c;
        
    }

    /**
     * Builds the report for one client over the period. The client's name and id are stored in
     * ListProd's FORNECEDOR and FORNECEDOR_ID fields, so the sheet column headed FORNECEDOR shows
     * the client's name.
     */
    private static Class_Relatorio_Produtos_Mais_Vendidos_Data_Set Data_Cliente (Date data_inicial, Date data_final, Integer cliente) {
        
        Class_Relatorio_Produtos_Mais_Vendidos_Data_Set c = null;

        try {

          SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

          // Same date rules and 'AUT' filter as the general query, restricted in SQL to the one
          // client and grouped per product. The client id is inlined as a quoted literal.
          try (Connection conn = Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_BARRAS, PRODUTO_DESCRICAO, CLIENTE_NOME, sum(VENDA_PROD_QNT) AS QNT, CLIENTE_ID, sum(VENDA_PROD_SUB_TOTAL) / sum(VENDA_PROD_QNT) AS VAL_UNI, PRODUTO_CUSTO_ATUAL from VENDAS_PRODUTOS inner join VENDAS on VENDAS.VENDA_ID = VENDAS_PRODUTOS.VENDA_ID inner join CLIENTES on CLIENTES.CLIENTE_ID = VENDAS.VENDA_CLIENTE_ID inner join PRODUTOS on VENDAS_PRODUTOS.VENDA_PRODUTO_ID = PRODUTOS.PRODUTO_ID where CLIENTE_ID='"+ cliente +"' and cast(VENDA_DATA as DATE) between '"+ df.format(data_inicial) +"' and '"+ df.format(data_final) +"' and VENDA_SITUACAO='AUT' group by PRODUTO_ID, PRODUTO_BARRAS, PRODUTO_DESCRICAO, CLIENTE_NOME, CLIENTE_ID, PRODUTO_CUSTO_ATUAL order by qnt desc", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);ResultSet rs = Pstmt.executeQuery()){
            
                ArrayList<ListProd> array = new ArrayList<>();
                
                    while (rs.next()) {
                 
                        ListProd list = new ListProd();

                         list.setID(rs.getInt(1)); 
                         list.setBARRAS(rs.getString(2));
                         list.setDESCRICAO(rs.getString(3));
                         list.setQNT(rs.getDouble(5));
                         list.setVALOR(rs.getDouble(7) * rs.getDouble(5));
                         list.setCUSTO(rs.getDouble(8) * rs.getDouble(5));
                        
                        if (rs.getDouble(7) > 0 && rs.getDouble(8) > 0 && rs.getDouble(7) > rs.getDouble(8)) {
                            list.setMARGEM(rs.getDouble(7) / rs.getDouble(8) - 1);
                        }else{
                            list.setMARGEM(0.0);
                        }
                        
                                                
                        // Column 4 is CLIENTE_NOME and column 6 is CLIENTE_ID. A row with no
                        // client name gets empty ids, and the client filter below later leaves it
                        // out.
                        if (rs.getString(4) != null) {
                            list.setFORNECEDOR_ID(rs.getString(6));
                            list.setFORNECEDOR(rs.getString(4));
                        }else{
                            list.setFORNECEDOR_ID("");
                            list.setFORNECEDOR("");
                        }                         
                                        
                        // produto repetido: soma com o registro anterior e substitui
                        for (int i = array.size() - 1; i >= 0; i--) {
                            
                                // Every add removes earlier entries with the same product ID, so
                                // at most one match exists. The merged entry gets the summed
                                // quantity, plus the earlier VALOR with this row's column 7 added;
                                // CUSTO and MARGEM keep this row's figures. Example: an earlier
                                // QNT 3 and VALOR 45, with a new QNT 2 and column 7 of 15, give
                                // QNT 5 and VALOR 60.
                                if(String.valueOf(rs.getInt(1)).equals(String.valueOf(array.get(i).getID()))) {
                                            
                                    Double qnt_old = Double.parseDouble(String.valueOf(array.get(i).getQNT()));
                                    Double qnt = rs.getDouble(5);
                                    Double qnt_new = qnt_old + qnt;

                                    Double valor_old = Double.parseDouble(String.valueOf(array.get(i).getVALOR()));
                                    Double valor = rs.getDouble(7);
                                    Double valor_new = valor_old + valor;

                                    // Removing at i while counting down leaves the indices still
                                    // to visit unchanged.
                                    array.remove(i);

                                    list.setQNT(qnt_new);
                                    list.setVALOR(valor_new);
                                        
                                }
                                    
                            }
                                                        
                        array.add(list);
                        
                    }

                    // Re-sorts after merging; this ascending order, read backwards below, replaces
                    // the query's descending order.
                    Collections.sort(array, QntComparator);

                                        
        HSSFWorkbook workbook = new HSSFWorkbook();
        
        HSSFSheet firstSheet = workbook.createSheet("Aba1");

        try (FileOutputStream fos = new FileOutputStream(new File("produtos mais vendidos.xls"))) {
                        
        int x = 0;
            
                for (int i = array.size() - 1; i >= 0; i--) {
                    
                    // Keeps entries whose stored id equals the requested client, compared as text;
                    // cliente 5 matches "5".
                    if(String.valueOf(cliente).equals(array.get(i).getFORNECEDOR_ID())) {
                
                        HSSFRow row = firstSheet.createRow(x);

                            // In this report the FORNECEDOR header sits over the client's name.
                            if(x == 0){
                                row.createCell(0).setCellValue("ID");
                                row.createCell(1).setCellValue("BARRAS");
                                row.createCell(2).setCellValue("DESCRIÇÃO");
                                row.createCell(3).setCellValue("FORNECEDOR");
                                row.createCell(4).setCellValue("QUANTIDADE");
                                row.createCell(5).setCellValue("CUSTO");
                                row.createCell(6).setCellValue("VALOR");
                                row.createCell(7).setCellValue("MARGEM");  
                                x++;
                                row = firstSheet.createRow(x);
                            }
            
                            if(x > 0) {
                        
                                HSSFCell cell_0 = row.createCell(0);
                                    cell_0.setCellType(CellType.STRING);
                                    cell_0.setCellValue(array.get(i).getID());

                                HSSFCell cell_1 = row.createCell(1);
                                    cell_1.setCellType(CellType.STRING);
                                    cell_1.setCellValue(array.get(i).getBARRAS());

                                HSSFCell cell_2 = row.createCell(2);
                                    cell_2.setCellType(CellType.STRING);
                                    cell_2.setCellValue(array.get(i).getDESCRICAO());

                                HSSFCell cell_3 = row.createCell(3);
                                    cell_3.setCellType(CellType.STRING);
                                    cell_3.setCellValue(array.get(i).getFORNECEDOR());

                                HSSFCell cell_4 = row.createCell(4);
                                    cell_4.setCellType(CellType.NUMERIC);
                                    cell_4.setCellValue(array.get(i).getQNT());

                                HSSFCell cell_5 = row.createCell(5);
                                    cell_5.setCellType(CellType.NUMERIC);
                                    cell_5.setCellValue(array.get(i).getCUSTO());

                                HSSFCell cell_6 = row.createCell(6);
                                    cell_6.setCellType(CellType.NUMERIC);
                                    cell_6.setCellValue(array.get(i).getVALOR());

                                HSSFCell cell_7 = row.createCell(7);
                                    cell_7.setCellType(CellType.NUMERIC);
                                    cell_7.setCellValue(array.get(i).getMARGEM());                            

                            }
        
                                // Counts only written rows, as in the general report.
                                x++;                        
                        
                    }
                    
                }

                    // Writes, closes and opens the file exactly as the general report does.
                    workbook.write(fos);
                 
                fos.flush();
                 
                fos.close();

                File file = new File("produtos mais vendidos.xls");
                 
                Desktop.getDesktop().open(file);

            } catch (IOException ex) {
                Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MAIS_VENDIDOS_CSV", ex.toString());
                IbrOptionpane.Show(null,"Data_Cliente error : " + ex.toString());
            }
                
          }
          } catch (SQLException e) {
              Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MAIS_VENDIDOS_CSV", e.toString());
              IbrOptionpane.Show(null,"Data_Cliente error : " + e.toString());
        }           

       return c;
        
    }    
    
    /**
     * Mutable row record shared by both reports, with boxed fields. In the client report the
     * FORNECEDOR pair carries the client's id and name.
     */
    public static class ListProd {

        private Integer ID;
        private String  BARRAS;
        private String  DESCRICAO;
        private String  FORNECEDOR_ID;
        private String  FORNECEDOR;
        /**
         * Both reports set QNT, VALOR, CUSTO and MARGEM on every record, so neither the comparator
         * nor the sheet reads a null here.
         */
        private Double  QNT;
        private Double  VALOR;
        private Double  CUSTO;
        private Double  MARGEM;

        public Integer getID() {
            return ID;
        }

        public void setID(Integer info) {
            this.ID = info;
        }

        public String getBARRAS() {
            return BARRAS;
        }

        public void setBARRAS(String info) {
            this.BARRAS = info;
        }

        public String getDESCRICAO() {
            return DESCRICAO;
        }

        public void setDESCRICAO(String info) {
            this.DESCRICAO = info;
        }

        public String getFORNECEDOR_ID() {
            return FORNECEDOR_ID;
        }

        public void setFORNECEDOR_ID(String info) {
            this.FORNECEDOR_ID = info;
        }

        public String getFORNECEDOR() {
            return FORNECEDOR;
        }

        public void setFORNECEDOR(String info) {
            this.FORNECEDOR = info;
        }

        public Double getQNT() {
            return QNT;
        }

        public void setQNT(Double info) {
            this.QNT = info;
        }

        public Double getVALOR() {
            return VALOR;
        }

        public void setVALOR(Double info) {
            this.VALOR = info;
        }

        public Double getCUSTO() {
            return CUSTO;
        }

        public void setCUSTO(Double info) {
            this.CUSTO = info;
        }

        public Double getMARGEM() {
            return MARGEM;
        }

        public void setMARGEM(Double info) {
            this.MARGEM = info;
        }

    }

    /**
     * Orders records by QNT ascending through Double.compareTo, which ranks NaN above every number
     * and throws on a null QNT. Both reports sort with it and then iterate from the end to list
     * the largest quantities first. It is a public, non-final static field, so reassigning it
     * changes both reports.
     */
    public static Comparator<ListProd> QntComparator = new Comparator<ListProd>() {
    @Override
    public int compare(ListProd s1, ListProd s2) {
    Double StudentName1 = s1.getQNT();
    Double StudentName2 = s2.getQNT();

    return StudentName1.compareTo(StudentName2);
    }
    };

}

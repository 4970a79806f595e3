/*
 * Builds a spreadsheet of the products one seller sold in authorized sales over a date range, then
 * opens it with the desktop's default application. Jasper is the entry point and delegates to
 * Data, which queries the database, loads each row into a ListProd and sorts the list with
 * QntComparator. Data then walks that list backwards so the sheet shows the largest quantities
 * first, writes it to an .xls file and opens it. Database and file errors are logged through
 * Class_Save_Erros and shown in a dialog; any other exception is caught in Jasper.
 */
package vendas;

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

public class Class_Relatorio_Vendas_Vendedor_csv {

    /**
     * Catching Exception here also covers runtime failures from Data that its own catches miss,
     * such as a platform without desktop support in Desktop.getDesktop(). Those are logged under
     * the same RELATORIOS key as the database and file errors.
     */
    public static void Jasper(Date inicio, Date fim, Integer id) {
        try {
            Data(inicio, fim, id);
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_VENDEDOR_CSV", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }

    private static Class_Relatorio_Vendas_Vendedor_csv_Set Data(Date data_inicial, Date data_final, Integer id_vendedor) {

        Class_Relatorio_Vendas_Vendedor_csv_Set c = null;
        try {

            // The day.month.year pattern writes both bounds as quoted literals in the query text,
            // so the database must accept that date form.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

            // Casting VENDA_DATA to DATE drops the time part, so a sale late on the final day
            // still falls inside the inclusive BETWEEN. Only rows with VENDA_SITUACAO 'AUT' for
            // the given seller are read. The ORDER BY by date only survives as the tie order after
            // the later sort by quantity.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select "
                    + "PRODUTO_ID,"
                    + "PRODUTO_DESCRICAO,"
                    + "VENDA_PROD_VAL_UNI,"
                    + "VENDA_PROD_QNT,"
                    + "VENDA_PROD_SUB_TOTAL"
                    + " from VENDAS"
                    + " left join VENDEDORES on VENDAS.VENDA_VENDEDOR_ID = VENDEDORES.VENDEDOR_ID "
                    + "inner join VENDAS_PRODUTOS on VENDAS.VENDA_ID = VENDAS_PRODUTOS.VENDA_ID "
                    + "inner join PRODUTOS on VENDAS_PRODUTOS.VENDA_PRODUTO_ID = PRODUTOS.PRODUTO_ID"
                    + " where "
                    + "cast(VENDA_DATA as DATE) between '" + df.format(data_inicial) + "' and '" + df.format(data_final) + "' and "
                    + "VENDA_SITUACAO='AUT' and VENDA_VENDEDOR_ID = " + "'" + id_vendedor + "'"
                    + " order by VENDA_DATA ASC", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT)) {

                try (ResultSet rs = Pstmt.executeQuery()) {

                    ArrayList<ListProd> array = new ArrayList<>();

                    // Column 3 is the unit value and column 4 the quantity, so they are read out
                    // of select order. getDouble returns 0.0 for SQL NULL, so QNT is never null
                    // when it reaches the comparator.
                    while (rs.next()) {

                        ListProd list = new ListProd();

                        list.setID(rs.getInt(1));
                        list.setDESCRICAO(rs.getString(2));
                        list.setQNT(rs.getDouble(4));
                        list.setVALOR(rs.getDouble(3));
                        list.setTOTAL(rs.getDouble(5));

                        array.add(list);

                    }

                    // Sorts ascending by quantity, and the stable sort keeps date order among
                    // equal quantities. Example: quantities 2, 5, 1 become 1, 2, 5, and the
                    // reverse loop below writes 5, 2, 1.
                    Collections.sort(array, QntComparator);

                    HSSFWorkbook workbook = new HSSFWorkbook();
                    HSSFSheet firstSheet = workbook.createSheet("Aba1");

                    // The path is relative to the working directory, and each run overwrites the
                    // previous file.
                    try (FileOutputStream fos = new FileOutputStream(new File("vendas produtos por vendedor.xls"))) {

                        // x is the sheet row index and runs apart from i, because row 0 is taken
                        // by the header. Trace: on the first pass x is 0, the header goes in row
                        // 0, x moves to 1 and the first item fills row 1. The x++ at the end then
                        // makes it 2, so the next item lands in row 2.
                        int x = 0;
                        for (int i = array.size() - 1; i >= 0; i--) {

                            HSSFRow row = firstSheet.createRow(x);

                            // The header is only written inside the loop, so an empty result
                            // leaves a sheet with no rows at all.
                            if (x == 0) {

                                row.createCell(0).setCellValue("ID");
                                row.createCell(1).setCellValue("DESCRIÇÃO");
                                row.createCell(2).setCellValue("VALOR UNIT");
                                row.createCell(3).setCellValue("QUANTIDADE");
                                row.createCell(4).setCellValue("TOTAL");

                                x++;
                                row = firstSheet.createRow(x);

                            }

                            // Always true by this point, since the header block has already moved
                            // x past 0.
                            if (x > 0) {

                                /**
                                 * CELULA 0
                                 */
                                HSSFCell cell_0 = row.createCell(0);
                                cell_0.setCellType(CellType.STRING);
                                cell_0.setCellValue(array.get(i).getID());

                                /**
                                 * CELULA 1
                                 */
                                HSSFCell cell_1 = row.createCell(1);
                                cell_1.setCellType(CellType.STRING);
                                cell_1.setCellValue(array.get(i).getDESCRICAO());

                                /**
                                 * CELULA 2
                                 */
                                HSSFCell cell_2 = row.createCell(2);
                                cell_2.setCellType(CellType.NUMERIC);
                                cell_2.setCellValue(array.get(i).getVALOR());

                                /**
                                 * CELULA 3
                                 */
                                HSSFCell cell_3 = row.createCell(3);
                                cell_3.setCellType(CellType.NUMERIC);
                                cell_3.setCellValue(array.get(i).getQNT());

                                /**
                                 * CELULA 4
                                 */
                                HSSFCell cell_4 = row.createCell(4);
                                cell_4.setCellType(CellType.NUMERIC);
                                cell_4.setCellValue(array.get(i).getTOTAL());

                            }
                            x++;
                        }

                        // The workbook must be fully written and the stream flushed before the
                        // file is handed to the desktop application, or the application could open
                        // an incomplete file.
                        workbook.write(fos);
                        fos.flush();
                        fos.close();

                        File file = new File("vendas produtos por vendedor.xls");
                        Desktop.getDesktop().open(file);

                    } catch (IOException ex) {
                        // This catch covers both writing the workbook and opening the file.
                        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_VENDEDOR_CSV", ex.toString());
                        IbrOptionpane.Show(null, "Data_Set error : " + ex.toString());
                    }
                }
            }
        } catch (SQLException e) {
            // Reached by failures in connecting, preparing, executing or reading rows.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_VENDEDOR_CSV", e.toString());
            IbrOptionpane.Show(null, "Data_Set error : " + e.toString());
        }
        return c;
    }

    /**
     * Holds one result row between the query and the sheet. Its fields are boxed, so they stay
     * null until their setters run.
     */
    public static class ListProd {

        private Integer ID;
        private String DESCRICAO;
        private Double QNT;
        private Double VALOR;
        private Double TOTAL;

        /**
         * @return the ID
         */
        public Integer getID() {
            return ID;
        }

        /**
         * @param info the ID to set
         */
        public void setID(Integer info) {
            ID = info;
        }

        /**
         * @return the DESCRICAO
         */
        public String getDESCRICAO() {
            return DESCRICAO;
        }

        /**
         * @param info the DESCRICAO to set
         */
        public void setDESCRICAO(String info) {
            DESCRICAO = info;
        }

        /**
         * @return the QNT
         */
        public Double getQNT() {
            return QNT;
        }

        /**
         * @param info the QNT to set
         */
        public void setQNT(Double info) {
            QNT = info;
        }

        /**
         * @return the VALOR
         */
        public Double getVALOR() {
            return VALOR;
        }

        /**
         * @param info the VALOR to set
         */
        public void setVALOR(Double info) {
            VALOR = info;
        }

        /**
         * @return the TOTAL
         */
        public Double getTOTAL() {
            return TOTAL;
        }

        /**
         * @param info the TOTAL to set
         */
        public void setTOTAL(Double info) {
            TOTAL = info;
        }

    }

    /**
     * Orders by QNT ascending through Double.compareTo. A ListProd whose QNT is null would throw
     * NullPointerException here. The field is public, static and not final, so other code can
     * replace the comparator that Data uses.
     */
    public static Comparator<ListProd> QntComparator = new Comparator<ListProd>() {

        @Override
        public int compare(ListProd s1, ListProd s2) {

            Double qnt1 = s1.getQNT();
            Double qnt2 = s2.getQNT();

            return (qnt1.compareTo(qnt2));

        }

    };

}

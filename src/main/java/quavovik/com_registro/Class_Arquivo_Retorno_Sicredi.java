/*
 * Reads a bank return file line by line, keeps the 400-character detail records, and for each one
 * with a positive paid amount looks up the matching receivable by its nosso numero. Each match
 * becomes a row in the table model reached through Interface_Baixa_Boletos. After the file is
 * read, a non-empty table sets the count and total fields and shows the dialog; an empty one only
 * shows a message. A second method returns the id of a payment form whose description contains
 * BOLETO. Errors in both are logged through Class_Save_Erros and shown in a dialog.
 */
package quavovik.com_registro;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import boletos.Interface_Baixa_Boletos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

public class Class_Arquivo_Retorno_Sicredi {
    
    //RETORNO BANCO SICREDI
    
    public static void Retorno_Banco_Sicredi(String file){
        try{
            Interface_Baixa_Boletos BaixaBoletos = new Interface_Baixa_Boletos(null, true);
            NumberFormat formatador = NumberFormat.getCurrencyInstance();
            DefaultTableModel table = (DefaultTableModel) Interface_Baixa_Boletos.Table.getModel();
            // Clears rows left by an earlier import, since the table is reached through the class
            // rather than the new dialog instance.
            table.setNumRows(0);
            try (FileReader arq = new FileReader(new File(file));
                Connection conn = Class_Conexao.GetConnection()) {
                BufferedReader lerArq = new BufferedReader(arq);
                String linha = lerArq.readLine();
                String boleto;
                Double recebido;
                Double juros;
                while(linha != null){
                    // Registros de detalhe com 400 posicoes (ignora header "0" e trailer "9")
                    if(linha.length() == 400){
                        if(linha.substring(0,1).equals("0") == false){
                            if(linha.substring(0,1).equals("9") == false){
                                // Offsets are zero-based substring indexes, so this reads the
                                // fourteenth character of the record.
                                if(linha.substring(13,14).equals("C")){
                                    // Positions 47-55 hold the nosso numero digits (yy, byte, sequence,
                                    // digit), stored on the slip as "yy/2NNNNN-D".
                                    boleto = linha.substring(47, 49) + "/" + linha.substring(49, 55) + "-" + linha.substring(55, 56);
                                    // Ten integer digits then two cents, so "0000012345" and "67"
                                    // give 12345.67; parseInt drops leading zeros but throws for a
                                    // value above 2147483647, and the outer catch then stops the
                                    // whole import.
                                    recebido = Double.parseDouble(String.valueOf(Integer.parseInt(linha.substring(254, 264)))+"."+linha.substring(264, 266));
                                    // Interest follows over positions 266-278: 11 integer digits, then 2 cents.
                                    juros = Double.parseDouble(String.valueOf(Integer.parseInt(linha.substring(266, 277)))+"."+linha.substring(277, 279));
                                    //Lista os títulos recebidos para a baixa
                                    if(recebido > 0){
                                        try (PreparedStatement Pstmt = conn.prepareStatement("select CONTA_REC_ID, FORNECEDOR_NOME, CLIENTE_NOME, CONTA_REC_VALOR from CONTAS_RECEBER"
                                                + " inner join BOLETOS on CONTAS_RECEBER.CONTA_REC_BOLETO_ID = BOLETOS.BOLETO_ID"
                                                + " left join FORNECEDORES on CONTAS_RECEBER.CONTA_REC_FORNEC_ID = FORNECEDORES.FORNECEDOR_ID"
                                                + " left join CLIENTES on CONTAS_RECEBER.CONTA_REC_CLIENTE_ID = CLIENTES.CLIENTE_ID where BOLETO_NOSSO_NUMERO=?")) {
                                            Pstmt.setString(1, boleto);
                                            try (ResultSet rs = Pstmt.executeQuery()) {
                                                // Only the first matching receivable is used, and
                                                // one whose value is zero or less is skipped.
                                                if(rs.next() && rs.getDouble(4) > 0){
                                                    // Columns are nosso numero, supplier name or the
                                                    // client name when the supplier is null, receivable
                                                    // value, received amount, interest and receivable
                                                    // id; amounts are written with Locale.US so they
                                                    // parse back below.
                                                    table.addRow(new Object[] {boleto, (rs.getString(2) == null ? rs.getString(3) : rs.getString(2)).trim(),
                                                        String.format(Locale.US, "%.2f", rs.getDouble(4)), String.format(Locale.US, "%.2f", recebido), String.format(Locale.US, "%.2f", juros), rs.getInt(1)});
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    linha = lerArq.readLine();
                }
            }
            if(table.getRowCount() > 0){
                Interface_Baixa_Boletos.txt_titulos_quantidade.setText(String.valueOf(table.getRowCount()));
                Double total_importacao = 0.0;
                for(int i = 0; i < table.getRowCount(); i++){
                    // Column 3 is the received amount, so rows "150.00" and "49.90" total 199.9,
                    // shown in the default locale's currency format.
                    total_importacao += Double.parseDouble(String.valueOf(table.getValueAt(i, 3)));
                }
                Interface_Baixa_Boletos.txt_titulos_total.setText(formatador.format(total_importacao));
                BaixaBoletos.setVisible(true);
            }else{
                IbrOptionpane.Show(null, "N"+((char)227)+"o existem t"+((char)237)+"tulos para serem baixados!");
            }
        }catch(IOException | SQLException | NumberFormatException e){
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_RETORNO_CRESOL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
    protected static Object Forma_Pagamento_Boleto(){
        // Stays an empty string when no row matches or the query fails, so callers get either ""
        // or an Integer.
        Object info = "";
        try(Connection conn = Class_Conexao.GetConnection()){
            // Without an order by, the row picked when several descriptions match is not fixed.
            String sql = "select FORMA_PAG_ID from FORMAS_PAGAMENTO where upper(FORMA_PAG_DESC) containing ('BOLETO')";
            try(PreparedStatement Pstmt = conn.prepareStatement(sql)){
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if(rs.next()){
                        info = rs.getInt(1);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_RETORNO_CRESOL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return info;
    }
}

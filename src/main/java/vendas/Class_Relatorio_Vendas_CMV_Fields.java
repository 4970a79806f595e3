/*
 * Feeds a Vector of cost-of-goods rows to JasperReports. next() moves an iterator forward and
 * keeps the current row as the cursor. getFieldValue answers each field request for that row by
 * comparing the field name against a fixed list and calling the matching getter.
 */
package vendas;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class Class_Relatorio_Vendas_CMV_Fields implements JRDataSource {
    
    private final Iterator<Class_Relatorio_Vendas_CMV_Data_Set> iterator;
   
    /**
     * Null until next() first returns true; calling getFieldValue before that throws a
     * NullPointerException.
     */
    private Class_Relatorio_Vendas_CMV_Data_Set cursor;
    
    public Class_Relatorio_Vendas_CMV_Fields(Vector<Class_Relatorio_Vendas_CMV_Data_Set>cliente) {
        iterator = cliente.iterator();
    }

    @Override
    public boolean next() throws JRException {
        // An empty Vector makes the first call return false, so the report gets no detail rows.
        boolean retorno = iterator.hasNext();
        if (retorno) {
            cursor = iterator.next();
        }

        return retorno;
    }

    @Override
    public Object getFieldValue(JRField nome) throws JRException {
        Class_Relatorio_Vendas_CMV_Data_Set cliente = cursor;
        
        if (nome.getName().equals("ID")) {
            return cliente.getID();
        }
        if (nome.getName().equals("PRODUTO")) {
            return cliente.getPRODUTO();
        }
        if (nome.getName().equals("CUSTO_MERCADORIA")) {
            return cliente.getCUSTO_MERCADORIA();
        }
        if (nome.getName().equals("VALOR_VENDA")) {
            return cliente.getVALOR_VENDA();
        }
        if (nome.getName().equals("OUTROS_CUSTOS")) {
            return cliente.getOUTROS_CUSTOS();
        }
        if (nome.getName().equals("UN_COMPRA")) {
            return cliente.getUN_COMPRA();
        }
        if (nome.getName().equals("UN_VENDA")) {
            return cliente.getUN_VENDA();
        }
        if (nome.getName().equals("QNT")) {
            return cliente.getQNT();
        }
        if (nome.getName().equals("FORNECEDOR")) {
            return cliente.getFORNECEDOR();
        }
        // The discount is exposed under DESCONTOS, so the report must declare that exact name; a
        // field named DESCONTO would fall through to null.
        if (nome.getName().equals("DESCONTOS")) {
            return cliente.getDESCONTO();
        }
        if (nome.getName().equals("MARCA")) {
            return cliente.getMARCA();
        }
        return null;
    }
    
}

/*
 * Adapts a Vector of inventory register rows to JRDataSource for Jasper filling. The engine calls
 * next to move the cursor to the following row, then calls getFieldValue once for each field it
 * needs from that row. The iterator is taken once, so an instance can feed only a single pass over
 * the rows.
 */
package estoque;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class Class_Relatorio_Registro_Inventario_Fields implements JRDataSource {

    /**
     * The iterator is created in the constructor; because Vector iterators are fail-fast, changing
     * the vector during the fill makes next throw ConcurrentModificationException.
     */
    private final Iterator<Class_Relatorio_Registro_Inventario_Data_Set> iterator;
    /**
     * The cursor stays null until next first returns true, so getFieldValue must only be called
     * after a successful next.
     */
    private Class_Relatorio_Registro_Inventario_Data_Set cursor;

    public Class_Relatorio_Registro_Inventario_Fields(Vector<Class_Relatorio_Registro_Inventario_Data_Set> cliente) {
        iterator = cliente.iterator();
    }

    @Override
    public boolean next() throws JRException {
        // An empty vector makes the first call return false, and the report gets no detail rows.
        final boolean retorno = iterator.hasNext();

        if (retorno) {
            cursor = iterator.next();
        }
        return retorno;
    }

    @Override
    public Object getFieldValue(JRField nome) throws JRException {
        Class_Relatorio_Registro_Inventario_Data_Set cliente = cursor;
        
        // Names are compared case-sensitively, so they must match the field declarations in the
        // report exactly.
        if (nome.getName().equals("ID_PRODUTO")) {
            return cliente.getID_PRODUTO();            
        } else if (nome.getName().equals("PRODUTO")) {
            return cliente.getPRODUTO();            
        } else if (nome.getName().equals("SALDO_ANTERIOR")) {
            return cliente.getSALDO_ANTERIOR();            
        } else if (nome.getName().equals("COMPRAS")) {
            return cliente.getCOMPRAS();
        } else if (nome.getName().equals("VENDAS")) {
            return cliente.getVENDAS();
        } else if (nome.getName().equals("SALDO_ATUAL")) {
            return cliente.getSALDO_ATUAL();            
        } else if (nome.getName().equals("CUSTO_UNIT")) {
            return cliente.getCUSTO_UNIT();            
        } else if (nome.getName().equals("VALOR_VENDA")) {
            return cliente.getVALOR_VENDA();   
        } else if (nome.getName().equals("UN_COMPRA")) {
            return cliente.getUN_COMPRA();            
        } else if (nome.getName().equals("UN_VENDA")) {
            return cliente.getUN_VENDA();            
        } else if (nome.getName().equals("OUTROS_CUSTOS")) {
            return cliente.getOUTROS_CUSTOS();            
        } else {
            // An unknown field name returns null, so the report shows an empty value instead of
            // failing.
            return null;
        }
    }
}

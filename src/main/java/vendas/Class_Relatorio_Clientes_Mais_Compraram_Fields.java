/*
 * Adapts a Vector of customer rows into a JasperReports data source. The engine calls next() to
 * move the iterator to each row in turn, then calls getFieldValue for each field of that row, and
 * the field is matched by name to a getter.
 */
package vendas;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class Class_Relatorio_Clientes_Mais_Compraram_Fields implements JRDataSource {
    
    private final Iterator<Class_Relatorio_Clientes_Mais_Compraram_Data_Set> iterator;
   
    /**
     * Current row; null until next() first returns true, so getFieldValue must only be called
     * after that.
     */
    private Class_Relatorio_Clientes_Mais_Compraram_Data_Set cursor;
    
    public Class_Relatorio_Clientes_Mais_Compraram_Fields(Vector<Class_Relatorio_Clientes_Mais_Compraram_Data_Set>cliente) {
        iterator = cliente.iterator();
    }

    @Override
    public boolean next() throws JRException {
        boolean retorno = iterator.hasNext();
        if (retorno) {
            cursor = iterator.next();
        }

        return retorno;
    }

    @Override
    public Object getFieldValue(JRField nome) throws JRException {
        Class_Relatorio_Clientes_Mais_Compraram_Data_Set cliente = cursor;
        
        if (nome.getName().equals("CLIENTE_ID")) {
            return cliente.getCLIENTE_ID();
        }
        if (nome.getName().equals("CLIENTE_NOME")) {
            return cliente.getCLIENTE_NOME();
        }
        if (nome.getName().equals("CLIENTE_DOCUMENTO")) {
            return cliente.getCLIENTE_DOCUMENTO();
        }
        if (nome.getName().equals("CLIENTE_VALOR")) {
            return cliente.getCLIENTE_VALOR();
        }
        // Any field name not listed above yields null rather than an error.
        return null;
    }
    
}

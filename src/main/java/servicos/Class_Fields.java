/*
 * Adapts a Vector of Class_Data_Set rows into a JasperReports data source. The engine calls next()
 * to move a cursor one row forward, then getFieldValue() for each field it needs from that row.
 */
package servicos;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class Class_Fields implements JRDataSource {

    private final Iterator<Class_Data_Set> iterator;
    /**
     * Stays null until next() first returns true, so getFieldValue() may only be called after a
     * successful next().
     */
    private Class_Data_Set cursor;

    public Class_Fields(Vector<Class_Data_Set> cliente) {
        // The iterator is taken once, so each instance can be read through only once, and changing
        // the Vector afterwards makes next() throw ConcurrentModificationException.
        this.iterator = cliente.iterator();
    }

    @Override
    public boolean next() throws JRException {
        // When no rows remain, cursor keeps the last row and false ends the report.
        boolean retorno = iterator.hasNext();
        if (retorno) {
            cursor = iterator.next();
        }
        return retorno;
    }

    @Override
    public Object getFieldValue(JRField nome) throws JRException {
        Class_Data_Set cliente = cursor;

        // Names are compared exactly, with case, against the field names used in the report.
        if (nome.getName().equals("OS_ID")) {
            return cliente.getOS_ID();
        } else if (nome.getName().equals("CLIENTE_ID")) {
            return cliente.getCLIENTE_ID();
        } else if (nome.getName().equals("CLIENTE_NOME")) {
            return cliente.getCLIENTE_NOME();
        } else if (nome.getName().equals("OS_EQUIPAMENTO")) {
            return cliente.getOS_EQUIPAMENTO();
        } else if (nome.getName().equals("OS_PLACA")) {
            return cliente.getOS_PLACA();
        } else if (nome.getName().equals("VENDEDOR_ID")) {
            return cliente.getVENDEDOR_ID();
        } else if (nome.getName().equals("VENDEDOR_NAME")) {
            return cliente.getVENDEDOR_NAME();
        } else if (nome.getName().equals("OS_DATA_ABERTURA")) {
            return cliente.getOS_DATA_ABERTURA();
        } else if (nome.getName().equals("OS_VALOR")) {
            return cliente.getOS_VALOR();
        }
        
        // An unknown field name yields null rather than an exception.
        return null;
    }
}

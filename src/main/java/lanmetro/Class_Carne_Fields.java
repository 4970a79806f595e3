/*
 * Adapts a Vector of Class_Carne_Data_Set records to the JRDataSource interface, so that a report
 * fill walks the records in vector order. next moves the cursor one record forward, and
 * getFieldValue answers from whatever record the cursor holds. getFieldValue therefore needs next
 * to have returned true first.
 */
package lanmetro;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class Class_Carne_Fields implements JRDataSource{
    private final Iterator<Class_Carne_Data_Set> iterator;
    //Current Entity
    private Class_Carne_Data_Set cursor;

    /**
     * The iterator is taken once and never reset, so each report fill needs a new instance.
     */
    public Class_Carne_Fields(Vector<Class_Carne_Data_Set> cliente){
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
        Class_Carne_Data_Set cliente = cursor;
        if (nome.getName().equals("DIVIDA_ID")) {return cliente.getId();}
        if (nome.getName().equals("DIVIDA_VENCIMENTO")) {return cliente.getVencimento();}
        if (nome.getName().equals("DIVIDA_VALOR")) {return cliente.getValor();}
        if (nome.getName().equals("DIVIDA_JUROS")) {return cliente.getJuro();}
        return null;
    }
}

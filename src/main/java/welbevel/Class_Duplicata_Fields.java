/*
 * Feeds a Vector of Class_Duplicata_Data_Set records to a JasperReports fill one at a time. next
 * moves the cursor, and getFieldValue resolves the four DIVIDA_* names and VALOR_EXTENSO against
 * the current record. It needs a prior next that returned true.
 */
package welbevel;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class Class_Duplicata_Fields implements JRDataSource{   
    private final Iterator<Class_Duplicata_Data_Set> iterator;
    //Current Entity
    private Class_Duplicata_Data_Set cursor;

    /**
     * Only an iterator is kept, so the records are read once in vector order.
     */
    public Class_Duplicata_Fields(Vector<Class_Duplicata_Data_Set> cliente){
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
        Class_Duplicata_Data_Set cliente = cursor;
        if (nome.getName().equals("DIVIDA_ID")) {return cliente.getID();}
        if (nome.getName().equals("DIVIDA_VENCIMENTO")) {return cliente.getVencimento();}
        if (nome.getName().equals("DIVIDA_VALOR")) {return cliente.getValor();}
        if (nome.getName().equals("DIVIDA_JUROS")) {return cliente.getJuro();}
        if (nome.getName().equals("VALOR_EXTENSO")) {return cliente.getValorExtenso();}
        return null;
    }
}

/*
 * Exposes a Vector of Class_Etiquetas_Data_Set records to JasperReports as a forward-only data
 * source. Each call to next advances a cursor, and getFieldValue reads the requested ETIQUETAS_*
 * value from that cursor record. The report must therefore call next before it asks for fields.
 */
package renvilia;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class Class_Etiquetas_Fields implements JRDataSource {   
    private final Iterator<Class_Etiquetas_Data_Set> iterator;
    //Current Entity
    private Class_Etiquetas_Data_Set cursor;

    /**
     * The iterator comes from the vector passed in, so that vector should stay unchanged until the
     * fill ends.
     */
    public Class_Etiquetas_Fields(Vector<Class_Etiquetas_Data_Set> cliente){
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
        Class_Etiquetas_Data_Set cliente = cursor;
        if (nome.getName().equals("ETIQUETAS_DESCRICAO")) {return cliente.getDescricao();}
        if (nome.getName().equals("ETIQUETAS_CODIGO")) {return cliente.getCodigo();}
        if (nome.getName().equals("ETIQUETAS_CODIGO_ALTERNATIVO")) {return cliente.getCodigoAlternativo();}        
        if (nome.getName().equals("ETIQUETAS_VALOR_VISTA")) {return cliente.getValorVista();}
        if (nome.getName().equals("ETIQUETAS_VALOR_PRAZO")) {return cliente.getValorPrazo();}
        if (nome.getName().equals("ETIQUETAS_OURIVES")) {return cliente.getOurives();}
        return null;
    }
}

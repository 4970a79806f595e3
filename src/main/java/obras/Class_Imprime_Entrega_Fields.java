package obras;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Report data source over the rows. The iterator is taken once, so a new instance is needed to run
 * the report again.
 */
public class Class_Imprime_Entrega_Fields implements JRDataSource {

    // Lista dos itens que serão apresentados no relatório 
    private final Iterator<Class_Imprime_Entrega_Data_Set> iterator;
    private Class_Imprime_Entrega_Data_Set cursor;

    public Class_Imprime_Entrega_Fields(Vector<Class_Imprime_Entrega_Data_Set> cliente) {
        this.iterator = cliente.iterator();
    }

    // Método com o iterator para percorrer os dados 
    @Override
    public boolean next() throws JRException {
        boolean retorno = iterator.hasNext();
        if (retorno) {
            // Moves the cursor only while rows remain. After the end, the last row stays in the
            // cursor.
            this.cursor = iterator.next();
        }
        return retorno;
    }

    // Método que retorna os valores dos campos mapeados no relatório 
    @Override
    public Object getFieldValue(JRField nome) throws JRException {
        // Cursor is null until next() returns true, so calling this first throws
        // NullPointerException.
        Class_Imprime_Entrega_Data_Set cliente = this.cursor;
        // Names must match the report field names exactly, case included.
        if (nome.getName().equals("ID_PRODUTO")) {
            return cliente.getID_PRODUTO();
        } else if (nome.getName().equals("PRODUTO")) {
            return cliente.getPRODUTO();
        } else if (nome.getName().equals("ENTREGA")) {
            return cliente.getENTREGA();
        }

        // Unknown field names yield null instead of an error.
        return null;
    }
}

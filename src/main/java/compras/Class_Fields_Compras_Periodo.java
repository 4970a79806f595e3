/*
 * Adapts a Vector of Class_Data_Set_Compras_Periodo rows to the JasperReports JRDataSource
 * interface. The engine calls next to advance an iterator taken at construction, and next stores
 * the current row in cursor. The engine then calls getFieldValue to read each field of that row by
 * name.
 */
package compras;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class Class_Fields_Compras_Periodo implements JRDataSource {

    private final Iterator<Class_Data_Set_Compras_Periodo> iterator;
    /**
     * Null until next first returns true, so getFieldValue on a known name before then throws
     * NullPointerException. An empty Vector makes next return false at once.
     */
    private Class_Data_Set_Compras_Periodo cursor;

    public Class_Fields_Compras_Periodo(Vector<Class_Data_Set_Compras_Periodo> compras) {
        this.iterator = compras.iterator();
    }

    @Override
    public boolean next() throws JRException {
        boolean retorno = this.iterator.hasNext();
        if (retorno) {
            cursor = this.iterator.next();
        }
        return retorno;
    }

    @Override
    public Object getFieldValue(JRField nome) throws JRException {
        Class_Data_Set_Compras_Periodo registro = cursor;
        if (nome.getName().equals("ID")) {
            return registro.getID();

        } else if (nome.getName().equals("CHAVE")) {
            return registro.getCHAVE();

        } else if (nome.getName().equals("FORNECEDOR")) {
            return registro.getFORNECEDOR();

        } else if (nome.getName().equals("DATA")) {
            return registro.getDATA();

        } else if (nome.getName().equals("VALOR")) {
            return registro.getVALOR();

        } else if (nome.getName().equals("FILTRO")) {
            return registro.getFILTRO();
        }
        // Names are matched exactly and case-sensitively; any other field name yields null.
        return null;
    }
}

/*
 * Feeds a Vector of never-sold product rows to a JasperReports fill as its data source. The engine
 * calls next to advance one row, then getFieldValue for each report field, which reads the
 * matching getter of the current row.
 */
package estoque;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class Class_Relatorio_Nunca_Vendidos_Fields implements JRDataSource {

    private final Iterator<Class_Relatorio_Nunca_Vendidos_Data_Set> iterator;
    private Class_Relatorio_Nunca_Vendidos_Data_Set cursor;

    public Class_Relatorio_Nunca_Vendidos_Fields(Vector<Class_Relatorio_Nunca_Vendidos_Data_Set> cliente) {
        // The iterator is taken once here, so the source is single-pass; filling a report again
        // needs a new instance.
        this.iterator = cliente.iterator();
    }

    @Override
    public boolean next() throws JRException {
        boolean retorno = iterator.hasNext();
        if (retorno) {
            // cursor stays null until next first returns true, so getFieldValue is only valid
            // after that.
            this.cursor = iterator.next();
        }
        return retorno;
    }

    @Override
    public Object getFieldValue(JRField nome) throws JRException {
        Class_Relatorio_Nunca_Vendidos_Data_Set cliente = this.cursor;
        if (nome.getName().equals("ID_PRODUTO")) {
            return cliente.getID_PRODUTO();
        }
        
        if (nome.getName().equals("CODIGO")) {
            return cliente.getCODIGO();
        }
        
        if (nome.getName().equals("BARRAS")) {
            return cliente.getBARRAS();
        }
        
        if (nome.getName().equals("PRODUTO")) {
            return cliente.getPRODUTO();
        }
        
        if (nome.getName().equals("ESTOQUE")) {
            return cliente.getESTOQUE();
        }
        
        if (nome.getName().equals("CUSTO")) {
            return cliente.getCUSTO();
        }
        
        if (nome.getName().equals("VAL_VENDA")) {
            return cliente.getVAL_VENDA();
        }
        
        // Names are matched exactly and case-sensitively; a report field with any other name gets
        // null.
        return null;
    }
}

/*
 * Adapts a Vector of Class_Relatorio_Vendas_Grupo_Periodo_Data_Set rows into a JasperReports data
 * source. The engine calls next to move an iterator taken from the vector and keep the current row
 * in cursor. It then calls getFieldValue for each report field, and that method reads the matching
 * getter from the current row.
 */
package vendas;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class Class_Relatorio_Vendas_Grupo_Periodo_Fields implements JRDataSource 
{
    /**
     * Taken once in the constructor, so an instance can be walked only a single time. Filling
     * again needs a new instance.
     */
    private final Iterator <Class_Relatorio_Vendas_Grupo_Periodo_Data_Set> iterator;

    /**
     * Holds the row returned by the last successful next. It changes only when a row exists.
     */
    private Class_Relatorio_Vendas_Grupo_Periodo_Data_Set cursor;

    public Class_Relatorio_Vendas_Grupo_Periodo_Fields(Vector<Class_Relatorio_Vendas_Grupo_Periodo_Data_Set> cliente)
    {
        iterator = cliente.iterator();
    }

    @Override
    public boolean next() throws JRException {

        boolean retorno = iterator.hasNext();

        if(retorno)
        {
            cursor = iterator.next();
        }
        return retorno;

    }

    @Override
    public Object getFieldValue(JRField nome) throws JRException {

        Class_Relatorio_Vendas_Grupo_Periodo_Data_Set cliente = cursor;

        // Names are compared exactly and are case-sensitive. Any field name not listed here falls
        // through to null.
        if(nome.getName().equals("ID"))
        {
            return cliente.getID();
        }
        else  if(nome.getName().equals("PRODUTO"))
        {
            return cliente.getPRODUTO();
        }
         else  if(nome.getName().equals("CODIGO"))
        {
            return cliente.getCODIGO();
        }
         else  if(nome.getName().equals("VALOR_VENDA"))
        {
            return cliente.getVALOR_VENDA();
        }
         else  if(nome.getName().equals("QNT"))
        {
            return cliente.getQNT();
        }

        return null;
    }

}

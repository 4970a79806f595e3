/*
 * Adapts a Vector of monthly rows into a JasperReports data source. The engine calls next() to
 * step to each row, then getFieldValue() for each field, which matches the field name to one of
 * the twelve month getters. The iterator is taken once in the constructor, so the source is read
 * in a single pass and cannot be rewound.
 */
package elmevia;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class Class_Fields_Pedidos_Anual implements JRDataSource {

	private final Iterator<Class_Data_Set_Pedidos_Anual> iterator;
	/**
	 * Holds the row made current by the last next() that returned true. getFieldValue reads it, so
	 * next() must succeed before any field is asked for.
	 */
	private Class_Data_Set_Pedidos_Anual cursor;

	public Class_Fields_Pedidos_Anual(Vector<Class_Data_Set_Pedidos_Anual> cliente) {

		iterator = cliente.iterator();
	}

	public boolean next() throws JRException {

		boolean retorno = iterator.hasNext();

		if (retorno) {
			cursor = iterator.next();
		}

		return retorno;
	}

	public Object getFieldValue(JRField nome) throws JRException {

		Class_Data_Set_Pedidos_Anual cliente = cursor;

		if (nome.getName().equals("JANEIRO")) {
			return cliente.getJANEIRO();
		}
                
                if (nome.getName().equals("FEVEREIRO")) {
			return cliente.getFEVEREIRO();
		}
                
                if (nome.getName().equals("MARCO")) {
			return cliente.getMARCO();
		}
                
                if (nome.getName().equals("ABRIL")) {
			return cliente.getABRIL();
		}
                
                if (nome.getName().equals("MAIO")) {
			return cliente.getMAIO();
		}
                
                if (nome.getName().equals("JUNHO")) {
			return cliente.getJUNHO();
		}
                
                if (nome.getName().equals("JULHO")) {
			return cliente.getJULHO();
		}
                
                if (nome.getName().equals("AGOSTO")) {
			return cliente.getAGOSTO();
		}
                
                if (nome.getName().equals("SETEMBRO")) {
			return cliente.getSETEMBRO();
		}
                
                if (nome.getName().equals("OUTUBRO")) {
			return cliente.getOUTUBRO();
		}
                
                if (nome.getName().equals("NOVEMBRO")) {
			return cliente.getNOVEMBRO();
		}
                
                if (nome.getName().equals("DEZEMBRO")) {
			return cliente.getDEZEMBRO();
		}
		// Names are compared exactly and case-sensitively, so any field the report declares under
		// another name gets null.
		return null;
	}
}

/*
 * Feeds a vector of label records to a JasperReports fill as a JRDataSource. next() steps an
 * iterator over the vector and keeps the current record, and getFieldValue() answers each report
 * field from that record by the field's name.
 */
package ellevo;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class Class_NFe_Etiquetas_Fields implements JRDataSource 
{
    /**
     * Taken once in the constructor from a Vector, whose iterators are fail-fast, so the vector
     * must not change while the report is being filled.
     */
    private final Iterator<Class_NFe_Etiquetas_Data_Set> iterator;
    /**
     * Null until the first successful next(); after the last record it keeps pointing at that
     * record.
     */
    private Class_NFe_Etiquetas_Data_Set cursor;

    public Class_NFe_Etiquetas_Fields(Vector<Class_NFe_Etiquetas_Data_Set> etiquetas) 
    {
        this.iterator = etiquetas.iterator();
    }

    @Override //avanca iterator para o proximo elemento do vector
    public boolean next() throws JRException 
    {
        boolean retorno = this.iterator.hasNext();
        if(retorno)
        {
            this.cursor = this.iterator.next();
        }
        return retorno;
    }

    @Override // busca o conteudo dos campos do jasper a partir dos metodos gets do Data_Set
    public Object getFieldValue(JRField nome) throws JRException 
    {   
        // Matching is exact and case-sensitive against the names declared in the template; for
        // example field NFE_PESO returns the weight text unchanged.
        Class_NFe_Etiquetas_Data_Set etiquetas = this.cursor;
        if(nome.getName().equals("DEST_RAZAO"))
        {
            return etiquetas.getRazao_Dest();
        }
        else if (nome.getName().equals("DEST_LOGRADOURO"))
        {
            return etiquetas.getLogradouro_Dest();
        }
        else if (nome.getName().equals("DEST_NUMERO"))
        {
            return etiquetas.getNumero_Dest();
        }
        else if (nome.getName().equals("DEST_BAIRRO"))
        {
            return etiquetas.getBairro_Dest();
        }
        else if(nome.getName().equals("DEST_CEP"))
        {
            return etiquetas.getCep_Dest();
        }
        else if (nome.getName().equals("DEST_CIDADE"))
        {
            return etiquetas.getCidade_Dest();
        }
        else if(nome.getName().equals("DEST_UF"))
        {
            return etiquetas.getUf_Dest();
        }
        else if(nome.getName().equals("EMP_RAZAO"))
        {
            return etiquetas.getRazao_Emp();
        }
        else if (nome.getName().equals("EMP_LOGRADOURO"))
        {
            return etiquetas.getLogradouro_Emp();
        }
        else if (nome.getName().equals("EMP_NUMERO"))
        {
            return etiquetas.getNumero_Emp();
        }
        else if (nome.getName().equals("EMP_BAIRRO"))
        {
            return etiquetas.getBairro_Emp();
        }
        else if(nome.getName().equals("EMP_CIDADE"))
        {
            return etiquetas.getCidade_Emp();
        }
        else if(nome.getName().equals("EMP_UF"))
        {
            return etiquetas.getUf_Emp();
        }
        else if(nome.getName().equals("EMP_FONE"))
        {
            return etiquetas.getFone_Emp();
        }
        else if (nome.getName().equals("NFE_NUMERO"))
        {
            return etiquetas.getNumero_Nota();
        }
        else if(nome.getName().equals("NFE_PESO"))
        {
            return etiquetas.getPeso();
        }
        else if(nome.getName().equals("NFE_VOLUME"))
        {
            return etiquetas.getVolume();
        }
        // A field name with no branch here returns null instead of raising an error, so a renamed
        // template field gets no value.
        return null;
    }
}

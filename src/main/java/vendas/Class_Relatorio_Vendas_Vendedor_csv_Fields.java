package vendas;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Classe de obtenção dos campos dos produtos vendidos por vendedor. Esta classe
 * será usada na execução do relatório.
 */
public class Class_Relatorio_Vendas_Vendedor_csv_Fields implements JRDataSource {

    /**
     * Dados a serem exibidos no relatório.
     */
    private final Iterator<Class_Relatorio_Vendas_Vendedor_csv_Set> iterator;
    /**
     * Produto atual.
     */
    private Class_Relatorio_Vendas_Vendedor_csv_Set cursor;

    /**
     * Construtor para inicialização do fornecedor de dados do relatório.
     *
     * @param cliente Vetor de dados para o relatório.
     */
    public Class_Relatorio_Vendas_Vendedor_csv_Fields(Vector<Class_Relatorio_Vendas_Vendedor_csv_Set> cliente) {
        // Takes the iterator once, so one instance serves a single pass; it cannot be rewound.
        iterator = cliente.iterator();
    }

    /**
     * Método para obter o próximo produto.
     *
     * @return Retorna true se realmente houver o próximo elemento da lista.
     * @throws net.sf.jasperreports.engine.JRException
     */
    @Override
    public boolean next() throws JRException {
        // The cursor moves only when another element exists, so after the last row it still holds
        // the final one.
        boolean retorno = iterator.hasNext();
        if (retorno) {
            cursor = iterator.next();
        }
        return retorno;
    }

    /**
     * Obtém o valor atual de um campo do relatório.
     *
     * @param nome Nome do campo que terá seu valor extraído
     * @return Valor obtido.
     * @throws net.sf.jasperreports.engine.JRException
     */
    @Override
    public Object getFieldValue(JRField nome) throws JRException {
        // Before the first call to next the cursor is null, and any known field name then throws
        // NullPointerException.
        Class_Relatorio_Vendas_Vendedor_csv_Set cliente = cursor;
        if (nome.getName().equals("PRODUTO_ID")) {
            return cliente.getPRODUTO_ID();
        }
        if (nome.getName().equals("PRODUTO_DESCRICAO")) {
            return cliente.getPRODUTO_DESCRICAO();
        }
        if (nome.getName().equals("PRODUTO_QNT")) {
            return cliente.getPRODUTO_QNT();
        }
        if (nome.getName().equals("PRODUTO_VALOR")) {
            return cliente.getPRODUTO_VALOR();
        }
        if (nome.getName().equals("PRODUTO_TOTAL")) {
            return cliente.getPRODUTO_TOTAL();
        }

        // Field names other than the five handled here give null rather than an error, so a
        // misspelled field in the layout comes out blank.
        return null;
    }
}

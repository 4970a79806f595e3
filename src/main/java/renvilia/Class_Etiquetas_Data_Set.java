/*
 * Carries one label row as six String values that go unchanged to the report: descricao, codigo,
 * codigo_alternativo, valor_vista, valor_prazo and ourives. Class_Gerar_Etiquetas fills them from
 * table cells, and Class_Etiquetas_Fields returns them by field name.
 */
package renvilia;

public class Class_Etiquetas_Data_Set {
    private String descricao;
    private String codigo;
    /**
     * Filled from table column 1; Class_Gerar_Etiquetas also copies that same column into codigo
     * when its search type is CO.
     */
    private String codigo_alternativo;    
    private String valor_vista;
    private String valor_prazo;
    private String ourives;

    /**
     * Every argument may be null; Class_Gerar_Etiquetas builds all-null instances to leave blank
     * entries ahead of the real rows.
     */
    public Class_Etiquetas_Data_Set(String Descricao, String Codigo, String Codigo_Alternativo, String Valor_Vista, String Valor_Prazo, String Ourives){
        this.descricao=Descricao;
        this.codigo=Codigo;
        this.codigo_alternativo=Codigo_Alternativo;        
        this.valor_vista=Valor_Vista;
        this.valor_prazo=Valor_Prazo;
        this.ourives=Ourives;
    }

    public String getDescricao()
    {
            return descricao;
    }
    public void setDescricao(String info)
    {
            this.descricao = info;
    }
    public String getCodigo()
    {
            return codigo;
    }
    public void setCodigo(String info)
    {
            this.codigo = info;
    }
    /**
     * Accessor names drop the underscore of their field, e.g. codigo_alternativo is read through
     * getCodigoAlternativo.
     */
    public String getCodigoAlternativo()
    {
            return codigo_alternativo;
    }
    public void setCodigoAlternativo(String info)
    {
            this.codigo_alternativo = info;
    }
    public String getValorVista()
    {
            return valor_vista;
    }
    public void setValorVista(String info)
    {
            this.valor_vista = info;
    }
    public String getValorPrazo()
    {
            return valor_prazo;
    }
    public void setValorPrazo(String info)
    {
            this.valor_prazo = info;
    }
    public String getOurives()
    {
            return ourives;
    }
    public void setOurives(String info)
    {
            this.ourives = info;
    }
}

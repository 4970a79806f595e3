package sybeto;

// "Locais de Estoque" (Cadastros): the stock locations (LOCAL_ESTOQUE), saved through Class_SybeTo; the city from
// the CIDADES list. Host, base and port of the location's own database are all given or all left empty.

import estoque.Interface_Cadastro_Tabela;
import estoque.Interface_Cadastro_Tabela.Campo;

import java.util.List;

import javax.swing.JComboBox;

public class Interface_Local_Estoque extends Interface_Cadastro_Tabela {

    public Interface_Local_Estoque() {
        super("Locais de Estoque", "LOCAL_ESTOQUE", "LOCAL_EST_ID", "LOCAL_EST_ID", List.of(
                new Campo("LOCAL_EST_CNPJ", "CNPJ", 'T', null, null),
                new Campo("LOCAL_EST_IE", "Inscrição Estadual", 'T', null, ""),
                new Campo("LOCAL_EST_IM", "Inscrição Municipal", 'T', null, ""),
                new Campo("LOCAL_EST_RAZAO", "Razão Social", 'T', null, null),
                new Campo("LOCAL_EST_FANTASIA", "Nome Fantasia", 'T', null, null),
                new Campo("LOCAL_EST_LOGRADOURO", "Logradouro", 'T', null, ""),
                new Campo("LOCAL_EST_NUMERO", "Número", 'T', null, ""),
                new Campo("LOCAL_EST_COMPLEMENTO", "Complemento", 'T', null, ""),
                new Campo("LOCAL_EST_BAIRRO", "Bairro", 'T', null, ""),
                new Campo("LOCAL_EST_CEP", "CEP", 'T', null, ""),
                new Campo("LOCAL_EST_IBGE", "Código IBGE", 'T', null, ""),
                new Campo("LOCAL_EST_FONE", "Telefone", 'T', null, ""),
                new Campo("LOCAL_EST_MAIL", "E-mail", 'T', null, ""),
                new Campo("LOCAL_EST_CIDADE", "Cidade", 'C', "select CIDADE_ID, CIDADE_NOME || ' / ' || CIDADE_UF from CIDADES order by CIDADE_NOME", null),
                new Campo("LOCAL_EST_TIPO", "Tipo", 'I', null, 1),
                new Campo("LOCAL_EST_DB_HOST", "Servidor do Banco", 'T', null, ""),
                new Campo("LOCAL_EST_DB_BASE", "Banco de Dados", 'T', null, ""),
                new Campo("LOCAL_EST_DB_PORT", "Porta do Banco", 'T', null, "")));
        // the widest of the 5570 cities would set the width of every cell of the form
        @SuppressWarnings("unchecked")
        JComboBox<String> cidade = (JComboBox<String>) Campo("LOCAL_EST_CIDADE").componente();
        // The prototype only fixes the combo width; it is never offered as a choice.
        cidade.setPrototypeDisplayValue("0000 - Porto Alegre / RS");
        setSize(900, 620);
    }

    /** Inserts (empty code) or updates the location through Class_SybeTo; CNPJ, CEP, IBGE and phone keep their digits only. */
    @Override
    public boolean Salvar() {
        // An invalid form returns false without calling Class_SybeTo.
        if (!Valida()) {
            return false;
        }
        String[] v = new String[campos.size()];
        for (int i = 0; i < v.length; i++) {
            // String.valueOf turns a null value into the text "null", which is then passed on like
            // any other text.
            v[i] = String.valueOf(Valor(campos.get(i)));
        }
        // Positions 0, 9, 10 and 11 are CNPJ, CEP, IBGE and phone in the field order above, so
        // reordering the fields changes which values are stripped. "12.345-678" becomes
        // "12345678".
        for (int i : new int[]{0, 9, 10, 11}) {
            v[i] = v[i].replaceAll("[^0-9]", "");
        }
        // City and type are taken from positions 13 and 14. A null value in either makes
        // Class_SybeTo throw before saving.
        Integer cidade = (Integer) Valor(campos.get(13)), tipo = (Integer) Valor(campos.get(14));
        // An empty id inserts a new row. Any other id is parsed as a number, and non-digit text
        // throws NumberFormatException here.
        boolean salvo = txt_id.getText().isEmpty()
                ? Class_SybeTo.Save_Local_Estoque(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], cidade, tipo, v[15], v[16], v[17])
                : Class_SybeTo.Update_Local_Estoque(Integer.valueOf(txt_id.getText()), v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], cidade, tipo, v[15], v[16], v[17]);
        // Only a successful save reloads the list and clears the form. After a failure the entered
        // values stay on screen.
        if (salvo) {
            Listar();
            Limpar();
        }
        return salvo;
    }
}

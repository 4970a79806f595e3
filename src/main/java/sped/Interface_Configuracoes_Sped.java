/*
 * Settings screen for the single row of CONFIGURA_SPED. Each call in the constructor registers one
 * column and adds its labelled field, in order, to the shared form of
 * Interface_Configuracao_Tabela. Abrir then loads the stored row into these fields.
 */
package sped;

/*
 * Configurações > Informações Sped: the header data of the SPED Fiscal file (layout version,
 * purpose, profile, activity, SUFRAMA) and the accountant's data of register 0100 (CONFIGURA_SPED).
 */

import java.util.List;

import talsalia.Interface_Configuracao_Tabela;

public class Interface_Configuracoes_Sped extends Interface_Configuracao_Tabela {

    public Interface_Configuracoes_Sped() {
        super("CONFIGURA_SPED");
        // The third argument is only the JTextField width in columns. It does not limit how many
        // characters can be typed or saved.
        Texto("SPED_COD_VER", "Versão do Leiaute (COD_VER):", 5);
        // With codigo true only the code before " - " is saved, so choosing the second item stores
        // "1". On reading, the item with that same code is selected again.
        Lista("SPED_COD_FIN", "Finalidade:", List.of("0 - Remessa do arquivo original", "1 - Remessa do arquivo substituto"), true);
        Texto("SPED_SUFRAMA", "Inscrição SUFRAMA:", 12);
        Lista("SPED_IND_PERFIL", "Perfil:", List.of("A - Perfil A", "B - Perfil B", "C - Perfil C"), true);
        Lista("SPED_IND_ATIV", "Tipo de Atividade:", List.of("0 - Industrial ou equiparado a industrial", "1 - Outros"), true);
        Texto("SPED_CONT_NOME", "Contabilista - Nome:", 40);
        Texto("SPED_CONT_CPF", "CPF:", 14);
        Texto("SPED_CONT_CRC", "CRC:", 15);
        Texto("SPED_CONT_CNPJ", "CNPJ do Escritório:", 18);
        Texto("SPED_CONT_CEP", "CEP:", 8);
        Texto("SPED_CONT_END", "Endereço:", 40);
        Texto("SPED_CONT_NUM", "Número:", 8);
        Texto("SPED_CONT_COMPL", "Complemento:", 20);
        Texto("SPED_CONT_BAIRRO", "Bairro:", 20);
        Texto("SPED_CONT_FONE", "Telefone:", 12);
        Texto("SPED_CONT_FAX", "Fax:", 12);
        Texto("SPED_CONT_EMAIL", "E-mail:", 30);
        Texto("SPED_CONT_COD_MUN", "Código IBGE do Município:", 7);
        // Must come after every field is registered, because GetData builds its select only from
        // the fields added so far.
        Abrir();
    }
}

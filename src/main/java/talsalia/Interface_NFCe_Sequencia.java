package talsalia;

/* Configurações > NFC-e > Sequência das Notas: the number the next NFC-e takes (SEQUENCIA_NFCE.NUMERO_SEQ_NFCE). */

public class Interface_NFCe_Sequencia extends Interface_Configuracao_Tabela {

    public Interface_NFCe_Sequencia() {
        super("SEQUENCIA_NFCE");
        // This is the number the next NFC-e takes, not the last one issued.
        Inteiro("NUMERO_SEQ_NFCE", "Próximo número da NFC-e:");
        Abrir();
    }
}

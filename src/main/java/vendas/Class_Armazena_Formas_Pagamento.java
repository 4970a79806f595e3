package vendas;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of the payments of the sale being finished: three parallel lists (payment form, amount,
 * card flag). Class_Finaliza_Venda writes one VENDAS_FORMAS_PAG row per index; form 0 is the change.
 */
public class Class_Armazena_Formas_Pagamento {

    /**
     * Static and shared: index i in all three lists describes one payment, so every payment must
     * add to each list to keep them aligned.
     */
    private static final List<Integer> listaFormaPagamento = new ArrayList<>();
    private static final List<Double> listaValorPagamento = new ArrayList<>();
    private static final List<String> listaCard_Flag = new ArrayList<>();

    public static List<Integer> getListaFormaPagamento() {
        return listaFormaPagamento;
    }

    public static List<Double> getListaValorPagamento() {
        return listaValorPagamento;
    }

    public static List<String> getListaCard_Flag() {
        return listaCard_Flag;
    }

    /**
     * Appends rather than replaces; each call adds one entry.
     */
    public static void SetFormaPagamento(int forma) {
        listaFormaPagamento.add(forma);
    }

    public static void SetValorPagamento(double valor) {
        listaValorPagamento.add(valor);
    }

    public static void SetCard_Flag(String flag) {
        listaCard_Flag.add(flag);
    }
}

package hoteis;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Class_Relatorio_Hoteis_Consumo {

    public static void Jasper(Integer quarto, Integer id_hospede, Date data_inicial, Date data_final) {
        try {
            Class_Conexao.GetConnection();

            Map map = new HashMap();
            new File("Logo/Logo.png");

            map.put("Quarto", quarto);
            map.put("Data_Inicial", data_inicial);
            map.put("Data_Final", data_final);

            if (quarto > 0) {
            }

        } catch (NumberFormatException e) {
        }

    }
}

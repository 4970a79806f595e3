/*
 * Copies one slot of database.ini into the shared connection fields used across the program.
 * Carregar checks the slot number, has Class_Update_Database_INI read the file, then fetches that
 * slot's IP, LOCAL, RELATORIOS and PORTA through Campo, which looks up each field by a built name
 * using reflection. Every value is read and checked before any holder is written, so a failed load
 * returns false without a partial update. Once all checks pass, the same four values are written
 * into each of the 32 imported holder classes in turn.
 */
package carregar;

import java.lang.reflect.Field;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Boletos;
import variaveis.Class_Variaveis_CTe;
import variaveis.Class_Variaveis_Cheques;
import variaveis.Class_Variaveis_Clientes;
import variaveis.Class_Variaveis_Comandas;
import variaveis.Class_Variaveis_Compras;
import variaveis.Class_Variaveis_Condicional;
import variaveis.Class_Variaveis_Contas_Pagar;
import variaveis.Class_Variaveis_Contas_Receber;
import variaveis.Class_Variaveis_Etiquetas;
import variaveis.Class_Variaveis_Extras;
import variaveis.Class_Variaveis_Fornecedores;
import variaveis.Class_Variaveis_Hoteis;
import variaveis.Class_Variaveis_MDFE_XML;
import variaveis.Class_Variaveis_MelviNix;
import variaveis.Class_Variaveis_NFCE_XML;
import variaveis.Class_Variaveis_NFCe;
import variaveis.Class_Variaveis_NFE_XML;
import variaveis.Class_Variaveis_NFe;
import variaveis.Class_Variaveis_Obras;
import variaveis.Class_Variaveis_Orcamentos;
import variaveis.Class_Variaveis_Pedidos;
import variaveis.Class_Variaveis_Pedidos_Eletronicos;
import variaveis.Class_Variaveis_PelteVan;
import variaveis.Class_Variaveis_Plano_Contas;
import variaveis.Class_Variaveis_Plugins;
import variaveis.Class_Variaveis_Relatorios;
import variaveis.Class_Variaveis_Sintegra;
import variaveis.Class_Variaveis_Servicos;
import variaveis.Class_Variaveis_Transportadoras;
import variaveis.Class_Variaveis_Vendas;

/**
 * Start-up loader of the connection settings: reads one slot of database.ini through
 * Class_Update_Database_INI and copies its server, port, database file and reports folder into the
 * FB_HOST/FB_PORTA/FB_LOCAL/FB_RELATORIOS fields of every variaveis holder.
 */
public class Class_Carregar_Database {

    /**
     * Loads slot 1..50 of database.ini. Returns false, leaving the holders as they were, when the
     * slot has no server, port or database file, or the port is not a number.
     */
    public static boolean Carregar(int slot) {
        // An out-of-range slot returns before the file is read or any field name is built.
        if (slot < 1 || slot > 50) {
            return false;
        }
        // Runs before any field is read. Campo reads the static fields of
        // Class_Update_Database_INI as they stand after this call.
        Class_Update_Database_INI.Leitura_Arquivo_Atual();

        // Declared outside the try so they can be used after it. Every catch path returns, so the
        // compiler treats them as assigned from then on.
        String ip;
        String local;
        String relatorios;
        Integer porta;
        try {
            // For slot 3 this reads the field "_3_IP". The trim means a value of only spaces
            // counts as empty in the check below.
            ip = Campo(slot, "IP").trim();
            local = Campo(slot, "LOCAL").trim();
            relatorios = Campo(slot, "RELATORIOS").trim();
            // The port is kept as text until after the emptiness check, so a blank port is
            // rejected by that check rather than by parsing.
            String texto_porta = Campo(slot, "PORTA").trim();
            // RELATORIOS is not part of this check, so an empty reports folder is still accepted
            // and copied.
            if (ip.isEmpty() || local.isEmpty() || texto_porta.isEmpty()) {
                return false;
            }
            // A value such as "30a" throws NumberFormatException, which is caught below and
            // returns false before any holder changes.
            porta = Integer.valueOf(texto_porta);
        } catch (ReflectiveOperationException | NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

        // From here on there is no failure path. Any new validation must stay above this point to
        // keep the all-or-nothing update.
        Class_Variaveis.FB_HOST = ip;
        Class_Variaveis.FB_PORTA = porta;
        Class_Variaveis.FB_LOCAL = local;
        Class_Variaveis.FB_RELATORIOS = relatorios;

        Class_Variaveis_Boletos.FB_HOST = ip;
        Class_Variaveis_Boletos.FB_PORTA = porta;
        Class_Variaveis_Boletos.FB_LOCAL = local;
        Class_Variaveis_Boletos.FB_RELATORIOS = relatorios;

        Class_Variaveis_CTe.FB_HOST = ip;
        Class_Variaveis_CTe.FB_PORTA = porta;
        Class_Variaveis_CTe.FB_LOCAL = local;
        Class_Variaveis_CTe.FB_RELATORIOS = relatorios;

        Class_Variaveis_Cheques.FB_HOST = ip;
        Class_Variaveis_Cheques.FB_PORTA = porta;
        Class_Variaveis_Cheques.FB_LOCAL = local;
        Class_Variaveis_Cheques.FB_RELATORIOS = relatorios;

        Class_Variaveis_Clientes.FB_HOST = ip;
        Class_Variaveis_Clientes.FB_PORTA = porta;
        Class_Variaveis_Clientes.FB_LOCAL = local;
        Class_Variaveis_Clientes.FB_RELATORIOS = relatorios;

        Class_Variaveis_Comandas.FB_HOST = ip;
        Class_Variaveis_Comandas.FB_PORTA = porta;
        Class_Variaveis_Comandas.FB_LOCAL = local;
        Class_Variaveis_Comandas.FB_RELATORIOS = relatorios;

        Class_Variaveis_Compras.FB_HOST = ip;
        Class_Variaveis_Compras.FB_PORTA = porta;
        Class_Variaveis_Compras.FB_LOCAL = local;
        Class_Variaveis_Compras.FB_RELATORIOS = relatorios;

        Class_Variaveis_Condicional.FB_HOST = ip;
        Class_Variaveis_Condicional.FB_PORTA = porta;
        Class_Variaveis_Condicional.FB_LOCAL = local;
        Class_Variaveis_Condicional.FB_RELATORIOS = relatorios;

        Class_Variaveis_Contas_Pagar.FB_HOST = ip;
        Class_Variaveis_Contas_Pagar.FB_PORTA = porta;
        Class_Variaveis_Contas_Pagar.FB_LOCAL = local;
        Class_Variaveis_Contas_Pagar.FB_RELATORIOS = relatorios;

        Class_Variaveis_Contas_Receber.FB_HOST = ip;
        Class_Variaveis_Contas_Receber.FB_PORTA = porta;
        Class_Variaveis_Contas_Receber.FB_LOCAL = local;
        Class_Variaveis_Contas_Receber.FB_RELATORIOS = relatorios;

        Class_Variaveis_Etiquetas.FB_HOST = ip;
        Class_Variaveis_Etiquetas.FB_PORTA = porta;
        Class_Variaveis_Etiquetas.FB_LOCAL = local;
        Class_Variaveis_Etiquetas.FB_RELATORIOS = relatorios;

        Class_Variaveis_Extras.FB_HOST = ip;
        Class_Variaveis_Extras.FB_PORTA = porta;
        Class_Variaveis_Extras.FB_LOCAL = local;
        Class_Variaveis_Extras.FB_RELATORIOS = relatorios;

        Class_Variaveis_Fornecedores.FB_HOST = ip;
        Class_Variaveis_Fornecedores.FB_PORTA = porta;
        Class_Variaveis_Fornecedores.FB_LOCAL = local;
        Class_Variaveis_Fornecedores.FB_RELATORIOS = relatorios;

        Class_Variaveis_Hoteis.FB_HOST = ip;
        Class_Variaveis_Hoteis.FB_PORTA = porta;
        Class_Variaveis_Hoteis.FB_LOCAL = local;
        Class_Variaveis_Hoteis.FB_RELATORIOS = relatorios;

        Class_Variaveis_MDFE_XML.FB_HOST = ip;
        Class_Variaveis_MDFE_XML.FB_PORTA = porta;
        Class_Variaveis_MDFE_XML.FB_LOCAL = local;
        Class_Variaveis_MDFE_XML.FB_RELATORIOS = relatorios;

        Class_Variaveis_MelviNix.FB_HOST = ip;
        Class_Variaveis_MelviNix.FB_PORTA = porta;
        Class_Variaveis_MelviNix.FB_LOCAL = local;
        Class_Variaveis_MelviNix.FB_RELATORIOS = relatorios;

        Class_Variaveis_NFCE_XML.FB_HOST = ip;
        Class_Variaveis_NFCE_XML.FB_PORTA = porta;
        Class_Variaveis_NFCE_XML.FB_LOCAL = local;
        Class_Variaveis_NFCE_XML.FB_RELATORIOS = relatorios;

        Class_Variaveis_NFCe.FB_HOST = ip;
        Class_Variaveis_NFCe.FB_PORTA = porta;
        Class_Variaveis_NFCe.FB_LOCAL = local;
        Class_Variaveis_NFCe.FB_RELATORIOS = relatorios;

        Class_Variaveis_NFE_XML.FB_HOST = ip;
        Class_Variaveis_NFE_XML.FB_PORTA = porta;
        Class_Variaveis_NFE_XML.FB_LOCAL = local;
        Class_Variaveis_NFE_XML.FB_RELATORIOS = relatorios;

        Class_Variaveis_NFe.FB_HOST = ip;
        Class_Variaveis_NFe.FB_PORTA = porta;
        Class_Variaveis_NFe.FB_LOCAL = local;
        Class_Variaveis_NFe.FB_RELATORIOS = relatorios;

        Class_Variaveis_Obras.FB_HOST = ip;
        Class_Variaveis_Obras.FB_PORTA = porta;
        Class_Variaveis_Obras.FB_LOCAL = local;
        Class_Variaveis_Obras.FB_RELATORIOS = relatorios;

        Class_Variaveis_Orcamentos.FB_HOST = ip;
        Class_Variaveis_Orcamentos.FB_PORTA = porta;
        Class_Variaveis_Orcamentos.FB_LOCAL = local;
        Class_Variaveis_Orcamentos.FB_RELATORIOS = relatorios;

        Class_Variaveis_Pedidos.FB_HOST = ip;
        Class_Variaveis_Pedidos.FB_PORTA = porta;
        Class_Variaveis_Pedidos.FB_LOCAL = local;
        Class_Variaveis_Pedidos.FB_RELATORIOS = relatorios;

        Class_Variaveis_Pedidos_Eletronicos.FB_HOST = ip;
        Class_Variaveis_Pedidos_Eletronicos.FB_PORTA = porta;
        Class_Variaveis_Pedidos_Eletronicos.FB_LOCAL = local;
        Class_Variaveis_Pedidos_Eletronicos.FB_RELATORIOS = relatorios;

        Class_Variaveis_PelteVan.FB_HOST = ip;
        Class_Variaveis_PelteVan.FB_PORTA = porta;
        Class_Variaveis_PelteVan.FB_LOCAL = local;
        Class_Variaveis_PelteVan.FB_RELATORIOS = relatorios;

        Class_Variaveis_Plano_Contas.FB_HOST = ip;
        Class_Variaveis_Plano_Contas.FB_PORTA = porta;
        Class_Variaveis_Plano_Contas.FB_LOCAL = local;
        Class_Variaveis_Plano_Contas.FB_RELATORIOS = relatorios;

        Class_Variaveis_Plugins.FB_HOST = ip;
        Class_Variaveis_Plugins.FB_PORTA = porta;
        Class_Variaveis_Plugins.FB_LOCAL = local;
        Class_Variaveis_Plugins.FB_RELATORIOS = relatorios;

        // This is the same holder whose CON_ACES_RELATORIO_CAIXA_TODOS and SYSTEM_ID the cash
        // report panels read. Only its FB_ fields change here.
        Class_Variaveis_Relatorios.FB_HOST = ip;
        Class_Variaveis_Relatorios.FB_PORTA = porta;
        Class_Variaveis_Relatorios.FB_LOCAL = local;
        Class_Variaveis_Relatorios.FB_RELATORIOS = relatorios;

        Class_Variaveis_Sintegra.FB_HOST = ip;
        Class_Variaveis_Sintegra.FB_PORTA = porta;
        Class_Variaveis_Sintegra.FB_LOCAL = local;
        Class_Variaveis_Sintegra.FB_RELATORIOS = relatorios;

        Class_Variaveis_Servicos.FB_HOST = ip;
        Class_Variaveis_Servicos.FB_PORTA = porta;
        Class_Variaveis_Servicos.FB_LOCAL = local;
        Class_Variaveis_Servicos.FB_RELATORIOS = relatorios;

        Class_Variaveis_Transportadoras.FB_HOST = ip;
        Class_Variaveis_Transportadoras.FB_PORTA = porta;
        Class_Variaveis_Transportadoras.FB_LOCAL = local;
        Class_Variaveis_Transportadoras.FB_RELATORIOS = relatorios;

        // This is the last holder. A new holder class needs both its import and its own block of
        // four assignments, or it keeps its previous connection values.
        Class_Variaveis_Vendas.FB_HOST = ip;
        Class_Variaveis_Vendas.FB_PORTA = porta;
        Class_Variaveis_Vendas.FB_LOCAL = local;
        Class_Variaveis_Vendas.FB_RELATORIOS = relatorios;

        // Returned only after all 32 holders have been written.
        return true;
    }

    /** Value of the protected field _N_NAME (e.g. _1_IP) of Class_Update_Database_INI. */
    private static String Campo(int slot, String nome) throws ReflectiveOperationException {
        // Slot 12 with "RELATORIOS" looks up "_12_RELATORIOS". getDeclaredField searches only
        // Class_Update_Database_INI itself, not its superclasses, so the field must be declared
        // there.
        Field field = Class_Update_Database_INI.class.getDeclaredField("_" + slot + "_" + nome);
        // Passing null as the instance works only for a static field. The value is then cast to
        // String for the caller to trim.
        return (String) field.get(null);
    }
}

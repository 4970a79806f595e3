/*
 * Tests the database slots of database.ini through Interface_Altera_Banco_de_Dados and
 * Class_Database_INI. The first test saves a slot, sees a switch to an unreachable database
 * refused, then switches to the database in use and checks how slots 01 and 50 trade places. The
 * second test checks that a Windows path keeps its backslashes and accent through a save and
 * reload. Both put the file's original bytes back afterwards.
 */
package desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import carregar.Class_Carregar_Database;
import carregar.Class_Database_INI;
import erp.test.Db;
import variaveis.Class_Variaveis;

/** "Sair do Sistema > Trocar Base de Dados": the slots of database.ini and the switch. */
class Interface_Altera_Banco_de_DadosTest {

    @Test
    void slotEditedRefusedWhenUnreachableAndSwitchedIntoSlotOne() throws Exception {
        Db.ready();
        Path ini = Paths.get("database.ini");
        byte[] original = Files.readAllBytes(ini);
        String local = Class_Variaveis.FB_LOCAL;
        try {
            Interface_Altera_Banco_de_Dados tela = new Interface_Altera_Banco_de_Dados(null, false);
            // The list is zero-based: index 49 is slot 50, read back under the key "[50.local]".
            tela.txt_slot.setSelectedIndex(49);
            tela.txt_ip.setText(Class_Variaveis.FB_HOST);
            tela.txt_porta.setText(String.valueOf(Class_Variaveis.FB_PORTA));
            tela.txt_local.setText("/nao/existe/teste.fdb");
            tela.txt_backup.setText("backup_teste");
            tela.txt_relatorios.setText("reports");
            assertTrue(tela.Salvar());
            assertEquals("/nao/existe/teste.fdb", Ler(ini).getProperty("[50.local]"));

            // a database that does not answer is not switched to
            List<String> mensagens = Db.closingDialogs(() -> assertFalse(tela.Usar()));
            assertTrue(mensagens.toString().contains("Não foi possível conectar"), mensagens.toString());
            // After the refused switch, slot 01 still holds the database in use.
            assertEquals(local, Ler(ini).getProperty("[01.local]"));

            // the database in use under slot 50: it becomes slot 01, the old slot 01 goes to 50
            tela.txt_local.setText(local);
            assertTrue(tela.Salvar());
            Db.closingDialogs(() -> assertTrue(tela.Usar()));
            Properties depois = Ler(ini);
            // The backup name typed for slot 50 must now be in slot 01, and the old slot 01 path
            // in slot 50; here both paths name the same database.
            assertEquals("backup_teste", depois.getProperty("[01.backup]"));
            assertEquals(local, depois.getProperty("[50.local]"));
            assertEquals(local, Class_Variaveis.FB_LOCAL);
            assertEquals(local, Class_Variaveis.DATABASE_NAME);
            tela.dispose();
        } finally {
            Files.write(ini, original);
            // Reloads slot 1 from the restored file.
            Class_Carregar_Database.Carregar(1);
        }
    }

    @Test
    void caminhoWindowsComAcentoVoltaIgualDepoisDeSalvo() throws Exception {
        Path ini = Paths.get("database.ini");
        byte[] original = Files.readAllBytes(ini);
        try {
            Class_Database_INI.Ler();
            // The backslashes and the accented letter must come back unchanged after Salvar and a
            // fresh Ler.
            Class_Database_INI.Set(50, "LOCAL", "C:\\ERP\\Dados\\erp.fdb");
            Class_Database_INI.Set(50, "RELATORIOS", "C:\\ERP\\Relatórios");
            assertTrue(Class_Database_INI.Salvar());
            Class_Database_INI.Ler();
            assertEquals("C:\\ERP\\Dados\\erp.fdb", Class_Database_INI.Get(50, "LOCAL"));
            assertEquals("C:\\ERP\\Relatórios", Class_Database_INI.Get(50, "RELATORIOS"));
        } finally {
            Files.write(ini, original);
            Class_Database_INI.Ler();
        }
    }

    /**
     * Reads the file with java.util.Properties, whose load from a stream decodes ISO-8859-1; keys
     * take the form "[NN.name]".
     */
    private static Properties Ler(Path ini) throws Exception {
        Properties p = new Properties();
        try (var in = Files.newInputStream(ini)) {
            p.load(in);
        }
        return p;
    }
}

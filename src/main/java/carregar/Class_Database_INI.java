package carregar;

import java.lang.reflect.Field;

/**
 * Public bridge to the protected slots of Class_Update_Database_INI (database.ini) for the
 * screens outside package carregar: read the file, get and set a field of a slot, save the file.
 */
public class Class_Database_INI {

    /** Reads database.ini into the 50 slots. */
    public static void Ler() {
        Class_Update_Database_INI.Leitura_Arquivo_Atual();
    }

    /** Writes the 50 slots to database.ini; true when written. */
    public static boolean Salvar() {
        return Class_Update_Database_INI.Save_Conection();
    }

    /** Field IP, PORTA, LOCAL, BACKUP or RELATORIOS of slot 1..50 ("" when unknown). */
    public static String Get(int slot, String nome) {
        try {
            String valor = (String) Campo(slot, nome).get(null);
            return valor == null ? "" : valor;
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    /** Sets field IP, PORTA, LOCAL, BACKUP or RELATORIOS of slot 1..50. */
    public static void Set(int slot, String nome, String valor) {
        try {
            Campo(slot, nome).set(null, valor == null ? "" : valor);
        } catch (ReflectiveOperationException e) {
            // Unlike Get, which returns "", an unknown slot or name fails here with an unchecked
            // exception.
            throw new IllegalArgumentException("database.ini: slot " + slot + " " + nome, e);
        }
    }

    /**
     * The slot whose server, port and database file are the given ones (the database in use),
     * 0 when none.
     */
    public static int Slot_Atual(String ip, Integer porta, String local) {
        for (int slot = 1; slot <= 50; slot++) {
            // The port is compared as decimal text, so 3050 matches "3050" but not "03050". The
            // first matching slot wins.
            if (Get(slot, "IP").trim().equals(ip == null ? "" : ip.trim())
                    && Get(slot, "PORTA").trim().equals(porta == null ? "" : String.valueOf(porta))
                    && Get(slot, "LOCAL").trim().equals(local == null ? "" : local.trim())) {
                return slot;
            }
        }
        return 0;
    }

    private static Field Campo(int slot, String nome) throws NoSuchFieldException {
        // Upper-casing lets "ip" and "IP" both name the field _N_IP.
        return Class_Update_Database_INI.class.getDeclaredField("_" + slot + "_" + nome.toUpperCase());
    }
}

/*
 * Keeps connection settings for up to fifty numbered slots in static string fields, and moves them
 * to and from a properties-format text file named database.ini in the working directory. Each slot
 * has five text values: ip, porta, local, backup and relatorios. Save_Conection overwrites the
 * file with all fifty slots in ascending order. Leitura_Arquivo_Atual loads the file with
 * java.util.Properties and copies each key back into its field. The two methods share only these
 * static fields and the fixed file name, so the file holds whatever the fields held at the last
 * save. Both methods report a failure by printing the stack trace and showing a Swing message
 * dialog.
 */
package carregar;

import java.awt.HeadlessException;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

/**
 * The class holds no instance state. Every value lives in a protected static field, so code in the
 * carregar package or in a subclass reads and writes one shared copy, and an object of this class
 * adds nothing. Slots are numbered 1 to 50 in field names and appear as the two-digit prefixes 01
 * to 50 in file keys. No other number has a field or a key, so a fifty-first slot would need new
 * fields, a new block of writes and a new block of reads.
 */
public class Class_Update_Database_INI {

	/**
	 * Slot 1. Each field starts as the empty string. Until a load or an assignment changes them,
	 * Save_Conection writes lines such as "[01.ip] = " with nothing after the separator, and these
	 * replace whatever the file held before. These five fields are written under keys beginning
	 * "[01." and read back from the same keys. The ip, porta and backup values go to the file as
	 * they are, while local and relatorios have their backslashes doubled.
	 */
	protected static String _1_IP = "";
	protected static String _1_PORTA = "";
	protected static String _1_LOCAL = "";
	protected static String _1_BACKUP = "";
	protected static String _1_RELATORIOS = "";

	/**
	 * Slot 2 repeats the slot 1 layout, as does every group through _50_; only the number in the
	 * field name and in the file key changes. To add a sixth value to every slot, add a field to
	 * each of the fifty groups. Then add a matching write in Save_Conection and a matching read in
	 * Leitura_Arquivo_Atual, with identical key text on both sides.
	 */
	protected static String _2_IP = "";
	protected static String _2_PORTA = "";
	protected static String _2_LOCAL = "";
	protected static String _2_BACKUP = "";
	protected static String _2_RELATORIOS = "";

	protected static String _3_IP = "";
	protected static String _3_PORTA = "";
	protected static String _3_LOCAL = "";
	protected static String _3_BACKUP = "";
	protected static String _3_RELATORIOS = "";

	protected static String _4_IP = "";
	protected static String _4_PORTA = "";
	protected static String _4_LOCAL = "";
	protected static String _4_BACKUP = "";
	protected static String _4_RELATORIOS = "";

	protected static String _5_IP = "";
	protected static String _5_PORTA = "";
	protected static String _5_LOCAL = "";
	protected static String _5_BACKUP = "";
	protected static String _5_RELATORIOS = "";

	protected static String _6_IP = "";
	protected static String _6_PORTA = "";
	protected static String _6_LOCAL = "";
	protected static String _6_BACKUP = "";
	protected static String _6_RELATORIOS = "";

	protected static String _7_IP = "";
	protected static String _7_PORTA = "";
	protected static String _7_LOCAL = "";
	protected static String _7_BACKUP = "";
	protected static String _7_RELATORIOS = "";

	protected static String _8_IP = "";
	protected static String _8_PORTA = "";
	protected static String _8_LOCAL = "";
	protected static String _8_BACKUP = "";
	protected static String _8_RELATORIOS = "";

	/**
	 * Slot 9 is the last single-digit field number, and its keys are zero-padded to "[09." in both
	 * methods. The padding is part of the key string. A hand-edited line such as "[9.ip] = x"
	 * therefore matches no getProperty call, and _9_IP reads back as empty.
	 */
	protected static String _9_IP = "";
	protected static String _9_PORTA = "";
	protected static String _9_LOCAL = "";
	protected static String _9_BACKUP = "";
	protected static String _9_RELATORIOS = "";

	/**
	 * From slot 10 on, the field number and the key prefix have the same digits, with no padding;
	 * for example, _10_PORTA maps to "[10.porta]".
	 */
	protected static String _10_IP = "";
	protected static String _10_PORTA = "";
	protected static String _10_LOCAL = "";
	protected static String _10_BACKUP = "";
	protected static String _10_RELATORIOS = "";

	protected static String _11_IP = "";
	protected static String _11_PORTA = "";
	protected static String _11_LOCAL = "";
	protected static String _11_BACKUP = "";
	protected static String _11_RELATORIOS = "";

	protected static String _12_IP = "";
	protected static String _12_PORTA = "";
	protected static String _12_LOCAL = "";
	protected static String _12_BACKUP = "";
	protected static String _12_RELATORIOS = "";

	protected static String _13_IP = "";
	protected static String _13_PORTA = "";
	protected static String _13_LOCAL = "";
	protected static String _13_BACKUP = "";
	protected static String _13_RELATORIOS = "";

	protected static String _14_IP = "";
	protected static String _14_PORTA = "";
	protected static String _14_LOCAL = "";
	protected static String _14_BACKUP = "";
	protected static String _14_RELATORIOS = "";

	protected static String _15_IP = "";
	protected static String _15_PORTA = "";
	protected static String _15_LOCAL = "";
	protected static String _15_BACKUP = "";
	protected static String _15_RELATORIOS = "";

	protected static String _16_IP = "";
	protected static String _16_PORTA = "";
	protected static String _16_LOCAL = "";
	protected static String _16_BACKUP = "";
	protected static String _16_RELATORIOS = "";

	protected static String _17_IP = "";
	protected static String _17_PORTA = "";
	protected static String _17_LOCAL = "";
	protected static String _17_BACKUP = "";
	protected static String _17_RELATORIOS = "";

	protected static String _18_IP = "";
	protected static String _18_PORTA = "";
	protected static String _18_LOCAL = "";
	protected static String _18_BACKUP = "";
	protected static String _18_RELATORIOS = "";

	protected static String _19_IP = "";
	protected static String _19_PORTA = "";
	protected static String _19_LOCAL = "";
	protected static String _19_BACKUP = "";
	protected static String _19_RELATORIOS = "";

	protected static String _20_IP = "";
	protected static String _20_PORTA = "";
	protected static String _20_LOCAL = "";
	protected static String _20_BACKUP = "";
	protected static String _20_RELATORIOS = "";

	protected static String _21_IP = "";
	protected static String _21_PORTA = "";
	protected static String _21_LOCAL = "";
	protected static String _21_BACKUP = "";
	protected static String _21_RELATORIOS = "";

	protected static String _22_IP = "";
	protected static String _22_PORTA = "";
	protected static String _22_LOCAL = "";
	protected static String _22_BACKUP = "";
	protected static String _22_RELATORIOS = "";

	protected static String _23_IP = "";
	protected static String _23_PORTA = "";
	protected static String _23_LOCAL = "";
	protected static String _23_BACKUP = "";
	protected static String _23_RELATORIOS = "";

	protected static String _24_IP = "";
	protected static String _24_PORTA = "";
	protected static String _24_LOCAL = "";
	protected static String _24_BACKUP = "";
	protected static String _24_RELATORIOS = "";

	protected static String _25_IP = "";
	protected static String _25_PORTA = "";
	protected static String _25_LOCAL = "";
	protected static String _25_BACKUP = "";
	protected static String _25_RELATORIOS = "";

	protected static String _26_IP = "";
	protected static String _26_PORTA = "";
	protected static String _26_LOCAL = "";
	protected static String _26_BACKUP = "";
	protected static String _26_RELATORIOS = "";

	protected static String _27_IP = "";
	protected static String _27_PORTA = "";
	protected static String _27_LOCAL = "";
	protected static String _27_BACKUP = "";
	protected static String _27_RELATORIOS = "";

	protected static String _28_IP = "";
	protected static String _28_PORTA = "";
	protected static String _28_LOCAL = "";
	protected static String _28_BACKUP = "";
	protected static String _28_RELATORIOS = "";

	protected static String _29_IP = "";
	protected static String _29_PORTA = "";
	protected static String _29_LOCAL = "";
	protected static String _29_BACKUP = "";
	protected static String _29_RELATORIOS = "";

	protected static String _30_IP = "";
	protected static String _30_PORTA = "";
	protected static String _30_LOCAL = "";
	protected static String _30_BACKUP = "";
	protected static String _30_RELATORIOS = "";

	protected static String _31_IP = "";
	protected static String _31_PORTA = "";
	protected static String _31_LOCAL = "";
	protected static String _31_BACKUP = "";
	protected static String _31_RELATORIOS = "";

	protected static String _32_IP = "";
	protected static String _32_PORTA = "";
	protected static String _32_LOCAL = "";
	protected static String _32_BACKUP = "";
	protected static String _32_RELATORIOS = "";

	protected static String _33_IP = "";
	protected static String _33_PORTA = "";
	protected static String _33_LOCAL = "";
	protected static String _33_BACKUP = "";
	protected static String _33_RELATORIOS = "";

	protected static String _34_IP = "";
	protected static String _34_PORTA = "";
	protected static String _34_LOCAL = "";
	protected static String _34_BACKUP = "";
	protected static String _34_RELATORIOS = "";

	protected static String _35_IP = "";
	protected static String _35_PORTA = "";
	protected static String _35_LOCAL = "";
	protected static String _35_BACKUP = "";
	protected static String _35_RELATORIOS = "";

	protected static String _36_IP = "";
	protected static String _36_PORTA = "";
	protected static String _36_LOCAL = "";
	protected static String _36_BACKUP = "";
	protected static String _36_RELATORIOS = "";

	protected static String _37_IP = "";
	protected static String _37_PORTA = "";
	protected static String _37_LOCAL = "";
	protected static String _37_BACKUP = "";
	protected static String _37_RELATORIOS = "";

	protected static String _38_IP = "";
	protected static String _38_PORTA = "";
	protected static String _38_LOCAL = "";
	protected static String _38_BACKUP = "";
	protected static String _38_RELATORIOS = "";

	protected static String _39_IP = "";
	protected static String _39_PORTA = "";
	protected static String _39_LOCAL = "";
	protected static String _39_BACKUP = "";
	protected static String _39_RELATORIOS = "";

	protected static String _40_IP = "";
	protected static String _40_PORTA = "";
	protected static String _40_LOCAL = "";
	protected static String _40_BACKUP = "";
	protected static String _40_RELATORIOS = "";

	protected static String _41_IP = "";
	protected static String _41_PORTA = "";
	protected static String _41_LOCAL = "";
	protected static String _41_BACKUP = "";
	protected static String _41_RELATORIOS = "";

	protected static String _42_IP = "";
	protected static String _42_PORTA = "";
	protected static String _42_LOCAL = "";
	protected static String _42_BACKUP = "";
	protected static String _42_RELATORIOS = "";

	protected static String _43_IP = "";
	protected static String _43_PORTA = "";
	protected static String _43_LOCAL = "";
	protected static String _43_BACKUP = "";
	protected static String _43_RELATORIOS = "";

	protected static String _44_IP = "";
	protected static String _44_PORTA = "";
	protected static String _44_LOCAL = "";
	protected static String _44_BACKUP = "";
	protected static String _44_RELATORIOS = "";

	protected static String _45_IP = "";
	protected static String _45_PORTA = "";
	protected static String _45_LOCAL = "";
	protected static String _45_BACKUP = "";
	protected static String _45_RELATORIOS = "";

	protected static String _46_IP = "";
	protected static String _46_PORTA = "";
	protected static String _46_LOCAL = "";
	protected static String _46_BACKUP = "";
	protected static String _46_RELATORIOS = "";

	protected static String _47_IP = "";
	protected static String _47_PORTA = "";
	protected static String _47_LOCAL = "";
	protected static String _47_BACKUP = "";
	protected static String _47_RELATORIOS = "";

	protected static String _48_IP = "";
	protected static String _48_PORTA = "";
	protected static String _48_LOCAL = "";
	protected static String _48_BACKUP = "";
	protected static String _48_RELATORIOS = "";

	protected static String _49_IP = "";
	protected static String _49_PORTA = "";
	protected static String _49_LOCAL = "";
	protected static String _49_BACKUP = "";
	protected static String _49_RELATORIOS = "";

	/**
	 * Slot 50 is the last group. Save_Conection writes its relatorios line with no line separator
	 * after it, and Leitura_Arquivo_Atual reads it like any other slot.
	 */
	protected static String _50_IP = "";
	protected static String _50_PORTA = "";
	protected static String _50_LOCAL = "";
	protected static String _50_BACKUP = "";
	protected static String _50_RELATORIOS = "";

	/**
	 * Returns true when all fifty slots were written and the file closed without an IOException or
	 * HeadlessException. Otherwise it returns false after printing the stack trace and showing the
	 * exception text in a dialog. It only reads the static fields and changes none of them.
	 * Whatever the fields hold at call time goes to disk. Calling it before Leitura_Arquivo_Atual,
	 * or before the fields are set, replaces the file with fifty blocks of empty values.
	 */
	protected static boolean Save_Conection() {
		// Starts true and is set false only in the catch block. The result therefore says whether
		// an exception occurred and nothing about the content: a save of all-empty fields still
		// returns true.
		boolean info = true;

		// Opening a FileWriter without the append flag empties any existing database.ini at once.
		// A failure part way through leaves the file holding at most the lines written before it,
		// and later slots are gone from the file. The resources close in reverse order: bw first,
		// which flushes its buffer into fw, then fw. An IOException from that close also reaches
		// the catch and makes the result false. ISO-8859-1 is the charset
		// Properties.load(InputStream) decodes, so characters in that set survive a save and load.
		// Characters outside it cannot be stored as themselves.
		try (FileWriter fw = new FileWriter("database.ini", StandardCharsets.ISO_8859_1); BufferedWriter bw = new BufferedWriter(fw)) {
			// The layout "[01.ip] = value" is what Properties.load reads back. The key ends at the
			// first unescaped space or '='. The spaces and '=' after it are skipped, so the value
			// starts at its first non-blank character. The local and relatorios values have each
			// backslash doubled, so Leitura_Arquivo_Atual reads it back as one. The other values
			// are written raw, so any backslash in them is read back as an escape character by
			// Leitura_Arquivo_Atual.
			bw.write("[01.ip] = " + _1_IP);
			// newLine writes the platform line separator, CRLF on Windows and LF elsewhere.
			// Properties.load accepts \n, \r and \r\n as line ends, so a file saved on one system
			// loads on another.
			bw.newLine();
			// Only the first '=' or ':' after the key is taken as the separator, and later ones
			// stay in the value. For example, a porta of 1521=x loads back as 1521=x. None of the
			// fixed keys contain a space, '=' or ':', so no key text needs escaping.
			bw.write("[01.porta] = " + _1_PORTA);
			bw.newLine();
			// Worked example: _1_LOCAL holding C:\dados\sistema is written as C:\\dados\\sistema,
			// and load turns each pair back into one backslash, so the field returns as saved.
			// StringUtils.replace returns null for null text. String concatenation then writes the
			// four letters null, which a later load reads back as that text.
			bw.write("[01.local] = " + StringUtils.replace(_1_LOCAL, "\\", "\\\\"));
			bw.newLine();
			// The backup value is written without escaping. How its backslashes come back depends
			// on the unescaping done by load and on the pair-doubling replace applied when
			// Leitura_Arquivo_Atual reads it.
			bw.write("[01.backup] = " + _1_BACKUP);
			bw.newLine();
			// Doubling also stops a trailing backslash from joining lines. D:\rel\ is written as
			// D:\\rel\\, which ends in an even run of backslashes, so load ends the value there
			// and the next key stays on its own line. An odd run of backslashes at the end of a
			// line makes Properties.load continue the value onto the following line.
			bw.write("[01.relatorios] = " + StringUtils.replace(_1_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			// The second newLine puts a blank line between slot blocks. Properties.load skips
			// blank lines, so removing it would not change what loads.
			bw.newLine();
			// Each key here must match, character for character, the key passed to getProperty for
			// the same field. A mismatch raises no error; the field just loads as an empty string.
			// Properties has no notion of INI sections, and brackets are ordinary key characters,
			// so "[02.ip]" is one flat key. A line holding only "[section]" would load as a key
			// with an empty value.
			bw.write("[02.ip] = " + _2_IP);
			bw.newLine();
			bw.write("[02.porta] = " + _2_PORTA);
			bw.newLine();
			bw.write("[02.local] = " + StringUtils.replace(_2_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[02.backup] = " + _2_BACKUP);
			bw.newLine();
			bw.write("[02.relatorios] = " + StringUtils.replace(_2_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[03.ip] = " + _3_IP);
			bw.newLine();
			bw.write("[03.porta] = " + _3_PORTA);
			bw.newLine();
			bw.write("[03.local] = " + StringUtils.replace(_3_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[03.backup] = " + _3_BACKUP);
			bw.newLine();
			bw.write("[03.relatorios] = " + StringUtils.replace(_3_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[04.ip] = " + _4_IP);
			bw.newLine();
			bw.write("[04.porta] = " + _4_PORTA);
			bw.newLine();
			bw.write("[04.local] = " + StringUtils.replace(_4_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[04.backup] = " + _4_BACKUP);
			bw.newLine();
			bw.write("[04.relatorios] = " + StringUtils.replace(_4_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			// A value containing # or ! is kept whole. Load treats those characters as a comment
			// marker only at the start of a line, and every line written here starts with a
			// bracket.
			bw.write("[05.ip] = " + _5_IP);
			bw.newLine();
			bw.write("[05.porta] = " + _5_PORTA);
			bw.newLine();
			bw.write("[05.local] = " + StringUtils.replace(_5_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[05.backup] = " + _5_BACKUP);
			bw.newLine();
			bw.write("[05.relatorios] = " + StringUtils.replace(_5_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			// bw.write copies the value's characters as they are, so a line break inside a field
			// splits it across two file lines. Load then parses the second part as a separate key
			// and value, and the field reads back with only the text before the break.
			bw.write("[06.ip] = " + _6_IP);
			bw.newLine();
			bw.write("[06.porta] = " + _6_PORTA);
			bw.newLine();
			bw.write("[06.local] = " + StringUtils.replace(_6_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[06.backup] = " + _6_BACKUP);
			bw.newLine();
			bw.write("[06.relatorios] = " + StringUtils.replace(_6_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[07.ip] = " + _7_IP);
			bw.newLine();
			bw.write("[07.porta] = " + _7_PORTA);
			bw.newLine();
			bw.write("[07.local] = " + StringUtils.replace(_7_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[07.backup] = " + _7_BACKUP);
			bw.newLine();
			bw.write("[07.relatorios] = " + StringUtils.replace(_7_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[08.ip] = " + _8_IP);
			bw.newLine();
			bw.write("[08.porta] = " + _8_PORTA);
			bw.newLine();
			bw.write("[08.local] = " + StringUtils.replace(_8_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[08.backup] = " + _8_BACKUP);
			bw.newLine();
			bw.write("[08.relatorios] = " + StringUtils.replace(_8_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[09.ip] = " + _9_IP);
			bw.newLine();
			bw.write("[09.porta] = " + _9_PORTA);
			bw.newLine();
			bw.write("[09.local] = " + StringUtils.replace(_9_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[09.backup] = " + _9_BACKUP);
			bw.newLine();
			bw.write("[09.relatorios] = " + StringUtils.replace(_9_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[10.ip] = " + _10_IP);
			bw.newLine();
			bw.write("[10.porta] = " + _10_PORTA);
			bw.newLine();
			bw.write("[10.local] = " + StringUtils.replace(_10_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[10.backup] = " + _10_BACKUP);
			bw.newLine();
			bw.write("[10.relatorios] = " + StringUtils.replace(_10_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[11.ip] = " + _11_IP);
			bw.newLine();
			bw.write("[11.porta] = " + _11_PORTA);
			bw.newLine();
			bw.write("[11.local] = " + StringUtils.replace(_11_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[11.backup] = " + _11_BACKUP);
			bw.newLine();
			bw.write("[11.relatorios] = " + StringUtils.replace(_11_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[12.ip] = " + _12_IP);
			bw.newLine();
			bw.write("[12.porta] = " + _12_PORTA);
			bw.newLine();
			bw.write("[12.local] = " + StringUtils.replace(_12_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[12.backup] = " + _12_BACKUP);
			bw.newLine();
			bw.write("[12.relatorios] = " + StringUtils.replace(_12_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[13.ip] = " + _13_IP);
			bw.newLine();
			bw.write("[13.porta] = " + _13_PORTA);
			bw.newLine();
			bw.write("[13.local] = " + StringUtils.replace(_13_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[13.backup] = " + _13_BACKUP);
			bw.newLine();
			bw.write("[13.relatorios] = " + StringUtils.replace(_13_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[14.ip] = " + _14_IP);
			bw.newLine();
			bw.write("[14.porta] = " + _14_PORTA);
			bw.newLine();
			bw.write("[14.local] = " + StringUtils.replace(_14_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[14.backup] = " + _14_BACKUP);
			bw.newLine();
			bw.write("[14.relatorios] = " + StringUtils.replace(_14_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[15.ip] = " + _15_IP);
			bw.newLine();
			bw.write("[15.porta] = " + _15_PORTA);
			bw.newLine();
			bw.write("[15.local] = " + StringUtils.replace(_15_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[15.backup] = " + _15_BACKUP);
			bw.newLine();
			bw.write("[15.relatorios] = " + StringUtils.replace(_15_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[16.ip] = " + _16_IP);
			bw.newLine();
			bw.write("[16.porta] = " + _16_PORTA);
			bw.newLine();
			bw.write("[16.local] = " + StringUtils.replace(_16_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[16.backup] = " + _16_BACKUP);
			bw.newLine();
			bw.write("[16.relatorios] = " + StringUtils.replace(_16_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			// Slots are written in ascending order, but Properties ignores order on load.
			// Reordering whole blocks in the file by hand therefore changes nothing that
			// Leitura_Arquivo_Atual assigns.
			bw.write("[17.ip] = " + _17_IP);
			bw.newLine();
			bw.write("[17.porta] = " + _17_PORTA);
			bw.newLine();
			bw.write("[17.local] = " + StringUtils.replace(_17_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[17.backup] = " + _17_BACKUP);
			bw.newLine();
			bw.write("[17.relatorios] = " + StringUtils.replace(_17_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[18.ip] = " + _18_IP);
			bw.newLine();
			bw.write("[18.porta] = " + _18_PORTA);
			bw.newLine();
			bw.write("[18.local] = " + StringUtils.replace(_18_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[18.backup] = " + _18_BACKUP);
			bw.newLine();
			bw.write("[18.relatorios] = " + StringUtils.replace(_18_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[19.ip] = " + _19_IP);
			bw.newLine();
			bw.write("[19.porta] = " + _19_PORTA);
			bw.newLine();
			bw.write("[19.local] = " + StringUtils.replace(_19_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[19.backup] = " + _19_BACKUP);
			bw.newLine();
			bw.write("[19.relatorios] = " + StringUtils.replace(_19_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[20.ip] = " + _20_IP);
			bw.newLine();
			bw.write("[20.porta] = " + _20_PORTA);
			bw.newLine();
			bw.write("[20.local] = " + StringUtils.replace(_20_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[20.backup] = " + _20_BACKUP);
			bw.newLine();
			bw.write("[20.relatorios] = " + StringUtils.replace(_20_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[21.ip] = " + _21_IP);
			bw.newLine();
			bw.write("[21.porta] = " + _21_PORTA);
			bw.newLine();
			bw.write("[21.local] = " + StringUtils.replace(_21_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[21.backup] = " + _21_BACKUP);
			bw.newLine();
			bw.write("[21.relatorios] = " + StringUtils.replace(_21_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[22.ip] = " + _22_IP);
			bw.newLine();
			bw.write("[22.porta] = " + _22_PORTA);
			bw.newLine();
			bw.write("[22.local] = " + StringUtils.replace(_22_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[22.backup] = " + _22_BACKUP);
			bw.newLine();
			bw.write("[22.relatorios] = " + StringUtils.replace(_22_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[23.ip] = " + _23_IP);
			bw.newLine();
			bw.write("[23.porta] = " + _23_PORTA);
			bw.newLine();
			bw.write("[23.local] = " + StringUtils.replace(_23_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[23.backup] = " + _23_BACKUP);
			bw.newLine();
			bw.write("[23.relatorios] = " + StringUtils.replace(_23_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[24.ip] = " + _24_IP);
			bw.newLine();
			bw.write("[24.porta] = " + _24_PORTA);
			bw.newLine();
			bw.write("[24.local] = " + StringUtils.replace(_24_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[24.backup] = " + _24_BACKUP);
			bw.newLine();
			bw.write("[24.relatorios] = " + StringUtils.replace(_24_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[25.ip] = " + _25_IP);
			bw.newLine();
			bw.write("[25.porta] = " + _25_PORTA);
			bw.newLine();
			bw.write("[25.local] = " + StringUtils.replace(_25_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[25.backup] = " + _25_BACKUP);
			bw.newLine();
			bw.write("[25.relatorios] = " + StringUtils.replace(_25_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[26.ip] = " + _26_IP);
			bw.newLine();
			bw.write("[26.porta] = " + _26_PORTA);
			bw.newLine();
			bw.write("[26.local] = " + StringUtils.replace(_26_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[26.backup] = " + _26_BACKUP);
			bw.newLine();
			bw.write("[26.relatorios] = " + StringUtils.replace(_26_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[27.ip] = " + _27_IP);
			bw.newLine();
			bw.write("[27.porta] = " + _27_PORTA);
			bw.newLine();
			bw.write("[27.local] = " + StringUtils.replace(_27_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[27.backup] = " + _27_BACKUP);
			bw.newLine();
			bw.write("[27.relatorios] = " + StringUtils.replace(_27_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[28.ip] = " + _28_IP);
			bw.newLine();
			bw.write("[28.porta] = " + _28_PORTA);
			bw.newLine();
			bw.write("[28.local] = " + StringUtils.replace(_28_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[28.backup] = " + _28_BACKUP);
			bw.newLine();
			bw.write("[28.relatorios] = " + StringUtils.replace(_28_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[29.ip] = " + _29_IP);
			bw.newLine();
			bw.write("[29.porta] = " + _29_PORTA);
			bw.newLine();
			bw.write("[29.local] = " + StringUtils.replace(_29_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[29.backup] = " + _29_BACKUP);
			bw.newLine();
			bw.write("[29.relatorios] = " + StringUtils.replace(_29_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[30.ip] = " + _30_IP);
			bw.newLine();
			bw.write("[30.porta] = " + _30_PORTA);
			bw.newLine();
			bw.write("[30.local] = " + StringUtils.replace(_30_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[30.backup] = " + _30_BACKUP);
			bw.newLine();
			bw.write("[30.relatorios] = " + StringUtils.replace(_30_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[31.ip] = " + _31_IP);
			bw.newLine();
			bw.write("[31.porta] = " + _31_PORTA);
			bw.newLine();
			bw.write("[31.local] = " + StringUtils.replace(_31_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[31.backup] = " + _31_BACKUP);
			bw.newLine();
			bw.write("[31.relatorios] = " + StringUtils.replace(_31_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[32.ip] = " + _32_IP);
			bw.newLine();
			bw.write("[32.porta] = " + _32_PORTA);
			bw.newLine();
			bw.write("[32.local] = " + StringUtils.replace(_32_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[32.backup] = " + _32_BACKUP);
			bw.newLine();
			bw.write("[32.relatorios] = " + StringUtils.replace(_32_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[33.ip] = " + _33_IP);
			bw.newLine();
			bw.write("[33.porta] = " + _33_PORTA);
			bw.newLine();
			bw.write("[33.local] = " + StringUtils.replace(_33_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[33.backup] = " + _33_BACKUP);
			bw.newLine();
			bw.write("[33.relatorios] = " + StringUtils.replace(_33_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[34.ip] = " + _34_IP);
			bw.newLine();
			bw.write("[34.porta] = " + _34_PORTA);
			bw.newLine();
			bw.write("[34.local] = " + StringUtils.replace(_34_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[34.backup] = " + _34_BACKUP);
			bw.newLine();
			bw.write("[34.relatorios] = " + StringUtils.replace(_34_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[35.ip] = " + _35_IP);
			bw.newLine();
			bw.write("[35.porta] = " + _35_PORTA);
			bw.newLine();
			bw.write("[35.local] = " + StringUtils.replace(_35_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[35.backup] = " + _35_BACKUP);
			bw.newLine();
			bw.write("[35.relatorios] = " + StringUtils.replace(_35_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[36.ip] = " + _36_IP);
			bw.newLine();
			bw.write("[36.porta] = " + _36_PORTA);
			bw.newLine();
			bw.write("[36.local] = " + StringUtils.replace(_36_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[36.backup] = " + _36_BACKUP);
			bw.newLine();
			bw.write("[36.relatorios] = " + StringUtils.replace(_36_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[37.ip] = " + _37_IP);
			bw.newLine();
			bw.write("[37.porta] = " + _37_PORTA);
			bw.newLine();
			bw.write("[37.local] = " + StringUtils.replace(_37_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[37.backup] = " + _37_BACKUP);
			bw.newLine();
			bw.write("[37.relatorios] = " + StringUtils.replace(_37_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[38.ip] = " + _38_IP);
			bw.newLine();
			bw.write("[38.porta] = " + _38_PORTA);
			bw.newLine();
			bw.write("[38.local] = " + StringUtils.replace(_38_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[38.backup] = " + _38_BACKUP);
			bw.newLine();
			bw.write("[38.relatorios] = " + StringUtils.replace(_38_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[39.ip] = " + _39_IP);
			bw.newLine();
			bw.write("[39.porta] = " + _39_PORTA);
			bw.newLine();
			bw.write("[39.local] = " + StringUtils.replace(_39_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[39.backup] = " + _39_BACKUP);
			bw.newLine();
			bw.write("[39.relatorios] = " + StringUtils.replace(_39_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[40.ip] = " + _40_IP);
			bw.newLine();
			bw.write("[40.porta] = " + _40_PORTA);
			bw.newLine();
			bw.write("[40.local] = " + StringUtils.replace(_40_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[40.backup] = " + _40_BACKUP);
			bw.newLine();
			bw.write("[40.relatorios] = " + StringUtils.replace(_40_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[41.ip] = " + _41_IP);
			bw.newLine();
			bw.write("[41.porta] = " + _41_PORTA);
			bw.newLine();
			bw.write("[41.local] = " + StringUtils.replace(_41_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[41.backup] = " + _41_BACKUP);
			bw.newLine();
			bw.write("[41.relatorios] = " + StringUtils.replace(_41_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[42.ip] = " + _42_IP);
			bw.newLine();
			bw.write("[42.porta] = " + _42_PORTA);
			bw.newLine();
			bw.write("[42.local] = " + StringUtils.replace(_42_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[42.backup] = " + _42_BACKUP);
			bw.newLine();
			bw.write("[42.relatorios] = " + StringUtils.replace(_42_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[43.ip] = " + _43_IP);
			bw.newLine();
			bw.write("[43.porta] = " + _43_PORTA);
			bw.newLine();
			bw.write("[43.local] = " + StringUtils.replace(_43_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[43.backup] = " + _43_BACKUP);
			bw.newLine();
			bw.write("[43.relatorios] = " + StringUtils.replace(_43_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[44.ip] = " + _44_IP);
			bw.newLine();
			bw.write("[44.porta] = " + _44_PORTA);
			bw.newLine();
			bw.write("[44.local] = " + StringUtils.replace(_44_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[44.backup] = " + _44_BACKUP);
			bw.newLine();
			bw.write("[44.relatorios] = " + StringUtils.replace(_44_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[45.ip] = " + _45_IP);
			bw.newLine();
			bw.write("[45.porta] = " + _45_PORTA);
			bw.newLine();
			bw.write("[45.local] = " + StringUtils.replace(_45_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[45.backup] = " + _45_BACKUP);
			bw.newLine();
			bw.write("[45.relatorios] = " + StringUtils.replace(_45_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[46.ip] = " + _46_IP);
			bw.newLine();
			bw.write("[46.porta] = " + _46_PORTA);
			bw.newLine();
			bw.write("[46.local] = " + StringUtils.replace(_46_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[46.backup] = " + _46_BACKUP);
			bw.newLine();
			bw.write("[46.relatorios] = " + StringUtils.replace(_46_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[47.ip] = " + _47_IP);
			bw.newLine();
			bw.write("[47.porta] = " + _47_PORTA);
			bw.newLine();
			bw.write("[47.local] = " + StringUtils.replace(_47_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[47.backup] = " + _47_BACKUP);
			bw.newLine();
			bw.write("[47.relatorios] = " + StringUtils.replace(_47_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[48.ip] = " + _48_IP);
			bw.newLine();
			bw.write("[48.porta] = " + _48_PORTA);
			bw.newLine();
			bw.write("[48.local] = " + StringUtils.replace(_48_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[48.backup] = " + _48_BACKUP);
			bw.newLine();
			bw.write("[48.relatorios] = " + StringUtils.replace(_48_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[49.ip] = " + _49_IP);
			bw.newLine();
			bw.write("[49.porta] = " + _49_PORTA);
			bw.newLine();
			bw.write("[49.local] = " + StringUtils.replace(_49_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[49.backup] = " + _49_BACKUP);
			bw.newLine();
			bw.write("[49.relatorios] = " + StringUtils.replace(_49_RELATORIOS, "\\", "\\\\"));
			bw.newLine();
			bw.newLine();
			bw.write("[50.ip] = " + _50_IP);
			bw.newLine();
			bw.write("[50.porta] = " + _50_PORTA);
			bw.newLine();
			bw.write("[50.local] = " + StringUtils.replace(_50_LOCAL, "\\", "\\\\"));
			bw.newLine();
			bw.write("[50.backup] = " + _50_BACKUP);
			bw.newLine();
			// No newLine follows this last write, so the file ends without a line terminator or a
			// trailing blank line. Properties.load treats end of stream as the end of the final
			// line, so _50_RELATORIOS still loads. A write added after this one would need a
			// newLine before it.
			bw.write("[50.relatorios] = " + StringUtils.replace(_50_RELATORIOS, "\\", "\\\\"));
		}

		catch (IOException | HeadlessException e) {
			// Any of the caught exceptions ends the save at the line where it happened, and no
			// slot after that line is written. IOException covers failures to open, write or close
			// the file, such as a missing directory or a read-only or locked file.
			info = false;
			// The stack trace goes to standard error before the dialog opens, so the details are
			// recorded even while the dialog waits for the user.
			e.printStackTrace();
			// With a null parent, the dialog uses a shared default frame and blocks the calling
			// thread until the user closes it; only then does the method return false. The message
			// is e.toString(): the exception class name followed by its message.
			JOptionPane.showMessageDialog(null, e.toString());
		}

		// Callers can tell from this value alone whether the save completed, because the file
		// carries no marker of a complete write.
		return info;
	}

	/**
	 * Replaces all 250 field values with those read from database.ini. It returns nothing, so a
	 * caller cannot tell from the call whether the read worked; on failure, the dialog is the only
	 * signal. Every assignment comes after properties.load, so a failure to open or parse the file
	 * leaves every field exactly as it was. A successful load sets every field, using an empty
	 * string where the key is absent.
	 */
	protected static void Leitura_Arquivo_Atual() {

		// A new Properties object is built on each call, so keys from an earlier read never carry
		// over, and a key absent from this file gives null. When a key appears more than once, the
		// later line wins, because each line is put into the same table in order.
		Properties properties = new Properties();

		// The relative name is resolved against the process working directory, as in
		// Save_Conection, so both methods see the same file only while that directory stays the
		// same. A missing file raises FileNotFoundException here, which the catch below handles
		// before any field changes. try-with-resources closes the stream whether load succeeds or
		// throws.
		try (FileInputStream fis = new FileInputStream("database.ini")) {

			// Properties.load reads the stream as ISO-8859-1, the charset Save_Conection writes
			// in, and treats a backslash as an escape.
			// "\\" in the file becomes one backslash, and a lone backslash before an ordinary
			// letter is dropped. For example, the text C:\dados is read as C:dados. Only the
			// backup fields undo part of this with the replace below.
			properties.load(fis);
			_1_IP = StringUtils.defaultString(properties.getProperty("[01.ip]"), "");
			// The port is kept as text and never parsed here, so a value such as abc loads as it
			// is, with no error.
			_1_PORTA = StringUtils.defaultString(properties.getProperty("[01.porta]"), "");
			// Only the unescaping done by load is applied here. Together with the doubling in
			// Save_Conection, this returns a path such as C:\dados exactly as it was saved.
			_1_LOCAL = StringUtils.defaultString(properties.getProperty("[01.local]"), "");
			// String.replace here is literal, not a regular expression, and scans left to right
			// without overlap. The two Java literals are two and four backslash characters, so
			// each adjacent pair in the loaded text becomes four. Trace 1: a field holding four
			// backslashes followed by srv is written raw, load turns the four into two, and this
			// replace makes them four again, so the value survives a round trip. Trace 2: with two
			// backslashes followed by srv, load leaves one, no pair is found, and the field
			// becomes one backslash followed by srv.
			_1_BACKUP = StringUtils.defaultString(properties.getProperty("[01.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			// Unlike backup, relatorios gets no replace here. The doubling done on save is enough
			// for it to come back as saved, including a trailing backslash.
			_1_RELATORIOS = StringUtils.defaultString(properties.getProperty("[01.relatorios]"), "");

			// Every slot from here on repeats the slot 1 reads with its own key prefix. Each
			// statement writes only its own field, so the order of these assignments does not
			// matter, and a missing key in one slot has no effect on the others.
			_2_IP = StringUtils.defaultString(properties.getProperty("[02.ip]"), "");
			_2_PORTA = StringUtils.defaultString(properties.getProperty("[02.porta]"), "");
			_2_LOCAL = StringUtils.defaultString(properties.getProperty("[02.local]"), "");
			_2_BACKUP = StringUtils.defaultString(properties.getProperty("[02.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_2_RELATORIOS = StringUtils.defaultString(properties.getProperty("[02.relatorios]"), "");

			_3_IP = StringUtils.defaultString(properties.getProperty("[03.ip]"), "");
			_3_PORTA = StringUtils.defaultString(properties.getProperty("[03.porta]"), "");
			_3_LOCAL = StringUtils.defaultString(properties.getProperty("[03.local]"), "");
			_3_BACKUP = StringUtils.defaultString(properties.getProperty("[03.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_3_RELATORIOS = StringUtils.defaultString(properties.getProperty("[03.relatorios]"), "");

			_4_IP = StringUtils.defaultString(properties.getProperty("[04.ip]"), "");
			_4_PORTA = StringUtils.defaultString(properties.getProperty("[04.porta]"), "");
			_4_LOCAL = StringUtils.defaultString(properties.getProperty("[04.local]"), "");
			_4_BACKUP = StringUtils.defaultString(properties.getProperty("[04.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_4_RELATORIOS = StringUtils.defaultString(properties.getProperty("[04.relatorios]"), "");

			_5_IP = StringUtils.defaultString(properties.getProperty("[05.ip]"), "");
			_5_PORTA = StringUtils.defaultString(properties.getProperty("[05.porta]"), "");
			_5_LOCAL = StringUtils.defaultString(properties.getProperty("[05.local]"), "");
			_5_BACKUP = StringUtils.defaultString(properties.getProperty("[05.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_5_RELATORIOS = StringUtils.defaultString(properties.getProperty("[05.relatorios]"), "");

			_6_IP = StringUtils.defaultString(properties.getProperty("[06.ip]"), "");
			_6_PORTA = StringUtils.defaultString(properties.getProperty("[06.porta]"), "");
			_6_LOCAL = StringUtils.defaultString(properties.getProperty("[06.local]"), "");
			_6_BACKUP = StringUtils.defaultString(properties.getProperty("[06.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_6_RELATORIOS = StringUtils.defaultString(properties.getProperty("[06.relatorios]"), "");

			_7_IP = StringUtils.defaultString(properties.getProperty("[07.ip]"), "");
			_7_PORTA = StringUtils.defaultString(properties.getProperty("[07.porta]"), "");
			_7_LOCAL = StringUtils.defaultString(properties.getProperty("[07.local]"), "");
			_7_BACKUP = StringUtils.defaultString(properties.getProperty("[07.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_7_RELATORIOS = StringUtils.defaultString(properties.getProperty("[07.relatorios]"), "");

			_8_IP = StringUtils.defaultString(properties.getProperty("[08.ip]"), "");
			_8_PORTA = StringUtils.defaultString(properties.getProperty("[08.porta]"), "");
			_8_LOCAL = StringUtils.defaultString(properties.getProperty("[08.local]"), "");
			_8_BACKUP = StringUtils.defaultString(properties.getProperty("[08.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_8_RELATORIOS = StringUtils.defaultString(properties.getProperty("[08.relatorios]"), "");

			// These reads use the padded "[09." prefix that Save_Conection writes for _9_.
			// Changing the padding on one side only would leave slot 9 empty after every load.
			_9_IP = StringUtils.defaultString(properties.getProperty("[09.ip]"), "");
			_9_PORTA = StringUtils.defaultString(properties.getProperty("[09.porta]"), "");
			_9_LOCAL = StringUtils.defaultString(properties.getProperty("[09.local]"), "");
			_9_BACKUP = StringUtils.defaultString(properties.getProperty("[09.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_9_RELATORIOS = StringUtils.defaultString(properties.getProperty("[09.relatorios]"), "");

			_10_IP = StringUtils.defaultString(properties.getProperty("[10.ip]"), "");
			_10_PORTA = StringUtils.defaultString(properties.getProperty("[10.porta]"), "");
			_10_LOCAL = StringUtils.defaultString(properties.getProperty("[10.local]"), "");
			_10_BACKUP = StringUtils.defaultString(properties.getProperty("[10.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_10_RELATORIOS = StringUtils.defaultString(properties.getProperty("[10.relatorios]"), "");

			_11_IP = StringUtils.defaultString(properties.getProperty("[11.ip]"), "");
			_11_PORTA = StringUtils.defaultString(properties.getProperty("[11.porta]"), "");
			_11_LOCAL = StringUtils.defaultString(properties.getProperty("[11.local]"), "");
			_11_BACKUP = StringUtils.defaultString(properties.getProperty("[11.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_11_RELATORIOS = StringUtils.defaultString(properties.getProperty("[11.relatorios]"), "");

			_12_IP = StringUtils.defaultString(properties.getProperty("[12.ip]"), "");
			_12_PORTA = StringUtils.defaultString(properties.getProperty("[12.porta]"), "");
			_12_LOCAL = StringUtils.defaultString(properties.getProperty("[12.local]"), "");
			_12_BACKUP = StringUtils.defaultString(properties.getProperty("[12.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_12_RELATORIOS = StringUtils.defaultString(properties.getProperty("[12.relatorios]"), "");

			_13_IP = StringUtils.defaultString(properties.getProperty("[13.ip]"), "");
			_13_PORTA = StringUtils.defaultString(properties.getProperty("[13.porta]"), "");
			_13_LOCAL = StringUtils.defaultString(properties.getProperty("[13.local]"), "");
			_13_BACKUP = StringUtils.defaultString(properties.getProperty("[13.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_13_RELATORIOS = StringUtils.defaultString(properties.getProperty("[13.relatorios]"), "");

			_14_IP = StringUtils.defaultString(properties.getProperty("[14.ip]"), "");
			_14_PORTA = StringUtils.defaultString(properties.getProperty("[14.porta]"), "");
			_14_LOCAL = StringUtils.defaultString(properties.getProperty("[14.local]"), "");
			_14_BACKUP = StringUtils.defaultString(properties.getProperty("[14.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_14_RELATORIOS = StringUtils.defaultString(properties.getProperty("[14.relatorios]"), "");

			_15_IP = StringUtils.defaultString(properties.getProperty("[15.ip]"), "");
			_15_PORTA = StringUtils.defaultString(properties.getProperty("[15.porta]"), "");
			_15_LOCAL = StringUtils.defaultString(properties.getProperty("[15.local]"), "");
			_15_BACKUP = StringUtils.defaultString(properties.getProperty("[15.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_15_RELATORIOS = StringUtils.defaultString(properties.getProperty("[15.relatorios]"), "");

			_16_IP = StringUtils.defaultString(properties.getProperty("[16.ip]"), "");
			_16_PORTA = StringUtils.defaultString(properties.getProperty("[16.porta]"), "");
			_16_LOCAL = StringUtils.defaultString(properties.getProperty("[16.local]"), "");
			_16_BACKUP = StringUtils.defaultString(properties.getProperty("[16.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_16_RELATORIOS = StringUtils.defaultString(properties.getProperty("[16.relatorios]"), "");

			_17_IP = StringUtils.defaultString(properties.getProperty("[17.ip]"), "");
			_17_PORTA = StringUtils.defaultString(properties.getProperty("[17.porta]"), "");
			_17_LOCAL = StringUtils.defaultString(properties.getProperty("[17.local]"), "");
			_17_BACKUP = StringUtils.defaultString(properties.getProperty("[17.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_17_RELATORIOS = StringUtils.defaultString(properties.getProperty("[17.relatorios]"), "");

			_18_IP = StringUtils.defaultString(properties.getProperty("[18.ip]"), "");
			_18_PORTA = StringUtils.defaultString(properties.getProperty("[18.porta]"), "");
			_18_LOCAL = StringUtils.defaultString(properties.getProperty("[18.local]"), "");
			_18_BACKUP = StringUtils.defaultString(properties.getProperty("[18.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_18_RELATORIOS = StringUtils.defaultString(properties.getProperty("[18.relatorios]"), "");

			_19_IP = StringUtils.defaultString(properties.getProperty("[19.ip]"), "");
			_19_PORTA = StringUtils.defaultString(properties.getProperty("[19.porta]"), "");
			_19_LOCAL = StringUtils.defaultString(properties.getProperty("[19.local]"), "");
			_19_BACKUP = StringUtils.defaultString(properties.getProperty("[19.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_19_RELATORIOS = StringUtils.defaultString(properties.getProperty("[19.relatorios]"), "");

			_20_IP = StringUtils.defaultString(properties.getProperty("[20.ip]"), "");
			_20_PORTA = StringUtils.defaultString(properties.getProperty("[20.porta]"), "");
			_20_LOCAL = StringUtils.defaultString(properties.getProperty("[20.local]"), "");
			_20_BACKUP = StringUtils.defaultString(properties.getProperty("[20.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_20_RELATORIOS = StringUtils.defaultString(properties.getProperty("[20.relatorios]"), "");

			_21_IP = StringUtils.defaultString(properties.getProperty("[21.ip]"), "");
			_21_PORTA = StringUtils.defaultString(properties.getProperty("[21.porta]"), "");
			_21_LOCAL = StringUtils.defaultString(properties.getProperty("[21.local]"), "");
			_21_BACKUP = StringUtils.defaultString(properties.getProperty("[21.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_21_RELATORIOS = StringUtils.defaultString(properties.getProperty("[21.relatorios]"), "");

			_22_IP = StringUtils.defaultString(properties.getProperty("[22.ip]"), "");
			_22_PORTA = StringUtils.defaultString(properties.getProperty("[22.porta]"), "");
			_22_LOCAL = StringUtils.defaultString(properties.getProperty("[22.local]"), "");
			_22_BACKUP = StringUtils.defaultString(properties.getProperty("[22.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_22_RELATORIOS = StringUtils.defaultString(properties.getProperty("[22.relatorios]"), "");

			_23_IP = StringUtils.defaultString(properties.getProperty("[23.ip]"), "");
			_23_PORTA = StringUtils.defaultString(properties.getProperty("[23.porta]"), "");
			_23_LOCAL = StringUtils.defaultString(properties.getProperty("[23.local]"), "");
			_23_BACKUP = StringUtils.defaultString(properties.getProperty("[23.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_23_RELATORIOS = StringUtils.defaultString(properties.getProperty("[23.relatorios]"), "");

			_24_IP = StringUtils.defaultString(properties.getProperty("[24.ip]"), "");
			_24_PORTA = StringUtils.defaultString(properties.getProperty("[24.porta]"), "");
			_24_LOCAL = StringUtils.defaultString(properties.getProperty("[24.local]"), "");
			_24_BACKUP = StringUtils.defaultString(properties.getProperty("[24.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_24_RELATORIOS = StringUtils.defaultString(properties.getProperty("[24.relatorios]"), "");

			// The Properties object was built without a defaults table, so getProperty returns a
			// value only when this exact key appeared in the file.
			_25_IP = StringUtils.defaultString(properties.getProperty("[25.ip]"), "");
			_25_PORTA = StringUtils.defaultString(properties.getProperty("[25.porta]"), "");
			_25_LOCAL = StringUtils.defaultString(properties.getProperty("[25.local]"), "");
			_25_BACKUP = StringUtils.defaultString(properties.getProperty("[25.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_25_RELATORIOS = StringUtils.defaultString(properties.getProperty("[25.relatorios]"), "");

			_26_IP = StringUtils.defaultString(properties.getProperty("[26.ip]"), "");
			_26_PORTA = StringUtils.defaultString(properties.getProperty("[26.porta]"), "");
			_26_LOCAL = StringUtils.defaultString(properties.getProperty("[26.local]"), "");
			_26_BACKUP = StringUtils.defaultString(properties.getProperty("[26.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_26_RELATORIOS = StringUtils.defaultString(properties.getProperty("[26.relatorios]"), "");

			_27_IP = StringUtils.defaultString(properties.getProperty("[27.ip]"), "");
			_27_PORTA = StringUtils.defaultString(properties.getProperty("[27.porta]"), "");
			_27_LOCAL = StringUtils.defaultString(properties.getProperty("[27.local]"), "");
			_27_BACKUP = StringUtils.defaultString(properties.getProperty("[27.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_27_RELATORIOS = StringUtils.defaultString(properties.getProperty("[27.relatorios]"), "");

			_28_IP = StringUtils.defaultString(properties.getProperty("[28.ip]"), "");
			_28_PORTA = StringUtils.defaultString(properties.getProperty("[28.porta]"), "");
			_28_LOCAL = StringUtils.defaultString(properties.getProperty("[28.local]"), "");
			_28_BACKUP = StringUtils.defaultString(properties.getProperty("[28.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_28_RELATORIOS = StringUtils.defaultString(properties.getProperty("[28.relatorios]"), "");

			_29_IP = StringUtils.defaultString(properties.getProperty("[29.ip]"), "");
			_29_PORTA = StringUtils.defaultString(properties.getProperty("[29.porta]"), "");
			_29_LOCAL = StringUtils.defaultString(properties.getProperty("[29.local]"), "");
			_29_BACKUP = StringUtils.defaultString(properties.getProperty("[29.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_29_RELATORIOS = StringUtils.defaultString(properties.getProperty("[29.relatorios]"), "");

			_30_IP = StringUtils.defaultString(properties.getProperty("[30.ip]"), "");
			_30_PORTA = StringUtils.defaultString(properties.getProperty("[30.porta]"), "");
			_30_LOCAL = StringUtils.defaultString(properties.getProperty("[30.local]"), "");
			_30_BACKUP = StringUtils.defaultString(properties.getProperty("[30.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_30_RELATORIOS = StringUtils.defaultString(properties.getProperty("[30.relatorios]"), "");

			_31_IP = StringUtils.defaultString(properties.getProperty("[31.ip]"), "");
			_31_PORTA = StringUtils.defaultString(properties.getProperty("[31.porta]"), "");
			_31_LOCAL = StringUtils.defaultString(properties.getProperty("[31.local]"), "");
			_31_BACKUP = StringUtils.defaultString(properties.getProperty("[31.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_31_RELATORIOS = StringUtils.defaultString(properties.getProperty("[31.relatorios]"), "");

			_32_IP = StringUtils.defaultString(properties.getProperty("[32.ip]"), "");
			_32_PORTA = StringUtils.defaultString(properties.getProperty("[32.porta]"), "");
			_32_LOCAL = StringUtils.defaultString(properties.getProperty("[32.local]"), "");
			_32_BACKUP = StringUtils.defaultString(properties.getProperty("[32.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_32_RELATORIOS = StringUtils.defaultString(properties.getProperty("[32.relatorios]"), "");

			_33_IP = StringUtils.defaultString(properties.getProperty("[33.ip]"), "");
			_33_PORTA = StringUtils.defaultString(properties.getProperty("[33.porta]"), "");
			_33_LOCAL = StringUtils.defaultString(properties.getProperty("[33.local]"), "");
			_33_BACKUP = StringUtils.defaultString(properties.getProperty("[33.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_33_RELATORIOS = StringUtils.defaultString(properties.getProperty("[33.relatorios]"), "");

			_34_IP = StringUtils.defaultString(properties.getProperty("[34.ip]"), "");
			_34_PORTA = StringUtils.defaultString(properties.getProperty("[34.porta]"), "");
			_34_LOCAL = StringUtils.defaultString(properties.getProperty("[34.local]"), "");
			_34_BACKUP = StringUtils.defaultString(properties.getProperty("[34.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_34_RELATORIOS = StringUtils.defaultString(properties.getProperty("[34.relatorios]"), "");

			_35_IP = StringUtils.defaultString(properties.getProperty("[35.ip]"), "");
			_35_PORTA = StringUtils.defaultString(properties.getProperty("[35.porta]"), "");
			_35_LOCAL = StringUtils.defaultString(properties.getProperty("[35.local]"), "");
			_35_BACKUP = StringUtils.defaultString(properties.getProperty("[35.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_35_RELATORIOS = StringUtils.defaultString(properties.getProperty("[35.relatorios]"), "");

			_36_IP = StringUtils.defaultString(properties.getProperty("[36.ip]"), "");
			_36_PORTA = StringUtils.defaultString(properties.getProperty("[36.porta]"), "");
			_36_LOCAL = StringUtils.defaultString(properties.getProperty("[36.local]"), "");
			_36_BACKUP = StringUtils.defaultString(properties.getProperty("[36.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_36_RELATORIOS = StringUtils.defaultString(properties.getProperty("[36.relatorios]"), "");

			_37_IP = StringUtils.defaultString(properties.getProperty("[37.ip]"), "");
			_37_PORTA = StringUtils.defaultString(properties.getProperty("[37.porta]"), "");
			_37_LOCAL = StringUtils.defaultString(properties.getProperty("[37.local]"), "");
			_37_BACKUP = StringUtils.defaultString(properties.getProperty("[37.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_37_RELATORIOS = StringUtils.defaultString(properties.getProperty("[37.relatorios]"), "");

			_38_IP = StringUtils.defaultString(properties.getProperty("[38.ip]"), "");
			_38_PORTA = StringUtils.defaultString(properties.getProperty("[38.porta]"), "");
			_38_LOCAL = StringUtils.defaultString(properties.getProperty("[38.local]"), "");
			_38_BACKUP = StringUtils.defaultString(properties.getProperty("[38.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_38_RELATORIOS = StringUtils.defaultString(properties.getProperty("[38.relatorios]"), "");

			_39_IP = StringUtils.defaultString(properties.getProperty("[39.ip]"), "");
			_39_PORTA = StringUtils.defaultString(properties.getProperty("[39.porta]"), "");
			_39_LOCAL = StringUtils.defaultString(properties.getProperty("[39.local]"), "");
			_39_BACKUP = StringUtils.defaultString(properties.getProperty("[39.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_39_RELATORIOS = StringUtils.defaultString(properties.getProperty("[39.relatorios]"), "");

			// Keys are case-sensitive, so a hand-edited "[40.IP]" is not found. Spacing around the
			// separator does not matter, because load strips it: "[40.ip]=x" and "[40.ip] = x"
			// both give x.
			_40_IP = StringUtils.defaultString(properties.getProperty("[40.ip]"), "");
			_40_PORTA = StringUtils.defaultString(properties.getProperty("[40.porta]"), "");
			_40_LOCAL = StringUtils.defaultString(properties.getProperty("[40.local]"), "");
			_40_BACKUP = StringUtils.defaultString(properties.getProperty("[40.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_40_RELATORIOS = StringUtils.defaultString(properties.getProperty("[40.relatorios]"), "");

			_41_IP = StringUtils.defaultString(properties.getProperty("[41.ip]"), "");
			_41_PORTA = StringUtils.defaultString(properties.getProperty("[41.porta]"), "");
			_41_LOCAL = StringUtils.defaultString(properties.getProperty("[41.local]"), "");
			_41_BACKUP = StringUtils.defaultString(properties.getProperty("[41.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_41_RELATORIOS = StringUtils.defaultString(properties.getProperty("[41.relatorios]"), "");

			_42_IP = StringUtils.defaultString(properties.getProperty("[42.ip]"), "");
			_42_PORTA = StringUtils.defaultString(properties.getProperty("[42.porta]"), "");
			_42_LOCAL = StringUtils.defaultString(properties.getProperty("[42.local]"), "");
			_42_BACKUP = StringUtils.defaultString(properties.getProperty("[42.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_42_RELATORIOS = StringUtils.defaultString(properties.getProperty("[42.relatorios]"), "");

			_43_IP = StringUtils.defaultString(properties.getProperty("[43.ip]"), "");
			_43_PORTA = StringUtils.defaultString(properties.getProperty("[43.porta]"), "");
			_43_LOCAL = StringUtils.defaultString(properties.getProperty("[43.local]"), "");
			_43_BACKUP = StringUtils.defaultString(properties.getProperty("[43.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_43_RELATORIOS = StringUtils.defaultString(properties.getProperty("[43.relatorios]"), "");

			_44_IP = StringUtils.defaultString(properties.getProperty("[44.ip]"), "");
			_44_PORTA = StringUtils.defaultString(properties.getProperty("[44.porta]"), "");
			_44_LOCAL = StringUtils.defaultString(properties.getProperty("[44.local]"), "");
			_44_BACKUP = StringUtils.defaultString(properties.getProperty("[44.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_44_RELATORIOS = StringUtils.defaultString(properties.getProperty("[44.relatorios]"), "");

			_45_IP = StringUtils.defaultString(properties.getProperty("[45.ip]"), "");
			_45_PORTA = StringUtils.defaultString(properties.getProperty("[45.porta]"), "");
			_45_LOCAL = StringUtils.defaultString(properties.getProperty("[45.local]"), "");
			_45_BACKUP = StringUtils.defaultString(properties.getProperty("[45.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_45_RELATORIOS = StringUtils.defaultString(properties.getProperty("[45.relatorios]"), "");

			_46_IP = StringUtils.defaultString(properties.getProperty("[46.ip]"), "");
			_46_PORTA = StringUtils.defaultString(properties.getProperty("[46.porta]"), "");
			_46_LOCAL = StringUtils.defaultString(properties.getProperty("[46.local]"), "");
			_46_BACKUP = StringUtils.defaultString(properties.getProperty("[46.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_46_RELATORIOS = StringUtils.defaultString(properties.getProperty("[46.relatorios]"), "");

			_47_IP = StringUtils.defaultString(properties.getProperty("[47.ip]"), "");
			_47_PORTA = StringUtils.defaultString(properties.getProperty("[47.porta]"), "");
			_47_LOCAL = StringUtils.defaultString(properties.getProperty("[47.local]"), "");
			_47_BACKUP = StringUtils.defaultString(properties.getProperty("[47.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_47_RELATORIOS = StringUtils.defaultString(properties.getProperty("[47.relatorios]"), "");

			_48_IP = StringUtils.defaultString(properties.getProperty("[48.ip]"), "");
			_48_PORTA = StringUtils.defaultString(properties.getProperty("[48.porta]"), "");
			_48_LOCAL = StringUtils.defaultString(properties.getProperty("[48.local]"), "");
			_48_BACKUP = StringUtils.defaultString(properties.getProperty("[48.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_48_RELATORIOS = StringUtils.defaultString(properties.getProperty("[48.relatorios]"), "");

			_49_IP = StringUtils.defaultString(properties.getProperty("[49.ip]"), "");
			_49_PORTA = StringUtils.defaultString(properties.getProperty("[49.porta]"), "");
			_49_LOCAL = StringUtils.defaultString(properties.getProperty("[49.local]"), "");
			_49_BACKUP = StringUtils.defaultString(properties.getProperty("[49.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			_49_RELATORIOS = StringUtils.defaultString(properties.getProperty("[49.relatorios]"), "");

			_50_IP = StringUtils.defaultString(properties.getProperty("[50.ip]"), "");
			_50_PORTA = StringUtils.defaultString(properties.getProperty("[50.porta]"), "");
			_50_LOCAL = StringUtils.defaultString(properties.getProperty("[50.local]"), "");
			_50_BACKUP = StringUtils.defaultString(properties.getProperty("[50.backup]"), "").replace("\\\\",
					"\\\\\\\\");
			// This is the last assignment. Once it runs, all 250 fields reflect this file. A
			// following Save_Conection call writes them back with local and relatorios escaped
			// again, and backup written in the form the replace above left it.
			_50_RELATORIOS = StringUtils.defaultString(properties.getProperty("[50.relatorios]"), "");
		}

		catch (Exception e) {
			e.printStackTrace();
			// The report matches Save_Conection's: class name and message in a blocking dialog
			// with no parent window. The method then returns normally, and the caller continues
			// with the fields as they were before the call.
			JOptionPane.showMessageDialog(null, e.toString());
		}
	}

}

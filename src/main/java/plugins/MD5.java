/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as lower-case hex.
 */
package plugins;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digest of a password as 32 lower-case hex digits (stored in USERS.USER_PASSWORD). */
public class MD5 {

    public MD5() {
    }

    public String MD5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff makes each byte non-negative, so it prints as exactly two hex
                // digits; 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Hashes a string to lower-case hex MD5 with the JDK message digest, UTF-8 encoded.
 */
package cn.com.obdenex.android.forpublic.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * @return the MD5 of the UTF-8 bytes of str, as 32 lower-case hex digits
     */
    public static String toMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps a signed byte to 0..255 so each byte gives exactly two
                // digits: byte -1 becomes "ff", byte 10 becomes "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Computes SHA-256 digests as lowercase hex from a file's contents, a UTF-8 string or a byte
 * array. The file variant streams the data, closes the stream in a finally block through
 * Closeables, and rethrows any failure unchecked.
 */
package mobi.oneway.sdk.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    public static String sha256File(File file) {
        try {
            BufferedInputStream stream = null;
            try {
                stream = new BufferedInputStream(new FileInputStream(file));
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                int read;
                byte[] buffer = new byte[1024];
                // read returns -1 at end of file; only the bytes actually read are fed, since the
                // last chunk may be short.
                while ((read = stream.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
                return toHex(digest.digest());
            } finally {
                Closeables.closeAll(stream);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String sha256(String data) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return sha256(data.getBytes("utf-8"));
    }

    public static String sha256(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(data, 0, data.length);
        return toHex(digest.digest());
    }

    private static String toHex(byte[] input) {
        String hex = "";
        for (byte b : input) {
            int i = b & 0xFF;
            // Values 0 to 15 give one hex digit, so a zero is prepended: byte 0x0A becomes "0a",
            // and byte -1 becomes 255, then "ff".
            if (i <= 0xF) {
                hex += "0";
            }
            hex += Integer.toHexString(i);
        }
        return hex;
    }

    // Rethrows checked exceptions without declaring them on the caller.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original throwable propagates; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}

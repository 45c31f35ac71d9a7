package mobi.oneway.sdk.util;

import java.io.Closeable;
import java.io.IOException;

public class Closeables {

    // Closes each stream that is set; a failing close is logged and the others still close.
    public static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            // Null entries are skipped, so streams that never opened can be passed. Only
            // IOException is caught; other exceptions still propagate.
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    Logger.error("close fail", e);
                }
            }
        }
    }
}

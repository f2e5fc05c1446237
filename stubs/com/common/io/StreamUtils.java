// Replacement for a small in-house I/O helper (no public artifact).
package com.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    private StreamUtils() {
    }

    /** Copies everything left in the input to the output; neither stream is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}

/*
 * Two small helpers: the wall-clock time in milliseconds, and gzip compression of a string's UTF-8
 * bytes.
 */
package com.drateno.sdk.kit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class CommonUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // Closing the gzip stream writes its trailer, so the bytes are taken only after the try
        // block has closed it.
        return out.toByteArray();
    }
}

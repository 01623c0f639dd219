package com.a.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * stream helpers.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**read all the bytes of the stream.
     *
     * @param in stream
     * @return bytes
     * @throws IOException when read fails
     */
    public static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // read returns -1 only at end of stream. The stream is left open, so the caller closes it.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**read all the bytes of the stream as UTF-8 text.
     *
     * @param in stream
     * @return text
     * @throws IOException when read fails
     */
    public static String readString(InputStream in) throws IOException {
        // Bytes that are not valid UTF-8 become replacement characters rather than an error.
        return new String(readFully(in), "UTF-8");
    }
}

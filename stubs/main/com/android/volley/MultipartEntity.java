/*
 * Stand-in for the multipart/form-data request body the app sends through Volley (not part of
 * Volley itself): file parts are written into a buffer as they are added, so the body can be
 * written again when Volley retries the request.
 */
package com.android.volley;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MultipartEntity {

    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    /**
     * Adds one file part with the whole content of in, and closes in. The closing boundary
     * follows when isLast is true.
     */
    public void addPart(String name, String fileName, InputStream in, boolean isLast) {
        try {
            write("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n"
                    + "\r\n");
            byte[] buffer = new byte[4096];
            for (int count; (count = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, count);
            }
            in.close();
            write("\r\n");
            if (isLast) {
                write("--" + boundary + "--\r\n");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    public void writeTo(OutputStream out) throws IOException {
        body.writeTo(out);
    }

    private void write(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        body.write(bytes, 0, bytes.length);
    }
}

/*
 * Writes one file part: a Content-Disposition line with the field name and the file's own name, a
 * Content-Type line, a blank line, then the file's bytes.
 */
package com.litesuits.http.request.content.multi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file in a multipart body, under a form field name.
 */
public class FilePart {
    private final String name;
    private final File file;
    private final String mimeType;

    public FilePart(String name, File file, String mimeType) {
        this.name = name;
        this.file = file;
        this.mimeType = mimeType;
    }

    /**
     * Writes the part's headers and the file's bytes.
     */
    public void writeTo(OutputStream out) throws IOException {
        out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: " + mimeType + "\r\n\r\n").getBytes("UTF-8"));
        // Closed in finally even if a write fails; a missing file throws here, after the headers
        // are already written.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
    }
}

/*
 * Writes its FileParts in the order added, each after a "--boundary" line and followed by CRLF,
 * then the closing "--boundary--" line.
 */
package com.litesuits.http.request.content;

import com.litesuits.http.request.content.multi.FilePart;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data body made of file parts.
 */
public class MultipartBody implements HttpBody {
    /**
     * Fixed per instance, so the Content-Type header and writeTo always name the same boundary.
     */
    private final String boundary = "----kuaixiu" + System.currentTimeMillis();
    private final List<FilePart> parts = new ArrayList<>();

    public MultipartBody addPart(FilePart part) {
        parts.add(part);
        return this;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (FilePart part : parts) {
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            part.writeTo(out);
            out.write("\r\n".getBytes("UTF-8"));
        }
        // With no parts, the body is this line alone.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }
}

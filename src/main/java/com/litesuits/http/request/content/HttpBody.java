package com.litesuits.http.request.content;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body: its content type and the bytes it writes.
 */
public interface HttpBody {
    String getContentType();

    /**
     * Called once per send, after the content type has been set as a header; the caller closes the
     * stream.
     */
    void writeTo(OutputStream out) throws IOException;
}

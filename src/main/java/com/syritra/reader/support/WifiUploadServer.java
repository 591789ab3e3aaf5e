/*
 * Serves an HTML upload form on the given port. For a POST it parses the multipart body, moves the
 * uploaded temporary file into the app cache under the client's file name, and passes it to
 * BookImporter. Any other method, and a POST that succeeds, gets the form back. A parse failure or
 * a name not ending in .txt answers 400; a failed move or import answers 500.
 */
package com.syritra.reader.support;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Wi-Fi transfer: a page with an upload form; an uploaded .txt is imported into the bookcase.
 */
public class WifiUploadServer extends NanoHTTPD {
    /**
     * The form posts back to the same URL. Its part is named "file", which serve reads both from
     * the parameters and from the temporary-file map.
     */
    private static final String FORM = "<html><head><meta charset=\"utf-8\"></head><body>"
            + "<form method=\"post\" enctype=\"multipart/form-data\">"
            + "<input type=\"file\" name=\"file\" accept=\".txt\"><input type=\"submit\"></form></body></html>";
    /**
     * Used only for its cache directory, where the upload is moved before import.
     */
    private final Context context;

    public WifiUploadServer(int port, Context context) {
        super(port);
        this.context = context;
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (Method.POST.equals(session.getMethod())) {
            Map<String, String> files = new HashMap<>();
            // Browsers send the part headers (the file name) in UTF-8 without naming a charset.
            String type = session.getHeaders().get("content-type");
            // A charset is appended only when none is declared, so a header that already names one
            // is left as sent.
            if (type != null && !type.contains("charset=")) {
                session.getHeaders().put("content-type", type + "; charset=UTF-8");
            }
            try {
                // NanoHTTPD writes the uploaded part to a temporary file and puts that path into
                // files under the part name. The client's file name goes into the parameters under
                // the same key.
                session.parseBody(files);
            } catch (IOException | ResponseException e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.getMessage());
            }
            String name = session.getParms().get("file");
            String tmp = files.get("file");
            // The test is on the name the client sent, ignoring case, so "Book.TXT" passes; the
            // content is never inspected.
            if (tmp == null || name == null || !name.toLowerCase().endsWith(".txt")) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "txt only");
            }
            try {
                // new File(name).getName() keeps only the last path segment, so a name like
                // "a/b.txt" is stored as cache/b.txt.
                File book = new File(context.getCacheDir(), new File(name).getName());
                File upload = new File(tmp);
                if (!upload.renameTo(book)) throw new IOException("cannot move " + tmp);
                BookImporter.instance.importFile(book);
                // The cache copy is deleted once importFile returns normally.
                book.delete();
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
            }
        }
        return newFixedLengthResponse(Response.Status.OK, MIME_HTML, FORM);
    }
}

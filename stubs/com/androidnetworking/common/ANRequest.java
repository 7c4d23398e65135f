// Stand-in for the android-networking library (not available here): a multipart/form-data POST
// that is really sent with HttpURLConnection on a background thread. Progress and the result are
// delivered on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * MultiPartBuilder collects the parts, build copies them, and getAsJSONObject sends them on a new
 * daemon thread for each call. The library instead queues its requests on its own executor,
 * ordered by Priority. Here the priority only names that thread.
 */
public class ANRequest {

    private static final int CHUNK = 8192;
    private static final int TIMEOUT_MS = 30000;
    private static final String CRLF = "\r\n";

    private final String url;
    private final List<Part> parts;
    private final Priority priority;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UploadProgressListener progressListener;

    private ANRequest(MultiPartBuilder builder) {
        this.url = builder.url;
        this.parts = new ArrayList<>(builder.parts);
        this.priority = builder.priority;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /**
     * Sends the request on a new thread; the listener gets the parsed answer, or an ANError, on
     * the main thread after every progress report.
     */
    public void getAsJSONObject(JSONObjectRequestListener listener) {
        UploadProgressListener progress = progressListener;
        Thread thread = new Thread(() -> {
            try {
                JSONObject response = send(progress);
                mainHandler.post(() -> listener.onResponse(response));
            } catch (ANError error) {
                mainHandler.post(() -> listener.onError(error));
            }
        }, "upload-" + priority);
        thread.setDaemon(true);
        thread.start();
    }

    private JSONObject send(UploadProgressListener progress) throws ANError {
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        byte[] closing = ("--" + boundary + "--" + CRLF).getBytes(StandardCharsets.UTF_8);
        byte[] lineEnd = CRLF.getBytes(StandardCharsets.UTF_8);

        long total = closing.length;
        for (Part part : parts) {
            if (part.file != null && !part.file.isFile()) {
                throw new ANError("Cannot read file " + part.file);
            }
            total += part.head(boundary).length + part.length() + lineEnd.length;
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Streams the body as it is written, so the progress follows what was really sent.
            connection.setFixedLengthStreamingMode(total);

            long written = 0;
            try (OutputStream out = connection.getOutputStream()) {
                for (Part part : parts) {
                    written = write(out, part.head(boundary), written, total, progress);
                    if (part.file != null) {
                        try (InputStream in = new FileInputStream(part.file)) {
                            byte[] buffer = new byte[CHUNK];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                                written += read;
                                report(progress, written, total);
                            }
                        }
                    } else {
                        written = write(out, part.value.getBytes(StandardCharsets.UTF_8), written, total, progress);
                    }
                    written = write(out, lineEnd, written, total, progress);
                }
                write(out, closing, written, total, progress);
            }

            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = read(in);
            if (code < 200 || code >= 300) {
                // The library's ANError also carries the status code and the error body as
                // separate values. Here both go only into the message text.
                throw new ANError("HTTP " + code + ": " + body);
            }
            try {
                return new JSONObject(body);
            } catch (JSONException e) {
                throw new ANError("Response is not a JSON object: " + body, e);
            }
        } catch (IOException | RuntimeException e) {
            throw new ANError(e.toString(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private long write(OutputStream out, byte[] bytes, long written, long total,
                       UploadProgressListener progress) throws IOException {
        out.write(bytes);
        written += bytes.length;
        report(progress, written, total);
        return written;
    }

    private void report(UploadProgressListener progress, long written, long total) {
        if (progress != null) {
            mainHandler.post(() -> progress.onProgress(written, total));
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[CHUNK];
            int read;
            while ((read = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** One form field: a text value or a file. */
    private static class Part {
        final String key;
        final String value;
        final File file;

        Part(String key, String value, File file) {
            this.key = key;
            this.value = value;
            this.file = file;
        }

        byte[] head(String boundary) {
            StringBuilder head = new StringBuilder()
                    .append("--").append(boundary).append(CRLF)
                    .append("Content-Disposition: form-data; name=\"").append(quote(key)).append('"');
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(quote(file.getName())).append('"').append(CRLF)
                        .append("Content-Type: ").append(type != null ? type : "application/octet-stream");
            }
            head.append(CRLF).append(CRLF);
            return head.toString().getBytes(StandardCharsets.UTF_8);
        }

        long length() {
            return file != null ? file.length() : value.getBytes(StandardCharsets.UTF_8).length;
        }

        private static String quote(String text) {
            return text.replace("\"", "%22").replace("\r", "").replace("\n", "");
        }
    }

    public static class MultiPartBuilder {
        private final String url;
        private final List<Part> parts = new ArrayList<>();
        private Priority priority = Priority.HIGH;

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            parts.add(new Part(key, null, file));
            return this;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            parts.add(new Part(key, value != null ? value : "", null));
            return this;
        }

        public MultiPartBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}

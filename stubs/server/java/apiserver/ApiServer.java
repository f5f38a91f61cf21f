// Stand-in for the app's HTTP API server (http.URL.url): a minimal HTTP/1.1 server on the loopback
// interface that answers every path the app calls, with state kept in memory (see Store).
// Error messages travel URL-encoded in the status line's reason phrase, as the app expects.
package apiserver;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.BufferedInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Accepts connections on one daemon thread and hands each socket to a pool of eight daemon
 * threads. Each connection carries a single request: it is parsed into a Req, run through Api
 * while the Store lock is held, and answered with a JSON body, a raw Resp, or the status of an
 * ApiError. Because every handler runs under that one lock, requests never touch the shared state
 * at the same time.
 */
public class ApiServer {

    private final ServerSocket serverSocket;
    private final ExecutorService pool = Executors.newFixedThreadPool(8, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "api-server-conn");
            t.setDaemon(true);
            return t;
        }
    });
    private final Store store;
    private final Api api;
    private volatile boolean running = true;
    private final Thread acceptThread;

    /** args: port (0 = any free port), data file (default stubs/server/data.json). */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String data = args.length > 1 ? args[1] : null;
        ApiServer server = start(port, data);
        System.out.println("API server listening at " + server.getBaseUrl());
        try {
            server.acceptThread.join();
        } catch (InterruptedException ignored) {
        }
    }

    public static ApiServer start(int port, String dataFile) {
        try {
            return new ApiServer(port, dataFile == null ? "stubs/server/data.json" : dataFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private ApiServer(int port, String dataFile) throws IOException {
        store = new Store(dataFile);
        api = new Api(store);
        // Binds only to the loopback address with a backlog of 50, so other hosts cannot connect;
        // with port 0 the system chooses the port, and getBaseUrl reports it.
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        // Set only after binding, because with port 0 the real port is known only then.
        store.base = getBaseUrl();
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "api-server");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/";
    }

    /** The last verification code "sent" (logged) to this mobile, or null. */
    public String lastCode(String mobile) {
        synchronized (store) {
            return store.lastCodes.get(mobile);
        }
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket s = serverSocket.accept();
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(s);
                    }
                });
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    /** A parsed request: path without leading '/' and query, merged query/body params, uploaded files. */
    static class Req {
        String method;
        String path;
        Map<String, String> headers = new LinkedHashMap<>();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(p("p")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /**
         * A missing or non-numeric row gives 10, while 0 or less gives 1; page() gives 1 in both
         * of those cases.
         */
        int rows() {
            try {
                return Math.max(1, Integer.parseInt(p("row")));
            } catch (NumberFormatException e) {
                return 10;
            }
        }
    }

    /** A raw response (HTML, image, empty 205). JSON answers are returned as fastjson objects. */
    static class Resp {
        int code;
        String type;
        byte[] body;

        Resp(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown by handlers: HTTP status + the Chinese message shown by the app. */
    static class ApiError extends RuntimeException {
        int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void serve(Socket s) {
        try {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Req r = read(in);
            if (r == null) return;
            int code = 200;
            String reason = "OK";
            String type = "application/json; charset=utf-8";
            byte[] body;
            try {
                Object o;
                synchronized (store) {
                    o = api.handle(r);
                }
                if (o instanceof Resp) {
                    Resp resp = (Resp) o;
                    code = resp.code;
                    type = resp.type;
                    body = resp.body;
                } else {
                    body = JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8);
                }
            } catch (ApiError e) {
                code = e.code;
                reason = URLEncoder.encode(e.getMessage(), "UTF-8");
                type = "text/plain; charset=utf-8";
                body = e.getMessage().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                reason = URLEncoder.encode("服务器错误", "UTF-8");
                type = "text/plain; charset=utf-8";
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            // HTTP forbids a body on 204 and 205, so any body a handler gave is dropped before
            // Content-Length is computed.
            if (code == 205 || code == 204) body = new byte[0];
            Map<String, String> shown = new LinkedHashMap<>(r.params);
            if (shown.containsKey("password")) shown.put("password", "***");
            System.out.println(r.method + " /" + r.path + " " + shown + (r.files.isEmpty() ? "" : " files=" + r.files.keySet()) + " -> " + code
                    + (code >= 300 ? " " + java.net.URLDecoder.decode(reason, "UTF-8") : ""));
            String head = "HTTP/1.1 " + code + " " + reason + "\r\n"
                    + "Content-Type: " + type + "\r\n"
                    + "Content-Length: " + body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (Exception e) {
            // connection problems: nothing to answer
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Req read(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) return null;
        int a = line.indexOf(' ');
        int b = line.lastIndexOf(' ');
        if (a < 0) return null;
        Req r = new Req();
        r.method = line.substring(0, a).toUpperCase();
        // If the line does not end in an HTTP/ version, the rest of the line is taken as the
        // target.
        String target = b > a && line.substring(b + 1).startsWith("HTTP/") ? line.substring(a + 1, b) : line.substring(a + 1);
        String h;
        while ((h = readLine(in)) != null && !h.isEmpty()) {
            int c = h.indexOf(':');
            if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        while (path.startsWith("/")) path = path.substring(1);
        r.path = decode(path, false);
        if (q >= 0) parseForm(target.substring(q + 1), r.params);

        String len = r.headers.get("content-length");
        // Only Content-Length is honoured, so a chunked request body is not read; a body shorter
        // than declared leaves zero bytes at the end of the array.
        byte[] body = readFully(in, len == null ? 0 : Integer.parseInt(len.trim()));
        String ct = r.headers.get("content-type");
        ct = ct == null ? "" : ct;
        if (ct.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, ct, r.params, r.files);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            String k = decode(e < 0 ? pair : pair.substring(0, e), true);
            String v = e < 0 ? "" : decode(pair.substring(e + 1), true);
            into.put(k, v);
        }
    }

    /** %-decoding as UTF-8 that tolerates raw (unencoded) characters and stray '%'. */
    static String decode(String s, boolean plusIsSpace) {
        byte[] raw = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length; i++) {
            byte c = raw[i];
            if (c == '%' && i + 2 < raw.length && hex(raw[i + 1]) >= 0 && hex(raw[i + 2]) >= 0) {
                bo.write(hex(raw[i + 1]) * 16 + hex(raw[i + 2]));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                bo.write(' ');
            } else {
                bo.write(c);
            }
        }
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    /** multipart/form-data: parts with a filename go to files (name -> bytes), the others to params. */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = contentType.substring(bi + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r') start += 2;
            else if (start < body.length && body[start] == '\n') start += 1;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int skip = 4;
            if (hEnd < 0 || hEnd > end) {
                hEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                skip = 2;
            }
            if (hEnd >= 0 && hEnd <= end) {
                String heads = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
                String name = attr(heads, "name");
                String filename = attr(heads, "filename");
                int from = Math.min(hEnd + skip, end);
                byte[] content = java.util.Arrays.copyOfRange(body, from, end);
                if (name != null) {
                    if (filename != null) files.put(name, content);
                    else params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String heads, String key) {
        for (String line : heads.split("\r?\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) {
                    String v = part.substring(key.length() + 1);
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                    return v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static int hex(byte c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        return -1;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            bo.write(c);
        }
        if (c == -1 && bo.size() == 0) return null;
        byte[] b = bo.toByteArray();
        int n = b.length > 0 && b[b.length - 1] == '\r' ? b.length - 1 : b.length;
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int k = in.read(b, off, n - off);
            if (k < 0) break;
            off += k;
        }
        return b;
    }
}

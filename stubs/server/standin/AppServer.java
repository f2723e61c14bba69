// Stand-in for the app's server (https://app.example), for runs and tests; not the real server.
// POST .../danji.ashx: answers the form's "action" with <data>/<action>.json ({{server}} replaced by url()).
// GET any other path: serves the file <data>/<path>; a Range request (bytes=first-[last]) gets just that part (206).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File mDataDir;
    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final List<Map<String, String>> mRequests = new ArrayList<>();

    private AppServer(File dataDir, int port) throws IOException {
        mDataDir = dataDir.getCanonicalFile();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String path = exchange.getRequestURI().getPath();
                    if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("danji.ashx")) {
                        answerAction(exchange);
                    } else if ("GET".equals(exchange.getRequestMethod())) {
                        answerFile(exchange, path);
                    } else {
                        send(exchange, 404, new byte[0], null);
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        mServer.start();
    }

    public static AppServer start(File dataDir, int port) throws IOException {
        return new AppServer(dataDir, port);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public List<Map<String, String>> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    public void clearRequests() {
        synchronized (mRequests) {
            mRequests.clear();
        }
    }

    private void answerAction(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String name = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        synchronized (mRequests) {
            mRequests.add(Collections.unmodifiableMap(form));
        }
        // 打印这次请求的字段, action 在前
        String action = form.get("action");
        StringBuilder line = new StringBuilder("[server] action=").append(action);
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (!"action".equals(entry.getKey())) {
                line.append(' ').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        System.out.println(line);

        File file = fileInData(action + ".json");
        byte[] answer = new byte[0];
        if (action != null && file != null && file.isFile()) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            answer = text.replace("{{server}}", url()).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, answer, "application/json; charset=utf-8");
    }

    private void answerFile(HttpExchange exchange, String path) throws IOException {
        File file = fileInData(path);
        if (file == null || !file.isFile()) {
            send(exchange, 404, new byte[0], null);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        long total = file.length();
        long first = 0;
        long last = total - 1;
        int code = 200;
        // Range: bytes=<first>-[<last>] 只回这一段: 206 和 Content-Range; 段在文件外则 416
        Matcher range = RANGE.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (range.matches()) {
            first = Long.parseLong(range.group(1));
            if (!range.group(2).isEmpty()) {
                last = Math.min(last, Long.parseLong(range.group(2)));
            }
            if (first > last) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + total);
                send(exchange, 416, new byte[0], null);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + total);
            code = 206;
        }
        // sendResponseHeaders 按长度写出 Content-Length
        exchange.sendResponseHeaders(code, last - first + 1);
        try (InputStream in = Files.newInputStream(file.toPath()); OutputStream out = exchange.getResponseBody()) {
            in.skipNBytes(first);
            out.write(in.readNBytes((int) (last - first + 1)));
        }
    }

    // data 目录里的文件; 规范路径出了 data 目录则为 null
    private File fileInData(String path) throws IOException {
        File file = new File(mDataDir, path).getCanonicalFile();
        if (!file.toPath().startsWith(mDataDir.toPath())) {
            return null;
        }
        return file;
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String contentType) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        // 长度 -1 表示没有内容, 写出 Content-Length: 0
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        AppServer server = start(new File(args[0]), port);
        System.out.println("[server] " + server.url() + " serving " + server.mDataDir);
    }
}

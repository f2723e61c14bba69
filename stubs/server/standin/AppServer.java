// Stand-in for the app's server (https://app.example), for runs and tests; not the real server.
// POST .../danji.ashx: answers the form's "action" with <data>/<action>.json ({{server}} replaced by url()).
// GET any other path: serves the file <data>/<path>.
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

public class AppServer {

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
        // sendResponseHeaders 按长度写出 Content-Length; Range 请求也整份返回 200
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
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

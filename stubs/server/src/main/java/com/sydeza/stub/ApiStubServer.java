/*
 * Loads the book, exam and lesson JSON arrays once at construction, from the stub.data directory
 * or the first stubs/server/data found walking up from the working directory, then serves them
 * over HTTP on 127.0.0.1. A request path under PREFIX splits into a method name and an integer.
 * Detail methods return the item whose id matches, and GetBooksList returns page n of 20 books
 * without Exams. An unknown name, an unparsable number or no match gives Status 0 with "not
 * found". Any path under /icons/ returns one 16x16 PNG.
 */
package com.sydeza.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's remote elservice API (Constants.Host + Constants.Service), which cannot be
 * reached here. Serves GetBookDetail, GetExamDetail, GetBooksList and GetLessonDetail under
 * "/api/elservice.svc/" from the JSON files in stubs/server/data, plus placeholder PNGs under
 * "/icons/". Loopback only.
 */
public class ApiStubServer {
    public static final String PREFIX = "/api/elservice.svc/";
    public static final int PAGE_SIZE = 20;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonArray books;
    private final JsonArray exams;
    private final JsonArray lessons;
    private final byte[] icon;

    private ApiStubServer(int port) throws IOException {
        File dir = dataDir();
        books = read(new File(dir, "books.json"));
        exams = read(new File(dir, "exams.json"));
        lessons = read(new File(dir, "lessons.json"));
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, 0x2E7D32);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        icon = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, this::api);
        server.createContext("/icons/", ex -> send(ex, "image/png", icon));
        server.start();
    }

    public static ApiStubServer start(int port) throws IOException {
        return new ApiStubServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getHost() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        ApiStubServer s = start(Integer.parseInt(System.getProperty("stub.port", "8089")));
        System.out.println(s.getHost());
        Thread.currentThread().join();
    }

    private void api(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring(PREFIX.length()).split("/");
        JsonElement data = null;
        int rows = 1;
        try {
            int n = Integer.parseInt(parts[1]);
            switch (parts[0]) {
                case "GetBookDetail":
                    data = find(books, "BookId", n);
                    if (data != null) data = withIcon(data.getAsJsonObject());
                    break;
                case "GetExamDetail":
                    data = find(exams, "ExamId", n);
                    break;
                case "GetLessonDetail":
                    data = find(lessons, "LessonId", n);
                    break;
                case "GetBooksList":
                    JsonArray page = new JsonArray();
                    for (int i = n * PAGE_SIZE; n >= 0 && i < books.size() && i < (n + 1) * PAGE_SIZE; i++) {
                        JsonObject b = withIcon(books.get(i).getAsJsonObject());
                        b.remove("Exams");
                        page.add(b);
                    }
                    if (page.size() > 0) data = page;
                    rows = books.size();
                    break;
            }
        } catch (RuntimeException e) {
            data = null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", data == null ? 0 : 1);
        reply.addProperty("Message", data == null ? "not found" : "");
        reply.addProperty("RowsCounter", data == null ? 0 : rows);
        if (data != null) reply.add("Data", data);
        send(ex, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject withIcon(JsonObject book) {
        JsonObject b = book.deepCopy();
        if (b.has("BookIcon") && b.get("BookIcon").getAsString().startsWith("/")) {
            b.addProperty("BookIcon", "http://127.0.0.1:" + getPort() + b.get("BookIcon").getAsString());
        }
        return b;
    }

    private static JsonElement find(JsonArray list, String key, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) return e;
        }
        return null;
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private JsonArray read(File f) throws IOException {
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            return gson.fromJson(r, JsonArray.class);
        }
    }

    private static File dataDir() {
        String prop = System.getProperty("stub.data");
        if (prop != null) return new File(prop);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (f.isDirectory()) return f;
        }
        return new File("stubs/server/data");
    }
}

package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend endpoints (see BackendServer). Every answer is a BaseModel
 * (code, message, data). Update info, home page data and templates come from the data file
 * stubs/backend/app-data.json, whose "art/RRGGBB.png" images the server draws in that colour.
 * Face detection and face attributes read the uploaded picture: one that does not decode, or whose
 * brightness hardly varies (a plain wall, spread under FLAT), has no face. Each result
 * image is made from the uploaded picture(s) by a transform that depends on the request, kept in
 * memory and served back under "result/". The update's download is the build's resource apk.
 * Feedback is kept in FEEDBACK; a missing or blank text gets code 400.
 * The device id answer (no BaseModel) names the device by the id it sent, with a code made from it.
 */
public final class AppEndpoints {

    /** The feedback texts that the app has sent, in order. */
    public static final List<String> FEEDBACK = new CopyOnWriteArrayList<>();

    private static final Path DATA = Paths.get("stubs", "backend", "app-data.json");
    private static final Path APK = Paths.get("target", "resources.ap_");
    private static final Map<String, byte[]> RESULTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger();
    private static final int MALE = 0x4A78C8, FEMALE = 0xE678A0;
    /** The brightness spread (out of 255) under which a picture is too plain to hold a face. */
    private static final double FLAT = 8;

    private interface Endpoint {
        JsonObject answer(JsonObject request, String base) throws IOException;
    }

    private interface PixelOp {
        int apply(int x, int y, int rgb);
    }

    static void register(HttpServer server) {
        server.createContext("/play/update/config", json((request, base) -> {
            JsonObject update = data().getAsJsonObject("update");
            absolute(update, "downUrl", base);
            return model(200, "success", update);
        }));
        server.createContext("/image/getHomePageData", json((request, base) -> {
            JsonObject home = data().getAsJsonObject("home");
            for (String list : new String[]{"carousels", "menus", "hots"}) {
                for (JsonElement item : home.getAsJsonArray(list)) {
                    absolute(item.getAsJsonObject(), "imageIcon", base);
                }
            }
            return model(200, "success", home);
        }));
        server.createContext("/image/getTemplateImg", json((request, base) -> {
            JsonArray list = new JsonArray();
            for (JsonElement item : data().getAsJsonArray("templates")) {
                JsonObject template = item.getAsJsonObject();
                if (template.get("type").getAsString().equals(string(request, "templateType"))
                        && template.get("gender").getAsString().equals(string(request, "gender"))) {
                    absolute(template, "url", base);
                    list.add(template);
                }
            }
            return model(200, "success", list);
        }));
        server.createContext("/image/faceDetection", json((request, base) -> {
            BufferedImage image = faceImage(request, "file");
            JsonObject data = new JsonObject();
            JsonArray faces = new JsonArray();
            JsonArray fortune = new JsonArray();
            if (image != null) {
                double[] stats = stats(image);
                faces.add(face(image, stats));
                String[] types = {"综合指数", "爱情指数", "工作指数", "财运指数", "健康指数"};
                for (int i = 0; i < types.length; i++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", types[i]);
                    item.addProperty("content", i == 0 ? String.valueOf(1 + Math.round(stats[3] / 255 * 8) / 2f)
                            : String.valueOf((int) (stats[5 + i] * 100 / 255)));
                    fortune.add(item);
                }
            }
            data.addProperty("faceNum", faces.size());
            data.add("faceList", faces);
            data.add("astroFortune", fortune);
            return model(200, image == null ? "no face" : "success", data);
        }));
        server.createContext("/image/faceAttribut", json((request, base) -> {
            BufferedImage image = faceImage(request, "file");
            if (image == null) return model(400, "未检测到人脸", null);
            int target = request.get("actionTarget").getAsInt();
            if ("V2_GENDER".equals(string(request, "actionType"))) {
                return result(tint(image, target == 0 ? MALE : FEMALE, 0.3), base);
            }
            // Older targets fade to sepia and darken; younger ones keep their colour and brighten.
            double s = Math.min(1, target / 80.0), light = 1.2 - 0.4 * s;
            return result(map(image, (x, y, p) -> {
                double g = lum(p);
                return rgb(light * ((1 - s) * red(p) + s * (g * 0.9 + 30)),
                        light * ((1 - s) * green(p) + s * (g * 0.8 + 20)),
                        light * ((1 - s) * blue(p) + s * (g * 0.6 + 10)));
            }), base);
        }));
        server.createContext("/image/faceAnimation", json((request, base) -> {
            BufferedImage image = image(request, "file");
            if (image == null) return model(400, "未检测到人脸", null);
            // Cartoon: four levels a channel, dark lines where the brightness jumps.
            return result(map(image, (x, y, p) -> {
                int right = image.getRGB(Math.min(x + 1, image.getWidth() - 1), y);
                int below = image.getRGB(x, Math.min(y + 1, image.getHeight() - 1));
                if (Math.abs(lum(p) - lum(right)) + Math.abs(lum(p) - lum(below)) > 60) return 0x202020;
                return rgb(red(p) / 64 * 64 + 32, green(p) / 64 * 64 + 32, blue(p) / 64 * 64 + 32);
            }), base);
        }));
        server.createContext("/image/faceFusion", json((request, base) -> {
            BufferedImage image = image(request, "file");
            if (image == null) return model(400, "未检测到人脸", null);
            for (JsonElement item : data().getAsJsonArray("templates")) {
                JsonObject template = item.getAsJsonObject();
                if (template.get("id").getAsString().equals(string(request, "templateId"))) {
                    return result(tint(image, colour(template.get("url").getAsString()), 0.45), base);
                }
            }
            return model(400, "模板不存在", null);
        }));
        server.createContext("/image/faceMyBaby", json((request, base) -> {
            BufferedImage father = image(request, "file"), mother = image(request, "targetFile");
            if (father == null || mother == null) return model(400, "未检测到人脸", null);
            BufferedImage both = map(father, (x, y, p) -> mix(p, mother.getRGB(
                    x * mother.getWidth() / father.getWidth(), y * mother.getHeight() / father.getHeight()), 0.5));
            return result(tint(both, "1".equals(string(request, "gender")) ? MALE : FEMALE, 0.2), base);
        }));
        server.createContext("/play/feedback", json((request, base) -> {
            String content = string(request, "content");
            if (content == null || content.trim().isEmpty()) return model(400, "请填写反馈内容", null);
            FEEDBACK.add(content);
            return model(200, "success", null);
        }));
        server.createContext("/device/getDeviceId", json((request, base) -> {
            String id = string(request, "secret");
            boolean known = id != null && !id.isEmpty();
            JsonObject item = new JsonObject();
            item.addProperty("code", known ? UUID.nameUUIDFromBytes(id.getBytes(UTF_8)).toString() : "");
            item.addProperty("name", known ? id : "");
            return item;
        }));
        server.createContext("/art/", ex -> {
            BufferedImage art = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            int colour = colour(ex.getRequestURI().getPath());
            send(ex, 200, "image/png", png(map(art, (x, y, p) -> colour)));
        });
        server.createContext("/result/", ex -> {
            byte[] png = RESULTS.get(name(ex.getRequestURI().getPath()));
            send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
        });
        server.createContext("/download/", ex -> {
            boolean built = Files.exists(APK);
            send(ex, built ? 200 : 404, "application/vnd.android.package-archive",
                    built ? Files.readAllBytes(APK) : new byte[0]);
        });
    }

    /** Answers a JSON request; a body that is not a JSON object gets code 400. */
    private static HttpHandler json(Endpoint endpoint) {
        return ex -> {
            JsonObject reply;
            try (InputStream in = ex.getRequestBody()) {
                JsonElement request = new JsonParser().parse(new String(in.readAllBytes(), UTF_8));
                String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
                reply = request.isJsonObject() ? endpoint.answer(request.getAsJsonObject(), base)
                        : model(400, "bad request", null);
            } catch (JsonParseException e) {
                reply = model(400, "bad request", null);
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
        };
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject data() throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(DATA), UTF_8)).getAsJsonObject();
    }

    private static JsonObject model(int code, String message, JsonElement data) {
        JsonObject model = new JsonObject();
        model.addProperty("code", code);
        model.addProperty("message", message);
        model.add("data", data);
        return model;
    }

    private static JsonObject result(BufferedImage image, String base) throws IOException {
        String name = NEXT.incrementAndGet() + ".png";
        RESULTS.put(name, png(image));
        JsonObject data = new JsonObject();
        data.addProperty("path", base + "result/" + name);
        return model(200, "success", data);
    }

    private static void absolute(JsonObject item, String key, String base) {
        item.addProperty(key, base + item.get(key).getAsString());
    }

    private static String string(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The colour that an "art/RRGGBB.png" path names. */
    private static int colour(String path) {
        try {
            return Integer.parseInt(name(path).replace(".png", ""), 16);
        } catch (NumberFormatException e) {
            return 0x9E9E9E;
        }
    }

    /** The picture sent as Base64, or a result of this server named by its URL; null if none decodes. */
    private static BufferedImage image(JsonObject request, String key) throws IOException {
        String file = string(request, key);
        if (file == null) return null;
        byte[] bytes;
        if (file.startsWith("http")) {
            bytes = RESULTS.get(name(file));
        } else {
            try {
                bytes = Base64.getMimeDecoder().decode(file);
            } catch (IllegalArgumentException e) {
                bytes = null;
            }
        }
        BufferedImage image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        int side = image == null ? 0 : Math.max(image.getWidth(), image.getHeight());
        if (side <= 512) return image;
        // Large photos are worked on at 512 pixels on their longer side.
        BufferedImage small = new BufferedImage(Math.max(1, image.getWidth() * 512 / side),
                Math.max(1, image.getHeight() * 512 / side), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = small.createGraphics();
        graphics.drawImage(image, 0, 0, small.getWidth(), small.getHeight(), null);
        graphics.dispose();
        return small;
    }

    /** The picture as image() reads it, or null where it has no face: it does not decode, or is too plain. */
    private static BufferedImage faceImage(JsonObject request, String key) throws IOException {
        BufferedImage image = image(request, key);
        return image == null || stats(image)[4] < FLAT ? null : image;
    }

    /** Means of red, green, blue, brightness; brightness spread; saturation; brightness of each quarter. */
    private static double[] stats(BufferedImage image) {
        double[] s = new double[10];
        int w = image.getWidth(), h = image.getHeight(), n = 0;
        double squares = 0;
        int[] quarter = new int[4];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = image.getRGB(x, y), max = Math.max(red(p), Math.max(green(p), blue(p)));
                double g = lum(p);
                s[0] += red(p);
                s[1] += green(p);
                s[2] += blue(p);
                s[3] += g;
                squares += g * g;
                s[5] += max == 0 ? 0 : (max - Math.min(red(p), Math.min(green(p), blue(p)))) / (double) max;
                int q = (y * 2 / h) * 2 + x * 2 / w;
                s[6 + q] += g;
                quarter[q]++;
                n++;
            }
        }
        for (int i = 0; i < 6; i++) if (i != 4) s[i] /= n;
        s[4] = Math.sqrt(Math.max(0, squares / n - s[3] * s[3]));
        for (int q = 0; q < 4; q++) s[6 + q] /= Math.max(1, quarter[q]);
        return s;
    }

    /** One face over the middle of the picture, its values read from the picture's colours. */
    private static JsonObject face(BufferedImage image, double[] s) {
        JsonObject face = new JsonObject();
        face.addProperty("faceProbability", "1");
        face.addProperty("age", String.valueOf(18 + (int) Math.min(42, s[4] / 128 * 42)));
        float beauty = Math.round((60 + s[5] * 39.9) * 10) / 10f;
        face.addProperty("beauty", beauty);
        face.addProperty("beautyRanking", String.valueOf((int) ((beauty - 60) * 2.5)));
        face.addProperty("beautyDesc", beauty >= 90 ? "颜值爆表" : beauty >= 80 ? "颜值出众" : beauty >= 70 ? "清秀耐看" : "自然大方");
        JsonObject gender = new JsonObject();
        gender.addProperty("type", s[0] >= s[2] ? "female" : "male");
        gender.addProperty("probability", String.valueOf(0.5 + Math.abs(s[0] - s[2]) / 510));
        face.add("gender", gender);
        JsonObject location = new JsonObject();
        location.addProperty("left", image.getWidth() / 4);
        location.addProperty("top", image.getHeight() / 4);
        location.addProperty("width", image.getWidth() / 2);
        location.addProperty("height", image.getHeight() / 2);
        location.addProperty("rotation", 0);
        face.add("location", location);
        return face;
    }

    private static BufferedImage map(BufferedImage in, PixelOp op) {
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                out.setRGB(x, y, op.apply(x, y, in.getRGB(x, y)));
            }
        }
        return out;
    }

    private static BufferedImage tint(BufferedImage in, int colour, double t) {
        return map(in, (x, y, p) -> mix(p, colour, t));
    }

    private static int mix(int a, int b, double t) {
        return rgb((1 - t) * red(a) + t * red(b), (1 - t) * green(a) + t * green(b), (1 - t) * blue(a) + t * blue(b));
    }

    private static int red(int p) {
        return (p >> 16) & 0xFF;
    }

    private static int green(int p) {
        return (p >> 8) & 0xFF;
    }

    private static int blue(int p) {
        return p & 0xFF;
    }

    private static double lum(int p) {
        return 0.299 * red(p) + 0.587 * green(p) + 0.114 * blue(p);
    }

    private static int rgb(double r, double g, double b) {
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, v));
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

/*
 * Local stand-in for the servers the app calls (its own API server at PubApi.HOST, Baidu's OCR service,
 * WeChat's login API, the config and update URLs), on 127.0.0.1 with the JDK's HttpServer. It does the
 * work on what it receives: Baidu tokens it issues and checks, OCR with Debian's `tesseract`, the person
 * cut out of an ID photo (what differs from the border colour), text to
 * .docx and PDF <-> Word/Excel/PowerPoint with Apache POI and PDFBox, a plain sign-in for an ordinary
 * (not VIP) user, and the latest version and config from the data file beside it (standin.json).
 * Text translation is a plain stand-in (no served package translates): the text comes back marked
 * with the target language, "[en] text"; image translation marks the image's text (tesseract) so.
 * Start: java standin.StandInServer [port] (see README).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class StandInServer {
    public static final int DEFAULT_PORT = 8091;
    /** Baidu token lifetime in seconds (30 days, as Baidu answers). */
    static final long TOKEN_SECONDS = 2592000L;

    private static StandInServer running;

    final HttpServer server;
    final File files;
    final File data;
    final Map<String, Long> baiduTokens = new ConcurrentHashMap<>();
    /** user token -> user (one per device uuid or WeChat openid) */
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    final Map<String, JSONObject> wxTokens = new ConcurrentHashMap<>();
    final Map<String, JSONObject> conversions = new ConcurrentHashMap<>();
    /** the reports received (/scan/api/report), oldest first */
    public final List<JSONObject> reports = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }

    /**
     * Starts the server on 127.0.0.1:port (0: any free port) once; later calls return the running one.
     * When the host setting "scanner.host" is not set yet, it is set to this server.
     */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running == null) {
            running = new StandInServer(port);
            if (System.getProperty("scanner.host") == null) {
                System.setProperty("scanner.host", "http://127.0.0.1:" + running.server.getAddress().getPort());
            }
        }
        return running;
    }

    StandInServer(int port) throws IOException {
        files = Files.createTempDirectory("standin").toFile();
        data = new File(System.getProperty("standin.data", "stubs/standin/standin.json"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                File f = new File(files, new File(path.substring(7)).getName());
                if (!f.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
                return;
            }
            if (cloud(ex, path, body)) {
                return;
            }
            JSONObject answer = route(ex, path, query, body);
            if (answer == null) {
                send(ex, 404, "application/json", json(404, "no such path: " + path).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "application/json", json(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    JSONObject route(HttpExchange ex, String path, Map<String, String> query, byte[] body) throws Exception {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String token = ex.getRequestHeaders().getFirst("token");
        // Baidu
        if (path.equals("/oauth/2.0/token")) {
            Map<String, String> p = new HashMap<>(query);
            p.putAll(form(new String(body, StandardCharsets.UTF_8)));
            if (!"client_credentials".equals(p.get("grant_type"))) {
                return new JSONObject().put("error", "unsupported_grant_type").put("error_description", "The authorization grant type is not supported");
            }
            // Any non-empty client_id and client_secret are accepted here, while Baidu issues a
            // token only for the keys of a registered app.
            if (isEmpty(p.get("client_id")) || isEmpty(p.get("client_secret"))) {
                return new JSONObject().put("error", "invalid_client").put("error_description", "unknown client id");
            }
            String t = "24." + UUID.randomUUID().toString().replace("-", "");
            baiduTokens.put(t, System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
            return new JSONObject().put("access_token", t).put("expires_in", TOKEN_SECONDS).put("scope", "brain_all_scope");
        }
        // Every OCR sub-path, such as general_basic or idcard, gets the same list of text lines,
        // whereas Baidu's card and receipt endpoints answer named fields.
        if (path.startsWith("/rest/2.0/ocr/")) {
            Long until = baiduTokens.get(String.valueOf(query.get("access_token")));
            if (until == null || until < System.currentTimeMillis() / 1000) {
                return new JSONObject().put("error_code", 110).put("error_msg", "Access token invalid or no longer valid");
            }
            Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
            if (isEmpty(p.get("image"))) {
                return new JSONObject().put("error_code", 216101).put("error_msg", "param image not exist");
            }
            // Only language_type ENG limits tesseract to English; any other value, such as JAP or
            // KOR, which Baidu reads as those languages, falls back to English plus simplified
            // Chinese.
            String lang = "ENG".equals(p.containsKey("language_type") ? p.get("language_type") : query.get("language_type")) ? "eng" : "eng+chi_sim";
            List<String> lines = ocr(Base64.getDecoder().decode(p.get("image")), lang);
            if (lines == null) {
                return new JSONObject().put("error_code", 216201).put("error_msg", "image format error");
            }
            JSONArray words = new JSONArray();
            for (String line : lines) {
                words.put(new JSONObject().put("words", line));
            }
            return new JSONObject().put("log_id", System.nanoTime()).put("words_result_num", words.length()).put("words_result", words);
        }
        // Baidu body segmentation (ID photo): no model here; the person is every pixel that differs from
        // the mean colour of the photo's border, answered as Baidu does for type=foreground (a PNG with
        // the rest transparent)
        if (path.equals("/rest/2.0/image-classify/v1/body_seg")) {
            Long until = baiduTokens.get(String.valueOf(query.get("access_token")));
            if (until == null || until < System.currentTimeMillis() / 1000) {
                return new JSONObject().put("error_code", 110).put("error_msg", "Access token invalid or no longer valid");
            }
            // The request's type field is never read, so the answer always holds only the
            // foreground, whereas Baidu returns whichever of labelmap, scoremap and foreground the
            // type asks for.
            String image = form(new String(body, StandardCharsets.UTF_8)).get("image");
            java.awt.image.BufferedImage in = isEmpty(image) ? null : javax.imageio.ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(image)));
            if (in == null) {
                return new JSONObject().put("error_code", 216201).put("error_msg", "image format error");
            }
            int w = in.getWidth(), h = in.getHeight();
            long[] border = new long[3];
            for (int i = 0; i < 2 * (w + h); i++) {
                int rgb = i < 2 * w ? in.getRGB(i % w, i < w ? 0 : h - 1) : in.getRGB(i < 2 * w + h ? 0 : w - 1, (i - 2 * w) % h);
                for (int c = 0; c < 3; c++) {
                    border[c] += (rgb >> (16 - 8 * c)) & 0xFF;
                }
            }
            java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int rgb = in.getRGB(x, y), distance = 0;
                    for (int c = 0; c < 3; c++) {
                        distance += Math.abs(((rgb >> (16 - 8 * c)) & 0xFF) - border[c] / (2 * (w + h)));
                    }
                    // A pixel stays, made fully opaque, when the summed per-channel distance from
                    // the border mean exceeds 96. With a border mean of (250,250,250),
                    // (200,200,220) stays at 50+50+30=130, and (230,230,230) becomes transparent
                    // at 60.
                    out.setRGB(x, y, distance > 96 ? rgb | 0xFF000000 : 0);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(out, "png", png);
            return new JSONObject().put("log_id", System.nanoTime()).put("foreground", Base64.getEncoder().encodeToString(png.toByteArray()));
        }
        // WeChat
        if (path.equals("/sns/oauth2/access_token")) {
            // Only appid and code are checked: secret and grant_type are ignored, and a code can
            // be used again. WeChat accepts each code once.
            if (isEmpty(query.get("appid")) || isEmpty(query.get("code"))) {
                return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
            }
            // The same appid and code always give the same openid and unionid, because the id is a
            // name-based UUID of the two.
            String id = UUID.nameUUIDFromBytes((query.get("appid") + "/" + query.get("code")).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            String t = UUID.randomUUID().toString().replace("-", "");
            JSONObject wx = new JSONObject().put("access_token", t).put("expires_in", 7200).put("refresh_token", UUID.randomUUID().toString())
                    .put("openid", "o" + id.substring(0, 27)).put("scope", "snsapi_userinfo").put("unionid", "u" + id.substring(5));
            // Tokens stay in wxTokens for the life of the server, so the 7200-second expiry is
            // only reported and never enforced, unlike WeChat's access tokens, which lapse.
            wxTokens.put(t, wx);
            return wx;
        }
        if (path.equals("/sns/userinfo")) {
            JSONObject wx = wxTokens.get(String.valueOf(query.get("access_token")));
            if (wx == null || !wx.getString("openid").equals(query.get("openid"))) {
                return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential, access_token is invalid or not latest");
            }
            // No province, city, country or language is answered, and headimgurl is empty, where
            // WeChat fills these fields.
            return new JSONObject().put("openid", wx.getString("openid")).put("unionid", wx.getString("unionid"))
                    .put("nickname", "WeChat " + wx.getString("openid").substring(1, 7)).put("sex", 0).put("headimgurl", "").put("privilege", new JSONArray());
        }
        // the app's own server: sign-in (an ordinary user, never VIP), config and update
        if (path.equals("/scan/open/member/loginByUuid")) {
            JSONObject in = new JSONObject(new String(body, StandardCharsets.UTF_8));
            if (isEmpty(in.optString("code"))) {
                return json(400, "code is required");
            }
            return login("uuid:" + in.getString("code"), in.optString("channel"));
        }
        if (path.equals("/scan/open/member/loginByWx")) {
            JSONObject in = new JSONObject(new String(body, StandardCharsets.UTF_8));
            if (isEmpty(in.optString("openid"))) {
                return json(400, "openid is required");
            }
            return login("wx:" + in.optString("unionid", in.getString("openid")), in.optString("channel"));
        }
        if (path.equals("/scan/open/config")) {
            return json(200, "success").put("data", readData().optJSONObject("config"));
        }
        if (path.equals("/scan/open/version/latest")) {
            return readData().getJSONObject("latestVersion");
        }
        if (path.equals("/scan/open/checkFromAd")) {
            // no ad campaign runs against this server: no install came from an ad
            return json(200, "success").put("data", new JSONObject().put("adFlag", 0));
        }
        if (path.equals("/scan/api/report")) {
            JSONObject in = new JSONObject(new String(body, StandardCharsets.UTF_8));
            System.out.println("report: " + in);
            reports.add(in);
            return json(200, "success");
        }
        if (path.equals("/scanner/api/identify/text/trans")) {
            // no served package translates: the text comes back marked with the target language
            JSONObject in = new JSONObject(new String(body, StandardCharsets.UTF_8));
            if (isEmpty(in.optString("q")) || isEmpty(in.optString("to"))) {
                return json(400, "q and to are required");
            }
            return json(200, "success").put("data", new JSONObject().put("from", in.optString("from", "auto"))
                    .put("to", in.getString("to")).put("dst", "[" + in.getString("to") + "] " + in.getString("q")));
        }
        if (path.equals("/scanner/api/identify/image/imageTrans")) {
            // the image's text read with tesseract, then marked with the target language as text/trans does
            JSONObject in = new JSONObject(new String(body, StandardCharsets.UTF_8));
            if (isEmpty(in.optString("image")) || isEmpty(in.optString("to"))) {
                return json(400, "image and to are required");
            }
            List<String> lines = ocr(Base64.getDecoder().decode(in.getString("image")), "en".equals(in.optString("from")) ? "eng" : "eng+chi_sim");
            if (lines == null) {
                return json(400, "image format error");
            }
            String src = String.join("\n", lines);
            return json(200, "success").put("data", new JSONObject().put("from", in.optString("from", "auto"))
                    .put("to", in.getString("to")).put("src", src).put("dst", "[" + in.getString("to") + "] " + src));
        }
        if (!path.startsWith("/scan")) {
            return null;
        }
        // everything below needs a signed-in user's token
        JSONObject user = token == null ? null : users.get(token.trim());
        if (user == null) {
            return json(401, "请先登录");
        }
        if (path.equals("/scan/api/member/info")) {
            return json(200, "success").put("data", user);
        }
        if (path.equals("/scan/api/member/delete")) {
            users.remove(token.trim());
            return json(200, "success");
        }
        if (path.equals("/scan/api/member/bindWx")) {
            JSONObject in = new JSONObject(new String(body, StandardCharsets.UTF_8));
            user.put("openid", in.optString("openid")).put("loginType", "wx");
            return json(200, "success").put("data", user);
        }
        if (path.equals("/scanner/api/convert/base64Text2Docx")) {
            String text = new String(Base64.getMimeDecoder().decode(new JSONObject(new String(body, StandardCharsets.UTF_8)).getString("text")), StandardCharsets.UTF_8);
            XWPFDocument doc = new XWPFDocument();
            for (String line : text.split("\r?\n", -1)) {
                doc.createParagraph().createRun().setText(line);
            }
            return json(200, "success").put("data", store(ex, "docx", doc));
        }
        if (path.equals("/scanner/api/identify/text/pictureTextTi")) {
            Map<String, byte[]> parts = multipart(type, body);
            List<String> lines = parts.containsKey("file") ? ocr(parts.get("file"), "eng+chi_sim") : null;
            if (lines == null) {
                return json(400, "image format error");
            }
            return json(200, "success").put("data", new JSONObject().put("result", String.join("\n", lines)));
        }
        if (path.startsWith("/scanner/api/identify/pdf/converter/") && path.contains("etConvertStatus")) {
            JSONObject c = conversions.get(String.valueOf(query.get("fileNo")));
            return c == null ? json(404, "no such fileNo") : json(200, "success").put("data", c);
        }
        if (path.startsWith("/scanner/api/identify/pdf/converter/")) {
            byte[] file = multipart(type, body).get("file");
            if (file == null) {
                return json(400, "file is required");
            }
            String url = convert(ex, path, file);
            if (url == null) {
                return json(400, "unsupported conversion: " + path);
            }
            String fileNo = UUID.randomUUID().toString().replace("-", "");
            JSONObject c = new JSONObject().put("fileNo", fileNo).put("status", "success").put("fileName", url.substring(url.lastIndexOf('/') + 1)).put("url", url);
            conversions.put(fileNo, c);
            return json(200, "success").put("data", c);
        }
        return null;
    }

    // Cloud sync and the consent pages: the COS credentials it issues (secret id -> session token and
    // expiry), the bucket's objects, and each account's synced document list as last sent.
    final Map<String, JSONObject> cosKeys = new ConcurrentHashMap<>();
    /** "bucket/key" -> the object's bytes */
    public final Map<String, byte[]> cosObjects = new ConcurrentHashMap<>();
    /** account -> the document list ({docVersion, docList, delDocList}) */
    public final Map<String, JSONObject> docLists = new ConcurrentHashMap<>();

    /** Answers the consent pages, the COS bucket and the signed-in sync API; false for other paths. */
    boolean cloud(HttpExchange ex, String path, byte[] body) throws IOException, JSONException {
        if (path.equals("/scan/open/privacy.html") || path.equals("/scan/open/agreement.html")) {
            String title = path.contains("privacy") ? "Privacy Policy" : "User Agreement";
            send(ex, 200, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>This is the local stand-in server's copy of this page.</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (path.startsWith("/cos/")) {
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            // Only a leading q-ak= secret id and the session token are checked, with no signature
            // verified. A COS Authorization value also carries q-sign-algorithm, sign times and
            // q-signature.
            JSONObject key = auth.startsWith("q-ak=") ? cosKeys.get(auth.substring(5)) : null;
            if (key == null || !key.getString("sessionToken").equals(ex.getRequestHeaders().getFirst("x-cos-security-token"))
                    || key.getLong("expiredTime") < System.currentTimeMillis() / 1000) {
                // Errors come back as plain text such as AccessDenied, where COS answers an XML
                // error body.
                send(ex, 403, "text/plain", "AccessDenied".getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(ex.getRequestMethod())) {
                cosObjects.put(path.substring(5), body);
                send(ex, 200, "text/plain", new byte[0]);
            } else if (cosObjects.containsKey(path.substring(5))) {
                // Every method other than PUT, DELETE included, reads the object, so nothing is
                // ever removed from cosObjects, unlike COS, which deletes on DELETE.
                send(ex, 200, "application/octet-stream", cosObjects.get(path.substring(5)));
            } else {
                send(ex, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
            }
            return true;
        }
        String token = ex.getRequestHeaders().getFirst("token");
        JSONObject user = token == null || !path.startsWith("/scan/api/cos/") ? null : users.get(token.trim());
        if (user == null) {
            return false;
        }
        JSONObject answer = new JSONObject().put("status", 200).put("message", "success");
        if (path.equals("/scan/api/cos/token")) {
            long now = System.currentTimeMillis() / 1000;
            JSONObject credentials = new JSONObject().put("tmpSecretId", "AKID" + UUID.randomUUID().toString().replace("-", ""))
                    .put("tmpSecretKey", UUID.randomUUID().toString().replace("-", "")).put("sessionToken", UUID.randomUUID().toString());
            cosKeys.put(credentials.getString("tmpSecretId"), new JSONObject().put("sessionToken", credentials.getString("sessionToken")).put("expiredTime", now + 1800));
            answer.put("data", new JSONObject().put("credentials", credentials).put("startTime", now).put("expiredTime", now + 1800));
        } else if (path.equals("/scan/api/cos/syncDocList")) {
            docLists.put(user.getString("account"), new JSONObject(new String(body, StandardCharsets.UTF_8)));
            answer.put("data", docLists.get(user.getString("account")));
        } else if (path.equals("/scan/api/cos/docList")) {
            answer.putOpt("data", docLists.get(user.getString("account")));
        } else {
            return false;
        }
        send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    JSONObject login(String account, String channel) throws JSONException {
        for (Map.Entry<String, JSONObject> e : users.entrySet()) {
            if (account.equals(e.getValue().optString("account"))) {
                return json(200, "success").put("data", e.getValue());
            }
        }
        String t = UUID.randomUUID().toString().replace("-", "");
        JSONObject user = new JSONObject().put("account", account).put("channel", channel).put("token", t)
                .put("id", users.size() + 1).put("isVip", 0).put("isForever", 0).put("memberPoints", 0)
                .put("loginType", account.substring(0, account.indexOf(':'))).put("nickname", "").put("headUrl", "");
        users.put(t, user);
        return json(200, "success").put("data", user);
    }

    /** Runs tesseract on the image; null when it cannot read the image. */
    static List<String> ocr(byte[] image, String lang) throws IOException, InterruptedException {
        File in = File.createTempFile("ocr", ".img");
        try {
            Files.write(in.toPath(), image);
            Process p = new ProcessBuilder("tesseract", in.getPath(), "stdout", "-l", lang).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
            if (!p.waitFor(120, TimeUnit.SECONDS) || p.exitValue() != 0) {
                return null;
            }
            List<String> lines = new ArrayList<>();
            for (String line : out.split("\n")) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
            return lines;
        } finally {
            in.delete();
        }
    }

    /** Converts the uploaded file by the path's direction and answers the download URL of the result. */
    String convert(HttpExchange ex, String path, byte[] file) throws IOException {
        if (path.contains("2excel")) {
            XSSFWorkbook book = new XSSFWorkbook();
            List<String> pages = pdfPages(file);
            for (int i = 0; i < pages.size(); i++) {
                Sheet sheet = book.createSheet("Page " + (i + 1));
                String[] lines = pages.get(i).split("\r?\n");
                for (int r = 0; r < lines.length; r++) {
                    Row row = sheet.createRow(r);
                    String[] cells = lines[r].trim().split("\t|\\s{2,}");
                    for (int c = 0; c < cells.length; c++) {
                        row.createCell(c).setCellValue(cells[c]);
                    }
                }
            }
            return store(ex, "xlsx", book);
        }
        if (path.contains("2ppt")) {
            XMLSlideShow show = new XMLSlideShow();
            for (String page : pdfPages(file)) {
                XSLFTextShape box = show.createSlide().createTextBox();
                box.setAnchor(new java.awt.Rectangle(20, 20, 680, 500));
                box.setText(page.trim());
            }
            return store(ex, "pptx", show);
        }
        if (path.contains("2word") || path.contains("2/word")) {
            XWPFDocument doc = new XWPFDocument();
            for (String page : pdfPages(file)) {
                for (String line : page.split("\r?\n")) {
                    doc.createParagraph().createRun().setText(line);
                }
            }
            return store(ex, "docx", doc);
        }
        List<String> pages = new ArrayList<>();
        if (path.contains("word2pdf")) {
            StringBuilder text = new StringBuilder();
            for (XWPFParagraph para : new XWPFDocument(new ByteArrayInputStream(file)).getParagraphs()) {
                text.append(para.getText()).append('\n');
            }
            pages.add(text.toString());
        } else if (path.contains("excel2pdf")) {
            DataFormatter fmt = new DataFormatter();
            Workbook book = WorkbookFactory.create(new ByteArrayInputStream(file));
            for (Sheet sheet : book) {
                StringBuilder text = new StringBuilder();
                for (Row row : sheet) {
                    for (Cell cell : row) {
                        text.append(fmt.formatCellValue(cell)).append("    ");
                    }
                    text.append('\n');
                }
                pages.add(text.toString());
            }
        } else if (path.contains("ppt2pdf")) {
            for (XSLFSlide slide : new XMLSlideShow(new ByteArrayInputStream(file)).getSlides()) {
                StringBuilder text = new StringBuilder();
                for (XSLFShape shape : slide.getShapes()) {
                    if (shape instanceof XSLFTextShape) {
                        text.append(((XSLFTextShape) shape).getText()).append('\n');
                    }
                }
                pages.add(text.toString());
            }
        } else {
            return null;
        }
        PDDocument pdf = new PDDocument();
        for (String page : pages) {
            PDPage p = new PDPage();
            pdf.addPage(p);
            PDPageContentStream out = new PDPageContentStream(pdf, p);
            out.beginText();
            out.setFont(PDType1Font.HELVETICA, 11);
            out.setLeading(14);
            out.newLineAtOffset(50, 740);
            for (String line : page.split("\n")) {
                out.showText(latin(line));
                out.newLine();
            }
            out.endText();
            out.close();
        }
        return store(ex, "pdf", pdf);
    }

    static List<String> pdfPages(byte[] file) throws IOException {
        List<String> pages = new ArrayList<>();
        try (PDDocument pdf = PDDocument.load(file)) {
            PDFTextStripper stripper = new PDFTextStripper();
            for (int i = 1; i <= pdf.getNumberOfPages(); i++) {
                stripper.setStartPage(i);
                stripper.setEndPage(i);
                pages.add(stripper.getText(pdf));
            }
        }
        return pages;
    }

    /** Helvetica (WinAnsi) has no CJK glyphs: those characters become '?'. */
    static String latin(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            b.append(c >= 32 && c < 256 && c != 127 ? c : '?');
        }
        return b.toString();
    }

    /** Saves a POI/PDFBox document under files/ and answers its download URL on this server. */
    String store(HttpExchange ex, String ext, java.io.Closeable doc) throws IOException {
        String name = UUID.randomUUID().toString().replace("-", "") + "." + ext;
        try (OutputStream out = Files.newOutputStream(new File(files, name).toPath())) {
            if (doc instanceof PDDocument) {
                ((PDDocument) doc).save(out);
            } else if (doc instanceof XWPFDocument) {
                ((XWPFDocument) doc).write(out);
            } else if (doc instanceof XMLSlideShow) {
                ((XMLSlideShow) doc).write(out);
            } else {
                ((Workbook) doc).write(out);
            }
        } finally {
            doc.close();
        }
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + name;
    }

    JSONObject readData() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
    }

    static JSONObject json(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, String> form(String s) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** Splits a multipart/form-data body into its parts' contents by part name. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] delim = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                parts.put(name, java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2));
            }
            at = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Stand-in for the school's web service, which cannot be had here: a small HTTP server on the
 * JDK's com.sun.net.httpserver, bound to 127.0.0.1. Its data comes from a seed file
 * (stubs/service/seed.json unless another is named); what the app sends is kept in memory for the
 * server's lifetime and every answer is computed from that data and the request. The payment page
 * is a billing stand-in: it always answers unpaid and takes no payment.
 */
package schoolservice;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolService {

    public static final String DEFAULT_SEED = "stubs/service/seed.json";

    public final JsonObject data;
    /** Every submitted homework, in arrival order. */
    public final JsonArray submissions = new JsonArray();
    /** Stored files by path under the site root, e.g. uploads/homework/2.pdf. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Requests answered so far. */
    public final AtomicInteger answered = new AtomicInteger();
    private final HttpServer server;

    public SchoolService(String seedPath, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> file : data.getAsJsonObject("files").entrySet()) {
            files.put(file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Writes the signed-in session as the app's sign-in would: the service's addresses and the
     * seed's session values.
     */
    public void signIn(Context context) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("apiUrl", root() + "api").putString("imagesUrl", root()).putString("appDomain", root());
        for (Map.Entry<String, JsonElement> value : data.getAsJsonObject("session").entrySet()) {
            editor.putString(value.getKey(), value.getValue().getAsString());
        }
        editor.commit();
    }

    private String studentId() {
        return data.getAsJsonObject("session").get("studentId").getAsString();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = "application/json";
        byte[] reply;
        int status = 200;
        if (path.startsWith("/api/webservice/") && exchange.getRequestMethod().equals("POST")) {
            JsonObject answer = answer(path.substring("/api/webservice/".length()), exchange.getRequestHeaders().getFirst("Content-Type"), body);
            reply = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            status = answer == null ? 404 : 200;
        } else if (path.startsWith("/payment/index/")) {
            contentType = "text/html";
            reply = ("<html><body><h1>Fee payment</h1><p>Fee " + path.substring("/payment/index/".length())
                    + ": unpaid. Online payment is not available on this server.</p></body></html>").getBytes(StandardCharsets.UTF_8);
        } else if (files.containsKey(path.substring(1))) {
            String type = URLConnection.guessContentTypeFromName(path);
            contentType = type == null ? "application/octet-stream" : type;
            reply = files.get(path.substring(1));
        } else {
            status = 404;
            reply = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
        answered.incrementAndGet();
    }

    private JsonObject answer(String endpoint, String contentType, byte[] body) {
        JsonObject reply = new JsonObject();
        switch (endpoint) {
            case "getHomework":
                boolean own = json(body).get("student_id").getAsString().equals(studentId());
                reply.add("homeworklist", own ? data.getAsJsonArray("subjects") : new JsonArray());
                return reply;
            case "submitHomework":
                return submitHomework(Multipart.parse(contentType, body));
            case "getHostelDetails":
                String hostelId = json(body).get("hostelId").getAsString();
                for (JsonElement hostel : data.getAsJsonArray("hostels")) {
                    if (hostel.getAsJsonObject().get("id").getAsString().equals(hostelId)) {
                        reply.addProperty("success", "1");
                        reply.add("data", hostel.getAsJsonObject().get("rooms"));
                        return reply;
                    }
                }
                reply.addProperty("success", "0");
                reply.addProperty("errorMsg", "No hostel with id " + hostelId);
                return reply;
            case "getCategory":
                reply.add("categoryList", data.get("categories"));
                return reply;
            case "getStudentProfile":
                if (json(body).get("student_id").getAsString().equals(studentId())) {
                    reply.add("profile", data.get("profile"));
                } else {
                    reply.addProperty("errorMsg", "No such student");
                }
                return reply;
            case "updateProfile":
                return updateProfile(Multipart.parse(contentType, body));
            case "fees":
                return json(body).get("student_id").getAsString().equals(studentId()) ? fees() : null;
            default:
                return null;
        }
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject submitHomework(Multipart form) {
        JsonObject reply = new JsonObject();
        String homeworkId = form.value("homework_id");
        for (JsonElement subject : data.getAsJsonArray("subjects")) {
            for (JsonElement element : subject.getAsJsonObject().getAsJsonArray("homework")) {
                JsonObject homework = element.getAsJsonObject();
                if (homework.get("id").getAsString().equals(homeworkId)) {
                    JsonObject submission = new JsonObject();
                    submission.addProperty("homework_id", homeworkId);
                    submission.addProperty("student_id", form.value("student_id"));
                    submission.addProperty("description", form.value("description"));
                    submission.addProperty("resubmit", form.value("resubmit"));
                    List<Multipart.Part> sent = form.files("image[]");
                    JsonArray names = new JsonArray();
                    for (Multipart.Part file : sent) {
                        names.add(file.filename);
                    }
                    submission.add("files", names);
                    submissions.add(submission);
                    if (!sent.isEmpty()) {
                        String name = sent.get(0).filename;
                        files.put("uploads/homework/" + homeworkId + name.substring(name.lastIndexOf('.')), sent.get(0).data);
                        homework.addProperty("document", name);
                    }
                    reply.addProperty("status", "1");
                    reply.addProperty("message", "Homework submitted successfully");
                    return reply;
                }
            }
        }
        reply.addProperty("status", "0");
        reply.addProperty("message", "No homework with id " + homeworkId);
        return reply;
    }

    private JsonObject updateProfile(Multipart form) {
        JsonObject reply = new JsonObject();
        String id = form.value("student_id");
        if (!studentId().equals(id)) {
            reply.addProperty("status", 0);
            return reply;
        }
        JsonObject profile = data.getAsJsonObject("profile");
        for (String field : form.fields.keySet()) {
            if (profile.has(field)) {
                profile.addProperty(field, form.value(field));
            }
        }
        String[][] pictures = {{"file", "image", ""}, {"father_pic", "father_pic", "_father"}, {"mother_pic", "mother_pic", "_mother"}, {"guardian_pic", "guardian_pic", "_guardian"}};
        for (String[] picture : pictures) {
            for (Multipart.Part file : form.files(picture[0])) {
                String path = "uploads/student_images/" + id + picture[2] + file.filename.substring(file.filename.lastIndexOf('.'));
                files.put(path, file.data);
                profile.addProperty(picture[1], path);
            }
        }
        reply.addProperty("status", 1);
        return reply;
    }

    /**
     * One row per seed fee with its balance (amount - discount + fine - paid) and status, and the
     * totals over all fees.
     */
    private JsonObject fees() {
        JsonArray rows = new JsonArray();
        long amount = 0, discount = 0, fine = 0, paid = 0;
        for (JsonElement element : data.getAsJsonArray("fees")) {
            JsonObject fee = element.getAsJsonObject();
            long feeAmount = fee.get("amount").getAsLong(), feeDiscount = fee.get("discount").getAsLong();
            long feeFine = fee.get("fine").getAsLong(), feePaid = fee.get("paid").getAsLong();
            long balance = feeAmount - feeDiscount + feeFine - feePaid;
            JsonObject row = fee.deepCopy();
            row.addProperty("balance", String.valueOf(balance));
            row.addProperty("status", balance <= 0 ? "Paid" : feePaid > 0 ? "Partial" : "Unpaid");
            rows.add(row);
            amount += feeAmount;
            discount += feeDiscount;
            fine += feeFine;
            paid += feePaid;
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("amount", String.valueOf(amount));
        totals.addProperty("amount_discount", String.valueOf(discount));
        totals.addProperty("amount_fine", String.valueOf(fine));
        totals.addProperty("amount_paid", String.valueOf(paid));
        totals.addProperty("amount_remaining", String.valueOf(amount - discount + fine - paid));
        JsonObject reply = new JsonObject();
        reply.add("fees", rows);
        reply.add("totals", totals);
        return reply;
    }

    /**
     * A multipart/form-data body split into its text fields and its files.
     */
    static class Multipart {
        static class Part {
            String filename;
            byte[] data;
        }

        final Map<String, String> fields = new HashMap<>();
        final Map<String, List<Part>> files = new HashMap<>();

        String value(String name) {
            return fields.get(name);
        }

        List<Part> files(String name) {
            return files.getOrDefault(name, new ArrayList<>());
        }

        static Multipart parse(String contentType, byte[] body) {
            Multipart form = new Multipart();
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
            // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            Pattern name = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
            for (String section : text.split(Pattern.quote(boundary))) {
                int split = section.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                Matcher matcher = name.matcher(section.substring(0, split));
                if (!matcher.find()) {
                    continue;
                }
                byte[] content = section.substring(split + 4, section.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (matcher.group(2) == null) {
                    form.fields.put(matcher.group(1), new String(content, StandardCharsets.UTF_8));
                } else {
                    Part part = new Part();
                    part.filename = matcher.group(2);
                    part.data = content;
                    form.files.computeIfAbsent(matcher.group(1), key -> new ArrayList<>()).add(part);
                }
            }
            return form;
        }
    }
}

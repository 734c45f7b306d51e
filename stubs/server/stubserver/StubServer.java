/*
 * Stand-in for the maker's SOAP web services: the app's OtherService.asmx and the payment SDK's
 * NPWAPI/Otherservice.asmx and NPWAPI/AppService.asmx. It listens on 127.0.0.1 only, handles one
 * request at a time and answers the calls of the lead's wire protocol from the invented data in
 * stubs/server/data.json (read at every start). Sessions, agent profile updates and micro-ATM
 * transactions are kept in memory until stop(); nothing is written back and no money moves.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
    private static final String HOST = "127.0.0.1";
    private static final String DATA_FILE = "stubs/server/data.json";
    private static final Pattern BODY_METHOD = Pattern.compile("<(?:\\w+:)?Body>\\s*<(\\w+)");
    /** Dates on the wire are d/M/yyyy (7/3/2026); data.json stores them as yyyy-MM-dd. */
    private static final DateTimeFormatter WIRE_DATE =
            DateTimeFormatter.ofPattern("d/M/uuuu", Locale.US).withResolverStyle(ResolverStyle.STRICT);
    private static final String[] PROFILE_FIELDS = {"FRNM", "AGTCD", "AGTNM", "MOBNO", "ADD", "STTID",
            "CITY", "PINCD", "PANNO", "ADRNO", "STATUS", "KYCST", "KYCSTMSG"};
    private static final String[] EDITABLE_FIELDS = {"AGTNM", "ADD", "STTID", "CITY", "PINCD", "PANNO", "ADRNO"};
    private static final String[] IMAGE_FIELDS = {"PANIF", "ADRFRTIF", "ADRBCKIF", "SHPIF"};
    /** Card reader result keys and the answer keys they are returned under, pairwise. */
    private static final String[] READER_FIELDS = {"TxnID", "TxnDate", "AvailableBalance", "RRN", "CardNumber", "DisplayMessage"};
    private static final String[] ANSWER_FIELDS = {"TRID", "TRDATE", "RAB", "RRN", "RCN", "MSG"};
    private static final String KEY_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final class Session {
        final String accessKey;
        final String mobile;
        final long expiresAtMillis;

        Session(String accessKey, String mobile, long expiresAtMillis) {
            this.accessKey = accessKey;
            this.mobile = mobile;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    private static final class Transaction {
        final String mobile;
        String status = "OPEN";
        String message = "";

        Transaction(String mobile) {
            this.mobile = mobile;
        }
    }

    private final JSONObject data;
    private final HttpServer server;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Transaction> transactions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private StubServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(null); // the server's own dispatcher thread runs every handler
        server.start();
    }

    public static StubServer start() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        try {
            return new StubServer(new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("Cannot read " + DATA_FILE, e);
        }
    }

    public String appUrl() {
        return "http://" + HOST + ":" + server.getAddress().getPort() + "/";
    }

    public String sdkUrl() {
        return appUrl() + "NPWAPI/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().toLowerCase(Locale.US);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String reply;
        try {
            Matcher methodMatch = BODY_METHOD.matcher(body);
            String method = methodMatch.find() ? methodMatch.group(1) : "";
            String request = tagText(body, "sRequest");
            request = request == null ? "" : request;
            if (path.equals("/otherservice.asmx")) {
                reply = envelope(method, json("MRRESP", appCall(method, unescape(request))));
            } else if (path.equals("/npwapi/otherservice.asmx") || path.equals("/npwapi/appservice.asmx")) {
                String decoded = URLDecoder.decode(request, StandardCharsets.UTF_8);
                reply = envelope(method, json("WARESP", sdkCall(method, body, decoded)));
            } else {
                status = 404;
                reply = "No service at " + path;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = e.toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                status == 200 ? "application/soap+xml; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- App calls: the answer goes under "MRRESP" ----

    private JSONObject appCall(String method, String request) throws JSONException {
        JSONObject member = find(data.getJSONArray("members"), "mobile", field(request, "MOBILENO"));
        if (member == null || !member.getString("smspwd").equals(field(request, "SMSPWD"))) {
            return status(1, "Invalid mobile number or password");
        }
        switch (method) {
            case "NWLA_GetAccessKey":
                return newSession(member);
            case "GetNewsList":
                return status(0, joinNews());
            case "GetNotificationList":
                return notifications(member);
            case "GetServiceList":
                return status(0, data.getJSONArray("operators"));
            case "GetStateList":
                return status(0, data.getJSONArray("states"));
            case "GetAppVersion":
                return status(0, String.valueOf(data.getInt("appVersion")));
            case "GetBalance":
                String main = money(member.getDouble("main"));
                return status(0, member.getInt("dmrMode") == 2 ? main + "|" + money(member.getDouble("dmr")) : main);
            case "GetMemberList":
                return memberList(member);
            case "GetMemberLedger":
                return ledger(member, request);
            default:
                return status(1, "Unknown method");
        }
    }

    private JSONObject newSession(JSONObject member) throws JSONException {
        String sessionId = UUID.randomUUID().toString();
        String accessKey = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
        int minutes = data.getInt("sessionMinutes");
        sessions.put(sessionId, new Session(accessKey, member.getString("mobile"),
                System.currentTimeMillis() + minutes * 60_000L));
        return status(0, "Access key issued").put("SESSIONID", sessionId).put("ACCESSKEY", accessKey)
                .put("ACCESSTO", String.valueOf(minutes));
    }

    private String joinNews() throws JSONException {
        JSONArray news = data.getJSONArray("news");
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < news.length(); i++) {
            line.append(i == 0 ? "" : "   |   ").append(news.getString(i));
        }
        return line.toString();
    }

    private JSONObject notifications(JSONObject member) throws JSONException {
        JSONArray list = member.optJSONArray("notifications");
        StringBuilder text = new StringBuilder();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject notification = list.getJSONObject(i);
            text.append(i == 0 ? "" : "\n").append(wireDate(notification.getString("date")))
                    .append(" - ").append(notification.getString("text"));
        }
        return text.length() == 0 ? status(1, "No notifications found") : status(0, text.toString());
    }

    private JSONObject memberList(JSONObject caller) throws JSONException {
        JSONArray members = data.getJSONArray("members");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            if (!m.getString("parent").equals(caller.getString("memberCode"))) continue;
            rows.put(json("FIRMNAME", m.getString("firm"), "MEMBERNAME", m.getString("name"),
                    "MOBILENO", m.getString("mobile"), "COMMISSION", m.getString("commission"),
                    "BALANCE", money(m.getDouble("main")), "MEMBERID", m.getString("memberId"),
                    "MEMBERCODE", m.getString("memberCode"), "DMRBAL", money(m.getDouble("dmr"))));
        }
        return status(0, rows);
    }

    private JSONObject ledger(JSONObject caller, String request) throws JSONException {
        String callerCode = caller.getString("memberCode");
        JSONObject member = find(data.getJSONArray("members"), "memberCode", field(request, "MCODE"));
        if (member == null || !(member.getString("memberCode").equals(callerCode)
                || member.getString("parent").equals(callerCode))) {
            return status(1, "Invalid member code");
        }
        String wallet = field(request, "WALLET");
        if (!wallet.equals("1") && !wallet.equals("2")) return status(1, "Invalid wallet");
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(field(request, "FDT"), WIRE_DATE);
            to = LocalDate.parse(field(request, "TDT"), WIRE_DATE);
        } catch (DateTimeParseException e) {
            return status(1, "Invalid date, use d/M/yyyy");
        }
        if (from.isAfter(to)) return status(1, "From date is after to date");

        JSONArray stored = member.getJSONObject("ledger").optJSONArray(wallet);
        List<JSONObject> entries = new ArrayList<>();
        for (int i = 0; stored != null && i < stored.length(); i++) entries.add(stored.getJSONObject(i));
        entries.sort(Comparator.comparing(entry -> entry.optString("date"))); // ISO dates sort as text
        double balance = member.getJSONObject("opening").getDouble(wallet);
        JSONArray rows = new JSONArray();
        for (JSONObject entry : entries) {
            LocalDate date = LocalDate.parse(entry.getString("date"));
            if (date.isAfter(to)) break;
            balance += entry.getDouble("cr") - entry.getDouble("dr");
            if (date.isBefore(from)) continue;
            rows.put(json("TRNDATE", date.format(WIRE_DATE), "PARTICULARS", entry.getString("particulars"),
                    "CRAMT", money(entry.getDouble("cr")), "DRAMT", money(entry.getDouble("dr")),
                    "BALANCE", money(balance)));
        }
        return rows.length() == 0 ? status(1, "No transactions found") : status(0, rows);
    }

    // ---- SDK calls: the answer goes under "WARESP" ----

    private JSONObject sdkCall(String method, String envelope, String request) throws JSONException {
        Session session = sessions.get(field(envelope, "SessionID"));
        if (session == null || !session.accessKey.equals(field(envelope, "AccessKey"))
                || System.currentTimeMillis() > session.expiresAtMillis) {
            return status(2, "Session expired, please login again");
        }
        JSONObject agent = data.getJSONObject("agents").optJSONObject(session.mobile);
        if (agent == null) return status(1, "Agent not registered");
        switch (method) {
            case "NPWA_GetServiceLogo":
                JSONObject names = data.getJSONObject("sdkServices");
                JSONArray codes = agent.getJSONArray("services");
                JSONArray rows = new JSONArray();
                for (int i = 0; i < codes.length(); i++) {
                    rows.put(json("SERVICECODE", codes.getString(i), "SERVICENAME", names.optString(codes.getString(i))));
                }
                return status(0, rows);
            case "NPWA_GetAgentInfo":
                JSONObject info = new JSONObject();
                for (String key : PROFILE_FIELDS) info.put(key, agent.optString(key));
                return status("0", info);
            case "NPWA_UpdateAgentInfo":
                return updateAgent(agent, request);
            case "FNMATM_Transaction":
                return openTransaction(agent, session.mobile, request);
            case "FNMATM_TransactionUpdate":
                return closeTransaction(session.mobile, request);
            default:
                return status(1, "Unknown method");
        }
    }

    private JSONObject updateAgent(JSONObject agent, String request) throws JSONException {
        if (field(request, "AGTNM").isEmpty() || field(request, "ADD").isEmpty()) {
            return status("1", "Agent name and address are required");
        }
        for (String key : EDITABLE_FIELDS) {
            if (tagText(request, key) != null) agent.put(key, field(request, key));
        }
        for (String key : IMAGE_FIELDS) {
            String image = field(request, key);
            if (!image.trim().isEmpty()) agent.put(key, image); // an empty slot keeps the earlier image
        }
        return status("0", "Profile updated successfully");
    }

    private JSONObject openTransaction(JSONObject agent, String mobile, String request) throws JSONException {
        JSONObject atm = agent.optJSONObject("matm");
        String type = field(request, "TRNTYPE");
        String amount = field(request, "AMT");
        if (atm == null) return atmAnswer(1, "Micro ATM is not enabled for this agent");
        if (type.equals("Cash Withdrawal")) {
            if (!(parseAmount(amount) > 0)) return atmAnswer(1, "Invalid amount");
        } else if (!type.equals("Balance Enquiry")) {
            return atmAnswer(1, "Invalid transaction type");
        }
        String reference = "CR" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(Locale.US);
        transactions.put(reference, new Transaction(mobile));
        return atmAnswer(0, json("CLID", atm.getString("clientId"), "AKEY", atm.getString("authKey"),
                "MID", atm.getString("merchantId"), "CRID", reference, "HEKEY", randomKey(),
                "REKEY", randomKey(), "CBURL", sdkUrl() + atm.getString("callbackPage")));
    }

    private JSONObject closeTransaction(String mobile, String request) throws JSONException {
        Transaction transaction = transactions.get(field(request, "REFNO"));
        if (transaction == null || !transaction.mobile.equals(mobile) || !transaction.status.equals("OPEN")) {
            return atmAnswer(1, "Invalid reference number");
        }
        JSONObject result;
        try {
            result = new JSONObject(field(request, "RESPARA"));
        } catch (JSONException e) {
            return failTransaction(transaction, "Unreadable card reader response");
        }
        if (result.has("ErrorDtls")) return failTransaction(transaction, result.getString("ErrorDtls"));
        if (result.optString("ClientResponse").equals("Empty Data")) return failTransaction(transaction, "Empty Data");
        JSONObject details = new JSONObject();
        for (int i = 0; i < READER_FIELDS.length; i++) {
            if (!result.has(READER_FIELDS[i])) {
                return failTransaction(transaction, "Card reader response lacks " + READER_FIELDS[i]);
            }
            details.put(ANSWER_FIELDS[i], result.getString(READER_FIELDS[i]));
        }
        transaction.status = "DONE";
        transaction.message = details.getString("MSG");
        return atmAnswer(0, details);
    }

    private JSONObject failTransaction(Transaction transaction, String message) throws JSONException {
        transaction.status = "FAILED";
        transaction.message = message;
        return atmAnswer(1, message);
    }

    // ---- Helpers ----

    private static JSONObject atmAnswer(int code, Object message) throws JSONException {
        return json("STCODE", code, "MRRESP", status(code, message));
    }

    private static JSONObject status(Object code, Object message) throws JSONException {
        return json("STCODE", code, "STMSG", message);
    }

    private static JSONObject json(Object... keysAndValues) throws JSONException {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return object;
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) return rows.getJSONObject(i);
        }
        return null;
    }

    /** The SOAP answer; the JSON is written raw, with < > & as JSON escapes so the XML stays well-formed. */
    private static String envelope(String method, JSONObject answer) {
        String json = answer.toString().replace("&", "\\u0026").replace("<", "\\u003c").replace(">", "\\u003e");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + json
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
    }

    /** Raw text of the first <tag>...</tag>, or null when the element is absent. */
    private static String tagText(String xml, String tag) {
        Matcher match = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return match.find() ? match.group(1) : null;
    }

    /** Unescaped text of the first <tag>...</tag>, "" when absent. */
    private static String field(String xml, String tag) {
        String text = tagText(xml, tag);
        return text == null ? "" : unescape(text);
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
    }

    private static String wireDate(String isoDate) {
        return LocalDate.parse(isoDate).format(WIRE_DATE);
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String randomKey() {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) key.append(KEY_CHARACTERS.charAt(random.nextInt(KEY_CHARACTERS.length())));
        return key.toString();
    }
}

// Stand-in for the Mironix payment web service (not to be had): a small HTTP server on 127.0.0.1
// (the JDK's com.sun.net.httpserver) with the endpoints of the library's WsPath. It answers from
// the projects it is given (putProject) and the requests it is sent: the project config and text
// keys when the client's data checksum is not the current one (304 otherwise), the buyer infos and
// billing TANs it records, and the status of a purchase. As a billing stand-in it reports every
// purchase unpaid (INPROGRESS) unless a test's own call to markPaid says otherwise. Requests with
// a wrong checksum are refused (403), unknown projects and purchases are 404.
package com.mironix.paymentws;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PaymentWebService {

    /** A purchase as the service knows it. */
    public static final class Purchase {
        public final String id;
        /** The buyer info the app sent, or null. */
        public JSONObject buyerInfo;
        public final List<String> billingTans = new ArrayList<>();
        public boolean paid;

        Purchase(String id) {
            this.id = id;
        }
    }

    private static final class Project {
        final String secret;
        final JSONObject config;
        final JSONObject textKeys;

        Project(String secret, JSONObject config, JSONObject textKeys) {
            this.secret = secret;
            this.config = config;
            this.textKeys = textKeys;
        }
    }

    private final HttpServer server;
    private final Map<Long, Project> projects = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();
    private final List<String> requests = new ArrayList<>();

    private PaymentWebService(HttpServer server) {
        this.server = server;
    }

    /** Starts the service on a free port of 127.0.0.1. */
    public static PaymentWebService start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        PaymentWebService service = new PaymentWebService(server);
        server.createContext("/", service::handle);
        server.start();
        return service;
    }

    /** The address to give the library (its setting mironix.ws.url). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Holds a project: its app secret, its current config (with "id" and "datachecksum") and its
     * current text key list (with "datachecksum").
     */
    public synchronized void putProject(String secret, String configJson, String textKeysJson) throws JSONException {
        JSONObject config = new JSONObject(configJson);
        projects.put(config.getLong("id"), new Project(secret, config, new JSONObject(textKeysJson)));
    }

    /** The billing notice of the operator, given by a test: the purchase is paid. */
    public synchronized void markPaid(String inappPurchaseId) {
        purchase(inappPurchaseId).paid = true;
    }

    public synchronized Purchase getPurchase(String inappPurchaseId) {
        return purchases.get(inappPurchaseId);
    }

    /** The paths of the requests received so far. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    private Purchase purchase(String id) {
        return purchases.computeIfAbsent(id, Purchase::new);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        String body = "";
        try {
            String path = exchange.getRequestURI().getPath();
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            synchronized (this) {
                requests.add(path);
                Project project = projects.get(request.optLong("projectid", -1));
                if (project == null) {
                    code = 404;
                } else {
                    String[] answer = answer(path, request, project);
                    code = Integer.parseInt(answer[0]);
                    body = answer[1];
                }
            }
        } catch (Exception e) {
            code = 400;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** @return the status code and the body */
    private String[] answer(String path, JSONObject request, Project project) throws Exception {
        long projectId = request.getLong("projectid");
        String purchaseId = request.optString("inapppurchaseid", request.optString("inApppurchaseid", null));
        switch (path) {
            case "/getProjectConfig/v1":
            case "/getTextKey/v1": {
                String datachecksum = request.optString("datachecksum", null);
                if (!checksum(project.secret, projectId, datachecksum, null, null).equals(request.optString("checksum"))) {
                    return new String[] {"403", ""};
                }
                JSONObject current = path.startsWith("/getProjectConfig") ? project.config : project.textKeys;
                return current.getString("datachecksum").equals(datachecksum)
                        ? new String[] {"304", ""} : new String[] {"200", current.toString()};
            }
            case "/sendBuyerInfo/v1":
                if (!checksum(project.secret, projectId, null, purchaseId, null).equals(request.optString("checksum"))) {
                    return new String[] {"403", ""};
                }
                purchase(purchaseId).buyerInfo = request;
                return new String[] {"200", new JSONObject().put("status", "OK").toString()};
            case "/confirmSmsReceived/v1": {
                String tan = request.optString("billingtan", null);
                if (!checksum(project.secret, projectId, null, purchaseId, tan).equals(request.optString("checksum"))) {
                    return new String[] {"403", ""};
                }
                Purchase purchase = purchases.get(purchaseId);
                if (purchase == null) {
                    return new String[] {"404", ""};
                }
                purchase.billingTans.add(tan);
                return new String[] {"200", new JSONObject().put("status", "SUCCESS")
                        .put("error", new JSONObject().put("error", "").put("status", "")).toString()};
            }
            case "/getPSMSStatus/v1": {
                if (!checksum(project.secret, projectId, null, purchaseId, null).equals(request.optString("checksum"))) {
                    return new String[] {"403", ""};
                }
                Purchase purchase = purchases.get(purchaseId);
                if (purchase == null) {
                    return new String[] {"404", ""};
                }
                JSONObject status = new JSONObject()
                        .put("status", purchase.paid ? "SUCCESS" : "INPROGRESS")
                        .put("inapppurchaseid", purchaseId)
                        .put("optincompleted", false)
                        .put("psmsbillingtan", !purchase.billingTans.isEmpty())
                        .put("success", true)
                        .put("retry", false)
                        .put("handshakeStatus", new JSONObject().put("smsText", "").put("shortId", 0).put("status", ""))
                        .put("errorDetails", new JSONObject().put("errorCode", 0).put("apierror", 0).put("wserrormessage", ""));
                return new String[] {"200", status.toString()};
            }
            default:
                return new String[] {"404", ""};
        }
    }

    /**
     * The access token the client sends: upper-case hex MD5 of secret, project id, data checksum,
     * purchase id and billing TAN, an absent value written as "null".
     */
    private static String checksum(String secret, long projectId, String datachecksum, String purchaseId, String tan)
            throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(
                (secret + projectId + datachecksum + purchaseId + tan).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}

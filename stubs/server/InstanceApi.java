package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One node of an instance's API (stands in for the instance servers): V5 JSON under /2/, the
 * /3/ root path, V4 text/XML and the "Mix" tests under /TRAV_PIDI_interv_PDA_v48.php/, and the
 * attachment downloads under /files/. A node marked in maintenance answers 503 to everything.
 * Each request must carry the device's Basic auth (imei and the request token); the device must be
 * listed in devices.json, and the answers hold only its technician's interventions.
 */
class InstanceApi implements HttpHandler {

    static final String V4 = "TRAV_PIDI_interv_PDA_v48.php";
    /** The shared secret of the request token (the app's own value). */
    static final String TOKEN_SECRET = "YOUR_TOKEN_SECRET";
    static final String[] FORMS = {"OT", "TC", "DIFI", "CRI", "CRF", "CRE", "TOOLS", "TESTS", "PJ", "CVD", "CRIC", "IAPHOTOS"};

    private final StandInServer server;
    private final Data data;
    private final State state;
    private final String node;

    InstanceApi(StandInServer server, String node) {
        this.server = server;
        this.data = server.data;
        this.state = server.state;
        this.node = node;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Http h = new Http(ex);
        try {
            if (Boolean.TRUE.equals(data.nodes.get(node))) {
                h.text(503, "Maintenance en cours");
                return;
            }
            String imei = authenticate(h);
            if (imei == null) {
                h.text(401, "Authentification refusée");
                return;
            }
            List<String> s = h.segments();
            if (s.isEmpty()) {
                h.text(404, "Inconnu");
            } else if (s.get(0).equals("2")) {
                v5(h, imei, s.subList(1, s.size()));
            } else if (s.get(0).equals("3") && s.size() == 3 && s.get(1).equals("cri") && s.get(2).equals("csia")) {
                csia(h);
            } else if (s.get(0).equals(V4)) {
                v4(h, imei);
            } else if (s.get(0).equals("files") && s.size() == 3 && s.get(1).equals("pj")) {
                download(h, s.get(2));
            } else {
                h.text(404, "Inconnu : " + h.rawPath);
            }
        } catch (Exception e) {
            h.text(500, String.valueOf(e));
        }
    }

    /**
     * The imei of "Authorization: Basic base64(imei:token)" when the token matches the request:
     * upper-hex SHA-1 of path + imei + (GET: raw query pairs sorted | multipart: first part's file
     * name | other body: the body) + secret.
     */
    private String authenticate(Http h) throws Exception {
        String auth = h.header("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) return null;
        String decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        int c = decoded.indexOf(':');
        if (c < 0) return null;
        String imei = decoded.substring(0, c);
        String token = decoded.substring(c + 1);
        StringBuilder sb = new StringBuilder(h.ex.getRequestURI().getPath()).append(imei);
        if (h.method.equals("GET")) {
            if (h.rawQuery != null && !h.rawQuery.isEmpty()) {
                List<String> pairs = new ArrayList<>(Arrays.asList(h.rawQuery.split("&")));
                Collections.sort(pairs);
                for (String p : pairs) sb.append(p);
            }
        } else if (h.method.equals("POST") || h.method.equals("PUT")) {
            List<Http.Part> parts = h.parts();
            if (!parts.isEmpty()) {
                sb.append(parts.get(0).filename);
            } else {
                sb.append(h.bodyText());
            }
        }
        sb.append(TOKEN_SECRET);
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) hex.append(String.format("%02X", b));
        return hex.toString().equals(token) ? imei : null;
    }

    private String tech(String imei) {
        JsonNode d = data.devices.get(imei);
        return d == null ? null : d.path("tech").asText();
    }

    /** The data's interventions of the device's technician. */
    private List<ObjectNode> interventions(String imei) {
        List<ObjectNode> out = new ArrayList<>();
        String tech = tech(imei);
        if (tech == null) return out;
        for (ObjectNode i : data.interventions) if (Data.assignedTo(i, tech)) out.add(i);
        return out;
    }

    private boolean knownOt(String imei, int otId) {
        for (ObjectNode i : interventions(imei)) if (Data.otId(i) == otId) return true;
        return false;
    }

    // ----------------------------------------------------------------------------------------
    // V5

    private void v5(Http h, String imei, List<String> s) throws Exception {
        String p = String.join("/", s);
        if (tech(imei) == null) {
            h.v5Error(403, "Terminal inconnu : " + imei);
            return;
        }
        switch (h.method + " " + (s.isEmpty() ? "" : s.get(0))) {
            case "GET status":
                h.v5(200, Map.of("status", "ok"));
                return;
            case "GET imei":
                if (s.size() == 2 && data.devices.containsKey(s.get(1))) h.v5(200, Map.of("imei", s.get(1)));
                else h.v5Error(403, "Terminal inconnu : " + (s.size() > 1 ? s.get(1) : ""));
                return;
            case "GET synchronisation":
                syncInfo(h, imei);
                return;
            case "PUT synchronisation":
                synchronized (state) {
                    state.lastSync.put(s.size() > 1 ? s.get(1) : imei, System.currentTimeMillis());
                }
                h.v5(200, null);
                return;
            case "GET asp":
                if (p.equals("asp/actif")) {
                    ArrayNode out = Data.array();
                    for (JsonNode b : Data.list(data.billings.get("asp"))) if (b.path("actif").asBoolean(true)) out.add(b);
                    h.v5(200, out);
                } else {
                    checkBilling(h, "asp", "code");
                }
                return;
            case "GET ve":
                if (h.q("Reference") != null) checkBilling(h, "ve", "Reference");
                else h.v5(200, data.billings.get("ve"));
                return;
            case "GET materielsConsommables":
                if (h.q("Reference") != null) checkBilling(h, "mc", "code");
                else h.v5(200, data.billings.get("mc"));
                return;
            case "GET materiel":
                checkBilling(h, "materiel", "code");
                return;
            case "GET employe":
                if (p.equals("employe/documentAttribut")) {
                    attributeDocument(h, imei);
                    return;
                }
                h.v5(200, data.employeAttributs.path(tech(imei)).isMissingNode() ? Data.array() : data.employeAttributs.path(tech(imei)));
                return;
            case "GET pidiTools": {
                JsonNode m = data.mobi.path(h.q("moduleName") == null ? "default" : h.q("moduleName"));
                if (m.isMissingNode() || !knownOt(imei, parseInt(h.q("otId")))) h.v5Error(404, "Module inconnu");
                else h.v5(200, m);
                return;
            }
            case "GET ot":
            case "GET cri":
                attachmentInfo(h, s);
                return;
            case "GET mesures": {
                // a known OT without measures yet: success without data
                JsonNode m = s.size() == 3 ? data.measures.path(s.get(2)).path(s.get(1)) : null;
                if (m == null || !knownOt(imei, parseInt(s.get(2)))) h.v5Error(404, "OT inconnu");
                else h.v5(200, m.isMissingNode() ? null : m);
                return;
            }
            case "GET IAPhotos":
                h.v5(200, checkpoints(imei));
                return;
            case "GET itcd":
                h.v5(200, messages(imei));
                return;
            case "POST itcd":
                if (p.equals("itcd/message")) postMessage(h, imei);
                else if (p.equals("itcd/affinage")) keep(h, imei, state.affinages);
                else h.v5Error(404, "Inconnu");
                return;
            case "POST lireactesmobi":
                keep(h, imei, state.lireActes);
                return;
            case "POST log": {
                Http.Part f = h.part("file");
                if (f == null) {
                    h.v5Error(400, "Fichier manquant");
                    return;
                }
                ObjectNode log = Data.object().put("imei", imei).put("name", f.filename).put("size", f.data.length)
                        .put("content", new String(f.data, StandardCharsets.UTF_8));
                synchronized (state) {
                    state.logs.add(log);
                }
                h.v5(200, null);
                return;
            }
            case "PUT pda":
                synchronized (state) {
                    // the device's record: each PUT updates the fields it gives (a null leaves the stored value)
                    JsonNode body = h.bodyJson();
                    ObjectNode pda = (ObjectNode) state.pda.computeIfAbsent(s.size() > 1 ? s.get(1) : imei, k -> Data.object());
                    body.fields().forEachRemaining(e -> { if (!e.getValue().isNull()) pda.set(e.getKey(), e.getValue()); });
                }
                h.v5(200, null);
                return;
            default:
                h.v5Error(404, "Inconnu : " + p);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return -1;
        }
    }

    private void syncInfo(Http h, String imei) {
        try {
            long lastUpdate = Long.parseLong(h.q("lastUpdate"));
            JsonNode device = data.devices.get(imei);
            ObjectNode info = Data.object();
            info.putObject("gateway")
                    .put("url", server.gatewayUrl())
                    .put("user", device.path("gateway").path("user").asText(null))
                    .put("password", device.path("gateway").path("password").asText(null));
            String version = data.app.path("version").asText("");
            info.putObject("gesica")
                    .put("update", compareVersions(version, String.valueOf(h.q("version"))) > 0)
                    .put("version", version)
                    .put("url", data.app.path("url").asText(""))
                    .put("migrationMobileSogetrelIxvono", data.app.path("migrationMobileSogetrelIxvono").asBoolean(false))
                    .put("migrationMobileIxvonoSogetrel", data.app.path("migrationMobileIxvonoSogetrel").asBoolean(false));
            info.put("timestamp", System.currentTimeMillis());
            info.putObject("updateBillings")
                    .put("asp", data.billingsChanged.get("asp") > lastUpdate)
                    .put("ve", data.billingsChanged.get("ve") > lastUpdate)
                    .put("matos", data.billingsChanged.get("materiel") > lastUpdate);
            ObjectNode pda = info.putObject("pda")
                    .put("phoneNumber", device.path("phoneNumber").asText(null))
                    .put("transfertLog", device.path("transfertLog").asBoolean(false));
            if (data.app.has("versionMiniAndroid")) pda.set("versionMiniAndroid", data.app.get("versionMiniAndroid"));
            long changed;
            Long synced;
            synchronized (state) {
                changed = Math.max(data.interventionsChanged, state.interventionsChanged);
                synced = state.lastSync.get(imei);
            }
            info.put("updateInterventions", lastUpdate < 0 || synced == null || changed > synced);
            info.put("updateForms", data.formsChanged > lastUpdate);
            h.v5(200, info);
        } catch (NumberFormatException | IOException e) {
            try {
                h.v5Error(400, "Paramètres invalides");
            } catch (IOException ignore) {
            }
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? parseInt(x[i]) : 0, v = i < y.length ? parseInt(y[i]) : 0;
            if (u != v) return Integer.compare(u, v);
        }
        return 0;
    }

    /** Known and current: 200; known but deleted: 410; unknown: 404. */
    private void checkBilling(Http h, String catalogue, String key) throws IOException {
        String ref = h.q("Reference");
        for (JsonNode b : Data.list(data.billings.get(catalogue))) {
            if (b.path(key).asText().equals(ref)) {
                if (b.path("Deleted").asBoolean(false)) h.v5Error(410, "Référence supprimée : " + ref);
                else h.v5(200, b);
                return;
            }
        }
        h.v5Error(404, "Référence inconnue : " + ref);
    }

    /** {found, link}: OT attachments are the data's files, CRI ones those uploaded. */
    private void attachmentInfo(Http h, List<String> s) throws IOException {
        if (s.size() != 3 || !s.get(1).equals("pj")) {
            h.v5Error(404, "Inconnu");
            return;
        }
        int id = parseInt(s.get(2));
        boolean found;
        if (s.get(0).equals("ot")) {
            found = dataAttachment(id) != null;
        } else {
            synchronized (state) {
                found = state.attachmentBytes.containsKey(id);
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("found", found);
        if (found) info.put("link", "/files/pj/" + id);
        h.v5(200, info);
    }

    private File dataAttachment(int id) {
        File[] files = new File(data.dir, "attachments/" + id).listFiles(File::isFile);
        return files == null || files.length == 0 ? null : files[0];
    }

    private void download(Http h, String idText) throws IOException {
        int id = parseInt(idText);
        byte[] bytes;
        synchronized (state) {
            bytes = state.attachmentBytes.get(id);
        }
        if (bytes == null) {
            File f = dataAttachment(id);
            if (f != null) bytes = data.bytes(f);
        }
        if (bytes == null) h.text(404, "Fichier introuvable");
        else h.send(200, "application/octet-stream", bytes);
    }

    /** The PDF of one of the technician's downloadable attributes: employe_documents/{idDocument}.pdf. */
    private void attributeDocument(Http h, String imei) throws IOException {
        String id = String.valueOf(h.q("idDocument"));
        for (JsonNode a : data.employeAttributs.path(tech(imei))) {
            File f = new File(data.dir, "employe_documents/" + a.path("idDocument").asText() + ".pdf");
            if (a.path("telechargeable").asBoolean() && a.path("idDocument").asText().equals(id) && f.isFile()) {
                h.send(200, "application/pdf", data.bytes(f));
                return;
            }
        }
        h.text(404, "Document introuvable");
    }

    private void csia(Http h) throws IOException {
        JsonNode list = data.csia.path(String.valueOf(h.q("otId"))).path(String.valueOf(h.q("codeReleve")));
        h.v5(200, list.isMissingNode() ? Data.array() : list);
    }

    /** otId -> checkpoints, for the device's interventions. */
    private ObjectNode checkpoints(String imei) {
        ObjectNode out = Data.object();
        synchronized (state) {
            for (ObjectNode i : interventions(imei)) {
                String ot = String.valueOf(Data.otId(i));
                if (state.checkpoints.has(ot)) out.set(ot, state.checkpoints.get(ot).deepCopy());
            }
        }
        return out;
    }

    private ArrayNode messages(String imei) {
        ArrayNode out = Data.array();
        synchronized (state) {
            for (JsonNode m : state.messages) {
                if (knownOt(imei, m.path("idOt").asInt())) out.add(m.deepCopy());
            }
        }
        return out;
    }

    private void postMessage(Http h, String imei) throws IOException {
        JsonNode req = h.bodyJson();
        int ot = req.path("idOt").asInt();
        if (!knownOt(imei, ot)) {
            h.v5Error(404, "OT inconnu : " + ot);
            return;
        }
        ObjectNode m = Data.object()
                .put("message", req.path("messageContent").asText())
                .put("idOt", ot)
                .put("timestamp", req.path("timestamp").asLong())
                .put("origin", "technician");
        synchronized (state) {
            state.messages.add(m);
        }
        h.v5(200, null);
    }

    private void keep(Http h, String imei, List<JsonNode> into) throws IOException {
        JsonNode req = h.bodyJson();
        int ot = req.path("idOt").asInt();
        if (!knownOt(imei, ot)) {
            h.v5Error(404, "OT inconnu : " + ot);
            return;
        }
        synchronized (state) {
            into.add(req);
        }
        h.v5(200, null);
    }

    // ----------------------------------------------------------------------------------------
    // V4 and Mix

    private void v4(Http h, String imei) throws Exception {
        String action = h.q("action");
        if (tech(imei) == null) {
            h.v4("ERROR", "Terminal inconnu");
            return;
        }
        if (action == null) {
            h.v4("ERROR", "Action manquante");
            return;
        }
        switch (action) {
            case "getInterventions":
                h.v4("OK", System.currentTimeMillis() + ":" + interventionsXml(imei));
                return;
            case "getFormulaires":
                h.v4("OK", System.currentTimeMillis() + ":<root>" + Xml.element("form", data.formFields) + "</root>");
                return;
            case "getFormulairesListesEtRG":
                h.v4("OK", System.currentTimeMillis() + ":<root>" + Xml.element("form_lst", data.formLists)
                        + Xml.element("form_rg", data.formRules) + "</root>");
                return;
            case "sendFormulaireXML":
                receiveForm(h, imei);
                return;
            case "sendPJ":
                receiveAttachment(h, imei);
                return;
            case "setSynchronisation":
                synchronized (state) {
                    state.lastSync.put(imei, System.currentTimeMillis());
                }
                h.v4("OK", null);
                return;
            case "getTests": {
                // a known OT without tests yet: no results
                JsonNode t = data.tests.path(String.valueOf(h.q("id")));
                if (!knownOt(imei, parseInt(h.q("id")))) h.json(404, Map.of("error", "OT inconnu"));
                else if (t.isMissingNode()) h.json(200, Map.of("dae", false, "results", Map.of()));
                else h.json(200, t);
                return;
            }
            default:
                if (action.startsWith("getEtat")) formState(h, imei, action.substring(7));
                else h.v4("ERROR", "Action inconnue : " + action);
        }
    }

    /** The device's interventions, with the forms and attachments received since merged in. */
    private String interventionsXml(String imei) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
        synchronized (state) {
            for (ObjectNode i : interventions(imei)) {
                ObjectNode copy = i.deepCopy();
                int ot = Data.otId(i);
                Map<String, ObjectNode> received = state.forms.get(ot);
                if (received != null) {
                    ObjectNode values = copy.has("values") && copy.get("values").isObject()
                            ? (ObjectNode) copy.get("values") : copy.putObject("values");
                    received.forEach((code, form) -> {
                        ObjectNode group = values.has(code) && values.get(code).isObject()
                                ? (ObjectNode) values.get(code) : values.putObject(code);
                        group.setAll((ObjectNode) form.get("values"));
                    });
                }
                List<JsonNode> uploaded = new ArrayList<>();
                for (ObjectNode a : state.attachments.values()) {
                    if (a.path("otId").asInt() == ot) {
                        uploaded.add(Data.object().put("name", a.path("name").asText())
                                .put("size", a.path("size").asText()).put("id", a.path("id").asInt())
                                .put("type", a.path("typePJ").asText()).put("OT", 0));
                    }
                }
                if (!uploaded.isEmpty()) {
                    ObjectNode atts = copy.has("attachments") && copy.get("attachments").isObject()
                            ? (ObjectNode) copy.get("attachments") : copy.putObject("attachments");
                    ArrayNode list = Data.array();
                    list.addAll(Data.list(atts.get("attachment")));
                    list.addAll(uploaded);
                    atts.set("attachment", list);
                }
                Xml.write(sb, "interv", copy);
            }
        }
        return sb.append("</root>").toString();
    }

    private void receiveForm(Http h, String imei) throws IOException {
        Map<String, Map<String, String>> groups;
        try {
            groups = Xml.readForm(h.bodyText());
        } catch (Exception e) {
            h.v4("ERROR", "Formulaire illisible");
            return;
        }
        Map<String, String> header = groups.get("OT");
        int ot = header == null ? -1 : parseInt(header.get("ID"));
        if (!knownOt(imei, ot)) {
            h.v4("ERROR", "OT inconnu : " + (header == null ? "" : header.get("ID")));
            return;
        }
        // The TC's departure time (HH:mm:ss): a departure still to come refuses the form; one before
        // the arrival is a warning, kept only when the app sends again with cancelOnWarning=false.
        Map<String, String> tc = groups.getOrDefault("TC", Map.of());
        String dep = tc.getOrDefault("TC_DEPART", ""), arr = tc.get("TC_ARRIVEE");
        if (!dep.isEmpty() && dep.compareTo(LocalTime.now().toString()) > 0) {
            h.v4("ERROR", "Heure de départ à venir : " + dep);
            return;
        }
        if (!dep.isEmpty() && arr != null && dep.compareTo(arr) < 0 && !"false".equals(h.q("cancelOnWarning"))) {
            h.v4("OK", "Départ (" + dep + ") avant l'arrivée (" + arr + ")");
            return;
        }
        synchronized (state) {
            Map<String, ObjectNode> byCode = state.forms.computeIfAbsent(ot, k -> new LinkedHashMap<>());
            groups.forEach((code, values) -> {
                if (code.equals("OT")) return;
                ObjectNode form = Data.object().put("imei", imei).put("receivedAt", System.currentTimeMillis())
                        .put("version", header.get("version"));
                form.set("values", Http.JSON.valueToTree(values));
                byCode.put(code, form);
            });
            state.touchInterventions();
        }
        h.v4("OK", "");
    }

    private void receiveAttachment(Http h, String imei) throws IOException {
        int ot = parseInt(h.q("id"));
        Http.Part file = h.part("file");
        if (file == null) {
            h.v4("ERROR", "Fichier manquant");
            return;
        }
        if (!knownOt(imei, ot)) {
            h.v4("ERROR", "OT inconnu : " + h.q("id"));
            return;
        }
        int id = state.newId();
        ObjectNode a = Data.object().put("id", id).put("otId", ot).put("name", file.filename)
                .put("typePJ", h.q("typePJ")).put("flagged", Boolean.parseBoolean(h.q("isFlagged")))
                .put("size", file.data.length);
        synchronized (state) {
            state.attachments.put(id, a);
            state.attachmentBytes.put(id, file.data);
            state.touchInterventions();
        }
        h.v4("OK", String.valueOf(id));
    }

    private void formState(Http h, String imei, String code) throws IOException {
        int ot = parseInt(h.q("id"));
        if (!Arrays.asList(FORMS).contains(code)) {
            h.v4("ERROR", "Formulaire inconnu : " + code);
            return;
        }
        if (!knownOt(imei, ot)) {
            h.v4("ERROR", "OT inconnu : " + h.q("id"));
            return;
        }
        ObjectNode form;
        synchronized (state) {
            Map<String, ObjectNode> byCode = state.forms.get(ot);
            form = byCode == null ? null : byCode.get(code);
        }
        if (form == null) {
            h.v4("ERROR", code + " non reçu pour l'OT " + ot);
        } else {
            String at = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(form.get("receivedAt").asLong()));
            h.v4("OK", code + " reçu le " + at + " (" + form.get("values").size() + " champs)");
        }
    }
}

package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app has sent to the stand-in server while it runs, kept in memory; later answers are
 * built from it together with {@link Data} (e.g. getEtat answers from the forms received, the
 * messages list holds the messages posted, the checkpoints show overrides and analyses).
 */
public class State {

    private final Data data;

    /** otId -> form code -> {values, receivedAt, imei}. */
    final Map<Integer, Map<String, ObjectNode>> forms = new LinkedHashMap<>();
    final ArrayNode messages;
    final List<JsonNode> affinages = new ArrayList<>();
    final List<JsonNode> lireActes = new ArrayList<>();
    /** attachment id -> {id, otId, name, typePJ, flagged, size}, bytes in attachmentBytes. */
    final Map<Integer, ObjectNode> attachments = new LinkedHashMap<>();
    final Map<Integer, byte[]> attachmentBytes = new LinkedHashMap<>();
    final List<ObjectNode> logs = new ArrayList<>();
    final Map<String, JsonNode> pda = new LinkedHashMap<>();
    /** imei -> time of the last PUT synchronisation/{imei}. */
    final Map<String, Long> lastSync = new LinkedHashMap<>();
    /** Time of the last change that shows in the interventions answer (forms, uploads). */
    long interventionsChanged;
    final Map<String, JsonNode> subscriptions = new LinkedHashMap<>();
    /** gateway bearer token -> user. */
    final Map<String, String> tokens = new LinkedHashMap<>();
    /** otId -> checkpoints, a copy of the data changed by overrides and photo analyses. */
    final ObjectNode checkpoints;
    final Map<String, byte[]> photos = new LinkedHashMap<>();
    final List<JsonNode> otOpened = new ArrayList<>();
    /** Image host: id -> image bytes. */
    final Map<String, byte[]> images = new LinkedHashMap<>();
    /** Chat rooms: room -> posts. */
    final Map<String, ArrayNode> rooms = new LinkedHashMap<>();
    int nextId = 900001;

    State(Data data) {
        this.data = data;
        this.messages = data.messages.isArray() ? ((ArrayNode) data.messages).deepCopy() : Data.array();
        this.checkpoints = data.checkpoints.isObject() ? ((ObjectNode) data.checkpoints).deepCopy() : Data.object();
    }

    synchronized int newId() {
        return nextId++;
    }

    synchronized void touchInterventions() {
        interventionsChanged = System.currentTimeMillis();
    }

    /** Everything received so far, as one JSON object (served at GET /stand-in/received). */
    public synchronized ObjectNode snapshot() {
        ObjectNode o = Data.object();
        ObjectNode f = o.putObject("forms");
        forms.forEach((ot, m) -> {
            ObjectNode byCode = f.putObject(String.valueOf(ot));
            m.forEach(byCode::set);
        });
        o.set("messages", messages.deepCopy());
        o.set("affinages", Http.JSON.valueToTree(affinages));
        o.set("lireActesMobi", Http.JSON.valueToTree(lireActes));
        o.set("attachments", Http.JSON.valueToTree(new ArrayList<>(attachments.values())));
        o.set("logs", Http.JSON.valueToTree(logs));
        o.set("pda", Http.JSON.valueToTree(pda));
        o.set("synchronisations", Http.JSON.valueToTree(lastSync));
        o.set("subscriptions", Http.JSON.valueToTree(subscriptions));
        o.set("checkpoints", checkpoints.deepCopy());
        o.set("otOpened", Http.JSON.valueToTree(otOpened));
        o.set("images", Http.JSON.valueToTree(new ArrayList<>(images.keySet())));
        o.set("rooms", Http.JSON.valueToTree(rooms));
        return o;
    }
}

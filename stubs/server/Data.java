package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the stand-in server serves, read once from a folder of plain files (layout in the folder's
 * README.md). Read-only after loading; what the app sends lives in {@link State}.
 */
class Data {

    final File dir;
    /** node name -> in maintenance (answers 503 to everything). */
    final Map<String, Boolean> nodes = new LinkedHashMap<>();
    /** licence reference -> instance {name, endpoints: [node names]}. */
    final Map<String, JsonNode> instances = new LinkedHashMap<>();
    /** imei -> device {tech, phoneNumber, transfertLog, gateway{user,password}}. */
    final Map<String, JsonNode> devices = new LinkedHashMap<>();
    JsonNode app;
    /** gateway user -> password. */
    final Map<String, String> gatewayUsers = new LinkedHashMap<>();
    /** Intervention records in the XML-like JSON form (see README), in file-name order. */
    final List<ObjectNode> interventions = new ArrayList<>();
    long interventionsChanged;
    JsonNode formFields, formLists, formRules;
    long formsChanged;
    JsonNode checkpoints, messages, measures, tests, csia, mobi, employeAttributs, releaseNotes;
    final Map<String, JsonNode> billings = new LinkedHashMap<>();
    final Map<String, Long> billingsChanged = new LinkedHashMap<>();
    JsonNode gitlabProjects, gitlabMergeRequests;

    static Data load(File dir) throws IOException {
        if (!dir.isDirectory()) throw new IOException("No data folder " + dir.getAbsolutePath());
        Data d = new Data(dir);
        JsonNode directory = d.read("directory.json");
        directory.path("nodes").fields().forEachRemaining(e ->
                d.nodes.put(e.getKey(), e.getValue().path("maintenance").asBoolean(false)));
        for (JsonNode i : directory.path("instances")) {
            d.instances.put(i.path("reference").asText(), i);
        }
        d.read("devices.json").fields().forEachRemaining(e -> d.devices.put(e.getKey(), e.getValue()));
        d.app = d.read("app.json");
        d.read("gateway.json").path("users").fields().forEachRemaining(e ->
                d.gatewayUsers.put(e.getKey(), e.getValue().asText()));

        File[] files = new File(dir, "interventions").listFiles((f, n) -> n.endsWith(".json"));
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                d.interventions.add((ObjectNode) Http.JSON.readTree(f));
                d.interventionsChanged = Math.max(d.interventionsChanged, f.lastModified());
            }
        }
        d.formFields = d.read("forms/fields.json");
        d.formLists = d.read("forms/lists.json");
        d.formRules = d.read("forms/rules.json");
        for (String f : new String[]{"forms/fields.json", "forms/lists.json", "forms/rules.json"}) {
            d.formsChanged = Math.max(d.formsChanged, new File(dir, f).lastModified());
        }
        // more records in forms/fields-*.json, lists-*.json, rules-*.json (one file per form set)
        File[] more = new File(dir, "forms").listFiles((f, n) -> n.matches("(fields|lists|rules)-.*\\.json"));
        if (more != null) {
            Arrays.sort(more);
            for (File f : more) {
                JsonNode to = f.getName().startsWith("fields") ? d.formFields : f.getName().startsWith("lists") ? d.formLists : d.formRules;
                if (to.isArray()) ((ArrayNode) to).addAll((ArrayNode) Http.JSON.readTree(f));
                d.formsChanged = Math.max(d.formsChanged, f.lastModified());
            }
        }
        d.checkpoints = d.read("checkpoints.json");
        d.messages = d.read("messages.json");
        d.measures = d.read("measures.json");
        d.tests = d.read("tests.json");
        d.csia = d.read("csia.json");
        d.mobi = d.read("mobi.json");
        d.employeAttributs = d.read("employe_attributs.json");
        d.releaseNotes = d.read("release-notes.json");
        for (String b : new String[]{"asp", "ve", "mc", "materiel"}) {
            d.billings.put(b, d.read("billings/" + b + ".json"));
            d.billingsChanged.put(b, new File(dir, "billings/" + b + ".json").lastModified());
        }
        d.gitlabProjects = d.read("gitlab/projects.json");
        d.gitlabMergeRequests = d.read("gitlab/merge_requests.json");
        return d;
    }

    private Data(File dir) {
        this.dir = dir;
    }

    private JsonNode read(String name) throws IOException {
        File f = new File(dir, name);
        if (!f.isFile()) return JsonNodeFactory.instance.objectNode();
        return Http.JSON.readTree(f);
    }

    /** A file under the data folder, or null when it is missing or outside the folder. */
    File file(String... parts) throws IOException {
        File f = dir;
        for (String p : parts) {
            if (p.isEmpty() || p.equals("..") || p.contains("/") || p.contains("\\")) return null;
            f = new File(f, p);
        }
        return f.isFile() ? f : null;
    }

    byte[] bytes(File f) throws IOException {
        return Files.readAllBytes(f.toPath());
    }

    static int otId(JsonNode intervention) {
        return intervention.path("ID").asInt();
    }

    /** Whether the technician is named in one of the intervention's affectations. */
    static boolean assignedTo(JsonNode intervention, String tech) {
        for (JsonNode a : list(intervention.path("affectations").path("affectation"))) {
            for (JsonNode t : list(a.path("techs").path("tech"))) {
                if (tech.equals(t.path("id").asText())) return true;
            }
        }
        return false;
    }

    /** A repeated element is written as an array, a single one may be written as an object. */
    static List<JsonNode> list(JsonNode n) {
        List<JsonNode> out = new ArrayList<>();
        if (n == null || n.isMissingNode() || n.isNull()) return out;
        if (n.isArray()) {
            for (Iterator<JsonNode> it = n.elements(); it.hasNext(); ) out.add(it.next());
        } else {
            out.add(n);
        }
        return out;
    }

    static ArrayNode array() {
        return JsonNodeFactory.instance.arrayNode();
    }

    static ObjectNode object() {
        return JsonNodeFactory.instance.objectNode();
    }
}

/*
 * Dispatches each request on its first path segment to a handler that answers from the fixture
 * data or from the shared state, and turns any exception into a 500 reply carrying the exception's
 * text.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * The main host of the stand-in server, the one the app's host setting names. It stands in for:
 * <ul>
 * <li>the instance directory ("Alfred"): GET /instances?license=REF answers the instance that
 * directory.json lists for that reference, its endpoints being this server's own nodes; any other
 * reference is refused (400). It checks no licence of its own.</li>
 * <li>the release-notes host: GET /news/latest-releases.json.</li>
 * <li>GitLab (API v4): projects, opened merge requests, job artifacts (files under
 * gitlab/artifacts/&lt;project&gt;/&lt;branch&gt;/).</li>
 * <li>an image host (for Imgur): POST /imgur/3/image keeps the image and answers its link;
 * GET /imgur/i/&lt;id&gt; gives it back.</li>
 * <li>a chat room (for Hipchat): POST /hipchat/v2/room/&lt;room&gt;/notification keeps the post;
 * GET /hipchat/v2/room/&lt;room&gt;/history lists them.</li>
 * <li>GET /stand-in/received: everything the app has sent so far.</li>
 * </ul>
 */
class MainHost implements HttpHandler {

    private final StandInServer server;
    private final Data data;
    private final State state;

    MainHost(StandInServer server) {
        this.server = server;
        this.data = server.data;
        this.state = server.state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Http h = new Http(ex);
        try {
            List<String> s = h.segments();
            String first = s.isEmpty() ? "" : s.get(0);
            switch (first) {
                case "instances":
                    instance(h);
                    break;
                case "news":
                    if (s.size() == 2 && s.get(1).equals("latest-releases.json")) h.json(200, data.releaseNotes);
                    else h.text(404, "Not found");
                    break;
                case "api":
                    gitlab(h, s);
                    break;
                case "imgur":
                    imageHost(h, s);
                    break;
                case "hipchat":
                    chatRoom(h, s);
                    break;
                case "stand-in":
                    h.json(200, state.snapshot());
                    break;
                default:
                    h.text(404, "Not found");
            }
        } catch (Exception e) {
            h.text(500, String.valueOf(e));
        }
    }

    private void instance(Http h) throws IOException {
        if (!"v1".equals(h.header("X-API-VERSION"))) {
            h.text(400, "Version d'API non prise en charge");
            return;
        }
        String ref = h.q("license");
        JsonNode i = ref == null ? null : data.instances.get(ref);
        if (i == null) {
            h.text(400, "Licence inconnue : " + ref);
            return;
        }
        ObjectNode out = Data.object();
        out.put("name", i.path("name").asText());
        out.put("license", ref);
        ArrayNode endpoints = out.putArray("endpoints");
        for (JsonNode n : i.path("endpoints")) {
            String address = server.nodeAddress(n.asText());
            if (address == null) continue;
            endpoints.addObject().put("path", address).putNull("hostHeader")
                    .put("noSSL", true).put("disableHostnameVerification", false);
        }
        h.json(200, out);
    }

    // GitLab v4: /api/v4/projects[/{id}[/merge_requests | /jobs/artifacts/{branch}/raw/{path...}]]
    private void gitlab(Http h, List<String> s) throws IOException {
        if (s.size() < 3 || !s.get(1).equals("v4") || !s.get(2).equals("projects")) {
            h.json(404, Map.of("message", "404 Not Found"));
            return;
        }
        if (s.size() == 3) {
            String search = h.q("search");
            ArrayNode out = Data.array();
            for (JsonNode p : Data.list(data.gitlabProjects)) {
                if (search == null || p.path("path").asText().contains(search) || p.path("name").asText().contains(search)) out.add(p);
            }
            h.json(200, out);
            return;
        }
        JsonNode project = null;
        // A project is matched only by its id field here, whereas GitLab's API also accepts the
        // URL-encoded namespace path as the project id.
        for (JsonNode p : Data.list(data.gitlabProjects)) if (p.path("id").asText().equals(s.get(3))) project = p;
        if (project == null) {
            h.json(404, Map.of("message", "404 Project Not Found"));
        } else if (s.size() == 4) {
            h.json(200, project);
        } else if (s.size() == 5 && s.get(4).equals("merge_requests")) {
            String st = h.q("state");
            ArrayNode out = Data.array();
            for (JsonNode mr : Data.list(data.gitlabMergeRequests.get(s.get(3)))) {
                if (st == null || st.equals("all") || st.equals(mr.path("state").asText())) out.add(mr);
            }
            h.json(200, out);
        } else if (s.size() > 8 && s.get(4).equals("jobs") && s.get(5).equals("artifacts") && s.get(7).equals("raw")) {
            // the branch is one encoded segment; the file path is the rest
            File f = new File(data.dir, "gitlab/artifacts/" + s.get(3));
            // The job query parameter, which GitLab requires for this artifacts endpoint, is not
            // read here. The file is chosen from the project, branch and path alone.
            String[] branch = s.get(6).split("/");
            for (String b : branch) f = new File(f, safe(b));
            for (String part : s.subList(8, s.size())) f = new File(f, safe(part));
            if (f.isFile()) h.send(200, "application/octet-stream", data.bytes(f));
            else h.json(404, Map.of("message", "404 Not Found"));
        } else {
            h.json(404, Map.of("message", "404 Not Found"));
        }
    }

    private static String safe(String part) {
        return part.equals("..") || part.equals(".") ? "_" : part;
    }

    private void imageHost(Http h, List<String> s) throws IOException {
        if (h.method.equals("POST") && s.size() == 3 && s.get(1).equals("3") && s.get(2).equals("image")) {
            byte[] image;
            Http.Part part = h.part("image");
            if (part != null) {
                image = part.data;
                if (part.filename == null) image = decodeIfBase64(image);
            } else if (String.valueOf(h.header("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
                String form = h.bodyText();
                String value = null;
                for (String kv : form.split("&")) if (kv.startsWith("image=")) value = Http.decode(kv.substring(6));
                image = value == null ? new byte[0] : decodeIfBase64(value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                image = h.body;
            }
            if (image.length == 0) {
                h.json(400, Map.of("data", Map.of("error", "No image data"), "success", false, "status", 400));
                return;
            }
            String id = "img" + state.newId();
            synchronized (state) {
                state.images.put(id, image);
            }
            String link = server.url() + "/imgur/i/" + id + ".png";
            h.json(200, Map.of("data", Map.of("id", id, "link", link, "size", image.length), "success", true, "status", 200));
        } else if (h.method.equals("GET") && s.size() == 3 && s.get(1).equals("i")) {
            byte[] image;
            synchronized (state) {
                image = state.images.get(s.get(2).replaceFirst("\\.[a-z]+$", ""));
            }
            if (image == null) h.text(404, "Not found");
            else h.send(200, "image/png", image);
        } else {
            h.text(404, "Not found");
        }
    }

    private static byte[] decodeIfBase64(byte[] bytes) {
        try {
            return Base64.getMimeDecoder().decode(bytes);
        } catch (IllegalArgumentException e) {
            return bytes;
        }
    }

    private void chatRoom(Http h, List<String> s) throws IOException {
        if (s.size() != 5 || !s.get(1).equals("v2") || !s.get(2).equals("room")) {
            h.json(404, Map.of("error", Map.of("message", "Not found")));
            return;
        }
        String room = s.get(3);
        if (h.method.equals("POST") && s.get(4).equals("notification")) {
            JsonNode req;
            try {
                req = h.bodyJson();
            } catch (IOException e) {
                req = Data.object().put("message", h.bodyText());
            }
            if (req == null || req.path("message").asText().isEmpty()) {
                h.json(400, Map.of("error", Map.of("message", "message is required")));
                return;
            }
            ObjectNode post = ((ObjectNode) req.deepCopy()).put("date", System.currentTimeMillis());
            synchronized (state) {
                state.rooms.computeIfAbsent(room, r -> Data.array()).add(post);
            }
            h.noContent();
        } else if (h.method.equals("GET") && s.get(4).equals("history")) {
            ArrayNode items;
            synchronized (state) {
                items = state.rooms.getOrDefault(room, Data.array()).deepCopy();
            }
            h.json(200, Map.of("items", items));
        } else {
            h.json(404, Map.of("error", Map.of("message", "Not found")));
        }
    }
}

package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the gateway: bearer tokens for the users of gateway.json (POST tokens), the info
 * alert subscriptions, the checkpoint photo analyses and overrides (which change the checkpoints
 * the instance API answers), and the "OT opened" notices. Every call but "tokens" needs a token.
 */
class Gateway implements HttpHandler {

    private final StandInServer server;
    private final State state;

    Gateway(StandInServer server) {
        this.server = server;
        this.state = server.state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Http h = new Http(ex);
        try {
            List<String> s = h.segments();
            String p = String.join("/", s);
            if (h.method.equals("POST") && p.equals("tokens")) {
                JsonNode req = h.bodyJson();
                String user = req.path("username").asText();
                String pw = server.data.gatewayUsers.get(user);
                if (pw == null || !pw.equals(req.path("password").asText())) {
                    h.json(401, Map.of("message", "Identifiants refusés"));
                    return;
                }
                String token = UUID.randomUUID().toString();
                synchronized (state) {
                    state.tokens.put(token, user);
                }
                h.json(200, Map.of("token", token));
                return;
            }
            if (h.method.equals("GET") && s.size() == 3 && p.startsWith("ia-photo/photos/")) {
                byte[] photo;
                synchronized (state) {
                    photo = state.photos.get(s.get(2));
                }
                if (photo == null) h.json(404, Map.of("message", "Photo inconnue"));
                else h.send(200, "image/jpeg", photo);
                return;
            }
            String auth = h.header("Authorization");
            String user;
            synchronized (state) {
                user = auth != null && auth.startsWith("Bearer ") ? state.tokens.get(auth.substring(7)) : null;
            }
            if (user == null) {
                h.json(401, Map.of("message", "Jeton absent ou inconnu"));
                return;
            }
            if (h.method.equals("POST") && p.equals("messagerie/inscriptions")) {
                JsonNode req = h.bodyJson();
                synchronized (state) {
                    state.subscriptions.put(req.path("firebaseToken").asText(), req);
                }
                h.send(201, null, null);
            } else if (h.method.equals("PUT") && p.equals("ia-photo/points-controle/override")) {
                JsonNode req = h.bodyJson();
                ObjectNode cp = checkpoint(req.path("idOt").asText(), req.path("codePointControle").asText());
                if (cp == null) {
                    h.json(404, Map.of("message", "Point de contrôle inconnu"));
                    return;
                }
                synchronized (state) {
                    cp.put("statut", "overridden");
                    cp.put("justificationOutrepassement", req.path("justificationOutrepassement").asText());
                }
                h.noContent();
            } else if (h.method.equals("POST") && s.size() == 3 && s.get(0).equals("interventions")
                    && s.get(2).equals("pda-ouverture-ot")) {
                synchronized (state) {
                    state.otOpened.add(Data.object().put("idOt", s.get(1)).put("user", user)
                            .put("at", System.currentTimeMillis()));
                }
                h.noContent();
            } else if (h.method.equals("POST") && p.equals("ia-photo/analyse-request")) {
                analyse(h);
            } else {
                h.json(404, Map.of("message", "Inconnu : " + p));
            }
        } catch (Exception e) {
            h.text(500, String.valueOf(e));
        }
    }

    private ObjectNode checkpoint(String ot, String code) {
        synchronized (state) {
            for (JsonNode cp : Data.list(state.checkpoints.get(ot))) {
                if (code.equals(cp.path("codePointControle").asText())) return (ObjectNode) cp;
            }
        }
        return null;
    }

    /** Keeps the photo; the checkpoint becomes pending with the photo's link. */
    private void analyse(Http h) throws IOException {
        Http.Part photo = h.part("file");
        Http.Part meta = h.part("data");
        if (photo == null || meta == null) {
            h.json(400, Map.of("message", "Photo ou données manquantes"));
            return;
        }
        JsonNode req = Http.JSON.readTree(meta.data);
        ObjectNode cp = checkpoint(req.path("idOt").asText(), req.path("codePointControle").asText());
        if (cp == null) {
            h.json(404, Map.of("message", "Point de contrôle inconnu"));
            return;
        }
        String dsn = "photo-" + state.newId();
        String url = server.gatewayUrl() + "ia-photo/photos/" + dsn;
        synchronized (state) {
            state.photos.put(dsn, photo.data);
            cp.put("statut", "pending");
            cp.put("urlPhoto", url);
            cp.put("sendAt", req.path("horodate").asText());
        }
        // photoDsn is where the photo can be read (the app keeps it as the checkpoint's photo URL)
        h.json(200, Map.of("photoDsn", url, "status", "pending"));
    }
}

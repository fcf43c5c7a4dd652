/*
 * Stand-in for Firebase Realtime Database's com.google.firebase.database.FirebaseDatabase (not
 * served here). Written from its caller, util/GesicaMobileLogger: a local tree of values at
 * slash-separated paths, read and written through DatabaseReference.get/setValue.
 *
 * Setting: the system property "firebase.database.file" names a JSON file. The tree is filled from
 * it when the instance is first asked for (a file that does not exist yet gives an empty tree), and
 * every write is saved back to it. Without the property the tree starts empty and lives in memory.
 *
 * Reads and writes act on the tree at once; the file is saved on a background thread. The Tasks
 * report to listeners added without an executor on the main looper, as play-services Tasks do on
 * Android: a read's Task is complete when returned, a write's once the file is saved.
 */
package com.google.firebase.database;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";

    private static FirebaseDatabase instance;

    private final ObjectMapper mapper = new ObjectMapper()
            .enable(DeserializationFeature.USE_LONG_FOR_INTS);
    final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "FirebaseDatabase");
        thread.setDaemon(true);
        return thread;
    });
    private final File file;
    private Map<String, Object> root = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private FirebaseDatabase(File file) {
        this.file = file;
        if (file != null && file.exists()) {
            try {
                Object tree = mapper.readValue(file, Object.class);
                if (tree instanceof Map) {
                    root = (Map<String, Object>) tree;
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String name = System.getProperty(FILE_PROPERTY);
            instance = new FirebaseDatabase(name == null || name.isEmpty() ? null : new File(name));
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, segments(path));
    }

    private static List<String> segments(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    /** A copy of the value at the path, or null. */
    @SuppressWarnings("unchecked")
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(segment);
        }
        return node == null ? null : mapper.convertValue(node, Object.class);
    }

    /** Puts a copy of the value at the path (null removes it). */
    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Object copy = value == null ? null : mapper.convertValue(value, Object.class);
        if (path.isEmpty()) {
            root = copy instanceof Map ? (Map<String, Object>) copy : new LinkedHashMap<>();
        } else {
            List<Map<String, Object>> parents = new ArrayList<>();
            Map<String, Object> node = root;
            for (String segment : path.subList(0, path.size() - 1)) {
                parents.add(node);
                Object child = node.get(segment);
                if (!(child instanceof Map)) {
                    if (copy == null) {
                        return;
                    }
                    child = new LinkedHashMap<String, Object>();
                    node.put(segment, child);
                }
                node = (Map<String, Object>) child;
            }
            String last = path.get(path.size() - 1);
            if (copy == null) {
                node.remove(last);
                // A node with no children no longer exists.
                for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    parents.get(i).remove(path.get(i));
                    node = parents.get(i);
                }
            } else {
                node.put(last, copy);
            }
        }
    }

    /** Saves the tree to the file, if one is named. Runs on the executor. */
    void save() throws IOException {
        if (file != null) {
            byte[] json;
            synchronized (this) {
                json = mapper.writerWithDefaultPrettyPrinter().writeValueAsBytes(root);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(json);
            }
        }
    }
}

package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's back end, on 127.0.0.1 only: the instance directory ("Alfred"), each
 * instance node (API V5 JSON under /2/, V4 text/XML and the "Mix" tests under
 * /TRAV_PIDI_interv_PDA_v48.php/, the /3/ root path and attachment downloads), the gateway, the
 * release-notes host, GitLab, and two hosts used by the drawing share (an image host standing in
 * for Imgur, a chat-room post standing in for Hipchat).
 * <p>
 * The main port serves the directory, release notes, GitLab, image host and chat room; every node
 * of the data and the gateway get a port of their own (chosen free at start), which the directory
 * and the sync info hand out. Data is read at start from a folder of plain files (see
 * README.md); what the app sends is kept in memory while the server runs ({@link State}).
 * <p>
 * Run: {@code java -cp <classpath> server.StandInServer [dataDir] [port]}
 * (defaults: stubs/server/data, 18080; port 0 takes a free one).
 */
public class StandInServer {

    public static final String LOOPBACK = "127.0.0.1";

    final Data data;
    final State state;
    private final int requestedPort;
    private HttpServer main;
    private HttpServer gateway;
    private final Map<String, HttpServer> nodes = new LinkedHashMap<>();
    private ExecutorService executor;

    public StandInServer(File dataDir, int port) throws IOException {
        this.data = Data.load(dataDir);
        this.state = new State(data);
        this.requestedPort = port;
    }

    public synchronized StandInServer start() throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress lo = InetAddress.getByName(LOOPBACK);
        main = HttpServer.create(new InetSocketAddress(lo, requestedPort), 0);
        main.createContext("/", new MainHost(this));
        main.setExecutor(executor);
        main.start();

        gateway = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        gateway.createContext("/", new Gateway(this));
        gateway.setExecutor(executor);
        gateway.start();

        for (String node : data.nodes.keySet()) {
            HttpServer s = HttpServer.create(new InetSocketAddress(lo, 0), 0);
            s.createContext("/", new InstanceApi(this, node));
            s.setExecutor(executor);
            s.start();
            nodes.put(node, s);
        }
        return this;
    }

    public synchronized void stop() {
        if (main != null) main.stop(0);
        if (gateway != null) gateway.stop(0);
        for (HttpServer s : nodes.values()) s.stop(0);
        nodes.clear();
        if (executor != null) executor.shutdownNow();
    }

    /** Base URL of the main host, e.g. http://127.0.0.1:18080 (the value for the host setting). */
    public String url() {
        return "http://" + LOOPBACK + ":" + main.getAddress().getPort();
    }

    public String gatewayUrl() {
        return "http://" + LOOPBACK + ":" + gateway.getAddress().getPort() + "/";
    }

    /** host:port of a node, as the directory hands it out in an endpoint's path. */
    public String nodeAddress(String node) {
        HttpServer s = nodes.get(node);
        return s == null ? null : LOOPBACK + ":" + s.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
        StandInServer server = new StandInServer(dir, port).start();
        System.out.println("Stand-in server on " + server.url() + " (data " + dir + ")");
        for (String node : server.data.nodes.keySet()) {
            System.out.println("  node " + node + " on " + server.nodeAddress(node)
                    + (server.data.nodes.get(node) ? " (maintenance)" : ""));
        }
        System.out.println("  gateway on " + server.gatewayUrl());
        System.out.println("Host setting for the app: -Dgesica.server=" + server.url());
        Thread.currentThread().join();
    }
}

/*
 * Tests CoreClient against a local HTTP server on a free port, which records each POST as its path
 * followed by its body. The server answers every request with the current status and the version
 * string. Each test starts from properties for the data directory, hub URL, usage switch and a
 * queue size of 9. stop() resets the static master flags, because they outlive the client. event()
 * builds the expected lines, which must match XMLBufferFileWriter's format byte for byte.
 */
package com.hp.autopassj.core.connector.clients;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.events.*;
import com.hp.autopassj.core.license.Lock;
import com.sun.net.httpserver.HttpServer;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;

import static com.hp.autopassj.core.events.EventType.*;
import static org.junit.Assert.*;

public class CoreClientTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A StringBuffer, since the server's handler thread appends while the test thread reads.
     */
    private final StringBuffer posts = new StringBuffer();
    /**
     * volatile because the test changes it while the handler thread reads it; the same string
     * answers /version and forms every response body.
     */
    private volatile String version = "1.0";
    private volatile int status = 200;
    private HttpServer hub;
    private final CoreClient client = new CoreClient();
    private final Properties properties = new Properties();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, read back later through getAddress.
        hub = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        hub.createContext("/", exchange -> {
            if (exchange.getRequestMethod().equals("POST")) {
                // Path and body are recorded with no separator, such as "/featureinfo" followed by
                // the event line; the \A delimiter reads the whole body as one token.
                posts.append(exchange.getRequestURI()).append(new Scanner(exchange.getRequestBody()).useDelimiter("\\A").next());
            }
            // Sends the length of the version string as the body length.
            exchange.sendResponseHeaders(status, version.length());
            exchange.getResponseBody().write(version.getBytes());
            exchange.close();
        });
        hub.start();
        set("connector.data.directory", folder.getRoot().getPath());
        set("usage.hub.url", "http://127.0.0.1:" + hub.getAddress().getPort());
        set("connector.usage.analytics.switch.flag", "true");
        set("connector.event.queue.size", "9");
    }

    @After
    public void stop() {
        client.stop();
        hub.stop(0);
        // The static flags are reset so one test's setting does not leak into the next.
        CoreClient.masterFlagForUsageCollection = true;
        CoreClient.masterFlagForAutoDiscovery = false;
    }

    private void set(String key, String value) {
        properties.setProperty("autopassj." + key, value);
    }

    private void send(EventType type, String feature) {
        client.notifyAutopassEvent(new AutopassEvent(type, feature));
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()));
    }

    private static String event(EventType type, String feature) {
        return "<event type=\"" + type + "\" feature=\"" + feature + "\"/>\n";
    }

    /**
     * Expects a blank connector.data.directory to give way to data.dir, and a later init with
     * queue size 0 to leave size 1 in force. It expects a USAGE_EVENT to be skipped while
     * masterFlagForUsageCollection is false, and an exit flush to write files without posting.
     */
    @Test
    public void initKeepsItsRulesAndOnlyFeatureInfoIsQueuedWithoutTheMasterFlag() throws Exception {
        set("connector.data.directory", " ");
        set("data.dir", folder.getRoot() + "/data");
        set("connector.event.queue.size", "1");
        client.init(properties);
        set("connector.event.queue.size", "0");
        client.init(properties);
        CoreClient.masterFlagForUsageCollection = false;
        send(USAGE_EVENT, "u");
        send(FEATURE_INFO, "a");
        // With one slot, taken by "a", this event is dropped.
        send(FEATURE_INFO, "dropped");
        client.autopassExitFlush();
        // Only featureinfo.xml exists, because the usage event never entered the queue.
        assertEquals("[featureinfo.xml]", Arrays.toString(new File(folder.getRoot(), "data").list()));
        assertEquals(event(FEATURE_INFO, "a"), read("data/featureinfo.xml"));
        // The exit flush writes buffers but posts nothing.
        assertEquals("", posts.toString());
        set("connector.scheduler.analytics.frequency.in.mins", "often");
        // A non-numeric scheduler frequency makes init throw instead of falling back to a default.
        assertThrows(NumberFormatException.class, () -> client.init(properties));
    }

    @Test
    public void instanceInitSendsProductAndUsageAndKeepsItsLocks() {
        client.init(properties);
        AutopassJ product = new AutopassJ("p");
        Set<Lock> locks = Collections.singleton(new Lock("host"));
        send(USAGE_EVENT, "u");
        client.notifyAutopassEvent(new LifeCycleEvent(AUTOPASS_INST_INIT, product, locks));
        // Product first, then the earlier usage event, as "/product<product id=\"p\">…" followed
        // by "/featureusage" and the u line.
        assertEquals("/product<product id=\"p\"><lock>host</lock></product>/featureusage" + event(USAGE_EVENT, "u"), posts.toString());
        assertEquals(0, folder.getRoot().list().length);
        assertEquals(locks, client.getLocks(product));
        // A new AutopassJ with the same id is a different key, so it finds no locks.
        assertTrue(client.getLocks(new AutopassJ("p")).isEmpty());
    }

    @Test
    public void flushKeepsWhatTheHubRefusesAndRollsNoUsageOverAnUnsentOne() throws Exception {
        client.init(properties);
        status = 500;
        send(FEATURE_INFO, "f");
        send(USAGE_EVENT, "a");
        // Every post fails with status 500, so featureinfo.xml and featureusage.rolled.xml holding
        // a stay on disk.
        client.flush();
        send(USAGE_EVENT, "b");
        status = 200;
        // Drops the refused posts recorded during the 500 round.
        posts.setLength(0);
        // The rolled file holding a still exists, so featureusage.xml with b is not rolled over
        // it, and only f and a are posted.
        client.flush();
        assertEquals("/featureinfo" + event(FEATURE_INFO, "f") + "/featureusage" + event(USAGE_EVENT, "a"), posts.toString());
        assertEquals(event(USAGE_EVENT, "b"), read("featureusage.xml"));
    }

    @Test
    public void discoveryUsesOnlyAHubOfTheSameMajorVersion() throws Exception {
        CoreClient.masterFlagForAutoDiscovery = true;
        set("connector.hub.autodiscovery", "true");
        // Versions 1.5, 2.0 and empty are served in turn, each followed by init and a flush of one
        // feature named after the version.
        for (String hubVersion : new String[] {"1.5", "2.0", ""}) {
            version = hubVersion;
            client.init(properties);
            send(FEATURE_INFO, hubVersion);
            client.flush();
        }
        // Only under 1.5, whose major part matches 1.0, is the hub used; under 2.0 and the empty
        // version the URL is dropped, so those events stay appended in featureinfo.xml.
        assertEquals("/featureinfo" + event(FEATURE_INFO, "1.5"), posts.toString());
        assertEquals(event(FEATURE_INFO, "2.0") + event(FEATURE_INFO, ""), read("featureinfo.xml"));
    }
}

// Plays the licensing core's part; the README tells how to run it.

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.connector.clients.CoreClient;
import com.hp.autopassj.core.events.*;
import com.hp.autopassj.core.license.Lock;

import java.net.InetAddress;
import java.util.Collections;
import java.util.Properties;

import static com.hp.autopassj.core.events.EventType.*;

/**
 * Runs one connector session from the command line against a hub, with fixed credentials and hub
 * autodiscovery switched on.
 */
public class ConnectorExample {

    /**
     * args needs at least two entries, the hub URL and then the data directory; each later
     * argument is a feature id.
     */
    public static void main(String[] args) throws Exception {
        // HUBManager.init runs its version check only when this static flag and the
        // configuration's autodiscovery setting are both true.
        CoreClient.masterFlagForAutoDiscovery = true;
        Properties properties = new Properties();
        properties.setProperty("autopassj.usage.hub.url", args[0]);
        properties.setProperty("autopassj.usage.hub.username", "example");
        properties.setProperty("autopassj.usage.hub.password", "secret");
        properties.setProperty("autopassj.connector.data.directory", args[1]);
        properties.setProperty("autopassj.connector.hub.autodiscovery", "true");
        CoreClient client = new CoreClient();
        client.init(properties);
        AutopassJ product = new AutopassJ("example");
        Lock host = new Lock(InetAddress.getLocalHost().getHostName());
        // Registers the product with the local host name as its only lock; the same product object
        // is passed to getLocks below.
        client.notifyAutopassEvent(new LifeCycleEvent(AUTOPASS_INST_INIT, product, Collections.singleton(host)));
        // Each feature id yields one FEATURE_INFO event followed by one USAGE_EVENT.
        for (int i = 2; i < args.length; i++) {
            client.notifyAutopassEvent(new AutopassEvent(FEATURE_INFO, args[i]));
            client.notifyAutopassEvent(new AutopassEvent(USAGE_EVENT, args[i]));
        }
        client.flush();
        client.getLocks(product).forEach(lock -> System.out.println("Lock: " + lock.getLockCode()));
        client.stop();
    }
}

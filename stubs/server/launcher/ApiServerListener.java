/*
 * Starts the HiTV API stand-in once, before the first test of a run, so that every test class
 * finds the settings pointing at it: the application that Robolectric creates for each test
 * configures HiTVClient once per run, whichever class comes first.
 */
package launcher;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import hitvapi.HiTVApiServer;

public class ApiServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        HiTVApiServer.startForApp();
    }
}

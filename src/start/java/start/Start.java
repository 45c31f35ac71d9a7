package start;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import stubserver.StubAdServer;

/**
 * Starts the demo app: the stand-in server with stubs/data, adsdk.server pointed at it,
 * then the app under Robolectric with the loader and the clicks given as arguments, e.g.
 * {@code AD bt_insert show_insert bt_banner}. Each screen's texts and the app's log lines are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the system pick a free port, read back on the next line.
        HttpServer server = StubAdServer.start(new File("stubs/data"), 0);
        System.setProperty("adsdk.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // JUnitCore runs the test class without arguments, so the arguments go through a system
        // property.
        System.setProperty("start.args", String.join(" ", args));
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop(0);
        // The exit code is 0 only when the run passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // With no arguments the loader is AD; the first word is the loader and the rest are view
        // id names clicked in order.
        String[] args = System.getProperty("start.args", "AD").trim().split("\\s+");
        AppHost host = new AppHost();
        host.setLoader(args[0]);
        host.installShareTarget("org.example.messenger");
        host.launch();
        // Up to 20 s of clock for the launch screens, then 2 s more for the main screen.
        host.idleUntilLaunched(20000);
        host.idle(2000);
        System.out.println(host.screen());
        for (int i = 1; i < args.length; i++) {
            host.click(args[i]);
            // Each click gets 8 s of clock before the screen is printed.
            host.idle(8000);
            System.out.println(host.screen());
        }
    }
}

package testsupport;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubAdServer;

/** Shared by the tests: the stand-in server, waiting on the main looper, and fresh SDK state. */
public final class TestSupport {

    /** Starts the stand-in server on the folder and points adsdk.server at it. */
    public static HttpServer serve(File data) throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash on a fixed one.
        HttpServer server = StubAdServer.start(data, 0);
        System.setProperty("adsdk.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Runs the main looper, its clock moving ahead, until the condition holds or 30 s pass. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Each pass moves the looper clock 100 ms ahead, so posts delayed by seconds fire long
            // before that much real time passes.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.call()) return true;
            // The pause gives background threads, such as network calls, time to deliver before
            // the next check.
            Thread.sleep(20);
        }
        return false;
    }

    /** Sets a static field, so that each test starts an SDK afresh in the shared sandbox. */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // Needed because the target fields are private; a static field ignores the null receiver.
        field.setAccessible(true);
        field.set(null, value);
    }
}

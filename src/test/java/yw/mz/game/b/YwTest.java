package yw.mz.game.b;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.TestSupport;

/** Base of the yw tests: fresh SDK singletons, and the stand-in server with the SDK's requests kept. */
public abstract class YwTest {
    protected final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    protected HttpServer server;
    protected Activity activity;

    @Before
    public void fresh() throws Exception {
        // Each pair names a class under yw.mz.game.b and its static singleton field. Nulling them
        // before every test makes the SDK build itself afresh instead of reusing state from an
        // earlier test.
        String[][] fields = {{"Init", "init"}, {"sdk.InitGame", "initGame"}, {"net.NetMethead", "netMethead"},
                {"util.DataTools", "dataTools"}, {"db.DBTool", "dbTool"}, {"net.jsons.JsonImpl", "jsonImpl"},
                {"net.baseinfo.BasicInforTools", "tools"}, {"util.PubBean", "beanData"},
                {"views.ViewMethead", "viewMethead"}, {"net.jsons.bean.UserNewsAndHuoBean", "bean"},
                {"net.jsons.bean.MZBeanData", "beanData"}, {"sdk.dianview.InitDianView", "mInitDianView"},
                {"sdk.mobvistas.InitMobvista", "mInitMobvista"}, {"sdk.oneway.InitOneWay", "mInitOneWay"},
                {"views.icons.IcomView", "mIcomView"}, {"views.QPView", "mQpView"},
                {"net.downfile.DownVideo", "downVideo"}, {"util.MoreThanNmuTools", "map"},
                {"views.banners.ChildView", "mChildView"}, {"net.downfile.downapks.sysDL.DLManeger", "myDLManeger"},
                {"net.downfile.downapks.sysDL.SysDLTool", "mydlTool"}};
        for (String[] f : fields) {
            TestSupport.setStatic(Class.forName("yw.mz.game.b." + f[0]), f[1], null);
        }
        // The manager caches its VideoAd, so clearing it keeps a video played in one test (state
        // 3) from leaking into the next.
        TestSupport.setStatic(com.dianjoy.video.DianViewAdManager.class, "manager", null);
        for (String f : new String[]{"sdk.mobvistas.MobvistaTool.nsFirst", "views.QPView.isSuc",
                "views.banners.BannerView.isShow", "views.videos.players.MVideoPlayActivity.isRuns"}) {
            // Split at the last dot: "views.QPView.isSuc" gives the class views.QPView and the
            // static flag isSuc, which is reset to false.
            int dot = f.lastIndexOf('.');
            TestSupport.setStatic(Class.forName("yw.mz.game.b." + f.substring(0, dot)), f.substring(dot + 1), false);
        }
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void stop() {
        // The server is null when a test never called serve. stop(0) does not wait for open
        // exchanges.
        if (server != null) server.stop(0);
    }

    /** Serves the folder; the SDK's requests to its one address are kept in bodies. */
    protected void serve(final File data) throws Exception {
        server = TestSupport.serve(data);
        server.createContext("/mz/gg", exchange -> {
            // The body is kept before the file check, so requests answered with 404 are recorded
            // and counted too.
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            File file = new File(data, "mz/gg");
            if (!file.isFile()) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] answer = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            exchange.close();
        });
    }

    /** A data folder whose answer names the ad network numId, with the SDK's own ad of the style. */
    protected File data(int numId, int style) throws Exception {
        File dir = Files.createTempDirectory("yw").toFile();
        new File(dir, "mz/video").mkdirs();
        // The replacements need the template's exact text, with one space after the colon. If the
        // spacing differs, nothing is replaced and the answer keeps numId 15 and style 1.
        String answer = new String(Files.readAllBytes(new File("stubs/data/mz/gg").toPath()), "UTF-8")
                .replace("\"numId\": 15", "\"numId\": " + numId).replace("\"style\": 1", "\"style\": " + style);
        Files.write(new File(dir, "mz/gg").toPath(), answer.getBytes("UTF-8"));
        Files.write(new File(dir, "mz/video/101.mp4").toPath(), new byte[]{0, 0, 0, 24});
        return dir;
    }

    /** Mobvista's ids stored, so that an answer naming another network asks for them no more. */
    protected void mobvistaIds() {
        yw.mz.game.b.util.DataTools.getInstance(activity).setString("appkeyMobvista", "mv-key");
        // The unit entry holds two ids joined by "@@@".
        yw.mz.game.b.util.DataTools.getInstance(activity).setString("unitIDMobvista", "mv-app@@@mv-unit");
    }

    /** A callback that keeps "suc" or the failure message. */
    protected Init.IPlayBack keep(final List<String> results) {
        // The list records outcomes in the order they are reported, so a test can check both the
        // count and the sequence.
        return new Init.IPlayBack() {
            public void Suc() {
                results.add("suc");
            }

            public void Fail(String msg) {
                results.add(msg);
            }
        };
    }

    /** The ad requests among the SDK's requests (its logs and reports carry a business part). */
    protected long adRequests() {
        // A synchronized list must be locked while it is streamed. Otherwise a request arriving on
        // the server thread could break the iteration.
        synchronized (bodies) {
            return bodies.stream().filter(b -> !b.contains("YnVzaW5lc3M=")).count();
        }
    }

    protected boolean idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return TestSupport.idleUntil(condition);
    }
}

package com.fenrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Collections;

import com.fenrono.ads.base.AdManager;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ManagerStartTest {
    private HttpServer server;
    private Activity activity;
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    private final ManagerListener listener = new ManagerListener() {
        public void adCallBack(String message) {
        }

        public void initSuccess() {
            results.add("success");
        }

        public void initFail(String errorMsg) {
            results.add("fail:" + errorMsg);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.setStatic(Manager.class, "intentionallyEnabled", false);
        TestSupport.setStatic(AppCheckRequester.class, "instance", null);
        TestSupport.setStatic(AdManager.class, "instance", null);
        TestSupport.setStatic(AdManager.class, "intentionallyEnabled", false);
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    private void serve(File data) throws Exception {
        server = TestSupport.serve(data);
    }

    private String awaitResult() throws Exception {
        TestSupport.idleUntil(() -> !results.isEmpty());
        return results.isEmpty() ? "none" : results.get(0);
    }

    @Test
    public void startWithGoodConfigSucceeds() throws Exception {
        serve(new File("stubs/data"));
        Manager.start("demo-publisher-7", listener);
        assertEquals("success", awaitResult());
    }

    @Test
    public void startFailsAfterRetriesWhenServerAnswersError() throws Exception {
        serve(Files.createTempDirectory("empty").toFile());
        Manager.start("demo-publisher-7", listener);
        assertTrue(awaitResult().startsWith("fail:数据请求失败"));
    }

    @Test
    public void startFailsWithoutRequiredActivity() throws Exception {
        serve(new File("stubs/data"));
        shadowOf(activity.getPackageManager()).removeActivity(
                new ComponentName(activity, "com.fenrono.ads.channel.gdt.SplashActivity"));
        Manager.start("demo-publisher-7", listener);
        assertEquals("fail:缺少Activity", awaitResult());
    }
}

package com.welretia.ad.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welretia.ad.ADManager;
import com.welretia.ad.Loader.ADSpreadActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import start.AppHost;
import testsupport.TestSupport;
import yw.mz.game.b.YwTest;

/** The demo app with the CD loader (yw.mz.game.b). */
@RunWith(RobolectricTestRunner.class)
public class CdDemoAppTest extends YwTest {

    @Test
    public void cdLaunchReturnFromBackgroundThenInsertAndVideo() throws Exception {
        serve(new File("stubs/data"));
        // ADManager keeps a static instance. Clearing it lets this launch build a new one with the
        // CD loader instead of reusing one left by another test in the same JVM.
        TestSupport.setStatic(ADManager.class, "instance", null);
        AppHost host = new AppHost();
        host.setLoader("CD");
        host.launch();
        host.idle(3000);
        assertEquals(ADSpreadActivty.class, host.top().getClass());
        // Leaving and coming back while the spread screen is on top must end on MainActivity, not
        // on the spread screen again.
        host.backgroundAndReturn();
        host.idle(200);
        assertEquals(MainActivity.class, host.top().getClass());

        host.click("bt_insert");
        host.idle(200);
        host.click("show_insert");
        host.idle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        host.click("bt_video");
        host.idle(500);
        // The pay result is checked only after the video dialog is dismissed and the looper has
        // run.
        ShadowDialog.getLatestDialog().dismiss();
        host.idle(200);
        boolean paid = false;
        // The match is exact, so a message such as "result=true " would not count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            paid |= item.msg.equals("result=true");
        }
        assertTrue(paid);
    }
}

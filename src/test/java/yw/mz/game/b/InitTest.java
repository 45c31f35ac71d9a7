package yw.mz.game.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import yw.mz.game.b.net.jsons.bean.UserNewsAndHuoBean;
import yw.mz.game.b.util.DataTools;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends YwTest {

    @Test
    public void initializationReportsNewUserAndStoresAnswer() throws Exception {
        serve(new File("stubs/data"));
        Init.getInstance(activity).initialization("project-1", "channel-1");
        // The stored value stays 0 until the server's answer has been handled.
        assertTrue(idleUntil(() -> DataTools.getInstance(activity).getLong("", 0) > 0));
        assertEquals(1, bodies.size());
        // The report's body must carry this key with an object holding one empty field.
        assertTrue(bodies.get(0).contains("\"YnVzaW5lc3M=\":{\"\":\"\"}"));
        UserNewsAndHuoBean bean = UserNewsAndHuoBean.getInstance();
        // These values come from the served answer and must be parsed into the shared bean.
        assertEquals(0, bean.getRepeat());
        assertEquals(1, bean.getRespType());
        assertEquals(2, bean.getUserType());
    }

    @Test
    public void initializationWithoutNetworkGivesError35() throws Exception {
        serve(new File("stubs/data"));
        // With no active network, initialization logs code 35 under the MZSDK tag and sends no
        // request.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Init.getInstance(activity).initialization("project-1", "channel-1");
        assertTrue(ShadowLog.getLogsForTag("MZSDK").stream().anyMatch(l -> l.msg.endsWith("erreCode=35")));
        assertFalse(bodies.size() > 0);
    }
}

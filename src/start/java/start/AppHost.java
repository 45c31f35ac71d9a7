package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import mobi.oneway.sdk.bridge.NativeBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The device that the demo app runs on under Robolectric: it launches the manifest's
 * launcher activity, starts the activities that the app starts and finishes the ones it finishes,
 * moves the clock on, clicks views by id name and reads the texts that the screen shows.
 */
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * stack holds the live activities with the top one last; started keeps every activity ever
     * started, finished ones included, for counting and for finding window owners.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();

    /** The app's process runs in the foreground, as the system reports it. */
    public AppHost() {
        // Code that asks ActivityManager for running processes finds this app's process in the
        // foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(process));
    }

    /** Sets the AD_LOADER meta-data that ADManager reads: AD, BD or CD. */
    public void setLoader(String loader) {
        // Writes into the package info the shadow package manager holds, so later meta-data
        // lookups see it; metaData must already exist or this throws.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("AD_LOADER", loader);
    }

    /** Installs an app that takes ACTION_SEND, as a device has, to share to. */
    public void installShareTarget(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = packageName;
        // Matches only ACTION_SEND intents with the text/plain type.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    public Activity launch() {
        // The launcher activity of the manifest; with none the intent is null and start throws.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return top();
    }

    public Activity top() {
        // Null when every activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        // Taken before the new activity is pushed, so it is the one being covered.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        Class<? extends Activity> type;
        try {
            // Needs an explicit component; follow only passes intents that have one.
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("[host] start " + intent.getComponent().getShortClassName());
        stack.add(Robolectric.buildActivity(type, intent).setup());
        started.add(stack.get(stack.size() - 1));
        // The covered activity is paused and stopped after the new one has resumed; one that is
        // already finishing is left for follow to destroy.
        if (below != null && !below.get().isFinishing()) {
            below.pause().stop();
        }
        keepTopUnpaused();
    }

    /** As on a device, the top activity's record in ActivityThread alone is unpaused. */
    private void keepTopUnpaused() {
        // Code that asks ActivityThread's records which activity is unpaused finds only the top
        // one, as on a device.
        Map<?, ?> records = ReflectionHelpers.getField(ActivityThread.currentActivityThread(), "mActivities");
        for (Object record : records.values()) {
            ReflectionHelpers.setField(record, "paused", ReflectionHelpers.getField(record, "activity") != top());
        }
    }

    /** Moves the clock on, 100 ms a step, and carries out what the app asked of the system. */
    public void idle(long millis) throws Exception {
        // Whole 100 ms steps: 250 ms runs 3 steps, 300 ms of clock; the 10 ms real sleep lets
        // other threads such as server replies move on.
        for (long passed = 0; passed < millis; passed += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            render();
            follow();
        }
    }

    /**
     * Moves the clock on until the launch screens have left and the screen that they open (the
     * app's "MainActivity" string) is on top, at most millis.
     */
    public void idleUntilLaunched(long millis) throws Exception {
        // The MainActivity string resource must exist, or getIdentifier gives 0 and getString
        // throws.
        String main = app.getString(app.getResources().getIdentifier("MainActivity", "string", app.getPackageName()));
        // At most millis rounded up to 100 ms, e.g. 20000 gives 200 steps; top() must not be null
        // here.
        for (long passed = 0; passed < millis && !main.equals(top().getClass().getName()); passed += 100) {
            idle(100);
        }
    }

    /** How many times the app has started this activity. */
    public int started(Class<? extends Activity> type) {
        int count = 0;
        for (ActivityController<? extends Activity> controller : started) {
            // Counts the exact class only; subclasses are not counted.
            if (controller.get().getClass() == type) {
                count++;
            }
        }
        return count;
    }

    private String pageUrl;
    private String lastScript;
    private Scriptable page;

    /**
     * The device's web engine for the video ad page that mobi.oneway.sdk loads: Rhino runs the
     * page's script, then each script that the app evaluates in it.
     */
    private void render() throws IOException {
        NativeBridge bridge = NativeBridge.getInstance();
        // No bridge until the oneway SDK has made one, so there is no page to run yet.
        if (bridge == null) {
            return;
        }
        WebView web = bridge.getWebView();
        ShadowWebView shadow = shadowOf(web);
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        try {
            String url = shadow.getLastLoadedUrl();
            if (url != null && url.startsWith("file://") && !url.equals(pageUrl)) {
                pageUrl = url;
                String html = new String(Files.readAllBytes(Paths.get(url.substring(7).split("\\?")[0])), StandardCharsets.UTF_8);
                // A fresh scope per page keeps the last page's globals out; window is the global
                // object itself.
                page = js.initStandardObjects();
                ScriptableObject.putProperty(page, "window", page);
                ScriptableObject.putProperty(page, "webviewbridge",
                        org.mozilla.javascript.Context.javaToJS(shadow.getJavascriptInterface("webviewbridge"), page));
                // The client hears onPageFinished before the page's script runs.
                shadow.getWebViewClient().onPageFinished(web, url);
                // Only the first script block runs; the page must hold both tags.
                String script = html.substring(html.indexOf("<script>") + 8, html.indexOf("</script>"));
                js.evaluateString(page, script, url, 1, null);
            }
            String script = shadow.getLastEvaluatedJavascript();
            // A script runs once; the same script evaluated twice in a row runs only the first
            // time.
            if (page != null && script != null && !script.equals(lastScript)) {
                lastScript = script;
                js.evaluateString(page, script.replaceFirst("^javascript:", ""), "app", 1, null);
            }
        } finally {
            // Exit pairs the enter above even when a script throws.
            org.mozilla.javascript.Context.exit();
        }
    }

    private void follow() {
        Intent next;
        // Drains every intent started since the last step; only this package's activities are
        // started, the rest are only printed.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = next.getComponent();
            if (component != null && app.getPackageName().equals(component.getPackageName())) {
                start(next);
            } else {
                System.out.println("[host] hands on " + next + " " + next.getExtras());
            }
        }
        // Walks from the top down so removing an entry does not shift the ones not yet seen.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                controller.pause().stop().destroy();
                if (wasTop && !stack.isEmpty()) {
                    // The activity uncovered by a finished top one restarts and resumes.
                    stack.get(stack.size() - 1).restart().resume();
                    keepTopUnpaused();
                }
            }
        }
    }

    /**
     * One trip to the background per host, whatever the number of clicks.
     */
    private boolean leftOnce;

    /** Sends the top activity to the background and brings it back. */
    public void backgroundAndReturn() {
        stack.get(stack.size() - 1).pause().stop().restart().resume();
        // Starts or finishes whatever the app asked for during those callbacks.
        follow();
    }

    /**
     * Clicks the shown view with this id name (the first row of a list); goes back until one shows,
     * and on the first screen leaves the app once and comes back.
     */
    public void click(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        System.out.println("[host] click " + idName);
        // Each pass clicks, goes back one screen or leaves the app once; with none of these left
        // it throws.
        while (true) {
            View view = find(id);
            if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                // The first row's view is built fresh from the adapter and clicked at position 0
                // with id 0.
                list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
                return;
            } else if (view != null) {
                view.performClick();
                return;
            } else if (stack.size() > 1) {
                System.out.println("[host] back");
                top().finish();
                follow();
            } else if (!leftOnce) {
                System.out.println("[host] home, and back to the app");
                leftOnce = true;
                backgroundAndReturn();
            } else {
                throw new IllegalStateException("no view " + idName + " on the screen");
            }
        }
    }

    /**
     * The shown windows, the topmost last: all but those of destroyed activities and of the
     * activities below the top one.
     */
    private List<View> windows() {
        List<View> shown = new ArrayList<View>();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context owner = window.getContext();
            // Unwraps wrappers such as a dialog's context down to the activity that owns the
            // window.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // A decor view's context need not unwrap to its activity, so the owner is set by
            // matching each started activity's decor view.
            for (ActivityController<? extends Activity> controller : started) {
                if (controller.get().getWindow().getDecorView() == window) {
                    owner = controller.get();
                }
            }
            boolean gone = owner instanceof Activity && ((Activity) owner).isDestroyed();
            // A window shows if its owner is the top activity or not an activity in the stack,
            // such as a window on the application context.
            if (window.isShown() && !gone && (owner == top() || !inStack(owner))) {
                shown.add(window);
            }
        }
        return shown;
    }

    private boolean inStack(Context owner) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == owner) {
                return true;
            }
        }
        return false;
    }

    private View find(int id) {
        List<View> windows = windows();
        // Searched from the topmost window, so a view on top wins over one below with the same id.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** The texts that each shown window holds, the top activity's name first. */
    public String screen() {
        // "-" when no activity is left.
        StringBuilder out = new StringBuilder("[screen] " + (top() == null ? "-" : top().getClass().getName()));
        for (View window : windows()) {
            List<String> texts = new ArrayList<String>();
            collect(window, texts);
            out.append("\n  ").append(texts);
        }
        return out.toString();
    }

    private void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

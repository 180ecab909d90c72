/*
 * Tests the app-list download. A local AppListServer serves JSON files from a temporary folder,
 * and AppConfig.urlPrefix points the app at it. One test drives Home's setting button into
 * MainActivity and waits for its list. The others call SplashLoader directly through Listener and
 * check what it hands back, what it keeps in the default shared preferences and which links it
 * copies into AppConfig. serve() must come before the load it feeds, because the server reads
 * files only when a request arrives.
 */
package com.raltania.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.raltania.photocallerscreen.id.Home_Activity;
import com.raltania.photocallerscreen.id.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.splash.SplashLoader;
import apps.AppInfo;
import config.AppConfig;
import server.AppListServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * Two apps and both links; loadSplashHandsNullOnFailure builds a broken variant from it by
     * removing Beta's icon_link.
     */
    static final String LIST = "{\"privacy_link\":\"https://privacy\",\"ac_link\":\"https://ac\",\"data\":["
            + "{\"application_name\":\"Alpha\",\"application_link\":\"a\",\"icon_link\":\"a.png\"},"
            + "{\"application_name\":\"Beta\",\"application_link\":\"b\",\"icon_link\":\"b.png\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpServer server;
    Context context = RuntimeEnvironment.getApplication();

    /** The stand-in app-list server on a free loopback port, and AppConfig pointed at it. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        server = AppListServer.start(folder.getRoot(), 0);
        // urlPrefix is static, so this points all of the app's requests at this server; files are
        // found only if AppConfig.urlSuffix ends in .json, because the server answers 404 for
        // anything else.
        AppConfig.urlPrefix = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    void serve(String name, String json) throws Exception {
        // The file's path mirrors the request path: for name exit the app asks for prefix + exit +
        // urlSuffix, which the server looks up as exit + urlSuffix in the folder.
        Files.write(new File(folder.getRoot(), name + AppConfig.urlSuffix).toPath(), json.getBytes("UTF-8"));
    }

    @Test
    public void settingButtonShowsServedAppNames() throws Exception {
        // Home's list is fetched under the app's package name.
        serve(context.getPackageName(), LIST);
        Home_Activity home = Host.home();
        home.findViewById(R.id.setting).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = main.findViewById(R.id.app_list);
        // The adapter is set only after the download, so the test waits for it and not just for
        // the activity.
        Host.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getCount());
        // The items are the application names, in the order of the data array.
        assertEquals("Alpha", list.getItemAtPosition(0));
        assertEquals("Beta", list.getItemAtPosition(1));
    }

    /** A context that hears what SplashLoader hands on. */
    static class Listener extends ContextWrapper implements SplashLoader.LoadCallback {
        ArrayList<AppInfo> list;
        /**
         * list can legitimately be null; loaded tells a null result apart from a callback that has
         * not come yet.
         */
        boolean loaded;

        Listener(Context base) {
            super(base);
        }

        @Override
        public void onSplashLoaded(ArrayList<AppInfo> list, boolean isExit) {
            this.list = list;
            loaded = true;
        }
    }

    /**
     * Returns what SplashLoader handed on, null included; waitFor fails the test if no callback
     * comes within about ten seconds.
     */
    ArrayList<AppInfo> load(String name, boolean isExit) throws InterruptedException {
        Listener listener = new Listener(context);
        new SplashLoader().loadSplash(listener, name, isExit);
        Host.waitFor(() -> listener.loaded);
        return listener.list;
    }

    @Test
    public void loadSplashKeepsJsonAndLinks() throws Exception {
        serve("exit", LIST);
        // With isExit true the JSON is kept under exit_json, in JSONObject's re-serialised form,
        // hence the comparison with new JSONObject(LIST).toString().
        assertEquals("Beta", load("exit", true).get(1).getApplicationName());
        String kept = PreferenceManager.getDefaultSharedPreferences(context).getString("exit_json", null);
        assertEquals(new JSONObject(LIST).toString(), kept);
        assertEquals("https://privacy", AppConfig.privacyLink);
        assertEquals("https://ac", AppConfig.acLink);

        // With isExit false the same JSON is kept under splash_json.
        load("exit", false);
        assertEquals(kept, PreferenceManager.getDefaultSharedPreferences(context).getString("splash_json", null));
    }

    @Test
    public void loadSplashHandsNullOnFailure() throws Exception {
        // A missing file gets a 404, and the loader hands on null for it.
        assertNull(load("missing", false));
        serve("nolinks", "{\"data\":[]}");
        assertNull(load("nolinks", false));
        // Only Beta loses its icon and Alpha stays whole, so one bad entry is enough to make the
        // whole load hand on null.
        serve("partial", LIST.replace(",\"icon_link\":\"b.png\"", ""));
        assertNull(load("partial", false));
    }
}

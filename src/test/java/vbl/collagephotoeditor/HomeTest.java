/*
 * Tests the home screen, its app-list download and cache, and the exit screen, against a local
 * HTTP server started before each test. The server answers each path from the answers map first,
 * then from a file under stubs/applist, and otherwise with 404. It rewrites localhost:8000 in JSON
 * bodies to its own address and logs every request URI in requests, which tests count to tell
 * whether and how often the list was fetched. Before each test, AppConfig.defaultListUrl is
 * pointed at the server and the device is set online; tests then switch connectivity to reach the
 * offline branches. MainActivity's static topApps and backupApps and the preference keys
 * appListKey and gridBackKey hold what was fetched or cached.
 */
package vbl.collagephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.AppEntry;

import vbl.collagephotoeditor.splash.Exit_Ad;
import vbl.collagephotoeditor.splash.MainActivity;

public class HomeTest extends AppTest {
    /** The stand-in app-list server: stubs/applist over HTTP, its icon URLs pointed at itself. */
    HttpServer server;
    /**
     * Written by the server's handler thread and read by the test thread, hence synchronized.
     */
    final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Bodies by path that take priority over the stub files.
     */
    final Map<String, String> answers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free loopback port, read back to build base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestURI().toString());
            File file = new File("stubs/applist" + path);
            byte[] body = answers.containsKey(path) ? answers.get(path).getBytes(StandardCharsets.UTF_8)
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            // JSON links to localhost:8000 are rewritten to base, so URLs inside a stub point back
            // at this server.
            if (body != null && path.endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("http://localhost:8000", base)
                        .getBytes(StandardCharsets.UTF_8);
            }
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // Every test fetches its list from this server unless it rewrites the URL itself.
        AppConfig.defaultListUrl = base + "/apps.json";
        setOnline(true);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts the home screen, past its storage permission request. */
    MainActivity start() {
        MainActivity home = show(MainActivity.class, null);
        // Discards the first started intent so later checks see only intents the test triggers.
        shadowOf(home).getNextStartedActivity();
        return home;
    }

    GridView grid(MainActivity home) {
        return (GridView) home.findViewById(R.id.imgGrid);
    }

    int listRequests() {
        // Counts exact /apps.json requests only, so one carrying a query such as app_name is left
        // out.
        return (int) requests.stream().filter(r -> r.equals("/apps.json")).count();
    }

    MainActivity startAndLoad() throws Exception {
        MainActivity home = start();
        waitUntil(() -> grid(home).getAdapter() != null);
        return home;
    }

    @Test
    public void onlineStartShowsAdAndSixServerAppsAndCachesBothLists() throws Exception {
        MainActivity home = startAndLoad();
        // Online, the native ad is built into native_ad_container and the fallback container is
        // hidden.
        assertEquals(View.GONE, home.findViewById(R.id.native_ad_container1).getVisibility());
        assertNotNull(home.findViewById(R.id.native_ad_container).findViewById(R.id.native_ad_title));
        assertEquals(6, grid(home).getAdapter().getCount());
        assertEquals(2, MainActivity.backupApps.size());
        // The six grid apps and the backup list are both stored in preferences, and the first
        // cached backup link must match the live one.
        assertEquals(6, MainActivity.loadList(home, MainActivity.appListKey).size());
        assertEquals(MainActivity.backupApps.get(0).getLink(),
                MainActivity.loadList(home, MainActivity.gridBackKey).get(0).getLink());
    }

    @Test
    public void offlineStartShowsCacheWithoutRequestAndFetchesWhenNetworkReturns() throws Exception {
        ArrayList<AppEntry> cache = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            cache.add(new AppEntry());
        }
        // Six empty entries are cached as JSON under appListKey before the start.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(MainActivity.appListKey, new Gson().toJson(cache)).commit();
        setOnline(false);
        MainActivity home = start();
        idle();
        assertEquals(6, grid(home).getAdapter().getCount());
        // Offline, the grid is built from that cache without any request.
        assertEquals(0, listRequests());

        setOnline(true);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The connectivity broadcast alone sends nothing at once; only after 4000 ms of looper
        // time does a single fetch fill topApps with six entries.
        assertEquals(0, listRequests());
        shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(4000));
        waitUntil(() -> MainActivity.topApps.size() == 6);
        assertEquals(1, listRequests());
    }

    @Test
    public void gridTapOpensTheAppLinkOnlineAndToastsOffline() throws Exception {
        MainActivity home = startAndLoad();
        grid(home).performItemClick(null, 2, 2);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // An online tap on cell 2 opens that app's link as a VIEW intent.
        assertEquals(MainActivity.topApps.get(2).getLink(), view.getDataString());

        setOnline(false);
        grid(home).performItemClick(null, 2, 2);
        // Offline, the tap starts nothing and toasts instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void policyTextOpensThePolicyOnlyWhenOnline() {
        MainActivity home = start();
        home.findViewById(R.id.txtpolicy).performClick();
        assertEquals(AppConfig.policyUrl, shadowOf(home).getNextStartedActivity().getDataString());
        setOnline(false);
        home.findViewById(R.id.txtpolicy).performClick();
        // Offline, the policy text starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void storagePermissionIsAskedAndTheAnswerToasted() {
        MainActivity home = start();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 1 is answered with granted and then denied, and each answer gets its own
        // toast.
        home.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appNameReachesTheServerOnceOnTheFirstOnlineStart() throws Exception {
        setOnline(false);
        start();
        // An offline first start stores "0" under gm in the app's preferences.
        assertEquals("0", app().getSharedPreferences(AppConfig.prefsName, 0).getString("gm", ""));
        setOnline(true);
        start();
        startAndLoad();
        waitUntil(() -> requests.contains("/apps.json?app_name=Collage+Photo+Editor"));
        // Once online, a start sends the app name, form-encoded with plus signs for spaces, and
        // stores "1".
        assertEquals("1", app().getSharedPreferences(AppConfig.prefsName, 0).getString("gm", ""));
        Thread.sleep(200);
        // After 200 ms only one app_name request exists, though two online starts ran.
        assertEquals(1, requests.stream().filter(r -> r.contains("app_name")).count());
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        MainActivity home = start();
        home.findViewById(R.id.ivstart).performClick();
        nextStarted(home, FreePhotoActivity.class);
        home.findViewById(R.id.ivalbum).performClick();
        nextStarted(home, MyCreationActivity.class);
        home.findViewById(R.id.edit).performClick();
        nextStarted(home, EditPhotosActivity.class);

        home.findViewById(R.id.pip).performClick();
        cancelPick(home);
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.pip).performClick();
        pick(home, photo(40, 30));
        nextStarted(home, PIPActivity.class);
        // The pip pick hands the photo to PIPActivity through the Global application's shared
        // bitmap.
        assertEquals(40, ((Global) home.getApplication()).getSharedBitmap().getWidth());
    }

    @Test
    public void backOpensExitWhoseButtonsQuitStayAndRate() {
        MainActivity home = start();
        // Back opens the exit screen, and its no button starts the home screen again.
        home.onBackPressed();
        Exit_Ad exit = show(Exit_Ad.class, nextStarted(home, Exit_Ad.class));

        exit.findViewById(R.id.btnno).performClick();
        nextStarted(exit, MainActivity.class);

        // With checkActivities on, an intent nothing resolves cannot start, so resolve info is
        // added for the web page first; once the market URI also resolves, the rate button opens
        // that instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String page = "https://play.google.com/store/apps/details?id=" + exit.getPackageName();
        shadowOf(exit.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), new ResolveInfo());
        exit.findViewById(R.id.btnRate).performClick();
        assertEquals(page, shadowOf(exit).getNextStartedActivity().getDataString());
        String store = "market://details?id=" + exit.getPackageName();
        shadowOf(exit.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(store)), new ResolveInfo());
        exit.findViewById(R.id.btnRate).performClick();
        assertEquals(store, shadowOf(exit).getNextStartedActivity().getDataString());

        setOnline(false);
        exit.findViewById(R.id.btnRate).performClick();
        // Offline, rate only toasts.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

        exit.findViewById(R.id.btnyes).performClick();
        // Yes finishes the exit screen.
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitGridShowsBackupAppsLiveOrCachedAndOpensThem() throws Exception {
        startAndLoad();
        Exit_Ad exit = show(Exit_Ad.class, null);
        GridView grid = (GridView) exit.findViewById(R.id.list_exit);
        // After a load the exit grid shows the two live backup apps and opens the tapped one's
        // link.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        assertEquals(MainActivity.backupApps.get(1).getLink(),
                shadowOf(exit).getNextStartedActivity().getDataString());

        // With backupApps cleared and the device offline, the grid falls back to the cached
        // gridBackKey list, and a tap after going online opens the cached link.
        MainActivity.backupApps.clear();
        setOnline(false);
        exit = show(Exit_Ad.class, null);
        grid = (GridView) exit.findViewById(R.id.list_exit);
        assertEquals(2, grid.getAdapter().getCount());
        setOnline(true);
        grid.performItemClick(null, 1, 1);
        assertEquals(MainActivity.loadList(exit, MainActivity.gridBackKey).get(1).getLink(),
                shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedOrMalformedServerAnswersLeaveHomeRunning() throws Exception {
        // The list URL becomes /missing.json, so no /apps.json request is made; the sleep and idle
        // let the answer be handled before the grid is checked for having no adapter.
        AppConfig.defaultListUrl = AppConfig.defaultListUrl.replace("apps", "missing");
        MainActivity home = start();
        waitUntil(() -> listRequests() == 0 && requests.contains("/missing.json"));
        Thread.sleep(100);
        idle();
        assertNull(grid(home).getAdapter());

        AppConfig.defaultListUrl = AppConfig.defaultListUrl.replace("missing", "apps");
        // The one listed entry has no link; after a single fetch the grid still has no adapter,
        // topApps stays empty and the screen keeps running.
        answers.put("/apps.json", "{\"data\": [{\"app_name\": \"No link\"}]}");
        home = start();
        waitUntil(() -> listRequests() == 1);
        Thread.sleep(100);
        idle();
        assertNull(grid(home).getAdapter());
        assertTrue(MainActivity.topApps.isEmpty());
        assertTrue(!home.isFinishing());
    }
}

/*
 * Drives MainActivity's navigation. The bottom bar and the drawer swap fragments in the
 * framelayout container, and the verb tab's toolbar search narrows the adapter after a quiet
 * period. The guide tab loads an asset page into a WebView, and drawer entries launch outward
 * intents. Every test starts from an activity built while the device reports no active network.
 * The main looper runs on Robolectric's fake clock, advanced by idle, so posted work runs at exact
 * times.
 */
package com.sydeza.englishtestgrade9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydeza.englishlib.IrregularVerbs;
import com.sydeza.englishtestgrade9.adapters.IrregulerVerbAdapter;
import com.sydeza.englishtestgrade9.fragments.HomeFragment;
import com.sydeza.englishtestgrade9.fragments.IntroFragment;
import com.sydeza.englishtestgrade9.fragments.IrregularVerbFragment;
import com.sydeza.sqlite.IrregularVerbsSql;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** MainActivity as the launcher reaches it: verb tab and search, guide page, drawer entries. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {
    private MainActivity main;
    /**
     * Kept so a test can switch the reported network on later, as the developer-page check does.
     */
    private ConnectivityManager cm;

    @Before
    public void setUp() {
        // Offline, Home shows the saved list on the main thread and starts no server call.
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fires a drawer menu entry as a tap would, then idles with zero delay so the fragment change
     * it queues is applied before the container is read.
     */
    private Fragment drawer(int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
        idle(0);
        return main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reduces the adapter's current, possibly filtered, list to its infinitives, so a search
     * result compares as a plain list of words.
     */
    private static List<String> infinitives(IrregulerVerbAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (IrregularVerbs v : adapter.getlIrregularVerbs()) names.add(v.getInfinitive());
        return names;
    }

    @Test
    public void verbTabListsEveryVerbAndSearchFiltersAfterDebounce() throws Exception {
        BottomNavigationView bottom = main.findViewById(R.id.bottomNavigationView);
        bottom.setSelectedItemId(R.id.actionDTBQT);
        idle(0);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof IrregularVerbFragment);
        RecyclerView rv = main.findViewById(R.id.rvVerb);
        IrregulerVerbAdapter adapter = (IrregulerVerbAdapter) rv.getAdapter();
        // The expected total is read straight from the SQLite table, so the check follows the
        // bundled data; more than 100 rules out an empty or partly filled table.
        int all = IrregularVerbsSql.getListFromSqlite("SELECT * FROM " + IrregularVerbsSql.TABLENAME, main).size();
        assertTrue(all > 100);
        // The list fills asynchronously, so the test waits until the adapter holds every row
        // before reading the first one.
        TestSupport.waitFor(() -> adapter.getItemCount() == all);
        // A short idle lets the RecyclerView lay out, so position 0 has a view holder.
        idle(20);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("arise", ((TextView) row.findViewById(R.id.tvInfinitive)).getText().toString());
        assertEquals("arose", ((TextView) row.findViewById(R.id.tvPast)).getText().toString());
        assertEquals("arisen", ((TextView) row.findViewById(R.id.tvPastParticiple)).getText().toString());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Gives the toolbar time to set up its menu before the search item is looked up.
        idle(50);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // Each pair is a query and the single infinitive it must leave: a prefix of an infinitive,
        // a past form and a past participle, so the filter is checked against all three columns.
        String[][] cases = {{"withdr", "withdraw"}, {"underwent", "undergo"}, {"trodden", "tread"}};
        for (String[] c : cases) {
            search.setQuery(c[0], false);
            // At 299 ms the list must not yet be the filtered one and at 300 ms it must be,
            // pinning the search delay to exactly 300 ms of fake time.
            idle(299);
            assertFalse(c[0], infinitives(adapter).equals(Arrays.asList(c[1])));
            idle(1);
            assertEquals(c[0], Arrays.asList(c[1]), infinitives(adapter));
        }
        // A query matching nothing empties the list, and an empty query brings every row back,
        // each after the same 300 ms.
        search.setQuery("zzz", false);
        idle(300);
        assertEquals(0, adapter.getItemCount());
        search.setQuery("", false);
        idle(300);
        assertEquals(all, adapter.getItemCount());
    }

    @Test
    public void searchTypedBeforeTheVerbsLoadFiltersThemOnceLoaded() throws Exception {
        // The verb load waits behind this task on AsyncTask's serial executor until the query is in.
        CountDownLatch typed = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in submission order, so while this task waits on
        // the latch nothing submitted after it can start.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                typed.await();
            } catch (InterruptedException ignored) {
                // released
            }
        });
        IrregulerVerbAdapter adapter;
        // The finally block opens the latch even when an assertion fails, so the blocked task does
        // not keep the executor from later tests.
        try {
            BottomNavigationView bottom = main.findViewById(R.id.bottomNavigationView);
            bottom.setSelectedItemId(R.id.actionDTBQT);
            idle(50);
            adapter = (IrregulerVerbAdapter) ((RecyclerView) main.findViewById(R.id.rvVerb)).getAdapter();
            MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
            item.expandActionView();
            ((SearchView) item.getActionView()).setQuery("underwent", false);
            idle(300);
            // Nothing has loaded yet, so the typed query has nothing to filter and the list stays
            // empty.
            assertEquals(0, adapter.getItemCount());
        } finally {
            typed.countDown();
        }
        // Once released, the load must apply the query already typed: underwent leaves only
        // undergo, not the whole list.
        TestSupport.waitFor(() -> adapter.getItemCount() > 0);
        assertEquals(Arrays.asList("undergo"), infinitives(adapter));
    }

    @Test
    public void guideTabLoadsTheBundledPageAndHidesTheSpinnerWhenDone() throws Exception {
        BottomNavigationView bottom = main.findViewById(R.id.bottomNavigationView);
        bottom.setSelectedItemId(R.id.actionApps);
        idle(0);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof IntroFragment);
        WebView web = main.findViewById(R.id.webview);
        // The guide URL comes from a string resource and must point into the app's assets; the
        // prefix is stripped to open the same file through AssetManager.
        String url = main.getString(R.string.url_web_guide_local);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String prefix = "file:///android_asset/";
        assertTrue(url.startsWith(prefix));
        try (InputStream in = main.getAssets().open(url.substring(prefix.length()))) {
            // Reading the asset proves the file exists and carries the main activity title.
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains(main.getString(R.string.title_activity_main)));
        }
        // The device is offline here (setUp): the page ships with the app, so it loads all the same.
        View spinner = main.findViewById(R.id.pbWaiting);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The client's onPageFinished is invoked directly, since the test needs the client's
        // reaction to a finished load, not a real load.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void drawerPagesSelectTheBottomItemAndSwitchTheTab() {
        BottomNavigationView bottom = main.findViewById(R.id.bottomNavigationView);
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof HomeFragment);
        // Each row lists the drawer item, the bottom-bar item it must select, the fragment class
        // it must show, and the title resource the activity must take.
        Object[][] steps = {
                {R.id.nav_verb, R.id.actionDTBQT, IrregularVerbFragment.class, R.string.title_view_verb},
                {R.id.nav_info, R.id.actionApps, IntroFragment.class, R.string.ungdungkhac_title},
                {R.id.nav_home, R.id.actionHome, HomeFragment.class, R.string.title_activity_main}};
        for (Object[] s : steps) {
            // The drawer is opened before each entry so the last check can show that choosing an
            // entry closes it.
            drawerLayout.openDrawer(GravityCompat.START);
            Fragment shown = drawer((Integer) s[0]);
            // The casts unbox the Integer held as Object, so assertEquals compares two numbers.
            assertEquals((int) (Integer) s[1], bottom.getSelectedItemId());
            assertEquals(s[2], shown.getClass());
            assertEquals(main.getString((Integer) s[3]), main.getTitle().toString());
            assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void drawerActionsStartRateShareFeedbackAndDeveloperIntents() {
        String pkg = main.getPackageName();
        // Rate: nothing handles market:// yet, so nothing starts; once a store resolves it, it opens.
        drawer(R.id.nav_rate_app);
        assertNull(shadowOf(main).getNextStartedActivity());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Main";
        // Registering a resolve entry for this exact intent makes the package manager report a
        // handler, which the second tap needs before anything starts.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, store);
        drawer(R.id.nav_rate_app);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(market.getData(), rate.getData());

        drawer(R.id.nav_share_app);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT; the inner SEND must carry the Play
        // Store link built from the package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, send.getStringExtra(Intent.EXTRA_TEXT));

        drawer(R.id.nav_feedback);
        chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Feedback uses a mailto URI whose scheme-specific part is the support address resource,
        // with a subject taken from a resource.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(main.getString(R.string.email_support_app), mail.getData().getSchemeSpecificPart());
        assertEquals(main.getString(R.string.title_sentmail_gopy), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Developer page: offline nothing opens; online the developer URL opens.
        drawer(R.id.nav_app_deverloper);
        assertNull(shadowOf(main).getNextStartedActivity());
        // A connected Wi-Fi network is reported from here on, so the second tap on the developer
        // entry gets past the offline case above.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        drawer(R.id.nav_app_deverloper);
        Intent dev = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dev.getAction());
        assertEquals(main.getString(R.string.url_app_deverloper), dev.getDataString());
    }
}

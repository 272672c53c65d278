/*
 * Robolectric tests that drive the three screens against DiyApiServer, started once on port 8080
 * to match ApiClient's base URL. Requests run on Retrofit's threads and their callbacks are posted
 * to the paused main looper. Helpers therefore wait with waitFor, which sleeps briefly and then
 * advances that looper until a condition holds. Bookmarks are seeded and read through the
 * SharedPreferences file and key both named BOOKMARK_ID.
 */
package io.github.melnofen.diymobile;

import static io.github.melnofen.diymobile.fragments.ArticleFragment.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import diyapi.DiyApiServer;
import io.github.melnofen.diymobile.activity.ArticleActivity;
import io.github.melnofen.diymobile.activity.BookmarkActivity;
import io.github.melnofen.diymobile.activity.MainActivity;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Kept so one test can stop it to force a load failure.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = DiyApiServer.start(8080);
    }

    /**
     * Runs at most 100 rounds of 20 ms real sleep plus 100 ms of looper time, about 2 s of wall
     * time. It returns the final check, so callers can assert on a timeout or ignore it.
     */
    private static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(20_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Waits until at least one row is laid out; an empty list uses up the whole wait.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private static int startedId(Activity activity, Class<?> screen) {
        // Takes the next started intent off the queue, so each call sees a newer one. It throws if
        // none was started, asserts the target class, and gives the "id" extra, or 0.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("id", 0);
    }

    private static ActivityController<ArticleActivity> openArticle(int id) {
        ActivityController<ArticleActivity> shown = Robolectric.buildActivity(ArticleActivity.class, new Intent().putExtra("id", id)).setup();
        // The step view exists only once the fragment is shown; for an id the server does not
        // know, the wait just runs out.
        waitFor(() -> shown.get().findViewById(R.id.step) != null);
        return shown;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(BOOKMARK_ID, Context.MODE_PRIVATE);
    }

    private static BookmarkActivity openBookmarks(String ids) {
        // commit writes synchronously, so BookmarkActivity sees the ids when it is created.
        prefs().edit().putString(BOOKMARK_ID, ids).commit();
        return open(BookmarkActivity.class, null);
    }

    private static String tapFab(Activity activity) {
        activity.findViewById(R.id.fab).performClick();
        // Two seconds of looper time let the snackbar show its text before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
    }

    private static void clickUp(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Clicks each ImageButton, among them the toolbar's up arrow, then expects the screen to
        // be finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherListsArticlesAndOpensThemAndTheBookmarks() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("io.github.melnofen.diymobile");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The test data hold three articles; two have the category wood, the second of them with
        // id 12.
        assertEquals(3, list(open(MainActivity.class, launch)).getCount());

        Activity wood = open(MainActivity.class, new Intent(launch).putExtra("category", "wood"));
        ListView list = list(wood);
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(1);
        assertEquals(12, startedId(wood, ArticleActivity.class));

        Menu menu = ((Toolbar) wood.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Bookmark", menu.getItem(0).getTitle());
        // Performs the menu item as the options menu would.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        startedId(wood, BookmarkActivity.class);
    }

    @Test
    public void articleShowsTitleMaterialColumnsAndNumberedSteps() {
        // recreate checks that the restored fragment still shows the article without a new fetch.
        AppCompatActivity activity = openArticle(3).recreate().get();
        assertEquals("Wooden Shelf", activity.getSupportActionBar().getTitle());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.materialLeft)).getChildCount());
        // Checks roundUp on zero.
        assertEquals(0, roundUp(0, 2));
        assertEquals("Sandpaper", text(((LinearLayout) activity.findViewById(R.id.materialRight)).getChildAt(1), R.id.material));
        // Steps are numbered from 1, so the second row shows "2".
        View step = ((LinearLayout) activity.findViewById(R.id.step)).getChildAt(1);
        assertEquals("2", text(step, R.id.num_txt));
        assertEquals("Fix it to the wall", text(step, R.id.titleStep));
        // An unknown id must leave the screen without crashing.
        openArticle(99);
    }

    @Test
    public void floatingButtonBookmarksEachArticleOnce() {
        Activity activity = openArticle(3).get();
        assertEquals("Success Bookmark Article.", tapFab(activity));
        // A second tap on the same article does not store its id again.
        assertEquals("Already Bookmark Article.", tapFab(activity));
        assertEquals("3", prefs().getString(BOOKMARK_ID, ""));
        tapFab(openArticle(7).get());
        // A new id is appended after a comma.
        assertEquals("3,7", prefs().getString(BOOKMARK_ID, ""));
    }

    @Test
    public void bookmarkScreenListsTheStoredArticlesOrTheEmptyText() throws Exception {
        BookmarkActivity activity = openBookmarks("3,7");
        ListView list = list(activity);
        // The loading indicator is hidden once the list is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.avi).getVisibility());
        assertEquals("Wooden Shelf", text(list.getChildAt(0), R.id.title));
        assertEquals("1 hour", text(list.getChildAt(1), R.id.time));

        View empty = openBookmarks("").findViewById(R.id.empty_bookmark);
        assertTrue(waitFor(() -> empty.getVisibility() == View.VISIBLE));

        // With the server stopped, the request fails, which hides the indicator and shows a toast;
        // the server is then started again for later tests.
        server.stop(0);
        View avi = openBookmarks("3").findViewById(R.id.avi);
        assertTrue(waitFor(() -> avi.getVisibility() == View.GONE));
        assertEquals("Failed to load bookmarks.", ShadowToast.getTextOfLatestToast());
        startServer();
    }

    @Test
    public void tappingABookmarkOpensItsArticle() {
        BookmarkActivity activity = openBookmarks("3,7");
        shadowOf(list(activity)).performItemClick(1);
        assertEquals(7, startedId(activity, ArticleActivity.class));
    }

    @Test
    public void upArrowLeavesTheBookmarkAndArticleScreens() {
        // An empty bookmark list must still allow leaving by the up arrow.
        clickUp(openBookmarks(""));
        clickUp(openArticle(3).get());
    }
}

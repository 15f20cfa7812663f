/*
 * Robolectric tests that drive the home and cover-list screens against the local HTTPS cover
 * service, started from the uploads file. They check what the screens show and which activities
 * they start. Helpers flatten a view tree into its texts and poll the main looper until the
 * network answer appears. A further helper checks that the user's three extras travel to each next
 * screen.
 */
package com.belnetra.edicolascanner2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coverservice.CoverService;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs once for the class, so both tests share one server, which rereads the uploads file on
     * every request.
     */
    @BeforeClass
    public static void startCoverService() throws Exception {
        CoverService.start("stubs/service/uploads.json");
    }

    /**
     * Every activity under test starts as this user, whose values assertStartedWithUser later
     * expects. setup() takes the activity through create, start and resume.
     */
    static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity, new Intent().putExtra("g_email", "anna@example.com")
                .putExtra("g_photourl", "photo.png").putExtra("g_letter", "A")).setup().get();
    }

    /**
     * Depth-first: each TextView contributes its text plus a space, so a row holding "A" and then
     * "B" yields "A B ".
     */
    static String texts(View view) {
        String texts = view instanceof TextView ? ((TextView) view).getText() + " " : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    /** Idles the main looper until the screen shows text, 10 s at most. */
    static String await(Activity activity, String text) throws InterruptedException {
        String screen = "";
        // Each of the up to 100 rounds sleeps for real, so Volley's network thread can finish. It
        // then idles the main looper so the response is delivered. If the text never appears, the
        // last screen is still returned, so the failing assertion prints it.
        for (int i = 0; i < 100 && !screen.contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen = texts(activity.getWindow().getDecorView());
        }
        return screen;
    }

    static void assertStartedWithUser(Activity from, Class<?> activity) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Compares one joined string, so a failure shows the class and all three extras together.
        assertEquals(activity.getName() + " anna@example.com photo.png A", next.getComponent().getClassName() + " "
                + next.getStringExtra("g_email") + " " + next.getStringExtra("g_photourl") + " " + next.getStringExtra("g_letter"));
    }

    @Test
    public void coverListShowsTheUsersCoversOpensOneAndGoesHome() throws Exception {
        CoverListActivity list = start(CoverListActivity.class);
        // Waits for the last EAN expected in the list.
        String screen = await(list, "9788804668237");
        // The readable realtime records, newest first, then the service's uploads.
        assertTrue(screen, screen.contains("anna@example.com 9771124001009 15/11/2026 09:30:00 9771124002006 "
                + "20/10/2026 08:00:00 9771120458004 01/12/2026 10:00:00 9788804668237 02/12/2026 08:30:15"));
        assertFalse(screen, screen.matches(".*(9770390106000|9771124003003).*"));

        // Clicking the first row must start a screen for that cover; the test checks the intent's
        // imageUrl.
        View row = ((RecyclerView) list.findViewById(R.id.taskRecyclerView)).getChildAt(0);
        row.performClick();
        Intent cover = shadowOf(list).getNextStartedActivity();
        assertEquals("https://api.coverservice.example/cover.png", cover.getStringExtra("imageUrl"));
        // Replays the captured intent into a real ShowCoverActivity, whose screen must contain
        // every text of the clicked row.
        ShowCoverActivity show = Robolectric.buildActivity(ShowCoverActivity.class, cover).setup().get();
        assertTrue(texts(show.getWindow().getDecorView()).contains(texts(row)));
        show.findViewById(R.id.btnClose).performClick();
        assertStartedWithUser(show, CoverListActivity.class);

        list.findViewById(R.id.btnClose).performClick();
        assertStartedWithUser(list, MainActivity.class);
    }

    @Test
    public void homeShowsTheRankingAndStartsTheCoversAndTheScanner() throws Exception {
        MainActivity activity = start(MainActivity.class);
        // Waits for the last ranked email to appear.
        String screen = await(activity, "luca@example.com");
        // Rows appear in the service's order, higher upload counts first.
        assertTrue(screen, screen.contains("Edicola Centrale 2 Marco 1 luca@example.com 1"));

        activity.findViewById(R.id.btnCovers).performClick();
        assertStartedWithUser(activity, CoverListActivity.class);

        activity.findViewById(R.id.btnScan).performClick();
        // The scanner is started for a result. The test answers that same intent instead of
        // opening a camera.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AnyOrientationCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A cancelled scan must show no toast. Then RESULT_OK with SCAN_RESULT, the extra
        // IntentIntegrator reads, must toast "42".
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "42"));
        assertEquals("42", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks the tips list and tip details against a local search server started with fixed JSON,
 * which stopServer shuts down after each test. Loading is asynchronous, so the tests poll with
 * await, which sleeps and calls idle() between checks until the expected state shows. The tips
 * test goes from the home screen's misc tab to the list, checks the first card's title,
 * date-and-site line and badge label, then opens its details by the post id passed in the Intent.
 * The other two tests cover an empty answer and an id the data does not contain.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.jaldanix.rider.app.activities.DetailTipsActivity;
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.activities.TipsActivity;
import com.jaldanix.rider.stubs.SearchServer;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Tips from the search server (TipsActivity) and a tip's details (DetailTipsActivity). */
@RunWith(RobolectricTestRunner.class)
public class TipsTest extends AppTestSupport {

    /**
     * Two tips under release/tips, keyed by the post ids t1 and t2; the first card's assertions
     * come from t1 and its badge value 1.
     */
    private static final String TIPS = "{\"release\":{\"tips\":{"
            + "\"t1\":{\"title\":\"Cek tekanan ban\",\"date\":1546344000000,\"site\":\"otomotif.id\","
            + "\"badge\":1,\"imageUrl\":\"http://127.0.0.1:8089/t1.jpg\"},"
            + "\"t2\":{\"title\":\"Ganti oli tepat waktu\",\"date\":1548936000000,\"site\":\"motor.id\","
            + "\"badge\":2,\"imageUrl\":\"http://127.0.0.1:8089/t2.jpg\"}}}}";

    private SearchServer server;

    @After
    public void stopServer() {
        // Null when a test failed before starting the server.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void tipsAreListedFromTheServerAndATipOpensItsDetails() throws Exception {
        server = startSearchServer(TIPS);
        signIn("rider@example.com", "secret123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(R.id.tvTabMisc).performClick();
        idle();
        home.findViewById(R.id.rlTips).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), next.getComponent().getClassName());

        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, next).setup().get();
        RecyclerView list = tips.findViewById(R.id.rvTips);
        // The list fills once the server answers; two children means both tips are bound.
        await(() -> list.getChildCount() == 2);
        View card = list.getChildAt(0);
        assertEquals("Cek tekanan ban", text(card, R.id.tvTitle));
        assertEquals("01 January 2019 · otomotif.id", text(card, R.id.tvDateAndSite));
        assertEquals("Perawatan", text(card, R.id.tvBadge));

        card.findViewById(R.id.rlCardTipsAndTrick).performClick();
        Intent detail = shadowOf(tips).getNextStartedActivity();
        assertEquals(DetailTipsActivity.class.getName(), detail.getComponent().getClassName());
        // The details screen is told which tip to load only by this post id.
        assertEquals("t1", detail.getStringExtra("id_post"));

        View shown = Robolectric.buildActivity(DetailTipsActivity.class, detail).setup().get()
                .findViewById(android.R.id.content);
        // The details load on their own, so the test waits for the title before reading the other
        // fields.
        await(() -> text(shown, R.id.tvTitle).equals("Cek tekanan ban"));
        assertEquals("01 January 2019 · otomotif.id", text(shown, R.id.tvDateAndSite));
        assertEquals("Perawatan", text(shown, R.id.tvBadge));
    }

    @Test
    public void noTipsShowsTheEmptyState() throws Exception {
        server = startSearchServer("{}");
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        // Success here is the absence of a toast, which no condition can wait for, so the test
        // runs a fixed 20 × 100 ms instead of await.
        for (int i = 0; i < 20; i++) { // the answer comes back within this time
            Thread.sleep(100);
            idle();
        }
        assertEquals(null, ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.lilTipsEmpty).getVisibility());
        assertEquals(View.GONE, tips.findViewById(R.id.rlTipsAvailable).getVisibility());
    }

    @Test
    public void anUnknownTipWarns() throws Exception {
        server = startSearchServer(TIPS);
        Robolectric.buildActivity(DetailTipsActivity.class,
                new Intent().putExtra("id_post", "gone")).setup();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Gagal memuat tips. Coba lagi.", ShadowToast.getTextOfLatestToast());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 checks, 100 ms apart, which is about ten seconds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        // Checked once more so that a condition still false after the last try fails the test
        // instead of passing silently.
        assertEquals(true, done.getAsBoolean());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

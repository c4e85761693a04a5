package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;

import com.jaldanix.rider.app.api.ApiClient;
import com.jaldanix.rider.app.api.TipsService;
import com.jaldanix.rider.app.models.Tip;
import com.jaldanix.rider.stubs.SearchServer;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search API as the screens call it (ApiClient + TipsService) against the search server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchApiTest extends AppTestSupport {
    private static final String EXPORT = "{\"release\":{"
            + "\"workshops\":{"
            + "\"w1\":{\"name_workshop\":\"Bengkel Jaya\",\"address\":\"Jl. Sudirman 1\",\"city\":\"Jakarta\"},"
            + "\"w2\":{\"name_workshop\":\"Bengkel Maju\",\"address\":\"Jl. Asia Afrika\",\"city\":\"Bandung\"}},"
            + "\"tips\":{\"t1\":{\"title\":\"Cek oli\",\"date\":1700000000000,\"site\":\"otomotif.id\",\"badge\":2,"
            + "\"imageUrl\":\"http://img/oli.jpg\"}}}}";

    private final TipsService api = ApiClient.getClient().create(TipsService.class);
    private SearchServer server;

    @Before
    public void startServer() throws Exception {
        server = startSearchServer(EXPORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // reservation tab (search) and chat workshop choice (searchWorkshops): every keyword must match
    @Test
    public void bothSearchesFindTheWorkshopsMatchingEveryKeyword() throws IOException {
        assertEquals(Collections.singletonList("w1"), api.search("YOUR_API_KEY", "bengkel jakarta").execute().body().getIds());
        assertEquals(Collections.singletonList("w2"),
                api.searchWorkshops("YOUR_API_KEY", "Bengkel Bandung").execute().body().getWorkshopIds());
    }

    // tips list and tip detail: every tip keyed by its post id
    @Test
    public void tipsComeKeyedByPostId() throws IOException {
        Map<String, Tip> tips = api.tips("YOUR_API_KEY").execute().body();
        assertEquals("Cek oli", tips.get("t1").getTitle());
        assertEquals(Long.valueOf(1700000000000L), tips.get("t1").getDate());
        assertEquals(2, tips.get("t1").getBadge());
    }
}

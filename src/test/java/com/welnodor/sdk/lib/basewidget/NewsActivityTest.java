/*
 * Tests the news screens against the local test server that is started for each test. A
 * NewsCardView in a bare host activity loads items; an item click and openNewsActivity each start
 * NewsActivity; a news push goes through the main screen first. Started intents are taken with
 * started(), which drains the application's queue until it finds the class, and each intent is
 * turned into a real activity so its views can be read.
 */
package com.welnodor.sdk.lib.basewidget;

import static com.solvelix.weather.testsupport.WeatherTestServer.started;
import static com.solvelix.weather.testsupport.WeatherTestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvelix.weather.R;
import com.solvelix.weather.WeatherApplication;
import com.solvelix.weather.activity.WeatherMainActivity;
import com.solvelix.weather.card.NewsCardView;
import com.solvelix.weather.testsupport.WeatherTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The news list and article screen, fed by the stub server's news page (5 items).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    private WeatherTestServer server;
    private final WeatherApplication app = (WeatherApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = WeatherTestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newsCardItemAndMoreOpenTheArticleAndTheList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsCardView card = new NewsCardView(host, "News");
        host.setContentView(card);
        final RecyclerView items = card.recyclerView;
        // Items arrive on network threads and are posted to the main looper, so the test waits
        // until the list has bound at least one child.
        WeatherTestServer.idleUntil(() -> items.getChildCount() > 0);
        String title = ((TextView) items.getChildAt(0).findViewById(R.id.card_news_item_title)).getText().toString();
        items.getChildAt(0).performClick();
        NewsActivity article = Robolectric.buildActivity(NewsActivity.class, started(NewsActivity.class)).setup().get();
        assertEquals(title, text(article, R.id.news_article_title));
        // The article address comes from the server, so only its prefix is fixed.
        assertTrue(text(article, R.id.news_article_url).startsWith(server.getUrl() + "/article/"));

        card.openNewsActivity();
        NewsActivity list = Robolectric.buildActivity(NewsActivity.class, started(NewsActivity.class)).setup().get();
        final ListView newsList = list.findViewById(R.id.news_list);
        // The adapter is set only once the news arrive, and its five items match the server's news
        // page.
        WeatherTestServer.idleUntil(() -> newsList.getAdapter() != null);
        assertEquals(5, newsList.getAdapter().getCount());
        // Clicking position 1 must start another NewsActivity whose title extra equals the
        // adapter's item at that position, so the adapter items are the title strings.
        newsList.performItemClick(null, 1, 1);
        Intent second = started(NewsActivity.class);
        assertEquals(newsList.getAdapter().getItem(1), second.getStringExtra("extra_news_title"));
    }

    @Test
    public void openNewsPushOpensTheArticlePassedIn() {
        app.openNewsPush(app, 7, server.getUrl() + "/article/7", "Pushed news");
        // The push starts the main screen first; only after that screen is set up is the
        // NewsActivity with the pushed id, address and title started.
        Robolectric.buildActivity(WeatherMainActivity.class, started(WeatherMainActivity.class)).setup();
        NewsActivity article = Robolectric.buildActivity(NewsActivity.class, started(NewsActivity.class)).setup().get();
        assertEquals("Pushed news", text(article, R.id.news_article_title));
        assertEquals(server.getUrl() + "/article/7", text(article, R.id.news_article_url));
    }
}

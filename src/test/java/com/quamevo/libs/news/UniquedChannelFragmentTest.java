/*
 * Robolectric tests of the channel fragment, which pages through news served as stub files by a
 * local HTTP server. Setup puts a NewsChannel in the fragment's arguments, adds the fragment to a
 * plain activity and waits for the first page. rows() names each row by its url for text news and
 * by its class otherwise. The tests cover cycling pages by pulls and by loading more, retrying
 * after a failed page, and which rows open the browser.
 */
package com.quamevo.libs.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quamevo.browser.BrowserActivity;
import com.quamevo.libs.api.R;
import com.quamevo.libs.api.entities.news.NewsChannel;
import com.quamevo.transfer.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

@RunWith(RobolectricTestRunner.class)
public class UniquedChannelFragmentTest {

    private HttpServer server;
    private AppCompatActivity host;
    private RecyclerView list;

    @Before
    public void attach() throws Exception {
        // The server runs before the fragment is added, since setup then waits for the first
        // page's rows to arrive.
        server = TestSupport.serve(Paths.get("stubs/server"));
        host = Robolectric.setupActivity(AppCompatActivity.class);
        UniquedChannelFragment fragment = new UniquedChannelFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("7DDA15D8BBE5990E", new NewsChannel("hot", "热点"));
        fragment.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = host.findViewById(R.id.libs_news_f_c_uniqued_list_rv);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0);
    }

    @After
    public void stop() {
        // Stopping with no delay frees the port for the next test's server.
        server.stop(0);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            IFlexible<?> item = adapter.getItem(i);
            // Text news rows are identified by url and all others by class name, so one list of
            // strings describes both kinds.
            rows.add(item instanceof TextItem ? ((TextItem) item).getNews().getUrl() : item.getClass().getSimpleName());
        }
        return rows;
    }

    @Test
    public void pagesGoRoundAfterTheLast() throws Exception {
        // Page 1 holds six rows: text news, two single-image rows around a native express advert,
        // a multi-image row and a native advert last.
        assertEquals(List.of("http://localhost:8765/pages/metro.html", "ImageSingleItem", "TtNativeExpressItem",
                "ImageSingleItem", "ImageMultipleItem", "GdtNativeItem"), rows());

        // A pull brings page 2 in place of page 1; with its end in view, page 3 follows, and then
        // page 1 again.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener)
                listener.get(host.findViewById(R.id.libs_news_f_c_uniqued_swipe_srl));
        pull.onRefresh();
        // Nine rows: 2 from page 2, 1 from page 3 and 6 from page 1 again.
        TestSupport.idleUntil(() -> rows().size() == 9);
        assertEquals(List.of("http://localhost:8765/pages/library.html", "http://localhost:8765/pages/movies.html",
                "http://localhost:8765/pages/marathon.html", "http://localhost:8765/pages/metro.html"),
                rows().subList(0, 4));

        // With the list's layout held nothing loads more: pulls bring pages 2 and 3, and after
        // the last page a pull brings page 1 back.
        list.suppressLayout(true);
        pull.onRefresh();
        TestSupport.idleUntil(() -> rows().size() == 2);
        pull.onRefresh();
        TestSupport.idleUntil(() -> rows().size() == 1);
        assertEquals(List.of("http://localhost:8765/pages/marathon.html"), rows());
        pull.onRefresh();
        TestSupport.idleUntil(() -> rows().size() == 6);
        assertEquals("http://localhost:8765/pages/metro.html", rows().get(0));
    }

    @Test
    public void loadsMoreAgainAfterAFailedPage() throws Exception {
        // With the server down, scrolling to the last row starts loading more: the progress row
        // appears, then goes when the request fails, leaving page 1's six rows.
        server.stop(0);
        list.scrollToPosition(5);
        TestSupport.idleUntil(() -> rows().contains("ProgressItem"));
        TestSupport.idleUntil(() -> !rows().contains("ProgressItem"));
        assertEquals(6, rows().size());

        // Scrolled back to the end, with no cached rows, the list binds it and loads again.
        server = TestSupport.serve(Paths.get("stubs/server"));
        list.setItemViewCacheSize(0);
        list.scrollToPosition(0);
        // Waiting until position 5 has no holder shows the last row was recycled, so scrolling
        // back to it is a fresh bind.
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(5) == null);
        list.scrollToPosition(5);
        TestSupport.idleUntil(() -> rows().size() > 6 && !rows().contains("ProgressItem"));
        // The retry fetched page 2, whose first row follows page 1's six at index 6.
        assertEquals("http://localhost:8765/pages/library.html", rows().get(6));
    }

    @Test
    public void tapsOpenNewsButNotAdverts() {
        // Position 2 is the native express advert row, whose tap must start nothing; position 0 is
        // text news, whose tap starts the browser.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());

        // Building the browser from the recorded intent checks that the news url travels in it and
        // reaches the WebView.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, browser).setup().get();
        WebView web = activity.findViewById(R.id.browser_web_wv);
        assertEquals("http://localhost:8765/pages/metro.html", shadowOf(web).getLastLoadedUrl());
    }
}

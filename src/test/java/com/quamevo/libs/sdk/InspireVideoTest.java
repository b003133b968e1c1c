/*
 * Robolectric tests of the rewarded-video screens: a carrier screen that forwards to the obtain
 * screen, an obtain screen that shows a balance and reward from a config the tests serve over
 * HTTP, and an extract screen. Each network test starts a local file server through
 * TestSupport.serve, on either the stubs/server tree or a temporary tree holding only
 * ips/POS00045.json. It then builds the screen and polls the main looper until the screen has text
 * or is finishing. The server is kept in a field so the @After hook can stop it and free the fixed
 * port for the next test.
 */
package com.quamevo.libs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.quamevo.libs.api.R;
import com.quamevo.transfer.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class InspireVideoTest {

    /**
     * Set by each test that serves files; tests that never serve leave it null.
     */
    private HttpServer server;

    @After
    public void stop() {
        // The carrier test starts no server, so there is nothing to stop.
        if (server != null) {
            // A zero delay stops the server at once, so the next test can bind localhost:8765
            // again.
            server.stop(0);
        }
    }

    /**
     * Serves POS00045's config as the given JSON, or none when it is null.
     */
    private void serveObtain(String json) throws Exception {
        // A fresh directory per call keeps one test's JSON from being served to another.
        Path dir = Files.createTempDirectory("ips");
        // The ips folder exists even when json is null, so the request finds the folder but no
        // POS00045.json.
        Files.createDirectories(dir.resolve("ips"));
        if (json != null) {
            Files.write(dir.resolve("ips/POS00045.json"), json.getBytes("UTF-8"));
        }
        // Replaces the field, so a test that serves twice must call stop() in between, or the
        // second bind to the same port fails.
        server = TestSupport.serve(dir);
    }

    /**
     * Generic over the screen class so each test gets its own activity type back without a cast.
     */
    private static <T extends Activity> T loaded(Class<T> screen, int id) throws InterruptedException {
        T activity = Robolectric.setupActivity(screen);
        TextView view = activity.findViewById(id);
        // Stops waiting as soon as the screen either closes or fills the given view, whichever
        // comes first; TestSupport caps this at 500 rounds of 20 ms.
        TestSupport.idleUntil(() -> activity.isFinishing() || view.getText().length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void carrierShowsTheSourcesVideoThenTheBalance() {
        // With a SOURCE extra, the carrier is expected to start the obtain screen and finish
        // straight away.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspireVideoCarrierActivity.class)
                .putExtra(InspireVideoCarrierActivity.SOURCE, "POS00046");
        InspireVideoCarrierActivity carrier = Robolectric.buildActivity(InspireVideoCarrierActivity.class, intent)
                .setup().get();
        assertEquals(InspireVideoObtainActivity.class.getName(),
                shadowOf(carrier).getNextStartedActivity().getComponent().getClassName());
        assertTrue(carrier.isFinishing());

        // Without the extra, the carrier finishes and starts nothing.
        InspireVideoCarrierActivity empty = Robolectric.setupActivity(InspireVideoCarrierActivity.class);
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void balanceAtTheThresholdOpensExtraction() throws Exception {
        server = TestSupport.serve(Paths.get("stubs/server"));
        InspireVideoObtainActivity activity = loaded(InspireVideoObtainActivity.class,
                R.id.libs_sdk_inspire_video_reward_tv);
        // Expects balance and reward exactly as the stubs/server config yields them.
        assertEquals("余额：￥12.50", text(activity, R.id.libs_sdk_inspire_video_obtain_advance_btn));
        assertEquals("￥ 0.30", text(activity, R.id.libs_sdk_inspire_video_reward_tv));

        // Clicking the advance button with this balance must start the extract screen.
        activity.findViewById(R.id.libs_sdk_inspire_video_obtain_advance_btn).performClick();
        assertEquals(InspireVideoExtractActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void balanceBelowTheThresholdExplains() throws Exception {
        // An amount of 9.99 against a threshold of 10 falls just below it.
        serveObtain("{\"type\": \"reward.obtain\", \"amount\": \"9.99\", \"price\": \"0.30\", \"threshold\": \"10\"}");
        InspireVideoObtainActivity activity = loaded(InspireVideoObtainActivity.class,
                R.id.libs_sdk_inspire_video_reward_tv);
        activity.findViewById(R.id.libs_sdk_inspire_video_obtain_advance_btn).performClick();
        // A null next intent means the click started no screen and showed a dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("满十元才可提现哦！", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void balanceClosesWithoutAnObtainConfig() throws Exception {
        // A config whose type is reward.extract, not reward.obtain, makes the obtain screen close.
        serveObtain("{\"type\": \"reward.extract\", \"amount\": \"1\"}");
        assertTrue(loaded(InspireVideoObtainActivity.class, R.id.libs_sdk_inspire_video_reward_tv).isFinishing());
        // Frees port 8765 before serveObtain binds it again.
        stop();
        serveObtain(null);
        InspireVideoObtainActivity missing = loaded(InspireVideoObtainActivity.class,
                R.id.libs_sdk_inspire_video_reward_tv);
        assertTrue(missing.isFinishing());
        // With no config file at all, the screen closes before it fills the reward text.
        assertFalse(text(missing, R.id.libs_sdk_inspire_video_reward_tv).length() > 0);
    }

    @Test
    public void extractionShowsItsConfig() throws Exception {
        server = TestSupport.serve(Paths.get("stubs/server"));
        InspireVideoExtractActivity activity = loaded(InspireVideoExtractActivity.class,
                R.id.libs_sdk_inspire_video_extract_amount_tv);
        assertEquals("余额：￥12.50", text(activity, R.id.libs_sdk_inspire_video_extract_amount_tv));
        assertEquals("提现码：8H2K-Q7PX", text(activity, R.id.libs_sdk_inspire_video_extract_code_tv));
        assertEquals("1. 复制提现码\n2. 在客服页输入提现码\n3. 一个工作日内到账",
                text(activity, R.id.libs_sdk_inspire_video_extract_help_tv));
    }
}

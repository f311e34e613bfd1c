/*
 * Exercises the video and life-coach screens reached from home. It covers the video therapy notice
 * and category playback, the meditation list, the coach's plan page, and sending a message to the
 * coach. It also covers failure paths when a category is missing or the server errors. Playback is
 * checked through the URL the player's web view last loaded, which is the YouTube embed prefix
 * followed by the video id.
 */
package life.alz.alzlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.home.LifeCoachFragment;
import app.home.VideoIdListener;
import app.home.VideosFragment;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VideosTest extends AppTest {
    public static void assertPlays(YouTubePlayerActivity player, String videoId) {
        // The player loads a video only after its id has arrived, so the test polls until the web
        // view's last URL ends in the expected id.
        waitFor(() -> ("https://www.youtube.com/embed/" + videoId).equals(shadowOf(player.webView).getLastLoadedUrl()));
    }

    /** Starts the app and opens the life coach from the home screen. */
    public static HomeActivity lifeCoach() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.btnLifeCoach).performClick();
        frame();
        return home;
    }

    @Test
    public void videoTherapyPassesItsNoticeOnceAndPlaysACategory() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.btnVideos).performClick();
        // The first tap shows a notice dialog, and answering it with the negative button still
        // opens the videos screen.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen(home) instanceof VideosFragment);
        home.getSupportFragmentManager().popBackStackImmediate();
        // After popping back, a second tap opens the videos screen without any dialog to answer,
        // so the notice is passed only once.
        home.findViewById(R.id.btnVideos).performClick();
        frame();
        assertTrue(screen(home) instanceof VideosFragment);

        home.findViewById(R.id.btnCooking).performClick();
        // The cooking button starts the player with activity code "educational_videos", and the
        // player plays "food-1".
        YouTubePlayerActivity player = next(home, YouTubePlayerActivity.class);
        assertEquals("educational_videos", player.getIntent().getStringExtra("ACTIVITY_CODE"));
        assertPlays(player, "food-1");
    }

    @Test
    public void lifeCoachListsMeditationsAndPlaysOne() throws Exception {
        HomeActivity home = lifeCoach();
        assertTrue(screen(home) instanceof LifeCoachFragment);
        home.findViewById(R.id.btnMeditate).performClick();
        VideoListActivity list = next(home, VideoListActivity.class);
        RecyclerView grid = list.findViewById(R.id.videosList);
        // The meditation category holds three videos; tapping position 1, the second item, plays
        // "meditation-2" under the title "Body scan".
        assertEquals(3, grid.getAdapter().getItemCount());
        tapAfterUpdate(list, grid, 1);
        YouTubePlayerActivity player = next(list, YouTubePlayerActivity.class);
        assertEquals("Body scan", player.getIntent().getStringExtra("TITLE"));
        assertEquals("meditation", player.getIntent().getStringExtra("ACTIVITY_CODE"));
        assertPlays(player, "meditation-2");
    }

    @Test
    public void lifeCoachPlanShowsItsPage() throws Exception {
        HomeActivity home = lifeCoach();
        home.findViewById(R.id.btnPlan).performClick();
        // The plan opens a web view titled "Life Coach" on the coach's page.
        WebViewActivity plan = next(home, WebViewActivity.class);
        assertEquals("Life Coach", plan.getTitle().toString());
        assertEquals("https://www.site.example/coach/", shadowOf(plan.webView).getLastLoadedUrl());
    }

    @Test
    public void conversationSendsOnlyAMessage() throws Exception {
        HomeActivity home = lifeCoach();
        home.findViewById(R.id.btnStartConversation).performClick();
        StartConversationActivity conversation = next(home, StartConversationActivity.class);
        // Sending with an empty message still leaves the send button enabled; only the send that
        // follows, with text entered, is checked against the server.
        conversation.send.performClick();
        assertTrue(conversation.send.isEnabled());

        conversation.message.setText("I slept badly this week.");
        conversation.send.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your message was sent to the coach.", ShadowToast.getTextOfLatestToast());
        // The newest conversation the server received carries the typed message and the current
        // session id.
        JSONObject sent = server.conversations.get(server.conversations.size() - 1);
        assertEquals("I slept badly this week.", sent.getString("message"));
        assertEquals(AlzLifeApp.getSessionId(), sent.getString("session_id"));
    }

    @Test
    public void missingCategoryLeavesTheGridEmpty() {
        // The content config is set directly, without going through home. "recipes" is not among
        // its categories, so the grid never gets an adapter at all, rather than getting an empty
        // one.
        AlzLifeApp.contentConfig = server.content;
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class,
                new Intent(context(), VideoListActivity.class).putExtra("CATEGORY", "recipes")).setup().get();
        assertNull(((RecyclerView) list.findViewById(R.id.videosList)).getAdapter());
    }

    @Test
    public void serverErrorOnlyLogsAndAnAnswerWithoutIdStillRunsTheCallback() throws Exception {
        server.failing = true;
        YouTubePlayerActivity player = Robolectric.buildActivity(YouTubePlayerActivity.class,
                new Intent(context(), YouTubePlayerActivity.class).putExtra("CATEGORY", "nature")).setup().get();
        // While the server fails, the player loads no URL; the sleep and the frame give the failed
        // request time to come back first.
        Thread.sleep(500);
        frame();
        assertNull(shadowOf(player.webView).getLastLoadedUrl());

        AtomicBoolean ran = new AtomicBoolean();
        // A response with no id, fed straight to the listener, still runs its callback and leaves
        // videoId null.
        new VideoIdListener(player, () -> ran.set(true)).onResponse(new JSONObject());
        frame();
        assertTrue(ran.get());
        assertNull(player.videoId);
    }
}

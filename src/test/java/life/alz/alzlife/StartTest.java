package life.alz.alzlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.home.HomeFragment;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void launcherOpensHomeActivityWhichStartsTheSessionAndShowsHome() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof HomeActivity);
        HomeActivity home = (HomeActivity) activity;
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) instanceof HomeFragment);
        assertTrue(server.sessions.containsKey(AlzLifeApp.getSessionId()));
        assertEquals(server.content.toString(), AlzLifeApp.getContentConfig().toString());
    }
}

package app.home;

import android.util.Log;

import life.alz.alzlife.AlzLifeApp;

public class PingErrorListener implements c.a.c.q.a_2 {
    public PingErrorListener(AlzLifeApp app) {
    }

    @Override
    public void a(c.a.c.u error) {
        // Logs the error message under the AlzLifeApp tag at error level.
        Log.e("AlzLifeApp", "Error in ping: " + error.getMessage());
    }
}

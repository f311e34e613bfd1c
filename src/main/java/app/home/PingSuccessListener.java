package app.home;

import android.util.Log;

import life.alz.alzlife.AlzLifeApp;

public class PingSuccessListener implements c.a.c.q.b_2 {
    public PingSuccessListener(AlzLifeApp app) {
    }

    @Override
    public void a(Object response) {
        // Logs success under the AlzLifeApp tag, without any response details.
        Log.d("AlzLifeApp", "Ping successful");
    }
}

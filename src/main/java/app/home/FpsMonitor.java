/*
 * Measures the average frame rate: doFrame re-posts itself to the Choreographer until more than
 * 600 frames are counted, then stores frames per elapsed second since construction in
 * AlzLifeApp.framesPerSecond and stops. A caller must post the first callback.
 */
package app.home;

import android.util.Log;
import android.view.Choreographer;

import life.alz.alzlife.AlzLifeApp;

public class FpsMonitor implements Choreographer.FrameCallback {
    public final BillingBaseActivity activity;
    public long frameCount;
    public long startTime;

    public FpsMonitor(BillingBaseActivity activity) {
        this.activity = activity;
        frameCount = 0;
        startTime = System.nanoTime();
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        frameCount++;
        long duration = System.nanoTime() - startTime;
        if (frameCount > 600) {
            double seconds = duration / 1_000_000_000.0;
            // For example 601 frames over 10.0 s gives 60.1, truncated to 60.
            AlzLifeApp.framesPerSecond.set((int) (frameCount / seconds));
            Log.d(activity.logTag, "FPS: " + AlzLifeApp.framesPerSecond.get());
        } else Choreographer.getInstance().postFrameCallback(this);
    }
}

/*
 * Shows a three-column grid of videos for one category of the app's content config. onCreate reads
 * the CATEGORY and ACTIVITY_CODE extras, copies each entry's code, image and title from the
 * category's "list" array into three parallel lists, turns them into VideoItems with
 * buildVideoItems and hands them to a VideoListAdapter. If the config is missing or parsing fails,
 * the grid gets no adapter and only a log line is written.
 */
package life.alz.alzlife;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.home.VideoListAdapter;
import app.home.VideoItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListActivity extends AppCompatActivity {

    public String activityCode;

    /**
     * Parallel lists: index i of each describes the same video, as they are filled together in
     * onCreate.
     */
    public ArrayList<String> images = new ArrayList<>();
    public ArrayList<String> codes = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();

    /**
     * Loops over images.size(), so codes and titles must be at least as long; each item also gets
     * the activity code read from the intent.
     */
    public final ArrayList<VideoItem> buildVideoItems() {

        ArrayList<VideoItem> items = new ArrayList<>();

        for (int i = 0; i < images.size(); ++i) {
            VideoItem videoItem = new VideoItem();
            videoItem.thumbnailUrl = images.get(i);
            videoItem.videoId = codes.get(i);
            videoItem.title = titles.get(i);
            videoItem.activityCode = this.activityCode;

            items.add(videoItem);
        }

        return items;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_list);

        ActionBar actionBar = this.getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }

        RecyclerView myList = findViewById(R.id.videosList);

        myList.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 3);

        myList.setLayoutManager(gridLayoutManager);

        // Read before buildVideoItems so every item carries it; a missing extra leaves null.
        this.activityCode = this.getIntent().getStringExtra("ACTIVITY_CODE");

        if (null == AlzLifeApp.getContentConfig()) {
            Log.d("VideoListActivity", "No content");
        }
        else {
            try {
                String category = this.getIntent().getStringExtra("CATEGORY");
                // A CATEGORY not present in the config, or a category without "list", throws
                // JSONException, which is logged and leaves the grid empty.
                JSONObject cat = AlzLifeApp.getContentConfig().getJSONObject(category);

                JSONArray list = cat.getJSONArray("list");

                // Each entry needs code, image and title; a missing key throws partway through and
                // leaves the lists uneven, but the adapter step is then skipped.
                for (int i = 0; i < list.length(); ++i) {
                    JSONObject o = list.getJSONObject(i);
                    this.codes.add(o.getString("code"));
                    this.images.add(o.getString("image"));
                    this.titles.add(o.getString("title"));
                }

                ArrayList<VideoItem> videoItems = this.buildVideoItems();

                VideoListAdapter adapter = new VideoListAdapter(getApplicationContext(), videoItems);

                myList.setAdapter(adapter);

            } catch (JSONException e) {
                Log.e("VideoListActivity", e.getMessage());
            }
            catch (Exception e) {
                Log.e("VideoListActivity", e.getMessage());
            }

        }
    }
}

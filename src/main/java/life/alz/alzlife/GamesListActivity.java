/*
 * Shows a three-column grid of the games in one category of the content configuration. onCreate
 * finds the category whose code matches the CATEGORY intent extra and looks up each of its codes
 * in the games list. For each match it collects the code, image and title into three parallel
 * lists. buildGameItems turns those lists into GameItem objects for the GamesAdapter. When no
 * configuration is loaded, or reading the JSON throws, the grid gets no adapter.
 */
package life.alz.alzlife;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.BillingBaseActivity;
import app.home.GameItem;
import app.home.GamesAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamesListActivity extends BillingBaseActivity {
    /**
     * Parallel lists: the same index in images, gameCodes and titles describes one game.
     */
    public ArrayList<String> images = new ArrayList<>();
    public ArrayList<String> gameCodes = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        final RecyclerView myRecyclerView = findViewById(R.id.gamesList);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // item changes do not trigger a full relayout.
        myRecyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                getApplicationContext(), 3);
        myRecyclerView.setLayoutManager(gridLayoutManager);

        if (AlzLifeApp.getContentConfig() != null) {
            try {
                Intent intent = getIntent();
                String categoryCode = intent.getStringExtra("CATEGORY");

                JSONObject gameConfig = AlzLifeApp.getContentConfig().getJSONObject("games");
                JSONArray gamesList = gameConfig.getJSONArray("list");
                JSONArray categoryList = gameConfig.getJSONArray("categories");
                JSONObject selectedCategory = null;
                // selectedCategory is set on every pass and the loop breaks on a match, so with no
                // match, or a null CATEGORY extra, the last category is used. With no categories
                // it stays null, and the getJSONArray call below throws into the catch, leaving
                // the grid without an adapter.
                for (int i = 0; i < categoryList.length(); i++) {
                    JSONObject category = categoryList.getJSONObject(i);
                    selectedCategory = category;
                    if (category.getString("code").equals(categoryCode)) {
                        break;
                    }
                }
                JSONArray catActivities = selectedCategory.getJSONArray("list");
                for (int i = 0; i < catActivities.length(); i++) {
                    // A code, image and title are added together for each matching game, so
                    // buildGameItems can pair entries by index. A code with no game is skipped.
                    String code = catActivities.getString(i);
                    // Every game with the code is added, so duplicate codes in either list give
                    // duplicate tiles; tile order follows the category's list.
                    for (int j = 0; j < gamesList.length(); j++) {
                        JSONObject game = gamesList.getJSONObject(j);
                        if (game.getString("code").equals(code)) {
                            this.gameCodes.add(code);
                            images.add(game.getString("image"));
                            titles.add(game.getString("title"));
                        }
                    }
                }
                ArrayList<GameItem> gameItems = buildGameItems();
                myRecyclerView.setAdapter(new GamesAdapter(getApplicationContext(), gameItems));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("GamesList", "No content");
        }
    }

    /**
     * Builds one GameItem per index, bounded by images.size().
     */
    public final ArrayList<GameItem> buildGameItems() {
        ArrayList<GameItem> gameItems = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            GameItem gameItem = new GameItem();
            gameItem.imageUrl = images.get(i);
            gameItem.activityCode = gameCodes.get(i);
            gameItem.title = titles.get(i);
            gameItems.add(gameItem);
        }
        return gameItems;
    }

    @Override
    public void onBillingConnected() {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button goes through the back dispatcher, so it behaves
                // exactly like pressing back.
                getOnBackPressedDispatcher().onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_games_list;
    }
}

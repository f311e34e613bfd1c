/*
 * Handles a tap on one game category button and opens the games list for that category when a
 * session exists. The first signed-in tap shows a one-time notice: its OK button opens settings
 * and its Later button opens the list. Later taps open the list directly. Without a session it
 * asks the hosting HomeActivity to start one and passes a callback that shows an error toast. The
 * owning fragment's activity must be a HomeActivity, and the title resource is resolved only when
 * the list opens.
 */
package app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import life.alz.alzlife.AlzLifeApp;
import life.alz.alzlife.GamesListActivity;
import life.alz.alzlife.HomeActivity;
import life.alz.alzlife.SettingsActivity;

public class GameCategoryClickListener implements View.OnClickListener {

    /**
     * Source of the activity, resources and context used at click time, so it must be attached
     * when a tap arrives.
     */
    public final HomeFragment fragment;

    public final int titleResId;

    /**
     * Passed unchanged as the CATEGORY extra, for example "memory".
     */
    public final String category;

    public GameCategoryClickListener(HomeFragment fragment, int titleResId, String category) {

        this.fragment = fragment;
        this.titleResId = titleResId;
        this.category = category;
    }

    @Override
    public void onClick(final View v) {
        final SharedPreferences mPrefs = fragment.getActivity().getSharedPreferences("life.alz.alzlife", Context.MODE_PRIVATE);
        // Defaults to false, so the notice appears on the first signed-in tap while the preference
        // is unset.
        Boolean gamesActivityWarned = mPrefs.getBoolean("games_activity_warned", false);

        // Check if we are signed in then take them into the games activity
        String sessionId = AlzLifeApp.getSessionId();
        if (sessionId != null) {
            if (!gamesActivityWarned) {
                // The flag is written before the dialog shows, so the notice never returns, even
                // if the dialog is dismissed without a choice.
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putBoolean("games_activity_warned", true);
                editor.commit();

                AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());

                adb.setTitle("Attention!");
                adb.setMessage("Light therapy is currently turned off. To adjust light therapy intensity, please got to Settings.");

                adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(fragment.getContext(), SettingsActivity.class);
                        v.getContext().startActivity(intent);
                    }
                });

                adb.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(v.getContext(), GamesListActivity.class);
                        // This branch and the direct one put the same TITLE and CATEGORY extras,
                        // so the list gets the same input on either path.
                        intent.putExtra("TITLE", fragment.getResources().getString(titleResId));
                        intent.putExtra("CATEGORY", category);
                        v.getContext().startActivity(intent);
                    }
                });

                adb.show();
            } else {
                Intent intent = new Intent(v.getContext(), GamesListActivity.class);
                intent.putExtra("TITLE", fragment.getResources().getString(titleResId));
                intent.putExtra("CATEGORY", category);
                v.getContext().startActivity(intent);
            }
        } else {
            // no session, hand over to the activity with an error callback
            ((HomeActivity)fragment.getActivity()).startSession(new Runnable() {
                public void run() {
                    Toast.makeText(fragment.getActivity(),
                            "An unexpected error happened. Please check your Internet connection and try again. If the error persists please let us know.",
                            Toast.LENGTH_LONG
                    ).show();
                }
            });
        }
    }
}

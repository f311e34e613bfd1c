/*
 * Builds the home screen and wires each of its buttons. The five category buttons each get a
 * GameCategoryClickListener that carries a title resource and a category key. The light, video and
 * life coach buttons all first require a session id. Without one, they ask the hosting
 * HomeActivity to start a session and pass a callback that shows an error toast. Light therapy
 * opens GameActivity after a warning that repeats until accepted. Video therapy swaps in a videos
 * fragment after a one-time notice. Life coach swaps in its fragment directly, and both swaps are
 * added to the back stack.
 */
package app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import life.alz.alzlife.AlzLifeApp;
import life.alz.alzlife.GameActivity;
import life.alz.alzlife.HomeActivity;
import life.alz.alzlife.R;
import life.alz.alzlife.SettingsActivity;

public class HomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        final View v = inflater.inflate(R.layout.fragment_home, container, false);

        // Each button is looked up in the inflated view, so every id must exist in fragment_home
        // or setOnClickListener fails on null.
        Button b = (Button)v.findViewById(R.id.btnAttentionGames);
        // The string resource becomes the games list title, and the key, here "attention", is sent
        // as its CATEGORY extra.
        b.setOnClickListener(new GameCategoryClickListener(this, R.string.attention_games, "attention"));

        b = (Button)v.findViewById(R.id.btnBrainSpeedGames);
        b.setOnClickListener(new GameCategoryClickListener(this, R.string.brain_speed_games, "brain"));

        b = (Button)v.findViewById(R.id.btnIntelligenceGames);
        b.setOnClickListener(new GameCategoryClickListener(this, R.string.intelligence_games, "intelligence"));

        b = (Button)v.findViewById(R.id.btnMemoryGames);
        b.setOnClickListener(new GameCategoryClickListener(this, R.string.memory_games, "memory"));

        b = (Button)v.findViewById(R.id.btnAllGames);
        // "all" is passed like any other key; this code gives it no special handling.
        b.setOnClickListener(new GameCategoryClickListener(this, R.string.all_games, "all"));

        // light therapy activity
        b = (Button)v.findViewById(R.id.btnLight);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same preferences file as the category listener, with a separate key for each
                // feature.
                final SharedPreferences mPrefs = getActivity().getSharedPreferences("life.alz.alzlife", Context.MODE_PRIVATE);
                // The default is false, so the first signed-in tap shows the warning.
                Boolean lightActivityWarned = mPrefs.getBoolean("light_activity_warned", false);

                // Check if we are signed in then take them into the 40hz light therapy activity
                String sessionId = AlzLifeApp.getSessionId();
                if (sessionId != null) {
                    // Unlike the video button, this flag is not set when the dialog opens, so
                    // Cancel or dismissing the dialog brings the warning back on the next tap.
                    if (!lightActivityWarned) {
                        AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());

                        adb.setTitle("Warning!");
                        adb.setMessage("You are about to turn on the 40Hz light therapy. Some people who are susceptible to seizures may react negatively to the 40Hz light flickering. If you have had seizures in the past, we suggest that you tap the Cancel button and avoid using the 40Hz light therapy before consulting your primary doctor.");

                        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only accepting the warning records it; from then on taps go
                                // straight to the activity.
                                SharedPreferences.Editor editor = mPrefs.edit();
                                editor.putBoolean("light_activity_warned", true);
                                editor.commit();

                                Intent intent = new Intent(getContext(), GameActivity.class);

                                // The warned and direct paths send the same ACTIVITY_CODE and
                                // TITLE extras, so GameActivity gets the same input either way.
                                intent.putExtra("ACTIVITY_CODE", "light_therapy");
                                intent.putExtra("TITLE", getResources().getString(R.string.pure_light_sound_therapy));

                                v.getContext().startActivity(intent);
                            }
                        });

                        adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            // Cancel does nothing and leaves the flag unset.
                            public void onClick(DialogInterface dialog, int which) { }
                        });

                        adb.show();
                    } else {
                        Intent intent = new Intent(v.getContext(), GameActivity.class);

                        intent.putExtra("ACTIVITY_CODE", "light_therapy");
                        intent.putExtra("TITLE", getResources().getString(R.string.pure_light_sound_therapy));

                        v.getContext().startActivity(intent);
                    }
                } else {
                    // no session, hand over to the activity with an error callback
                    ((HomeActivity)getActivity()).startSession(new Runnable() {
                        // The toast reads getActivity() when the callback runs, so the fragment
                        // must still be attached then.
                        public void run() {
                            Toast.makeText(getActivity(),
                                    "An unexpected error happened. Please check your Internet connection and try again. If the error persists please let us know.",
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    });
                }
            }
        });

        // video therapy activity
        b = (Button)v.findViewById(R.id.btnVideos);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final SharedPreferences mPrefs = getActivity().getSharedPreferences("life.alz.alzlife", Context.MODE_PRIVATE);
                // Keyed separately from the light flag, so a warning about one feature does not
                // silence the other.
                Boolean videoActivityWarned = mPrefs.getBoolean("video_activity_warned", false);

                // Check if we are signed in then take them into the video therapy
                String sessionId = AlzLifeApp.getSessionId();
                if (sessionId != null) {
                    if (!videoActivityWarned) {
                        // The flag is stored before the dialog appears, so this notice shows at
                        // most once, whatever the user picks.
                        SharedPreferences.Editor editor = mPrefs.edit();
                        editor.putBoolean("video_activity_warned", true);
                        editor.commit();

                        AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());

                        adb.setTitle("Attention!");
                        adb.setMessage("Light therapy is currently turned off. To adjust light therapy intensity, please got to Settings.");

                        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK opens settings and does not go on to the videos; the next tap
                                // on the button, with the flag now set, goes straight in.
                                Intent intent = new Intent(getContext(), SettingsActivity.class);
                                v.getContext().startActivity(intent);
                            }
                        });

                        adb.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A new VideosFragment is created on each entry, so no fragment
                                // instance carries over from a previous visit.
                                Fragment videosFragment = new VideosFragment();

                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                // replace removes the home fragment from fragment_container_view,
                                // and the unnamed back-stack entry lets Back restore it.
                                fragmentTransaction.replace(R.id.fragment_container_view, videosFragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        });

                        adb.show();
                    } else {
                        // The direct path performs the same transaction as the Later button.
                        Fragment videosFragment = new VideosFragment();

                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container_view, videosFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                } else {
                    // no session, hand over to the activity with an error callback
                    ((HomeActivity)getActivity()).startSession(new Runnable() {
                        public void run() {
                            Toast.makeText(getActivity(),
                                    "An unexpected error happened. Please check your Internet connection and try again. If the error persists please let us know.",
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    });
                }
            }
        });

        // Life coach
        b = (Button)v.findViewById(R.id.btnLifeCoach);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // check if we have an active session
                String sessionId = AlzLifeApp.getSessionId();
                // Life coach has no warning; the session check is its only gate.
                if (sessionId != null) {
                    Fragment lifeCoachFragment = new LifeCoachFragment();

                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container_view, lifeCoachFragment);
                    fragmentTransaction.addToBackStack(null);
                    // Added to the back stack so Back returns to this home screen.
                    fragmentTransaction.commit();
                } else {
                    // no session, hand over to the activity with an error callback
                    ((HomeActivity)getActivity()).startSession(new Runnable() {
                        public void run() {
                            Toast.makeText(getActivity(),
                                    "An unexpected error happened. Please check your Internet connection and try again. If the error persists please let us know.",
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    });
                }
            }
        });

        // Returns the inflated layout with every button handler attached.
        return v;
    }
}

/*
 * Menu of four category buttons. Each opens the video player with the same activity code,
 * educational_videos, and a different CATEGORY extra: meditation, food, science or nature. No
 * video id is passed from here, only the category, unlike taps in the video list, which name a
 * specific video.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import life.alz.alzlife.R;
import life.alz.alzlife.YouTubePlayerActivity;

public class VideosFragment extends Fragment {
    public VideosFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos, container, false);

        // Each handler is the same apart from the CATEGORY value, so adding a category means
        // another button with the same two extras.
        Button btnMeditation = view.findViewById(R.id.btnMeditation);
        btnMeditation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), YouTubePlayerActivity.class);
                intent.putExtra("ACTIVITY_CODE", "educational_videos");
                intent.putExtra("CATEGORY", "meditation");
                v.getContext().startActivity(intent);
            }
        });

        Button btnCooking = view.findViewById(R.id.btnCooking);
        btnCooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), YouTubePlayerActivity.class);
                intent.putExtra("ACTIVITY_CODE", "educational_videos");
                // The Cooking button sends the key food, so here the button label and the category
                // key differ.
                intent.putExtra("CATEGORY", "food");
                v.getContext().startActivity(intent);
            }
        });

        Button btnScience = view.findViewById(R.id.btnScience);
        btnScience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), YouTubePlayerActivity.class);
                intent.putExtra("ACTIVITY_CODE", "educational_videos");
                intent.putExtra("CATEGORY", "science");
                v.getContext().startActivity(intent);
            }
        });

        Button btnNature = view.findViewById(R.id.btnNature);
        btnNature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button starts the player on top of the current activity, so Back returns to
                // this menu.
                Intent intent = new Intent(v.getContext(), YouTubePlayerActivity.class);
                intent.putExtra("ACTIVITY_CODE", "educational_videos");
                intent.putExtra("CATEGORY", "nature");
                v.getContext().startActivity(intent);
            }
        });

        return view;
    }
}

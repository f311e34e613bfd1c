/*
 * Builds the life coach menu, where each of four buttons starts another activity with fixed
 * extras. Meditation and exercise both open the video list and differ only in their CATEGORY and
 * ACTIVITY_CODE values. The plan button opens a web view with a title and a fixed address. The
 * last button starts a conversation screen with no extras.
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
import life.alz.alzlife.StartConversationActivity;
import life.alz.alzlife.VideoListActivity;
import life.alz.alzlife.WebViewActivity;

public class LifeCoachFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_life_coach, container, false);

        Button b = (Button)v.findViewById(R.id.btnMeditate);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(v.getContext(), VideoListActivity.class);
                // Plural category names pair with singular activity codes, here "meditations" with
                // "meditation".
                intent.putExtra("CATEGORY", "meditations");
                intent.putExtra("ACTIVITY_CODE", "meditation");
                v.getContext().startActivity(intent);
            }
        });

        b = (Button)v.findViewById(R.id.btnExercise);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Here the intent is built from getContext() rather than the view's context as in
                // the meditation button; either one serves as the package context for an explicit
                // intent.
                final Intent intent = new Intent(getContext(), VideoListActivity.class);
                intent.putExtra("CATEGORY", "exercises");
                intent.putExtra("ACTIVITY_CODE", "exercise");
                v.getContext().startActivity(intent);
            }
        });

        b = (Button)v.findViewById(R.id.btnPlan);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // TITLE and URL are the only inputs passed, and the address is fixed in code.
                final Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("TITLE", "Life Coach");
                intent.putExtra("URL", "https://www.site.example/coach/");
                v.getContext().startActivity(intent);
            }
        });

        b = (Button)v.findViewById(R.id.btnStartConversation);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(getContext(), StartConversationActivity.class);
                v.getContext().startActivity(intent);
            }
        });

        return v;
    }
}

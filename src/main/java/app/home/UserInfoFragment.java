/*
 * Shows the email saved in the app's private shared preferences and offers a button that swaps
 * this screen for the registration form, so a different user can be signed up. The swap replaces
 * the fragment in the same container and is pushed onto the back stack, so Back returns here.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import life.alz.alzlife.R;

public class UserInfoFragment extends Fragment {
    public UserInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);

        SharedPreferences sharedPref = getActivity().getSharedPreferences("life.alz.alzlife", Context.MODE_PRIVATE);
        // Null when no email has been saved; setText then shows empty text.
        String email = sharedPref.getString("email", null);

        TextView txtEmail = view.findViewById(R.id.txtEmail);
        txtEmail.setText(email);

        Button btnChangeUser = view.findViewById(R.id.btnChangeUser);
        btnChangeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigate to the RegisterUserFragment to change the user
                RegisterUserFragment fragment = new RegisterUserFragment();

                FragmentManager manager = getParentFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // container is the parent passed to onCreateView, so this step needs it to be
                // non-null and to have an id.
                transaction.replace(container.getId(), fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        return view;
    }
}

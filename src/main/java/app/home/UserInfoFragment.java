package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import b.k.b.b0;

import life.alz.alzlife.R;

/**
 * Shows the stored email and lets the user switch accounts by opening the registration form.
 */
public class UserInfoFragment extends b.k.b.m {
    public UserInfoFragment() {
    }

    @Override
    public View R(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);

        SharedPreferences sharedPref = i().getSharedPreferences("life.alz.alzlife", Context.MODE_PRIVATE);
        // This is null when no email has been stored, and the text view then shows nothing.
        String email = sharedPref.getString("email", null);

        TextView txtEmail = view.findViewById(R.id.txtEmail);
        txtEmail.setText(email);

        Button btnChangeUser = view.findViewById(R.id.btnChangeUser);
        btnChangeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigate to the RegisterUserFragment to change the user
                RegisterUserFragment fragment = new RegisterUserFragment();

                b0 manager = u();
                b.k.b.a_2 transaction = new b.k.b.a_2(manager);
                // The back stack entry lets Back return here from the form.
                transaction.h(container.getId(), fragment);
                transaction.d(null);
                transaction.e();
            }
        });

        return view;
    }
}

/*
 * Collects an email address twice, checks each entry against the app's shared email pattern and
 * then against the other, and only then posts a registration request. The request carries the
 * session id, the email, a terms consent value and the device time zone. While the request runs,
 * the progress bar takes the place of the Next button. A successful reply's user_id and the email
 * go to ConfirmUserFragment, which replaces this screen with a back-stack entry. A failed request
 * brings the button back and shows a toast.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.TimeZone;

import life.alz.alzlife.AlzLifeApp;
import life.alz.alzlife.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserFragment extends Fragment {
    public RegisterUserFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_user, container, false);

        final Button nextButton = view.findViewById(R.id.btnNext);

        final TextInputEditText emailInput1 = view.findViewById(R.id.etEmail1);
        final TextInputLayout emailLayout1 = view.findViewById(R.id.tilEmail1);
        // Clearing the error on every edit hides any message the Next handler set as soon as the
        // user starts correcting this field; an empty string hides the error.
        emailInput1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable editable) {
                emailLayout1.setError("");
            }
        });

        final TextInputEditText emailInput2 = view.findViewById(R.id.etEmail2);
        final TextInputLayout emailLayout2 = view.findViewById(R.id.tilEmail2);
        // Same clearing as the first field, so each field's error goes away on its own, whatever
        // the other field shows.
        emailInput2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable editable) {
                emailLayout2.setError("");
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String email1 = emailInput1.getText().toString().trim();
                final String email2 = emailInput2.getText().toString().trim();
                // An empty string means valid and any other text is the message to show. Both
                // fields are checked before anything is shown, so each layout gets its own result.
                // For example, an invalid first entry with a valid second one shows the message
                // under the first field only.
                String error1 = AlzLifeApp.EMAIL_PATTERN.matcher(email1).matches() ? "" : "You need to enter a valid email";
                String error2 = AlzLifeApp.EMAIL_PATTERN.matcher(email2).matches() ? "" : "You need to enter a valid email";
                if (!error1.equals("") || !error2.equals("")) {
                    emailLayout1.setError(error1);
                    emailLayout2.setError(error2);
                } else {
                    if (!email1.equals(email2)) {
                        emailLayout1.setError("Emails don't match");
                        emailLayout2.setError("Emails don't match");
                    } else {
                        // Both errors are empty here, so these calls clear any mismatch message
                        // left from an earlier tap.
                        emailLayout1.setError(error1);
                        emailLayout2.setError(error2);

                        // A new queue is created on each tap that gets this far, with the hosting
                        // activity as its context.
                        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

                        try {
                            getActivity().getSharedPreferences("life.alz.alzlife", Context.MODE_PRIVATE);

                            // The email sent is the trimmed first entry. The time zone is the
                            // device default's ID string, such as "Europe/Paris".
                            JSONObject postData = new JSONObject();
                            postData.put("session_id", AlzLifeApp.getSessionId());
                            postData.put("email", email1);
                            postData.put("tos_consent", "https://memorycare.example/terms-of-service-app/");
                            postData.put("timezone", TimeZone.getDefault().getID());

                            // Both views are found through the activity rather than the inflated
                            // fragment view, so they are found only while this fragment's view is
                            // attached to the activity's window.
                            final ProgressBar progressBar = getActivity().findViewById(R.id.pBar);
                            final Button button = getActivity().findViewById(R.id.btnNext);

                            // Hiding the button while the request is pending keeps it from being
                            // tapped again; the error listener is the path that shows it again.
                            progressBar.setVisibility(View.VISIBLE);
                            button.setVisibility(View.GONE);

                            requestQueue.add(
                                    new JsonObjectRequest(Request.Method.POST, " https://web.memorycare.example/api/v2/users", postData,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                progressBar.setVisibility(View.GONE);

                                                // A reply without user_id throws JSONException,
                                                // which is only logged, so no navigation happens.
                                                String userId = response.getString("user_id");

                                                // The confirmation screen gets the email and the
                                                // server's user id as arguments.
                                                Fragment fragment = new ConfirmUserFragment();
                                                Bundle args = new Bundle();
                                                args.putString("email", email1);
                                                args.putString("user_id", userId);
                                                fragment.setArguments(args);

                                                FragmentManager manager = getParentFragmentManager();
                                                FragmentTransaction transaction = manager.beginTransaction();
                                                // Replaces whatever fragment sits in the container
                                                // this fragment was inflated into. Adding the change
                                                // to the back stack lets Back return to the
                                                // registration form.
                                                transaction.replace(container.getId(), fragment);
                                                transaction.addToBackStack(null);
                                                transaction.commit();
                                            } catch (JSONException e) {
                                                Log.e("RegisterUserFragment", "Error parsing JSON: " + e.getMessage());
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // Any Volley failure, whether a network error or an
                                            // HTTP error status, brings back the Next button so
                                            // the user can retry after reading the toast.
                                            progressBar.setVisibility(View.GONE);
                                            button.setVisibility(View.VISIBLE);
                                            Toast.makeText(getActivity(), "An unexpected error happened. Please check your Internet connection and try again. If the error persists please let us know.", Toast.LENGTH_LONG).show();
                                        }
                                    }));
                        } catch (Exception e) {
                            // Catches a JSONException from building the body or any runtime
                            // failure while setting up the request. It is only logged, so the user
                            // sees nothing.
                            Log.e("RegisterUserFragment", "Error registering user: " + e.getMessage());
                        }
                    }
                }
            }
        });

        return view;
    }
}

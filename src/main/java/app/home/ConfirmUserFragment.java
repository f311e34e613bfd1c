/*
 * Shows a code-entry form that confirms a user account with a server. The user id and email come
 * in through the fragment arguments. The Finish button stays disabled until the code field holds
 * at least five characters. Tapping it sends the code in a PUT request, adds the session id when
 * one exists, and swaps the button for a spinner. On success the email and user id are saved to
 * shared preferences, the app's cached session and user are cleared, and the back stack is popped
 * to the root entry; on failure the button comes back and a toast explains the error.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import life.alz.alzlife.AlzLifeApp;
import life.alz.alzlife.R;

import org.json.JSONObject;

public class ConfirmUserFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_confirm_user, container, false);

        final TextInputEditText etCode = (TextInputEditText) v.findViewById(R.id.etCode);

        final TextInputLayout tilCode = (TextInputLayout) v.findViewById(R.id.tilCode);
        // The error is shown from the start because the field begins empty and the watcher below
        // runs only when the text changes.
        tilCode.setError("Enter 5-character code");

        Bundle bundle = getArguments();
        // Both values default to null when a key is missing; userId goes into the request path,
        // and both are saved after success.
        final String email = bundle.getString("email", null);
        final String userId = bundle.getString("user_id", null);

        final Button finishButton = (Button)v.findViewById(R.id.btnFinish);
        // Starts disabled to match the empty code field; only the watcher enables it.
        finishButton.setEnabled(false);

        etCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {    }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Only a lower bound is checked: "AB12" (4 characters) shows the error and
                // disables Finish, while "AB12C" or any longer entry clears the error and enables
                // it.
                if (s.length() < 5) {
                    tilCode.setError("Enter 5-character code");
                    finishButton.setEnabled(false);
                } else {
                    tilCode.setError("");
                    finishButton.setEnabled(true);
                }
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String code = etCode.getText().toString();
                final RequestQueue queue = Volley.newRequestQueue(getActivity());

                try {
                    JSONObject json = new JSONObject();
                    // The entered code is sent as the single body field cc.
                    json.put("cc", code);

                    String baseUrl = " https://web.site.example/api/v2/users/" + userId + "?op=confirm";
                    String url = baseUrl;

                    String sessionId = AlzLifeApp.getSessionId();
                    // The session id is added as a query parameter only when one exists; without
                    // it the request carries just op=confirm.
                    if (sessionId != null) {
                        url = url + "&sid=" + sessionId;
                    }

                    final ProgressBar progressBar = (ProgressBar) getActivity().findViewById(R.id.pBar);
                    // This lookup through the activity shadows the button captured above, and the
                    // spinner swap and the error handler use this reference.
                    final Button finishButton = (Button) getActivity().findViewById(R.id.btnFinish);

                    // show spinner and hide the button
                    progressBar.setVisibility(View.VISIBLE);
                    finishButton.setVisibility(View.GONE);

                    // logged without the session id
                    final String urlForLog = baseUrl;

                    // Volley delivers both listeners on the main thread, so they can touch the
                    // views directly.
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, url, json,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // hide spinner
                                    progressBar.setVisibility(View.GONE);

                                    SharedPreferences mPrefs = getActivity().getSharedPreferences("life.alz.alzlife", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = mPrefs.edit();
                                    editor.putString("email", email);
                                    editor.putString("user_id", userId);
                                    // commit writes synchronously, so the values are stored before
                                    // the fragment stack is popped.
                                    editor.commit();

                                    // clear cached app state
                                    synchronized (AlzLifeApp.class) {
                                        AlzLifeApp.cachedSession = null;
                                    }
                                    synchronized (AlzLifeApp.class) {
                                        AlzLifeApp.cachedUser = null;
                                    }

                                    // Flag 0 in the pop below keeps the entry named root_fragment
                                    // and removes everything above it, including this fragment.
                                    FragmentManager fm = getActivity().getSupportFragmentManager();

                                    // pop back to the root fragment
                                    fm.popBackStack("root_fragment", 0);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // hide spinner
                                    progressBar.setVisibility(View.GONE);
                                    // Only the error path brings the button back; on success this
                                    // fragment is popped instead.
                                    finishButton.setVisibility(View.VISIBLE);

                                    Log.e("JoinTrialFragment", "Failed to call: " + urlForLog + " Error:" + error.toString());

                                    // AuthFailureError gets the invalid-code message. Every other
                                    // error gets the generic one.
                                    if (error instanceof AuthFailureError) {
                                        Toast.makeText(getActivity(), "The code entered is invalid. Please check your email and try again", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getActivity(),
                                                "An unexpected error happened. Please check your Internet connection and try again. If the error persists please let us know.",
                                                Toast.LENGTH_LONG
                                        ).show();
                                    }
                                }
                            });

                    // Nothing is sent until the request is added to the queue.
                    queue.add(request);
                }
                catch (Exception e) {
                    // A failure while building the request, such as a JSON error, is only logged,
                    // and the user sees no toast.
                    Log.e("JoinTrialFragment", "Error registering user: " + e.getMessage());
                }
            }
        });


        // Inflate the layout for this fragment
        return v;
    }
}

/*
 * Builds a one-field message form in code and posts the trimmed text to the app server as a new
 * conversation under the current session, with the session id in both the path and the body. The
 * send button is disabled while a request is in flight, and either Volley callback turns it back
 * on. Only a successful reply clears the field.
 */
package life.alz.alzlife;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a conversation with the life coach: the message goes to the app server with the session
 * id. An empty message is not sent.
 */
public class StartConversationActivity extends AppCompatActivity {
    public EditText message;
    public Button send;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Life Coach");
        message = new EditText(this);
        message.setHint("Your message to the coach");
        send = new Button(this);
        send.setText("Send");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(message);
        layout.addView(send);
        setContentView(layout);

        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimming first means a message of only spaces counts as empty, and the tap does
                // nothing.
                String text = message.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                try {
                    JSONObject params = new JSONObject();
                    params.put("session_id", AlzLifeApp.getSessionId());
                    params.put("message", text);
                    // The button is disabled just before the request is queued, which keeps it
                    // from being tapped again while the same text is in flight.
                    send.setEnabled(false);
                    Volley.newRequestQueue(StartConversationActivity.this).add(new JsonObjectRequest(
                            Request.Method.POST, "https://app-server.example/api/v2/sessions/"
                            + AlzLifeApp.getSessionId() + "/conversations", params,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // The text is cleared only once the server has accepted it, so
                                    // a failed send leaves it in place for another try.
                                    message.setText("");
                                    send.setEnabled(true);
                                    Toast.makeText(StartConversationActivity.this,
                                            "Your message was sent to the coach.", Toast.LENGTH_LONG).show();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On failure the typed text stays in the field and only the
                                    // button comes back.
                                    send.setEnabled(true);
                                    Toast.makeText(StartConversationActivity.this,
                                            "An unexpected error happened. Please check your Internet connection and try again. If the error persists please let us know.",
                                            Toast.LENGTH_LONG).show();
                                }
                            }));
                } catch (JSONException e) {
                    // setEnabled(false) comes after both puts, so on this path the button stays
                    // enabled and no toast is shown.
                    Log.e("StartConversation", "Error sending message: " + e.getMessage());
                }
            }
        });
    }
}

/*
 * Builds the About screen: two underlined buttons swap in a WebViewFragment for a policy page, a
 * contact button hands a web address to an outside app, and an info icon opens a dialog. Four text
 * views show a display rate and a light rate, the app version and the Android version name. Both
 * rates come from AlzLifeApp.framesPerSecond as it stands when the view is created, such as a
 * value FpsMonitor has stored.
 */
package app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import life.alz.alzlife.AlzLifeApp;
import life.alz.alzlife.R;
import life.alz.alzlife.WebViewFragment;

public class AboutFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        Button btnContact = (Button) view.findViewById(R.id.btnContact);
        Button btnPrivacy = (Button) view.findViewById(R.id.btnPrivacy);
        // ORing keeps the button's existing paint flags and only adds underlining.
        btnPrivacy.setPaintFlags(btnPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page travels as the "URL" string argument, and setArguments must run before
                // commit so the new fragment has it when created.
                Fragment fragment = new WebViewFragment();
                Bundle bundle=new Bundle();
                bundle.putString("URL","https://company.example/privacy-policy-app/");
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getParentFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // getParentFragmentManager is the manager holding this fragment, so the web view
                // takes over the same container, and addToBackStack lets Back restore this screen.
                fragmentTransaction.replace(R.id.fragment_container_view, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        Button btnToS = (Button) view.findViewById(R.id.btnToS);
        btnToS.setPaintFlags(btnPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnToS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new WebViewFragment();
                Bundle bundle=new Bundle();
                bundle.putString("URL","https://company.example/terms-of-service-app/");
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getParentFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container_view, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web URI lets the system choose an outside app, unlike the
                // policy buttons, which stay in-app.
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
                launchBrowser.setData(Uri.parse("https://www.company.example/#contact"));
                startActivity(launchBrowser);
            }
        });
        ImageView imgInfo = (ImageView) view.findViewById(R.id.imgInfo);
        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                String message = getResources().getString(R.string.set_40hz);
                builder.setMessage(message);
                // The listener is empty because a positive button closes the dialog by itself.
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                };
                builder.setPositiveButton("OK", okListener);
                builder.show();
            }
        });
        TextView txtDisplay = (TextView) view.findViewById(R.id.txtDisplay);
        // Below 70 fps shows 60, 70 to 99 shows 90, and 100 or more shows 120; for example 58 fps
        // gives "60Hz" and 88 gives "90Hz".
        txtDisplay.setText(String.valueOf(AlzLifeApp.framesPerSecond.get() < 70 ? 60 : AlzLifeApp.framesPerSecond.get() < 100 ? 90 : 120) + "Hz");
        TextView txtLight = (TextView) view.findViewById(R.id.txtLight);
        // The same 70 and 100 thresholds pick 30, 45 or 40; for example 118 fps gives "40Hz".
        txtLight.setText(String.valueOf(AlzLifeApp.framesPerSecond.get() < 70 ? 30 : AlzLifeApp.framesPerSecond.get() < 100 ? 45 : 40) + "Hz");
        TextView txtVersion = (TextView) view.findViewById(R.id.txtVersion);
        txtVersion.setText(AlzLifeApp.getAppVersion(getContext()));
        TextView txtAndroid = (TextView) view.findViewById(R.id.txtAndroid);
        txtAndroid.setText(AlzLifeApp.getAndroidVersionName());
        return view;
    }
}

package app.home;

import android.content.Context;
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

import androidx.appcompat.app.AlertController;

import b.k.b.b0;
import b.k.b.j0;

import life.alz.alzlife.AlzLifeApp;
import life.alz.alzlife.R;
import life.alz.alzlife.WebViewFragment;

public class AboutFragment extends b.k.b.m {


    /**
     * Builds the About screen: the link buttons, the info dialog, and the rate, version and
     * Android labels.
     */
    @Override
    public View R(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        Button btnContact = (Button) view.findViewById(R.id.btnContact);
        Button btnPrivacy = (Button) view.findViewById(R.id.btnPrivacy);
        // Underlines the label so it reads as a link.
        btnPrivacy.setPaintFlags(btnPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.k.b.m fragment = new WebViewFragment();
                Bundle bundle=new Bundle();
                // Each tap makes a new WebViewFragment and passes the page under the "URL" key.
                bundle.putString("URL","https://company.example/privacy-policy-app/");
                fragment.s0(bundle);
                b0 fragmentManager = u();
                j0 fragmentTransaction = new b.k.b.a_2(fragmentManager);
                fragmentTransaction.h(R.id.fragment_container_view, fragment);
                fragmentTransaction.d(null);
                fragmentTransaction.e();
            }
        });
        Button btnToS = (Button) view.findViewById(R.id.btnToS);
        btnToS.setPaintFlags(btnPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnToS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.k.b.m fragment = new WebViewFragment();
                Bundle bundle=new Bundle();
                // Same flow as the privacy button, with the terms page under the "URL" key.
                bundle.putString("URL","https://company.example/terms-of-service-app/");
                fragment.s0(bundle);
                b0 fragmentManager = u();
                j0 fragmentTransaction = new b.k.b.a_2(fragmentManager);
                fragmentTransaction.h(R.id.fragment_container_view, fragment);
                fragmentTransaction.d(null);
                fragmentTransaction.e();
            }
        });
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
                launchBrowser.setData(Uri.parse("https://www.company.example/#contact"));
                b.k.b.y host = AboutFragment.this.t_2;
                // Tapping while detached throws instead of opening the browser, which is started
                // from the host's Context.
                if (host == null) {
                    throw new IllegalStateException("Fragment " + AboutFragment.this + " not attached to Activity");
                }
                Context context = host.c;
                context.startActivity(launchBrowser, null);
            }
        });
        ImageView imgInfo = (ImageView) view.findViewById(R.id.imgInfo);
        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.b.c.i.a_2 builder = new b.b.c.i.a_2(v.getContext());
                String message = z().getString(R.string.set_40hz);
                AlertController.b_2 params = builder.a;
                params.f = message;
                // The OK handler is empty, and the message comes from the set_40hz string.
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                };
                params.g = "OK";
                params.h = okListener;
                builder.d();
            }
        });
        TextView txtDisplay = (TextView) view.findViewById(R.id.txtDisplay);
        // Bands the measured rate. Below 70 shows 60Hz, below 100 shows 90Hz, and anything else
        // shows 120Hz. For example, 85 gives 90Hz.
        txtDisplay.setText(String.valueOf(AlzLifeApp.frameCounter.get() < 70 ? 60 : AlzLifeApp.frameCounter.get() < 100 ? 90 : 120) + "Hz");
        TextView txtLight = (TextView) view.findViewById(R.id.txtLight);
        // Uses the same bands for the light label: 30Hz, 45Hz or 40Hz.
        txtLight.setText(String.valueOf(AlzLifeApp.frameCounter.get() < 70 ? 30 : AlzLifeApp.frameCounter.get() < 100 ? 45 : 40) + "Hz");
        TextView txtVersion = (TextView) view.findViewById(R.id.txtVersion);
        txtVersion.setText(AlzLifeApp.getAppVersion(l()));
        TextView txtAndroid = (TextView) view.findViewById(R.id.txtAndroid);
        txtAndroid.setText(AlzLifeApp.getAndroidVersionName());
        return view;
    }
}

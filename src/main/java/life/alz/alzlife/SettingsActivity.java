package life.alz.alzlife;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the preferences that GameActivity sends: sound_level, light_level, sound_on and animation.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("life.alz.alzlife");
        addPreferencesFromResource(R.xml.settings);
    }
}

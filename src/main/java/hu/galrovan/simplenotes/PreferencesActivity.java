/*
 * Shows the settings screen built from the preferences XML. A PreferencesChangeListener is
 * attached to the default SharedPreferences only between onStart and onStop.
 */
package hu.galrovan.simplenotes;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class PreferencesActivity extends PreferenceActivity {

    private SharedPreferences preferences;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; a listener
     * held in a local variable could be garbage-collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RESULT_CANCELED is set up front, so leaving without another setResult call reports a
		// cancel to the caller.
		setResult(RESULT_CANCELED);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		preferenceListener = new PreferencesChangeListener(this);
		addPreferencesFromResource(R.xml.preferences);
	}
	
    @Override
    public void onStart() {
        // Registration here pairs with removal in onStop, so the listener is not called once the
        // screen has stopped.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        super.onStart();
    }
    
    @Override
    public void onStop() {
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onStop();
    }
	
}

/*
 * Marks the preferences activity's result as OK whenever any shared preference changes, so whoever
 * started it can tell that settings were touched.
 */
package hu.galrovan.simplenotes;

import android.app.Activity;
import android.content.SharedPreferences;

final class PreferencesChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private PreferencesActivity activity;

    PreferencesChangeListener(PreferencesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
        activity.setResult(Activity.RESULT_OK);
    }
}

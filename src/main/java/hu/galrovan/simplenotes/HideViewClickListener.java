/*
 * Click handler that reloads notes into MainActivity, then refreshes its layout, and finally hides
 * the clicked view with GONE so the view takes no layout space.
 */
package hu.galrovan.simplenotes;

import android.view.View;

final class HideViewClickListener implements View.OnClickListener {

	private MainActivity activity;

	HideViewClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MainActivity.loadNotes(this.activity);
		MainActivity.updateLayout(this.activity);
		v.setVisibility(View.GONE);
	}

}

/*
 * Dialog button handler that only asks its MainActivity to showDialog(4), so one dialog opens
 * another.
 */
package hu.galrovan.simplenotes;

import android.content.DialogInterface;

 final class ShowDialogListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	ShowDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.showDialog(4);
	}
}

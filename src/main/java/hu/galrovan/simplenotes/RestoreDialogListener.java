/*
 * Dialog button handler that runs App.restoreNotes. On success it refreshes MainActivity's list
 * before showDialog(2) with the success message; on failure it stores the error message and does
 * not refresh.
 */
package hu.galrovan.simplenotes;

import android.content.DialogInterface;

final class RestoreDialogListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	RestoreDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (App.restoreNotes(this.activity)) {
			this.activity.dialogMessage = this.activity.getString(R.string.dlg_msg_restoreok);
			this.activity.refreshList();
			this.activity.showDialog(2);
		} else {
			this.activity.dialogMessage = this.activity.getString(R.string.dlg_msg_restoreerror);
			this.activity.showDialog(2);
		}
	}
}

/*
 * Dialog button handler that runs App.backupNotes on the MainActivity it holds. Either way it
 * stores a success or error message in that activity's dialogMessage before calling showDialog(2).
 */
package hu.galrovan.simplenotes;

import android.content.DialogInterface;

final class BackupDialogListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	BackupDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (App.backupNotes(this.activity)) {
			this.activity.dialogMessage = this.activity.getString(R.string.dlg_msg_backupok);
			this.activity.showDialog(2);
		} else {
			this.activity.dialogMessage = this.activity.getString(R.string.dlg_msg_backuperror);
			this.activity.showDialog(2);
		}
	}
}

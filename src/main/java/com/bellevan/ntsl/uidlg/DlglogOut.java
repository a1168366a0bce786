/*
 * Asks whether to log out. Yes asks the host MainActivity's manager to log out and, when that
 * succeeds, tells the listener; no only closes the dialog.
 */
package com.bellevan.ntsl.uidlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;

/**
 * 退出登录对话框
 */
public class DlglogOut extends DialogFragment {

	/**
	 * Callback for a logout the manager accepted; the yes button calls it only after requestLogOut
	 * returns true.
	 */
	public interface onLogOutDlgListener {
		void onLogOutScuess();
	}

	/**
	 * Null until setLogOutListener is called; the yes handler checks for null, so the dialog still
	 * works when no listener was set.
	 */
	onLogOutDlgListener m_Listener;

	public void setLogOutListener(onLogOutDlgListener listener) {
		m_Listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.dlg_yesno_title);
		builder.setMessage(R.string.dlg_yesno_content_logout);
		builder.setPositiveButton(R.string.dlg_yesno_yesbtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cast fails if the host is not a MainActivity; because of the &&
						// order, requestLogOut runs on every yes press and the listener is skipped
						// when it returns false.
						if (((MainActivity) getActivity()).m_peldabexManger.requestLogOut()
								&& m_Listener != null)
							m_Listener.onLogOutScuess();
						// Runs after either outcome, and works even after the activity has saved
						// its state.
						dismissAllowingStateLoss();
					}
				});
		builder.setNegativeButton(R.string.dlg_yesno_nobtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissAllowingStateLoss();
					}
				});
		return builder.create();
	}
}

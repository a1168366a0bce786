/*
 * Asks a yes/no question and reports the chosen button to a listener. One of the setonListener
 * overloads must run before the dialog is created. The two Context forms take the title and button
 * texts from string resources and the content from a resource id or a string, while the third form
 * takes all four texts directly. onCreateDialog leaves out any part whose text is null or empty.
 */
package com.bellevan.ntsl.uidlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bellevan.ntsl.appboss.R;

/**
 * 选择对话框
 */
public class DlgYesNo extends DialogFragment {

	private String m_sTitle;
	private String m_sContent;
	private String m_sBtnYes;
	private String m_sBtnNo;
	/**
	 * May be null, in which case either button only dismisses the dialog.
	 */
	onDlgYesNoListener m_onDlgYesNoListener;

	public DlgYesNo() {
		super();
	}

	/**
	 * nContent must be a string resource id, because getString throws for an unknown id.
	 */
	public void setonListener(Context context, int nContent,
			onDlgYesNoListener listener) {
		m_onDlgYesNoListener = listener;
		
		m_sTitle = context.getString(R.string.dlg_yesno_title);
		m_sContent = context.getString(nContent);
		m_sBtnYes = context.getString(R.string.dlg_yesno_yesbtn);
		m_sBtnNo = context.getString(R.string.dlg_yesno_nobtn);
	}
	public void setonListener(Context context, String sContent,
			onDlgYesNoListener listener) {
		m_onDlgYesNoListener = listener;
		
		m_sTitle = context.getString(R.string.dlg_yesno_title);
		m_sContent = sContent;
		m_sBtnYes = context.getString(R.string.dlg_yesno_yesbtn);
		m_sBtnNo = context.getString(R.string.dlg_yesno_nobtn);
	}
	public void setonListener(String sTitle, String sContent, String sBtnYes,
			String sBtnNo, onDlgYesNoListener listener) {
		m_onDlgYesNoListener = listener;

		m_sTitle = sTitle;
		m_sContent = sContent;
		m_sBtnYes = sBtnYes;
		m_sBtnNo = sBtnNo;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Rebuilt from saved state, the question and its listener are gone, so the dialog closes.
		if (savedInstanceState != null)
			dismissAllowingStateLoss();

		if (!isEmpty(m_sTitle))
			builder.setTitle(m_sTitle);
		if (!isEmpty(m_sContent))
			builder.setMessage(m_sContent);
		// An empty yes text removes the positive button entirely. The same applies to the no text
		// below.
		if (!isEmpty(m_sBtnYes)) {
			builder.setPositiveButton(m_sBtnYes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The listener runs before the dismiss, so it sees the dialog still
							// attached.
							if (m_onDlgYesNoListener != null)
								m_onDlgYesNoListener.onDlgYes();
							dismissAllowingStateLoss();
						}
					});
		}
		if (!isEmpty(m_sBtnNo)) {
			builder.setNegativeButton(m_sBtnNo,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (m_onDlgYesNoListener != null)
								m_onDlgYesNoListener.onDlgNo();
							dismissAllowingStateLoss();
						}
					});
		}

		final AlertDialog dlg = builder.create();

		return dlg;
	}
	/**
	 * Null and zero-length strings count as empty, while a string of spaces counts as content.
	 */
	public boolean isEmpty(String sItem){
		return sItem == null || sItem.length() == 0;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public interface onDlgYesNoListener {
		/**
		 * 点击YES按钮
		 */
		public void onDlgYes();

		/**
		 * 点击NO按钮
		 */
		public void onDlgNo();
	}
}

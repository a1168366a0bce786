/*
 * Shows a titled message that closes itself after a delay. showTipsDlg packs title, message and
 * time into arguments and shows the fragment through MainActivity.showFragmentDialog.
 * onCreateDialog reads them back, substitutes dlg_tips_default_title for an empty or missing
 * title, and schedules the dismiss message. onDestroyView removes every pending message so that
 * none arrives after the view is gone.
 */
package com.bellevan.ntsl.uidlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;

/**
 * 提示对话框
 * 
 * 
 */
public class DlgTips extends DialogFragment {
	private boolean m_bUiVisable = false;
	/** 标题 **/
	private static final String DLG_KEY_TITLE = "title";
	/** 消息 **/
	private static final String DLG_KEY_MESSAGE = "message";
	/** 显示时间 **/
	private static final String DLG_KEY_TIME = "showtime";
	private String mTitle = "";
	private String mMessage = "";
	private long mShowTime = 0;
	/**
	 * Any message dismisses the dialog. dismissAllowingStateLoss avoids an exception when the
	 * state has already been saved.
	 */
	public Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			DlgTips.this.dismissAllowingStateLoss();
			return false;
		}
	});
	public DlgTips() {
		super();
	}

	/**
	 * The cast requires context to be a MainActivity, otherwise it throws ClassCastException. The
	 * class name serves as the fragment tag.
	 */
	public static void showTipsDlg(FragmentActivity context, String sTitle,
			String sMessage, int nShowMillis) {
		DlgTips dlg = new DlgTips();
		Bundle params = new Bundle();
		params.putString(DLG_KEY_TITLE, sTitle);
		params.putString(DLG_KEY_MESSAGE, sMessage);
		params.putInt(DLG_KEY_TIME, nShowMillis);
		dlg.setArguments(params);
		((MainActivity)context).showFragmentDialog(dlg, dlg.getClass().getName());
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if(getArguments() != null){
			mTitle = getArguments().getString(DLG_KEY_TITLE, "");
			mMessage = getArguments().getString(DLG_KEY_MESSAGE, "");
			// Without the key, 2000 is used. The value is passed directly to the handler as a delay
			// in milliseconds.
			mShowTime = getArguments().getInt(DLG_KEY_TIME, 2000);
		}
		
		if(TextUtils.isEmpty(mTitle))
		{
			mTitle = getString(R.string.dlg_tips_default_title);
		}
		builder.setTitle(mTitle);
		final AlertDialog dlg = builder.create();
		dlg.setMessage(mMessage);

		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {

			}
		});
		// The countdown starts when the dialog is built, not when it first appears on screen.
		m_handler.sendEmptyMessageDelayed(0, mShowTime);
		return dlg;
	}



	@Override
	public void onResume() {
		getDialog().setCancelable(true);
		m_bUiVisable = true;
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		m_bUiVisable = false;
		// A null token clears all messages and callbacks, including the scheduled dismiss.
		m_handler.removeCallbacksAndMessages(null);
	}
}

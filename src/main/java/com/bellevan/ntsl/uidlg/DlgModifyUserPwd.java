/*
 * Changes the user's password by sending the old and new values, then shows the server message for
 * two seconds and closes. setModifyPwdListener must supply both passwords and the listener before
 * the dialog is shown. onCreateDialog sends the request each time it builds the dialog.
 */
package com.bellevan.ntsl.uidlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;

import com.peldabex.manger.onNetRequestListener;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;

public class DlgModifyUserPwd extends DialogFragment {
	
	public interface onModifyPwdDialogListener{
		void onModifyPwdScuess();
		void onModifyPwdsFaild();
	}
	
	String m_sPwdOld = null;
	String m_sPwdNew = null;
	onModifyPwdDialogListener m_Listener;
	public void setModifyPwdListener(String sPwdOld,String sPwdNew,onModifyPwdDialogListener listener) {
		m_sPwdOld = sPwdOld;
		m_sPwdNew = sPwdNew;
		m_Listener = listener;
	}
	
	/****************
	 * ui control
	 ***************/
	boolean m_bUiVisable = false;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.modlypwd);
		
		final AlertDialog dlg = builder.create();
		
		InitView(dlg);
		
		return dlg;
	}

	private void InitView(final AlertDialog dlg) {
		dlg.setMessage(getString(R.string.modlypwding));
		((MainActivity)getActivity()).m_peldabexManger.requestModiyUserPwd(m_sPwdOld,m_sPwdNew, new onNetRequestListener() {
			@Override
			public void onNetReqResult(boolean bSuccess, String sMsg, String sJson) {
				// Replies before onResume or after onDestroyView are dropped without calling the
				// listener or changing the text.
				if(!m_bUiVisable)return;
				if(bSuccess){
					dlg.setMessage(sMsg);
					if(m_Listener!=null)m_Listener.onModifyPwdScuess();
					// Code 0 is success and code 1 is failure. Both close after the same
					// two-second delay.
					m_handler.sendEmptyMessageDelayed(0, 2000);
				}else{
					dlg.setMessage(sMsg);
					if(m_Listener!=null)m_Listener.onModifyPwdsFaild();
					m_handler.sendEmptyMessageDelayed(1, 2000);
				}
			}
		});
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
		// Clearing the flag and the queued codes keeps a late close from running on a destroyed
		// view.
		m_bUiVisable = false;
		m_handler.removeMessages(0);
		m_handler.removeMessages(1);
	}
	
	public Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(m_bUiVisable)dismissAllowingStateLoss();
			return false;
		}
	});
}

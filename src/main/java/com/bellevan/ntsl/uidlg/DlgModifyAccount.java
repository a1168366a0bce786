/*
 * Sends one account change from a usreBean, shows its progress and reports success or failure to a
 * listener. setOnListener must run before showing, since onCreateDialog starts the request unless
 * the dialog is being rebuilt from saved state. In both outcomes the server message replaces the
 * waiting text. Success closes at once; failure closes after two seconds. Listener calls happen
 * only while m_bUiVisable is true.
 */
package com.bellevan.ntsl.uidlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;

import com.peldabex.manger.onNetRequestListener;
import com.peldabex.manger.usreBean;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;

import org.json.JSONException;

public class DlgModifyAccount extends DialogFragment {

	public interface onModiyAccountDialogListener{
		void onScuess();
		void onFaild();
	}
	usreBean m_data;
	onModiyAccountDialogListener m_Listener;
	public void setOnListener(usreBean data, onModiyAccountDialogListener l) {
		m_Listener = l;
		m_data = data;
	}
	
	/****************
	 * ui control
	 ***************/
	boolean m_bUiVisable = false;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.account_modifying);
		
		final AlertDialog dlg = builder.create();
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
			
		});
		
		// Rebuilt from saved state, the request was already sent once: send nothing, close.
		if (savedInstanceState == null)
			InitView(dlg);
		else
			dismissAllowingStateLoss();
		
		return dlg;
	}
	
	private void InitView(final AlertDialog dlg) {
		dlg.setMessage(getString(R.string.modifying));
		((MainActivity)getActivity()).m_peldabexManger.requestModifyAccount(
				m_data,
				new onNetRequestListener() {
					
					@Override
					public void onNetReqResult(boolean bSuccess, String message, String json) {
						// Shown before branching, so both outcomes display the server message.
						dlg.setMessage(message);
						if(bSuccess){
							try {
								paramJson(json);
								if(m_handler!=null)m_handler.sendEmptyMessage(0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							if(m_handler!=null)m_handler.sendEmptyMessageDelayed(0, 2000);
							// Failure is reported only while visible, but the close is queued
							// regardless.
							if(m_Listener!=null&&m_bUiVisable)m_Listener.onFaild();
						}
					}

					
				});
	}
	
	/**
	 * Ignores json and never throws. It only forwards success to the listener while the dialog is
	 * visible.
	 */
	protected void paramJson(String json) throws JSONException {
		if(m_Listener!=null&&m_bUiVisable)m_Listener.onScuess();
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
		m_handler.removeMessages(0);
		m_handler.removeMessages(1);
	}
	
	private boolean bUiShow() {
		return m_bUiVisable;
	}
	
	public Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Closes without checking visibility. onDestroyView removes pending messages, so none
			// arrives after the view is gone.
			dismissAllowingStateLoss();
			return false;
		}
	});
}

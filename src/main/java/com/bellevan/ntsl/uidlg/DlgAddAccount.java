/*
 * Shows a progress dialog that sends m_data to the server as a new account through the host
 * activity's manager. It reports success or failure to the listener while the UI is visible, then
 * closes itself. setOnListener must supply the account before the dialog is shown, because
 * onCreateDialog starts the request with whatever m_data holds at that moment.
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

public class DlgAddAccount extends DialogFragment {
	
	 public interface onAddAccountDialogListener
	 {
		public  void onScuess();
		public  void onFaild();
	 }

	 onAddAccountDialogListener m_Listener;
	 usreBean m_data;
	
	public void setOnListener(usreBean data,onAddAccountDialogListener lsn)
	{
		m_Listener = lsn;
		m_data = data;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle(R.string.boos_goodslist_update);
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
	
	private void InitView(final AlertDialog dlg)
	{
		// The host must be MainActivity for the cast below to succeed.
		dlg.setMessage(getString(R.string.adding));
		((MainActivity)getActivity()).m_peldabexManger.requestAddAccount(m_data,new onNetRequestListener() {
			
			

			@Override
			public void onNetReqResult(boolean bScuess, String msg, String data) {
				// Both outcomes show the server's message text.
				dlg.setMessage(msg);
				if(bScuess)
				{
					try {
						paramJson(data);
						
						if (m_handler != null)
				    	{
				    		// On success the dismiss is posted immediately, but only if paramJson
				    		// returned normally.
				    		m_handler.sendEmptyMessage(0);
				    	}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else
				{
					if (m_handler != null)
					{
						// Keeps the failure text visible for two seconds before closing.
						m_handler.sendEmptyMessageDelayed(0,2000);
					}
				
					if(m_Listener != null && bUiShow())
					{
						m_Listener.onFaild();
					}
				}
			}
		});
	}
	
    /**
     * The reply body is ignored; this only notifies the listener, and only while the UI is
     * visible.
     */
    protected void paramJson(String json) throws JSONException
    {
    	
    	if(m_Listener != null && bUiShow())
		{
			m_Listener.onScuess();
		}
    }
    
    /**
     * Every message closes the dialog, whatever its what value.
     */
    public Handler m_handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			dismissAllowingStateLoss();
			return false;
		}
	});
    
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
		// Cancels any queued dismiss once the view is gone.
		m_handler.removeMessages(0);
		m_handler.removeMessages(1);
	}
	
	boolean m_bUiVisable = false;
	private boolean bUiShow()
    {
    	return m_bUiVisable;
    }
	 
}

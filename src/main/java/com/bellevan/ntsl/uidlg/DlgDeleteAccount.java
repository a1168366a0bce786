/*
 * Shows a progress dialog that asks the server, through the host activity's manager, to delete the
 * account in m_data. It shows the server's reply and tells the listener the outcome. On success it
 * passes back the same bean given to setDeleteAccountListener. The dialog closes at once on
 * success and after two seconds on failure. The listener and data must be set before the dialog is
 * shown, because the request starts in onCreateDialog.
 */
package com.bellevan.ntsl.uidlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;

import com.peldabex.manger.onNetRequestListener;
import com.peldabex.manger.usreBean;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;

public class DlgDeleteAccount extends DialogFragment {
	
	 public interface onDelAccountDialogListener
	 {
		 public  void onDeleteScuess(usreBean data);
		 public  void onDeleteFaild();
	 }

	 onDelAccountDialogListener m_Listener;
	
	public void setDeleteAccountListener(usreBean data,onDelAccountDialogListener lsn)
	{
		m_Listener = lsn;
		m_data = data;
	}
	
	private usreBean m_data;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle(R.string.boos_goods_delete);
		final AlertDialog dlg = builder.create();
		// Rebuilt from saved state, the request was already sent once: send nothing, close.
		if (savedInstanceState == null)
			InitView(dlg);
		else
			dismissAllowingStateLoss();
		return dlg;
	}
	
	private void InitView(final AlertDialog dlg)
	{
		dlg.setMessage(getString(R.string.deleteing));
		((MainActivity)getActivity()).m_peldabexManger.requestDelAccount(m_data,new onNetRequestListener() {
			
			@Override
			public void onNetReqResult(boolean bScuess, String msg, String data) {
				// A reply that arrives while m_bUiVisable is false is dropped with no callback and
				// no dismiss.
				if(!m_bUiVisable)return;
				if(bScuess)
				{
					dlg.setMessage(msg);
					if(m_Listener != null)
					{
						// The listener receives the same object that was passed to
						// setDeleteAccountListener.
						m_Listener.onDeleteScuess(m_data);
					}
					m_handler.sendEmptyMessageDelayed(0, 0);
				}else
				{
					dlg.setMessage(msg);
					if(m_Listener != null)
					{
						m_Listener.onDeleteFaild();
					}
					// Leaves the failure text visible for two seconds.
					m_handler.sendEmptyMessageDelayed(1, 2000);
				}
			}
		});
	}
	
	
    public Handler m_handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Closes the dialog only while it is visible; the what value is ignored.
			if (bUiShow())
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
		// Cancels queued dismisses so none runs after the view is destroyed.
		m_handler.removeMessages(0);
		m_handler.removeMessages(1);
	}
	
	boolean m_bUiVisable = false;
	private boolean bUiShow()
    {
    	return m_bUiVisable;
    }
}

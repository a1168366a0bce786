/*
 * Shows a progress dialog that asks the server, through the host activity's manager, to delete the
 * goods in m_data. It shows the server's reply and tells the listener the outcome. On success it
 * hands back the same goodsInfo that was supplied. The dialog closes at once on success and after
 * two seconds on failure. Data and listener must be set before the dialog is shown, because the
 * request starts in onCreateDialog. The host must be MainActivity.
 */
package com.bellevan.ntsl.uidlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;

import com.peldabex.manger.goodsInfo;
import com.peldabex.manger.onNetRequestListener;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;

public class DlgDeleteGoods extends DialogFragment {
	
	 public interface onDeleteGoodsDialogListener
	 {
		 public  void onDeleteGoodsScuess(goodsInfo data);
		 public  void onDeleteGoodsFaild();
	 }

	 onDeleteGoodsDialogListener m_Listener;
	
	public void setDeleteGoodsListener(goodsInfo data,onDeleteGoodsDialogListener lsn)
	{
		m_Listener = lsn;
		m_data = data;
	}
	
	private goodsInfo m_data;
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
		((MainActivity)getActivity()).m_peldabexManger.requestDelGoods(m_data,new onNetRequestListener() {
			
			@Override
			public void onNetReqResult(boolean bScuess, String msg, String data) {
				// A reply that arrives while m_bUiVisable is false is dropped, so neither a
				// callback nor a dismiss happens.
				if(!m_bUiVisable)return;
				if(bScuess)
				{
					dlg.setMessage(msg);
					if(m_Listener != null)
					{
						// The listener receives the same object that was passed to
						// setDeleteGoodsListener.
						m_Listener.onDeleteGoodsScuess(m_data);
					}
					m_handler.sendEmptyMessageDelayed(0, 0);
				}else
				{
					dlg.setMessage(msg);
					if(m_Listener != null)
					{
						m_Listener.onDeleteGoodsFaild();
					}
					// The two-second delay gives time to read the failure text; message 1 closes
					// the dialog just like message 0.
					m_handler.sendEmptyMessageDelayed(1, 2000);
				}
			}
		});
	}
	
	 
    public Handler m_handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Closes the dialog only while it is visible, whatever the message's what value.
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
		m_handler.removeMessages(0);
		// Cancels queued dismisses so none fires after the view is gone.
		m_handler.removeMessages(1);
	}
	
	boolean m_bUiVisable = false;
	private boolean bUiShow()
    {
    	return m_bUiVisable;
    }
	
}

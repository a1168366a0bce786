/*
 * Shows a progress dialog that submits m_data as new goods through the host activity's manager as
 * soon as the dialog is built. It notifies the listener of the outcome and then closes: at once on
 * success, or after two seconds on failure so the error text can be read. Pending dismisses are
 * cleared when the view is destroyed. The host must be MainActivity.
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

public class DlgAddGoods extends DialogFragment {
	
	
	 public interface onAddGoodsDialogListener
	 {
		public  void onAddGoodsScuess();
		public  void onAddGoodsFaild();
	 }

	 onAddGoodsDialogListener m_Listener;
	
	public void setAddGoodsListener(goodsInfo data,onAddGoodsDialogListener lsn)
	{
		m_Listener = lsn;
		m_data = data;
	}
	
	private goodsInfo m_data;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle(R.string.boos_goods_add);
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
		dlg.setMessage(getString(R.string.adding));
		((MainActivity)getActivity()).m_peldabexManger.requestAddGoods(m_data,new onNetRequestListener() {
			
			@Override
			public void onNetReqResult(boolean bScuess, String msg, String data) {
				// A reply that arrives while m_bUiVisable is false, whether before onResume or
				// after onDestroyView, is dropped with no callback and no dismiss.
				if(!m_bUiVisable)return;
				if(bScuess)
				{
					if(m_Listener != null)
					{
						m_Listener.onAddGoodsScuess();
					}
					// On success the server message is not shown; the dialog closes on the next
					// handler turn.
					m_handler.sendEmptyMessageDelayed(0, 0);
				}else
				{
					dlg.setMessage(msg);
					if(m_Listener != null)
					{
						m_Listener.onAddGoodsFaild();
					}
					// Message 1 behaves like 0 in the handler; only the two-second delay differs.
					m_handler.sendEmptyMessageDelayed(1, 2000);
				}
			}
		});
	}
	
	 
    /**
     * Dismisses on any message, allowing state loss.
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
		m_handler.removeMessages(0);
		m_handler.removeMessages(1);
	}
	
	boolean m_bUiVisable = false;
	private boolean bUiShow()
    {
    	return m_bUiVisable;
    }
	 
}

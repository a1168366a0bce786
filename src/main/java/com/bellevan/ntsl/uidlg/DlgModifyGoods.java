/*
 * Sends one goods change, shows the server's reply for two seconds, then closes, passing the
 * outcome to a listener. setModifyGoodsListener supplies the goodsInfo to send, and on success the
 * same object is handed back in onModifyGoodsScuess. The request is sent only when the dialog is
 * first created, not when it is rebuilt from saved state. Replies are ignored while m_bUiVisable
 * is false.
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

public class DlgModifyGoods extends DialogFragment {
	
	public interface onModifyGoodsDialogListener{
		void onModifyGoodsScuess(goodsInfo info);
		void onModifyGoodsFaild();
	}
	
	private goodsInfo m_data = null;
	onModifyGoodsDialogListener m_Listener;
	public void setModifyGoodsListener(goodsInfo data,onModifyGoodsDialogListener listener) {
		m_data = data;
		m_Listener = listener;
	}
	
	/****************
	 * ui control
	 ***************/
	boolean m_bUiVisable = false;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.boos_goods_modify);
		
		final AlertDialog dlg = builder.create();
		
		// Rebuilt from saved state, the request was already sent once: send nothing, close.
		if (savedInstanceState == null)
			InitView(dlg);
		else
			dismissAllowingStateLoss();
		return dlg;
	}

	private void InitView(final AlertDialog dlg) {
		dlg.setMessage(getString(R.string.adding));
		((MainActivity)getActivity()).m_peldabexManger.requestModiyGoods(m_data, new onNetRequestListener() {
			@Override
			public void onNetReqResult(boolean bSuccess, String sMsg, String sJson) {
				// Before onResume or after onDestroyView the reply is dropped, so the listener
				// hears nothing and the text stays unchanged.
				if(!bUiShow())return;
				if(bSuccess){
					dlg.setMessage(sMsg);
					if(m_Listener!=null)m_Listener.onModifyGoodsScuess(m_data);
					// Codes 0 and 1 mark success and failure, but the handler closes the same way
					// for both.
					m_handler.sendEmptyMessageDelayed(0, 2000);
				}else{
					dlg.setMessage(sMsg);
					if(m_Listener!=null)m_Listener.onModifyGoodsFaild();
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
			// Closes only while visible, matching the check in the reply callback.
			if(m_bUiVisable)dismissAllowingStateLoss();
			return false;
		}
	});
}

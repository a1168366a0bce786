/*
 * Shows a progress layout, and 100 ms after the dialog is built, calls startUpdateGoodList through
 * m_handler. That method is protected and has an empty body in this class. m_listener, set by
 * setonListener, and m_tv_info are held for that work, with success and failure callbacks.
 * onDestroyView removes the pending message so the call never runs after the view is gone.
 */
package com.bellevan.ntsl.uidlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellevan.ntsl.appboss.R;

import org.json.JSONObject;

public class updateGoodsListDlg extends DialogFragment {
	private TextView m_tv_info;
	onUpdateListDlgListener m_listener;

	public updateGoodsListDlg() {
		super();
	}
	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			startUpdateGoodList();
			return false;
		}
	});
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View l = inflater.inflate(R.layout.fragment_updategoods_dialog, null);
		m_tv_info = (TextView) l.findViewById(R.id.textView1);
		builder.setView(l);

		final AlertDialog dlg = builder.create();
		// Runs the update on a later turn of the main thread, 100 ms on, rather than inside
		// onCreateDialog.
		m_handler.sendEmptyMessageDelayed(0, 100);
		return dlg;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	protected void startUpdateGoodList() {
	}

	public void setonListener(onUpdateListDlgListener l) {
		m_listener = l;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		m_handler.removeMessages(0);
	}

	/**
	 * onScuess receives a JSON result and onFailed receives an error string. No code in this class
	 * calls either.
	 */
	public interface onUpdateListDlgListener {
		public void onScuess(JSONObject obj);

		public void onFailed(String sErr);
	}
}

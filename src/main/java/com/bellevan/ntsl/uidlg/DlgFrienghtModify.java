/*
 * A progress dialog that sends one add, edit or delete request for a freight entry, chosen by an
 * integer mode. showDlg stores the mode and the frienghtBean in the fragment arguments, sets the
 * listener and shows the dialog through MainActivity. onCreateDialog reads those arguments back
 * and sets the title by mode, and InitView sends the matching request. Each reply updates the
 * message and reports onSuccess or onFail, then closes the dialog two seconds later through
 * m_handler. The listener lives only in a field, not in the arguments.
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

import com.peldabex.manger.frienghtBean;
import com.peldabex.manger.onNetRequestListener;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.util.Logcat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DlgFrienghtModify extends DialogFragment{
	onFrienghtDialogListener m_Listener = null;
	boolean m_bUiVisable = false;
	/**
	 * -1 means no mode was given. A mode that matches none of the three constants leaves the title
	 * unset and sends no request. The dialog then stays open with the "doing" message until the
	 * user cancels it.
	 */
	private int mRequestMode = -1;
	private frienghtBean mFrienghtData;
	
	/**
	 * context must be a MainActivity because of the cast below. The bean is passed as a
	 * Parcelable, so frienghtBean has to implement Parcelable for this to compile.
	 */
	public static void showDlg(FragmentActivity context,int mode,frienghtBean data,onFrienghtDialogListener lstenr){
		DlgFrienghtModify dlgFrienghtModify = new DlgFrienghtModify();
		
		Bundle bundle = new Bundle();
		bundle.putInt("mode", mode);
		bundle.putParcelable("bean", data);
		dlgFrienghtModify.setArguments(bundle);
		
		dlgFrienghtModify.setOnListener(lstenr);
		((MainActivity)context).showFragmentDialog(dlgFrienghtModify, dlgFrienghtModify.getClass().getName());
	}
	
	public interface onFrienghtDialogListener{
		void onSuccess();
		void onFail();
	}
	
	public void setOnListener(onFrienghtDialogListener listener){
		m_Listener = listener;
	}
	public DlgFrienghtModify(){
		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The arguments are read before InitView runs, because the request methods depend on
		// mRequestMode and mFrienghtData.
		if(getArguments() != null){
			mRequestMode = getArguments().getInt("mode", -1);
			mFrienghtData = getArguments().getParcelable("bean");
		}
		if(mRequestMode == frienghtBean.MODE_ADD){
			builder.setTitle(R.string.freight_dlg_title_add);
		}else if(mRequestMode == frienghtBean.MODE_EDIT){
			builder.setTitle(R.string.freight_dlg_title_modify);
		}else if(mRequestMode == frienghtBean.MODE_DELETE){
			builder.setTitle(R.string.freight_dlg_title_delete);
		}
		AlertDialog dlg = builder.create();
		dlg.setMessage(getResources().getString(R.string.freight_message_doing)) ;
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
		
		// Rebuilt from saved state, the request was already sent once: send nothing, close.
		if (savedInstanceState == null)
			InitView(dlg);
		else
			dismissAllowingStateLoss();
		return dlg;
		
	}
	
	private void InitView(final AlertDialog dialog){
		
		// The same three modes as the title selection above. Each branch sends exactly one network
		// request per dialog creation.
		if(mRequestMode == frienghtBean.MODE_ADD){
			requestAddFrenght(dialog);
		}else if(mRequestMode == frienghtBean.MODE_EDIT){
			requestModifyFrenght(dialog);
		}else if(mRequestMode == frienghtBean.MODE_DELETE){
			requestDeleteFrenght(dialog);
		}
	}
	
	private void requestDeleteFrenght(final AlertDialog dlg){
		((MainActivity)getActivity()).m_peldabexManger.requestDeleteFrienght(mFrienghtData, new onNetRequestListener() {
			
			@Override
			public void onNetReqResult(boolean flag, String reason, String jsonData) {
				if (flag) {
					dlg.setMessage(reason);
					try {
						paramJson(jsonData);
					} catch (JSONException e) {
						e.printStackTrace();
						if (m_Listener != null && bUiShow()) {
							m_Listener.onFail();
						}
					}
					// Unlike the list dialogs, success also waits two seconds, so the server's
					// reason text stays readable before the dialog closes.
					m_handler.sendEmptyMessageDelayed(1, 2000);
				} else {
					dlg.setMessage(reason);
					if (m_Listener != null && bUiShow()) {
						// onFail runs only while the dialog is resumed. A failure after
						// onDestroyView shows no message and makes no callback.
						m_Listener.onFail();
					}
					m_handler.sendEmptyMessageDelayed(0, 2000);
				}
			}
		});
	}
	
	private void requestModifyFrenght(final AlertDialog dlg){
		((MainActivity)getActivity()).m_peldabexManger.requestModifyFrienght(mFrienghtData, new onNetRequestListener() {
			
			@Override
			public void onNetReqResult(boolean flag, String reason, String jsonData) {
				if (flag) {
					dlg.setMessage(reason);
					try {
						paramJson(jsonData);
					} catch (JSONException e) {
						e.printStackTrace();
						if (m_Listener != null && bUiShow()) {
							m_Listener.onFail();
						}
					}
					m_handler.sendEmptyMessageDelayed(1, 2000);
				} else {
					dlg.setMessage(reason);
					if (m_Listener != null && bUiShow()) {
						m_Listener.onFail();
					}
					m_handler.sendEmptyMessageDelayed(0, 2000);
				}
			}
		});
	}
	
	private void requestAddFrenght(final AlertDialog dlg){
		((MainActivity)getActivity()).m_peldabexManger.requestAddFrienght(mFrienghtData, new onNetRequestListener() {
			
			@Override
			public void onNetReqResult(boolean flag, String reason, String jsonData) {
				// The raw reply is logged before flag is checked, so failed replies are logged
				// too.
				Logcat.d(jsonData);
				if (flag) {
					dlg.setMessage(reason);
					try {
						paramJson(jsonData);
					} catch (JSONException e) {
						e.printStackTrace();
						if (m_Listener != null && bUiShow()) {
							m_Listener.onFail();
						}
					}
					m_handler.sendEmptyMessageDelayed(1, 2000);
				} else {
					dlg.setMessage(reason);
					if (m_Listener != null && bUiShow()) {
						m_Listener.onFail();
					}
					m_handler.sendEmptyMessageDelayed(0, 2000);
				}
			}
		});
	}
	
	public Handler m_handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			dismissAllowingStateLoss();
			return false;
		}
	});
	
	/**
	 * paramJson never reads the array items. Any reply yields onSuccess, except a missing or blank
	 * "result", which returns silently. Malformed JSON throws to the caller, which reports onFail.
	 * For example, {"result":"[]"} and {"result":"[1]"} both call onSuccess once.
	 */
	protected void paramJson(String data) throws JSONException{
		
		if(data == null || data.length() == 0){
			if(m_Listener != null && bUiShow()){
				m_Listener.onSuccess();
			}
			 return;
		}
		JSONObject ret = new JSONObject(data);		
		String sJsonRes = "";
		if(ret.has("result")){
			sJsonRes = ret.getString("result");
		}
		
		if(TextUtils.isEmpty(sJsonRes)){
			return;
		}
		JSONArray jsonArray = new JSONArray(sJsonRes);
		if(jsonArray.length() == 0){
			if(m_Listener != null && bUiShow()){
				m_Listener.onSuccess();
			}
			return;
		}
		// A non-empty array reaches here and gets the same onSuccess as the empty case above.
		if(m_Listener != null && bUiShow()){
			m_Listener.onSuccess();
		}
		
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
		// Removing both queued what values keeps a pending dismiss from running against a
		// destroyed view.
		m_handler.removeMessages(0);
		m_handler.removeMessages(1);
	}

	private boolean bUiShow(){
		return m_bUiVisable;
	}
}

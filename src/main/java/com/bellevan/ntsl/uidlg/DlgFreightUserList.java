/*
 * A progress dialog that fetches the full freight user list as soon as it is built, with no paging
 * or filter arguments. It parses the JSON reply into usreBean items, hands them to the listener,
 * then closes itself through m_handler. Listener calls happen only while m_bUiVisable is true,
 * which onResume sets and onDestroyView clears.
 */
package com.bellevan.ntsl.uidlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.peldabex.manger.onNetRequestListener;
import com.peldabex.manger.usreBean;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DlgFreightUserList  extends DialogFragment{
	onFreightUserListDialogListener m_Listener = null;
	/**
	 * Guards every listener call. It stays false until onResume, so a reply that comes back before
	 * the first resume gets no callback.
	 */
	boolean m_bUiVisable = false;
	
	public interface onFreightUserListDialogListener{
		void onListScuess(ArrayList<usreBean> lst);
		void onListFaild();
	}
	
	public void setOnListener(onFreightUserListDialogListener listener){
		m_Listener = listener;
	}
	public DlgFreightUserList(){
		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.boos_goodslist_update);
		AlertDialog dlg = builder.create();
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
		
		InitView(dlg);
		return dlg;
		
	}
	
	private void InitView(final AlertDialog dlg){
		dlg.setMessage(getResources().getString(R.string.boos_goodslist_updateing)) ;
		((MainActivity)getActivity()).m_peldabexManger.requestFreightUserList( new onNetRequestListener() {
			
			@Override
			public void onNetReqResult(boolean flag, String reason, String jsonData) {
				// On success the dialog closes immediately with a delay of 0. On failure the
				// reason text is shown for two seconds first.
				if(flag){
					dlg.setMessage(reason);
					try {
						// Parse errors are reported as a failure, and the dialog still closes.
						paramJson(jsonData);
					} catch (JSONException e) {
						e.printStackTrace();
						if(m_Listener != null && bUiShow()){
							m_Listener.onListFaild();
						}
					}
					m_handler.sendEmptyMessageDelayed(1, 0);
				}else{
					dlg.setMessage(reason);
					if(m_Listener != null && bUiShow()){
						m_Listener.onListFaild();
					}
					m_handler.sendEmptyMessageDelayed(0, 2000);
				}
				
			}
		});
		
	}
			
	/**
	 * Every message dismisses the dialog; what 0 and 1 exist only so onDestroyView can remove both
	 * kinds.
	 */
	public Handler m_handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			dismissAllowingStateLoss();
			return false;
		}
	});
	
	/**
	 * A null or empty reply and an empty "result" array both report an empty list. A missing or
	 * blank "result" returns with no callback at all.
	 */
	protected void paramJson(String data) throws JSONException{
		ArrayList<usreBean> lst = new ArrayList<usreBean>();
		if(data == null || data.length() == 0){
			if(m_Listener != null && bUiShow()){
				m_Listener.onListScuess(lst);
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
		// The string from "result" is parsed again here. Text that is not an array throws
		// JSONException, which the caller catches.
		JSONArray jsonArray = new JSONArray(sJsonRes);
		if(jsonArray.length() == 0){
			if(m_Listener != null && bUiShow()){
				m_Listener.onListScuess(lst);
			}
			return;
			
		}
		for(int i = 0; i < jsonArray.length(); i++){
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			usreBean userInfo = new usreBean();
			userInfo.setName(jsonObj.optString("name",""));
			userInfo.setNickname(jsonObj.optString("nickname",""));
			// The uid is read as an int and stored as text. A missing or non-numeric value
			// therefore becomes "0", and a numeric string such as "12" becomes "12".
			userInfo.setUid(""+jsonObj.optInt("uid",0));
			userInfo.setLock(jsonObj.optInt("lock", -1));
			// The key "lever" feeds setManlevel. Both it and "lock" default to -1 when absent,
			// unlike the counters, which default to 0.
			userInfo.setManlevel(jsonObj.optInt("lever", -1));
			userInfo.setGroup(jsonObj.optString("group",""));
			userInfo.setImei(jsonObj.optString("imei",""));
			userInfo.setCheckGoods(jsonObj.optInt("checkNum", 0));
			userInfo.setUnCheckGoods(jsonObj.optInt("uncheckNum", 0));
			userInfo.setNoPriceNum(jsonObj.optInt("noPrice", 0));
			userInfo.setHideNum(jsonObj.optInt("hide", 0));
			userInfo.setFrieghtPrice(jsonObj.optDouble("freightPrice", 0));
			userInfo.setFrieght(jsonObj.optInt("freight", 0));
			lst.add(userInfo);
		}
		
		if(m_Listener != null && bUiShow()){
			m_Listener.onListScuess(lst);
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
		// Dropping queued messages keeps a delayed dismiss from running after the view is
		// destroyed.
		m_handler.removeMessages(0);
		m_handler.removeMessages(1);
	}

	private boolean bUiShow(){
		return m_bUiVisable;
	}
}

/*
 * Shows an "updating" dialog while the host MainActivity's m_peldabexManger fetches a user list, then
 * turns the JSON reply into usreBean objects for the listener and closes itself through m_handler.
 * setonDlgListener must run before the dialog is created, because InitView sends m_queryData at
 * once and the failure branch calls m_Listener without a null check. On success the dialog is
 * dismissed right away, and on failure the error text stays for two seconds. onDestroyView drops
 * any pending dismiss message.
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
import com.peldabex.manger.queryUserBean;
import com.peldabex.manger.usreBean;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DlgSellerUserList extends DialogFragment {
	boolean  m_bUiVisable = false;

	/**
	 * Any message dismisses the dialog, whatever its what-code. dismissAllowingStateLoss lets this
	 * happen even after the activity has saved its state.
	 */
	public Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			DlgSellerUserList.this.dismissAllowingStateLoss();
			
			return false;
		}
	});
	public DlgSellerUserList() {
		super();
	}
	onSellerUserListListener m_Listener;
	queryUserBean m_queryData;
	/**
	 * Holds both values for InitView and paramJson, so it has to be called before the fragment is
	 * shown.
	 */
	public void setonDlgListener(queryUserBean data,onSellerUserListListener lsn)
	{
		m_Listener = lsn;
		m_queryData = data;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.boos_goodslist_update);
		final AlertDialog dlg = builder.create();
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
	
	/**
	 * Starts the request when the dialog is built. The callback replaces the "updating" text with
	 * sErr in both branches.
	 */
	private void InitView(final AlertDialog dlg)
	{
		dlg.setMessage(getString(R.string.updateing));
		((MainActivity)getActivity()).m_peldabexManger.requestUserList(m_queryData,new onNetRequestListener() {
			
			@Override
			public void onNetReqResult(boolean bok,String sErr,String sContent) {
				if(bok){
					dlg.setMessage(sErr);
					try {
						// A JSONException is reported as a failure, and the dismiss below still runs.
						paramJson(sContent);
					} catch (JSONException e) {
						e.printStackTrace();
						if(m_Listener != null){
							m_Listener.onListFaild();
						}
					}
					// Uses what 1 with no delay, so the dialog closes on a later turn of the
					// handler's looper.
					m_handler.sendEmptyMessageDelayed(1, 0);
				}else{
					dlg.setMessage(sErr);
					m_Listener.onListFaild();
					// Uses what 0 after 2000 ms, so the error message stays readable before the
					// dialog closes.
					m_handler.sendEmptyMessageDelayed(0, 2000);
				}
			}
		});
	}
	/**
	 * Expects an object whose "result" value, read as a string, is itself array text, e.g.
	 * {"result":"[{\"uid\":\"7\"}]"}. Null or empty content and an empty array both report an
	 * empty list. A missing or empty "result" returns without calling the listener.
	 */
	protected void paramJson(String sContent) throws JSONException {
		ArrayList<usreBean> list = new ArrayList<usreBean>();
		if (sContent == null || sContent.length() == 0){
			if(m_Listener != null){
				m_Listener.onListScuess(list);
			}
			return;
		}
			String sRet = "";
			JSONObject json_obj = new JSONObject(sContent);
			if (json_obj.has("result")) {
				sRet = json_obj.getString("result");
			}
			if(TextUtils.isEmpty(sRet))
				return;
			JSONArray fullResult = new JSONArray(sRet);
			if(fullResult.length() == 0){
				if(m_Listener != null){
					m_Listener.onListScuess(list);
				}
				return;
			}
			for(int i = 0;i<fullResult.length();i++){
				JSONObject detailJson = fullResult.getJSONObject(i); 
				
				// Missing fields take defaults: {"uid":"7"} gives uid "7", empty name, nickname
				// and group, manlevel -1, and 0 for every count and price.
				usreBean mainData = new usreBean();
				String sUid = detailJson.optString("uid", "");
				mainData.setUid(sUid);
				mainData.setName(detailJson.optString("name", ""));
				mainData.setNickname(detailJson.optString("nickname", ""));
				mainData.setManlevel(detailJson.optInt("manlevel", -1));
				mainData.setGroup(detailJson.optString("group", ""));

				mainData.setCheckGoods(detailJson.optInt("checkNum", 0));
				mainData.setUnCheckGoods(detailJson.optInt("uncheckNum", 0));
				mainData.setNoPriceNum(detailJson.optInt("noPrice", 0));
				mainData.setHideNum(detailJson.optInt("hide", 0));
				mainData.setFrieghtPrice(detailJson.optDouble("freightPrice", 0));
				mainData.setFrieght(detailJson.optInt("freight", 0));
				list.add(mainData);
			}
			if(m_Listener !=null){
				m_Listener.onListScuess(list);
			}
	}
	@Override
	public void onResume() {
		getDialog().setCancelable(true);
		// Set true while resumed and false in onDestroyView, and read only by bUiShow.
		m_bUiVisable = true;
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		m_bUiVisable = false;
		// Removes both what-codes, 0 for failure and 1 for success, so no dismiss fires after the
		// view is gone.
		m_handler.removeMessages(0);
		m_handler.removeMessages(1);
	}

	private boolean bUiShow()
	{
		return m_bUiVisable;
	}

	public interface onSellerUserListListener
	{
		/**
		 *通知获取到用户列表数据
		 * @param data
		 */
		public void onListScuess(ArrayList<usreBean> data);
		/**
		 *通知获取用户列表失败
		 */
		public void onListFaild();
	}
}

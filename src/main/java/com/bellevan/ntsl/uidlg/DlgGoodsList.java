/*
 * Runs one goods-list query behind a progress dialog, reports the outcome to a listener, then
 * closes itself. setGoodsListener must supply the query and listener before the dialog is shown,
 * because onCreateDialog sends the request at once through the activity's m_peldabexManger.
 * paramJson turns a successful reply into price totals and a list of goodsInfo. A failed reply
 * shows the server message for two seconds. After a reply, the dialog closes through m_handler,
 * which acts only while m_bUiVisable is true.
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

import com.peldabex.manger.goodsInfo;
import com.peldabex.manger.onNetRequestListener;
import com.peldabex.manger.queryGoogsListBean;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DlgGoodsList extends DialogFragment {
	
	/**
	 * Callbacks for the query outcome. When the reply has a body, onGoodsPrice comes before
	 * onGoodsListScuess. On a network failure, onGoodsPrice gets all zeros, followed by
	 * onGoodsListFaild.
	 */
	public interface onGoodsListDialogListener{
		void onGoodsListScuess(ArrayList<goodsInfo> list);
		void onGoodsPrice(double dbuyIn,double dbuyOut,double dpriceDiff,long sgoodsCount);
		void onGoodsListFaild();
	}
	onGoodsListDialogListener m_Listener; 
	queryGoogsListBean m_queryData = null;
	public void setGoodsListener(queryGoogsListBean data,
			onGoodsListDialogListener listener) {
		m_Listener = listener;
		m_queryData = data;
	}
	
	/****************
	 * ui control
	 ***************/
	boolean m_bUiVisable = false;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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

	/**
	 * Shows the waiting text and sends the request. The callback runs later, when the manager
	 * reports a result.
	 */
	private void InitView(final AlertDialog dlg) {
		dlg.setMessage(getString(R.string.updateing));
		((MainActivity)getActivity()).m_peldabexManger.requestGoodsList(m_queryData, new onNetRequestListener() {
			@Override
			public void onNetReqResult(boolean bSuccess, String sMsg, String sJson) {
				if(bSuccess){
					try {
						// A parse error still falls through to the immediate close below, after
						// onGoodsListFaild.
						paramJson(sJson);
					} catch (JSONException e) {
						e.printStackTrace();
						if(m_Listener!=null)m_Listener.onGoodsListFaild();
					}
					// Message 1 with no delay closes the dialog at once. The handler treats codes
					// 0 and 1 the same.
					m_handler.sendEmptyMessageDelayed(1, 0);
				}else{
					dlg.setMessage(sMsg);
					m_Listener.onGoodsPrice(0,0,0,0);
					m_Listener.onGoodsListFaild();
					// Keeps the error text on screen for two seconds before closing.
					m_handler.sendEmptyMessageDelayed(0, 2000);
				}
			}
		});
	}
	
	/**
	 * Example: {"buyIn":1.5,"result":"[]"} gives onGoodsPrice(1.5, 0, 0, 0), then
	 * onGoodsListScuess with an empty list. A null or empty reply skips onGoodsPrice and reports
	 * an empty list.
	 */
	protected void paramJson(String data) throws JSONException {
		ArrayList<goodsInfo> list = new ArrayList<goodsInfo>();
		if(data==null||data.length()==0){
			if(m_Listener!=null)m_Listener.onGoodsListScuess(list);
			return;
		}
		
		JSONObject json_obj = new JSONObject(data);
		String sJsonRes = "";
		if(json_obj.has("result")){
			sJsonRes = json_obj.getString("result");
		}
		
		// Prices are reported before the list is read. A later JSONException therefore leaves the
		// listener with prices and onGoodsListFaild instead of a list.
		if(m_Listener!=null)m_Listener.onGoodsPrice(json_obj.optDouble("buyIn", 0),
				json_obj.optDouble("buyOut", 0),
				json_obj.optDouble("priceDiff", 0),
				json_obj.optLong("goodsCount", 0));
		
		if(TextUtils.isEmpty(sJsonRes)){
			if(m_Listener!=null)m_Listener.onGoodsListScuess(list);
			return;
		}
		
		// result is read as text and then parsed again as an array.
		JSONArray jsonlist = new JSONArray(sJsonRes);
		if(jsonlist.length()==0){
			if(m_Listener!=null)m_Listener.onGoodsListScuess(list);
			return;
		}
		
		for (int i = 0; i < jsonlist.length(); i++) {
			JSONObject obj = jsonlist.getJSONObject(i);
			goodsInfo item = new goodsInfo();
			// Each key is optional: a missing key leaves that goodsInfo field at its default. A
			// value of the wrong type throws and aborts the whole list.
			if(obj.has("guid")){
				item.setUid(obj.getString("guid"));
			}
			if(obj.has("gbuyin")){
				item.setGbuyin(obj.getInt("gbuyin"));
			}
			if(obj.has("gindex")){
				item.setGindex(obj.getInt("gindex"));
			}
			if(obj.has("gauditreson")){
				item.setGauditreson(obj.getString("gauditreson"));
			}
			if(obj.has("gOperId")){
				item.setGoperatorId(obj.getString("gOperId"));
			}
			if(obj.has("goperator")){
				item.setGoperatorName(obj.getString("goperator"));
			}
			if(obj.has("gname")){
				item.setGname(obj.getString("gname"));
			}
			if(obj.has("gnumber")){
				item.setGnumber(obj.getInt("gnumber"));
			}
			if(obj.has("gweight")){
				item.setGweight(obj.getDouble("gweight"));
			}
			if(obj.has("gtime")){
				item.setGtime(obj.getString("gtime"));
			}
			if(obj.has("gauditstate")){
				item.setGauditstate(obj.getInt("gauditstate"));
			}
			if(obj.has("gprice")){
				item.setGprice(obj.getDouble("gprice"));
			}
			if(obj.has("hide")){
				item.setHide(obj.getInt("hide"));
			}
			if(obj.has("freightPrice")){
				item.setFreightPrice(obj.getDouble("freightPrice"));
			}
			list.add(item);
		}
		
		if(m_Listener!=null)m_Listener.onGoodsListScuess(list);
	}
	
	@Override
	public void onResume() {
		getDialog().setCancelable(true);
		// m_bUiVisable becomes true only here, so replies handled before the first resume cannot
		// close the dialog through the handler.
		m_bUiVisable = true;
		super.onResume();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		m_bUiVisable = false;
		// Drops pending closes so none runs after the view is gone.
		m_handler.removeMessages(0);
		m_handler.removeMessages(1);
	}
	
	private boolean bUiShow() {
		return m_bUiVisable;
	}
	
	public Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Both message codes only close the dialog, and only while it is visible.
			if (bUiShow())
				dismissAllowingStateLoss();
			return false;
		}
	});
		
}

/*
 * A progress dialog that, as soon as it is built, asks the activity's m_peldabexManger for one page
 * of freight price entries and closes itself when the reply arrives. The request callback shows
 * the server's reason text, then paramJson turns the JSON into summary totals and a list of
 * frienghtBean items for the listener. After that it posts a message to m_handler, which only
 * dismisses the dialog. The operator id, page info and listener must be set before the dialog is
 * created, because onCreateDialog sends the request at once.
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
import android.util.Log;

import com.peldabex.manger.frienghtBean;
import com.peldabex.manger.onNetRequestListener;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DlgFreightPriceList extends DialogFragment{
	onFreightPriceListDialogListener m_Listener = null;
	boolean m_bUiVisable = false;
	/**
	 * -1 marks page info that was never set. Both values go to the request unchanged, so
	 * setPageInfo has to run before the dialog is shown.
	 */
	long mPageIndex = -1;
	long mPageSize = -1;
	String mOperatorId = "";
	
	public void setmOperatorId(String mOperatorId) {
		this.mOperatorId = mOperatorId;
	}

	public void setPageInfo(long index,long size){
		mPageIndex = index;
		mPageSize = size;
	}
	
	public interface onFreightPriceListDialogListener{
		/**  监听运费标准项。 */
		void onListScuess(ArrayList<frienghtBean> lst);
		void onListFaild();
		/**
		 * Carries the totals read from the top-level reply object. For any non-empty reply it is
		 * called before onListScuess, even when the list turns out to be empty or missing.
		 */
		void onGoodsPrice(double buyIn,double buyOut,double priceDiff,long number);
	}
	
	public void setOnListener(onFreightPriceListDialogListener listener){
		m_Listener = listener;
	}
	public DlgFreightPriceList(){
		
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
		((MainActivity)getActivity()).m_peldabexManger.requestFreightPriceList(mOperatorId,mPageIndex, mPageSize, new onNetRequestListener() {
			
			@Override
			public void onNetReqResult(boolean flag, String reason, String jsonData) {
				// On success the dialog is dismissed right after parsing, with a delay of 0. On
				// failure the reason stays on screen for two seconds before the dialog closes. The
				// what values 0 and 1 are handled alike; onDestroyView removes both.
				if(flag){
					dlg.setMessage(reason);
					try {
						paramJson(jsonData);
					} catch (JSONException e) {
						e.printStackTrace();
						if(m_Listener != null && bUiShow()){
							m_Listener.onListFaild();
						}
					}
					// A JSONException from parsing is reported as a failure. A malformed reply
					// still closes the dialog.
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
	 * Every message closes the dialog, whatever its what value. Returning false lets
	 * Handler.handleMessage run as well, which does nothing by default.
	 */
	public Handler m_handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			dismissAllowingStateLoss();
			return false;
		}
	});
	
	/**
	 * "result" is read as a string and parsed again as an array. Its value may therefore be either
	 * a nested array or array text.
	 */
	protected void paramJson(String data) throws JSONException{
		ArrayList<frienghtBean> lst = new ArrayList<frienghtBean>();
		// A null or empty reply counts as an empty list, not as a failure.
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
		// This callback checks only that a listener is set, not visibility. Missing keys become 0.
		// For example, {"buyIn":5,"goodsCount":3} yields (5.0, 0.0, 0.0, 3).
		if(m_Listener != null){
			double buyIn = 0;
			double buyOut = 0;
			double priceDiff = 0;
			long numberOfgoods = 0;
			buyIn = ret.optDouble("buyIn", 0);
			buyOut = ret.optDouble("buyOut", 0);
			priceDiff = ret.optDouble("priceDiff", 0);
			numberOfgoods = ret.optLong("goodsCount", 0);
			m_Listener.onGoodsPrice(buyIn, buyOut, priceDiff, numberOfgoods);
		}
		// A missing or empty "result" ends parsing here with no list callback. Only the totals
		// were delivered.
		if(TextUtils.isEmpty(sJsonRes)){
			return;
		}
		JSONArray jsonArray = new JSONArray(sJsonRes);
		if(jsonArray.length() == 0){
			if(m_Listener != null && bUiShow()){
				m_Listener.onListScuess(lst);
			}
			return;
		}
		for(int i = 0; i < jsonArray.length(); i++){
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			frienghtBean freightInfo = new frienghtBean();
			freightInfo.setUid(jsonObj.optString("guid"));
			freightInfo.setUidName(jsonObj.optString("uidName","未知"));
			// Absent keys fall back to defaults: gindex -1, number 0, price 0 and flag 0.
			freightInfo.setGindex(jsonObj.optInt("gindex",-1));
			freightInfo.setNumber(jsonObj.optInt("number",0));
			freightInfo.setName(jsonObj.optString("name",""));
			freightInfo.setOperator(jsonObj.optString("operator",""));
			freightInfo.setPrivce(jsonObj.optDouble("price",0));
			freightInfo.setTime(jsonObj.optString("time", ""));
			freightInfo.setFlag(jsonObj.optInt("flag",0));
			lst.add(freightInfo);
			Log.d("appdebug", "" + jsonObj.toString());
		}
		if(m_Listener != null && bUiShow()){
			m_Listener.onListScuess(lst);
		}
		
		
	}
	
	@Override
	public void onResume() {
		getDialog().setCancelable(true);
		// The listener is reached only between onResume and onDestroyView. A reply that arrives
		// outside that window gets no list callbacks.
		m_bUiVisable = true;
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		m_bUiVisable = false;
		// Clearing both what values keeps a queued dismiss from firing after the view is gone.
		m_handler.removeMessages(0);
		m_handler.removeMessages(1);
	}

	private boolean bUiShow(){
		return m_bUiVisable;
	}
}

/*
 * A progress dialog that runs a goods list query described by a queryGoogsListBean and delivers
 * the matching goodsInfo records. setGoodsListener supplies both the query and the listener, and
 * must be called before the dialog is created, since onCreateDialog sends the request at once. The
 * reply is parsed into a list for the listener, then m_handler closes the dialog after two
 * seconds. Unlike the freight dialogs, listener calls here do not check m_bUiVisable.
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

public class DlgGoodsFifters extends DialogFragment{
	onGoodsListDialogListener m_Listener = null;
	boolean m_bUiVisable = false;
	/**
	 * Passed to requestGoodsList as is. It is set only through setGoodsListener and is not kept in
	 * the fragment arguments.
	 */
	queryGoogsListBean m_queryData;
	
	public interface onGoodsListDialogListener{
		void onGoodsListScuess(ArrayList<goodsInfo> vec);
		void onGoodsListFaild();
	}
	
	public void setGoodsListener(queryGoogsListBean quryData,onGoodsListDialogListener listener){
		m_Listener = listener;
		m_queryData = quryData;
	}
	public DlgGoodsFifters(){
		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.boos_goods_add);
		AlertDialog dlg = builder.create();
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
	
	private void InitView(final AlertDialog dlg){
		dlg.setMessage(getString(R.string.updateing)) ;
		((MainActivity)getActivity()).m_peldabexManger.requestGoodsList(m_queryData, new onNetRequestListener() {
			
			@Override
			public void onNetReqResult(boolean flag, String reason, String jsonData) {
				if(flag){
					dlg.setMessage(reason);
					try {
						paramJson(jsonData);
					} catch (JSONException e) {
						e.printStackTrace();
						if(m_Listener != null){
							m_Listener.onGoodsListFaild();
						}
					}
					// Success and failure both close the dialog two seconds later, so the reason
					// text stays readable in either case.
					m_handler.sendEmptyMessageDelayed(1, 2000);
				}else{
					dlg.setMessage(reason);
					if(m_Listener != null){
						m_Listener.onGoodsListFaild();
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
	 * A null or empty reply and an empty "result" array both report an empty list. A missing or
	 * blank "result" returns with no callback. The "result" string is parsed again as an array.
	 */
	protected void paramJson(String data) throws JSONException{
		
		ArrayList<goodsInfo> lst = new ArrayList<goodsInfo>();
		if(data == null || data.length() == 0){
			if(m_Listener != null){
				m_Listener.onGoodsListScuess(lst);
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
			if(m_Listener != null){
				m_Listener.onGoodsListScuess(lst);
			}
			return;
		}
		for(int i = 0; i < jsonArray.length(); i++){
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			goodsInfo pGoodsInfo = new goodsInfo();
			// Each field is set only when its key is present. Otherwise the goodsInfo default
			// applies. getInt and getDouble throw JSONException on values that cannot be
			// converted, and that abandons the whole list.
			if (jsonObj.has("gbuyin")) {
				pGoodsInfo.setGbuyin(jsonObj.getInt("gbuyin"));
			}
			if (jsonObj.has("gindex")) {
				pGoodsInfo.setGindex(jsonObj.getInt("gindex"));
			}
			if (jsonObj.has("gauditreson")) {
				pGoodsInfo.setGauditreson(jsonObj.getString("gauditreson"));
			}
			if (jsonObj.has("gOperId")) {
				// The key "gOperId" feeds the operator id, while "goperator" below feeds the
				// operator name.
				pGoodsInfo.setGoperatorId(jsonObj.getString("gOperId"));
			}
			if (jsonObj.has("goperator")) {
				pGoodsInfo.setGoperatorName(jsonObj.getString("goperator"));
			}
			if (jsonObj.has("gname")) {
				pGoodsInfo.setGname(jsonObj.getString("gname"));
			}
			if (jsonObj.has("gnumber")) {
				pGoodsInfo.setGnumber(jsonObj.getInt("gnumber"));
			}

			if (jsonObj.has("gweight")) {
				pGoodsInfo.setGweight(jsonObj.getDouble("gweight"));
			}

			if (jsonObj.has("gtime")) {
				pGoodsInfo.setGtime(jsonObj.getString("gtime"));
			}
			if (jsonObj.has("gauditstate")) {
				pGoodsInfo.setGauditstate(jsonObj.getInt("gauditstate"));
			}
			if (jsonObj.has("gprice")) {
				pGoodsInfo.setGprice(jsonObj.getDouble("gprice"));
			}
			if (jsonObj.has("freightPrice")) {
				pGoodsInfo.setFreightPrice(jsonObj.getDouble("freightPrice"));
			}
			lst.add(pGoodsInfo);
		}
		
		// The list is delivered even if the view has already been destroyed, because visibility is
		// not checked here.
		if(m_Listener != null){
			m_Listener.onGoodsListScuess(lst);
		}
		
	}
	
	@Override
	public void onResume() {
		getDialog().setCancelable(true);
		// Sets the flag on every resume. In this class only bUiShow reads it.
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

	private boolean bUiShow(){
		return m_bUiVisable;
	}
}

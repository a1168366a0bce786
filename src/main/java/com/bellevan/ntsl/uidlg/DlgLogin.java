/*
 * Logs in with a given user name and password behind a progress view, saves the returned account
 * details, and reports success or failure to a listener. setUserInfo must be called before the
 * dialog is shown, since onCreateDialog calls startLogin at once. On success, saveUsreInfo writes
 * the reply fields through myDataManger before onScuess fires. On failure, the message is shown
 * for three seconds. Replies that arrive while m_bUiVisable is false are ignored, and closing goes
 * through m_handler.
 */
package com.bellevan.ntsl.uidlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldabex.manger.onNetRequestListener;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.appboss.myDataManger;

import org.json.JSONException;
import org.json.JSONObject;

public class DlgLogin extends DialogFragment {
	public interface onLoginDlgListener{
		void onScuess();
		void onFailed(String reason);
	}
	String sName;
	String sPwd;
	onLoginDlgListener m_Listener; 
	
	public void setUserInfo(String user,String pwd,
			onLoginDlgListener listener) {
		sName = user;
		sPwd = pwd;
		m_Listener = listener;
	}
	
	/****************
	 * ui control
	 ***************/
	boolean m_bUiVisable = false;
	TextView m_tv_info = null;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View vew = inflater.inflate(R.layout.fragment_login_dialog, null);
		// textView1 in the inflated layout later shows the failure message.
		m_tv_info = (TextView) vew.findViewById(R.id.textView1);
		builder.setView(vew);
		
		startLogin();
		
		return builder.create();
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
	
	protected void startLogin() {
		((MainActivity)getActivity()).m_peldabexManger.requestLogin(sName, sPwd, new onNetRequestListener() {
			@Override
			public void onNetReqResult(boolean bSuccess, String sMsg, String sResult) {
				// Dropped while not visible, so a reply before onResume or after onDestroyView
				// touches neither the listener nor the views.
				if(!bUiShow())return;
				if(bSuccess){
					if(m_Listener!=null){
						try {
							// Saving comes first. If the reply cannot be parsed, the listener gets
							// onFailed instead of onScuess and the dialog closes after three
							// seconds.
							saveUsreInfo(sName,sPwd,sResult);
						} catch (JSONException e) {
							e.printStackTrace();
							m_Listener.onFailed("请求失败");	// 用户信息未能保存，登录不算成功
							m_handler.sendEmptyMessageDelayed(0, 3000);
							return;
						}
						m_Listener.onScuess();
						m_handler.sendEmptyMessageDelayed(1, 0);
					}
				}else{
					if(m_Listener!=null)m_Listener.onFailed(sMsg);
					m_tv_info.setText(sMsg);
					m_handler.sendEmptyMessageDelayed(0, 3000);
				}
			}
		});
	}
	
	/**
	 * Stores the fields of the nested result object. Null data, or a missing or empty result,
	 * returns without saving anything (name and password included), and the caller still reports
	 * success. With a result present, freight is always written, as 0 if absent. uid, cooke,
	 * nickname, manlevel, group and url_ad_main are written only when present, and url_ad_main is
	 * stored under the key ad_url.
	 */
	protected void saveUsreInfo(String name, String pwd, String data) throws JSONException {
		if(data==null)return;
		JSONObject json_obj = new JSONObject(data);
		String sJsonRes = "";
		if(json_obj.has("result")){
			sJsonRes = json_obj.getString("result");
		}
		if(TextUtils.isEmpty(sJsonRes))return;
		
		JSONObject obj = new JSONObject(sJsonRes);
		if(obj.has("uid")){
			myDataManger.setData(getActivity(), "uid", obj.getString("uid"));
		}
		if(obj.has("cooke")){
			myDataManger.setData(getActivity(), "cooke", obj.getString("cooke"));
		}
		if(obj.has("nickname")){
			myDataManger.setData(getActivity(), "nickname", obj.getString("nickname"));
		}
		if(obj.has("manlevel")){
			myDataManger.setData(getActivity(), "manlevel", obj.getInt("manlevel"));
		}
		if(obj.has("group")){
			myDataManger.setData(getActivity(), "group", obj.getString("group"));
		}
		
		myDataManger.setData(getActivity(), "freight", obj.optInt("freight",0));
		
		myDataManger.setData(getActivity(), "name", name);
		myDataManger.setData(getActivity(), "passwd", pwd);
		if(obj.has("url_ad_main")){
			myDataManger.setData(getActivity(), "ad_url", obj.getString("url_ad_main"));
		}
	}
	
	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Code 0 (failure, after three seconds) and code 1 (success, at once) both just close
			// the visible dialog.
			if(msg.what==0){
				if(bUiShow())dismissAllowingStateLoss();
			}else if(msg.what==1){
				if(bUiShow())dismissAllowingStateLoss();
			}
			
			return false;
		}
	});

}

/*
 * Checks with the server for a newer app version as soon as the dialog is built and shows progress
 * and the result in a single text view. When the server reports a higher version, the dialog
 * stores the download URL, waits two seconds, closes and asks the host activity to start the
 * update. Otherwise it closes after three seconds. Handler message 0 means "just close" and
 * message 1 means "close and update". Both are cleared on dismiss and on view destroy. The host
 * must be both MainActivity and onBossUiListener.
 */
package com.bellevan.ntsl.uidlg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldabex.manger.onNetRequestListener;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.uifm.boosman.onBossUiListener;
import com.bellevan.ntsl.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DlgCheckAppVersion  extends DialogFragment{

	boolean m_bUiVisable = false;
    TextView m_tv_updteappcontent = null;

	@SuppressLint("NewApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_checkappversion_dialog, null);
		// The text view must be found before onStartUpdateApp runs, because that method writes to
		// it right away.
		m_tv_updteappcontent = (TextView) v.findViewById(R.id.updteapp_content);
		
		builder.setView(v);
		final Dialog dlg = builder.create();
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Removing message 1 here means that closing the dialog within the two-second wait
				// cancels the update request.
				cleanHaderMess();
			}
		});
		// Touches outside the dialog do not close it, although onResume still leaves it cancelable
		// by the back key.
		dlg.setCanceledOnTouchOutside(false);
		// Rebuilt from saved state, the check was already made once: check nothing, close.
		if (savedInstanceState == null)
			onStartUpdateApp();
		else
			dismissAllowingStateLoss();
		return dlg;
	}
	
	protected void cleanHaderMess()
	{
		
		if(m_handler != null)
		{
			m_handler.removeMessages(0);
			m_handler.removeMessages(1);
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
		cleanHaderMess();
	}
	
	private boolean bUiShow()
    {
    	return m_bUiVisable;
    }
	
	


	
	private Handler m_handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Message 0 only closes the dialog, and only while it is visible.
			if (msg.what == 0)
			{
				if (bUiShow())
				{
					dismissAllowingStateLoss();
					
				}
			}else if (msg.what == 1)
			{
				
				// Message 1 closes the dialog if it is visible, then always passes m_sApkUrl to
				// the host as onBossUiListener.
				if (bUiShow())
				{
					dismissAllowingStateLoss();
				}
				
				((onBossUiListener)getActivity()).onUpdateNewApp(m_sApkUrl,true);
			}
			return false;
		}
	});
	
	protected void onStartUpdateApp()
	{
		String ver = AppUtil.getVersionName(getActivity());
		String packgaeName = AppUtil.getAppName(getActivity());
		m_tv_updteappcontent.setText(getString(R.string.updateapp_upteing));
		((MainActivity)getActivity()).m_peldabexManger.requestAppVersion(ver,packgaeName, new onNetRequestListener() {
			
			@Override
			public void onNetReqResult(boolean bScuess, String msg, String data) {
				// Replies that arrive while the UI is not visible are ignored entirely.
				if(!m_bUiVisable)return;
				if(bScuess)
				{
					boolean bUpte = false;
					try {
						// A JSON error leaves bUpte false, so it is reported as "no update".
						bUpte = parsJsonData(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if(!bUpte)
					{
						m_tv_updteappcontent.setText(getString(R.string.updateapp_noupte));
						m_handler.sendEmptyMessageDelayed(0, 3000);
					}else
					{
						m_tv_updteappcontent.setText(getString(R.string.updateapp_hasupteapp));
						m_handler.sendEmptyMessageDelayed(1, 2000);
					}
				}else
				{
					m_tv_updteappcontent.setText(msg);
					m_handler.sendEmptyMessageDelayed(0, 3000);
				}
			}
		});
	}
	
	String m_sApkUrl = "";
	/**
	 * Expects {"result": ...} where result is an object, or a string of one, holding version,
	 * appname and fileurl. It returns true only when the installed version's getVersionInt value
	 * is lower than the server's. For example, 10 against 11 returns true and sets m_sApkUrl.
	 */
	protected boolean parsJsonData(String data) throws JSONException
	{
		JSONObject Obj = new JSONObject(data);
		String resultobj="";
		
		if(Obj.has("result"))
		{
			resultobj = Obj.getString("result");   
		}

		if(TextUtils.isEmpty(resultobj))
		{ 
			// An absent or empty "result" means no update.
			return false;
		}
		
		Obj = new JSONObject(resultobj);
		// All three keys must be present; appname is required but never read.
		if(!Obj.has("version") || !Obj.has("appname") || !Obj.has("fileurl"))
		{
			return false;
		}
		
		int ver1 = AppUtil.getVersionInt(AppUtil.getVersionName(getActivity()));
		int ver2 = AppUtil.getVersionInt(Obj.getString("version"));
		
		if(ver1 < ver2)
		{
			// The URL is recorded only for a newer version, so message 1 always follows a set URL.
			m_sApkUrl = Obj.getString("fileurl");
			return true;
		}
		
		return false;
	}
	  
}

/*
 * Shows a progress dialog that requests the account list through the host activity's manager as
 * soon as the dialog is built. It parses the JSON reply into usreBean objects, hands them to the
 * listener and then dismisses itself. The listener is called only while m_bUiVisable is true,
 * which covers the span from onResume to onDestroyView. Pending dismiss messages are removed when
 * the view is destroyed. The host must be MainActivity, and the listener must be set before the
 * reply arrives, or the results are dropped.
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

public class DlgAccountList extends DialogFragment {
	
	
	 public interface onAccountListDialogListener
	 {
		 
		 public  void onListScuess(ArrayList<usreBean> list);
		 public  void onListFaild();
	 }

	 /**
	  * Null means results and failures are silently dropped.
	  */
	 onAccountListDialogListener m_Listener;
	
	public void setOnListener(onAccountListDialogListener lsn)
	{
		m_Listener = lsn;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle(R.string.boos_goodslist_update);
		final AlertDialog dlg = builder.create();
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		InitView(dlg);
		return dlg;
	}
	
	private void InitView(final AlertDialog dlg)
	{
		// The request starts while the dialog is still being created; a host that is not
		// MainActivity makes the cast below throw ClassCastException.
		dlg.setMessage(getResources().getString(R.string.boos_goodslist_updateing));
		((MainActivity)getActivity()).m_peldabexManger.requestAccountList(new onNetRequestListener() {
			
			@Override
			public void onNetReqResult(boolean bScuess, String msg, String data) {
				if(bScuess)
				{
					dlg.setMessage(msg);
					try {
						// A parse error is reported as a failure, and the dismiss below is still
						// posted.
						paramJson(data);
					} catch (JSONException e) {
						e.printStackTrace();
						if(m_Listener != null && bUiShow())
						{
							m_Listener.onListFaild();
						}
					}
					// A zero delay posts the dismiss to the handler's thread so it runs after this
					// callback returns; the handler ignores the what value.
					m_handler.sendEmptyMessageDelayed(1, 0);
				}else
				{
					dlg.setMessage(msg);
					if(m_Listener != null && bUiShow())
					{
						m_Listener.onListFaild();
					}
					// Leaves the failure text readable for two seconds before closing.
					m_handler.sendEmptyMessageDelayed(0, 2000);
				}
			}
		});
	}
	
    /**
     * Expects an object whose "result" holds an array, or a string of one, of account objects.
     * Null or empty input, or an empty array, gives the listener an empty list. A missing or empty
     * "result" returns with no callback at all. For example, {"result":[{"uid":7}]} yields one
     * user with uid "7", name "", lock -1, level -1 and all counts 0.
     */
    protected void paramJson(String json) throws JSONException
    {
    	
    	//解析json字符串,生成账户列表;
    	
    	ArrayList<usreBean> item = new ArrayList<usreBean>();


    	
		if(null != json && json.length()!=0)
		{
			JSONObject Obj =new JSONObject(json);
	   		
			String resultobj="";
			
			if(Obj.has("result"))
			{
				resultobj = Obj.getString("result");   
			}

			if(TextUtils.isEmpty(resultobj))
			{ 
			   return;	
			}
	    		
	    	JSONArray arry =new JSONArray(resultobj);

	    	if(arry.length()==0)
	    	{
	    		if(m_Listener != null && bUiShow())
				{
					m_Listener.onListScuess(item);
				}
	    		return;
	    	}
	    	
	    	for(int i=0;i <  arry.length();i++)
	    	{
	    		JSONObject jobj = arry.getJSONObject(i);
	    		
	    		usreBean user = new usreBean();
	    		
	    		user.setName(jobj.optString("name",""));
	    		user.setNickname(jobj.optString("nickname",""));
	    		// The uid is read as an int and stored as text, so a missing uid becomes "0".
	    		user.setUid(""+jobj.optInt("uid", 0));
	    		user.setLock(jobj.optInt("lock", -1));
	    		// The level comes from the key "lever"; a missing lock or level stays -1.
	    		user.setManlevel(jobj.optInt("lever", -1));
	    		user.setGroup(jobj.optString("group",""));
	    		user.setImei(jobj.optString("imei",""));
	    		user.setCheckGoods(jobj.optInt("checkNum",0));
	    		user.setUnCheckGoods(jobj.optInt("uncheckNum",0));
	    		user.setNoPriceNum(jobj.optInt("noPrice",0));
	    		user.setHideNum(jobj.optInt("hide",0));
	    		
	    		user.setFrieghtPrice(jobj.optDouble("freightPrice",0));
	    		user.setFrieght(jobj.optInt("freight",0));
	    		
	    		item.add(user);
	    	}
	    	
	    	
	    	if(m_Listener != null && bUiShow())
			{
				m_Listener.onListScuess(item);
			}
		}else
		{
			if(m_Listener != null && bUiShow())
			{
				m_Listener.onListScuess(item);
			}
		}
    }
	
    /**
     * Any message dismisses the dialog; allowing state loss lets this run even after the activity
     * has saved its state.
     */
    public Handler m_handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			dismissAllowingStateLoss();
			return false;
		}
	});
    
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
		// Drops any dismiss that is still queued, so none can fire on a fragment whose view is
		// gone.
		m_handler.removeMessages(0);
		m_handler.removeMessages(1);
	}
	
	boolean m_bUiVisable = false;
	private boolean bUiShow()
    {
    	return m_bUiVisable;
    }
	 
}

/*
 * Shows an editable account form filled from the usreBean passed to setuserData, checks the edited
 * fields, and hands a new usreBean holding the changes to DlgModifyAccount, which MainActivity
 * shows. setuserData must be called before the view is created, because InitView reads m_userbean
 * right away to fill every field. onStartModifyCount checks the fields in order and stops at the
 * first one that fails: it shows a toast and returns without opening the dialog. The original bean
 * supplies the uid and freight values that the form does not edit. On a success callback the
 * fragment pops itself off the back stack.
 */
package com.bellevan.ntsl.uifm.boosman;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.peldabex.manger.usreBean;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.uidlg.DlgModifyAccount;
import com.bellevan.ntsl.util.UiTool;

import java.math.BigDecimal;

public class UiFmBossModiyAccount extends Fragment{

	private View rootView;
	private EditText m_et_nickName = null;
	private EditText m_et_phonenum = null;
	private EditText m_et_pwd = null;
	private Spinner m_sp_lever = null;
	private Spinner m_sp_state = null;
	private EditText m_et_owergoup = null;
	private EditText m_et_freightPirce = null;
	
	private Button m_btn_unbindImei = null;
	private EditText m_et_imei = null;
	public UiFmBossModiyAccount(){
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	/**
	 * The account being edited. InitView reads it to fill the form, and onStartModifyCount reads
	 * it for the uid and freight values, so it must be set before onCreateView runs.
	 */
	private usreBean m_userbean;
	public void setuserData(usreBean data){
		m_userbean = data;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.account_modify_layout,container,false);
		InitView(rootView);
		return rootView;
	}
	private void InitView(View view ){
		m_et_nickName = (EditText)view.findViewById(R.id.account_name);
		m_et_phonenum = (EditText)view.findViewById(R.id.account_phone);
		m_et_pwd = (EditText)view.findViewById(R.id.account_pwd);
		m_sp_lever = (Spinner)view.findViewById(R.id.account_lever);
		m_sp_state = (Spinner)view.findViewById(R.id.account_state);
		m_et_owergoup = (EditText)view.findViewById(R.id.account_ower);
		
		m_btn_unbindImei = (Button)view.findViewById(R.id.account_unbind_imei);
		m_et_imei = (EditText)view.findViewById(R.id.account_imei);
		m_et_freightPirce = (EditText)view.findViewById(R.id.account_freight_pirce);
		
		view.findViewById(R.id.btn_modify_account).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	onStartModifyCount();
		    }
		});	
	
		// Unbinding only empties the IMEI field here and shows a pending hint. The real change
		// happens in onStartModifyCount, which calls cleanImei when this field is empty.
		m_btn_unbindImei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_et_imei.setText("");
				m_et_imei.setHint(R.string.unbind_imei_tips_ing);
			}
		});
		m_et_nickName.setText(m_userbean.getNickname());
		m_et_phonenum.setText(m_userbean.getName());
		// password field is left empty
		m_sp_lever.setSelection(m_userbean.getManlevel());
		m_sp_state.setSelection(m_userbean.getLock());
				
		m_et_owergoup.setText(m_userbean.getGroup());
		// The unbind button is offered only when the account has an IMEI bound.
		if(m_userbean.isEmptyImei()){
			m_btn_unbindImei.setVisibility(View.GONE);
			m_et_imei.setText("");
		}else{
			m_et_imei.setText( m_userbean.getImei()  );
			m_btn_unbindImei.setVisibility(View.VISIBLE);
		}
		m_et_imei.setHint(R.string.unbind_imei_tips_ok);
		
		UiTool.setViewVisibility(view,R.id.freight_price_layout, View.VISIBLE);
		// The stored double is turned into its shortest text through BigDecimal, so a price of 2.5
		// shows as "2.5", 0.1 as "0.1" and 3.0 as "3".
		m_et_freightPirce.setText(  BigDecimal.valueOf( m_userbean.getFrieghtPrice()).stripTrailingZeros().toPlainString());
		
		UiTool.setViewOnclick(rootView, R.id.title_btn_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();		
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	//onDestroyView
	@Override
    public void onDestroyView(){
    	super.onDestroyView();
	}
	
	/**
	 * Created on the first submit and reused on later submits, so each attempt overwrites the
	 * fields set below.
	 */
	private usreBean m_tempuserbean;
	protected void onStartModifyCount(){
		if(m_tempuserbean == null){
			m_tempuserbean = new usreBean();
		}
		//name
		String Name = m_et_nickName.getText().toString();
		if(TextUtils.isEmpty(Name)){
			showToast(getString(R.string.account_hint_name));
			m_et_nickName.requestFocus();
			return;
		}
		//phone
		String phone = m_et_phonenum.getText().toString();
		
		if(TextUtils.isEmpty(phone)){
			showToast( getString(R.string.account_hint_phone));
			m_et_phonenum.requestFocus();
			return;
		}
		// Only the length is checked, not the characters. A 10-character entry is rejected, and
		// any 11-character entry passes.
		if(phone.length() != 11 ){
			showToast(getString(R.string.account_hint_phone_erro));
			m_et_phonenum.requestFocus();
			return;
		}
		//lever
		int levelPos = m_sp_lever.getSelectedItemPosition();
		// getSelectedItemPosition returns -1 when no entry is selected.
		if(levelPos <0){
			showToast(getString(R.string.account_hint_lever));
			m_sp_lever.requestFocus();
			return;
		}
		// -1 is a sentinel. If BigDecimal cannot parse the text, the exception is swallowed and
		// the price stays -1, so the negative check below rejects it. For example, "abc" becomes
		// -1 and is rejected, "-3" is rejected, and "0" is accepted.
		double freightPrice = -1;
		String freightPriceTxt = m_et_freightPirce.getText().toString();
		if(TextUtils.isEmpty(freightPriceTxt)){
			// The field's hint text is reused as the error message.
			showToast(m_et_freightPirce.getHint().toString());
			return;
		}
		try{
			freightPrice =  new BigDecimal(freightPriceTxt).doubleValue();
		}catch(Exception e){
			
		}

		if(freightPrice < 0){
			showToast(getString(R.string.tips_freight_price_erro_input));
			return;
		}
		// state
		int statePos = m_sp_state.getSelectedItemPosition();
		if(statePos <0){
			showToast(getString(R.string.account_hint_state));
			m_sp_state.requestFocus();
			return;
		}
		// group
		String group = m_et_owergoup.getText().toString();
		if(TextUtils.isEmpty(group)){
			showToast(getString(R.string.account_hint_goup));
			m_et_owergoup.requestFocus();
			return;
		}
		
		// The form does not edit uid or freight, so they are copied from the original bean. The
		// uid tells the dialog which account to change.
		m_tempuserbean.setFrieght(m_userbean.getFrieght());
		m_tempuserbean.setFrieghtPrice(freightPrice);
		m_tempuserbean.setUid(m_userbean.getUid());
		
		m_tempuserbean.setNickname(Name);
		// The phone number goes into the name property, matching InitView, which fills the phone
		// field from getName.
		m_tempuserbean.setName( phone);
		String pwd = m_et_pwd.getText().toString();
		// A password is sent only when one is typed and it contains no '*'. For example, "abc123"
		// is sent, while "" or "***" become an empty string.
		if(!TextUtils.isEmpty(pwd) && pwd.indexOf("*")<0){
			m_tempuserbean.setPasswd(pwd);
		}else{
			m_tempuserbean.setPasswd("");
		}
		
		m_tempuserbean.setManlevel(levelPos);
		m_tempuserbean.setLock(statePos);
		m_tempuserbean.setGroup(group);
		
		// An empty IMEI field, whether after unbinding or because none was bound, clears the IMEI
		// on the outgoing bean. A non-empty field leaves the IMEI unset here.
		if(TextUtils.isEmpty(m_et_imei.getText().toString()) ){
			//imei
			m_tempuserbean.cleanImei();
		}
	
		DlgModifyAccount account = new DlgModifyAccount();
		account.setOnListener(m_tempuserbean, new DlgModifyAccount.onModiyAccountDialogListener() {
			@Override
			public void onScuess() {
				// The result may arrive after the fragment has left the screen. In that case the
				// back stack is not popped.
				if(!isVisible()){
					return;
				}
				getFragmentManager().popBackStack();
			}
			
			@Override
			public void onFaild() {
				
			}
		});
		
		// The dialog is shown through MainActivity, with the dialog class name as its tag.
		if(!account.isAdded()){
			((MainActivity)getActivity()).showFragmentDialog(account,account.getClass().getName() );		
		}	
	}
	
	
	private void showToast(String string) {
		Toast.makeText(getActivity(),string,Toast.LENGTH_SHORT).show();
	}
}

/*
 * Provides a form for creating an account. It validates, in order, the name, an 11-character
 * phone, the password, the level, the freight price (only when shown), the state and the group. It
 * stops at the first failure with a toast and usually moves focus to the failing field. It then
 * fills a usreBean, submits it through DlgAddAccount, and pops the back stack on success. The
 * freight row is visible only while the level spinner position equals userLever.SALESMAN, and that
 * visibility decides whether a price is read.
 */
package com.bellevan.ntsl.uifm.boosman;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.peldabex.manger.usreBean;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.uidlg.DlgAddAccount;
import com.bellevan.ntsl.util.UiTool;
import com.peldabex.manger.userLever;

import java.math.BigDecimal;

public class UiFmBossAddAccount extends Fragment
{
	
	/**
	 * The bean is created on the first submit and reused on later attempts, so a retry after a
	 * failure overwrites the same object.
	 */
	private usreBean m_userbean;
	private EditText m_et_nickName = null;
	private EditText m_et_phonenum = null;
	private EditText m_et_pwd = null;
	private Spinner m_sp_lever = null;
	private Spinner m_sp_state = null;
	private EditText m_et_owergoup = null;
	private EditText m_et_freightPirce = null;
	
	private View rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.account_add_layout,container, false);
		InitView(rootView);
		return rootView;
	}
	
	private void InitView( View view )
	{
		m_et_nickName = (EditText) view.findViewById(R.id.account_name);
		m_et_phonenum = (EditText) view.findViewById(R.id.account_phone);
		m_et_pwd = (EditText) view.findViewById(R.id.account_pwd);
		m_sp_lever = (Spinner) view.findViewById(R.id.account_lever);
		m_sp_state = (Spinner) view.findViewById(R.id.account_state);
		m_et_owergoup = (EditText) view.findViewById(R.id.account_ower);
		m_et_freightPirce = (EditText) view.findViewById(R.id.account_freight_pirce);
		
		View addaccout = view.findViewById(R.id.btn_add_account);
		addaccout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onStartAddCount();
			}
		});

		m_sp_lever.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,int position, long id)
			{
				// The spinner position is compared straight with the level constant, so the
				// spinner entries must follow userLever's numbering.
				if( position==userLever.SALESMAN )
				{
					UiTool.setViewVisibility(rootView, R.id.freight_price_layout, View.VISIBLE);
				}
				else
				{
					UiTool.setViewVisibility(rootView, R.id.freight_price_layout, View.GONE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});

		// This sets the starting visibility without waiting for the selection listener to fire.
		int levelPos = m_sp_lever.getSelectedItemPosition();
		UiTool.setViewVisibility(rootView, R.id.freight_price_layout,levelPos==userLever.SALESMAN?View.VISIBLE:View.GONE);
		
		UiTool.setViewOnclick(view, R.id.title_btn_back, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().onBackPressed();
			}
		});
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	

	protected void onStartAddCount()
	{
		if( m_userbean==null )
		{
			m_userbean = new usreBean();
		}
		
		String temp = null;
		temp = m_et_nickName.getText().toString();
		if( TextUtils.isEmpty(temp) )
		{
			showToast(getString(R.string.account_hint_name));
			m_et_nickName.requestFocus();
			return;
		}
		
		temp = m_et_phonenum.getText().toString();
		if( TextUtils.isEmpty(temp) )
		{
			showToast(getString(R.string.account_hint_phone));
			m_et_phonenum.requestFocus();
			return;
		}
		// Only the length is checked: 10 or 12 characters fail, and any 11 characters pass.
		if( temp.length()!=11 )
		{
			showToast( getString(R.string.account_hint_phone_erro) );
			m_et_phonenum.requestFocus();
			return;
		}
		
		
		temp = m_et_pwd.getText().toString();
		if( TextUtils.isEmpty(temp))
		{
			showToast(getString(R.string.account_hint_pwd));
			m_et_pwd.requestFocus();
			return;
		}
		
		int levelPos = m_sp_lever.getSelectedItemPosition();
		// A negative position means nothing is selected.
		if( levelPos<0 )
		{
			showToast(getString(R.string.account_hint_lever));
			m_sp_lever.requestFocus();
			return;
		}
		
		
		//判断运费
		double dbfreghtprice = 0.0f;
		// isShown is false while the freight row is GONE, so the price stays 0.0 for other levels.
		if( m_et_freightPirce.isShown() )
		{
			temp = m_et_freightPirce.getText().toString();
			if( TextUtils.isEmpty(temp) )
			{
				showToast(m_et_freightPirce.getHint().toString());
				return;
			}
			// The value is preset to -1 so that unparsable text, whose exception is swallowed,
			// fails the check below. For example, "abc" gives -1 and shows the error, "12.5" is
			// accepted as 12.5, and "0" is accepted.
			dbfreghtprice = -1;
			try
			{
				dbfreghtprice = new BigDecimal(temp).doubleValue();
			}
			catch(Exception e){}
			if( dbfreghtprice<0 )
			{
				showToast(getString(R.string.tips_freight_price_erro_input));
				return;
			}
		}
		
		int nstate = m_sp_state.getSelectedItemPosition();
		if( nstate<0 )
		{
			showToast(getString(R.string.account_hint_state));
			m_sp_state.requestFocus();
			return;
		}
		
		temp = m_et_owergoup.getText().toString();
		if( TextUtils.isEmpty(temp) )
		{
			showToast(getString(R.string.account_hint_goup));
			m_et_owergoup.requestFocus();
			return;
		}
		
		// The freight flag is 1 only for the SALESMAN level, matching when the price field is
		// shown.
		m_userbean.setFrieght( levelPos==userLever.SALESMAN?1:0 );
		m_userbean.setFrieghtPrice( dbfreghtprice );
		m_userbean.setNickname( m_et_nickName.getText().toString() );
		m_userbean.setName(m_et_phonenum.getText().toString() );
		m_userbean.setPasswd( m_et_pwd.getText().toString());
		// The spinner positions are stored directly as the level and lock codes.
		m_userbean.setManlevel( levelPos );
		m_userbean.setLock( nstate );
		m_userbean.setGroup( m_et_owergoup.getText().toString() );
		
		
		
		DlgAddAccount dlg = new DlgAddAccount();
		dlg.setOnListener(m_userbean, new DlgAddAccount.onAddAccountDialogListener()
		{
			@Override
			public void onFaild()
			{
				
			}
			
			@Override
			public void onScuess()
			{
				// Success reported after the screen is gone is ignored, since getFragmentManager
				// needs an attached fragment.
				if( isVisible()==false )
					return;
				
				//获取堆栈
				FragmentManager fm = getFragmentManager();
				//返回之前的堆栈
				fm.popBackStack();
			}
		});
		// The dialog is shown under its class name as the tag.
		if( dlg.isAdded()==false )
		{
			((MainActivity)getActivity()).showFragmentDialog(dlg,DlgAddAccount.class.getName());
		}
	}
	
	private void showToast( String szmsg )
	{
		Toast.makeText(getActivity(),szmsg,Toast.LENGTH_SHORT).show();
	}

}

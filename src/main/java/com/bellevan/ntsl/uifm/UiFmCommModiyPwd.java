/*
 * Provides the screen for changing the user's password. Three text fields share one TextWatcher,
 * which unlocks the fields and the modify button step by step. The button opens a DlgModifyUserPwd
 * with the old password and the confirmed new one. On success the fragment pops itself off the
 * back stack and saves the new password under "passwd" through myDataManger. InitView must run
 * before any text can change, because checkstateShowBtn reads all four widget fields.
 */
package com.bellevan.ntsl.uifm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.appboss.myDataManger;
import com.bellevan.ntsl.uidlg.DlgModifyUserPwd;
import com.bellevan.ntsl.util.UiTool;

public class UiFmCommModiyPwd extends Fragment implements onFragementInterface,TextWatcher
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.boos_modlypwd_layout,container, false);
		InitView(rootView);
		return rootView;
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
	
	EditText m_et_pwdold = null;
	EditText m_et_pwdnew1 = null;
	EditText m_et_pwdnew2 = null;
	Button m_btn_modify = null;
	
	@Override
	public void InitView(View view)
	{
		m_et_pwdold = (EditText) view.findViewById(R.id.modifypwd_old);
		m_et_pwdnew1 = (EditText) view.findViewById(R.id.modifypwd_new1);
		m_et_pwdnew2 = (EditText) view.findViewById(R.id.modifypwd_new2);
		m_btn_modify = (Button) view.findViewById(R.id.modifypwd_btn);
		// The button starts disabled and only checkstateShowBtn turns it on, once all three fields
		// are filled and the two new entries match.
		m_btn_modify.setEnabled(false);
		m_btn_modify.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onStartModifyUserPwd();
			}
		});
		
		//监听输入
		m_et_pwdold.addTextChangedListener(this);
		// All three fields report to this fragment, so an edit in any one of them re-runs the
		// whole check.
		m_et_pwdnew1.addTextChangedListener(this);
		m_et_pwdnew2.addTextChangedListener(this);

		//返回按钮
		UiTool.setViewOnclick(view, R.id.title_btn_back, new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				getActivity().onBackPressed();
			}
		});
	}

	protected void onStartModifyUserPwd()
	{
		DlgModifyUserPwd dlg = new DlgModifyUserPwd();
		// The second new-password field is sent; it equals the first, because the button can only
		// be pressed when they match.
		dlg.setModifyPwdListener(m_et_pwdold.getText().toString(), m_et_pwdnew2.getText().toString(), new DlgModifyUserPwd.onModifyPwdDialogListener()
		{
			@Override
			public void onModifyPwdsFaild()
			{
			}

			@Override
			public void onModifyPwdScuess()
			{
				// The dialog can answer after the user has left this screen, so the result is
				// dropped unless the fragment is still shown.
				if( isVisible()==false )
					return;
				getFragmentManager().popBackStack();
				// popBackStack is asynchronous, so the fragment is still attached here and
				// getActivity and the field are still usable when the password is saved.
				myDataManger.setData(getActivity(), "passwd", m_et_pwdnew2.getText().toString());
			}
		});
		((MainActivity)getActivity()).showFragmentDialog(dlg,dlg.getClass().getName());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// This runs on every keystroke in any of the three fields, so the button state always
		// follows the current text.
		checkstateShowBtn();
	}

	@Override
	public void afterTextChanged(Editable s)
	{	
	}
	
	/**
	 * The fields unlock in order: the first new field needs an old password, and the confirm field
	 * needs a first new entry. For example, with old "a", new1 "xy" and new2 "x", the button stays
	 * off; typing new2 as "xy" turns it on.
	 */
	private void checkstateShowBtn()
	{
		if( m_et_pwdold.getText().length() <= 0 )
		{
			m_et_pwdnew1.setEnabled(false);
			m_et_pwdnew2.setEnabled(false);
			m_btn_modify.setEnabled(false);
			return;
		}
		m_et_pwdnew1.setEnabled(true);
		
		if( m_et_pwdnew1.getText().length() <= 0  )
		{
			m_et_pwdnew2.setEnabled(false);
			m_btn_modify.setEnabled(false);
			return;
		}
		m_et_pwdnew2.setEnabled(true);
		
		if( m_et_pwdnew2.getText().length() <= 0 )
		{
			m_btn_modify.setEnabled(false);
			return;
		}
		
		// The match is an exact, case-sensitive string comparison.
		if( m_et_pwdnew2.getEditableText().toString().equals( m_et_pwdnew1.getEditableText().toString() ) )
		{
			m_btn_modify.setEnabled(true);
		}
		else
		{
			m_btn_modify.setEnabled(false);
		}
	}
	
	
}

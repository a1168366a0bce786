/*
 * Lists accounts and routes the actions taken on them. The list is fetched through DlgAccountList
 * into a static list, and the adapter wraps that same list, so results are applied in place and
 * then notified. Tapping a row opens a popup menu: "look" opens UiFmBossModiyAccount, and "delete"
 * asks DlgYesNo and then runs DlgDeleteAccount. The add button switches to UiFmBossAddAccount, and
 * the menu button fetches the list again. The list is also fetched each time the view is created.
 */
package com.bellevan.ntsl.uifm.boosman;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.peldabex.manger.usreBean;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.uidlg.DlgAccountList;
import com.bellevan.ntsl.uidlg.DlgDeleteAccount;
import com.bellevan.ntsl.uidlg.DlgYesNo;
import com.bellevan.ntsl.util.UiTool;

import java.util.ArrayList;

public class UiFmBossAccountManger extends Fragment implements View.OnClickListener
{
	View rootView;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The list is created once and never reassigned, because the adapter built in InitView
		// keeps this exact reference.
		if( m_ListArray == null )
			m_ListArray = new ArrayList<usreBean>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
	    rootView = inflater.inflate(R.layout.boos_accountlist_layout,container, false);
		InitView(rootView);
		// Fetching on every view creation refreshes the list when the user returns, for example
		// after adding an account.
		showUpdateListDlg();
		return rootView;
	}
	
	
	ListView m_listView = null;
	AdapterAccountList m_adatper = null;
	
	private void InitView( View rootView )
	{
		m_adatper  = new AdapterAccountList(getActivity(), m_ListArray);
		UiTool.setViewOnclick(rootView, R.id.accountlist_menu, this);
		m_listView = (ListView) rootView.findViewById(R.id.account_listview);
		m_listView.setAdapter( m_adatper );
		
		UiTool.setViewOnclick(rootView, R.id.accountlist_addaccount, this);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// Only the position is captured; the bean is looked up when a menu entry is
				// picked.
				showLitItemMenu(position,view);
			}
		});
		
		UiTool.setViewOnclick(rootView, R.id.title_btn_back, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().onBackPressed();
			}
		});
	}
	
	protected void showListItemDlg( usreBean bean )
	{
		UiFmBossModiyAccount newfrage = new UiFmBossModiyAccount();
		// The bean passed on is the same object stored in the list.
		newfrage.setuserData(bean);
		((MainActivity)getActivity()).changeUiMode(newfrage, true);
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
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.accountlist_addaccount:
			onShowAccountDlg();
			break;
		case R.id.accountlist_menu:
			showUpdateListDlg();
			break;
		}
	}

	private void onShowAccountDlg()
	{
		((MainActivity)getActivity()).changeUiMode(new UiFmBossAddAccount(), true);
	}

	/**
	 * Because the list is static, it is shared by every instance and outlives the fragment, so the
	 * last fetched accounts show at once while a refresh is pending.
	 */
	static ArrayList<usreBean> m_ListArray = null; 
	private void showUpdateListDlg()
	{
		DlgAccountList dlg = new DlgAccountList();
		dlg.setOnListener(new DlgAccountList.onAccountListDialogListener()
		{
			@Override
			public void onListFaild()
			{

			}
			@Override
			public void onListScuess(ArrayList<usreBean> Array)
			{
				// A result that arrives after the screen is gone is ignored.
				if( UiFmBossAccountManger.this.isVisible()==false )
					return;
				
				// The list is cleared and refilled rather than replaced, so the adapter's
				// reference stays valid.
				if( m_ListArray.isEmpty()==false )
					m_ListArray.clear();
				m_ListArray.addAll(Array);
				m_adatper.notifyDataSetChanged();
			}
		});

		if( dlg.isAdded() == false )
		{
			((MainActivity)getActivity()).showFragmentDialog(dlg, dlg.getTag());
		}
	}
	
	
	
	@SuppressLint("NewApi") 
	private void showLitItemMenu( final int nIndex,View listItemView )
	{
		PopupMenu 	popupMenu = new PopupMenu(getActivity(),listItemView);
		popupMenu.getMenuInflater().inflate(R.menu.accout_listitem, popupMenu.getMenu());
		
		//注册菜单事件
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem menu)
			{
				switch( menu.getItemId() )
				{
				case R.id.menu_look:
					{
						// The index is resolved against the list as it stands when the menu entry
						// is chosen.
						usreBean bean = m_adatper.getItem(nIndex);
						showListItemDlg(bean);
					}
					break;
				case R.id.menu_del:
					{
						usreBean  bean = m_adatper.getItem(nIndex);
						onDelAccountDlg(bean);
					}
					break;
				}
				return true;
			}
		});
		
		popupMenu.show();
	}
	
	
	
	
	
	protected void onDelAccountDlg( final usreBean item )
	{
		DlgYesNo yesno = new DlgYesNo();
		// The confirmation text has the account's getName value formatted into it.
		yesno.setonListener(getActivity(), getString(R.string.dlg_yesno_content_delaccount,item.getName()), new DlgYesNo.onDlgYesNoListener()
		{
			@Override
			public void onDlgYes()
			{
				// The delete request is built only after the user confirms.
				DlgDeleteAccount dlg = new DlgDeleteAccount();
				dlg.setDeleteAccountListener(item, new DlgDeleteAccount.onDelAccountDialogListener()
				{
					@Override
					public void onDeleteScuess(usreBean bean)
					{
						if( isVisible()==false ) 
							return;
						// remove drops the first element equal to the returned bean by usreBean's
						// equals, then the rows are redrawn.
						m_ListArray.remove(bean);
						m_adatper.notifyDataSetChanged();
					}
					
					@Override
					public void onDeleteFaild()
					{
						
					}
				});
				((MainActivity)getActivity()).showFragmentDialog(dlg,dlg.getTag());
			}

			@Override
			public void onDlgNo()
			{
				
			}
		});
		((MainActivity)getActivity()).showFragmentDialog(yesno,yesno.getClass().getName());	
	}
}

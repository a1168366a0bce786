/*
 * Shows a grid of users loaded through a DlgSellerUserList dialog, and sends a tapped user to a
 * goods screen chosen by the stored "manlevel" value. The user list is a static field shared by
 * every instance. onCreate empties it, and onCreateView binds it to the adapter and opens the
 * loading dialog whenever it is empty. The dialog callback refills that same list in place, so the
 * adapter only needs a notify. The host activity must be a MainActivity that also implements
 * onSalesmanUiListener, because both casts are unchecked.
 */
package com.bellevan.ntsl.uifm.salesman;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.peldabex.manger.queryUserBean;
import com.peldabex.manger.usreBean;
import com.bellevan.logic.myPreferencesFile;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.uidlg.DlgSellerUserList;
import com.bellevan.ntsl.util.UiTool;
import com.peldabex.manger.userLever;

import java.util.ArrayList;

public class UiFmSellerList extends Fragment{
	
	AdapterSellerList m_adapter = null;
	GridView m_listView = null;
	/**
	 * Static, so it outlives this fragment; emptying it in onCreate makes every new instance start
	 * with an empty grid and load again.
	 */
	static ArrayList<usreBean> m_sellerList = null;	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);		
		if (m_sellerList == null){
			m_sellerList = new ArrayList<usreBean>();
		}
		m_sellerList.clear();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.salesman_seller_list,container, false);
        InitView(rootView);
        if(m_sellerList.size() == 0){
        	showUpdateSellerListDlg();
        }        
        return rootView;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();		
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
	}
	
	public void InitView(View rootView){
		m_listView = (GridView)rootView.findViewById(R.id.seller_listview);
		m_adapter = new AdapterSellerList(getActivity(),m_sellerList);
		m_listView.setAdapter(m_adapter);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Level 1 opens the not-checked goods list and any level of 2 or more opens the
				// full goods list; the default -1 and level 0 make the tap do nothing.
				int level = (Integer)myPreferencesFile.getData(getActivity(), "manlevel", -1);
				if(level == userLever.SALESMAN){
					onShowSellerNotCheckGoodList(m_sellerList.get(position));
				}else if(level >= userLever.BOSS){
					onShowBossGoodList(m_sellerList.get(position));
				}							
			}
		});
		
		UiTool.setViewOnclick(rootView, R.id.update, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUpdateSellerListDlg();
			}
		});
		

		UiTool.setViewOnclick(rootView, R.id.title_btn_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
	}
	
	protected void onShowSellerNotCheckGoodList(usreBean user){
		onSalesmanUiListener listener = (onSalesmanUiListener)getActivity();
		listener.onSMFragementNotCheckGoodsList(user);
	}
	
	protected void onShowBossGoodList(usreBean user){
		onSalesmanUiListener listener = (onSalesmanUiListener)getActivity();
		listener.onSmFragementGoodsList(user);
	}	
	
	private void showUpdateSellerListDlg() {
		DlgSellerUserList dlg = new DlgSellerUserList();
		queryUserBean query = new queryUserBean();
		// Manlevel 0 is the filter sent with the user-list query.
		query.setManlevel(userLever.SELLER);
		dlg.setonDlgListener(query,new DlgSellerUserList.onSellerUserListListener() {
			@Override
			public void onListScuess(ArrayList<usreBean> SussesList) {
				// Results that arrive after the fragment is hidden are dropped, and the list stays
				// as it was.
				if(isVisible() == false)
					return ;
				if(m_sellerList.size() > 0)
					m_sellerList.clear();
				// The adapter was built on this same list object, so refilling it in place keeps
				// the grid and the data in step.
				m_sellerList.addAll(SussesList);
				m_adapter.notifyDataSetChanged();
			}
			@Override
			public void onListFaild() {
			}
		});
		MainActivity main = (MainActivity)getActivity();
		main.showFragmentDialog(dlg, dlg.getClass().getName());
	}
}

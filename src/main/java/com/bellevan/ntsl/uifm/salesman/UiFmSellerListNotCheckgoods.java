/*
 * Lists one user's goods, filtered by audit state 1, and titles the screen with that user's
 * nickname. Popup menus let the user view, edit or delete an item, add goods or reload.
 * setUsreBean must be called before the view is created; without it the title stays as laid out
 * and no load starts. Goods live in a public static list that onCreate empties and onCreateView
 * loads through a DlgGoodsList when it is empty; the dialog callback refills the list in place and
 * notifies the adapter that shares it. Item actions and adding goods are handed to the host
 * activity, which must implement onGoodsInfoList.
 */
package com.bellevan.ntsl.uifm.salesman;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.peldabex.manger.goodsInfo;
import com.peldabex.manger.queryGoogsListBean;
import com.peldabex.manger.usreBean;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.uidlg.DlgGoodsList;
import com.bellevan.ntsl.uifm.AdapterBoosGoodslist;
import com.bellevan.ntsl.uifm.onFragementInterface;
import com.bellevan.ntsl.uifm.onGoodsInfoList;
import com.bellevan.ntsl.util.UiTool;
import com.bellevan.ntsl.bean.gauditstate;
import com.bellevan.ntsl.uifm.boosman.UiFmBossGoodsInfo;

import java.util.ArrayList;

public class UiFmSellerListNotCheckgoods extends Fragment implements onFragementInterface {
    View rootView;
    usreBean m_userdata;
	ListView m_listView = null;
	AdapterBoosGoodslist m_adatper = null;
	/**
	 * Public and static, so it is shared across instances and reachable from other classes; every
	 * onCreate clears it.
	 */
	public static ArrayList<goodsInfo> m_sellerNcGoodsListArray = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		if(m_sellerNcGoodsListArray == null)
			m_sellerNcGoodsListArray = new ArrayList<goodsInfo>();
		m_sellerNcGoodsListArray.clear();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.salesman_uncheckgoodslist_layout,container, false);
        InitView(rootView);
        // After onCreate the null test cannot fail, so an empty list alone decides whether a load
        // starts.
        if(m_sellerNcGoodsListArray != null && m_sellerNcGoodsListArray.size() == 0){
        	startUpdateGoodsList();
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
	
	@Override
	public void InitView(View rootView){			
		InitTitle();
		m_listView = (ListView)rootView.findViewById(R.id.salesman_notcheck_goodslist);		
		// The false flag is passed to the adapter unchanged.
		m_adatper  = new AdapterBoosGoodslist(getActivity(),m_sellerNcGoodsListArray, false);
		m_listView.setAdapter(m_adatper);
		m_adatper.notifyDataSetChanged();
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				showGooodListItemMenu(position, view);
			}
		});	
		
		UiTool.setViewOnclick(rootView, R.id.goodslist_menu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				showGooodListAddUpdateMenu(v);				
			}
		});	
		

		UiTool.setViewOnclick(rootView, R.id.title_btn_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void InitTitle(){
		if(m_userdata == null){
			return ;
		}
		String usrName      = m_userdata.getNickname();
		if(android.text.TextUtils.isEmpty(usrName)){
			return;
		}
		
		// The nickname is formatted into the nochecked_listTitle string; a missing user or an
		// empty nickname leaves the layout's own title.
		String listTitleShow = getString(R.string.nochecked_listTitle,usrName);
		UiTool.setTextView(rootView, R.id.list_title, listTitleShow);		
	}
	
	/**
	 * nInfoType is passed through unchanged; the item menu uses READ_INFO for look, WRITE_INFO for
	 * edit and DEL_INFO for delete. The index is checked against the current size because a reload can shrink the list
	 * after the menu opened: for example, index 5 on a list now holding 3 items is ignored.
	 */
	private void showGoodsInfo(int itemIndex,int nInfoType){
		if(m_sellerNcGoodsListArray == null)
			return ;
		if(itemIndex < 0 || itemIndex >= m_sellerNcGoodsListArray.size())
			return ;			
		onGoodsInfoList infoList = (onGoodsInfoList)getActivity();
		infoList.showGoodsInfo(false, nInfoType, m_sellerNcGoodsListArray.get(itemIndex));
	}
	

	private void startUpdateGoodsList(){
		if(m_userdata==null)
			return ;
		DlgGoodsList goodslist = new DlgGoodsList();
		queryGoogsListBean queryInfo = new queryGoogsListBean();
		queryInfo.setGuid(m_userdata.getUid());
		// Only goods for this user's uid with audit state 1 are requested.
		queryInfo.setGauditstate(gauditstate.CHECK_ING);
		
		goodslist.setGoodsListener(queryInfo, new DlgGoodsList.onGoodsListDialogListener() {
			@Override
			public void onGoodsListScuess(ArrayList<goodsInfo> list) {
				// A reply that arrives while the fragment is not visible is dropped, so the old
				// list stays shown.
				if(isVisible() == false)
					return ;
				if(m_sellerNcGoodsListArray != null){
					m_sellerNcGoodsListArray.clear();
					m_sellerNcGoodsListArray.addAll(list);
				}				
				if(m_adatper != null){
					m_adatper.notifyDataSetChanged();					
				}
			}

			@Override
			public void onGoodsListFaild() {
			}

			@Override
			public void onGoodsPrice(double buyinprice, double buyoutprice,double money, long count) {	
			}
		});
		// This dialog is shown directly through the fragment manager, not through MainActivity as
		// in the seller list.
		goodslist.show(getFragmentManager(), goodslist.getClass().getName());
	}

	private void showAddGoodsInfo(usreBean userinfo){
		onGoodsInfoList infoList = (onGoodsInfoList)getActivity();
		infoList.showAddGoodsUi(userinfo);
	}
	
    @SuppressLint("NewApi")
	private void showGooodListAddUpdateMenu(View anchor){
		PopupMenu popup = new PopupMenu(getActivity(),anchor);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.uncheckgoods_list, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
		        switch (item.getItemId()) {
		           case R.id.action_add:
		        	   // m_userdata may be null here and is handed to the activity as it is.
		        	   showAddGoodsInfo(m_userdata);
		            break; 
		        case R.id.action_update:
		        	startUpdateGoodsList();
		            break;
				default:
					break;
		        }
		        // Returning true marks every click as handled, including ids not listed.
		        return true;
			}
		});
		popup.show();
    }
    
    @SuppressLint("NewApi")
    private void showGooodListItemMenu(final int itemIndex,View anchor){
		PopupMenu popup = new PopupMenu(getActivity(),anchor);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.goods_listitem, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
		        switch (item.getItemId()) {
		        case R.id.menu_look:
		        	showGoodsInfo(itemIndex, UiFmBossGoodsInfo.READ_INFO);
		            break; 
		        case R.id.menu_edit:
		        	showGoodsInfo(itemIndex, UiFmBossGoodsInfo.WRITE_INFO);
		            break; 
		        case R.id.menu_del:
		        	showGoodsInfo(itemIndex, UiFmBossGoodsInfo.DEL_INFO);
		            break;				
				default:
					break;
		        }
		        return true;
			}
		});
		popup.show();
    }
    
    public void setUsreBean(usreBean m_userdata){
    	this.m_userdata = m_userdata;
    }
}

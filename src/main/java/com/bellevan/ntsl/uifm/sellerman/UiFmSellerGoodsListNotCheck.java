/*
 * Shows a paged list of goods in audit state 1, loaded through DlgGoodsList in pages of 50. The
 * list is kept in a static field, so it outlives this fragment and is shared by every instance; a
 * new view reuses it and fetches only when it is empty. Fetch results are appended to it and the
 * adapter notified. The total reported in mTotalCount lets the scroll listener stop paging once
 * every item is held.
 */
package com.bellevan.ntsl.uifm.sellerman;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldabex.manger.goodsInfo;
import com.peldabex.manger.queryGoogsListBean;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.uidlg.DlgGoodsList;
import com.bellevan.ntsl.uifm.AdapterBoosGoodslist;
import com.bellevan.ntsl.uifm.onFragementInterface;
import com.bellevan.ntsl.uifm.onGoodsInfoList;
import com.bellevan.ntsl.util.UiTool;
import com.bellevan.ntsl.bean.gauditstate;
import com.bellevan.ntsl.uifm.boosman.UiFmBossGoodsInfo;

import java.util.ArrayList;

/**
 * 
 * UiFmSellerGoodsListNotCheck ：审核中列表
 *
 */
public class UiFmSellerGoodsListNotCheck extends Fragment implements onFragementInterface{
	TextView m_total_money = null;
	TextView m_buyin_money = null;
	TextView m_buyout_money = null;
	ListView m_listView = null;
	AdapterBoosGoodslist m_adatper = null;
	/**
	 * Static, so it survives fragment destruction; nothing in this class clears it, and refresh
	 * appends the next page instead of reloading.
	 */
	static ArrayList<goodsInfo> m_nocheckgoodsListArray = null;

	private long mTotalCount = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(m_nocheckgoodsListArray == null){
			m_nocheckgoodsListArray = new ArrayList<goodsInfo>();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.boos_uncheckgoodslist_layout, container, false);
		InitView(rootView);
		
		// Unlike the checked list, there is no clear here, so a re-created view shows the items
		// loaded earlier and skips the fetch.
		if(m_nocheckgoodsListArray!=null && m_nocheckgoodsListArray.size()==0){
			startUpdateGoodsList();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
	}

	@Override
	public void InitView(View vView) {
		m_listView  = (ListView) vView.findViewById(R.id.salesman_notcheck_goodslist);
		m_adatper = new AdapterBoosGoodslist(getActivity(), m_nocheckgoodsListArray, false);
		m_listView.setAdapter(m_adatper);
		m_adatper.notifyDataSetChanged();
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				showGoodsInfo(position,UiFmBossGoodsInfo.READ_INFO);
			}
		});
		
		UiTool.setViewOnclick(vView,R.id.goodslist_update,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startUpdateGoodsList();
			}
		});
		
		UiTool.setViewOnclick(vView,R.id.title_btn_back,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		
		m_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					return;
				boolean isScrollBottom = view.getLastVisiblePosition() == m_adatper.getCount() - 1;
				if (!isScrollBottom)
					return;
				// mTotalCount belongs to each instance but the list is static: a new instance
				// starts at 0, so with 50 items already held, 0 != 50 and reaching the bottom
				// fetches again.
				if(mTotalCount == m_adatper.getCount()){
					return;
				}
				startUpdateGoodsList();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	private void showGoodsInfo(int position,int actionflag){
		// Taps outside the list's bounds are ignored; the first argument passed here is false.
		if(m_nocheckgoodsListArray!=null && position>=0 && position<m_nocheckgoodsListArray.size()){
			((onGoodsInfoList)getActivity()).showGoodsInfo(false,actionflag, m_nocheckgoodsListArray.get(position));
		}
	}
	
	private void startUpdateGoodsList() {
		DlgGoodsList dlg = new DlgGoodsList();
		queryGoogsListBean req = new queryGoogsListBean();
		req.setGauditstate(gauditstate.CHECK_ING);								// 查审核中的请求 是 1 
		// The page index is the number of items already held, for example 50 after the first page.
		int nCurrentCount = m_adatper.getCount();
		req.setPageIndex(nCurrentCount);
		req.setPageSize(50);
		dlg.setGoodsListener(req, new DlgGoodsList.onGoodsListDialogListener() {

			@Override
			public void onGoodsListScuess(ArrayList<goodsInfo> goodslist) {
				// Pages that arrive while the fragment is not visible are dropped.
				if(!isVisible()){
					return ;
				}
				
				// 更新主列表
				if(m_nocheckgoodsListArray!=null){
					m_nocheckgoodsListArray.addAll(goodslist);					
				}
				
				if(m_adatper!=null){
					m_adatper.notifyDataSetChanged();
				}
			}

			@Override
			public void onGoodsListFaild() {
			}

			@Override
			public void onGoodsPrice(double buyinPrice, double buyoutPrice,
					double totalMoney,long totalCount) {
				// Unlike the list callback, there is no visibility check here, so the total
				// updates even while the fragment is hidden.
				mTotalCount = totalCount;
			}

		});
		((MainActivity) getActivity()).showFragmentDialog(dlg, dlg.getClass().getName());
	}

}

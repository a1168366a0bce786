/*
 * Shows a paged list of goods in audit state 2, plus buy-in, buy-out and total money summaries.
 * Each fetch builds a queryGoogsListBean and passes it to a DlgGoodsList shown through
 * MainActivity. The dialog's callbacks append results to m_goodsListArray, which the adapter
 * wraps, and store the server's total in mTotalCount. The scroll listener compares that total with
 * the adapter's count to decide whether to load more. InitView must run before
 * startUpdateGoodsList, because the request reads the adapter's count, and the host activity must
 * be a MainActivity that also implements onGoodsInfoList.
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
import com.bellevan.ntsl.uifm.UiFifterListPopWin;
import com.bellevan.ntsl.uifm.onFragementInterface;
import com.bellevan.ntsl.uifm.onGoodsInfoList;
import com.bellevan.ntsl.util.UiTool;
import com.bellevan.ntsl.bean.gauditstate;
import com.bellevan.ntsl.uifm.boosman.UiFmBossGoodsInfo;

import java.util.ArrayList;

/**
 * 
 * UiFmSellerGoodsListChecked ：审核完成列表
 *
 */
public class UiFmSellerGoodsListChecked extends Fragment implements onFragementInterface{
	TextView m_total_money = null;
	TextView m_buyin_money = null;
	TextView m_buyout_money = null;
	
	/**
	 * The adapter holds this same list, so it is changed in place and the adapter notified; the
	 * shown code never replaces it.
	 */
	ArrayList<goodsInfo> m_goodsListArray = null;
	ListView m_listView = null;
	AdapterSellerGoodslist m_adatper = null;

	/**
	 * Total item count from the last onGoodsPrice callback; it stays 0 until one arrives.
	 */
	private long mTotalCount = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(m_goodsListArray == null){
			m_goodsListArray = new ArrayList<goodsInfo>();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.seller_checkedgoodslist_layout, container, false);
		InitView(rootView);
		// Each new view starts empty and reloads from index 0; without the clear, the fetch below
		// would append copies of items already held.
		if(m_goodsListArray != null){
			m_goodsListArray.clear();
		}
		
		if(m_adatper!=null) {
			m_adatper.notifyDataSetInvalidated();
		}
		
		// After the clear above, this is true whenever the list exists, so every view creation
		// starts a fetch.
		if(m_goodsListArray!=null&& m_goodsListArray.size()==0)		// 首次进入列表
		{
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
		InitMoneyView(vView);
		m_total_money = (TextView) vView.findViewById(R.id.boos_checkedgoods_total_momeny);
		m_buyin_money = (TextView) vView.findViewById(R.id.salesman_checkedgoods_buyin_momeny);
		m_buyout_money = (TextView) vView.findViewById(R.id.salesman_checkedgoods_buyout_momeny);
		m_listView  = (ListView) vView.findViewById(R.id.boos_check_goodslist);
		// The adapter must exist before any fetch, since startUpdateGoodsList reads its count to
		// build the page index.
		m_adatper = new AdapterSellerGoodslist(getActivity(), m_goodsListArray);
		m_listView.setAdapter(m_adatper);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				showGoodsInfo(position, UiFmBossGoodsInfo.READ_INFO);
			}
		});
		
		// Refresh does not reload: it requests the next page after the items already held.
		UiTool.setViewOnclick(vView,R.id.goodslist_update,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startUpdateGoodsList();
			}
		});
		
		UiTool.setViewOnclick(vView,R.id.goodslist_fifter,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFilterDlg(v);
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
				// With 50 items loaded, the bottom is reached when the last visible position is
				// 49.
				boolean isScrollBottom = view.getLastVisiblePosition() == m_adatper.getCount() - 1;
				if (!isScrollBottom)
					return;
				// Paging stops once all items are held: with a total of 120 and a count of 120 it
				// returns, but with 120 and 100 it fetches again.
				if(mTotalCount == m_adatper.getCount()){
					return;
				}
				startUpdateGoodsList();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	private void InitMoneyView(View vView) {
		View v = vView.findViewById(R.id.money_total_layout);
		if(v!=null){
			v.setVisibility(View.VISIBLE);
		}
	}
	
	private void updatePriceTips(double buyinPrice,double buyoutPrice,double totalMoney){
		// A negative total gets a leading marker character before its absolute value, so -3.5
		// shows as that marker followed by 3.50.
		String totalTxt = "";
		if(totalMoney<0)
			totalTxt += "一";
		totalTxt +=  String.format("%.2f",Math.abs(totalMoney));
		m_total_money.setText(totalTxt);
		// Each label comes from a string resource and is followed by the amount to two decimals.
		String buyinPriceTxt = String.format("%s:%.2f",getString(R.string.boos_checked_buinprice),buyinPrice);
		m_buyin_money.setText(buyinPriceTxt);
		String buyinoutTxt = String.format("%s:%.2f",getString(R.string.boos_checked_buyoutprice),buyoutPrice);
		m_buyout_money.setText(buyinoutTxt);
	}
	private void showGoodsInfo(int position,int actionflag){
		// Taps outside the list's bounds are ignored; the first argument passed here is true.
		if(m_goodsListArray!=null && position>=0 && position<m_goodsListArray.size()){
			((onGoodsInfoList)getActivity()).showGoodsInfo(true,actionflag, m_goodsListArray.get(position));
		}
	}
	
	private void startUpdateGoodsList() {
		DlgGoodsList dlg = new DlgGoodsList();
		queryGoogsListBean req = new queryGoogsListBean();
		req.setGauditstate(gauditstate.CHECK_OK);		//此处是 查 审核完成列表 2
		// The page index is the number of items already held, so after a first page of 50 the next
		// request uses 50.
		int nCurrentCount = m_adatper.getCount();
		req.setPageIndex(nCurrentCount);
		req.setPageSize(50);
		dlg.setGoodsListener(req, new DlgGoodsList.onGoodsListDialogListener() {

			@Override
			public void onGoodsListScuess(ArrayList<goodsInfo> goodslist) {
				// Results that arrive while the fragment is not visible are dropped, so the next
				// fetch asks for the same index again.
				if(!isVisible()){
					return ;
				}
				updateGoodsList(goodslist);
			}

			@Override
			public void onGoodsListFaild() {
			}

			@Override
			public void onGoodsPrice(double buyinPrice, double buyoutPrice,
					double totalMoney,long totalCount) {
				if(!isVisible()){
					return ;
				}
				// This total is what the scroll listener checks before loading more.
				mTotalCount = totalCount;
				updatePriceTips(buyinPrice, buyoutPrice, totalMoney);
			}

		});
		((MainActivity) getActivity()).showFragmentDialog(dlg, dlg.getClass().getName());
	}

	protected void showFilterDlg(View v) {
		UiFifterListPopWin uiFilterList = new UiFifterListPopWin((MainActivity)getActivity(), new UiFifterListPopWin.onFifterListener() {
			@Override
			public void doFifter(queryGoogsListBean request) {
				DlgGoodsList dlg = new DlgGoodsList();
				// Filter requests are forced to the same audit state as the main list.
				request.setGauditstate(gauditstate.CHECK_OK);		// 此处是 查 审核完成列表 2
				dlg.setGoodsListener(request, new DlgGoodsList.onGoodsListDialogListener() {

					@Override
					public void onGoodsListScuess(ArrayList<goodsInfo> goodslist) {
						if(!isVisible()){
							return ;
						}
						m_goodsListArray.clear();				// 只显示筛选结果
						updateGoodsList(goodslist);
					}

					// The filter path ignores totals, so mTotalCount and the money texts keep the
					// values from the last unfiltered fetch.
					@Override
					public void onGoodsPrice(double buyinPrice,
							double buyoutPrice, double totalMoney,long totalCount) {
						
					}

					@Override
					public void onGoodsListFaild() {
						
					}
				});
				((MainActivity) getActivity()).showFragmentDialog(dlg, dlg.getClass().getName());
			}
		});
		// The popup receives the list currently shown.
		uiFilterList.setlistData(m_goodsListArray);
		uiFilterList.showPopWindow(v);

	}
	
	private void updateGoodsList(ArrayList<goodsInfo> goodslist){
		if(m_goodsListArray!=null){
			// Appends rather than replaces, which is how pages build up; the filter empties the
			// list first.
			m_goodsListArray.addAll(goodslist);					// 更新主列表
		}
		if(m_adatper!=null){
			m_adatper.notifyDataSetChanged();
		}
	}
}

/*
 * Lists one salesman's freight entries, loaded page by page through DlgFreightPriceList, and shows
 * the buy-in, buy-out and total amounts. setUserId and setUserName must be called before the view
 * is created, because InitView uses them for the title and the first request. Each request appends
 * its rows to m_freightListArray, the list the adapter wraps, and stores the reported total count.
 * The scroll listener compares that count with the row count to decide whether to ask for more.
 * Users at level 2 or 3 get a menu button and a popup per row; all navigation goes through
 * MainActivity.
 */
package com.bellevan.ntsl.uifm.salesman;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.peldabex.manger.frienghtBean;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.appboss.myDataManger;
import com.bellevan.ntsl.uidlg.DlgFreightPriceList;
import com.bellevan.ntsl.uifm.onFragementInterface;
import com.bellevan.ntsl.util.Logcat;
import com.bellevan.ntsl.util.UiTool;
import com.peldabex.manger.userLever;

import java.util.ArrayList;

public class UiFmSalesFreightDetails extends Fragment implements onFragementInterface, View.OnClickListener {
    /**
     * The same instance backs the adapter, so rows are appended to it in place rather than
     * replacing it.
     */
    public ArrayList<frienghtBean> m_freightListArray = null;

    private AdapterFreightPricelist mAdapter;
    private View mRootView;
    private ListView mListView = null;
    private String userId;
    private String userName;
    //all data in this freight
    private long mTotalCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logcat.d();
        mRootView = inflater.inflate(R.layout.boos_freight_price_layout, container, false);
        InitView(mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logcat.d();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logcat.d();
        // Set to null when the fragment is destroyed. A late list result sees the null and drops
        // its rows.
        if(m_freightListArray != null)
        {
            m_freightListArray.clear();
            m_freightListArray = null;
        }
    }

    public void InitView(View view) {
        Logcat.d();
        // The list is cleared just below, so the check at the end of this method always passes,
        // and each new view resets the totals and requests the first page.
        if(m_freightListArray == null)
        m_freightListArray = new ArrayList<>();
        m_freightListArray.clear();
        mAdapter = new AdapterFreightPricelist(getContext(), m_freightListArray);
        mListView = (ListView) view.findViewById(R.id.boos_freight_goodslist);
        mListView.setAdapter(mAdapter);
        // levels 2 and 3 may manage freight entries
        int userLevel = myDataManger.getUserLever(getContext());
        if (userLevel == userLever.BOSS || userLevel == userLever.ROOT) {
            UiTool.setViewVisibility(view, R.id.freightlist_menu, View.VISIBLE);
        } else {
            UiTool.setViewVisibility(view, R.id.freightlist_menu, View.INVISIBLE);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the level read once when the view is created, so a level change takes
                // effect only on the next view.
                if (userLevel == userLever.BOSS || userLevel == userLever.ROOT) {
                    onClickPopMenu(view, mAdapter.getItem(position));
                } else {
                    showLookFreightView(mAdapter.getItem(position));
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // More rows are requested only when scrolling stops.
                if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                    return;

                // With an empty list the adapter count is 0, so this compares the last position
                // against -1.
                boolean bListViewBottomtReached = view.getLastVisiblePosition() == mAdapter.getCount()-1;
                if(!bListViewBottomtReached)
                    return;

                //all data in server
                if(mTotalCount == mAdapter.getCount())
                    return;


                // Reached only when the last row is on screen and fewer rows are loaded than the
                // reported total. For example, 50 rows loaded out of 120 requests another page.
                reqUpdateListData(userId);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        UiTool.setTextView(view, R.id.list_title, userName + getString(R.string.freight_names));
        UiTool.setViewOnclick(view, R.id.freightlist_menu, this);
        // Zeroes the amount fields before the first request, so they show values until the reply
        // arrives.
        if(m_freightListArray == null || m_freightListArray.size() == 0 ) {
            onUpdateMoney();
            reqUpdateListData(userId);
        }

        UiTool.setViewOnclick(view, R.id.title_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

    }

    public void setUserId(String userId)
    {
      this.userId = userId;
    }

    public void setUserName(String userName)
    {
     this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.freightlist_menu:
                onShowTitleMenuList();
                break;
        }
    }

    /**
     * Requires the host activity to be MainActivity, as do the other navigation methods here.
     */
    private void onShowTitleMenuList() {
        ((MainActivity) getActivity()).onShowFreightAdd(userId, userName);
    }

    private void reqUpdateListData(String salesmamid) {
        Logcat.d();
        DlgFreightPriceList freightReq = new DlgFreightPriceList();
        freightReq.setmOperatorId(salesmamid);
        // Passes the number of rows already loaded and 50. Calls made before an earlier page has
        // arrived send the same row count again.
        freightReq.setPageInfo(mAdapter.getCount(), 50L);
        freightReq.setOnListener(new DlgFreightPriceList.onFreightPriceListDialogListener() {
            @Override
            public void onListScuess(ArrayList<frienghtBean> list) {
                // Rows are appended only while the fragment is visible, so a page that arrives
                // while it is hidden is dropped.
                if(!isVisible()){
                    return;
                }

                if(m_freightListArray == null)
                    return;

                m_freightListArray.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onListFaild() {

            }

            @Override
            public void onGoodsPrice(double buyinMoney,double buyoutMoney,double totalMoney,long totalCount) {
                // The totals need only the fragment to be added, a weaker check than the
                // visibility required for rows.
                if(!isAdded()){
                    return;
                }
                mTotalCount = totalCount;
                updatePriceTips(buyinMoney,buyoutMoney,totalMoney);
            }
        });
        ((MainActivity)getActivity()).showFragmentDialog(freightReq,freightReq.getClass().getName());
    }

    private void onUpdateMoney() {
        // Resets both amount labels to 0.0 and the total to "0" before any data is loaded.
        UiTool.setTextView(mRootView, R.id.salesman_freight_buyout_momeny, getString(R.string.boos_freight_buyoutprice) + ":" + 0.0);
        UiTool.setTextView(mRootView, R.id.salesman_freight_buyin_momeny, getString(R.string.boos_freight_buinprice) + ":" + 0.0);
        UiTool.setTextView(mRootView, R.id.boos_freight_total_momeny, "0");
    }

    /**
     * A negative total gets a fixed prefix character, followed by its absolute value with two
     * decimals. For example, -12.5 shows as that character followed by "12.50". Buy-in and buy-out
     * are shown signed after their labels.
     */
    private void updatePriceTips(double buyin,double buyout,double total){
        String strTotal = "";
        if(total < 0)
            strTotal += "一";
        strTotal += String.format("%.2f",Math.abs(total));
        UiTool.setTextView(mRootView, R.id.boos_freight_total_momeny, strTotal);
        strTotal = String.format("%s:%.2f",getString(R.string.boos_freight_buinprice),buyin);
        UiTool.setTextView(mRootView, R.id.salesman_freight_buyin_momeny, strTotal);
        strTotal = String.format("%s:%.2f",getString(R.string.boos_freight_buyoutprice),buyout);
        UiTool.setTextView(mRootView, R.id.salesman_freight_buyout_momeny, strTotal);
    }

    /**
     * Offers delete, edit and look for the tapped row. Each choice hands the row's bean to
     * MainActivity to open the matching form.
     */
    private void onClickPopMenu(View view, final frienghtBean bean) {
        PopupMenu popMenu = new PopupMenu(getActivity(), view);
        popMenu.getMenuInflater().inflate(R.menu.freight_listitem, popMenu.getMenu());
        popMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_del:
                        Logcat.d("delete");
                        ShowDeleteFreightView(bean);
                        break;
                    case R.id.menu_edit:
                        Logcat.d("edit");
                        ShowEditFreightView(bean);
                        break;
                    case R.id.menu_look:
                        Logcat.d("look");
                        showLookFreightView(bean);
                        break;
                }
                return true;
            }
        });
        popMenu.show();
    }

    private void ShowDeleteFreightView(final frienghtBean bean) {
        ((MainActivity) getActivity()).onShowFreightDelte(bean);
    }

    private void ShowEditFreightView(final frienghtBean bean) {
        ((MainActivity) getActivity()).onShowFreightEdit(bean);
    }

    private void showLookFreightView(frienghtBean bean) {
        ((MainActivity) getActivity()).onShowFreightView(bean);
    }
}

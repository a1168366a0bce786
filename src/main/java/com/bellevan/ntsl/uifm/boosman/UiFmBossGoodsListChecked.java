/*
 * Shows one user's goods in audit state 2 as a paged list, with the total, buy-in and buy-out
 * amounts above it. Each fetch goes through a DlgGoodsList dialog that MainActivity shows. Its
 * success callback appends rows to m_goodsListArray, which the adapter reads directly, and its
 * price callback sets mTotalCount and the amount labels. onCreateView clears the list and asks for
 * the first page, and later pages come from scrolling to the bottom or the refresh menu. The uid
 * and nickname come from the fragment arguments, and the host activity must also implement
 * onGoodsInfoList.
 */
package com.bellevan.ntsl.uifm.boosman;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.peldabex.manger.goodsInfo;
import com.peldabex.manger.queryGoogsListBean;
import com.peldabex.manger.usreBean;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.uidlg.DlgGoodsList;
import com.bellevan.ntsl.uifm.AdapterBoosGoodslist;
import com.bellevan.ntsl.uifm.onFragementInterface;
import com.bellevan.ntsl.uifm.onGoodsInfoList;
import com.bellevan.ntsl.util.Logcat;
import com.bellevan.ntsl.util.UiTool;
import com.bellevan.ntsl.bean.gauditstate;

import java.util.ArrayList;

public class UiFmBossGoodsListChecked extends Fragment implements onFragementInterface {

    /**
     * Set only through setUsreBean and passed on when the add action is picked; it stays null if
     * the setter is never called.
     */
    usreBean					m_userdata;

    TextView                    m_total_money				= null;
    TextView                    m_buyin_money				= null;
    TextView                    m_buyout_money				= null;
    /**
     * The adapter holds this same list object, so rows are added here and the adapter is then
     * notified.
     */
    ArrayList<goodsInfo >		m_goodsListArray				= null;
    ListView					m_listView					= null;
    AdapterBoosGoodslist		m_adatper					= null;

    /**
     * Total row count from the last onGoodsPrice callback. It is 0 until that callback arrives,
     * which also stops scroll paging while the list is empty.
     */
    private long				mTotalCount = 0;

    View rootView				=null;

    @Override
        public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per instance and kept when the view is re-created; onCreateView clears it
        // each time.
        if ( m_goodsListArray == null )m_goodsListArray = new ArrayList<>();
    }

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.boos_checkedgoodslist_layout, container,false);
        InitView(rootView);

        // Shows zero amounts until the first onGoodsPrice callback replaces them.
        CalculateGoodsMoney();

        // Clearing first makes the adapter count 0, so the first request asks for page index 0.
        m_goodsListArray.clear();
        m_adatper.notifyDataSetInvalidated();
        startUpdateGoodsList();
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
        public void InitView(View parent){
            InitTitle();
            InitMoneyView(parent);

            m_total_money               = (TextView)parent.findViewById(R.id.boos_checkedgoods_total_momeny);
            m_buyin_money               = (TextView)parent.findViewById(R.id.salesman_checkedgoods_buyin_momeny);
            m_buyout_money               = (TextView)parent.findViewById(R.id.salesman_checkedgoods_buyout_momeny);

            m_listView                  = (ListView)parent.findViewById(R.id.boos_check_goodslist);
            // Wraps the same list that later addAll calls fill, so new rows show after
            // notifyDataSetChanged without a new adapter.
            m_adatper                   = new AdapterBoosGoodslist(
                    getActivity(),
                    m_goodsListArray,true);
            m_listView.setAdapter(m_adatper);

            m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        showGooodListItemMenu(i , view);
                        }
                        });

            m_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        switch (scrollState) {

                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        boolean isLastRow = false;

                        // Fires only when scrolling stops with the final row on screen; with 50
                        // rows loaded, that is position 49.
                        if (view.getLastVisiblePosition() == (m_adatper.getCount() - 1)) {
                        //滑动到最后一行了
                        isLastRow = true;
                        }

                        // Paging stops once every reported row is loaded. With a total of 120,
                        // requests go out at index 50 and 100, and at 120 the counts match and it
                        // returns.
                        if (isLastRow) {
                        //已全部加载时不再请求下一页
                            if(mTotalCount == m_adatper.getCount() )return;
                        startUpdateGoodsList();
                        }
                        break;
                        }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        }
                        });

            UiTool.setViewOnclick(parent, R.id.goodslist_menu, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        showGooodListAddUpdateMenu(v);
                        }
                        });
            UiTool.setViewOnclick(parent, R.id.title_btn_back, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        getActivity().onBackPressed();
                        }
                        });

        }

    /**
     * Makes the amount block visible, and does nothing if the layout has no such view.
     */
    private void InitMoneyView(View parent){
        View layout = parent.findViewById(R.id.money_total_layout);
        if(layout != null){
            layout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds the title from the nickname argument, and keeps the layout's own title when the
     * arguments or the nickname are missing. It reads rootView, so it must run after inflation.
     */
    @SuppressLint("NewApi")
        private void InitTitle(){
            Bundle args = getArguments();
            if (args == null) return;
            String nickname = args.getString("nickname", "");
            if (TextUtils.isEmpty(nickname)) return;

            String title = getString(R.string.checked_listTitle, nickname);
            UiTool.setTextView(rootView, R.id.list_title, title);
        }
    /**
     * 显示初始的总钱数
     */
    private void CalculateGoodsMoney(){
        // All three amounts are fixed at zero here, so every label reads 0.00 and no prefix is
        // added.
        float money = 0.0f;

        float buyinprice = 0.0f;
        float buyoutprice = 0.0f;

        String szshow = (money < 0.0f) ? "\u4e00" : "";
        szshow += String.format("%.2f" , Math.abs(money));
        m_total_money.setText(szshow);

        // Each label is a localized caption, a colon and two decimals, for example caption:12.50.
        String szbuyin = String.format("%s:%.2f" , getString(R.string.boos_checked_buinprice),buyinprice);
        m_buyin_money.setText(szbuyin);

        String szbuyout = String.format("%s:%.2f" , getString(R.string.boos_checked_buyoutprice),buyoutprice);
        m_buyout_money.setText(szbuyout);
        return ;
    }

    /**
     * Called from onGoodsPrice. A negative total is shown as its absolute value behind a
     * one-character prefix, so -35.5 becomes the prefix followed by 35.50.
     */
    private void updatePriceTips(double buyinprice, double buyoutprice, double money) {
        String szshow = (money < 0.0) ? "\u4e00" : "";
        szshow += String.format("%.2f" , Math.abs(money));
        m_total_money.setText(szshow);

        String szbuyin = String.format("%s:%.2f" , getString(R.string.boos_checked_buinprice),buyinprice);
        m_buyin_money.setText(szbuyin);

        String szbuyout = String.format("%s:%.2f" , getString(R.string.boos_checked_buyoutprice),buyoutprice);
        m_buyout_money.setText(szbuyout);
    }
    /**
     * Ignores out-of-range positions, then passes the row to the host. true marks the checked
     * list, and menuid is 0 for look, 1 for edit and 2 for delete.
     */
    private void showGoodsInfo(int pos , int menuid){
        if ( m_goodsListArray == null ||
                pos < 0 ||
                pos >= m_goodsListArray.size() )
        {
            return ;
        }
        ((onGoodsInfoList)getActivity()).showGoodsInfo(true, menuid, m_goodsListArray.get(pos));
    }
    @SuppressLint("NewApi")
        private void startUpdateGoodsList(){

            Bundle args =getArguments();
            // Uses uid "0" when the argument is missing.
            String uid = args.getString("uid","0");

            DlgGoodsList dlg = new DlgGoodsList();
            queryGoogsListBean query = new queryGoogsListBean();
            query.setGuid(uid);
            // Audit state 2 selects this list; the not-checked fragment queries state 1.
            query.setGauditstate(gauditstate.CHECK_OK);
            int count = 50;
            // The page index is the number of rows already loaded rather than a page number: 0 on
            // the first call and 50 after one full page of 50.
            int index = m_adatper.getCount() ;
            query.setPageIndex(index);
            query.setPageSize(count);
            // Callbacks are set before the dialog is shown. The host must be a MainActivity, which
            // shows the dialog tagged with its class name.
            dlg.setGoodsListener(query, new DlgGoodsList.onGoodsListDialogListener() {
                    @Override
                    public void onGoodsListScuess(ArrayList<goodsInfo> list) {
                        // A reply that arrives while the fragment is not visible is dropped, and
                        // the list stays as it was.
                        if (!isVisible())return;
                        updateGoodsList(list);
                    }

                    @Override
                    public void onGoodsListFaild() {

                    }

                    @Override
                    public void onGoodsPrice(double buyinprice, double buyoutprice, double money,long count) {
                        if (!isVisible())return;
                        Logcat.d("hefangchi", "count="+count);
                        // This count drives the end-of-list test in the scroll listener.
                        mTotalCount = count;
                        updatePriceTips(buyinprice,buyoutprice,money);
                    }
                });
            ((MainActivity) getActivity())
                .showFragmentDialog(dlg, dlg.getClass().getName());
        }

    @SuppressLint("NewApi")
        private void showGooodListAddUpdateMenu(View v){
            PopupMenu popup = new PopupMenu(getActivity() ,v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.checkgoods_list, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                    // Refresh does not clear the list, so it requests the page after the rows
                    // already shown and appends it.
                    switch (item.getItemId()) {
                    case R.id.action_add:
                    // Passes m_userdata, which is null unless setUsreBean was called first.
                    showAddGoodsInfo(m_userdata);
                    break;
                    case R.id.action_update:
                    startUpdateGoodsList();
                    break;
                    }
                    return true;
                    }
                    });
            popup.show();
        }
    @SuppressLint("NewApi")
        private void showGooodListItemMenu(final int nIndex , View v){
            PopupMenu popup = new PopupMenu(getActivity(),v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.goods_listitem, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                    case R.id.menu_look:
                        showGoodsInfo(nIndex,UiFmBossGoodsInfo.READ_INFO);
                    break;
                    case R.id.menu_edit:
                        showGoodsInfo(nIndex,UiFmBossGoodsInfo.WRITE_INFO);
                    break;
                    case R.id.menu_del:
                        showGoodsInfo(nIndex,UiFmBossGoodsInfo.DEL_INFO);
                    break;
                    }
                    return true;
                    }
                    });
            popup.show();
        }

    /**
     * Appends rather than replaces, which keeps the list size equal to the page index used by the
     * next request.
     */
    private void updateGoodsList(ArrayList<goodsInfo> list){
        if (!isVisible())return;
        if ( m_goodsListArray != null ){

            m_goodsListArray.addAll(list);
        }
        if ( m_adatper != null ){
            m_adatper.notifyDataSetChanged();
        }
    }

    public void setUsreBean(usreBean userdata) {
        this.m_userdata =userdata ;
    }
    private void showAddGoodsInfo(usreBean userdata){
        ((onGoodsInfoList)getActivity()).showAddGoodsUi(userdata);
    }

    /**
     * This overload takes no arguments and is empty; the add menu calls the one that takes a
     * usreBean.
     */
    private void showAddGoodsInfo() {
    }
}

/*
 * Shows goods in audit state 1 as one unpaged list, fetched through a DlgGoodsList dialog that
 * MainActivity shows. The list is a static field shared by every instance of this fragment.
 * onCreateView clears it and requests a fresh copy, and each success callback replaces the
 * contents before notifying the adapter. Tapping a row opens a look/edit/delete menu that passes
 * the row to the host activity as an onGoodsInfoList, and the header menu can refresh the list.
 */
package com.bellevan.ntsl.uifm.boosman;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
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

import java.util.ArrayList;

public class UiFmBossGoodsListNotCheck extends Fragment implements onFragementInterface {

    /**
     * Static, so the rows outlive any one fragment instance and are shared by all of them; the
     * adapter holds a reference to this same list.
     */
    static ArrayList<goodsInfo > m_nocheckgoodsListArray				= null;

    TextView                     m_total_money				= null;
    TextView                     m_buyin_money				= null;
    TextView                     m_buyout_money				= null;

    ListView						    m_listView					= null;
    AdapterBoosGoodslist				m_adatper					= null;
    @Override
        public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the first instance allocates the list, and later instances reuse it.
        if ( m_nocheckgoodsListArray == null )m_nocheckgoodsListArray = new ArrayList<>();
    }

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.boos_uncheckgoodslist_layout, container,false);
        InitView(rootView);

        // After the clear, the size test below always holds, so every view creation requests the
        // list again.
        m_nocheckgoodsListArray.clear();
        m_adatper.notifyDataSetInvalidated();

        if ( m_nocheckgoodsListArray != null  &&
                m_nocheckgoodsListArray.size() == 0 ){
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
        public void InitView(View parent){
            m_listView                  = (ListView)parent.findViewById(R.id.salesman_notcheck_goodslist);

            // Bound to the static list by reference, so clear and addAll on that list show after a
            // notify.
            m_adatper                   = new AdapterBoosGoodslist(
                    getActivity(),
                    m_nocheckgoodsListArray,true);
            m_listView.setAdapter(m_adatper);
            m_adatper.notifyDataSetChanged();
            m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        showGooodListItemMenu(i , view);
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
     * Checks pos against the shared list, then passes the row with false to mark the not-checked
     * list. menuid is 0, 1 or 2 for look, edit or delete.
     */
    private void showGoodsInfo(int pos , int menuid){
        if ( m_nocheckgoodsListArray == null ||
                pos < 0 ||
                pos >= m_nocheckgoodsListArray.size() )
        {
            return ;
        }
        ((onGoodsInfoList)getActivity()).showGoodsInfo(false, menuid, m_nocheckgoodsListArray.get(pos));
    }
        /**
         * Unlike the checked list, only the audit state is set on the query: no uid, page index or
         * page size.
         */
        private void startUpdateGoodsList(){
            DlgGoodsList dlg = new DlgGoodsList();

            queryGoogsListBean query = new queryGoogsListBean();
            query.setGauditstate(gauditstate.CHECK_ING);

            dlg.setGoodsListener(query, new DlgGoodsList.onGoodsListDialogListener() {
                    @Override
                    public void onGoodsListScuess(ArrayList<goodsInfo> list) {
                        // Skipped when the fragment is not visible, so a late reply leaves the old
                        // rows in place.
                        if (!isVisible())return;
                        if ( m_nocheckgoodsListArray != null ){
                            // Clearing before addAll makes each reply a full replacement, so a
                            // refresh never duplicates rows.
                            m_nocheckgoodsListArray.clear();
                            m_nocheckgoodsListArray.addAll(list);
                        }
                        if ( m_adatper != null ){
                            m_adatper.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onGoodsListFaild() {

                    }

                    @Override
                    public void onGoodsPrice(double buyinprice, double buyoutprice, double money, long count) {

                    }
                });
            ((MainActivity) getActivity())
                .showFragmentDialog(dlg, dlg.getClass().getName());
        }

    @SuppressLint("NewApi")
        private void showGooodListAddUpdateMenu(View v){
            PopupMenu popup = new PopupMenu(getActivity() ,v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.uncheckgoods_list, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                    case R.id.action_add:
                    // Calls the empty no-argument method, so picking add does nothing here.
                    showAddGoodsInfo();
                    break;
                    case R.id.action_update:
                    // Refresh runs the same full fetch as onCreateView.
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
                        showGoodsInfo(nIndex, UiFmBossGoodsInfo.READ_INFO);
                    break;
                    case R.id.menu_edit:
                        showGoodsInfo(nIndex, UiFmBossGoodsInfo.WRITE_INFO);
                    break;
                    case R.id.menu_del:
                        showGoodsInfo(nIndex, UiFmBossGoodsInfo.DEL_INFO);
                    break;
                    }
                    return true;
                    }
                    });
            popup.show();
        }

    private void showAddGoodsInfo() {

    }
}

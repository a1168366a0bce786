/*
 * Lists users in a grid and lets the user reload the list or open one user's freight screen. The
 * list is held in a static ArrayList that the adapter also holds, so data loaded once survives the
 * view being recreated. Loading goes through DlgFreightUserList, shown by MainActivity. Its
 * success callback replaces the list contents in place, then notifies the adapter. Tapping an item
 * passes that user's uid and nickname to MainActivity.onBossFragementSalesFreight.
 */
package com.bellevan.ntsl.uifm.boosman;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.peldabex.manger.usreBean;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.uidlg.DlgFreightUserList;
import com.bellevan.ntsl.uifm.salesman.AdapterSellerList;
import com.bellevan.ntsl.uifm.onFragementInterface;
import com.bellevan.ntsl.util.UiTool;

import java.util.ArrayList;

public class UiFmBossSalesList extends Fragment implements onFragementInterface{

    /**
     * Static, so it is shared by all instances and kept across view recreation. It is only ever
     * filled in place, because the adapter keeps a reference to this same list.
     */
    private static ArrayList<usreBean> m_ListArray;
    private View rootView;

    private AdapterSellerList mAdapter = null;
    private GridView mGViewListView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.boos_salesman_list,container,false);
        InitView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    @Override
    public void InitView(View view) {
        mGViewListView = (GridView)view.findViewById(R.id.salesman_listview);
        if(m_ListArray == null){
            m_ListArray = new ArrayList<usreBean>();
        }
        mAdapter = new AdapterSellerList(getContext(),m_ListArray);
        mGViewListView.setAdapter(mAdapter);
        mGViewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps on positions beyond the adapter's item count.
                if (position >= mAdapter.getCount()) return;
                usreBean userinfo = m_ListArray.get(position);
                onClickListItem(userinfo);
            }
        });

        UiTool.setViewOnclick(view, R.id.boss_freight_users_update, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUpdteBtn();
            }
        });

        // On the first display the list is empty, so a load starts automatically. A list filled
        // earlier is just redrawn.
        if(m_ListArray == null || m_ListArray.size() == 0){
            onClickUpdteBtn();
        }else {
            if (mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
        UiTool.setViewOnclick(view, R.id.title_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

    }

    public void onClickUpdteBtn(){
        DlgFreightUserList dlg = new DlgFreightUserList();
        dlg.setOnListener(new DlgFreightUserList.onFreightUserListDialogListener() {
            @Override
            public void onListScuess(ArrayList<usreBean> arrayList) {
                // Results that arrive after the fragment is hidden are dropped, and the list keeps
                // its old contents.
                if (!isVisible()) {
                    return;
                }
                if (m_ListArray != null) {
                    // The list is cleared and refilled rather than replaced, so the adapter, which
                    // holds this same list instance, sees the new data.
                    m_ListArray.clear();
                    m_ListArray.addAll(arrayList);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onListFaild() {
            }

        });
        ((MainActivity) getActivity()).showFragmentDialog(dlg, dlg.getClass().getName());
    }

    public void onClickListItem(usreBean userinfo){
        ((MainActivity)getActivity()).onBossFragementSalesFreight(userinfo.getUid(),userinfo.getNickname());
    }
}

/*
 * Builds the boss home screen: entry rows whose clicks go to the host activity, which must
 * implement onBossUiListener, plus an optional ad image. The ad URL is read from myDataManger
 * under "ad_url". Glide loads it only when it is not empty and shows a bundled drawable if loading
 * fails.
 */
package com.bellevan.ntsl.uifm.boosman;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.appboss.myDataManger;
import com.bellevan.ntsl.uifm.onFragementInterface;
import com.bellevan.ntsl.util.UiTool;

/**
 * 超级管理员的功能主页
 */
public class UiFmBossMain extends Fragment implements onFragementInterface,View.OnClickListener{

    /**
     * Set by InitView, which onCreateView runs before the ad load that targets this view.
     */
    private ImageView mIvAdView = null;

    @Override
        public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.boos_main_layout,container,false);

        InitView(rootView);

        // With the empty default, no load starts and the layout's own image stays.
        String url = (String)myDataManger.getData(getActivity(), "ad_url", "");
        if(!TextUtils.isEmpty(url)) {
            //加载广告页
            Glide.with(this)
                .load(url)
                .error(R.drawable.main_newad)
                .into(mIvAdView);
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
            mIvAdView = (ImageView) parent.findViewById(R.id.main_newad);
            //销售员管理
            UiTool.setViewOnclick(parent, R.id.boss_sellerman_list, this);
            //审批货物
            UiTool.setViewOnclick(parent, R.id.boss_notcheck_goodslist, this);
            //账号管理
            UiTool.setViewOnclick(parent, R.id.boss_account_mange, this);
            //个人账号管理
            UiTool.setViewOnclick(parent, R.id.myaccout, this);
            //关于
            UiTool.setViewOnclick(parent, R.id.aboutapp, this);
            //配送员管理
            UiTool.setViewOnclick(parent, R.id.boss_freight, this);
            initFreightView(parent);
        }
    @Override
        public void onClick(View v) {
            // Each row id maps to one onBossUiListener callback; the freight row calls
            // onBossFragementSalesManList.
            switch(v.getId()){
            case R.id.boss_sellerman_list:
                ((onBossUiListener)getActivity()).onBossFragementSellerList();
                break;
            case R.id.boss_notcheck_goodslist:
                ((onBossUiListener)getActivity()).onBossFragementNotCheckGoodsList();
                break;
            case R.id.boss_freight:
                ((onBossUiListener)getActivity()).onBossFragementSalesManList();
                break;
            case R.id.boss_account_mange:
                ((onBossUiListener)getActivity()).onBossFragementAccountMange();
                break;
            case R.id.myaccout:
                ((onBossUiListener)getActivity()).onAccountFragement();
                break;
            case R.id.aboutapp:
                ((onBossUiListener)getActivity()).onAboutFragement();
                break;
            }
        }
    /**
     * Always shows the freight row and its base line, and sets the same click listener that
     * InitView already set.
     */
    private void initFreightView(View parent) {
        UiTool.setViewVisibility(parent, R.id.boss_freight, View.VISIBLE);
        UiTool.setViewVisibility(parent, R.id.freight_baseline, View.VISIBLE);
        UiTool.setViewOnclick(parent, R.id.boss_freight, this);
    }
}

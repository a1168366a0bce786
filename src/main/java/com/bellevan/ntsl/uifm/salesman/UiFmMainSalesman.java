/*
 * Salesman home screen: a set of buttons that open other screens through the activity's
 * onBossUiListener callbacks, plus an advertisement image. It reads stored values from
 * myDataManger: the ad image URL, the freight flag that decides whether the freight entry appears,
 * and the uid and nickname passed when opening the freight screen. The hosting activity must
 * implement onBossUiListener, because every click casts getActivity() to that type.
 */
package com.bellevan.ntsl.uifm.salesman;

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
import com.bellevan.ntsl.uifm.boosman.onBossUiListener;
import com.bellevan.ntsl.uifm.onFragementInterface;
import com.bellevan.ntsl.util.UiTool;

public class UiFmMainSalesman extends Fragment implements onFragementInterface ,View.OnClickListener {

    private ImageView mIvAdView = null;
    public UiFmMainSalesman(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.salesman_main_layout,container,false);
        InitView(rootView);
        // Glide loads the ad only when a URL is stored, and shows main_newad if loading fails.
        // Without a URL the image keeps what the layout gives it.
        String adImgUrl= (String)myDataManger.getData(getActivity(),"ad_url","");
        if(!TextUtils.isEmpty(adImgUrl)){
            Glide.with(this)
                    .load(adImgUrl)
                    .error(R.drawable.main_newad)
                    .into(mIvAdView) ;
        }
        return rootView;
    }

    //onDestroy
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    //onDestroyView
    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }


    @Override
    public void InitView(View view) {
       mIvAdView = (ImageView)view.findViewById(R.id.main_newad);
        // This fragment is the single click listener for all four buttons, and onClick picks the
        // action by view id.
        UiTool.setViewOnclick(view, R.id.salesman_checking_goodslist, this);
        UiTool.setViewOnclick(view, R.id.myaccout, this);
        UiTool.setViewOnclick(view, R.id.aboutapp, this);

        UiTool.setViewOnclick(view, R.id.salesman_freight, this);
        initFreightView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.salesman_checking_goodslist:
                ((onBossUiListener)getActivity()).onBossFragementSellerList();
                break;
            case R.id.myaccout:
                ((onBossUiListener)getActivity()).onAccountFragement();
                break;
            case R.id.aboutapp:
                ((onBossUiListener)getActivity()).onAboutFragement();
                break;

            case R.id.salesman_freight:
                // When nothing is stored, the defaults "-1" and "" are passed on unchanged.
                String uid = (String)myDataManger.getData(getActivity(),"uid", "-1");
                String nickName =(String) myDataManger.getData(getActivity(),"nickname", "");
                ((onBossUiListener)getActivity()).onBossFragementSalesFreight(uid,nickName);
                break;
        }

    }

    private void initFreightView(View rootView){
        // A stored freight flag of 1 shows both the freight entry and its separator line. Any
        // other value, including the default 0, hides both.
        int freightFlag = (int)myDataManger.getData(getActivity(),"freight",0);
        if(freightFlag == 1){
            UiTool.setViewVisibility(rootView,R.id.salesman_freight, View.VISIBLE);
            UiTool.setViewVisibility(rootView,R.id.freight_baseline, View.VISIBLE);
        } else {
            UiTool.setViewVisibility(rootView,R.id.salesman_freight, View.GONE);
            UiTool.setViewVisibility(rootView,R.id.freight_baseline, View.GONE);
        }
    }

}

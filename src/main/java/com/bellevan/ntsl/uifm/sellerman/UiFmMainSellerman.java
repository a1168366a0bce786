/*
 * Builds the seller home screen, with entries for the checked and pending goods lists, the account
 * and about pages, an optional freight entry and an ad image. One click handler serves every entry
 * and dispatches by view id to the host activity, which must implement both onSellermanUiListener
 * and onBossUiListener. The ad image URL and the freight switch are read from myDataManger each
 * time the view is created.
 */
package com.bellevan.ntsl.uifm.sellerman;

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

public class UiFmMainSellerman extends Fragment implements onFragementInterface,
		View.OnClickListener {
	
	
	private ImageView mIvAdView = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sellerman_main_layout,container, false);
        InitView(rootView);
        String stringUrl = (String)myDataManger.getData(getActivity(), "ad_url", "");
		// With no stored URL the image keeps its layout drawable; a URL that fails to load falls
		// back to main_newad.
		if (!TextUtils.isEmpty(stringUrl)) {
			Glide.with(this).load(stringUrl).error(R.drawable.main_newad).into(mIvAdView);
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
	public void InitView(View rootView) {
		mIvAdView = (ImageView) rootView.findViewById(R.id.main_newad);
		
		UiTool.setViewOnclick(rootView, R.id.sellerman_checked_goodslist, this);
		UiTool.setViewOnclick(rootView, R.id.sellerman_checking_goodslist, this);
		UiTool.setViewOnclick(rootView, R.id.myaccout, this);
		UiTool.setViewOnclick(rootView, R.id.aboutapp, this);
		initFreightView(rootView);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.sellerman_checked_goodslist:
			((onSellermanUiListener)getActivity()).onSMFgmCheckedGoodsList();
			break;
		case R.id.sellerman_checking_goodslist:
			// The pending list is a static field of UiFmSellerGoodsListNotCheck; it is emptied
			// here, before the activity is asked to open that screen.
			if(UiFmSellerGoodsListNotCheck.m_nocheckgoodsListArray != null){
				UiFmSellerGoodsListNotCheck.m_nocheckgoodsListArray.clear();
			}
			((onSellermanUiListener)getActivity()).onSMFgmCheckingGoodsList();
			break;
		case R.id.myaccout:
			((onBossUiListener)getActivity()).onAccountFragement();
			break;
		case R.id.aboutapp:
			((onBossUiListener)getActivity()).onAboutFragement();
			break;
		// This case is reachable only when initFreightView registered the handler, that is, when
		// the freight flag is 1.
		case R.id.sellerman_freight:
			// uid and nickname default to empty strings when nothing is stored and are passed on
			// unchanged.
			String uid = (String)myDataManger.getData(getActivity(), "uid", "");
			String nick = (String)myDataManger.getData(getActivity(), "nickname", "");
			((onBossUiListener)getActivity()).onBossFragementSalesFreight(uid, nick);
			break;
		default:
				break;
		}
	}
	
	private void initFreightView(View rootView) {
		int showfreight = (Integer) myDataManger.getData(getActivity(), "freight", 0);
		// Any stored value other than 1, including the default 0, hides the freight entry and its
		// divider line and gives the entry no click handler.
		if (showfreight == 1) {
			UiTool.setViewVisibility(rootView, R.id.sellerman_freight, View.VISIBLE);
			UiTool.setViewVisibility(rootView, R.id.freight_baseline, View.VISIBLE);
			UiTool.setViewOnclick(rootView, R.id.sellerman_freight, this);
		} else {
			UiTool.setViewVisibility(rootView, R.id.sellerman_freight, View.GONE);
			UiTool.setViewVisibility(rootView, R.id.freight_baseline, View.GONE);
		}
	}
}

/*
 * Shows one freight entry in a form whose behaviour is set by a mode read from the fragment
 * arguments: add, edit, delete or look. onCreateView looks up the views first, then InitData fills
 * them from the parcelable bean, sets the title, shows the button for that mode and enables or
 * locks the inputs. In add and edit modes, watchers on quantity and price recompute the amount
 * field. The action buttons check the inputs, copy them into a new bean and pass it with the mode
 * to DlgFrienghtModify. On success the fragment pops itself off the back stack, but only if it is
 * still visible.
 */
package com.bellevan.ntsl.uifm.salesman;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peldabex.manger.frienghtBean;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.uidlg.DlgFrienghtModify;
import com.bellevan.ntsl.uidlg.DlgTips;
import com.bellevan.ntsl.uifm.onFragementInterface;
import com.bellevan.ntsl.util.FloatDataUtil;
import com.bellevan.ntsl.util.Logcat;
import com.bellevan.ntsl.util.UiTool;

import java.math.BigDecimal;

public class UiFmSalesFreightAdd extends Fragment implements onFragementInterface,View.OnClickListener
{
    private View mRootView;
    /**
     * Read from the "mode_name" argument and passed unchanged to DlgFrienghtModify by every action
     * button.
     */
    private  int mViewMode;
    /**
     * Read from "data_bean". Add reads its uid, and edit and delete read its uid, gindex and
     * original values, so those actions need the bean to be present.
     */
    private frienghtBean mFrienghtBean;

    private EditText mEtViewUser = null;
    private EditText mEtViewGoods = null;
    private EditText mEtViewNumber = null;
    private EditText mEtViewPrice = null;
    private EditText mEtViewMoney = null;
    private EditText mEtViewDate = null;
    private TextView mTvFreightTitle = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // InitView must run before InitData, because InitData writes into the views that InitView
        // looks up.
        mRootView = inflater.inflate(R.layout.boos_freight_add, container, false);
        InitView(mRootView);
        InitData(getArguments());
        return mRootView;
    }


    private void InitData(Bundle bundle)
    {
        // With no arguments, no mode-specific setup runs: no title, no data and no extra button.
        if(bundle == null)
        {
            Logcat.e("bundle is erro,so do not to init data");
            return;
        }
        // A missing key falls back to MODE_LOOK. An explicit -1 is refused by the check below.
        mViewMode = bundle.getInt("mode_name", frienghtBean.MODE_LOOK);
        if(mViewMode == -1)
        {
            Logcat.e("viewMode <= 0,so do not to init data: mode_name=" + mViewMode);
            return;
        }
        // Read before branching. Every branch hands it to initViewData, which logs and returns if
        // it is null.
        mFrienghtBean = bundle.getParcelable("data_bean");
        if(mViewMode == frienghtBean.MODE_ADD) {
            Logcat.d("mode_name is mode_add");
            mTvFreightTitle.setText(R.string.freight_ui_title_add);
            // initViewData runs before the watchers are attached, so filling quantity and price
            // here does not trigger AutoCalPrice, and the amount keeps the value initViewData
            // computed.
            initViewData(mFrienghtBean);
            mRootView.findViewById(R.id.boos_goodsinfo_btn_add).setVisibility(View.VISIBLE);
            // The date row is hidden only in add mode.
            mRootView.findViewById(R.id.layout_goodsinfo_date).setVisibility(View.GONE);
            initAutoCalPriceListener();
            enableViewEdit(true);
        }

        else if(mViewMode == frienghtBean.MODE_EDIT) {
            Logcat.d("mode_name is mode_edit");
            mTvFreightTitle.setText(R.string.freight_ui_title_modify);
            initViewData(mFrienghtBean);
            initAutoCalPriceListener();
            mRootView.findViewById(R.id.boos_goodsinfo_btn_modiy).setVisibility(View.VISIBLE);
            enableViewEdit(true);
        }

        else if(mViewMode == frienghtBean.MODE_DELETE) {
            mTvFreightTitle.setText(R.string.freight_ui_title_delete);
            Logcat.d("mode_name is mode_delete");
            initViewData(mFrienghtBean);
            mRootView.findViewById(R.id.boos_goodsinfo_btn_del).setVisibility(View.VISIBLE);
            // Delete and look show the values read-only; only the mode button acts.
            enableViewEdit(false);

        }
        else if(mViewMode == frienghtBean.MODE_LOOK) {
            Logcat.d("mode_name is mode_look");
            mTvFreightTitle.setText(R.string.freight_ui_title_look);
            initViewData(mFrienghtBean);
            mRootView.findViewById(R.id.boos_goodsinfo_btn_look).setVisibility(View.VISIBLE);
            enableViewEdit(false);
        }
        else
        {
            // Any other mode leaves the form as inflated, with no button shown by this method.
            Logcat.d("unknow mode_name=" + mViewMode);

        }
    }

    /**
     * Only the four input fields are toggled. Amount and date are never changed here, because the
     * amount is derived from quantity and price.
     */
    private void enableViewEdit(boolean enabled){
        mEtViewUser.setEnabled(enabled);
        mEtViewGoods.setEnabled(enabled);
        mEtViewNumber.setEnabled(enabled);
        mEtViewPrice.setEnabled(enabled);
    }

    /**
     * Both watchers call the same recomputation after every edit, so changing either field
     * refreshes the amount.
     */
    private void initAutoCalPriceListener(){
        mEtViewNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AutoCalPrice();
            }
        });

        mEtViewPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AutoCalPrice();
            }
        });
    }

    /**
     * Multiplies price by quantity as BigDecimal values, then shows the result as a double. For
     * example, quantity "3" and price "2.5" give 7.5, shown as "7.5". If either field is empty,
     * the amount is cleared.
     */
    private void AutoCalPrice(){
        String strNum = mEtViewNumber.getText().toString();

        if(TextUtils.isEmpty(strNum))
        {
            mEtViewMoney.setText("");
            return;
        }
        String strPrice = mEtViewPrice.getText().toString();
        if(TextUtils.isEmpty(strPrice))
        {
            mEtViewMoney.setText("");
            return;
        }

        // Text that BigDecimal cannot parse, such as a lone ".", throws and is caught, and the
        // amount is cleared, so the amount check refuses the entry.
        try
        {
            double fPrice = new BigDecimal(strPrice).multiply(new BigDecimal(strNum)).doubleValue();
            mEtViewMoney.setText(""+fPrice);
        }
        catch (Exception ex)
        {
            mEtViewMoney.setText("");
        }
    }

    /**
     * Fills every field that was found, turning each value into text by appending "". The amount
     * is computed from the bean's price and number through FloatDataUtil rather than read from the
     * bean.
     */
    private void initViewData(frienghtBean bean) {
        if(bean == null)
        {
            Logcat.e("data_bean is erro,so do not to init data");
            return;
        }

        if(mEtViewUser != null)
            mEtViewUser.setText(bean.getUidName() + "");

        if(mEtViewGoods != null)
            mEtViewGoods.setText(bean.getName() + "");

        if(mEtViewNumber != null)
            mEtViewNumber.setText(bean.getNumber() + "");

        if(mEtViewPrice != null)
            mEtViewPrice.setText(bean.getPrivce() + "");


        if(mEtViewMoney != null)
            mEtViewMoney.setText(FloatDataUtil.multiply(bean.getPrivce(), bean.getNumber()) + "");

        if(mEtViewDate != null)
            mEtViewDate.setText(bean.getGtimeFullShow() + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Looks up the form views and routes all four mode buttons to this fragment's onClick. The
     * back button goes to the activity's back handling.
     */
    public void InitView(View view) {
        mEtViewUser = (EditText)view.findViewById(R.id.freight_user);
        mEtViewGoods = (EditText)view.findViewById(R.id.freight_goods);
        mEtViewNumber = (EditText)view.findViewById(R.id.freight_number);
        mEtViewPrice = (EditText)view.findViewById(R.id.freight_price);
        mEtViewMoney = (EditText)view.findViewById(R.id.freight_money);
        mEtViewDate = (EditText)view.findViewById(R.id.freight_date);
        mTvFreightTitle = (TextView)view.findViewById(R.id.tv_freight_title);
        view.findViewById(R.id.boos_goodsinfo_btn_look).setOnClickListener(this);
        view.findViewById(R.id.boos_goodsinfo_btn_modiy).setOnClickListener(this);
        view.findViewById(R.id.boos_goodsinfo_btn_add).setOnClickListener(this);
        view.findViewById(R.id.boos_goodsinfo_btn_del).setOnClickListener(this);
        UiTool.setViewOnclick(view, R.id.title_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Each button is only made visible in its own mode, so normally only one of these cases can be
     * reached.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.boos_goodsinfo_btn_add:
                onClickFreightAdd();
                break;
            case R.id.boos_goodsinfo_btn_del:
                onClickFreightDelete();
                break;
            case R.id.boos_goodsinfo_btn_look:
                onClickFreightLook();
                break;
            case R.id.boos_goodsinfo_btn_modiy:
                onClickFreightModify();
                break;
        }
    }

    /**
     * Delete sends only the uid, user name and gindex. Quantity, price and goods are not copied
     * into the bean.
     */
    private void onClickFreightDelete() {
        String userId = mFrienghtBean.getUid();
        int gIndex = mFrienghtBean.getGindex();
        frienghtBean freightBean = new frienghtBean();
        freightBean.setUid(userId);
        freightBean.setUidName(mFrienghtBean.getUidName());
        freightBean.setGindex(gIndex);

        // The fragment is popped only while it is still visible, so a result that arrives after
        // the user has left does nothing.
        DlgFrienghtModify.showDlg(getActivity(), mViewMode, freightBean, new DlgFrienghtModify.onFrienghtDialogListener() {
            @Override
            public void onSuccess() {
                if(isVisible())
                {
                    cleanFreightDetailsData();
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Checks the fields in order: user, goods, quantity, price, amount. It stops at the first
     * failure with a tip naming that field, and opens the dialog only when all of them pass.
     */
    private void onClickFreightAdd() {
        String freightUserName = mEtViewUser.getText().toString();
        if (TextUtils.isEmpty(freightUserName)) {
            showDlgTips(R.string.freight_tips_input_username);
            return;
        }

        String freightGoodsName = mEtViewGoods.getText().toString();
        if (TextUtils.isEmpty(freightGoodsName)) {
            showDlgTips(R.string.freight_tips_input_goosname);
            return;
        }

        String freightNumber = mEtViewNumber.getText().toString();
        // Only the exact text "0" is rejected, so "00" passes this check.
        if (TextUtils.isEmpty(freightNumber) || TextUtils.equals(freightNumber, "0"))
        {
            showDlgTips(R.string.freight_tips_input_number);
            return;
        }

        String freightPrice = mEtViewPrice.getText().toString();
        // Only the exact text "0.0" is rejected. "0" or "0.00" are not matched here, though a zero
        // price still gives an empty or zero amount through AutoCalPrice.
        if (TextUtils.isEmpty(freightPrice) || TextUtils.equals(freightPrice, "0.0"))
        {
            showDlgTips(R.string.freight_tips_input_price);
            return;
        }
        String freightMoney = mEtViewMoney.getText().toString();
        // The amount is filled by AutoCalPrice, so this fails when quantity or price is empty or
        // could not be parsed.
        if (TextUtils.isEmpty(freightMoney) || TextUtils.equals(freightMoney, "0.0")) {
            showDlgTips(R.string.freight_tips_input_money);
            return;
        }

        // A new entry always gets flag 1, and the original bean's uid is used as both owner and
        // operator.
        frienghtBean freightBean = new frienghtBean();
        freightBean.setUid(mFrienghtBean.getUid());
        freightBean.setUidName(freightUserName);
        freightBean.setName(freightGoodsName);
        freightBean.setFlag(1);
        // The quantity is parsed as a whole number, unlike the price, which goes through
        // BigDecimal.
        freightBean.setNumber(Integer.parseInt(freightNumber));
        freightBean.setPrivce(new BigDecimal(freightPrice).doubleValue());
        freightBean.setOperator(mFrienghtBean.getUid());

        DlgFrienghtModify.showDlg(getActivity(), mViewMode, freightBean, new DlgFrienghtModify.onFrienghtDialogListener() {
            @Override
            public void onSuccess() {
                if(isVisible())
                {
                    cleanFreightDetailsData();
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Shows a tip with an empty title and the given string resource, passing 3000 to DlgTips.
     */
    private void showDlgTips(int resId){
        Logcat.d();
        DlgTips.showTipsDlg(getActivity(),"", getString(resId), 3000);
    }


    /**
     * Runs the same field checks as add, then refuses to submit when nothing has changed.
     */
    private void onClickFreightModify() {
        String freightUserName = mEtViewUser.getText().toString();
        if (TextUtils.isEmpty(freightUserName)) {
            showDlgTips(R.string.freight_tips_input_username);
            return;
        }

        String freightGoodsName = mEtViewGoods.getText().toString();
        if (TextUtils.isEmpty(freightGoodsName)) {
            showDlgTips(R.string.freight_tips_input_goosname);
            return;
        }

        String freightNumber = mEtViewNumber.getText().toString();
        if (TextUtils.isEmpty(freightNumber) || TextUtils.equals(freightNumber, "0"))
        {
            showDlgTips(R.string.freight_tips_input_number);
            return;
        }

        String freightPrice = mEtViewPrice.getText().toString();
        if (TextUtils.isEmpty(freightPrice) || TextUtils.equals(freightPrice, "0.0"))
        {
            showDlgTips(R.string.freight_tips_input_price);
            return;
        }
        String freightMoney = mEtViewMoney.getText().toString();
        if (TextUtils.isEmpty(freightMoney) || TextUtils.equals(freightMoney, "0.0")) {
            showDlgTips(R.string.freight_tips_input_money);
            return;
        }
        //input data nochange
        if(
                    TextUtils.equals(freightUserName,mFrienghtBean.getUidName())
                && TextUtils.equals(freightGoodsName,mFrienghtBean.getName())
                && TextUtils.equals(freightNumber,""+mFrienghtBean.getNumber())
                && TextUtils.equals(freightPrice,""+mFrienghtBean.getPrivce())
                )
        {
            // Reached when user, goods and quantity match the original bean and the price text
            // equals the string form of the original double. For example, an original price of 2.5
            // matches "2.5", but typing "2.50" counts as a change. The amount is not compared.
            showDlgTips(R.string.freight_tips_input_nochange);
            return;
        }



        frienghtBean freightBean = new frienghtBean();
        freightBean.setUid(mFrienghtBean.getUid());
        freightBean.setUidName(freightUserName);
        freightBean.setName(freightGoodsName);
        // Flag and operator are carried over from the original bean, unlike add, which sets them
        // fresh.
        freightBean.setFlag(mFrienghtBean.getFlag());
        freightBean.setNumber(Integer.parseInt(freightNumber));
        freightBean.setPrivce(new BigDecimal(freightPrice).doubleValue());
        freightBean.setOperator(mFrienghtBean.getOperator());

        freightBean.setGindex(mFrienghtBean.getGindex());//must be orign gid
        DlgFrienghtModify.showDlg(getActivity(), mViewMode, freightBean, new DlgFrienghtModify.onFrienghtDialogListener() {
            @Override
            public void onSuccess() {
                Logcat.d("Modify scuess");
                if(isVisible())
                {
                    cleanFreightDetailsData();
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFail() {
                Logcat.d();
            }
        });
    }

    /**
     * Look mode has nothing to submit, so its button just returns to the previous screen.
     */
    private void onClickFreightLook() {
        getFragmentManager().popBackStack();
    }

    private void cleanFreightDetailsData()
    {
    }
}

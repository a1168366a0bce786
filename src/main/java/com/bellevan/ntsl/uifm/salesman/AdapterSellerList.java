/*
 * Renders users as rows with a name line formatted from a string resource, two count badges, and a
 * background view that can be shown or hidden. The badges show the unchecked goods count and the
 * no-price count; each is capped at the text "9+" and hidden when zero. The list passed to the
 * constructor is used directly, so callers change it and then notify the adapter.
 */
package com.bellevan.ntsl.uifm.salesman;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldabex.manger.usreBean;
import com.bellevan.ntsl.appboss.R;

import java.util.ArrayList;

public class AdapterSellerList extends BaseAdapter {
    ArrayList<usreBean> m_List = null;
    Context m_context=  null;
    public AdapterSellerList(Context context,ArrayList<usreBean> list) {
        m_List = list;
        m_context =  context;
    }
    @Override
    public int getCount() {
        return m_List.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return m_List.get(position);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(m_context).inflate(R.layout.salesman_seller_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.mainBg = convertView.findViewById(R.id.mainbg);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.number = (TextView) convertView.findViewById(R.id.item_number);
            viewHolder.noprice = (TextView) convertView.findViewById(R.id.item_noprice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        usreBean itemData = (usreBean) getItem(position);
        if (itemData != null) {
            // The nickname is inserted into the salesman_sellerItemName format string.
            String namsTxt = m_context.getString(R.string.salesman_sellerItemName ,itemData.getNickname() );
            viewHolder.name.setText(namsTxt);

            int gNum = itemData.getUnCheckGoods();
            // Badge rule: counts from 1 to 9 show as the number, 10 or more show "9+", and 0 or
            // less show nothing. For example, 7 shows "7" and 12 shows "9+".
            if(gNum > 0 ){
                if(gNum<10) {
                    viewHolder.number.setText("" + gNum);
                }else {
                    viewHolder.number.setText("9+");
                }
            }else {
                viewHolder.number.setText("");
            }
            gNum = itemData.getNoPriceNum();
            if(gNum > 0 ){
                if(gNum<10) {
                    viewHolder.noprice.setText("" + gNum);
                }else {
                    viewHolder.noprice.setText("9+");
                }
            } else {
                viewHolder.noprice.setText("");
            }

            int unCheckNum = itemData.getUnCheckGoods();
            int noPriceNum = itemData.getNoPriceNum();
            // Each badge is visible only when its own count is above zero. When both counts are
            // zero, the number badge is GONE but the no-price badge is INVISIBLE, so it still
            // takes up space. For example, counts 0 and 3 hide the number badge and show "3".
            if(unCheckNum > 0 || noPriceNum > 0) {
                if (unCheckNum > 0)  viewHolder.number.setVisibility(View.VISIBLE);
                else  viewHolder.number.setVisibility(View.GONE);
                if (noPriceNum > 0)    viewHolder.noprice.setVisibility(View.VISIBLE);
                else viewHolder.noprice.setVisibility(View.GONE);

            } else{
                viewHolder.number.setVisibility(View.GONE);
                viewHolder.noprice.setVisibility(View.INVISIBLE);
            }
        }

        convertView.setBackgroundColor(android.R.color.black);
        // The mainBg view is shown only when getHideNum is above zero.
        if(itemData.getHideNum() > 0  ) {
            viewHolder.mainBg.setVisibility(View.VISIBLE);
        } else{
            viewHolder.mainBg.setVisibility(View.GONE);
        }
        return convertView;
    }



    public class ViewHolder {
        View mainBg;
        TextView name;
        TextView number;
        TextView noprice;
    }
}

/*
 * Renders freight records (frienghtBean) as rows showing user name, goods name, quantity, date and
 * amount. The amount is price times quantity, computed by FloatDataUtil.multiply. Records with
 * flag 1 get a marker character before the amount and the buyout color on the goods name. The
 * caller's list is read directly, so changes to it appear after notifyDataSetChanged. copyData
 * runs at construction and before each notify.
 */
package com.bellevan.ntsl.uifm.salesman;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldabex.manger.frienghtBean;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.util.FloatDataUtil;

import java.util.ArrayList;

public class AdapterFreightPricelist  extends BaseAdapter {
    /**
     * The caller's list, used as is. getCount and getItem read it on every call.
     */
    ArrayList<frienghtBean> m_srcList = null;
    Context m_context=  null;
    public AdapterFreightPricelist(Context context,ArrayList<frienghtBean> list) {
        m_srcList = list;
        m_context =  context;
        copyData();
    }
    public void copyData(){

    }
    @Override
    public void notifyDataSetChanged() {
        copyData();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        copyData();
        super.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return m_srcList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public frienghtBean getItem(int position) {
        return m_srcList.get(position);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Recycling: the holder is built once per inflated row and kept in the view's tag, so
        // reused rows skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(m_context).inflate(R.layout.boos_freight_price_list_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_names);
            viewHolder.goods = (TextView) convertView.findViewById(R.id.item_goods);
            viewHolder.number = (TextView) convertView.findViewById(R.id.item_number);
            viewHolder.money = (TextView) convertView.findViewById(R.id.item_money);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        frienghtBean itemData = getItem(position);
        // A null item returns the row without setting any text.
        if(itemData == null) {
            return convertView;
        }
        viewHolder.name.setText(itemData.getUidName());
        viewHolder.goods.setText(itemData.getName());
        viewHolder.number.setText(""+itemData.getNumber());
        viewHolder.time.setText(itemData.getGtimeShow());
        // Both branches set the goods color explicitly, because a recycled row keeps whatever
        // color it had before. For example, price 2.5 and number 4 show the product from
        // FloatDataUtil.multiply, with the marker in front when flag is 1.
        if(itemData.getFlag() == 1){
            viewHolder.money.setText("一"+ FloatDataUtil.multiply(itemData.getPrivce(),itemData.getNumber() ));
            viewHolder.goods.setTextColor(m_context.getResources().getColor(R.color.buyout));
        }else{
            viewHolder.money.setText(""+ FloatDataUtil.multiply(itemData.getPrivce(),itemData.getNumber() ));
            viewHolder.goods.setTextColor(m_context.getResources().getColor(android.R.color.black));
        }
        return convertView;
    }

    /**
     * Returns the first 8 characters of a 14-character string, and any other string unchanged. For
     * example, "ABCDEFGH123456" gives "ABCDEFGH".
     */
    private String getTime(String srcTime){
        if(srcTime.length() != 14){
            return srcTime;
        }
        return srcTime.substring(0,8);
    }

    /**
     * Trims trailing zeros and then a trailing dot, but only when a '.' appears after the first
     * character. For example, "12.500" gives "12.5", "3.000" gives "3", and "100" and ".5" are
     * returned unchanged.
     */
    public static String subZeroAndDot(String s){
        if(s.indexOf(".") > 0){   //判断是否有呀，或则.才会进行此步骤
            return s.replaceAll("0+?$", "")// 去掉后面无用的0
                    .replaceAll("[.]$", "");// 去掉结尾的小数点
        }
        return s;
    }

    public class ViewHolder {
        TextView name;
        TextView goods;
        TextView number;
        TextView money;
        TextView time;
    }
}

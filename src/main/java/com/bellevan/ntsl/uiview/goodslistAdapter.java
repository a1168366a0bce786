/*
 * Shows a list of goodsInfo records in an Android list view, one row per record, using the
 * goodslist_item_layout row layout. getView inflates a row only when no recycled view is offered.
 * It caches the row's text views in a ViewHolder stored as the view's tag, then fills them from
 * the record at that position. Decimal values are formatted to two places and trimmed by
 * subZeroAndDot, and the amount's colour follows the record's buy-in flag.
 */
package com.bellevan.ntsl.uiview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldabex.manger.goodsInfo;
import com.bellevan.ntsl.appboss.R;

import java.util.ArrayList;

public class goodslistAdapter extends BaseAdapter {
	Context m_context;
	/**
	 * The caller's own list is kept, not a copy, so rows reflect later changes to it once the
	 * adapter is told the data changed.
	 */
	ArrayList<goodsInfo> m_List;

	public goodslistAdapter(Context context,ArrayList<goodsInfo> list) {
		m_List = list;
		m_context = context;
	}

	@Override
	public int getCount() {
		return m_List.size();
	}

	@Override
	public Object getItem(int position) {
		return m_List.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row's id is its position, so ids are not stable when items are inserted or removed.
		return position;
	}
	 /**
	  * Holds the looked-up text views of one inflated row so recycled rows skip findViewById;
	  * weight is never assigned in getView, so it stays null.
	  */
	 public class ViewHolder {
	        TextView name;
	        TextView number;
	        TextView weight;
	        TextView price;
	        TextView money;
	        TextView manger;
	        TextView checkstate;
	    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
	        if (convertView == null) {
	        	convertView = LayoutInflater.from(m_context).inflate(R.layout.goodslist_item_layout, null);
	            holder = new ViewHolder();
	            holder.name=(TextView) convertView.findViewById(R.id.item_name);
	            holder.number=(TextView) convertView.findViewById(R.id.item_number);
	            holder.price=(TextView) convertView.findViewById(R.id.item_price);
	            holder.money=(TextView) convertView.findViewById(R.id.item_money);
	            holder.manger=(TextView) convertView.findViewById(R.id.item_manger);
	            holder.checkstate=(TextView) convertView.findViewById(R.id.item_checkstate);
	            // Storing the holder as the tag is what lets the else branch recover it when the
	            // list hands this view back for reuse.
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	        goodsInfo info = (goodsInfo) getItem(position);
	        // A null record leaves the recycled row showing whatever text it held before.
	        if(info!=null){
	        	holder.name.setText(info.getGname());
	        	holder.number.setText(""+info.getGnumber());
	            // "%.2f" rounds to two decimals, e.g. 12.5 becomes "12.50", which subZeroAndDot
	            // trims to "12.5".
	            String weight=String.format("%.2f", info.getGweight());
	            // the weight view is not looked up in the layout
	            if(holder.weight!=null){
	            	holder.weight.setText(subZeroAndDot(weight));
	            }
	            String price=String.format("%.2f", info.getGprice());
	        	holder.price.setText(subZeroAndDot(price));
	        	String money=String.format("%.2f", info.getMoney());
	        	holder.money.setText(subZeroAndDot(money));
	        	// Only a buy-in flag of exactly 1 picks the buyin colour; every other value uses
	        	// buyout.
	        	if(info.getGbuyin()==1){
	        		holder.money.setTextColor(m_context.getResources().getColor(R.color.buyin));
	        	}else{
	        		holder.money.setTextColor(m_context.getResources().getColor(R.color.buyout));
	        	}
	        	holder.manger.setText(info.getGoperatorName());
	        	holder.checkstate.setText(info.getGauditstate());
	        }
	        
        return convertView;
	}
	
	
	
	/**
	 * Trims trailing zeros and then a trailing dot, only when a dot appears after the first
	 * character. The anchored "0+?$" still removes the whole run of final zeros, so "3.00" becomes
	 * "3." and then "3". "120" has no dot and is returned unchanged, which keeps the zero in whole
	 * numbers.
	 */
	public static String subZeroAndDot(String s){
		if(s.indexOf(".") > 0){
		//正则表达
			s = s.replaceAll("0+?$", "");//去掉多余的0
			s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return s;
	}

}

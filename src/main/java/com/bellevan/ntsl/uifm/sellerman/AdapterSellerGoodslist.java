/*
 * Adapts a list of goods to list rows, showing only items whose hide flag is 0. The source list is
 * kept by reference and filtered into m_List on construction and again on every
 * notifyDataSetChanged or notifyDataSetInvalidated. Callers therefore change the source and then
 * notify, and all positions and counts refer to the filtered copy. getView recycles rows through a
 * ViewHolder and picks text, color and strike-through from the item's buy-in, price and
 * audit-state fields.
 */
package com.bellevan.ntsl.uifm.sellerman;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldabex.manger.goodsInfo;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.bean.gauditstate;
import com.bellevan.ntsl.bean.HideState;

import java.util.ArrayList;

public class AdapterSellerGoodslist extends BaseAdapter {
	Context m_context ;
	/**
	 * Holds only the visible items; it is cleared and refilled, never replaced.
	 */
	ArrayList<goodsInfo> m_List = new ArrayList<goodsInfo>();
	ArrayList<goodsInfo> m_srcList = null;
	public AdapterSellerGoodslist(Context con,ArrayList<goodsInfo> srcList) {
		m_srcList = srcList;
		m_context =  con;
		copyData();
	}
	//拷贝未隐藏的数据
	public void copyData(){
		m_List.clear();
		// A null or empty source leaves m_List empty, so getCount returns 0.
		if(m_srcList == null || m_srcList.size() <= 0)
			return ;
		int count = m_srcList.size();
		for(int i = 0; i < count; i++){
			goodsInfo info = m_srcList.get(i);
			if(info.getHide() == HideState.UN_HIDE){
				Log.d("hefangchi","name="+info.getGname()+"  "+info.getGtime());
				m_List.add(m_srcList.get(i));
			}else{
				Log.d("hefangchi","--->name="+info.getGname()+"  "+info.getGtime());
			}
		}
	}
	
	@Override
	public void notifyDataSetChanged() {		
		// The copy must come before super, so the views the list requests next already see the new
		// filter result.
		copyData();
		super.notifyDataSetChanged();
	}
	@Override
	public void notifyDataSetInvalidated() {
		copyData();
		super.notifyDataSetInvalidated();
	}
	public class ViewHolder{
		TextView name;
		TextView number;
		TextView weight;
		TextView price;
		TextView money;
		TextView manger;
		TextView time;
		TextView checkstate;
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
		// This is a position in the filtered list, so a row's id changes whenever hidden items
		// before it change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder ;
		if(v == null){
			LayoutInflater factory = LayoutInflater.from(m_context);
			v = factory.inflate(R.layout.boos_goodslist_item_layout, null);
			holder = new ViewHolder();
			holder.name   = (TextView)v.findViewById(R.id.item_name);
			holder.number = (TextView)v.findViewById(R.id.item_number);
			holder.weight = (TextView)v.findViewById(R.id.item_weight);
			holder.price  = (TextView)v.findViewById(R.id.item_price);
			holder.money  = (TextView)v.findViewById(R.id.item_money);
			holder.manger = (TextView)v.findViewById(R.id.item_manger); 
			holder.time   = (TextView)v.findViewById(R.id.item_time);
			v.setTag(holder);
		}else{
			holder = (ViewHolder)v.getTag();
		}
		goodsInfo info = (goodsInfo)getItem(position);
		if(info != null){
			holder.name  .setText(info.getGname());
			// gbuyin 1 shows the weight and colors money with buyin; any other value shows
			// default_empty and colors money with buyout.
			if(info.getGbuyin() == 1){
				holder.weight.setText(""+info.getGweight());
				holder.money.setTextColor(m_context.getResources().getColor(R.color.buyin));
			}else{
				holder.weight.setText(m_context.getResources().getString(R.string.default_empty));
				holder.money.setTextColor(m_context.getResources().getColor(R.color.buyout));
			}
			// A price of 0 shows privce_wait in both the price and money fields.
			if(info.getGprice() == 0){
				holder.price.setText(R.string.privce_wait);
				holder.money.setText(R.string.privce_wait);
			}else{
				holder.price.setText(""+info.getGprice());
				holder.money.setText(""+info.getMoney());
			}	
			// This check runs after the price check, so audit state 0 replaces whatever money text
			// was just set, even for a priced item.
			if(info.getGauditstate() == gauditstate.check_moneyGive){
				holder.money.setText(R.string.privce_moneygive);
			}
			// Audit state 3 strikes through every text field of the row.
			if (info.getGauditstate() == gauditstate.CHECK_OVER) {
				holder.name.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG
								| Paint.ANTI_ALIAS_FLAG);
				holder.number.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG
								| Paint.ANTI_ALIAS_FLAG);
				holder.weight.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG
								| Paint.ANTI_ALIAS_FLAG);
				holder.price.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG
								| Paint.ANTI_ALIAS_FLAG);
				holder.money.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG
								| Paint.ANTI_ALIAS_FLAG);
				holder.manger.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG
								| Paint.ANTI_ALIAS_FLAG);
				holder.time.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG
								| Paint.ANTI_ALIAS_FLAG);
			} else {
				// Flags go back to 0 for every other state, because rows are recycled and a view
				// struck through earlier would otherwise keep the line.
				holder.name.getPaint().setFlags(0);
				holder.number.getPaint().setFlags(0);
				holder.weight.getPaint().setFlags(0);
				holder.price.getPaint().setFlags(0);
				holder.money.getPaint().setFlags(0);
				holder.manger.getPaint().setFlags(0);
				holder.time.getPaint().setFlags(0);
			}
			holder.number.setText(""+info.getGnumber());
			holder.manger .setText(info.getGoperatorName());
			holder.time   .setText(info.getGtimeShow());
		}
		return v;
	}
	
	private String getTime(String time){
		if(time.length() != 14){
			return time;
		}
		String date = time.substring(0, 8);
		return date;
	}
	
	/**
	 * Strips trailing zeros after a decimal point, then a dangling point: "12.500" becomes "12.5",
	 * and "12.000" becomes "12." and then "12". "100" has no point and is returned unchanged, as
	 * is a string starting with the point, such as ".50", because indexOf must be above 0.
	 */
	public static String subZeroAndDot(String s){
		if(s.indexOf(".") > 0){
		s = s.replaceAll("0+?$", "");//去掉多余的0
		s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return s;
	}
}

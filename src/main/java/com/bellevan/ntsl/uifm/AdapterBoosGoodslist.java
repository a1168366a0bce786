/*
 * Adapts a goods list for a list view: the caller's list is held by reference and filtered into a
 * private list that the view reads, with hidden goods kept only when the boss flag is set. Each
 * notify call re-runs the filter before telling observers, so callers change the source list and
 * then notify. getView fills a recycled row from one goods item. Audit state, price and buy-in
 * type decide the text, colour and strike-through, and the boss flag also drives a marker for
 * hidden goods.
 */
package com.bellevan.ntsl.uifm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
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

public class AdapterBoosGoodslist extends BaseAdapter {

	/**
	 * Rows actually shown; rebuilt by copyData and never handed out, so the source list can change
	 * without upsetting the view between notifications.
	 */
	ArrayList<goodsInfo> m_List = new ArrayList<goodsInfo>();
	/**
	 * The caller's list, kept by reference; edits made to it show only after one of the notify
	 * methods runs copyData.
	 */
	ArrayList<goodsInfo> m_srcList = null;
	Context m_context = null;
	/**
	 * Set once in the constructor; it decides filtering, colouring and whether the hidden marker
	 * is toggled.
	 */
	boolean m_bossFlag = false;
	

	public AdapterBoosGoodslist(Context m_context,ArrayList<goodsInfo> gView, boolean boss) {
		this.m_srcList = gView;
		this.m_context = m_context;
		this.m_bossFlag = boss;
		
		copyData();
	}
	
	/**
	 * Rebuilds the visible list from scratch on every call, so repeated calls never duplicate
	 * rows; a null or empty source leaves the list empty and getCount returns 0.
	 */
	public void copyData(){
		m_List.clear();
		if(m_srcList != null && m_srcList.size()>0){
			int k= m_srcList.size();
			for(int i=0;i<k;i++){
				// hidden goods are only listed for the boss
				if(m_srcList.get(i).getHide() == HideState.UN_HIDE || m_bossFlag){
					m_List.add(m_srcList.get(i));
				}
			}
		}
	}
	
	/**
	 * Filters first and then notifies; the other order would let observers read a stale count.
	 */
	public void notifyDataSetChanged(){
		copyData();
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		copyData();
		super.notifyDataSetInvalidated();
	}

	public int getCount() {
		return m_List.size();
	}

	public Object getItem(int position) {
		return m_List.get(position);
	}

	/**
	 * The id is just the position in the filtered list, so it does not follow an item when
	 * filtering moves it.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returns the first 8 characters only for a string of exactly 14 characters, for example a
	 * 14-digit stamp shrinks to its leading 8 digits; any other length comes back unchanged, and
	 * null throws.
	 */
	private String getTime(String etime){
		String str = etime;
		
		if(etime.length()!=14){
			return str;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(etime.substring(0,8));
		return sb.toString();
	}
	
	/**
	 * Trims only when a dot appears after the first character, so ".5" is left alone; traced,
	 * "12.500" becomes "12.5" and "3.00" becomes "3." and then "3".
	 */
	public static String subZeroAndDot(String s){   
	        if(s.indexOf(".") > 0){   
	            s = s.replaceAll("0+?$", "");//去掉多余的0   
	            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉   
	            s = s.replaceAll("[.]0*$", "");//极端处理
	        }   
	        return s;   
	    }  
	

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		if(v==null){
			v = LayoutInflater.from(m_context).inflate(R.layout.boos_goodslist_item_layout, null);
			holder = new ViewHolder();
			v.setTag(holder);
			
			holder.mainbg = v.findViewById(R.id.mainbg);
			holder.name = (TextView)v.findViewById(R.id.item_name);
			holder.number = (TextView)v.findViewById(R.id.item_number);
			holder.weight = (TextView)v.findViewById(R.id.item_weight);
			holder.price = (TextView)v.findViewById(R.id.item_price);
			holder.money = (TextView)v.findViewById(R.id.item_money);
			holder.manger = (TextView)v.findViewById(R.id.item_manger);
			holder.time = (TextView)v.findViewById(R.id.item_time);
			holder.normalColor = holder.name.getTextColors();
		}else{
			holder = (ViewHolder)v.getTag();
			
		}
		// getItem throws for a position outside the filtered list, so callers must stay within
		// getCount.
		goodsInfo item = (goodsInfo)getItem(position);
		if(item == null){
			return v;
		}
		
		holder.name.setText(item.getGname());
		// The money text set here can be replaced twice below, once for a zero price and again for
		// audit state 0, so the order of these blocks decides what is shown.
		if(item.getGbuyin()==1){
			holder.weight.setText(""+item.getGweight());
			holder.money.setText(""+item.getMoney());
		}else{
			holder.weight.setText(m_context.getResources().getString(R.string.default_empty));
			holder.money.setText("一"+item.getMoney());
		}
		if(item.getGprice() == 0.0f){
			holder.price.setText(m_context.getResources().getString(R.string.privce_wait));
			holder.money.setText(m_context.getResources().getString(R.string.privce_wait));
		}else{
			holder.price.setText(""+item.getGprice());
		}
		
		holder.number.setText(""+item.getGnumber());
		holder.manger.setText(item.getGoperatorName());
		holder.time.setText(item.getGtimeShow());
		
		
		// A recycled row first gets the ordinary colour back; the branches below colour only some
		// states.
		holder.name.setTextColor(holder.normalColor);
		holder.number.setTextColor(holder.normalColor);
		holder.weight.setTextColor(holder.normalColor);
		holder.price.setTextColor(holder.normalColor);
		holder.money.setTextColor(holder.normalColor);
		holder.manger.setTextColor(holder.normalColor);
		holder.time.setTextColor(holder.normalColor);
		if(m_bossFlag){
			int colorid = 0;
			switch (item.getGauditstate()) {
			case gauditstate.check_moneyGive:
			case gauditstate.CHECK_ING:	
				colorid = m_context.getResources().getColor(R.color.color_goods_uncheck);
				holder.name.setTextColor(colorid);
				holder.number.setTextColor(colorid);
				holder.weight.setTextColor(colorid);
				holder.price.setTextColor(colorid);
				holder.money.setTextColor(colorid);
				holder.manger.setTextColor(colorid);
				holder.time.setTextColor(colorid);
				break;
			case gauditstate.CHECK_OK:
				colorid = m_context.getResources().getColor(R.color.color_goods_check);
				holder.name.setTextColor(colorid);
				holder.number.setTextColor(colorid);
				holder.weight.setTextColor(colorid);
				holder.price.setTextColor(colorid);
				holder.money.setTextColor(colorid);
				holder.manger.setTextColor(colorid);
				holder.time.setTextColor(colorid);
				break;
				
			default:
				break;
			}
		}else{
			// Customers see the waiting colour only when the item is unaudited or in state 1 and
			// has no price yet.
			if(item.getGauditstate() <= gauditstate.CHECK_ING 
					&& item.getGprice() == 0.0f){
				int colorid= m_context.getResources().getColor(R.color.color_goods_waite);
				holder.name.setTextColor(colorid);
				holder.number.setTextColor(colorid);
				holder.weight.setTextColor(colorid);
				holder.price.setTextColor(colorid);
				holder.money.setTextColor(colorid);
				holder.manger.setTextColor(colorid);
				holder.time.setTextColor(colorid);
			}
		}
		
		// audit state 3: the row is drawn struck through
		if(item.getGauditstate() == gauditstate.CHECK_OVER){
			holder.name.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.number.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.weight.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.manger.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.time.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}else{
			holder.name.getPaint().setFlags(0);
			holder.number.getPaint().setFlags(0);
			holder.weight.getPaint().setFlags(0);
			holder.price.getPaint().setFlags(0);
			holder.money.getPaint().setFlags(0);
			holder.manger.getPaint().setFlags(0);
			holder.time.getPaint().setFlags(0);
		}
		
		if(item.getGauditstate() == gauditstate.check_moneyGive){
			holder.money.setText(R.string.privce_moneygive);
		}
		
		// Non-boss lists never contain hidden goods, so the marker is only toggled for the boss.
		if(m_bossFlag){
			if(item.getHide() == HideState.HIDE){
				holder.mainbg.setVisibility(View.VISIBLE);
			}else{
				holder.mainbg.setVisibility(View.GONE);
			}
		}
		
		return v;
	}
	
	
	/**
	 * Holds the row's child views so findViewById runs once per inflated row and not on every
	 * bind.
	 */
	public class ViewHolder{
		View mainbg;
		
		TextView name;
		TextView number;
		TextView weight;
		TextView price;
		TextView money;
		TextView manger;
		TextView time;
		TextView checkstate;
		ColorStateList normalColor;
		
	}

}

/*
 * Shows a half-screen-wide drop-down panel with three spinners that offer the distinct names,
 * operators and times found in a goods list. setlistData must run before showing, or the spinners
 * stay empty. Pressing the button turns the selections into a queryGoogsListBean, dismisses the
 * panel and passes the bean to the listener. A touch on the panel dismisses it and drops the
 * window, after which this instance no longer shows.
 */
package com.bellevan.ntsl.uifm;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.peldabex.manger.goodsInfo;
import com.peldabex.manger.queryGoogsListBean;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.util.UiTool;

import java.util.ArrayList;
import java.util.List;

public class UiFifterListPopWin{
	
	/**
	 * Receives the filter built from the spinner selections.
	 */
	public interface onFifterListener {
		void doFifter(queryGoogsListBean item);
	}

	PopupWindow m_popupWindow = null;
	View popupWindow_view = null;
	MainActivity m_aty;
	ArrayList<goodsInfo> m_goodsListArray = null;
	private Button m_fiter_btn = null;

	private Spinner m_spinner_name;
	private Spinner m_spinner_operter;
	private Spinner m_spinner_date;
	/**
	 * These lists only grow: they are never cleared, so values from earlier setlistData calls stay
	 * selectable.
	 */
	private List<String> name_list = new ArrayList<String>();
	private List<String> operter_lis = new ArrayList<String>();
	private List<String> date_list = new ArrayList<String>();
	private ArrayAdapter<String> name_adapter;
	private ArrayAdapter<String> operter_adapter;
	private ArrayAdapter<String> date_adapter;
	
	onFifterListener m_listener;
	
	public UiFifterListPopWin(MainActivity activity,onFifterListener listener) {
		m_aty = activity;
		m_listener = listener;
		
		popupWindow_view = activity.getLayoutInflater().inflate( R.layout.activity_popupwindow_left,
				               null, false);
		
		
		m_spinner_name = (Spinner) popupWindow_view.findViewById(R.id.Spinner1);
		m_spinner_operter = (Spinner) popupWindow_view.findViewById(R.id.Spinner2);
		m_spinner_date = (Spinner) popupWindow_view.findViewById(R.id.Spinner3);
		m_fiter_btn = (Button)popupWindow_view.findViewById(R.id.button1);
		
		
		m_fiter_btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				onStartFifter();
				
			}
		});
		
		// Width is half the screen width and height fills the parent; the last argument makes the
		// window focusable.
		m_popupWindow = new PopupWindow(popupWindow_view,UiTool.getSreenWidth(activity)/2, 
				 ViewGroup.LayoutParams.MATCH_PARENT,true);
		m_popupWindow.setAnimationStyle(R.style.AnimationFade);
		
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				// The field is set to null after dismissal, so later showPopWindow calls on this
				// instance return at once.
				if (m_popupWindow != null && m_popupWindow.isShowing()) {
					m_popupWindow.dismiss();
		            m_popupWindow = null;
				}
				return false;
			}
			
		});
	
	}
	
	/**
	 * getSelectedItem is null when a spinner has no adapter or no items, and in that case the
	 * matching field of the query is left unset; picking the empty entry sets it to "".
	 */
	protected void onStartFifter(){
		
		queryGoogsListBean gquery = new queryGoogsListBean();
		String name = (String) m_spinner_name.getSelectedItem();
		if(name !=null)
			gquery.setName(name);
		String oper = (String)m_spinner_operter.getSelectedItem();
		if(oper !=null)
			gquery.setOpterator(oper);
		String sdate = (String)m_spinner_date.getSelectedItem();
		if(sdate != null)
			gquery.setSdate(sdate);
		
		// Dismisses before calling back, so the listener runs with the panel already closed.
		if(m_popupWindow!=null){
			m_popupWindow.dismiss();
		}
		
		if(m_listener!=null){
			m_listener.doFifter(gquery);
		}
		
	}
	
	public void showPopWindow(View v){
		if(m_popupWindow == null)return;
		
		m_popupWindow.showAsDropDown(v);
	}
	
	/**
	 * Duplicates are filtered with indexOf, so each distinct value appears once and in first-seen
	 * order after the empty entry; the date spinner is filled from getGtime.
	 */
	public void setlistData(ArrayList<goodsInfo> gList){
		if(gList == null)return;
		
		// an empty entry lets the user select "no filter"
		if(name_list.indexOf("")==-1){
			name_list.add("");
		}
		if(operter_lis.indexOf("")==-1){
			operter_lis.add("");
		}
		if(date_list.indexOf("")==-1){
			date_list.add("");
		}
		
		for (goodsInfo goodsInfo : gList) {
			if(name_list.indexOf(goodsInfo.getGname())==-1){
				name_list.add(goodsInfo.getGname());
			}
			if(operter_lis.indexOf(goodsInfo.getGoperatorName())==-1){
				operter_lis.add(goodsInfo.getGoperatorName());
			}
			if(date_list.indexOf(goodsInfo.getGtime())==-1){
				date_list.add(goodsInfo.getGtime());
			}
			
		}
		
		//适配器
		name_adapter = new ArrayAdapter<String>(m_aty, android.R.layout.simple_spinner_item, name_list);
		//加载适配器
		m_spinner_name.setAdapter(name_adapter);
		
		//适配器
		operter_adapter = new ArrayAdapter<String>(m_aty, android.R.layout.simple_spinner_item, operter_lis);
		//加载适配器
		m_spinner_operter.setAdapter(operter_adapter);
		
		//适配器
		date_adapter = new ArrayAdapter<String>(m_aty, android.R.layout.simple_spinner_item, date_list);
		//加载适配器
		m_spinner_date.setAdapter(date_adapter);
		
	}

}

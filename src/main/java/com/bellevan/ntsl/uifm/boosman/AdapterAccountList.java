/*
 * Adapts a caller-owned list of usreBean to ListView rows. Each row shows the nickname, getName as
 * the phone, the level, the lock state and the group. Numeric level and lock codes are turned into
 * localized strings. The list is held by reference, so its owner changes it and then calls
 * notifyDataSetChanged, and each row's position doubles as its item id.
 */
package com.bellevan.ntsl.uifm.boosman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldabex.manger.usreBean;
import com.bellevan.ntsl.appboss.R;
import com.peldabex.manger.userLever;
import com.peldabex.manger.userLockState;

import java.util.ArrayList;

public class AdapterAccountList extends BaseAdapter
{
	ArrayList<usreBean> m_List = null;
	Context m_context = null;
	public AdapterAccountList(Context context,ArrayList<usreBean> ListArray)
	{
		// The list is kept by reference, not copied, so the owner's edits appear after
		// notifyDataSetChanged.
		m_List = ListArray;
		m_context = context;
	}
	
	
	@Override
	public int getCount()
	{
		return m_List.size();
	}
	@Override
	public usreBean getItem(int position)
	{
		return m_List.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		// The position is used as the id, so ids shift when items are added or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// A holder is built only for a newly inflated row and kept in its tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(m_context).inflate(R.layout.boos_accountlist_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.item_phone);
			viewHolder.lever = (TextView) convertView.findViewById(R.id.item_lever);
			viewHolder.state = (TextView) convertView.findViewById(R.id.item_state);
			viewHolder.ower = (TextView) convertView.findViewById(R.id.item_ower);
			convertView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		usreBean bean = getItem(position);
		// A null entry returns the row untouched, so a recycled row keeps showing its previous
		// account.
		if( bean==null )
		{
			return convertView;
		}
		viewHolder.name.setText(bean.getNickname());
		viewHolder.phone.setText(bean.getName());
		viewHolder.lever.setText(getLeverString(bean.getManlevel()));
		viewHolder.state.setText( getLockString(bean.getLock()) );
		viewHolder.ower.setText(bean.getGroup());
		// Only Pause gets the lock colour; Normal and Close both use the unlock colour.
		if(bean.getLock()==userLockState.Pause)
		{
			viewHolder.state.setTextColor(m_context.getResources().getColor(R.color.userAccount_lock));
		}
		else
		{
			viewHolder.state.setTextColor(m_context.getResources().getColor(R.color.userAccount_unlock));
		}
		return convertView;
	}
	
	
	public String getLeverString( int lever)
	{
		// Codes outside the four userLever constants keep this fixed default text.
		String szlever = "未知";
		switch(lever)
		{
		case userLever.SELLER:
			szlever =m_context.getString( R.string.boos_user_lever0 );
			break;
		case userLever.SALESMAN:
			szlever =m_context.getString( R.string.boos_user_lever1 );
			break;
		case userLever.BOSS:
			szlever =m_context.getString( R.string.boos_user_lever2 );
			break;
		case userLever.ROOT:
			szlever =m_context.getString( R.string.boos_user_lever3 );
			break;
		}
		return szlever;
	}
	
	public String getLockString( int lock)
	{
		// Codes other than Normal, Pause and Close keep this fixed default text.
		String szlock = "未知";
		switch(lock)
		{
		case userLockState.Normal:
			szlock =m_context.getString( R.string.account_state0 );
			break;
		case userLockState.Pause:
			szlock =m_context.getString( R.string.account_state1 );
			break;
		case userLockState.Close:
			szlock =m_context.getString( R.string.account_state2 );
			break;
		}
		return szlock;
	}
	
	
	/**
	 * This caches the five TextViews of one row so that rebinding only sets text and colour.
	 */
	public class ViewHolder
	{
		TextView  name;
		TextView  phone;
		TextView  lever;
		TextView  state;
		TextView  ower;
	}

}

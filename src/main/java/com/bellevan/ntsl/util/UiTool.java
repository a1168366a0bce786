/*
 * Static helpers that find a child view by id under a root view and set or read it, skipping
 * silently when the root or child is missing. It also has string checks for empty, digit-only and
 * decimal-like input, and reads the screen width.
 */
package com.bellevan.ntsl.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class UiTool {
	/**
	 * A null root or an id not found under it leaves the view unchanged, with no error.
	 */
	public static void setViewOnclick(View main, int resId, View.OnClickListener l) {
		if (main == null) {
			return;
		}
		View pView = main.findViewById(resId);
		if (pView != null) {
			pView.setOnClickListener(l);
		}
	}

	public static void setEditView(View main, int resId, String text) {
		if (main == null) {
			return;
		}
		// The cast throws ClassCastException if the id belongs to a view that is not an EditText.
		EditText pView = (EditText) main.findViewById(resId);
		if (pView != null) {
			pView.setText(text);
		}
	}

	public static void setTextView(View main, int resId, String text) {
		if (main == null) {
			return;
		}
		TextView pView = (TextView) main.findViewById(resId);
		if (pView != null) {
			pView.setText(text);
		}
	}

	/**
	 * Returns null when the root or the field is missing, so callers must tell that apart from an
	 * empty "".
	 */
	public static String getEditView(View main, int resId) {
		if (main == null) {
			return null;
		}
		EditText pView = (EditText) main.findViewById(resId);
		if (pView == null)
			return null;
		return pView.getText().toString();
	}

	public static void setViewVisibility(View main, int resId, int visibility) {
		if (main == null) {
			return;
		}
		View pView = main.findViewById(resId);

		if (pView == null) {
			return;
		} else
			pView.setVisibility(visibility);
	}

	public static void setViewEnable(View view, int resId, boolean enable) {
		if (view == null) {
			return;
		}

		View pView = view.findViewById(resId);
		if (pView == null) {
			return;
		} else
			pView.setEnabled(enable);
	}
	public static void setRadioButton(View view, int resId, boolean enable) {
		if (view == null) {
			return;
		}
		RadioButton pView = (RadioButton) view.findViewById(resId);
		if (pView == null) {
			return;
		} else
			pView.setChecked(enable);
	}
	
	public static boolean isStringEmpyt(String value) {

		if (value == null || value.length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * Unlike the other helpers this is an instance method, so it needs a UiTool object.
	 */
	public boolean isNotEmptyString(String value) {

		if (value != null && value.length() != 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Accepts only ASCII digits with no sign or spaces: "007" passes, while "-5" and "" do not.
	 */
	public static boolean isIntString(String value){
		
		if(value==null || value.length()==0)
			return false;
		
		for(int i=0;i<value.length();i++){
			char temp=value.charAt(i);
			if(temp>'9' || temp<'0')
				return false;
		}
		
		return true;
	}
	
	/**
	 * Accepts digits and dots in any mix except a leading dot. So "5." and "1.2.3" pass, while
	 * ".5" and "-1" fail.
	 */
	public static boolean isFloatString(String value){
		
		if(value==null || value.length()==0)
			return false;
		
		if(value.startsWith("."))
			return false;
		
		for(int i=0;i<value.length();i++){
			char temp=value.charAt(i);
			if((temp>'9' || temp<'0') && temp!='.')
				return false;
		}
		
		return true;
	}
	
	

	/** 获取屏幕宽度px值 */
	public static int getSreenWidth(Context ct) {
		// The width is in physical pixels for the current display configuration, so it changes
		// with orientation.
		DisplayMetrics dm = ct.getResources().getDisplayMetrics();
		return dm.widthPixels;

	}
}

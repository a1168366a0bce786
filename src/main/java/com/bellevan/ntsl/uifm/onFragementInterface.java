/*
 * Declares the lifecycle and setup methods a fragment exposes, including a public InitView(View);
 * UiFmCommModiyPwd calls InitView from onCreateView.
 */
package com.bellevan.ntsl.uifm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface onFragementInterface
{
	public void onCreate(Bundle savedInstanceState);
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState);
	public void onDestroy();
	public void onDestroyView();
	
	
	public void InitView(View view);
}

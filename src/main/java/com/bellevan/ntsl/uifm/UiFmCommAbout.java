/*
 * Shows an about screen with the app's version and rows that call a number, open a web address,
 * check for updates, share the app or go back. The call and web rows first ask in a yes/no dialog,
 * shown through MainActivity. The update and share rows hand off to the host activity as
 * onBossUiListener, so the host must implement that interface and be a MainActivity.
 */
package com.bellevan.ntsl.uifm;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.uidlg.DlgYesNo;
import com.bellevan.ntsl.uifm.boosman.onBossUiListener;
import com.bellevan.ntsl.util.UiTool;

public class UiFmCommAbout extends Fragment implements onFragementInterface {

    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.boos_aboutapp_layout, container, false);
		InitView(v);
        return v;
    }

	public void onDestroy() {
		super.onDestroy();
	}

	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Each row's listener only forwards to one method below; the version text comes from
	 * getVersion and may be null.
	 */
	public void InitView(View vRoot){
		UiTool.setTextView(vRoot, R.id.boos_about_version, getVersion());
		
		UiTool.setViewOnclick(vRoot, R.id.about_weixin_mainlayout, new View.OnClickListener(){

			public void onClick(View v) {
				onClickStartDialPhone();
			}
			
		});
		
		UiTool.setViewOnclick(vRoot, R.id.about_web_mainlayout, new View.OnClickListener(){

			public void onClick(View v) {
				onClickStartShowWebUrl();
			}
			
		});
		
		UiTool.setViewOnclick(vRoot, R.id.about_version_mainlayout, new View.OnClickListener(){

			public void onClick(View v) {
				onClickUpdateApkVersion();
			}
			
		});
		
		UiTool.setViewOnclick(vRoot, R.id.about_sharesoft_mainlayout, new View.OnClickListener(){

			public void onClick(View v) {
				onClickShareSoft();
			}
		});
		
		UiTool.setViewOnclick(vRoot, R.id.title_btn_back, new View.OnClickListener(){
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

	}
	
	/**
	 * The cast throws ClassCastException if the host activity does not implement onBossUiListener.
	 */
	protected void onClickShareSoft(){
		((onBossUiListener)getActivity()).onShareSoftXCode();
	}
	
	protected void onClickUpdateApkVersion(){
		((onBossUiListener)getActivity()).onCheckAppVersion();
	}
	
	/**
	 * ACTION_CALL starts the call directly; any failure, such as a SecurityException when call
	 * permission is missing, is caught and ignored, so nothing happens.
	 */
	protected void dialPhone(String currPhoneNumber)
    {
      try
      {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + currPhoneNumber));
        startActivity(intent);
      }
      catch (Exception e)
      {
      }
    }
	
	/**
	 * Returns the version label resource followed by the package versionName, or null if the
	 * package lookup fails.
	 */
	private String getVersion() {
		try {
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
			String versionName = pi.versionName;
			return getString(R.string.version_name)+versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Dials only after the user confirms; the number comes from a string resource, and choosing no
	 * does nothing.
	 */
	private void onClickStartDialPhone(){
		DlgYesNo dlg = new DlgYesNo();
		dlg.setonListener(getActivity(),R.string.dlg_yesno_content_callphone, 
				new DlgYesNo.onDlgYesNoListener(){

					public void onDlgYes() {
						dialPhone(getActivity().getString(R.string.about_winxinum));
					}

					public void onDlgNo() {
						
						
					}
			
		});
		
		((MainActivity)getActivity()).showFragmentDialog(dlg,dlg.getClass().getName());
	}
	
	private void onClickStartShowWebUrl(){
		DlgYesNo dlg = new DlgYesNo();
		dlg.setonListener(getActivity(),R.string.dlg_yesno_content_web, 
						new DlgYesNo.onDlgYesNoListener(){
			public void onDlgYes() {
				showWebUrl(getActivity().getString(R.string.about_url));
			}
			public void onDlgNo() {
				
			}
		});
		((MainActivity)getActivity()).showFragmentDialog(dlg,dlg.getClass().getName());
	}
	
	/**
	 * No catch here: if no app can handle ACTION_VIEW for this address, startActivity throws
	 * ActivityNotFoundException.
	 */
	protected void showWebUrl(String currWebUrl){
		Uri uri = Uri.parse(currWebUrl);  
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		startActivity(intent);  
	}
	

}

/*
 * Shows the signed-in user's nickname, account, level and group, each read from myDataManger, with
 * an unknown label used as the default. The rows let the user change the password through the host
 * activity or log out. Logging out clears the saved password and finishes MainActivity.
 */
package com.bellevan.ntsl.uifm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.appboss.myDataManger;
import com.bellevan.ntsl.uidlg.DlglogOut;
import com.bellevan.ntsl.uifm.boosman.onBossUiListener;
import com.bellevan.ntsl.util.UiTool;
import com.peldabex.manger.userLever;

public class UiFmCommAccount extends Fragment implements onFragementInterface {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.boos_myaccout_layout, container,
				false);
		InitView(v);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void InitView(View vRoot) {
		UiTool.setTextView(vRoot, R.id.user_name, getUserNickName());
		UiTool.setTextView(vRoot, R.id.user_telphone, getUserAccount());
		UiTool.setTextView(vRoot, R.id.user_type, getUserType());
		UiTool.setTextView(vRoot, R.id.user_group, getUserGroup());

		vRoot.findViewById(R.id.account_logout).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						onStartLogOut();
					}
				});

		vRoot.findViewById(R.id.user_modlypwd).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						onEnterModlyPwdUi();
					}
				});

		UiTool.setViewOnclick(vRoot, R.id.title_btn_back, new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

	}
	
	protected void onEnterModlyPwdUi(){
		((onBossUiListener)getActivity()).onModlyUserPwd();
	}

	/**
	 * The dialog runs the logout; only its success callback clears the saved password and closes
	 * the activity, so failure or cancel leaves the stored password in place.
	 */
	protected void onStartLogOut() {
		DlglogOut dlgLogOut = new DlglogOut();
		dlgLogOut
				.setLogOutListener(new DlglogOut.onLogOutDlgListener() {
					@Override
					public void onLogOutScuess() {
						// forget the stored password so the next start does not log in again
						myDataManger.setData(getActivity(),
								"passwd", "");
						((MainActivity) getActivity()).finish();

					}
				});

		((MainActivity) getActivity()).showFragmentDialog(dlgLogOut,
				dlgLogOut.getClass().getName());
	}

	
	/**
	 * The unknown label is passed as the default, and the stored value is cast to String.
	 */
	private String getUserGroup() {
		String name = getString(R.string.boos_unkonw);
		return (String) myDataManger.getData(getActivity(), "group", name);
	}

	/**
	 * Levels 0 to 3 each map to their own label, while any other value, including the -1 default,
	 * keeps the unknown label.
	 */
	private String getUserType() {
		int type = -1;
		String name = getString(R.string.boos_unkonw);

		type = (Integer) myDataManger.getData(getActivity(), "manlevel", type);
		switch (type) {
		case userLever.SELLER:
			name = getString(R.string.boos_user_lever0);
			break;
		case userLever.SALESMAN:
			name = getString(R.string.boos_user_lever1);
			break;
		case userLever.BOSS:
			name = getString(R.string.boos_user_lever2);
			break;
		case userLever.ROOT:
			name = getString(R.string.boos_user_lever3);
			break;

		default:
			break;
		}
		return name;
	}

	private String getUserAccount() {
		String name = getString(R.string.boos_unkonw);
		return (String) myDataManger.getData(getActivity(), "name", name);
	}

	private String getUserNickName() {
		String name = getString(R.string.boos_unkonw);
		return (String) myDataManger.getData(getActivity(), "nickname", name);

	}

}

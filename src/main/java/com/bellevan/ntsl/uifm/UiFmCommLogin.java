/*
 * Runs the login screen: the account and password fields are prefilled from values saved in
 * myDataManger, and both must be non-empty before a DlgLogin dialog tries the login. Success or
 * failure is acted on only while this fragment is visible. Success asks the host, as
 * onLoginListener, to open the main view, and failure shows the message. Every onResume starts a
 * login attempt, so saved credentials log in without a tap.
 */
package com.bellevan.ntsl.uifm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.appboss.myDataManger;
import com.bellevan.ntsl.uidlg.DlgLogin;
import com.bellevan.ntsl.util.AppUtil;
import com.bellevan.ntsl.util.UiTool;

public class UiFmCommLogin extends Fragment {
	
	/**
	 * The host activity must implement this, because the cancel button and the success callback
	 * cast getActivity() to it.
	 */
	public static interface onLoginListener {
		void onCoseApp();
		void onEnterMainView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.uf_login_layout, container, false);
		InitView(v);
		return v;
	}

	private void InitView(View vRoot) {

		UiTool.setViewOnclick(vRoot, R.id.button_login,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						onStartLogIn();
					}

				});
		UiTool.setViewOnclick(vRoot, R.id.button_no,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						((onLoginListener) getActivity()).onCoseApp();
					}

				});

		UiTool.setTextView(vRoot, R.id.app_version,
				AppUtil.getVersionName(getActivity()));

		// The saved password is put back into the field, which is what lets the login in onResume
		// go through without input.
		UiTool.setEditView(vRoot, R.id.et_login_name,
				(String) myDataManger.getData(getActivity(), "name", ""));
		UiTool.setEditView(vRoot, R.id.et_login_pwd,
				(String) myDataManger.getData(getActivity(), "passwd", ""));
	}

	/**
	 * Checks the name before the password, so only one warning toast shows at a time; both checks
	 * read the live fields through getView().
	 */
	protected void onStartLogIn() {

		String userName = UiTool.getEditView(getView(), R.id.et_login_name);
		if (UiTool.isStringEmpyt(userName)) {
			ShowToast(getString(R.string.warn_login_input_user));
			return;
		}

		String pwd = UiTool.getEditView(getView(), R.id.et_login_pwd);
		if (UiTool.isStringEmpyt(pwd)) {
			ShowToast(getString(R.string.warn_login_input_pwd));
			return;
		}

		DlgLogin dlg = new DlgLogin();
		dlg.setUserInfo(userName, pwd, new DlgLogin.onLoginDlgListener() {

			@Override
			public void onScuess() {
				// The callback may arrive after the fragment has been hidden or left, so the
				// visibility check keeps it from acting then.
				if (UiFmCommLogin.this.isVisible()) {
					((onLoginListener)getActivity()).onEnterMainView();
				}
			}

			@Override
			public void onFailed(String message) {
				if (UiFmCommLogin.this.isVisible()) {
					Toast.makeText(getActivity(), message, Toast.LENGTH_LONG)
							.show();
				}
			}

		});

		((MainActivity) getActivity()).showFragmentDialog(dlg,
				dlg.getClass().getName());
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * With empty saved fields, every resume shows the enter-user warning toast, because
	 * onStartLogIn runs unconditionally.
	 */
	@Override
	public void onResume() {
		super.onResume();

		AutoLogin();
	}

	private void AutoLogin() {
		onStartLogIn();
	}

	private void ShowToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

}

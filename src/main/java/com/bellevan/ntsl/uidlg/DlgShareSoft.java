/*
 * Shows a cancelable dialog titled about_sharesoft whose body is inflated from sharesoft_layout.
 * It makes no requests, and InitView leaves the built dialog unchanged.
 */
package com.bellevan.ntsl.uidlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;

import com.bellevan.ntsl.appboss.R;

/**
 * 分享软件对话框
 * 
 * 
 */
public class DlgShareSoft extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated with a null parent because the AlertDialog supplies the container once the view
		// is set.
		builder.setView(inflater.inflate(R.layout.sharesoft_layout, null));
		builder.setTitle(R.string.about_sharesoft);

		final AlertDialog dlg = builder.create();
		InitView(dlg);
		return dlg;
	}

	@Override
	public void onResume() {
		getDialog().setCancelable(true);
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void InitView(final AlertDialog dlg) {

	}


}

/*
 * Downloads an app package while showing progress, then opens the system installer. showDlg
 * records the URL and file name and adds the fragment. onCreateDialog builds the view, and
 * InitView starts DownLoadAppUtil, whose callbacks update the progress bar and percent text,
 * dismiss on finish or failure, and start the install on finish. Dismissing the dialog or
 * destroying the fragment calls stopDown, so the download does not outlive the dialog.
 */
package com.bellevan.ntsl.uidlg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.util.DownLoadAppUtil;

import java.io.File;

/**
 * 更新APP对话框
 * 
 * 
 */
public class DlgUpdateApp extends DialogFragment {
	String sFileName;
	String sUrl;
	/**
	 * Created in InitView. The dismiss listener, onDestroy and DownStopClickListener each check it
	 * for null before calling stopDown.
	 */
	DownLoadAppUtil m_downAppUtil = null;
	private ProgressBar m_progressBar = null;
	private TextView m_textView1 = null;
	private boolean m_disStop = false;

	public DlgUpdateApp() {
		super();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			m_disStop = args.getBoolean("disStopBtn", false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (m_downAppUtil != null) {
			m_downAppUtil.stopDown();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.downapppfile_layout, null);
		//禁止手机休眠
		view.setKeepScreenOn(true);
		builder.setTitle(R.string.app_updateing);
		builder.setView(view);
		builder.setNegativeButton(R.string.app_update_stop, new DownStopClickListener(this));
		m_disStop = false;

		final AlertDialog dlg = builder.create();
		// Every dismissal stops the downloader, including the ones triggered by downOver and
		// downFaild. onDestroy calls stopDown again afterwards.
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				//停止下载
				if (m_downAppUtil != null) {
					m_downAppUtil.stopDown();
				}
			}
		});
		// Stops stray taps outside the dialog from dismissing it, since a dismissal would also
		// stop the download.
		dlg.setCanceledOnTouchOutside(false);
		// Rebuilt from saved state, the URL and file name are gone, and the version check after
		// the next login offers the update again: download nothing, close.
		if (savedInstanceState == null)
			InitView(view);
		else
			dismissAllowingStateLoss();

		return dlg;
	}
	/**
	 * Sets sUrl and sFileName before the transaction, because InitView reads them when the dialog
	 * is created.
	 */
	public void showDlg(FragmentManager mgr, String sUrl,String sFileName) {
		this.sUrl = sUrl;
		this.sFileName = sFileName;
		FragmentTransaction ft = mgr.beginTransaction();
		ft.add(this, this.getClass().getName());
		ft.commitAllowingStateLoss();
		ft.show(this);
	}
	private void InitView(View v) {
		m_progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
		m_textView1 = (TextView) v.findViewById(R.id.textView1);

		m_downAppUtil = new DownLoadAppUtil(getActivity(),
				new DownLoadAppUtil.onDownFileLinster() {

					@SuppressLint("DefaultLocale")
					@Override
					public void downCount(long curSize, long totalSize) {
						// The bar's max is the byte total cast to int. For example, 512 of 2048
						// bytes gives 25, shown as "25/100". The totalSize>0 check avoids dividing
						// by zero.
						m_progressBar.setMax((int) totalSize);
						m_progressBar.setProgress((int) curSize);
						if(totalSize>0){
							String sCount = String.format("%d/100",(int)(((float)curSize/totalSize) *100));
							m_textView1.setText(sCount);
						}
					}

					@Override
					public void downOver(String sFileUrl) {
						DlgUpdateApp.this.dismissAllowingStateLoss();
						startInstallApk(sFileUrl);
					}

					@Override
					public void downFaild() {
						DlgUpdateApp.this.dismissAllowingStateLoss();
					}

				});
		m_downAppUtil.startDown(sUrl, sFileName);
	}
	protected void startInstallApk(String fileUrl) {
		// Installs nothing while isVisible() is true or when no activity is attached.
		if(isVisible())
			return;
		if(getActivity() == null)
			return;
		File apkFileName = new File(fileUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW);
			// From API 24, file URIs passed to another app throw FileUriExposedException, so a
			// FileProvider content URI with the authority packageName+".fileProvider" and a read
			// grant is used. Older versions use a plain file URI.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			Uri mUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName()+".fileProvider", apkFileName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(mUri, "application/vnd.android.package-archive");
		}else{
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(apkFileName),"application/vnd.android.package-archive");
		}
		getActivity().startActivity(intent);
	}
}

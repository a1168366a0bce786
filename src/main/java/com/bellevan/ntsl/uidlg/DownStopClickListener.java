/*
 * A button listener that stops DlgUpdateApp's download through the owner's m_downAppUtil, and does
 * nothing if no download was started.
 */
package com.bellevan.ntsl.uidlg;

import android.content.DialogInterface;

/**
 * 更新APP-停止下载
 * 
 * 
 */
class DownStopClickListener implements DialogInterface.OnClickListener {
	final DlgUpdateApp owner;

	DownStopClickListener(DlgUpdateApp owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.m_downAppUtil != null) {
			owner.m_downAppUtil.stopDown();
		}
	}
}

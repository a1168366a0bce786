/*
 * Downloads a file over HTTP on its own thread into the app root folder and reports progress,
 * completion or failure to an onDownFileLinster through a Handler. startDown clears old .apk
 * files, prepares the target path and starts the thread. run calls downloadUpdateFile, which
 * streams the response to disk in chunks of up to 1 KB and posts a progress message per chunk,
 * then posts a done or failed message. isStop, m_thread and m_linster are shared between caller
 * and worker, and stopDown changes them to end the loop and silence callbacks.
 */
package com.bellevan.ntsl.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadAppUtil implements Runnable {

	private Context m_context = null;
	private String down_url;
	private Thread m_thread = null;
	private File file;
	private boolean isStop = false;
	/**
	 * Used for both the connect timeout and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT = 30000;

	private onDownFileLinster m_linster;

	public DownLoadAppUtil(Context context, onDownFileLinster linster) {
		m_linster = linster;
		m_context = context;
	}

	/**
	 * Deletes only regular files directly in the folder whose names end with fileEndName;
	 * subfolders are not entered. A missing folder makes list() return null, and the method then
	 * returns without doing anything.
	 */
	public void cleanFolderFile(String folderPath, final String fileEndName) {
		File folder = new File(folderPath);
		String[] filelist = folder.list(new FilenameFilter() { // 实现FilenameFilter接口

					@Override
					public boolean accept(File dir, String filename) {
						if (new File(dir, filename).isFile()
								&& filename.endsWith(fileEndName)) {
							return true;
						} else {
							return false;
						}
					}
				});

		if (filelist == null || filelist.length <= 0)
			return;
		else {
			for (int i = 0; i < filelist.length; i++) {
				String filepath = filelist[i];
				File file = new File(folder, filepath);
				file.delete();
			}
		}
	}

	/**
	 * Order matters here: old .apk files are removed, the folder is created if needed and any
	 * same-named target is deleted before the thread starts. The name is appended to the root path
	 * with no separator added.
	 */
	public void startDown(String downUrl, String name) {
		m_thread = new Thread(this);
		String txtpath = AppUtil.getAppRootPath(m_context);
		this.cleanFolderFile(txtpath, ".apk");
		String path = txtpath + name;
		file = new File(txtpath);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(path);
		if (file.exists())
			file.delete();
		this.down_url = downUrl;
		this.isStop = false;
		m_thread.start();

	}

	/**
	 * Needs a prior startDown, since m_thread is null until then. Clearing the listener means the
	 * handler drops any progress or result messages still queued.
	 */
	public void stopDown() {
		isStop = true;
		m_thread.interrupt();
		m_linster = null;
	}

	/**
	 * Returns -1 when the server gives no content length or a 404. Otherwise it returns the number
	 * of bytes written, including when a stop request ends the loop early. The stop check runs
	 * after each read, so the chunk just read is discarded on stop.
	 */
	private long downloadUpdateFile(String down_url, String file)
			throws Exception {
		int down_step = 1;
		int totalSize;
		int downloadCount = 0;

		InputStream inputStream;
		OutputStream outputStream;

		URL url = new URL(down_url);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url
				.openConnection();
		httpURLConnection.setConnectTimeout(TIMEOUT);
		httpURLConnection.setReadTimeout(TIMEOUT);
		try {
			totalSize = httpURLConnection.getContentLength();
			if (totalSize <= -1)
				return -1;
			if (httpURLConnection.getResponseCode() == 404) {
				return -1;
			}
			inputStream = httpURLConnection.getInputStream();
			outputStream = new FileOutputStream(file, false);
			try {
				byte buffer[] = new byte[1024];

				while ((down_step = inputStream.read(buffer)) != -1) {
					if (isStop || m_thread.isInterrupted()) {
						break;
					}
					outputStream.write(buffer, 0, down_step);
					downloadCount += down_step;

					// Progress is sent per chunk as int byte counts: arg1 is bytes so far and arg2
					// is the total from the header.
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = downloadCount;
					msg.arg2 = totalSize;
					m_handler.sendMessage(msg);

				}
				outputStream.flush();
			} finally {
				inputStream.close();
				outputStream.close();
			}
		} finally {
			httpURLConnection.disconnect();
		}

		return downloadCount;
	}

	/**
	 * Built at field initialisation, so it binds to the Looper of the thread constructing this
	 * object, and listener calls run on that thread. The what codes are 0 for progress, 1 for done
	 * with the path in the bundle, and 2 for failure.
	 */
	private Handler m_handler = new Handler(new Handler.Callback() {
		@SuppressLint("NewApi")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (m_linster != null) {
					m_linster.downCount(msg.arg1, msg.arg2);
				}
				break;
			case 1:
				if (m_linster != null) {
					Bundle info = msg.getData();
					String path = info.getString("filepath", "");
					m_linster.downOver(path);
				}
				break;
			case 2:
				if (m_linster != null) {
					m_linster.downFaild();
				}
				break;
			}
			return false;
		}
	});

	public interface onDownFileLinster {
		void downCount(long current, long total);

		void downOver(String name);

		void downFaild();

	}

	/**
	 * Any exception from the download is turned into -1 and reported as failure (what 2). Every
	 * other result is reported as done (what 1) with the target path.
	 */
	@Override
	public void run() {
		long res = 0;
		try {
			res = downloadUpdateFile(down_url, file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			res = -1;
		}
		try {
			// Waits 100 ms before posting the final message.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			// an interrupt during this short pause is ignored
		}
		Message msg = new Message();
		if (res == -1) {
			msg.what = 2;
			m_handler.sendMessage(msg);
		} else {
			msg.what = 1;
			Bundle info = new Bundle();
			info.putString("filepath", file.getPath());
			msg.setData(info);
			m_handler.sendMessage(msg);
		}
	}

	/**
	 * Blocks the calling thread for the given milliseconds, printing the trace if interrupted.
	 */
	private void Sleep(int slent) {
		try {
			Thread.sleep(slent);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

}

/*
 * Downloads an APK on a background thread and reports start, progress, completion, cancellation
 * and errors to a Handler using UpdateHandler's message codes. Bytes go to a timestamp-named file
 * in the save directory. At end of stream that file is renamed to the requested name, once the
 * name is checked to stay inside the directory. The volatile downloading flag allows one download
 * at a time, and cancelled lets cancel stop the loop from another thread.
 */
package com.quicksdk.update;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 负责下载APK
 * 
 */
public final class ApkDownloader {

	private volatile boolean downloading = false;
	private volatile boolean cancelled = false;
	
	private String saveDir = "";
	/** apk在设备上的存储名字*/
	public String apkName = "";
	
	private int downloadedMb = 0, totalMb = 0;
	
	private Activity activity;
	private Handler handler;
	private static final String LOG_TAG = "BaseLib U";
	
	public ApkDownloader(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Needs activity already assigned, since getSavePath falls back to its cache directory.
		saveDir = getSavePath();
	}
	
	public final void startDownload(final String url, final String newApkName) {
		if (downloading) {
			return;
		}
		downloading = true;
		new Thread() {
			@Override
			public final void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL theUrl = new URL(url);
					conn = (HttpURLConnection) theUrl.openConnection();
					// Asks for an unencoded body so the content length matches the bytes read.
					conn.setRequestProperty("Accept-Encoding", "identity"); 
					conn.connect();
					
					final int fileLength = conn.getContentLength();
					
					// Integer division truncates to whole megabytes: 5,500,000 bytes gives 5, and
					// an unknown length of -1 gives 0.
					totalMb = fileLength / 1024 / 1024;
					handler.sendMessage(handler.obtainMessage(UpdateHandler.MSG_DOWNLOAD_START));
					
					is = conn.getInputStream();
					apkName = System.currentTimeMillis() + ".apk";
					// Resolved before the output file is opened, so a name that escapes the save
					// directory fails with no file written.
					final File target = resolveInSaveDir(newApkName);
					File file = new File(saveDir, apkName);
					fos = new FileOutputStream(file);
					
					int downloadLength = 0;
					final byte[] buffer = new byte[512];
					do {
						int number = is.read(buffer);
						downloadLength += number;
						downloadedMb = downloadLength / 1024 / 1024;
						handler.sendMessage(handler.obtainMessage(UpdateHandler.MSG_PROGRESS));
						// read returns -1 at end of stream; only then is the finished file renamed
						// and completion reported.
						if (number <= 0) {
							file.renameTo(target);
							handler.sendEmptyMessage(UpdateHandler.MSG_COMPLETE);
							break;
						}
						fos.write(buffer, 0, number);
					} while (!cancelled);
					// Cancel takes effect after the current chunk. The partial file is deleted and
					// the flag reset so the next download is not cancelled at once.
					if (cancelled) {
						deleteApk();
						cancelled = false;
						handler.sendEmptyMessage(UpdateHandler.MSG_CANCELLED);
					}
					fos.close();
					is.close();
				} catch (Exception ex) {
					Log.e(LOG_TAG, "beginDownload ex");
					ExUtils.printThrowableInfo(ex);
					handler.sendMessage(handler.obtainMessage(UpdateHandler.MSG_ERROR, ex.getMessage()));
					deleteApk();
				} finally {
					Log.d(LOG_TAG, "download finish");
					try {
						if (fos != null) {
							fos.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException ignore) {
					}
					if (conn != null) {
						conn.disconnect();
					}
					downloading = false;
				}
			}
		}.start();
	}

	/**
	 * 取消下载
	 */
	public final void cancel() {
		cancelled = true;
	}

	/**
	 * @return 返回已下载完成的MB数
	 */
	public final int getDownloadedMb() {
		return downloadedMb;
	}
	
	/**
	 * @return 返回需要下载的总MB数
	 */
	public final int getTotalMb() {
		return totalMb;
	}
	
	private File resolveInSaveDir(String name) throws IOException {
		File base = new File(saveDir).getCanonicalFile();
		File target = new File(base, name == null ? "" : name).getCanonicalFile();
		// A name such as "../x.apk" resolves outside the base and is rejected; an empty or null
		// name resolves to the base itself and is rejected too.
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("invalid apk name: " + name);
		}
		return target;
	}

	/**
	 * 删除已下载的APK文件
	 */
	private void deleteApk() {
		File apk = new File(saveDir,apkName);
		if(apk.isFile()) {
			apk.delete();
		}
	}
	
	public final String getSavePath() {
		String savePath = "/gameApk/" + AppConfig.getInstance().getProductCode();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory() + savePath;
		} else {
			savePath = activity.getCacheDir() + savePath;
		}
		File dir = new File(savePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		Log.e("quicksdk", "path:" + savePath);
		return savePath;
	}

}

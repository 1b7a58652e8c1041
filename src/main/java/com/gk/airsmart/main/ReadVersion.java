/*
 * Offers an app update, downloads the package into the app's private files directory on a worker
 * thread, checks its MD5 and hands it to the package installer. readNewUpdate must run first to
 * store the URL and expected digest; showUpdateMes asks the user, and its download button calls
 * downFileTask. downFileTask builds the progress dialog and a Handler, then starts ProcessThread,
 * which runs downFile. downFile reports through sendMsg with codes 0 (start), 1 (progress), 2
 * (complete) and -1 (failure). The fields fileSize, nowFileSize, filename and isCancel are shared
 * by the thread, the handler and the dialog listeners.
 */
package com.gk.airsmart.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class ReadVersion {
	int VersionCode = 0;	
	public static final String NOINTERNET = "0";
	String FILE_PATH = null;
	String down_url;
	int fileSize;
	int nowFileSize;
	String filename;
	ProgressDialog pd;
	Handler mHandler;
	String down_md5;
	boolean isCancel = false;
	NetworkInfo info = null;
	String appName = null;
	private Context context;
	
	public ReadVersion(Context context){
		this.context = context;
		// The trailing "/" lets names be appended directly; this is the directory openFileOutput
		// writes to, so the handler finds the downloaded file here.
		FILE_PATH = this.context.getFilesDir() + "/";
	}

	public void readNewUpdate(String DownUrl, String Down_MD5) {
		down_url = DownUrl;
		// The last path segment, e.g. ".../app.apk" gives "app.apk".
		appName = down_url.substring(down_url.lastIndexOf("/") + 1);
		down_md5 = Down_MD5;
	}
	
	public String getdownURL(){
		return down_url;	
	}
	
	private void downFile(final String downUrl) {
		nowFileSize = 0;
	
		// The last segment without its extension: ".../App_2.apk" gives "App_2", written as
		// App_2.tmp and later renamed to App_2.apk.
		filename = downUrl.substring(downUrl.lastIndexOf("/") + 1,downUrl.lastIndexOf("."));

		byte[] buf = new byte[1024];
		
		try {
			
			URL fileUrl = new URL(downUrl);
			

			URLConnection con = fileUrl.openConnection();
			
			con.setAllowUserInteraction(true);

			BufferedInputStream bis = new BufferedInputStream(
					con.getInputStream());
			
			FileOutputStream fos = context.openFileOutput(filename+".tmp",Context.MODE_WORLD_READABLE);

			// getContentLength gives -1 when the server sends no length, which takes the else
			// branch below.
			fileSize = con.getContentLength();
			
			if(fileSize > 0){
				
				// Stops when every byte has arrived or a dialog listener has set isCancel, which
				// is checked between chunks.
				while(nowFileSize < fileSize && !isCancel){
					int len = 0;
					
	           		// The first pass sends 0 so the handler sets the dialog maximum before any
	           		// progress.
	           		if(nowFileSize==0){
	           			sendMsg(0);
	           		}
	           		
	           		// Each pass reads at most one buffer; e.g. for 2500 bytes, two full reads
	           		// leave 452 for the else branch.
	           		if((fileSize - nowFileSize) >= 1024){
	           			len = bis.read(buf, 0, 1024);
	           		}else{
	           			len = bis.read(buf, 0, fileSize - nowFileSize+1);
	           		}
	           		
	           		// -1 means the stream ended before fileSize bytes, so the download is reported
	           		// as failed.
	           		if (len == -1) {
	           			sendMsg(-1);
	        			break;
	        		}
	           		
	            	fos.write(buf, 0, len);
	            	nowFileSize = nowFileSize + len;
	            	sendMsg(1);
				}

				// Only a whole file counts as downloaded; a cut or cancelled one is not offered.
				if(nowFileSize >= fileSize && !isCancel){
					sendMsg(2);
				}
			}else{
	        	throw new RuntimeException("Unable to get file size!");
			}
	
	
			bis.close();
			fos.flush();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Every exception, including the missing-size one, becomes message -1, which dismisses
			// the dialog and shows the failure toast.
			sendMsg(-1);
		}
	}

	/**
	 * One object both runs the download and serves as the dialog's button and cancel listener, so
	 * pressing the button or cancelling sets the isCancel flag that downFile polls.
	 */
	private class ProcessThread extends Thread implements DialogInterface.OnCancelListener,	DialogInterface.OnDismissListener, DialogInterface.OnClickListener {
		@Override
		public void run() {
			try {
				downFile(down_url);
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		public void onClick(DialogInterface dialog, int which) {
			isCancel = true;
		}

		public void onDismiss(DialogInterface dialog) {
			isCancel = true;
		}

		public void onCancel(DialogInterface dialog) {
			isCancel = true;
		}
	}

	private void downFileTask() {
		ProcessThread mThread = new ProcessThread();
		pd = new ProgressDialog(context);
		pd.setIndeterminate(false);
		pd.setCancelable(true);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setTitle(context.getString(R.string.update_3));
		pd.setButton(context.getString(R.string.update_2), mThread);
		pd.setOnCancelListener(mThread);
		pd.show();

		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Runs on the thread that created the handler; fileSize and nowFileSize are the
				// fields downFile writes.
				switch (msg.what) {
				// No break, so the first message sets both the maximum and the current progress.
				case 0:
					pd.setMax(fileSize);
				case 1:
					pd.setProgress(nowFileSize);
					break;
				case -1:
					pd.dismiss();
					Toast.makeText(context, context.getString(R.string.update_failed), Toast.LENGTH_LONG).show();
					break;
				case 2:
					pd.dismiss();
					// A cancel raised after the last chunk still stops installation.
					if (isCancel) {
						break;
					}
					Toast.makeText(context, context.getString(R.string.update_4), Toast.LENGTH_LONG).show();
					
	          	    File file = new File(FILE_PATH + filename + ".tmp");
	          	    File apkFile = new File(file.getParent()+"/"+filename + ".apk");
	          	    // toHexString gives uppercase, so the comparison ignores case and trims the
	          	    // expected digest; a null digest or a mismatch deletes the apk, and md5sum's
	          	    // "error" matches no hex digest.
	          	    if(file.renameTo(apkFile)){
	          	     String sum = md5sum(FILE_PATH + filename + ".apk");
	          	     if(down_md5 != null && sum.equalsIgnoreCase(down_md5.trim())){
	          	      updata();
	          	     }else{
	          	      apkFile.delete();
	          	     }
	          	  }         		
					break;
				}
				super.handleMessage(msg);
			}
		};
		// The download reports through mHandler, so it starts once the handler is there.
		mThread.start();
	}// end downFileTask

	/**
	 * Needs mHandler to exist, which downFileTask ensures by creating it before starting the
	 * thread.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * The positive button only dismisses; the negative one starts the download.
	 */
	public void showUpdateMes(){

	new AlertDialog.Builder(context).setIcon(R.drawable.apart)
			.setTitle(context.getString(R.string.update))
	.setMessage(context.getString(R.string.update_0))
	.setPositiveButton(context.getString(R.string.update_2), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
		}
	}).setNegativeButton(context.getString(R.string.update_1), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			downFileTask();
		}
	}).create().show();

	}
		
	/**
	 * Opens the file named by the filename set in downFile with the package-archive type;
	 * FLAG_ACTIVITY_NEW_TASK lets the context be something other than an Activity.
	 */
	public void updata(){

		  Intent intent =new Intent(Intent.ACTION_VIEW);
		    System.out.println("已下载的升级包是："+context.getFilesDir() + "/"+filename + ".apk");
		  intent.setDataAndType(Uri.fromFile(new File(context.getFilesDir() + "/"+filename + ".apk")), "application/vnd.android.package-archive");
		  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  context.startActivity(intent);
		
	}
	
	 /**
	  * Two uppercase digits per byte, high nibble first; the masks drop sign extension, so byte -1
	  * gives "FF" and 0x3A gives "3A".
	  */
	 public String toHexString(byte[] b) {
	        char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
	                '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	        StringBuilder sb = new StringBuilder(b.length * 2);
	        for (int i = 0; i < b.length; i++) {
	            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
	            sb.append(HEX_DIGITS[b[i] & 0xf]);
	        }
	        return sb.toString();
	    }

	 /**
	  * Feeds the file through MD5 in 1024-byte blocks and returns 32 hex characters, or "error" on
	  * any exception.
	  */
	 public String md5sum(String filename) {
	   InputStream fis;
	   byte[] buffer = new byte[1024];
	   int numRead = -1;
	   try {
	    fis = new FileInputStream(filename);
	    MessageDigest md5 = MessageDigest.getInstance("MD5");
	    while((numRead=fis.read(buffer)) > 0) {
	     md5.update(buffer,0,numRead);
			};
			fis.close();
			return toHexString(md5.digest());
		} catch (Exception e) {
			System.out.println("error");
			return "error";
		}
	 }
	 
	 /**
	  * Deletes every .tmp and .apk in the files directory, whatever its name.
	  */
	 public void searchAndDelete(){
		 File f = new File(context.getFilesDir().getAbsolutePath());
		 File [] files = f.listFiles();
		 if(files!=null){
		 for(int i=0;i<files.length;i++){
			 if(files[i].getName().endsWith(".tmp")||files[i].getName().endsWith(".apk"))files[i].delete();
		 }
		 }
	 }
	
}

/*
 * Downloads a device firmware package to external storage, then sends the package's address to the
 * device over UPnP. readNewUpdate must run first: it stores the control URL, model, version,
 * download URL and MD5, and builds the cache path. showUpdateMes lets the user choose. For a
 * nonzero version, searchAndDelete first looks for a finished .zip in the cache; otherwise
 * downFileTask runs a threaded download that reports through Handler codes 0, 1, 2 and -1. When a
 * .zip is ready, updata forms its address from libupnp.httpIP, and showWarningMes confirms before
 * a background thread calls SetUpdatePar. That thread reports the result to
 * AirSmartMain.LongClick_handler as 9 or 10.
 */
package com.gk.airsmart.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gk.airsmart.lib.libupnp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class UpdateDeviceVersion {
	int VersionCode = 0;	
	public static final String NOINTERNET = "0";
	String SDCARD_PATH = null;
	String FILE_PATH = null;
	String Model_PATH = null;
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
	String ctrlURL3;
	String productModel;
	int newVersion;
	String updateMD5;
	/**
	 * A path relative to SDCARD_PATH+FILE_PATH, e.g. "/M1_5/fw.zip", set after a finished download
	 * or when searchAndDelete finds a zip.
	 */
	String downyetFilename =  null;
	/**
	 * Set by updata before showWarningMes, and read by the thread that calls SetUpdatePar.
	 */
	String localUpdateUrl;
	
	public UpdateDeviceVersion(Context context){
		this.context = context;
	}

	public void readNewUpdate(String CtrlURL3, String ProductModel, int NewVersion, String DownUrl, String Down_MD5) {
		ctrlURL3 = CtrlURL3;
		productModel = ProductModel;
		newVersion = NewVersion;
		// updateMD5 is the copy sent to the device with the package address.
		updateMD5 = Down_MD5;
		down_url = DownUrl;
		appName = down_url.substring(down_url.lastIndexOf("/") + 1);
		down_md5 = Down_MD5;
		SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();
		FILE_PATH = "/airsmartCache";
		// For model "M1" and version 5 this is "/M1_5", so files land in
		// <external>/airsmartCache/M1_5/.
		Model_PATH = "/"+ ProductModel +"_" + NewVersion;	
	}
	
	public String getdownURL(){
		return down_url;	
	}
	

    /**
     * The caller owns the returned stream and must close it.
     */
    public InputStream getInputStreamFromUrl(String urlStr)
                      throws MalformedURLException, IOException{
              URL url=new URL(urlStr);
              HttpURLConnection urlConn=(HttpURLConnection)url.openConnection();
              InputStream inputStream=urlConn.getInputStream();
              return inputStream;
              }
	
	private void downFile(final String downUrl) {
		nowFileSize = 0;
	
		filename = downUrl.substring(downUrl.lastIndexOf("/") + 1,downUrl.lastIndexOf("."));
		System.out.println("文件的名字是"+ filename);

		byte[] buf = new byte[1024];
		
		try {
			File file = new File(SDCARD_PATH+FILE_PATH+Model_PATH+"/"+filename+".tmp");
			// mkdir creates one level, so the cache folder is made before the model folder inside
			// it.
			boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			if (sdCardExist){ 
				File  maiduo=new File(SDCARD_PATH+FILE_PATH );
				File  ad=new File(SDCARD_PATH+FILE_PATH+Model_PATH);
				if(!maiduo.exists()){   
					maiduo.mkdir();
				}
				if(!ad.exists()){   
					ad.mkdir();
				}
			    if(!file.exists()){
			    	file.createNewFile();
			    }		
			}
		
			
			URL fileUrl = new URL(downUrl);
			

			URLConnection con = fileUrl.openConnection();
			
			con.setAllowUserInteraction(true);

			BufferedInputStream bis = new BufferedInputStream(
					con.getInputStream());
			
			
			// Opening the stream truncates any existing .tmp, so every download restarts from byte
			// zero.
			FileOutputStream fos = new  FileOutputStream(file);
			// A length of -1 or 0 takes the else branch and is reported as failure.
			fileSize = con.getContentLength();
			if(fileSize > 0){
				
				while(nowFileSize < fileSize && !isCancel){
					int len = 0;
					
	           		if(nowFileSize==0){
	           			sendMsg(0);
	           		}
	           		
	           		if((fileSize - nowFileSize) >= 1024){
	           			len = bis.read(buf, 0, 1024);
	           		}else{
	           			// The short tail read once fewer than 1024 bytes remain.
	           			len = bis.read(buf, 0, fileSize - nowFileSize+1);
	           		}
	           		
	           		// The stream ended early, so the loop stops and the failure is reported.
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
			// Any exception, including the missing-size one, dismisses the dialog with the failure
			// toast.
			sendMsg(-1);
		}
	}
	

	/**
	 * Runs downFile and also serves as the dialog's button and cancel listener; both set isCancel,
	 * which downFile checks between chunks.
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

	public void downFileTask() {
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
				switch (msg.what) {
				// Falls through so the first message sets both the maximum and the progress.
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
					// A cancel raised after the last chunk stops the hand-off.
					if (isCancel) {
						break;
					}
					Toast.makeText(context, context.getString(R.string.update_4), Toast.LENGTH_LONG).show();
					
	          	    File file = new File(SDCARD_PATH+FILE_PATH+Model_PATH+"/"+filename + ".tmp");
	         		File zipFile = new File(SDCARD_PATH+FILE_PATH+Model_PATH+"/"+filename + ".zip");
	          	    // Only a successful rename records downyetFilename and moves on to updata,
	          	    // which asks the user before sending.
	          	    if(file.renameTo(zipFile)){
	          	     System.out.println("进入由.tmp变为.zip");
	          	     downyetFilename = Model_PATH+"/"+filename + ".zip";
	          	     updata(downyetFilename);
	          	  }
	          	    else{
	          	    	System.out.println("Faile renameTo!!!");
	          	    }
					break;
				}
				super.handleMessage(msg);
			}
		};
		// The download reports through mHandler, so it starts once the handler is there.
		mThread.start();
	}// end downFileTask

	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * The negative button only dismisses; the positive button either downloads or reuses a cached
	 * zip.
	 */
	public void showUpdateMes(String updateInfo){
		new AlertDialog.Builder(context)
			.setTitle(AirSmartMain.NowName)
			.setIcon(R.drawable.apart)
			.setMessage(updateInfo)
	        .setNegativeButton(R.string.update_2, new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialoginterface, int i) {
	        		dialoginterface.dismiss();	
	                }
	        })
	        .setPositiveButton(R.string.update_1, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialoginterface, int i) {
	            	
	            	dialoginterface.dismiss();	            	

	                // Version 0 skips the cache check and always downloads again.
	                if(newVersion == 0){
	                	System.out.println("强制更新");
	                	downFileTask();
	                }else{

	                	// True means a .zip for this exact model and version exists, and
	                	// searchAndDelete has stored its path in downyetFilename.
	                	if(searchAndDelete()){
	                		System.out.println("searchAndDelete true");
	                		
	                		if(downyetFilename!=null){
		                		updata(downyetFilename);
	                		}else{	
		                		downFileTask();
		                	}
	                		
	                	}else{
	                		System.out.println("searchAndDelete false");
	                		downFileTask();
	                	}
	                		
	                }               
	               
	            }
	        })
	        .show();

	}
	
	public void showWarningMes(String warningInfo){
		new AlertDialog.Builder(context)
		.setTitle(AirSmartMain.NowName)
		.setIcon(R.drawable.apart)
		.setMessage(warningInfo)
        .setNegativeButton(R.string.update_2, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialoginterface, int i) {
        		dialoginterface.dismiss();	
                }
        })
        .setPositiveButton(R.string.update_begin, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
            	dialoginterface.dismiss();	
            	//传送升级包的地址去开始升级 
            	new Thread(new Runnable(){
            		// SetUpdatePar runs on its own thread; 0 means success, which is reported as
            		// 9, and any other code as 10.
            		public void run(){
            			int rc = AirSmartMain.upnp.SetUpdatePar(ctrlURL3, productModel ,newVersion, updateMD5, localUpdateUrl);
            			if(0==rc){                          			
            				AirSmartMain.LongClick_handler.sendEmptyMessage(9);	
            			}else{
            				AirSmartMain.LongClick_handler.sendEmptyMessage(10);	
            			}                         			
            			}
            		}).start();	
                }  
        })
        .show();
	}
	
	/**
	 * Prefixes the relative zip path with libupnp.httpIP, e.g. httpIP + "/M1_5/fw.zip", to form
	 * the address given to the device.
	 */
	public void  updata(String LocalUpdateUrl){		
		System.out.println("---> UpDate URL --> "+ libupnp.httpIP+LocalUpdateUrl);
		localUpdateUrl = libupnp.httpIP+LocalUpdateUrl;
		String warningInfo = context.getString(R.string.update_warning)+
								context.getString(R.string.update_warning_0)+
								AirSmartMain.NowName+
								context.getString(R.string.update_warning_1);
		showWarningMes(warningInfo);
	}
	
	/**
	 * Same hex form as used for the app package: two uppercase digits per byte, and the masks make
	 * negative bytes such as -1 give "FF".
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
  * Returns 32 hex characters, or "error" if the file cannot be read.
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
  * Scans the folders in airsmartCache whose names start with the model. In the exact model_version
  * folder it deletes .tmp partials and records a .zip; every other matching folder is emptied and
  * then removed.
  */
 public Boolean searchAndDelete(){  
	 String ModelDir = productModel+"_"+newVersion;
	 Boolean downyet = false;	 
	 File f = new File(SDCARD_PATH + FILE_PATH);
	 File [] files = f.listFiles();
	 if(files!=null){
		 for(int i=0;i < files.length; i++){
			 if(files[i].getName().startsWith(productModel)){
				 System.out.println("---> files[i].getName() --> "+files[i].getName());
				 File [] Modelfiles = files[i].listFiles();
			 // For "M1" version 5 this matches only the folder "M1_5".
			 if(files[i].getName().equals(ModelDir)){ 
				 for(int j=0;j<Modelfiles.length;j++){			 
					 if(Modelfiles[j].getName().endsWith(".tmp")){
						 Modelfiles[j].delete();
						 System.out.println("---> 已删除临时文件 : "+ Modelfiles[j].getName());
					 }else if(Modelfiles[j].getName().endsWith(".zip")){	
						 // If several zips exist, the last one listed wins.
						 downyetFilename =  Model_PATH + "/" +Modelfiles[j].getName();
						 downyet = true;
						 System.out.println("---> 已下载完成 : "+Modelfiles[j].getName());
					 }
				 }
				 }else{	
					 
					for(int j=0; j<Modelfiles.length ; j++){						 
						System.out.println("---> 删除老版本文件 --> "+ Modelfiles[j].getName());
						 Modelfiles[j].delete();	
					 }
					System.out.println("---> 删除老版本目录 --> "+ files[i].getName());
					 // The files are deleted first because a directory is removed only once it is
					 // empty.
					 files[i].delete();	
				 }
				 }
			 }
		 return downyet;
		 }
	 		// Reached when the cache folder is missing or cannot be listed, so no zip is reported.
	 		return downyet;
	 }
	
	
}

/*
 * Runs an embedded HTTP server that takes uploaded files at "/upload.action" and hands every other
 * path to a static file handler, then installs each upload and reports the result. The upload
 * handler posts message 1001 with the saved file to messageHandler, which starts a background
 * install thread and shows a toast. The thread posts message 1002 through postResult. The handler
 * then shows the result toast, sends a JSON reply through the same upload handler and clears its
 * uploading flag. startServer must run before any upload, since it creates the uploadHandler that
 * replies go through.
 */
package com.cyrano.tvlauncher.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.juhe4kyy.tvlauncher.R;

import net.sunniwell.android.httpserver.HttpServer;

import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUploadServer {
	private HttpServer server;
	private Context appContext = null;
	private UploadRequestHandler uploadHandler;
	public String savedPath = null;
	
	public HttpUploadServer(Context context) {
		this.appContext = context;
	}

	/**
	 * Built without an explicit Looper, so it binds to the looper of the thread that constructs
	 * this object, and both messages are handled there rather than on the install thread.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
				case 1001:{ //receive a new upload file
					String savedFile = (String) msg.obj;
					installInBackground(savedFile);
					// The install thread has already been started by this point, so savedPath is
					// set while installation may be running.
					savedPath = AppInstallHelper.resolveApkPath(appContext, savedFile);
					String title = AppInstallHelper.resolveAppName(appContext, savedFile);
					showInstallToast(1001, title, true);
				}break;
					
				case 1002:{ //installation finished
					// arg1 is 1 for success and 0 for failure, as set by postResult.
					boolean result = (msg.arg1 == 1);
					String file = (String) msg.obj;
					String tip = AppInstallHelper.buildResultText(appContext, file);
					showInstallToast(1002, tip, result);
					
					JSONObject infoJson = new JSONObject();
					try {
						if (result) {
							infoJson.put("installation", true);
						} else {
							infoJson.put("installation", false);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					try {
						uploadHandler.sendResponse(infoJson.toString());
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs even when sending the reply throws, so the flag is cleared after
						// every 1002 message.
						UploadRequestHandler.uploading = false;
					}
				}break;
			}
		}
	};
	
	/*
	 * display tips for apk installation
	 */
	private void showInstallToast(int actions, String tip, boolean result) {
		switch (actions) {
			case 1001:
				AppInstallHelper.showToast(appContext, tip + "开始安装!", R.drawable.toast_smile);
				break;
				
			case 1002:
				if (result) {
					AppInstallHelper.showToast(appContext, tip + "安装成功!", R.drawable.toast_smile);
				} else {
					AppInstallHelper.showToast(appContext, tip + "安装失败!", R.drawable.toast_err);
				}
				break;
		}
	}
	
	private void installInBackground(final String apkFile) {
		Thread th = new Thread() {
			@Override
			public void run() {
				super.run();
				
				ApkInstaller installer = new ApkInstaller(appContext);
				// Returns the outcome through postResult instead of touching the UI from this
				// worker thread.
				postResult(installer.install(apkFile) ? 1 : 0, apkFile);
			}
		};
		
		th.start();
	}

	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	public void startServer(int port) {
		try {
			server = new HttpServer(port);
			HttpRequestHandlerRegistry handlerRegistry = server.getHttpRequestHandlerRegistry();
			uploadHandler = new UploadRequestHandler(messageHandler, appContext);
			handlerRegistry.register("/upload.action", uploadHandler);
			handlerRegistry.register("*", new StaticFileHandler(appContext));
			server.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Left null on any failure so that stopServer skips it.
			server = null;
		}
	}
	
	public void postResult(int result, String apkFile) {
		Message msg = messageHandler.obtainMessage();
		msg.arg1 = result;
		msg.obj = apkFile;
		msg.what = 1002;
		// Delivered 1000 ms later as message 1002, carrying the same file path that message 1001
		// carried.
		messageHandler.sendMessageDelayed(msg, 1000);
	}
}

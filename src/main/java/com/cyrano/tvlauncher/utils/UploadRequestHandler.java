package com.cyrano.tvlauncher.utils;

import android.content.Context;
import android.os.Handler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.util.EntityUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/*
 * saves the file of a multipart/form-data upload and answers with the installation's outcome
 */
public class UploadRequestHandler implements HttpRequestHandler {
	public static boolean uploading = false;
	private Handler messageHandler;
	private Context appContext;
	private BlockingQueue<String> responses = new LinkedBlockingQueue<String>();

	public UploadRequestHandler(Handler handler, Context context) {
		this.messageHandler = handler;
		this.appContext = context;
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws IOException {
		HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
		String contentType = entity.getContentType().getValue();
		String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		// ISO-8859-1 keeps each byte as one char, so the file's bytes come back unchanged
		String body = new String(EntityUtils.toByteArray(entity), "ISO-8859-1");
		int nameStart = body.indexOf("filename=\"") + 10;
		String file = body.substring(nameStart, body.indexOf('"', nameStart));
		int dataStart = body.indexOf("\r\n\r\n", nameStart) + 4;
		FileOutputStream out = appContext.openFileOutput(file, Context.MODE_PRIVATE);
		out.write(body.substring(dataStart, body.indexOf(boundary, dataStart)).getBytes("ISO-8859-1"));
		out.close();

		uploading = true;
		messageHandler.obtainMessage(1001, file).sendToTarget();
		try {
			response.setEntity(new StringEntity(responses.take(), ContentType.APPLICATION_JSON));
		} catch (InterruptedException e) {
			throw new InterruptedIOException();
		}
	}

	/*
	 * hands the waiting upload request its answer
	 */
	public void sendResponse(String json) {
		responses.offer(json);
	}
}

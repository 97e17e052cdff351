package com.cyrano.tvlauncher.utils;

import android.content.Context;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

import java.io.IOException;
import java.net.URI;
import java.net.URLConnection;

/*
 * serves the app's assets, with index.html for "/"
 */
public class StaticFileHandler implements HttpRequestHandler {
	private Context appContext;

	public StaticFileHandler(Context context) {
		this.appContext = context;
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws IOException {
		String path = URI.create(request.getRequestLine().getUri()).getPath();
		if (path.equals("/")) {
			path = "/index.html";
		}

		try {
			InputStreamEntity entity = new InputStreamEntity(appContext.getAssets().open(path.substring(1)));
			entity.setContentType(URLConnection.guessContentTypeFromName(path));
			response.setEntity(entity);
		} catch (IOException e) {
			response.setStatusCode(HttpStatus.SC_NOT_FOUND);
		}
	}
}

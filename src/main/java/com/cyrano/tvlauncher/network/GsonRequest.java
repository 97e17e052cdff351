/*
 * Turns a Volley network response into an object of a given class with Gson, and hands that object
 * to the caller's listener on success. Volley first runs parseNetworkResponse and then delivers
 * the result through deliverResponse. A body that contains one of three marker words is parsed
 * directly; any other body is decrypted first.
 */
package com.cyrano.tvlauncher.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrano.tvlauncher.utils.CipherUtils;
import com.cyrano.tvlauncher.utils.Constant;
import com.cyrano.tvlauncher.utils.Md5Encoder;
import com.cyrano.tvlauncher.utils.PrefsHelper;

import java.io.UnsupportedEncodingException;

/**
 * Gson 请求
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson gson;
    /**
     * Target type passed to Gson; each successful parse yields an instance of it.
     */
    private final Class<T> responseClass;
    private final Response.Listener<T> listener;

    /**
     * The error listener goes to the Volley base class, which reports failures; the success
     * listener is kept here for deliverResponse.
     */
    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        responseClass = clazz;
        this.listener = listener;
        gson = new Gson();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        ParseError error = null;
        try {
            // Decodes the raw bytes with the charset named in the response headers, falling back
            // to Volley's default when none is given.
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Marker checks are plain substring searches, so a word anywhere counts, even inside a
            // value; e.g. a body containing "codec" matches "code".
            int noticeIndex = jsonString.indexOf("notice");
            int codeIndex = jsonString.indexOf("code");
            int flitterIndex = jsonString.indexOf("flitter");
            // The three branches are identical: finding any one marker means the text is parsed as
            // JSON without decryption.
            if (noticeIndex != -1) {
                return Response.success(gson.fromJson(jsonString, responseClass),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
            if (codeIndex != -1) {
                return Response.success(gson.fromJson(jsonString, responseClass),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
            if (flitterIndex != -1) {
                return Response.success(gson.fromJson(jsonString, responseClass),
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            // Plain responses lack the markers above; otherwise the body is encrypted
            CipherUtils.init(PrefsHelper.getString(null, Constant.pd, ""), Constant.d);
            // The cipher is set up from a stored preference (an empty string when absent) and a
            // constant; the body is then decrypted using the MD5 encoding of that constant before
            // Gson parses it.
            return Response.success(
                    gson.fromJson(CipherUtils.decrypt(jsonString, Md5Encoder.encode(Constant.d)), responseClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Charset failures and malformed JSON both become a ParseError; any other exception
            // thrown above is not caught here.
            error = new ParseError(e);
        } catch (JsonSyntaxException e) {
            error = new ParseError(e);
        }
        // Reached only after a catch block, so error is never null here.
        return Response.error(error);
    }
}

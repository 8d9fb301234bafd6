/*
 * Thin wrapper around OkHttpClient that builds GET and POST requests tagged with an integer. Each
 * request is run blocking on the calling thread. handleResponse turns the reply into either the
 * body string or a typed exception chosen by status code. The integer tag is what cancel uses to
 * find queued and running calls. changeTimeout swaps in a rebuilt client for later requests.
 */
package com.fenvonia.ao.io.rest;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenvonia.ao.io.rest.exception.BaseRequestException;
import com.fenvonia.ao.io.rest.exception.HandledServerErrorException;
import com.fenvonia.ao.io.rest.exception.ServerErrorException;
import com.fenvonia.ao.io.rest.exception.UnprocessableEntityException;
import com.fenvonia.ao.io.rest.exception.UrlNotFoundException;
import com.fenvonia.ao.io.rest.exception.UserRemovedFromRelationException;
import com.fenvonia.ao.io.rest.exception.UserUnauthorizedException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RestHttpClient {
	private static final String TAG = "RestHttpClient";
	private OkHttpClient mClient;

	public RestHttpClient(@NonNull OkHttpClient client) {
		this.mClient = client;
	}

	/**
	 * Cancel running and waiting requests with a given tag
	 *
	 * @param tag an object to match requests with.
	 */
	public void cancel(@NonNull Object tag) {
		// Queued calls are cancelled first, then running ones. get and post store the tag as a
		// boxed Integer, so cancel(5) matches a call tagged 5, but a Long 5L would not equal it
		// and would match nothing.
		for (Call call : mClient.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : mClient.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	public void cancelAll() {
		for (Call call : mClient.dispatcher().queuedCalls()) {
			call.cancel();
		}
		for (Call call : mClient.dispatcher().runningCalls()) {
			call.cancel();
		}
	}

	public void changeTimeout(int timeoutMinutes) {
		// OkHttp's newBuilder shares the dispatcher with the old client, so cancel and cancelAll
		// still reach calls started before the swap. For example, changeTimeout(2) sets the
		// connect, read and write timeouts to 2 minutes each, for calls made afterwards.
		OkHttpClient.Builder build = mClient.newBuilder();
		build.connectTimeout(timeoutMinutes, TimeUnit.MINUTES);
		build.readTimeout(timeoutMinutes, TimeUnit.MINUTES);
		build.writeTimeout(timeoutMinutes, TimeUnit.MINUTES);
		this.mClient = build.build();
	}

	public String postRequest(@NonNull String url, @NonNull final RequestBody body, int tag) throws IOException, BaseRequestException {
		// execute blocks until the response arrives, so this must be called from a worker thread.
		Response response = mClient.newCall(post(url, body, tag)).execute();
		return handleResponse(response);
	}

	public String getRequest(@NonNull String url, int tag) throws IOException, BaseRequestException {
		Response response = mClient.newCall(get(url, tag)).execute();
		return handleResponse(response);
	}

	private Request get(@NonNull String url, int tag) {
		return new Request.Builder()
				.url(url)
				.get()
				.tag(tag)
				.build();
	}

	private Request post(@NonNull String url, @NonNull RequestBody body, int tag) {
		return new Request.Builder()
				.url(url)
				.post(body)
				.tag(tag)
				.build();
	}

	private String handleResponse(@NonNull Response response) throws IOException, BaseRequestException {
		boolean isSuccess = response.isSuccessful();
		int code = response.code();
		// The body is read once, in full, and serves both as the success result and as the error
		// text.
		String errorBodyStr = response.body().string();
		if (!isSuccess) {
			RestHttpResponse restResponse = new RestHttpResponse(code, "", errorBodyStr);
			// A 401 status becomes UserUnauthorizedException, which RequestExceptionHandler turns
			// into a logout or a failure message.
			if (code == 401) {
				throw new UserUnauthorizedException(restResponse);

			} else if (code == 404) {
				throw new UrlNotFoundException();

			} else if (code == 422) {
				// A 422 whose body mentions "is not in relationship" means the user was removed
				// from a relationship. Any other 422 is treated as an unprocessable entity.
				if (!TextUtils.isEmpty(errorBodyStr) && errorBodyStr.contains("is not in relationship")) {
					throw new UserRemovedFromRelationException(restResponse, getRelationId(errorBodyStr));

				} else {
					throw new UnprocessableEntityException(restResponse);
				}

			} else if (code == 500) {
				// A 500 status uses the same relationship check as 422, and otherwise carries the
				// server's own error through HandledServerErrorException.
				if (!TextUtils.isEmpty(errorBodyStr) && errorBodyStr.contains("is not in relationship")) {
					throw new UserRemovedFromRelationException(restResponse, getRelationId(errorBodyStr));

				} else {
					throw new HandledServerErrorException(restResponse);
				}

			} else if (code > 500) {
				// Statuses above 500, such as 502 or 503, carry no special text check.
				throw new ServerErrorException(restResponse);

			} else {
				// Any other unsuccessful code, such as 400 or 403, becomes a plain IOException
				// whose message is the body.
				throw new IOException(errorBodyStr);
			}
		}
		return errorBodyStr;
	}

	// The relation id is the text between the last space and the last quote of the error body.
	@NonNull
	private String getRelationId(@NonNull String str) {
		// For example, in {"error":"User is not in relationship 42"} the last space comes right
		// before 42 and the last quote right after it, so the result is "42".
		int startIndex = str.lastIndexOf(" ") + 1;
		int endIndex = str.lastIndexOf("\"");
		return str.substring(startIndex, endIndex);
	}
}

/*
 * OkHttp interceptor that logs each call at debug level. For each call it gathers lines in a fresh
 * list: method and URL, then request parameters chosen by body type, then the status code and the
 * response text. The whole list goes to SynchronizedLogger, which prints it in a single task on
 * the main thread, so lines from different calls logged this way do not mix. The response is
 * returned unchanged. If proceeding throws, the lines gathered so far plus the exception are
 * logged and the exception is rethrown.
 */
package com.fenvonia.ao.clean_architecture.data.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LightLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final SynchronizedLogger logger = new SynchronizedLogger();

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final List<String> logMessages = new ArrayList<>();
        Request request = chain.request();

        final RequestBody requestBody = request.body();

        logMessages.add("---------------------------Request---------------------------");
        logMessages.add(request.method() + " " + request.url() + " ");
        // GET requests log their query parameters and form bodies log name/value pairs. Multipart
        // bodies are parsed from their serialized text. Any other body falls back to
        // String.valueOf, which prints "null" when there is no body.
        if (request.method().equals("GET")) {
            fillWithGetParams(logMessages, request);
        } else if (requestBody instanceof FormBody) {
            fillWithPostFormBody(logMessages, (FormBody) requestBody);
        } else if (requestBody instanceof MultipartBody) {
            fillWithPostMultipartBody(logMessages, (MultipartBody) requestBody);
        } else {
            logMessages.add(String.valueOf(requestBody));
        }

        Response response;
        logMessages.add("---------------------------Response---------------------------");
        // Logging here, before rethrowing, keeps the request lines of a failed call from being
        // lost.
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            logMessages.add(e.toString());
            logger.log(logMessages);
            throw e;
        }

        logMessages.add("Http code " + response.code());

        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE bytes loads the whole body into the source's buffer, which is
        // then copied for logging.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();

        // Content type defaults to UTF-8 when it names no charset. On an unsupported charset the
        // method returns before logger.log, so that call logs nothing. A contentLength of -1,
        // which means unknown, is nonzero, so such bodies are still logged.
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                logMessages.add("Couldn't decode the response body; charset is likely malformed.");
                return response;
            }
        }

        // Read a copy so the response body stays consumable downstream
        if (responseBody.contentLength() != 0)
            logMessages.add(buffer.clone().readString(charset));

        logger.log(logMessages);

        return response;
    }

    /**
     * Only the first value of each query parameter is logged, e.g. ?a=1&a=2 logs "a 1".
     */
    private void fillWithGetParams(List<String> logMessages, Request request) {
        Set<String> keys = request.url().queryParameterNames();
        String key;
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            key = iterator.next();
            logMessages.add(key + " " + request.url().queryParameterValues(key).get(0));
        }
    }

    /**
     * Names and values are logged in their encoded form, not decoded.
     */
    private void fillWithPostFormBody(List<String> logMessages, FormBody formBody) {
        for (int i = 0; i < formBody.size(); i++)
            logMessages.add(formBody.encodedName(i) + " " + formBody.encodedValue(i));
    }

    /**
     * Serializes the body as UTF-8, flattens line breaks to spaces, removes "--" and the
     * Content-Disposition prefix, then splits on the boundary. For each part it logs the text
     * between its first and last double quote, then its last space-separated word, so a value
     * containing spaces keeps only its last word.
     */
    private void fillWithPostMultipartBody(List<String> logMessages, MultipartBody multipartBody) throws IOException {
        final Buffer buffer = new Buffer();
        multipartBody.writeTo(buffer);

        String bufferStr = " " + buffer.readString(UTF8).replace("\r\n", " ").replace("--", "")
            .replace("  ", " ").replace("Content-Disposition: form-data; ", "");

        String[] params = bufferStr.split(" " + multipartBody.boundary() + " ");
        for (String param: Arrays.asList(params)) {
            if (param.isEmpty())
                continue;

            logMessages.add(param.substring(param.indexOf("\"") + 1, param.lastIndexOf("\"")) + " " +
                param.substring(param.lastIndexOf(" ") + 1, param.length()));
        }
    }

    /**
     * The Handler is bound to the main looper, so every post runs serially on the main thread
     * under the interceptor's simple class name as tag. The list is read later, when the task
     * runs, so it must not change after log is called; intercept never touches it again.
     */
    private static class SynchronizedLogger {
        private static final String TAG = LightLoggingInterceptor.class.getSimpleName();

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public SynchronizedLogger() {
        }

        public void log(@NonNull final List<String> messages) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (String message : messages) {
                        Log.d(TAG, message);
                    }
                }
            });
        }
    }
}

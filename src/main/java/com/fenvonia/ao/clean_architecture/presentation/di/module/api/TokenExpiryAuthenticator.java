/*
 * As an OkHttp Authenticator, renews an expired auth token after a 401 and rebuilds the failed
 * request with the new token. authenticate skips the login and PIN endpoints. tryRenewToken reads
 * the sent token from the URL, form body or multipart body, compares it with the one in the shared
 * AuthHolder and renews it when allowed. createRefreshedRequest then swaps the old token text for
 * the new one. Returning null at any step makes OkHttp stop retrying and hand the 401 to the
 * caller.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.entity.ApiResultError;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Authenticator;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

import okio.Buffer;
import okio.BufferedSource;

public class TokenExpiryAuthenticator implements Authenticator {
    private final static Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Prefix of the token parameter in query strings and form bodies; its 10 characters are the
     * offset that extractTokenFromJoinedBody adds.
     */
    private static final String KEY_JOINED_TOKEN = "AuthToken=";

    /**
     * Marker of the token part in a multipart body; its 16 characters are the first offset that
     * extractTokenFromMultipartBody skips.
     */
    private static final String KEY_MULTIPART_TOKEN = "name=\"AuthToken\"";

    private final static String TAG = "TokenExpiryAuthenticator";

    private final ObjectMapper objectMapper;
    private final CompatDIModule.AuthHolderWrapper authHolderWrapper;

    public TokenExpiryAuthenticator(CompatDIModule.AuthHolderWrapper authHolderWrapper,
                                    ObjectMapper objectMapper) {
        this.authHolderWrapper = authHolderWrapper;
        this.objectMapper = objectMapper;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        try {
            // A 401 from one of the auth endpoints is never retried; any other 401 goes on to
            // token renewal.
            if (isAuthRequestFailedWith401(response.request().url().toString()))
                return null;
            else {
                return tryRenewToken(response);
            }
        }
        catch (IOException ex) {
            // IOExceptions from reading bodies or from Jackson parsing end the retry. The
            // IllegalArgumentException thrown for methods other than GET and POST is not caught
            // here.
            return null;
        }
    }

    private boolean isAuthRequestFailedWith401(String requestUrl) {
        return requestUrl.contains("renewUserLogin.php") ||
                requestUrl.contains("processPinForLogin.php") ||
                requestUrl.contains("initPinReset.php") ||
                requestUrl.contains("processSentSecurityCode.php") ||
                requestUrl.contains("requestNewSecurityCode.php") ||
                requestUrl.contains("processUserDataVerifyCodes.php");
    }

    /**
     * synchronized so that concurrent 401s renew one at a time. A request that failed before
     * another thread renewed still carries the old token, which no longer matches the stored one,
     * so it skips renewal and is resent with the stored token.
     */
    private synchronized Request tryRenewToken(Response response) throws IOException {
        String requestToken = extractToken(response.request());
        if (requestToken == null)
            return null;
        AuthHolder authHolder = authHolderWrapper.getAuthHolder();
        String storedToken = authHolder.getToken();
        if (storedToken == null)
            return null;
        boolean tokensMatch = requestToken.equals(storedToken);
        boolean isPinCodeOfflineValidated = authHolder.isPinCodeOfflineValidated();
        // The error body is parsed before the match check, so even a request that would just be
        // resent fails here if the body does not parse as an ApiResultError.
        ApiResultError apiError = objectMapper.readValue(getResponseBody(response.body()), ApiResultError.class);
        String responseRequestUrl = response.request().url().toString();
        if (tokensMatch) {
            // Renewal is attempted when the PIN was validated offline or the server's error allows
            // it; a failed renewal, or neither condition, returns null.
            if (isPinCodeOfflineValidated || apiError.isTokenRenewalAllowed()) {
                if (!authHolder.renewTokenAfter401(isPinCodeOfflineValidated)) {
                    return null;
                }
            }
            else {
                return null;
            }
            // Once the flag is cleared, a later 401 renews only if the server's error allows it.
            if (isPinCodeOfflineValidated) // can be renewed only once
                authHolder.setPinCodeOfflineValidated(false);
        }
        // Reads the token again because renewal, here or on another thread, may have replaced it.
        return createRefreshedRequest(authHolder.getToken(), requestToken, response.request());

    }

    @Nullable
    private String extractToken(Request request) throws IOException {
        String method = request.method();
        String url = request.url().toString();
        RequestBody body = request.body();

        String token;
        switch (method) {
            // For GET the token sits in the URL, so a URL without the key means there is no token.
            case "GET": {
                if (!url.contains(KEY_JOINED_TOKEN)) {
                    return null;
                }
                token = extractTokenFromJoinedBody(url);
                break;
            }
            case "POST":
                String requestBodyString = getPostRequestBody(body);
                // Form bodies use the same key=value encoding as query strings; any other POST
                // body is parsed as multipart.
                if (body instanceof FormBody) {
                    if (!requestBodyString.contains(KEY_JOINED_TOKEN)) {
                        return null;
                    }
                    token = extractTokenFromJoinedBody(requestBodyString);
                }
                else { // multipart
                    if (!requestBodyString.contains(KEY_MULTIPART_TOKEN)) {
                        return null;
                    }
                    token = extractTokenFromMultipartBody(requestBodyString);
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported HTTP method for token renewal.");
        }
        return token;
    }

    @NonNull
    private String extractTokenFromJoinedBody(String requestBodyString) {
        int keyIndex = requestBodyString.indexOf(KEY_JOINED_TOKEN);
        // Example: in "a=1&AuthToken=xyz&b=2" the key starts at 4 and the token at 14. The scan
        // stops at the '&' at 17 and returns "xyz"; with no '&' the token runs to the end of the
        // string.
        int tokenStartIndex = keyIndex + 10; // "AuthToken=" length
        int i = tokenStartIndex;
        while (i != requestBodyString.length()) {
            char c = requestBodyString.charAt(i);
            if (c == '&')
                break;
            i++;
        }
        return requestBodyString.substring(tokenStartIndex, i);
    }

    @Nullable
    private String extractTokenFromMultipartBody(String requestBodyString) {
        // Collapses the blank line before the part's content and turns the remaining CRLFs into
        // spaces, so the marker, the header text and the value end up separated by single spaces.
        requestBodyString = requestBodyString
                            .replace("\r\n\r\n", "\r\n")
                            .replace("\r\n", " ");
        int keyIndex = requestBodyString.indexOf(KEY_MULTIPART_TOKEN);
        // Skips the 16-character marker, one space and 16 further characters. The digits read from
        // there up to the next space are taken as the token's length.
        int valueLengthStartIndex = keyIndex + 16 + 1 + 16;
        int i = valueLengthStartIndex;
        StringBuilder tokenLengthBuilder = new StringBuilder();
        while (true) {
            char c = requestBodyString.charAt(i);
            if (c == ' ') {
                break;
            }
            tokenLengthBuilder.append(c);
            i++;
        }
        int tokenLength;
        try {
            tokenLength = Integer.parseInt(tokenLengthBuilder.toString(), 10);
        }
        catch (NumberFormatException ex) {
            return null;
        }
        // Example: with length digits "32" the value starts after those two digits and one space,
        // and spans 32 characters.
        int valueStartIndex = valueLengthStartIndex + tokenLengthBuilder.length() + 1;
        int valueEndIndex = valueStartIndex + tokenLength;
        return requestBodyString.substring(valueStartIndex, valueEndIndex);
    }

    @Nullable
    private Request createRefreshedRequest(String newToken, String oldToken, Request request) throws IOException {
        String method = request.method();
        String url = request.url().toString();

        Request newRequest;
        switch (method) {
            case "GET": {
                // Every occurrence of the old token text in the URL is replaced, not only the
                // parameter value.
                String changedUrl = url.replace(oldToken, newToken);
                newRequest = request.newBuilder().url(changedUrl).build();
                break;
            }
            case "POST":
                String requestBodyString = getPostRequestBody(request.body());
                // The body text is read again and rebuilt with the original content type, so a
                // multipart request keeps its boundary.
                String changedBody = requestBodyString.replace(oldToken, newToken);
                RequestBody newBody = RequestBody.create(request.body().contentType(), changedBody);
                newRequest = request.newBuilder().post(newBody).build();
                break;
            default:
                throw new IllegalArgumentException("Unsupported HTTP method for creating request with new token.");
        }
        return newRequest;
    }

    /**
     * Retrieves the body of HTTP response as {@link String}.
     */
    private static String getResponseBody(ResponseBody responseBody) throws IOException {
        BufferedSource source = responseBody.source();
        // Buffers the whole response body; reading from a clone below leaves the original buffer
        // unconsumed for whoever reads the response next.
        source.request(Long.MAX_VALUE); // request the entire body
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }
        return buffer.clone().readString(charset);
    }

    /**
     * A trick to extract request body of {@link RequestBody} object.
     * <b>Note, this may have side effects</b>.
     */
    public static String getPostRequestBody(RequestBody body) throws IOException {
        final Buffer buffer = new Buffer();
        // Serializes the body into a fresh buffer to get its text; the charset comes from the
        // content type and defaults to UTF-8.
        body.writeTo(buffer);
        Charset charset = UTF8;
        MediaType mediaType = body.contentType();
        if (mediaType != null) {
            charset = mediaType.charset(UTF8);
        }
        return buffer.readString(charset);
    }
}

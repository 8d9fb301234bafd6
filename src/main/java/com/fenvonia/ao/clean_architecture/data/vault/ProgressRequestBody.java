/*
 * Reports upload progress for a wrapped request body. writeTo sends the body's bytes through a
 * CountingSink. After each chunk, that sink computes the percentage sent and, when the value
 * rises, stores it on the shared UploadResponseBody and emits that object on the BehaviorSubject.
 * Media type and length come from the wrapped body.
 */
package com.fenvonia.ao.clean_architecture.data.vault;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadResponseBody;

import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * ProgressRequestBody class extends RequestBody class and wraps it with ProgressRequestBody's
 * RequestBody for computing the progress
 */
public class ProgressRequestBody extends RequestBody {

    protected RequestBody mBody;

    protected CountingSink mCountingSink;

    protected BehaviorSubject<UploadResponseBody> mSubject;

    protected UploadResponseBody mResponse;

    /**
     * Last emitted percentage. It starts at 0 and is kept across writes, so only rising values are
     * published.
     */
    private int mOldPercent;


    public ProgressRequestBody(@NonNull RequestBody body, @NonNull UploadResponseBody response, @NonNull BehaviorSubject<UploadResponseBody> subject) {

        this.mBody = body;

        this.mSubject = subject;

        this.mResponse = response;
    }

    @Override
    public MediaType contentType() {
        return mBody.contentType();
    }

    @Override
    public long contentLength() {
        try {
            return mBody.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // With this -1 fallback, the percentage computed in CountingSink is negative, so no
        // progress is ever emitted.
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        mCountingSink = new CountingSink(sink);

        BufferedSink bufferedSink = Okio.buffer(mCountingSink);

        mBody.writeTo(bufferedSink);

        // Flushing pushes the bytes still held in the Okio buffer through the counting sink;
        // without it the last chunk would be neither sent nor counted.
        bufferedSink.flush();
    }


    /**
     * Count of bytes need to pass to computing number in percentile of the ongoing process
     */
    protected final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {

            super.write(source, byteCount);

            bytesWritten += byteCount;

            // For example, after 250 of 1000 bytes this gives 25.
            int percent = (int)((float) bytesWritten * 100 / contentLength());

            if (percent> mOldPercent){

                mResponse.setProgress(percent);

                mSubject.onNext(mResponse);

                mOldPercent = percent;
            }

        }
    }
}

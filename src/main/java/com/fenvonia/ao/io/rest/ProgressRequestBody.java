/*
 * Wraps another RequestBody so an upload reports its progress. writeTo sends the delegate's bytes
 * through a counting sink, and every chunk that passes through posts an UploadProgressEvent
 * carrying the percentage sent so far. The content type and length are taken from the delegate.
 */
package com.fenvonia.ao.io.rest;

import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.UploadProgressEvent;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

	protected RequestBody mBody;
	protected CountingSink mCountingSink;

	public ProgressRequestBody(final RequestBody delegate) {
		mBody = delegate;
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
		// Reached only when the delegate's length cannot be read.
		return -1;
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		// A fresh CountingSink is made on each writeTo, so a repeated write starts counting from
		// zero again.
		mCountingSink = new CountingSink(sink);
		BufferedSink bufferedSink = Okio.buffer(mCountingSink);

		mBody.writeTo(bufferedSink);
		// Without this flush, bytes still held in the buffer would not reach the real sink before
		// writeTo returns.
		bufferedSink.flush();
	}

	protected final class CountingSink extends ForwardingSink {
		private long bytesWritten = 0;

		public CountingSink(Sink delegate) {
			super(delegate);
		}

		@Override
		public void write(Buffer source, long byteCount) throws IOException {
			super.write(source, byteCount);
			bytesWritten += byteCount;

			// For example, 5000 bytes written of a 20000-byte body gives 100F * 5000 / 20000 = 25.
			// The length is asked of the delegate again on every chunk.
			BusProvider.getInstance().post(new UploadProgressEvent((int) (100F * bytesWritten / contentLength())));
		}
	}
}

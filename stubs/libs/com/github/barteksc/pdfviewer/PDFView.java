// Stand-in for android-pdf-viewer (2.x), which is not served by any registry reachable here. A
// plain stand-in view: it takes the document and settings and answers taps, but renders nothing.
// Since nothing is rendered, the OnRenderListener is never called.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;

public class PDFView extends RelativeLayout {

    private final GestureDetector mGestureDetector;
    private File mFile;
    private int mCurrentPage;
    private OnTapListener mOnTapListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mOnTapListener != null && mOnTapListener.onTap(e);
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Fits the page to the view's width and shows it; here only the page is taken.
     */
    public void fitToWidth(int page) {
        mCurrentPage = page;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Settings for one document; load() applies them to the view.
     */
    public class Configurator {

        private final File mDocument;
        private int mDefaultPage;
        private OnTapListener mTapListener;

        private Configurator(File file) {
            mDocument = file;
        }

        public Configurator defaultPage(int defaultPage) {
            mDefaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        public Configurator onTap(OnTapListener onTapListener) {
            mTapListener = onTapListener;
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public void load() {
            mFile = mDocument;
            mCurrentPage = mDefaultPage;
            mOnTapListener = mTapListener;
        }
    }
}

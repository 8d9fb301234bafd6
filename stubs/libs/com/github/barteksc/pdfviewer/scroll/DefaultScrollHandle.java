// Stand-in for android-pdf-viewer (2.x), which is not served by any registry reachable here. A
// plain stand-in view: it takes the document and settings and answers taps, but renders nothing.
// The handle is a plain view.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.RelativeLayout;

public class DefaultScrollHandle extends RelativeLayout implements ScrollHandle {

    public DefaultScrollHandle(Context context) {
        super(context);
    }
}

// Stand-in for android-pdf-viewer (2.x), which is not served by any registry reachable here. A
// plain stand-in view: it takes the document and settings and answers taps, but renders nothing.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}

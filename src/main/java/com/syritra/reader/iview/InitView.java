/*
 * A view that can show an update dialog built from an Init answer.
 */
package com.syritra.reader.iview;

import com.telrenex.xlib.api.model.Init;

public interface InitView {
    void showUpdateDialog(Init init);
}

/*
 * Callbacks for a bookcase screen: reload its data, refresh an icon from a Sign, and mark
 * NewChapter entries.
 */
package com.syritra.reader.ui;

import com.telrenex.xlib.api.model.NewChapter;
import com.telrenex.xlib.api.model.Sign;

import java.util.Map;

public interface BookCaseView {
    void loadData();

    void updateSignIcon(Sign sign);

    void markNewChapters(Map<String, NewChapter> newChapters);
}

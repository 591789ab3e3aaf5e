/*
 * Drives the Wi-Fi transfer screen end to end. With WifiActivity running, the test posts a
 * hand-built multipart form holding a .txt file to a local HTTP server on port 2020. It waits for
 * the bookcase to hold exactly one book, named after the file without its extension. It then
 * checks that ChapterStore split the text into two chapters at the heading lines and stored the
 * second chapter's body. The controller is torn down in finally so the activity stops even when an
 * assertion fails.
 */
package com.syritra.reader.view;

import android.widget.TextView;

import com.syritra.reader.R;
import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.bookcase.ChapterStore;
import com.telrenex.xlib.readermodel.Chapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.syritra.reader.TestUtil.awaitValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WifiActivityTest {

    @Test
    public void uploadedTxtLandsInBookcaseUnderItsOwnName() throws Exception {
        ActivityController<WifiActivity> controller = Robolectric.buildActivity(WifiActivity.class).setup();
        try {
            TextView site = controller.get().findViewById(R.id.tvSite);
            // Either outcome passes: the label ends in the port or shows a fixed error text. The
            // upload below goes to localhost and does not use the shown address; the label text is
            // the assertion message on failure.
            assertTrue(site.getText().toString(), site.getText().toString().endsWith(":2020") || site.getText().toString().equals("网络错误"));

            String boundary = "xyz";
            // Standard multipart/form-data layout: the part opens with "--" plus the boundary, its
            // headers end at a blank CRLF line, and the closing delimiter adds a trailing "--".
            // The boundary must match the Content-Type header set below. The file text itself uses
            // \n line ends and two heading lines.
            String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"湖边来信.txt\"\r\n"
                    + "Content-Type: text/plain\r\n\r\n第一章 开始\n山高水长。\n第二章 结束\n后会有期。\r\n--" + boundary + "--\r\n";
            HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:2020/").openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = conn.getOutputStream()) {
                // UTF-8 bytes carry the non-ASCII filename and text as written.
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode sends the request and waits for the reply. A 200 does not mean the
            // import has finished, hence the wait that follows.
            assertEquals(200, conn.getResponseCode());

            // Waits until the bookcase observable emits a list of exactly one book.
            List<BookCase> books = awaitValue(BookCaseRepository.getBookCaseObservable(), l -> l.size() == 1);
            String id = books.get(0).getArticleid();
            assertEquals("湖边来信", books.get(0).getArticlename());
            assertTrue(BookCaseRepository.isValidBookId(id));
            List<Chapter> chapters = ChapterStore.getChapters(id);
            // Two heading lines give two chapters. Index 1 is the second heading, and its content
            // is only the line after it.
            assertEquals(2, chapters.size());
            assertEquals("第二章 结束", chapters.get(1).getChaptername());
            assertEquals("后会有期。", ChapterStore.getChapterDetail(id, chapters.get(1).getChapterid()).getChaptercontent());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}

/*
 * importFile reads the whole file into memory, decodes it, splits it into chapters and saves them
 * under a new id taken from the current time. It then adds a bookcase entry named after the file
 * without its .txt suffix. It returns that id, or null when reading fails, in which case nothing
 * is saved. The method is synchronized on the instance, so imports through the shared instance run
 * one at a time.
 */
package com.syritra.reader.support;

import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.bookcase.ChapterStore;
import com.telrenex.xlib.readermodel.Chapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a .txt file into a local book: its chapters go to the chapter table and the book to the
 * bookcase. Local book ids are millisecond times, which isValidBookId accepts.
 */
public class BookImporter {
    public static BookImporter instance = new BookImporter();

    /**
     * Multiline, so ^ and $ match at each line. A line like "  第3章 Dawn" is a title, and group 1
     * leaves out its leading spaces.
     */
    private static final Pattern TITLE = Pattern.compile("(?m)^\\s*(第[0-9零一二三四五六七八九十百千万]+[章回节卷].*)$");
    /**
     * Measured in chars. Example: 12000 chars with no titles give parts 1, 2 and 3 of 5000, 5000
     * and 2000.
     */
    private static final int PART_SIZE = 5000;

    public synchronized String importFile(File file) {
        String text;
        try {
            text = decode(read(file));
        } catch (IOException e) {
            return null;
        }
        String bookId = String.valueOf(System.currentTimeMillis());
        List<Chapter> chapters = split(text);
        // All chapter rows are saved first, then each chapter's text is written into its row.
        ChapterStore.saveChapters(bookId, chapters, "");
        for (Chapter chapter : chapters) {
            ChapterStore.updateContent(bookId, chapter.getChapterid(), chapter.getContent(), "");
        }
        BookCase bookCase = new BookCase();
        bookCase.setArticleid(bookId);
        // The suffix match ignores case, so Novel.TXT becomes Novel; names without the suffix stay
        // whole.
        bookCase.setArticlename(file.getName().replaceFirst("(?i)\\.txt$", ""));
        BookCaseRepository.saveBookCase(bookCase);
        return bookId;
    }

    private static byte[] read(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, and the loop stops on any count that is not
            // positive.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** UTF-8 when the bytes are valid UTF-8, else GBK, the usual encoding of Chinese text files. */
    private static String decode(byte[] bytes) {
        try {
            // REPORT makes malformed bytes throw instead of being replaced, which sends non-UTF-8
            // input to GBK. A leading BOM, decoded as U+FEFF, is removed only on this path.
            return Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString().replace("\uFEFF", "");
        } catch (CharacterCodingException e) {
            return new String(bytes, Charset.forName("GBK"));
        }
    }

    /** Splits at chapter title lines; text without titles is cut into numbered parts. */
    private static List<Chapter> split(String text) {
        List<Chapter> chapters = new ArrayList<>();
        Matcher m = TITLE.matcher(text);
        List<Integer> starts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        while (m.find()) {
            // The match start may include leading whitespace; names hold the trimmed title.
            starts.add(m.start());
            names.add(m.group(1).trim());
        }
        if (starts.isEmpty()) {
            // Empty text gives no chapters, but the book is still saved.
            for (int i = 0; i < text.length(); i += PART_SIZE) {
                add(chapters, String.valueOf(chapters.size() + 1), text.substring(i, Math.min(text.length(), i + PART_SIZE)));
            }
        } else {
            // Non-blank text before the first title becomes a first chapter named 序.
            if (text.substring(0, starts.get(0)).trim().length() > 0) {
                add(chapters, "序", text.substring(0, starts.get(0)));
            }
            for (int i = 0; i < starts.size(); i++) {
                // Each chapter runs up to the next title's start, or to the end of the text.
                int end = i + 1 < starts.size() ? starts.get(i + 1) : text.length();
                String body = text.substring(starts.get(i), end);
                // The body starts with the matched line, so indexOf finds the name and its text is
                // cut off. Example: "  第3章 Dawn\nText" gives "Text" after trimming.
                add(chapters, names.get(i), body.substring(body.indexOf(names.get(i)) + names.get(i).length()));
            }
        }
        return chapters;
    }

    private static void add(List<Chapter> chapters, String name, String content) {
        Chapter chapter = new Chapter();
        // Ids are 1-based positions in the list, so a preface, when present, is chapter 1.
        chapter.setChapterid(String.valueOf(chapters.size() + 1));
        chapter.setChaptername(name);
        chapter.setContent(content.trim());
        chapters.add(chapter);
    }
}

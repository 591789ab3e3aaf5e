package com.syritra.xreader.download;

/**
 * <Pre>
 * 加载一本书或者缓存一本书
 * </Pre>
 */
public interface ChapterLoader {

    /**
     * load chapter of the book has the specified id.
     *
     * @param bookId
     */
    public void load(String bookId);
}

package com.syritra.xreader.download;

/**
 * <Pre>
 * ReaderView 内容的拉取
 * </Pre>
 */
public interface DataSource {

}

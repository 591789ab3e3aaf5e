package com.syritra.xreader.d;

/**
 * <Pre>
 * ReaderView 内容的拉取
 * </Pre>
 */
public interface DataSource {

}

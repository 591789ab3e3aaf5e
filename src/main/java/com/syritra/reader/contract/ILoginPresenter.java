package com.syritra.reader.contract;

/**
 * Presenter of the login screen. The screen only keeps it; the login itself runs through
 * ThirdLoginListener.
 */
public interface ILoginPresenter {
}

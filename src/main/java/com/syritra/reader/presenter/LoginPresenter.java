/*
 * Implements ILoginPresenter with no members beyond its constructor.
 */
package com.syritra.reader.presenter;

import com.syritra.reader.contract.ILoginPresenter;
import com.syritra.reader.iview.LoginView;

public class LoginPresenter implements ILoginPresenter {

    public LoginPresenter(LoginView view) {
    }
}

/*
 * A view told, as a Boolean, whether a login attempt succeeded.
 */
package com.syritra.reader.iview;

public interface LoginView {
    void onLoginResult(Boolean success);
}

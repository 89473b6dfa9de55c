/*
 * Two no-argument view callbacks, one for each login outcome, with no error detail.
 */
package com.belleto.cops.presenters.viewinface;

public interface LoginView extends MvpView {

        /**
         * 登录成功
         */
        void loginSucc();

        /**
         * 登录失败
         */
        void loginFail();
}

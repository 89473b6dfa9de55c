/*
 * Two no-argument callbacks for the logout outcome; MvpView is named by its full package path
 * although it sits in the same package.
 */
package com.belleto.cops.presenters.viewinface;

public interface LogoutView extends com.belleto.cops.presenters.viewinface.MvpView {

        /**
         * 退出成功
         */
        void logoutSucc();

        /**
         * 退出失败
         */
        void logoutFail();

}

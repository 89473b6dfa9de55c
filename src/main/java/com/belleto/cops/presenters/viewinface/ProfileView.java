/*
 * Callbacks for a single TIMUserProfile and for a profile list with an int error value; this
 * interface does not extend MvpView.
 */
package com.belleto.cops.presenters.viewinface;

import com.tencent.TIMUserProfile;

import java.util.List;

public interface ProfileView {
    void updateProfileInfo(TIMUserProfile profile);
    void updateUserInfo(int identifierError, List<TIMUserProfile> result);
}

/*
 * View callback that receives a list of MemberInfo entries to display.
 */
package com.belleto.cops.presenters.viewinface;

import com.belleto.cops.model.MemberInfo;

import java.util.ArrayList;

public interface MembersDialogView extends MvpView {
    void showMembersList(ArrayList<MemberInfo> list);

}

/*
 * View callbacks for room entry and exit results, each with an id and a success flag, plus member
 * id arrays for members already in a live, joining it or leaving it.
 */
package com.belleto.cops.presenters.viewinface;

import com.belleto.cops.model.LiveInfoJson;

public interface EnterQuiteRoomView extends MvpView {
    void quiteRoomComplete(int id, boolean succ, LiveInfoJson liveInfo);
    void enterRoomComplete(int id, boolean succ);
    void alreadyInLive(final String[] members);
    void memberJoinLive(final String[] members);
    void memberQuiteLive(final String[] members);


}

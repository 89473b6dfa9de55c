/*
 * View callback that receives a list of LiveInfoJson items to show as the first page.
 */
package com.belleto.cops.presenters.viewinface;

import com.belleto.cops.model.LiveInfoJson;

import java.util.ArrayList;

public interface LiveListView extends MvpView {

    void showFirstPage(ArrayList<LiveInfoJson> liveList);


}

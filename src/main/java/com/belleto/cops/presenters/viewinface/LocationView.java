/*
 * View callback that receives an id, latitude, longitude and address string.
 */
package com.belleto.cops.presenters.viewinface;

public interface LocationView extends MvpView {

    void onLocationChanged(int id, double lat, double lng, String address);

}

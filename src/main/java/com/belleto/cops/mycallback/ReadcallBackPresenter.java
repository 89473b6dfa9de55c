/*
 * Callback contract that delivers one CopsMsgBean through a single method.
 */
package com.belleto.cops.mycallback;

import com.belleto.bean.CopsMsgBean;

public interface ReadcallBackPresenter {
	public void getServiceCopsReadMsg(CopsMsgBean  copsMsgBean);
}

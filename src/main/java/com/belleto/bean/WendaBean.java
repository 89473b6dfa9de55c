/*
 * Pairs one WendaQue with one WendaUser; both start null and are set independently through plain
 * accessors.
 */
package com.belleto.bean;

public class WendaBean {
	private WendaQue que;
	private WendaUser user;

	public WendaQue getQue() {
		return que;
	}

	public void setQue(WendaQue que) {
		this.que = que;
	}

	public WendaUser getUser() {
		return user;
	}

	public void setUser(WendaUser user) {
		this.user = user;
	}

}

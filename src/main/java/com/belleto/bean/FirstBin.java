/*
 * Holds no state; its one member is a no-argument constructor that calls Object's constructor.
 */
package com.belleto.bean;

public class FirstBin{

	public FirstBin() {
		super();
	}
}

/*
 * Empty marker interface that several view callback interfaces extend; it adds no methods.
 */
package com.belleto.cops.presenters.viewinface;

public interface MvpView {
}

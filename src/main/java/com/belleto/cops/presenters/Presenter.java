/*
 * Base type whose subclasses must supply onDestory as their teardown hook.
 */
package com.belleto.cops.presenters;

public abstract class Presenter {
    public abstract void onDestory();
}

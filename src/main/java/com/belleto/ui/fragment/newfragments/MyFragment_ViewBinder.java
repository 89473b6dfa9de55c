/*
 * Hands MyFragment binding over to MyFragment_ViewBinding, whose constructor performs the lookups
 * and whose unbind clears them.
 */
package com.belleto.ui.fragment.newfragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFragment_ViewBinder implements ViewBinder<MyFragment> {
  @Override
  public Unbinder bind(Finder finder, MyFragment target, Object source) {
    return new MyFragment_ViewBinding<>(target, finder, source);
  }
}

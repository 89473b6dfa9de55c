/*
 * Butter Knife entry point for NewClassfiyActivity: bind passes the activity, finder and source to
 * a new NewClassfiyActivity_ViewBinding, which does the binding.
 */
package com.belleto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 基于Butter Knife的视图绑定器
 */

public final class NewClassfiyActivity_ViewBinder implements ViewBinder<NewClassfiyActivity> {
    @Override
    public Unbinder bind(Finder finder, NewClassfiyActivity target, Object source) {
        return new NewClassfiyActivity_ViewBinding<>(target, finder, source);
    }
}

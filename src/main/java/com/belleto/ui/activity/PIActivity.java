/*
 * Hosts one MyCourseFragment: after setting the layout, it replaces the contents of the piFL
 * container with a new instance and commits.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belleto.ui.R;
import com.belleto.ui.fragment.MyCourseFragment;

public class PIActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pi);

        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        MyCourseFragment fragment = new MyCourseFragment();

        // Runs on every onCreate, including recreation, so any restored fragment in piFL is
        // replaced by a fresh one.
        transaction.replace(R.id.piFL,fragment);
        transaction.commit();
    }
}

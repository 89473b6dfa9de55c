/*
 * Binds MyFragment's 25 view fields to the views found by id in a given source, and clears them
 * again. The constructor looks up each id through ButterKnife's Finder. Finder fails with an error
 * naming the field when a view is missing or has another type, so the layout must contain all 25
 * ids. unbind sets every field back to null and drops the target. It can run once: a second call
 * throws. After unbind, any of these fields read in the fragment is null.
 */
package com.belleto.ui.fragment.newfragments;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.belleto.ui.R;
import com.belleto.widget.CircleImageView;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Fields are assigned in declaration order. If a lookup throws, the fields before it stay set
   * and the ones after it stay null.
   */
  public MyFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted text is only the description used in the failure message. The id and the class
    // argument decide which view is found and how it is cast.
    target.userIcon = finder.findRequiredViewAsType(source, R.id.my_fragment_userIcon, "field 'userIcon'", CircleImageView.class);
    target.vipIcon = finder.findRequiredViewAsType(source, R.id.my_fragment_vipIcon, "field 'vipIcon'", ImageView.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.my_fragment_userName, "field 'userName'", TextView.class);
    target.userGender = finder.findRequiredViewAsType(source, R.id.my_fragment_userGender, "field 'userGender'", ImageView.class);
    target.userPosition = finder.findRequiredViewAsType(source, R.id.my_fragment_userPosition, "field 'userPosition'", TextView.class);
    target.userDepartment = finder.findRequiredViewAsType(source, R.id.my_fragment_userDepartment, "field 'userDepartment'", TextView.class);
    target.userHosipital = finder.findRequiredViewAsType(source, R.id.my_fragment_userHosipital, "field 'userHosipital'", TextView.class);
    target.userEdit = finder.findRequiredViewAsType(source, R.id.my_fragment_userEdit, "field 'userEdit'", ImageView.class);
    target.userFansNum = finder.findRequiredViewAsType(source, R.id.my_fragment_userFansNum, "field 'userFansNum'", TextView.class);
    target.userFans = finder.findRequiredViewAsType(source, R.id.my_fragment_userFans, "field 'userFans'", LinearLayout.class);
    target.userFollowerNum = finder.findRequiredViewAsType(source, R.id.my_fragment_userFollowerNum, "field 'userFollowerNum'", TextView.class);
    target.userFollower = finder.findRequiredViewAsType(source, R.id.my_fragment_userFollower, "field 'userFollower'", LinearLayout.class);
    target.userDynamicNum = finder.findRequiredViewAsType(source, R.id.my_fragment_userDynamicNum, "field 'userDynamicNum'", TextView.class);
    target.userDynamic = finder.findRequiredViewAsType(source, R.id.my_fragment_userDynamic, "field 'userDynamic'", LinearLayout.class);
    target.userMessageNum = finder.findRequiredViewAsType(source, R.id.my_fragment_userMessageNum, "field 'userMessageNum'", TextView.class);
    target.userMessage = finder.findRequiredViewAsType(source, R.id.my_fragment_userMessage, "field 'userMessage'", LinearLayout.class);
    target.userStars = finder.findRequiredViewAsType(source, R.id.my_fragment_userStars, "field 'userStars'", LinearLayout.class);
    target.userSeeHistory = finder.findRequiredViewAsType(source, R.id.my_fragment_userSeeHistory, "field 'userSeeHistory'", LinearLayout.class);
    target.mCredit = finder.findRequiredViewAsType(source, R.id.my_fragment_credit, "field 'mCredit'", LinearLayout.class);
    target.mScaner = finder.findRequiredViewAsType(source, R.id.my_fragment_scaner, "field 'mScaner'", LinearLayout.class);
    target.mCase = finder.findRequiredViewAsType(source, R.id.my_fragment_case, "field 'mCase'", LinearLayout.class);
    target.mJournal = finder.findRequiredViewAsType(source, R.id.my_fragment_journal, "field 'mJournal'", LinearLayout.class);
    target.mSetting = finder.findRequiredViewAsType(source, R.id.my_fragment_setting, "field 'mSetting'", LinearLayout.class);
    target.mPersonalMsg = finder.findRequiredViewAsType(source, R.id.my_fragment_personalMsg, "field 'mPersonalMsg'", LinearLayout.class);
    target.mLoginText = finder.findRequiredViewAsType(source, R.id.my_fragment_loginText, "field 'mLoginText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the field once into a local, so the null check and the clearing below use the same
    // reference.
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to the views of the layout bound above.
    target.userIcon = null;
    target.vipIcon = null;
    target.userName = null;
    target.userGender = null;
    target.userPosition = null;
    target.userDepartment = null;
    target.userHosipital = null;
    target.userEdit = null;
    target.userFansNum = null;
    target.userFans = null;
    target.userFollowerNum = null;
    target.userFollower = null;
    target.userDynamicNum = null;
    target.userDynamic = null;
    target.userMessageNum = null;
    target.userMessage = null;
    target.userStars = null;
    target.userSeeHistory = null;
    target.mCredit = null;
    target.mScaner = null;
    target.mCase = null;
    target.mJournal = null;
    target.mSetting = null;
    target.mPersonalMsg = null;
    target.mLoginText = null;

    // Cleared last, so any later unbind call reaches the check above and throws.
    this.target = null;
  }
}

/*
 * Declares an activity with no members, relying only on BaseActivity.
 */
package com.belleto.ui.activity;

public class VideoPlayActivity extends BaseActivity {
}

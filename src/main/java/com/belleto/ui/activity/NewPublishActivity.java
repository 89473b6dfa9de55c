/*
 * Shows a publish menu with three choices, each starting its own publishing screen. Each choice,
 * and the close button, finishes this menu with a bottom-in transition.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.ui.R;
import com.belleto.ui.ReleaseLiveActivity;

public class NewPublishActivity extends BaseActivity {
    @BindView(R.id.activity_new_publish_dynamic)
    TextView publishDynamic;
    @BindView(R.id.activity_new_publish_zhibo)
    TextView publishZhibo;
    @BindView(R.id.activity_new_publish_course)
    TextView publishCourse;
    @BindView(R.id.activity_new_publish_finish)
    ImageView publishFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_publish);
        ButterKnife.bind(this);
    }

    /**
     * Every branch finishes the activity, so the menu never stays under the screen it opened and
     * never comes back when that screen is left.
     */
    @OnClick({R.id.activity_new_publish_dynamic, R.id.activity_new_publish_zhibo, R.id.activity_new_publish_course, R.id.activity_new_publish_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_new_publish_dynamic:
                Intent dynamicIntent = new Intent(this, UploadAnnounceActivity.class);
                startActivity(dynamicIntent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                finish();
                break;

            case R.id.activity_new_publish_zhibo:
                Intent intent = new Intent(this, ReleaseLiveActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                finish();
                break;

            case R.id.activity_new_publish_course:
                Intent courseIntent = new Intent(this, NewPublishVedioAcitivity.class);
                startActivity(courseIntent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                finish();
                break;

            // The close button only finishes; it uses the same transition pair as the three
            // publish choices.
            case R.id.activity_new_publish_finish:
                finish();
                overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
                break;
        }
    }
}

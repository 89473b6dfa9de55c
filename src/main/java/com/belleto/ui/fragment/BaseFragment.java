/*
 * Base fragment that turns network replies delivered to mHandler into two overridable hooks: a
 * message with what 0 goes to handleResponseError and what 1 goes to handleResponse. Subclasses
 * pass mHandler to HttpService calls, keep a shared PageState in state, and read the attached
 * Activity from mActivity.
 */
package com.belleto.ui.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.belleto.manager.HttpService;

public class BaseFragment extends Fragment {

    protected final int REQUEST_LIST_SIZE = 10;

    public enum PageState {
        empty, loading, loadingSuccess, loadingFailed, reachEnd, networkError
    }

    public PageState state = PageState.empty;

    public HttpService mHttpService;
    public Activity mActivity;
    // what: 0 请求失败, 1 请求成功
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored. The Handler is built without a Looper, so these
            // callbacks run on the thread that created the fragment.
            switch (msg.what) {
                case 0:
                    handleResponseError(msg);
                    break;
                case 1:
                    handleResponse(msg);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void initDatas() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This is set before onCreate runs, so subclasses can use mActivity for toasts and intents
        // from onCreate on.
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void handleResponse(Message msg) {
    }

    public void handleResponseError(Message msg) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}

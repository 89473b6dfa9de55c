// Stand-in for Umeng update (com.umeng.update.UmengUpdateListener): a plain stand-in, not the SDK.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

// Stand-in for Umeng push (com.umeng.message.UmengRegistrar): a plain stand-in, not the SDK.
// The registration id is a random id made once per install and kept in SharedPreferences.
// Called members only.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class UmengRegistrar {
    private static final String TAG = "UmengStandIn";

    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        Log.i(TAG, "UmengRegistrar.getRegistrationId() -> " + id);
        return id;
    }
}

// Stand-in for the app's server: one user's mark on an item of any kind, keyed by (type, srcId): a like
// (supType 0) or dislike (supType 1), or a favourite.
package com.belleto.standin;

import com.google.gson.JsonObject;

final class Mark {
    final int type;
    final int srcId;
    final int supType;
    final int userId;
    /** The user as shown when the user is no registered account (seed data). */
    final JsonObject user;
    final String createTime;

    Mark(int type, int srcId, int supType, int userId, JsonObject user, String createTime) {
        this.type = type;
        this.srcId = srcId;
        this.supType = supType;
        this.userId = userId;
        this.user = user;
        this.createTime = createTime;
    }

    boolean on(int type, int srcId) {
        return this.type == type && this.srcId == srcId;
    }
}

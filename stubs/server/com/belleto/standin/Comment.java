// Stand-in for the app's server: one comment on an item of any kind (type 1 blog, 2 case, 3 journal, 4 answer, ...).
package com.belleto.standin;

import com.google.gson.JsonObject;

final class Comment {
    final int comId;
    final int type;
    final int srcId;
    /** The comment this one replies to, or 0. */
    final int parentId;
    final int userId;
    /** The author as shown when the author is no registered account (seed data): userId, nickName, userPhotoPath, userPostion. */
    final JsonObject user;
    final String content;
    final String createTime;

    Comment(int comId, int type, int srcId, int parentId, int userId, JsonObject user, String content, String createTime) {
        this.comId = comId;
        this.type = type;
        this.srcId = srcId;
        this.parentId = parentId;
        this.userId = userId;
        this.user = user;
        this.content = content;
        this.createTime = createTime;
    }
}

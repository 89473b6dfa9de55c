/*
 * Maps one viewing record to a greenDAO table row, with a field per column read and written
 * through getters and setters. A record can be built empty and filled through setters, or built in
 * one step through the all-fields constructor. Both time values are plain longs with no check
 * between them, so nothing here keeps the current position within the duration.
 */
package com.zenvabex.bean.newbean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 观看记录（greenDAO 实体，表 SEE_HISTORY）：课程 id、标题、封面（Base64）、观看日期、
 * 视频总时长与上次播放到的位置（毫秒）。
 */
@Entity
public class SeeHistory {
    /**
     * A boxed Long, so a record can carry no key (null) before it is stored.
     */
    @Id
    private Long id;
    private int courseId;
    private String title;
    /**
     * Held as one string, so a large cover makes every loaded row that large.
     */
    private String image;
    private String date;
    private long duration;
    private long currentTime;

    /**
     * Takes the columns in field order, so the key comes first, then courseId, and so on up to the
     * position.
     */
    public SeeHistory(Long id, int courseId, String title, String image, String date,
            long duration, long currentTime) {
        this.id = id;
        this.courseId = courseId;
        this.title = title;
        this.image = image;
        this.date = date;
        this.duration = duration;
        this.currentTime = currentTime;
    }

    public SeeHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCurrentTime() {
        return this.currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}

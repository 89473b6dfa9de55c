/*
 * Carries one course record as plain get/set properties: numeric ids, Chinese and English names,
 * descriptive text, and several URL and type strings. It implements MultiItemEntity so it can sit
 * directly in a multi-type adapter list. Every field is an int or a String, so default Java
 * serialization covers the whole object. A field of a non-serializable type added later would make
 * serialization throw NotSerializableException.
 */
package com.zenvabex.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CourseDetialBean implements Serializable,MultiItemEntity{
    /**
     * Stored as an int rather than a boolean, so any integer is accepted; this class gives no
     * particular value a meaning.
     */
    private int isLogin;
    private int courseId;
    private String crsType;
    private String name;
    private String nameEn;
    private int klId;
    private String kl;
    private int kclxId;
    private String kclx;
    /**
     * The int fields default to 0 when the source sets nothing, so 0 can mean either a real zero
     * or a value never set.
     */
    private int credit;
    private int studyNumber;
    private String describes;
    private String objective;
    private String urlBase;
    private String cover;
    private String toUrl;
    private String shareUrl;
    private String packageName;
    private String autType;
    private String domain;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCrsType() {
        return crsType;
    }

    public void setCrsType(String crsType) {
        this.crsType = crsType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public int getKlId() {
        return klId;
    }

    public void setKlId(int klId) {
        this.klId = klId;
    }

    public String getKl() {
        return kl;
    }

    public void setKl(String kl) {
        this.kl = kl;
    }

    public int getKclxId() {
        return kclxId;
    }

    public void setKclxId(int kclxId) {
        this.kclxId = kclxId;
    }

    public String getKclx() {
        return kclx;
    }

    public void setKclx(String kclx) {
        this.kclx = kclx;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getStudyNumber() {
        return studyNumber;
    }

    public void setStudyNumber(int studyNumber) {
        this.studyNumber = studyNumber;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public void setUrlBase(String urlBase) {
        this.urlBase = urlBase;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAutType() {
        return autType;
    }

    public void setAutType(String autType) {
        this.autType = autType;
    }

    @Override
    public int getItemType() {
        // Always 0 whatever the fields hold, so an adapter that switches on item type puts every
        // CourseDetialBean in the same view type; NewCourseDetialBean wraps this bean when a list
        // needs other types.
        return 0;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}

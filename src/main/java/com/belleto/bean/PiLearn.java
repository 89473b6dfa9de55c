/*
 * Serializable course record with numeric ids, counts and flags beside String names, texts, URLs
 * and type codes. Every accessor reads or writes a field directly with no checks, and StudyDetail
 * embeds the record as its course.
 */
package com.belleto.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the fields; adding, removing or
 * retyping any of them makes older serialized copies unreadable.
 */
public class PiLearn implements Serializable {
    private int courseId;
    private String crsType;
    private String name;
    private String nameEn;
    /**
     * klId is an int and kl is a String, and kclxId and kclx follow the same pattern. Each pair is
     * set separately, and nothing keeps the two halves consistent.
     */
    private int klId;
    private String kl;
    private int kclxId;
    private String kclx;
    /**
     * credit and studyNumber are ints with no range check, so negative values are stored as given.
     */
    private int credit;
    private int studyNumber;
    private String describes;
    private String objective;
    /**
     * urlBase, toUrl, shareUrl and domain are separate Strings. Nothing here joins a base with a
     * path, so callers decide how they combine.
     */
    private String urlBase;
    private String cover;
    private String shareUrl;
    private String toUrl;
    private String packageName;
    /**
     * autType and crsType are free-form Strings; no fixed set of values is enforced here.
     */
    private String autType;
    /**
     * isLogin is an int, not a boolean, and reads 0 when unset.
     */
    private int isLogin;
    private String domain;
    /**
     * isSup and isCol accept any int despite the two-value convention in their notes, because the
     * setters do not restrict them.
     */
    private int isSup;//支持点赞，1支持，0不支持
    private int isCol;//收藏，1收藏，0不收藏

    public int getIsSup() {
        return isSup;
    }

    public void setIsSup(int isSup) {
        this.isSup = isSup;
    }

    public int getIsCol() {
        return isCol;
    }

    public void setIsCol(int isCol) {
        this.isCol = isCol;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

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
    public String getDomain() {
        return domain;
    }
    public void setDomain(String domain) {
        this.domain = domain;
    }
}

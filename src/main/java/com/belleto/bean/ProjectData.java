/*
 * Bundles the two lists of a project page, the carousel items in banner and the listed items in
 * project. Both lists are stored and returned by reference, so changing a returned list changes
 * this object's list.
 */
package com.belleto.bean;

import java.util.ArrayList;

/**
 * 项目页数据：轮播 banner 与项目列表 project。
 */
public class ProjectData {
    private ArrayList<Project> banner;
    private ArrayList<Project> project;

    public ArrayList<Project> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<Project> banner) {
        this.banner = banner;
    }

    public ArrayList<Project> getProject() {
        return project;
    }

    public void setProject(ArrayList<Project> project) {
        this.project = project;
    }
}

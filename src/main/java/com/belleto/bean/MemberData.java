/*
 * Pairs a total count with an ArrayList of MemberInfo. total is stored separately and never
 * computed from the list size.
 */
package com.belleto.bean;

import java.util.ArrayList;

public class MemberData {

    private int total;
    private ArrayList<MemberInfo> userList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public ArrayList<MemberInfo> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<MemberInfo> userList) {
        this.userList = userList;
    }
}

/*
 * A plain mutable holder that the game fills through setters and the SDK reads through getters. No
 * setter checks its argument, so passing null replaces the default and is later returned as null.
 * The ext map is shared by reference in both directions.
 */
package com.hihonor.gamecenter.gcjointsdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's role in the game, as the game reports it with GCJointSdk.reportUserGameInfoData.
 * Fields left unset are sent as "" (or 0 and an empty map).
 */
public class UserGameInfoParam {
    private String roleId = "";
    private String roleName = "";
    private int roleLevel;
    private String realmId = "";
    private String realmName = "";
    private String chapter = "";
    private Map<String, String> ext = new HashMap<>();

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRealmId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getRealmName() {
        return realmName;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    /**
     * Returns the held map itself, so entries put into the result change this param's ext
     * directly.
     */
    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * Keeps the caller's map and does not copy it, so later changes the caller makes to that map
     * show up here.
     */
    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}

/*
 * Carries upgrade info: the new version string, a type and the url for the upgrade. Version
 * strings compare as text unless parsed.
 */
package com.kuaishou.model;

/**
 * 升级信息model 获取新版本号
 */
public class UpgradeModel {
    /**
     * 新版本
     */
    public String newVersion;
    /**
     * 类别
     */
    public String type;
    /**
     * 升级发送的地址
     */
    public String url;

    @Override
    public String toString() {
        return "UpgradeModel{" +
                "newVersion='" + newVersion + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}

/*
 * Stand-in for the Umeng update SDK: details of an available update, as the agent found them
 * (the newer version and where to download it).
 */
package com.umeng.update;

public class UpdateResponse {

    public boolean hasUpdate;
    public String version;
    public String path;
}

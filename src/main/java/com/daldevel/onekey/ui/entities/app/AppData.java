/*
 * Holds one app's listing data (name, icon, package, file path, version, size) along with an
 * integer state from the STATE_ constants, a progress value and a check flag.
 */
package com.daldevel.onekey.ui.entities.app;

public class AppData {
    public String name;
    public String desc;
    public String iconUrl;
    public String pkgName;
    public String filePath;
    public String downCount;
    public long showSize;
    public int versionCode;
    public String versionName;

    private String downUrl;

    public int state;
    public int progress;

    /**
     * Allowed values for state run from -1 for error through 6 for open.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_DOWNLOAD = 0;
    public static final int STATE_CONTINUED = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_DOWNLOADING = 3;
    public static final int STATE_INSTALL = 4;
    public static final int STATE_INSTALLING = 5;
    public static final int STATE_OPEN = 6;

    public boolean check;

    private AppData(){

    }

    /**
     * The hash comes from downUrl alone, so instances with equal downUrl hash alike whatever their
     * other fields hold.
     */
    @Override
    public int hashCode() {
        return downUrl.hashCode();
    }

    @Override
    public String toString() {
        return "AppData{" +
                "name='" + name + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", state=" + state +
                '}';
    }
}

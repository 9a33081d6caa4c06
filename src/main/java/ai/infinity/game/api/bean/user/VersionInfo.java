/*
 * Describes an app release: a numeric versionCode, a display versionName, a forceUpdate flag and
 * free-text versionInfo, each with a getter and setter.
 */
package ai.infinity.game.api.bean.user;

public class VersionInfo {

    public int versionCode;
    public String versionName;
    /**
     * Defaults to false, so a new instance never marks an update as mandatory until set.
     */
    public boolean forceUpdate;
    public String versionInfo;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }
}

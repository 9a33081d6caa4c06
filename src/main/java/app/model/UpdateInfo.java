/*
 * Holds the data block of BaseResponse: agreement URL, latest build number and version text, image
 * URL prefix, a forced-update flag and an AndroidLoginFlag. BaseResponse.parseUpdateInfo fills
 * only the keys that are present, so missing ones stay null, 0 or false.
 */
package app.model;

public class UpdateInfo {
    /**
     * Stays null unless the reply's "app" object contains androidLogin, so check it before calling
     * getApp().getAndroidLogin().
     */
    public AndroidLoginFlag app;
    public String agreementUrl;
    public int lastBuild;
    public String versionInfo;
    public String lastVersion;
    public String imgUrlPrefix;
    public boolean forceUpdate;

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public void setApp(AndroidLoginFlag app) {
        this.app = app;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setLastBuild(int lastBuild) {
        this.lastBuild = lastBuild;
    }

    public AndroidLoginFlag getApp() {
        return app;
    }

    public void setImgUrlPrefix(String imgUrlPrefix) {
        this.imgUrlPrefix = imgUrlPrefix;
    }

    public String getImgUrlPrefix() {
        return imgUrlPrefix;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public int getLastBuild() {
        return lastBuild;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}

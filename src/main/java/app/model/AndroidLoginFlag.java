/*
 * Holds one integer androidLogin value, which BaseResponse.parseAndroidLogin fills from the
 * reply's "app" object.
 */
package app.model;

public class AndroidLoginFlag {
    public int androidLogin;

    public int getAndroidLogin() {
        return androidLogin;
    }

    public void setAndroidLogin(int androidLogin) {
        this.androidLogin = androidLogin;
    }
}

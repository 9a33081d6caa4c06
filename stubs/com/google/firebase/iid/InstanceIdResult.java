// Stand-in for Firebase Instance ID (a push service, not served here): a token made once per
// install (process) and kept.
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

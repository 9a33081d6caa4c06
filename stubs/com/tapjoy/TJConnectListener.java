// Stand-in for the Tapjoy ads SDK (an ad service, not served here): connect succeeds for a
// non-empty key.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}

package ai.infinity.game.api.callback;

/**
 * Told when the account was signed in on another device
 */
public interface TGAccountKickedNotification {
    void onResult(String message);
}

/*
 * Callbacks for one rewarded ad request, split by whether the reward was earned.
 */
package unnamed;

/**
 * Answer to AdManager.showRewarded: onReward when the reward was earned, onClosed when the ad was
 * closed before that, onFailed when no ad was shown.
 */
public interface RewardCallback {
    void onFailed();

    void onReward();

    void onClosed();
}

/*
 * Receives the outcome of loadAds: a freshly copied ad list, or a failure with no detail.
 */
package unnamed;

import com.ad.manager.model.bean.Ad;

import java.util.List;

public interface AdLoadCallback {
    void onFailure();

    void onSuccess(List<Ad> ads);
}

/*
 * Caches the in-house ad list in one shared instance and hands out slices of it. loadAds first
 * checks AppManager's ad-free state, then asks fetch, which answers from the held list or reads
 * the collection and stores the result. The slice is cut from that stored list inside the fetch
 * callback, so a caller always gets its answer asynchronously when a read is needed and
 * synchronously otherwise.
 */
package unnamed;

import com.ad.manager.model.bean.Ad;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-house ad list, read once from the Firestore collection "internal_ad" (offline: never).
 */
public class AdLoader {
    private static final AdLoader INSTANCE = new AdLoader();

    /** Null until a read succeeded. */
    private List<Ad> ads;

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the list unless it is held already; done answers true when a list is held.
     */
    public void fetch(final Done done) {
        // A held list, even an empty one, answers at once with no new read; after a failed read
        // ads stays null, so the next call reads again.
        if (ads != null) {
            done.onDone(true);
            return;
        }
        FirebaseFirestore.getInstance().collection("internal_ad").get()
                .addOnSuccessListener(snapshot -> {
                    // The list is stored before done runs, so loadAds' callback finds ads set when
                    // it reads it.
                    ads = snapshot.toObjects(Ad.class);
                    done.onDone(true);
                })
                .addOnFailureListener(e -> done.onDone(false));
    }

    /**
     * The list read so far, empty before a read succeeded.
     */
    public List<Ad> getAds() {
        // Returns the held list itself, not a copy; the empty list is a new one on every call.
        return ads == null ? new ArrayList<>() : ads;
    }

    /**
     * Answers with the first count ads, or fails while ads are off or none are known.
     */
    public void loadAds(final int count, final AdLoadCallback callback) {
        if (AppManager.getInstance().isAdFree()) {
            callback.onFailure();
            return;
        }
        fetch(ok -> {
            if (ok && !ads.isEmpty()) {
                // Example: count 3 with 5 ads gives ads 0 to 2, count 3 with 2 ads gives both, and
                // count 0 gives an empty list through onSuccess; the copy keeps callers off the
                // cached list.
                callback.onSuccess(new ArrayList<>(ads.subList(0, Math.min(count, ads.size()))));
            } else {
                callback.onFailure();
            }
        });
    }

    public interface Done {
        void onDone(boolean ok);
    }
}

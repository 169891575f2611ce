// Stands in for RxPermissions 0.10.x for RxJava 2 (com.tbruyelle.rxpermissions2.RxPermissions), not served by any registry.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * On subscribe, emits true at once when every permission is already granted; otherwise asks for the
 * missing ones through a headless child fragment and emits true only if the user grants them all.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
            } else {
                requester().request(missing.toArray(new String[0]), emitter);
            }
        });
    }

    private RequestFragment requester() {
        FragmentManager fm = fragment.getChildFragmentManager();
        RequestFragment requester = (RequestFragment) fm.findFragmentByTag(TAG);
        if (requester == null) {
            requester = new RequestFragment();
            fm.beginTransaction().add(requester, TAG).commitNow();
        }
        return requester;
    }

    /** Headless fragment that owns the system permission request and its result. */
    public static class RequestFragment extends Fragment {
        /**
         * The library's request fragment calls setRetainInstance(true); this one does not, so its
         * pending emitters live only as long as this fragment instance.
         */
        private final Map<Integer, ObservableEmitter<Boolean>> pending = new HashMap<>();
        private int nextCode = 1;

        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            // Codes cycle through 0 to 255, with one emitter kept per code; the library uses one
            // fixed request code and tracks results per permission.
            int code = nextCode++ & 0xff;
            pending.put(code, emitter);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ObservableEmitter<Boolean> emitter = pending.remove(requestCode);
            if (emitter == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}

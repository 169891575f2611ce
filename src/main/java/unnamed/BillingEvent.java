/*
 * Carries an int event kind and an optional Bundle; getData is null unless setBundle was called.
 */
package unnamed;

import android.os.Bundle;

/**
 * App-wide EventBus message: type says what happened, the bundle carries its values.
 */
public class BillingEvent {
    public int type;
    private Bundle data;

    public BillingEvent(int type) {
        this.type = type;
    }

    public Bundle getData() {
        return data;
    }

    public void setBundle(Bundle data) {
        this.data = data;
    }
}

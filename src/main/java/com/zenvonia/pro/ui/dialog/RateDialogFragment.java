/*
 * Shows a rating bar prefilled from the rating saved in the config preferences and reacts to the
 * first rating the user sets. User ratings are split at 3 into two actions, each logged under its
 * own analytics label. Either way, the rating is then stored under rate and the dialog closes.
 */
package com.zenvonia.pro.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvonia.pro.R;

import unnamed.AnalyticsUtils;
import unnamed.AppManager;
import unnamed.BaseDialogFragment;
import unnamed.FeedbackUtils;

public class RateDialogFragment extends BaseDialogFragment implements RatingBar.OnRatingBarChangeListener {


    public static RateDialogFragment newInstance() {
        return new RateDialogFragment();
    }

    @BindView(R.id.rating_bar)
    public RatingBar ratingBar;

    public SharedPreferences preferences;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rate_dialog;
    }

    @Override
    public void initView() {
        super.initView();
        // Preferences are loaded here, so onRatingChanged relies on initView having run first.
        preferences = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        // The default of 0 shows an empty bar when nothing has been saved yet.
        float rate = preferences.getFloat("rate", 0);
        // This runs before the listener is attached, so prefilling never reaches onRatingChanged.
        ratingBar.setRating(rate);
        ratingBar.setOnRatingBarChangeListener(this);
    }

    @OnClick(R.id.iv_close)
    public void close() {
        dismiss();
    }


    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Changes made from code report fromUser false and do nothing here.
        if (fromUser) {
            // Low ratings lead to feedback, high ratings to the store page
            if (rating <= 3) {
                // A rating of exactly 3 counts as low, while 3.5 goes to the store branch.
                AnalyticsUtils.logEventWithLabel(getActivity(), "rate_rate", "rate_0");
                FeedbackUtils.sendFeedback(getContext());
            } else {
                AnalyticsUtils.logEventWithLabel(getActivity(), "rate_rate", "rate_2");
                AppManager.getInstance().openGooglePlay(getContext().getPackageName());
            }
            // commit writes synchronously, so the rating is stored before dismiss, and the next
            // showing reads it back as the initial value.
            preferences.edit().putFloat("rate", rating).commit();
            dismiss();
        }
    }
}

/*
 * Plays back a saved doodle in a DoodlePlayView and offers play/pause, speed, save, share, edit,
 * delete and navigation actions around it. loadData asks the presenter for the doodle named by the
 * "id" argument, and showDoodleData starts playback when it arrives. The "type" argument says
 * where the screen was opened from, and it changes what back and delete do. Save and share go
 * through chooser dialogs whose clicks all arrive in onViewClick, then through a
 * storage-permission request, then to the presenter. playState and pausedByHost are shared by the
 * visibility callbacks and the toggle, so playback that was paused by hiding the screen resumes
 * later and a user pause does not.
 */
package com.zenvonia.pro.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvonia.pro.R;
import com.zenvonia.pro.model.bean.DoodleData;
import com.zenvonia.pro.ui.dialog.ChooseDialogFragment;
import com.zenvonia.pro.ui.dialog.DeleteDialogFragment;
import com.zenvonia.pro.ui.dialog.ShareDialogFragment;
import com.zenvonia.pro.weights.DoodlePlayView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import unnamed.AdManager;
import unnamed.AnalyticsUtils;
import unnamed.BaseDialogFragment;
import unnamed.BaseFragment;
import unnamed.IPlayPresenter;
import unnamed.IPlayView;
import unnamed.InterstitialCallback;
import unnamed.PlayPresenter;
import unnamed.ShareUtils;
import unnamed.ToastHelper;

public class PlayFragment extends BaseFragment<IPlayPresenter> implements IPlayView, DoodlePlayView.OnPlayListener, BaseDialogFragment.OnDialogClickListener {
    @BindView(R.id.doodle_palyview)
    public DoodlePlayView doodlePlayView;
    @BindView(R.id.ll_play_tool)
    public LinearLayout playTool;
    @BindView(R.id.bt_play_toggle)
    public Button btPlayToggle;
    @BindView(R.id.tv_play_speed)
    public TextView tvPlaySpeed;
    @BindView(R.id.rl_play_title)
    public RelativeLayout rlPlayTitle;
    @BindView(R.id.play_progress)
    public ProgressBar progressBar;

    public int playState = 0; // 0 播放/1 暂停
    /**
     * True only while the current pause was made by onInvisible, so onVisible knows it may resume
     * playback.
     */
    public boolean pausedByHost = false;

    public static PlayFragment newInstance(long id, int type) {
        PlayFragment fragment = new PlayFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();

        // Reset first, so a pause the user made before the screen was hidden is not undone by
        // onVisible.
        pausedByHost = false;

        // Only running playback is paused and marked; if the user had already paused, the flag
        // stays false.
        if (playState == 0) {
            setPlayState(1);
            pausedByHost = true;
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // Example: playing, then hidden, gives state 1 with the flag true, so playback resumes
        // here; paused by the user, then hidden, gives the flag false, so it stays paused.
        if (playState == 1) {
            if (pausedByHost) {
                setPlayState(0);
                pausedByHost = false;
            }
        }
    }

    /**
     * Clears pausedByHost, so becoming visible again does not restart playback.
     */
    @Override
    public void pausePlayback() {
        setPlayState(1);
        pausedByHost = false;
    }

    @Override
    public void onFileSaved(String dest) {
        showToast(getString(R.string.save_success));

        // refresh gallery
        scanMediaFile(dest);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play;
    }

    @Override
    public IPlayPresenter createPresenter() {
        return new PlayPresenter();
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press; playBack decides whether to open the editor or pop to
        // the previous screen.
        playBack();
        return true;
    }

    @Override
    public void loadData() {
        // The doodle id comes from the arguments set by newInstance; getArguments() is null if the
        // fragment was built another way.
        long id = getArguments().getLong("id");
        presenter.loadDoodle(id);

        // 播放监听
        doodlePlayView.setOnPlayListener(this);
    }

    @OnClick(R.id.ll_play_create)
    public void create() {
        // Stops playback before leaving, so the animation does not keep running behind the new
        // screen.
        doodlePlayView.pause();
        try {
            // Opens a fresh DoodleFragment, popping the stack back to the DoodleFragment class
            // first; a navigation failure is reported to analytics instead of crashing.
            startWithPopTo(DoodleFragment.newInstance(), DoodleFragment.class, true);
        } catch (Exception e) {
            MobclickAgent.reportError(getContext(), "play_create e:" + e);
        }
    }

    @Override
    public void shareToApp(int type, int format, String path) {
        String targetPkg;
        // Types 1 to 3 pick a target app package; 4 passes a null package so no app is chosen
        // ahead of time; any other type shares nothing, but the path is still scanned below.
        switch (type) {
            case 1:
                // facebook
                targetPkg = "com.facebook.katana";
                ShareUtils.shareFile(getContext(), format, path, targetPkg);
                break;
            case 2:
                // ins
                targetPkg = "com.instagram.android";
                ShareUtils.shareFile(getContext(), format, path, targetPkg);
                break;
            case 3:
                // twitter
                targetPkg = "com.twitter.android";
                ShareUtils.shareFile(getContext(), format, path, targetPkg);
                break;
            case 4:
                targetPkg = null;
                ShareUtils.shareFile(getContext(), format, path, targetPkg);
                break;
        }
        // refresh gallery
        scanMediaFile(path);
    }

    @Override
    public void updateProgress(int progress, int max) {
        // Max is set before progress because a ProgressBar clamps progress to its current max; in
        // the other order, progress 80 with a new max of 100 and an old max of 50 would show 50.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    public final void home() {
        // If a HomeFragment is already in the stack, pop back to it and keep it; otherwise start a
        // new one, popping back to the DoodleFragment class.
        HomeFragment fragment = (HomeFragment) findFragment(HomeFragment.class);
        if (fragment == null) {
            startWithPopTo(HomeFragment.newInstance(), DoodleFragment.class, true);
        } else {
            popTo(HomeFragment.class, false);
        }
    }

    public final void scanMediaFile(String path) {
        try {
            // Asks the media scanner to index the file so the saved image or video appears in the
            // gallery.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        } catch (Exception e) {
            // a failed media scan is ignored
        }
    }

    @Override
    public void onDestroy() {
        // Pauses the player before the base class tears the fragment down.
        doodlePlayView.pause();
        super.onDestroy();
    }

    @OnClick(R.id.ll_play_back)
    public void playBack() {
        // Type 0 means the screen was opened from the editor, so back returns to editing the same
        // doodle; any other type pops back to the previous screen.
        if (getArguments().getInt("type") == 0) {
            // from edit fragment
            playEdit();

            // analytics
            AnalyticsUtils.onEvent(getContext(), "play_back", "edit");
        } else {
            doodlePlayView.pause();
            pop();

            // analytics
            AnalyticsUtils.onEvent(getContext(), "play_back", "gallery");
        }
    }

    @OnClick(R.id.ll_play_delete)
    public void playDelete() {
        showDeleteDialog();
    }

    @OnClick(R.id.ll_play_edit)
    public void playEdit() {
        // stop play
        doodlePlayView.pause();

        // jump to edit fragment
        try {
            // Reopens the editor on the same doodle id; failures are reported to analytics, as in
            // create.
            long id = getArguments().getLong("id");
            startWithPopTo(DoodleFragment.newInstanceWithId(true, id), DoodleFragment.class, true);
        } catch (Exception e) {
            MobclickAgent.reportError(getContext(), "play_edit e:" + e);
        }
    }

    /**
     * The action runs from both onDismissed and onFailed, so it happens whether or not the ad is
     * shown.
     */
    @OnClick(R.id.ll_play_home)
    public void playHome() {
        AdManager.Companion.getInstance().showInterstitial("播放页面点击首页", new InterstitialCallback() {
            @Override
            public void onDismissed() {
                home();
            }

            @Override
            public void onFailed() {
                home();
            }
        });
    }

    @OnClick(R.id.bt_play_save)
    public void playSave() {
        // Same pattern as playHome: the choose dialog opens in save mode (0) once the interstitial
        // is dismissed or fails.
        AdManager.Companion.getInstance().showInterstitial("播放页面点击保存", new InterstitialCallback() {
            @Override
            public void onDismissed() {
                showChooseDialog(0);
            }

            @Override
            public void onFailed() {
                showChooseDialog(0);
            }
        });
    }

    @OnClick(R.id.ll_play_share)
    public void playShare() {
        showChooseDialog(1);
    }

    @OnClick(R.id.ll_play_speed)
    public void playSpeed() {
        // The speed changes only after the interstitial is dismissed or fails, as in playHome.
        AdManager.Companion.getInstance().showInterstitial("播放页面点击速度", new InterstitialCallback() {
            @Override
            public void onDismissed() {
                refreshSpeed();
            }

            @Override
            public void onFailed() {
                refreshSpeed();
            }
        });
    }

    @OnClick(R.id.bt_play_toggle)
    public void playToggle() {
        // The play/pause switch runs only after the interstitial is dismissed or fails, so
        // playback keeps its state while the ad is up.
        AdManager.Companion.getInstance().showInterstitial("播放页面点击切换播放暂停", new InterstitialCallback() {
            @Override
            public void onDismissed() {
                togglePlayPause();
            }

            @Override
            public void onFailed() {
                togglePlayPause();
            }
        });
    }

    /**
     * 0 resumes the player and shows the pause icon; any other value pauses it and shows the play
     * icon. pausedByHost is not touched here, so callers set it themselves.
     */
    public final void setPlayState(int newPlayState) {
        playState = newPlayState;
        if (newPlayState == 0) {
            doodlePlayView.resume();
            btPlayToggle.setBackgroundResource(R.drawable.ic_play_pause);
        } else {
            doodlePlayView.pause();
            btPlayToggle.setBackgroundResource(R.drawable.ic_play_play);
        }
    }

    /**
     * type 0 is save mode and 1 is share mode; onViewClick reads it back from the dialog. The tag
     * lookup keeps the same dialog from being stacked twice.
     */
    public final void showChooseDialog(final int type) {
        ChooseDialogFragment dialogPopup = (ChooseDialogFragment) getChildFragmentManager().findFragmentByTag("choose");
        // A new dialog is shown only when none exists under the tag or the existing one is not
        // showing.
        if (dialogPopup == null || (dialogPopup != null && !dialogPopup.getDialog().isShowing())) {
            BaseDialogFragment choose = ChooseDialogFragment.newInstance(type);
            choose.show(getChildFragmentManager(), "choose");
            // The listener routes the dialog's button clicks to onViewClick.
            choose.setOnClickListener(this);
        }
    }

    public final void showDeleteDialog() {
        // Uses the same tag check as showChooseDialog, under the "ic_delete" tag.
        DeleteDialogFragment dialogPopup = (DeleteDialogFragment) getChildFragmentManager().findFragmentByTag("ic_delete");
        if (dialogPopup == null || (dialogPopup != null && !dialogPopup.getDialog().isShowing())) {
            BaseDialogFragment delete = DeleteDialogFragment.newInstance(1);
            delete.show(getChildFragmentManager(), "ic_delete");
            delete.setOnClickListener(this);
        }
    }

    /**
     * showType 0 shares an image and 1 shares a video; onViewClick reads it back through
     * getType().
     */
    public final void showShareDialog(int showType) {
        ShareDialogFragment shareDialog = (ShareDialogFragment) getChildFragmentManager().findFragmentByTag("share");
        if (shareDialog == null || (shareDialog != null && !shareDialog.getDialog().isShowing())) {
            BaseDialogFragment share = ShareDialogFragment.newInstance(showType);
            share.show(getChildFragmentManager(), "share");
            share.setOnClickListener(this);
        }
    }

    @Override
    public void showDoodleData(DoodleData data) {
        // Data must be set before play() so the view has something to draw.
        doodlePlayView.setData(data);
        doodlePlayView.play();
    }

    public final void refreshSpeed() {
        // nextSpeed advances the view to its next speed and returns it; a returned 2 shows "X2".
        int speed = doodlePlayView.nextSpeed();
        tvPlaySpeed.setText("X" + speed);

        // analytics
        AnalyticsUtils.onEvent(getContext(), "play_speed", "speed:" + speed);
    }

    public final void togglePlayPause() {
        // Flips between playing (0) and paused (1); it is only reached through playToggle.
        if (playState == 0) {
            setPlayState(1);

            // analytics
            AnalyticsUtils.onSimpleEvent(getContext(), "play_pause");
        } else {
            setPlayState(0);

            // analytics
            AnalyticsUtils.onSimpleEvent(getContext(), "play_play");
        }
    }

    public final void requestImageSave(final int format) {
        // The presenter is only asked to save after the storage permission is granted; a denial
        // only shows a toast. format 0 means a plain save from the choose dialog, and 1 to 4 are
        // the share targets, numbered as in shareToApp.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    // saving image
                    presenter.saveImage(format);
                } else {
                    // Oups permission denied
                    ToastHelper.show("don't have permission!");
                }
            }
        });
    }

    public final void requestVideoSave(final int format) {
        // Same permission gate as requestImageSave, ending in a video save.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    // saving video
                    presenter.saveVideo(format);
                } else {
                    // Oups permission denied
                    ToastHelper.show("don't have permission!");
                }
            }
        });
    }

    @Override
    public boolean hasBackground() {
        // Reports the player's background state back to the presenter side through IPlayView.
        return doodlePlayView.getBgState();
    }

    @Override
    public void onViewClick(BaseDialogFragment dialog, View view) {
        // Clicks from all three dialogs arrive here and are told apart by the dialog's class.
        if (dialog instanceof DeleteDialogFragment) {
            switch (view.getId()) {
                case R.id.btn_yes:
                    // delete the doodle
                    presenter.delete();
                    if (getArguments().getInt("type") == 0) {
                        create();
                    } else {
                        setFragmentResult(Activity.RESULT_OK, null);
                        pop();
                    }
                    break;
            }
        } else if (dialog instanceof ShareDialogFragment) {
            // 0 shares an image and anything else a video; each button maps to share target 1 to
            // 4.
            int type = ((ShareDialogFragment) dialog).getType();
            switch (view.getId()) {
                case R.id.ll_face:
                    if (type == 0) {
                        // image
                        // analytics
                        AnalyticsUtils.onEvent(getContext(), "play_share", "facebook");

                        requestImageSave(1);
                    } else {
                        // video

                        // analytics
                        AnalyticsUtils.onEvent(getContext(), "play_share_video", "facebook");

                        requestVideoSave(1);
                    }
                    break;
                case R.id.ll_ins:
                    if (type == 0) {
                        // image
                        // analytics
                        AnalyticsUtils.onEvent(getContext(), "play_share", "ins");

                        requestImageSave(2);
                    } else {
                        // video

                        // analytics
                        AnalyticsUtils.onEvent(getContext(), "play_share_video", "ins");

                        requestVideoSave(2);
                    }
                    break;
                case R.id.ll_twitter:
                    if (type == 0) {
                        // image
                        // analytics
                        AnalyticsUtils.onEvent(getContext(), "play_share", "twitter");

                        requestImageSave(3);
                    } else {
                        // video

                        // analytics
                        AnalyticsUtils.onEvent(getContext(), "play_share_video", "twitter");

                        requestVideoSave(3);
                    }
                    break;
                case R.id.ll_other:
                    if (type == 0) {
                        // image
                        // analytics
                        AnalyticsUtils.onEvent(getContext(), "play_share", "more");

                        requestImageSave(4);
                    } else {
                        // video
                        // analytics
                        AnalyticsUtils.onEvent(getContext(), "play_share_video", "more");

                        requestVideoSave(4);
                    }
                    break;
            }
        } else if (dialog instanceof ChooseDialogFragment) {
            // In share mode (1) the choice opens the share dialog, with video as 1 and picture as
            // 0; in save mode it saves at once with format 0.
            int type = ((ChooseDialogFragment) dialog).getType();
            switch (view.getId()) {
                case R.id.llVideo:
                    if (type == 1) {
                        showShareDialog(1);
                    } else {
                        // analytics
                        AnalyticsUtils.onEvent(getContext(), "play_download", "video");

                        requestVideoSave(0);
                    }
                    break;
                case R.id.llPicture:
                    if (type == 1) {
                        showShareDialog(0);
                    } else {
                        // analytics
                        AnalyticsUtils.onEvent(getContext(), "play_download", "pic");

                        requestImageSave(0);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClose(BaseDialogFragment dialog) {

    }

}

/*
 * Shows saved drawings in a horizontal, snapping carousel and lets the user play, edit, delete,
 * save or share whichever item the snap helper has in view. initView builds the RecyclerView and
 * snap helper before asking the presenter for data, and setGalleryData then swaps the list and
 * clamps the snap position. Saving and sharing go through child dialogs (choose, then optionally
 * share), all answered in onViewClick. That chain ends in a storage-permission request and an
 * export call keyed by the current snap position. onShare and onSaved take the exported file path,
 * hand it to the chosen app or show a toast, and ask the media scanner to index it.
 */
package com.zenvonia.pro.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvonia.pro.R;
import com.zenvonia.pro.model.bean.GalleryThum;
import com.zenvonia.pro.ui.adapter.GalleryAdapter;
import com.zenvonia.pro.ui.dialog.ChooseDialogFragment;
import com.zenvonia.pro.ui.dialog.DeleteDialogFragment;
import com.zenvonia.pro.ui.dialog.ShareDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import io.reactivex.functions.Consumer;

import unnamed.AdManager;
import unnamed.AnalyticsUtils;
import unnamed.AppManager;
import unnamed.BaseDialogFragment;
import unnamed.BaseFragment;
import unnamed.BasePresenter;
import unnamed.DoodleWork;
import unnamed.GalleryPresenter;
import unnamed.GalleryPresenterImpl;
import unnamed.GallerySnapHelper;
import unnamed.GalleryView;
import unnamed.InterstitialCallback;
import unnamed.LogUtil;
import unnamed.ShareUtils;
import unnamed.ToastHelper;

/**
 * Acts as the presenter's view, the adapter's item-click listener and the listener for every
 * dialog it opens, so all of these callbacks land on this one instance.
 */
public class GalleryFragment extends BaseFragment<GalleryPresenter> implements GalleryView, BaseQuickAdapter.OnItemClickListener, BaseDialogFragment.OnDialogClickListener {

    @BindView(R.id.rv)
    public RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.ll_context)
    public LinearLayout llContext;

    /**
     * Created in setupRecyclerView and null before that, which setGalleryData checks for.
     */
    public GalleryAdapter adapter;
    /**
     * Tracks which item is snapped into view; play, delete, save and share all act on its current
     * position.
     */
    public GallerySnapHelper snapHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gallery;
    }

    @Override
    public GalleryPresenter createPresenter() {
        return new GalleryPresenterImpl();
    }

    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Reloads each time the fragment becomes visible, so the list reflects changes made while
        // it was hidden.
        presenter.getData();
    }

    @Override
    public void initView() {

        // Must run before getData: setGalleryData skips replaceData while adapter is still null,
        // so a list delivered earlier would not reach the carousel.
        setupRecyclerView();

        //初始化获取数据
        presenter.getData();
        // Touches on the surrounding container are handed to the RecyclerView, so a swipe anywhere
        // in the content area scrolls the carousel; the listener returns whatever the RecyclerView
        // reports as consumed.
        llContext.setOnTouchListener((v, event) -> dispatchRecyclerTouch(v, event));
    }

    private boolean dispatchRecyclerTouch(View view, MotionEvent motionEvent) {
        return recyclerView.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request code 1 is the one onItemClick uses to open the editor, so after an edit the list
        // is reloaded and the carousel scrolls back to the first item; code 0 only reloads, and a
        // cancelled result changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                //获取数据
                presenter.getData();
            } else if (requestCode == 1) {
                //获取数据
                presenter.getData();
                //跳到最前面
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void setGalleryData(List<GalleryThum> images) {
        // A null or empty list shows the empty layout and hides the carousel, but the list is
        // still passed on to replaceData below.
        if (images == null || images.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            llContext.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            llContext.setVisibility(View.VISIBLE);
        }

        if (adapter != null) {
            adapter.replaceData(images);
        }

        //更新数据后会导致位置不对
        if (snapHelper != null) {
            // Clamps a stale snap position after the list shrinks: if item 5 was current and the
            // new list has 3 items, the position becomes 2, so later play, delete or export calls
            // don't point past the end.
            if (snapHelper.getCurrentPosition() >= adapter.getItemCount()) {
                 snapHelper.setCurrentPosition(adapter.getItemCount() - 1);
            }
        }


    }

    public final void setupRecyclerView() {
        adapter = new GalleryAdapter(R.layout.item_gallery);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        snapHelper = new GallerySnapHelper();
        snapHelper.attach(recyclerView);

        adapter.setOnItemClickListener(this);
    }

    @OnClick(R.id.bt_home)
    public void home() {
        AnalyticsUtils.logEvent(getContext(), "gallery_home");
        pop();
    }

    @OnClick(R.id.bt_play)
    public void play() {
        // Plays the item under the snap helper; a missing item, or an item without a DoodleWork,
        // returns without doing anything.
        GalleryThum galleryThum = presenter.getItem(snapHelper.getCurrentPosition());
        if (galleryThum == null) return;
        DoodleWork doodleWork = galleryThum.doodleWork;
        if (doodleWork == null) return;
        startFragment(PlayFragment.newInstance(doodleWork.getId(), 1));
    }

    @OnClick(R.id.bt_delete)
    public void delete() {
        // Nothing is removed here; the snap position is read again in onViewClick when the user
        // confirms.
        LogUtil.log("delete:" + snapHelper.getCurrentPosition());
        showDeleteDialog();
    }

    @OnClick(R.id.bt_save)
    public void save() {
        // Saving waits on the interstitial: whether it is dismissed or fails to show, the choose
        // dialog opens with type 0, so a failed ad still leads on to saving.
        AdManager.Companion.getInstance().showInterstitial("图库页面点击保存", new InterstitialCallback() {
            @Override
            public void onDismissed() {
                openChooseDialog(GalleryFragment.this, 0);
            }

            @Override
            public void onFailed() {
                openChooseDialog(GalleryFragment.this, 0);
            }
        });
    }

    @OnClick(R.id.bt_share)
    public void share() {
        // Type 1 makes the choose dialog lead on to the share dialog instead of exporting
        // directly.
        showChooseDialog(1);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GalleryThum galleryThum = presenter.getItem(position);
        // Ad entries open the advertised app's store listing by package name; drawings open the
        // editor with request code 1, so onFragmentResult reloads and scrolls to the start on
        // return.
        if (galleryThum.ad != null) {
            AnalyticsUtils.logEventWithLabel(getContext(), "gallery_ad", "grid:" + galleryThum.ad.getPackageName());
            AppManager.getInstance().openGooglePlay(galleryThum.ad.getPackageName());
        } else {
            AnalyticsUtils.logEventWithLabel(getContext(), "gallery_edit", "grid");
            startForResult(DoodleFragment.newInstanceWithId(true, galleryThum.doodleWork.getId()), 1);
        }
    }

    /**
     * 显示删除对话框
     */
    public final void showDeleteDialog() {
        BaseDialogFragment deleteDialogFragment = (DeleteDialogFragment) (getChildFragmentManager().findFragmentByTag("ic_delete"));
        // Looks for an earlier dialog under the same tag and creates a new one only when none
        // exists or the old one is no longer showing, so fast repeated taps don't stack two delete
        // dialogs.
        if (deleteDialogFragment == null || (deleteDialogFragment != null && !deleteDialogFragment.getDialog().isShowing())) {
            deleteDialogFragment = DeleteDialogFragment.newInstance(1);
            deleteDialogFragment.show(getChildFragmentManager(), "ic_delete");
            // The listener routes the dialog's buttons to onViewClick.
            deleteDialogFragment.setOnClickListener(this);
        }
    }

    /**
     * 显示选择对话框
     *
     * @param type 0 保存 1 分享
     */
    public final void showChooseDialog(int type) {
        // The type is read back in onViewClick: 1 leads on to the share dialog, any other value
        // saves directly.
        BaseDialogFragment chooseDialogFragment = (ChooseDialogFragment) (getChildFragmentManager().findFragmentByTag("choose"));

        // Same rule as the delete dialog: one choose dialog at a time under the tag "choose".
        if (chooseDialogFragment == null || (chooseDialogFragment != null && !chooseDialogFragment.getDialog().isShowing())) {
            chooseDialogFragment = ChooseDialogFragment.newInstance(type);
            chooseDialogFragment.show(getChildFragmentManager(), "choose");
            chooseDialogFragment.setOnClickListener(this);
        }
    }

    /**
     * 显示分享对话框
     *
     * @param type 0 图片 1 视频
     */
    public final void showShareDialog(int type) {
        // onViewClick reads the type back: 0 exports a picture, 1 a video.
        BaseDialogFragment shareDialogFragment = (ShareDialogFragment) (getChildFragmentManager().findFragmentByTag("share"));

        // Same single-instance rule under the tag "share".
        if (shareDialogFragment == null || (shareDialogFragment != null && !shareDialogFragment.getDialog().isShowing())) {
            shareDialogFragment = ShareDialogFragment.newInstance(type);
            shareDialogFragment.show(getChildFragmentManager(), "share");
            shareDialogFragment.setOnClickListener(this);
        }
    }


    /**
     * Routes every dialog button. Delete confirms on btn_yes, the choose dialog picks picture or
     * video, and the share dialog picks a target. Targets become export types 1 facebook, 2
     * instagram, 3 twitter and 4 other, with 0 meaning a plain save; onShare switches on the same
     * numbers.
     */
    @Override
    public void onViewClick(BaseDialogFragment dialog, View view) {
        if (dialog instanceof DeleteDialogFragment) {
            if (view.getId() == R.id.btn_yes) {
                // Uses the snap position at the moment of confirmation, not when the delete button
                // was pressed.
                presenter.delete(snapHelper.getCurrentPosition());
            }
        } else
            if (dialog instanceof ShareDialogFragment) {
            // The dialog's type selects a picture export for 0 and a video export for any other
            // value; each branch logs the target, then requests permission.
            int type = ((ShareDialogFragment) dialog).getType();

            switch (view.getId()) {
                case R.id.ll_face:
                    if (type == 0) {
                        AnalyticsUtils.logEventWithLabel(getContext(), "play_share", "facebook");
                        saveWithPermission(1);
                    } else {
                        AnalyticsUtils.logEventWithLabel(getContext(), "play_share_video", "facebook");
                        downloadVideoWithPermission(1);
                    }
                    break;
                case R.id.ll_ins:
                    if (type == 0) {
                        AnalyticsUtils.logEventWithLabel(getContext(), "play_share", "ins");
                        saveWithPermission(2);
                    } else {
                        AnalyticsUtils.logEventWithLabel(getContext(), "play_share_video", "ins");
                        downloadVideoWithPermission(2);
                    }

                    break;
                case R.id.ll_twitter:
                    if (type == 0) {
                        AnalyticsUtils.logEventWithLabel(getContext(), "play_share", "twitter");
                        saveWithPermission(3);
                    } else {
                        AnalyticsUtils.logEventWithLabel(getContext(), "play_share_video", "twitter");
                        downloadVideoWithPermission(3);
                    }
                    break;
                case R.id.ll_other:
                    if (type == 0) {
                        AnalyticsUtils.logEventWithLabel(getContext(), "play_share", "more");
                        saveWithPermission(4);
                    } else {
                        AnalyticsUtils.logEventWithLabel(getContext(), "play_share_video", "more");
                        downloadVideoWithPermission(4);
                    }
                    break;
            }
        } else if (dialog instanceof ChooseDialogFragment) {
            // Type 1 came from share(), so picture or video opens the share dialog; any other type
            // came from save() and exports straight away with type 0.
            int type = ((ChooseDialogFragment) dialog).getType();
            switch (view.getId()) {
                case R.id.llPicture:
                    if (type == 1) {
                        showShareDialog(0);
                    } else {
                        AnalyticsUtils.logEventWithLabel(getContext(), "play_download", "pic");
                        saveWithPermission(0);
                    }
                    break;
                case R.id.llVideo:
                    if (type == 1) {
                        showShareDialog(1);
                    } else {
                        AnalyticsUtils.logEventWithLabel(getContext(), "play_download", "video");
                        downloadVideoWithPermission(0);
                    }
                    break;
            }
        }
    }

    /**
     * Closing a dialog without a choice does nothing.
     */
    @Override
    public void onClose(BaseDialogFragment dialog) {

    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE and exports the picture only when granted; the snap position
     * is read inside the callback, after the permission answer, not at tap time. The type uses the
     * same codes onShare switches on.
     */
    public final void saveWithPermission(int type) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean grand) {
                        if (grand) {
                            presenter.exportPicture(type, snapHelper.getCurrentPosition());

                        } else {
                            ToastHelper.show("don't have permission!");
                        }
                    }
                });
    }

    /**
     * Same permission flow as saveWithPermission, but exports the video.
     */
    public final void downloadVideoWithPermission(int type) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean grand) {
                        if (grand) {
                            presenter.exportVideo(type, snapHelper.getCurrentPosition());
                        } else {
                            ToastHelper.show("don't have permission!");
                        }
                    }
                });
    }

    @Override
    public void onShare(int type, int format, String resultPath) {
        // Types 1 to 3 target one app by package name, 4 passes null so no package is named, and
        // any other type shares nothing, though the file is still scanned below.
        switch (type) {
            case 1:
                // facebook
                ShareUtils.shareFile(getContext(), format, resultPath, "com.facebook.katana");
                break;
            case 2:
                //ins
                ShareUtils.shareFile(getContext(), format, resultPath, "com.instagram.android");
                break;
            case 3:
                //twitter
                ShareUtils.shareFile(getContext(), format, resultPath, "com.twitter.android");
                break;
            case 4:
                //more
                ShareUtils.shareFile(getContext(), format, resultPath, null);
                break;
        }

        // Scanning lets the media store pick up the exported file whether or not it was shared.
        scanMediaFile(resultPath);
    }

    @Override
    public void onSaved(String resultPath) {
        showToast(getString(R.string.save_successful));
        scanMediaFile(resultPath);
    }

    public final void scanMediaFile(String path) {
        try {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + path)));
        } catch (Exception e) {
        }
    }

    /**
     * Static entry the interstitial callback in save() uses to open the choose dialog on the given
     * fragment.
     */
    public static void openChooseDialog(GalleryFragment fragment, int type) {
        fragment.showChooseDialog(type);
    }

    public static GallerySnapHelper getSnapHelper(GalleryFragment fragment) {
        return fragment.snapHelper;
    }

    /**
     * Both presenter accessors return the same presenter instance.
     */
    public static BasePresenter getVideoPresenter(GalleryFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter getPicPresenter(GalleryFragment fragment) {
        return fragment.presenter;
    }

}

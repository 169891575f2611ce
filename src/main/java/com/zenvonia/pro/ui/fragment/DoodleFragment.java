/*
 * Runs the drawing screen. It wires a DoodleView canvas, a sticker editor overlay (DragScaleView),
 * a horizontal strip of suggested stickers and a bottom tab bar of option dialogs. Loading,
 * saving, recognition and reset are handed to a DoodlePresenter, and results come back through the
 * IDoodleView callbacks. Undo, redo, create, home, finish and special brushes go through ad
 * callbacks first. Brush and pattern are kept in savedBrushId and savedPatternId across game-mode
 * switches, and the last color and a finish counter are kept in the "config" preferences. initView
 * registers with EventBus, and onDestroy must unregister.
 */
package com.zenvonia.pro.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvonia.pro.R;
import com.zenvonia.pro.model.bean.BrushDialogBean;
import com.zenvonia.pro.model.bean.Stick;
import com.zenvonia.pro.ui.adapter.AutoDrawAdapter;
import com.zenvonia.pro.ui.dialog.BackDialogFragment;
import com.zenvonia.pro.ui.dialog.BgDialogFragment;
import com.zenvonia.pro.ui.dialog.BrushDialogFragment;
import com.zenvonia.pro.ui.dialog.ColorCustomDialogFragment;
import com.zenvonia.pro.ui.dialog.ColorPickerDialogFragment;
import com.zenvonia.pro.ui.dialog.CreateDialogFragment;
import com.zenvonia.pro.ui.dialog.ModeDialogFragment;
import com.zenvonia.pro.ui.dialog.PatternDialogFragment;
import com.zenvonia.pro.ui.dialog.RateDialogFragment;
import com.zenvonia.pro.weights.DoodleView;
import com.zenvonia.pro.weights.DragScaleView;
import com.zenvonia.pro.weights.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.AnalyticsUtils;
import unnamed.AppUtils;
import unnamed.BaseDialogFragment;
import unnamed.BaseFragment;
import unnamed.BillingEvent;
import unnamed.DoodlePresenter;
import unnamed.DoodlePresenterImpl;
import unnamed.DoodleWork;
import unnamed.IDoodleView;
import unnamed.InterstitialCallback;
import unnamed.RewardCallback;
import unnamed.ToastHelper;

public class DoodleFragment extends BaseFragment<DoodlePresenter>
        implements IDoodleView, DoodleView.OnAiTouchListener, BaseQuickAdapter.OnItemClickListener,
        NavigationView.OnTabClickListener, BaseDialogFragment.OnDialogClickListener,
        DoodleView.OnToolStateListener, DoodleView.OnEditListener {

    /**
     * Asset name opened by openModelFile. It must match a file packaged in the app's assets, or
     * openFd throws IOException to the caller.
     */
    public String modelFileName = "happy.tflite";

    /**
     * AutoDrawAdapter
     */
    public AutoDrawAdapter autoDrawAdapter;

    /**
     * SharedPreferences
     */
    public SharedPreferences preferences;

    /**
     * 画板默认画笔类型
     */
    public int defaultBrushId = 0;

    /**
     * 画板默认图案类型
     */
    public int defaultPatternId = 13;

    /**
     * 保存画笔类型
     */
    public int savedBrushId = -1;

    /**
     * 保存图案类型
     */
    public int savedPatternId = -1;

    /**
     * Sticker editor inside rlDrag. It is loaded either with a suggested SVG path or with an
     * existing sticker, and it reports back through the listener set in initView.
     */
    @BindView(R.id.drag_scale_view)
    public DragScaleView dragScaleView;

    /**
     * Spacer whose height is set to the banner height while a banner shows, so the banner does not
     * cover the layout above it. It is hidden again by event type 7.
     */
    @BindView(R.id.tmp_view)
    public View tmpView;

    @BindView(R.id.doodle_view)
    public DoodleView doodleView;

    @BindView(R.id.navigation_view)
    public NavigationView navigationView;

    @BindView(R.id.btn_undo)
    public ImageButton btUndo;

    @BindView(R.id.btn_redo)
    public ImageButton btRedo;

    @BindView(R.id.btn_complete)
    public ImageButton btComplete;

    @BindView(R.id.btn_create)
    public ImageButton btCreate;

    @BindView(R.id.btn_home)
    public ImageButton btHome;

    /**
     * Overlay holding the sticker editor. Its visibility is the drag-mode flag checked by
     * onBackPressed, and a tap on it commits the pending sticker.
     */
    @BindView(R.id.rl_drag_scale)
    public RelativeLayout rlDrag;

    @BindView(R.id.recycle_view)
    public RecyclerView recyclerView;

    @BindView(R.id.ll_tool_bar)
    public LinearLayout llToolBar;

    /**
     * Container for the suggestion strip, toggled by setAiTestVisible.
     */
    @BindView(R.id.ll_ai_test)
    public LinearLayout llAiTest;

    @BindView(R.id.iv_ai_image)
    public ImageView ivAiImage;

    /**
     * Opens an empty canvas: edit is false and the id is 0, so initView never calls loadDoodle.
     */
    public static DoodleFragment newInstance() {
        return newInstanceWithId(false, 0);
    }

    /**
     * Both arguments are read back in initView. The id is loaded only when isEdit is true, but
     * complete() always uses it for rating and playback.
     */
    public static DoodleFragment newInstanceWithId(boolean isEdit, long id) {
        DoodleFragment fragment = new DoodleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("edit", isEdit);
        bundle.putLong("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A sticker still being edited is committed first, so it counts toward isModified. Returning
     * true always consumes the back press, whether it leads to the back dialog or to leaving the
     * screen.
     */
    @Override
    public boolean onBackPressed() {
        if (rlDrag.getVisibility() == View.VISIBLE) {
            dragScaleView.commitChange();
        }
        if (doodleView.isModified()) {
            showBackDialog();
        } else {
            goBack();
        }
        return true;
    }

    /**
     * Pops only when the previous fragment is the gallery or home screen. Any other back stack,
     * including an empty one, is routed through goHome.
     */
    @Override
    public void goBack() {
        if ((getPreviousFragment() != null) && ((getPreviousFragment() instanceof GalleryFragment) || (getPreviousFragment()
                instanceof HomeFragment))) {
            AnalyticsUtils.logEventWithLabel(getContext(), "doodle_back", "pop");
            pop();
            return;
        }
        goHome();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doodle;
    }

    /**
     * The order matters. Preferences must exist before resetDoodleState writes the color. Defaults
     * are applied before loadDoodle, so a loaded work overrides them when onDoodleLoaded arrives.
     * The final onToolStateChanged sets the initial enabled state of the buttons.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        preferences = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);

        presenter.init();
        doodleView.setOnAiTouchListner(this);
        doodleView.setOnToolStateListener(this);
        doodleView.setOnEditListener(this);

        autoDrawAdapter = new AutoDrawAdapter(R.layout.item_auto_draw, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(autoDrawAdapter);
        autoDrawAdapter.setOnItemClickListener(this);

        // Set once, so a placed sticker tapped for editing has the same handles as a new one.
        dragScaleView.setOnClickChildListener(new DragScaleView.ChildClickListener() {
            @Override
            public void onDelete() {
                doodleView.cancelStick();
                setAiTestVisible(false);
                setDragMode(false);
            }

            @Override
            public void onConfirm(String svgPath, Rect frame, float angle, int color) {
                doodleView.addStick(new Stick(svgPath, frame, angle, color));
                setAiTestVisible(false);
                setDragMode(false);
            }

            @Override
            public void onCopy(String svgPath, Rect frame, float angle, int color) {
                doodleView.addStick(new Stick(svgPath, frame, angle, color));
            }
        });

        // Tapping the overlay outside the editor commits the current sticker, the same as
        // onBackPressed does.
        rlDrag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dragScaleView.commitChange();
            }
        });

        navigationView.setOnTabClickListener(this);

        resetDoodleState();

        boolean isEdit = getArguments().getBoolean("edit");
        long id = getArguments().getLong("id");
        if (isEdit) {
            presenter.loadDoodle(id);
        }

        applyTmpViewHeight();

        onToolStateChanged();
    }

    @Override
    public DoodlePresenter createPresenter() {
        return new DoodlePresenterImpl();
    }

    /**
     * Opens the asset through the host activity, so it needs the fragment to be attached.
     * IOException is left to the caller.
     */
    @Override
    public AssetFileDescriptor openModelFile() throws IOException {
        return activity.getAssets().
                openFd(modelFileName);
    }

    /**
     * The presenter turns the recognized class indices into sticker paths. The list replaces the
     * previous suggestions and is scrolled back to the first item.
     */
    @Override
    public void onAiResult(int[] classes) {
        setAiTestVisible(true);
        List<String> pathList = presenter.getStickPaths(classes);
        autoDrawAdapter.replaceData(pathList);
        recyclerView.scrollToPosition(0);
    }

    /**
     * A new stroke hides the old suggestions, and setAiTestVisible(false) also turns tap-to-edit
     * back on.
     */
    @Override
    public void onAiTouchStart() {
        setAiTestVisible(false);
    }

    /**
     * createAiBitmap may return null, and then no recognition is started and the strip stays
     * hidden.
     */
    @Override
    public void onAiTouchEnd() {
        AnalyticsUtils.logEvent(getContext(), "doodle_ai_guess");
        Bitmap bitmap = doodleView.createAiBitmap();
        if (bitmap != null) {
            presenter.recognize(bitmap);
        }
    }

    /**
     * Opens the overlay on a sticker already on the canvas so it can be moved, deleted, copied or
     * confirmed again.
     */
    @Override
    public void onEditStick(Stick stick) {
        setDragMode(true);
        dragScaleView.setEdit(stick);
    }

    /**
     * The stored brush, pattern and color are applied first. For mode 1 the brush and pattern are
     * replaced by the defaults, and setMode(true) then saves those defaults and forces brush 2 and
     * pattern 0. So leaving game mode later gives 0 and 13. For another mode, e.g. brush 5 and
     * pattern 7, both are saved and setMode(false) restores 5 and 7.
     */
    @Override
    public void onDoodleLoaded(DoodleWork state) {
        doodleView.setBrush(state.getBrushId());
        doodleView.setPatter(state.getPatternId());
        doodleView.setColor(state.getColor());
        if (state.getMode() == 1) {
            doodleView.setBrush(defaultBrushId);
            doodleView.setPatter(defaultPatternId);
        } else {
            savedBrushId = doodleView.getBrushId();
            savedPatternId = doodleView.getPatternId();
        }
        // The drawing and background are restored before setMode, which only changes tools and tab
        // states.
        doodleView.restoreDoodle(state.getDoodleData(), state.getBackgroundColor(), state.getBackgroundPath());
        setMode(state.getMode() == 1);
    }

    /**
     * Tabs 2 and 3 (pattern and brush) are disabled by setMode in game mode. Tab 0 (mode) is
     * disabled while a sticker is being placed. Other positions do nothing.
     */
    @Override
    public void onTabClick(int position) {
        switch (position) {
        case 0:
            showModeMenu();
            break;
        case 1:
            showBgMenu();
            break;
        case 2:
            showPatternMenu();
            break;
        case 3:
            showBrushMenu();
            break;
        case 4:
            showColorMenu();
            break;
        }
    }

    // Offers the rate dialog after the 3rd and 6th completion while no rating is stored
    @Override
    public boolean checkShowRate(long id) {
        float rate = preferences.getFloat("rate", -1);
        int completeCount = preferences.getInt("complete_count", 0);
        if (rate == -1 && completeCount != 0 && completeCount % 3 == 0 && completeCount <= 6) {
            AnalyticsUtils.logEventWithLabel(getContext(), "show_rate_dialog", "complete_count:" + completeCount);
            showRateDialog(id);
            return true;
        }
        return false;
    }

    @Override
    public void onClose(BaseDialogFragment dialog) {

    }

    /**
     * This fragment is the listener only for the create and back dialogs. The save type is 1 from
     * the create dialog, 2 from the back dialog and 0 from complete(), and it is passed unchanged
     * to the presenter.
     */
    @Override
    public void onViewClick(BaseDialogFragment dialog, View view) {
        if (dialog instanceof CreateDialogFragment) {
            switch (view.getId()) {
            case R.id.btn_1:
                AnalyticsUtils.logEventWithLabel(getContext(), "doodle_create", "dialog:yes");
                saveDoodle(1);
                break;
            case R.id.btn_2:
                AnalyticsUtils.logEventWithLabel(getContext(), "doodle_create", "dialog:no");
                resetDoodle();
                break;
            }
        } else if (dialog instanceof BackDialogFragment) {
            switch (view.getId()) {
            case R.id.tvSave:
                saveDoodle(2);
                break;
            case R.id.tvQuit:
                goBack();
                break;
            }
        }
    }

    /**
     * When the remote config flag is off, the undo happens at once. When it is on, the undo runs
     * after the interstitial fails or is dismissed, so it happens in both outcomes.
     */
    @OnClick(R.id.btn_undo)
    public void undo() {
        if (FirebaseRemoteConfig.getInstance().getBoolean("undo_ad_enable")) {
            AdManager.Companion.getInstance().showInterstitial("涂鸦页面点击后退", new InterstitialCallback() {
                @Override
                public void onFailed() {
                    undoStroke();
                }

                @Override
                public void onDismissed() {
                    undoStroke();
                }
            });
        } else {
            undoStroke();
        }
    }

    /**
     * Unlike undo, redo always goes through the interstitial, and it runs on failure as well as on
     * dismissal.
     */
    @OnClick(R.id.btn_redo)
    public void redo() {
        AdManager.Companion.getInstance().showInterstitial("涂鸦页面点击前进", new InterstitialCallback() {
            @Override
            public void onFailed() {
                redoStroke();
            }

            @Override
            public void onDismissed() {
                redoStroke();
            }
        });
    }

    /**
     * Three cases. An empty, unmodified canvas shows a toast and does not count as a finish. An
     * unmodified canvas with content, such as a reopened work with no changes, is not saved again:
     * it shows the rate dialog or an interstitial and then plays the work with the argument id.
     * Any modified canvas is saved with type 0.
     */
    @OnClick(R.id.btn_complete)
    public void complete() {
        if (!doodleView.isModified() && !doodleView.hasContent()) {
            AnalyticsUtils.logEventWithLabel(getContext(), "doodle_complete", "empty");
            ToastHelper.show(R.string.toast_empty_canvas);
            return;
        }
        // The counter is incremented before checkShowRate reads it, so the first counted finish
        // reads 1 and the third reads 3.
        preferences.edit().putInt("complete_count", preferences.getInt("complete_count", 0) + 1).commit();

        // At this point the canvas is either unmodified with content or modified, because the
        // empty case has already returned.
        if (!doodleView.isModified() && doodleView.hasContent()) {
            boolean showRate = checkShowRate(getArguments().getLong("id"));
            if (!showRate) {
                AdManager.Companion.getInstance().showInterstitial("编辑模式涂鸦页面点击完成", new InterstitialCallback() {
                    @Override
                    public void onFailed() {
                        playDoodle(getArguments().getLong("id"));
                    }

                    @Override
                    public void onDismissed() {
                        playDoodle(getArguments().getLong("id"));
                    }
                });
            }
            return;
        }
        AnalyticsUtils.logEventWithLabel(getContext(), "doodle_complete", "save");
        saveDoodle(0);
    }

    /**
     * Drawing is stopped and the canvas is reset before navigating away. Exceptions from the
     * navigation call are reported through MobclickAgent and not rethrown, so the screen stays put
     * if it fails.
     */
    @Override
    public void playDoodle(long id) {
        doodleView.setDraw(false);
        resetDoodle();
        try {
            startWithPopTo(PlayFragment.newInstance(id, 0), PlayFragment.class, true);
        } catch (Exception e) {
            MobclickAgent.reportError(getContext(), "start_play e:" + e);
        }
    }

    /**
     * The create flow continues whether the ad fails or is dismissed. A modified canvas then asks
     * for confirmation in handleCreate.
     */
    @OnClick(R.id.btn_create)
    public void create() {
        AdManager.Companion.getInstance().showInterstitial("涂鸦页面点击新建", new InterstitialCallback() {
            @Override
            public void onFailed() {
                handleCreate();
            }

            @Override
            public void onDismissed() {
                handleCreate();
            }
        });
    }

    /**
     * Goes through onBackPressed, so a modified canvas still gets the back dialog after the ad.
     */
    @OnClick(R.id.btn_home)
    public void home() {
        AdManager.Companion.getInstance().showInterstitial("涂鸦页面点击首页", new InterstitialCallback() {
            @Override
            public void onFailed() {
                DoodleFragment.this.onBackPressed();
            }

            @Override
            public void onDismissed() {
                DoodleFragment.this.onBackPressed();
            }
        });
    }

    /**
     * Unregisters from EventBus before the canvas is released, so no event reaches a released
     * view. super is called last.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        doodleView.release();
        System.gc();
        super.onDestroy();
    }

    /**
     * Undo and redo follow the canvas history. Finish is enabled when the canvas is modified or
     * has content, which matches the non-empty check in complete().
     */
    @Override
    public void onToolStateChanged() {
        btUndo.setEnabled(doodleView.canUndo());
        btRedo.setEnabled(doodleView.canRedo());
        if (doodleView.isModified() || doodleView.hasContent()) {
            btComplete.setEnabled(true);
        } else {
            btComplete.setEnabled(false);
        }
    }

    /**
     * prepareStick is called before the editor is loaded. The sticker takes the current brush
     * color, and the overlay blocks other tools until it is confirmed or deleted.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AnalyticsUtils.logEvent(getContext(), "doodle_ai_click_stick");

        List<String> pathList = adapter.getData();
        doodleView.prepareStick();
        dragScaleView.setSVGPath(pathList.get(position));
        dragScaleView.setColor(doodleView.getBrushColor());
        setDragMode(true);
    }

    /**
     * Game mode saves the current brush and pattern, forces brush 2 and pattern 0, and locks the
     * pattern and brush tabs. Leaving it restores the saved pair. The mode dialog calls this only
     * when the position changes, so the saved pair is taken from the non-game tools.
     */
    public final void setMode(boolean game) {
        if (game) {
            doodleView.setMode(1);
            navigationView.setTabEnabled(2, false);
            navigationView.setTabEnabled(3, false);
            savedBrushId = doodleView.getBrushId();
            savedPatternId = doodleView.getPatternId();
            doodleView.setBrush(2);
            doodleView.setPatter(0);
        } else {
            doodleView.setMode(0);
            navigationView.setTabEnabled(2, true);
            navigationView.setTabEnabled(3, true);
            doodleView.setBrush(savedBrushId);
            doodleView.setPatter(savedPatternId);
        }
    }

    /**
     * The canvas gets the raw value. A visible sticker gets a random color from
     * AppUtils.getRandomColor when the value is 1, and otherwise the value itself. The value is
     * stored so showColorMenu reopens with it.
     */
    public final void setColor(int color) {
        doodleView.setColor(color);
        if ((dragScaleView != null) && (dragScaleView.getVisibility() == View.VISIBLE)) {
            dragScaleView.setColor(color == 1 ? AppUtils.getRandomColor() : color);
        }
        preferences.edit().putInt("color", color).commit();
    }

    /**
     * While placing a sticker, every top button and the mode tab are off. On exit, undo, redo and
     * finish are recomputed from the canvas by onToolStateChanged instead of simply being enabled.
     */
    public final void setDragMode(boolean dragMode) {
        if (dragMode) {
            rlDrag.setVisibility(View.VISIBLE);
            btHome.setEnabled(false);
            btCreate.setEnabled(false);
            btUndo.setEnabled(false);
            btRedo.setEnabled(false);
            btComplete.setEnabled(false);
            navigationView.setTabEnabled(0, false);
        } else {
            rlDrag.setVisibility(View.GONE);
            btHome.setEnabled(true);
            btCreate.setEnabled(true);
            onToolStateChanged();
            navigationView.setTabEnabled(0, true);
        }
    }

    /**
     * Tap-to-edit on placed stickers is off while suggestions show, and back on when they are
     * hidden.
     */
    public final void setAiTestVisible(boolean visible) {
        if (visible) {
            llAiTest.setVisibility(View.VISIBLE);
            doodleView.setTapEdit(false);
        } else {
            llAiTest.setVisibility(View.GONE);
            doodleView.setTapEdit(true);
        }
    }

    /**
     * Every dialog method here looks up its tag first, so a second tap does not stack another
     * copy. Dismissing the rate dialog plays the work, so this path ends in playback just like the
     * interstitial path in complete().
     */
    public final void showRateDialog(final long id) {
        RateDialogFragment fragment = (RateDialogFragment) getChildFragmentManager().findFragmentByTag("rate");
        if ((fragment == null) || ((fragment != null) && !fragment.getDialog().isShowing())) {
            BaseDialogFragment dialogFragment = RateDialogFragment.newInstance();
            dialogFragment.show(getChildFragmentManager(), "rate");
            dialogFragment.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AnalyticsUtils.logEvent(getContext(), "rate_dialog_dismiss");
                    playDoodle(id);
                }
            });
        }
    }

    /**
     * Dismissing the dialog clears the tab selection, as it does for the pattern, brush and custom
     * color dialogs.
     */
    public final void showModeDialog(int currentPosition) {
        ModeDialogFragment fragment = (ModeDialogFragment) getChildFragmentManager().findFragmentByTag("mode");
        if ((fragment == null) || ((fragment != null) && !fragment.getDialog().isShowing())) {
            ModeDialogFragment dialogFragment = ModeDialogFragment.newInstance(currentPosition);
            dialogFragment.show(getChildFragmentManager(), "mode");
            dialogFragment.setOnItemClickListener(position -> {
                // Position 1 is game mode. The mode already on is kept, with the brush and pattern.
                if (position != currentPosition) {
                    setMode(position == 1);
                }
                AnalyticsUtils.logEventWithLabel(getContext(), "doodle_mode_popup", position + "");
            });
            dialogFragment.setOnDismissListener(() -> navigationView.deselectAllTabs());
        }
    }

    /**
     * A chosen pattern is applied to the canvas at once. The dialog stays open until it is
     * dismissed.
     */
    public final void showPatternDialog(List<Integer> dataList, int currentId) {
        PatternDialogFragment fragment = (PatternDialogFragment) getChildFragmentManager().findFragmentByTag("pattern");
        if ((fragment == null) || ((fragment != null) && !fragment.getDialog().isShowing())) {
            PatternDialogFragment dialogFragment = PatternDialogFragment.newInstance(dataList, currentId);
            dialogFragment.show(getChildFragmentManager(), "pattern");
            dialogFragment.setOnItemClickListener(resId -> {
                doodleView.setPatter(resId);
                AnalyticsUtils.logEventWithLabel(getContext(), "doodle_pattern_popup", resId + "");
            });
            dialogFragment.setOnDismissListener(() -> navigationView.deselectAllTabs());
        }
    }

    /**
     * No item listener is set here. Background color and picture changes arrive as events in
     * onBillingEvent, and this only clears the tab on close or an outside tap.
     */
    public final void showBgDialog(int currentColor, String currentPath) {
        BgDialogFragment fragment = (BgDialogFragment) getChildFragmentManager().findFragmentByTag("bg");
        if ((fragment == null) || ((fragment != null) && !fragment.getDialog().isShowing())) {
            BgDialogFragment dialogFragment = BgDialogFragment.newInstance(currentColor, currentPath);
            dialogFragment.show(getChildFragmentManager(), "bg");
            dialogFragment.setOnOutsideClickListener(() -> navigationView.deselectAllTabs());

            dialogFragment.setOnClickListener(new BaseDialogFragment.OnDialogClickListener() {
                @Override
                public void onClose(BaseDialogFragment dialog) {
                    navigationView.deselectAllTabs();
                }

                @Override
                public void onViewClick(BaseDialogFragment dialog, View view) {
                }
            });
        }
    }

    /**
     * The chosen brush goes through chooseBrush, so special brushes are checked there.
     */
    public final void showBrushDialog(List<BrushDialogBean> dataList, int currentId) {
        BrushDialogFragment fragment = (BrushDialogFragment) getChildFragmentManager().findFragmentByTag("brush");
        if ((fragment == null) || ((fragment != null) && !fragment.getDialog().isShowing())) {
            BrushDialogFragment dialogFragment = BrushDialogFragment.newInstance(dataList, currentId);
            dialogFragment.show(getChildFragmentManager(), "brush");
            dialogFragment.setOnItemClickListener(brushId -> chooseBrush(brushId));
            dialogFragment.setOnDismissListener(() -> navigationView.deselectAllTabs());
        }
    }

    // Special brushes are unlocked by a rewarded ad
    private void chooseBrush(int brushId) {
        if (doodleView.getBrushList().get(brushId).isSpecial()) {
            AdManager.Companion.getInstance().showRewarded("涂鸦页面选择特殊笔刷", new RewardCallback() {
                @Override
                public void onFailed() {
                    ToastHelper.show(R.string.toast_ad_not_ready);
                }

                @Override
                public void onReward() {
                    selectBrush(brushId);
                }

                @Override
                public void onClosed() {
                }
            });
        } else {
            selectBrush(brushId);
        }
    }

    /**
     * Clicks come back to onViewClick, which saves with type 1 or resets the canvas.
     */
    public final void showCreateDialog() {
        CreateDialogFragment fragment = (CreateDialogFragment) getChildFragmentManager().findFragmentByTag("create");
        if ((fragment == null) || ((fragment != null) && !fragment.getDialog().isShowing())) {
            BaseDialogFragment dialogFragment = CreateDialogFragment.newInstance();
            dialogFragment.show(getChildFragmentManager(), "create");
            dialogFragment.setOnClickListener(this);
        }
    }

    /**
     * Clicks come back to onViewClick, which saves with type 2 or leaves the screen.
     */
    public final void showBackDialog() {
        BackDialogFragment fragment = (BackDialogFragment) getChildFragmentManager().findFragmentByTag("back");
        if ((fragment == null) || ((fragment != null) && !fragment.getDialog().isShowing())) {
            BaseDialogFragment dialogFragment = BackDialogFragment.newInstance();
            dialogFragment.show(getChildFragmentManager(), "back");
            dialogFragment.setOnClickListener(this);
        }
    }

    public void showModeMenu() {
        AnalyticsUtils.logEvent(getContext(), "doodle_mode");
        int currentPosition = doodleView.getMode();
        showModeDialog(currentPosition);
    }

    /**
     * fromIterable is subscribed with no scheduler, so the list is built and the dialog shown
     * synchronously on the calling thread.
     */
    public void showPatternMenu() {
        AnalyticsUtils.logEvent(getContext(), "doodle_pattern");
        Observable.fromIterable(doodleView.getPatternList())
                .map(pattern -> pattern.resId)
                .toList().subscribe((Consumer<List<Integer>>) result -> showPatternDialog(result, doodleView.getPatternId()));
    }

    public void showBgMenu() {
        AnalyticsUtils.logEvent(getContext(), "doodle_bg");
        int currentColor = doodleView.getBgColor();
        String currentPath = doodleView.getBgPicturePath();
        showBgDialog(currentColor, currentPath);
    }

    /**
     * Each brush becomes an icon plus its special flag, so the dialog can mark brushes that need a
     * rewarded ad.
     */
    public void showBrushMenu() {
        AnalyticsUtils.logEvent(getContext(), "doodle_brush");
        Observable.fromIterable(doodleView.getBrushList())
                .map(brush -> new BrushDialogBean(brush.getIconRes(), brush.isSpecial()))
                .toList().subscribe((Consumer<List<BrushDialogBean>>) result -> showBrushDialog(result, doodleView.getBrushId()));
    }

    /**
     * With no stored value the picker starts at 1, the same value resetDoodleState writes.
     */
    public void showColorMenu() {
        int currentColor = preferences.getInt("color", 1);
        showColorPickerDialog(currentColor);
    }

    public final void selectBrush(int brushId) {
        doodleView.setBrush(brushId);
        AnalyticsUtils.logEventWithLabel(getContext(), "doodle_brush_popup", brushId + "");
    }

    /**
     * Restores a fresh canvas: black background, default brush and pattern, saved values equal to
     * the defaults (so leaving game mode gives the defaults), normal mode, and color 1 both stored
     * and applied.
     */
    public final void resetDoodleState() {
        doodleView.setBgColor(Color.BLACK);
        doodleView.setBrush(defaultBrushId);
        doodleView.setPatter(defaultPatternId);
        savedBrushId = defaultBrushId;
        savedPatternId = defaultPatternId;
        setMode(false);
        preferences.edit().putInt("color", 1).commit();
        doodleView.setColor(1);
    }

    /**
     * Only a modified canvas asks for confirmation. An unmodified one is reset at once.
     */
    public final void handleCreate() {
        if (doodleView.isModified()) {
            showCreateDialog();
        } else {
            AnalyticsUtils.logEventWithLabel(getContext(), "doodle_create", "create_new");
            resetDoodle();
        }
    }

    /**
     * The canvas is cleared, tools and preferences return to defaults, and the presenter is reset.
     */
    @Override
    public void resetDoodle() {
        doodleView.clear();
        resetDoodleState();
        presenter.reset();
    }

    public final void undoStroke() {
        AnalyticsUtils.logEvent(getContext(), "doodle_undo");
        doodleView.undo();
    }

    public final void redoStroke() {
        AnalyticsUtils.logEvent(getContext(), "doodle_redo");
        doodleView.redo();
    }

    /**
     * If HomeFragment is on the stack, it opens a new home screen popping to it. Otherwise, with a
     * top fragment, it pops to this fragment. Failures in both branches are reported, not thrown.
     * With no top fragment, home is simply started.
     */
    public final void goHome() {
        if (findFragment(HomeFragment.class) != null) {
            try {
                startWithPopTo(HomeFragment.newInstance(), HomeFragment.class, true);
            } catch (Exception e) {
                MobclickAgent.reportError(getContext(), "start_home 1 e:" + e);
            }
        } else if (getTopFragment() != null) {
            try {
                startWithPopTo(HomeFragment.newInstance(), DoodleFragment.class, true);
            } catch (Exception e) {
                MobclickAgent.reportError(getContext(), "start_home 2 e:" + e);
            }
        } else {
            startFragment(HomeFragment.newInstance());
        }
    }

    public final void showColorPickerDialog(int currentColor) {
        ColorPickerDialogFragment fragment = (ColorPickerDialogFragment) getChildFragmentManager()
                .findFragmentByTag("color_picker");
        if ((fragment == null) || ((fragment != null) && !fragment.getDialog().isShowing())) {
            ColorPickerDialogFragment dialogFragment = ColorPickerDialogFragment.newInstance(currentColor);
            dialogFragment.show(getChildFragmentManager(), "color_picker");
            dialogFragment.setOnItemClickListener(color -> {
                // Value 2 opens the custom picker for the brush color (type 0) and leaves the
                // tab selected. Any other value is used directly as the color value.
                if (color == 2) {
                    showColorCustomDialog(0, currentColor);
                } else {
                    navigationView.deselectAllTabs();
                    setColor(color);
                }
            });
            dialogFragment.setOnOutsideClickListener(() -> navigationView.deselectAllTabs());

            dialogFragment.setOnClickListener(new BaseDialogFragment.OnDialogClickListener() {
                @Override
                public void onClose(BaseDialogFragment dialog) {
                    navigationView.deselectAllTabs();
                }

                @Override
                public void onViewClick(BaseDialogFragment dialog, View view) {
                }
            });
        }
    }

    /**
     * Type 0 changes the brush color through setColor, so it is stored and reaches a visible
     * sticker. Type 1 changes only the canvas background. A starting value of 1 is shown as white
     * in the picker.
     */
    public final void showColorCustomDialog(final int type, int currentColor) {
        ColorCustomDialogFragment fragment = (ColorCustomDialogFragment) getChildFragmentManager()
                .findFragmentByTag("color_custom");
        if ((fragment == null) || ((fragment != null) && !fragment.getDialog().isShowing())) {
            ColorCustomDialogFragment dialogFragment = ColorCustomDialogFragment.newInstance(
                    currentColor == 1 ? Color.WHITE
                            : currentColor);
            dialogFragment.show(getChildFragmentManager(), "color_custom");
            dialogFragment.setOnColorChangeListener(color -> {
                if (type == 0) {
                    setColor(color);
                } else if (type == 1) {
                    doodleView.setBgColor(color);
                }
            });
            dialogFragment.setOnDismissListener(() -> navigationView.deselectAllTabs());
        }
    }

    /**
     * Runs once from initView. Later banner changes are handled by event types 6 and 7.
     */
    public final void applyTmpViewHeight() {
        if (AdManager.Companion.getInstance().isBannerShowing()) {
            ViewGroup.LayoutParams layoutParams = tmpView.getLayoutParams();
            layoutParams.height = AdManager.Companion.getInstance().getBannerHeight();
            tmpView.setLayoutParams(layoutParams);
            tmpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread. Types 1 and 2 apply the background color or picture from the
     * event bundle. Type 12 opens the custom picker for the background. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingEvent(BillingEvent event) {
        if (event.type == 1) {
            int bgColor = event.getData().getInt("color");
            AnalyticsUtils.logEventWithLabel(getContext(), "doodle_set_bg_color", "color:" + bgColor);
            navigationView.deselectAllTabs();
            if (doodleView != null) {
                doodleView.setBgColor(bgColor);
            }
        } else if (event.type == 2) {
            String bgPicturePath = event.getData().getString("path");
            navigationView.deselectAllTabs();
            if (doodleView != null) {
                doodleView.setBgPicture(bgPicturePath);
            }
        } else if (event.type == 6) {
            // Same resize as applyTmpViewHeight, but without checking isBannerShowing.
            ViewGroup.LayoutParams layoutParams = tmpView.getLayoutParams();
            layoutParams.height = AdManager.Companion.getInstance().getBannerHeight();
            tmpView.setLayoutParams(layoutParams);
            tmpView.setVisibility(View.VISIBLE);
        } else if (event.type == 7) {
            tmpView.setVisibility(View.GONE);
        } else if (event.type == 12) {
            showColorCustomDialog(1, doodleView.getBgColor());
        }
    }

    /**
     * A progress indicator is shown before the presenter gets a full snapshot of the canvas:
     * drawing data, background, bitmap, tools, color and mode, plus the caller's save type.
     */
    public final void saveDoodle(int type) {
        showProgress(-1, null);
        presenter.saveDoodle(doodleView.getDoodleData(),
                doodleView.getBgColor(),
                doodleView.getBgPicturePath(),
                doodleView.getDrawBitmap(),
                type,
                doodleView.getBrushId(),
                doodleView.getPatternId(),
                doodleView.getColor(),
                doodleView.getMode());
    }
}

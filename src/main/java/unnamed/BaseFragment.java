/*
 * Subclasses provide a layout and an optional presenter; the lifecycle binds views, attaches the
 * presenter and runs three setup hooks in a fixed order, then undoes them in onDestroy. Every
 * navigation method works out how many stack entries to keep and hands that to navigate, which
 * runs one synchronous transaction in this fragment's own container and then delivers results from
 * removed fragments to starters that stay. Progress dialogs live in the child fragment manager,
 * and Rx subscriptions passed to addDisposable end with the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenvonia.pro.ui.dialog.ProgressDialogFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: inflates getLayoutId(), binds the views, creates and attaches the
 * presenter, then runs initView, initData and loadData. The screens form a stack: the BaseFragments
 * of the FragmentManager in the order they were added, all in one container, the last on top and
 * the others hidden. onVisible/onInvisible follow the top and the activity's resume/pause.
 */
public abstract class BaseFragment<P> extends Fragment {
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    public FragmentActivity activity;
    public P presenter;

    private Unbinder unbinder;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The dialog opened by showProgress, or null once hideProgress ran.
     */
    private ProgressDialogFragment progressDialog;
    /** Set by startForResult: that starter gets onFragmentResult when this one leaves the stack. */
    private BaseFragment<?> resultTarget;
    private int requestCode;
    /**
     * A fragment popped without calling setFragmentResult reports RESULT_CANCELED with null data
     * to its starter.
     */
    private int resultCode = Activity.RESULT_CANCELED;
    private Bundle resultData;

    public abstract int getLayoutId();

    /** May return null (screens without a presenter). */
    public P createPresenter() {
        return null;
    }

    public void initView() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    /** The back key goes to the top fragment first: true when it consumed it. */
    public boolean onBackPressed() {
        return false;
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // requireActivity cannot throw here because the host is attached by this point.
        activity = requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The presenter is created anew each time the view is created, after binding, so it
        // attaches to a fragment whose views are bound.
        presenter = createPresenter();
        // The raw cast means P is not checked against the presenter's view type; a mismatch shows
        // up only when the presenter uses its view.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).attachView(this);
        }
        // Views first, then data setup, then loading, so loadData can rely on both earlier steps.
        initView();
        initData();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments lower in the stack resume with the activity but get no onVisible, so
        // only the top one reacts.
        if (!isHidden()) onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) onInvisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing while paused fires nothing, and onResume reports it later; example:
        // starting B over A hides A while resumed, so A gets onInvisible and B's onResume gives it
        // onVisible.
        if (isResumed()) {
            if (hidden) onInvisible();
            else onVisible();
        }
    }

    /** Runs after the subclasses' own onDestroy work, which still uses the bound views. */
    @Override
    public void onDestroy() {
        // Subscriptions end first so none calls into the presenter or the views after they are
        // detached and unbound.
        disposables.clear();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).detachView();
        }
        unbinder.unbind();
        super.onDestroy();
    }

    public void showToast(String message) {
        ToastHelper.show(message);
    }

    /**
     * The title is not shown (no caller passes one). A max above 0 (a video export's frame count)
     * gives the bar that setProgress moves; -1 keeps the layout's look.
     */
    public void showProgress(int max, String title) {
        progressDialog = ProgressDialogFragment.newInstance();
        // showNow adds the dialog to the child manager synchronously, so it is present before
        // setMaxProgress is called on it.
        progressDialog.showNow(getChildFragmentManager(), "progress");
        if (max > 0) progressDialog.setMaxProgress(max);
    }

    /** Moves the bar of showProgress(max, ...) unless the dialog was cancelled. */
    public void setProgress(int progress) {
        if (progressDialog != null && progressDialog.isAdded()) progressDialog.updateProgress(progress);
    }

    public void hideProgress() {
        if (progressDialog != null) {
            // Allowing state loss lets this run even after the activity has saved its state.
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    public void showLoading() {
        showProgress(-1, null);
    }

    public void hideLoading() {
        hideProgress();
    }

    /** Disposed when the fragment is destroyed. */
    public void addDisposable(Disposable disposable) {
        // onDestroy only clears the set, so it can still take new subscriptions.
        disposables.add(disposable);
    }

    public <T extends Fragment> T findFragment(Class<T> cls) {
        return find(getParentFragmentManager(), cls);
    }

    public BaseFragment<?> getTopFragment() {
        List<BaseFragment<?>> stack = stackOf(getParentFragmentManager());
        // The top is the last BaseFragment added; null when the manager holds none.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The fragment under this one, or null. */
    public BaseFragment<?> getPreviousFragment() {
        List<BaseFragment<?>> stack = stackOf(getParentFragmentManager());
        // indexOf gives -1 when this fragment is not in the stack and 0 when it is at the bottom;
        // both give null.
        int index = stack.indexOf(this);
        return index > 0 ? stack.get(index - 1) : null;
    }

    public void startFragment(BaseFragment<?> fragment) {
        // keep equals the stack size, so nothing is removed and the new fragment goes on top in
        // this fragment's own container.
        navigate(getParentFragmentManager(), getId(), stackOf(getParentFragmentManager()).size(), fragment);
    }

    public void startForResult(BaseFragment<?> fragment, int requestCode) {
        // Set before the fragment is added, so navigate finds the starter whenever this new
        // fragment is later removed.
        fragment.resultTarget = this;
        fragment.requestCode = requestCode;
        startFragment(fragment);
    }

    /** Pops to the topmost `target` (and it too when includeTarget), then starts the fragment. */
    public void startWithPopTo(BaseFragment<?> fragment, Class<?> target, boolean includeTarget) {
        navigate(getParentFragmentManager(), getId(), keepCount(target, includeTarget), fragment);
    }

    public void pop() {
        // Removes the top, which need not be this fragment; example: [A, B, C] becomes [A, B] with
        // B shown.
        navigate(getParentFragmentManager(), getId(), stackOf(getParentFragmentManager()).size() - 1, null);
    }

    public void popTo(Class<?> target, boolean includeTarget) {
        navigate(getParentFragmentManager(), getId(), keepCount(target, includeTarget), null);
    }

    /** Kept until this fragment leaves the stack, then handed to the fragment that started it for a result. */
    public void setFragmentResult(int resultCode, Bundle data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    /** How many fragments stay when popping to the topmost `target`: all of them when there is none. */
    private int keepCount(Class<?> target, boolean includeTarget) {
        List<BaseFragment<?>> stack = stackOf(getParentFragmentManager());
        for (int i = stack.size() - 1; i >= 0; i--) {
            // Example: stack [A, B, C, D] with target B's class keeps 2 (A and B) when
            // includeTarget is false and 1 (A) when it is true; the class must match exactly, so a
            // subclass does not count.
            if (stack.get(i).getClass() == target) return includeTarget ? i : i + 1;
        }
        // With no match nothing is popped, and startWithPopTo simply adds on top.
        return stack.size();
    }

    /** The screen stack of a FragmentManager, bottom first. */
    public static List<BaseFragment<?>> stackOf(FragmentManager fm) {
        List<BaseFragment<?>> stack = new ArrayList<>();
        // Only BaseFragments count, so other fragments in the manager neither shift the indices
        // nor get removed by navigate.
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof BaseFragment) stack.add((BaseFragment<?>) fragment);
        }
        return stack;
    }

    /** The topmost fragment of exactly this class in the stack, or null. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        List<BaseFragment<?>> stack = stackOf(fm);
        for (int i = stack.size() - 1; i >= 0; i--) {
            // The cast cannot fail because the class matched exactly.
            if (stack.get(i).getClass() == cls) return cls.cast(stack.get(i));
        }
        return null;
    }

    /**
     * One transaction: removes the stack from index `keep` up, then adds `add` into the container
     * on top (hiding the fragment under it) or, with no `add`, shows the new top. A removed fragment
     * started for a result delivers it to its starter when the starter stays.
     */
    public static void navigate(FragmentManager fm, int containerId, int keep, BaseFragment<?> add) {
        // The snapshot is a fresh list, so its sublists still hold the removed fragments after the
        // commit below changes the manager.
        List<BaseFragment<?>> stack = stackOf(fm);
        FragmentTransaction transaction = fm.beginTransaction();
        // keep equal to the size removes nothing, and keep 0 clears the whole stack.
        for (BaseFragment<?> removed : stack.subList(keep, stack.size())) {
            transaction.remove(removed);
        }
        // The entry that ends up just under the new fragment, or the new top when nothing is
        // added.
        BaseFragment<?> top = keep > 0 ? stack.get(keep - 1) : null;
        if (add != null) {
            if (top != null) transaction.hide(top);
            transaction.add(containerId, add);
        } else if (top != null) {
            transaction.show(top);
        }
        // Committing synchronously gives the stack its new shape before any result is delivered,
        // and still works after the activity saved its state.
        transaction.commitNowAllowingStateLoss();
        List<BaseFragment<?>> kept = stack.subList(0, keep);
        for (BaseFragment<?> removed : stack.subList(keep, stack.size())) {
            // A starter removed in the same call gets nothing; example: when B started C and popTo
            // removes both, C's result is dropped.
            if (kept.contains(removed.resultTarget)) {
                removed.resultTarget.onFragmentResult(removed.requestCode, removed.resultCode, removed.resultData);
            }
        }
    }
}

/*
 * Gives every activity the same startup order: layout, view binding, presenter creation and
 * attach, then the three init hooks. Teardown detaches the presenter and releases the bindings.
 * The back key is routed through the BaseFragment stack that BaseFragment.stackOf reads from the
 * fragment manager, so the top screen can consume it, be popped, or let the activity close when it
 * is the only one left.
 */
package com.zenvonia.pro.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import unnamed.BaseFragment;
import unnamed.BasePresenter;

/**
 * Base of the activities: sets getLayoutResId() as content, binds the views, creates and attaches
 * the presenter, then runs initViews, initListener and initData. Hosts the BaseFragment screen stack.
 */
public abstract class BaseMvpActivity<P> extends AppCompatActivity {
    /**
     * Set once in onCreate by createPresenter; attachView and detachView are called only when the
     * object is a BasePresenter, so other presenter types get no lifecycle calls.
     */
    public P presenter;
    private Unbinder unbinder;

    public abstract int getLayoutResId();

    public abstract P createPresenter();

    public void initViews() {
    }

    public void initListener() {
    }

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before ButterKnife.bind, because binding looks the views up in
        // the content view.
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        // The presenter is created and attached before the init hooks, so initViews, initListener
        // and initData can already call it.
        presenter = createPresenter();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).attachView(this);
        }
        initViews();
        initListener();
        initData();
    }

    /** Puts the first screen into the container. */
    public void loadRootFragment(int containerId, BaseFragment<?> fragment) {
        // Passes the current stack size as the position, so a first screen in an empty container
        // gets position 0.
        BaseFragment.navigate(getSupportFragmentManager(), containerId,
                BaseFragment.stackOf(getSupportFragmentManager()).size(), fragment);
    }

    public <T extends Fragment> T findFragment(Class<T> cls) {
        return BaseFragment.find(getSupportFragmentManager(), cls);
    }

    /** The top screen gets the back key first; otherwise it is popped, or the last one leaves. */
    @Override
    public void onBackPressed() {
        List<BaseFragment<?>> stack = BaseFragment.stackOf(getSupportFragmentManager());
        BaseFragment<?> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // A top screen whose onBackPressed returns true has handled the key, and nothing else
        // happens.
        if (top != null && top.onBackPressed()) return;
        // With more than one screen the top one is popped; top cannot be null here because the
        // stack is not empty.
        if (stack.size() > 1) {
            top.pop();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached before unbinding, so a late view callback still finds bound
        // views until the end.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).detachView();
        }
        unbinder.unbind();
    }
}

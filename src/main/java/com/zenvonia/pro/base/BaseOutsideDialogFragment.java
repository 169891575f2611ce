package com.zenvonia.pro.base;

import unnamed.BaseDialogFragment;

/**
 * Panel dialog that closes when the area around it (v_outside, wired by its binding) is tapped.
 */
public abstract class BaseOutsideDialogFragment extends BaseDialogFragment {
}

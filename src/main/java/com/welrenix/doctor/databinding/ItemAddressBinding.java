/*
 * Shows one string in a single text view and picks its gravity from a header flag. Each setter
 * stores its value, sets its own dirty bit and requests a rebind. executeBindings then applies
 * only the parts whose bits, or the invalidation bit, are set. The text and the gravity are
 * updated separately, so changing one does not touch the other.
 */
package com.welrenix.doctor.databinding;

import android.view.View;

/**
 * item_address_list_new.xml对应的Binding类
 *
 */
public class ItemAddressBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvShow;
    // variables
    private boolean mIsHeaderView;
    private java.lang.String mShowString;
    /**
     * Bit 0x1 is the string, 0x2 is the header flag and 0x4 is a full invalidation.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemAddressBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvShow = (android.widget.TextView) bindings[1];
        this.tvShow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidation bit, which both masks in executeBindings include.
                mDirtyFlags = 0x4l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 26 :
                // The value is cast to Boolean and unboxed, so it must not be null.
                setIsHeaderView((java.lang.Boolean) variable);
                break;
            case 34 :
                setShowString((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * A null string is passed on to setText unchanged on the next pass.
     */
    public void setShowString(java.lang.String ShowString) {
        this.mShowString = ShowString;
        synchronized(this) {
            mDirtyFlags |= 0x1l;
        }
        super.requestRebind();
    }
    public java.lang.String getShowString() {
        return mShowString;
    }
    public void setIsHeaderView(boolean IsHeaderView) {
        this.mIsHeaderView = IsHeaderView;
        synchronized(this) {
            mDirtyFlags |= 0x2l;
        }
        super.requestRebind();
    }
    public boolean getIsHeaderView() {
        return mIsHeaderView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps a setter call made during the pass for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String showString = mShowString;
        boolean isHeaderView = mIsHeaderView;
        int tvShowGravity = 0;
        // 0x6 combines the header bit and the invalidation bit. For example, a header row gives
        // CENTER, and any other row gives CENTER_VERTICAL.
        if ((dirtyFlags & 0x6l) != 0) {

                tvShowGravity = ((isHeaderView) ?
                 android.view.Gravity.CENTER :
                 android.view.Gravity.CENTER_VERTICAL);
        }
        // 0x5 combines the string bit and the invalidation bit. So after only setIsHeaderView
        // (0x2) the text is not reset, and only the gravity changes.
        if ((dirtyFlags & 0x5l) != 0) {

            this.tvShow.setText(showString);
        }
        if ((dirtyFlags & 0x6l) != 0) {

            this.tvShow.setGravity(tvShowGravity);
        }
    }
    public static ItemAddressBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemAddressBinding>inflate(inflater, com.welrenix.doctor.R.layout.item_address_list_new, root, attachToRoot, bindingComponent);
    }
    public static ItemAddressBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.welrenix.doctor.R.layout.item_address_list_new, null, false), bindingComponent);
    }
    public static ItemAddressBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A view inflated from any other layout fails here with a RuntimeException.
     */
    public static ItemAddressBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_address_list_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAddressBinding(bindingComponent, view);
    }
}

/*
 * Shows two strings, a flag text and a main text, in two text views of one row. Each setter stores
 * its value, sets its own dirty bit and requests a rebind. executeBindings takes and clears the
 * bits under the lock and calls setText only on the views whose bit, or the full invalidation bit,
 * is set.
 */
package com.welrenix.doctor.databinding;

import android.view.View;

public class ItemAppointmentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvFlag;
    public final android.widget.TextView tvShow;
    // variables
    private java.lang.String mShowFlag;
    private java.lang.String mShowString;
    /**
     * Bit 0x1 is showString, 0x2 is showFlag and 0x4 is a full invalidation. The constructor's
     * invalidateAll replaces this all-ones start value.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemAppointmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 3 is the slot count for the root and the two text views, all of which are found by
        // binding tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFlag = (android.widget.TextView) bindings[1];
        this.tvFlag.setTag(null);
        this.tvShow = (android.widget.TextView) bindings[2];
        this.tvShow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4, so the first pass writes both texts, and nulls are written if
                // neither setter has run.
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
        // Any other variable id returns false, and nothing is stored.
        boolean variableSet = true;
        switch (variableId) {
            // Both branches cast to String, so a value of any other type throws
            // ClassCastException.
            case 33 :
                setShowFlag((java.lang.String) variable);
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
     * Bit 0x1 is checked by the 0x5 mask that guards tvShow.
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
    /**
     * Bit 0x2 is checked by the 0x6 mask that guards tvFlag.
     */
    public void setShowFlag(java.lang.String ShowFlag) {
        this.mShowFlag = ShowFlag;
        synchronized(this) {
            mDirtyFlags |= 0x2l;
        }
        super.requestRebind();
    }
    public java.lang.String getShowFlag() {
        return mShowFlag;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and resets the flags in one locked step, so a concurrent setter is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String showString = mShowString;
        java.lang.String showFlag = mShowFlag;

        // For example, with flags 0x2 only tvFlag is rewritten, and with 0x4 both views are
        // rewritten.
        if ((dirtyFlags & 0x6l) != 0) {

            this.tvFlag.setText(showFlag);
        }
        // 0x5 matches a showString change or a full invalidation. A change to showFlag alone
        // leaves this view untouched.
        if ((dirtyFlags & 0x5l) != 0) {

            this.tvShow.setText(showString);
        }
    }
    public static ItemAppointmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemAppointmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemAppointmentBinding>inflate(inflater, com.welrenix.doctor.R.layout.item_appointment, root, attachToRoot, bindingComponent);
    }
    public static ItemAppointmentBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemAppointmentBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.welrenix.doctor.R.layout.item_appointment, null, false), bindingComponent);
    }
    public static ItemAppointmentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root view's tag must match this layout's binding tag, or a RuntimeException names the
     * tag that was found.
     */
    public static ItemAppointmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_appointment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAppointmentBinding(bindingComponent, view);
    }
}

/*
 * Holds two string variables and copies them into the row's two text views. Each setter stores its
 * value, sets its dirty bit and asks for a rebind. The framework later calls executeBindings,
 * which reads and clears the bits under the lock and sets only the texts whose own bit, or the
 * full-rebind bit, is on. bind is the entry point for an inflated view and checks the root tag
 * first.
 */
package com.welrenix.doctor.databinding;

import android.view.View;

/**
 * Ties the item_phone_duty layout to two strings: timeRange sets the slot's time text,
 * appointmentStatus the text of the tvAppointment button. itemLine is the divider above the row.
 */
public class ItemPhoneDutyDataBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 2 are filled from the binding tags in the layout.
        sViewsWithIds = new android.util.SparseIntArray();
        // item_line has no binding tag; it is found by its id and stored in slot 3.
        sViewsWithIds.put(com.welrenix.doctor.R.id.item_line, 3);
    }
    // views
    public final android.view.View itemLine;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    public final android.widget.TextView tvAppointment;
    // variables
    private java.lang.String mTimeRange;
    private java.lang.String mAppointmentStatus;
    /**
     * Starts as all ones until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemPhoneDutyDataBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are four slots: the root, the time text, the button and the divider.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.itemLine = (android.view.View) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The binding tags are cleared once the views are found, so they do not stay on the views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvAppointment = (android.widget.TextView) bindings[2];
        this.tvAppointment.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings writes both texts even while a
        // string is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is timeRange, 0x2 is appointmentStatus and 0x4 is a full rebind.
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

    /**
     * timeRange and appointmentStatus have no id in DataBinderMapper's name table, so no id
     * sets them here; callers use the typed setters.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    public void setTimeRange(java.lang.String TimeRange) {
        this.mTimeRange = TimeRange;
        synchronized(this) {
            mDirtyFlags |= 0x1l;
        }
        super.requestRebind();
    }
    public void setAppointmentStatus(java.lang.String AppointmentStatus) {
        this.mAppointmentStatus = AppointmentStatus;
        synchronized(this) {
            mDirtyFlags |= 0x2l;
        }
        super.requestRebind();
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
            // The flags are copied and zeroed under the lock, so a setter called while the views
            // are being written sets a fresh bit for the next rebind instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String timeRange = mTimeRange;
        java.lang.String appointmentStatus = mAppointmentStatus;

        // Mask 0x5 means timeRange or a full rebind. After the constructor the flags are 0x4, so
        // both branches run. After only setAppointmentStatus they are 0x2, so only the button text
        // is set.
        if ((dirtyFlags & 0x5l) != 0) {

            this.mboundView1.setText(timeRange);
        }
        if ((dirtyFlags & 0x6l) != 0) {

            this.tvAppointment.setText(appointmentStatus);
        }
    }
    public static ItemPhoneDutyDataBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view inflated from item_phone_duty carries this tag; any other view fails here,
        // and its tag appears in the message.
        if (!"layout/item_phone_duty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPhoneDutyDataBinding(bindingComponent, view);
    }
}

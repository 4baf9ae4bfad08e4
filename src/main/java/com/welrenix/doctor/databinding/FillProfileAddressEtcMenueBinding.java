/*
 * Binds one String, statusMsg, to the text of the actionLocation TextView in the
 * view_fillprofile_address_menu layout, with no observed objects and no click handling.
 * setStatusMsg sets bit 0x1 and invalidateAll sets 0x2. executeBindings takes and clears the bits
 * under the object's lock and sets the text if either bit is present. The static inflate and bind
 * methods check the root tag and end in the constructor, which queues a first bind.
 */
package com.welrenix.doctor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FillProfileAddressEtcMenueBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is found by id; both views come from binding tags.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.TextView actionLocation;
    public final android.widget.LinearLayout vgLocation;
    // variables
    private String mStatusMsg;

    public FillProfileAddressEtcMenueBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 0 observed local fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // Two slots: the root vgLocation in 0 and actionLocation in 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.actionLocation = (android.widget.TextView) bindings[1];
        this.actionLocation.setTag(null);
        this.vgLocation = (android.widget.LinearLayout) bindings[0];
        this.vgLocation.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 makes the next pass set the text even if setStatusMsg was never called, in
                // which case a null message is passed on.
                mDirtyFlags = 0x2L;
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
        switch(variableId) {
            // 35 is the statusMsg variable id; the cast throws for a non-String, and other ids
            // return false.
            case 35:
                setStatusMsg((String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setStatusMsg(String statusMsg) {
        // A null message is stored as is and handed to setText on the next pass.
        this.mStatusMsg = statusMsg;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public String getStatusMsg() {
        return mStatusMsg;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under one lock means a setStatusMsg call during the pass sets 0x1
        // again for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statusMsg = mStatusMsg;
        // 0x3 covers both a new message (0x1) and a full refresh (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

            this.actionLocation.setText(statusMsg);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FillProfileAddressEtcMenueBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FillProfileAddressEtcMenueBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FillProfileAddressEtcMenueBinding>inflate(inflater, com.welrenix.doctor.R.layout.view_fillprofile_address_menu, root, attachToRoot, bindingComponent);
    }
    public static FillProfileAddressEtcMenueBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FillProfileAddressEtcMenueBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the tag check applies.
        return bind(inflater.inflate(com.welrenix.doctor.R.layout.view_fillprofile_address_menu, null, false), bindingComponent);
    }
    public static FillProfileAddressEtcMenueBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FillProfileAddressEtcMenueBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException for a view lacking this layout's binding tag.
        if (!"layout/view_fillprofile_address_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FillProfileAddressEtcMenueBinding(bindingComponent, view);
    }
}

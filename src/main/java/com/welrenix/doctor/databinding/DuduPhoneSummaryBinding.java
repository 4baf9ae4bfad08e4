/*
 * Binds the fragment_dudu_phone_summary layout's commit button and edit field to a ClickEvent and
 * an observable UiHolder. Setters and holder callbacks OR bits into mDirtyFlags and request a
 * rebind. executeBindings takes and clears the bits under the object's lock and writes only the
 * affected views. Bit 0x1 is the whole holder, 0x2 the event, 0x4 summary, 0x8 commitBtnEnabled
 * and 0x10 a full refresh. The static inflate and bind methods check the root tag and end in the
 * constructor, which finds the views and queues a first full bind.
 */
package com.welrenix.doctor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;

public class DuduPhoneSummaryBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // vgItem is found by its id into slot 3. It is the only view here whose tag is not
        // cleared, and no variable is bound to it.
        sViewsWithIds.put(R.id.vg_item, 3);
    }
    // views
    public final android.widget.Button btnCommit;
    public final android.widget.EditText etCommit;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.LinearLayout vgItem;
    // variables
    private com.welrenix.doctor.ui.DuduPhoneSummaryFragment.ClickEvent mEvent;
    private com.welrenix.doctor.ui.DuduPhoneSummaryFragment.UiHolder mUiHolder;
    /**
     * One listener reused across passes and re-pointed at the current event.
     */
    private OnClickListenerImpl mAndroidViewViewOnCl;

    public DuduPhoneSummaryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four slots: tagged views fill 0 to 2 and R.id.vg_item fills 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnCommit = (android.widget.Button) bindings[2];
        this.btnCommit.setTag(null);
        this.etCommit = (android.widget.EditText) bindings[1];
        this.etCommit.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vgItem = (android.widget.LinearLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x10 is set, and every mask executeBindings tests includes it, so the next
                // pass rewrites the listener, the enabled state and the text.
                mDirtyFlags = 0x10L;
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
            // 19 and 42 are the event and uiHolder variable ids; a wrong type throws from the
            // cast, and other ids return false.
            case 19:
                setEvent((com.welrenix.doctor.ui.DuduPhoneSummaryFragment.ClickEvent) variable);
                break;
            case 42:
                setUiHolder((com.welrenix.doctor.ui.DuduPhoneSummaryFragment.UiHolder) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setEvent(com.welrenix.doctor.ui.DuduPhoneSummaryFragment.ClickEvent event) {
        this.mEvent = event;
        synchronized(this) {
            // Marks only 0x2, so just the click listener is rebuilt.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.DuduPhoneSummaryFragment.ClickEvent getEvent() {
        return mEvent;
    }
    public void setUiHolder(com.welrenix.doctor.ui.DuduPhoneSummaryFragment.UiHolder uiHolder) {
        // Moves observation to the new holder before storing it, so its field changes arrive as
        // local id 0.
        updateRegistration(0, uiHolder);
        this.mUiHolder = uiHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.DuduPhoneSummaryFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUiHolder((com.welrenix.doctor.ui.DuduPhoneSummaryFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiHolder(com.welrenix.doctor.ui.DuduPhoneSummaryFragment.UiHolder UiHolder, int fieldId) {
        // Field 0 marks the whole holder (0x1), 15 marks commitBtnEnabled (0x8) and 38 marks
        // summary (0x4). For example, field 38 sets 0x4, so only the 0x15 write runs and etCommit
        // gets the new text while the button is left alone. Other ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 15: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 38: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under one lock, so a change during the pass queues another
        // pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null holder the text becomes null and the button is disabled.
        java.lang.String uiHolderSummary = null;
        boolean uiHolderCommitBtnEnabled = false;
        com.welrenix.doctor.ui.DuduPhoneSummaryFragment.ClickEvent event = mEvent;
        android.view.View.OnClickListener androidViewViewOnCli = null;
        com.welrenix.doctor.ui.DuduPhoneSummaryFragment.UiHolder uiHolder = mUiHolder;

        // On an event change or full refresh, a null event leaves the listener null, and the 0x12
        // write below then removes the button's click handler.
        if ((dirtyFlags & 0x12L) != 0) {

                if (event != null) {
                    // read event::toCommit
                    androidViewViewOnCli = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(event));
                }
        }
        // Any bit but the event's reads both holder fields and refreshes the observation of
        // mUiHolder.
        if ((dirtyFlags & 0x1dL) != 0) {
                updateRegistration(0, uiHolder);

                if (uiHolder != null) {
                    // read uiHolder.summary
                    uiHolderSummary = uiHolder.summary;
                    // read uiHolder.commitBtnEnabled
                    uiHolderCommitBtnEnabled = uiHolder.commitBtnEnabled;
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

                this.btnCommit.setEnabled(uiHolderCommitBtnEnabled);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.btnCommit.setOnClickListener(androidViewViewOnCli);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Writes summary as the edit field's text, not a hint, so text typed there is replaced
            // whenever summary or the holder changes or a full refresh runs.
            this.etCommit.setText(uiHolderSummary);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.DuduPhoneSummaryFragment.ClickEvent value;
        public OnClickListenerImpl setValue(com.welrenix.doctor.ui.DuduPhoneSummaryFragment.ClickEvent value) {
            this.value = value;
            // Returns null for a null event, so the result can go straight to setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to toCommit.
            this.value.toCommit(arg0); 
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static DuduPhoneSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DuduPhoneSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DuduPhoneSummaryBinding>inflate(inflater, com.welrenix.doctor.R.layout.fragment_dudu_phone_summary, root, attachToRoot, bindingComponent);
    }
    public static DuduPhoneSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DuduPhoneSummaryBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the tag check still applies.
        return bind(inflater.inflate(com.welrenix.doctor.R.layout.fragment_dudu_phone_summary, null, false), bindingComponent);
    }
    public static DuduPhoneSummaryBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DuduPhoneSummaryBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Refuses with a RuntimeException any view whose tag is not this layout's binding tag.
        if (!"layout/fragment_dudu_phone_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DuduPhoneSummaryBinding(bindingComponent, view);
    }
}

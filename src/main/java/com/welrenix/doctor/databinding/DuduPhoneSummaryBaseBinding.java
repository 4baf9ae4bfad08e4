/*
 * Binds the fragment_dudu_phone_summary_step layout's commit button, edit field, two arrow images
 * and item group to a ClickEvent and an observable UiHolder. Setters and UiHolder change callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits under the object's lock and pushes just the affected values into the views. Bit 0x1 marks
 * the whole holder, 0x2 the event, 0x4 to 0x80 single holder fields, and 0x100 a full refresh from
 * invalidateAll. The static inflate and bind methods are the entry points and end in the
 * constructor, which finds the views and queues a first full bind.
 */
package com.welrenix.doctor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;

public class DuduPhoneSummaryBaseBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // R.id.aaa is the only view located by its id rather than by a binding tag, and it lands
        // in slot 7 of the array mapBindings returns.
        sViewsWithIds.put(R.id.aaa, 7);
    }
    // views
    public final android.widget.LinearLayout aaa;
    public final android.widget.Button btnCommit;
    public final android.widget.EditText etCommit;
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    /**
     * mboundView3 shows step1ArrowVisibility and mboundView4 shows step2ArrowVisibility, as
     * written in executeBindings.
     */
    private final android.widget.ImageView mboundView3;
    private final android.widget.ImageView mboundView4;
    public final android.widget.LinearLayout vgItem;
    // variables
    private com.welrenix.doctor.ui.DuduPhoneSummaryBaseFragment.ClickEvent mEvent;
    private com.welrenix.doctor.ui.DuduPhoneSummaryBaseFragment.UiHolder mUiHolder;
    /**
     * One click listener kept across binding passes and re-pointed at the current event each time,
     * so a rebind does not allocate a new one.
     */
    private OnClickListenerImpl mAndroidViewViewOnCl;

    public DuduPhoneSummaryBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed local fields; only the UiHolder is observed, under local
        // id 0.
        super(bindingComponent, root, 1);
        // Eight slots, 0 to 7: tagged views fill 0 to 6 and R.id.aaa fills 7 through
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.aaa = (android.widget.LinearLayout) bindings[7];
        this.btnCommit = (android.widget.Button) bindings[5];
        // Clearing the binding tag once the view is found leaves the view's tag free for other
        // use.
        this.btnCommit.setTag(null);
        this.etCommit = (android.widget.EditText) bindings[2];
        this.etCommit.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.vgItem = (android.widget.LinearLayout) bindings[6];
        this.vgItem.setTag(null);
        setRootTag(root);
        // Queues the first bind so every bound view gets a value even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x100 is part of every mask executeBindings tests, so
                // the next pass rewrites each bound view.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work; the lock pairs with the writers
            // that OR bits in.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 19 and 42 are the binding variable ids for event and uiHolder. A value of the wrong
        // type for either id throws ClassCastException from the cast, and any other id returns
        // false so the caller knows the variable is not part of this layout.
        boolean variableSet = true;
        switch(variableId) {
            case 19:
                setEvent((com.welrenix.doctor.ui.DuduPhoneSummaryBaseFragment.ClickEvent) variable);
                break;
            case 42:
                setUiHolder((com.welrenix.doctor.ui.DuduPhoneSummaryBaseFragment.UiHolder) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Marks only 0x2, so the next pass touches only the commit button's click listener.
     */
    public void setEvent(com.welrenix.doctor.ui.DuduPhoneSummaryBaseFragment.ClickEvent event) {
        this.mEvent = event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.DuduPhoneSummaryBaseFragment.ClickEvent getEvent() {
        return mEvent;
    }
    public void setUiHolder(com.welrenix.doctor.ui.DuduPhoneSummaryBaseFragment.UiHolder uiHolder) {
        // Moves the change listener from the old holder to this one before storing it, so field
        // changes of the new holder reach onFieldChange under local id 0.
        updateRegistration(0, uiHolder);
        this.mUiHolder = uiHolder;
        synchronized(this) {
            // 0x1 is in every holder-dependent mask, so a new holder rewrites all six
            // holder-backed view properties.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.DuduPhoneSummaryBaseFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only registered observable, the UiHolder; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUiHolder((com.welrenix.doctor.ui.DuduPhoneSummaryBaseFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiHolder(com.welrenix.doctor.ui.DuduPhoneSummaryBaseFragment.UiHolder UiHolder, int fieldId) {
        // Maps each holder field id to its own dirty bit so only the matching view is refreshed,
        // with 0 meaning the whole holder changed. For example, field 15 sets 0x20, and of the
        // view writes in executeBindings only the 0x121 test then passes, so just
        // btnCommit.setEnabled runs. Unknown ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 15: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 16: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 18: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 32: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 36: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 37: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change that lands during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the holder is null: 0 equals View.VISIBLE, text and hint are null,
        // and the button is disabled.
        int uiHolderStep1ArrowVisibility = 0;
        com.welrenix.doctor.ui.DuduPhoneSummaryBaseFragment.ClickEvent event = mEvent;
        android.view.View.OnClickListener androidViewViewOnCli = null;
        java.lang.String uiHolderCommitBtnText = null;
        java.lang.String uiHolderEditHint = null;
        boolean uiHolderCommitBtnEnabled = false;
        int uiHolderStep2ArrowVisibility = 0;
        int uiHolderQuickItemVisibility = 0;
        com.welrenix.doctor.ui.DuduPhoneSummaryBaseFragment.UiHolder uiHolder = mUiHolder;

        // 0x102 means the event changed or a full refresh is due. A null event leaves the listener
        // null, and the later 0x102 block then clears the button's listener.
        if ((dirtyFlags & 0x102L) != 0) {

                if (event != null) {
                    // read event::toCommit
                    androidViewViewOnCli = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(event));
                }
        }
        // 0x1fd is every bit except the event's, so any holder change reads all six fields at
        // once. The registration is refreshed so the observed holder matches mUiHolder.
        if ((dirtyFlags & 0x1fdL) != 0) {
                updateRegistration(0, uiHolder);

                if (uiHolder != null) {
                    // read uiHolder.step1ArrowVisibility
                    uiHolderStep1ArrowVisibility = uiHolder.step1ArrowVisibility;
                    // read uiHolder.step2ArrowVisibility
                    uiHolderStep2ArrowVisibility = uiHolder.step2ArrowVisibility;
                    // read uiHolder.editHint
                    uiHolderEditHint = uiHolder.editHint;
                    // read uiHolder.commitBtnEnabled
                    uiHolderCommitBtnEnabled = uiHolder.commitBtnEnabled;
                    // read uiHolder.commitBtnText
                    uiHolderCommitBtnText = uiHolder.commitBtnText;
                    // read uiHolder.quickItemVisibility
                    uiHolderQuickItemVisibility = uiHolder.quickItemVisibility;
                }
        }
        // Each write below tests the full-refresh bit, the whole-holder bit and its own field bit.
        // For example, a change of field 32 sets 0x80, and only the 0x181 test passes, updating
        // vgItem's visibility.
        if ((dirtyFlags & 0x121L) != 0) {

                this.btnCommit.setEnabled(uiHolderCommitBtnEnabled);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            this.btnCommit.setOnClickListener(androidViewViewOnCli);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            this.btnCommit.setText(uiHolderCommitBtnText);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            this.etCommit.setHint(uiHolderEditHint);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            this.mboundView3.setVisibility(uiHolderStep1ArrowVisibility);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            this.mboundView4.setVisibility(uiHolderStep2ArrowVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.vgItem.setVisibility(uiHolderQuickItemVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The event that clicks are forwarded to, set from executeBindings before the listener is
         * installed.
         */
        private com.welrenix.doctor.ui.DuduPhoneSummaryBaseFragment.ClickEvent value;
        public OnClickListenerImpl setValue(com.welrenix.doctor.ui.DuduPhoneSummaryBaseFragment.ClickEvent value) {
            this.value = value;
            // Returning null for a null event lets the caller pass the result straight to
            // setOnClickListener and so remove the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the event's toCommit handler.
            this.value.toCommit(arg0); 
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the app-wide default binding component.
     */
    public static DuduPhoneSummaryBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DuduPhoneSummaryBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding; with attachToRoot true the
        // new view is added to root.
        return android.databinding.DataBindingUtil.<DuduPhoneSummaryBaseBinding>inflate(inflater, com.welrenix.doctor.R.layout.fragment_dudu_phone_summary_step, root, attachToRoot, bindingComponent);
    }
    public static DuduPhoneSummaryBaseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DuduPhoneSummaryBaseBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind, so the root tag check still applies.
        return bind(inflater.inflate(com.welrenix.doctor.R.layout.fragment_dudu_phone_summary_step, null, false), bindingComponent);
    }
    public static DuduPhoneSummaryBaseBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DuduPhoneSummaryBaseBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. A view from another layout, or one whose
        // tag was replaced, is refused with a RuntimeException before any view is cast.
        if (!"layout/fragment_dudu_phone_summary_step_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DuduPhoneSummaryBaseBinding(bindingComponent, view);
    }
}

/*
 * Connects the profile introduction layout to a ClickEvent, whose toNext action becomes btnNext's
 * click listener, and to an observable UiHolder, whose Intro and Skill strings fill the two
 * EditTexts. Setters and UiHolder notifications set bits in mDirtyFlags under synchronized(this)
 * and request a rebind. executeBindings snapshots and clears the bits and rewrites only the
 * affected views. Text flows only from UiHolder into the fields; nothing here reads back what the
 * user types.
 */
package com.welrenix.doctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;

public class FillProfileIntroBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id; every bound view is reached through its binding tag.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.Button btnNext;
    public final android.widget.EditText etIntro;
    public final android.widget.EditText etSkill;
    private final android.widget.RelativeLayout mRootView;
    private final android.widget.LinearLayout mContentView;
    // variables
    private com.welrenix.doctor.ui.FillProfileIntroFragment.ClickEvent mEvent;
    private com.welrenix.doctor.ui.FillProfileIntroFragment.UiHolder mUiHolder;
    private com.welrenix.doctor.databinding.FillProfileIntroBinding.OnClickListenerImpl mNextListener;

    public FillProfileIntroBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // One observable slot for UiHolder and five binding slots, 0 to 4; every mapped view has
        // its tag cleared afterwards.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnNext = (android.widget.Button) bindings[4];
        this.btnNext.setTag(null);
        this.etIntro = (android.widget.EditText) bindings[2];
        this.etIntro.setTag(null);
        this.etSkill = (android.widget.EditText) bindings[3];
        this.etSkill.setTag(null);
        this.mRootView = (android.widget.RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        this.mContentView = (android.widget.LinearLayout) bindings[1];
        this.mContentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x10 appears in every mask tested in executeBindings (0x12, 0x1d, 0x15, 0x19), so it
     * alone forces every read and write.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Uses the same ids as the head-and-auth binding: 19 to setEvent, 42 to setUiHolder, and
     * anything else returns false without changes.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 19:
                setEvent((com.welrenix.doctor.ui.FillProfileIntroFragment.ClickEvent) variable);
                break;
            case 42:
                setUiHolder((com.welrenix.doctor.ui.FillProfileIntroFragment.UiHolder) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    /**
     * Sets only bit 0x2, so the next pass rebuilds btnNext's listener and leaves the text fields
     * alone.
     */
    public void setEvent(com.welrenix.doctor.ui.FillProfileIntroFragment.ClickEvent event) {
        this.mEvent = event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.FillProfileIntroFragment.ClickEvent getEvent() {
        return mEvent;
    }
    /**
     * Registers the holder for field notifications before storing it; bit 0x1 is in both text
     * masks, so Intro and Skill are both reread.
     */
    public void setUiHolder(com.welrenix.doctor.ui.FillProfileIntroFragment.UiHolder uiHolder) {
        updateRegistration(0, uiHolder);
        this.mUiHolder = uiHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.FillProfileIntroFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUiHolder((com.welrenix.doctor.ui.FillProfileIntroFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    /**
     * Notification id 0 (the whole object) maps to 0x1, 4 to Intro 0x4 and 8 to Skill 0x8; other
     * ids return false and trigger no rebind.
     */
    private boolean onChangeUiHolder(com.welrenix.doctor.ui.FillProfileIntroFragment.UiHolder UiHolder, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 4: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Snapshots and zeroes the flags under the lock, reads the dirty values, then writes them,
     * with each view write guarded by its read's mask.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String uiHolderSkill = null;
        android.view.View.OnClickListener eventToNextAndroidViewViewOnClickListener = null;
        com.welrenix.doctor.ui.FillProfileIntroFragment.ClickEvent event = mEvent;
        com.welrenix.doctor.ui.FillProfileIntroFragment.UiHolder uiHolder = mUiHolder;
        java.lang.String uiHolderIntro = null;

        // 0x12 is the event bit or invalidate-all; a null event leaves the listener null, which
        // removes btnNext's click handler.
        if ((dirtyFlags & 0x12L) != 0) {

                if (event != null) {
                    // read event::toNext
                    eventToNextAndroidViewViewOnClickListener = (((mNextListener == null) ? (mNextListener = new com.welrenix.doctor.databinding.FillProfileIntroBinding.OnClickListenerImpl()) : mNextListener).setValue(event));
                }
        }
        // 0x1d excludes the event bit. Example: a Skill notification sets 0x8; 0x8 & 0x15 is zero,
        // so etIntro is skipped, while 0x8 & 0x19 is nonzero, so Skill is read and written to
        // etSkill.
        if ((dirtyFlags & 0x1dL) != 0) {
                updateRegistration(0, uiHolder);

                if ((dirtyFlags & 0x15L) != 0 && uiHolder != null) {
                    // read uiHolder.Intro
                    uiHolderIntro = uiHolder.Intro;
                }
                if ((dirtyFlags & 0x19L) != 0 && uiHolder != null) {
                    // read uiHolder.Skill
                    uiHolderSkill = uiHolder.Skill;
                }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.btnNext.setOnClickListener(eventToNextAndroidViewViewOnClickListener);
        }
        // setText replaces whatever the user has typed in the field, so an Intro notification or a
        // new holder overwrites the current edit.
        if ((dirtyFlags & 0x15L) != 0) {

            this.etIntro.setText(uiHolderIntro);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.etSkill.setText(uiHolderSkill);
        }
    }

    public static FillProfileIntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FillProfileIntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FillProfileIntroBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_fill_profile_intro, root, attachToRoot, bindingComponent);
    }
    public static FillProfileIntroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FillProfileIntroBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_fill_profile_intro, null, false), bindingComponent);
    }
    public static FillProfileIntroBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a root tagged with this layout's marker; a view from another layout throws a
     * RuntimeException naming its tag.
     */
    public static FillProfileIntroBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_fill_profile_intro_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FillProfileIntroBinding(bindingComponent, view);
    }
    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.FillProfileIntroFragment.ClickEvent value;
        /**
         * A null event returns null, so btnNext gets no listener; otherwise the reused instance
         * points at the new event.
         */
        public OnClickListenerImpl setValue(com.welrenix.doctor.ui.FillProfileIntroFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to toNext on the most recently set event.
            this.value.toNext(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiHolder
        flag 1 (0x2L): event
        flag 2 (0x4L): uiHolder.Intro
        flag 3 (0x8L): uiHolder.Skill
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}

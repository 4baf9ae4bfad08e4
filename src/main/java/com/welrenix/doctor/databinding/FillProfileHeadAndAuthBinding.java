/*
 * Connects the head-image and authentication profile layout to two bound objects: a ClickEvent,
 * whose three actions become click listeners, and an observable UiHolder, whose four strings fill
 * the button and label texts. Setters and UiHolder field notifications only set bits in
 * mDirtyFlags, guarded by synchronized(this), and ask for a rebind. executeBindings later
 * snapshots and clears those bits and rewrites just the views whose bits are set. Instances come
 * from inflate or bind, and the constructor calls invalidateAll so the first pass writes every
 * view.
 */
package com.welrenix.doctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;

public class FillProfileHeadAndAuthBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only ivImageSmall is found by its id rather than by a binding tag; it is placed in slot 9 of
     * the bindings array, after slots 0 to 8 used by the other views.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivImageSmall, 9);
    }
    // views
    public final android.widget.Button btnNext;
    public final android.widget.ImageView ivImageNormal;
    public final android.widget.ImageView ivImageSmall;
    private final android.widget.RelativeLayout mRootView;
    private final android.widget.LinearLayout mContentView;
    private final android.widget.RelativeLayout mHeadImageLayout;
    public final android.widget.TextView tv1;
    public final android.widget.TextView tvFlag1;
    public final android.widget.TextView tvFlag2;
    public final android.widget.LinearLayout vgImageDemo;
    // variables
    private com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.ClickEvent mEvent;
    private com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.UiHolder mUiHolder;
    /**
     * One listener object per action, created on first need and reused on later rebinds; only the
     * ClickEvent it forwards to is replaced.
     */
    private com.welrenix.doctor.databinding.FillProfileHeadAndAuthBinding.OnClickListenerImpl mBrowsePhotosListener;
    private com.welrenix.doctor.databinding.FillProfileHeadAndAuthBinding.OnClickListenerImpl1 mChangeHeadImageListener;
    private com.welrenix.doctor.databinding.FillProfileHeadAndAuthBinding.OnClickListenerImpl2 mNextListener;

    /**
     * Passes 1 as the observable count because only the UiHolder, slot 0, is watched for changes;
     * mapBindings fills 10 slots, one per entry in the bindings array.
     */
    public FillProfileHeadAndAuthBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnNext = (android.widget.Button) bindings[8];
        // Each view reached through a binding tag has that tag cleared once mapped; ivImageSmall,
        // found by id, is left as it is.
        this.btnNext.setTag(null);
        this.ivImageNormal = (android.widget.ImageView) bindings[7];
        this.ivImageNormal.setTag(null);
        this.ivImageSmall = (android.widget.ImageView) bindings[9];
        this.mRootView = (android.widget.RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        this.mContentView = (android.widget.LinearLayout) bindings[1];
        this.mContentView.setTag(null);
        this.mHeadImageLayout = (android.widget.RelativeLayout) bindings[4];
        this.mHeadImageLayout.setTag(null);
        this.tv1 = (android.widget.TextView) bindings[6];
        this.tv1.setTag(null);
        this.tvFlag1 = (android.widget.TextView) bindings[2];
        this.tvFlag1.setTag(null);
        this.tvFlag2 = (android.widget.TextView) bindings[3];
        this.tvFlag2.setTag(null);
        this.vgImageDemo = (android.widget.LinearLayout) bindings[5];
        this.vgImageDemo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs because bit 0x40 alone is in every mask tested in executeBindings
     * (0x42, 0x7d, 0x49, 0x45, 0x51, 0x61), so every read and every view write runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still waiting for executeBindings to consume it.
     */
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
     * Routes the generic variable id to the typed setter: 19 goes to setEvent and 42 to
     * setUiHolder. Any other id returns false and changes nothing, and an object of the wrong type
     * for a known id throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 19:
                setEvent((com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.ClickEvent) variable);
                break;
            case 42:
                setUiHolder((com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.UiHolder) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    /**
     * Marks only bit 0x2, so the next pass rebuilds the three click listeners and leaves the texts
     * alone; the event is not observed, so it gets no registration.
     */
    public void setEvent(com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.ClickEvent event) {
        this.mEvent = event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.ClickEvent getEvent() {
        return mEvent;
    }
    /**
     * Registers the new holder in slot 0 before storing it, so its field notifications reach
     * onFieldChange and the previous holder in that slot stops being watched. Bit 0x1 sits in
     * every text mask, so all four texts are reread.
     */
    public void setUiHolder(com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.UiHolder uiHolder) {
        updateRegistration(0, uiHolder);
        this.mUiHolder = uiHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    /**
     * Local field id 0 is the only registered slot, the UiHolder; any other id returns false,
     * meaning no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUiHolder((com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    /**
     * Maps UiHolder notification ids to dirty bits: 0 (the whole object) to 0x1, 16 to
     * commitBtnText 0x20, 21 to headFlag1 0x4, 22 to headFlag2 0x8 and 23 to headIndi 0x10.
     * Returning true asks for a rebind; unlisted ids return false and leave the views as they are.
     */
    private boolean onChangeUiHolder(com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.UiHolder UiHolder, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 16: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 21: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 22: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 23: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Copies and zeroes mDirtyFlags under the lock, so a change made during the pass sets fresh
     * bits for the next pass instead of being lost. Values are read first for every dirty group,
     * then written to views, with each write guarded by the same mask as its read.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String uiHolderHeadFlag2 = null;
        android.view.View.OnClickListener eventBrowsePhotosAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventToChangeHeadImageAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventToNextAndroidViewViewOnClickListener = null;
        java.lang.String uiHolderHeadFlag1 = null;
        java.lang.String uiHolderHeadIndi = null;
        java.lang.String uiHolderCommitBtnText = null;
        com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.ClickEvent event = mEvent;
        com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.UiHolder uiHolder = mUiHolder;

        // 0x42 is the event bit or invalidate-all. With a null event the three locals stay null,
        // so the writes below remove the click listeners from btnNext, ivImageNormal and
        // mHeadImageLayout.
        if ((dirtyFlags & 0x42L) != 0) {



                if (event != null) {
                    // read event::toBrowsePhotos
                    eventBrowsePhotosAndroidViewViewOnClickListener = (((mBrowsePhotosListener == null) ? (mBrowsePhotosListener = new com.welrenix.doctor.databinding.FillProfileHeadAndAuthBinding.OnClickListenerImpl()) : mBrowsePhotosListener).setValue(event));
                    // read event::toChangeHeadImage
                    eventToChangeHeadImageAndroidViewViewOnClickListener = (((mChangeHeadImageListener == null) ? (mChangeHeadImageListener = new com.welrenix.doctor.databinding.FillProfileHeadAndAuthBinding.OnClickListenerImpl1()) : mChangeHeadImageListener).setValue(event));
                    // read event::toNext
                    eventToNextAndroidViewViewOnClickListener = (((mNextListener == null) ? (mNextListener = new com.welrenix.doctor.databinding.FillProfileHeadAndAuthBinding.OnClickListenerImpl2()) : mNextListener).setValue(event));
                }
        }
        // 0x7d covers invalidate-all and every uiHolder bit but not the event bit 0x2, and the
        // holder is re-registered here. Example: a headFlag2 notification sets 0x8; 0x8 & 0x49 is
        // nonzero, so headFlag2 is read. 0x8 & 0x45 is zero, so headFlag1 stays null, and tvFlag1,
        // written under the same 0x45 mask, is not touched.
        if ((dirtyFlags & 0x7dL) != 0) {
                updateRegistration(0, uiHolder);

                // A null uiHolder leaves the string null, and the matching setText then clears
                // that view's text.
                if ((dirtyFlags & 0x49L) != 0 && uiHolder != null) {
                    // read uiHolder.headFlag2
                    uiHolderHeadFlag2 = uiHolder.headFlag2;
                }
                if ((dirtyFlags & 0x45L) != 0 && uiHolder != null) {
                    // read uiHolder.headFlag1
                    uiHolderHeadFlag1 = uiHolder.headFlag1;
                }
                if ((dirtyFlags & 0x51L) != 0 && uiHolder != null) {
                    // read uiHolder.headIndi
                    uiHolderHeadIndi = uiHolder.headIndi;
                }
                if ((dirtyFlags & 0x61L) != 0 && uiHolder != null) {
                    // read uiHolder.commitBtnText
                    uiHolderCommitBtnText = uiHolder.commitBtnText;
                }
        }
        if ((dirtyFlags & 0x42L) != 0) {

            this.btnNext.setOnClickListener(eventToNextAndroidViewViewOnClickListener);
            this.ivImageNormal.setOnClickListener(eventBrowsePhotosAndroidViewViewOnClickListener);
            this.mHeadImageLayout.setOnClickListener(eventToChangeHeadImageAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.btnNext.setText(uiHolderCommitBtnText);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.tv1.setText(uiHolderHeadIndi);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.tvFlag1.setText(uiHolderHeadFlag1);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.tvFlag2.setText(uiHolderHeadFlag2);
        }
    }

    public static FillProfileHeadAndAuthBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast relies on DataBindingUtil returning the binding for fragment_fill_profile_head_auth
     * for the inflated root.
     */
    public static FillProfileHeadAndAuthBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FillProfileHeadAndAuthBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_fill_profile_head_auth, root, attachToRoot, bindingComponent);
    }
    public static FillProfileHeadAndAuthBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FillProfileHeadAndAuthBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the new root directly.
        return bind(inflater.inflate(R.layout.fragment_fill_profile_head_auth, null, false), bindingComponent);
    }
    public static FillProfileHeadAndAuthBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects a root whose tag is not this layout's marker, for example a view tagged
     * layout/fragment_fill_profile_intro_0, with a RuntimeException naming the tag found.
     */
    public static FillProfileHeadAndAuthBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_fill_profile_head_auth_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FillProfileHeadAndAuthBinding(bindingComponent, view);
    }
    // callback impls
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.ClickEvent value;
        /**
         * Returns null for a null event, so the view gets no listener at all instead of one whose
         * onClick would dereference null; otherwise returns this, now holding the new event.
         */
        public OnClickListenerImpl2 setValue(com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to toNext on the event stored by the last setValue; wired
            // to btnNext.
            this.value.toNext(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.ClickEvent value;
        public OnClickListenerImpl1 setValue(com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to toChangeHeadImage; wired to mHeadImageLayout.
            this.value.toChangeHeadImage(arg0); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.ClickEvent value;
        public OnClickListenerImpl setValue(com.welrenix.doctor.ui.FillProfileHeadAndAuthBaseFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to toBrowsePhotos; wired to ivImageNormal.
            this.value.toBrowsePhotos(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiHolder
        flag 1 (0x2L): event
        flag 2 (0x4L): uiHolder.headFlag1
        flag 3 (0x8L): uiHolder.headFlag2
        flag 4 (0x10L): uiHolder.headIndi
        flag 5 (0x20L): uiHolder.commitBtnText
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}

/*
 * Binds the user-profile layout to two variables: a click handler and an observable holder. The
 * handler's toModifyHeadImage and toModifyIntroAndSkill methods serve the head and intro sections.
 * The holder's Name, Hospital, Department, Professional and IntroAndSkill strings fill five text
 * views. Setters and observed holder changes only OR bits into mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits and updates only the views whose bits are set.
 * The holder is observed in slot 0, so its property notifications arrive through onFieldChange,
 * and the static inflate and bind methods build instances after checking the root view's tag.
 */
package com.welrenix.doctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;

public class UserInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views are found by id alone. Each number is the view's slot in the array returned by
     * mapBindings, after the tagged bound views in slots 0–8.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flag0, 9);
        sViewsWithIds.put(R.id.headFlag, 10);
        sViewsWithIds.put(R.id.ivUserHead, 11);
        sViewsWithIds.put(R.id.flagA, 12);
        sViewsWithIds.put(R.id.flagB, 13);
        sViewsWithIds.put(R.id.flagC, 14);
        sViewsWithIds.put(R.id.flagD, 15);
        sViewsWithIds.put(R.id.flagE, 16);
        sViewsWithIds.put(R.id.tvAuthCP, 17);
    }
    // variables
    private com.welrenix.doctor.ui.UserInfoFragment.ClickEvent mEvent;
    /**
     * Dirty bits in mDirtyFlags: 0x1 holder replaced or wholly changed, 0x2 handler, 0x4 Name, 0x8
     * Hospital, 0x10 Department, 0x20 Professional, 0x40 IntroAndSkill, 0x80 full invalidation.
     */
    private com.welrenix.doctor.ui.UserInfoFragment.UiHolder mUiHolder;
    /**
     * Created on the first rebind with a non-null handler and reused afterwards.
     */
    private OnClickListenerImpl1 mHeadListener;
    private OnClickListenerImpl mIntroListener;

    public UserInfoBinding(DataBindingComponent bindingComponent, View root) {
        // The trailing 1 reserves one observable slot, which the holder uses as local field id 0.
        super(bindingComponent, root, 1);
        // The array has 18 slots. Slots 0–8 hold bound views whose tags are cleared below, and
        // slots 9–17 come from sViewsWithIds and keep their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.flag0 = (android.widget.TextView) bindings[9];
        this.flagA = (android.widget.TextView) bindings[12];
        this.flagB = (android.widget.TextView) bindings[13];
        this.flagC = (android.widget.TextView) bindings[14];
        this.flagD = (android.widget.TextView) bindings[15];
        this.flagE = (android.widget.TextView) bindings[16];
        this.headFlag = (android.widget.TextView) bindings[10];
        this.ivUserHead = (de.hdodenhof.circleimageview.CircleImageView) bindings[11];
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mHeadLayout = (android.widget.RelativeLayout) bindings[1];
        this.mHeadLayout.setTag(null);
        this.mInfoLayout = (android.widget.LinearLayout) bindings[2];
        this.mInfoLayout.setTag(null);
        this.mIntroLayout = (android.widget.RelativeLayout) bindings[7];
        this.mIntroLayout.setTag(null);
        this.tvAuthCP = (android.widget.TextView) bindings[17];
        this.tvDepartment = (android.widget.TextView) bindings[5];
        this.tvDepartment.setTag(null);
        this.tvHospital = (android.widget.TextView) bindings[4];
        this.tvHospital.setTag(null);
        this.tvIntroAndSkill = (android.widget.TextView) bindings[8];
        this.tvIntroAndSkill.setTag(null);
        this.tvName = (android.widget.TextView) bindings[3];
        this.tvName.setTag(null);
        this.tvProfesstional = (android.widget.TextView) bindings[6];
        this.tvProfesstional.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 appears in every mask executeBindings tests (0x82, 0xfd, 0xa1, 0x89,
                // 0x91, 0xc1, 0x85), so a full invalidation refreshes every listener and text.
                // Assigning instead of ORing therefore loses no pending work.
                mDirtyFlags = 0x80L;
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
        // Id 19 sets the handler and id 42 the holder. A value of the wrong type throws
        // ClassCastException at the cast, and any other id returns false.
        switch(variableId) {
            case 19 :
                setEvent((com.welrenix.doctor.ui.UserInfoFragment.ClickEvent) variable);
                return true;
            case 42 :
                setUiHolder((com.welrenix.doctor.ui.UserInfoFragment.UiHolder) variable);
                return true;
        }
        return false;
    }

    public void setEvent(com.welrenix.doctor.ui.UserInfoFragment.ClickEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.UserInfoFragment.ClickEvent getEvent() {
        return mEvent;
    }

    public void setUiHolder(com.welrenix.doctor.ui.UserInfoFragment.UiHolder UiHolder) {
        // Moves the slot-0 observation from the previous holder to the new one before storing it,
        // so property changes of the new holder reach onFieldChange.
        updateRegistration(0, UiHolder);
        this.mUiHolder = UiHolder;
        synchronized(this) {
            // Bit 0x1 is part of all five text masks, so replacing the holder refreshes all five
            // text views but not the listeners.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.UserInfoFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object; a change from any other slot is reported as
        // unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeUiHolder((com.welrenix.doctor.ui.UserInfoFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    // each changed field marks the dirty bit of the view it feeds
    private boolean onChangeUiHolder(com.welrenix.doctor.ui.UserInfoFragment.UiHolder UiHolder, int fieldId) {
        // Traced through executeBindings, each field id refreshes these views. 0 → 0x1: all five
        // texts. 1 → 0x10: tvDepartment, mask 0x91. 3 → 0x8: tvHospital, 0x89. 5 → 0x40:
        // tvIntroAndSkill, 0xc1. 6 → 0x4: tvName, 0x85. 7 → 0x20: tvProfesstional, 0xa1. Any other
        // id returns false and marks nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 1: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 3: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 5: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 6: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 7: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together under the lock lets changes made during this pass
        // set new bits and schedule another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String uiHolderMHospital = null;
        java.lang.String uiHolderProfessional = null;
        android.view.View.OnClickListener eventMIntroLayoutAndroidViewViewOnClickListenerNull = null;
        com.welrenix.doctor.ui.UserInfoFragment.ClickEvent event = mEvent;
        java.lang.String uiHolderName = null;
        android.view.View.OnClickListener eventMHeadLayoutAndroidViewViewOnClickListenerNull = null;
        com.welrenix.doctor.ui.UserInfoFragment.UiHolder uiHolder = mUiHolder;
        java.lang.String uiHolderIntroAndSkill = null;
        java.lang.String uiHolderDepartment = null;

        // Listeners are recomputed only for a handler change (0x2) or a full invalidation (0x80).
        // With a null handler both locals stay null, and the head and intro layouts lose their
        // listeners below.
        if ((dirtyFlags & 0x82L) != 0) {
                    if (event != null) {
                        if (mHeadListener == null) {
                            mHeadListener = new OnClickListenerImpl1();
                        }
                        eventMHeadLayoutAndroidViewViewOnClickListenerNull = mHeadListener.setValue(event);

                        if (mIntroListener == null) {
                            mIntroListener = new OnClickListenerImpl();
                        }
                        eventMIntroLayoutAndroidViewViewOnClickListenerNull = mIntroListener.setValue(event);
                    }
        }
        // 0xfd is every bit except the handler bit 0x2, so a handler-only change skips reading the
        // holder entirely.
        if ((dirtyFlags & 0xfdL) != 0) {
                com.welrenix.doctor.ui.UserInfoFragment.UiHolder uiHolder__all = uiHolder;
                // Repeats the slot-0 registration for the current holder, the same call
                // setUiHolder makes.
                updateRegistration(0, uiHolder);
            // Each property is read only when its own bit, 0x1 or 0x80 is set. Example: a Name
            // change sets 0x4, and 0x4 & 0x85 is nonzero, so Name is read. But 0x4 & 0xa1 is zero,
            // so Professional is neither read nor written.
            if ((dirtyFlags & 0xa1L) != 0) {
                    // A null holder leaves the local null, and the matching setText below then
                    // shows empty text.
                    if (uiHolder__all != null) {
                        // read uiHolder._all.Professional
                        uiHolderProfessional = uiHolder__all.Professional;
                    }
            }
            if ((dirtyFlags & 0x89L) != 0) {
                    if (uiHolder__all != null) {
                        // read uiHolder._all.Hospital
                        uiHolderMHospital = uiHolder__all.Hospital;
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                    if (uiHolder__all != null) {
                        // read uiHolder._all.Department
                        uiHolderDepartment = uiHolder__all.Department;
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (uiHolder__all != null) {
                        // read uiHolder._all.IntroAndSkill
                        uiHolderIntroAndSkill = uiHolder__all.IntroAndSkill;
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                    if (uiHolder__all != null) {
                        // read uiHolder._all.Name
                        uiHolderName = uiHolder__all.Name;
                    }
            }
        }
        // Writes use the same masks as the reads, so a view is set only when its local was just
        // computed. Otherwise an unread local would overwrite the view with null.
        if ((dirtyFlags & 0x82L) != 0) {
            this.mHeadLayout.setOnClickListener(eventMHeadLayoutAndroidViewViewOnClickListenerNull);
            this.mIntroLayout.setOnClickListener(eventMIntroLayoutAndroidViewViewOnClickListenerNull);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            this.tvDepartment.setText(uiHolderDepartment);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            this.tvHospital.setText(uiHolderMHospital);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.tvIntroAndSkill.setText(uiHolderIntroAndSkill);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            this.tvName.setText(uiHolderName);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            this.tvProfesstional.setText(uiHolderProfessional);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.UserInfoFragment.ClickEvent value;
        public OnClickListenerImpl1 setValue(com.welrenix.doctor.ui.UserInfoFragment.ClickEvent value) {
            this.value = value;
            // Returns null for a null handler so the result can go straight into
            // setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This listener is set on mHeadLayout and forwards the clicked view to the handler
            // from the last setValue.
            this.value.toModifyHeadImage(arg0); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.UserInfoFragment.ClickEvent value;
        public OnClickListenerImpl setValue(com.welrenix.doctor.ui.UserInfoFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This listener is set on mIntroLayout and forwards the clicked view to the handler
            // from the last setValue.
            this.value.toModifyIntroAndSkill(arg0); 
        }
    }

    public static UserInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static UserInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_user_info, root, attachToRoot, bindingComponent);
    }
    public static UserInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static UserInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then relies on bind to check the root's tag.
        return bind(inflater.inflate(R.layout.fragment_user_info, null, false), bindingComponent);
    }
    public static UserInfoBinding bind(View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }
    public static UserInfoBinding bind(View root, DataBindingComponent component) {
        // A root whose tag is missing or different throws, and the message includes the actual
        // tag.
        if (!"layout/fragment_user_info_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
            return new UserInfoBinding(component, root);}
    /**
     * Each view field is assigned once in the constructor from its slot in the mapBindings array;
     * the public ones are reachable by callers directly.
     */
    private final android.widget.RelativeLayout mRootLayout;
    public final android.widget.TextView flag0;
    public final android.widget.TextView flagA;
    public final android.widget.TextView flagB;
    public final android.widget.TextView flagC;
    public final android.widget.TextView flagD;
    public final android.widget.TextView flagE;
    public final android.widget.TextView headFlag;
    private final android.widget.RelativeLayout mHeadLayout;
    public final de.hdodenhof.circleimageview.CircleImageView ivUserHead;
    private final android.widget.LinearLayout mInfoLayout;
    private final android.widget.RelativeLayout mIntroLayout;
    public final android.widget.TextView tvAuthCP;
    public final android.widget.TextView tvDepartment;
    public final android.widget.TextView tvHospital;
    public final android.widget.TextView tvIntroAndSkill;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvProfesstional;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

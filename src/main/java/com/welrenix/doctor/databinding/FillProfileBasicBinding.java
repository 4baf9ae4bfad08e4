/*
 * Connects the basic-profile fragment layout to two variables: a click handler object and a holder
 * of four text fields. Setters and field-change callbacks only OR bits into mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits and updates only the views
 * whose bits are set. Bit 0x1 stands for the whole holder, 0x2 for the click handler, 0x4, 0x8,
 * 0x10 and 0x20 for the Name, Hospital, Department and Professional fields, and 0x40 for a full
 * refresh. The static inflate and bind methods are the entry points; each ends in the constructor,
 * which queues a full refresh.
 */
package com.welrenix.doctor.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.welrenix.doctor.R;
import com.welrenix.doctor.ui.FillProfileBasicFragment;

public class FillProfileBasicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of the four flag views to slots 12 to 15 of the bindings array, so mapBindings
     * finds them by id; the views it finds by binding tag fill slots 0 to 11.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.flagA, 12);
        sViewsWithIds.put(R.id.flagB, 13);
        sViewsWithIds.put(R.id.flagC, 14);
        sViewsWithIds.put(R.id.flagD, 15);
    }
    // views
    public final android.widget.Button btnNext;
    public final android.widget.TextView flagA;
    public final android.widget.TextView flagB;
    public final android.widget.TextView flagC;
    public final android.widget.TextView flagD;
    /**
     * The mboundView fields are containers that are found by their binding tag and have no id;
     * slots 3, 5, 7 and 9 later get the row click listeners.
     */
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.LinearLayout mboundView2;
    private final android.widget.RelativeLayout mboundView3;
    private final android.widget.RelativeLayout mboundView5;
    private final android.widget.RelativeLayout mboundView7;
    private final android.widget.RelativeLayout mboundView9;
    public final android.widget.TextView tvDepartment;
    public final android.widget.TextView tvHospital;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvProfesstional;
    // variables
    private FillProfileBasicFragment.ClickEvent mEvent;
    /**
     * Observed through local field slot 0, so a change inside the holder reaches onFieldChange
     * with localFieldId 0.
     */
    private FillProfileBasicFragment.UiHolder mUiHolder;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;
    /**
     * Listener objects are created once, on the first bind with a non-null event, and reused
     * afterwards; only their target is swapped through setValue.
     */
    private OnClickListenerImpl1 mAndroidViewViewOnCl1;
    private OnClickListenerImpl2 mAndroidViewViewOnCl2;
    private OnClickListenerImpl3 mAndroidViewViewOnCl3;
    private OnClickListenerImpl4 mAndroidViewViewOnCl4;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FillProfileBasicBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, index 0, which setUiHolder and executeBindings
        // register the holder in.
        super(bindingComponent, root, 1);
        // Walks the view tree from root and fills 16 slots, one for each view this binding keeps.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnNext = (android.widget.Button) bindings[11];
        // Clearing the binding tags leaves each view's tag free for other uses once it has been
        // looked up.
        this.btnNext.setTag(null);
        this.flagA = (android.widget.TextView) bindings[12];
        this.flagB = (android.widget.TextView) bindings[13];
        this.flagC = (android.widget.TextView) bindings[14];
        this.flagD = (android.widget.TextView) bindings[15];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.RelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.tvDepartment = (android.widget.TextView) bindings[8];
        this.tvDepartment.setTag(null);
        this.tvHospital = (android.widget.TextView) bindings[6];
        this.tvHospital.setTag(null);
        this.tvName = (android.widget.TextView) bindings[4];
        this.tvName.setTag(null);
        this.tvProfesstional = (android.widget.TextView) bindings[10];
        this.tvProfesstional.setTag(null);
        // Stores this binding on the root view, so later lookups on that view can return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask in executeBindings, so the next pass rewrites all
                // texts and listeners at once.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has been recorded and executeBindings has not yet
            // consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only ids 19 and 42 are handled; any other id returns false and nothing changes, so the
        // caller can tell that this layout has no such variable.
        switch(variableId) {
            case 19 :
                setEvent((FillProfileBasicFragment.ClickEvent) variable);
                break;
            case 42 :
                setUiHolder((FillProfileBasicFragment.UiHolder) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setEvent(FillProfileBasicFragment.ClickEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            // Bit 0x2 reaches only the listener block, whose masks are 0x42; the texts are left
            // alone.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public FillProfileBasicFragment.ClickEvent getEvent() {
        return mEvent;
    }
    public void setUiHolder(FillProfileBasicFragment.UiHolder UiHolder) {
        // Registering before the field is stored moves the change listener from the previous
        // holder to this one, so later notifications from the old holder no longer reach this
        // binding.
        updateRegistration(0, UiHolder);
        this.mUiHolder = UiHolder;
        synchronized(this) {
            // Bit 0x1 appears in all four text masks, so a new holder, or a null one, rewrites all
            // four texts.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public FillProfileBasicFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUiHolder((FillProfileBasicFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property notification into one dirty bit. Field id 0 marks the whole holder (0x1);
     * ids 6, 3, 1 and 7 mark 0x4, 0x8, 0x10 and 0x20, which the Name, Hospital, Department and
     * Professional steps test. Any other id returns false and requests nothing.
     */
    private boolean onChangeUiHolder(FillProfileBasicFragment.UiHolder UiHolder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change that arrives while this pass
        // runs sets fresh bits and gets a pass of its own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            java.lang.String NameUiHolder = null;
        com.welrenix.doctor.ui.FillProfileBasicFragment.ClickEvent event = mEvent;
        com.welrenix.doctor.ui.FillProfileBasicFragment.UiHolder uiHolder = mUiHolder;
        java.lang.String HospitalUiHolder = null;
        java.lang.String ProfessionalUiHolder = null;
        java.lang.String DepartmentUiHolder = null;
        android.view.View.OnClickListener androidViewViewOnCli = null;
        android.view.View.OnClickListener androidViewViewOnCli1 = null;
        android.view.View.OnClickListener androidViewViewOnCli2 = null;
        android.view.View.OnClickListener androidViewViewOnCli3 = null;
        android.view.View.OnClickListener androidViewViewOnCli4 = null;

        // 0x42 is true after a full refresh or after setEvent. With a null event this block is
        // skipped, the five locals stay null, and the views below get their click listeners
        // cleared.
        if ((dirtyFlags & 0x42L) != 0) {
            if (event != null) {
                if (mAndroidViewViewOnCl == null) {
                    mAndroidViewViewOnCl = new OnClickListenerImpl();
                }
                androidViewViewOnCli = mAndroidViewViewOnCl.setValue(event);
                if (mAndroidViewViewOnCl1 == null) {
                    mAndroidViewViewOnCl1 = new OnClickListenerImpl1();
                }
                androidViewViewOnCli1 = mAndroidViewViewOnCl1.setValue(event);
                if (mAndroidViewViewOnCl2 == null) {
                    mAndroidViewViewOnCl2 = new OnClickListenerImpl2();
                }
                androidViewViewOnCli2 = mAndroidViewViewOnCl2.setValue(event);
                if (mAndroidViewViewOnCl3 == null) {
                    mAndroidViewViewOnCl3 = new OnClickListenerImpl3();
                }
                androidViewViewOnCli3 = mAndroidViewViewOnCl3.setValue(event);
                if (mAndroidViewViewOnCl4 == null) {
                    mAndroidViewViewOnCl4 = new OnClickListenerImpl4();
                }
                androidViewViewOnCli4 = mAndroidViewViewOnCl4.setValue(event);
            }
        }
        // 0x7d is every bit except the event bit (0x40|0x20|0x10|0x8|0x4|0x1), so this block runs
        // for any holder-related change.
        if ((dirtyFlags & 0x7dL) != 0) {
            // Registers the holder again in slot 0, so the holder read here is the one that sends
            // change notifications.
            updateRegistration(0, uiHolder);

            // For example, a notification with field id 3 leaves only 0x8 set: 0x7d and 0x49
            // match, but 0x45, 0x61 and 0x51 do not, so only Hospital is read and only tvHospital
            // is updated.
            if ((dirtyFlags & 0x45L) != 0) {

                    // A null holder leaves each string null, so its TextView is set to null text.
                    if (uiHolder != null) {
                        // read uiHolder.Name
                        NameUiHolder = uiHolder.Name;
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {

                    if (uiHolder != null) {
                        // read uiHolder.Hospital
                        HospitalUiHolder = uiHolder.Hospital;
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (uiHolder != null) {
                        // read uiHolder.Professional
                        ProfessionalUiHolder = uiHolder.Professional;
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {

                    if (uiHolder != null) {
                        // read uiHolder.Department
                        DepartmentUiHolder = uiHolder.Department;
                    }
            }
        }
        if ((dirtyFlags & 0x42L) != 0) {

            // Listeners are matched by slot: the Next button calls toNext, and rows 3, 5, 7 and 9
            // call toModifyName, toModifyHospital, toModifyDepartment and toModifyProfessional.
            this.btnNext.setOnClickListener(androidViewViewOnCli3);
            this.mboundView3.setOnClickListener(androidViewViewOnCli1);
            this.mboundView5.setOnClickListener(androidViewViewOnCli4);
            this.mboundView7.setOnClickListener(androidViewViewOnCli);
            this.mboundView9.setOnClickListener(androidViewViewOnCli2);
        }
        // Each setText uses the same mask as its read above, so a text is written only on a pass
        // that also read it.
        if ((dirtyFlags & 0x51L) != 0) {

            this.tvDepartment.setText(DepartmentUiHolder);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.tvHospital.setText(HospitalUiHolder);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.tvName.setText(NameUiHolder);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.tvProfesstional.setText(ProfessionalUiHolder);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private FillProfileBasicFragment.ClickEvent value;
        /**
         * Returning null for a null handler lets the caller pass the result straight to
         * setOnClickListener, which then removes the listener.
         */
        public OnClickListenerImpl setValue(FillProfileBasicFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reached only when this listener is attached, and it is attached only after setValue
            // was given a non-null handler.
            this.value.toModifyDepartment(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private FillProfileBasicFragment.ClickEvent value;
        /**
         * Same pattern as the first listener, but the click goes to toModifyName.
         */
        public OnClickListenerImpl1 setValue(FillProfileBasicFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toModifyName(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private FillProfileBasicFragment.ClickEvent value;
        /**
         * Same pattern; the click goes to toModifyProfessional.
         */
        public OnClickListenerImpl2 setValue(FillProfileBasicFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toModifyProfessional(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private FillProfileBasicFragment.ClickEvent value;
        /**
         * Same pattern; this instance is attached to the Next button and calls toNext.
         */
        public OnClickListenerImpl3 setValue(FillProfileBasicFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toNext(arg0); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private FillProfileBasicFragment.ClickEvent value;
        /**
         * Same pattern; the click goes to toModifyHospital.
         */
        public OnClickListenerImpl4 setValue(FillProfileBasicFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toModifyHospital(arg0); 
        }
    }
    /**
     * Uses the default binding component; the overload below does the work.
     */
    public static FillProfileBasicBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FillProfileBasicBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With a parent, the framework inflates the layout and picks the binding class itself,
        // which is why the result is cast.
        return (FillProfileBasicBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.welrenix.doctor.R.layout.fragment_fill_profile_basic, root, attachToRoot, bindingComponent);
    }
    public static FillProfileBasicBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FillProfileBasicBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and not attached, then goes through bind, so the root tag check
        // below still applies.
        return bind(inflater.inflate(com.welrenix.doctor.R.layout.fragment_fill_profile_basic, null, false), bindingComponent);
    }
    public static FillProfileBasicBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FillProfileBasicBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the layout's binding tag; otherwise the view came from another
        // layout and the slot mapping in the constructor would not match it, so this method throws
        // instead.
        if (!"layout/fragment_fill_profile_basic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FillProfileBasicBinding(bindingComponent, view);
    }
}

/*
 * Binds the fragment_workbench_v2 layout to a WorkbenchV2Fragment.ClickEvent. It holds the eight
 * bound views plus vFlagAddNum and wires five click listeners that forward taps to the event's
 * methods. Callers get an instance from inflate or bind, then call setEvent. Each setter or
 * invalidation sets bits in mDirtyFlags and asks for a rebind, and executeBindings later clears
 * those bits and reapplies the listeners. Apart from its initializer, mDirtyFlags is touched only
 * inside synchronized(this), so setters on one thread and binding on another agree on which bits
 * are pending.
 */
package com.welrenix.doctor.databinding;

import android.view.View;

import com.welrenix.doctor.R;
import com.welrenix.doctor.ui.WorkbenchV2Fragment;

public class WorkbenchBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the vFlagAddNum id to slot 8 of the bindings array, so that view is captured even
     * though no expression binds it.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vFlagAddNum, 8);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.LinearLayout mboundView4;
    private final android.widget.TextView mboundView5;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView7;
    /**
     * Listener holders, created on the first binding pass that has a non-null event and then
     * retargeted by setValue on later passes rather than reallocated.
     */
    private OnClickListenerImpl mClickListenerImpl;
    private OnClickListenerImpl1 mClickListenerImpl1;
    private OnClickListenerImpl2 mClickListenerImpl2;
    private OnClickListenerImpl3 mClickListenerImpl3;
    private OnClickListenerImpl4 mClickListenerImpl4;

    public WorkbenchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable local fields; local field 0 is the uiHolder, which
        // onFieldChange dispatches.
        super(bindingComponent, root, 1);
        // Walks the view tree and fills a 9-slot array: slots 0 to 7 are the views located by
        // their binding tags, and slot 8 comes from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view; the same is done for each
        // bound view below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.vFlagAddNum = (android.view.View) bindings[8];
        // Stores this binding on the root view so DataBindingUtil can find it from that view
        // later.
        setRootTag(root);
        // Schedules the first pass, so listeners are applied even if setEvent is never called; in
        // that case they are all null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced by 0x4 alone; 0x4 lies
                // inside the 0x6 mask, so the next executeBindings reapplies all five listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the uiHolder bit 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 19 is cast to ClickEvent, so passing another type under that id throws
        // ClassCastException; id 42 returns true without storing anything; every other id returns
        // false.
        boolean variableSet = true;
        switch (variableId) {
            case 19 :
                setEvent((com.welrenix.doctor.ui.WorkbenchV2Fragment.ClickEvent) variable);
                break;
            case 42 :
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUiHolder(WorkbenchV2Fragment.UiHolder uiHolder) {
    }
    public WorkbenchV2Fragment.UiHolder getUiHolder() {
        return null;
    }

    /**
     * Only field id 0 marks bit 0x1, and that bit is outside the 0x6 mask that executeBindings
     * tests, so it leaves the listeners unchanged.
     */
    private boolean onChangeUiHolder(WorkbenchV2Fragment.UiHolder UiHolder, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public void setEvent(WorkbenchV2Fragment.ClickEvent event) {
        // The event is stored before bit 0x2 is set, so the rebind requested below reads the new
        // value.
        this.mEvent = event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // requestRebind only schedules the pass; the views change when executeBindings runs, not
        // here.
        super.requestRebind();
    }
    public WorkbenchV2Fragment.ClickEvent getEvent() {
        return mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the uiHolder; notifications for any other local field return false.
        switch (localFieldId) {
        case 0 :
            return onChangeUiHolder((WorkbenchV2Fragment.UiHolder) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a setter that runs during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welrenix.doctor.ui.WorkbenchV2Fragment.ClickEvent event = mEvent;
        android.view.View.OnClickListener androidViewViewOnClickListenerEventToAddPatientAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerEventToClinicForOuterAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerEventToConsultSettingAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerEventToAddNumsAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerEventToAddNumsForDiagnosisTimeAndroidViewViewOnClickListenerNull = null;

        // Bit 0x2 from setEvent or bit 0x4 from invalidateAll means the listeners must be
        // recomputed; for example, after setEvent on a clean binding dirtyFlags is 0x2, and 0x2 &
        // 0x6 is 0x2, which is nonzero.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null event every listener local stays null, so the views below receive
                // null listeners and a tap calls nothing.
                if (event != null) {
                    // read event::toAddPatient(view)
                    if (mClickListenerImpl == null) {
                        mClickListenerImpl = new OnClickListenerImpl();
                    }
                    // setValue points the reused holder at the current event and returns the
                    // holder itself as the listener.
                    androidViewViewOnClickListenerEventToAddPatientAndroidViewViewOnClickListenerNull = mClickListenerImpl.setValue(event);
                    // read event::toClinicForOuter(view)
                    if (mClickListenerImpl1 == null) {
                        mClickListenerImpl1 = new OnClickListenerImpl1();
                    }
                    androidViewViewOnClickListenerEventToClinicForOuterAndroidViewViewOnClickListenerNull = mClickListenerImpl1.setValue(event);
                    // read event::toConsultSetting(view)
                    if (mClickListenerImpl2 == null) {
                        mClickListenerImpl2 = new OnClickListenerImpl2();
                    }
                    androidViewViewOnClickListenerEventToConsultSettingAndroidViewViewOnClickListenerNull = mClickListenerImpl2.setValue(event);
                    // read event::toAddNums(view)
                    if (mClickListenerImpl3 == null) {
                        mClickListenerImpl3 = new OnClickListenerImpl3();
                    }
                    androidViewViewOnClickListenerEventToAddNumsAndroidViewViewOnClickListenerNull = mClickListenerImpl3.setValue(event);
                    // read event::toAddNumsForDiagnosisTime(view)
                    if (mClickListenerImpl4 == null) {
                        mClickListenerImpl4 = new OnClickListenerImpl4();
                    }
                    androidViewViewOnClickListenerEventToAddNumsForDiagnosisTimeAndroidViewViewOnClickListenerNull = mClickListenerImpl4.setValue(event);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // View 2 calls toAddPatient, view 3 calls toAddNums, view 5 calls
            // toAddNumsForDiagnosisTime, view 6 calls toClinicForOuter and view 7 calls
            // toConsultSetting.
            this.mboundView2.setOnClickListener(androidViewViewOnClickListenerEventToAddPatientAndroidViewViewOnClickListenerNull);
            this.mboundView3.setOnClickListener(androidViewViewOnClickListenerEventToAddNumsAndroidViewViewOnClickListenerNull);
            this.mboundView5.setOnClickListener(androidViewViewOnClickListenerEventToAddNumsForDiagnosisTimeAndroidViewViewOnClickListenerNull);
            this.mboundView6.setOnClickListener(androidViewViewOnClickListenerEventToClinicForOuterAndroidViewViewOnClickListenerNull);
            this.mboundView7.setOnClickListener(androidViewViewOnClickListenerEventToConsultSettingAndroidViewViewOnClickListenerNull);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.WorkbenchV2Fragment.ClickEvent value;
        /**
         * Returns null for a null event, so the caller sets no listener and onClick, which calls
         * value directly, is only reachable with a non-null value.
         */
        public OnClickListenerImpl setValue(com.welrenix.doctor.ui.WorkbenchV2Fragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to the event; the other four holders differ only in which
            // ClickEvent method they call.
            this.value.toAddPatient(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.WorkbenchV2Fragment.ClickEvent value;
        public OnClickListenerImpl1 setValue(com.welrenix.doctor.ui.WorkbenchV2Fragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toClinicForOuter(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.WorkbenchV2Fragment.ClickEvent value;
        public OnClickListenerImpl2 setValue(com.welrenix.doctor.ui.WorkbenchV2Fragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toConsultSetting(arg0);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.WorkbenchV2Fragment.ClickEvent value;
        public OnClickListenerImpl3 setValue(com.welrenix.doctor.ui.WorkbenchV2Fragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toAddNums(arg0);
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.WorkbenchV2Fragment.ClickEvent value;
        public OnClickListenerImpl4 setValue(com.welrenix.doctor.ui.WorkbenchV2Fragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toAddNumsForDiagnosisTime(arg0);
        }
    }
    // variable values
    private com.welrenix.doctor.ui.WorkbenchV2Fragment.ClickEvent mEvent;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x4 before
     * any pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Filled from slot 8 and exposed publicly; no binding expression ever updates it.
     */
    public final android.view.View vFlagAddNum;
    public static WorkbenchBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With a parent supplied, DataBindingUtil inflates and binds in one call and honours
        // attachToRoot.
        return android.databinding.DataBindingUtil.<WorkbenchBinding>inflate(inflater, R.layout.fragment_workbench_v2, root, attachToRoot, bindingComponent);
    }
    public static WorkbenchBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WorkbenchBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WorkbenchBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root's layout parameters from the XML are not applied,
        // then binds the result.
        return bind(inflater.inflate(R.layout.fragment_workbench_v2, null, false), bindingComponent);
    }
    public static WorkbenchBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WorkbenchBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout: the root must carry this exact tag,
        // otherwise a RuntimeException reports the tag actually found, printed as "null" if there
        // is none.
        if (!"layout/fragment_workbench_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WorkbenchBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): uiHolder
        flag 1 (0x2L): event
        flag 2 (0x4L): null
    flag mapping end*/
}

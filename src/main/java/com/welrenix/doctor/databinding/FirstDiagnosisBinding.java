/*
 * Binds the fragment_first_diagnosis layout to two variables: a
 * FirstDiagnosisFragment.EventHandler, whose methods become the click listeners of nine
 * RelativeLayout rows, and a FirstDiagnosisFragment.TestData, whose Name and Diagnosis fill tvName
 * and tvDiagnosis. Setters and field-change callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later reads and clears those bits and touches only the views whose bits
 * are set. The static inflate and bind methods create the object, and the constructor caches every
 * view of the inflated tree in final fields before asking for a first full pass.
 */
package com.welrenix.doctor.databinding;

import com.welrenix.doctor.R;

public class FirstDiagnosisBinding extends android.databinding.ViewDataBinding  {

    /**
     * Stays null, so mapBindings has no included layouts to expand.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each listed view id to its slot in the array that mapBindings returns, filling
        // slots 15 to 39; the constructor reads those slots back by the same numbers, so a number
        // changed here must change there too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.a0, 15);
        sViewsWithIds.put(R.id.b0, 16);
        sViewsWithIds.put(R.id.a1, 17);
        sViewsWithIds.put(R.id.tv_gender, 18);
        sViewsWithIds.put(R.id.b1, 19);
        sViewsWithIds.put(R.id.a2, 20);
        sViewsWithIds.put(R.id.tv_age, 21);
        sViewsWithIds.put(R.id.b2, 22);
        sViewsWithIds.put(R.id.a3, 23);
        sViewsWithIds.put(R.id.b3, 24);
        sViewsWithIds.put(R.id.a4, 25);
        sViewsWithIds.put(R.id.tv_date, 26);
        sViewsWithIds.put(R.id.b4, 27);
        sViewsWithIds.put(R.id.a5, 28);
        sViewsWithIds.put(R.id.tv_area, 29);
        sViewsWithIds.put(R.id.b5, 30);
        sViewsWithIds.put(R.id.a6, 31);
        sViewsWithIds.put(R.id.tv_remark, 32);
        sViewsWithIds.put(R.id.b6, 33);
        sViewsWithIds.put(R.id.a7, 34);
        sViewsWithIds.put(R.id.tv_symptom, 35);
        sViewsWithIds.put(R.id.b7, 36);
        sViewsWithIds.put(R.id.a8, 37);
        sViewsWithIds.put(R.id.tv_medicine, 38);
        sViewsWithIds.put(R.id.b8, 39);
    }
    // views
    private final android.widget.ScrollView mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.LinearLayout mboundView11;
    private final android.widget.LinearLayout mboundView8;
    public final android.widget.TextView tvAge;
    public final android.widget.TextView tvArea;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvDiagnosis;
    public final android.widget.TextView tvGender;
    public final android.widget.TextView tvMedicine;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvRemark;
    public final android.widget.TextView tvSymptom;
    public final android.widget.TextView a0;
    public final android.widget.TextView a1;
    public final android.widget.TextView a2;
    public final android.widget.TextView a3;
    public final android.widget.TextView a4;
    public final android.widget.TextView a5;
    public final android.widget.TextView a6;
    public final android.widget.TextView a7;
    public final android.widget.TextView a8;
    public final android.widget.ImageView b0;
    public final android.widget.ImageView b1;
    public final android.widget.ImageView b2;
    public final android.widget.ImageView b3;
    public final android.widget.ImageView b4;
    public final android.widget.ImageView b5;
    public final android.widget.ImageView b6;
    public final android.widget.ImageView b7;
    public final android.widget.ImageView b8;
    public final android.widget.RelativeLayout vgAge;
    public final android.widget.RelativeLayout vgArea;
    public final android.widget.RelativeLayout vgDate;
    public final android.widget.RelativeLayout vgDiagnosis;
    public final android.widget.RelativeLayout vgGender;
    public final android.widget.RelativeLayout vgMedicine;
    public final android.widget.RelativeLayout vgName;
    public final android.widget.RelativeLayout vgRemark;
    public final android.widget.RelativeLayout vgSymptom;
    // variables
    private com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler mEvent;
    /**
     * Held as local observable field 0, so its change notifications come back through
     * onFieldChange case 0.
     */
    private com.welrenix.doctor.ui.FirstDiagnosisFragment.TestData mTestData;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;
    /**
     * Each cached listener is created the first time a non-null handler is bound. On later passes
     * setValue re-points it, so a new handler does not allocate new listeners.
     */
    private OnClickListenerImpl1 mAndroidViewViewOnCl1;
    private OnClickListenerImpl2 mAndroidViewViewOnCl2;
    private OnClickListenerImpl3 mAndroidViewViewOnCl3;
    private OnClickListenerImpl4 mAndroidViewViewOnCl4;
    private OnClickListenerImpl5 mAndroidViewViewOnCl5;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FirstDiagnosisBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 1 is the number of observable fields this binding tracks, matching the single
        // registration slot 0 used for TestData.
        super(bindingComponent, root, 1);
        // Walks the root's view tree into an array of 40 slots; each cast below relies on its slot
        // holding the view type named for it.
        final Object[] bindings = mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds);
        this.a0 = (android.widget.TextView) bindings[15];
        this.a1 = (android.widget.TextView) bindings[17];
        this.a2 = (android.widget.TextView) bindings[20];
        this.a3 = (android.widget.TextView) bindings[23];
        this.a4 = (android.widget.TextView) bindings[25];
        this.a5 = (android.widget.TextView) bindings[28];
        this.a6 = (android.widget.TextView) bindings[31];
        this.a7 = (android.widget.TextView) bindings[34];
        this.a8 = (android.widget.TextView) bindings[37];
        this.b0 = (android.widget.ImageView) bindings[16];
        this.b1 = (android.widget.ImageView) bindings[19];
        this.b2 = (android.widget.ImageView) bindings[22];
        this.b3 = (android.widget.ImageView) bindings[24];
        this.b4 = (android.widget.ImageView) bindings[27];
        this.b5 = (android.widget.ImageView) bindings[30];
        this.b6 = (android.widget.ImageView) bindings[33];
        this.b7 = (android.widget.ImageView) bindings[36];
        this.b8 = (android.widget.ImageView) bindings[39];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Slots 0 to 14 have no entry in sViewsWithIds, so mapBindings locates those views by the
        // tag the layout gives them; the tag is reset once the view is cached.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.tvAge = (android.widget.TextView) bindings[21];
        this.tvArea = (android.widget.TextView) bindings[29];
        this.tvDate = (android.widget.TextView) bindings[26];
        this.tvDiagnosis = (android.widget.TextView) bindings[7];
        this.tvDiagnosis.setTag(null);
        this.tvGender = (android.widget.TextView) bindings[18];
        this.tvMedicine = (android.widget.TextView) bindings[38];
        this.tvName = (android.widget.TextView) bindings[3];
        this.tvName.setTag(null);
        this.tvRemark = (android.widget.TextView) bindings[32];
        this.tvSymptom = (android.widget.TextView) bindings[35];
        this.vgAge = (android.widget.RelativeLayout) bindings[5];
        this.vgAge.setTag(null);
        this.vgArea = (android.widget.RelativeLayout) bindings[10];
        this.vgArea.setTag(null);
        this.vgDate = (android.widget.RelativeLayout) bindings[9];
        this.vgDate.setTag(null);
        this.vgDiagnosis = (android.widget.RelativeLayout) bindings[6];
        this.vgDiagnosis.setTag(null);
        this.vgGender = (android.widget.RelativeLayout) bindings[4];
        this.vgGender.setTag(null);
        this.vgMedicine = (android.widget.RelativeLayout) bindings[14];
        this.vgMedicine.setTag(null);
        this.vgName = (android.widget.RelativeLayout) bindings[2];
        this.vgName.setTag(null);
        this.vgRemark = (android.widget.RelativeLayout) bindings[12];
        this.vgRemark.setTag(null);
        this.vgSymptom = (android.widget.RelativeLayout) bindings[13];
        this.vgSymptom.setTag(null);
        // Attaches this binding object to the root view.
        setRootTag(root);
        // No setter has run yet, so a full pass is requested to set both texts and all nine
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the all-views bit and is part of every mask in executeBindings (0x24,
                // 0x39, 0x31, 0x29). The other bits are 0x1 for TestData being set or its field 0
                // changing, 0x4 for a new handler, and 0x8 and 0x10 for changes to single TestData
                // fields.
                mDirtyFlags = 0x20L;
        }
        // Only schedules a pass; the views change when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still left by a setter, a field change or invalidateAll means a pass is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 19, 20 and 40 are the variable ids this layout accepts. Any other id returns false,
        // so the caller knows the value was not applied.
        if (19 == variableId) {
            setEvent((com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler) variable);
        }
        else if (20 == variableId) {
            // accepted, but not bound in this layout
        }
        else if (40 == variableId) {
            setTestData((com.welrenix.doctor.ui.FirstDiagnosisFragment.TestData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFirstDiagnosisDetail(com.welrenix.doctor.entity.FirstDiagnosisDetail FirstDiagnosisDetail) {
    }
    public com.welrenix.doctor.entity.FirstDiagnosisDetail getFirstDiagnosisDetail() {
        return null;
    }
    public void setEvent(com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler Event) {
        // Sets only bit 0x4, which is in the 0x24 mask alone, so the next pass rebuilds the
        // listeners and leaves both texts untouched.
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler getEvent() {
        return mEvent;
    }
    public void setTestData(com.welrenix.doctor.ui.FirstDiagnosisFragment.TestData TestData) {
        // Registers the new object as local field 0 before storing it, so its change notifications
        // reach onFieldChange.
        updateRegistration(0, TestData);
        this.mTestData = TestData;
        synchronized(this) {
            // Bit 0x1 is in both the 0x31 and 0x29 masks, so replacing the object refreshes
            // tvDiagnosis and tvName but not the listeners.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.FirstDiagnosisFragment.TestData getTestData() {
        return mTestData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 (TestData) is ever registered; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTestData((com.welrenix.doctor.ui.FirstDiagnosisFragment.TestData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTestData(com.welrenix.doctor.ui.FirstDiagnosisFragment.TestData TestData, int fieldId) {
        // Field id 0 sets 0x1, which refreshes both texts just as setTestData does.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            // Field id 2 sets 0x10, which only the 0x31 mask contains, so only tvDiagnosis is
            // rewritten.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 6) {
            // Field id 6 sets 0x8, which only the 0x29 mask contains, so only tvName is rewritten.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Other field ids return false and set no bit, so they cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setter that runs during this pass
            // adds fresh bits for a later pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String testDataDiagnosis = null;
        // The handler and the data are read once into locals, so the whole pass works from one
        // pair of objects.
        com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler event = mEvent;
        android.view.View.OnClickListener eventVgRemarkEventModifyRemarkAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventVgNameEventModifyNameAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventVgSymptomEventModifySymptomAndroidViewViewOnClickListener = null;
        com.welrenix.doctor.ui.FirstDiagnosisFragment.TestData testData = mTestData;
        android.view.View.OnClickListener eventVgDiagnosisEventModifyDiagnosisAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventVgAgeEventModifyNonAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventVgMedicineEventModifyMedicationAndroidViewViewOnClickListener = null;
        java.lang.String testDataName = null;

        // Example: after setEvent alone the flags are 0x4. Since 0x4 & 0x24 is nonzero and 0x4 &
        // 0x39 is zero, only the listeners are rebuilt and reassigned.
        if ((dirtyFlags & 0x24L) != 0) {

                // With a null handler every listener local stays null, and the last block then
                // clears the click listeners of all nine rows.
                if (event != null) {
                    // read event::modifyRemark
                    eventVgRemarkEventModifyRemarkAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(event));
                    // read event::modifyName
                    eventVgNameEventModifyNameAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl1 == null) ? (mAndroidViewViewOnCl1 = new OnClickListenerImpl1()) : mAndroidViewViewOnCl1).setValue(event));
                    // read event::modifySymptom
                    eventVgSymptomEventModifySymptomAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl2 == null) ? (mAndroidViewViewOnCl2 = new OnClickListenerImpl2()) : mAndroidViewViewOnCl2).setValue(event));
                    // read event::modifyDiagnosis
                    eventVgDiagnosisEventModifyDiagnosisAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl3 == null) ? (mAndroidViewViewOnCl3 = new OnClickListenerImpl3()) : mAndroidViewViewOnCl3).setValue(event));
                    // read event::modifyNon
                    eventVgAgeEventModifyNonAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl4 == null) ? (mAndroidViewViewOnCl4 = new OnClickListenerImpl4()) : mAndroidViewViewOnCl4).setValue(event));
                    // read event::modifyMedication
                    eventVgMedicineEventModifyMedicationAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl5 == null) ? (mAndroidViewViewOnCl5 = new OnClickListenerImpl5()) : mAndroidViewViewOnCl5).setValue(event));
                }
        }
        // 0x39 is 0x1 | 0x8 | 0x10 | 0x20, so any bit tied to TestData re-registers the current
        // object as field 0 before its values are read.
        if ((dirtyFlags & 0x39L) != 0) {
                updateRegistration(0, testData);

                // A null testData leaves the local null, so setText(null) below empties the view.
                if ((dirtyFlags & 0x31L) != 0 && testData != null) {
                    // read testData.Diagnosis
                    testDataDiagnosis = testData.Diagnosis;
                }
                // Example: a change of field 6 gives flags 0x8. 0x8 & 0x29 is nonzero and 0x8 &
                // 0x31 is zero, so only Name is read.
                if ((dirtyFlags & 0x29L) != 0 && testData != null) {
                    // read testData.Name
                    testDataName = testData.Name;
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.tvDiagnosis.setText(testDataDiagnosis);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.tvName.setText(testDataName);
        }
        // The age, area, date and gender rows share the modifyNon listener; the other five rows
        // each get their own handler method.
        if ((dirtyFlags & 0x24L) != 0) {
            this.vgAge.setOnClickListener(eventVgAgeEventModifyNonAndroidViewViewOnClickListener);
            this.vgArea.setOnClickListener(eventVgAgeEventModifyNonAndroidViewViewOnClickListener);
            this.vgDate.setOnClickListener(eventVgAgeEventModifyNonAndroidViewViewOnClickListener);
            this.vgDiagnosis.setOnClickListener(eventVgDiagnosisEventModifyDiagnosisAndroidViewViewOnClickListener);
            this.vgGender.setOnClickListener(eventVgAgeEventModifyNonAndroidViewViewOnClickListener);
            this.vgMedicine.setOnClickListener(eventVgMedicineEventModifyMedicationAndroidViewViewOnClickListener);
            this.vgName.setOnClickListener(eventVgNameEventModifyNameAndroidViewViewOnClickListener);
            this.vgRemark.setOnClickListener(eventVgRemarkEventModifyRemarkAndroidViewViewOnClickListener);
            this.vgSymptom.setOnClickListener(eventVgSymptomEventModifySymptomAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler value;
        /**
         * Returns null for a null handler, so the result can go straight to setOnClickListener and
         * clear the listener. Otherwise it returns this same cached instance.
         */
        public OnClickListenerImpl setValue(com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler stored by the last setValue.
            this.value.modifyRemark(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler value;
        public OnClickListenerImpl1 setValue(com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to modifyName on the handler set by setValue.
            this.value.modifyName(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler value;
        public OnClickListenerImpl2 setValue(com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to modifySymptom on the handler set by setValue.
            this.value.modifySymptom(arg0);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler value;
        public OnClickListenerImpl3 setValue(com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to modifyDiagnosis on the handler set by setValue.
            this.value.modifyDiagnosis(arg0);
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler value;
        public OnClickListenerImpl4 setValue(com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Shared by four rows, so this one method receives clicks from age, area, date and
            // gender, told apart only by the view passed in.
            this.value.modifyNon(arg0);
        }
    }
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler value;
        public OnClickListenerImpl5 setValue(com.welrenix.doctor.ui.FirstDiagnosisFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to modifyMedication on the handler set by setValue.
            this.value.modifyMedication(arg0);
        }
    }
    public static FirstDiagnosisBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FirstDiagnosisBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_first_diagnosis under the given parent and returns the
        // binding it creates for that layout.
        return android.databinding.DataBindingUtil.<FirstDiagnosisBinding>inflate(inflater, com.welrenix.doctor.R.layout.fragment_first_diagnosis, root, attachToRoot, bindingComponent);
    }
    public static FirstDiagnosisBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FirstDiagnosisBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then passes the new root through bind so that
        // the tag check still applies.
        return bind(inflater.inflate(com.welrenix.doctor.R.layout.fragment_first_diagnosis, null, false), bindingComponent);
    }
    public static FirstDiagnosisBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FirstDiagnosisBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; a view from any other layout throws a
        // RuntimeException instead of being cast and mapped wrongly.
        if (!"layout/fragment_first_diagnosis_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FirstDiagnosisBinding(bindingComponent, view);
    }
}

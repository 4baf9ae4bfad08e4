/*
 * Binds the view_illness_case_detail_header layout to a single
 * IllnessCaseDetailFragment.EventHandler, whose toFirstDiagnosisDetail method becomes the click
 * listener of tvToDiagnosisDetail. The image and the other text views are only cached as public
 * fields, for other code to fill. setEvent and invalidateAll set dirty bits and request a rebind,
 * and executeBindings clears them and sets or clears that one listener. No observable fields are
 * tracked, so nothing else causes a rebind.
 */
package com.welrenix.doctor.databinding;

import com.welrenix.doctor.R;

public class FirstDiagnosisDetailBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps ids to slots 2 to 7 of the eight-slot array; slots 0 and 1, the root and
        // tvToDiagnosisDetail, are found by their layout tags instead.
        sViewsWithIds.put(R.id.img_head, 2);
        sViewsWithIds.put(R.id.tv_name_etc, 3);
        sViewsWithIds.put(R.id.tv_diagnosis_des, 4);
        sViewsWithIds.put(R.id.tv_first_diagnosis_date, 5);
        sViewsWithIds.put(R.id.tv_first_diagnosis_des, 6);
        sViewsWithIds.put(R.id.tv_first_diagnosis_des_shadow, 7);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final de.hdodenhof.circleimageview.CircleImageView imgHead;
    public final android.widget.TextView tvDiagnosisDes;
    public final android.widget.TextView tvFirstDiagnosisDate;
    public final android.widget.TextView tvFirstDiagnosisDes;
    public final android.widget.TextView tvFirstDiagnosisDesShadow;
    public final android.widget.TextView tvNameEtc;
    public final android.widget.TextView tvToDiagnosisDetail;
    // variables
    private com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler mEvent;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FirstDiagnosisDetailBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observable fields, which is why onFieldChange can always return false.
        super(bindingComponent, root, 0);
        // The casts below depend on each of the eight slots holding the view type named for it.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.imgHead = (de.hdodenhof.circleimageview.CircleImageView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDiagnosisDes = (android.widget.TextView) bindings[4];
        this.tvFirstDiagnosisDate = (android.widget.TextView) bindings[5];
        this.tvFirstDiagnosisDes = (android.widget.TextView) bindings[6];
        this.tvFirstDiagnosisDesShadow = (android.widget.TextView) bindings[7];
        this.tvNameEtc = (android.widget.TextView) bindings[3];
        this.tvToDiagnosisDetail = (android.widget.TextView) bindings[1];
        // Its tag is reset once the view is cached, as for the root.
        this.tvToDiagnosisDetail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full pass and 0x1 a new handler; the 0x3 mask in executeBindings
                // covers both, so either one rewrites the listener.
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
        // Only id 19 is accepted; any other id returns false, meaning the value was not applied.
        if (19 == variableId) {
            setEvent((com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEvent(com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler Event) {
        this.mEvent = Event;
        synchronized(this) {
            // Bit 0x1 falls inside the 0x3 mask, so the next pass reassigns the listener.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler getEvent() {
        return mEvent;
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
            // Copied and cleared under the lock, so a setEvent made during the pass leaves a bit
            // for the following pass.
            mDirtyFlags = 0;
        }
        com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler event = mEvent;
        android.view.View.OnClickListener eventToFirstDiagnosisDetailAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null handler leaves the local null, so the listener on tvToDiagnosisDetail is
                // cleared rather than pointed at a missing handler.
                if (event != null) {
                    // read event::toFirstDiagnosisDetail
                    eventToFirstDiagnosisDetailAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(event));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvToDiagnosisDetail.setOnClickListener(eventToFirstDiagnosisDetailAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler value;
        public OnClickListenerImpl setValue(com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler value) {
            this.value = value;
            // Returns null for a null handler, otherwise this cached instance, so its result can
            // be assigned directly.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler set by the last setValue.
            this.value.toFirstDiagnosisDetail(arg0);
        }
    }
    public static FirstDiagnosisDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FirstDiagnosisDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates view_illness_case_detail_header and returns the binding it
        // builds for it.
        return android.databinding.DataBindingUtil.<FirstDiagnosisDetailBinding>inflate(inflater, com.welrenix.doctor.R.layout.view_illness_case_detail_header, root, attachToRoot, bindingComponent);
    }
    public static FirstDiagnosisDetailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FirstDiagnosisDetailBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the layout tag is still
        // checked.
        return bind(inflater.inflate(com.welrenix.doctor.R.layout.view_illness_case_detail_header, null, false), bindingComponent);
    }
    public static FirstDiagnosisDetailBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FirstDiagnosisDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this exact layout tag throws a RuntimeException rather than being mapped
        // as this layout.
        if (!"layout/view_illness_case_detail_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FirstDiagnosisDetailBinding(bindingComponent, view);
    }
}

/*
 * Binds the case-detail fragment layout to one event-handler variable and wires three click
 * targets to it. The constructor finds the views, clears their binding tags and calls
 * invalidateAll, which schedules the first executeBindings pass. setEvent stores the handler, sets
 * a dirty bit and requests a rebind. executeBindings then hands the handler to three reusable
 * listener objects, one each for the more, phone and diagnosis views. The dirty flags are the only
 * state shared between the setters and the binding pass, and they are guarded by synchronizing on
 * the binding.
 */
package com.welrenix.doctor.databinding;

import android.view.View;

import com.welrenix.doctor.R;

public class IllnessCaseDetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of listview and tvToMore to slots 6 and 7 of the array that mapBindings fills,
     * so these two views are found by id rather than by a binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.listview, 6);
        sViewsWithIds.put(R.id.tv_to_more, 7);
    }
    // views
    public final com.welrenix.library.view.RefreshListView listview;
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.LinearLayout mboundView2;
    public final android.widget.TextView tvToDiagnosis;
    public final android.widget.TextView tvToMore;
    public final android.widget.TextView tvToPhone;
    public final android.widget.LinearLayout vgOperation;
    public final android.widget.LinearLayout vgToMore;
    // variables
    private com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler mEvent;
    // listeners
    private OnClickListenerImpl mOnMoreClickListener;
    /**
     * Each listener field is created lazily on the first binding pass that has a non-null handler
     * and is reused on later passes.
     */
    private OnClickListenerImpl1 mOnPhoneClickListener;
    private OnClickListenerImpl2 mOnDiagnosisClickListener;
    /**
     * Bit 0x1 marks a changed handler and bit 0x2 marks a full invalidation. The all-ones start
     * value is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public IllnessCaseDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 8 is the number of slots in the returned array, which covers indices 0 to 7 as used
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.listview = (com.welrenix.library.view.RefreshListView) bindings[6];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag removes the binding marker from each tagged view once it has been
        // found.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.tvToDiagnosis = (android.widget.TextView) bindings[4];
        this.tvToDiagnosis.setTag(null);
        // tvToMore is found through sViewsWithIds, so its tag is not cleared.
        this.tvToMore = (android.widget.TextView) bindings[7];
        this.tvToPhone = (android.widget.TextView) bindings[3];
        this.tvToPhone.setTag(null);
        this.vgOperation = (android.widget.LinearLayout) bindings[1];
        this.vgOperation.setTag(null);
        this.vgToMore = (android.widget.LinearLayout) bindings[5];
        this.vgToMore.setTag(null);
        setRootTag(root);
        // Marks every binding dirty so the first pass sets all three click listeners even if no
        // handler is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a full invalidation replaces any pending handler
                // bit. The 0x3 mask in executeBindings still catches it.
                mDirtyFlags = 0x2l;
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
        // Returns false for any id the switch does not handle, which lets the caller know the
        // variable does not belong to this layout.
        boolean variableSet = true;
        switch (variableId) {
            case 19 :
                setEvent((com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * A null handler is accepted, and the next pass then removes all three click listeners.
     */
    public void setEvent(com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x1l;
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
            // The flags are read and cleared in one locked step, so a setter that runs during the
            // pass marks its change for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener androidViewViewOnClickListenerMEventEventToMoreAndroidViewView = null;
        com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler event = mEvent;
        android.view.View.OnClickListener androidViewViewOnClickListenerMEventEventToFreenCallAndroidViewView = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerMEventEventToAddDiagnosisAndroidViewView = null;

        // 0x3 covers both the handler bit and the invalidation bit. For example, setEvent after
        // construction gives 0x1, which passes this test.
        if ((dirtyFlags & 0x3l) != 0) {

                // When the handler is null the three locals stay null, so the views below get null
                // listeners.
                if (event != null) {
                    // read event::eventToMore
                    androidViewViewOnClickListenerMEventEventToMoreAndroidViewView = (((mOnMoreClickListener == null) ? (mOnMoreClickListener = new OnClickListenerImpl()) : mOnMoreClickListener).setValue(event));
                    // read event::eventToFreenCall
                    androidViewViewOnClickListenerMEventEventToFreenCallAndroidViewView = (((mOnPhoneClickListener == null) ? (mOnPhoneClickListener = new OnClickListenerImpl1()) : mOnPhoneClickListener).setValue(event));
                    // read event::eventToAddDiagnosis
                    androidViewViewOnClickListenerMEventEventToAddDiagnosisAndroidViewView = (((mOnDiagnosisClickListener == null) ? (mOnDiagnosisClickListener = new OnClickListenerImpl2()) : mOnDiagnosisClickListener).setValue(event));
                }
        }
        // Sets the listeners even when they are null, which clears any listeners left from an
        // earlier handler.
        if ((dirtyFlags & 0x3l) != 0) {

            this.tvToDiagnosis.setOnClickListener(androidViewViewOnClickListenerMEventEventToAddDiagnosisAndroidViewView);
            this.tvToPhone.setOnClickListener(androidViewViewOnClickListenerMEventEventToFreenCallAndroidViewView);
            this.vgToMore.setOnClickListener(androidViewViewOnClickListenerMEventEventToMoreAndroidViewView);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler value;
        public OnClickListenerImpl setValue(com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler value) {
            this.value = value;
            // Returns null for a null handler, so a view gets no listener rather than one that has
            // nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler stored by the last setValue call.
            this.value.eventToMore(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler value;
        public OnClickListenerImpl1 setValue(com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.eventToFreenCall(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler value;
        public OnClickListenerImpl2 setValue(com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.eventToAddDiagnosis(arg0); 
        }
    }
    /**
     * Uses the default binding component. The four-argument form passes root and attachToRoot on
     * to DataBindingUtil.
     */
    public static IllnessCaseDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static IllnessCaseDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<IllnessCaseDetailBinding>inflate(inflater, com.welrenix.doctor.R.layout.fragment_illness_case_detail, root, attachToRoot, bindingComponent);
    }
    public static IllnessCaseDetailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static IllnessCaseDetailBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then checks the root tag through bind.
        return bind(inflater.inflate(com.welrenix.doctor.R.layout.fragment_illness_case_detail, null, false), bindingComponent);
    }
    public static IllnessCaseDetailBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static IllnessCaseDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry the layout's binding tag, and any other view makes this throw a
        // RuntimeException.
        if (!"layout/fragment_illness_case_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IllnessCaseDetailBinding(bindingComponent, view);
    }
    
}

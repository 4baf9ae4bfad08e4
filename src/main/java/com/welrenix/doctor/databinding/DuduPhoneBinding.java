/*
 * Binds one screen layout to two values supplied by a fragment: a click-event object whose four
 * handler methods become button listeners, and an observable UI holder whose fields drive the
 * text, visibility and enabled state of the screen's views. Setters and change callbacks only set
 * bits in a shared dirty mask and request a rebind. executeBindings later takes and clears that
 * mask and updates only the views whose bits are set. Bit 0 stands for the whole holder, bit 1 for
 * the event, bits 2 to 15 for single holder fields, and bit 16 for a full refresh. Every read and
 * write of the mask synchronizes on the binding itself.
 */
package com.welrenix.doctor.databinding;

import com.welrenix.doctor.R;

/**
 * The value 1 passed to the base constructor reserves one observable slot. Slot 0 is the UI
 * holder, and change callbacks for it arrive in onFieldChange with localFieldId 0.
 */
public class DuduPhoneBinding extends android.databinding.ViewDataBinding {

    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no binding expression are found by resource id. Each id maps to its slot in the
     * bindings array, here slots 17 to 24, after the expression-bound views in slots 0 to 16.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_remind_tip_space, 17);
        sViewsWithIds.put(R.id.layout_dudu_phone, 18);
        sViewsWithIds.put(R.id.layout_container, 19);
        sViewsWithIds.put(R.id.vg_status_tip, 20);
        sViewsWithIds.put(R.id.iv_phone, 21);
        sViewsWithIds.put(R.id.tv_status_tip, 22);
        sViewsWithIds.put(R.id.view_loadstatus, 23);
        sViewsWithIds.put(R.id.img_remind, 24);
    }
    // views
    public final android.widget.Button btnCall;
    public final android.widget.Button btnCancel;
    public final android.widget.Button btnResult;
    /**
     * Its visibility follows uiHolder.imgInfoVisibility, not a field named after the list.
     */
    public final com.welrenix.library.view.HoriListView horizontalListview;
    public final android.widget.ImageView imgRemind;
    public final android.widget.ImageView ivPhone;
    public final android.widget.LinearLayout layoutContainer;
    public final android.widget.LinearLayout layoutData;
    public final android.widget.ScrollView layoutDuduPhone;
    public final android.widget.LinearLayout layoutRecall;
    /**
     * These five views are private and are updated only by executeBindings, so callers cannot
     * reach them through this binding.
     */
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.LinearLayout mboundView15;
    private final android.widget.TextView mboundView16;
    private final android.widget.LinearLayout mboundView5;
    private final android.widget.ImageView mboundView8;
    public final android.widget.TextView tvDes;
    public final android.widget.TextView tvNextQuestion;
    public final android.widget.TextView tvPhoneTime;
    public final android.widget.TextView tvPrice;
    public final android.widget.TextView tvRemindTipSpace;
    public final android.widget.TextView tvStatusTip;
    public final android.widget.TextView tvUserBrief;
    public final android.widget.LinearLayout vgOperation;
    public final android.widget.LinearLayout vgStatusTip;
    public final com.welrenix.library.view.LoadStatusView viewLoadstatus;

    // variables
    private com.welrenix.doctor.ui.DuduPhoneFragment.ClickEvent mEvent;
    private com.welrenix.doctor.ui.DuduPhoneFragment.UiHolder mUiHolder;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;
    /**
     * Each listener object is created on first need and then reused across passes, so the views
     * keep the same listener instances.
     */
    private OnClickListenerImpl1 mAndroidViewViewOnCl1;
    private OnClickListenerImpl2 mAndroidViewViewOnCl2;
    private OnClickListenerImpl3 mAndroidViewViewOnCl3;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with the full-refresh
     * bit before any binding pass runs.
     */
    private long mDirtyFlags = -1;

    public DuduPhoneBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 1);
        // Collects 25 views into slots 0 to 24. Each cast below must match the view type the
        // layout puts in that slot, or a ClassCastException is thrown here.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.btnCall = (android.widget.Button) bindings[10];
        // Slots 0 to 16 hold views that carry expressions, and their tags are cleared after
        // lookup. The id-mapped views in slots 17 to 24 are only stored.
        this.btnCall.setTag(null);
        this.btnCancel = (android.widget.Button) bindings[13];
        this.btnCancel.setTag(null);
        this.btnResult = (android.widget.Button) bindings[12];
        this.btnResult.setTag(null);
        this.horizontalListview = (com.welrenix.library.view.HoriListView) bindings[4];
        this.horizontalListview.setTag(null);
        this.imgRemind = (android.widget.ImageView) bindings[24];
        this.ivPhone = (android.widget.ImageView) bindings[21];
        this.layoutContainer = (android.widget.LinearLayout) bindings[19];
        this.layoutData = (android.widget.LinearLayout) bindings[1];
        this.layoutData.setTag(null);
        this.layoutDuduPhone = (android.widget.ScrollView) bindings[18];
        this.layoutRecall = (android.widget.LinearLayout) bindings[9];
        this.layoutRecall.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.tvDes = (android.widget.TextView) bindings[3];
        this.tvDes.setTag(null);
        this.tvNextQuestion = (android.widget.TextView) bindings[14];
        this.tvNextQuestion.setTag(null);
        this.tvPhoneTime = (android.widget.TextView) bindings[6];
        this.tvPhoneTime.setTag(null);
        this.tvPrice = (android.widget.TextView) bindings[7];
        this.tvPrice.setTag(null);
        this.tvRemindTipSpace = (android.widget.TextView) bindings[17];
        this.tvStatusTip = (android.widget.TextView) bindings[22];
        this.tvUserBrief = (android.widget.TextView) bindings[2];
        this.tvUserBrief.setTag(null);
        this.vgOperation = (android.widget.LinearLayout) bindings[11];
        this.vgOperation.setTag(null);
        this.vgStatusTip = (android.widget.LinearLayout) bindings[20];
        this.viewLoadstatus = (com.welrenix.library.view.LoadStatusView) bindings[23];
        setRootTag(root);
        // Schedules a first full pass so every view gets a value before any variable is set. With
        // both variables null, texts become null, visibilities 0, the call button is disabled and
        // no listeners are attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 19 and 42 are the event and uiHolder variables. Any other id leaves the binding
        // unchanged and returns false, so the caller learns the id does not belong to this layout.
        boolean variableSet = true;
        // 19: event, 42: uiHolder
        if (19 == variableId) {
            setEvent((com.welrenix.doctor.ui.DuduPhoneFragment.ClickEvent) variable);
        }
        else if (42 == variableId) {
            setUiHolder((com.welrenix.doctor.ui.DuduPhoneFragment.UiHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEvent(com.welrenix.doctor.ui.DuduPhoneFragment.ClickEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            // Only bit 1 is set, so the next pass rebuilds the four click listeners and skips
            // every holder read. The event is not registered as an observable, so new handlers
            // take effect only through this setter.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.DuduPhoneFragment.ClickEvent getEvent() {
        return mEvent;
    }
    public void setUiHolder(com.welrenix.doctor.ui.DuduPhoneFragment.UiHolder UiHolder) {
        // Points observable slot 0 at the new holder before the field is replaced, so later field
        // changes on that object reach onFieldChange.
        updateRegistration(0, UiHolder);
        this.mUiHolder = UiHolder;
        synchronized(this) {
            // Bit 0 is part of all fourteen holder masks in executeBindings, so a new holder
            // refreshes every holder-driven view property in one pass.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.ui.DuduPhoneFragment.UiHolder getUiHolder() {
        return mUiHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot. Any other id is ignored and reported as no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUiHolder((com.welrenix.doctor.ui.DuduPhoneFragment.UiHolder) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiHolder(com.welrenix.doctor.ui.DuduPhoneFragment.UiHolder UiHolder, int fieldId) {
        // all fields
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // summaryVgVisibility
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // callBtnVisibility
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // summary
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        // operVgVisibility
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // callBtnText
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // ivSpecialVisibility
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // nextQuestionVisibility
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // callBtnEnable
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // callMoney
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // callTimeInfo
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // vgStatusOpVisibility
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // imgInfoVisibility
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // content
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // title
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // A field id with no case here is not bound to any view. Returning false tells the caller
        // no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is read and zeroed in one locked step. A change reported while views are
            // being written then sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // These defaults apply whenever the holder is null: visibilities 0, which View treats as
        // visible, enabled false, and texts null.
        int uiHolderSummaryVgVisibility = 0;
        com.welrenix.doctor.ui.DuduPhoneFragment.ClickEvent event = mEvent;
        boolean uiHolderCallBtnEnable = false;
        android.text.Spanned uiHolderCallMoney = null;
        int uiHolderOperVgVisibility = 0;
        android.view.View.OnClickListener androidViewViewOnCliEventToNextQuestionEventAndroidViewViewOnClickListenerNull = null;
        int uiHolderCallBtnVisibility = 0;
        com.welrenix.doctor.ui.DuduPhoneFragment.UiHolder uiHolder = mUiHolder;
        android.view.View.OnClickListener androidViewViewOnCliEventToCallEventAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener androidViewViewOnCliEventToResultEventAndroidViewViewOnClickListenerNull = null;
        java.lang.String uiHolderSummary = null;
        int uiHolderIvSpecialVisibility = 0;
        android.view.View.OnClickListener androidViewViewOnCliEventToCancelEventAndroidViewViewOnClickListenerNull = null;
        int uiHolderImgInfoVisibility = 0;
        java.lang.String uiHolderCallTimeInfo = null;
        java.lang.String uiHolderCallBtnText = null;
        java.lang.String uiHolderContent = null;
        java.lang.String uiHolderTitle = null;
        int uiHolderNextQuestionVisibility = 0;
        int uiHolderVgStatusOpVisibility = 0;

        // 0x10002 is the event bit plus the full-refresh bit.
        if ((dirtyFlags & 0x10002L) != 0) {
                // Ignore if 'event' are null
                if (event != null) {
                    if (mAndroidViewViewOnCl == null) {
                        mAndroidViewViewOnCl = new OnClickListenerImpl();
                    }
                    // setValue points the reused listener at the current event and returns it.
                    androidViewViewOnCliEventToNextQuestionEventAndroidViewViewOnClickListenerNull = mAndroidViewViewOnCl.setValue(event);
                    if (mAndroidViewViewOnCl1 == null) {
                        mAndroidViewViewOnCl1 = new OnClickListenerImpl1();
                    }
                    androidViewViewOnCliEventToCallEventAndroidViewViewOnClickListenerNull = mAndroidViewViewOnCl1.setValue(event);
                    if (mAndroidViewViewOnCl2 == null) {
                        mAndroidViewViewOnCl2 = new OnClickListenerImpl2();
                    }
                    androidViewViewOnCliEventToResultEventAndroidViewViewOnClickListenerNull = mAndroidViewViewOnCl2.setValue(event);
                    if (mAndroidViewViewOnCl3 == null) {
                        mAndroidViewViewOnCl3 = new OnClickListenerImpl3();
                    }
                    androidViewViewOnCliEventToCancelEventAndroidViewViewOnClickListenerNull = mAndroidViewViewOnCl3.setValue(event);
                }
        }
        // 0x1fffd has every bit from 0 to 16 except bit 1. Any holder-related change therefore
        // re-registers slot 0 on the current holder, while an event-only change skips all holder
        // reads.
        if ((dirtyFlags & 0x1fffdL) != 0) {
                        this.updateRegistration(0, uiHolder);


                // Each read mask combines the full-refresh bit, the whole-holder bit 0 and one
                // field bit. Example: a title change leaves mask 0x4, which matches 0x10005 but
                // not 0x10009, so only title is read and only tvUserBrief is rewritten.
                if ((dirtyFlags & 0x14001L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.summaryVgVisibility
                            uiHolderSummaryVgVisibility = uiHolder.summaryVgVisibility;
                        }
                }
                if ((dirtyFlags & 0x10201L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.callBtnEnable
                            uiHolderCallBtnEnable = uiHolder.callBtnEnable;
                        }
                }
                if ((dirtyFlags & 0x10041L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.callMoney
                            uiHolderCallMoney = uiHolder.callMoney;
                        }
                }
                if ((dirtyFlags & 0x11001L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.operVgVisibility
                            uiHolderOperVgVisibility = uiHolder.operVgVisibility;
                        }
                }
                if ((dirtyFlags & 0x10801L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.callBtnVisibility
                            uiHolderCallBtnVisibility = uiHolder.callBtnVisibility;
                        }
                }
                if ((dirtyFlags & 0x18001L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.summary
                            uiHolderSummary = uiHolder.summary;
                        }
                }
                if ((dirtyFlags & 0x10081L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.ivSpecialVisibility
                            uiHolderIvSpecialVisibility = uiHolder.ivSpecialVisibility;
                        }
                }
                if ((dirtyFlags & 0x10021L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.callTimeInfo
                            uiHolderCallTimeInfo = uiHolder.callTimeInfo;
                        }
                }
                if ((dirtyFlags & 0x10401L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.callBtnText
                            uiHolderCallBtnText = uiHolder.callBtnText;
                        }
                }
                if ((dirtyFlags & 0x10011L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.imgInfoVisibility
                            uiHolderImgInfoVisibility = uiHolder.imgInfoVisibility;
                        }
                }
                if ((dirtyFlags & 0x10009L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.content
                            uiHolderContent = uiHolder.content;
                        }
                }
                if ((dirtyFlags & 0x10005L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.title
                            uiHolderTitle = uiHolder.title;
                        }
                }
                if ((dirtyFlags & 0x12001L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.nextQuestionVisibility
                            uiHolderNextQuestionVisibility = uiHolder.nextQuestionVisibility;
                        }
                }
                if ((dirtyFlags & 0x10101L) != 0) {
                        if (uiHolder != null) {
                            // read uiHolder.vgStatusOpVisibility
                            uiHolderVgStatusOpVisibility = uiHolder.vgStatusOpVisibility;
                        }
                }
        }
        // Writes reuse the read masks above, so a view is written only in a pass where its value
        // was just read. Otherwise it keeps what it showed before.
        if ((dirtyFlags & 0x10201L) != 0) {

            this.btnCall.setEnabled(uiHolderCallBtnEnable);
        }
        // All four listeners are reassigned together, and only when the event changed or a full
        // refresh is pending.
        if ((dirtyFlags & 0x10002L) != 0) {

            this.btnCall.setOnClickListener(androidViewViewOnCliEventToCallEventAndroidViewViewOnClickListenerNull);
            this.btnCancel.setOnClickListener(androidViewViewOnCliEventToCancelEventAndroidViewViewOnClickListenerNull);
            this.btnResult.setOnClickListener(androidViewViewOnCliEventToResultEventAndroidViewViewOnClickListenerNull);
            this.tvNextQuestion.setOnClickListener(androidViewViewOnCliEventToNextQuestionEventAndroidViewViewOnClickListenerNull);
        }
        if ((dirtyFlags & 0x10401L) != 0) {

            this.btnCall.setText(uiHolderCallBtnText);
        }
        if ((dirtyFlags & 0x10801L) != 0) {

            // The call button's enabled state, text and visibility come from three separate holder
            // fields with three separate bits. Changing one leaves the other two untouched.
            this.btnCall.setVisibility(uiHolderCallBtnVisibility);
        }
        if ((dirtyFlags & 0x10011L) != 0) {

            this.horizontalListview.setVisibility(uiHolderImgInfoVisibility);
        }
        if ((dirtyFlags & 0x10101L) != 0) {

            // layoutRecall's visibility is driven by vgStatusOpVisibility.
            this.layoutRecall.setVisibility(uiHolderVgStatusOpVisibility);
        }
        if ((dirtyFlags & 0x14001L) != 0) {

            // The summary group and its text have separate bits, so hiding the group does not
            // clear the text and vice versa.
            this.mboundView15.setVisibility(uiHolderSummaryVgVisibility);
        }
        if ((dirtyFlags & 0x18001L) != 0) {

            this.mboundView16.setText(uiHolderSummary);
        }
        if ((dirtyFlags & 0x10081L) != 0) {

            this.mboundView8.setVisibility(uiHolderIvSpecialVisibility);
        }
        if ((dirtyFlags & 0x10009L) != 0) {

            this.tvDes.setText(uiHolderContent);
        }
        if ((dirtyFlags & 0x12001L) != 0) {

            this.tvNextQuestion.setVisibility(uiHolderNextQuestionVisibility);
        }
        if ((dirtyFlags & 0x10021L) != 0) {

            this.tvPhoneTime.setText(uiHolderCallTimeInfo);
        }
        if ((dirtyFlags & 0x10041L) != 0) {

            // callMoney is a Spanned rather than a String, so any styling spans in it reach the
            // TextView.
            this.tvPrice.setText(uiHolderCallMoney);
        }
        if ((dirtyFlags & 0x10005L) != 0) {

            this.tvUserBrief.setText(uiHolderTitle);
        }
        if ((dirtyFlags & 0x11001L) != 0) {

            // vgOperation's visibility is driven by operVgVisibility.
            this.vgOperation.setVisibility(uiHolderOperVgVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * This is the event the listener forwards clicks to. It is assigned before the listener is
         * attached to any view.
         */
        private com.welrenix.doctor.ui.DuduPhoneFragment.ClickEvent value;
        /**
         * Returns null instead of this when the event is null, so the caller attaches no listener.
         */
        public OnClickListenerImpl setValue(com.welrenix.doctor.ui.DuduPhoneFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to toNextQuestion. value is non-null here because
            // executeBindings calls setValue only with a non-null event before attaching, and
            // detaches the listener when the event becomes null.
            this.value.toNextQuestion(arg0);        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * Same pattern as the first listener, dispatching to toCall for the call button.
         */
        private com.welrenix.doctor.ui.DuduPhoneFragment.ClickEvent value;
        public OnClickListenerImpl1 setValue(com.welrenix.doctor.ui.DuduPhoneFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to toCall.
            this.value.toCall(arg0);        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        /**
         * Same pattern, dispatching to toResult for the result button.
         */
        private com.welrenix.doctor.ui.DuduPhoneFragment.ClickEvent value;
        public OnClickListenerImpl2 setValue(com.welrenix.doctor.ui.DuduPhoneFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to toResult.
            this.value.toResult(arg0);        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        /**
         * Same pattern, dispatching to toCancel for the cancel button.
         */
        private com.welrenix.doctor.ui.DuduPhoneFragment.ClickEvent value;
        public OnClickListenerImpl3 setValue(com.welrenix.doctor.ui.DuduPhoneFragment.ClickEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to toCancel.
            this.value.toCancel(arg0);        }
    }
    public static DuduPhoneBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DuduPhoneBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates this layout, attaching it to root only when attachToRoot is
        // true, and returns the binding for it.
        return android.databinding.DataBindingUtil.<DuduPhoneBinding>inflate(inflater, com.welrenix.doctor.R.layout.fragment_dudu_phone_v2, root, attachToRoot, bindingComponent);
    }
    public static DuduPhoneBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DuduPhoneBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the layout with no parent and without attaching it, then checks and binds the
        // result through bind.
        return bind(inflater.inflate(com.welrenix.doctor.R.layout.fragment_dudu_phone_v2, null, false), bindingComponent);
    }
    public static DuduPhoneBinding bind(android.view.View view) {
        // Uses the default binding component and delegates to the two-argument bind.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DuduPhoneBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view's tag must equal this layout's root tag string. A view from any other layout
        // fails and throws, and so does a null tag, because equals is called on the literal.
        if (!"layout/fragment_dudu_phone_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Constructing the binding maps the views, clears their tags and schedules the first full
        // pass.
        return new DuduPhoneBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): uiHolder
        flag 1 (0x2L): event
        flag 2 (0x4L): uiHolder.title
        flag 3 (0x8L): uiHolder.content
        flag 4 (0x10L): uiHolder.imgInfoVisibility
        flag 5 (0x20L): uiHolder.callTimeInfo
        flag 6 (0x40L): uiHolder.callMoney
        flag 7 (0x80L): uiHolder.ivSpecialVisibility
        flag 8 (0x100L): uiHolder.vgStatusOpVisibility
        flag 9 (0x200L): uiHolder.callBtnEnable
        flag 10 (0x400L): uiHolder.callBtnText
        flag 11 (0x800L): uiHolder.callBtnVisibility
        flag 12 (0x1000L): uiHolder.operVgVisibility
        flag 13 (0x2000L): uiHolder.nextQuestionVisibility
        flag 14 (0x4000L): uiHolder.summaryVgVisibility
        flag 15 (0x8000L): uiHolder.summary
    flag mapping end*/
}

/*
 * Binds a popup layout's two clickable text views to one event-handler variable. One text view
 * calls the handler's eventToNotification and the other calls eventToGroup. Setting the handler,
 * directly or through setVariable, marks a dirty bit and requests a rebind. executeBindings later
 * takes and clears the dirty bits under the object lock, then attaches or removes both click
 * listeners. The listener objects are created once and reused with the current handler, and the
 * static inflate and bind methods build instances only for a root view carrying the expected
 * layout tag.
 */
package com.welrenix.doctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;

public class PopIllnessMoreBinding extends ViewDataBinding {
    /**
     * With no included layouts and no id-only views, mapBindings finds all three bound views
     * through the layout's binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mRootLayout;
    private final android.widget.TextView notificationText;
    private final android.widget.TextView groupText;
    // variables
    private com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler mEvent;
    /**
     * Created lazily on the first rebind that has a non-null handler, then reused, so later
     * rebinds only swap the handler inside them.
     */
    private OnClickListenerImpl mGroupListener;
    private OnClickListenerImpl1 mNotificationListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PopIllnessMoreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root and slots 1 and 2 are the two text views; each tag is cleared once
        // its view is captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.notificationText = (android.widget.TextView) bindings[1];
        this.notificationText.setTag(null);
        this.groupText = (android.widget.TextView) bindings[2];
        this.groupText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping a pending handler bit. That loses nothing,
                // because executeBindings tests both bits with the same mask 0x3.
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
        // Only id 19 is accepted and cast to the handler type, so a value of another type throws
        // ClassCastException. Any other id returns false, telling the caller the variable is not
        // used by this layout.
        switch(variableId) {
            case 19 :
                setEvent((com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler) variable);
                return true;
        }
        return false;
    }

    public void setEvent(com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler Event) {
        this.mEvent = Event;
        // Only the dirty bit is guarded by the lock; the views keep their old listeners until
        // executeBindings runs.
        synchronized(this) {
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
        // Taking and clearing the flags in one locked step means a setter running during binding
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean eventJavaLangObjectNull = false;
        com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler event = mEvent;
        android.view.View.OnClickListener eventGroupAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener eventNotificationAndroidViewViewOnClickListenerNull = null;

        // With a null handler both listener locals stay null, so the calls below remove the old
        // listeners. Example: setEvent(null) sets 0x1, 0x1 & 0x3 is nonzero, and both
        // setOnClickListener calls receive null.
        if ((dirtyFlags & 0x3L) != 0) {
            eventJavaLangObjectNull = (event) != (null);
            if (eventJavaLangObjectNull) {
                    if (mGroupListener == null) {
                        mGroupListener = new OnClickListenerImpl();
                    }
                    // The handler is non-null here, so setValue stores it and returns the same
                    // listener instance.
                    eventGroupAndroidViewViewOnClickListenerNull = mGroupListener.setValue(event);

                    if (mNotificationListener == null) {
                        mNotificationListener = new OnClickListenerImpl1();
                    }
                    eventNotificationAndroidViewViewOnClickListenerNull = mNotificationListener.setValue(event);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.notificationText.setOnClickListener(eventNotificationAndroidViewViewOnClickListenerNull);
            this.groupText.setOnClickListener(eventGroupAndroidViewViewOnClickListenerNull);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler value;
        public OnClickListenerImpl1 setValue(com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler value) {
            this.value = value;
            // Returning null for a null handler lets the result go straight into
            // setOnClickListener to clear the view's listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Uses the handler stored by the most recent setValue, passing along the clicked view.
            this.value.eventToNotification(arg0); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler value;
        public OnClickListenerImpl setValue(com.welrenix.doctor.ui.IllnessCaseDetailFragment.EventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.eventToGroup(arg0); 
        }
    }

    public static PopIllnessMoreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static PopIllnessMoreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.popup_illness_more, root, attachToRoot, bindingComponent);
    }
    public static PopIllnessMoreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static PopIllnessMoreBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then relies on bind for the tag check.
        return bind(inflater.inflate(R.layout.popup_illness_more, null, false), bindingComponent);
    }
    public static PopIllnessMoreBinding bind(View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }
    public static PopIllnessMoreBinding bind(View root, DataBindingComponent component) {
        // A root whose tag is missing or different throws, and the message includes the actual
        // tag.
        if (!"layout/popup_illness_more_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
            return new PopIllnessMoreBinding(component, root);}
}

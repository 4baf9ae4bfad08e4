/*
 * Binds the add-illness-case fragment layout to an observable list of photo names and a click
 * handler. Setters and list-change callbacks set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits, then applies only the view updates they
 * select. With fewer than two photos the add-photo container is shown and the horizontal list
 * hidden, otherwise the reverse, and tapping the container forwards to the handler's onAddPhoto
 * through a reused listener object. Instances come from the static inflate and bind methods, which
 * check the root view's tag.
 */
package com.welrenix.doctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrenix.doctor.R;
import com.welrenix.doctor.ui.AddIllnessCaseFragment;
import com.welrenix.library.view.HoriListView;

public class AddIllnessCaseBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that are looked up by id are placed at array slots 3 and 4 of the result of
     * mapBindings, next to the slots 0 to 2 that the constructor also reads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_photo_add, 3);
        sViewsWithIds.put(R.id.et_des, 4);
    }
    // views
    public final EditText etDes;
    public final HoriListView horizontalListview;
    public final ImageView imgPhotoAdd;
    private final LinearLayout layoutRoot;
    public final LinearLayout vgAddShadow;
    // variables
    private OnClickListenerImpl mOnClickListener;
    private ObservableList<String> mPhotoList;
    private AddIllnessCaseFragment.OnClickEventHandler mEvent;
    /**
     * Bit 0x1 marks the photo list, 0x2 the event handler and 0x8 a full refresh; starting at -1
     * sets every bit until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public AddIllnessCaseBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument tells the base class to keep one observer slot, used at id 0 for the
        // photo list.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.etDes = (EditText) bindings[4];
        this.horizontalListview = (HoriListView) bindings[1];
        this.horizontalListview.setTag(null);
        this.imgPhotoAdd = (ImageView) bindings[3];
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.vgAddShadow = (LinearLayout) bindings[2];
        this.vgAddShadow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit, which both the 0x9 and 0xa masks in
                // executeBindings include, so every view update runs on the next pass.
                mDirtyFlags = 0x8L;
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
        // Returns true when the id belongs to this layout: id 9 is accepted without storing
        // anything, ids 31 and 19 go to their setters, and any other id yields false.
        switch(variableId) {
            case 9 :
                break;
            case 31 :
                setPhotoList((ObservableList<String>) variable);
                break;
            case 19 :
                setEvent((AddIllnessCaseFragment.OnClickEventHandler) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setAge(int Age) {
        // not used, ignore
    }
    public int getAge() {
        return 0;
    }
    public void setPhotoList(ObservableList<String> PhotoList) {
        // Moves observer slot 0 to the new list, so element changes in it mark the binding dirty
        // through onFieldChange; passing null just drops the observation.
        updateRegistration(0, PhotoList);
        this.mPhotoList = PhotoList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public ObservableList<String> getPhotoList() {
        return mPhotoList;
    }
    public void setEvent(AddIllnessCaseFragment.OnClickEventHandler Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public AddIllnessCaseFragment.OnClickEventHandler getEvent() {
        return mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePhotoList((ObservableList<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Called when the observed list reports a change; fieldId 0 sets the list bit, and returning
     * true lets the base class schedule a rebind, while any other id is ignored.
     */
    private boolean onChangePhotoList(ObservableList<String> PhotoList, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags inside the lock, so a setter call made during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxPhotoListSize = 0;
        ObservableList<String> photoList = mPhotoList;
        boolean booleanViewIntValuePhotoListSize2 = false;
        int viewIntValuePhotoListSize2ViewVISIBLEViewGONE = 0;
        AddIllnessCaseFragment.OnClickEventHandler event = mEvent;
        int viewViewVisibilityGoneBooleanTruePhotoListSize2 = 0;
        android.view.View.OnClickListener eventOnAddPhotoAndroidViewViewOnClickListener = null;

        // 0x9 covers a list change or a full refresh, and registering again keeps the observer on
        // the current list. A null list counts as size 0. For example, one photo gives 1 < 2, so
        // vgAddShadow becomes VISIBLE and horizontalListview GONE; three photos give the opposite.
        if ((dirtyFlags & 0x9L) != 0) {
                updateRegistration(0, photoList);

                if (photoList != null) {
                    // read photoList.size()
                    androidxDatabindingViewDataBindingSafeUnboxPhotoListSize = photoList.size();
                }


                // read photoList.size() < 2
                booleanViewIntValuePhotoListSize2 = (androidxDatabindingViewDataBindingSafeUnboxPhotoListSize < 2);
            if((dirtyFlags & 0x9L) != 0) {
                if(booleanViewIntValuePhotoListSize2) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
                // read photoList.size() < 2 ? View.VISIBLE : View.GONE
                viewIntValuePhotoListSize2ViewVISIBLEViewGONE = ((booleanViewIntValuePhotoListSize2) ? (View.VISIBLE) : (View.GONE));
                // read photoList.size() < 2 ? View.GONE : View.VISIBLE
                viewViewVisibilityGoneBooleanTruePhotoListSize2 = ((booleanViewIntValuePhotoListSize2) ? (View.GONE) : (View.VISIBLE));
        }
        // 0xa covers a new handler or a full refresh; with a null handler the listener stays null,
        // so the add container's click listener is cleared.
        if ((dirtyFlags & 0xaL) != 0) {



                // The same OnClickListenerImpl is created once and then reused, with only its
                // handler replaced on each pass.
                if (event != null) {
                    // read event::onAddPhoto
                    eventOnAddPhotoAndroidViewViewOnClickListener = (((mOnClickListener == null) ? (mOnClickListener = new OnClickListenerImpl()) : mOnClickListener).setValue(event));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {

            this.horizontalListview.setVisibility(viewViewVisibilityGoneBooleanTruePhotoListSize2);
            this.vgAddShadow.setVisibility(viewIntValuePhotoListSize2ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.vgAddShadow.setOnClickListener(eventOnAddPhotoAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AddIllnessCaseFragment.OnClickEventHandler value;
        /**
         * Returns this for use as a listener, or null when no handler is given, so the result can
         * go straight to setOnClickListener.
         */
        public OnClickListenerImpl setValue(AddIllnessCaseFragment.OnClickEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls through to the handler last given to setValue, passing along the tapped view.
            this.value.onAddPhoto(arg0);
        }
    }

    public static AddIllnessCaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AddIllnessCaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (AddIllnessCaseBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_add_illness_case, root, attachToRoot, bindingComponent);
    }
    public static AddIllnessCaseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static AddIllnessCaseBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and attaches nothing, then goes through bind, so the root tag
        // check there applies.
        return bind(inflater.inflate(R.layout.fragment_add_illness_case, null, false), bindingComponent);
    }
    public static AddIllnessCaseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static AddIllnessCaseBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this exact tag string; any other tag makes bind throw a
        // RuntimeException that shows the tag it found.
        if (!"layout/fragment_add_illness_case_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddIllnessCaseBinding(bindingComponent, view);
    }
}

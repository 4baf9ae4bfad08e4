/*
 * Binds one diagnosis record to a row by showing or hiding two views based on its contents.
 * setInfo stores the record, sets a dirty bit and requests a rebind. executeBindings reads the
 * title and the photo list when the record bit or the invalidation bit is set. It hides
 * tvIllnessDetail when the title is empty and hides the grid when the list is null or empty. A
 * padding variable is accepted but changes nothing.
 */
package com.welrenix.doctor.databinding;

import android.view.View;

import com.welrenix.doctor.R;

public class ItemIllnessDataBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // vgData is found by id in slot 4 rather than by binding tag, so the constructor does not
        // clear its tag.
        sViewsWithIds.put(R.id.vg_data, 4);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    public final com.welrenix.doctor.ui.base.NoScrollGridView recyclerView;
    public final android.widget.TextView tvIllnessDetail;
    public final android.widget.LinearLayout vgData;
    // variables
    private com.welrenix.doctor.entity.DiagnosisList mInfo;
    /**
     * Bit 0x1 is the record and 0x4 is a full invalidation. The other bits are set only on the
     * local copy inside executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemIllnessDataBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.recyclerView = (com.welrenix.doctor.ui.base.NoScrollGridView) bindings[2];
        this.recyclerView.setTag(null);
        this.tvIllnessDetail = (android.widget.TextView) bindings[3];
        this.tvIllnessDetail.setTag(null);
        this.vgData = (android.widget.LinearLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x1 and 0x4 are ever stored, so after construction the 0x5 mask matches
                // every pass that has pending work.
                mDirtyFlags = 0x4l;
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
        switch (variableId) {
            case 25 :
                setInfo((com.welrenix.doctor.entity.DiagnosisList) variable);
                break;
            case 30 :
                // padding is accepted but not bound to any view
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The body is empty, so calling it stores nothing and sets no dirty bit.
     */
    public void setPadding(java.lang.String Padding) {
    }
    public java.lang.String getPadding() {
        return null;
    }
    /**
     * A null record is allowed, and the next pass then hides both views.
     */
    public void setInfo(com.welrenix.doctor.entity.DiagnosisList Info) {
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x1l;
        }
        super.requestRebind();
    }
    public com.welrenix.doctor.entity.DiagnosisList getInfo() {
        return mInfo;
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
            mDirtyFlags = 0;
        }
        boolean infoTitleEmpty = false;
        int infoPhotoListSize = 0;
        com.welrenix.doctor.entity.DiagnosisList info = mInfo;
        java.lang.String infoTitle = null;
        int infoTitleEmptyVgDataViewGONEViewVISIBLE = 0;
        boolean infoPhotoListSizeInt0 = false;
        int recyclerViewVisibilityInfoPhotoListSizeInt00ViewGONEViewVISIBLE = 0;
        boolean infoPhotoListNullOrEmpty = false;
        java.util.ArrayList<java.lang.String> infoPhotoList = null;
        boolean infoPhotoListNull = false;

        // 0x5 combines the record bit and the invalidation bit.
        if ((dirtyFlags & 0x5l) != 0) {


                // With a null record, infoTitle and infoPhotoList stay null. An empty title then
                // gives GONE, and a null list gives a null-list result.
                if (info != null) {
                    // read info.Title
                    infoTitle = info.Title;
                    // read info.photoList
                    infoPhotoList = info.photoList;
                }


                // read TextUtils.isEmpty(info.Title)
                infoTitleEmpty = android.text.TextUtils.isEmpty(infoTitle);
                // read (info.photoList) == (null)
                infoPhotoListNull = (infoPhotoList) == (null);
            // 0x10 marks an empty title and 0x8 a non-empty one. Only the local dirtyFlags copy is
            // changed.
            if((dirtyFlags & 0x5l) != 0) {
                if(infoTitleEmpty) {
                        dirtyFlags |= 0x10l;
                }
                else {
                        dirtyFlags |= 0x8l;
                }
            }
            // 0x80 is set only when the list is non-null, and the block below uses it to decide
            // whether size() may be called.
            if((dirtyFlags & 0x5l) != 0) {
                if(infoPhotoListNull) {
                        dirtyFlags |= 0x100l;
                }
                else {
                        dirtyFlags |= 0x80l;
                }
            }


                // read TextUtils.isEmpty(info.Title) ? View.GONE : View.VISIBLE
                infoTitleEmptyVgDataViewGONEViewVISIBLE = ((infoTitleEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // This runs only for a non-null list. For example, a list of 3 photos gives size 3,
        // infoPhotoListSizeInt0 is false, and the grid becomes VISIBLE.
        if ((dirtyFlags & 0x80l) != 0) {

                if (infoPhotoList != null) {
                    // read (info.photoList).size()
                    infoPhotoListSize = infoPhotoList.size();
                }


                // read ((info.photoList).size()) == (0)
                infoPhotoListSizeInt0 = ((infoPhotoListSize) == (0));
        }

        // A null list short-circuits to true, so its size is never read. For example, a null list
        // gives true and GONE, and an empty list gives size 0, true and GONE.
        if ((dirtyFlags & 0x5l) != 0) {

                // read (((info.photoList) == (null))) ? (true) : (((info.photoList).size()) == (0))
                infoPhotoListNullOrEmpty = (infoPhotoListNull) ? (true) : (infoPhotoListSizeInt0);
            if((dirtyFlags & 0x5l) != 0) {
                if(infoPhotoListNullOrEmpty) {
                        dirtyFlags |= 0x40l;
                }
                else {
                        dirtyFlags |= 0x20l;
                }
            }


                // read ((((info.photoList) == (null))) ? (true) : (((info.photoList).size()) == (0))) ? View.GONE : View.VISIBLE
                recyclerViewVisibilityInfoPhotoListSizeInt00ViewGONEViewVISIBLE = ((infoPhotoListNullOrEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Both visibilities are set on every matching pass, so a row reused for another record is
        // updated in both views.
        if ((dirtyFlags & 0x5l) != 0) {

            this.recyclerView.setVisibility(recyclerViewVisibilityInfoPhotoListSizeInt00ViewGONEViewVISIBLE);
            this.tvIllnessDetail.setVisibility(infoTitleEmptyVgDataViewGONEViewVISIBLE);
        }
    }
    public static ItemIllnessDataBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemIllnessDataBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemIllnessDataBinding>inflate(inflater, com.welrenix.doctor.R.layout.item_illness_data, root, attachToRoot, bindingComponent);
    }
    public static ItemIllnessDataBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemIllnessDataBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.welrenix.doctor.R.layout.item_illness_data, null, false), bindingComponent);
    }
    public static ItemIllnessDataBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws a RuntimeException for any view whose tag is not this layout's binding tag.
     */
    public static ItemIllnessDataBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_illness_data_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemIllnessDataBinding(bindingComponent, view);
    }
}

/*
 * Lets the user collect up to ten photos from the camera or the gallery, plus a text description.
 * The photo paths live in PhotoAdapter's list, where an empty string marks an add tile; tapping
 * that tile, or the bound onAddPhoto handler, opens a capture-or-gallery dialog. The dialog starts
 * an activity for a result, and onActivityResult adds the returned path to the adapter. The list
 * and the last path go into the saved state and are put back in onViewStateRestored.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.databinding.AddIllnessCaseBinding;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.library.util.CameraUtils;
import com.welrenix.library.util.ImageUtils;
import com.welrenix.library.view.HoriListView;

import java.util.ArrayList;

/**
 * 添加病例
 */
public class AddIllnessCaseFragment extends BaseFragment {
    public static final String PARAM_MENUE = "param_menue";
    public static final String PARAM_TITLE = "param_title";
    /**
     * Request codes passed to the camera helper and startActivityForResult, and compared in
     * onActivityResult to tell which source returned.
     */
    public static final int GOTO_IMAGE_CAPTURE = 1;
    public static final int GOTO_PHOTO_GALLERY = 2;

    /**
     * Path of the image being added: set before the camera starts so onActivityResult can add it
     * afterwards, or set from the gallery query.
     */
    String mImgPath;

    private PhotoAdapter adapter;

    @InjectView(R.id.img_photo_add)
    ImageView mImgPhotoAdd;
    @InjectView(R.id.vg_add_shadow)
    View mVgAddShadow;
    @InjectView(R.id.et_des)
    EditText mEtDes;
    @InjectView(R.id.horizontal_listview)
    HoriListView horiListView;

    public static AddIllnessCaseFragment newInstance(String menue, String title) {
        AddIllnessCaseFragment fragment = new AddIllnessCaseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public AddIllnessCaseFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated through data binding, and ButterKnife then fills the annotated
        // fields from the same root, so both refer to one view tree.
        AddIllnessCaseBinding addIllnessCaseBinding =  DataBindingUtil.inflate(inflater,R.layout.fragment_add_illness_case,container,false);

        ButterKnife.inject(this,addIllnessCaseBinding.getRoot());

        adapter = new PhotoAdapter();
        // The binding gets the adapter's list and an event handler whose onAddPhoto opens the same
        // picture dialog as the add tile.
        addIllnessCaseBinding.setPhotoList(adapter.mPhotosList);
        addIllnessCaseBinding.setEvent(new OnClickEventHandler());

        return addIllnessCaseBinding.getRoot();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((DoctorBaseActivity)getActivity()).setTitle(R.string.title_add_pain);
        setHasOptionsMenu(true);
        // Depends on onCreateView having run first, since both the adapter and horiListView are
        // set up there.
        horiListView.setAdapter(adapter);
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when the list is empty, and that also skips saving mImgPath.
        if (adapter.mPhotosList==null || adapter.mPhotosList.isEmpty())
            return;
        ArrayList<String> ll = new ArrayList<>();
        for (String item : adapter.mPhotosList) ll.add(item);
        outState.putStringArrayList("mPhotoAdapter.mPhotosList",ll);
        // Keeps the path set before a camera capture, so it is still known if the fragment is
        // recreated before the result arrives.
        outState.putString("mImgPath",mImgPath);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState==null)
            return;
        ArrayList<String> mRestoreImgList = savedInstanceState.getStringArrayList("mPhotoAdapter.mPhotosList");
        mImgPath = savedInstanceState.getString("mImgPath",null);

        // The saved path is appended first. If a saved list exists, it then replaces the whole
        // adapter content, so the list as saved is what remains.
        if (!TextUtils.isEmpty(mImgPath))
        {
            adapter.addItem(mImgPath);
            adapter.notifyDataSetChanged();
        }
        if (mRestoreImgList!=null && mRestoreImgList.size()>0)
        {
            ObservableArrayList<String> ll = new ObservableArrayList<>();
            for (String item : mRestoreImgList) ll.add(item);
            adapter.addItemsAfterClean(ll);
            adapter.notifyDataSetChanged();
        }

    }

    private void showOptionsDialog() {
        // Index 0 is the capture option and index 1 the gallery option; the click handler below
        // relies on this order.
        final String items[] = {getString(R.string.popup_option_capture), getString(R.string.popup_option_gallery)};
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.popup_title_picture));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0)
                {
                    // Stores the path the camera helper returns; the photo is only added once
                    // GOTO_IMAGE_CAPTURE comes back with RESULT_OK.
                    mImgPath = CameraUtils.openCameraGetImage(getActivity(), GOTO_IMAGE_CAPTURE);
                }
                else
                {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent,GOTO_PHOTO_GALLERY);
                }
            }
        });
        builder.show();
    }

    /**
     * Turns the picked Uri into a file path by querying its DATA column. Returns null when there
     * is no cursor or no row, and the finally block closes the cursor on every path, including
     * that early return.
     */
    private String getChoosedImgFromGallery(Intent data){
        Uri selectedImage = data.getData();
        String[] column = {MediaStore.Images.Media.DATA};
        String path = null;
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(selectedImage, column, null, null, null);
            if (cursor==null || !cursor.moveToFirst()) {
                return null;
            }
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(columnIndex);
        }finally {
            if (cursor!=null) cursor.close();
        }
        return  path ;
    }

    private void commitData(){
        // A count above one means at least one photo, since otherwise the list holds just the
        // placeholder.
        if (adapter.getItemCount()>1)
        {
            String des = mEtDes.getText().toString();
            if (TextUtils.isEmpty(des))
            {

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored. For the camera, mImgPath was already set when the capture
        // started; for the gallery, it is worked out again from data.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == GOTO_IMAGE_CAPTURE && !TextUtils.isEmpty(mImgPath)){
                adapter.addItem(mImgPath);
                adapter.notifyDataSetChanged();
            }
            else if (requestCode==GOTO_PHOTO_GALLERY)
            {
                mImgPath = getChoosedImgFromGallery(data);
                if (!TextUtils.isEmpty(mImgPath)) {
                    adapter.addItem(mImgPath);
                    adapter.notifyDataSetChanged();
                }
            }
        }


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_illness_add, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The send action is consumed here and does not reach the superclass; other items fall
        // through.
        if (item.getItemId()==R.id.action_send)
        {
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }




    /**
     * Backs the horizontal photo strip: real entries are file paths, and an empty string marks the
     * add tile, which is kept last while fewer than ten photos are held.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder>{
        ObservableArrayList<String> mPhotosList = new ObservableArrayList<>();
        private int mItemWidth;
        private int mItemHeight;
        public PhotoAdapter()
        {
            // Starting with one placeholder gives a new strip a single add tile; the item sizes
            // are read from dimension resources and used to scale bitmaps.
            mPhotosList.add("");
            mItemWidth = getResources().getDimensionPixelOffset(R.dimen.group_send_photo_width);
            mItemHeight = getResources().getDimensionPixelOffset(R.dimen.group_send_photo_height);
        }

        public void removeItem(int position)
        {
            mPhotosList.remove(position);
            // Removing a photo frees a slot, so the add tile comes back if addItem had dropped it
            // when the list was full.
            if (!mPhotosList.contains(""))
                mPhotosList.add("");
        }

        public void addItemsAfterClean(ObservableArrayList<String> photoList)
        {
            // Replaces the content entirely, so the given list must carry its own placeholder if
            // an add tile is wanted.
            mPhotosList.clear();
            mPhotosList.addAll(photoList);
        }

        public void addItems(ObservableArrayList<String> photoList)
        {
            mPhotosList.addAll(0,photoList);
        }

        public void addItem(String photoPath)
        {
            // Inserts before the last entry, the placeholder: [a, b, ""] becomes [a, b, c, ""].
            // With nine photos plus the placeholder, adding a tenth makes eleven entries, so the
            // last one, the placeholder, is removed, leaving ten photos and no add tile.
            mPhotosList.add(mPhotosList.size()-1,photoPath);
            if (mPhotosList.size()>10)
            {
                mPhotosList.remove(mPhotosList.size()-1);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_illness_photo,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final String photoPath = mPhotosList.get(position);
            // Photo cells show a bitmap scaled to the item size and reveal the delete button. The
            // add cell hides that button, shows the add-photo background and opens the dialog on
            // click. Both branches reset the listener, image and background, because holders are
            // reused between cells.
            if (!TextUtils.isEmpty(photoPath))//已经添加图片
            {
                holder.mImgPhoto.setOnClickListener(null);
                Bitmap bitmap = ImageUtils.getBitmapFromPath(photoPath,mItemWidth, mItemHeight);
                holder.mImgPhoto.setImageBitmap(bitmap);
                holder.mImgDel.setVisibility(View.VISIBLE);
                holder.mImgPhoto.setBackground(null);
            }
            else
            {
                holder.mImgDel.setVisibility(View.GONE);
                holder.mImgPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOptionsDialog();
                    }
                });
                holder.mImgPhoto.setBackgroundResource(R.drawable.ic_add_photo_v2);
                holder.mImgPhoto.setImageBitmap(null);
            }


            // Removes by the position captured at bind time, then redraws the whole list so the
            // shifted cells rebind with their new positions.
            holder.mImgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The placeholder is counted too, so a strip with no photos still shows one cell.
            return mPhotosList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            @InjectView(R.id.img_photo)
            ImageView mImgPhoto;
            @InjectView(R.id.img_del)
            ImageView mImgDel;
            public ViewHolder(View v)
            {
                super(v);
                ButterKnife.inject(this,v);
            }
        }
    }




    public class OnClickEventHandler
    {
        public void onAddPhoto(View view)
        {
            showOptionsDialog();
        }
    }




}

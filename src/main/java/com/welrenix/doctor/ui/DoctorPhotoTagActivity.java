/*
 * Shows a photo-tag chooser for one local image, then forwards the photo and its chosen tag to an
 * activity named by the caller. intent2Here packs the image path and the target class name into
 * the intent. onCreate reads them back and hosts a PhotoTagFragment built from the same two
 * values. The fragment reports a choice through onPhotoTagChoosed, which stores the tag title and
 * code. The submit action then either asks for a tag or starts the target activity with a
 * PhotoTagItem.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.welrenix.doctor.R;
import com.welrenix.library.entity.PhotoTagItem;
import com.welrenix.library.ui.PhotoTagFragment;

public class DoctorPhotoTagActivity extends DoctorBaseActivity implements PhotoTagFragment.OnPhotoTagChoosedListener{
    String mPhotoPath;
    Class mTargetClass;
    private String mPhotoTagText;
    protected String mPhotoTagCode;
    private static final String FRAG_TAG = "FRAG_TAG";

    /**
     * The extra keys here must match the ones onCreate reads. The target is passed by class name
     * because an Intent extra carries a String, not a Class.
     */
    public static void intent2Here(Activity context, Class targetClass, String imgLocalPath) {
        Intent intent = new Intent(context, DoctorPhotoTagActivity.class);
        intent.putExtra("com.welrenix.library.ui.PhotoTagActivity.PhotoPath", imgLocalPath);
        intent.putExtra("EXTRA_TARGETCLASS", targetClass.getName());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleView.setTextColor(getResources().getColor(R.color.white));
        // The fields are read on every creation; the fragment is added only on the first, since on
        // recreation the fragment manager re-attaches the one stored under FRAG_TAG.
        mPhotoPath = getIntent().getStringExtra("com.welrenix.library.ui.PhotoTagActivity.PhotoPath");
        String classStr = getIntent().getStringExtra("EXTRA_TARGETCLASS");
        try {
            mTargetClass = Class.forName(classStr);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, PhotoTagFragment.newInstance(mPhotoPath, classStr), FRAG_TAG).commit();
        }
    }

    private PhotoTagFragment getPhotoTagFragment() {
        return (PhotoTagFragment) getSupportFragmentManager().findFragmentByTag(FRAG_TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.phototag, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Submit is refused while no tag code is stored, so the target activity only receives an
        // item whose code is non-empty.
        if (item.getItemId() == R.id.action_submit)
        {
            if (TextUtils.isEmpty(mPhotoTagCode)) {
                showToast(R.string.please_choose_phototag);
            } else {
                Intent intent = new Intent(this, mTargetClass);
                intent.putExtra("com.welrenix.library.ui.PhotoTagActivity.PhotoTag", new PhotoTagItem(mPhotoPath, mPhotoTagCode, mPhotoTagText));
                startActivity(intent);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPhotoTagChoosed(String photoTagTitle, String photoTagCode) {
        mPhotoTagText = photoTagTitle;
        mPhotoTagCode = photoTagCode;
        // Asks the activity to rebuild its options menu after each choice.
        supportInvalidateOptionsMenu();
    }
}

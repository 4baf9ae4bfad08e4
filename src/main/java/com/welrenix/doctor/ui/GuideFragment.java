/*
 * Shows a full-screen, non-cancelable guide overlay. newInstance packs a guide type and a position
 * array into the arguments. onCreateView reads them, makes that type's image visible, places the
 * highlight view from the array and marks that guide type as shown in LocalConfig. A tap anywhere
 * steps through the images for type 1 and otherwise dismisses the dialog.
 */
package com.welrenix.doctor.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.utils.ViewUtils;

public class GuideFragment extends DialogFragment implements View.OnClickListener{
    private int mType;
    private int[] mPosition = new int[4];
    private View mHighlightView;
    private View mImg2;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * pos must hold at least four ints: the highlight's x and y in entries 0 and 1, and its width
     * and height in entries 2 and 3.
     */
    public static GuideFragment newInstance(int type, int[] pos) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("view_type", type);
        bundle.putIntArray("VIEW_POSITION", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        mType = getArguments().getInt("view_type", 0);
        mPosition = getArguments().getIntArray("VIEW_POSITION");

        mHighlightView = view.findViewById(R.id.highlight);
        mImg2 = view.findViewById(R.id.img_2);
        // Types other than 0, 1 and 2 show no guide image, only the highlight.
        switch (mType) {
            case 0:
                view.findViewById(R.id.img_1).setVisibility(View.VISIBLE);
                break;
            case 1:
                mImg2.setVisibility(View.VISIBLE);
                break;
            case 2:
                view.findViewById(R.id.img_4).setVisibility(View.VISIBLE);
                break;
        }

        ViewUtils.setViewSize(mHighlightView, mPosition[2], mPosition[3]);
        ViewUtils.setViewLayout(mHighlightView, mPosition[0], mPosition[1]);

        view.setOnClickListener(this);

        // The guide is recorded as shown as soon as its view is built, before the user taps it.
        LocalConfig.putIsGuide(mType, true);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // With cancelable off, the back key and outside taps do not close the dialog; only onClick
        // dismisses it.
        setCancelable(false);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Removing the decor background and padding lets the layout reach every screen edge.
        dialogWindow.getDecorView().setBackgroundDrawable(null);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        return mDialog;
    }

    @Override
    public void onClick(View v) {
        // Type 1 has two steps: the first tap swaps img_2 for img_3, and the second tap dismisses.
        if (mType ==1 && mImg2.getVisibility() == View.VISIBLE) {
            mImg2.setVisibility(View.GONE);
            v.findViewById(R.id.img_3).setVisibility(View.VISIBLE);
        } else {
            dismiss();
        }
    }
}

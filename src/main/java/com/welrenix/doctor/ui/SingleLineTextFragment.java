/*
 * Hosts a single-line text editor whose hint, initial text, title and unit come from the fragment
 * arguments, and which opens the keyboard once the activity exists. The save menu item hides the
 * keyboard and runs validateInput. A false result counts as accepted: the text and the PARAM_TAG
 * value are then delivered, either as an EventBus post or as a Parcelable EventInputInfo in the
 * activity result, and the host activity finishes. Subclasses reject input by overriding
 * validateInput to return true. Pressing back only hides the keyboard.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.library.util.InputMethodUtils;

import de.greenrobot.event.EventBus;

/**
 * 个人资料单行文字输入的基类,
 * 包含一个EditText
 */
public class SingleLineTextFragment extends BaseFragment implements SingleFragmentActivity.IOnBackPressedCallBackV2 {
    public static final String PARAM_TAG = "tag";
    public static final String PARAM_HINT = "hint";
    public static final String PARAM_TEXT = "text";
    public static final String PARAM_UNIT = "unit";
    /**
     * Chooses how the result leaves the fragment; see DataCallBackType for the values.
     */
    public static final String PARAM_TYPE_DATA_CALLBACK = "param_type_data_callback";

    protected EditText editText;
    protected TextView unitView;

    /**
     * Only TYPE_EVENTBUS is tested explicitly, so TYPE_ACTIVITY_RESULT, any other value, or a
     * missing key (read as 0) all go through setResult.
     */
    public interface DataCallBackType {
        int TYPE_EVENTBUS = 1;//使用eventbus回调
        int TYPE_ACTIVITY_RESULT = 2;//使用activity的onActivityResult回调
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_line_text, container, false);
        editText = (EditText) view.findViewById(R.id.et);
        unitView = (TextView) view.findViewById(R.id.unit);
        // 表示 该fragment有自己的menu,否则是使用它所依附的activity
        setMenuVisibility(true);
        // 表明此Fragment将会提供的选项菜单
        setHasOptionsMenu(true);
        // Runs after both views are looked up, because init writes the hint, text and unit into
        // them.
        init();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 弹开输入键盘
        InputMethodUtils.showForFragment(this, editText);
    }

    /**
     * Each argument is applied only when non-empty, so a missing key keeps the layout's default.
     * The title uses the literal key "param_title", and the unit view is made visible only when a
     * unit is supplied.
     */
    private void init() {
        Bundle args = getArguments();
        if (null != args){
            String hint = args.getString(PARAM_HINT);
            if (!TextUtils.isEmpty(hint)) {
                editText.setHint(hint);
            }
            String text = args.getString(PARAM_TEXT);
            if (!TextUtils.isEmpty(text)) {
                editText.setText(text);
            }
            String title = args.getString("param_title");
            if (!TextUtils.isEmpty(title)) {
                getActivity().setTitle(title);
            }
            String unit = args.getString(PARAM_UNIT);
            if (!TextUtils.isEmpty(unit)) {
                unitView.setText(unit);
                unitView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_edit_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save always returns true; when validation fails nothing is sent and the fragment stays
        // open with the keyboard hidden.
        boolean result = true;
        if (R.id.action_save == item.getItemId()) {
            InputMethodUtils.hide(getActivity(), editText);
            if (!validateInput(editText.getText().toString())) {
                // Absent keys read as 0 from the bundle.
                int tag = getArguments().getInt(PARAM_TAG);
                int type = getArguments().getInt(PARAM_TYPE_DATA_CALLBACK);
                if (DataCallBackType.TYPE_EVENTBUS == type) {
                    EventBus.getDefault().post(new EventInputInfo(tag, editText.getText().toString()));
                }else{
                    EventInputInfo inputInfo = new EventInputInfo(tag, editText.getText().toString());
                    Intent intent = new Intent();
                    intent.putExtra("extra",inputInfo);
                    getActivity().setResult(Activity.RESULT_OK,intent);
                }
                // The host activity finishes in both delivery branches, so the caller receives
                // exactly one result per accepted save.
                getActivity().finish();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 校验输入,
     * 如果校验成功,在@onOptionsItemSelected中传递出去,并刷新相应的UI
     */
    protected boolean validateInput(String text) {
        return false;
    }

    @Override
    public boolean onPrePressBack(String acTitle) {
        //隐藏键盘
        InputMethodUtils.hide(getActivity(), editText);
        //如果返回true,则不执行前一个按钮,也就是会被截断
        return false;
    }


    /**
     * Payload for both delivery paths; the Parcelable form lets it travel as the "extra" intent
     * extra.
     */
    public static class EventInputInfo implements Parcelable{
        public int tag;
        public String data;

        public EventInputInfo(int tag, String data){
            this.tag = tag;
            this.data = data;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written tag first, then data, and the Parcel constructor must read them
            // back in the same order.
            dest.writeInt(this.tag);
            dest.writeString(this.data);
        }

        protected EventInputInfo(Parcel in) {
            this.tag = in.readInt();
            this.data = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR to rebuild instances from the intent extra.
         */
        public static final Creator<EventInputInfo> CREATOR = new Creator<EventInputInfo>() {
            public EventInputInfo createFromParcel(Parcel source) {
                return new EventInputInfo(source);
            }

            public EventInputInfo[] newArray(int size) {
                return new EventInputInfo[size];
            }
        };
    }
}

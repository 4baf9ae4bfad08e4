/*
 * Resolves Android data-binding lookups for the app's layouts. A layout resource id becomes a
 * generated binding attached to an already-inflated view, a root-view tag string becomes a layout
 * id, and a numeric binding-variable id becomes its name. getLayoutId and getDataBinder work as a
 * pair: every id the tag lookup returns is a key that the first getDataBinder switch accepts.
 * Unknown input yields null or 0 rather than an exception, so callers must check the result.
 */
package android.databinding;

import android.view.View;

import com.welrenix.doctor.databinding.AddIllnessCaseBinding;
import com.welrenix.doctor.databinding.DuduPhoneBinding;
import com.welrenix.doctor.databinding.DuduPhoneSummaryBaseBinding;
import com.welrenix.doctor.databinding.DuduPhoneSummaryBinding;
import com.welrenix.doctor.databinding.FillProfileAddressEtcMenueBinding;
import com.welrenix.doctor.databinding.FillProfileBasicBinding;
import com.welrenix.doctor.databinding.FillProfileHeadAndAuthBinding;
import com.welrenix.doctor.databinding.FillProfileIntroBinding;
import com.welrenix.doctor.databinding.FirstDiagnosisBinding;
import com.welrenix.doctor.databinding.FirstDiagnosisDetailBinding;
import com.welrenix.doctor.databinding.IllnessCaseDetailBinding;
import com.welrenix.doctor.databinding.ItemAddressBinding;
import com.welrenix.doctor.databinding.ItemAppointmentBinding;
import com.welrenix.doctor.databinding.ItemIllnessDataBinding;
import com.welrenix.doctor.databinding.ItemPhoneDutyDataBinding;
import com.welrenix.doctor.databinding.PopIllnessMoreBinding;
import com.welrenix.doctor.databinding.UserInfoBinding;
import com.welrenix.doctor.databinding.WorkbenchBinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 15;
    public DataBinderMapper() {
    }

    /**
     * Chooses the generated binding class by layout id and delegates to its static bind, which
     * attaches to the given view and passes the component through. Each of the 18 layouts maps to
     * one binding, and the class names need not mirror the layout names. For example,
     * fragment_dudu_phone_v2 binds with DuduPhoneBinding and view_illness_case_detail_header with
     * FirstDiagnosisDetailBinding, so a new layout needs its own case here.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
            case com.welrenix.doctor.R.layout.fragment_add_illness_case:
                return AddIllnessCaseBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.fragment_dudu_phone_summary:
                return DuduPhoneSummaryBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.fragment_dudu_phone_v2:
                return DuduPhoneBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.fragment_workbench_v2:
                return WorkbenchBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.item_address_list_new:
                return ItemAddressBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.item_appointment:
                return ItemAppointmentBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.item_phone_duty:
                return ItemPhoneDutyDataBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.fragment_user_info:
                return UserInfoBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.fragment_fill_profile_basic:
                return FillProfileBasicBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.fragment_fill_profile_head_auth:
                return FillProfileHeadAndAuthBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.fragment_fill_profile_intro:
                return FillProfileIntroBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.view_fillprofile_address_menu:
                return FillProfileAddressEtcMenueBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.fragment_dudu_phone_summary_step:
                return DuduPhoneSummaryBaseBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.fragment_illness_case_detail:
                return IllnessCaseDetailBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.item_illness_data:
                return ItemIllnessDataBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.popup_illness_more:
                return PopIllnessMoreBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.fragment_first_diagnosis:
                return FirstDiagnosisBinding.bind(view, bindingComponent);
            case com.welrenix.doctor.R.layout.view_illness_case_detail_header:
                return FirstDiagnosisDetailBinding.bind(view, bindingComponent);
        }
        // Any id not listed, including 0 from a failed getLayoutId, gives null, meaning the layout
        // has no binding.
        return null;
    }

    /**
     * Overload for a layout whose root spans several views; it returns null for every input, so
     * none of these layouts can be bound in that form.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    /**
     * Maps a root-view tag to its layout id by switching on tag.hashCode() and then confirming
     * with equals, since different strings can share a hash. For instance
     * "layout/item_appointment_0" hits its hash case, passes equals, and returns
     * R.layout.item_appointment.
     */
    int getLayoutId(String tag) {
        // A view without a tag has no binding layout, so 0 signals no match.
        if (tag == null) {
            return 0;
        }
        final int code = tag.hashCode();
        switch(code) {
            // The cases have no break, so if equals fails, control falls into the later cases.
            // Their strings all have different hashes, so none can equal the tag, and the lookup
            // ends at return 0.
            case -1982589240:
                if(tag.equals("layout/fragment_add_illness_case_0")) {
                    return com.welrenix.doctor.R.layout.fragment_add_illness_case;
                }
            case 273454419:
                if(tag.equals("layout/fragment_dudu_phone_summary_0")) {
                    return com.welrenix.doctor.R.layout.fragment_dudu_phone_summary;
                }
            case 601487921:
                if(tag.equals("layout/fragment_dudu_phone_v2_0")) {
                    return com.welrenix.doctor.R.layout.fragment_dudu_phone_v2;
                }
            case 1224331159:
                if(tag.equals("layout/fragment_workbench_v2_0")) {
                    return com.welrenix.doctor.R.layout.fragment_workbench_v2;
                }
            case 741775458:
                if(tag.equals("layout/item_address_list_new_0")) {
                    return com.welrenix.doctor.R.layout.item_address_list_new;
                }
            case 1462513257:
                if(tag.equals("layout/item_appointment_0")) {
                    return com.welrenix.doctor.R.layout.item_appointment;
                }
            case -708452609:
                if(tag.equals("layout/item_phone_duty_0")) {
                    return com.welrenix.doctor.R.layout.item_phone_duty;
                }
            case -28827095:
                if(tag.equals("layout/fragment_user_info_0")) {
                    return com.welrenix.doctor.R.layout.fragment_user_info;
                }
            case 2014759799:
                if(tag.equals("layout/fragment_fill_profile_basic_0")) {
                    return com.welrenix.doctor.R.layout.fragment_fill_profile_basic;
                }
            case -1100618320:
                if(tag.equals("layout/fragment_fill_profile_head_auth_0")) {
                    return com.welrenix.doctor.R.layout.fragment_fill_profile_head_auth;
                }
            case 10733109:
                if(tag.equals("layout/fragment_fill_profile_intro_0")) {
                    return com.welrenix.doctor.R.layout.fragment_fill_profile_intro;
                }
            case -319097463:
                if(tag.equals("layout/view_fillprofile_address_menu_0")) {
                    return com.welrenix.doctor.R.layout.view_fillprofile_address_menu;
                }
            case -2016298950:
                if(tag.equals("layout/fragment_dudu_phone_summary_step_0")) {
                    return com.welrenix.doctor.R.layout.fragment_dudu_phone_summary_step;
                }
            case 1662214728:
                if(tag.equals("layout/fragment_illness_case_detail_0")) {
                    return com.welrenix.doctor.R.layout.fragment_illness_case_detail;
                }
            case -186873663:
                if(tag.equals("layout/item_illness_data_0")) {
                    return com.welrenix.doctor.R.layout.item_illness_data;
                }
            case -1143205091:
                if(tag.equals("layout/popup_illness_more_0")) {
                    return com.welrenix.doctor.R.layout.popup_illness_more;
                }
            case 605793577:
                if(tag.equals("layout/fragment_first_diagnosis_0")) {
                    return com.welrenix.doctor.R.layout.fragment_first_diagnosis;
                }
            case -129803471:
                if(tag.equals("layout/view_illness_case_detail_header_0")) {
                    return com.welrenix.doctor.R.layout.view_illness_case_detail_header;
                }
        }
        // Unmatched tags return 0, including a layout tag with a suffix other than _0.
        return 0;
    }

    /**
     * Turns a binding-variable id into its name by indexing sKeys; the guard keeps the lookup from
     * throwing. With the 44 names here, id 0 gives "_all", id 6 gives "Name", and id 44 or -1
     * gives null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    /**
     * Holding the names in a nested class means the array is created only when convertBrIdToString
     * first touches it.
     */
    private static class InnerBrLookup {
        /**
         * Array position is the id, so inserting or reordering entries shifts every later id. The
         * list is in ASCII order, with capitalised names before lowercase ones.
         */
        static String[] sKeys = new String[]{
            "_all"
            , "Department"
            , "Diagnosis"
            , "Hospital"
            , "Intro"
            , "IntroAndSkill"
            , "Name"
            , "Professional"
            , "Skill"
            , "age"
            , "callBtnEnable"
            , "callBtnText"
            , "callBtnVisibility"
            , "callMoney"
            , "callTimeInfo"
            , "commitBtnEnabled"
            , "commitBtnText"
            , "content"
            , "editHint"
            , "event"
            , "firstDiagnosisDetail"
            , "headFlag1"
            , "headFlag2"
            , "headIndi"
            , "imgInfoVisibility"
            , "info"
            , "isHeaderView"
            , "ivSpecialVisibility"
            , "nextQuestionVisibility"
            , "operVgVisibility"
            , "padding"
            , "photoList"
            , "quickItemVisibility"
            , "showFlag"
            , "showString"
            , "statusMsg"
            , "step1ArrowVisibility"
            , "step2ArrowVisibility"
            , "summary"
            , "summaryVgVisibility"
            , "testData"
            , "title"
            , "uiHolder"
            , "vgStatusOpVisibility"};
    }
}

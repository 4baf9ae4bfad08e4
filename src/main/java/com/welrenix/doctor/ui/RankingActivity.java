package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welrenix.library.network.NetConfig;

/**
 * 医生排行榜 (推送 DoctorRanking 和"我"的排行入口): 排行网页, 带医生 id
 */
public class RankingActivity extends MyWebPageActivity {

    public static Intent getIntent(Context context, int doctorId) {
        Intent intent = new Intent(context, RankingActivity.class);
        // Read at call time: NetConfig sets the base URL when the application starts.
        intent.putExtra("PARA_URL", NetConfig.WEBPAGE_BASE_URL + "web/doctor/ranking/index.html?DoctorId=" + doctorId);
        intent.putExtra("mTitle", "排行榜");
        return intent;
    }

    public static void intent2Here(Activity activity, int doctorId) {
        activity.startActivity(getIntent(activity, doctorId));
    }
}

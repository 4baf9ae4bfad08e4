package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalPublicConfig;

/**
 * 回话指引页面
 */
public class ConversationGuideActivity extends BaseGuideActivity {
    public static void intent2Here(Context context){
        Intent intent = new Intent(context, ConversationGuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * Has a side effect. The first call stores the class name under its own key and returns false.
     * Every later call returns true, so the guide is reported unseen only once.
     */
    public static boolean isShowed(){
        String name = ConversationGuideActivity.class.getName();
        String string = LocalPublicConfig.getString(name, "");
        if("".equals(string)){
            LocalPublicConfig.putString(name, name);
            return false;
        }else{
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversationguide);
        // A tap anywhere on the root view closes the guide.
        findViewById(R.id.view_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Shows a page of text read from the file named in the "content" extra, titled from the "mTitle"
 * extra.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.library.util.FileUtils;

import java.io.IOException;

@Deprecated
public class CommonTextActivity extends DoctorBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_text);
        String title = getIntent().getStringExtra("mTitle");
        // A missing or empty title keeps the activity's default title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        FileUtils fu = new FileUtils(getApplicationContext());
        try {
            String content = fu.readFile(getIntent().getStringExtra("content"));
            // Empty content leaves the text view as laid out. A read error shows the failure
            // message instead.
            if (!TextUtils.isEmpty(content)) {
                TextView tvContent = (TextView) findViewById(R.id.tv_content);
                tvContent.setText(content);
            }
        } catch (IOException e) {
            TextView tvContent = (TextView) findViewById(R.id.tv_content);
            tvContent.setText(R.string.error_read_file_failed);
        }

    }
}

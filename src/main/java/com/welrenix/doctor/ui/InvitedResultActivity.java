/*
 * Shows a result screen whose done menu action and back navigation both lead to the invited
 * request list. onPrePressBackBtn opens InvitedRequestListActivity, finishes this activity and
 * returns true. onOptionsItemSelected routes action_done from the templateedit menu through that
 * same method.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.welrenix.doctor.R;

public class InvitedResultActivity extends DoctorBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invited_result);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.templateedit, menu);
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_done) {
            onPrePressBackBtn();
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected boolean onPrePressBackBtn(){
        toOtherActivity(InvitedRequestListActivity.class);
        finish();
        return true;
    }
}

/*
 * Hosts the clinic request list fragment and refreshes it when the list may have changed. A
 * RESULT_OK from an activity started for a result, or a new intent delivered to this instance,
 * triggers the fragment's refreshData. The banner opens an introduction web page, and the history
 * menu item opens the invited request list. Back leads to MainActivity, not to the previous
 * screen.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.welrenix.doctor.R;

public class ClinicRequestListActivity extends DoctorBaseActivity
{

    ClinicRequestListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_request_list);
        findViewById(R.id.img_banner).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) 
            {
                MyWebPageActivity.intent2Here(ClinicRequestListActivity.this, "出诊业务介绍", "http://web.sample-clinic.example/web/flow/index.html");
            }
        });
        
        // The fragment is declared in the layout, so it can be looked up right after
        // setContentView. The result and new intent handlers rely on this reference.
        mFragment = (ClinicRequestListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_clinic_request_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_history)
        {
            toOtherActivity(InvitedRequestListActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back press is taken over here: it opens MainActivity, finishes this activity and returns
     * true.
     */
    @Override
    protected boolean onPrePressBackBtn()
    {
        toOtherActivity(MainActivity.class);
        finish();
        return true;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads the list, for example when the detail screen closes because a
		// request is no longer open.
		if(resultCode == RESULT_OK)
		{
			mFragment.refreshData();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Reloads on every new intent, whatever extras it carries.
		mFragment.refreshData();
	}
}

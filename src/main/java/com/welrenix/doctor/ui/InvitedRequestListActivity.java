/*
 * Hosts InvitedRequestListActivityFragment under a fixed tag and refreshes it whenever an
 * OnInvitedEvent is posted on EventBus. Registering in onCreate and unregistering in onDestroy
 * bound the period in which events reach onEventMainThread. A menu item opens the history list,
 * and back goes to ClinicRequestListActivity and finishes this page.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.welrenix.doctor.R;

import de.greenrobot.event.EventBus;

public class InvitedRequestListActivity extends DoctorBaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(savedInstanceState == null) // 当activity异常结束时，系统会保存fragment状态
        {
            InvitedRequestListActivityFragment fragment = InvitedRequestListActivityFragment.newInstance(false);
            // Replaces the content with a tag so getInvitedRequestListActivityFragment can find it
            // later, including the instance the system restores.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content,
                            fragment,
                            "InvitedRequestListActivityFragment")
                    .commit();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public InvitedRequestListActivityFragment getInvitedRequestListActivityFragment(){
        // Looks the fragment up by the same tag string used in onCreate; the two strings must stay
        // identical.
        return (InvitedRequestListActivityFragment) getSupportFragmentManager().findFragmentByTag("InvitedRequestListActivityFragment");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_invited_request_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Only action_history is handled here; other items fall through to the base class.
        if(id == R.id.action_history)
        {
            toOtherActivity(InvitedRequestHistoryListActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean onPrePressBackBtn() {
        toOtherActivity(ClinicRequestListActivity.class);
        finish();
        return true;
    }

    /**
     * EventBus delivers this on the main thread, so the fragment can touch its views directly; the
     * event itself carries no data.
     */
    public void onEventMainThread(OnInvitedEvent onInvitedEvent){
        getInvitedRequestListActivityFragment().refreshData();
    }

    /**
     * Empty marker type; posting an instance is the whole signal to refresh.
     */
    public static class OnInvitedEvent {

    }
}

package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.GetGroupListResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.library.entity.Group;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表：点击分组查看组内患者，长按编辑或删除分组，菜单新建分组。
 */
public class GroupListActivity extends DoctorBaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, HttpSyncHandler.OnResponseListener<GetGroupListResult> {
    private static final int PAGE_SIZE = 20;

    private RefreshListView mListView;
    private GroupAdapter mAdapter;
    /**
     * Offset of the next page; 0 makes the next reply replace the rows.
     */
    private int mStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_refresh_list);
        setTitle(R.string.popup_option_group_list);

        mAdapter = new GroupAdapter(this, new ArrayList<Group>());
        mListView = (RefreshListView) findViewById(R.id.listView_question);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mStart = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mStart = mAdapter.getCount();
                loadData();
            }
        });
        mListView.showLoadingStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Groups may have been created, edited or filled in other screens.
        mStart = 0;
        loadData();
    }

    private void loadData() {
        DoctorRequestHandler.newInstance(this).getGroupList(LocalConfig.getUserId(), 0, mStart, PAGE_SIZE, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DoctorRequestHandler.newInstance(this).cancelRequest(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, R.id.action_add, 0, R.string.popup_option_create_group);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            toOtherActivity(CreateGroupActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Group getGroup(int position) {
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0 || index >= mAdapter.getCount()) {
            return null;
        }
        return mAdapter.getItem(index);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Group group = getGroup(position);
        if (group == null) {
            return;
        }
        Intent intent = new Intent(this, PatientListActivity.class);
        intent.putExtra("mTitle", group.GroupTitle);
        intent.putExtra("data", group);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Group group = getGroup(position);
        if (group == null) {
            return false;
        }
        String[] items = {getString(R.string.title_edit_group), getString(R.string.btn_delete_group)};
        new CustomDialog.Builder(this).setTitle(group.GroupTitle).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    editGroup(group);
                } else {
                    confirmDeleteGroup(group);
                }
            }
        }).show();
        return true;
    }

    /**
     * Rule groups (Type 1) are edited with their filter, manual groups (Type 2) by name only.
     */
    private void editGroup(Group group) {
        Intent intent = new Intent(this, group.Type == 1 ? AutoGroupEditActivity.class : ManualGroupEditActivity.class);
        intent.putExtra("data", group);
        startActivity(intent);
    }

    private void confirmDeleteGroup(final Group group) {
        DialogUtils.showCustomDialog(this, "确定删除分组“" + group.GroupTitle + "”吗？", "删除", getString(R.string.btn_cancel),
                new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirmClick(int requestCode, int which) {
                        // 1 is the positive button.
                        if (which == 1) {
                            deleteGroup(group);
                        }
                    }
                }, 0);
    }

    private void deleteGroup(Group group) {
        showLoadingDialog(true);
        DoctorRequestHandler.newInstance(this).deleteGroup(LocalConfig.getUserId(), group.Type, group.GroupId,
                new HttpSyncHandler.OnResponseListener<Integer>() {
                    @Override
                    public void onSuccess(ResponseResult<Integer> result) {
                        showLoadingDialog(false);
                        if (result.ErrorCode != 0) {
                            ResultHandler.handleCodeError(GroupListActivity.this, result);
                        } else {
                            mStart = 0;
                            loadData();
                        }
                    }

                    @Override
                    public void onFailure(ResponseResult<Integer> errorResult) {
                        showLoadingDialog(false);
                        ResultHandler.handleErrorMsg(errorResult);
                    }
                });
    }

    @Override
    public void onSuccess(ResponseResult<GetGroupListResult> result) {
        if (result.ErrorCode != 0) {
            onFailure(result);
            return;
        }
        List<Group> list = result.mResultResponse == null ? null : result.mResultResponse.GroupList;
        int added = list == null ? 0 : list.size();
        if (mStart == 0) {
            mAdapter.addDataAfterClean(list);
            mListView.setAdapter(mAdapter);
            if (added == 0) {
                mListView.onRefreshComplete();
                mListView.showEmptyStatus(R.string.error_no_manual_group);
                return;
            }
        } else {
            mAdapter.addDataOnly(list);
            mAdapter.notifyDataSetChanged();
        }
        mListView.onRefreshComplete();
        mListView.setMode(added < PAGE_SIZE ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void onFailure(ResponseResult<GetGroupListResult> errorResult) {
        mListView.onRefreshComplete();
        if (mAdapter.getCount() == 0) {
            mListView.showFailStatus();
        }
        ResultHandler.handleErrorMsg(errorResult);
    }

    /**
     * One row per group: name, kind and member count.
     */
    static class GroupAdapter extends BaseAdapter<Group> {

        public GroupAdapter(Context context, List<Group> data) {
            super(context, data);
        }

        @Override
        public View getBaseConvertView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_group_list, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.number = (TextView) convertView.findViewById(R.id.tv_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Group group = getItem(position);
            holder.name.setText(group.GroupTitle);
            holder.type.setText(group.Type == 1 ? "条件分组" : "手动分组");
            holder.number.setText(group.CountUser + "人");
            return convertView;
        }

        static class ViewHolder {
            TextView name;
            TextView type;
            TextView number;
        }
    }
}

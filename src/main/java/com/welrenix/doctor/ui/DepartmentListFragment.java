package com.welrenix.doctor.ui;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter3;
import com.welrenix.doctor.utils.FileUtils;
import com.welrenix.library.entity.Department;

import java.util.ArrayList;
import java.util.List;

public class DepartmentListFragment extends SearchListFragment {

    /**
     * Builds one entry per department from the bundled JSON. Each entry is keyed and labelled by
     * DepartmentName. A null or empty parse gives an empty list, never null.
     */
    @Override
    protected List configDataSource() {
        ArrayList<BaseAdapter3.Entry> dataList = new ArrayList<>();
        Gson gson = new Gson();
        String readRawFile = FileUtils.readRawFile(getResources(), R.raw.department);
        ArrayList<Department> list = gson.fromJson(readRawFile, new TypeToken<ArrayList<Department>>() {
        }.getType());

        if (list != null && !list.isEmpty()) {
            BaseAdapter3.Entry<String, Department> entry;
            for (Department department : list) {
                entry = new BaseAdapter3.Entry<>(department.DepartmentName, department.DepartmentName, department);
                dataList.add(entry);
            }
        }
        return dataList;
    }
}

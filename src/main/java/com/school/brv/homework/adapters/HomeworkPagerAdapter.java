package com.school.brv.homework.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.school.brv.homework.fragments.HomeworkFragment;
import com.school.brv.homework.models.WorkDto;

import java.util.ArrayList;

/**
 * Page count comes from the tab titles; page i shows workList entry i, so workList needs
 * at least as many entries, in the same order.
 */
public class HomeworkPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<String> tabTitles;
    ArrayList<WorkDto> workList;

    public HomeworkPagerAdapter(FragmentManager fm, ArrayList<String> tabTitles, ArrayList<WorkDto> workList) {
        super(fm);
        this.tabTitles = tabTitles;
        this.workList = workList;

    }

    @Override
    public Fragment getItem(int position) {
        return HomeworkFragment.newInstance(workList.get(position).getHomeworkList());
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }
}

package com.school.brv.homework.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.school.brv.homework.fragments.HomeworkFragment;
import com.school.brv.homework.models.WorkDto;

import java.util.ArrayList;

/**
 * Page count comes from the tab titles; page i shows homeworkList entry i, so homeworkList needs
 * at least as many entries, in the same order.
 */
public class HomeworkPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<String> mNumOfTabs;
    ArrayList<WorkDto> homeworkList;

    public HomeworkPagerAdapter(FragmentManager fm, ArrayList<String> NumOfTabs, ArrayList<WorkDto> homeworkList) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.homeworkList = homeworkList;

    }

    @Override
    public Fragment getItem(int position) {
        return HomeworkFragment.newInstance(homeworkList.get(position).getHomeworkList());
    }

    @Override
    public int getCount() {
        return mNumOfTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mNumOfTabs.get(position);
    }
}

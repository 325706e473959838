/*
 * Builds a four-tab sales dashboard by pairing a ViewPager with a TabLayout. onCreateView inflates
 * the layout, and initalize must run before setViewpager because setViewpager dereferences
 * viewPager and tabLayout. Each tab gets its own TodayFragment, and the pages differ only in the
 * "key" argument the adapter puts in their bundle. currentPage is shared state: swipes and tab
 * taps both write it, and it is read back when the adapter is attached.
 */
package com.norlania.jbn.onlinecountersale.Reports;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.Check_Network;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;

public class ReportDashboardFragment extends Fragment {
    private String fl_name, fl_id;
    /**
     * Index of the selected page, written by onPageSelected and onTabSelected. It is passed to
     * setCurrentItem when the view is rebuilt, so a fragment instance that is still alive reopens
     * its last tab.
     */
    public int currentPage = 0;
    ProgressShow progressShow;


    ProgressDialog progressDialog;

    FragmentTransaction mft;
    FragmentManager mfm;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Page count reported to the pager. It must stay equal to the cases 0 to 3 handled in getItem
     * and getPageTitle.
     */
    private int numberoftabs = 4;



    String cr_page;
    TextView update_date;

    Spinner currency_spinner, spinner_branch;
    FrameLayout day_frame;
    String currentDate;

    View x;

    Check_Network check_network = new Check_Network();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        x = inflater.inflate(R.layout.fragment_report_dashboard, null);
        getActivity().setTitle("DASHBOARD");
        // Must come first, because setViewpager uses the views looked up here.
        initalize();
        setViewpager();

        return x;

    }

    /**
     * Looks up the pager, tabs, branch spinner and day frame from the inflated view x. With four
     * pages, the offscreen limit of 4 covers every neighbour of any page, so each page stays
     * created once built.
     */
    private void initalize() {

        tabLayout = (TabLayout) x.findViewById(R.id.tab_dash);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager_dash);
        spinner_branch = (Spinner) x.findViewById(R.id.spinner_branch);
        day_frame = (FrameLayout) x.findViewById(R.id.day_frame);

        // OFF Screen Page Limit is set to 4
        viewPager.setOffscreenPageLimit(4);

    }

    private void setViewpager() {


        LinearLayoutManager mLayoutManagerSchool = new LinearLayoutManager(getActivity());
        mLayoutManagerSchool.setOrientation(LinearLayoutManager.VERTICAL);
        viewPager.addOnPageChangeListener(new DetailOnPageChangeListener());
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // On a first creation currentPage is 0, so the TODAY tab opens.
        viewPager.setCurrentItem(currentPage);
        // Posted so the tabs are linked after the current pass on the UI thread. The tab labels
        // then come from getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The second setTabMode call replaces the first, so tabs are fixed, and GRAVITY_FILL
        // splits the width among the four.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // A tap moves the pager, and currentPage is kept in step here as well as in
                // onPageSelected.
                viewPager.setCurrentItem(tab.getPosition());
                tabid_selected = tab.getPosition();
                currentPage = viewPager.getCurrentItem();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout reports the old tab as unselected before it reports the new one as
                // selected, so after a switch tabid_selected holds the new index.
                tabid_selected = 0;
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    /**
     * A FragmentStatePagerAdapter on the child fragment manager, so the pages belong to this
     * fragment. Pages outside the offscreen range are destroyed with only their saved state kept.
     */
    class MyAdapter extends FragmentStatePagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // refresh all fragments when data set changed
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * The pager calls this only when it has no fragment for a position. Each call makes a new
         * TodayFragment whose bundle carries the period, for example position 2 gives "week".
         */
        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();

            switch (i) {
                case 0:
                    bundle.putString("key", "today");
                    fragment = new TodayFragment();


                    break;

                case 1:
                    bundle.putString("key", "yesterday");
                    fragment = new TodayFragment();
                    break;

                case 2:
                    bundle.putString("key", "week");
                    fragment = new TodayFragment();
                    break;
                case 3:
                    bundle.putString("key", "month");
                    fragment = new TodayFragment();
                    break;

            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return numberoftabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "TODAY";

                case 1:
                    return "YESTERDAY";

                case 2:
                    return "LAST 7 DAYS";

                case 3:
                    return "LAST 30 DAYS";
            }
            return null;
        }
    }


    /**
     * Keeps currentPage current when the user swipes rather than taps a tab.
     */
    public class DetailOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;

        }

        public final int getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * Position of the selected tab, set by the tab listener.
     */
    int tabid_selected;




}

/*
 * Hosts a three-page ViewPager with a row of radio buttons acting as tabs, and keeps the two in
 * step. Swiping checks the matching button in onPageSelected, and tapping a button checks it and
 * moves the pager. Views are bound by ButterKnife, so onCreate must set the content view before
 * binding and must bind before it touches the pager or the buttons.
 */
package com.pelveno.uzerme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelveno.uzerme.fragment.FragmentAdapater;
import com.pelveno.uzerme.view.CustomizedRadioButton;
import com.pelveno.uzerme.view.ScrollViewPager;

public class MainFrameActivity extends BaseActivity {


    @Bind(R.id.rb_profile)
    CustomizedRadioButton rbProfile;
    @Bind(R.id.rb_notification)
    CustomizedRadioButton rbNotification;
    @Bind(R.id.rb_app)
    CustomizedRadioButton rbApp;
    @Bind(R.id.main_pager)
    ScrollViewPager pager;


    /**
     * Supplies the pages, indexed by the FragmentAdapater ITEM_ constants that the listeners below
     * compare against.
     */
    private FragmentAdapater fragmentAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_frame);

        // Must follow setContentView, because the binder looks each view up by id in the inflated
        // layout.
        ButterKnife.bind(this);

        fragmentAdapter = new FragmentAdapater(getSupportFragmentManager());
        pager.setAdapter(fragmentAdapter);
        pager.setOffscreenPageLimit(FragmentAdapater.ITEM_MAX - 1); // keeps every page's view: fragment_app's FileFragment can't be inflated twice
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than the three ITEM_ values leave the buttons unchanged.
                switch (position){
                    case FragmentAdapater.ITEM_APP:
                        rbApp.setChecked(true);
                        break;
                    case FragmentAdapater.ITEM_NOTIFICATION:
                        rbNotification.setChecked(true);
                        break;
                    case FragmentAdapater.ITEM_PROFILE:
                        rbProfile.setChecked(true);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @OnClick(R.id.rb_app)
    public void onRbAppClick(CustomizedRadioButton button) {
        // Acts only when another page is showing, so tapping the current tab does nothing;
        // setCurrentItem then fires onPageSelected, which checks this same button.
        if(pager.getCurrentItem()!=FragmentAdapater.ITEM_APP){
            button.setChecked(true);
            pager.setCurrentItem(FragmentAdapater.ITEM_APP);
        }
    }

    @OnClick(R.id.rb_notification)
    public void onRbNotificationClick(CustomizedRadioButton button) {
        if(pager.getCurrentItem() !=FragmentAdapater.ITEM_NOTIFICATION){
            button.setChecked(true);
            pager.setCurrentItem(FragmentAdapater.ITEM_NOTIFICATION);
        }
    }

    @OnClick(R.id.rb_profile)
    public void onRbProfileClick(CustomizedRadioButton button) {
        if(pager.getCurrentItem() !=FragmentAdapater.ITEM_PROFILE){
            button.setChecked(true);
            pager.setCurrentItem(FragmentAdapater.ITEM_PROFILE);
        }
    }
}

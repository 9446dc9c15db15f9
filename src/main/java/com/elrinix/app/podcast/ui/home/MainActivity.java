/*
 * Builds the tabbed main page: a ViewPager whose four fragments come from a FragmentPagerAdapter,
 * a tab strip bound to it, and a title bar whose title follows the selected page. TAB_TITLES is
 * the single source for the tab count, the tab labels and the titles, indexed by page position.
 * After the views are set up, it asks FcmTokenViewModel to send the push token and PlayerManager
 * to restore the last playlist.
 */
package com.elrinix.app.podcast.ui.home;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.HomeTabBinding;
import com.elrinix.app.podcast.event.IndexEvent;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.ui.home.biz.ChannelsFragment;
import com.elrinix.app.podcast.ui.home.biz.FcmTokenViewModel;
import com.elrinix.app.podcast.ui.home.biz.LibraryFragment;
import com.elrinix.app.podcast.ui.home.biz.SearchFragment;
import com.elrinix.app.podcast.ui.home.biz.SettingsFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The main page after login (activity_main): the channels, library, search and settings tabs over
 * the mini player. Each tab change posts an IndexEvent.
 */
public class MainActivity extends BaseActivity {

    private static final int[] TAB_TITLES = {R.string.title_bar_title, R.string.library, R.string.search, R.string.settings};

    private HomeTabBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        FcmTokenViewModel fcmTokenViewModel = new ViewModelProvider(this).get(FcmTokenViewModel.class);
        binding.setHomeModel(fcmTokenViewModel);
        // 0 sets none of the display flags that other screens combine as TitleBar.LEFT |
        // TitleBar.RIGHT.
        binding.titleBar.setDisplay(0);
        // onPageSelected does not fire for the first page, so its title is set here.
        binding.titleBar.setTitle(TAB_TITLES[0]);

        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return ChannelsFragment.newInstance();
                    case 1:
                        return LibraryFragment.newInstance();
                    case 2:
                        return SearchFragment.newInstance();
                    // default catches position 3; getItem is only asked for positions below
                    // getCount, which is 4.
                    default:
                        return SettingsFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // setupWithViewPager below reads these titles to label the tabs, so the tab labels
                // match the title bar text.
                return getString(TAB_TITLES[position]);
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.titleBar.setTitle(TAB_TITLES[position]);
                // The posted position runs from 0 to 3, with the same numbering as TAB_TITLES.
                EventBus.getDefault().post(new IndexEvent(position));
            }
        });
        binding.mainTabs.setupWithViewPager(binding.viewPager);

        fcmTokenViewModel.updateFcmToken();
        PlayerManager.INSTANCE.restoreLastPlaylistOnce();
    }
}

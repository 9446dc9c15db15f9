/*
 * Resolves a layout resource ID and an inflated root view to the matching ViewDataBinding class
 * for the 31 layouts it knows. getDataBinder first turns the resource ID into a small local key
 * through sLayoutIDMap. It then checks that the root view's tag is exactly "layout/<name>_0"
 * before constructing the binding: an unknown ID yields null, while a null or mismatched tag
 * throws. getLayoutId runs the reverse path from tag string to resource ID, and
 * convertBrIdToString turns a BR field ID into its variable name. The key constants, sLayoutIDMap,
 * the switch and InnerLayoutIdLookup all list the same layouts, so a layout added to one needs
 * matching entries in the other three.
 */
package com.elrinix.app.podcast;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.databinding.ChannelListBindingImpl;
import com.elrinix.app.podcast.databinding.FavoriteFragmentBindingImpl;
import com.elrinix.app.podcast.databinding.FollowingFragmentBindingImpl;
import com.elrinix.app.podcast.databinding.ForgetPwdFragmentBindingImpl;
import com.elrinix.app.podcast.databinding.SplashBindingImpl;
import com.elrinix.app.podcast.databinding.HomeBindingImpl;
import com.elrinix.app.podcast.databinding.OrganizationSearchBindingImpl;
import com.elrinix.app.podcast.databinding.HomeSearchBindingImpl;
import com.elrinix.app.podcast.databinding.HomeTabBindingImpl;
import com.elrinix.app.podcast.databinding.LoginBindingImpl2;
import com.elrinix.app.podcast.databinding.WelcomeBindingImpl;
import com.elrinix.app.podcast.databinding.HistoryListBindingImpl;
import com.elrinix.app.podcast.databinding.PlaylistBindingImpl;
import com.elrinix.app.podcast.databinding.LoginLandingBindingImpl;
import com.elrinix.app.podcast.databinding.LoginFormBindingImpl;
import com.elrinix.app.podcast.databinding.LoginBindingImpl;
import com.elrinix.app.podcast.databinding.SignUpActivityBindingImpl;
import com.elrinix.app.podcast.databinding.SsoLoginBindingImpl;
import com.elrinix.app.podcast.databinding.CategoryListBindingImpl;
import com.elrinix.app.podcast.databinding.VinCastsBindingImpl;
import com.elrinix.app.podcast.databinding.PlayerBindingImpl;
import com.elrinix.app.podcast.databinding.PodcastItemBindingImpl;
import com.elrinix.app.podcast.databinding.PlaylistItemBindingImpl;
import com.elrinix.app.podcast.databinding.PodcastItemBindingImpl2;
import com.elrinix.app.podcast.databinding.EpisodeItemBindingImpl;
import com.elrinix.app.podcast.databinding.PodcastItemBindingImpl3;
import com.elrinix.app.podcast.databinding.HomePodcastItemBindingImpl;
import com.elrinix.app.podcast.databinding.CategoryListFragmentBindingImpl;
import com.elrinix.app.podcast.databinding.LibraryFragmentBindingImpl;
import com.elrinix.app.podcast.databinding.CategoryItemBindingImpl;
import com.elrinix.app.podcast.databinding.HomePageItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout keys run from 1 to 31 without gaps. None is 0, because sLayoutIDMap.get returns 0
   * for an absent key and getDataBinder treats anything not above 0 as unknown.
   */
  private static final int LAYOUT_ACTIVITYCHANNELS = 1;

  private static final int LAYOUT_ACTIVITYFAVORITE = 2;

  private static final int LAYOUT_ACTIVITYFOLLOWING = 3;

  private static final int LAYOUT_ACTIVITYFORGETPWD = 4;

  private static final int LAYOUT_ACTIVITYGTPRELOGIN = 5;

  private static final int LAYOUT_ACTIVITYHOMEPAGE = 6;

  private static final int LAYOUT_ACTIVITYINPUTORGNIZATION = 7;

  private static final int LAYOUT_ACTIVITYLOGIN = 8;

  private static final int LAYOUT_ACTIVITYMAIN = 9;

  private static final int LAYOUT_ACTIVITYOXFORDLOGIN = 10;

  private static final int LAYOUT_ACTIVITYOXFORDPRELOGIN = 11;

  private static final int LAYOUT_ACTIVITYPLAYHISTORY = 12;

  private static final int LAYOUT_ACTIVITYPLAYLISTFROMHOME = 13;

  private static final int LAYOUT_ACTIVITYPRELOGIN = 14;

  private static final int LAYOUT_ACTIVITYPROLOGIN = 15;

  private static final int LAYOUT_ACTIVITYPROPRELOGIN = 16;

  private static final int LAYOUT_ACTIVITYSIGNUP = 17;

  private static final int LAYOUT_ACTIVITYSLALOMPRELOGIN = 18;

  private static final int LAYOUT_ACTIVITYSWITCHLANGUAGE = 19;

  private static final int LAYOUT_ACTIVITYVINCASTSPRELOGIN = 20;

  private static final int LAYOUT_ACTIVITYVPLAYERV2 = 21;

  private static final int LAYOUT_CHANNELSITEMLAYOUT = 22;

  private static final int LAYOUT_CHANNELSPLAYLISTITEM = 23;

  private static final int LAYOUT_CHANNELSPODCASTITEM = 24;

  private static final int LAYOUT_FAVORITEITEM = 25;

  private static final int LAYOUT_FOLLOWINGITEMLAYOUT = 26;

  private static final int LAYOUT_FOLLOWINGPODCASTITEM = 27;

  private static final int LAYOUT_FRAGMENTCHANNELS = 28;

  private static final int LAYOUT_FRAGMENTFOLLOWING = 29;

  private static final int LAYOUT_HOMEPAGECATEGORYITEM = 30;

  private static final int LAYOUT_HOMEPAGEPODCASTITEM = 31;

  /**
   * Maps each R.layout ID to its local key. The initial capacity of 31 equals the number of
   * entries put below, though it is only a starting size and more entries would still fit.
   */
  private static final SparseIntArray sLayoutIDMap = new SparseIntArray(31);

  static {
    // Example trace: R.layout.activity_channels is stored under key 1, so getDataBinder with that
    // ID reaches the LAYOUT_ACTIVITYCHANNELS case and, given the tag "layout/activity_channels_0",
    // builds a ChannelListBindingImpl.
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_channels, LAYOUT_ACTIVITYCHANNELS);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_favorite, LAYOUT_ACTIVITYFAVORITE);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_following, LAYOUT_ACTIVITYFOLLOWING);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_forget_pwd, LAYOUT_ACTIVITYFORGETPWD);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_gt_pre_login, LAYOUT_ACTIVITYGTPRELOGIN);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_home_page, LAYOUT_ACTIVITYHOMEPAGE);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_input_orgnization, LAYOUT_ACTIVITYINPUTORGNIZATION);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_oxford_login, LAYOUT_ACTIVITYOXFORDLOGIN);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_oxford_pre_login, LAYOUT_ACTIVITYOXFORDPRELOGIN);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_play_history, LAYOUT_ACTIVITYPLAYHISTORY);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_playlist_from_home, LAYOUT_ACTIVITYPLAYLISTFROMHOME);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_pre_login, LAYOUT_ACTIVITYPRELOGIN);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_pro_login, LAYOUT_ACTIVITYPROLOGIN);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_pro_pre_login, LAYOUT_ACTIVITYPROPRELOGIN);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_sign_up, LAYOUT_ACTIVITYSIGNUP);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_slalom_pre_login, LAYOUT_ACTIVITYSLALOMPRELOGIN);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_switch_language, LAYOUT_ACTIVITYSWITCHLANGUAGE);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_vincasts_pre_login, LAYOUT_ACTIVITYVINCASTSPRELOGIN);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.activity_vplayer_v2, LAYOUT_ACTIVITYVPLAYERV2);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.channels_item_layout, LAYOUT_CHANNELSITEMLAYOUT);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.channels_playlist_item, LAYOUT_CHANNELSPLAYLISTITEM);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.channels_podcast_item, LAYOUT_CHANNELSPODCASTITEM);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.favorite_item, LAYOUT_FAVORITEITEM);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.following_item_layout, LAYOUT_FOLLOWINGITEMLAYOUT);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.following_podcast_item, LAYOUT_FOLLOWINGPODCASTITEM);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.fragment_channels, LAYOUT_FRAGMENTCHANNELS);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.fragment_following, LAYOUT_FRAGMENTFOLLOWING);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.home_page_category_item, LAYOUT_HOMEPAGECATEGORYITEM);
    sLayoutIDMap.put(com.elrinix.app.bscpodcast.R.layout.home_page_podcast_item, LAYOUT_HOMEPAGEPODCASTITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the one other mapper this one depends on, the one from the data binding base adapters
    // library; the list is sized for exactly that entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on each call; this class keeps no reference to it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = sLayoutIDMap.get(layoutId);
    // A result of 0 means layoutId is not in sLayoutIDMap, and the method skips straight to the
    // final return null.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is consulted; a valid layoutId alone is not enough to build a
      // binding.
      final Object tag = view.getTag();
      if(tag == null) {
        // Every listed layout needs a tagged root. An untagged view cannot be matched, so this
        // fails at once with an unchecked exception instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name wrapped as "layout/<name>_0", compared
      // with String.equals. Any other tag, including one belonging to a different layout, reaches
      // that case's IllegalArgumentException, whose message carries the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHANNELS: {
          if("layout/activity_channels_0".equals(tag)) {
            return new ChannelListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_channels is invalid. Received: " + tag);
        }
        // The binding class names do not follow the layout names: activity_favorite and
        // activity_following build FavoriteFragmentBindingImpl and FollowingFragmentBindingImpl,
        // while fragment_following further down builds LibraryFragmentBindingImpl. Find a binding
        // by its case here, not by guessing from the file name.
        case  LAYOUT_ACTIVITYFAVORITE: {
          if("layout/activity_favorite_0".equals(tag)) {
            return new FavoriteFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_favorite is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFOLLOWING: {
          if("layout/activity_following_0".equals(tag)) {
            return new FollowingFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_following is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPWD: {
          if("layout/activity_forget_pwd_0".equals(tag)) {
            return new ForgetPwdFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_pwd is invalid. Received: " + tag);
        }
        // The six pre-login layouts each build a different class: activity_gt_pre_login gives
        // SplashBindingImpl, activity_oxford_pre_login WelcomeBindingImpl, activity_pre_login
        // LoginLandingBindingImpl, activity_pro_pre_login LoginBindingImpl,
        // activity_slalom_pre_login SsoLoginBindingImpl and activity_vincasts_pre_login
        // VinCastsBindingImpl.
        case  LAYOUT_ACTIVITYGTPRELOGIN: {
          if("layout/activity_gt_pre_login_0".equals(tag)) {
            return new SplashBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_gt_pre_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMEPAGE: {
          if("layout/activity_home_page_0".equals(tag)) {
            return new HomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINPUTORGNIZATION: {
          if("layout/activity_input_orgnization_0".equals(tag)) {
            return new OrganizationSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_input_orgnization is invalid. Received: " + tag);
        }
        // activity_login builds HomeSearchBindingImpl, not a login binding. The login-named
        // classes belong to other layouts.
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new HomeSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new HomeTabBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        // activity_oxford_login builds LoginBindingImpl2, while activity_pro_pre_login below
        // builds LoginBindingImpl. The two are not interchangeable between these cases.
        case  LAYOUT_ACTIVITYOXFORDLOGIN: {
          if("layout/activity_oxford_login_0".equals(tag)) {
            return new LoginBindingImpl2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_oxford_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOXFORDPRELOGIN: {
          if("layout/activity_oxford_pre_login_0".equals(tag)) {
            return new WelcomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_oxford_pre_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYHISTORY: {
          if("layout/activity_play_history_0".equals(tag)) {
            return new HistoryListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_play_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYLISTFROMHOME: {
          if("layout/activity_playlist_from_home_0".equals(tag)) {
            return new PlaylistBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_playlist_from_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRELOGIN: {
          if("layout/activity_pre_login_0".equals(tag)) {
            return new LoginLandingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pre_login is invalid. Received: " + tag);
        }
        // activity_pro_login builds LoginFormBindingImpl, which is distinct from the
        // LoginBindingImpl used by activity_pro_pre_login in the next case.
        case  LAYOUT_ACTIVITYPROLOGIN: {
          if("layout/activity_pro_login_0".equals(tag)) {
            return new LoginFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pro_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROPRELOGIN: {
          if("layout/activity_pro_pre_login_0".equals(tag)) {
            return new LoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pro_pre_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNUP: {
          if("layout/activity_sign_up_0".equals(tag)) {
            return new SignUpActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSLALOMPRELOGIN: {
          if("layout/activity_slalom_pre_login_0".equals(tag)) {
            return new SsoLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_slalom_pre_login is invalid. Received: " + tag);
        }
        // activity_switch_language is bound by CategoryListBindingImpl, and fragment_channels
        // further down by CategoryListFragmentBindingImpl. Each class belongs only to its own
        // layout.
        case  LAYOUT_ACTIVITYSWITCHLANGUAGE: {
          if("layout/activity_switch_language_0".equals(tag)) {
            return new CategoryListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_switch_language is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVINCASTSPRELOGIN: {
          if("layout/activity_vincasts_pre_login_0".equals(tag)) {
            return new VinCastsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_vincasts_pre_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVPLAYERV2: {
          if("layout/activity_vplayer_v2_0".equals(tag)) {
            return new PlayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_vplayer_v2 is invalid. Received: " + tag);
        }
        // From here on the cases cover list items and fragments. Three of them build
        // PodcastItemBindingImpl variants: channels_item_layout the unnumbered class,
        // channels_podcast_item the one suffixed 2 and following_item_layout the one suffixed 3.
        case  LAYOUT_CHANNELSITEMLAYOUT: {
          if("layout/channels_item_layout_0".equals(tag)) {
            return new PodcastItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for channels_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANNELSPLAYLISTITEM: {
          if("layout/channels_playlist_item_0".equals(tag)) {
            return new PlaylistItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for channels_playlist_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANNELSPODCASTITEM: {
          if("layout/channels_podcast_item_0".equals(tag)) {
            return new PodcastItemBindingImpl2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for channels_podcast_item is invalid. Received: " + tag);
        }
        // favorite_item is bound by EpisodeItemBindingImpl, so its binding class carries no
        // favorite in its name.
        case  LAYOUT_FAVORITEITEM: {
          if("layout/favorite_item_0".equals(tag)) {
            return new EpisodeItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for favorite_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FOLLOWINGITEMLAYOUT: {
          if("layout/following_item_layout_0".equals(tag)) {
            return new PodcastItemBindingImpl3(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for following_item_layout is invalid. Received: " + tag);
        }
        // following_podcast_item builds HomePodcastItemBindingImpl, which is a different class
        // from the HomePageItemBindingImpl that home_page_podcast_item builds in the last case.
        case  LAYOUT_FOLLOWINGPODCASTITEM: {
          if("layout/following_podcast_item_0".equals(tag)) {
            return new HomePodcastItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for following_podcast_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANNELS: {
          if("layout/fragment_channels_0".equals(tag)) {
            return new CategoryListFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_channels is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLLOWING: {
          if("layout/fragment_following_0".equals(tag)) {
            return new LibraryFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_following is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEPAGECATEGORYITEM: {
          if("layout/home_page_category_item_0".equals(tag)) {
            return new CategoryItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_page_category_item is invalid. Received: " + tag);
        }
        // Last of the 31 cases. A new layout would take key 32, and every key in sLayoutIDMap
        // needs a case here, or getDataBinder would fall through to return null for it.
        case  LAYOUT_HOMEPAGEPODCASTITEM: {
          if("layout/home_page_podcast_item_0".equals(tag)) {
            return new HomePageItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_page_podcast_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from sLayoutIDMap, because every key from 1 to 31
    // either returns a binding or throws inside the switch. Null marks the layout as not handled
    // by this mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource ID to local key lookup as the single-view method. An unlisted layout returns
    // null here without touching views[0].
    int localizedLayoutId = sLayoutIDMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout whose first view has no tag still throws, just as in the single-view
        // method.
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for every layout in sLayoutIDMap a tagged first view falls
      // through to return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // This is the first use of InnerLayoutIdLookup, so its table is filled by class initialization
    // on the first call, not when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null check, so a missing key cannot cause a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null when the ID is not one of the six entries, since SparseArray.get returns null for
    // absent keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holds pairs of BR field ID and variable name. As a nested static class, its table is filled
   * only when convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // _all sits alongside the five named variables, which makes the six entries the capacity was
      // sized for.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.category, "category");
      sKeys.put(BR.position, "position");
      sKeys.put(BR.item, "item");
      sKeys.put(BR.podcast, "podcast");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * Tag-to-layout-ID table for getLayoutId. Its 31 keys are the same strings getDataBinder
   * compares against, each mapped to the layout ID whose case accepts it, so renaming a layout
   * means changing the string in both places.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      sKeys.put("layout/activity_channels_0", com.elrinix.app.bscpodcast.R.layout.activity_channels);
      sKeys.put("layout/activity_favorite_0", com.elrinix.app.bscpodcast.R.layout.activity_favorite);
      sKeys.put("layout/activity_following_0", com.elrinix.app.bscpodcast.R.layout.activity_following);
      sKeys.put("layout/activity_forget_pwd_0", com.elrinix.app.bscpodcast.R.layout.activity_forget_pwd);
      sKeys.put("layout/activity_gt_pre_login_0", com.elrinix.app.bscpodcast.R.layout.activity_gt_pre_login);
      sKeys.put("layout/activity_home_page_0", com.elrinix.app.bscpodcast.R.layout.activity_home_page);
      sKeys.put("layout/activity_input_orgnization_0", com.elrinix.app.bscpodcast.R.layout.activity_input_orgnization);
      sKeys.put("layout/activity_login_0", com.elrinix.app.bscpodcast.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.elrinix.app.bscpodcast.R.layout.activity_main);
      sKeys.put("layout/activity_oxford_login_0", com.elrinix.app.bscpodcast.R.layout.activity_oxford_login);
      sKeys.put("layout/activity_oxford_pre_login_0", com.elrinix.app.bscpodcast.R.layout.activity_oxford_pre_login);
      sKeys.put("layout/activity_play_history_0", com.elrinix.app.bscpodcast.R.layout.activity_play_history);
      sKeys.put("layout/activity_playlist_from_home_0", com.elrinix.app.bscpodcast.R.layout.activity_playlist_from_home);
      sKeys.put("layout/activity_pre_login_0", com.elrinix.app.bscpodcast.R.layout.activity_pre_login);
      sKeys.put("layout/activity_pro_login_0", com.elrinix.app.bscpodcast.R.layout.activity_pro_login);
      sKeys.put("layout/activity_pro_pre_login_0", com.elrinix.app.bscpodcast.R.layout.activity_pro_pre_login);
      sKeys.put("layout/activity_sign_up_0", com.elrinix.app.bscpodcast.R.layout.activity_sign_up);
      sKeys.put("layout/activity_slalom_pre_login_0", com.elrinix.app.bscpodcast.R.layout.activity_slalom_pre_login);
      sKeys.put("layout/activity_switch_language_0", com.elrinix.app.bscpodcast.R.layout.activity_switch_language);
      sKeys.put("layout/activity_vincasts_pre_login_0", com.elrinix.app.bscpodcast.R.layout.activity_vincasts_pre_login);
      sKeys.put("layout/activity_vplayer_v2_0", com.elrinix.app.bscpodcast.R.layout.activity_vplayer_v2);
      sKeys.put("layout/channels_item_layout_0", com.elrinix.app.bscpodcast.R.layout.channels_item_layout);
      sKeys.put("layout/channels_playlist_item_0", com.elrinix.app.bscpodcast.R.layout.channels_playlist_item);
      sKeys.put("layout/channels_podcast_item_0", com.elrinix.app.bscpodcast.R.layout.channels_podcast_item);
      sKeys.put("layout/favorite_item_0", com.elrinix.app.bscpodcast.R.layout.favorite_item);
      sKeys.put("layout/following_item_layout_0", com.elrinix.app.bscpodcast.R.layout.following_item_layout);
      sKeys.put("layout/following_podcast_item_0", com.elrinix.app.bscpodcast.R.layout.following_podcast_item);
      sKeys.put("layout/fragment_channels_0", com.elrinix.app.bscpodcast.R.layout.fragment_channels);
      sKeys.put("layout/fragment_following_0", com.elrinix.app.bscpodcast.R.layout.fragment_following);
      sKeys.put("layout/home_page_category_item_0", com.elrinix.app.bscpodcast.R.layout.home_page_category_item);
      sKeys.put("layout/home_page_podcast_item_0", com.elrinix.app.bscpodcast.R.layout.home_page_podcast_item);
    }
  }
}

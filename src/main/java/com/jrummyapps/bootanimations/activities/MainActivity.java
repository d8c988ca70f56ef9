/*
 * Main tabbed screen with four tabs whose color, title and icon come from parallel arrays indexed
 * by tab position. A floating actions menu offers GIF conversion, editing and installing a local
 * file. The two file picks come back as EventBus FileSelectedEvents with ids 6845 and 6846, which
 * route them to GifToBootActivity or to the details screen. On a fresh start it caches the
 * animations, shows the intro on first run and, without billing, sets the banner ad. Purchase
 * loads refresh the ads, and onActivityResult handles install confirmation and GIF conversion
 * errors before delegating to the storage helper and super.
 */
package com.jrummyapps.bootanimations.activities;

import android.animation.Animator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.google.android.material.snackbar.Snackbar;
import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.android.files.storage.StorageAccessHelper;
import com.jrummyapps.android.filepicker.FilePickerDialog;
import com.jrummyapps.android.widget.fab.FloatingActionsMenu;
import com.jrummyapps.bootanimations.ads.AdManager;
import com.jrummyapps.bootanimations.billing.BillingManager;
import com.jrummyapps.bootanimations.billing.BillingRadiantTabActivity;
import com.jrummyapps.bootanimations.reboot.GifToBootDialog;
import com.jrummyapps.bootanimations.reboot.PremiumDialog;
import com.jrummyapps.bootanimations.reboot.RebootDialogFragment;
import com.jrummyapps.bootanimations.fragments.BaseAnimationListFragment;
import com.jrummyapps.bootanimations.fragments.SearchFragment;
import com.jrummyapps.bootanimations.fragments.SortedAnimationFragment;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationInstaller;
import com.jrummyapps.bootanimations.utils.BootAnimationLoader;
import com.jrummyapps.bootanimations.utils.FavoritesManager;
import com.jrummyapps.bootanimations.utils.PurchaseState;

import java.util.List;

import common.lib.android.anim.ViewAnimation;
import lib.common.core.animation.SimpleAnimatorListener;
import lib.core.android.app.AppContext;
import core.ext.android.permissions.PermissionManager;
import core.ext.android.prefs.PreferenceManager;
import lib.common.core.root.RootUtils;
import lib.core.android.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BillingRadiantTabActivity implements
    View.OnClickListener, FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

  /**
   * Resolved once, when the class loads, through the application context; entry i is the color of
   * tab i.
   */
  private static final int[] tabColors = new int[] {
      ContextCompat.getColor(AppContext.getContext(), R.color.nexus_blue),
      ContextCompat.getColor(AppContext.getContext(), R.color.nexus_green),
      ContextCompat.getColor(AppContext.getContext(), R.color.nexus_red),
      ContextCompat.getColor(AppContext.getContext(), R.color.nexus_yellow)
  };

  /**
   * Same order as tabColors and tabIcons; the three arrays must stay the same length and aligned
   * by position.
   */
  private static final int[] tabTitles = new int[] {
      R.string.title_top,
      R.string.title_random,
      R.string.title_search,
      R.string.title_saved
  };

  private static final int[] tabIcons = new int[] {
      R.drawable.ic_trending_up_white_24dp,
      R.drawable.ic_shuffle_white_24dp,
      R.drawable.ic_search_white_24dp,
      R.drawable.ic_favorite_white_24dp
  };

  private FloatingActionsMenu floatingActionsMenu;
  View actionsMenuBackground;
  private View bannerAdContainer;

  @Override
  @LayoutRes
  public int getLayoutId() {
    return R.layout.bootani__activity_main;
  }

  @Override
  protected int getTabBaseColor(int position) {
    // Position indexes the array directly, so only tab positions 0 to 3 are valid.
    return tabColors[position];
  }

  @Override
  protected int getTabStripColor(int position) {
    // When a tab's own color equals the primary color, the strip becomes white so it still stands
    // out.
    if (tabColors[position] == getConfig().getPrimaryColor()) {
      return Color.WHITE;
    } else {
      return getConfig().getPrimaryColor();
    }
  }

  @Override
  protected int[] getTabColors() {
    return tabColors;
  }

  @Override
  protected int[] getTabIcons() {
    return tabIcons;
  }

  @Override
  protected int[] getTitleResIds() {
    return tabTitles;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered for the FileSelectedEvent, ad and purchase events below; unregistered in
    // onDestroy.
    EventBus.getDefault().register(this);
    floatingActionsMenu = findView(R.id.floating_action_menu);
    actionsMenuBackground = findView(R.id.floating_actions_menu_background);
    bannerAdContainer = findView(R.id.banner_ad_container);
    floatingActionsMenu.setOnFloatingActionsMenuUpdateListener(this);
    actionsMenuBackground.setOnClickListener(this);

    // All three buttons share onClick, which dispatches on the view id.
    int[] fabResIds = new int[] {
        R.id.fab_gif_to_bootanimation,
        R.id.fab_edit_bootanimation,
        R.id.fab_install_local_bootanimation
    };
    for (int resId : fabResIds) {
      findViewById(resId).setOnClickListener(this);
    }
    // Skipped when the activity is recreated, so caching, the intro check and ad setup run once
    // per fresh launch.
    if (savedInstanceState == null) {
      // cache the bootanimations
      BootAnimationLoader.load();

      // Show the intro on first launch and remember the current version
      int oldVersionCode = PreferenceManager.getDefault().getInt("bootani_version_code", 0);
      int versionCode = AppContext.getPackageInfo().versionCode;
      PreferenceManager.getDefault().putInt("bootani_version_code", versionCode);
      boolean startIntro = oldVersionCode == 0;

      if (startIntro) {
        Intent intent = new Intent(this, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // A zero enter and exit animation makes the intro replace this screen at once.
        overridePendingTransition(0, 0);
      }

      // With billing available, the banner state is left to onPurchasesLoaded.
      if (!BillingManager.isBillingAvailable(this)) {
        updateBannerAd();
      }
    }
  }

  @Override
  protected Fragment createFragment(int position) {
    // Tabs 0 and 1 use the same list fragment with arguments 1 and 2, tab 3 uses the sorted list,
    // and any other position throws.
    switch (position) {
      case 0:
        return BaseAnimationListFragment.newInstance(1);
      case 1:
        return BaseAnimationListFragment.newInstance(2);
      case 2:
        return SearchFragment.newInstance();
      case 3:
        return SortedAnimationFragment.newInstance(1);
      default:
        throw new IllegalArgumentException();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.bootani__menu_tabbar_activity, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // The menu is prepared again before it is shown, so reboot appears only with root and the two
    // purchase items disappear once owned.
    menu.findItem(R.id.action_reboot).setVisible(RootUtils.isRootAvailable());
    menu.findItem(R.id.action_purchase_premium).setVisible(!PurchaseState.isUnlocked());
    menu.findItem(R.id.action_remove_ads).setVisible(!PurchaseState.isRemoveAds());
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_settings:
        startActivity(new Intent(this, SettingsActivity.class));
        break;
      case R.id.action_backups:
        startActivity(new Intent(this, BackupsActivity.class));
        break;
      case R.id.action_reboot:
        new RebootDialogFragment().show(getFragmentManager(), "RebootDialog");
        break;
      case R.id.action_purchase_premium:
        buyBootAnimations();
        break;
      case R.id.action_remove_ads:
        buyRemoveAds();
        break;
      default:
        return super.onOptionsItemSelected(item);
    }

    // Handled items report true; unknown ones were already passed to super above.
    return true;
  }

  void showSnackbar(String text) {
    Snackbar snackbar = Snackbar.make(findView(R.id.coordinator_layout), text, Snackbar.LENGTH_LONG);
    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
    snackbar.show();
  }

  @Override
  public void hideFabMenu() {
    // On API 21+ the background shrinks in a circular reveal. The center is offset from the view's
    // right and bottom edges by the menu's margins plus 28 dp. With left 0, right 1080,
    // rightMargin 48 px and 28 dp as 84 px, cx = 1080 - 48 - 84 = 948.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      int bottomMargin = ((ViewGroup.MarginLayoutParams) floatingActionsMenu.getLayoutParams()).bottomMargin;
      int rightMargin = ((ViewGroup.MarginLayoutParams) floatingActionsMenu.getLayoutParams()).rightMargin;
      int cy = actionsMenuBackground.getTop() + actionsMenuBackground.getBottom() - bottomMargin - ScreenUtils.dpToPx(28);
      int cx = actionsMenuBackground.getLeft() + actionsMenuBackground.getRight() - rightMargin - ScreenUtils.dpToPx(28);
      // The radius is the larger side, animating down to 0.
      int radius = Math.max(actionsMenuBackground.getWidth(), actionsMenuBackground.getHeight());
      Animator anim = ViewAnimationUtils.createCircularReveal(actionsMenuBackground, cx, cy, radius, 0);
      anim.addListener(new SimpleAnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
          // GONE is set only after the animation ends, so the shrink stays visible.
          actionsMenuBackground.setVisibility(View.GONE);
        }
      });
      anim.start();
    } else {
      actionsMenuBackground.setVisibility(View.GONE);
    }
  }

  @Override
  public void showFabMenu() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // The background may not be laid out yet; fall back to the pager's bounds
      final View anchorView;
      if(actionsMenuBackground.getWidth() > 0){
        anchorView = actionsMenuBackground;
      } else {
        anchorView = findViewById(R.id.pager);
      }
      int bottomMargin = ((ViewGroup.MarginLayoutParams) floatingActionsMenu.getLayoutParams()).bottomMargin;
      int rightMargin = ((ViewGroup.MarginLayoutParams) floatingActionsMenu.getLayoutParams()).rightMargin;
      int cy = anchorView.getTop() + anchorView.getBottom() - bottomMargin - ScreenUtils.dpToPx(28);
      int cx = anchorView.getLeft() + anchorView.getRight() - rightMargin - ScreenUtils.dpToPx(28);
      int radius = Math.max(anchorView.getWidth(), anchorView.getHeight());
      // Grows from 0 to the radius; the view is made visible just before starting so the reveal is
      // drawn.
      Animator anim = ViewAnimationUtils.createCircularReveal(actionsMenuBackground, cx, cy, 0, radius);
      actionsMenuBackground.setVisibility(View.VISIBLE);
      anim.start();
    } else {
      actionsMenuBackground.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onPageSelected(int position) {
    super.onPageSelected(position);
    // Slides the menu back in over 500 ms when a page change finds it not visible.
    if (floatingActionsMenu.getVisibility() != View.VISIBLE) {
      ViewAnimation.SLIDE_IN_UP.builder().duration(500).enter().playOn(floatingActionsMenu);
    }
  }

  @Override
  public void onPurchasesLoaded(@NonNull List<Purchase> purchases, boolean fromServer) {
    super.onPurchasesLoaded(purchases, fromServer);
    // Purchases can change whether ads are shown, so the banner is rechecked each time they load.
    updateBannerAd();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PurchaseState.InterstitialAdEvent event) {
    AdManager.showInterstitial();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FilePickerDialog.FileSelectedEvent event) {
    // The ids match those passed to FilePickerDialog.show in onClick; any other id is ignored.
    switch (event.eventId) {
      case 6845:
        startGifToBoot(event.file);
        break;
      case 6846:
        openDetailsFor(event.file);
        break;
      default:
        break;
    }
  }

  /**
   * Parses the file on a background thread; any exception becomes null and produces the
   * invalid-animation snackbar instead of opening details.
   */
  private void openDetailsFor(LocalFile file) {
    new AsyncTask<LocalFile, Void, BootAnimation>() {
      @Override
      protected BootAnimation doInBackground(LocalFile... params) {
        try {
          return BootAnimation.from(params[0]);
        } catch (Exception e) {
          return null;
        }
      }

      @Override
      protected void onPostExecute(BootAnimation bootAnimation) {
        if (bootAnimation == null) {
          showSnackbar(getString(R.string.invalid_bootanimation_message));
        } else {
          Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
          // The parsed animation travels as an intent extra to the details screen.
          intent.putExtra(BaseDetailActivity.EXTRA_BOOT_ANIMATION, bootAnimation);
          startActivity(intent);
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file);
  }

  private void startGifToBoot(LocalFile file) {
    // API 21+ opens GifToBootActivity with a shared-element morph from the GIF button, and its
    // result returns under request code 86. Older versions show a dialog instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      View sharedElement = findView(R.id.fab_gif_to_bootanimation);
      Intent intent = new Intent(this, GifToBootActivity.class);
      intent.putExtra("EXTRA_SHARED_ELEMENT_START_COLOR", getConfig().getPrimaryColor());
      // The file goes in as a Parcelable extra; GifToBootActivity reads its file from the intent
      // through FileIntentHelper.
      intent.putExtra("com.jrummyapps.FILE", (Parcelable) file);
      Bundle activityOptions = ActivityOptions.makeSceneTransitionAnimation(this, sharedElement, getString(R.string.morphing_dialog_transition)).toBundle();
      startActivityForResult(intent, 86, activityOptions);
    } else {
      GifToBootDialog.showGifToBootDialog(this, file);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);

    // Only a real finish clears the cache, so it survives configuration changes.
    if (isFinishing()) {
      // Release the cache when closing the MainActivity
      BootAnimationLoader.setCachedAnimations(null);
    }
  }

  /** Installs the animation the install confirmation screen returned, and makes it a favorite. */
  static void installConfirmed(Activity activity, Intent intent) {
    // The backup flag defaults to true when the extra is absent.
    boolean backup = intent.getBooleanExtra(ConfirmInstallActivity.EXTRA_BACKUP_BOOT_ANIMATION, true);
    BootAnimation bootAnimation = intent.getParcelableExtra(ConfirmInstallActivity.EXTRA_BOOT_ANIMATION);
    BootAnimationInstaller.startInstall(activity, bootAnimation, backup);
    FavoritesManager.getInstance().addFavorite(bootAnimation).saveAsync();
    // The event is posted after the favorite is added, so subscribers see the updated favorites.
    EventBus.getDefault().post(new FavoritesManager.FavoriteChangedEvent(bootAnimation));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Result of the install confirmation screen
    if (requestCode == 38747) {
      // Anything other than RESULT_OK leaves the animation uninstalled.
      if (resultCode == RESULT_OK) {
        installConfirmed(this, intent);
      }
      return;
    }

    // Result of GifToBootActivity
    if (requestCode == 86) {
      // Only a cancel that carries an intent has a message: dismiss sends none, and a failed
      // decode sends the invalid-GIF text.
      if (resultCode == Activity.RESULT_CANCELED && intent != null) {
        String message = intent.getStringExtra(GifToBootActivity.EXTRA_ERROR_MESSAGE);
        if (message != null) {
          showSnackbar(message);
        }
      }
    }
    // There is no return after the 86 branch, so that result also reaches the storage helper and,
    // if unhandled there, super.
    if (StorageAccessHelper.getInstance().onActivityResult(requestCode, resultCode, intent)) {
      return;
    }
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // Collapses first for every click, including taps on the dimmed background.
    floatingActionsMenu.collapse();

    if (id == R.id.fab_gif_to_bootanimation) {
      // GIF conversion needs the purchase; without it the premium dialog is shown instead of the
      // picker.
      if (PurchaseState.isGifToBoot()) {
        FilePickerDialog.show(this, new LocalFile(Environment.getExternalStorageDirectory()),
            6845);
      } else {
        new PremiumDialog().show(getFragmentManager(), "PremiumFeatureDialog");
      }

    } else if (id == R.id.fab_install_local_bootanimation) {
      FilePickerDialog.show(this, new LocalFile(Environment.getExternalStorageDirectory()),
          6846);

    } else if (id == R.id.fab_edit_bootanimation) {
      startActivity(new Intent(this, ManageBootActivity.class));
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // The permission manager gets the first chance; super runs only for requests it does not
    // claim.
    if (PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)) {
      return;
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  private void updateBannerAd() {
    // Either initializes ads and shows the container, or disables ads and hides it, so the two
    // never disagree.
    if (AdManager.shouldShowAds()) {
      AdManager.initializeAds();
      bannerAdContainer.setVisibility(View.VISIBLE);
    } else {
      AdManager.disableAds();
      bannerAdContainer.setVisibility(View.GONE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PurchaseState.AdLoadedEvent event) {
    // Every AdLoadedEvent starts the premium purchase flow.
    buyBootAnimations();
  }

}

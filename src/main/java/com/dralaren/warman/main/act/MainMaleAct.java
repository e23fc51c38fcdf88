/*
 * Main tab screen of the male layout. The healthy, her, my and QR share fragments share one frame
 * and are created on first use, then shown or hidden. The her radio button opens either the her
 * page or the share page, depending on a static flag that is lowered when no linked consumer id is
 * stored. While her or share is open, a timer fetches consumers every three seconds. A consumer
 * with an id is saved and moves share to her; one without an id moves her back to share. Other
 * tabs and onPause stop the polling, and onResume restarts it by reopening the current tab.
 */
package com.dralaren.warman.main.act;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.main.frag.male.HealthyMaleFrag;
import com.dralaren.warman.main.frag.male.HerFrag;
import com.dralaren.warman.main.frag.male.MyMaleFrag;
import com.dralaren.warman.main.frag.male.ShareQRFrag;
import com.dralaren.warman.main.presenter.HomePresenter;
import com.dralaren.warman.main.presenter.ProfilePresenter;
import com.dralaren.warman.main.repository.HealthRepository;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class MainMaleAct extends MainBaseAct {
  @BindView(R.id.tab_rg_menu_male)
  RadioGroup tabRgMenuMale;
  @BindView(R.id.flame_tab_male)
  FrameLayout flameTabMale;
  @BindView(R.id.tab_male_rb_healthy)
  RadioButton tabMaleRbHealthy;
  @BindView(R.id.tab_male_rb_her)
  RadioButton tabMaleRbHer;
  @BindView(R.id.tab_male_rb_my)
  RadioButton tabMaleRbMy;

  // Whether the Her tab opens the Her page instead of the QR share page
  private static boolean herTabEnabled = true;
  /**
   * Active only while polling runs; after stopPolling it stays set but unsubscribed.
   */
  private Subscription pollSubscription;
  /**
   * Used only in debug log lines.
   */
  private int pollCount = 0;
  private UserPrefs dataStore;

  private HealthyMaleFrag healthyFrag;
  private HerFrag herFrag;
  private MyMaleFrag myFrag;
  private ShareQRFrag shareFrag;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_male_act);
    ButterKnife.bind(this);

    // Restored fragments are found again by tag so that switchTab shows them instead of adding
    // duplicates; the her and profile fragments get new presenters.
    if (savedInstanceState != null) {
      healthyFrag = (HealthyMaleFrag) fragmentManager.findFragmentByTag("healthy");
      herFrag = (HerFrag) fragmentManager.findFragmentByTag("her");
      myFrag = (MyMaleFrag) fragmentManager.findFragmentByTag("my");
      shareFrag = (ShareQRFrag) fragmentManager.findFragmentByTag("share");
      if (herFrag != null) {
        new HomePresenter(herFrag, HealthRepository.getInstance());
      }
      if (myFrag != null) {
        new ProfilePresenter(myFrag);
      }
    }

    // Default open Healthy Frag
    switchTab(TAB_HEALTHY);

    // This runs after the first switchTab, so the flag only affects later clicks on the her
    // button.
    dataStore = UserPrefs.getInstance();
    if (TextUtils.isEmpty(dataStore.getFolkConsumerId())) {
      // The flag is static and outlives this instance; an empty id lowers it, and a stored id
      // leaves it at whatever value it had.
      herTabEnabled = false;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reopens the current tab on every resume, which restarts polling for her or share after
    // onPause stopped it.
    switchTab(position);
  }

  @Override
  public void switchTab(int position) {
    this.position = position;
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    hideFragments(transaction);
    switch (this.position) {
      case TAB_HEALTHY:
        // Tabs that do not poll stop any running poller first.
        stopPolling();
        if (healthyFrag == null) {
          healthyFrag = new HealthyMaleFrag();
          transaction.add(R.id.flame_tab_male, healthyFrag, "healthy");
        } else {
          transaction.show(healthyFrag);
        }
        break;
      case TAB_SHARE:
        // Opening share lowers the flag, so her clicks keep going to share until the her tab is
        // opened again, for example by polling.
        herTabEnabled = false;
        if (shareFrag == null) {
          shareFrag = new ShareQRFrag();
          transaction.add(R.id.flame_tab_male, shareFrag, "share");
        } else {
          transaction.show(shareFrag);
        }
        // startPolling does nothing while a subscription is active, so moving between her and
        // share keeps a single poller.
        startPolling();
        break;
      case TAB_HER:
        herTabEnabled = true;
        if (herFrag == null) {
          herFrag = new HerFrag();
          new HomePresenter(herFrag, HealthRepository.getInstance());
          transaction.add(R.id.flame_tab_male, herFrag, "her");
        } else {
          transaction.show(herFrag);
        }
        startPolling();
        break;
      case TAB_MY:
        stopPolling();
        if (myFrag == null) {
          myFrag = new MyMaleFrag();
          new ProfilePresenter(myFrag);
          transaction.add(R.id.flame_tab_male, myFrag, "my");
        } else {
          transaction.show(myFrag);
        }
        break;
    }
    transaction.commitAllowingStateLoss();
  }

  private void hideFragments(FragmentTransaction transaction) {
    if (healthyFrag != null) {
      transaction.hide(healthyFrag);
    }
    if (herFrag != null) {
      transaction.hide(herFrag);
    }
    if (myFrag != null) {
      transaction.hide(myFrag);
    }
    if (shareFrag != null) {
      transaction.hide(shareFrag);
    }
  }

  @OnClick({R.id.tab_male_rb_healthy, R.id.tab_male_rb_her, R.id.tab_male_rb_my})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tab_male_rb_healthy:
        switchTab(TAB_HEALTHY);
        break;
      case R.id.tab_male_rb_her:
        // When the Her tab is not enabled, show the QR share page instead
        if (herTabEnabled) {
          switchTab(TAB_HER);
        } else {
          switchTab(TAB_SHARE);
        }
        break;
      case R.id.tab_male_rb_my:
        switchTab(TAB_MY);
    }
  }

  // Start polling data.
  private void startPolling() {
    // Only start a new polling task when none is running.
    if (pollSubscription == null || pollSubscription.isUnsubscribed()) {
      // Every 3 seconds on the computation scheduler, consumers are fetched; a failed fetch
      // becomes an empty stream, so one error does not end the timer.
      pollSubscription = Observable.interval(3L, TimeUnit.SECONDS, Schedulers.computation())
          .flatMap(aLong -> {
            Log.d("onHiddenChanged: ", pollCount++ + "");
            return NetworkRepository.getInstance().fetchConsumers().onErrorResumeNext(Observable.empty());
          }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .flatMap(Observable::from).subscribeOn(Schedulers.io())
          .subscribe(consumer -> {
            // Each fetched list is flattened, so this body runs once per consumer, delivered on
            // the main thread through observeOn.
            Log.d("onResume: ", pollCount++ + "");
            // A consumer with an id is stored as the linked one, and the share page gives way to
            // her. For example, on the share tab, a fetch returning one consumer with id 7 saves
            // it and switches to her.
            if (!TextUtils.isEmpty(consumer.getId())) {
              dataStore.saveFolkInfo(consumer);
              if (position == TAB_SHARE) {
                switchTab(TAB_HER);
              }
            } else {
              // A consumer without an id while her is showing sends the user to share and clears
              // the stored linked id.
              if (position == TAB_HER) {
                if (TextUtils.isEmpty(consumer.getId())) {
                  switchTab(TAB_SHARE);
                  dataStore.setFolkConsumerId("");
                }
              }
            }
          }, throwable -> {

          });
    }
  }

  private void stopPolling() {
    // Unsubscribing ends the interval timer; startPolling sees the kept subscription as finished
    // through isUnsubscribed.
    if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
      pollSubscription.unsubscribe();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Polling stops whenever the screen leaves the foreground, and switchTab in onResume restarts
    // it for her or share.
    stopPolling();
  }
}

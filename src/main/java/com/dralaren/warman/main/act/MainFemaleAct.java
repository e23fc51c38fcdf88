/*
 * Main tab screen of the female layout, with three tabs. Each tab is a fragment that is created
 * and tagged on first selection, then only shown or hidden in one frame. switchTab hides every
 * existing fragment, then adds or shows the chosen one in a single transaction. The fire and
 * profile fragments get their presenters when they are created. After recreation, onCreate finds
 * the fragments again by tag and attaches new presenters before it opens the fire tab.
 */
package com.dralaren.warman.main.act;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.main.frag.female.FireFemaleFrag;
import com.dralaren.warman.main.frag.female.HealthyFemaleFrag;
import com.dralaren.warman.main.frag.female.MyFemaleFrag;
import com.dralaren.warman.main.presenter.FirePresenter;
import com.dralaren.warman.main.presenter.ProfilePresenter;

public class MainFemaleAct extends MainBaseAct {
  @BindView(R.id.tab_rg_menu)
  RadioGroup tabRgMenu;
  @BindView(R.id.frame_tab_main)
  FrameLayout frameTabMain;
  @BindView(R.id.tab_female_fire)
  RadioButton tabRb1;
  @BindView(R.id.tab_female_healthy)
  RadioButton tabRb2;
  @BindView(R.id.tab_female_my)
  RadioButton tabRb3;

  private HealthyFemaleFrag healthyFrag;
  private FireFemaleFrag fireFrag;
  private MyFemaleFrag myFrag;

  /**
   * The tags let onCreate find fragments the fragment manager restored after recreation.
   */
  private static final String TAG_HEALTHY = "tab_female_healthy";
  private static final String TAG_FIRE = "tab_female_fire";
  private static final String TAG_MY = "tab_female_my";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_female_act);
    ButterKnife.bind(this);

    // Finding restored fragments keeps switchTab from adding a duplicate for a tab that already
    // exists, and new presenters are attached to the restored fire and profile fragments.
    if (savedInstanceState != null) {
      healthyFrag = (HealthyFemaleFrag) fragmentManager.findFragmentByTag(TAG_HEALTHY);
      fireFrag = (FireFemaleFrag) fragmentManager.findFragmentByTag(TAG_FIRE);
      myFrag = (MyFemaleFrag) fragmentManager.findFragmentByTag(TAG_MY);
      if (fireFrag != null) {
        new FirePresenter(fireFrag, DataRepository.getInstance(),
            UserPrefs.getInstance(), NetworkRepository.getInstance());
      }
      if (myFrag != null) {
        new ProfilePresenter(myFrag);
      }
    }

    // Default open Fire Frag
    switchTab(TAB_FIRE);
  }

  /**
   * Adds nothing beyond the base class resume work.
   */
  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void switchTab(int position) {
    // Stored so the base class can save it in onSaveInstanceState.
    this.position = position;
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // Everything is hidden first, so only the selected fragment is visible after the commit.
    hideFragments(transaction);

    // A position other than the three tab constants only hides everything.
    switch (this.position) {
      case TAB_HEALTHY:
        if (healthyFrag == null) {
          healthyFrag = new HealthyFemaleFrag();
          transaction.add(R.id.frame_tab_main, healthyFrag, TAG_HEALTHY);
        } else {
          transaction.show(healthyFrag);
        }
        break;
      case TAB_FIRE:
        if (fireFrag == null) {
          fireFrag = new FireFemaleFrag();
          new FirePresenter(fireFrag, DataRepository.getInstance(),
              UserPrefs.getInstance(), NetworkRepository.getInstance());
          transaction.add(R.id.frame_tab_main, fireFrag, TAG_FIRE);
        } else {
          transaction.show(fireFrag);
        }
        break;
      case TAB_MY:
        if (myFrag == null) {
          myFrag = new MyFemaleFrag();
          new ProfilePresenter(myFrag);
          transaction.add(R.id.frame_tab_main, myFrag, TAG_MY);
        } else {
          transaction.show(myFrag);
        }
        break;
    }
    // commitAllowingStateLoss avoids the exception a plain commit throws after state has been
    // saved, but then the change is not in that saved state.
    transaction.commitAllowingStateLoss();
  }

  /**
   * Fragments that are still null were never created, so there is nothing to hide.
   */
  private void hideFragments(FragmentTransaction transaction) {
    if (healthyFrag != null) {
      transaction.hide(healthyFrag);
    }
    if (fireFrag != null) {
      transaction.hide(fireFrag);
    }
    if (myFrag != null) {
      transaction.hide(myFrag);
    }
  }

  @OnClick({R.id.tab_female_healthy, R.id.tab_female_fire, R.id.tab_female_my})
  public void onClick(View view) {
    // Maps each radio button id to its tab constant.
    switch (view.getId()) {
      case R.id.tab_female_fire:
        switchTab(TAB_FIRE);
        break;
      case R.id.tab_female_healthy:
        switchTab(TAB_HEALTHY);
        break;
      case R.id.tab_female_my:
        switchTab(TAB_MY);
        break;
    }
  }
}

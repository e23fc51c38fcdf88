/*
 * Hosts the login, register and forget-password screens as three fragments in one container and
 * shows one at a time. The current choice is kept in position across state saves. showFragment is
 * the single switch point: it hides whichever fragments exist, then shows the chosen one, creating
 * it and its presenter on first use. onCreate re-attaches presenters to fragments the
 * FragmentManager restored by tag. Every activity result is passed to the static UMShareAPI
 * instance, which third-party login needs in order to complete.
 */
package com.dralaren.warman.login.act;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;
import com.dralaren.warman.login.repository.LoginRepository;
import com.dralaren.warman.login.frag.ForgetPWDFrag;
import com.dralaren.warman.login.frag.LoginFrag;
import com.dralaren.warman.login.frag.RegisterFrag;
import com.dralaren.warman.login.presenter.LoginPresenter;
import com.dralaren.warman.login.presenter.RegisterPresenter;
import com.dralaren.warman.login.presenter.QuickLoginPresenter;
import com.umeng.socialize.UMShareAPI;

public class LoginAct extends BaseToolActivity {
  public static final int LOGIN_POSITION = 0;
  public static final int REGISTER_POSITION = 1;
  public static final int FORGET_PWD_POSITION = 2;

  /**
   * Static, and set only at the end of onCreate, so onActivityResult depends on onCreate having
   * run first.
   */
  public static UMShareAPI umShareApi;
  private FragmentManager fragmentManager;
  /**
   * Index of the visible fragment, one of the three POSITION constants; showFragment writes it and
   * onSaveInstanceState saves it under the key "position".
   */
  private int position = LOGIN_POSITION;
  private LoginFrag loginFrag;
  private RegisterFrag registerFrag;
  private ForgetPWDFrag forgetPwdFrag;
  private ProgressDialog progressDialog = null;

  @Override protected int getLayoutId() {
    return R.layout.login_act;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fragmentManager = getFragmentManager();
    // Fragments the FragmentManager restored under these tags are picked up and given a new
    // presenter. The tags must match those showFragment adds with, or a second copy would be added
    // later.
    loginFrag = (LoginFrag) fragmentManager.findFragmentByTag("login");
    if (loginFrag != null) new QuickLoginPresenter(loginFrag, LoginRepository.getInstance());
    registerFrag = (RegisterFrag) fragmentManager.findFragmentByTag("register");
    if (registerFrag != null) new RegisterPresenter(registerFrag, LoginRepository.getInstance());
    forgetPwdFrag = (ForgetPWDFrag) fragmentManager.findFragmentByTag("forgetPwd");
    if (forgetPwdFrag != null) new LoginPresenter(forgetPwdFrag, LoginRepository.getInstance());
    showFragment(position);
    umShareApi = UMShareAPI.get(this);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    umShareApi.onActivityResult(requestCode, resultCode, data);
    Log.e("onComplete: ", "com");
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // From register or forget-password the back arrow returns to login; on login the event is
    // consumed with no effect, because the back button is hidden there.
    if (id == android.R.id.home) {
      switch (position){
      case REGISTER_POSITION:
      case FORGET_PWD_POSITION:
        showFragment(LOGIN_POSITION);
        break;
      default:
        break;
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    // Reads what onSaveInstanceState stored, or 0 (LOGIN_POSITION) if the key is absent. It then
    // redraws over the login screen that onCreate showed while position still held its default.
    position = savedInstanceState.getInt("position");
    showFragment(position);
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("position", position);
  }

  /**
   * Every case hides all existing fragments in the same transaction before showing or adding the
   * target. An unknown position still updates this.position but commits an empty transaction.
   */
  public void showFragment(int position) {
    this.position = position;
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    switch (position) {
      case LOGIN_POSITION: {
        hideFragments(transaction);
        showBackButton(false);
        setTitle(null);
        toolbarHelper.hide();
        // Built once per activity instance; the presenter is attached before the add, so the
        // fragment already has it when the transaction runs.
        if (loginFrag == null) {
          loginFrag = LoginFrag.newInstance(isCN);
          new QuickLoginPresenter(loginFrag, LoginRepository.getInstance());
          transaction.add(R.id.fl_login, loginFrag, "login");
        } else {
          transaction.show(loginFrag);
        }
        break;
      }
      case REGISTER_POSITION:{
        toolbarHelper.show();
        showBackButton(true);
        setTitle(R.string.register);
        hideFragments(transaction);
        if(registerFrag == null){
          registerFrag = RegisterFrag.newInstance(isCN);
          new RegisterPresenter(registerFrag, LoginRepository.getInstance());
          transaction.add(R.id.fl_login, registerFrag, "register");
        } else {
          transaction.show(registerFrag);
        }
        break;
      }
      case FORGET_PWD_POSITION:{
        toolbarHelper.show();
        showBackButton(true);
        setTitle(R.string.forgetPWD);
        hideFragments(transaction);
        if(forgetPwdFrag == null){
          forgetPwdFrag = ForgetPWDFrag.newInstance(isCN);
          new LoginPresenter(forgetPwdFrag ,LoginRepository.getInstance());
          transaction.add(R.id.fl_login, forgetPwdFrag, "forgetPwd");
        }else {
          transaction.show(forgetPwdFrag);
        }
      }
      break;
    }
    // Lets this commit run from onRestoreInstanceState, or after state was saved, without
    // throwing; the change itself may then be lost.
    transaction.commitAllowingStateLoss();
  }

  private void hideFragments(FragmentTransaction transaction){
    if(loginFrag != null) transaction.hide(loginFrag);
    if(forgetPwdFrag != null) transaction.hide(forgetPwdFrag);
    if(registerFrag != null) transaction.hide(registerFrag);
  }

  /**
   * The dialog is built once and reused. Later true calls reshow the same instance, and false
   * dismisses it if it exists.
   */
  public void showProgress(boolean isShow) {
    if (isShow) {
      if(progressDialog == null) {
        progressDialog = ProgressDialog.show(this, getString(R.string.dialog_login_tittle),
            getString(R.string.dialog_login_message));
        progressDialog.show();
      } else {
        progressDialog.show();
      }
    } else {
      if(progressDialog != null) progressDialog.dismiss();
    }
  }

}

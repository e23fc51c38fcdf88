package com.dralaren.warman.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralaren.warman.R;

import java.util.Locale;

/**
 * Screens with a toolbar. Sets the subclass's layout (which holds app_bar_layout and toolbar),
 * binds its views and makes the toolbar the action bar. Subclasses read gender, isCN and
 * toolbarHelper after calling super.onCreate, since all three are set there.
 */
public abstract class BaseToolActivity extends AppCompatActivity {

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /** True for the male profile ("gender" extra). */
    protected boolean gender;
    protected boolean isCN;
    /** The toolbar as action bar: show()/hide(), title and back arrow. */
    protected ActionBar toolbarHelper;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        final Intent intent = getIntent();
        // A missing "gender" extra counts as not male, which keeps the default theme.
        gender = intent.getBooleanExtra("gender", false);
        if (gender) {
            setTheme(R.style.MaleAppTheme);
        }
        super.onCreate(savedInstanceState);

        final Locale locale = Locale.getDefault();
        // True only for language zh with country CN, so zh-TW or a bare zh locale gives false.
        isCN = locale.getCountry().equals("CN") && locale.getLanguage().equals("zh");

        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        toolbarHelper = getSupportActionBar();
    }

    public void showBackButton(boolean show) {
        toolbarHelper.setDisplayHomeAsUpEnabled(show);
    }

    /**
     * Shows the back arrow; tapping it closes the screen.
     */
    public void setBackEnabled(boolean enabled) {
        toolbarHelper.setHomeButtonEnabled(enabled);
        showBackButton(enabled);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

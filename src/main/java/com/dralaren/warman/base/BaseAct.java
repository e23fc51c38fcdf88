/*
 * Base activity for subclasses: reads the "gender" extra into isMale, applying the male theme when
 * true, and sets isChinese only when the default locale is language zh with country CN.
 */
package com.dralaren.warman.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dralaren.warman.R;

import java.util.Locale;

public abstract class BaseAct extends AppCompatActivity {

    protected boolean isMale;
    protected boolean isChinese;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        this.isMale = intent.getBooleanExtra("gender", false);
        // A missing "gender" extra reads as false, which keeps the default theme.
        if (isMale) {
            setTheme(R.style.MaleAppTheme);
        }

        final Locale locale = Locale.getDefault();
        isChinese = locale.getCountry().equals("CN") && locale.getLanguage().equals("zh");
    }
}

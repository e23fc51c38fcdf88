package com.dralaren.warman.main.contract;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

import java.util.Date;
import java.util.List;

/**
 * Pairs the male-tab presenter with its view; the presenter is typed over MaleTabView through
 * ResultCallback.
 */
public interface MaleTabContract {

    interface MaleTabPresenter extends ResultCallback<MaleTabView> {

        void loadRecord(String dataKey);

        void loadTodayData();

        void setPosition(int position);

        void saveMinutes(int second, int totalMinute);

        void setTabState(int index, boolean status, boolean offset);

        void setTabState(int index, int value);

        String getLabel(String start, int i, int s);

        void setFlag(boolean hasFocus);

        void setNote(String nick);

        void setSubtitle(String consumerName);

        void setEnabled(boolean b);

        void setHint(String hint);

        void setChecked(boolean hasFocus);

        void setSelectedDate(Date date);

        void setTitle(String nickName);

        void setNickname(String nick);

        void setLoading(boolean b);

        void setVisible(boolean b);

    }

    /**
     * The view side adds these display calls on top of LifecycleListener; the presenter drives all
     * of them.
     */
    interface MaleTabView extends LifecycleListener {

        int getSelectedTab();

        void showError();

        void dismissError();

        void showSeries(List<String> skeys, List<String> svals);

        void showLabels(List<String> titles, List<String> stamps);

        void showEmpty();

        void showCount(int i);

        void showMessage(String msg);

        void setBadge(int value);

        void refresh();

        void showProgress(int ss, int hh, int tt, int mm);

        void hideLoading();

        void showTabIndex(int index);

        void showDialog();

        void hideDialog();

    }
}

/*
 * Declares the calendar tab's two sides. MaleTabPresenter, typed over MaleTabView through
 * ResultCallback, is the display side: it toggles symptom rows, shows period status, remaining
 * days, ratings and hints, opens the habit, uncomfortable and sex pickers, and reports a date
 * error. MaleTabView is the data side: it saves the day's symptoms, habits, note, love flag,
 * record type and flow level, loads a chosen day and refreshes the views and cycle data derived
 * from them.
 */
package com.dralaren.warman.main.contract;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

import java.util.Date;
import java.util.List;

/**
 * Pairs the calendar view with its presenter; the view is typed over MaleTabView through
 * ResultCallback.
 */
public interface MaleTabContract {

    interface MaleTabPresenter extends ResultCallback<MaleTabView> {

        void setSymptomRowsVisible(boolean visible);

        void setPeriodEnding(boolean willEnding);

        void showMenstruationStatus(int mid, boolean willEnding, boolean today);

        void showRemainingDays(int i);

        void refreshCalendar(Date date);

        void showLove(boolean isLove);

        void setMenstruationOn(boolean yes);

        void setRatings(int level, int level2);

        void setMlHint(String hint);

        void setHabitHint(String hint);

        void setUncomfortableHint(String hint);

        void showUncomfortablePopup(String selectedItems);

        void showHabitPopup(String selectedItems);

        void showSexPopup(String seletedName);

        /**
         * Unlike the other presenter methods, this one returns a value: a String built from the
         * selected items and two resource ids.
         */
        String joinSelectedNames(String selectedItems, int seletedTextRes, int seletedValueRes);

        void showDateText(int getYear, int getMonth);

        void setBeforeTodayVisible(boolean visibility);

        void showDateErrorDialog();

    }

    /**
     * The presenter side adds these calls on top of LifecycleListener; the view drives all of
     * them.
     */
    interface MaleTabView extends LifecycleListener {

        void saveSymptoms(List<String> habits, List<String> symptoms);

        void saveHabits(List<String> uncomfortable, List<String> symptoms);

        void saveNote(String have_sex);

        void saveIsLove(int isLove);

        /**
         * The only view method with a result; it pairs with saveIsLove's int, while showLove takes
         * a boolean.
         */
        int getIsLove();

        void saveRecordType(int dysmenorrhea);

        void saveFlowLevel(int liuliang);

        void loadDay(int year, int month, int day, int source);

        void updateHabitsView();

        void updateUncomfortableView();

        void updateSexView();

        void updateCycleDays();

        void refreshByState();

        void syncCycleRecords();

        void saveMenu();

    }
}

/*
 * Presenter for the user-info wizard that saves the collected profile, and optionally cycle data,
 * through UserInfoModel and then sends the activity on to the next screen. It runs model
 * Observables on the IO scheduler, delivers results on the main thread, and tracks each
 * subscription so onStop2 can cancel them. After a successful cycle save it also writes calendar
 * records into UserRepository around the last period date, before navigating.
 */
package com.dralaren.warman.userInfo.presenter;

import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.dralaren.warman.data.dataBase.entity.CalendarRecord2;
import com.dralaren.warman.main.repository.UserRepository;
import com.dralaren.warman.userInfo.act.UserLauncherAct;
import com.dralaren.warman.userInfo.contract.UserContract;
import com.dralaren.warman.userInfo.model.UserInfoModel;
import com.dralaren.warman.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UserInfoPresenter implements UserContract.Presenter {
    private final UserLauncherAct view;
    private final UserInfoModel model;
    private final UserRepository dataStore;
    /**
     * Parses the lastDay string that SetMenstruationFrag stored; parsing only succeeds if that
     * string is in yyyy-MM-dd form.
     */
    private final SimpleDateFormat dateFormat;
    /**
     * All subscriptions in this Presenter.
     */
    private final CompositeSubscription subscriptions;

    public UserInfoPresenter(@NonNull UserLauncherAct view, @NonNull UserInfoModel model,
                            @NonNull UserRepository dataStore) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();

        // Registers itself with the activity during construction, which is how the activity's
        // presenter field gets set.
        this.view.setPresenter(this);

        this.model = model;
        this.dataStore = dataStore;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
    }
    @Override public void onStart() {
    }

    /**
     * After the composite is unsubscribed, RxJava 1 unsubscribes any subscription later added to
     * it straight away, so saves started after this call never deliver results.
     */
    @Override public void onStop2() {
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
    /**
     * The error handler logs and tells the user; a failed save leaves the user on the current step.
     */
    @Override public void saveUserInfo(String phone, int height, int weight, int age, int gender, String city) {
        // Calling the model here performs its local save on the current thread; only the network
        // part is moved to IO by subscribeOn.
        Subscription subscription =
                model.saveUserInfo(phone, height, weight, age, gender,city)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> view.navigateToBlue(), throwable -> {
                            // Navigation happens on the first emitted value. An error only logs
                            // and shows a toast, so the wizard stays on its step and the user can
                            // retry.
                            Log.e("zy", "saveUserInfo exception :" + throwable.getMessage(), throwable);
                            Toast.makeText(view, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        });
        subscriptions.add(subscription);
    }


    @Override
    public void saveMenstruation(String date,int cycle, final int menstruationDays, final String lastDay, int height, int weight, int age, int gender,String city) {
        Subscription subscription =
                Observable
                        .merge(model.saveUserInfo(date,height, weight, age, gender,city),model.saveCycleInfo(cycle,menstruationDays,lastDay))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onNext(Object consumer) {
                                // Called once per string emitted by each merged source, normally
                                // twice in total. The cast holds because both sources are
                                // Observable<String>.
                                logConsumer((String) consumer);
                            }
                            @Override public void onCompleted() {
                                // Runs only when both saves have succeeded. The local records are
                                // written on the main thread before the screen changes.
                                saveMenstrualRecords(lastDay, menstruationDays);
                                view.navigateToBlue();
                            }
                            @Override public void onError(Throwable e) {
                                if (e == null) {
                                    return;
                                }
                                e.printStackTrace();
                                Log.i("zy", "saveMenstruation exception :" + e.getMessage());
                                Toast.makeText(view, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                            }
                            public void logConsumer(String consumer) {
                                Log.i("zy", "post user consumer : " + consumer);
                            }
                        });
        subscriptions.add(subscription);

    }

    /**
     * Marks calendar records relative to lastDay: the day itself gets flag 1, the following
     * menDuration-1 days get 2, and 11 earlier days get 3. Each date's existing record is reused
     * if found, otherwise a new one is created, and its flag is overwritten. Example with
     * menDuration 5: lastDay is 1, lastDay+1 to lastDay+4 are 2, and lastDay-10 back to lastDay-20
     * are 3.
     */
    public void saveMenstrualRecords(String lastDay,int menDuration){
        String consumerId = model.getConsumerId();
        GregorianCalendar lastCal = new GregorianCalendar();
        try {
            // If parsing fails, the exception is only printed, and lastCal keeps its initial
            // value, the current date and time, as the base for every record.
            lastCal.setTime(dateFormat.parse(lastDay));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String markDate = DateUtils.formatCalendar(lastCal);
        Log.e("CalendarPresenter", "saveMenu: lastDay"+lastDay+"saveMenu: todayData"+markDate);
        // Records are looked up by the DateUtils-formatted date string, and the same string is
        // stored on the record, so both must use that format.
        CalendarRecord2 lastDayRecord = dataStore.getRecord(markDate);
        if(lastDayRecord == null){
            lastDayRecord = new CalendarRecord2();
        }
            lastDayRecord.setIsMenstruation(1);
            lastDayRecord.setDate(markDate);
            lastDayRecord.setConsumerId(consumerId);
            dataStore.saveRecord(lastDayRecord);
        // A separate calendar is used for walking forward and backward, so lastCal stays fixed as
        // the base date.
        GregorianCalendar lastDayPlusCal = new GregorianCalendar();
        lastDayPlusCal.setTime(lastCal.getTime());
            // 标记经期的其余天数
        for (int i = 0; i < menDuration-1; i++) {
                lastDayPlusCal.add(Calendar.DAY_OF_MONTH, 1);
                String periodDate =DateUtils.formatCalendar(lastDayPlusCal);
                CalendarRecord2 periodDayRecord = dataStore.getRecord(periodDate);
                if(periodDayRecord == null){
                    periodDayRecord = new CalendarRecord2();
                }
                periodDayRecord.setDate(DateUtils.formatCalendar(lastDayPlusCal));
                periodDayRecord.setConsumerId(consumerId);
                periodDayRecord.setIsMenstruation(2);
                dataStore.saveRecord(periodDayRecord);
            }
            lastDayPlusCal.setTime(lastCal.getTime());
            // Resets to the base date and steps back 10 days before the backward loop starts.
            lastDayPlusCal.add(Calendar.DAY_OF_MONTH,-10);
            // 从上次经期前第10天起向前标记11天
        for (int j = 0; j <= 10; j++) {
                CalendarRecord2 predictedRecord = dataStore.getRecord(DateUtils.formatCalendar(lastDayPlusCal));
                if(predictedRecord == null){
                    predictedRecord = new CalendarRecord2();
                }
                predictedRecord.setDate(DateUtils.formatCalendar(lastDayPlusCal));
                predictedRecord.setConsumerId(consumerId);
                predictedRecord.setIsMenstruation(3);
                dataStore.saveRecord(predictedRecord);
                lastDayPlusCal.add(Calendar.DAY_OF_MONTH, -1);
            }
    }

}

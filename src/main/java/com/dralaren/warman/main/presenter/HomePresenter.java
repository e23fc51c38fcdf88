/*
 * Computes the cycle calendar for the home view from the stored cycle length, duration and last
 * start date. It also fetches consumers, menstruation, sport counts and sleep fragments through
 * the health repository and saves each item it receives. Fetches run on the io scheduler and
 * deliver on the main thread, and every subscription goes into one composite that onStop2 clears.
 * Consumers chain into menstruation: a completed consumer stream calls loadMenstruation, whose
 * result is saved before loadCalendar recomputes from the stored values. onStart draws the
 * calendar from what is stored, then starts the menstruation fetch.
 */
package com.dralaren.warman.main.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dralaren.warman.data.network.entity.Consumer;
import com.dralaren.warman.data.network.entity.SleepPart;
import com.dralaren.warman.data.network.entity.SportCount;
import com.dralaren.warman.main.contract.SleepContract;
import com.dralaren.warman.main.repository.HealthRepository;
import com.dralaren.warman.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import retrofit2.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomePresenter implements SleepContract.SleepView {

    private final SleepContract.SleepPresenter view;
    private final HealthRepository dataSource;
    private final CompositeSubscription subscriptions;


    public HomePresenter(@NonNull SleepContract.SleepPresenter view, @NonNull HealthRepository dataSource) {
        this.view = view;
        this.dataSource = dataSource;
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void loadCalendar() {
        int cycleSetting = dataSource.getCycle();
        int duration = dataSource.getDuration();
        String startDate = dataSource.getLastDay();
        Log.d("getCalendar: ", cycleSetting + "----" + duration + "----" + startDate);
        GregorianCalendar calendar = new GregorianCalendar();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        int offset = DateUtils.getDaysBetween(calendar, startDate); // how many days away from startDate
        // A zero cycle length is replaced by 7 so that the division computing cycle cannot divide
        // by zero.
        if (cycleSetting == 0) {
            cycleSetting = 7;
        }

        //calculate cycle:
        int cycle = offset / cycleSetting + 1;
        // If parsing fails, the calendar keeps the current date, so the add below counts from
        // today instead of from startDate.
        try {
            calendar.setTime(dateFormat.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With cycleSetting 28 and offset 30, 30 / 28 + 1 = 2, so cycle becomes 56, the day count
        // from startDate to the start of the next cycle.
        cycle *= cycleSetting;

        // Math.abs keeps this non-negative. Continuing the example: |30 - 56| = 26, and
        // nextCycleRemains = 56 - 30 = 26.
        int offsetInCycle = Math.abs(offset - cycle);

        int nextCycleRemains = cycle - offset;

        // The calendar now stands cycle days after startDate; its month (zero-based, hence the + 1
        // below) and its day are sent to the view as the next cycle date.
        calendar.add(Calendar.DAY_OF_MONTH, cycle);
        //calculate temperature show.
        int temperature = 0;


        // Each branch maps offsetInCycle to a value clamped to that branch's range. Example with
        // cycleSetting 28, duration 7 and offsetInCycle 26: 26 lies between 20 and 27, so (28 -
        // 26) * 2 + 10 = 14, which is inside 10..20. Values that fall in no branch, such as
        // exactly 20, or 20 + duration and above, keep 0.
        if (offsetInCycle > 20 && offsetInCycle < 20 + duration) { //经期
            temperature = (cycleSetting - offsetInCycle) * 2 + 10;
            temperature = Math.max(temperature, 10);
            temperature = Math.min(temperature, 20);

        } else if (offsetInCycle > 10 && offsetInCycle < 20) { //易受孕期
            // Peaks at 45 for offsetInCycle 14 and falls by 2 per day away from it; for example,
            // 12 gives 41 and 19 gives 35.
            temperature = 45 - 2 * Math.abs(offsetInCycle - 14);
            temperature = Math.max(temperature, 25);
            temperature = Math.min(temperature, 45);

        } else if (offsetInCycle <= 10) { // 安全期
            // offsetInCycle is never negative, so 25 - offsetInCycle is at most 25, and the max
            // makes this branch yield 25.
            temperature = 25 - offsetInCycle;
            temperature = Math.max(temperature, 25);
            temperature = Math.min(temperature, 45);

        }


        view.showCycleData(duration, cycleSetting, nextCycleRemains, offsetInCycle, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), temperature);
    }


    public void loadConsumers() {

        // flatMap turns the list into one emission per consumer, so each consumer is saved on its
        // own.
        Subscription subscription = dataSource.getConsumers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(consumers -> {
                    // a missing list is reported as error "11"
                    if (consumers == null) {
                        return Observable.error(new Throwable("11"));
                    }
                    return Observable.from(consumers);
                })
                .subscribe(new Observer<Consumer>() {
                    @Override
                    public void onCompleted() {
                        // Menstruation is fetched only after every consumer has been saved.
                        loadMenstruation();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the "11" error opens the QR share page. Any other error ends
                        // silently, and menstruation is then not loaded.
                        if("11".equals(e.getMessage())){
                            view.showShareTab();
                        }
                    }

                    @Override
                    public void onNext(Consumer consumer) {
                        SaveConsumer(consumer);
                    }

                    public void SaveConsumer(Consumer consumer) {
                        dataSource.saveConsumer(consumer);
                    }
                });

        subscriptions.add(subscription);
    }


    @Override
    public void loadSportCount() {
        // Saves each sport count. The statistics open on completion and on failure, so they
        // always show whatever counts are stored.
        Subscription subscription = dataSource.getSportCounts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(httpResult -> Observable.from(httpResult))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<SportCount>() {
                    @Override
                    public void onCompleted() {
                        view.openSportStats();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into "null" for the log.
                        Log.e("onError: ", String.valueOf(e.getMessage()));

                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            exception.code();
                        }
                        view.openSportStats();

                    }

                    @Override
                    public void onNext(SportCount sportCount) {
                        saveSportCount(sportCount);
                    }

                    public void saveSportCount(SportCount sportCount) {
                        dataSource.saveSportCount(sportCount);
                    }
                });

        subscriptions.add(subscription);

    }


    @Override
    public void loadSleep() {

        // Flattens the record into its sleep fragments and saves each one. openSleepStats runs on
        // both completion and error.
        Subscription subscription = dataSource.getSleepRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(record -> Observable.from(record.getSleepFragments()))
                .subscribe(new Observer<SleepPart>() {
                    @Override
                    public void onCompleted() {
                        view.openSleepStats();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.openSleepStats();
                    }

                    @Override
                    public void onNext(SleepPart segment) {
                        saveSleepPart(segment);
                    }

                    public void saveSleepPart(SleepPart part) {
                        dataSource.saveSleepPart(part);
                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * Saves the fetched menstruation and only then recomputes the calendar, because loadCalendar
     * reads its inputs from the repository; errors are ignored and leave the calendar as last
     * drawn.
     */
    private void loadMenstruation() {

        Subscription subscription = dataSource.getMenstruation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menstruation -> {
                    dataSource.saveMenstruation(menstruation);
                    loadCalendar();
                }, error -> {
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onStart() {
        // The calendar is drawn from stored values right away and drawn again once the fetched
        // menstruation has been saved.
        loadCalendar();
        loadMenstruation();
    }

    @Override
    public void onStop2() {
        // Clearing unsubscribes every pending fetch, so no callback reaches the view after stop;
        // the composite stays usable for the next onStart.
        subscriptions.clear();
    }
}

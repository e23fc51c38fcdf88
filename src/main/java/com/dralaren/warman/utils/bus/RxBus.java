package com.dralaren.warman.utils.bus;

import rx.e;
import rx.subjects.PublishSubject;
import rx.subjects.c;
import rx.subjects.d;

/**
 * RxBus
 */
public class RxBus {

    /**
     * volatile makes the instance built inside the lock visible to threads taking the unlocked
     * path.
     */
    private static volatile RxBus instance;
    private final d<Object, Object> subject = new c(PublishSubject.K());

    /**
     * singleton
     *
     * @return RxBus singleton
     */
    public static RxBus getInstance() {
        // Double-checked locking: the lock is taken only while instance is still null.
        RxBus bus = instance;
        if (instance == null) {
            synchronized (RxBus.class) {
                bus = instance;
                if (instance == null) {
                    bus = new RxBus();
                    instance = bus;
                }
            }
        }
        return bus;
    }

    /**
     * post event
     */
    public void post(Object o) {
        subject.onNext(o);
    }

    public <T> e<T> toObservable(final Class<T> eventType) {
        return subject.b(eventType).r();
    }
}

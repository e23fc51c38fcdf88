/*
 * Holds one lazily created bus. post pushes any object into a single serialized PublishSubject,
 * and toObservable narrows that stream to one class and its subclasses. Subscribers see only
 * events posted after they subscribe.
 */
package com.dralaren.warman.utils.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * RxBus
 */
public class RxBus {

    private static volatile RxBus instance;
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    /**
     * singleton
     *
     * @return RxBus singleton
     */
    public static RxBus getInstance() {
        RxBus bus = instance;
        if (bus == null) {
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

    public <T> Observable<T> toObservable(final Class<T> eventType) {
        // onBackpressureBuffer queues events that a slow subscriber has not yet requested, rather
        // than failing.
        return subject.ofType(eventType).onBackpressureBuffer();
    }
}

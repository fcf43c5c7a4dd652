/*
 * A process-wide event bus built on a serialized PublishSubject, which lets any thread post
 * safely. Listeners subscribe per owner for one event type and are called on the Android main
 * thread. Each owner's subscriptions are kept together so one unsubscribe call cancels them all.
 * Events posted as unconsumed are also kept in a pending list. A later subscriber receives
 * matching pending events, and each delivered event is removed from that list.
 */
package com.ixvono.gesicamobile.data.model.event;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

public class RxBus {

    private static RxBus bus;

    private final Subject<Object, Object> rxBus = PublishSubject.create().toSerialized();
    private final List<Object> unconsumedEvents = Collections.synchronizedList(new ArrayList<>());
    private final Map<Object, CompositeSubscription> subscriptions = new ArrayMap<>();

    /**
     * Creates the single instance the first time it is called and returns that same instance on
     * every later call.
     */
    public static RxBus instance() {
        if (bus == null) {
            bus = new RxBus();
        }
        return bus;
    }

    public void post(Object event) {
        post(event, false);
    }

    /**
     * An unconsumed event is stored before it is emitted, so a subscriber that registers
     * afterwards can still receive it.
     */
    public void post(Object event, boolean unconsumed) {
        if (unconsumed) {
            unconsumedEvents.add(event);
        }
        rxBus.onNext(event);
    }

    public <T> void subscribe(Object owner, final Class<T> eventType, Action1<T> subscriber) {
        // Pending events are replayed from a copy, since delivering one removes it from the list
        addSubscription(owner, rxBus.mergeWith(Observable.from(new ArrayList<>(unconsumedEvents)))
                .filter(event -> event.getClass().isAssignableFrom(eventType))
                .map(event -> {
                    // Once a subscriber receives an event, it is dropped from the pending list, so
                    // later subscribers' snapshots no longer include it.
                    unconsumedEvents.remove(event);
                    return (T) event;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * Does nothing for an owner that has no subscriptions; otherwise it cancels every subscription
     * added for that owner.
     */
    public void unsubscribe(Object owner) {
        CompositeSubscription subscription = subscriptions.get(owner);
        if (subscription == null) {
            return;
        }
        subscription.unsubscribe();
        subscriptions.remove(owner);
    }

    /**
     * Keeps one CompositeSubscription per owner, creating it on the owner's first subscription.
     */
    private void addSubscription(Object owner, Subscription subscription) {
        CompositeSubscription acc = subscriptions.get(owner);
        if (acc == null) {
            acc = new CompositeSubscription();
            subscriptions.put(owner, acc);
        }
        acc.add(subscription);
    }
}

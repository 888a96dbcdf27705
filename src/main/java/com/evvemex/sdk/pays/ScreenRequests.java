package com.evvemex.sdk.pays;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the SDK's screens were opened for, kept while a screen is open under the id that its
 * Intent carries.
 */
final class ScreenRequests<T> {
    private static final String EXTRA_REQUEST = "emlSdkRequest";

    private final Map<Integer, T> requests = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();

    void start(final Activity activity, final Class<? extends Activity> screen, final T request) {
        final int id = lastId.incrementAndGet();
        requests.put(id, request);
        activity.startActivity(new Intent(activity, screen).putExtra(EXTRA_REQUEST, id));
    }

    T get(final Activity screen) {
        return requests.get(screen.getIntent().getIntExtra(EXTRA_REQUEST, 0));
    }

    void remove(final Activity screen) {
        requests.remove(screen.getIntent().getIntExtra(EXTRA_REQUEST, 0));
    }
}

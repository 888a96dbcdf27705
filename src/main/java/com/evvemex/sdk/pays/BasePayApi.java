/*
 * Base for the pay API classes. Subclasses build calls on the shared emlApi and pass them through
 * execute, which adds the threading and error checking so that every call behaves alike.
 */
package com.evvemex.sdk.pays;

import com.evvemex.sdk.common.EmlLogger;
import com.evvemex.sdk.common.emlapi.EmlApiErrorHandler;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import retrofit2.Response;

/**
 * Runs API calls: on the background scheduler, through the error handler, with the body given on
 * the main thread.
 */
abstract class BasePayApi {
    protected final EmlApi emlApi;
    protected final EmlLogger logger;
    private final Scheduler backgroundScheduler;
    private final Scheduler mainThreadScheduler;
    private final EmlApiErrorHandler emlApiErrorHandler;

    BasePayApi(final EmlApi emlApi,
               final Scheduler backgroundScheduler,
               final Scheduler mainThreadScheduler,
               final EmlApiErrorHandler emlApiErrorHandler,
               final EmlLogger logger) {
        this.emlApi = emlApi;
        this.backgroundScheduler = backgroundScheduler;
        this.mainThreadScheduler = mainThreadScheduler;
        this.emlApiErrorHandler = emlApiErrorHandler;
        this.logger = logger;
    }

    protected <T> Single<T> execute(final Single<Response<T>> call) {
        // subscribeOn places both the HTTP call and the map below on the background scheduler,
        // since nothing before map moves the work elsewhere.
        return call.subscribeOn(backgroundScheduler)
                   .map(response -> {
                       // If the handler throws, the Single fails with that error, and subscribers
                       // never see the body of an unsuccessful response.
                       emlApiErrorHandler.handleResponseError(response);
                       return response.body();
                   })
                   .observeOn(mainThreadScheduler);
    }
}

/*
 * A Dagger factory. Each call to get takes the current ApiService from the provider and returns a
 * new NotesWorker.Factory that builds NotesWorker instances with it.
 */
package com.solneren.fieldscout.worker;

import app.api.ApiService;
import dagger.internal.Factory;
import factory.ChildWorkerFactory;
import javax.inject.Provider;

/**
 * Provider of the NotesWorker factory, built around the API service.
 */
public final class NotesWorkerFactory implements Factory<ChildWorkerFactory> {
    public final Provider<ApiService> apiServiceProvider;

    public NotesWorkerFactory(Provider<ApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public final ChildWorkerFactory get() {
        // The service is resolved here, not in the constructor, so each factory gets whatever the
        // provider supplies now.
        return new NotesWorker.Factory(apiServiceProvider.get());
    }
}

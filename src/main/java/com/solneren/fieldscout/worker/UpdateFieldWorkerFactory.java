/*
 * A Dagger factory. Each call to get wraps the provider's current ApiService in a new
 * UpdateFieldWorker.Factory, which creates the worker that applies field changes.
 */
package com.solneren.fieldscout.worker;

import app.api.ApiService;
import dagger.internal.Factory;
import factory.ChildWorkerFactory;
import javax.inject.Provider;

/**
 * Provider of the UpdateFieldWorker factory, built around the API service.
 */
public final class UpdateFieldWorkerFactory implements Factory<ChildWorkerFactory> {
    public final Provider<ApiService> apiServiceProvider;

    public UpdateFieldWorkerFactory(Provider<ApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public final ChildWorkerFactory get() {
        // A fresh factory on every call. The provider is read at this moment, not when this object
        // is built.
        return new UpdateFieldWorker.Factory(apiServiceProvider.get());
    }
}

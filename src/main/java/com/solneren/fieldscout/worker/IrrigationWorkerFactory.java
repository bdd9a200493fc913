/*
 * A Dagger factory. Each call to get takes an ApiService from the provider at that moment and
 * wraps it in a new IrrigationWorker.Factory, which builds that worker with the service.
 */
package com.solneren.fieldscout.worker;

import app.api.ApiService;
import dagger.internal.Factory;
import factory.ChildWorkerFactory;
import javax.inject.Provider;

/**
 * Provider of the IrrigationWorker factory, built around the API service.
 */
public final class IrrigationWorkerFactory implements Factory<ChildWorkerFactory> {
    public final Provider<ApiService> apiServiceProvider;

    public IrrigationWorkerFactory(Provider<ApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public final ChildWorkerFactory get() {
        // A new child factory is made on every call; nothing is cached.
        return new IrrigationWorker.Factory(apiServiceProvider.get());
    }
}

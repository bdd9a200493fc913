package app.factory;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider that builds the view model factory from the map of view model providers.
 */
public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
    public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider;

    public ViewModelFactoryProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
        this.viewModelsProvider = viewModelsProvider;
    }

    @Override
    public final ViewModelFactory get() {
        // Reads the map provider on each call, so every get() builds a separate ViewModelFactory.
        return new ViewModelFactory(viewModelsProvider.get());
    }
}

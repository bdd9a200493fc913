package notes.viewmodel;

import app.api.ApiService;
import app.data.dao.IrrigationDao;
import app.di.IrrigationDaoProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new FieldListViewModel on every get(). The DAO comes first in the constructor, then the
 * ApiService.
 */
public final class AnimationProvider implements Factory {
    public final Provider<ApiService> prefsProvider;
    public final Provider<IrrigationDao> serviceProvider;

    public AnimationProvider(IrrigationDaoProvider serviceProvider, Provider prefsProvider) {
        this.serviceProvider = serviceProvider;
        this.prefsProvider = prefsProvider;
    }

    @Override // dagger.internal.Factory
    public final Object get() {
        return new FieldListViewModel(this.serviceProvider.get(), this.prefsProvider.get());
    }
}

package notes.viewmodel;

import app.api.ApiService;
import app.data.dao.IrrigationDao;
import app.di.IrrigationDaoProvider;
import factory.ValueFactory;
import inject.ValueProvider;

/**
 * Builds a new FieldListViewModel on every get(). The DAO comes first in the constructor, then the
 * ApiService.
 */
public final class AnimationProvider implements ValueFactory {
    public final ValueProvider<ApiService> prefsProvider;
    public final ValueProvider<IrrigationDao> serviceProvider;

    public AnimationProvider(IrrigationDaoProvider serviceProvider, ValueProvider prefsProvider) {
        this.serviceProvider = serviceProvider;
        this.prefsProvider = prefsProvider;
    }

    @Override // factory.ValueFactory
    public final Object get() {
        return new FieldListViewModel(this.serviceProvider.get(), this.prefsProvider.get());
    }
}

/*
 * Dagger factory that builds a new FieldListViewModel on each get(), taking the irrigation DAO and
 * the API service from their providers at that moment.
 */
package notes.viewmodel;

import app.api.ApiService;
import app.data.dao.IrrigationDao;
import app.di.IrrigationDaoProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FieldListViewModelProvider implements Factory {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<IrrigationDao> irrigationDaoProvider;

    /**
     * The DAO provider comes first here, matching the order in which the view model takes them.
     */
    public FieldListViewModelProvider(IrrigationDaoProvider irrigationDaoProvider, Provider apiServiceProvider) {
        this.irrigationDaoProvider = irrigationDaoProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override // dagger.internal.Factory
    public final Object get() {
        return new FieldListViewModel(this.irrigationDaoProvider.get(), this.apiServiceProvider.get());
    }
}

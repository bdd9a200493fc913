/*
 * Wires the app's services, repositories and view models together by hand with Dagger's runtime
 * helpers, then gives the application class-keyed tables for injecting screens and creating
 * background workers. Providers wrapped in DoubleCheck build their object on the first get() and
 * return that same object afterwards. This makes credential storage, the layer downloader,
 * preferences, the user, note and field repositories, the note DAO and the view model factory each
 * shared; the API service, worker factories, repositoryProvider and view model providers are not
 * wrapped here. Each of the nine screen classes has a nested factory, which checks and casts the
 * instance and returns a new injector, and a nested injector, which fills that screen's fields, if
 * any. Every provider receives its dependencies when it is constructed, so the constructor's line
 * order is the build order, and inject(Object) reads fields the constructor has already filled.
 */
package app.di;

import android.content.Context;

import com.solneren.fieldscout.FieldScoutApplication;
import com.solneren.fieldscout.ui.MainActivity;
import com.solneren.fieldscout.ui.authentication.AuthenticationActivity;
import com.solneren.fieldscout.ui.authentication.FirstRunActivity;
import com.solneren.fieldscout.ui.authentication.LoginActivity;
import com.solneren.fieldscout.ui.irrigation.IrrigationEditActivity;
import com.solneren.fieldscout.ui.notes.NoteEditActivity;
import com.solneren.fieldscout.ui.settings.SettingsActivity;
import com.solneren.fieldscout.ui.settings.SettingsFragment;
import com.solneren.fieldscout.worker.IrrigationWorker;
import com.solneren.fieldscout.worker.IrrigationWorkerFactory;
import com.solneren.fieldscout.worker.NotesWorker;
import com.solneren.fieldscout.worker.NotesWorkerFactory;
import com.solneren.fieldscout.worker.UpdateFieldWorker;
import com.solneren.fieldscout.worker.UpdateFieldWorkerFactory;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import auth.OAuthRefreshAuthenticator;
import app.data.dao.NoteDao;
import app.factory.AppWorkerFactory;
import app.factory.ViewModelFactory;
import app.factory.ViewModelFactoryProvider;
import app.fieldmap.MapFragment;
import notes.viewmodel.FieldListViewModel;
import app.home.SharedViewModelProvider;
import interceptor.HeadersInterceptor;
import app.layers2.LayerViewModel;
import app.layers.FieldRepository;
import app.layers.LayerDownloader;
import app.layers.NoteRepository;
import authentication.LoginViewModel;
import notes.viewmodel.FieldListViewModelProvider;
import viewmodel.MainViewModel;
import notes.viewmodel.MainViewModelProvider;
import notes.viewmodel.NotesViewModel;
import notes.viewmodel.NotesViewModelProvider;
import app.network.CredentialStorage;
import app.network.CredentialStorageFactory;
import preferences.PreferencesDataSource;
import viewmodel.SettingsViewModel;
import com.google.gson.Gson;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import okhttp3.logging.HttpLoggingInterceptor;
import repository.UserRepository;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's object graph from one Context. The constructor creates the providers in
 * dependency order, and inject(Object) then installs the injector and worker factory maps on the
 * application.
 */
public final class AppComponent implements AndroidInjector {

    /**
     * Read directly by MapFragmentInjector for its headers interceptor; the rest of the graph gets
     * the same object through contextFactory.
     */
    public final Context context;

    /**
     * These nine providers become the values of the injector map in inject(Object), keyed by
     * screen class; inside this class nothing else reads them.
     */
    public MainActivityFactoryProvider mainActivityFactoryProvider;
    public AuthenticationActivityFactoryProvider authenticationActivityFactoryProvider;
    public FirstRunActivityFactoryProvider firstRunActivityFactoryProvider;
    public IrrigationEditActivityFactoryProvider irrigationEditActivityFactoryProvider;
    public NoteEditActivityFactoryProvider noteEditActivityFactoryProvider;
    public SettingsActivityFactoryProvider settingsActivityFactoryProvider;
    public LoginActivityFactoryProvider loginActivityFactoryProvider;
    public MapFragmentFactoryProvider mapFragmentFactoryProvider;
    public SettingsFragmentFactoryProvider settingsFragmentFactoryProvider;

    public Provider<Context> contextFactory;
    /**
     * Wrapped in DoubleCheck, so every get() returns one shared CredentialStorage;
     * MapFragmentInjector fetches it twice per injection and gets that same object both times.
     */
    public Provider<CredentialStorage> provideCredentialStorageProvider;
    /**
     * Not wrapped in DoubleCheck, so this component itself caches nothing that its get() returns.
     */
    public ApiServiceProvider apiServiceProvider;
    /**
     * Built once in the constructor; inject(Object) puts these same three objects into a new
     * worker map on each call.
     */
    public UpdateFieldWorkerFactory updateFieldWorkerFactory;
    public NotesWorkerFactory notesWorkerFactory;
    public IrrigationWorkerFactory irrigationWorkerFactory;
    /**
     * This field and the four after it are DoubleCheck-wrapped in the constructor: each builds its
     * object on the first get() and then keeps returning it.
     */
    public Provider<LayerDownloader> provideLayerDownloaderProvider;
    public Provider<PreferencesDataSource> providePreferencesDataSourceProvider;
    public Provider<UserRepository> provideUserRepositoryProvider;
    public Provider<NoteDao> provideNoteDaoProvider;
    public Provider<NoteRepository> provideNoteRepositoryProvider;
    /**
     * Shared by the main and settings view model providers, and not cached here.
     */
    public RepositoryProvider repositoryProvider;
    public MainViewModelProvider mainViewModelProvider;
    /**
     * Index 0 of SharedViewModelProvider, registered under LoginViewModel.class in the view model
     * map.
     */
    public SharedViewModelProvider loginViewModelProvider;
    /**
     * Cached by DoubleCheck, so the layer view model provider and both edit screens end up with
     * one FieldRepository object.
     */
    public Provider<FieldRepository> provideFieldRepositoryProvider;
    public SharedViewModelProvider layerViewModelProvider;
    public NotesViewModelProvider notesViewModelProvider;
    public FieldListViewModelProvider fieldListViewModelProvider;
    public SharedViewModelProvider settingsViewModelProvider;
    /**
     * The screen injectors use this, never the individual view model providers; DoubleCheck gives
     * each screen the one ViewModelFactory built over the six-entry map.
     */
    public Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Assigns every field once, in an order where each provider's arguments are already set:
     * moving a line above a field it passes on would hand that provider null instead.
     */
    public AppComponent(Context context) {
        this.context = context;

        mainActivityFactoryProvider = new MainActivityFactoryProvider(this);
        authenticationActivityFactoryProvider = new AuthenticationActivityFactoryProvider(this);
        firstRunActivityFactoryProvider = new FirstRunActivityFactoryProvider(this);
        irrigationEditActivityFactoryProvider = new IrrigationEditActivityFactoryProvider(this);
        noteEditActivityFactoryProvider = new NoteEditActivityFactoryProvider(this);
        settingsActivityFactoryProvider = new SettingsActivityFactoryProvider(this);
        loginActivityFactoryProvider = new LoginActivityFactoryProvider(this);
        mapFragmentFactoryProvider = new MapFragmentFactoryProvider(this);
        settingsFragmentFactoryProvider = new SettingsFragmentFactoryProvider(this);

        // Checked after the nine injector factory providers are made but before anything stores
        // the context; a null context makes this constructor throw NullPointerException.
        if (context == null) {
            throw new NullPointerException("instance cannot be null");
        }
        // InstanceFactory returns this same Context from every get(), so each context-based
        // provider below sees one object.
        contextFactory = InstanceFactory.create(context);
        // DoubleCheck makes one CredentialStorage for the API service, the authenticator,
        // repositoryProvider, the login, main and settings view model providers, and the injectors
        // that fetch it.
        provideCredentialStorageProvider = DoubleCheck.provider(new CredentialStorageFactory(contextFactory));
        // The worker factories, user and field repositories and several view model providers share
        // apiServiceProvider. It needs the credential storage provider first.
        apiServiceProvider = new ApiServiceProvider(
                provideCredentialStorageProvider,
                new GsonConverterFactoryProvider(),
                new HeadersInterceptorProvider(contextFactory),
                new AuthenticatorProvider(provideCredentialStorageProvider));
        // All three worker factories take the same apiServiceProvider. They are keyed by worker
        // class in inject(Object).
        updateFieldWorkerFactory = new UpdateFieldWorkerFactory(apiServiceProvider);
        notesWorkerFactory = new NotesWorkerFactory(apiServiceProvider);
        irrigationWorkerFactory = new IrrigationWorkerFactory(apiServiceProvider);
        // LocalDataSourceProvider supplies the LayerDownloader, which goes to the layer view model
        // provider and is fetched by MainActivityInjector.
        provideLayerDownloaderProvider = DoubleCheck.provider(new LocalDataSourceProvider(contextFactory));
        // The user repository provider is the only one built from this.
        providePreferencesDataSourceProvider = DoubleCheck.provider(new PreferencesDataSourceProvider(contextFactory));
        // This needs both apiServiceProvider and the preferences provider from the line above.
        provideUserRepositoryProvider = DoubleCheck.provider(
                new UserRepositoryProvider(apiServiceProvider, providePreferencesDataSourceProvider));
        // The note DAO is read only by the note repository provider on the next line; both are
        // cached.
        provideNoteDaoProvider = DoubleCheck.provider(new NotesDaoProvider(contextFactory));
        // The note repository reaches repositoryProvider and the notes view model provider.
        provideNoteRepositoryProvider = DoubleCheck.provider(new NotesRepositoryProvider(provideNoteDaoProvider));
        // repositoryProvider must follow the user and note repository providers and precede the main
        // and settings view model providers that take it.
        repositoryProvider = new RepositoryProvider(contextFactory, provideCredentialStorageProvider,
                provideUserRepositoryProvider, provideNoteRepositoryProvider);
        // Takes credential storage, the user repository and repositoryProvider; registered under
        // MainViewModel.class below.
        mainViewModelProvider = new MainViewModelProvider(provideCredentialStorageProvider,
                provideUserRepositoryProvider, repositoryProvider);
        // One SharedViewModelProvider class serves three view models, told apart by the last
        // argument (0 here, 1 for layers, 2 for settings). Its other arguments differ for each
        // index.
        loginViewModelProvider = new SharedViewModelProvider(provideCredentialStorageProvider,
                apiServiceProvider, provideUserRepositoryProvider, 0);
        // This is created before the layer view model provider, which takes it. The note and
        // irrigation edit injectors also read it.
        provideFieldRepositoryProvider = DoubleCheck.provider(new RemoteDataSourceProvider(apiServiceProvider));
        // Index 1 is the only SharedViewModelProvider built from the layer downloader and the
        // field repository.
        layerViewModelProvider = new SharedViewModelProvider(apiServiceProvider,
                provideLayerDownloaderProvider, provideFieldRepositoryProvider, 1);
        // Registered under NotesViewModel.class; built from the note repository and the API
        // service.
        notesViewModelProvider = new NotesViewModelProvider(provideNoteRepositoryProvider, apiServiceProvider);
        // IrrigationDaoProvider is created inline, is not wrapped in DoubleCheck and is kept in no
        // field, unlike the note DAO provider.
        fieldListViewModelProvider = new FieldListViewModelProvider(new IrrigationDaoProvider(contextFactory),
                apiServiceProvider);
        // Index 2 lists the user repository before credential storage, unlike index 0, and takes
        // repositoryProvider where index 0 takes the API service.
        settingsViewModelProvider = new SharedViewModelProvider(provideUserRepositoryProvider,
                provideCredentialStorageProvider, repositoryProvider, 2);

        // view model class -> provider, handed to the view model factory
        MapProviderFactory.Builder viewModelProviders = MapProviderFactory.builder(6);
        // Six puts for the builder size of 6; every provider in this map is uncached, while the
        // factory built over it is cached.
        viewModelProviders.put(MainViewModel.class, mainViewModelProvider);
        viewModelProviders.put(FieldListViewModel.class, fieldListViewModelProvider);
        viewModelProviders.put(LayerViewModel.class, layerViewModelProvider);
        viewModelProviders.put(NotesViewModel.class, notesViewModelProvider);
        viewModelProviders.put(LoginViewModel.class, loginViewModelProvider);
        viewModelProviders.put(SettingsViewModel.class, settingsViewModelProvider);
        MapProviderFactory viewModelProviderMap = viewModelProviders.build();
        // The map holds providers, not view models, and nothing here calls their get().
        viewModelFactoryProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelProviderMap));
    }

    /**
     * Expects the FieldScoutApplication; any other object fails the cast with ClassCastException.
     * Each call builds new maps, a new dispatching injector and a new AppWorkerFactory, replacing
     * the application's earlier ones, yet the providers and worker factories inside are this
     * component's same fields.
     */
    @Override
    public final void inject(Object instance) {
        FieldScoutApplication application = (FieldScoutApplication) instance;
        // The builder size of 9 matches the nine puts below.
        MapBuilder injectorFactoryBuilder = MapBuilder.newMapBuilder(9);
        injectorFactoryBuilder.put(MainActivity.class, mainActivityFactoryProvider);
        injectorFactoryBuilder.put(AuthenticationActivity.class, authenticationActivityFactoryProvider);
        injectorFactoryBuilder.put(FirstRunActivity.class, firstRunActivityFactoryProvider);
        injectorFactoryBuilder.put(IrrigationEditActivity.class, irrigationEditActivityFactoryProvider);
        injectorFactoryBuilder.put(NoteEditActivity.class, noteEditActivityFactoryProvider);
        injectorFactoryBuilder.put(SettingsActivity.class, settingsActivityFactoryProvider);
        injectorFactoryBuilder.put(LoginActivity.class, loginActivityFactoryProvider);
        injectorFactoryBuilder.put(MapFragment.class, mapFragmentFactoryProvider);
        injectorFactoryBuilder.put(SettingsFragment.class, settingsFragmentFactoryProvider);
        Map injectorFactories = injectorFactoryBuilder.build();
        // The second argument is the string-keyed map, left empty, so only the class-keyed entries
        // above are registered.
        application.dispatchingAndroidInjector = DispatchingAndroidInjector_Factory.newInstance(injectorFactories, Collections.emptyMap());

        MapBuilder workerFactoryBuilder = MapBuilder.newMapBuilder(3);
        workerFactoryBuilder.put(UpdateFieldWorker.class, updateFieldWorkerFactory);
        workerFactoryBuilder.put(NotesWorker.class, notesWorkerFactory);
        workerFactoryBuilder.put(IrrigationWorker.class, irrigationWorkerFactory);
        Map workerFactories = workerFactoryBuilder.build();
        // Replaces any worker factory the application held with one over these three entries.
        application.fieldScoutWorkerFactory = new AppWorkerFactory(workerFactories);
    }

    /**
     * Holds no component because FirstRunActivity is given no fields; its injection only checks
     * the type through the cast.
     */
    public static final class FirstRunActivityInjector implements AndroidInjector {

        void inject(FirstRunActivity firstRunActivity) {
        }

        /**
         * Entry point used through the AndroidInjector interface; the cast routes to the typed
         * method and throws ClassCastException for any other class. The other injectors follow the
         * same pattern.
         */
        @Override
        public final void inject(Object instance) {
            inject((FirstRunActivity) instance);
        }
    }

    /**
     * Gives LoginActivity only the view model factory, the same cached object every other screen
     * receives.
     */
    public static final class LoginActivityInjector implements AndroidInjector {
        public final AppComponent component;

        public LoginActivityInjector(AppComponent component) {
            this.component = component;
        }

        void inject(LoginActivity loginActivity) {
            loginActivity.viewModelFactory = component.viewModelFactoryProvider.get();
        }

        @Override
        public final void inject(Object instance) {
            inject((LoginActivity) instance);
        }
    }

    public static final class MainActivityInjector implements AndroidInjector {
        public final AppComponent component;

        public MainActivityInjector(AppComponent component) {
            this.component = component;
        }

        void inject(MainActivity mainActivity) {
            // fetched but not stored
            component.provideLayerDownloaderProvider.get();
            // throws on null
            mainActivity.getClass();
            mainActivity.viewModelFactory = component.viewModelFactoryProvider.get();
        }

        @Override
        public final void inject(Object instance) {
            inject((MainActivity) instance);
        }
    }

    public static final class MapFragmentInjector implements AndroidInjector {
        public final AppComponent component;

        public MapFragmentInjector(AppComponent component) {
            this.component = component;
        }

        /**
         * Each MapFragment injection builds its own API service rather than using
         * apiServiceProvider. Every call creates a new Gson converter, logging and headers
         * interceptors and refresh authenticator.
         */
        void inject(MapFragment mapFragment) {
            // This fetch and the one below return the same CredentialStorage because the provider
            // is DoubleCheck-wrapped, so the service and its authenticator share it.
            CredentialStorage credentialStorage =
                    component.provideCredentialStorageProvider.get();
            Gson gson = GsonProvider.createGson();
            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
            // BODY makes OkHttp log request and response lines, headers and bodies for every call
            // this service makes.
            loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
            // Taken from the component's field rather than contextFactory; both hold the same
            // Context.
            Context context = component.context;
            HeadersInterceptor headersInterceptor = new HeadersInterceptor(context);
            CredentialStorage authenticatorStorage =
                    component.provideCredentialStorageProvider.get();
            mapFragment.apiService = ApiServiceProvider.createApiService(credentialStorage, gsonConverterFactory,
                    loggingInterceptor, headersInterceptor, new OAuthRefreshAuthenticator(authenticatorStorage));
            // Unlike apiService, the view model factory is the shared cached one.
            mapFragment.viewModelFactory = component.viewModelFactoryProvider.get();
        }

        @Override
        public final void inject(Object instance) {
            inject((MapFragment) instance);
        }
    }

    /**
     * Each create() returns a new injector that keeps only the component, not the activity, so one
     * factory can serve many activity instances.
     */
    public static final class AuthenticationActivityInjectorFactory
            implements AndroidInjector.Factory {
        public final AppComponent component;

        public AuthenticationActivityInjectorFactory(AppComponent component) {
            this.component = component;
        }

        /**
         * The cast rejects any other type with ClassCastException before an injector is made.
         */
        @Override
        public final AndroidInjector create(Object instance) {
            // throws on null
            ((AuthenticationActivity) instance).getClass();
            return new AuthenticationActivityInjector(component);
        }
    }

    /**
     * Same shape as the authentication factory: a type and null check, then a fresh injector.
     */
    public static final class MainActivityInjectorFactory implements AndroidInjector.Factory {
        public final AppComponent component;

        public MainActivityInjectorFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public final AndroidInjector create(Object instance) {
            // throws on null
            ((MainActivity) instance).getClass();
            return new MainActivityInjector(component);
        }
    }

    /**
     * Sets no field on the fragment; besides the null check, its effect is the credential storage
     * fetch, which builds the shared instance if no earlier get() has.
     */
    public static final class SettingsFragmentInjector implements AndroidInjector {
        public final AppComponent component;

        public SettingsFragmentInjector(AppComponent component) {
            this.component = component;
        }

        void inject(SettingsFragment settingsFragment) {
            // fetched but not stored
            component.provideCredentialStorageProvider.get();
            // throws on null
            settingsFragment.getClass();
        }

        @Override
        public final void inject(Object instance) {
            inject((SettingsFragment) instance);
        }
    }

    /**
     * Sets only the view model factory on SettingsActivity.
     */
    public static final class SettingsActivityInjector implements AndroidInjector {
        public final AppComponent component;

        public SettingsActivityInjector(AppComponent component) {
            this.component = component;
        }

        void inject(SettingsActivity settingsActivity) {
            settingsActivity.viewModelFactory = component.viewModelFactoryProvider.get();
            // fetched but not stored
            component.provideCredentialStorageProvider.get();
        }

        @Override
        public final void inject(Object instance) {
            inject((SettingsActivity) instance);
        }
    }

    public static final class SettingsActivityInjectorFactory implements AndroidInjector.Factory {
        public final AppComponent component;

        public SettingsActivityInjectorFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public final AndroidInjector create(Object instance) {
            // throws on null
            ((SettingsActivity) instance).getClass();
            return new SettingsActivityInjector(component);
        }
    }

    public static final class NoteEditActivityInjectorFactory implements AndroidInjector.Factory {
        public final AppComponent component;

        public NoteEditActivityInjectorFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public final AndroidInjector create(Object instance) {
            // throws on null
            ((NoteEditActivity) instance).getClass();
            return new NoteEditActivityInjector(component);
        }
    }

    public static final class MapFragmentInjectorFactory implements AndroidInjector.Factory {
        public final AppComponent component;

        public MapFragmentInjectorFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public final AndroidInjector create(Object instance) {
            // throws on null
            ((MapFragment) instance).getClass();
            return new MapFragmentInjector(component);
        }
    }

    public static final class FirstRunActivityInjectorFactory implements AndroidInjector.Factory {

        /**
         * The component argument is accepted but not kept, since FirstRunActivityInjector takes
         * nothing from it.
         */
        public FirstRunActivityInjectorFactory(AppComponent component) {
        }

        @Override
        public final AndroidInjector create(Object instance) {
            // throws on null
            ((FirstRunActivity) instance).getClass();
            return new FirstRunActivityInjector();
        }
    }

    /**
     * Gives AuthenticationActivity only the cached view model factory.
     */
    public static final class AuthenticationActivityInjector
            implements AndroidInjector {
        public final AppComponent component;

        public AuthenticationActivityInjector(AppComponent component) {
            this.component = component;
        }

        void inject(AuthenticationActivity authenticationActivity) {
            authenticationActivity.viewModelFactory = component.viewModelFactoryProvider.get();
        }

        @Override
        public final void inject(Object instance) {
            inject((AuthenticationActivity) instance);
        }
    }

    public static final class NoteEditActivityInjector implements AndroidInjector {
        public final AppComponent component;

        public NoteEditActivityInjector(AppComponent component) {
            this.component = component;
        }

        /**
         * Both fields come from cached providers, so every note edit screen shares one
         * ViewModelFactory and one FieldRepository.
         */
        void inject(NoteEditActivity noteEditActivity) {
            noteEditActivity.viewModelFactory = component.viewModelFactoryProvider.get();
            noteEditActivity.fieldsRepository = component.provideFieldRepositoryProvider.get();
        }

        @Override
        public final void inject(Object instance) {
            inject((NoteEditActivity) instance);
        }
    }

    public static final class IrrigationEditActivityInjectorFactory implements AndroidInjector.Factory {
        public final AppComponent component;

        public IrrigationEditActivityInjectorFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public final AndroidInjector create(Object instance) {
            // throws on null
            ((IrrigationEditActivity) instance).getClass();
            return new IrrigationEditActivityInjector(component);
        }
    }

    public static final class IrrigationEditActivityInjector implements AndroidInjector {
        public final AppComponent component;

        public IrrigationEditActivityInjector(AppComponent component) {
            this.component = component;
        }

        /**
         * Sets the same two fields as NoteEditActivityInjector, from the same cached providers, so
         * both edit screens share one FieldRepository.
         */
        void inject(IrrigationEditActivity irrigationEditActivity) {
            irrigationEditActivity.viewModelFactory = component.viewModelFactoryProvider.get();
            irrigationEditActivity.fieldsRepository = component.provideFieldRepositoryProvider.get();
        }

        @Override
        public final void inject(Object instance) {
            inject((IrrigationEditActivity) instance);
        }
    }

    public static final class SettingsFragmentInjectorFactory implements AndroidInjector.Factory {
        public final AppComponent component;

        public SettingsFragmentInjectorFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public final AndroidInjector create(Object instance) {
            // throws on null
            ((SettingsFragment) instance).getClass();
            return new SettingsFragmentInjector(component);
        }
    }

    public static final class LoginActivityInjectorFactory implements AndroidInjector.Factory {
        public final AppComponent component;

        public LoginActivityInjectorFactory(AppComponent component) {
            this.component = component;
        }

        /**
         * Like the other factories, each call returns a new LoginActivityInjector bound to this
         * component.
         */
        @Override
        public final AndroidInjector create(Object instance) {
            // throws on null
            ((LoginActivity) instance).getClass();
            return new LoginActivityInjector(component);
        }
    }
}

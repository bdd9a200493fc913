package app.di;

import android.content.Context;

import androidx.appcompat.widget.d1_2;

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

import app.auth.OAuthRefreshAuthenticator;
import app.data.dao.NoteDao;
import app.factory.AppWorkerFactory;
import app.factory.ViewModelFactory;
import app.factory.ViewModelFactoryProvider;
import app.fieldmap.MapFragment;
import notes.viewmodel.FieldListViewModel;
import app.home.SharedViewModelProvider;
import app.interceptor.HeadersInterceptor;
import app.irrigation.IrrigationViewModel;
import app.layers.EditRepository;
import app.layers.FieldRepository;
import app.layers.LayerDownloader;
import app.layers.NoteRepository;
import authentication.LoginViewModel;
import app.main.LoginViewModelProvider;
import app.main.MainViewModel;
import app.main.MainViewModelProvider;
import notes.viewmodel.NotesViewModel;
import app.main.NotesViewModelProvider;
import app.network.CredentialStorage;
import app.network.CredentialStorageFactory;
import app.preferences.PreferencesDataSource;
import app.settings.SettingsViewModel;
import da.a_2;

/**
 * Builds the app's object graph from one Context. The constructor creates the providers in
 * dependency order, and a(Object) then installs the injector and worker factory maps on the
 * application.
 */
public final class AppComponent implements a_2 {

    public final AppComponent self = this;

    public final Context context;

    public MainActivityFactoryProvider mainActivityFactoryProvider;
    public AuthenticationActivityFactoryProvider authenticationActivityFactoryProvider;
    public FirstRunActivityFactoryProvider firstRunActivityFactoryProvider;
    public IrrigationEditActivityFactoryProvider irrigationEditActivityFactoryProvider;
    public NoteEditActivityFactoryProvider noteEditActivityFactoryProvider;
    public SettingsActivityFactoryProvider settingsActivityFactoryProvider;
    public LoginActivityFactoryProvider loginActivityFactoryProvider;
    public MapFragmentFactoryProvider mapFragmentFactoryProvider;
    public SettingsFragmentFactoryProvider settingsFragmentFactoryProvider;

    public ea.d contextFactory;
    public ob.a_2<CredentialStorage> provideCredentialStorageProvider;
    public ApiServiceProvider networkRepository;
    public UpdateFieldWorkerFactory legacy_WorkerFactory;
    public NotesWorkerFactory legacy_UploadNoteWorkerFactory;
    public IrrigationWorkerFactory legacy_UpdateLandUnitWorkerFactory;
    public ob.a_2<LayerDownloader> provideLayerDownloaderProvider;
    public ob.a_2<PreferencesDataSource> providePreferencesDataSourceProvider;
    public ob.a_2<FieldRepository> provideRemoteDataSourceProvider;
    public ob.a_2<NoteDao> provideNoteDaoProvider;
    public ob.a_2<NoteRepository> provideNoteRepositoryProvider;
    public SyncProvider syncProvider;
    public MainViewModelProvider mainViewModelProvider;
    public SharedViewModelProvider fieldListViewModelProvider;
    public ob.a_2<EditRepository> provideEditRepositoryProvider;
    public SharedViewModelProvider irrigationViewModelProvider;
    public NotesViewModelProvider notesViewModelProvider;
    public LoginViewModelProvider loginViewModelProvider;
    public SharedViewModelProvider settingsViewModelProvider;
    public ob.a_2<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Each provider below reads fields assigned earlier in this constructor, so moving an
     * assignment above its dependencies hands that provider a null.
     */
    public AppComponent(Context context) {
        this.context = context;

        // These screen factory providers take only this component, so they can be built before the
        // context check.
        mainActivityFactoryProvider = new MainActivityFactoryProvider(this);
        authenticationActivityFactoryProvider = new AuthenticationActivityFactoryProvider(this);
        firstRunActivityFactoryProvider = new FirstRunActivityFactoryProvider(this);
        irrigationEditActivityFactoryProvider = new IrrigationEditActivityFactoryProvider(this);
        noteEditActivityFactoryProvider = new NoteEditActivityFactoryProvider(this);
        settingsActivityFactoryProvider = new SettingsActivityFactoryProvider(this);
        loginActivityFactoryProvider = new LoginActivityFactoryProvider(this);
        mapFragmentFactoryProvider = new MapFragmentFactoryProvider(this);
        settingsFragmentFactoryProvider = new SettingsFragmentFactoryProvider(this);

        // A null context still fails construction here, before any provider below captures it.
        if (context == null) {
            throw new NullPointerException("instance cannot be null");
        }
        // Every provider that needs the context goes through contextFactory, so it must exist
        // before all of them.
        contextFactory = new ea.d<>(context);
        provideCredentialStorageProvider = ea.b_2.a(new CredentialStorageFactory(contextFactory));
        // The worker factories, field and edit repositories and several view model providers share
        // networkRepository. It needs the credential storage provider first.
        networkRepository = new ApiServiceProvider(
                provideCredentialStorageProvider,
                new ConverterFactoryProvider(),
                new HeadersInterceptorProvider(contextFactory),
                new AuthenticatorProvider(provideCredentialStorageProvider));
        // All three worker factories take the same networkRepository. They are keyed by worker
        // class in a(Object).
        legacy_WorkerFactory = new UpdateFieldWorkerFactory(networkRepository);
        legacy_UploadNoteWorkerFactory = new NotesWorkerFactory(networkRepository);
        legacy_UpdateLandUnitWorkerFactory = new IrrigationWorkerFactory(networkRepository);
        provideLayerDownloaderProvider = ea.b_2.a(new LayerDownloaderProvider(contextFactory));
        providePreferencesDataSourceProvider = ea.b_2.a(new PreferencesDataSourceProvider(contextFactory));
        // This needs both networkRepository and the preferences provider from the line above.
        provideRemoteDataSourceProvider = ea.b_2.a(
                new FieldRepositoryProvider(networkRepository, providePreferencesDataSourceProvider));
        provideNoteDaoProvider = ea.b_2.a(new NoteDaoProvider(contextFactory));
        provideNoteRepositoryProvider = ea.b_2.a(new NoteRepositoryProvider(provideNoteDaoProvider));
        // syncProvider must follow the field and note repository providers and precede the main
        // and settings view model providers that take it.
        syncProvider = new SyncProvider(contextFactory, provideCredentialStorageProvider,
                provideRemoteDataSourceProvider, provideNoteRepositoryProvider);
        mainViewModelProvider = new MainViewModelProvider(provideCredentialStorageProvider,
                provideRemoteDataSourceProvider, syncProvider);
        // One SharedViewModelProvider class serves three view models, told apart by the last
        // argument (0 here, 1 for irrigation, 2 for settings). Its other arguments differ for each
        // index.
        fieldListViewModelProvider = new SharedViewModelProvider(provideCredentialStorageProvider,
                networkRepository, provideRemoteDataSourceProvider, 0);
        // This is created before the irrigation view model provider, which takes it. The note and
        // irrigation edit injectors also read it.
        provideEditRepositoryProvider = ea.b_2.a(new EditRepositoryProvider(networkRepository));
        irrigationViewModelProvider = new SharedViewModelProvider(networkRepository,
                provideLayerDownloaderProvider, provideEditRepositoryProvider, 1);
        notesViewModelProvider = new NotesViewModelProvider(provideNoteRepositoryProvider, networkRepository);
        loginViewModelProvider = new LoginViewModelProvider(new LoginResourcesProvider(contextFactory),
                networkRepository);
        settingsViewModelProvider = new SharedViewModelProvider(provideRemoteDataSourceProvider,
                provideCredentialStorageProvider, syncProvider, 2);

        // view model class -> provider, handed to the view model factory
        ea.e_2.a_2 viewModelProviders = new ea.e_2.a_2<>();
        // Each view model class maps to one provider. A class left out here has no entry in the
        // map given to ViewModelFactoryProvider.
        viewModelProviders.a(MainViewModel.class, mainViewModelProvider);
        viewModelProviders.a(FieldListViewModel.class, fieldListViewModelProvider);
        viewModelProviders.a(IrrigationViewModel.class, irrigationViewModelProvider);
        viewModelProviders.a(NotesViewModel.class, notesViewModelProvider);
        viewModelProviders.a(LoginViewModel.class, loginViewModelProvider);
        viewModelProviders.a(SettingsViewModel.class, settingsViewModelProvider);
        ea.e_2 viewModelProviderMap = new ea.e_2<>(viewModelProviders.a);
        // This must come last: it takes the finished map, and every screen injector that sets
        // viewModelFactory reads it.
        viewModelFactoryProvider = ea.b_2.a(new ViewModelFactoryProvider(viewModelProviderMap));
    }

    /**
     * The instance must be the application; any other type throws ClassCastException. Each call
     * builds new maps and overwrites both fields on it.
     */
    @Override
    public final void a(Object instance) {
        FieldScoutApplication centralApp = (FieldScoutApplication) instance;
        // The 9 equals the number of screen classes registered below, as 3 does for the worker
        // classes.
        v1.a_2 injectorFactoryBuilder = new v1.a_2(9);
        injectorFactoryBuilder.c(MainActivity.class, mainActivityFactoryProvider);
        injectorFactoryBuilder.c(AuthenticationActivity.class, authenticationActivityFactoryProvider);
        injectorFactoryBuilder.c(FirstRunActivity.class, firstRunActivityFactoryProvider);
        injectorFactoryBuilder.c(IrrigationEditActivity.class, irrigationEditActivityFactoryProvider);
        injectorFactoryBuilder.c(NoteEditActivity.class, noteEditActivityFactoryProvider);
        injectorFactoryBuilder.c(SettingsActivity.class, settingsActivityFactoryProvider);
        injectorFactoryBuilder.c(LoginActivity.class, loginActivityFactoryProvider);
        injectorFactoryBuilder.c(MapFragment.class, mapFragmentFactoryProvider);
        injectorFactoryBuilder.c(SettingsFragment.class, settingsFragmentFactoryProvider);
        // An empty builder yields Collections.emptyMap(). Otherwise callers get a read-only view
        // of the builder's map.
        Map injectorFactories = ((Map) injectorFactoryBuilder.r).isEmpty()
                ? Collections.emptyMap()
                : Collections.unmodifiableMap((Map) injectorFactoryBuilder.r);
        // The second map passed here is always empty.
        centralApp.androidInjector = new da.b_2<>(injectorFactories, Collections.emptyMap());

        v1.a_2 workerFactoryBuilder = new v1.a_2(3);
        workerFactoryBuilder.c(UpdateFieldWorker.class, legacy_WorkerFactory);
        workerFactoryBuilder.c(NotesWorker.class, legacy_UploadNoteWorkerFactory);
        workerFactoryBuilder.c(IrrigationWorker.class, legacy_UpdateLandUnitWorkerFactory);
        Map workerFactories = ((Map) workerFactoryBuilder.r).isEmpty()
                ? Collections.emptyMap()
                : Collections.unmodifiableMap((Map) workerFactoryBuilder.r);
        // The worker factory knows only these three worker classes.
        centralApp.workerFactory = new AppWorkerFactory(workerFactories);
    }

    /**
     * Nothing is injected into FirstRunActivity, so this injector keeps no component.
     */
    public static final class FirstRunActivityInjector implements a_2 {

        void inject(FirstRunActivity legacy_authenticatorActivity) {
        }

        @Override
        public final void a(Object instance) {
            inject((FirstRunActivity) instance);
        }
    }

    public static final class LoginActivityInjector implements a_2 {
        public final AppComponent component;

        public LoginActivityInjector(AppComponent component) {
            this.component = component;
        }

        void inject(LoginActivity loginActivity) {
            loginActivity.viewModelFactory = component.viewModelFactoryProvider.get();
        }

        @Override
        public final void a(Object instance) {
            inject((LoginActivity) instance);
        }
    }

    public static final class MainActivityInjector implements a_2 {
        public final AppComponent component;

        public MainActivityInjector(AppComponent component) {
            this.component = component;
        }

        void inject(MainActivity mainActivity) {
            // fetched but not stored
            component.provideLayerDownloaderProvider.get();
            // throws on null
            mainActivity.getClass();
            // viewModelFactory is the only field set on MainActivity.
            mainActivity.viewModelFactory = component.viewModelFactoryProvider.get();
        }

        @Override
        public final void a(Object instance) {
            inject((MainActivity) instance);
        }
    }

    public static final class ScreenInjector implements a_2 {
        public final AppComponent component;

        public ScreenInjector(AppComponent component) {
            this.component = component;
        }

        /**
         * Each MapFragment injection builds its own API service rather than using
         * networkRepository. Every call creates a new Gson converter, logging and headers
         * interceptors and refresh authenticator.
         */
        void inject(MapFragment mapFragment) {
            CredentialStorage credentialStorage =
                    component.provideCredentialStorageProvider.get();
            l9.j_2 gson = NetworkModule.provideGson();
            qd.a_2 gsonConverterFactory = new qd.a_2(gson);
            fd.b_2 loggingInterceptor = new fd.b_2(new d1_2());
            loggingInterceptor.c = 4;
            Context context = component.context;
            HeadersInterceptor headersInterceptor = new HeadersInterceptor(context);
            CredentialStorage authenticatorStorage =
                    component.provideCredentialStorageProvider.get();
            // Credential storage is requested twice from the same provider: once for the service
            // and once for the authenticator.
            mapFragment.apiService = ApiServiceProvider.createApiService(credentialStorage, gsonConverterFactory,
                    loggingInterceptor, headersInterceptor, new OAuthRefreshAuthenticator(authenticatorStorage));
            mapFragment.viewModelFactory = component.viewModelFactoryProvider.get();
        }

        @Override
        public final void a(Object instance) {
            inject((MapFragment) instance);
        }
    }

    /**
     * Each factory checks the screen instance through the cast and returns a new injector bound to
     * this component. The instance itself is not kept.
     */
    public static final class AuthenticationActivityInjectorFactory
            implements a_3 {
        public final AppComponent component;

        public AuthenticationActivityInjectorFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public final a_2 a(Object instance) {
            // throws on null
            ((AuthenticationActivity) instance).getClass();
            return new AuthenticationActivityInjector(component);
        }
    }

    public static final class MainActivityInjectorFactory implements a_3 {
        public final AppComponent component;

        public MainActivityInjectorFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public final a_2 a(Object instance) {
            // throws on null
            ((MainActivity) instance).getClass();
            return new MainActivityInjector(component);
        }
    }

    public static final class SettingsFragmentInjector implements a_2 {
        public final AppComponent component;

        public SettingsFragmentInjector(AppComponent component) {
            this.component = component;
        }

        /**
         * Nothing is assigned to the fragment.
         */
        void inject(SettingsFragment legacy_preferenceFragment) {
            // fetched but not stored
            component.provideCredentialStorageProvider.get();
            // throws on null
            legacy_preferenceFragment.getClass();
        }

        @Override
        public final void a(Object instance) {
            inject((SettingsFragment) instance);
        }
    }

    public static final class SettingsActivityInjector implements a_2 {
        public final AppComponent component;

        public SettingsActivityInjector(AppComponent component) {
            this.component = component;
        }

        /**
         * viewModelFactory is the only field set on the activity.
         */
        void inject(SettingsActivity legacy_preferenceActivity) {
            legacy_preferenceActivity.viewModelFactory = component.viewModelFactoryProvider.get();
            // fetched but not stored
            component.provideCredentialStorageProvider.get();
        }

        @Override
        public final void a(Object instance) {
            inject((SettingsActivity) instance);
        }
    }

    public static final class SettingsActivityInjectorFactory implements a_3 {
        public final AppComponent component;

        public SettingsActivityInjectorFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public final a_2 a(Object instance) {
            // throws on null
            ((SettingsActivity) instance).getClass();
            return new SettingsActivityInjector(component);
        }
    }

    public static final class NoteEditActivityInjectorFactory implements a_3 {
        public final AppComponent component;

        public NoteEditActivityInjectorFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public final a_2 a(Object instance) {
            // throws on null
            ((NoteEditActivity) instance).getClass();
            return new NoteEditActivityInjector(component);
        }
    }

    public static final class ScreenInjectorFactory implements a_3 {
        public final AppComponent component;

        public ScreenInjectorFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public final a_2 a(Object instance) {
            // throws on null
            ((MapFragment) instance).getClass();
            return new ScreenInjector(component);
        }
    }

    /**
     * The component is ignored because the returned injector needs nothing.
     */
    public static final class FirstRunActivityInjectorFactory implements a_3 {

        public FirstRunActivityInjectorFactory(AppComponent component) {
        }

        @Override
        public final a_2 a(Object instance) {
            // throws on null
            ((FirstRunActivity) instance).getClass();
            return new FirstRunActivityInjector();
        }
    }

    public static final class AuthenticationActivityInjector
            implements a_2 {
        public final AppComponent component;

        public AuthenticationActivityInjector(AppComponent component) {
            this.component = component;
        }

        void inject(AuthenticationActivity legacy_authenticatorActivity) {
            legacy_authenticatorActivity.viewModelFactory = component.viewModelFactoryProvider.get();
        }

        @Override
        public final void a(Object instance) {
            inject((AuthenticationActivity) instance);
        }
    }

    public static final class NoteEditActivityInjector implements a_2 {
        public final AppComponent component;

        public NoteEditActivityInjector(AppComponent component) {
            this.component = component;
        }

        /**
         * Both edit activities take their edit repository from the same provider, alongside the
         * view model factory.
         */
        void inject(NoteEditActivity legacy_noteEditActivity) {
            legacy_noteEditActivity.viewModelFactory = component.viewModelFactoryProvider.get();
            legacy_noteEditActivity.editRepository = component.provideEditRepositoryProvider.get();
        }

        @Override
        public final void a(Object instance) {
            inject((NoteEditActivity) instance);
        }
    }

    public static final class IrrigationEditActivityInjectorFactory implements a_3 {
        public final AppComponent component;

        public IrrigationEditActivityInjectorFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public final a_2 a(Object instance) {
            // throws on null
            ((IrrigationEditActivity) instance).getClass();
            return new IrrigationEditActivityInjector(component);
        }
    }

    public static final class IrrigationEditActivityInjector implements a_2 {
        public final AppComponent component;

        public IrrigationEditActivityInjector(AppComponent component) {
            this.component = component;
        }

        void inject(IrrigationEditActivity irrigationFormActivity) {
            irrigationFormActivity.viewModelFactory = component.viewModelFactoryProvider.get();
            irrigationFormActivity.editRepository = component.provideEditRepositoryProvider.get();
        }

        @Override
        public final void a(Object instance) {
            inject((IrrigationEditActivity) instance);
        }
    }

    public static final class SettingsFragmentInjectorFactory implements a_3 {
        public final AppComponent component;

        public SettingsFragmentInjectorFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public final a_2 a(Object instance) {
            // throws on null
            ((SettingsFragment) instance).getClass();
            return new SettingsFragmentInjector(component);
        }
    }

    public static final class LoginActivityInjectorFactory implements a_3 {
        public final AppComponent component;

        public LoginActivityInjectorFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public final a_2 a(Object instance) {
            // throws on null
            ((LoginActivity) instance).getClass();
            return new LoginActivityInjector(component);
        }
    }
}

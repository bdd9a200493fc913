package app.di;

/**
 * Provider that creates a new main subcomponent factory from the group's provider each call.
 */
public final class MainFactoryProvider implements ob.a_2<java.lang.Object>{

    public final ModuleGroup factory;

    public MainFactoryProvider(ModuleGroup factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new ModuleGroup.MainSubcomponentFactory(factory.provider);
    }
}

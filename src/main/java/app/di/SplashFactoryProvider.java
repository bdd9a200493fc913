package app.di;

/**
 * Provider that creates a new splash subcomponent factory from the group's provider on each call.
 */
public final class SplashFactoryProvider implements ob.a_2<java.lang.Object>{

    public final ModuleGroup factory;

    public SplashFactoryProvider(ModuleGroup factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new ModuleGroup.SplashSubcomponentFactory(factory.provider);
    }
}

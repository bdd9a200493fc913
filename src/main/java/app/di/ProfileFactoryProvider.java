package app.di;

/**
 * Provider that creates a new profile subcomponent factory from the group's provider on each call.
 */
public final class ProfileFactoryProvider implements ob.a_2<java.lang.Object>{

    public final ModuleGroup factory;

    public ProfileFactoryProvider(ModuleGroup factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new ModuleGroup.ProfileSubcomponentFactory(factory.provider);
    }
}

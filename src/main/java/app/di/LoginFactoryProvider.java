package app.di;

/**
 * Provider that creates a new login subcomponent factory from the group's provider on each call.
 */
public final class LoginFactoryProvider implements ob.a_2<java.lang.Object>{

    public final ModuleGroup factory;

    public LoginFactoryProvider(ModuleGroup factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new ModuleGroup.LoginSubcomponentFactory(factory.provider);
    }
}

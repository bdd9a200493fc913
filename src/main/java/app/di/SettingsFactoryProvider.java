package app.di;

/**
 * Provider that creates a new settings subcomponent factory from the group's provider on each
 * call.
 */
public final class SettingsFactoryProvider implements ob.a_2<java.lang.Object>{

    public final ModuleGroup factory;

    public SettingsFactoryProvider(ModuleGroup factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new ModuleGroup.SettingsSubcomponentFactory(factory.provider);
    }
}

package app.di;

/**
 * Provider that creates a new map subcomponent factory from the group's provider each call.
 */
public final class MapFactoryProvider implements ob.a_2<java.lang.Object>{

    public final ModuleGroup factory;

    public MapFactoryProvider(ModuleGroup factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new ModuleGroup.MapSubcomponentFactory(factory.provider);
    }
}

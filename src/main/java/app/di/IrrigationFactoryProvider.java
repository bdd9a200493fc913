package app.di;

/**
 * Provider that creates a new irrigation subcomponent factory from the group's provider on each
 * call.
 */
public final class IrrigationFactoryProvider implements ob.a_2<java.lang.Object>{

    public final ModuleGroup factory;

    public IrrigationFactoryProvider(ModuleGroup factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new ModuleGroup.IrrigationSubcomponentFactory(factory.provider);
    }
}

/*
 * The client's registry of services and data models: one instance of each, created on first request.
 */
package com.dortenex.comxerv.comtrader.core;

import com.dortenex.comxerv.comtrader.core.datamodel.DataModel;

import java.util.HashMap;
import java.util.Map;

public class ApplicationContext {

    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<Class<?>, DataModel<?, ?>> dataModels = new HashMap<>();

    /**
     * Creates the service on first request through its constructor that takes this context, else
     * through its no-argument one. Services may request others while they are created.
     */
    public <T> T getService(final Class<T> serviceClass) {
        Object service = this.services.get(serviceClass);
        if (service == null) {
            service = this.createService(serviceClass);
            this.services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }

    private Object createService(final Class<?> serviceClass) {
        try {
            try {
                return serviceClass.getConstructor(ApplicationContext.class).newInstance(this);
            } catch (final NoSuchMethodException e) {
                return serviceClass.getConstructor().newInstance();
            }
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + serviceClass.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public <K, V> DataModel<K, V> getDataModel(final Class<V> entityClass) {
        return (DataModel<K, V>) this.dataModels.computeIfAbsent(entityClass, type -> new DataModel<>());
    }
}

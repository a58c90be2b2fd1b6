package com.prilaro.apps.service;

/**
 * Defines the base class for all service implementations. This is the class that
 * all POJO service implementations should extend.
 */
public class AbstractService implements IService {

    /**
     * Because IService extends Serializable, every subclass and its non-transient fields must be
     * serializable.
     */
    public AbstractService() {
    }
}

package com.prilaro.apps.service;

import java.io.Serializable;

/**
 * IServiceDelegate represents an interface implemented by a EJB that provides a service's specific
 * business logic.
 */
public interface IServiceDelegate extends Serializable {
}

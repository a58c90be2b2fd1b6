package com.prilaro.apps.service;

import java.io.Serializable;

/**
 * Defines the parent interface for all service interfaces.
 */
public interface IService extends Serializable {
}

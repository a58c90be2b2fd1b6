package com.prilaro.apps.service;

/**
 * The parent interface for the home interfaces of {@link IServiceDelegate} EJBs.
 */
public interface IServiceHome {
}

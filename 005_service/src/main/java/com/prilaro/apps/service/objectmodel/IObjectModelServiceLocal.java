/*
 * Local business view of the object-model service, with no added methods.
 */
package com.prilaro.apps.service.objectmodel;

import javax.ejb.Local;

@Local
public interface IObjectModelServiceLocal extends IObjectModelService {

}

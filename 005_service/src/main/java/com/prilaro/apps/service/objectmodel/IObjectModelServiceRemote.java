/*
 * Remote business view of the object-model service, with no added methods.
 */
package com.prilaro.apps.service.objectmodel;

import javax.ejb.Remote;

@Remote
public interface IObjectModelServiceRemote extends IObjectModelService {

}

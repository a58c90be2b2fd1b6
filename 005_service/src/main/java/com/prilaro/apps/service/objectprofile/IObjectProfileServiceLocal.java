/*
 * Local business view of the object-profile service, with no added methods.
 */
package com.prilaro.apps.service.objectprofile;

import javax.ejb.Local;

@Local
public interface IObjectProfileServiceLocal extends IObjectProfileService {

}

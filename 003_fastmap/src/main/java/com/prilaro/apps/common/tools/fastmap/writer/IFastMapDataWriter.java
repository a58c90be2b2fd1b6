/*
 * Contract for writing every resource held by a resource manager into the repository under the
 * given options.
 */
package com.prilaro.apps.common.tools.fastmap.writer;

import com.prilaro.apps.common.tools.fastmap.configuration.FastMapOptions;
import com.prilaro.apps.common.tools.fastmap.opresource.OPResourceManager;

public interface IFastMapDataWriter
{
    public int[] generateResources(  OPResourceManager mgr, FastMapOptions options  ) throws Exception;


}

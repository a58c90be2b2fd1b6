package com.prilaro.apps.common.tools.ObjectManager;

import com.prilaro.aurora.common.logging.LoggerFactory;

import java.util.Properties;

import org.apache.commons.logging.Log;

/**
 * Holds what the command-line front ends (ObjectManagerLocal and ObjectManagerRemote) share: the
 * logger, the properties read from ObjectManager.properties, the syntax-error flag and the package
 * whose manifest gives the tool's version. All of it is static, like the front ends' methods.
 */
public class ObjectManager
{
    static Log logger = LoggerFactory.getLogger();

    /**
     * Starts true and is set false by every branch that recognises its command, so a run whose
     * arguments match no command ends with the syntax message.
     */
    static boolean invalidCommand = true;

    /**
     * Null until the properties file is read. ObjectManagerLocal.configureProps relies on the null
     * to know that nothing has been loaded yet.
     */
    static Properties objectManagerProps = null;

    /** The package named below, once looked up, for its Implementation-Version. */
    static Package objectManagerPackage = null;

    /** The package of these classes; its manifest entry carries the tool's version. */
    static final String OBJECT_MANAGER_PACKAGE_NAME = "com.prilaro.apps.common.tools.ObjectManager";
}

/*
 * Picks a migration handler by id. A classpath properties file maps each id to a class name.
 * loadHandlerInstance reflectively builds that class with the session and stores it in one static
 * slot. getCurrentHandler reads the slot and clear empties it. The slot is shared by every caller,
 * so a load must come before a get.
 */
package com.prilaro.apps.common.migration;

import com.prilaro.apps.common.migration.handlers.IMigrationHandler;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.util.MiscUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Properties;

public class MigrationManager {

    private static Properties migrationHandlerMappings = new Properties();
    private static IMigrationHandler currentHandler;

    static {
        String migrationHandlerFile = "com/prilaro/apps/common/migration/handlers/migrationhandler.properties";
        ClassLoader classLoader = MigrationManager.class.getClassLoader();
        try (InputStream is = classLoader.getResourceAsStream(migrationHandlerFile)) {
            migrationHandlerMappings.load(is);
        } catch(IOException e) {
        }
    }

    /**
     * The handler class must have a public constructor taking an OPAppSession. If the id is
     * unknown or construction throws, currentHandler keeps its previous value.
     */
    public static final void loadHandlerInstance(String handlerId, OPAppSession opSession) {
        // load the handler class instance for this config type
        String handlerClassName = migrationHandlerMappings.getProperty(handlerId);
        try {
            Class handlerClass = MiscUtil.loadClass(MigrationManager.class,handlerClassName);
            Class[] paramTypes = {OPAppSession.class};
            Constructor constructor = handlerClass.getConstructor(paramTypes);
            Object[] params = {opSession};
            currentHandler = (IMigrationHandler) constructor.newInstance(params);
        } catch(Throwable t) {
        }
    }

    public static final IMigrationHandler getCurrentHandler() {
        return currentHandler;
    }

    public static final void clear() {
        currentHandler = null;
    }
}

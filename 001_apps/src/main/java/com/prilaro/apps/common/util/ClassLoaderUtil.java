package com.prilaro.apps.common.util;

/**
 * Loads classes by name in a way that works both inside the web container and from the
 * command-line tools.
 */
public class ClassLoaderUtil
{
    /**
     * Loads a class by name. The thread's context class loader is tried first (it sees the
     * web application's classes), then the class loader of the calling class, then the loader
     * that loaded this class. A calling class loaded by the bootstrap loader (such as
     * java.lang.Class) has no loader of its own and is skipped.
     *
     * @param callingClass the class asking for the load
     * @param className fully qualified name of the class to load
     * @return the loaded class
     * @throws ClassNotFoundException if none of the loaders finds the class
     */
    public static Class loadClass( Class callingClass, String className ) throws ClassNotFoundException
    {
        ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
        if ( contextLoader != null )
        {
            try
            {
                return Class.forName( className, true, contextLoader );
            }
            catch ( ClassNotFoundException e )
            {
                // try the next loader
            }
        }

        ClassLoader callerLoader = callingClass == null ? null : callingClass.getClassLoader();
        if ( callerLoader != null && callerLoader != contextLoader )
        {
            try
            {
                return Class.forName( className, true, callerLoader );
            }
            catch ( ClassNotFoundException e )
            {
                // try the next loader
            }
        }

        return Class.forName( className, true, ClassLoaderUtil.class.getClassLoader() );
    }
}

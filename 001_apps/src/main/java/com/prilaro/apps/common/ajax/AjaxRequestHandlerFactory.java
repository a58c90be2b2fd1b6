package com.prilaro.apps.common.ajax;

import com.prilaro.apps.common.util.ClassLoaderUtil;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.util.ArgumentList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Factory which provides a method of obtaining AJAX request handlers.
 */
public class AjaxRequestHandlerFactory
{
    /**
     * Maps the handler key (the servlet path info without slashes) to a class name. Classes are
     * loaded by name only when first requested, so a wrong name fails at request time rather than
     * at startup.
     */
    private static final Map ajaxClassMap = new HashMap();


    /* Static Initialization Block */
    static
    {
        // Adding a handler needs only a new entry here; the key is the path segment the client
        // calls.
        ajaxClassMap.put( "computation", "com.prilaro.apps.common.ajax.ComputationAjaxRequestHandler" );              //$NON-NLS-1$ //$NON-NLS-2$
       
        ajaxClassMap.put("htmlFragment", "com.prilaro.apps.common.ajax.HtmlFragmentAjaxRequestHandler");      //$NON-NLS-1$ //$NON-NLS-2$
        ajaxClassMap.put("migration", "com.prilaro.apps.common.migration.ajax.MigrationAjaxRequestHandler");                    //$NON-NLS-1$ //$NON-NLS-2$
        ajaxClassMap.put( "longString", "com.prilaro.apps.common.ajax.LongStringAjaxRequestHandler" );       //$NON-NLS-1$ //$NON-NLS-2$        
        ajaxClassMap.put( "classifier", "com.prilaro.apps.common.ajax.ClassifierAjaxRequestHandler" );       //$NON-NLS-1$ //$NON-NLS-2$
    }


    /**
     * Returns an ajax request handler for the given key.
     *
     * @param key - key to locate the desired ajax request handler.
     *
     * @return the requested ajax request handler.
     *
     * @throws ClassNotFoundException If no class could be found for the provided key.
     * @throws InvalidStateException If no value exists in the map for the provided key.
     * @throws InstantiationException If no instance can be created or obtained.
     * @throws IllegalAccessException If we cannot load the location class.
     */
    public static IAjaxRequestHandler getInstance( String key )
        throws ClassNotFoundException, IllegalStateException, IllegalAccessException, InstantiationException
    {
        // A handler may expose a public static no-argument getInstance(). If it does, that
        // instance is returned, so it is shared across requests and sessions. Otherwise a fresh
        // instance comes from the public no-argument constructor.
        IAjaxRequestHandler ajaxRequestHandler = null;

        Class handlerClass = lookup( key );

        try
        {
            // assume there is a singleton accessor
            Method method = handlerClass.getMethod( "getInstance", null );                   //$NON-NLS-1$
            // invoke is passed a null target, so getInstance must be static.
            ajaxRequestHandler = (IAjaxRequestHandler)method.invoke( null, null );
        }
        catch ( NoSuchMethodException e )
        {
            // Each of these three failures falls back to the no-argument constructor. An exception
            // thrown inside getInstance() is therefore not reported, and a new instance is created
            // instead.
            ajaxRequestHandler = (IAjaxRequestHandler)handlerClass.newInstance();
        }
        catch ( IllegalAccessException e )
        {
            ajaxRequestHandler = (IAjaxRequestHandler)handlerClass.newInstance();
        }
        catch ( InvocationTargetException e )
        {
            ajaxRequestHandler = (IAjaxRequestHandler)handlerClass.newInstance();
        }

        return ajaxRequestHandler;
    }


    /**
     * Looks up the provided key in the ajax class area to obtain the class which can handle the request.
     *
     * @param key - key to locate the desired class.
     *
     * @return the AJAX handler class which can satisfy the provided key.
     *
     * @throws ClassNotFoundException If no class could be found for the provided key.
     * @throws InvalidStateException If no value exists in the map for the provided key.
     */
    private static Class lookup( String key ) throws ClassNotFoundException, IllegalStateException
    {
        Class ajaxHandlerClass = null;

        // A key with no entry yields null, and an empty class name is treated the same way. Both
        // raise error -50534 naming the key.
        String ajaxHandlerClassName = (String)ajaxClassMap.get( key );

        if ( !StringUtil.isGood( ajaxHandlerClassName ) )
        {
            throw new InvalidStateException( InvalidStateException.INVALID_AJAX_HANDLER, new ArgumentList(key) );
        }

        ajaxHandlerClass = ClassLoaderUtil.loadClass( AjaxRequestHandlerFactory.class, ajaxHandlerClassName );

        return ajaxHandlerClass;
    }
}

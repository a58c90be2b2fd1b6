/*
 * Proxy handler that forwards each call to a target object. It prefers a target method whose first
 * two parameters are the security token and the application context, followed by the proxy
 * method's own parameter types, and it prepends the stored token and context to the arguments. If
 * the target has no such overload, it calls the method with the same signature instead. A
 * ConnectException thrown inside the target becomes a ServiceException.
 */
package com.prilaro.apps.service.util;

import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.session.OPAppContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.ConnectException;

public class DelegateInvocationHandler implements InvocationHandler
{
   private Object _target;
   private SecurityToken _token;
   private OPAppContext _appContext;

   public DelegateInvocationHandler(SecurityToken token, OPAppContext appContext, Object target, Class delegateClass)
   {
      _target = target;
      _token = token;
      _appContext = appContext;
   }
   
   @Override
   public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
   {
      try
      {
         Class[] delegateParamClasses = method.getParameterTypes();
         // For a proxy method f(String), the lookup signature becomes (SecurityToken,
         // OPAppContext, String).
         Class[] paramClasses = new Class[delegateParamClasses.length + 2];
         paramClasses[0] = SecurityToken.class;
         paramClasses[1] = OPAppContext.class;
         
        int i = 0;
        for (int max = delegateParamClasses.length; i < max; i++)
        {
            paramClasses[(i + 2)] = delegateParamClasses[i];
        } 
        
        Method remoteMethod = null;
        try
        {
            // Throws NoSuchMethodException when the target lacks the token-and-context overload,
            // which sends control to the plain-signature fallback.
            remoteMethod = _target.getClass().getMethod(method.getName(),paramClasses);
           
            // A no-argument proxy call gets null args, so the count falls back to zero and only
            // the token and context are sent.
            int arglength = (args != null) ? args.length : 0;
            Object[] rmiArgs = new Object[arglength + 2];
            rmiArgs[0] = _token; 
            rmiArgs[1] = _appContext;
            i = 0;
            for (int max = arglength; i < max; i++)
            {
               rmiArgs[(i + 2)] = args[i];
            }
            
            return remoteMethod.invoke(_target, rmiArgs);
        }
        catch (NoSuchMethodException ex) 
        {
            // ok.. does NOT support context and token
            remoteMethod = _target.getClass().getMethod(method.getName(), delegateParamClasses);
            return remoteMethod.invoke(_target, args);
        }
          
 
      }
      catch (IllegalArgumentException e)
      {
         throw e;
      }
      catch (IllegalAccessException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         // Unwrapping the cause lets callers see the target's own exception instead of the
         // reflection wrapper.
         Throwable root = e.getCause();
         if (root instanceof ConnectException)
         {
            throw new ServiceException(ServiceException.CONNECT_FAILURE, null);
         }
         else
         {
            throw root;
         }
      }
      catch (Throwable t)
      {
         throw t;
      }
   }
}

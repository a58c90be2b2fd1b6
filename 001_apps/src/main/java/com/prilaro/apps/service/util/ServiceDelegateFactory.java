/*
 * Builds service delegates: getDelegate cuts the "Delegate" suffix from the interface name, gets
 * the target through getService, and wraps it in a dynamic proxy whose calls run through
 * DelegateInvocationHandler with the caller's token and context. getService either looks the
 * service up over JNDI, using the Local or Remote interface depending on whether the JVM is local,
 * or, when the openpages.unit.test.mode system property is set, creates the bean class directly.
 */
package com.prilaro.apps.service.util;

import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.service.common.J2EEUtil;
import com.prilaro.aurora.util.MiscUtil;

import java.lang.reflect.Proxy;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

@SuppressWarnings("unchecked")
public class ServiceDelegateFactory {

	public static final int LOCAL = 1;
	public static final int EJB = 2;

	public static Object getDelegate(SecurityToken securityToken,
			OPAppContext opAppContext, Class<?> delegateInterface,
			int delegateType, Properties jndiProps) throws ServiceException {

    	// Keeps the text before the first "Delegate", so com.x.FooDelegate gives com.x.Foo; a name
    	// without "Delegate" gives index -1, and the substring call then throws.
    	int index = delegateInterface.getName().indexOf("Delegate");
    	String serviceIntf = delegateInterface.getName().substring(0, index);

        Object target = getService(serviceIntf, delegateType, jndiProps);
		return Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), new Class[] { delegateInterface },
				new DelegateInvocationHandler(securityToken, opAppContext,
						target, delegateInterface));
	}

	public static Object getService(String serviceIntf, int delegateType,
			Properties jndiProps) throws ServiceException {
		
		String jndiName = null;
		try {
			Object remoteRef = null;
            Class intfRemote = null;
            
			// Only whether the property exists matters here; any value selects the unit test
			// branch.
			if (System.getProperty("openpages.unit.test.mode") == null) {

				int serviceType = EJB;
				if (AuroraEnv.isLocalJVM()) {
					intfRemote = MiscUtil.loadClass(ServiceDelegateFactory.class, serviceIntf + "Local");
					serviceType = LOCAL;
				} else {
					intfRemote = MiscUtil.loadClass(ServiceDelegateFactory.class, serviceIntf + "Remote");
					serviceType = EJB;
				}

				jndiName = J2EEUtil.getEJBJndiName(serviceIntf, serviceType, jndiProps);
				// The context is closed in finally even when lookup fails, and narrowing happens
				// only after it is closed.
				Context ctx = new InitialContext(jndiProps);
				try {
					remoteRef = ctx.lookup(jndiName);
				} finally {
					ctx.close();
				}

				return PortableRemoteObject.narrow(remoteRef, 
						intfRemote);


			} else {
				// Unit test mode: instantiate the bean class directly, dropping the leading
				// character of the interface's simple name
				try {
					String pkg = serviceIntf.substring(0, serviceIntf.lastIndexOf("."));
					// For com.x.IFoo, pkg is com.x, name is Foo and the class loaded is
					// com.x.FooBean.
					String name = serviceIntf.substring(serviceIntf.lastIndexOf(".") + 2);
					Class serviceBeanClass = MiscUtil.loadClass(ServiceDelegateFactory.class, pkg + "." + name + "Bean");
					return serviceBeanClass.newInstance();
				} catch (Exception e) {
					throw new ServiceException(ServiceException.DEFAULT, e);
				}
			}
		} catch (ServiceException e) {
			// Rethrown unchanged so the DEFAULT exception from the unit test branch is not wrapped
			// again as CONNECT_FAILURE.
			throw e;
		} catch (NamingException e) {
			LoggerFactory.getLogger().error("Could not lookup service with JNDI name \"" + jndiName + "\"");
			throw new ServiceException(ServiceException.CONNECT_FAILURE, e);
		} catch (Exception e) {
			// A failure while loading the Local or Remote class lands here before getEJBJndiName
			// runs, so the log shows a null JNDI name.
			LoggerFactory.getLogger().error("Could not lookup service with JNDI name \"" + jndiName + "\"");
			throw new ServiceException(ServiceException.CONNECT_FAILURE, e);
		} 
		
	}

}

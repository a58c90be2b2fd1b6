/*
 * Unbinds a UserContext on a thread whose context class loader sees none of the application's
 * classes. The test checks that the stored session's logout runs under UserContext's own loader
 * and that the thread's loader is restored afterwards. The OPAppSession is reached through a proxy
 * HttpSession.
 */
package com.prilaro.apps.session;

import static org.junit.Assert.assertSame;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.UserContext;
import com.prilaro.sdk.OpenpagesSessionInfo;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;

import org.junit.Test;

/**
 * A session that times out logs its user out of the platform, also on a thread of the server's own
 * (the session scavenger), whose context class loader does not see the application's classes.
 */
public class OPAppSessionTest {

	@Test
	public void expiredSessionLogsOutWithTheApplicationsClassLoader() throws Exception {
		final ClassLoader[] loggedOutWith = new ClassLoader[1];
		OPAppSession opSession = new OPAppSession(new OpenpagesSessionInfo("local", "none", "Marta"), true) {
			// Records the thread's context class loader instead of logging out.
			@Override
			public void logout() {
				loggedOutWith[0] = Thread.currentThread().getContextClassLoader();
			}
		};
		HashMap<String, Object> bucket = new HashMap<String, Object>();
		bucket.put("OpenpagesSession", opSession);
		final HashMap<String, Object> sessionData = new HashMap<String, Object>();
		sessionData.put(HttpContext.APPLICATION_KEY, bucket);
		// Any getAttribute call, whatever key it is given, returns sessionData; every other method
		// returns null.
		final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpSession.class },
				(proxy, method, args) -> "getAttribute".equals(method.getName()) ? sessionData : null);

		// With no URLs and a null parent, this loader can load no application class.
		final ClassLoader serverLoader = new URLClassLoader(new URL[0], null);
		final ClassLoader[] afterwards = new ClassLoader[1];
		Thread scavenger = new Thread(() -> {
			new UserContext(null).valueUnbound(new HttpSessionBindingEvent(session, UserContext.KEY));
			afterwards[0] = Thread.currentThread().getContextClassLoader();
		});
		scavenger.setContextClassLoader(serverLoader);
		scavenger.start();
		scavenger.join();
		assertSame(UserContext.class.getClassLoader(), loggedOutWith[0]);
		// Once valueUnbound returns, the scavenger must be back on its own loader.
		assertSame(serverLoader, afterwards[0]);
	}
}

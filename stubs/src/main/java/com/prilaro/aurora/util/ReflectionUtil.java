/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.util;

import java.lang.reflect.Method;

public class ReflectionUtil {

	/** The method of the class or its superclasses with this name and parameter types, or null. */
	public static Method findMethod(Class<?> cls, String name, Class<?>[] parameterTypes) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}
}

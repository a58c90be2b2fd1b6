/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.util;

public class MiscUtil {

	/** Loads the class through the loader of the given class, then through the thread's loader. */
	@SuppressWarnings("unchecked")
	public static <T> Class<T> loadClass(Class<?> context, String className) throws ClassNotFoundException {
		try {
			return (Class<T>) Class.forName(className, true, context.getClassLoader());
		} catch (ClassNotFoundException e) {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader == null) {
				throw e;
			}
			return (Class<T>) Class.forName(className, true, loader);
		}
	}
}

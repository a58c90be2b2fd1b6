package com.prilaro.apps.common.tools;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.List;

import com.prilaro.apps.common.simpleobject.AbstractObjectConverter;
import com.prilaro.apps.common.simpleobject.SimpleAttributeMaps;
import com.prilaro.apps.common.simpleobject.adapter.ResourceAdapter;
import com.prilaro.apps.common.simpleobject.objects.BaseSO;
import com.prilaro.apps.common.simpleobject.objects.FieldGroupSO;
import com.prilaro.apps.common.simpleobject.objects.GroupSO;
import com.prilaro.apps.common.simpleobject.objects.ObjectTypeSO;
import com.prilaro.apps.common.simpleobject.util.SessionManager;
import com.prilaro.apps.common.simpleobject.util.SimpleObjectUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.common.AbstractObject;

/**
 * Example, not a test: the simple-object adapters (001 common/simpleobject) are a library for the
 * program's callers. It signs in and converts some of the program's objects to simple objects and
 * back, printing their attributes: a field group, an object type and a group to their simple
 * object classes, a user and an object (which have none) to attribute maps, an object's with its
 * field values.
 *
 * Usage: SimpleObjectExample &lt;user&gt; &lt;password&gt; [&lt;field group&gt; &lt;object type&gt; &lt;group&gt; &lt;object path&gt;]
 */
public class SimpleObjectExample {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("Usage: SimpleObjectExample <user> <password> [<field group> <object type> <group> <object path>]");
			System.exit(1);
		}
		String[] names = args.length >= 6 ? new String[] { args[2], args[3], args[4], args[5] }
				: new String[] { "System Fields", "SOXBusEntity", "OpenPagesAdministrator", "/_op_sox/Project/Default/Default.txt" };
		// A failure is printed and ends the example (the session manager keeps a thread running).
		try {
			OPAppSession session = SessionManager.login(args[0], args[1]);
			try {
				convert(FieldGroupSO.class, session.getMetaDataService().getBundleType(names[0]), session);
				convert(ObjectTypeSO.class, session.getMetaDataService().getContentType(names[1]), session);
				convert(GroupSO.class, session.getSecurityService().getGroup(names[2]), session);
				convert(session.getSecurityService().getUser(args[0]), session);
				convert(session.getRepositoryService().getResource(names[3]), session);
			} finally {
				session.logout();
			}
		} catch (Exception e) {
			System.err.println(e.getMessage() != null ? e.getMessage() : e.toString());
			System.exit(1);
		}
		System.exit(0);
	}

	/** To the simple object class and back. */
	@SuppressWarnings("unchecked")
	private static void convert(Class<? extends BaseSO> soClass, AbstractObject object, OPAppSession session) throws Exception {
		BaseSO simple = AbstractObjectConverter.createSimpleObject(soClass, object, session);
		System.out.println(object.getClass().getSimpleName() + " -> " + soClass.getSimpleName() + ":");
		for (Method method : soClass.getMethods()) {
			if (method.getName().startsWith(SimpleObjectUtil.GETTER_PREFIX) && method.getParameterTypes().length == 0
					&& method.getDeclaringClass() != Object.class) {
				System.out.println("  " + SimpleObjectUtil.getAttributeName(method) + " = " + method.invoke(simple));
			}
		}
		AbstractObject back = AbstractObjectConverter.createAbstractObject(simple, (Class<AbstractObject>) (Class<?>) object.getClass(), session);
		System.out.println("  back -> " + back.getClass().getSimpleName() + " "
				+ AbstractObjectConverter.convertToAttributeMaps(back, session).getStringAttribute("name"));
	}

	/** To attribute maps and back. */
	@SuppressWarnings("unchecked")
	private static void convert(AbstractObject object, OPAppSession session) throws Exception {
		SimpleAttributeMaps maps = AbstractObjectConverter.convertToAttributeMaps(object, session);
		System.out.println(object.getClass().getSimpleName() + " -> attribute maps of " + maps.getObjectType() + ":");
		for (PropertyDescriptor property : Introspector.getBeanInfo(object.getClass()).getPropertyDescriptors()) {
			String name = property.getName();
			Object value = maps.getStringAttribute(name) != null ? maps.getStringAttribute(name)
					: maps.getNumberAttribute(name) != null ? maps.getNumberAttribute(name)
							: maps.getBooleanAttribute(name) != null ? maps.getBooleanAttribute(name) : maps.getDateAttribute(name);
			if (value != null) {
				System.out.println("  " + name + " = " + value);
			}
		}
		// An object's field values (a currency field's by its parts: amount, currency code, exchange rate).
		List<String[]> fields = maps.getListAttribute(ResourceAdapter.CUSTOM_PROPERTIES_ATTRIBUTE);
		if (fields != null) {
			for (String[] field : fields) {
				System.out.println("  " + field[0] + " = " + field[1]);
			}
		}
		AbstractObject back = AbstractObjectConverter.convertToAbstractObject(maps, (Class<AbstractObject>) (Class<?>) object.getClass(), session);
		System.out.println("  back -> " + back.getClass().getSimpleName() + " "
				+ AbstractObjectConverter.convertToAttributeMaps(back, session).getStringAttribute("name"));
	}
}

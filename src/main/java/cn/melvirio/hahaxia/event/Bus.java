package cn.melvirio.hahaxia.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Event bus. register finds the object's methods marked with {@link Subscribe}, each taking one
 * parameter; post hands the event, on the calling thread, to every registered method whose
 * parameter type the event is an instance of, in the order the objects registered. After
 * unregister the object gets nothing more, even from a post that is under way.
 */
public class Bus {

	/** 已注册的对象，按注册顺序 */
	private final List<Object> targets = new ArrayList<Object>();
	/** 每个类的订阅方法 */
	private final Map<Class<?>, List<Method>> subscribeMethods = new HashMap<Class<?>, List<Method>>();

	/** 注册，没有订阅方法的对象不做记录，重复注册只算一次 */
	public synchronized void register(Object object) {
		if (object == null || indexOf(object) >= 0) {
			return;
		}
		if (!getSubscribeMethods(object.getClass()).isEmpty()) {
			targets.add(object);
		}
	}

	/** 取消注册，未注册的对象忽略 */
	public synchronized void unregister(Object object) {
		int index = indexOf(object);
		if (index >= 0) {
			targets.remove(index);
		}
	}

	/** 发送事件 */
	public void post(Object event) {
		if (event == null) {
			return;
		}
		// A subscriber may register or unregister objects while it handles the event, so the
		// loop runs over a copy and checks each object again right before its call.
		List<Object> copy;
		synchronized (this) {
			copy = new ArrayList<Object>(targets);
		}
		for (Object target : copy) {
			for (Method method : getSubscribeMethods(target.getClass())) {
				if (method.getParameterTypes()[0].isInstance(event) && isRegistered(target)) {
					invoke(method, target, event);
				}
			}
		}
	}

	private synchronized boolean isRegistered(Object object) {
		return indexOf(object) >= 0;
	}

	/** Objects are compared by identity, so equal objects register apart. */
	private int indexOf(Object object) {
		for (int i = 0; i < targets.size(); i++) {
			if (targets.get(i) == object) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The class's own and inherited methods marked with {@link Subscribe}; a method overridden in
	 * a subclass counts once. Framework classes hold none and are not searched.
	 */
	private synchronized List<Method> getSubscribeMethods(Class<?> clazz) {
		List<Method> methods = subscribeMethods.get(clazz);
		if (methods == null) {
			methods = new ArrayList<Method>();
			Set<String> signatures = new HashSet<String>();
			for (Class<?> c = clazz; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
				for (Method method : c.getDeclaredMethods()) {
					if (!method.isAnnotationPresent(Subscribe.class)) {
						continue;
					}
					Class<?>[] types = method.getParameterTypes();
					if (types.length != 1) {
						throw new IllegalArgumentException("Method " + method + " has @Subscribe but takes "
								+ types.length + " parameters; it must take one.");
					}
					if (signatures.add(method.getName() + "(" + types[0].getName() + ")")) {
						method.setAccessible(true);
						methods.add(method);
					}
				}
			}
			subscribeMethods.put(clazz, methods);
		}
		return methods;
	}

	private static boolean isFrameworkClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
	}

	private static void invoke(Method method, Object target, Object event) {
		try {
			method.invoke(target, event);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			// The subscriber's own exception goes on to the poster unchanged where it can.
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException("Could not deliver " + event + " to " + method, cause);
		}
	}
}

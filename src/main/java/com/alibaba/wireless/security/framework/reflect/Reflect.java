/*
 * Wraps an object so its fields and methods, including non-public and inherited ones, can be read,
 * set and called by name. Lookups check public members first, then walk the class and each
 * superclass, forcing access on non-public members. A method call first tries an exact match on
 * the runtime classes of the arguments. It then tries a looser match that accepts primitive
 * parameters, supertypes and nulls. Results come back wrapped in a new Reflect so calls can be
 * chained, and reflective failures are rethrown as ReflectException.
 */
package com.alibaba.wireless.security.framework.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class Reflect {
    private final boolean isClass;
    private final Object target;

    /**
     * isClass is false for every instance built here, so type() always reports the target's
     * runtime class.
     */
    private Reflect(Object object) {
        this.target = object;
        this.isClass = false;
    }

    public static Reflect on(Object object) {
        return new Reflect(object);
    }

    private static Reflect invokeMethod(Method method, Object receiver, Object... args) {
        try {
            makeAccessible(method);
            // A void method has no result to wrap, so the receiver is wrapped instead and a call
            // chain continues on the same object.
            if (method.getReturnType() == Void.TYPE) {
                method.invoke(receiver, args);
                return on(receiver);
            }

            return on(method.invoke(receiver, args));
        } catch (Exception e) {
            // An exception thrown inside the called method reaches the caller as an
            // InvocationTargetException inside this ReflectException.
            throw new ReflectException(e);
        }
    }

    /**
     * @param originClass
     *            The class to retrieve the wrapping class for
     * @return The wrapping class or the class itself if wrapping classes don't
     *         exist
     */
    public static Class<?> toWrapperClass(Class<?> originClass) {
        if (originClass == null) {
            return null;
        }

        // Non-primitive classes, arrays included, fall through unchanged; the mapping lets
        // isAssignable compare an int parameter with an Integer argument.
        if (originClass.isPrimitive()) {
            if (boolean.class == originClass) {
                return Boolean.class;
            } else if (int.class == originClass) {
                return Integer.class;
            } else if (long.class == originClass) {
                return Long.class;
            } else if (short.class == originClass) {
                return Short.class;
            } else if (byte.class == originClass) {
                return Byte.class;
            } else if (double.class == originClass) {
                return Double.class;
            } else if (float.class == originClass) {
                return Float.class;
            } else if (char.class == originClass) {
                return Character.class;
            } else if (void.class == originClass) {
                return Void.class;
            }
        }

        return originClass;
    }
    public static <T extends AccessibleObject> T makeAccessible(T accessibleObject) {
        if (accessibleObject == null) {
            return null;
        }

        if (accessibleObject instanceof Member) {
            Member member = (Member) accessibleObject;

            // A public member of a public class is already reachable, so it is returned without
            // touching the accessible flag.
            if (Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return accessibleObject;
            }
        }

        if (!accessibleObject.isAccessible()) {
            accessibleObject.setAccessible(true);
        }

        return accessibleObject;
    }
    private Method findMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        Class<?> type = type();
        Method method;
        try {
            // getMethod sees only public methods, inherited ones included. If that fails, the loop
            // checks the declared methods of each class up to the root, so a private superclass
            // method is found; parameter types must match exactly here.
            return type.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            Class<?> cls;
            while (true) {
                try {
                    method = type.getDeclaredMethod(name, types);
                    break;
                } catch (NoSuchMethodException e2) {
                    cls = type.getSuperclass();
                    if (cls == null) {
                        throw new NoSuchMethodException();
                    } else {
                        type = cls;
                    }
                }
            }
            return method;
        }
    }
    private boolean matchesMethod(Method method, String name, Class<?>[] types) {
        return method.getName().equals(name) && isAssignable(method.getParameterTypes(), types);
    }

    private boolean isAssignable(Class<?>[] parameterTypes, Class<?>[] argumentTypes) {
        if (parameterTypes.length == argumentTypes.length) {
            for (int i = 0; i < argumentTypes.length; i++) {
                // A null argument carries no type, so it is accepted for any parameter at this
                // position.
                if (argumentTypes[i] == NullArgument.class) {
                    continue;
                } else {
                    // Example: an int parameter and an Integer argument both map to Integer and
                    // match, and an Object parameter accepts a String. A long parameter rejects an
                    // Integer, since Long is not assignable from Integer.
                    if (!toWrapperClass(parameterTypes[i]).isAssignableFrom(toWrapperClass(argumentTypes[i]))) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }
    private static Class<?>[] toClasses(Object... args) {
        Class[] classes;
        if (args == null) {
            classes = new Class[0];
        } else {
            classes = new Class[args.length];

            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                // NullArgument.class marks a null argument, whose class cannot be known;
                // isAssignable skips such positions.
                classes[i] = arg == null ? NullArgument.class : arg.getClass();
            }
        }

        return classes;
    }
    private static Object unwrap(Object object) {
        if (object instanceof Reflect) {
            // Lets callers pass a Reflect as a value, in which case its wrapped object is used.
            return ((Reflect) object).get();
        }

        return object;
    }
    private Method findSimilarMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        Class type = type();
        // getMethods returns methods in no particular order, so when several overloads match,
        // which one is chosen is not fixed.
        Method[] methods = type.getMethods();
        int length = methods.length;
        int i = 0;
        while (i < length) {
            Method method = methods[i];
            if (matchesMethod(method, name, types)) {
                return method;
            }
            i++;
        }
        do {
            for (Method method2 : type.getDeclaredMethods()) {
                if (matchesMethod(method2, name, types)) {
                    return method2;
                }
            }
            type = type.getSuperclass();
        } while (type != null);
        // type is null once the loop ends, so the message calls type() again to name the starting
        // class.
        throw new NoSuchMethodException(new StringBuilder().append("No similar method ").append(name).append(" with params ").append(Arrays.toString(types)).append(" could be found on type ").append(type()).append(".").toString());
    }
    private Field findField(String name) {
        Class<?> type = type();
        try {
            return type.getField(name);
        } catch (NoSuchFieldException e) {
            while (true) {
                try {
                    // Declared fields found on the walk up are made accessible, while a public
                    // field from getField is returned as is.
                    return makeAccessible(type.getDeclaredField(name));
                } catch (NoSuchFieldException e2) {
                    Class<?> superclass = type.getSuperclass();

                    if (superclass == null) {
                        // Rethrows the first NoSuchFieldException, the one from the public lookup
                        // on the starting class.
                        throw new ReflectException(e);
                    }

                    type = superclass;
                }
            }
        }
    }
    public Reflect setField(String name, Object value) {
        try {
            findField(name).set(this.target, unwrap(value));
            return this;
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }
    public Reflect callMethod(String name, Object... args) {
        Class[] types = toClasses(args);
        try {
            // The exact lookup fails when an argument is null or boxed where a primitive is
            // declared, because toClasses supplies NullArgument or wrapper classes; the
            // assignability search then runs.
            return invokeMethod(findMethod(name, types), this.target, args);
        } catch (NoSuchMethodException e) {
            try {
                return invokeMethod(findSimilarMethod(name, types), this.target, args);
            } catch (NoSuchMethodException e2) {
                throw new ReflectException(e2);
            }
        }
    }
    public <T> T get() {
        // Unchecked cast: a wrong T shows up as a ClassCastException where the caller assigns the
        // result.
        return (T) this.target;
    }
    public <T> T getField(String name) {
        return field(name).get();
    }
    public Reflect field(String name) {
        try {
            // Field.get ignores the target for a static field, so any instance of the class reads
            // the same value.
            return on(findField(name).get(this.target));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }
    public Class<?> type() {
        return this.isClass ? (Class<?>) this.target : this.target.getClass();
    }
    public Reflect call(String name) {
        return callMethod(name, new Object[0]);
    }
    @Override
    public boolean equals(Object obj) {
        // Equality and hash code delegate to the target, so wrappers of equal objects are equal
        // and hash alike; a null target makes them throw.
        return obj instanceof Reflect ? this.target.equals(((Reflect) obj).get()) : false;
    }

    @Override
    public int hashCode() {
        return this.target.hashCode();
    }

    @Override
    public String toString() {
        return this.target.toString();
    }
}

// Stand-in for the Firebase Realtime Database SDK (not served): an in-process tree; see README.
// Converts between Java values and tree nodes by the SDK's rules: numbers are stored as Long or
// Double, lists as maps keyed "0", "1", ..., model objects by their getters and fields (a name given
// by @PropertyName on a field also names its getter and setter); reading back sets setters or
// fields, ignores unknown keys and keeps whole numbers as Long where the type allows.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class CustomClassMapper {

    private static final Map<Class<?>, Map<String, Property>> PROPERTIES = new ConcurrentHashMap<>();

    private CustomClassMapper() {
    }

    private static final class Property {
        Method getter;
        Method setter;
        Field field;
    }

    /** A Java value as a tree node: a sorted map without empty children, or a leaf; null for nothing. */
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // ServerValue.TIMESTAMP becomes this device's clock at write time, unlike the real
        // database, which fills it in from the server's clock.
        if (ServerValue.TIMESTAMP.equals(value)) {
            return System.currentTimeMillis();
        }
        Map<?, ?> children = value instanceof Map ? (Map<?, ?>) value : null;
        if (value instanceof Collection) {
            Map<String, Object> byIndex = new LinkedHashMap<>();
            for (Object element : (Collection<?>) value) {
                byIndex.put(String.valueOf(byIndex.size()), element);
            }
            children = byIndex;
        } else if (children == null) {
            // An enum gets here and is written through its getters, unlike the SDK, which stores
            // an enum as its name.
            children = beanToMap(value);
        }
        TreeMap<String, Object> node = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (Map.Entry<?, ?> child : children.entrySet()) {
            if (!(child.getKey() instanceof String)) {
                throw new DatabaseException("Maps with non-string keys are not supported");
            }
            Object childNode = toNode(child.getValue());
            if (childNode != null) {
                node.put((String) child.getKey(), childNode);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new HashMap<>();
        try {
            for (Map.Entry<String, Property> entry : properties(bean.getClass()).entrySet()) {
                Property property = entry.getValue();
                if (property.getter != null) {
                    map.put(entry.getKey(), property.getter.invoke(bean));
                } else if (property.field != null) {
                    map.put(entry.getKey(), property.field.get(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to serialize " + bean.getClass().getName(), e);
        }
        return map;
    }

    /** A tree node as the SDK's getValue() gives it: HashMap, or ArrayList for keys 0..n (gaps as null). */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> children = (Map<?, ?>) node;
        int maxIndex = -1;
        for (Object key : children.keySet()) {
            Integer index = FirebaseDatabase.intKey((String) key);
            if (index == null || index < 0) {
                maxIndex = Integer.MAX_VALUE;
                break;
            }
            maxIndex = Math.max(maxIndex, index);
        }
        if (maxIndex < 2 * children.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= maxIndex; i++) {
                list.add(toPlain(children.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> child : children.entrySet()) {
            map.put((String) child.getKey(), toPlain(child.getValue()));
        }
        return map;
    }

    /** A value from toPlain as the given type. */
    static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw) && value instanceof Map) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    map.put((String) entry.getKey(), convert(entry.getValue(), arguments[1]));
                }
                return map;
            }
            type = raw;
        }
        if (!(type instanceof Class) || type == Object.class) {
            return value;
        }
        Class<?> target = (Class<?>) type;
        if (target == String.class || target == Boolean.class || target == boolean.class) {
            if (!(target == String.class ? value instanceof String : value instanceof Boolean)) {
                throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + target.getSimpleName());
            }
            return value;
        }
        if (target.isPrimitive() || Number.class.isAssignableFrom(target)) {
            return toNumber(value, target);
        }
        if (target.getTypeParameters().length > 0) {
            throw new DatabaseException("Class " + target.getName() + " has generic type parameters, please use GenericTypeIndicator instead");
        }
        if (!(value instanceof Map)) {
            throw new DatabaseException("Can't convert object of type " + value.getClass().getName() + " to type " + target.getName());
        }
        return toBean((Map<?, ?>) value, target);
    }

    private static Object toNumber(Object value, Class<?> target) {
        if (!(value instanceof Number)) {
            throw new DatabaseException("Failed to convert a value of type " + value.getClass().getName() + " to " + target.getSimpleName());
        }
        Number number = (Number) value;
        if (target == Integer.class || target == int.class) {
            if (number.doubleValue() < Integer.MIN_VALUE || number.doubleValue() > Integer.MAX_VALUE) {
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + number);
            }
            return number.intValue();
        }
        if (target == Long.class || target == long.class) {
            return number.longValue();
        }
        if (target == Double.class || target == double.class) {
            return number.doubleValue();
        }
        // Float and float targets end here and throw, unlike the SDK, which reads them through
        // double.
        throw new DatabaseException("Deserializing values to " + target.getSimpleName() + " is not supported");
    }

    private static Object toBean(Map<?, ?> map, Class<?> type) {
        try {
            Constructor<?> constructor;
            try {
                constructor = type.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
                throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
            }
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            Map<String, Property> properties = properties(type);
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Keys with no setter or field are dropped without the warning the SDK logs for
                // them.
                Property property = properties.get(entry.getKey());
                if (property != null && property.setter != null) {
                    property.setter.invoke(bean, convert(entry.getValue(), property.setter.getGenericParameterTypes()[0]));
                } else if (property != null && property.field != null) {
                    property.field.set(bean, convert(entry.getValue(), property.field.getGenericType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to deserialize " + type.getName(), e);
        }
    }

    /**
     * Stored key -> property: public getters (get/is) and setters, then fields that are public, are
     * annotated or back one of those. The key is the field's PropertyName, else the PropertyName of
     * the field of the accessor's name, else that name (getFooBar -> fooBar, getURL -> url).
     */
    private static Map<String, Property> properties(Class<?> type) {
        Map<String, Property> cached = PROPERTIES.get(type);
        if (cached != null) {
            return cached;
        }
        Map<String, Field> fieldsByKey = new LinkedHashMap<>();
        Map<String, String> keysByFieldName = new HashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                    PropertyName name = field.getAnnotation(PropertyName.class);
                    String key = name != null ? name.value() : field.getName();
                    fieldsByKey.putIfAbsent(key, field);
                    keysByFieldName.putIfAbsent(field.getName(), key);
                }
            }
        }
        Map<String, Property> properties = new LinkedHashMap<>();
        for (Method method : type.getMethods()) {
            String name = method.getName();
            int parameters = method.getParameterCount();
            boolean getter = parameters == 0 && method.getReturnType() != void.class
                    && (name.startsWith("get") && name.length() > 3 || name.startsWith("is") && name.length() > 2);
            boolean setter = parameters == 1 && name.startsWith("set") && name.length() > 3;
            // Nothing here checks @Exclude, so marked getters, setters and fields are still
            // mapped, unlike the SDK, which leaves them out.
            if ((getter || setter) && !Modifier.isStatic(method.getModifiers())
                    && method.getDeclaringClass() != Object.class && !method.isBridge()) {
                String accessorName = accessorName(name.substring(name.startsWith("is") ? 2 : 3));
                String key = keysByFieldName.getOrDefault(accessorName, accessorName);
                Property property = properties.computeIfAbsent(key, k -> new Property());
                if (getter) {
                    property.getter = method;
                } else if (property.setter == null) {
                    property.setter = method;
                }
            }
        }
        for (Map.Entry<String, Field> entry : fieldsByKey.entrySet()) {
            Field field = entry.getValue();
            if (properties.containsKey(entry.getKey()) || Modifier.isPublic(field.getModifiers())
                    || field.isAnnotationPresent(PropertyName.class)) {
                field.setAccessible(true);
                properties.computeIfAbsent(entry.getKey(), k -> new Property()).field = field;
            }
        }
        PROPERTIES.put(type, properties);
        return properties;
    }

    /** The SDK's rule: the leading capitals of an accessor's name are lowered. */
    private static String accessorName(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}

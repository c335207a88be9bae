// Part of the Cloud Firestore stand-in (Firestore is not served here): turns the app's objects into stored
// values (maps, lists, strings, numbers as Long/Double, booleans, Timestamps) and back, the way the real
// document mapper does: public fields and public getters/setters, @Exclude skipped, @DocumentId filled on read.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DocumentMapper {
    private DocumentMapper() {
    }

    /** A value as the store keeps it; FieldValue sentinels are kept for the write to resolve. */
    static Object toStored(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof FieldValue
                || v instanceof Timestamp) return v;
        // Short and Byte are widened here and any other Number becomes a double, while Firestore's
        // mapper accepts only Integer, Long, Float and Double and throws for the rest.
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Number) return ((Number) v).doubleValue();
        // A Character becomes a one-letter string here, while Firestore's mapper throws and asks
        // for a String.
        if (v instanceof Character) return v.toString();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof DocumentReference) return v;
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            // Keys of any type are turned to strings here, while Firestore's mapper throws for a
            // map with non-string keys.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(String.valueOf(e.getKey()), toStored(e.getValue()));
            return out;
        }
        // Any Collection, a Set included, is stored as a list here, while Firestore's mapper
        // accepts only Lists.
        if (v instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) v) out.add(toStored(o));
            return out;
        }
        // Arrays are stored as lists here, while Firestore's mapper throws and asks for a List.
        if (v.getClass().isArray()) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < Array.getLength(v); i++) out.add(toStored(Array.get(v, i)));
            return out;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Method> e : getters(v.getClass()).entrySet()) {
            try {
                out.put(e.getKey(), toStored(e.getValue().invoke(v)));
            } catch (ReflectiveOperationException ex) {
                throw new IllegalArgumentException("Could not serialize " + v.getClass().getName(), ex);
            }
        }
        for (Field f : publicFields(v.getClass())) {
            if (out.containsKey(f.getName()) || excluded(v.getClass(), f.getName(), f) || f.isAnnotationPresent(DocumentId.class)) continue;
            try {
                out.put(f.getName(), toStored(f.get(v)));
            } catch (IllegalAccessException ex) {
                throw new IllegalArgumentException("Could not serialize " + v.getClass().getName(), ex);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T> T toObject(Map<String, Object> data, Class<T> cls, DocumentReference ref) {
        if (cls == Map.class || cls == Object.class) return (T) copy(data);
        T obj;
        try {
            Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            obj = c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + cls.getName() + " does not define a no-argument constructor.", e);
        }
        Map<String, Method> setters = setters(cls);
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Field f : publicFields(cls)) if (!Modifier.isFinal(f.getModifiers())) fields.put(f.getName(), f);
        for (Map.Entry<String, Object> e : data.entrySet()) {
            try {
                Method setter = setters.get(e.getKey());
                if (setter != null) {
                    Object value = fromStored(e.getValue(), setter.getGenericParameterTypes()[0]);
                    if (value != null || !setter.getParameterTypes()[0].isPrimitive()) setter.invoke(obj, value);
                    continue;
                }
                Field f = fields.get(e.getKey());
                if (f != null && !excluded(cls, f.getName(), f)) {
                    Object value = fromStored(e.getValue(), f.getGenericType());
                    if (value != null || !f.getType().isPrimitive()) f.set(obj, value);
                }
            } catch (ReflectiveOperationException | RuntimeException ex) {
                throw new IllegalArgumentException("Could not deserialize field " + e.getKey() + " of " + cls.getName(), ex);
            }
        }
        if (ref != null) {
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!f.isAnnotationPresent(DocumentId.class)) continue;
                    try {
                        f.setAccessible(true);
                        f.set(obj, f.getType() == DocumentReference.class ? ref : ref.getId());
                    } catch (IllegalAccessException ex) {
                        throw new IllegalArgumentException(ex);
                    }
                }
            }
        }
        return obj;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object fromStored(Object v, Type type) {
        if (v == null) return null;
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        Class<?> raw = rawClass(type);
        if (raw == Object.class) return v instanceof Map ? copy(v) : v instanceof List ? copy(v) : v;
        // A non-string value is turned to text here, so a stored 5 reads as "5", while Firestore's
        // mapper throws.
        if (raw == String.class) return v instanceof String ? v : String.valueOf(v);
        // A non-boolean value gives null here, leaving a primitive boolean unset, while
        // Firestore's mapper throws.
        if (raw == Boolean.class || raw == boolean.class) return v instanceof Boolean ? v : null;
        if (v instanceof Number) {
            Number n = (Number) v;
            // This narrows with no range check, so a stored 3000000000 read as int gives
            // -1294967296, while Firestore's mapper throws for out-of-range values.
            if (raw == Integer.class || raw == int.class) return n.intValue();
            if (raw == Long.class || raw == long.class) return n.longValue();
            if (raw == Double.class || raw == double.class) return n.doubleValue();
            if (raw == Float.class || raw == float.class) return n.floatValue();
            if (raw == Short.class || raw == short.class) return n.shortValue();
            if (raw == Byte.class || raw == byte.class) return n.byteValue();
            if (raw == Number.class) return n;
        }
        if (raw == Date.class) return v instanceof Timestamp ? ((Timestamp) v).toDate() : v instanceof Date ? v : null;
        if (raw == Timestamp.class) return v instanceof Timestamp ? v : v instanceof Date ? new Timestamp((Date) v) : null;
        if (raw.isEnum()) return v instanceof String ? Enum.valueOf((Class<Enum>) raw, (String) v) : null;
        if (Map.class.isAssignableFrom(raw) && v instanceof Map) {
            Type valueType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(String.valueOf(e.getKey()), fromStored(e.getValue(), valueType));
            return out;
        }
        if (Collection.class.isAssignableFrom(raw) && v instanceof List) {
            Type elementType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            Collection<Object> out = Set.class.isAssignableFrom(raw) ? new LinkedHashSet<>() : new ArrayList<>();
            for (Object o : (List<?>) v) out.add(fromStored(o, elementType));
            return out;
        }
        if (raw.isInstance(v)) return v;
        if (v instanceof Map) return toObject((Map<String, Object>) v, raw, null);
        // A value that cannot be converted gives null here, so the field is set to null or, if
        // primitive, left as is, while Firestore's mapper throws.
        return null;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object v) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) out.put(e.getKey(), copy(e.getValue()));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(copy(o));
            return out;
        }
        return v;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }

    /** Firestore's property name: the part after get/is/set with its leading capitals lowered. */
    private static String propertyName(String methodName, int prefix) {
        char[] chars = methodName.substring(prefix).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }

    private static Map<String, Method> getters(Class<?> cls) {
        Map<String, Method> out = new LinkedHashMap<>();
        for (Method m : cls.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                    || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class || m.isBridge()) continue;
            String n = m.getName();
            int prefix = n.startsWith("get") && n.length() > 3 ? 3
                    : n.startsWith("is") && n.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class) ? 2 : 0;
            if (prefix == 0) continue;
            String name = propertyName(n, prefix);
            if (m.isAnnotationPresent(Exclude.class) || excluded(cls, name, null)) continue;
            if (fieldAnnotated(cls, name, DocumentId.class)) continue;
            out.put(name, m);
        }
        return out;
    }

    private static Map<String, Method> setters(Class<?> cls) {
        Map<String, Method> out = new LinkedHashMap<>();
        for (Method m : cls.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 1 || m.isBridge()
                    || !m.getName().startsWith("set") || m.getName().length() <= 3) continue;
            String name = propertyName(m.getName(), 3);
            if (m.isAnnotationPresent(Exclude.class) || excluded(cls, name, null)) continue;
            out.put(name, m);
        }
        return out;
    }

    private static List<Field> publicFields(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        for (Field f : cls.getFields()) {
            int mod = f.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod)) out.add(f);
        }
        return out;
    }

    /** Excluded when the field of that name (of any visibility, as Kotlin puts it) carries @Exclude. */
    private static boolean excluded(Class<?> cls, String name, Field field) {
        if (field != null && field.isAnnotationPresent(Exclude.class)) return true;
        return fieldAnnotated(cls, name, Exclude.class);
    }

    private static boolean fieldAnnotated(Class<?> cls, String name, Class<? extends java.lang.annotation.Annotation> a) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && f.isAnnotationPresent(a)) return true;
            }
        }
        return false;
    }
}

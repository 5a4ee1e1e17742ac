package pl.zenteno.pogoda;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import pl.interia.iwamobilesdk.traffic.dataType.Type;

/**
 * A message whose values map holds every Exported field, of its class and superclasses, under the
 * field's JsonKey. A subclass calls initialize() once its fields are set; calling it again reads
 * values set later, so a sender calls it before reading values.
 */
public abstract class BaseTrafficMessage {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public abstract Type getType();

    public void initialize() {
        for (Class<?> type = getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Exported.class)) {
                    field.setAccessible(true);
                    try {
                        values.put(field.getAnnotation(JsonKey.class).value(), field.get(this));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}

/*
 * Builds hits as sorted maps under plain keys such as "type" and "category", unlike Google
 * Analytics, whose builders put parameter keys such as "&t" and "&ec".
 */
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Google Analytics' hit builders: each build() gives the map of what was set.
 */
public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> mHit = new TreeMap<String, String>();

        HitBuilder(String type) {
            set("type", type);
        }

        @SuppressWarnings("unchecked")
        T set(String key, Object value) {
            mHit.put(key, String.valueOf(value));
            return (T) this;
        }

        public T setCategory(String category) {
            return set("category", category);
        }

        public T setLabel(String label) {
            return set("label", label);
        }

        public T setValue(long value) {
            return set("value", value);
        }

        public Map<String, String> build() {
            return new TreeMap<String, String>(mHit);
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            super("timing");
        }

        public TimingBuilder setVariable(String variable) {
            return set("variable", variable);
        }
    }
}

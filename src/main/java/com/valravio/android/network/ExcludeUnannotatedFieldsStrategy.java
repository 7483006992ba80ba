package com.valravio.android.network;

/**
 * Exclusion strategy that skips all fields without {@link com.google.gson.annotations.SerializedName} during serialization and
 * deserialization.
 */
public final class ExcludeUnannotatedFieldsStrategy implements com.google.gson.ExclusionStrategy {
    @Override
    public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
        // True when f lacks that annotation, the same one GsonBodyConverter reads.
        return f.getAnnotation(com.google.gson.annotations.SerializedName.class) == null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}

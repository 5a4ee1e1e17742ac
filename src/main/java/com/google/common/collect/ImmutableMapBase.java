/*
 * An abstract ImmutableMap subtype that adds no members of its own.
 */
package com.google.common.collect;

import com.google.common.collect.ImmutableMap;

public abstract class ImmutableMapBase<K, V> extends ImmutableMap<K, V> {
}

/*
 * Gives a depth-first search its neighbour list for each node by treating the node as a
 * ClassDescriptor and delegating to LazyJavaStaticClassScope.
 */
package app.reflect.graph;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaStaticClassScope;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

public class StaticClassNeighbors implements DFS.Neighbors {
	public static final StaticClassNeighbors INSTANCE = new StaticClassNeighbors();

	@Override
	public Iterable getNeighbors(Object node) {
		// Any node that is not a ClassDescriptor makes this cast throw ClassCastException.
		return LazyJavaStaticClassScope.i((ClassDescriptor) node);
	}
}

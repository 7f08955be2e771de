/*
 * An empty final class with no fields, methods or behavior.
 */
package com.torvovo.etaggo.ui.explore;

public final class ExploreGasDetailFragmentBackport {}

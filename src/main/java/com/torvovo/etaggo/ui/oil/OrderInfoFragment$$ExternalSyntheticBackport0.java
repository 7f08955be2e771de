/*
 * Declares an empty final class that has no fields or methods.
 */
package com.torvovo.etaggo.ui.oil;

public final class OrderInfoFragment$$ExternalSyntheticBackport0 {
}

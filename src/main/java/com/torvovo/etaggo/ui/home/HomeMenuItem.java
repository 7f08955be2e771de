/*
 * Common base type for the rows the home menu adapter lists.
 */
package com.torvovo.etaggo.ui.home;

public abstract class HomeMenuItem {

}

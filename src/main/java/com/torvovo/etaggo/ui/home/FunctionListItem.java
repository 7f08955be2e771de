/*
 * A HomeMenuItem that holds a list of FunctionItem entries, storing the given list itself.
 */
package com.torvovo.etaggo.ui.home;

import java.util.List;

public class FunctionListItem extends HomeMenuItem{
    public List<FunctionItem> functionList;

    public FunctionListItem(List<FunctionItem> functionList) {
        super();
        this.functionList = functionList;
    }
}

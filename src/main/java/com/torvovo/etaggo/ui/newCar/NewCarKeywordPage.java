package com.torvovo.etaggo.ui.newCar;

import org.json.JSONObject;

/**
 * Paging of one keyword-search reply (17004 "data"): which page it is, its size and the total.
 */
public class NewCarKeywordPage {
    private final int pageIndex;
    private final int pageSize;
    private final int totalCount;
    private final boolean hasNextPage;

    /** Without "hasNextPage" the next page is worked out from the index, size and total. */
    public NewCarKeywordPage(JSONObject data) {
        pageIndex = data.optInt("pageIndex", 1);
        pageSize = data.optInt("pageSize", 0);
        totalCount = data.optInt("totalCount", 0);
        hasNextPage = data.optBoolean("hasNextPage", pageIndex * pageSize < totalCount);
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}

package com.jaldanix.rider.app.api;

import java.util.List;

/**
 * Answer of both search calls: {"ids": ["workshopId", ...]}. The two getters return the same
 * list under the names the two screens use.
 */
public class SearchResponse {
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public List<String> getWorkshopIds() {
        return ids;
    }
}

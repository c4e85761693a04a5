package com.jaldanix.rider.app.api;

import java.util.List;

/**
 * Answer of both search calls: {"ids": ["workshopId", ...]}.
 */
public class SearchResponse {
    /**
     * Gson fills this from the ids key. It stays null when that key is missing.
     */
    private List<String> ids;

    public List<String> getWorkshopIds() {
        return ids;
    }
}

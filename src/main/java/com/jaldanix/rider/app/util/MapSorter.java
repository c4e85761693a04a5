package com.jaldanix.rider.app.util;

import com.jaldanix.rider.app.models.ChatConversation;
import com.jaldanix.rider.app.models.Listing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorting for the list maps. Each method returns a new LinkedHashMap in the sorted order and
 * leaves the given map as it was, so callers reassign the result. Equal entries keep their order.
 */
public class MapSorter {

    /**
     * Workshop rows: Listing values by distance (in km), nearest first. Values
     * that are not Listings (ads, labels) stay in front in their order; a Listing without a
     * distance goes last.
     */
    public static Map<String, Object> sortByDistance(Map<String, Object> items) {
        // Sorting a copy of the entries leaves the given map unchanged. Collections.sort is
        // stable.
        List<Map.Entry<String, Object>> entries = new ArrayList<>(items.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> first, Map.Entry<String, Object> second) {
                // Float.compare also orders NaN, placing it above POSITIVE_INFINITY, so a NaN
                // distance sorts after the missing ones.
                return Float.compare(distanceOf(first.getValue()), distanceOf(second.getValue()));
            }
        });

        Map<String, Object> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }

    private static float distanceOf(Object item) {
        if (!(item instanceof Listing)) {
            // This is below any real distance, so non-Listings come first. Two of them compare
            // equal and keep their order.
            return Float.NEGATIVE_INFINITY;
        }
        Float distance = ((Listing) item).getDistance();
        return distance != null ? distance : Float.POSITIVE_INFINITY;
    }

    /**
     * Chat rows by conversation timestamp, oldest first. The chat list is drawn with a reversed
     * layout, so the last entry (the newest) shows at the top. A missing timestamp counts as 0.
     */
    public static Map<String, ChatConversation> sortByTimestamp(Map<String, ChatConversation> chatRooms) {
        List<Map.Entry<String, ChatConversation>> entries = new ArrayList<>(chatRooms.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, ChatConversation>>() {
            @Override
            public int compare(Map.Entry<String, ChatConversation> first, Map.Entry<String, ChatConversation> second) {
                // Long.compare avoids the overflow that subtracting two timestamps could hit.
                return Long.compare(timestampOf(first.getValue()), timestampOf(second.getValue()));
            }
        });

        Map<String, ChatConversation> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, ChatConversation> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }

    private static long timestampOf(ChatConversation chatRoom) {
        Long timestamp = chatRoom.getTimestamp();
        // A null timestamp sorts as oldest, so that row shows at the bottom of the reversed list.
        return timestamp != null ? timestamp : 0L;
    }
}

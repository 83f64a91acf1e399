/*
 * Builds a group_selected event with the given id under the key group. A null id is stored as a
 * null value.
 */
package com.welnovio.tceverywhere.analytics;

/**
 * The event of opening a group of a show's teasers.
 */
public final class GroupMapper {

    private GroupMapper() {
    }

    public static AnalyticsEvent map(String groupUuid) {
        return new AnalyticsEvent("group_selected").with("group", groupUuid);
    }
}

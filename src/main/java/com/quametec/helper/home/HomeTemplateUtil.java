/*
 * Builds the relative path of a store's static feed file.
 */
package com.quametec.helper.home;

public class HomeTemplateUtil {

    /**
     * The path of a store's static feed, relative to the API base URL.
     */
    public static String getFeedUrl(String ver, String businessId, boolean vegOnly) {
        // For example, ver "1" and id "99" give feed/1/99.json, or feed/1/99_veg.json when vegOnly
        // is set.
        return "feed/" + ver + "/" + businessId + (vegOnly ? "_veg" : "") + ".json";
    }
}

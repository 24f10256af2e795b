package com.beldenor.numbertracking.compassmap.entities;

import java.util.List;

/**
 * The part of a geocoding JSON answer that is read: results[].formatted_address. Filled by Gson,
 * so the field names follow the JSON keys.
 */
public class AddressMini {
    private List<Result> results;

    /**
     * Null when the answer has no results key.
     */
    public List<Result> getResults() {
        return results;
    }

    public static class Result {
        private String formatted_address;

        /**
         * Named after the JSON key so that Gson can fill it.
         */
        public String getFormatted_address() {
            return formatted_address;
        }
    }
}

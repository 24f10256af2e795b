package com.beldenor.numbertracking.NearPlace.jsonparser;

/**
 * Held as a field by the place screens. It has no members: each screen parses its response with
 * org.json where the response arrives.
 */
public class JSONParser {
}

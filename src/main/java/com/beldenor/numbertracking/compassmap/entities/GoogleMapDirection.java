/*
 * Turns a parsed Directions XML answer into map data. getDirection walks every step element in
 * document order and joins each step's start point, its decoded polyline points and its end point
 * into one list. getDurationText reads the text of the last duration element. The private helpers
 * find a direct child by tag name, parse lat/lng children into a LatLng, and decode the encoded
 * polyline string.
 */
package com.beldenor.numbertracking.compassmap.entities;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * Reads a Google Directions XML answer: the route's points and its duration text.
 */
public class GoogleMapDirection {

    /**
     * For every step in order: its start_location, the points of its encoded polyline, then its
     * end_location.
     */
    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        // getElementsByTagName searches all descendants in document order, so steps from every leg
        // appear in a single flat list.
        NodeList steps = doc.getElementsByTagName("step");
        for (int i = 0; i < steps.getLength(); i++) {
            Node step = steps.item(i);
            points.add(getLatLng(getChild(step, "start_location")));
            points.addAll(decodePoly(getChild(getChild(step, "polyline"), "points").getTextContent()));
            points.add(getLatLng(getChild(step, "end_location")));
        }
        return points;
    }

    /**
     * The last duration in the answer, which is the whole leg's, e.g. "12 mins".
     */
    public String getDurationText(Document doc) {
        NodeList durations = doc.getElementsByTagName("duration");
        // item takes an index counted from zero, so length - 1 picks the last duration in document
        // order.
        Node duration = durations.item(durations.getLength() - 1);
        return getChild(duration, "text").getTextContent();
    }

    private Node getChild(Node parent, String name) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            // Only direct children are searched, and the first match wins. Whitespace text nodes
            // are named "#text", so they never match a tag name.
            if (name.equals(children.item(i).getNodeName())) {
                return children.item(i);
            }
        }
        return null;
    }

    private LatLng getLatLng(Node location) {
        double lat = Double.parseDouble(getChild(location, "lat").getTextContent().trim());
        double lng = Double.parseDouble(getChild(location, "lng").getTextContent().trim());
        return new LatLng(lat, lng);
    }

    /**
     * Google's encoded polyline format: zigzag-encoded deltas in 5-bit chunks, 1e-5 degrees.
     */
    private ArrayList<LatLng> decodePoly(String encoded) {
        ArrayList<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each character minus 63 gives a 6-bit chunk. The low 5 bits are data, added
                // least significant first, and the 0x20 bit means another chunk follows. For
                // example, 'A' (65) gives 2, which has no continuation bit.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Zigzag decoding: an odd result is negative. A result of 2 gives +1, 1 gives ~0 = -1,
            // and 0 gives 0. The value is a delta added to the running lat, so each point builds
            // on the one before.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // The running totals are in 1e-5 degrees. A lat total of 3850000 becomes 38.5.
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }
}

/*
 * Nested display data: sections, each with a name and lines of name, title and value strings.
 */
package com.ixvono.gesicamobile.data.remote.response;

import java.util.List;

public class OTInfo {

    public List<Section> sections;

    public static class Section {
        public String name;
        public List<Line> lines;
    }

    public static class Line {
        public String name;
        public String title;
        public String value;
    }
}

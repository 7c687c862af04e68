// Stand-in for athkalia Emphasis's HighlightMode: how the matched text is marked (TEXT = coloured letters).
package com.athkalia.emphasis;

public enum HighlightMode {
    TEXT
}

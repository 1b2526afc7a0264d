/*
 * Groups media items under one folder's name and path with a cover item, and treats two albums as
 * equal when their paths match ignoring case.
 */
package com.pelravo.mediaselect.bean;

import java.util.ArrayList;
import java.util.List;

public class Album {
    public String name;
    public String path;
    public VideoItem cover;
    public List<VideoItem> items = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        try {
            Album other = (Album) o;
            result = path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
            result = super.equals(o);
        }
        return result;
    }
}

package com.telbeza.lonestar.repository.models;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One entry of an index list, read by Jackson from the index JSON.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class Item {
    public String Name;
    public String TargetId;
    public String Anchor;
    public String Locked;
    public List<Item> items;
}

package jsk.studio.model;

import java.io.Serializable;

public class StoredItem implements Serializable {
    public String url;
    public String label;
    public String imageUrl;
    public int version;
    public long createdAt;
}

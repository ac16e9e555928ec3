/*
 * Serializable record of one folder: path, label, size text, video count, bucket id.
 */
package jsk.studio.model;

import java.io.Serializable;

public class StoredItem implements Serializable {
    public String folderPath;
    public String label;
    public String size;
    public int videoCount;
    public long bucketId;
}

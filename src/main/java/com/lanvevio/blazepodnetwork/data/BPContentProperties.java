/*
 * Serializable abstract description of a content entry. It pairs getters with setters for each
 * value except the creator, which is read-only here, and it exposes tags and media as lists.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

import java.io.Serializable;
import java.util.List;

@DataHashUtil
public abstract class BPContentProperties implements Serializable {

    public abstract BPActivityType getType();

    public abstract void setType(BPActivityType activityType);

    public abstract String getId();

    public abstract void setId(String id);

    public abstract String getDisplayName();

    public abstract void setDisplayName(String displayName);

    public abstract String getDescription();

    public abstract void setDescription(String description);

    public abstract List<BPContentTags> getContentTags();

    /**
     * The wildcard accepts a List of BPContentTags or of any subtype; storing it as the
     * List<BPContentTags> that the getter returns needs a copy or a cast.
     */
    public abstract void setContentTags(List<? extends BPContentTags> contentTags);

    public abstract BPCreator getCreator();

    public abstract List<BPMedia> getMedia();

    public abstract void setMedia(List<BPMedia> media);
}

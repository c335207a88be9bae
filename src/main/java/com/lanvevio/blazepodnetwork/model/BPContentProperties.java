/*
 * Abstract Serializable description of one piece of content, with read-write accessors for every
 * field except the creator, which only has a getter.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import java.io.Serializable;
import java.util.List;

@ModelMarker
public abstract class BPContentProperties implements Serializable {
    public abstract BPActivityType getType();

    public abstract void setType(BPActivityType type);

    public abstract String getId();

    public abstract void setId(String id);

    public abstract String getDisplayName();

    public abstract void setDisplayName(String displayName);

    public abstract String getDescription();

    public abstract void setDescription(String description);

    public abstract List<BPMedia> getMedia();

    public abstract void setMedia(List<BPMedia> media);

    public abstract List<BPContentTags> getContentTags();

    /**
     * Takes List<? extends BPContentTags>, but an enum cannot be subclassed, so it accepts the
     * same lists the getter returns.
     */
    public abstract void setContentTags(List<? extends BPContentTags> contentTags);

    public abstract BPCreator getCreator();
}

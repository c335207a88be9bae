/*
 * Abstract Serializable content item that exposes like, favourite, blocked and publish state, its
 * properties and its filter values; subclasses supply the storage.
 */
package com.lanvevio.blazepodnetwork.model;

import com.lanvevio.blazepodnetwork.utils.ModelMarker;

import java.io.Serializable;

@ModelMarker
public abstract class BPContentItem implements Serializable {
    /**
     * Boxed Boolean and Integer types let any of these values be null, and unboxing a null result
     * throws NullPointerException.
     */
    public abstract Boolean isLiked();

    public abstract void setLiked(Boolean liked);

    public abstract Integer getLikesCount();

    public abstract void setLikesCount(Integer likesCount);

    public abstract Boolean isFavorite();

    public abstract void setFavorite(Boolean favorite);

    /**
     * Blocked state and properties are read-only at this level, since no setters are declared for
     * them.
     */
    public abstract Boolean isBlocked();

    public abstract BPContentProperties getProperties();

    public abstract BPActivityPublishStatus getPublishStatus();

    public abstract void setPublishStatus(BPActivityPublishStatus publishStatus);

    public abstract Integer[] getFilters();

    public abstract void setFilters(Integer[] filters);
}

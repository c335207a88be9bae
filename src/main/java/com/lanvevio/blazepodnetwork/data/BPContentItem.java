/*
 * Serializable abstract base for content entries. Subclasses supply properties, a filter array,
 * and blocked and favorite flags, and only favorite and filters are writable. The boxed Boolean
 * and Integer types let implementations return null.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

import java.io.Serializable;

@DataHashUtil
public abstract class BPContentItem implements Serializable {

    public abstract BPContentProperties getProperties();

    public abstract Integer[] getFilters();

    public abstract void setFilters(Integer[] filters);

    public abstract Boolean isBlocked();

    public abstract Boolean isFavorite();

    public abstract void setFavorite(Boolean b);

}
